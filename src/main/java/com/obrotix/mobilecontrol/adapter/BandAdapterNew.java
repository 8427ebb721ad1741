/*
 * Backs a RecyclerView of brands with a fixed header row at adapter position 0 and brandList
 * entries after it, so a list index is always the adapter position minus one. Tapping a list row
 * makes it the only entry with state 1, records its index and name, and redraws every row. Tapping
 * one of the three header shortcuts instead sets currentName to a fixed brand string and passes it
 * to the MyObjectListener. The section helpers map between the first letter of each entry's word
 * and brandList indexes.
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

import java.util.List;

public class BandAdapterNew extends RecyclerView.Adapter {
    Context context;
    LayoutInflater mInflater;
    List<BrandEntity> brandList;
    /**
     * Position 0 always gets TYPE_HEADER and every other position gets TYPE_ITEM; see
     * isHeaderPosition.
     */
    private static final int TYPE_HEADER = 0;  //说明是带有Header的
    private static final int TYPE_ITEM = 1;  //说明是不带有header和footer的

    private View headerView;

    /**
     * Leaves brandList null, so getItemCount reports only the header until setNewData supplies a
     * list.
     */
    public BandAdapterNew(Context context) {
        this.context = context;
        this.mInflater = LayoutInflater.from(MyApplication.getInstance(MyApplication.class).getApplicationContext());
    }

    public BandAdapterNew(Context context, List<BrandEntity> brandList) {
        this.context = context;
        this.brandList = brandList;
        this.mInflater = LayoutInflater.from(MyApplication.getInstance(MyApplication.class).getApplicationContext());
    }

    /**
     * Swaps the list reference without notifying, so the caller must call a notify method before
     * the rows change on screen.
     */
    public void setNewData(List<BrandEntity> brandList) {
        this.brandList = brandList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      if (viewType == TYPE_HEADER) {
            headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_hot_header_new, parent, false);
            return new MyViewHeaderHolder(headerView);
        } else {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_brand_new, parent, false);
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
     * Index into brandList, not the adapter position, of the last tapped row; it stays -1 until a
     * row is tapped.
     */
    private int currentIndex = -1;
    private String currentName = "";

    public void setCurrentName(String currentName) {
        this.currentName = currentName;
    }

    public String getCurrentName() {
        return currentName;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (isHeaderPosition(position)) {
            MyViewHeaderHolder headViewHolder = (MyViewHeaderHolder) holder;
            headViewHolder.xiaomi.setOnClickListener(clickListener);
            headViewHolder.haixin.setOnClickListener(clickListener);
            headViewHolder.tcl.setOnClickListener(clickListener);
        }else {
            // Data rows are shifted by the header, so adapter position 3 reads brandList.get(2).
            final MyViewHolder viewHolder = (MyViewHolder) holder;

            // 正常的item项
            BrandEntity brandEntity = brandList.get(position-1);
            if (brandEntity != null) {
                viewHolder.name.setText(brandEntity.name);
                viewHolder.img_brand.setImageResource(brandEntity.res);
                // State 1 means selected, which shows the check icon and the highlight color; any
                // other value hides the icon and uses the dark text color, resetting recycled
                // holders either way.
                if (brandEntity.state == 1) {
                    viewHolder.state.setVisibility(View.VISIBLE);
                    viewHolder.name.setTextColor(ContextCompat.getColor(context,R.color.app_audiosearch_color));
                } else {
                    viewHolder.state.setVisibility(View.GONE);
                    viewHolder.name.setTextColor(ContextCompat.getColor(context,R.color.app_txt_color_dark));
                }

                viewHolder.itemContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            // Walks the whole list so that exactly one entry keeps state 1.
                            // Tapping adapter position 2 sets index 1 to state 1, stores
                            // currentIndex 1 and that entry's name, and sets every other state to
                            // 0. notifyDataSetChanged then rebinds all rows to show the change.
                            for (int i = 0; i < brandList.size(); i++) {
                                if (i == (position -1)) {
                                    brandList.get(i).state = 1;
                                    currentIndex = i;
                                    currentName = brandList.get(position - 1).name;
                                } else {
                                    brandList.get(i).state = 0;
                                }
                            }
                            notifyDataSetChanged();
                    }
                });
            }
        }
    }


    @Override
    public int getItemCount() {
        // One extra slot is for the header, which also shows alone when the list is null.
        if (brandList != null) {
            return brandList.size() + 1;
        } else {
            return 1;
        }
    }

    /**
     * Shared by the three header shortcuts: it maps the view id to a fixed brand string, stores it
     * as currentName and forwards it to the listener if one is set. Row states and currentIndex
     * are left unchanged, and an unmatched id yields an empty name.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String name = "";
            switch (v.getId()) {
                case R.id.xiaomi:
                    name = "小米";
                    break;
                case R.id.tcl:
                    name = "TCL";
                    break;
                case R.id.haixin:
                    name = "海信";
                    break;
            }

            currentName = name;
            if(myListener != null)
                myListener.onHandle(name);
        }
    };


    class MyViewHeaderHolder extends RecyclerView.ViewHolder {
        LinearLayout xiaomi, haixin, tcl;

        public MyViewHeaderHolder(View itemView) {
            super(itemView);

            xiaomi = (LinearLayout) itemView.findViewById(R.id.xiaomi);
            haixin = (LinearLayout) itemView.findViewById(R.id.haixin);
            tcl = (LinearLayout) itemView.findViewById(R.id.tcl);
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        LinearLayout itemContent;
        ImageView img_brand, state;

        public MyViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            itemContent = (LinearLayout) itemView.findViewById(R.id.itemContent);
            img_brand = (ImageView) itemView.findViewById(R.id.img_brand);
            state = (ImageView) itemView.findViewById(R.id.state);

        }
    }

    /**
     * Takes a brandList index, not an adapter position, and returns the char code of the entry's
     * raw first character; an empty word throws.
     */
    public int getSectionForPosition(int position) {
        return brandList.get(position).word.charAt(0);
    }

    /**
     * Scans in list order and returns the first brandList index whose upper-cased first character
     * equals section, or -1 if none matches; the matching adapter row is that index plus 1 because
     * of the header.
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
