/*
 * Supplies list rows for the shared static array Common.boxBrandList, one text row per entry,
 * reading the array afresh on each count and bind so changes show once the list refreshes.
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
import com.obrotix.mobilecontrol.bluetoothremote.Common;

public class StringCommonAdapter extends BaseAdapter {
    LayoutInflater mInflater;
    Context context;

    public StringCommonAdapter(Context context) {
        this.context = context;
        // The inflater comes from the application context, not from the context given to the
        // constructor.
        mInflater = LayoutInflater.from(MyApplication
                .getInstance(MyApplication.class).getApplicationContext());
    }

    @Override
    public int getCount() {
        // A null array counts as zero rows, so the list stays empty until Common.boxBrandList is
        // assigned.
        return Common.boxBrandList == null ? 0 : Common.boxBrandList.length;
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
        // A recycled row already carries its holder in its tag, so views are looked up only when a
        // row is first inflated.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listitem_common_string, null);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        String title = Common.boxBrandList[position];
        // Null entries are shown as empty text so a recycled row never keeps the previous brand
        // name.
        if (title != null) {
            holder.boxName.setText(title);
        } else {
            holder.boxName.setText("");
        }
        return convertView;
    }


    class MyViewHolder {
        TextView boxName;


        public MyViewHolder(View convertView) {
            boxName = convertView
                    .findViewById(R.id.boxName);
        }
    }

}
