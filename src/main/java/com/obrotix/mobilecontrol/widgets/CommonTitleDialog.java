/*
 * Shows a titled alert with one or two buttons, built from whatever texts the chosen constructor
 * stores. Constructors only save fields. onCreate sets the layout and looks up the views, and then
 * initData decides what is visible, so the fields must be set before the dialog is first shown.
 * Empty or null texts hide their views: the title, the error line, and the left button together
 * with its divider. Both buttons dismiss the dialog and, if a DialogTwoBtnInterface was given,
 * forward the tap to it.
 */
package com.obrotix.mobilecontrol.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.entity.DialogTwoBtnInterface;

/**
 * Describe: A common project dialog
 */
public class CommonTitleDialog extends Dialog {
    String leftBtnTxt;
    String rightBtnTxt;
    /**
     * Receives button taps; it may be null, in which case the buttons only dismiss.
     */
    DialogTwoBtnInterface mInterface;
    TextView titleTv;
    TextView alertMsgTxt;
    TextView leftBtn;
    TextView rightBtn;
    View vDivider;
    TextView errorTv;
    String titleMsg;
    SpannableStringBuilder alertMsg;
    String errorTxt;
    SpannableString spannableTitle;

    /**
     * only one button, and only title
     *
     * @param context
     * @param titleMsg
     * @param alertMsg
     * @param rightBtnTxt
     */
    public CommonTitleDialog(@NonNull Context context,
                             String titleMsg, SpannableStringBuilder alertMsg,
                             String rightBtnTxt, DialogTwoBtnInterface intf) {
        // No left text is stored here, so initData hides the left button and divider and leaves
        // only the right button.
        super(context, R.style.CustomDialog);
        this.titleMsg = titleMsg;
        this.alertMsg = alertMsg;
        this.rightBtnTxt = rightBtnTxt;
        this.mInterface = intf;
    }

    public CommonTitleDialog(@NonNull Context context,
                             String titleMsg, SpannableStringBuilder alertMsg,
                             String leftBtnTxt, String rightBtnTxt, DialogTwoBtnInterface intf) {
        super(context, R.style.CustomDialog);
        this.titleMsg = titleMsg;
        this.alertMsg = alertMsg;
        this.leftBtnTxt = leftBtnTxt;
        this.rightBtnTxt = rightBtnTxt;
        this.mInterface = intf;
    }

    /**
     * Styled title. titleMsg stays null, so initData falls through to spannableTitle.
     */
    public CommonTitleDialog(@NonNull Context context,
                             SpannableString spannableTitle, SpannableStringBuilder alertMsg,
                             String leftBtnTxt, String rightBtnTxt, DialogTwoBtnInterface intf) {
        super(context, R.style.CustomDialog);
        this.spannableTitle = spannableTitle;
        this.alertMsg = alertMsg;
        this.leftBtnTxt = leftBtnTxt;
        this.rightBtnTxt = rightBtnTxt;
        this.mInterface = intf;
    }

    public CommonTitleDialog(@NonNull Context context,
                             String titleMsg, SpannableStringBuilder alertMsg,
                             String rightBtnTxt, DialogTwoBtnInterface intf, String errorTxt) {
        // Same single-button form as the first constructor, plus an error line that initData shows
        // when errorTxt is not empty.
        super(context, R.style.CustomDialog);
        this.titleMsg = titleMsg;
        this.alertMsg = alertMsg;
        this.rightBtnTxt = rightBtnTxt;
        this.mInterface = intf;
        this.errorTxt = errorTxt;
    }

    public CommonTitleDialog(@NonNull Context context,
                             String titleMsg, SpannableStringBuilder alertMsg,
                             String leftBtnTxt, String rightBtnTxt, DialogTwoBtnInterface intf,
                             String errorTxt) {
        super(context, R.style.CustomDialog);
        this.titleMsg = titleMsg;
        this.alertMsg = alertMsg;
        this.leftBtnTxt = leftBtnTxt;
        this.rightBtnTxt = rightBtnTxt;
        this.mInterface = intf;
        this.errorTxt = errorTxt;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before assginViews, since findViewById searches this
        // layout; initData then needs the views that were found.
        setContentView(R.layout.dialog_common_title);
        assginViews();
        initData();
    }

    private void initData() {

        // A non-empty titleMsg wins over spannableTitle; when both are empty the title view is set
        // to GONE.
        if (TextUtils.isEmpty(titleMsg)) {
            if (TextUtils.isEmpty(spannableTitle)) {
                titleTv.setVisibility(View.GONE);
            } else {
                titleTv.setVisibility(View.VISIBLE);
                titleTv.setText(spannableTitle);
            }
        } else {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(titleMsg);
        }

        // LinkMovementMethod makes ClickableSpans inside alertMsg respond to taps; without it,
        // links in the message would render but do nothing.
        alertMsgTxt.setMovementMethod(LinkMovementMethod.getInstance());
        alertMsgTxt.setText(alertMsg);
        if (TextUtils.isEmpty(errorTxt)) {
            errorTv.setVisibility(View.GONE);
        } else {
            errorTv.setVisibility(View.VISIBLE);
            errorTv.setText(errorTxt);
        }

        if (TextUtils.isEmpty(leftBtnTxt)) {
            leftBtn.setVisibility(View.GONE);
            vDivider.setVisibility(View.GONE);
        } else {
            leftBtn.setVisibility(View.VISIBLE);
            vDivider.setVisibility(View.VISIBLE);
        }
        // The text is set even when the button is hidden; a null leftBtnTxt just leaves the button
        // blank.
        leftBtn.setText(leftBtnTxt);
        rightBtn.setText(rightBtnTxt);

        // Left button: the callback runs before dismiss, so the dialog is still showing while the
        // callback runs.
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInterface != null) {
                    mInterface.leftBtnInterface();
                }
                dismiss();
            }
        });
        // Right button: the dialog is dismissed first and then the callback runs. A callback that
        // opens another dialog or screen therefore does so after this one is gone.
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mInterface != null) {
                    mInterface.rightBtnInterface();
                }
            }
        });
    }

    private void assginViews() {
        titleTv = (TextView) findViewById(R.id.titleTv);
        alertMsgTxt = (TextView) findViewById(R.id.alertMsgTv);
        leftBtn = (TextView) findViewById(R.id.leftBtn);
        rightBtn = (TextView) findViewById(R.id.rightBtn);
        vDivider = (View) findViewById(R.id.vDivider);
        errorTv = (TextView) findViewById(R.id.errorTv);
    }
}
