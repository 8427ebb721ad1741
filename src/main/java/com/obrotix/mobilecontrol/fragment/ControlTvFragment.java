/*
 * A TV remote-control screen. Each of its thirteen buttons looks up a matching key in two tables
 * held statically by ControlActivity: an IR pattern from irCommandDB and a HID key code from
 * hidCommandTV. buttonClickNew then sends one of them. IR is used when Common.controlBox.tvType is
 * 1 or no Bluetooth HID device is connected; otherwise a HID key down/up pair is sent. setHDMI and
 * setHDMISelf are public input-switch actions that make the same IR-or-HID choice, and setHDMISelf
 * takes its IR pattern from a brand-specific library in CodeCommandDB.
 */
package com.obrotix.mobilecontrol.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.rallevex.netrequest.BaseResult;
import cn.rallevex.netrequest.HttpRequestCallBack;

import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.activity.ControlActivity;
import com.obrotix.mobilecontrol.bluetoothremote.BluetoothHidService;
import com.obrotix.mobilecontrol.bluetoothremote.Common;
import com.obrotix.mobilecontrol.bluetoothremote.HIDHelper;
import com.obrotix.mobilecontrol.command.ControlNetCommand;
import com.obrotix.mobilecontrol.request.ApiProvider;
import com.obrotix.mobilecontrol.request.GHBaseResult;
import com.obrotix.mobilecontrol.retrofit.GHPlatformNetRequest;
import com.obrotix.mobilecontrol.retrofit.PlatformNetRequest;
import com.obrotix.mobilecontrol.retrofit.WebApiFactory;
import com.obrotix.mobilecontrol.utils.CodeCommandDB;
import com.obrotix.mobilecontrol.utils.ConsumerIRUtils;
import com.obrotix.mobilecontrol.utils.ProgressDialogUtils;
import com.obrotix.mobilecontrol.utils.VibratorManager;
import com.tools.baseframework.BaseFragment;
import com.tools.baseframework.interfaces.BindView;
import com.tools.baseframework.interfaces.Layout;

@Layout(R.layout.fragment_control_tv)
public class ControlTvFragment extends BaseFragment<ControlActivity> implements View.OnClickListener {
	@BindView(R.id.turnonbtn_tv) private ImageButton turnonbtn;
	@BindView(R.id.rightbtn) private TextView rightbtn;
	@BindView(R.id.leftbtn) private TextView leftbtn;
	@BindView(R.id.confirmbtn) private TextView confirmbtn;
	@BindView(R.id.audioupbtn_tv) private ImageButton audioupbtn;
	@BindView(R.id.audiodownbtn_tv) private ImageButton audiodownbtn;
	@BindView(R.id.upbtn) private TextView upbtn;
	@BindView(R.id.downbtn) private TextView downbtn;
	@BindView(R.id.backbtn_tv) private ImageButton backbtn;
	@BindView(R.id.homebtn_tv) private ImageButton homebtn;
	@BindView(R.id.menubtn_tv) private ImageButton menubtn;
	@BindView(R.id.singlefrom_tv) private ImageButton singlefrom;
	@BindView(R.id.novoice_tv) private ImageButton novoice_tv;
	
@Override
	public void initViews() {
	}
 
	@Override
	public void setEvents() {
		// Every button shares onClick, which tells them apart by view id. A new button needs a
		// line here and a case there.
		turnonbtn.setOnClickListener(this);
		upbtn.setOnClickListener(this);
		downbtn.setOnClickListener(this);
		leftbtn.setOnClickListener(this);
		rightbtn.setOnClickListener(this);
		audioupbtn.setOnClickListener(this);
		audiodownbtn.setOnClickListener(this);
		backbtn.setOnClickListener(this);
		confirmbtn.setOnClickListener(this);
		menubtn.setOnClickListener(this);
		homebtn.setOnClickListener(this);
		singlefrom.setOnClickListener(this);
		novoice_tv.setOnClickListener(this);
	}
	
	/**
	 * On ACTION_DOWN it sends a HID key press and vibrates only if sendKeyDown reports success. On
	 * ACTION_UP it sends the release. Returning false leaves the event unconsumed, so the view's
	 * normal click handling still runs.
	 */
	private void addRemoteKeyListeners(View view, final int keyCode) {
		view.setOnTouchListener((v, event) -> {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				//按下
				if (HIDHelper.sendKeyDown(0, keyCode)) {
					VibratorManager.vibrate();
				}
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				//抬起
				HIDHelper.sendKeyUp();
			}
			return false;
		});
	}
	

	@Override public void onClick(View v) {
		// Returns silently when the IR or the HID table is not loaded; every button reads both.
		if (ControlActivity.irCommandDB == null || ControlActivity.hidCommandTV == null) {
			return;
		}
		
		// An id not in the switch leaves these as null and 0. buttonClickNew then sends no IR
		// pattern, but on the HID path it still sends key 0.
		int[] commandKeys = null;
		int HIDKey = 0;
		switch (v.getId()){
		case R.id.turnonbtn_tv://开关机
			commandKeys = ControlActivity.irCommandDB.getPowerCommand();
			HIDKey = ControlActivity.hidCommandTV.getPowerCommand();
			ControlNetCommand.getPowerCommand();
			break;
		case R.id.audioupbtn_tv://音量+
			commandKeys = ControlActivity.irCommandDB.getVoiceUpCommand();
			HIDKey = ControlActivity.hidCommandTV.getVoiceUpCommand();
			ControlNetCommand.getVoiceUpCommand();
			break;
		case R.id.audiodownbtn_tv://音量-
			commandKeys = ControlActivity.irCommandDB.getVoiceDownCommand();
			HIDKey = ControlActivity.hidCommandTV.getVoiceDownCommand();
			ControlNetCommand.getVoiceDownCommand();
			break;
		case R.id.homebtn_tv://主页
			commandKeys = ControlActivity.irCommandDB.getHomeCommand();
			HIDKey = ControlActivity.hidCommandTV.getHomeCommand();
			ControlNetCommand.getHomeCommand();
			break;
		case R.id.backbtn_tv://返回
			commandKeys = ControlActivity.irCommandDB.getBackCommand();
			HIDKey = ControlActivity.hidCommandTV.getBackCommand();
			ControlNetCommand.getBackCommand();
			break;
		case R.id.novoice_tv://静音
			commandKeys = ControlActivity.irCommandDB.getNoVoiceCommand();
			HIDKey = ControlActivity.hidCommandTV.getNoVoiceCommand();
			ControlNetCommand.getNoVoiceCommand();
			break;
		case R.id.upbtn://上
			commandKeys = ControlActivity.irCommandDB.getUpCommand();
			HIDKey = ControlActivity.hidCommandTV.getUpCommand();
			ControlNetCommand.getUpCommand();
			break;
		case R.id.downbtn://下
			commandKeys = ControlActivity.irCommandDB.getDownCommand();
			HIDKey = ControlActivity.hidCommandTV.getDownCommand();
			ControlNetCommand.getDownCommand();
			break;
		case R.id.leftbtn://左
			commandKeys = ControlActivity.irCommandDB.getLeftCommand();
			HIDKey = ControlActivity.hidCommandTV.getLeftCommand();
			ControlNetCommand.getLeftCommand();
			break;
		case R.id.rightbtn://右
			commandKeys = ControlActivity.irCommandDB.getRightCommand();
			HIDKey = ControlActivity.hidCommandTV.getRightCommand();
			ControlNetCommand.getRightCommand();
			break;
		case R.id.confirmbtn://ok
			commandKeys = ControlActivity.irCommandDB.getOKCommand();
			HIDKey = ControlActivity.hidCommandTV.getOKCommand();
			ControlNetCommand.getOKCommand();
			break;
		case R.id.singlefrom_tv://选择信号源
			commandKeys = ControlActivity.irCommandDB.getSignalCommand();
			HIDKey = ControlActivity.hidCommandTV.getSignalCommand();
			ControlNetCommand.getSignalCommand();
			break;
		case R.id.menubtn_tv://菜单
			commandKeys = ControlActivity.irCommandDB.getMenuCommand();
			HIDKey = ControlActivity.hidCommandTV.getMenuCommand();
			ControlNetCommand.getMenuCommand();
			break;
			
		default: break;
		}
		
		// Sends through IR or HID, then vibrates whether or not anything was sent.
		buttonClickNew(commandKeys, HIDKey);
		
		VibratorManager.vibrate();
	}
	

	/**
	 * 网络按键事件
	 * 
	 * @param command
	 */
	private void buttonClickNet(final int command, final int[] commandKeys, final int HIDKey) {
		// Tries the network first. The progress dialog shown in onStart is hidden in both
		// outcomes, and a non-200 reply or a failure falls back to local IR/HID with the same
		// keys. Providers other than JILIN and GEHUA send nothing.
		switch (ApiProvider.INSTANCE.getDefaultProvider()) {
		case JILIN:
			// 请求吉林网络接口
			WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.remoteControlSend(Common.getUserCode(me), String.valueOf(command), Common.controlBox.CA), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
				@Override public void onStart() {
					ProgressDialogUtils.showProgressDialog(me, "请求数据...");
				}
				
				@Override
				public void onSuccess(BaseResult data) {
					ProgressDialogUtils.hideProgressDialog();
					if (data.code != 200) {
						buttonClickNew(commandKeys, HIDKey);
					}
				}
				
				@Override public void onFailure(Throwable t, int errorNo, String strMsg) {
					ProgressDialogUtils.hideProgressDialog();
					buttonClickNew(commandKeys, HIDKey);
				}
			});
			break;
		case GEHUA:
			// 请求歌华网络接口
			WebApiFactory.getWebApiImpl().netRequestGH(GHPlatformNetRequest.INSTANCE.sendControlRemote(Common.getUserCode(me), String.valueOf(command)), GHBaseResult.class, new HttpRequestCallBack<GHBaseResult>() {
				@Override public void onStart() {
					ProgressDialogUtils.showProgressDialog(me, "请求数据...");
				}
				
				@Override
				public void onSuccess(GHBaseResult data) {
					ProgressDialogUtils.hideProgressDialog();
					if (data.code != 200){
						buttonClickNew(commandKeys, HIDKey);
					}
				}
				
				@Override public void onFailure(Throwable t, int errorNo, String strMsg) {
					ProgressDialogUtils.hideProgressDialog();
					buttonClickNew(commandKeys, HIDKey);
				}
			});
			break;
		}
	}
	
	
	
	/**
	 * 红外或者蓝牙按键
	 * 
	 * @param commandKeys
	 * @param HIDKey
	 */
	private void buttonClickNew(int[] commandKeys, int HIDKey) {
		// When the IR path is chosen and the phone has no emitter, the method stops with a toast
		// and does not try HID.
		if (Common.controlBox.tvType == 1 || !BluetoothHidService.isHidDeviceConnected) { //如果tv类型为1，或者hid没有连接，则用红外
			if (!ConsumerIRUtils.mCIR.hasIrEmitter()) {
				toast("设备不支持红外");
				return;
			}
			
			// 发射指令
			if (ConsumerIRUtils.mCIR.hasIrEmitter() && commandKeys != null) {
				ConsumerIRUtils.mCIR.transmit(ControlActivity.irCommandDB.getCarrierFrequency(), commandKeys);
				((ControlActivity) getActivity()).setClickAnimation(1); //动画
			}
		}else {
			// A press followed at once by a release makes one tap. The animation argument is 0 for
			// HID and 1 for IR.
			HIDHelper.sendKeyDown(0, HIDKey);
			HIDHelper.sendKeyUp();
			((ControlActivity) getActivity()).setClickAnimation(0); //动画
		}
	}
	
	
	//切换hdmi按钮点击事件
	public void setHDMI() {
		// Both paths send the home key. Each returns silently if its own command table is not
		// loaded.
		if (Common.controlBox.tvType != 1 && BluetoothHidService.isHidDeviceConnected) {
			//使用hid
			if (ControlActivity.hidCommandTV == null) {
				return;
			}
			HIDHelper.sendKeyDown(0, ControlActivity.hidCommandTV.getHomeCommand());
			HIDHelper.sendKeyUp();
		}else { //使用红外
			//所以目前红外和hid使用的都是左键的home，一键切源功能
			if (!ConsumerIRUtils.mCIR.hasIrEmitter()) {
				toast("设备不支持红外");
				return;
			}
			// The emitter check comes first, so a phone without IR gets the toast even when the
			// table is missing.
			if (ControlActivity.irCommandDB == null) {
				return;
			}
			int[] commandKeys = ControlActivity.irCommandDB.getHomeCommand();
			if (ConsumerIRUtils.mCIR != null && ConsumerIRUtils.mCIR.hasIrEmitter() && commandKeys != null) {
				//发射指令
				ConsumerIRUtils.mCIR.transmit(ControlActivity.irCommandDB.getCarrierFrequency(), commandKeys);
			}
		}
		
	}
	
	//切换hdmi按钮点击事件
	public void setHDMISelf(String brand) {
		//是否需要在切源指令后再补发OK
		boolean END_TAG_FLAG = true;
		//优先使用hid
		if (Common.controlBox.tvType != 1 && BluetoothHidService.isHidDeviceConnected) { 
			//使用hid
			if (ControlActivity.hidCommandTV == null) {
				return;
			}
			// The HID path sends the TV key and ignores brand.
			HIDHelper.sendKeyDown(0, ControlActivity.hidCommandTV.getTVCommand());
			HIDHelper.sendKeyUp();
		}else {//使用红外
			if (!ConsumerIRUtils.mCIR.hasIrEmitter()) {
				toast("设备不支持红外");
				return;
			}
			if (ControlActivity.irCommandDB == null) {
				return;
			}
			int[] commandKeys = null;
			
			//按品牌选用自建红外库中的切源指令
			if (brand.equals("康佳") || brand.equals("三星") || brand.equals("TCL") || brand.equals("创维") || brand.equals("LG") || brand.equals("SONY") || brand.equals("小米")) {
				END_TAG_FLAG = false;
				commandKeys = CodeCommandDB.buildPattern(brand, "HDMI");
			}else if (brand.equals("海信")) {
				END_TAG_FLAG = false;
				commandKeys = CodeCommandDB.buildPattern(brand, "LIVETV");
			}else {
				commandKeys = CodeCommandDB.buildPattern(brand, "INPUT");
			}
			
			// The carrier frequency still comes from irCommandDB, even though the patterns come
			// from CodeCommandDB.
			if (ConsumerIRUtils.mCIR != null) {
				if (ConsumerIRUtils.mCIR.hasIrEmitter() && commandKeys != null) {
					//发射指令
					ConsumerIRUtils.mCIR.transmit(ControlActivity.irCommandDB.getCarrierFrequency(), commandKeys);
				}
				
				if (END_TAG_FLAG) {
					try {
						// Blocks the calling thread for 500 ms between the input key and OK. An
						// interrupt is swallowed, and the OK is still sent.
						Thread.sleep(500);
					}catch (Exception e) {}
					// Builds the same brand's OK pattern; if it is null, the OK step is skipped.
					int[] okKeys = CodeCommandDB.buildPattern(brand, "OK");
					if (ConsumerIRUtils.mCIR.hasIrEmitter() && okKeys != null) {
						//发射指令
						ConsumerIRUtils.mCIR.transmit(ControlActivity.irCommandDB.getCarrierFrequency(), okKeys);
					}
				}
			}
			
		}
		
	}
	
	@Override
	public void initDatas() {
	}
	
}
