/*
 * Builds a composite input row from one inflated layout: an EditText with an optional left icon, a
 * password-visibility toggle and a code label. The constructor reads the XML attributes into
 * fields. It then inflates the row and applies visibility, input type, hint and length limit.
 * Finally it adds the row as this layout's only child. The toggle's click handler and setInputType
 * both change the same EditText, so a later setInputType call can change what the toggle set.
 * Getters hand out the inner views so callers can attach their own listeners.
 */
package com.obrotix.mobilecontrol.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obrotix.mobilecontrol.R;

/**
 * 共用editview
 */
public class CommonEditView extends LinearLayout {

    private boolean showPwdBtn;
    private boolean showPhoneCodeBtn;
    private ImageView imageLeft, showPwd;
    private EditText editText;
    private TextView tvCode;
    private String hintText;
    private int leftIcon, enterType, charCount;


    public CommonEditView(Context context) {
        this(context, null);
    }


    public CommonEditView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * 控制显示密码或者隐藏密码
     */
    private boolean controlPwdShow = false;

    private void initView(Context context, @Nullable AttributeSet attrs) {
        // Missing attributes fall back to these defaults: no icon, input type 0 (plain text), both
        // buttons hidden, and a character count of 0, which later means no length limit.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonEditView);
        if (typedArray != null) {
            leftIcon = typedArray.getResourceId(R.styleable.CommonEditView_leftIcon, 0);
            hintText = typedArray.getString(R.styleable.CommonEditView_textHint);
            enterType = typedArray.getInt(R.styleable.CommonEditView_enterType, 0);
            showPhoneCodeBtn = typedArray.getBoolean(R.styleable.CommonEditView_showPhoneCodeBtn, false);
            showPwdBtn = typedArray.getBoolean(R.styleable.CommonEditView_showPwdIcon, false);
            charCount = typedArray.getInt(R.styleable.CommonEditView_charCount, 0);

            typedArray.recycle();
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        // The row is inflated with no parent, so its root layout params are ignored; the addView
        // call at the end gives it full width and content height instead.
        View view = inflater.inflate(R.layout.item_common_editview, null);

        editText = view.findViewById(R.id.tv_edittext);
        imageLeft = view.findViewById(R.id.img_left);
        tvCode = view.findViewById(R.id.tv_code);

        showPwd = view.findViewById(R.id.img_show_pwd);
        showPwd.setVisibility(showPwdBtn ? VISIBLE : GONE);
        tvCode.setVisibility(showPhoneCodeBtn ? VISIBLE : GONE);

        // A resource id of 0 means no icon was set, so the image from the layout stays.
        if (leftIcon != 0) {
            imageLeft.setImageResource(leftIcon);
        }

        setInputType(enterType);

        editText.setHint(hintText);

        // controlPwdShow starts false, so the first tap reveals the text: it removes the mask and
        // resets the input type to plain text. A second tap restores only the mask and the
        // closed-eye icon; the input type stays plain text.
        showPwd.setOnClickListener(view1 -> {
            if (!controlPwdShow) {
                showPwd.setImageResource(R.drawable.ic_show_pwd);
                editText.setTransformationMethod(null);
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                controlPwdShow = true;
            } else {
                controlPwdShow = false;
                showPwd.setImageResource(R.drawable.ic_close_pwd);
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });
        // Only a positive charCount installs a LengthFilter. For example, 11 caps input at 11
        // characters, while 0 leaves length unbounded. setFilters replaces any filters the layout
        // set.
        if (charCount > 0) { editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(charCount)});}
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Maps enterType values as follows: 0 and unknown values give plain text, 1 gives phone and 4
     * gives number. Value 2 only applies the password mask and keeps the current input type. There
     * is no case 3, so 3 falls to plain text.
     */
    public void setInputType(int enterType) {
        // 按传入的输入类型设置
        switch (enterType) {
            case 0:
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case 1:
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case 2:
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                break;
            case 4:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            default:
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
        }
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE, which overrides the
     * showPhoneCodeBtn attribute after construction.
     */
    public void setTvCodeVisiableStatus(int visibility) {
        tvCode.setVisibility(visibility);
    }

    public String getText() {
        return editText.getText().toString();
    }

    public TextView getTvCode() {
        return tvCode;
    }

    public EditText getEditText() {
        return editText;
    }

    public ImageView getShowPwd() {
        return showPwd;
    }
}
