/*
 * Lists the broadcast times of one programme, each with a reservation button whose visibility,
 * text and background come from the entry's flags; a button tap is passed to the MyListener as the
 * row position. ViewPointAdapter creates one of these per programme row and sets it on that row's
 * nested list.
 */
package com.obrotix.mobilecontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrotix.mobilecontrol.MyApplication;
import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.entity.CfgMakeUpdateTimeVo;
import com.obrotix.mobilecontrol.entity.MyListener;
import com.tools.baseframework.util.NightModeUtil;

import java.util.ArrayList;

public class ViewPointTimeAdapter extends BaseAdapter {
    LayoutInflater mInflater;
    Context context;

    /**
     * Public so callers can replace the list; getCount and getView read it on each call, and a
     * null list gives zero rows.
     */
    public ArrayList<CfgMakeUpdateTimeVo> datas;

    private MyListener listener = null;

    public ViewPointTimeAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(MyApplication
                .getInstance(MyApplication.class).getApplicationContext());
    }


    public ViewPointTimeAdapter(Context context, ArrayList<CfgMakeUpdateTimeVo> datas,
                                MyListener listener) {
        this.context = context;
        this.datas = datas;
        this.listener = listener;
        mInflater = LayoutInflater.from(MyApplication
                .getInstance(MyApplication.class).getApplicationContext());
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
            convertView = mInflater.inflate(R.layout.listitem_viewpointtime, null);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        CfgMakeUpdateTimeVo vo = datas.get(position);
        if (vo != null) {
            holder.time.setText(vo.broadcastTime);
            // reservationFlag 2 hides the button; any other value shows it, and its look is then
            // set by isReservation.
            if (vo.reservationFlag == 2) {
                holder.btn.setVisibility(View.GONE);
            } else {
                holder.btn.setVisibility(View.VISIBLE);
            }
            // isReservation 1 gives the not-yet-reserved text and background; every other value,
            // including 0, gives the reserved text and background.
            if (vo.isReservation == 1) {
                holder.btn.setText("预约");
                holder.btn.setBackgroundResource(R.mipmap.icon_weekpoint_yuyue);
            } else {
                holder.btn.setText("已预约");
                holder.btn.setBackgroundResource(R.mipmap.icon_weekpoint_yiyuyue);
            }

            // A new click listener is attached on every bind so a recycled button reports the
            // position it currently shows; with no listener the tap does nothing.
            holder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onHandle(position);
                    }
                }
            });
        }
        return convertView;
    }


    class MyViewHolder {

        TextView time;
        TextView btn;


        public MyViewHolder(View convertView) {
            time = convertView
                    .findViewById(R.id.time);
            btn = convertView
                    .findViewById(R.id.btn);
            // White is passed in night mode and black otherwise, picked once when the holder is
            // made, so recycled rows are not updated after a mode change.
            NightModeUtil.setColorFilter(NightModeUtil.getNightMode() ? "#FFFFFF" : "#000000", time);
        }
    }

}
