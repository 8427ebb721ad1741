/*
 * Binds a list of reservation records into list rows with an image, a title, an intro, a start
 * time and a checkbox. A recycled row keeps its MyViewHolder in its tag, and each getView call
 * rebinds all fields from the record at that position. A tap on a row passes the record to
 * myObjectListener. A checkbox change passes the position and the new state to checkBoxListener,
 * and later binds take isShow and isSelected from the record again.
 */
package com.obrotix.mobilecontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrotix.mobilecontrol.MyApplication;
import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.entity.MyObjectListener;
import com.obrotix.mobilecontrol.entity.YkqReverseRecordEntityEx;
import com.obrotix.mobilecontrol.utils.GlideUtil;
import com.bumptech.glide.Glide;

import java.util.List;

public class MyRervseAdapter extends BaseAdapter {

    Context context;
    CheckBoxListener checkBoxListener;

    public void setCheckBoxListener(CheckBoxListener checkBoxListener) {
        this.checkBoxListener = checkBoxListener;
    }

    public interface CheckBoxListener {
        void click(int position, boolean isSelected);
    }

    LayoutInflater mInflater;
    /**
     * getCount and getView both read this field directly, so a list set through
     * setResultEntityList is used by every row bound afterwards.
     */
    List<YkqReverseRecordEntityEx> resultEntityList;
    MyObjectListener myObjectListener;

    public List<YkqReverseRecordEntityEx> getResultEntityList() {
        return resultEntityList;
    }

    public void setResultEntityList(List<YkqReverseRecordEntityEx> resultEntityList) {
        this.resultEntityList = resultEntityList;
    }

    public MyRervseAdapter(Context context, List<YkqReverseRecordEntityEx> resultEntityList, MyObjectListener myObjectListener) {
        this.context = context;
        this.resultEntityList = resultEntityList;
        // Rows are inflated from the application context obtained through MyApplication; the
        // context argument is kept only for Glide.
        mInflater = LayoutInflater.from(MyApplication.getInstance(MyApplication.class).getApplicationContext());
        this.myObjectListener = myObjectListener;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is not asked for any position.
        return resultEntityList == null ? 0 : resultEntityList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class MyViewHolder {

        public ImageView imageView;
        public TextView tvTitle;
        public TextView tvIntro;
        public TextView tvTime;
        public CheckBox checkBox;

        public MyViewHolder(View convertView) {
            imageView = (ImageView) convertView.findViewById(R.id.imageView);
            tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            tvIntro = (TextView) convertView.findViewById(R.id.tv_intro);
            checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        MyViewHolder holder = null;
        final YkqReverseRecordEntityEx entity = resultEntityList.get(position);
        if (convertView == null) {
            // Only a missing convertView leads to inflating and tagging a new row; otherwise the
            // holder stored earlier is taken from the tag.
            view = mInflater.inflate(R.layout.item_my_reverse, null);
            holder = new MyViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (MyViewHolder) view.getTag();
        }


        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myObjectListener != null) {
                    // The record is looked up again at tap time rather than taken from the entity
                    // captured during binding.
                    myObjectListener.onHandle(resultEntityList.get(position));
                }
            }
        });
        // Both visibilities are set because a reused row may come from a record with the opposite
        // isShow value.
        holder.checkBox.setVisibility(entity.isShow ? View.VISIBLE : View.GONE);
        // A reused row still carries the listener of the position it showed before.
        holder.checkBox.setOnCheckedChangeListener(null);
        // No listener is attached while isSelected is restored, so binding a row does not report a
        // toggle to checkBoxListener.
        holder.checkBox.setChecked(entity.isSelected);
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (checkBoxListener != null) {
                    // The record's isSelected stays as it was here; unless the listener updates
                    // it, a rebind shows the earlier state again.
                    checkBoxListener.click(position, isChecked);
                }
            }
        });

        holder.tvIntro.setText(entity.reservationContent);
        holder.tvTitle.setText(entity.reservationTitle);
        // liveStartTime is shown exactly as stored; no formatting happens here.
        holder.tvTime.setText(entity.liveStartTime);
        Glide.with(context).load(entity.reservationPhonePath).apply(GlideUtil.getRoundRe(12)).into(holder.imageView);
        return view;
    }
}
