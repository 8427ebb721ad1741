/*
 * A FlowLayout of tappable text chips, one per RadioEntity, that reports taps to an
 * OnSelectChangeListener. setTextGroup builds the chips and keeps a parallel list of child views,
 * so a tapped view maps back to its entity by index. onClick tracks the last tapped index and, in
 * radio mode, clears the select flag of the entity tapped before. updateViewStatus later enables
 * or disables the chips from a list in the same order.
 */
package com.obrotix.mobilecontrol.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.entity.RadioEntity;

import java.util.ArrayList;
import java.util.List;

public class RadioFlowLayoutextends extends FlowLayout implements View.OnClickListener {

    private OnSelectChangeListener mOnSelectChangeListener;

    private List<RadioEntity> mTextGroup;

    /**
     * -1 means no chip has been tapped since the last setTextGroup.
     */
    private int mCurIndex = -1;

    private final List<View> mChildList = new ArrayList<>();

    private List<RadioEntity> mSelectList = new ArrayList<>();

    public RadioFlowLayoutextends(Context context) {
        super(context);
    }

    public RadioFlowLayoutextends(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadioFlowLayoutextends(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSelectChangeListener(OnSelectChangeListener onSelectChangeListener) {
        mOnSelectChangeListener = onSelectChangeListener;
    }

    /**
     * Replaces the children: the previous group's are removed, with its selection.
     */
    public void setTextGroup(List<RadioEntity> textGroup) {
        removeAllViews();
        mChildList.clear();
        mCurIndex = -1;
        mTextGroup = textGroup;
        for (RadioEntity text : mTextGroup) {
            View child = LayoutInflater.from(getContext()).inflate(R.layout.item_flow_layout,
                    this, false);
            TextView tvFlowRecord = child.findViewById(R.id.tv_flow_record);
            tvFlowRecord.setText(text.searchCharacters);
            child.setOnClickListener(this);
            mChildList.add(child);
            addView(child);
        }
    }

    private boolean mRadio = true;

    public void setRadio(boolean radio) {
        mRadio = radio;
    }

    @Override
    public void onClick(View view) {
        // indexOf finds the chip in mChildList; its index matches mTextGroup because both lists
        // were filled in the same loop.
        int index = mChildList.indexOf(view);
        RadioEntity entity = mTextGroup.get(index);
        if (mOnSelectChangeListener != null) {
            // The listener gets the entity's select flag as it was before this tap changes
            // anything.
            mOnSelectChangeListener.onSelectChange(index, entity.getSelect());
        }

        if (mCurIndex == -1) {
            mCurIndex = index;
            return;
        }
        if (!mRadio) {
            return;
        }
        // In radio mode, the previously tapped entity is deselected and the current index moves.
        // For example, tapping chip 2 and then chip 5 clears entity 2's flag and sets mCurIndex to
        // 5; entity 5's own flag is not set here.
        mTextGroup.get(mCurIndex).setSelect(false);
        mCurIndex = index;
    }

    public void updateViewStatus(List<RadioEntity> list) {
        mTextGroup = list;
        // Each index i must have a child, so the list may not be longer than the set of chips
        // built by setTextGroup.
        for (int i = 0; i < mTextGroup.size(); i++) {
            getChildAt(i).setEnabled(mTextGroup.get(i).getEnable());
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public interface OnSelectChangeListener {
        void onSelectChange(int index, boolean isChecked);
    }

    public List<RadioEntity> getSelectList() {
        return mSelectList;
    }

}
