/*
 * Lets a caller fill a youth Banner from a list, one page layout and a BindView callback. setData
 * builds an adapter that inflates that layout for each page and hands the page's root view to
 * BindView. It also attaches a circle indicator and routes page clicks to the MyObjectListener
 * held in a field. The click handler reads that field only when a page is tapped, so setListener
 * works whether it is called before or after setData.
 */
package com.obrotix.mobilecontrol.widgets.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obrotix.mobilecontrol.entity.MyObjectListener;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

/**
 * Describe: 轮播图。基于com.youth.banner.Banner，每页用同一个item布局，由调用方在BindView里填充。
 * A page click passes its position in the data list (an Integer) to the MyObjectListener.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class CustomBanner extends Banner {

    // Null means page clicks are ignored.
    private MyObjectListener listener;

    public CustomBanner(Context context) {
        super(context);
    }

    public CustomBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces the pages with one inflated layoutId per list entry, each filled by bindView.
     */
    public <T> void setData(List<T> list, final int layoutId, final BindView<T> bindView) {
        // Each call installs a new adapter, indicator and click listener, replacing whatever an
        // earlier setData call set.
        setAdapter(new BannerAdapter<T, PageHolder>(list) {
            @Override
            public PageHolder onCreateHolder(ViewGroup parent, int viewType) {
                // attachToRoot is false because the pager adds each page itself.
                View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
                // ViewPager2 pages must fill the pager, whatever the item layout's root says.
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return new PageHolder(view);
            }

            @Override
            public void onBindView(PageHolder holder, T data, int position, int size) {
                // bindView receives the inflated root, so it must look up its own child views;
                // position comes straight from the adapter.
                bindView.bind(data, holder.itemView, position);
            }
        });
        setIndicator(new CircleIndicator(getContext()));
        setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // Checked at click time, so clearing the listener with null stops click reports
                // without calling setData again.
                if (listener != null) {
                    listener.onHandle(position);
                }
            }
        });
    }

    public void setListener(MyObjectListener listener) {
        this.listener = listener;
    }

    public interface BindView<T> {
        void bind(T data, View view, int position);
    }

    // Holds only itemView; BindView does all view lookups on every bind.
    static class PageHolder extends RecyclerView.ViewHolder {
        PageHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
