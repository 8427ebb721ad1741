/*
 * Supplies the pages of a banner, one per ControlBoxEntity, each showing the box and TV names,
 * whether a CA is bound and whether the entry is the default. Every tap goes to a single
 * MyFatherSonListener as a pair of values. The first value is 0 for a click and 1 for a long
 * press. The second is the page position, or -1 for the add button.
 */
package com.obrotix.mobilecontrol.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.entity.ControlBoxEntity;
import com.obrotix.mobilecontrol.entity.MyFatherSonListener;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class IndexBannerAdapter extends BannerAdapter<ControlBoxEntity, IndexBannerAdapter.BannerViewHolder> {

    MyFatherSonListener listener;

    public IndexBannerAdapter(List<ControlBoxEntity> list, MyFatherSonListener listener) {
        super(list);
        this.listener = listener;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_index_add_control, parent, false);
        // Both dimensions are forced to MATCH_PARENT so each page fills the banner regardless of
        // the inflated layout's own size.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindView(BannerViewHolder holder, ControlBoxEntity data, int position, int size) {

        // boxName, tvName and CA are compared with equals, so each must be non-null; an empty name
        // shows "--", and a non-empty TV name gets 电视机 appended.
        holder.boxname.setText(data.boxName.equals("") ? "--" : data.boxName);
        holder.tv_title.setText(data.tvName.equals("") ? "--" : data.tvName+"电视机");
        // An empty CA shows the not-connected text and hides the id line; otherwise the id is
        // shown as CA: followed by the value.
        if (data.CA.equals("")) {
            holder.cabind.setText("机顶盒未连接");
            holder.tv_box_id.setVisibility(View.GONE);
        } else {
            holder.cabind.setText("机顶盒已连接");
            holder.tv_box_id.setVisibility(View.VISIBLE);
            holder.tv_box_id.setText("CA:" + data.CA);
        }
        if(data.defaultFlag){
            holder.defaultflag.setVisibility(View.VISIBLE);
        }else{
            holder.defaultflag.setVisibility(View.GONE);
        }
        // The -1 position sets the add action apart from the per-page events below, which pass 0
        // to size minus one.
        holder.img_add_control.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHandle(0, -1);
                }
            }
        });
        holder.bindca.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHandle(0, position);
                }
            }
        });
        holder.totalLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHandle(0, position);
                }
            }
        });
        // Returning true consumes the long press, so the click listener on the same layout does
        // not also fire.
        holder.totalLayout.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onHandle(1, position);
                }

                return true;
            }
        });
    }

    /**
     * Holds the views of one page, looked up once when the page is created.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {

        TextView boxname;
        TextView tv_title;
        TextView cabind;
        ImageView img_add_control;
        LinearLayout bindca;
        TextView tv_box_id;
        ConstraintLayout totalLayout;
        ImageView defaultflag;

        public BannerViewHolder(View view) {
            super(view);
            boxname = (TextView) view.findViewById(R.id.boxname);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            cabind = (TextView) view.findViewById(R.id.cabind);
            img_add_control = (ImageView) view.findViewById(R.id.img_add_control);
            bindca = (LinearLayout) view.findViewById(R.id.bindca);
            tv_box_id = (TextView) view.findViewById(R.id.tv_box_id);
            totalLayout = (ConstraintLayout) view.findViewById(R.id.totalLayout);
            defaultflag = (ImageView) view.findViewById(R.id.defaultflag);

        }
    }
}
