/*
 * Shows a grid of numbered cells, one per SubVodInfo, and tracks a single chosen cell in
 * chooesIndex. Tapping a cell's number stores its position and refreshes the whole grid so only
 * that cell shows its selection image; getChooesIndex exposes the choice to callers.
 */
package com.obrotix.mobilecontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrotix.mobilecontrol.MyApplication;
import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.entity.SubVodInfo;

import java.util.List;

public class XJAdapter extends BaseAdapter {
    LayoutInflater mInflater;
    Context context;

    /**
     * -1 means nothing is chosen, so no cell shows the selection image until the first tap.
     */
    private int chooesIndex=-1;


    public int getChooesIndex() {
        return chooesIndex;
    }

    List<SubVodInfo> categoryContentList;

    public XJAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(MyApplication
                .getInstance(MyApplication.class).getApplicationContext());
    }

    public XJAdapter(Context context, List<SubVodInfo> categoryContentList) {
        this.context = context;
        this.categoryContentList = categoryContentList;
        mInflater = LayoutInflater.from(MyApplication
                .getInstance(MyApplication.class).getApplicationContext());
    }

    @Override
    public int getCount() {
        return categoryContentList == null ? 0 : categoryContentList.size();
    }



    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.gridview_xj_item, null);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        // A null entry leaves the recycled cell's views as they were.
        final SubVodInfo vo = categoryContentList.get(position);
        if (vo != null) {
            // Cells show 1-based numbers: position 0 is labelled 1.
            holder.name.setText((position + 1) + "");

            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // notifyDataSetChanged rebinds every visible cell, which clears the image on
                    // the previously chosen one.
                    chooesIndex = position;
                    notifyDataSetChanged();
                }
            });
            // The flag image appears from the third cell on: positions 0 and 1 (labels 1 and 2)
            // hide it, position 2 (label 3) shows it.
            if (position>1){
                holder. flag.setVisibility(View.VISIBLE);
            }else {
                holder. flag.setVisibility(View.GONE);
            }

            // Set on both branches so a recycled cell never keeps another cell's selection mark.
            if (chooesIndex == position) {
                holder.img.setVisibility(View.VISIBLE);
            } else {
                holder.img.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    class MyViewHolder {
        ImageView img;
        TextView name;
        ImageView flag;


        public MyViewHolder(View convertView) {
            img = convertView
                    .findViewById(R.id.img);

            name = convertView
                    .findViewById(R.id.name);
            flag = convertView
                    .findViewById(R.id.flag);
        }
    }

}
