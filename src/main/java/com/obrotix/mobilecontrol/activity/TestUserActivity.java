/*
 * Offers four tappable text views that each send one fixed request through
 * WebApiFactory.getWebApiImpl().netRequest. Each request is built by a PlatformNetRequest factory
 * method, and the call names the entity class the reply is parsed into. Registration, password
 * login and SMS-code login parse into UserInfoEntity, while the SMS send request parses into
 * VerifyCodeEntity. Successful results go only to the log and no view shows them; initDatas and
 * setEvents add nothing.
 */
package com.obrotix.mobilecontrol.activity;

import android.util.Log;
import android.widget.TextView;

import cn.rallevex.netrequest.HttpRequestCallBack;

import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.request.entity.UserInfoEntity;
import com.obrotix.mobilecontrol.request.entity.VerifyCodeEntity;
import com.obrotix.mobilecontrol.retrofit.PlatformNetRequest;
import com.obrotix.mobilecontrol.retrofit.WebApiFactory;
import com.tools.baseframework.BaseActivity;
import com.tools.baseframework.interfaces.BindView;
import com.tools.baseframework.interfaces.Layout;
import com.tools.baseframework.util.JumpParameter;

@Layout(R.layout.activity_test_user)
public class TestUserActivity extends BaseActivity {

	@BindView(R.id.tvOne)
	private TextView tvOne;
	@BindView(R.id.tvTwo)
	private TextView tvTwo;
	@BindView(R.id.tvThree)
	private TextView tvThree;
	@BindView(R.id.tvFour)
	private TextView tvFour;

	@Override
	public void initViews() {
		tvOne.setOnClickListener(view -> {
			// The request is built from fixed arguments only; the last two arguments here are the
			// same string, and the same phone number appears in every request.
			WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.appUserRegistration("18900000000", "123456", "@A123456", "@A123456"), UserInfoEntity.class, new HttpRequestCallBack<UserInfoEntity>() {
				@Override
				public void onStart() {

				}

				@Override
				public void onSuccess(UserInfoEntity baseResult) {
					// All four callbacks log under one tag, and the first two also share the
					// message prefix, so their results look alike in the log.
					Log.i("LoginActivity","baseResult:"+baseResult.toString());
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {

				}
			});
		});
		tvTwo.setOnClickListener(view -> {
			WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.appLogin("18900000000","@A123456"), UserInfoEntity.class, new HttpRequestCallBack<UserInfoEntity>() {
				@Override
				public void onStart() {

				}

				@Override
				public void onSuccess(UserInfoEntity baseResult) {
					Log.i("LoginActivity","baseResult:"+baseResult.toString());
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {

				}
			});
		});
		tvThree.setOnClickListener(view -> {
			// This request passes the phone number with spaces, unlike the other three.
			WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.loginWithSms("189 0000 0000","123456"), UserInfoEntity.class, new HttpRequestCallBack<UserInfoEntity>() {
				@Override
				public void onStart() {

				}

				@Override
				public void onSuccess(UserInfoEntity baseResult) {
					Log.i("LoginActivity","loginWithSms baseResult:"+baseResult.toString());
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {

				}
			});
		});
		tvFour.setOnClickListener(view -> {
			WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.smsSend("18900000000"), VerifyCodeEntity.class, new HttpRequestCallBack<VerifyCodeEntity>() {
				@Override
				public void onStart() {

				}

				@Override
				public void onSuccess(VerifyCodeEntity baseResult) {
					Log.i("LoginActivity","sms baseResult:"+baseResult.toString());
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					// Only this callback logs a failure, with its error number and message; in the
					// other three a failure passes silently.
					Log.i("LoginActivity","onFailure:"+errorNo+" "+strMsg);
				}
			});
		});

	}


	@Override
	public void initDatas(JumpParameter parameter) {
	}

	@Override
	public void setEvents() {
	}

	
}
