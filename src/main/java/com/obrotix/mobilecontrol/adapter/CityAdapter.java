/*
 * Binds a RecyclerView list of BrandEntity names with an initial-character header and reports the
 * tapped name to the listener. onBindViewHolder shows a row's header when it is row 0 or when
 * getPositionForSection, scanning from the top, finds this very row as the first whose word starts
 * with the character that getSectionForPosition reports. Headers therefore appear once per group
 * only when the list is ordered by word.
 */
package com.obrotix.mobilecontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrotix.mobilecontrol.MyApplication;
import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.entity.BrandEntity;
import com.obrotix.mobilecontrol.entity.MyObjectListener;

import java.util.List;

public class CityAdapter extends RecyclerView.Adapter {
    Context context;
    List<BrandEntity> brandList;

    LayoutInflater mInflater;

    private MyObjectListener myListener = null;

    public CityAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(MyApplication.getInstance(MyApplication.class).getApplicationContext());
    }

    public CityAdapter(Context context, List<BrandEntity> brandList) {
        this.context = context;
        this.brandList = brandList;
        mInflater = LayoutInflater.from(MyApplication.getInstance(MyApplication.class).getApplicationContext());
    }

    /**
     * Swaps the list without notifying, so the caller must refresh the RecyclerView; a null list
     * gives a count of 0.
     */
    public void setNewData(List<BrandEntity> brandList) {
        this.brandList = brandList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_brand, parent, false);
        return new CityAdapter.MyViewHolder(view);
    }

    public void setClickListener(MyObjectListener myListener) {
        this.myListener = myListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        MyViewHolder holder = (MyViewHolder) viewHolder;

        // The first row always shows its header. Other rows compare their own index with the
        // first index found for their first character.
        if(isHeaderPosition(position)){
            holder.key.setVisibility(View.VISIBLE);
        }else {

            // Example: words A, B, B, C give sections 65, 66, 66, 67; for row 2 the first B is
            // found at 1, so its header is hidden, while row 3 finds itself and shows it.
            if (position == getPositionForSection(getSectionForPosition(position))) {
                holder.key.setVisibility(View.VISIBLE);
            } else {
                holder.key.setVisibility(View.GONE);
            }
        }

        BrandEntity areaInfo = brandList.get(position);
            if (areaInfo != null) {
            holder.key.setText(areaInfo.word);
            holder.name.setText(areaInfo.name);
            holder.itemContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myListener != null) {
                        // The name is looked up again through the bound position when tapped,
                        // rather than through areaInfo.
                        myListener.onHandle(brandList.get(position).name);
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return brandList == null ? 0 : brandList.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Returns the first character of the row's word as its char code, e.g. 66 for B; an empty word
     * throws.
     */
    public int getSectionForPosition(int position) {
        return brandList.get(position).word.charAt(0);
    }


    /**
     * sectionIndex根据特定的section很快找到要滚动到的目标位置
     *
     * @param sectionIndex 传入需要的section，如A或W,Z等
     * @return 第一个以该section开头的item的索引的位置
     */
    public int getPositionForSection(int sectionIndex) {
        // Linear scan over the uppercase first character of each word; it returns -1 when nothing
        // matches, which never equals a row index, so the header stays hidden.
        for (int i = 0; i < brandList.size(); i++) {
            String sortStr = brandList.get(i).word.toUpperCase();
            int firstChar = sortStr.charAt(0); // 获取拼音首字母的第一个字母
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    private boolean isHeaderPosition(int position) {
        return position == 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView key;
        LinearLayout itemContent;

        public MyViewHolder(View convertView) {
            super(convertView);
            name = (TextView) convertView.findViewById(R.id.name);
            key = (TextView) convertView.findViewById(R.id.tv_key);
            itemContent = (LinearLayout) convertView.findViewById(R.id.itemContent);
        }
    }

}
