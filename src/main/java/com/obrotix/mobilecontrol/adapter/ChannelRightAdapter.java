/*
 * Feeds a ListView of channels, each row showing a logo loaded with Glide, the channel name and
 * the first entry of its programslist as the current program. That program also supplies HH:mm
 * start and end labels and a disabled SeekBar showing how far it has run. A row tap sends the
 * position to MyObjectListener. The live-push label is shown only when ApiProvider's current
 * provider is GEHUA, and it sends the position, program id and channel number to LivePushListener.
 * The provider also chooses the format used to parse program times.
 */
package com.obrotix.mobilecontrol.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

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

public class ChannelRightAdapter extends BaseAdapter {

    Context context;
    List<ChannelInfo> categoryContentList;
    LayoutInflater mInflater;
    MyObjectListener listener;

    /**
     * sdf renders parsed times as clock labels. sdf1 parses the program start and end strings, and
     * for GEHUA it is replaced by ghsdf1, which parses times without a seconds field.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    SimpleDateFormat ghsdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Callback for the live-push label; ChannelRightAdapterNew accepts this same interface type.
     */
    public interface LivePushListener {
        void onClick(int position, String programId, String channelNumber);
    }

    LivePushListener livePushListener;
    public void setLivePushListener(LivePushListener livePushListener) {
        this.livePushListener = livePushListener;
    }

    public ChannelRightAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(MyApplication.getInstance(MyApplication.class).getApplicationContext());
    }

    public ChannelRightAdapter(Context context, List<ChannelInfo> categoryContentList, MyObjectListener listener) {
        this.context = context;
        this.categoryContentList = categoryContentList;
        this.listener = listener;
        mInflater = LayoutInflater.from(MyApplication.getInstance(MyApplication.class).getApplicationContext());
    }

    /**
     * Swaps the list reference only; the caller must call notifyDataSetChanged for the ListView to
     * redraw.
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
        // The swap persists: once any bind sees GEHUA, sdf1 stays the minute format for every
        // later row of this adapter.
        if (ApiProvider.INSTANCE.getCurrentProvider().equals(ApiProvider.Provider.GEHUA)) {
            sdf1 = ghsdf1;
        }

        MyViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listitem_channel_right, null);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        // Set on every bind so that a recycled row follows the current provider.
        if (ApiProvider.INSTANCE.getCurrentProvider().equals(ApiProvider.Provider.GEHUA)) {
            holder.tvLivePush.setVisibility(View.VISIBLE);
        } else {
            holder.tvLivePush.setVisibility(View.GONE);
        }

        ChannelInfo channelInfo = categoryContentList.get(position);
        if (channelInfo != null) {
            holder.name.setText(channelInfo.channelName);
            Glide.with(context).load(channelInfo.pics).into(holder.img);

            // A channel without programs shows an empty program, with no times or bar.
            ProgramsInfo curProgram = channelInfo.programslist == null || channelInfo.programslist.isEmpty()
                    ? new ProgramsInfo() : channelInfo.programslist.get(0);
            holder.des.setText(curProgram.text);

            // curProgram and channelInfo are captured at bind time, so the callback receives the
            // program id and channel number this row displayed.
            holder.tvLivePush.setOnClickListener(v -> {
                if (livePushListener != null) {
                    livePushListener.onClick(position, curProgram.id, channelInfo.channelNumber);
                }
            });

            holder.totalView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onHandle(position);
                    }
                }
            });
            // Colors are reapplied from the current night mode on every bind, so recycled rows
            // pick up a mode change.
            holder.totalView.setBackgroundColor(Color.parseColor(NightModeUtil.getNightMode() ? "#222C3E" : "#FFFFFF"));
            if(NightModeUtil.getNightMode()) {
                NightModeUtil.setImageColorFilter(holder.img);
            }
            NightModeUtil.setColorFilter(holder.name);
            boolean nightMode = NightModeUtil.getNightMode();
            NightModeUtil.setColorFilter(nightMode ? "#FF7F13" : "#209374",holder.state);
            NightModeUtil.setColorFilter(nightMode ? "#6B89B1" : "#8391A4",holder.des,holder.start,holder.end);

            try {
                holder.seekbar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.sb_enable_bar));

                if ((curProgram.startTime != null && !curProgram.startTime.isEmpty()) && (curProgram.endTime != null && !curProgram.endTime.isEmpty())) {
                    holder.start.setVisibility(View.VISIBLE);
                    holder.end.setVisibility(View.VISIBLE);
                    holder.seekbar.setVisibility(View.VISIBLE);

                    // A time that does not match sdf1 throws ParseException, caught below, where the
                    // labels and bar are hidden as for missing times.
                    String start = sdf.format(sdf1.parse(curProgram.startTime));
                    String end = sdf.format(sdf1.parse(curProgram.endTime));

                    holder.start.setText(start);
                    holder.end.setText(end);

                    // 获取开始时间对应的时间戳
                    long startTime = sdf1.parse(curProgram.startTime).getTime();
                    // 获取结束时间对应的时间戳
                    long endTime = sdf1.parse(curProgram.endTime).getTime();
                    // 计算百分比
                    double percentage = (double) Common.getTimestampDifference(System.currentTimeMillis(), startTime) / Common.getTimestampDifference(startTime, endTime);

                    // Progress is the now-to-start difference divided by the start-to-end
                    // difference, both from Common.getTimestampDifference, times 100; the int cast
                    // truncates. For example, differences of 30 and 120 minutes make the bar read
                    // 25.
                    holder.seekbar.setProgress((int) (percentage * 100));
                    // Disabled so the user cannot drag the bar; it only displays elapsed time.
                    holder.seekbar.setEnabled(false);
                } else {
                    holder.start.setVisibility(View.GONE);
                    holder.end.setVisibility(View.GONE);
                    holder.seekbar.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                // Any exception in the block, not only a parse failure, hides the labels and the
                // bar instead of breaking the row.
                e.printStackTrace();
                holder.start.setVisibility(View.GONE);
                holder.end.setVisibility(View.GONE);
                holder.seekbar.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Caches a row's views in the row's tag so recycled rows skip findViewById; state is only
     * recolored here and never given text.
     */
    class MyViewHolder {
        TextView des;
        TextView name;
        ImageView img;
        TextView start, end;
        SeekBar seekbar;
        TextView state;
        LinearLayout totalView;

        private TextView tvLivePush;

        public MyViewHolder(View v) {
            des = (TextView) v.findViewById(R.id.des);
            name = (TextView) v.findViewById(R.id.name);
            img = (ImageView) v.findViewById(R.id.img);
            start = (TextView) v.findViewById(R.id.start);
            end = (TextView) v.findViewById(R.id.end);
            state = (TextView) v.findViewById(R.id.state);
            seekbar = (SeekBar) v.findViewById(R.id.seekbar);
            totalView = (LinearLayout) v.findViewById(R.id.totalView);
            tvLivePush = (TextView) v.findViewById(R.id.tv_push);
        }
    }
}
