/*
 * Remote-control keypad screen that turns each button press into an infrared pattern or a
 * Bluetooth HID key code for the set-top box, plus a hold-to-talk button that records audio and
 * uploads it for speech recognition. Key clicks go through onClick, which looks up the IR pattern
 * and HID code for the pressed view and hands both to buttonClickNew. buttonClickNew uses IR when
 * the box type is 1, no HID device is connected, or mute was pressed, and HID otherwise.
 * Recognised voice results come back through uploadAction to sendAudioCommand, which replays each
 * returned code over the same two channels. Both IR paths share the static WHOLE_CODE array and
 * the lastId, lastId2 and toggle fields, and run the same comparison before transmitting.
 * initDatas must run before the voice button is touched, because it creates the recorder the touch
 * handler uses.
 */
package com.obrotix.mobilecontrol.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.rallevex.netrequest.BaseResult;
import cn.rallevex.netrequest.HttpRequestCallBack;
import cn.rallevex.netrequest.RequestEntity;

import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.activity.ControlActivity;
import com.obrotix.mobilecontrol.bluetoothremote.BluetoothHidService;
import com.obrotix.mobilecontrol.bluetoothremote.HIDHelper;
import com.obrotix.mobilecontrol.command.AudioCommandUtils;
import com.obrotix.mobilecontrol.command.ControlNetCommand;
import com.obrotix.mobilecontrol.entity.AudioCommand;
import com.obrotix.mobilecontrol.entity.MyListener;
import com.obrotix.mobilecontrol.recorder.AudioClass;
import com.obrotix.mobilecontrol.request.ApiProvider;
import com.obrotix.mobilecontrol.request.GHBaseResult;
import com.obrotix.mobilecontrol.retrofit.GHPlatformNetRequest;
import com.obrotix.mobilecontrol.retrofit.PlatformNetRequest;
import com.obrotix.mobilecontrol.retrofit.WebApiFactory;
import com.obrotix.mobilecontrol.utils.ConsumerIRUtils;
import com.obrotix.mobilecontrol.utils.ProgressDialogUtils;
import com.obrotix.mobilecontrol.utils.VibratorManager;
import com.obrotix.mobilecontrol.widgets.AudioWave;
import com.obrotix.mobilecontrol.widgets.BottomDialog;
import com.google.gson.Gson;
import com.tools.baseframework.BaseFragment;
import com.tools.baseframework.interfaces.BindView;
import com.tools.baseframework.interfaces.Layout;
import com.tools.baseframework.util.OnPermissionResponseListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import static com.obrotix.mobilecontrol.activity.ControlActivity.hidCommandBox;
import static com.obrotix.mobilecontrol.activity.ControlActivity.irCommandDB;
import static com.obrotix.mobilecontrol.bluetoothremote.Common.controlBox;
import static com.obrotix.mobilecontrol.bluetoothremote.Common.getUserCode;
import static com.obrotix.mobilecontrol.utils.CodeCommandRC6.WHOLE_CODE;

@Layout(R.layout.fragment_control_box)
public class ControlBoxFragment extends BaseFragment<ControlActivity> implements View.OnClickListener {

    @BindView(R.id.zerobtn)
    private TextView zerobtn;
    @BindView(R.id.backbtn)
    private TextView backbtn;
    @BindView(R.id.audioupbtn)
    private TextView audioupbtn;
    @BindView(R.id.channelupbtn)
    private TextView channelupbtn;
    @BindView(R.id.onebtn)
    private TextView onebtn;
    @BindView(R.id.homebtn)
    private TextView homebtn;
    @BindView(R.id.audiodownbtn)
    private TextView audiodownbtn;
    @BindView(R.id.confirmbtn)
    private TextView confirmbtn;
    @BindView(R.id.channeldownbtn)
    private TextView channeldownbtn;
    @BindView(R.id.leftbtn)
    private TextView leftbtn;
    @BindView(R.id.rightbtn)
    private TextView rightbtn;
    @BindView(R.id.menubtn)
    private TextView menubtn;
    @BindView(R.id.twobtn)
    private TextView twobtn;
    @BindView(R.id.seeTV)
    private ImageButton seeTV;
    @BindView(R.id.upbtn)
    private TextView upbtn;
    @BindView(R.id.downbtn)
    private TextView downbtn;
    @BindView(R.id.threebtn)
    private TextView threebtn;
    @BindView(R.id.fourbtn)
    private TextView fourbtn;
    @BindView(R.id.fivebtn)
    private TextView fivebtn;
    @BindView(R.id.sixbtn)
    private TextView sixbtn;
    @BindView(R.id.sevenbtn)
    private TextView sevenbtn;
    @BindView(R.id.eightbtn)
    private TextView eightbtn;
    @BindView(R.id.ninebtn)
    private TextView ninebtn;
    @BindView(R.id.novoice_v)
    private View novoice_v;
    @BindView(R.id.noVoice)
    private TextView noVoice;
    @BindView(R.id.audiobtn)
    private ImageButton audiobtn;
    @BindView(R.id.turnonbtn)
    private ImageButton turnonBtn;
    /**
     * Shows the live recording level; the listener set in initDatas pushes each decibel value into
     * it, and the touch handler shows it only while recording.
     */
    @BindView(R.id.videoView)
    private AudioWave audioWave;
    /**
     * Made visible when a recording is uploaded and hidden again when the recognition reply or a
     * failure arrives.
     */
    @BindView(R.id.videoViewTip)
    private TextView videoViewTip;
    /**
     * Set from elapsedRealtime on ACTION_DOWN and subtracted on ACTION_UP to measure how long the
     * voice button was held; that clock is monotonic, so wall-clock changes don't affect the
     * measurement.
     */
    private long clickTime;
    int toggle = 1; // tracks the RC6 toggle bit held in WHOLE_CODE[4]

    /**
     * WHOLE_CODE[6] and WHOLE_CODE[7] as they stood at the previous IR send; -1 means nothing has
     * been sent yet, so the first send skips the toggle decision.
     */
    int lastId = -1;
    int lastId2 = -1;

    // sets the mode bits (bit 0 and bit 1) of WHOLE_CODE[4]
    public void SetMode(int mode) {
        // Mode n writes n-1 into the two low bits: 1 gives 00, 2 gives 01, 3 gives 10 and 4 gives
        // 11. For example, WHOLE_CODE[4] = 0b1000 with mode 3 becomes 0b1010. Any other mode
        // leaves the array unchanged, and higher bits, including toggle bit 3, are kept.
        if (mode == 1) {
            WHOLE_CODE[4] &= ~(1<<0);
            WHOLE_CODE[4] &= ~(1<<1);
        }
        else if (mode == 2) {
            WHOLE_CODE[4] &= ~(1<<1);
            WHOLE_CODE[4] |= (1<<0);
        }
        else if (mode == 3) {
            WHOLE_CODE[4] |= (1<<1);
            WHOLE_CODE[4] &= ~(1<<0);
        }
        else if (mode == 4) {
            WHOLE_CODE[4] |= (1<<0);
            WHOLE_CODE[4] |= (1<<1);
        }
    }

    /**
     * XOR flips bit 3 (value 8) in place, so two calls restore the original value; callers change
     * the toggle field in the same step so the field and the bit stay in agreement.
     */
    public void setToggle() {
        WHOLE_CODE[4] ^= (1<<3);
    }

    /**
     * Created in initDatas; the touch handler and uploadAction use it without a null check.
     */
    private AudioClass audioClass = null;

    @Override
    public void initDatas() {

        audioClass = new AudioClass(getContext());
        audioClass.setListener(new MyListener() {
            @Override
            public void onHandle(int decibel) {
                audioWave.setDecibel(decibel);
            }
        });

        // checkMediaPermission requests these three together when a press starts without
        // microphone access.
        mPermissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        mPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mPermissionList.add(Manifest.permission.RECORD_AUDIO);
    }

    @Override
    public void initViews() {
    }

    /**
     * Wall-clock times set in uploadAction's callbacks, used only to log how long recognition
     * took.
     */
    long startTime = 0;
    long endTime = 0;

    @Override
    public void setEvents() {
        turnonBtn.setOnClickListener(this);
        upbtn.setOnClickListener(this);
        downbtn.setOnClickListener(this);
        leftbtn.setOnClickListener(this);
        rightbtn.setOnClickListener(this);
        audioupbtn.setOnClickListener(this);
        audiodownbtn.setOnClickListener(this);
        backbtn.setOnClickListener(this);
        onebtn.setOnClickListener(this);
        confirmbtn.setOnClickListener(this);
        menubtn.setOnClickListener(this);
        twobtn.setOnClickListener(this);
        threebtn.setOnClickListener(this);
        fourbtn.setOnClickListener(this);
        fivebtn.setOnClickListener(this);
        sixbtn.setOnClickListener(this);
        sevenbtn.setOnClickListener(this);
        eightbtn.setOnClickListener(this);
        ninebtn.setOnClickListener(this);
        zerobtn.setOnClickListener(this);
        channelupbtn.setOnClickListener(this);
        homebtn.setOnClickListener(this);
        channeldownbtn.setOnClickListener(this);
        seeTV.setOnClickListener(this);
        noVoice.setOnClickListener(this);
        // Returning true consumes every touch event, so the voice button never fires a click. Only
        // down and up are handled.
        audiobtn.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        clickTime = SystemClock.elapsedRealtime();
                        // Without microphone permission, the press only triggers the permission
                        // request and nothing is recorded; the user must press again once access
                        // is granted.
                        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                            //申请录音权限+内存读写权限
                            checkMediaPermission();
                        } else {
                            ((ControlActivity) getActivity()).viewpagerEnable(false);
                            // Page swiping is turned off first so dragging on the button doesn't
                            // switch pages while recording.
                            audioClass.startRecordAudio();
                            audioWave.setVisibility(View.VISIBLE);
                        }

                        break;
                    // The release path runs even if recording never started, so the stop call and
                    // re-enabling the pager must tolerate that.
                    case MotionEvent.ACTION_UP:
                        ((ControlActivity) getActivity()).viewpagerEnable(true);
                        audioClass.stopRecordAudio();
                        audioWave.setVisibility(View.GONE);
                        long heldMillis = SystemClock.elapsedRealtime() - clickTime;
                        // Presses held 2000 ms or less are dropped. For example, a 2500 ms hold is
                        // uploaded, while a 1500 ms hold is discarded after the recording stops.
                        if (heldMillis > 2000) {
                            videoViewTip.setVisibility(View.VISIBLE);
                            uploadAction();
                        }
                        break;
                }
                return true;
            }

        });
    }

    /**
     * Each case loads the IR pattern and the HID code for the pressed key. Most non-digit keys
     * also call the matching ControlNetCommand method and discard its result, while digit keys
     * don't. An unknown id leaves a null pattern and HID code 0 and is still passed to
     * buttonClickNew.
     */
    @Override
    public void onClick(View v) {
        // Clicks are ignored until the IR and HID tables exist; every key reads both.
        if (irCommandDB == null || hidCommandBox == null) {
            return;
        }

        int[] commandNum = null;
        int hidCommand = 0;
        boolean noVoiceFlag = false;
        switch (v.getId()) {
            case R.id.turnonbtn:
                commandNum = irCommandDB.getPowerCommand();
                hidCommand = hidCommandBox.getPowerCommand();
                ControlNetCommand.getPowerCommand();
                break;
            case R.id.upbtn:
                commandNum = irCommandDB.getUpCommand();
                hidCommand = hidCommandBox.getUpCommand();
                ControlNetCommand.getUpCommand();
                break;
            case R.id.downbtn:
                commandNum = irCommandDB.getDownCommand();
                hidCommand = hidCommandBox.getDownCommand();
                ControlNetCommand.getDownCommand();
                break;
            case R.id.leftbtn:
                commandNum = irCommandDB.getLeftCommand();
                hidCommand = hidCommandBox.getLeftCommand();
                ControlNetCommand.getLeftCommand();
                break;
            case R.id.rightbtn:
                commandNum = irCommandDB.getRightCommand();
                hidCommand = hidCommandBox.getRightCommand();
                ControlNetCommand.getRightCommand();
                break;
            case R.id.audioupbtn:
                commandNum = irCommandDB.getVoiceUpCommand();
                hidCommand = hidCommandBox.getVoiceUpCommand();
                ControlNetCommand.getVoiceUpCommand();
                break;
            case R.id.audiodownbtn:
                commandNum = irCommandDB.getVoiceDownCommand();
                hidCommand = hidCommandBox.getVoiceDownCommand();
                ControlNetCommand.getVoiceDownCommand();
                break;
            case R.id.backbtn:
                commandNum = irCommandDB.getBackCommand();
                hidCommand = hidCommandBox.getBackCommand();
                ControlNetCommand.getBackCommand();
                break;
            case R.id.onebtn:
                commandNum = irCommandDB.getOneCommand();
                hidCommand = hidCommandBox.getOneCommand();
                break;
            case R.id.confirmbtn:
                commandNum = irCommandDB.getOKCommand();
                hidCommand = hidCommandBox.getOKCommand();
                ControlNetCommand.getOKCommand();
                break;
            case R.id.menubtn:
                commandNum = irCommandDB.getMenuCommand();
                hidCommand = hidCommandBox.getMenuCommand();
                ControlNetCommand.getMenuCommand();
                break;
            case R.id.twobtn:
                commandNum = irCommandDB.getTwoCommand();
                hidCommand = hidCommandBox.getTwoCommand();
                break;
            case R.id.threebtn:
                commandNum = irCommandDB.getThreeCommand();
                hidCommand = hidCommandBox.getThreeCommand();
                break;
            case R.id.fourbtn:
                commandNum = irCommandDB.getFourCommand();
                hidCommand = hidCommandBox.getFourCommand();
                break;
            case R.id.fivebtn:
                commandNum = irCommandDB.getFiveCommand();
                hidCommand = hidCommandBox.getFiveCommand();
                break;
            case R.id.sixbtn:
                commandNum = irCommandDB.getSixCommand();
                hidCommand = hidCommandBox.getSixCommand();
                break;
            case R.id.sevenbtn:
                commandNum = irCommandDB.getSevenCommand();
                hidCommand = hidCommandBox.getSevenCommand();
                break;
            case R.id.eightbtn:
                commandNum = irCommandDB.getEightCommand();
                hidCommand = hidCommandBox.getEightCommand();
                break;
            case R.id.ninebtn:
                commandNum = irCommandDB.getNineCommand();
                hidCommand = hidCommandBox.getNineCommand();
                break;
            case R.id.zerobtn:
                commandNum = irCommandDB.getZeroCommand();
                hidCommand = hidCommandBox.getZeroCommand();
                break;
            case R.id.channeldownbtn:
                commandNum = irCommandDB.getChannelDownCommand();
                hidCommand = hidCommandBox.getChannelDownCommand();
                ControlNetCommand.getChannelDownCommand();
                break;
            case R.id.channelupbtn:
                commandNum = irCommandDB.getChannelUpCommand();
                hidCommand = hidCommandBox.getChannelUpCommand();
                ControlNetCommand.getChannelUpCommand();
                break;
            case R.id.seeTV:
                commandNum = irCommandDB.getTVCommand();
                hidCommand = hidCommandBox.getTVCommand();
                ControlNetCommand.getTVCommand();
                break;
            case R.id.homebtn:
                commandNum = irCommandDB.getHomeCommand();
                hidCommand = hidCommandBox.getHomeCommand();
                ControlNetCommand.getHomeCommand();
                break;
            case R.id.noVoice:
                commandNum = irCommandDB.getNoVoiceCommand();
                hidCommand = hidCommandBox.getNoVoiceCommand();
                ControlNetCommand.getNoVoiceCommand();
                // Marking mute forces buttonClickNew onto the IR path even when a HID device is
                // connected.
                noVoiceFlag = true;
                break;
            default:
                break;
        }
        // The send runs before the vibration, so haptic feedback follows the transmit call.
        buttonClickNew(noVoiceFlag,commandNum,hidCommand);
        VibratorManager.vibrate();
    }

    /**
     * Sends the key id to the server chosen by ApiProvider's default; the phone's own IR or HID
     * send runs only as a fallback, when the reply code is not 200 or the request fails. A 200
     * reply means nothing is sent locally. Providers other than the two handled cases do nothing.
     */
    private void buttonClickNet(final int id, final boolean flag, final int[] commandNum, final int hidCommand){
        switch (ApiProvider.INSTANCE.getDefaultProvider()){
            case JILIN:
                WebApiFactory.getWebApiImpl()
                        .netRequest(PlatformNetRequest.remoteControlSend(getUserCode(me),String.valueOf(id),controlBox.CA), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
                            @Override
                            public void onStart() {
                                ProgressDialogUtils.showProgressDialog(me,"请求数据...");
                            }

                            @Override
                            public void onSuccess(BaseResult baseResult) {
                                ProgressDialogUtils.hideProgressDialog();
                               // Any reply other than 200 is treated like a failure, and the key
                               // is sent from the phone instead.
                               if(baseResult.code!=200){
                                   buttonClickNew(flag,commandNum,hidCommand);
                               }
                            }

                            @Override
                            public void onFailure(Throwable error, int errorNo, String strMsg) {
                                ProgressDialogUtils.hideProgressDialog();
                                buttonClickNew(flag,commandNum,hidCommand);
                            }
                        });
                break;
            case GEHUA:
                WebApiFactory.getWebApiImpl()
                        .netRequestGH(GHPlatformNetRequest.INSTANCE.sendControlRemote(getUserCode(me), String.valueOf(id)), GHBaseResult.class, new HttpRequestCallBack<GHBaseResult>() {
                            @Override
                            public void onStart() {
                                ProgressDialogUtils.showProgressDialog(me,"请求数据...");
                            }

                            @Override
                            public void onSuccess(GHBaseResult baseResult) {
                                ProgressDialogUtils.hideProgressDialog();
                                if(baseResult.code!=200){
                                    buttonClickNew(flag,commandNum,hidCommand);
                                }
                            }

                            @Override
                            public void onFailure(Throwable error, int errorNo, String strMsg) {
                                ProgressDialogUtils.hideProgressDialog();
                                buttonClickNew(flag,commandNum,hidCommand);
                            }
                        });
                break;
        }

    }

    /**
     * IR is chosen when boxType is 1, no HID device is connected, or flag is set; otherwise one
     * HID key press is sent and the click animation is played with 0 instead of 1. Without an IR
     * emitter on the IR path, only a toast is shown.
     */
    private void buttonClickNew(boolean flag,int[] commandNum,int hidCommand){
        if (controlBox.boxType == 1 || !BluetoothHidService.isHidDeviceConnected || flag) {
            if (ConsumerIRUtils.mCIR.hasIrEmitter()) {
                if (lastId != -1) { // 第一个不用发toggle 但是lastId需要先生成，等下一个和上一个对比
                    // The method compares against whatever WHOLE_CODE[6] and [7] already hold and
                    // doesn't write them itself. Trace: first send records the pair; a second send
                    // with the same pair moves toggle from 1 to 0 and flips bit 3; a third stays
                    // at 0; a different pair moves toggle back to 1 and flips again.
                    if (lastId == WHOLE_CODE[6] && lastId2 == WHOLE_CODE[7]) {
                        if (toggle == 1) {
                            toggle = 0;
                            setToggle();
                        }
                    }
                    else {
                        if (toggle == 0) {
                            toggle = 1;
                            setToggle();
                        }
                    }
                }

                // Recorded even when commandNum is null, so a send with no pattern still becomes
                // the previous id for the next comparison.
                lastId = WHOLE_CODE[6];
                lastId2 = WHOLE_CODE[7];


                // A null pattern skips both the transmit and the click animation, although the
                // toggle state above has already been updated.
                if (ConsumerIRUtils.mCIR.hasIrEmitter() && commandNum != null){
                    ConsumerIRUtils.mCIR.transmit(irCommandDB.getCarrierFrequency(), commandNum);
                    ((ControlActivity) getActivity()).setClickAnimation(1);
                }
            } else
                toast("设备不支持红外");

        } else {
            // Key down followed at once by key up gives a single press of hidCommand.
            HIDHelper.sendKeyDown(0, hidCommand);
            HIDHelper.sendKeyUp();
            ((ControlActivity) getActivity()).setClickAnimation(0);
        }
    }

    /**
     * Uploads the last recording as a multipart request and, on a usable reply, sends the
     * recognised commands through sendAudioCommand.
     */
    private void uploadAction() {
        String recoginAddr = "http://voice.example:9002/api/voice/upload";

        final String typeSpeech;
        // The speech type depends on which of two place names the box name contains, checked in
        // this order, with "0" for neither; a name containing both gets "1".
        if (controlBox.boxName.contains("北京")) {
            typeSpeech = "1";
        } else if (controlBox.boxName.contains("吉林")) {
            typeSpeech = "2";
        }
        else
        {
            typeSpeech = "0";
        }

        JSONObject postParam = new JSONObject();
        RequestEntity requestEntity = new RequestEntity(recoginAddr, postParam);

        // Reads the WAV file from the path AudioClass exposes, so the recorder must have finished
        // writing it; the stop call on ACTION_UP comes before this method.
        final File file = new File(audioClass.wavFilePath);
        RequestBody requestFile = RequestBody.create(MediaType.parse("audio/wav"), file);

        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        // The speech type travels as a text body next to the file part named "file".
        requestEntity.requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), typeSpeech);
        requestEntity.fileBody = body;

        WebApiFactory.getWebApiImpl().uploadRequest(requestEntity, new HttpRequestCallBack<String>() {
            @Override
            public void onStart() {
                startTime = System.currentTimeMillis();
                Log.e("upload audio", "开始时间----" + startTime);
            }
            @Override
            public void onSuccess(String result) {
                // A reply carrying the empty-speech message returns before timing, parsing or
                // hiding the tip.
                if (result.contains("语音不能为空")){
                    return;
                }
                endTime = System.currentTimeMillis();
                Log.e("upload audio", "识别结果----" + result);
                Log.e("upload audio", "结束时间----" + endTime + "----相差" + (endTime - startTime));
                AudioCommand audioCommand = new Gson().fromJson(result, AudioCommand.class);
                videoViewTip.setVisibility(View.GONE);

                if (audioCommand != null && audioCommand.data != null) {
                    // Any server error entry is shown instead of sending, and only the first one
                    // is displayed; a null reply or missing data gives the generic failure toast.
                    if (audioCommand.data.error != null && audioCommand.data.error.length > 0) {
                        toast(audioCommand.data.error[0]);
                    } else {
                        sendAudioCommand(audioCommand);
                    }
                } else {
                    toast("语音控制失败");
                }
                videoViewTip.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                toast(strMsg);
                videoViewTip.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Requires a non-null data field, which uploadAction checks before calling. HID is used when
     * boxType isn't 1 and a HID device is connected; otherwise each IR code is sent if an emitter
     * exists, and a toast is shown if not. Each code is sent in array order, with a sleep on the
     * calling thread between codes.
     */
    public void sendAudioCommand(AudioCommand audioCommand) {
        if (controlBox.boxType != 1 && BluetoothHidService.isHidDeviceConnected) {
            if (audioCommand.data.HID != null && audioCommand.data.HID.length > 0) {
                for (String item : audioCommand.data.HID) {

                    // Each HID entry is read as hex, with an optional 0x or 0X prefix removed
                    // first. For example, "0x42" gives 66 and "1B" gives 27. An entry that isn't
                    // hex throws NumberFormatException, which is not caught.
                    HIDHelper.sendKeyDown(0,
                            item.startsWith("0x") || item.startsWith("0X") ? Integer.parseInt(item.substring(2), 16) : Integer.parseInt(item, 16));
                    HIDHelper.sendKeyUp();
                    try {
                        // The 200 ms gap between keys blocks the calling thread, and an interrupt
                        // only cuts the wait short.
                        Thread.sleep(200);
                    }
                    catch (Exception e) {

                    }
                }
            }
        } else if (ConsumerIRUtils.mCIR.hasIrEmitter()) {

            if (audioCommand.data.IR != null && audioCommand.data.IR.length > 0) {
                for (String item : audioCommand.data.IR) {
                    // Each element of chars is a one-character string, so WHOLE_CODE[6] and [7] each
                    // get a single hex digit from 0 to 15. For "0x1A" the pieces are
                    // "0","x","1","A", giving 1 and 10. A string shorter than four characters
                    // throws ArrayIndexOutOfBoundsException, and a non-hex character throws
                    // NumberFormatException; neither is caught here.
                    String[] chars = item.split("");
                    WHOLE_CODE[6] = Integer.parseInt(chars[2], 16);
                    WHOLE_CODE[7] = Integer.parseInt(chars[3], 16);

                    // Same toggle decision as in buttonClickNew, but here the pair it compares was
                    // just written from this item, so repeating a code in one reply clears the
                    // toggle and a new code sets it.
                    if (lastId != -1) { // 第一个不用发toggle 但是lastId需要先生成，等下一个和上一个对比
                        if (lastId == WHOLE_CODE[6] && lastId2 == WHOLE_CODE[7]) {
                            if (toggle == 1) {
                                toggle = 0;
                                setToggle();
                            }
                        }
                        else {
                            if (toggle == 0) {
                                toggle = 1;
                                setToggle();
                            }
                        }
                    }
                    lastId = WHOLE_CODE[6];
                    lastId2 = WHOLE_CODE[7];


                    int[] audioCommandNum = null;

                    // The IR pattern comes from the box name and the raw item string rather than
                    // from the IR table, and a null result skips transmitting that item.
                    audioCommandNum = AudioCommandUtils.getAudioCommand(controlBox.boxName, item);

                    if (ConsumerIRUtils.mCIR != null && ConsumerIRUtils.mCIR.hasIrEmitter() && audioCommandNum != null) {
                        // Falls back to a 38000 Hz carrier when no IR table is loaded, since this
                        // path doesn't require one.
                        ConsumerIRUtils.mCIR.transmit(irCommandDB == null ? 38000 : irCommandDB.getCarrierFrequency(), audioCommandNum);
                    }

                    try {
                        // A 400 ms gap follows every item, even one that wasn't transmitted.
                        Thread.sleep(400);
                    }
                    catch (Exception e) {

                    }
                }
            }
        }
        else {
            toast("设备不支持红外");
        }
    }

    /**
     * Shows the text in a bottom dialog with a single left button; both click handlers are empty.
     */
    private void showOperation(String operation){
        BottomDialog dialog=new BottomDialog(getActivity());
        dialog.setContent(operation).setLeftBtn("确定");
        dialog.setOnBtnClickListener(new BottomDialog.OnBtnClickListener() {
            @Override
            public void onLeftBtnClick(View view) {
            }

            @Override
            public void onRightBtnClick(View view) {

            }
        }).show();
    }

    /**
     * Sends the TV-input command over HID or IR using the same channel test as sendAudioCommand.
     * It returns silently when the table for the chosen channel is null, and doesn't touch the
     * toggle state.
     */
    public void setHDMI() {
        if (controlBox.boxType != 1 && BluetoothHidService.isHidDeviceConnected) {
            if (hidCommandBox == null) {
                return;
            }
            HIDHelper.sendKeyDown(0, hidCommandBox.getTVCommand());
            HIDHelper.sendKeyUp();
        } else if (ConsumerIRUtils.mCIR.hasIrEmitter()) {
            if (irCommandDB == null) {
                return;
            }
            int[] tv = irCommandDB.getTVCommand();
            if (ConsumerIRUtils.mCIR != null && ConsumerIRUtils.mCIR.hasIrEmitter() && tv != null)
                ConsumerIRUtils.mCIR.transmit(irCommandDB.getCarrierFrequency(), tv);
        }
        else {
            toast("设备不支持红外");
        }
    }
    /**
     * Request codes passed with the single-permission requests below so their results can be told
     * apart.
     */
    public static final int REQ_CODE_RECORD_AUDIO = 303;
    public static final int REQ_CODE_WRITE_EXTERNAL_STORAGE = 404;

    /**
     * Returns true before API level 23 or when recording is already allowed. Otherwise it starts
     * an asynchronous request and returns false straight away, without waiting for the user's
     * answer.
     */
    @SuppressLint("InlinedApi")
    private boolean checkRecordPermission(){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                String permissions[] = new String[1];
                permissions[0] = Manifest.permission.RECORD_AUDIO;
                requestPermissions(permissions, REQ_CODE_RECORD_AUDIO);
                return false;
            }
        }
        return true;
    }

    /**
     * Same pattern as checkRecordPermission, for external-storage write access.
     */
    private boolean checkStoragePermission(){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                String permissions[] = new String[1];
                permissions[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                requestPermissions(permissions, REQ_CODE_WRITE_EXTERNAL_STORAGE);
                return false;
            }
        }
        return true;
    }

    /**
     * Filled in initDatas; the field initializer runs at construction, so the list exists before
     * initDatas adds to it.
     */
    private List<String> mPermissionList =new ArrayList<>();
    /**
     * Requests all listed permissions at once through the base class. Both callbacks are empty, so
     * a grant doesn't start recording; the next press re-checks access.
     */
    private void checkMediaPermission() {
        String permissions[] =mPermissionList.toArray(new String[mPermissionList.size()]);
        requestPermission(permissions, new OnPermissionResponseListener() {
            @Override
            public void onFail() {

            }

            @Override
            public void onSuccess(String[] strings) {

            }
        });
    }

}
