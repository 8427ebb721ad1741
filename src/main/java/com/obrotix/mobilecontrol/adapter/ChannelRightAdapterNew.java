/*
 * Feeds a ListView of channels using a newer row layout, following the same flow as
 * ChannelRightAdapter. The first program of each channel supplies the title, the HH:mm start and
 * end labels and a disabled progress SeekBar, and a GEHUA provider switches the time parse format.
 * Unlike ChannelRightAdapter, the live-push label is shown on every row regardless of provider. A
 * row tap also passes the channel number to MyObjectListener along with the position. The
 * live-push callback is typed as ChannelRightAdapter.LivePushListener.
 */
package com.obrotix.mobilecontrol.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.obrotix.mobilecontrol.MyApplication;
import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.bluetoothremote.Common;
import com.obrotix.mobilecontrol.entity.ChannelInfo;
import com.obrotix.mobilecontrol.entity.MyObjectListener;
import com.obrotix.mobilecontrol.entity.ProgramsInfo;
import com.obrotix.mobilecontrol.request.ApiProvider;
import com.bumptech.glide.Glide;
import com.tools.baseframework.util.NightModeUtil;

import java.text.SimpleDateFormat;
import java.util.List;

public class ChannelRightAdapterNew extends BaseAdapter {
    Context context;
    List<ChannelInfo> categoryContentList;
    LayoutInflater mInflater;
    MyObjectListener listener;

    /**
     * sdf formats the clock labels. sdf1 parses program times, and for GEHUA it is replaced by
     * ghsdf1, a format without seconds.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    SimpleDateFormat ghsdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Null until setLivePushListener is called; live-push taps are dropped while it is null.
     */
    ChannelRightAdapter.LivePushListener livePushListener;

    public void setLivePushListener(ChannelRightAdapter.LivePushListener livePushListener) {
        this.livePushListener = livePushListener;
    }

    public ChannelRightAdapterNew(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(MyApplication.getInstance(MyApplication.class).getApplicationContext());
    }

    public ChannelRightAdapterNew(Context context, List<ChannelInfo> categoryContentList, MyObjectListener listener) {
        this.context = context;
        this.categoryContentList = categoryContentList;
        this.listener = listener;
        mInflater = LayoutInflater.from(MyApplication.getInstance(MyApplication.class).getApplicationContext());
    }

    /**
     * Only replaces the reference; call notifyDataSetChanged afterwards so the list redraws.
     */
    public void setCategoryContentList(List<ChannelInfo> categoryContentList) {
        this.categoryContentList = categoryContentList;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Once swapped, sdf1 keeps the minute format for all later binds of this adapter.
        if (ApiProvider.INSTANCE.getCurrentProvider().equals(ApiProvider.Provider.GEHUA)) {
            sdf1 = ghsdf1;
        }
        MyViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_channel_new, null);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        // Visible on every row, unlike ChannelRightAdapter, where it depends on the provider.
        holder.tvLivePush.setVisibility(View.VISIBLE);
        ChannelInfo contentItem = categoryContentList.get(position);
        if (contentItem != null) {
            holder.tv_live_category.setText(contentItem.channelName);
            Glide.with(context).load(contentItem.pics).into(holder.img_item_index_top);
            // A channel without programs shows an empty program, with no times or bar.
            ProgramsInfo curProgram = contentItem.programslist == null || contentItem.programslist.isEmpty()
                    ? new ProgramsInfo() : contentItem.programslist.get(0);
            holder.tv_live_title.setText(curProgram.text);
            holder.tvLivePush.setOnClickListener(v -> {
                if (livePushListener != null) {
                    // The programId argument is the current program's id, as in
                    // ChannelRightAdapter.
                    livePushListener.onClick(position, curProgram.id, contentItem.channelNumber);
                }
            });
            // The row tap reports the channel number as well as the position, both captured at
            // bind time.
            holder.cl_index.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onHandle(position, contentItem.channelNumber);
                    }
                }
            });
            // Background and text colors are recomputed from night mode on every bind, so a
            // recycled row matches the current mode.
            holder.cl_index.setBackgroundColor(Color.parseColor(NightModeUtil.getNightMode() ? "#222C3E" : "#FFFFFF"));
            if (NightModeUtil.getNightMode()) {
                NightModeUtil.setImageColorFilter(holder.img_item_index_top);
            }
            NightModeUtil.setColorFilter(holder.tv_live_category);
            NightModeUtil.setColorFilter(NightModeUtil.getNightMode() ? "#6B89B1" : "#8391A4", holder.tv_live_title, holder.tv_start_time, holder.tv_end_time);

            try {
                holder.seekbar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.sb_enable_bar));
                if ((curProgram.startTime != null && !curProgram.startTime.isEmpty()) && (curProgram.endTime != null && !curProgram.endTime.isEmpty())) {
                    holder.tv_start_time.setVisibility(View.VISIBLE);
                    holder.tv_end_time.setVisibility(View.VISIBLE);
                    holder.seekbar.setVisibility(View.VISIBLE);

                    // A mismatched time format throws ParseException, caught below, where the
                    // labels and bar are hidden as for missing times.
                    String start = sdf.format(sdf1.parse(curProgram.startTime));
                    String end = sdf.format(sdf1.parse(curProgram.endTime));

                    holder.tv_start_time.setText(start);
                    holder.tv_end_time.setText(end);
                    // 获取开始时间对应的时间戳
                    long startTime = sdf1.parse(curProgram.startTime).getTime();
                    // 获取结束时间对应的时间戳
                    long endTime = sdf1.parse(curProgram.endTime).getTime();
                    // 计算百分比
                    double percentage = (double) Common.getTimestampDifference(System.currentTimeMillis(), startTime) / Common.getTimestampDifference(startTime, endTime);
                    // Progress is the now-to-start difference divided by the start-to-end
                    // difference from Common.getTimestampDifference, times 100, truncated by the
                    // int cast. For example, differences of 45 and 90 minutes give 50. The bar is
                    // then disabled so that it only displays progress.
                    holder.seekbar.setProgress((int) (percentage * 100));
                    holder.seekbar.setEnabled(false);
                } else {
                    holder.tv_start_time.setVisibility(View.GONE);
                    holder.tv_end_time.setVisibility(View.GONE);
                    holder.seekbar.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // Catches any exception from the block, not only parse errors, so a bad program
                // hides its times rather than breaking the list.
                e.printStackTrace();
                holder.tv_start_time.setVisibility(View.GONE);
                holder.tv_end_time.setVisibility(View.GONE);
                holder.seekbar.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Row views are cached in the row's tag; tvLivePush is looked up from R.id.tv_push, as the
     * push label is in ChannelRightAdapter.
     */
    class MyViewHolder {
        TextView tv_live_title;
        TextView tv_live_category;
        ImageView img_item_index_top;
        TextView tv_start_time, tv_end_time;
        SeekBar seekbar;
        ConstraintLayout cl_index;

        public MyViewHolder(View v) {
            tv_live_title = (TextView) v.findViewById(R.id.tv_live_title);
            tv_live_category = (TextView) v.findViewById(R.id.tv_live_category);
            img_item_index_top = (ImageView) v.findViewById(R.id.img_item_index_top);
            tv_start_time = (TextView) v.findViewById(R.id.tv_start_time);
            tv_end_time = (TextView) v.findViewById(R.id.tv_end_time);
            seekbar = (SeekBar) v.findViewById(R.id.seekbar);
            cl_index = (ConstraintLayout) v.findViewById(R.id.cl_index);
            tvLivePush = (TextView) v.findViewById(R.id.tv_push);
        }

        /**
         * Private to the holder but still readable from getView, because Java lets an enclosing
         * class access a nested class's private fields.
         */
        private TextView tvLivePush;
    }

    /**
     * Has the same signature as ChannelRightAdapter.LivePushListener. setLivePushListener takes
     * that other type, so an implementation of this interface cannot be passed to it.
     */
    public interface LivePushListener {
        void onClick(int position, String programId, String channelNumber);
    }
}
