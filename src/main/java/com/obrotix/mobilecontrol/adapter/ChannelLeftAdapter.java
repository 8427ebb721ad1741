/*
 * Feeds a ListView of channel groups in which one row, tracked by currentIndex, is marked as
 * selected. The selected row shows its icon and a highlight text color, both of which depend on
 * NightModeUtil's night mode. Tapping a row's name makes that row the selection and redraws the
 * whole list, so the previous row loses its mark. The listener is then told the tapped position.
 */
package com.obrotix.mobilecontrol.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrotix.mobilecontrol.MyApplication;
import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.entity.ChannelGroupInfo;
import com.obrotix.mobilecontrol.entity.MyObjectListener;
import com.tools.baseframework.util.NightModeUtil;

import java.util.List;

public class ChannelLeftAdapter extends BaseAdapter {

    Context context;
    List<ChannelGroupInfo> categoryContentList;
    LayoutInflater mInflater;

    MyObjectListener listener;

    public ChannelLeftAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(MyApplication.getInstance(MyApplication.class).getApplicationContext());
    }

    public ChannelLeftAdapter(Context context, List<ChannelGroupInfo> categoryContentList, MyObjectListener listener) {
        this.context = context;
        this.categoryContentList = categoryContentList;
        this.listener = listener;
        mInflater = LayoutInflater.from(MyApplication.getInstance(MyApplication.class).getApplicationContext());
    }

    /**
     * Starts at 0, so the first group shows as selected before any tap.
     */
    private int currentIndex = 0;

    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public int getCount() {
        return categoryContentList == null ? 0 : categoryContentList.size();
    }

    /**
     * getItem and getItemId return placeholders; getView reads rows from categoryContentList by
     * position instead.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        // Recycled rows reuse the holder stored in their tag. Both branches below set the icon
        // visibility and the text color, so a recycled row never keeps the previous row's
        // selection look.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listitem_channel_left, null);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        ChannelGroupInfo categoryContent = categoryContentList.get(position);
        if (categoryContent != null) {
            holder.name.setText(categoryContent.name);
            if (currentIndex == position) {
                holder.icon.setVisibility(View.VISIBLE);
                holder.name.setTextColor(Color.parseColor(NightModeUtil.getNightMode() ? "#FF7F13" : "#209374"));
            } else {
                holder.icon.setVisibility(View.GONE);
                holder.name.setTextColor(Color.parseColor(NightModeUtil.getNightMode() ? "#FFFFFF" : "#000000"));
            }
            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is updated before notifyDataSetChanged so that the redraw marks
                    // the new row; the listener then receives the same position.
                    currentIndex = position;
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onHandle(position);
                    }
                }
            });
        }
        return convertView;
    }

    class MyViewHolder {
        LinearLayout totalLayout;
        View icon;
        TextView name;

        public MyViewHolder(View v) {
            totalLayout = (LinearLayout) v.findViewById(R.id.totalLayout);
            icon = v.findViewById(R.id.icon);
            name = (TextView) v.findViewById(R.id.name);
        }
    }

}
