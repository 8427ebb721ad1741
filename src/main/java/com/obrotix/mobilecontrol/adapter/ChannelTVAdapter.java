/*
 * Fills a ListView with one row per program of a channel schedule, showing its start time, title
 * and an action button whose label comes from the program's times and reservation state. The full
 * constructor picks the timestamp pattern by the current ApiProvider. getView parses each
 * startTime and endTime with that pattern and, on today's list, compares them with the clock and
 * with readyList to choose the label. The click handler reads the label back to build the
 * ChannelClickObject type, so the labels set in getView and the strings tested in onClick must
 * stay identical.
 */
package com.obrotix.mobilecontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obrotix.mobilecontrol.MyApplication;
import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.entity.ChannelClickObject;
import com.obrotix.mobilecontrol.entity.MyObjectListener;
import com.obrotix.mobilecontrol.entity.ProgramsInfo;
import com.obrotix.mobilecontrol.entity.YkqReverseRecordEntityEx;
import com.obrotix.mobilecontrol.request.ApiProvider;
import com.obrotix.mobilecontrol.utils.PushVodUtil;
import com.tools.baseframework.util.NightModeUtil;

import java.text.SimpleDateFormat;
import java.util.List;

public class ChannelTVAdapter extends BaseAdapter {
    Context context;
    List<ProgramsInfo> categoryContentList;

    /**
     * Replaces the list without notifying, so the caller refreshes the ListView; a null list makes
     * getCount return 0.
     */
    public void setCategoryContentList(List<ProgramsInfo> categoryContentList) {
        this.categoryContentList = categoryContentList;
    }

    /**
     * When false, every row gets the 回放 button without reading its times; only when true are the
     * times compared with the clock.
     */
    boolean todayFlag=false;

    LayoutInflater mInflater;
    MyObjectListener listener;

    /**
     * sdf formats the HH:mm shown in the row, while sdf1 parses the incoming strings; a startTime
     * whose time part is 20:30:00 is shown as 20:30.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Pattern without seconds, swapped into sdf1 by the full constructor for one provider
     * constant; the one-argument constructor keeps the pattern with seconds.
     */
    SimpleDateFormat ghsdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public ChannelTVAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(MyApplication.getInstance(MyApplication.class).getApplicationContext());
    }

    /**
     * Only this constructor sets the listener, readyList and todayFlag, so an adapter built with
     * the one-argument form reports no clicks and shows only 回放.
     */
    public ChannelTVAdapter(List<YkqReverseRecordEntityEx> readyList, Context context, List<ProgramsInfo> categoryContentList,
                            MyObjectListener listener, boolean todayFlag) {
        this.context = context;
        this.categoryContentList = categoryContentList;
        this.listener = listener;
        this.todayFlag = todayFlag;
        mInflater = LayoutInflater.from(MyApplication.getInstance(MyApplication.class).getApplicationContext());
        if(ApiProvider.INSTANCE.getCurrentProvider().equals(ApiProvider.Provider.GEHUA))
        {
            sdf1=ghsdf1;
        }
        this.readyList=readyList;
    }

    List<YkqReverseRecordEntityEx> readyList;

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
            convertView = mInflater.inflate(R.layout.adapter_channel_tv, null);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        ProgramsInfo contentItem = categoryContentList.get(position);
        if (contentItem != null) {
            try {
                long startTime=0;
                long endTime=0;
                // A startTime that does not match sdf1 throws here and is caught at the end of
                // getView, so the rest of this row's setup is skipped.
                String date = sdf.format(sdf1.parse(contentItem.startTime));
                holder.time.setText(date);
                holder.name.setText(contentItem.text);

                //当日是特殊处理
                NightModeUtil.setColorFilter(holder.name);
                NightModeUtil.setColorFilter(NightModeUtil.getNightMode() ? "#6B89B1" : "#8391A4",holder.time);
                boolean isReserved=false;
                if (!todayFlag) {
                    holder.btn.setText("回放");//走成回放
                    holder.btn.setTextColor(ContextCompat.getColor(context, R.color.black));
                    holder.btn.setBackgroundResource(R.drawable.bg_button_channe_replay_corner);
                } else {
                    try {
                        // Three windows follow: an end before now gives 回放, now within start to
                        // end inclusive gives 直播中, and now before the start gives 预约, or 已预约 when
                        // type is 4. Example: start 20:00, end 21:00, now 20:30 falls in the
                        // second window.
                        startTime= sdf1.parse(contentItem.startTime).getTime();
                        endTime= sdf1.parse(contentItem.endTime).getTime();

                        long nowDate=System.currentTimeMillis();
                        if(endTime<nowDate)//已经过去的节目
                        {
                            holder.btn.setText("回放");
                            holder.btn.setTextColor(ContextCompat.getColor(context, R.color.black));
                            holder.btn.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_button_channe_replay_corner));
                        }
                        else if(nowDate>=startTime&&nowDate<=endTime){//直播中的
                            holder.btn.setText("直播中");
                            holder.btn.setTextColor(ContextCompat.getColor(context,R.color.white));
                            holder.btn.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_button_green_corner));

                        }else if(nowDate<startTime){//将要预约的
                            if (contentItem.type == 4) {//已经预约
                                holder.btn.setText("已预约");
                                holder.btn.setTextColor(ContextCompat.getColor(context,R.color.white));
                                holder.btn.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_button_green_corner));
                            } else {
                                holder.btn.setText("预约");
                                holder.btn.setTextColor(ContextCompat.getColor(context,R.color.white));
                                holder.btn.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_button_blue_k_corner));
                            }
                        }

                        // Runs after the time check and overrides its label with 已预约 whenever a
                        // record shares this program's playCode and the program's type is not -1,
                        // even for past or live programs; records with a null playCode are
                        // skipped.
                        if(readyList!=null)
                        for(YkqReverseRecordEntityEx x:readyList)
                        {
                            if(x.playCode==null)continue;
                            if(x.playCode.equals(contentItem.playCode)&&contentItem.type!=-1)
                            {
                                isReserved=true;
                                holder.btn.setText("已预约");
                                holder.btn.setTextColor(ContextCompat.getColor(context,R.color.white));
                                holder.btn.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_button_green_corner));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Effectively final copies let the anonymous listener capture them; isReserved
                // becomes true only through the readyList match.
                final MyViewHolder myViewHolder = holder;
                boolean finalIsReserved = isReserved;
                holder.btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChannelClickObject obj = new ChannelClickObject();

                        // The type comes from the label shown at click time: 回放 gives 1, 直播中 gives
                        // 2, and anything else, including 预约, gives 3; a readyList match later
                        // forces 4.
                        obj.type = myViewHolder.btn.getText().toString().equals("回放") ? 1 :
                                (myViewHolder.btn.getText().toString().equals("直播中") ? 2 : 3);

                        if (myViewHolder.btn.getText().equals("已预约")) {
                            obj.type = 4;
                        }

                        obj.position = position;
                        obj.endTime = contentItem.endTime;
                        obj.startTime = contentItem.startTime;
                        obj.text = contentItem.text;
                        obj.channelName=contentItem.text;
                        obj.playCode=contentItem.playCode;
                        obj.id=contentItem.id;
                        // Only the replay label vibrates, and it does so before the listener is
                        // called.
                        if(myViewHolder.btn.getText().toString().equals("回放"))
                        PushVodUtil.INSTANCE.vibrate();
                        if(finalIsReserved){
                            obj.type=4;
                        }
                        if (listener != null)
                            listener.onHandle(obj);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }

    class MyViewHolder {
        TextView time, name, btn;

        public MyViewHolder(View convertView) {
            time = (TextView) convertView.findViewById(R.id.time);
            name = (TextView) convertView.findViewById(R.id.name);
            btn = (TextView) convertView.findViewById(R.id.btn);
        }
    }
}
