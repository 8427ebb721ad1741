/*
 * Binds a list of collect records into list rows that each show an image, a title, an intro text
 * and a checkbox. getView reuses a recycled row through the MyViewHolder kept in its tag, then
 * rebinds every field from the record at that position. A tap on a row hands the whole record to
 * myObjectListener. A checkbox toggle reports only the position and the new state to
 * checkBoxListener, and the next bind reads isShow and isSelected back from the record.
 */
package com.obrotix.mobilecontrol.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.obrotix.mobilecontrol.entity.YkqCollectRecordEntityEx;
import com.obrotix.mobilecontrol.utils.GlideUtil;
import com.bumptech.glide.Glide;

import java.util.List;

public class MyCollectAdapter extends BaseAdapter {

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
     * Read live by getCount and getView, so a list swapped in through setResultEntityList applies
     * to rows bound after the swap.
     */
    List<YkqCollectRecordEntityEx> resultEntityList;
    MyObjectListener myObjectListener;

    public List<YkqCollectRecordEntityEx> getResultEntityList() {
        return resultEntityList;
    }

    public void setResultEntityList(List<YkqCollectRecordEntityEx> resultEntityList) {
        this.resultEntityList = resultEntityList;
    }

    public MyCollectAdapter(Context context, List<YkqCollectRecordEntityEx> resultEntityList, MyObjectListener myObjectListener) {
        this.context = context;
        this.resultEntityList = resultEntityList;
        // The inflater comes from the application context obtained through MyApplication, not from
        // the context argument; that argument is used only for Glide.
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
        final YkqCollectRecordEntityEx entity = resultEntityList.get(position);
        // With no recycled row, a new one is inflated and its holder stored in the tag; a recycled
        // row already carries its holder, so the view lookups run once per inflated row.
        if (convertView == null) {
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
                    // The record is read from the list when the tap happens, not from the entity
                    // captured while binding.
                    myObjectListener.onHandle(resultEntityList.get(position));
                }
            }
        });

        // Visibility is set in both directions because a reused row may come from a record with
        // the other isShow value.
        holder.checkBox.setVisibility(entity.isShow ? View.VISIBLE : View.GONE);
        // A reused row still carries the listener of the position it showed before.
        holder.checkBox.setOnCheckedChangeListener(null);
        // Restoring isSelected while no listener is attached keeps this bind from reaching
        // checkBoxListener as if the user had toggled the box.
        holder.checkBox.setChecked(entity.isSelected);
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (checkBoxListener != null) {
                    // Only the position and the checked state go out; isSelected on the record is
                    // not changed here, so a later rebind shows the stored state unless the
                    // listener updates the record.
                    checkBoxListener.click(position, isChecked);
                }
            }
        });

        holder.tvIntro.setText(entity.collectContent);
        holder.tvTitle.setText(entity.collectTitle);
        Glide.with(context).load(entity.collectPhonePath).apply(GlideUtil.getRoundRe(12)).into(holder.imageView);
        // TextUtils.isEmpty treats null and "" alike: a record whose channelId is null shows its
        // intro, one whose channelId is "12" hides it, and both branches are needed because rows
        // are reused.
        if (TextUtils.isEmpty(entity.channelId)) {
            holder.tvIntro.setVisibility(View.VISIBLE);
        } else {
            holder.tvIntro.setVisibility(View.GONE);
        }
        return view;
    }
}
