/*
 * Backs a RecyclerView with a header row offering two operators at position 0 and province rows
 * from brandList after it. Choosing an operator in the header replaces brandList with that
 * operator's single province, clears the province choice if it belongs to the other operator, and
 * redraws. Tapping a province row is refused with a toast until an operator is chosen; after that
 * the tapped row becomes the only entry with state 1 and sets currentProvince. currentYYS decides
 * which header option is highlighted on each bind.
 */
package com.obrotix.mobilecontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obrotix.mobilecontrol.MyApplication;
import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.entity.BrandEntity;
import com.obrotix.mobilecontrol.entity.MyObjectListener;
import com.tools.baseframework.util.toast.Toaster;

import java.util.List;

public class BoxAdapterNew extends RecyclerView.Adapter {
    Context context;
    LayoutInflater mInflater;
    List<BrandEntity> brandList;

    private static final int TYPE_HEADER = 0;  //说明是带有Header的
    private static final int TYPE_ITEM = 1;  //说明是不带有header和footer的
    private View headerView;

    /**
     * Like setCurrentProvince, this only stores the value; the header shows it after the next
     * rebind.
     */
    public void setCurrentYYS(String currentYYS){
        this.currentYYS = currentYYS;
    }

    public void setCurrentProvince(String currentProvince){
        this.currentProvince = currentProvince;
    }

    /**
     * Leaves brandList null; the header still shows, but choosing an operator calls clear on the
     * list, so setNewData must come first.
     */
    public BoxAdapterNew(Context context) {
        this.context = context;
        this.mInflater = LayoutInflater.from(MyApplication.getInstance(MyApplication.class).getApplicationContext());
    }

    public BoxAdapterNew(Context context, List<BrandEntity> brandList) {
        this.context = context;
        this.brandList = brandList;
        this.mInflater = LayoutInflater.from(MyApplication.getInstance(MyApplication.class).getApplicationContext());
    }

    /**
     * Replaces the reference without notifying; the operator click handler later clears and
     * refills this same list object in place, so a caller that still holds it sees those changes.
     */
    public void setNewData(List<BrandEntity> brandList) {
        this.brandList = brandList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_yys_header, parent, false);
            return new MyViewHeaderHolder(headerView);
        } else {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_box_new, parent, false);
            //在这里面加载ViewHolder布局
            return new MyViewHolder(layout);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    private MyObjectListener myListener = null;

    public void setClickListener(MyObjectListener myListener) {
        this.myListener = myListener;
    }

    /**
     * brandList index of the last tapped province, or -1 when none is picked, including right
     * after an operator switch.
     */
    private int currentIndex = -1;
    /**
     * Empty means no operator has been chosen: province taps are rejected and the header hides the
     * first check icon.
     */
    private String currentYYS = "";
    private String currentProvince = "";

    public String getCurrentYYS(){
        return currentYYS;
    }

    public String getCurrentProvince(){
        return currentProvince;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (isHeaderPosition(position)) {
            MyViewHeaderHolder headViewHolder = (MyViewHeaderHolder) holder;
            headViewHolder.guangdian.setOnClickListener(clickListener);
            headViewHolder.liantong.setOnClickListener(clickListener);
            // Any non-empty value other than the string the guangdian option stores highlights the
            // second option, so once an operator is set exactly one of the two header checks is
            // visible.
            if (currentYYS.equals("")){
                headViewHolder.state.setVisibility(View.GONE);
            }else {
                if ("中国广电".equals(currentYYS)){
                    headViewHolder.state.setVisibility(View.VISIBLE);
                    headViewHolder.state2.setVisibility(View.GONE);
                    headViewHolder.name.setTextColor(ContextCompat.getColor(context, R.color.app_audiosearch_color));
                    headViewHolder.name2.setTextColor(ContextCompat.getColor(context,R.color.app_txt_color_dark));
                }else {
                    headViewHolder.state.setVisibility(View.GONE);
                    headViewHolder.state2.setVisibility(View.VISIBLE);
                    headViewHolder.name.setTextColor(ContextCompat.getColor(context, R.color.app_txt_color_dark));
                    headViewHolder.name2.setTextColor(ContextCompat.getColor(context, R.color.app_audiosearch_color));
                }
            }
        } else {
            final MyViewHolder viewHolder = (MyViewHolder) holder;

            // 正常的item项
            BrandEntity brandEntity = brandList.get(position - 1);
            if (brandEntity != null) {
                // Position 1 is the first data row (list index 0) and the only one that shows the
                // section title and divider; other rows hide them, which also resets recycled
                // holders.
                if(position==1){
                    viewHolder.totaltitle.setVisibility(View.VISIBLE);
                    viewHolder.totaltitleline.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.totaltitle.setVisibility(View.GONE);
                    viewHolder.totaltitleline.setVisibility(View.GONE);
                }
                viewHolder.name.setText(brandEntity.name);
                // State 1 marks the chosen province with the check icon and the highlight color.
                if (brandEntity.state == 1) {
                    viewHolder.state.setVisibility(View.VISIBLE);
                    viewHolder.name.setTextColor(ContextCompat.getColor(context, R.color.app_audiosearch_color));
                } else {
                    viewHolder.state.setVisibility(View.GONE);
                    viewHolder.name.setTextColor(ContextCompat.getColor(context, R.color.app_txt_color_dark));
                }

                viewHolder.itemContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads currentYYS at tap time, not bind time, so a later operator choice
                        // unblocks rows already on screen.
                        if (currentYYS.equals("")){
                            Toaster.build(context).show("请先选择运营商！");
                        }else {
                            // Leaves exactly the tapped entry at state 1 and all others at 0.
                            // Tapping position 1 stores currentIndex 0 and that entry's name as
                            // currentProvince, and then every row is rebound.
                            for (int i = 0; i < brandList.size(); i++) {
                                if (i == (position - 1)) {
                                    brandList.get(i).state = 1;
                                    currentIndex = i;
                                    currentProvince = brandList.get(position - 1).name;
                                } else {
                                    brandList.get(i).state = 0;
                                }
                            }
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts the header plus one row per entry, or just the header when the list is null.
        if (brandList != null) {
            return brandList.size() + 1;
        } else {
            return 1;
        }
    }

    /**
     * Handles both operator options. Each case keeps currentProvince only if it isn't the other
     * operator's province, rebuilds brandList as that operator's single entry, and sets currentYYS
     * before redrawing the header and rows together. Any other view id returns without changes.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String name = "";
            switch (v.getId()) {
                case R.id.liantong:
                    // With the guangdian province picked, tapping liantong clears currentProvince,
                    // so getCurrentProvince no longer returns a province missing from the new
                    // one-entry list.
                    if (currentProvince.equals("北京"))
                        currentProvince = "";
                    // New entries start with state 0, so no row shows as picked after switching,
                    // and no row index is current.
                    brandList.clear();
                    currentIndex = -1;
                    brandList.add(new BrandEntity("吉林",0,0));
                    name="中国联通";
                    break;
                case R.id.guangdian:
                    if (currentProvince.equals("吉林"))
                        currentProvince = "";
                    brandList.clear();
                    currentIndex = -1;
                    brandList.add(new BrandEntity("北京",0,0));
                    name="中国广电";
                    break;
                default:
                    return;
            }

            // Stored before the redraw so that the header bind triggered by notifyDataSetChanged
            // highlights the option matching this name.
            currentYYS = name;
            notifyDataSetChanged();
        }
    };


    /**
     * state and name are highlighted when the guangdian choice is current, and state2 and name2
     * for any other chosen operator.
     */
    class MyViewHeaderHolder extends RecyclerView.ViewHolder {
        LinearLayout guangdian, liantong;
        TextView name,name2;
        ImageView state,state2;
        public MyViewHeaderHolder(View itemView) {
            super(itemView);
            guangdian = (LinearLayout) itemView.findViewById(R.id.guangdian);
            liantong = (LinearLayout) itemView.findViewById(R.id.liantong);
            name = (TextView) itemView.findViewById(R.id.name);
            state = (ImageView) itemView.findViewById(R.id.state);
            name2 = (TextView) itemView.findViewById(R.id.name2);
            state2 = (ImageView) itemView.findViewById(R.id.state2);
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder  {
        TextView name,totaltitle;
        LinearLayout itemContent;
        View totaltitleline;
        ImageView  state;

        public MyViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            itemContent = (LinearLayout) itemView.findViewById(R.id.itemContent);
            state = (ImageView) itemView.findViewById(R.id.state);
            totaltitle = (TextView) itemView.findViewById(R.id.totaltitle);
            totaltitleline = itemView.findViewById(R.id.totaltitleline);
        }
    }

    /**
     * Takes a brandList index and returns the raw first char of the entry's word as an int; an
     * empty word throws.
     */
    public int getSectionForPosition(int position) {
        return brandList.get(position).word.charAt(0);
    }

    /**
     * Returns the first brandList index whose upper-cased first character equals section, or -1;
     * the adapter row is that index plus 1.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < brandList.size(); i++) {
            String sortStr = brandList.get(i).word.toUpperCase();
            char firstChar = sortStr.charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    private boolean isHeaderPosition(int position) {
        return position == 0;

    }


    @Override
    public long getItemId(int position) {
        return 0;
    }

}
