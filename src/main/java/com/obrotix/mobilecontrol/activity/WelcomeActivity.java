/*
 * Lets the user pick a control mode. The infrared and Bluetooth entries write 0 or 1 into the
 * shared Common.controlType before opening ControlActivity. The Bluetooth test entry opens
 * BluetoothControlActivity instead. The radio group records its choice in the local type field.
 */
package com.obrotix.mobilecontrol.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.bluetoothremote.Common;
import com.tools.baseframework.BaseActivity;
import com.tools.baseframework.interfaces.BindView;
import com.tools.baseframework.interfaces.Layout;
import com.tools.baseframework.util.JumpParameter;

@Layout(R.layout.activity_welcome)
public class WelcomeActivity extends BaseActivity {
	/**
	 * 0 for the infrared option and 1 for the Bluetooth option, the same values written to
	 * Common.controlType. It starts at 0 and is changed only by the radio group.
	 */
	int type = 0;

	@BindView(R.id.hwcontrol)
	private LinearLayout hwcontrol;
	@BindView(R.id.btcontrol)
	private LinearLayout btcontrol;
	@BindView(R.id.bttestcontrol)
	private LinearLayout bttestcontrol;
	@BindView(R.id.kjBtn)
	private Button kjBtn;//控件
	@BindView(R.id.ghBtn)
	private Button ghBtn;//更换背景

	@BindView(R.id.radiogroup)
	private RadioGroup radiogroup;

	@Override
	public void initViews() {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void setEvents() {
		btcontrol.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The mode is set before jump, so the value is already in place when
				// ControlActivity opens. The hwcontrol entry below writes 0 in the same way.
				Common.controlType = 1;
				jump(ControlActivity.class);
			}
		});
		hwcontrol.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.controlType = 0;
				jump(ControlActivity.class);
			}
		});
		bttestcontrol.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the test screen without writing Common.controlType, so whatever value was
				// last set stays in place.
				jump(BluetoothControlActivity.class);
			}
		});
		radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// A checked id that matches neither option leaves type unchanged.
				if(checkedId == R.id.infraredtype){
					type = 0;
				}
				else if(checkedId == R.id.bluetoothtype){
					type = 1;
				}
			}
		});
		ghBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
			
		});
		kjBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
			
		});
	}

	@Override
	public void initDatas(JumpParameter parameter) {

	}
}
