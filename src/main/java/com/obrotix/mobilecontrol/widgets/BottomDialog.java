/*
 * The content and button texts wait in fields until onCreate inflates the layout, pins the window
 * to the bottom and copies the fields into the views. A Dialog runs onCreate only on its first
 * show, so setters called after that do not change what is shown. The two click handlers differ
 * only in which listener method they call.
 */
package com.obrotix.mobilecontrol.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obrotix.mobilecontrol.R;

/**
 * Describe: 从屏幕底部弹出的确认框，一段内容加左右两个按钮。
 * The setters chain and only store text, so they may run before show(). A button whose text was
 * never set is hidden. Either button dismisses the dialog, then calls the listener.
 */
public class BottomDialog extends Dialog {
    private String content;
    private String leftBtnTxt;
    private String rightBtnTxt;
    /**
     * May be null; both click handlers check it before calling.
     */
    private OnBtnClickListener listener;

    public BottomDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
    }

    public BottomDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public BottomDialog setLeftBtn(String text) {
        this.leftBtnTxt = text;
        return this;
    }

    public BottomDialog setRightBtn(String text) {
        this.rightBtnTxt = text;
        return this;
    }

    public BottomDialog setOnBtnClickListener(OnBtnClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.bottom_dialog_layout);
        Window window = getWindow();
        if (window != null) {
            // Bottom gravity with MATCH_PARENT width makes the dialog span the bottom edge of the
            // screen; WRAP_CONTENT sizes its height to the layout.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        TextView contentTv = (TextView) findViewById(R.id.tv_bottom_dialog_title);
        TextView leftBtn = (TextView) findViewById(R.id.tv_leftBtn);
        TextView rightBtn = (TextView) findViewById(R.id.tv_rightBtn);

        contentTv.setText(content);
        leftBtn.setText(leftBtnTxt);
        // TextUtils.isEmpty treats null and "" alike; GONE hides the button and also frees its
        // space in the row.
        leftBtn.setVisibility(TextUtils.isEmpty(leftBtnTxt) ? View.GONE : View.VISIBLE);
        rightBtn.setText(rightBtnTxt);
        rightBtn.setVisibility(TextUtils.isEmpty(rightBtnTxt) ? View.GONE : View.VISIBLE);

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the listener runs with the dialog already closed.
                dismiss();
                if (listener != null) {
                    listener.onLeftBtnClick(v);
                }
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onRightBtnClick(v);
                }
            }
        });
    }

    /**
     * v passed to each method is the button that was clicked.
     */
    public interface OnBtnClickListener {
        void onLeftBtnClick(View view);

        void onRightBtnClick(View view);
    }
}
