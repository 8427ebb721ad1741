/*
 * Binds a list of watch records into list rows with an image, a title, an intro and a checkbox.
 * getView reuses a recycled row through the MyViewHolder in its tag and rebinds every field from
 * the record at that position. A tap on a row sends the record to myObjectListener. A checkbox
 * change sends the position and the new state to checkBoxListener, while isShow and isSelected are
 * read back from the record on each bind.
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
import com.obrotix.mobilecontrol.entity.YkqWatchRecordEntityEx;
import com.obrotix.mobilecontrol.utils.GlideUtil;
import com.bumptech.glide.Glide;

import java.util.List;

public class MyWatchHistoryAdapter extends BaseAdapter {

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
     * Read by getCount and getView on every call, so a list replaced through setResultEntityList
     * applies to rows bound after the replacement.
     */
    List<YkqWatchRecordEntityEx> resultEntityList;
    MyObjectListener myObjectListener;

    public List<YkqWatchRecordEntityEx> getResultEntityList() {
        return resultEntityList;
    }

    public void setResultEntityList(List<YkqWatchRecordEntityEx> resultEntityList) {
        this.resultEntityList = resultEntityList;
    }

    public MyWatchHistoryAdapter(Context context, List<YkqWatchRecordEntityEx> resultEntityList, MyObjectListener myObjectListener) {
        this.context = context;
        this.resultEntityList = resultEntityList;
        // The inflater uses the application context obtained through MyApplication; the context
        // argument serves only Glide.
        mInflater = LayoutInflater.from(MyApplication.getInstance(MyApplication.class).getApplicationContext());
        this.myObjectListener = myObjectListener;
    }

    @Override
    public int getCount() {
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
        public CheckBox checkBox;

        public MyViewHolder(View convertView) {
            imageView = (ImageView) convertView.findViewById(R.id.imageView);
            tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            tvIntro = (TextView) convertView.findViewById(R.id.tv_intro);
            checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        MyViewHolder holder = null;
        final YkqWatchRecordEntityEx entity = resultEntityList.get(position);
        if (convertView == null) {
            // Rows are built from the item_my_collect layout, so the ids looked up by MyViewHolder
            // come from that layout.
            view = mInflater.inflate(R.layout.item_my_collect, null);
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
                    // The record is fetched from the list when the row is tapped, not from the
                    // entity captured at bind time.
                    myObjectListener.onHandle(resultEntityList.get(position));
                }
            }
        });

        // Set in both directions because a reused row may have shown a record with the other
        // isShow value.
        holder.checkBox.setVisibility(entity.isShow ? View.VISIBLE : View.GONE);
        // A reused row still carries the listener of the position it showed before.
        holder.checkBox.setOnCheckedChangeListener(null);
        // Restoring the stored state with no listener attached keeps the bind from being passed on
        // as a user toggle.
        holder.checkBox.setChecked(entity.isSelected);
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (checkBoxListener != null) {
                    // The record itself is not updated here; a rebind shows isSelected as stored
                    // unless the listener changes it.
                    checkBoxListener.click(position, isChecked);
                }
            }
        });

        holder.tvIntro.setText(entity.watchContent);
        holder.tvTitle.setText(entity.watchTitle);
        Glide.with(context).load(entity.watchPhonePath).apply(GlideUtil.getRoundRe(12)).into(holder.imageView);
        return view;
    }

}
