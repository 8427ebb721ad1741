/*
 * Lets the user rename a remote: the current name arrives under "controlName", and on save a
 * non-empty new name is returned to the caller under "controlNameNew" before closing. Empty text
 * is rejected with a toast, and the back button closes without setting a reply.
 */
package com.obrotix.mobilecontrol.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrotix.mobilecontrol.R;
import com.tools.baseframework.BaseActivity;
import com.tools.baseframework.interfaces.BindView;
import com.tools.baseframework.interfaces.DarkStatusBarTheme;
import com.tools.baseframework.interfaces.Layout;
import com.tools.baseframework.util.JumpParameter;

@Layout(R.layout.activity_edit_controlname)
@DarkStatusBarTheme(true)
public class EditControlNameActivity extends BaseActivity {

    @BindView(R.id.backbtn)
    private ImageView backbtn;

    @BindView(R.id.savetv)
    private TextView savetv;

    @BindView(R.id.editName)
    private EditText editName;

    @Override
    public void initViews() {

    }

    String controlName = "";

    @Override
    public void initDatas(JumpParameter parameter) {
        // Prefills the field so the user edits the existing name.
        controlName = (String) parameter.get("controlName");

        editName.setText(controlName);
    }

    @Override
    public void setEvents() {
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });

        savetv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blocks saving an empty name; the screen stays open.
                if(TextUtils.isEmpty(editName.getText().toString())){
                    toast("请输入遥控器名称");
                    return;
                }

                JumpParameter parameter = new JumpParameter();
                parameter.put("controlNameNew", editName.getText().toString());

                // The reply is set before finishing so the caller's listener receives it.
                setResponse(parameter);
                finishActivity();
            }
        });
    }
}
