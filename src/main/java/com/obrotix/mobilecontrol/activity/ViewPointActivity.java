/*
 * Lists the current week's program time slots under a header showing the period's start and end
 * time, loading from PlatformNetRequest.getViewPointList on each pull-to-refresh and once
 * automatically after opening. Each load replaces the contents of the shared datas list, which
 * both the adapter and its tap listener read. Tapping a slot sends a reservation or a cancellation
 * depending on its isReservation value, and on a 200 reply flips that value in place and redraws
 * the list. Users who are not logged in are sent to LoginActivity instead.
 */
package com.obrotix.mobilecontrol.activity;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.rallevex.netrequest.BaseResult;
import cn.rallevex.netrequest.HttpRequestCallBack;

import com.obrotix.mobilecontrol.R;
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
import com.tools.baseframework.BaseActivity;
import com.tools.baseframework.interfaces.BindView;
import com.tools.baseframework.interfaces.Layout;
import com.tools.baseframework.util.JumpParameter;

import java.util.ArrayList;

/**
 * 功能：当周观点列表
 */
@Layout(R.layout.fragment_week_viewpoint)
public class ViewPointActivity extends BaseActivity {
	@BindView(R.id.viewpointlistView)
	ListView viewpointlistView;
	@BindView(R.id.controllist)
	private RefreshLayout refreshLayout;

	/**
	 * Set true by the first refresh and not reset here; it chooses which refresh-layout call ends
	 * the loading animation.
	 */
	boolean refreshFlag = false;
	ViewPointAdapter madapter;
	TextView title;
	boolean isInitFlag = false;
	/**
	 * Bound to the main looper so the delayed autoRefresh runs on the UI thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper());
	private ArrayList<CfgMakeUpdateProgramVO> datas = new ArrayList<>();

	@Override
	public void initViews() {
	}

	@Override
	public void initDatas(JumpParameter parameter) {
		refreshLayout.setRefreshHeader(new ClassicsHeader(me));
		refreshLayout.setRefreshFooter(new ClassicsFooter(me));
		// Load more is off, so onRefresh is the only path into getNetData.
		refreshLayout.setEnableLoadMore(false);
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				refreshFlag = true;
				getNetData();
			}

		});
		// The header carries the title TextView that onSuccess fills with the period; it is added
		// before any adapter is set.
		View inflate = getLayoutInflater().inflate(R.layout.layout_weekpoint_header, null);
		title = (TextView) inflate.findViewById(R.id.title);
		viewpointlistView.addHeaderView(inflate);
		// Delayed by 200 ms; autoRefresh fires onRefresh above, so the first load takes the same
		// path as a manual pull.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshLayout.autoRefresh();
			}
		}, 200);
	}

	@Override
	public void setEvents() {
	}

	private void getNetData() {
		WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getViewPointList(), ViewPointResult.class, new HttpRequestCallBack<ViewPointResult>() {
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(ViewPointResult baseResult) {
				// With a null reply or null data the old rows stay, but the adapter is still set
				// and the refresh still ends.
				if (baseResult != null && baseResult.data != null) {
					title.setText(baseResult.data.makeStartTime + "——" + baseResult.data.makeEndTime);
					datas.clear();
					// clear plus addAll keeps the same list object, so the adapter made on the
					// first load and its listener see the new rows.
					datas.addAll(baseResult.data.cfgMakeUpdateProgramVO);

				}
				if (madapter == null)
					madapter = new ViewPointAdapter(me, datas, new MyFatherSonListener() {
						@Override
						public void onHandle(int fatherindex, int sonindex) {
							CfgMakeUpdateProgramVO cfgMakeUpdateProgramVO = datas.get(fatherindex);
							// fatherindex picks the program and sonindex one of its time slots,
							// both looked up in datas as it is at tap time.
							CfgMakeUpdateTimeVo timevo = cfgMakeUpdateProgramVO.cfgMakeUpdateTimeVoList.get(sonindex);
							Log.e("aaa", timevo.broadcastTime);
							if (!UserInfoManager.INSTANCE.isLogin()) {
								jump(LoginActivity.class);
								return;
							}
							// Value 1 sends a reservation and any other value takes the cancel
							// branch. Example: a slot at 1 is reserved, becomes 2 on a 200 reply,
							// and the next tap cancels it back to 1.
							if (timevo.isReservation == 1) {
								//预约
								YkqReverseRecordEntity ykqReverseRecordEntity = new YkqReverseRecordEntity();
								ykqReverseRecordEntity.reservationTitle = cfgMakeUpdateProgramVO.programTitle;
								ykqReverseRecordEntity.channelId = timevo.channelId;
								ykqReverseRecordEntity.reservationContent = cfgMakeUpdateProgramVO.programSparkle;
								ykqReverseRecordEntity.programType = 1;
								ykqReverseRecordEntity.reservationPhonePath = cfgMakeUpdateProgramVO.programPhonePath;
								// televisiontFirm is 1 when the current ApiProvider is GEHUA and 2
								// for any other provider.
								ykqReverseRecordEntity.televisiontFirm = ApiProvider.INSTANCE.getCurrentProvider().equals(ApiProvider.Provider.GEHUA) ? 1 : 2;
								ykqReverseRecordEntity.liveStartTime = timevo.liveStartTime;
								ykqReverseRecordEntity.liveEndTime = timevo.liveEndTime;
								ykqReverseRecordEntity.makeTimeId = timevo.makeTimeId;

								WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.appAddYkqReservationRecord(ykqReverseRecordEntity), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
									@Override
									public void onStart() {
										ProgressDialogUtils.showProgressDialog(me, "预约中...");
									}

									@Override
									public void onSuccess(BaseResult addYkqResult) {
										// As for a cancel, the list only changes when code is 200.
										if (addYkqResult.code == 200) {
											toast("预约成功");
											datas.get(fatherindex).cfgMakeUpdateTimeVoList.get(sonindex).isReservation = 2;
											madapter.notifyDataSetChanged();
										}
										// The dialog closes whatever the code, so a non-200 reply
										// leaves the row unchanged with no message.
										ProgressDialogUtils.hideProgressDialog();
									}

									@Override
									public void onFailure(Throwable t, int errorNo, String strMsg) {
										ProgressDialogUtils.hideProgressDialog();
									}
								});
							} else {
								// The cancel request names the slot by its channelId and
								// makeTimeId, with an empty third argument.
								WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.cancelProgramReservationRecordByUserId(timevo.channelId, timevo.makeTimeId,""), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
									@Override
									public void onStart() {
										ProgressDialogUtils.showProgressDialog(me, "取消预约中...");
									}

									@Override
									public void onSuccess(BaseResult addYkqResult) {
										if (addYkqResult.code == 200) {
											toast("取消预约成功");
											datas.get(fatherindex).cfgMakeUpdateTimeVoList.get(sonindex).isReservation = 1;
											madapter.notifyDataSetChanged();
										}
										ProgressDialogUtils.hideProgressDialog();
									}

									@Override
									public void onFailure(Throwable t, int errorNo, String strMsg) {
										ProgressDialogUtils.hideProgressDialog();
									}
								});
							}
						}
					});
				madapter.setLastName("");
				viewpointlistView.setAdapter(madapter);

				// Loads only start from onRefresh, which has already set refreshFlag, so this
				// takes the finishRefresh branch.
				if (refreshFlag) {
					refreshLayout.finishRefresh();
				} else {
					refreshLayout.finishLoadMore();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				toast(strMsg);

				if (refreshFlag) {
					refreshLayout.finishRefresh();
				} else {
					refreshLayout.finishLoadMore();
				}
			}
		});
	}
	@Override
	protected boolean isFullScreen() {
		return true;
	}
}
