/*
 * Shows one full-screen tutorial image with a title, both passed in through the JumpParameter, and
 * on opening stores true under Common.key_tutorial_controller. When opened with from equal to 1,
 * leaving by the back arrow or the system back key opens MainActivity before this screen finishes.
 */
package com.obrotix.mobilecontrol.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.activity.index.MainActivity;
import com.obrotix.mobilecontrol.bluetoothremote.Common;
import com.obrotix.mobilecontrol.utils.SpUtils;
import com.tools.baseframework.BaseActivity;
import com.tools.baseframework.interfaces.BindView;
import com.tools.baseframework.interfaces.Layout;
import com.tools.baseframework.util.JumpParameter;

/**
 * 功能：教程界面
 */
@Layout(R.layout.activity_tutorial)
public class TutorialActivity extends BaseActivity {

	@BindView(R.id.imageView)
	private ImageView imageView;
	@BindView(R.id.img_back)
	private ImageView img_back;
	@BindView(R.id.tv_title)
	private TextView tv_title;

	int imgRes;
	int from = 0;
	String title;

	@Override
	public void initViews() {
	}

	@Override
	public void initDatas(JumpParameter parameter) {
		// imgRes falls back to 0 when the extra is absent, and setEvents passes it straight to
		// setImageResource, so initDatas must fill these fields before setEvents runs.
		imgRes = parameter.getInt("imgResource", 0);
		title = parameter.getString("title");
		from = parameter.getInt("from");
		SpUtils.writeBooleanConfig(Common.key_tutorial_controller,true);
	}

	@Override
	public void setEvents() {
		imageView.setImageResource(imgRes);
		tv_title.setText(title);
		img_back.setOnClickListener(view -> {
			if(from == 1){
				jump(MainActivity.class);
			}
			finish();
		});
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed runs first, then the same from check as the back arrow, so both
		// exits behave alike.
		super.onBackPressed();
		if(from == 1){
			jump(MainActivity.class);
		}
		finish();
	}

	@Override
	public boolean onBack() {
		return super.onBack();
	}

	@Override
	protected boolean isFullScreen() {
		return true;
	}
}
