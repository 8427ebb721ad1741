/*
 * Runs a hold-to-talk voice search: pressing the microphone image starts recording through
 * AudioClass, whose level callbacks drive the AudioWaveSearch view. Releasing it stops recording
 * and, for presses longer than one second, uploads the recorded WAV file. The recognised text is
 * saved as a search record, and once that save succeeds the screen opens SearchResultActivity with
 * the text as searchKey and finishes. On opening it also fetches hot search terms and shows up to
 * four of them as hints.
 */
package com.obrotix.mobilecontrol.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.rallevex.netrequest.BaseResult;
import cn.rallevex.netrequest.HttpRequestCallBack;
import cn.rallevex.netrequest.RequestEntity;

import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.entity.AudioSearchInfo;
import com.obrotix.mobilecontrol.entity.MyListener;
import com.obrotix.mobilecontrol.recorder.AudioClass;
import com.obrotix.mobilecontrol.request.entity.GHHotSearchEntity;
import com.obrotix.mobilecontrol.retrofit.GHPlatformNetRequest;
import com.obrotix.mobilecontrol.retrofit.PlatformNetRequest;
import com.obrotix.mobilecontrol.retrofit.WebApiFactory;
import com.obrotix.mobilecontrol.utils.ProgressDialogUtils;
import com.obrotix.mobilecontrol.widgets.AudioWaveSearch;
import com.google.gson.Gson;
import com.tools.baseframework.BaseActivity;
import com.tools.baseframework.interfaces.BindView;
import com.tools.baseframework.interfaces.DarkStatusBarTheme;
import com.tools.baseframework.interfaces.Layout;
import com.tools.baseframework.util.JumpParameter;
import com.tools.baseframework.util.OnPermissionResponseListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 *
 * 功能：语音搜索
 */
@DarkStatusBarTheme(true)
@Layout(R.layout.activity_voice_search)
public class VoiceSearActivity extends BaseActivity {
	private AudioClass audioClass = null;
	@BindView(R.id.audiowave)
	private AudioWaveSearch audioWave;
	@BindView(R.id.img_voice)
	private ImageView audiobtn;
	@BindView(R.id.voice_tip)
	private TextView voice_tip;
	public static final int REQ_CODE_RECORD_AUDIO = 303;
	private List<String> mPermissionList = new ArrayList<>();
	private long clickTime;

	@Override
	public void initViews() {
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The hint request goes through netRequestGH with a GHPlatformNetRequest body; a failure
		// leaves voice_tip unchanged.
		WebApiFactory.getWebApiImpl().netRequestGH(GHPlatformNetRequest.INSTANCE.getHotSearchList(), GHHotSearchEntity.class, new HttpRequestCallBack<GHHotSearchEntity>() {
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(GHHotSearchEntity baseResult) {
				if (baseResult != null) {
					List<String> data = baseResult.data;
					StringBuffer sb = new StringBuffer();
					if (data != null && data.size() >= 0) {
						// At most the first four terms are shown, one per line, followed by "...".
						// Example: six terms give four lines then "...", two terms give two lines
						// then "...", and null data gives just "...".
						if (data.size() > 4) {
							for (int i = 0; i < 4; i++) {
								String tip = data.get(i);
								sb.append(tip);
								sb.append("\n");
							}
						} else {
							for (int i = 0; i < data.size(); i++) {
								String tip = data.get(i);
								sb.append(tip);
								sb.append("\n");
							}
						}
					}
					sb.append("...");
					voice_tip.setText(sb.toString());
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {

			}
		});
	}

	@Override
	public void initDatas(JumpParameter parameter) {
		audioClass = new AudioClass(me);
		// Each level value AudioClass reports is passed to the wave view as its decibel level.
		audioClass.setListener(new MyListener() {
			@Override
			public void onHandle(int index) {

				audioWave.setDecibel(index);
			}
		});
		// All three permissions are requested together, though only RECORD_AUDIO is checked before
		// recording.
		mPermissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
		mPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		mPermissionList.add(Manifest.permission.RECORD_AUDIO);
	}

	@Override
	public void setEvents() {
		audiobtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN: {
						// The press time is taken before the permission check, so ACTION_UP can
						// measure how long the finger was down.
						clickTime = SystemClock.elapsedRealtime();
						if (ContextCompat.checkSelfPermission(me, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
							// Without the audio permission this press only asks for permissions;
							// recording needs a later press once they are granted.
							checkMediaPermission();
						} else {
							audioClass.startRecordAudio();
							audioWave.setVisibility(View.VISIBLE);
						}
					}
					break;
					case MotionEvent.ACTION_UP: {

						// Release stops recording and hides the wave; the upload needs more than
						// 1000 ms between press and release, so a 1500 ms hold uploads and an 800
						// ms tap does not.
						audioClass.stopRecordAudio();
						audioWave.setVisibility(View.GONE);
						if ((SystemClock.elapsedRealtime() - clickTime) > 1000) {
							uploadAction();
						}
					}
					break;
				}
				// Returning true consumes the press so this view keeps receiving the matching
				// ACTION_UP.
				return true;
			}
		});
	}

	private void checkMediaPermission() {
		requestPermission(mPermissionList.toArray(new String[mPermissionList.size()]), new OnPermissionResponseListener() {
			@Override
			public void onSuccess(String[] permission) {

			}

			@Override
			public void onFail() {
			}
		});
	}


	public static final int REQ_CODE_WRITE_EXTERNAL_STORAGE = 404;
	long startTime = 0;
	long endTime = 0;

	/**
	 * 上传音频录音文件
	 */
	private void uploadAction() {
		JSONObject json = new JSONObject();
		// The JSON body is empty; the audio travels only as the multipart part named file.
		RequestEntity requestEntity = new RequestEntity("http://api.example:9002/api/voice/searchVoiceCharacters", json);
		// The path comes from audioClass.wavFilePath, so the upload reads whatever the last
		// recording wrote there.
		File file = new File(audioClass.wavFilePath);
		RequestBody fileBody = RequestBody.create(MediaType.parse("audio/wav"), file);
		requestEntity.fileBody = MultipartBody.Part.createFormData("file", file.getName(), fileBody);
		WebApiFactory.getWebApiImpl().uploadRequest(requestEntity, new HttpRequestCallBack<String>() {
			@Override
			public void onStart() {
				// startTime and endTime only feed the log line that reports how long recognition
				// took.
				startTime = System.currentTimeMillis();
				Log.e("upload audio", "开始时间----" + startTime);
				ProgressDialogUtils.showProgressDialog(me, "语音识别中...");
			}

			@Override
			public void onSuccess(String baseResult) {
				ProgressDialogUtils.hideProgressDialog();
				// A reply containing the message that the voice cannot be empty counts as no
				// result: the dialog closes and nothing else happens.
				if (!baseResult.contains("语音不能为空")) {
					endTime = System.currentTimeMillis();
					Log.e("upload audio", "识别结果----" + baseResult);
					Log.e("upload audio", "结束时间----" + endTime + "----相差" + (endTime - startTime));
					if (baseResult != null) {
						// Gson parses the raw reply string into AudioSearchInfo, whose msg serves
						// as the recognised search text.
						AudioSearchInfo audioSearchInfo = new Gson().fromJson(baseResult, AudioSearchInfo.class);
						//记录语音搜索
						WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.addYkqSearchRecord(1, 100L, audioSearchInfo.msg), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
							@Override
							public void onStart() {

							}

							@Override
							public void onSuccess(BaseResult result) {
								// Navigation waits for the search record to save; if that request
								// fails, the screen stays open with no message.
								jump(SearchResultActivity.class, new JumpParameter().put("searchKey", audioSearchInfo.msg));
								finishActivity();
							}

							@Override
							public void onFailure(Throwable t, int errorNo, String strMsg) {

							}
						});
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				ProgressDialogUtils.hideProgressDialog();
				toast(strMsg);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
