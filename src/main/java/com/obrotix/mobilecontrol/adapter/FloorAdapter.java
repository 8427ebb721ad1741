/*
 * Fills a ListView with one section per CategoryContentInfo, each showing the section name over a
 * grid of its contents. getView builds a fresh ProgramAdapter for the section's contents on every
 * bind. It wires grid taps so the listener receives the tapped content item, looked up by section
 * index and grid index.
 */
package com.obrotix.mobilecontrol.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrotix.mobilecontrol.MyApplication;
import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.entity.CategoryContentInfo;
import com.obrotix.mobilecontrol.entity.MyObjectListener;
import com.obrotix.mobilecontrol.widgets.MyGridView;
import com.tools.baseframework.util.NightModeUtil;

import java.util.List;

public class FloorAdapter extends BaseAdapter {
    Context context;
    List<CategoryContentInfo> categoryContentList;

    LayoutInflater mInflater;
    MyObjectListener listener;

    public FloorAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(MyApplication.getInstance(MyApplication.class).getApplicationContext());
    }
    /**
     * Only this constructor sets the list and the listener; with the one-argument form getCount is
     * 0 and taps are not reported.
     */
    public  FloorAdapter(Context context, List<CategoryContentInfo> categoryContentList,MyObjectListener listener) {
        this.context = context;
        this.categoryContentList = categoryContentList;
        this.listener = listener;
        mInflater = LayoutInflater.from(MyApplication.getInstance(MyApplication.class).getApplicationContext());
    }
    @Override
    public int getCount() {
        return categoryContentList == null ? 0 : categoryContentList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listitem_floor, null);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        CategoryContentInfo floor = categoryContentList.get(position);
        if (floor != null) {
            holder.txtTitle.setText(floor.name);
            // A new adapter is created on each bind, so a recycled row never shows the previous
            // section's items.
            holder.madapter = new ProgramAdapter(context,floor.contents);
            holder.myGridView.setAdapter(holder.madapter);
            holder.myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int p, long id) {

                    if(listener!=null){
                        // The item is read through position and p at tap time; for example,
                        // section 2 and grid cell 5 pass
                        // categoryContentList.get(2).contents.get(5).
                        listener.onHandle(categoryContentList.get(position).contents.get(p));
                    }
                }
            });
        }
        // This runs outside the null check, so even a null entry gets the title color: white in
        // night mode, black otherwise.
        holder.txtTitle.setTextColor(Color.parseColor(NightModeUtil.getNightMode() ? "#FFFFFF" : "#000000"));

        return convertView;
    }

    /**
     * Holds the title, the nested grid and the adapter last attached to that grid.
     */
    class MyViewHolder {
        TextView txtTitle;
        public ProgramAdapter madapter;
        MyGridView  myGridView;
        public MyViewHolder(View convertView) {
            txtTitle = (TextView) convertView.findViewById(R.id.floorName);
            myGridView = (MyGridView) convertView.findViewById(R.id.myGridView);
        }
    }


}
