/*
 * Fills one category tab with a banner above a list of floors, and ApiProvider's current provider
 * decides which backend is used. JILIN makes one getAllList call: the first returned entry's
 * contents become the banner, and the remaining entries become floors. GEHUA makes separate banner
 * and floor requests keyed by ghCategoryId. Loading starts 200 ms after the tab becomes visible,
 * through a main-looper Handler. setBannerContent turns the banner items into maps for
 * CustomBanner and opens ProgramDetailActivity on a tap.
 */
package com.obrotix.mobilecontrol.fragment;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rallevex.netrequest.HttpRequestCallBack;

import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.activity.ProgramDetailActivity;
import com.obrotix.mobilecontrol.activity.index.MainActivity;
import com.obrotix.mobilecontrol.adapter.FloorAdapter;
import com.obrotix.mobilecontrol.entity.CategoryContentInfo;
import com.obrotix.mobilecontrol.entity.CategoryContentItem;
import com.obrotix.mobilecontrol.entity.CategoryContentResult;
import com.obrotix.mobilecontrol.entity.MyObjectListener;
import com.obrotix.mobilecontrol.request.ApiProvider;
import com.obrotix.mobilecontrol.request.RecommendApi;
import com.obrotix.mobilecontrol.utils.GlideUtil;
import com.obrotix.mobilecontrol.widgets.MyListView;
import com.obrotix.mobilecontrol.widgets.banner.CustomBanner;
import com.bumptech.glide.Glide;
import com.tools.baseframework.BaseFragment;
import com.tools.baseframework.interfaces.BindView;
import com.tools.baseframework.interfaces.Layout;
import com.tools.baseframework.util.JumpParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@Layout(R.layout.fragment_tab_all)
public class TabFragment extends BaseFragment<MainActivity> {

    @BindView(R.id.floorListView)
    MyListView floorListView;
    FloorAdapter mAdapter;
    @BindView(R.id.customBanner)
    CustomBanner ghCustomBanner;


    /**
     * Only one of the two ids is set per instance, chosen by the provider at construction;
     * getNetData reads the provider again and uses the matching field.
     */
    private String categoryId = "";   // jilin 分类id
    private String ghCategoryId = "";   //gehua 分类id

    /**
     * Checked in setUserVisibleHint before a load is scheduled.
     */
    boolean isInitFlag = false;
    private List<CategoryContentItem> bannerList = null;
    /**
     * In JILIN mode, values 1 to 4 drop one more floor after the banner entry; in GEHUA mode the
     * value is passed to reqFooterList.
     */
    private int removeTotalIndex = 0;
    private List<CategoryContentInfo> list = null;

    /**
     * For the system, which recreates fragments through a no-argument constructor; the pager then
     * builds its own tabs again.
     */
    public TabFragment() {
        this("", 0);
    }

    /**
     * Stores itemId in the id field of the provider that is current at construction time.
     */
    public TabFragment(String itemId, int removeTotalIndex) {
        if(ApiProvider.INSTANCE.getCurrentProvider().equals(ApiProvider.Provider.JILIN)){
            categoryId = itemId;
        } else {
            this.ghCategoryId = itemId;
        }
        this.removeTotalIndex = removeTotalIndex;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the tab becomes visible and isInitFlag is false, a load is scheduled 200 ms
        // later on the main looper.
        if(isVisibleToUser && !isInitFlag){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getNetData();
                }
            }, 200);
        }
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initDatas() {

    }

    /**
     * Bound to the main looper, so the delayed getNetData, and with it the view updates in the
     * callbacks, runs on the UI thread.
     */
    Handler handler=new Handler(Looper.getMainLooper());

    @Override
    public void setEvents() {


    }

    public void getNetData(){
        Log.i("TabFragment", "getNetData:"+ApiProvider.INSTANCE.getCurrentProvider());
        switch (ApiProvider.INSTANCE.getCurrentProvider()){
            case JILIN:
                RecommendApi.getInstance().getAllList(categoryId, new HttpRequestCallBack<CategoryContentResult>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(CategoryContentResult result) {
                        // Example: data with 4 entries and removeTotalIndex 2. Entry 0's contents
                        // become the banner and entry 0 is removed, then the next entry is removed
                        // too, leaving 2 floors; with removeTotalIndex 0, 3 floors remain. list is
                        // result.data itself, so the removals change the response list, and
                        // bannerList is taken before them.
                        if(result != null && result.data != null && !result.data.isEmpty()){
                            bannerList = result.data.get(0).contents ;
                            setBannerContent();
                            list = result.data;
                            list.remove(0);
                            // The isEmpty guard keeps the second removal from throwing when the
                            // response held only the banner entry.
                            if ((removeTotalIndex == 1 || removeTotalIndex == 2 || removeTotalIndex == 3 || removeTotalIndex == 4)
                                    && !list.isEmpty()) {
                                list.remove(0);
                            }

                            mAdapter = new FloorAdapter(me, list, new MyObjectListener() {
                                @Override
                                public void onHandle(Object object) {
                                    CategoryContentItem contentItem = (CategoryContentItem) object;
                                    // JILIN items open the detail page with contentId and
                                    // mediaType; GEHUA items below pass contentId, kankeId and
                                    // cpCode instead.
                                    jump(ProgramDetailActivity.class, new JumpParameter().put("contentId", contentItem.contentId).put("mediaType", contentItem.mediaType));
                                }
                            });
                            floorListView.setAdapter(mAdapter);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, int errorNo, String strMsg) {

                    }
                });
                break;
            case GEHUA:
                // The banner and floor requests are independent, so each fills its own view
                // whenever it completes, in either order.
                RecommendApi.getInstance().reqBannerList(new HttpRequestCallBack<List<CategoryContentItem>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(List<CategoryContentItem> banners) {
                        bannerList = banners ;
                        setBannerContent();
                    }

                    @Override
                    public void onFailure(Throwable error, int errorNo, String strMsg) {

                    }
                });

                // Asks for the first page of at most 100 items for this category.
                Map<String,String> param = new HashMap<>();
                param.put("categoryId",ghCategoryId);
                param.put("pageNum","1");
                param.put("pageSize","100");
                RecommendApi.getInstance().reqFooterList(ghCategoryId, removeTotalIndex, param, new HttpRequestCallBack<List<CategoryContentInfo>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(List<CategoryContentInfo> categoryContentInfos) {
                        mAdapter = new FloorAdapter(me, categoryContentInfos, new MyObjectListener() {
                            @Override
                            public void onHandle(Object object) {
                                CategoryContentItem contentItem = (CategoryContentItem) object;
                                jump(ProgramDetailActivity.class, new JumpParameter().put("contentId", contentItem.contentId).put("kankeId", contentItem.kankeId).put("cpCode", contentItem.cpCode));
                            }
                        });
                        floorListView.setAdapter(mAdapter);
                    }

                    @Override
                    public void onFailure(Throwable error, int errorNo, String strMsg) {

                    }
                });
                break;
        }

    }

    /**
     * Needs bannerList to be non-null. bannerItems are built in the same order as bannerList, so
     * the position the banner reports on a tap indexes straight back into bannerList, read at tap
     * time.
     */
    private void setBannerContent() {
        List<Map<String,String>> bannerItems = new ArrayList<>();
        for (int i=0;i<bannerList.size();i++) {


            Map<String, String> contentPoster = bannerList.get(i).contentPoster;
            // Uses the value of whichever key the poster map's iterator yields first; an empty
            // poster map leaves imgUrl as "".
            Iterator<String> iterator = contentPoster.keySet().iterator();
            String imgUrl = "";
            while (iterator.hasNext()) {
                imgUrl = contentPoster.get(iterator.next());
                break;
            }
            // A raw Map whose "img" and "title" keys are the ones bind reads below.
            Map map = new HashMap<>();
            map.put("img", imgUrl);
            map.put("title", bannerList.get(i).contentName);
            bannerItems.add(map);

        }
        ghCustomBanner.setData(bannerItems, R.layout.item_banner, new CustomBanner.BindView<Map<String,String>>() {
            @Override
            public void bind(Map<String,String> data, View view, int position) {
                ImageView img =view.findViewById(R.id.imageView);
                TextView title = view.findViewById(R.id.txt_title);
                Glide.with(getContext()).load(data.get("img")).apply(GlideUtil.getRoundRe(12)).into(img);
                title.setText(data.get("title"));

            }
        });
        ghCustomBanner.setListener(new MyObjectListener() {
            @Override
            public void onHandle(Object object) {
                // The banner reports the tapped position as an Integer, which is unboxed and used
                // to look up the item in the current bannerList.
                int position = (int)object;
                CategoryContentItem item = bannerList.get(position);
                jump(ProgramDetailActivity.class, new JumpParameter().put("contentId",item.contentId).put("mediaType",item.mediaType).put("kankeId",item.kankeId));
            }
        });
    }
}
