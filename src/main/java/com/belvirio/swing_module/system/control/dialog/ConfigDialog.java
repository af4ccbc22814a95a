/*
 * Shows a full-screen translucent dialog with one checkbox bound to the push preference in the
 * package-named SharedPreferences file. The constructor loads the layout, wires the views and
 * reads the saved flag into the checkbox, defaulting to true when it is absent. Only then does it
 * attach the listener, so the initial setChecked writes nothing back. Each later toggle commits
 * the new value. Tapping the background view or outside the dialog dismisses it.
 */
package com.belvirio.swing_module.system.control.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.belvirio.swing_module.R;
import com.belvirio.swing_module.system.resource.SwingVariable;

public class ConfigDialog extends Dialog {

    private ViewHolder viewHolder;

    public ConfigDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        setContentView(R.layout.dialog_config);
        // This must run before pushCheckBox is used below, because it is what fills viewHolder.
        initLayout();
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        Boolean isPush = preferences.getBoolean(SwingVariable.PUSH_PROPERTY, true);
        if(isPush){
            viewHolder.pushCheckBox.setChecked(true);
        }else {
            viewHolder.pushCheckBox.setChecked(false);
        }

        viewHolder.pushCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                if(isChecked){
                    editor.putBoolean(SwingVariable.PUSH_PROPERTY, true);
                }else {
                    editor.putBoolean(SwingVariable.PUSH_PROPERTY, false);
                }
                // commit() saves synchronously on the UI thread on every toggle.
                editor.commit();
            }
        });

    }

    private void initLayout() {
        viewHolder = new ViewHolder();
        viewHolder.pushCheckBox = findViewById(R.id.push_checkbox);
        findViewById(R.id.dialog_background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Holds the dialog's views. It is filled once in initLayout.
     */
    private class ViewHolder {
        CheckBox pushCheckBox;
    }

}
