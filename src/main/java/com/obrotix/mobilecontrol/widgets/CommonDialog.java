/*
 * All content arrives through the constructor and is kept in package-private fields. onCreate
 * binds them to the layout's views on the first show, so field changes made after that are not
 * displayed. Only the close icon dismisses the dialog itself.
 */
package com.obrotix.mobilecontrol.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.entity.DialogTwoBtnInterface;

/**
 * Describe: 带图标、标题、内容和一个按钮的通用提示框（未绑定设备、版本更新）。
 * The button calls leftBtnInterface and leaves dismissing to the caller. The close icon
 * dismisses and then calls rightBtnInterface.
 */
public class CommonDialog extends Dialog {
    int iconRes;
    String titleMsg;
    String alertMsg;
    String btnTxt;
    /**
     * May be null; both handlers check it before calling.
     */
    DialogTwoBtnInterface mInterface;

    public CommonDialog(@NonNull Context context, int iconRes, String titleMsg, String alertMsg,
                        String btnTxt, DialogTwoBtnInterface intf) {
        super(context, R.style.CustomDialog);
        this.iconRes = iconRes;
        this.titleMsg = titleMsg;
        this.alertMsg = alertMsg;
        this.btnTxt = btnTxt;
        this.mInterface = intf;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById lookups below, or they return null.
        setContentView(R.layout.dialog_common);
        ImageView img = (ImageView) findViewById(R.id.img);
        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        TextView contentTv = (TextView) findViewById(R.id.tv_content);
        TextView btn = (TextView) findViewById(R.id.tv_dialog_btn);
        ImageView closeImg = (ImageView) findViewById(R.id.img_close);

        img.setImageResource(iconRes);
        titleTv.setText(titleMsg);
        contentTv.setText(alertMsg);
        btn.setText(btnTxt);
        // The dialog stays open after this button, so the callback decides whether and when to
        // dismiss it.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInterface != null) {
                    mInterface.leftBtnInterface();
                }
            }
        });
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon dismisses even when no callback is set.
                dismiss();
                if (mInterface != null) {
                    mInterface.rightBtnInterface();
                }
            }
        });
    }
}
