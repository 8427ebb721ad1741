/*
 * Shows a week's programme schedule in a pull-to-refresh list, with a header that holds the
 * period, and lets a logged-in user reserve or cancel each broadcast slot. The first time the
 * fragment becomes visible it triggers the refresh layout, whose listener calls getNetData. The
 * response refills datas, builds the adapter once and ends the refresh. Taps reach onHandle as a
 * programme index and a slot index into datas. After a successful request, the tapped slot's
 * isReservation is switched between 1 and 2 locally.
 */
package com.obrotix.mobilecontrol.fragment;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.rallevex.netrequest.BaseResult;
import cn.rallevex.netrequest.HttpRequestCallBack;

import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.activity.HomePageActivity;
import com.obrotix.mobilecontrol.activity.LoginActivity;
import com.obrotix.mobilecontrol.adapter.ViewPointAdapter;
import com.obrotix.mobilecontrol.biz.UserInfoManager;
import com.obrotix.mobilecontrol.entity.CfgMakeUpdateProgramVO;
import com.obrotix.mobilecontrol.entity.CfgMakeUpdateTimeVo;
import com.obrotix.mobilecontrol.entity.MyFatherSonListener;
import com.obrotix.mobilecontrol.entity.ViewPointResult;
import com.obrotix.mobilecontrol.entity.YkqReverseRecordEntity;
import com.obrotix.mobilecontrol.request.ApiProvider;
import com.obrotix.mobilecontrol.retrofit.PlatformNetRequest;
import com.obrotix.mobilecontrol.retrofit.WebApiFactory;
import com.obrotix.mobilecontrol.utils.ProgressDialogUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tools.baseframework.BaseFragment;
import com.tools.baseframework.interfaces.BindView;
import com.tools.baseframework.interfaces.Layout;

import java.util.ArrayList;

@Layout(R.layout.fragment_week_viewpoint)
public class WeekViewPointFragment extends BaseFragment<HomePageActivity> {
    @BindView(R.id.controllist)
    private RefreshLayout refreshLayout;
    @BindView(R.id.viewpointlistView)
    ListView viewpointlistView;
    /**
     * Chooses between finishRefresh and finishLoadMore; only the refresh listener sets it, and
     * load-more is disabled, so it is true whenever getNetData runs.
     */
    boolean refreshFlag = false;
    /**
     * Set on the first visible hint so the automatic refresh is started only once per fragment
     * instance.
     */
    boolean isInitFlag = false;
    Handler handler = new Handler(Looper.getMainLooper());
    ViewPointAdapter madapter;

    @Override
    public void initViews() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (!isInitFlag) {
                isInitFlag = true;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // autoRefresh fires the OnRefreshListener set in initDatas, which loads
                        // the data, so initDatas must have run before this post executes.
                        refreshLayout.autoRefresh();
                    }
                }, 200);
            }
        }
    }

    /**
     * Fetches the schedule, writes the period into the header and replaces the list rows; success
     * and failure both end the refresh so the header does not keep spinning.
     */
    private void getNetData() {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getViewPointList(), ViewPointResult.class,
                new HttpRequestCallBack<ViewPointResult>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(ViewPointResult result) {
                        // Rows and title change only when the result carries data; otherwise the
                        // previous rows stay on screen.
                        if (result != null && result.data != null) {
                            title.setText(result.data.makeStartTime + "——" + result.data.makeEndTime);
                            datas.clear();
                            datas.addAll(result.data.cfgMakeUpdateProgramVO);
                        }
                        // The adapter is created once over datas and reused, so a later refresh
                        // only changes the list contents it already holds.
                        if (madapter == null) {
                            madapter = new ViewPointAdapter(me, datas, new MyFatherSonListener() {
                                @Override
                                public void onHandle(int position, int itemposition) {
                                    // position selects the programme and itemposition selects one
                                    // of its broadcast slots; a user who is not logged in is sent
                                    // to login before any request.
                                    CfgMakeUpdateProgramVO item = datas.get(position);
                                    CfgMakeUpdateTimeVo sub = item.cfgMakeUpdateTimeVoList.get(itemposition);
                                    Log.e("aaa", sub.broadcastTime);
                                    if (!UserInfoManager.INSTANCE.isLogin()) {
                                        jump(LoginActivity.class);
                                        return;
                                    }
                                    if (sub.isReservation == 1) {//未预约
                                        YkqReverseRecordEntity entity = new YkqReverseRecordEntity();
                                        entity.reservationTitle = item.programTitle;
                                        entity.channelId = sub.channelId;
                                        entity.reservationContent = item.programSparkle;
                                        entity.programType = 1;
                                        entity.reservationPhonePath = item.programPhonePath;
                                        // Set to 1 for GEHUA and 2 for any other provider.
                                        entity.televisiontFirm = ApiProvider.INSTANCE.getCurrentProvider().equals(ApiProvider.Provider.GEHUA) ? 1 : 2;
                                        entity.liveStartTime = sub.liveStartTime;
                                        entity.liveEndTime = sub.liveEndTime;
                                        entity.makeTimeId = sub.makeTimeId;
                                        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.appAddYkqReservationRecord(entity), BaseResult.class,
                                                new HttpRequestCallBack<BaseResult>() {
                                                    @Override
                                                    public void onStart() {
                                                        ProgressDialogUtils.showProgressDialog(me, "预约中...");
                                                    }

                                                    @Override
                                                    public void onSuccess(BaseResult result) {
                                                        ProgressDialogUtils.hideProgressDialog();
                                                        // On code 200 the slot is marked 2 locally so the
                                                        // row updates without reloading the list; as for a
                                                        // cancel, any other code changes nothing.
                                                        if (result.code == 200) {
                                                            toast("预约成功");
                                                            datas.get(position).cfgMakeUpdateTimeVoList.get(itemposition).isReservation = 2;
                                                            madapter.notifyDataSetChanged();
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(Throwable t, int errno, String strMsg) {
                                                        ProgressDialogUtils.hideProgressDialog();
                                                    }
                                                });

                                    } else {//已预约
                                        // Any isReservation value other than 1 takes this cancel
                                        // branch, which identifies the slot by channelId and
                                        // makeTimeId.
                                        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest
                                                        .cancelProgramReservationRecordByUserId(sub.channelId, sub.makeTimeId, ""),
                                                BaseResult.class, new HttpRequestCallBack<BaseResult>() {
                                                    @Override
                                                    public void onStart() {
                                                        ProgressDialogUtils.showProgressDialog(me, "取消预约中...");
                                                    }

                                                    @Override
                                                    public void onSuccess(BaseResult result) {
                                                        // On code 200 the slot returns to 1 so the row
                                                        // offers reservation again; the progress dialog is
                                                        // hidden on every outcome, failure included.
                                                        if (result.code == 200) {
                                                            toast("取消预约成功");
                                                            datas.get(position).cfgMakeUpdateTimeVoList.get(itemposition).isReservation = 1;
                                                            madapter.notifyDataSetChanged();
                                                        }
                                                        ProgressDialogUtils.hideProgressDialog();
                                                    }

                                                    @Override
                                                    public void onFailure(Throwable t, int errno, String strMsg) {
                                                        ProgressDialogUtils.hideProgressDialog();
                                                    }
                                                });
                                    }
                                }
                            });
                        }
                        madapter.setLastName("");
                        // Setting the adapter on each response attaches it after the first load
                        // and redraws the rows on each later one.
                        viewpointlistView.setAdapter(madapter);
                        if (refreshFlag)
                            refreshLayout.finishRefresh();
                        else
                            refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onFailure(Throwable t, int errno, String strMsg) {
                        // Shows the request's error message and ends the refresh, leaving the
                        // earlier rows as they were.
                        toast(strMsg);
                        if (refreshFlag)
                            refreshLayout.finishRefresh();
                        else
                            refreshLayout.finishLoadMore();
                    }
                });
    }

    /**
     * Programmes backing the list, shared with the adapter and indexed by the positions passed to
     * onHandle.
     */
    private ArrayList<CfgMakeUpdateProgramVO> datas = new ArrayList<CfgMakeUpdateProgramVO>();

    /**
     * Header text view created in initDatas; getNetData writes the period into it, so initDatas
     * must have run first.
     */
    TextView title;

    @Override
    public void initDatas() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(me));
        refreshLayout.setRefreshFooter(new ClassicsFooter(me));
        // Only pull-down refresh is enabled, and its listener is the only caller of getNetData.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshFlag = true;
                getNetData();
            }
        });
        // The header is inflated without a parent and added to the list before any adapter is set.
        View view = getLayoutInflater().inflate(R.layout.layout_weekpoint_header, null);
        title = view.findViewById(R.id.title);
        viewpointlistView.addHeaderView(view);
    }

    @Override
    public void setEvents() {

    }

}
