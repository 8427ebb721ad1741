/*
 * Fills a ListView with control-box entries, one row per ControlBoxEntity. Each row shows the
 * name, TV and box icons chosen by type codes, the CA when present, and a border when the entry is
 * the default. The settings icon reports the row's position to the MyListener. The list is
 * replaced through setControlBoxNewList and read only in getCount and getView.
 */
package com.obrotix.mobilecontrol.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obrotix.mobilecontrol.MyApplication;
import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.entity.ControlBoxEntity;
import com.obrotix.mobilecontrol.entity.MyListener;
import com.tools.baseframework.util.NightModeUtil;

import java.util.List;

public class MobileControlAdapter extends BaseAdapter {
    Context context;
    List<ControlBoxEntity> controlBoxList;

    LayoutInflater mInflater;

    private MyListener myListener = null;

    public MobileControlAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(MyApplication.getInstance(MyApplication.class).getApplicationContext());
    }
    /**
     * Only this constructor sets the list; after the one-argument form, getCount stays 0 until
     * setControlBoxNewList is called.
     */
    public MobileControlAdapter(Context context, List<ControlBoxEntity> controlBoxList) {
        this.context = context;
        this.controlBoxList = controlBoxList;
        mInflater = LayoutInflater.from(MyApplication.getInstance(MyApplication.class).getApplicationContext());
    }

    public void setMyListener(MyListener myListener) {
        this.myListener = myListener;
    }
    /**
     * Replaces the list without notifying; the caller calls notifyDataSetChanged for the ListView
     * to redraw.
     */
    public void setControlBoxNewList(List<ControlBoxEntity> newList) {
        this.controlBoxList = newList;
    }
    @Override
    public int getCount() {
        return controlBoxList == null ? 0 : controlBoxList.size();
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
            convertView = mInflater.inflate(R.layout.listitem_controlbox, null);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        ControlBoxEntity controlBox = controlBoxList.get(position);
        if (controlBox != null) {

                // tvType 1 selects icon_tv_ir and 0 selects icon_tv_irbt; other values leave the
                // background as it is.
                if(controlBox.tvType==1) {
                    holder.iconTVControl.setBackgroundResource(R.mipmap.icon_tv_ir) ;
                }else if(controlBox.tvType==0) {
                    holder.iconTVControl.setBackgroundResource(R.mipmap.icon_tv_irbt) ;
                }

            // type 1 hides the box icon; type 2 shows it and picks icon_box_ir for boxType 1 or
            // icon_box_irbt for boxType 0. Other type values leave visibility unchanged.
            if(controlBox.type==1) {
                holder.iconBoxControl.setVisibility(View.GONE);
            }else if(controlBox.type==2) {
                holder.iconBoxControl.setVisibility(View.VISIBLE);
                if(controlBox.boxType==1){
                holder.iconBoxControl.setBackgroundResource(R.mipmap.icon_box_ir) ;
                }else if(controlBox.boxType==0){
                    holder.iconBoxControl.setBackgroundResource(R.mipmap.icon_box_irbt) ;
                }

            }
            // TextUtils.isEmpty treats both null and an empty string as no CA, so the id line is
            // hidden in either case.
            if(TextUtils.isEmpty(controlBox.CA)){
                holder.tv_box_id.setVisibility(View.GONE);
            }else{
                holder.tv_box_id.setVisibility(View.VISIBLE);
                holder.tv_box_id.setText("CA:"+controlBox.CA);

            }

            holder.controlName.setText(controlBox.controlName);
            // The final position is captured on each bind, so a recycled row's button reports the
            // row it currently shows.
            holder.settingBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myListener != null) {
                        myListener.onHandle(position);
                    }
                }
            });
            // Applies the night-mode color filter to the settings icon and name on every bind.
            NightModeUtil.setColorFilter(holder.settingBtn, holder.controlName);

            // The default entry gets the bordered background and every other row the plain one, so
            // recycled rows do not keep the border.
            if(controlBox.defaultFlag){
                holder.totalbg.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_common_white_corner_18_border));
            }else{
                holder.totalbg.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_common_white_corner_18));
            }
        }

        return convertView;
    }

    /**
     * Holds the row's icons, name, CA line and background container, looked up once per inflated
     * row.
     */
    class MyViewHolder {
        ImageView settingBtn;
        ImageView iconTVControl;
        ImageView iconBoxControl;
        TextView controlName;
        LinearLayout totalbg;
        TextView tv_box_id;

        public MyViewHolder(View convertView) {
            iconBoxControl = (ImageView) convertView.findViewById(R.id.iconBoxControl);
            iconTVControl = (ImageView) convertView.findViewById(R.id.iconTVControl);
            controlName = (TextView) convertView.findViewById(R.id.controlName);
            settingBtn = (ImageView) convertView.findViewById(R.id.settingBtn);
            totalbg =  convertView.findViewById(R.id.totalbg);
            tv_box_id =  convertView.findViewById(R.id.tv_box_id);
        }
    }


}
