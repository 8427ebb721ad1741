/*
 * Binds channel search results into list rows with a poster, a channel name and a recommendation
 * text. A recycled row keeps its MyViewHolder in its tag, and getView rebinds from the ChannelInfo
 * at that position. A tap on a row passes that ChannelInfo to myObjectListener.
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
import com.obrotix.mobilecontrol.entity.ChannelInfo;
import com.obrotix.mobilecontrol.entity.MyObjectListener;
import com.obrotix.mobilecontrol.utils.GlideUtil;
import com.bumptech.glide.Glide;

import java.util.List;

public class SearchResultAdapter2 extends BaseAdapter {

    Context context;
    LayoutInflater mInflater;
    /**
     * Counted as empty in getCount when null; getView indexes it directly, so it is reached only
     * when the count is above zero.
     */
    List<ChannelInfo> resultEntityList;
    MyObjectListener myObjectListener;

    public SearchResultAdapter2(Context context, List<ChannelInfo> resultEntityList, MyObjectListener myObjectListener) {
        this.context = context;
        this.resultEntityList = resultEntityList;
        mInflater = LayoutInflater.from(MyApplication.getInstance(MyApplication.class).getApplicationContext());
        this.myObjectListener = myObjectListener;
    }

    @Override
    public int getCount() {
        // The count follows the list's size at the moment it is called, so changes to the list
        // show once the list view asks again.
        return resultEntityList == null ? 0 : resultEntityList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    class MyViewHolder {

        public ImageView imageView;
        public TextView type;
        public TextView actor;
        public TextView des;
        public TextView title;


        public MyViewHolder(View convertView) {
            imageView = (ImageView) convertView.findViewById(R.id.imageView);
            type = (TextView) convertView.findViewById(R.id.tv_type);
            actor = (TextView) convertView.findViewById(R.id.tv_actor);
            des = (TextView) convertView.findViewById(R.id.tv_des);
            title = (TextView) convertView.findViewById(R.id.tv_title);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        MyViewHolder holder = null;
        if (convertView == null) {
            view = mInflater.inflate(R.layout.item_search_result2, null);
            holder = new MyViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (MyViewHolder) view.getTag();
        }

        // recommendContent and channelName are placed into their views as stored, without
        // formatting.
        holder.des.setText(resultEntityList.get(position).recommendContent);
        // pics is used directly as the poster url.
        String posterUrl = resultEntityList.get(position).pics;
        holder.title.setText(resultEntityList.get(position).channelName);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myObjectListener != null) {
                    // The ChannelInfo is looked up again at tap time instead of being captured
                    // while binding.
                    myObjectListener.onHandle(resultEntityList.get(position));
                }
            }
        });
        // The load follows the lifecycle of the context passed in, with options from
        // GlideUtil.getRoundRe(12).
        Glide.with(context).load(posterUrl).apply(GlideUtil.getRoundRe(12)).into(holder.imageView);
        return view;
    }

}
