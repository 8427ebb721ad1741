/*
 * Binds category content items into grid cells, each with a poster image, a name and a
 * description. A recycled cell keeps its MyViewHolder in its tag, and night mode colors are
 * applied to the two text views once, when the holder is built. For each position the name and
 * description are set, and the poster url is taken from the first key of the item's contentPoster
 * map.
 */
package com.obrotix.mobilecontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrotix.mobilecontrol.MyApplication;
import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.entity.CategoryContentItem;
import com.obrotix.mobilecontrol.utils.GlideUtil;
import com.bumptech.glide.Glide;
import com.tools.baseframework.util.NightModeUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProgramAdapter extends BaseAdapter {

    Context context;
    LayoutInflater mInflater;
    /**
     * Left null by the one-argument constructor, in which case getCount reports zero cells.
     */
    List<CategoryContentItem> categoryContentList;

    public ProgramAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(MyApplication.getInstance(MyApplication.class).getApplicationContext());
    }

    public ProgramAdapter(Context context, List<CategoryContentItem> categoryContentList) {
        this.context = context;
        this.categoryContentList = categoryContentList;
        mInflater = LayoutInflater.from(MyApplication.getInstance(MyApplication.class).getApplicationContext());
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

    class MyViewHolder {
        ImageView img;
        TextView name;
        TextView des;

        public MyViewHolder(View convertView) {
            img = (ImageView) convertView.findViewById(R.id.img);
            name = (TextView) convertView.findViewById(R.id.name);
            des = (TextView) convertView.findViewById(R.id.des);
            // The night mode check runs only here, so a reused cell keeps the colors chosen when
            // it was first inflated.
            NightModeUtil.setColorFilter(NightModeUtil.getNightMode() ? "#FFFFFF" : "#000000", name);
            NightModeUtil.setColorFilter(NightModeUtil.getNightMode() ? "#FFFFFF" : "#8391A4", des);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        MyViewHolder holder = null;
        if (convertView == null) {
            view = mInflater.inflate(R.layout.gridview_program_item, null);
            holder = new MyViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (MyViewHolder) view.getTag();
        }


        CategoryContentItem item = categoryContentList.get(position);
        // A null item leaves the cell as it was when it was handed in for reuse, without rebinding
        // it.
        if (item != null) {
            holder.name.setText(item.contentName);
            holder.des.setText(item.contentDescription);


            // Use the poster of the first key, or an empty url when there is none
            Map<String, String> contentPoster = item.contentPoster;
            Set<String> keySet = contentPoster.keySet();
            Iterator<String> iterator = keySet.iterator();
            String value = "";
            // The first key is the map's iteration order: with posters under keys "a" and "b", the
            // url stored under whichever key the iterator yields first is used; an empty map
            // leaves value as "".
            if (iterator.hasNext()) {
                value = contentPoster.get(iterator.next());
            }
            // Glide.with(context) ties the load to the context passed in, while the options come
            // from GlideUtil.getRoundRe(12).
            Glide.with(context).load(value).apply(GlideUtil.getRoundRe(12)).into(holder.img);

        }

        return view;
    }

}
