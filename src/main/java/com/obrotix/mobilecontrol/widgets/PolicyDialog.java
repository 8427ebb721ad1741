/*
 * Shows two rich-text blocks, the main content and a tips line, with agree and exit actions.
 * Constructors only store the interface and the texts. onCreate sets the layout, and assginViews
 * then wires the clicks and fills the text. The theme constructor keeps the empty builders and has
 * no interface.
 */
package com.obrotix.mobilecontrol.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.entity.DialogTwoBtnInterface;

/**
 * Describe: 富文本
 */
public class PolicyDialog extends Dialog {
    private TextView tvContent;
    private TextView tvSelect;
    /**
     * These default to empty text; only the four-argument constructor replaces them.
     */
    private SpannableStringBuilder content = new SpannableStringBuilder();
    private SpannableStringBuilder tips = new SpannableStringBuilder();
    DialogTwoBtnInterface dialogTwoBtnInterface;

    public PolicyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public PolicyDialog(@NonNull Context context,
                        DialogTwoBtnInterface intf, SpannableStringBuilder content,
                        SpannableStringBuilder tips) {
        // Uses the default dialog theme, unlike the other constructor, which takes a theme id.
        super(context);
        this.dialogTwoBtnInterface = intf;
        this.content = content;
        this.tips = tips;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_policy);
        assginViews();
        initData();
    }

    private void assginViews() {
        // Agree maps to the right callback and exit to the left one. The dialog never dismisses
        // itself, so the callbacks must; without them (theme constructor) a tap only dismisses it.
        findViewById(R.id.tv_agree).setOnClickListener(view -> {
            if (dialogTwoBtnInterface != null) dialogTwoBtnInterface.rightBtnInterface(); else dismiss();
        });
        findViewById(R.id.tv_exit).setOnClickListener(view -> {
            if (dialogTwoBtnInterface != null) dialogTwoBtnInterface.leftBtnInterface(); else dismiss();
        });
        tvContent = findViewById(R.id.tv_content);
        // LinkMovementMethod lets ClickableSpans in content and tips receive taps; without it,
        // links in the text would not respond.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(content);
        tvSelect = findViewById(R.id.tv_select);
        tvSelect.setMovementMethod(LinkMovementMethod.getInstance());
        tvSelect.setText(tips);
    }

    private void initData() {

    }


}
