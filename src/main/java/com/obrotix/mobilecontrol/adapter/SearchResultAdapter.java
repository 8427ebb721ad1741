/*
 * Binds search results into list rows with a poster, a title, a tags line, an actors line and a
 * description. A recycled row keeps its MyViewHolder in its tag, and each getView call rereads the
 * result at that position for every field it sets. The poster url is looked up in the result's
 * pics under a fixed key. A tap on a row passes the result to myObjectListener.
 */
package com.obrotix.mobilecontrol.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrotix.mobilecontrol.MyApplication;
import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.entity.MyObjectListener;
import com.obrotix.mobilecontrol.request.entity.GHSearchData;
import com.obrotix.mobilecontrol.utils.GlideUtil;
import com.bumptech.glide.Glide;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter {

    Context context;
    LayoutInflater mInflater;
    /**
     * A null list counts as zero rows in getCount; getView reads from it without a null check, so
     * it is reached only when the count is above zero.
     */
    List<GHSearchData.BaseData> resultEntityList;
    MyObjectListener myObjectListener;

    public SearchResultAdapter(Context context, List<GHSearchData.BaseData> resultEntityList, MyObjectListener myObjectListener) {
        this.context = context;
        this.resultEntityList = resultEntityList;
        mInflater = LayoutInflater.from(MyApplication.getInstance(MyApplication.class).getApplicationContext());
        this.myObjectListener = myObjectListener;
    }

    @Override
    public int getCount() {
        return resultEntityList == null ? 0 : resultEntityList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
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
            view = mInflater.inflate(R.layout.item_search_result, null);
            holder = new MyViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (MyViewHolder) view.getTag();
        }


        // The empty branch clears the text explicitly, because a reused row may still show the
        // actors of an earlier result; with actors "A, B" the row reads the label followed by "A,
        // B".
        if (TextUtils.isEmpty(resultEntityList.get(position).actors)){
            holder.actor.setText("");
        } else {
            holder.actor.setText("演员：" + resultEntityList.get(position).actors);
        }
        // tags, description and vodname are put into their views as they are stored, without
        // formatting.
        holder.type.setText(resultEntityList.get(position).tags);
        holder.des.setText(resultEntityList.get(position).description);
        // The poster is the pics entry under the key "101"; no other key is tried.
        String posterUrl = resultEntityList.get(position).pics.get("101");
        holder.title.setText(resultEntityList.get(position).vodname);
        // A new listener replaces the old one on each bind, and it reads the result from the list
        // when the tap happens.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myObjectListener != null) {
                    myObjectListener.onHandle(resultEntityList.get(position));
                }
            }
        });
        // Glide.with(context) binds the request to the context passed in; the options come from
        // GlideUtil.getRoundRe(12).
        Glide.with(context).load(posterUrl).apply(GlideUtil.getRoundRe(12)).into(holder.imageView);
        return view;
    }

}
