/*
 * Builds rows of programme entries, each with an optional group header, a label, title, image,
 * channel and highlight text, plus a nested list of broadcast times filled by
 * ViewPointTimeAdapter. Whether an entry opens a header is decided once, by comparing its makeType
 * with lastName (the makeType of the last header shown), and the result is cached in the entry's
 * showFlag. Taps in a nested time list reach the MyFatherSonListener as the outer row position
 * together with the inner time position.
 */
package com.obrotix.mobilecontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.obrotix.mobilecontrol.MyApplication;
import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.entity.CfgMakeUpdateProgramVO;
import com.obrotix.mobilecontrol.entity.MyFatherSonListener;
import com.obrotix.mobilecontrol.entity.MyListener;
import com.obrotix.mobilecontrol.widgets.MyListView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ViewPointAdapter extends BaseAdapter {
    LayoutInflater mInflater;
    Context context;

    private ArrayList<CfgMakeUpdateProgramVO> datas;
    /**
     * Receives (programme row, time row) pairs from the nested lists; when null, taps in the time
     * lists are dropped.
     */
    private MyFatherSonListener listener = null;
    /**
     * makeType of the most recent entry that opened a header; starts empty, and setLastName lets
     * callers reset it before entries are bound again.
     */
    private String lastName = "";

    public ViewPointAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(MyApplication
                .getInstance(MyApplication.class).getApplicationContext());
    }

    public ViewPointAdapter(Context context, ArrayList<CfgMakeUpdateProgramVO> datas,
                            MyFatherSonListener listener) {
        this.context = context;
        this.datas = datas;
        this.listener = listener;
        mInflater = LayoutInflater.from(MyApplication
                .getInstance(MyApplication.class).getApplicationContext());
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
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
        MyViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listitem_viewpoint, null);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        final CfgMakeUpdateProgramVO vo = datas.get(position);
        if (vo != null) {
            // showFlag -1 means the header choice has not been made yet. For makeTypes A, A, B
            // bound in order from an empty lastName, row 0 opens header A (flag 1), row 1 matches
            // and gets flag 0, and row 2 opens header B; later binds reuse the stored flag, so
            // scrolling back does not depend on lastName.
            if (vo.showFlag == -1) {
                if (!lastName.equals(vo.makeType)) {
                    holder.totaltitle.setText(vo.makeType);
                    holder.totaltitlelayout.setVisibility(View.VISIBLE);
                    lastName = vo.makeType;
                    vo.showFlag = 1;
                    // The first row uses a different header background from headers further down.
                    if (position == 0) {
                        holder.totaltitlelayout.setBackgroundResource(R.mipmap.icon_weekpoint_title1);
                    } else {
                        holder.totaltitlelayout.setBackgroundResource(R.mipmap.icon_weekpoint_title);
                    }
                } else {
                    holder.totaltitlelayout.setVisibility(View.GONE);
                    vo.showFlag = 0;
                }
            } else if (vo.showFlag == 1) {
                holder.totaltitle.setText(vo.makeType);
                holder.totaltitlelayout.setVisibility(View.VISIBLE);
                if (position == 0) {
                    holder.totaltitlelayout.setBackgroundResource(R.mipmap.icon_weekpoint_title1);
                } else {
                    holder.totaltitlelayout.setBackgroundResource(R.mipmap.icon_weekpoint_title);
                }
            } else {
                holder.totaltitlelayout.setVisibility(View.GONE);
            }

            // A null or empty label hides the tag view instead of showing a blank one.
            if (vo.programLabel != null && !vo.programLabel.equals("")) {
                holder.ptype.setText(vo.programLabel);
                holder.ptype.setVisibility(View.VISIBLE);
            } else {
                holder.ptype.setVisibility(View.GONE);
            }
            holder.ptitle.setText(vo.programTitle);

            // Only the still image is shown: it is loaded with Glide from programPhonePath and the
            // video area is hidden on every bind.
            Glide.with(context).load(vo.programPhonePath).into(holder.imageView);
            holder.videolayout.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);

            // Channel and highlight text each get a fixed label in front.
            holder.pchannel.setText("播出频道：" + vo.broadcastChannel);
            holder.pviewpoint.setText("节目亮点：" + vo.programSparkle);

            // The listener reads finalHolder.position at tap time, not the captured position, so a
            // reused holder reports the row it is bound to at that moment.
            final MyViewHolder finalHolder = holder;
            holder.myListener = new MyListener() {
                @Override
                public void onHandle(int position) {
                    if (listener != null) {
                        listener.onHandle(finalHolder.position, position);
                    }
                }
            };
            // A fresh nested adapter is created on every bind so the time list shows this entry's
            // cfgMakeUpdateTimeVoList and forwards taps through this row's listener.
            holder.madapter = new ViewPointTimeAdapter(context, vo.cfgMakeUpdateTimeVoList,
                    holder.myListener);
            holder.ptimelist.setAdapter(holder.madapter);
            // Stored after the listener is built; taps come later, so they see this value.
            holder.position = position;
        }
        return convertView;
    }

    class MyViewHolder {

        TextView totaltitle;
        TextView ptype;
        TextView ptitle;

        RelativeLayout videolayout;

        VideoView videoView;
        ImageView thumbview;
        ImageView imageView;
        TextView pchannel;

        private boolean isPlaying = false;


        TextView pviewpoint;

        TextView ptime;

        MyListView ptimelist;
        RelativeLayout totaltitlelayout;

        ViewPointTimeAdapter madapter;
        MyListener myListener;

        int position;


        public MyViewHolder(View convertView) {


            totaltitle = convertView
                    .findViewById(R.id.totaltitle);

            ptype = convertView
                    .findViewById(R.id.ptype);
            ptitle = convertView
                    .findViewById(R.id.ptitle);

            videoView = convertView.findViewById(R.id.videoView);
            thumbview = convertView.findViewById(R.id.thumbview);
            imageView = convertView.findViewById(R.id.imageView);
            pchannel = convertView
                    .findViewById(R.id.pchannel);

            ptime = convertView
                    .findViewById(R.id.ptime);

            ptimelist = convertView
                    .findViewById(R.id.ptimelist);
            videolayout = convertView
                    .findViewById(R.id.videolayout);


            pviewpoint = convertView
                    .findViewById(R.id.pviewpoint);


            totaltitlelayout = convertView
                    .findViewById(R.id.totaltitlelayout);


        }
    }

}
