/*
 * Lists search keywords as numbered text rows. Each recycled row keeps its MyViewHolder in its
 * tag, and getView sets the numbered text. When an OnClickListener is registered, getView also
 * attaches a row click that passes that row's keyword to it.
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

import java.util.List;

public class SearchAdapter extends BaseAdapter {

    Context context;
    LayoutInflater mInflater;
    List<String> entityList;

    public SearchAdapter(Context context, List<String> entityList) {
        this.context = context;
        this.entityList = entityList;
        mInflater = LayoutInflater.from(MyApplication.getInstance(MyApplication.class).getApplicationContext());
    }

    @Override
    public int getCount() {
        return entityList == null ? 0 : entityList.size();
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
        TextView des;

        public MyViewHolder(View convertView) {
            des = (TextView) convertView.findViewById(R.id.tv_hot);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        MyViewHolder holder = null;
        if (convertView == null) {
            view = mInflater.inflate(R.layout.item_search, null);
            holder = new MyViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (MyViewHolder) view.getTag();
        }

        // Numbering starts at one: position 0 holding "news" shows "1. news".
        holder.des.setText((position + 1) + ". " + entityList.get(position));
        // Only a registered listener takes the row's click; otherwise it stays the list's item
        // click.
        if (onClickListener != null) {
            // The lambda reads the keyword at tap time and is replaced on every bind, so a reused
            // row reports its current keyword.
            view.setOnClickListener(v -> onClickListener.onClick(entityList.get(position)));
        }

        return view;
    }

    /**
     * Read during getView, so a listener set after rows are bound applies only to rows bound
     * afterwards.
     */
    OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onClick(String keyword);
    }
}
