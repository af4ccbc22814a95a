package com.belvirio.swing_module.system.resource;

public class SwingVariable {
	
	public static String WEBVIEW_LOAD_SRC = "https://www.customer-site.example/home/";			// 해당 앱 ID로 로그인후 첫 화면
	
	public static final String APP_ID = "YOUR_APP_ID";					// 해당 APP 아이디
	public static final String PT_TYPE = "M_pt_pushOnly";									// 무료 버전 인지 정식버전 인지 테스트인지 결정 
	
	public static boolean IS_PERMERNENT = false;								// APP ID로 등록된 디바이스 토큰값이 모두 유효한지 체크여부 
	public static boolean IS_WEBVIEW_ONLY = true;											// WebView Template 타입 사용여부
	/**
	 * Comparing two equal literals yields true, so this is always false; likewise IS_SIGNED is
	 * always 1 and IS_BADGE always true.
	 */
	public static boolean IS_CKWEBVIEW = !"false".equals("false");							// WebView로 구현유무
	public static int IS_SIGNED = "1".equals("1") ? 1 : 0;									// 서명인증 값 저장 여부
	public static boolean IS_BADGE = "true".equals("true");									// 뱃지 사용 유무
	
	public static final String PUSH_PROPERTY = "push";										// 푸시알림상태 저장값을 담는 변수
	public static final String ID_DB_ID_PROPERTY = "user_db_id";							// 로그인된 회원의 DB ID 저장값을 담는 변수 
	public static final String ID_PROPERTY = "user_id";										// 로그인된 회원의 AppID 저장값을 담는 변수 
	public static final String APP_NAME_PROPERTY = "app_name";								// 단말에 등록된 애플리케이션 명 저장값을 담는 변수 
	public static final String APP_URL_PROPERTY = "app_url";								// 단말에 등록된 URL 저장값을 담는 변수 
	public static final String SERVER_URL_PROPERTY = "server_url";							// 단말에 등록된 스윙 서버 URL 저장값을 담는 변수 
	public static final String ADMIN_IMAGE_URL_PROPERTY = "admin_image_url";				// 스윙 관리자 프로그램에 등록한 Splash 및 이미지 field 값
	public static final String APP_INSTALL_DATE_PROPERTY = "app_install_date";
	
	
	public static final String GUEST_NICK = "손님";										//Guest일때 사용되는 닉네임

	public static final String GUEST_ID = "GUEST";
	public static final String GUEST_PW = "password";
	public static final String DEFAULT_IDTYPE = "I";
	public static final String PRODUCT_TYPE = "P";
	public static final String DEVICE_TOKEN = "";
	public static final String USER_AGENT = "/Acme.Swing.AND";
	
	public static final String PROJECT_ID = "YOUR_PROJECT_ID";							
	public static final String MOBILE_CONTEXT_SERVER_URL = System.getProperty("swing.server", "www.app-builder.example");	// host[:port], -Dswing.server로 변경
	public static final String MOBILE_CONTEXT_SERVER_CONTEXT_PATH = "/mobile/mobile_context_path";
	public static String getMobileContextServerHttpUrl() {
		
		return "http://"+MOBILE_CONTEXT_SERVER_URL+MOBILE_CONTEXT_SERVER_CONTEXT_PATH;
	}
	public static String getSwingAPIServerHttpUrl(String strProgUrl) {
		// strProgUrl is appended unchanged, so it needs its own leading "/".
		return "http://"+MOBILE_CONTEXT_SERVER_URL+strProgUrl;
	}
	
	public static String getServerHttpUrl() {
	
		// The value comes from the singleton at each call.
		return SwingSingleton.getInstance().getWebServerUrl(); 
		
	}    
	
	/**
	 * Gives "/Acme.Swing.AND.YOUR_APP_ID", the USER_AGENT prefix plus "." and APP_ID.
	 */
	public static String getUserAgent() {
		return USER_AGENT+"."+APP_ID;
	}

	public static final String TMP_PW = "@wd";
	
	/**
	 * Adds a "/" only when strProgUrl lacks a leading one, so "api/x" and "/api/x" both give base
	 * + "/api/x". An empty string throws StringIndexOutOfBoundsException at charAt(0), and null
	 * throws NullPointerException.
	 */
	public static String getServerHttpUrl(String strProgUrl) {
		
		if(strProgUrl.charAt(0) == '/') {
			return getServerHttpUrl() + strProgUrl;
		}
		return getServerHttpUrl() + "/" + strProgUrl;
	}
	
	public static final String BODY_COLOR = "#00c2d2"; 

	
	
	
}
