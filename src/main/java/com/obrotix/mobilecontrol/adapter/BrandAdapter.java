/*
 * Backs a RecyclerView brand picker whose row 0 is a fixed header of eight brand buttons and whose
 * other rows show brandList entries shifted by one. Each brand row has a letter key label that is
 * shown only on the first entry of its letter group; getSectionForPosition and
 * getPositionForSection together make that choice. Header buttons and brand rows both report a
 * brand name through the single MyObjectListener set by setClickListener. Header buttons go
 * through the shared clickListener, which maps view ids to fixed names, and rows read the name
 * from brandList when clicked.
 */
package com.obrotix.mobilecontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obrotix.mobilecontrol.MyApplication;
import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.entity.BrandEntity;
import com.obrotix.mobilecontrol.entity.MyObjectListener;

import java.util.List;

public class BrandAdapter extends RecyclerView.Adapter {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    /**
     * Null until setClickListener is called; both click paths check it and drop clicks while it is
     * null.
     */
    private MyObjectListener myListener = null;
    Context context;
    List<BrandEntity> brandList;
    LayoutInflater mInflater;

    public BrandAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(MyApplication.getInstance(MyApplication.class).getApplicationContext());
    }

    public BrandAdapter(Context context, List<BrandEntity> brandList) {
        this.context = context;
        this.brandList = brandList;
        mInflater = LayoutInflater.from(MyApplication.getInstance(MyApplication.class).getApplicationContext());
    }

    /**
     * Only swaps the list reference and notifies nothing, so the caller must trigger a
     * RecyclerView refresh (for example notifyDataSetChanged) for the new rows to appear.
     */
    public void setNewData(List<BrandEntity> brandList) {
        this.brandList = brandList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The header view type gets the header layout and holder, and every other type gets the
        // brand row layout, so the casts in onBindViewHolder match getItemViewType.
        if (viewType == TYPE_HEADER) {
            // headerView keeps only the most recently inflated header view.
            headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_hot_header, parent, false);
            return new MyViewHeaderHolder(headerView);
        }
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_brand, parent, false);
        return new MyViewHolder(layout);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    public void setClickListener(MyObjectListener listener) {
        this.myListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        if (isHeaderPosition(position)) {
            MyViewHeaderHolder headerHolder = (MyViewHeaderHolder) viewHolder;
            headerHolder.kangjia.setOnClickListener(clickListener);
            headerHolder.chuangwei.setOnClickListener(clickListener);
            headerHolder.changhong.setOnClickListener(clickListener);
            headerHolder.haixin.setOnClickListener(clickListener);
            headerHolder.lg.setOnClickListener(clickListener);
            headerHolder.sanxing.setOnClickListener(clickListener);
            headerHolder.haier.setOnClickListener(clickListener);
            headerHolder.suoni.setOnClickListener(clickListener);
        } else {
            MyViewHolder holder = (MyViewHolder) viewHolder;
            // Position 1 is the first brand row, so it always opens a letter group and its key is
            // always shown.
            if (position == 1) {
                holder.key.setVisibility(View.VISIBLE);
            } else {
                // Rows map to brandList index position - 1. Worked example with words A, A, B at
                // positions 1 to 3: position 2 has section 'A', whose first index is 0 rather than
                // 1, so its key is hidden; position 3 has section 'B', first found at index 2, so
                // its key shows.
                int section = getSectionForPosition(position - 1);
                //如果当前位置等于该分类首字母的Position,则认为是第一次出现
                if (position - 1 == getPositionForSection(section)) {
                    holder.key.setVisibility(View.VISIBLE);
                } else {
                    holder.key.setVisibility(View.GONE);
                }
            }
            // Key visibility above is set before this null check, while the key text, name and
            // click handler are refreshed only for non-null entries.
            BrandEntity brandEntity = brandList.get(position - 1);
            if (brandEntity != null) {
                holder.key.setText(brandEntity.word);
                holder.name.setText(brandEntity.name);
                holder.itemContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The name is read again at click time, using the position captured at
                        // bind time rather than brandEntity.
                        if (myListener != null) {
                            myListener.onHandle(brandList.get(position - 1).name);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the header; with a null list only the header row exists, so no brand
        // row is ever bound.
        return brandList != null ? 1 + brandList.size() : 1;
    }

    /**
     * Returns the first character of the word as an int code; an empty word throws
     * StringIndexOutOfBoundsException and a null word throws NullPointerException.
     */
    public int getSectionForPosition(int position) {
        return brandList.get(position).word.charAt(0);
    }

    /**
     * Linear scan for the first entry whose uppercased word starts with the given code. It returns
     * -1 when nothing matches, and since -1 never equals a row index, that row's key is hidden.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < brandList.size(); i++) {
            if (brandList.get(i).word.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    private boolean isHeaderPosition(int position) {
        return position == 0;//第一个是头部
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Holds the eight header brand TextViews, each wired to clickListener in onBindViewHolder.
     */
    class MyViewHeaderHolder extends RecyclerView.ViewHolder {
        TextView kangjia, chuangwei, changhong, haixin, lg, sanxing, haier, suoni;

        public MyViewHeaderHolder(View v) {
            super(v);
            kangjia = (TextView) v.findViewById(R.id.kangjia);
            chuangwei = (TextView) v.findViewById(R.id.chuangwei);
            changhong = (TextView) v.findViewById(R.id.changhong);
            haixin = (TextView) v.findViewById(R.id.haixin);
            lg = (TextView) v.findViewById(R.id.lg);
            sanxing = (TextView) v.findViewById(R.id.sanxing);
            haier = (TextView) v.findViewById(R.id.haier);
            suoni = (TextView) v.findViewById(R.id.suoni);
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name, key;
        LinearLayout itemContent;

        public MyViewHolder(View v) {
            super(v);
            name = (TextView) v.findViewById(R.id.name);
            key = (TextView) v.findViewById(R.id.tv_key);
            itemContent = (LinearLayout) v.findViewById(R.id.itemContent);
        }
    }

    private View headerView;
    /**
     * Shared by all header buttons: picks a fixed brand name from the clicked view's id and passes
     * it to myListener. An id that matches no case leaves brandName empty, and the empty string is
     * still delivered.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String brandName = "";
            switch (v.getId()) {
                case R.id.kangjia:
                    brandName = "康佳";
                    break;
                case R.id.chuangwei:
                    brandName = "创维";
                    break;
                case R.id.changhong:
                    brandName = "长虹";
                    break;
                case R.id.haixin:
                    brandName = "海信";
                    break;
                case R.id.lg:
                    brandName = "LG";
                    break;
                case R.id.sanxing:
                    brandName = "三星";
                    break;
                case R.id.haier:
                    brandName = "海尔";
                    break;
                case R.id.suoni:
                    brandName = "索尼";
                    break;
            }
            if (myListener != null) {
                myListener.onHandle(brandName);
            }
        }
    };
}
