/*
 * A settings-style row with an icon, a left title, a right value and a trailing arrow. The
 * constructor only reads the XML attributes. The child views are inflated into this layout in
 * onFinishInflate, which applies the stored texts and icon. The setters and setListener touch
 * those child views, so they work only after inflation has finished.
 */
package com.obrotix.mobilecontrol.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.entity.MyObjectListener;

public class GrpRightArrow extends LinearLayout {
    ImageView icon;
    TextView tvLeft;
    TextView tvRight;
    LinearLayout layoutGrp;
    ImageView rightArrow;
    int iconR = 0;
    String strLeft = "左侧标题";
    String strRitht = "";
    private MyObjectListener listener;

    public GrpRightArrow(Context context) {
        this(context, null);
    }

    public GrpRightArrow(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GrpRightArrow);
        if (typedArray != null) {
            // getString returns null for an absent attribute, so the field defaults above are
            // replaced by null, and the TextView then shows empty text.
            strLeft = typedArray.getString(R.styleable.GrpRightArrow_textLeft);
            strRitht = typedArray.getString(R.styleable.GrpRightArrow_textRight);
            iconR = typedArray.getResourceId(R.styleable.GrpRightArrow_grpIcon, 0);
            typedArray.recycle();
        }
    }

    public void setListener(MyObjectListener listener) {
        this.listener = listener;

        addListener();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(R.layout.layout_grp_right_arrow, this);
        init_widget();
        tvLeft.setText(strLeft);
        tvRight.setText(strRitht);
        // With no grpIcon attribute, iconR is 0, which clears the background rather than setting
        // one.
        icon.setBackgroundResource(iconR);
    }

    /**
     * Null or empty text is ignored, keeping the current title.
     */
    public void setTextLeft(String leftStr) {
        if (!TextUtils.isEmpty(leftStr)) {
            tvLeft.setText(leftStr);
        }
    }

    public void setTextRight(String rightStr) {
        if (!TextUtils.isEmpty(rightStr)) {
            tvRight.setText(rightStr);
        }
    }

    public void setTextRightColor(int color) {
        tvRight.setTextColor(color);
    }

    public void setRightArrowVisible(boolean isShow) {
        if (isShow) {
            rightArrow.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the arrow's space, so the texts do not shift when it is hidden.
            rightArrow.setVisibility(INVISIBLE);
        }
    }

    public void init_widget() {
        layoutGrp = findViewById(R.id.layoutGrp);
        rightArrow = findViewById(R.id.rightArrow);
        tvLeft = findViewById(R.id.tvLeft);
        tvRight = findViewById(R.id.tvRight);
        icon = findViewById(R.id.icon);
    }

    /**
     * Called from setListener. The click handler reads the listener field on each tap and passes
     * the fixed string "success".
     */
    public void addListener() {
        layoutGrp.setOnClickListener(view -> {
            if (listener != null) {
                listener.onHandle("success");
            }
        });
    }

}
