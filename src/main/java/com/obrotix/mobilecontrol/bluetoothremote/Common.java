/*
 * Holds app-wide constants and mutable static state for the remote-control screens, plus a few
 * stateless helpers. Preference keys, server base URLs and endpoint paths are plain constants. The
 * static device, control box and flag fields are written and read from anywhere with no
 * synchronization, so each holds whatever its last writer set. getUserCode chooses an identifier
 * by the default API provider. For one provider it caches a generated id both in memory and in
 * preferences, so later calls return the same value.
 */
package com.obrotix.mobilecontrol.bluetoothremote;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.activity.HomePageActivity;
import com.obrotix.mobilecontrol.biz.UserInfoManager;
import com.obrotix.mobilecontrol.entity.ControlBoxEntity;
import com.obrotix.mobilecontrol.request.ApiProvider;
import com.obrotix.mobilecontrol.utils.SpUtils;
import com.tools.baseframework.BaseActivity;
import com.tools.baseframework.util.AppManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.UUID;

public class Common {
    public final static int mDataBaseVersion = 5;
    public final static String key_database_version = "key_database_version";
    /**
     * 用户私有的key 全局传递保存
     */
    public static String key_user_private = "key_user_private";
    /**
     * Preference key under which getUserCode stores the generated device id, so the id survives
     * process restarts.
     */
    public static String key_deviceid = "key_deviceid";
    public static String key_tutorial_controller = "key_tutorial_controller";
    public static final String appUserRegistration = "appUserRegistration";

    public static boolean isFirstAddFlag = true;
    public static String Key_lastDeviceSelected = "lastCurrentDevice";
    public static String Key_local_controlbox_list = "Key_local_controlbox_list";
    public static String pushVodDeviceNo = "";//vod点播转移设备时，设备sn 号
    /**
     * Process-wide selection state: the object fields start as null and the ints and booleans as 0
     * and false until some screen assigns them, and all of it is lost when the process ends.
     */
    public static BluetoothDevice btTV,btBox;
    public static ControlBoxEntity controlBox;
    public static int currentDevice;
        public static int controlType;
   public static boolean destoryFlag=false;
   public static boolean editFlag =false;

   /**
    * Parallel to tvBrandResList: both hold 14 entries, and the icon at index i belongs to the name
    * at index i, so adding a brand means inserting into both arrays at the same position.
    */
   public final static String[] tvBrandList = {"创维", "海信", "康佳", "索尼", "TCL", "小米", "LG", "飞利浦", "海尔", "乐视", "三星", "夏普","长虹","三模通用"};
      public final static int[] tvBrandResList={R.mipmap.ic_chuangwei,R.mipmap.ic_haixin,R.mipmap.ic_kangjia,
              R.mipmap.ic_suoni,R.mipmap.ic_tcl,R.mipmap.ic_xiaomi,R.mipmap.ic_lg,R.mipmap.ic_feilipu,
              R.mipmap.ic_haier,R.mipmap.ic_leshi,R.mipmap.ic_sanxing,R.mipmap.ic_xiaopu,R.mipmap.ic_changhong,
              R.mipmap.ic_sanmo};

    public final static String[] boxBrandList = {"中国广电","中国联通"};
    public final static String[] cityList = {"安徽", "北京", "重庆", "福建", "甘肃", "广东", "广西","贵州","海南","河北","黑龙江","河南","湖北","湖南","江苏","江西","吉林","辽宁","内蒙古","宁夏","青海","山东","上海","山西","陕西","四川","天津","新疆","西藏","云南","浙江"};
    /**
     * cityList1 and cityList2 contain only entries that also appear in cityList.
     */
    public final static String[] cityList1 = {"北京", "吉林"};
    public final static String[] cityList2 = {"吉林"};


    public final static String baseNetURL = "http://203.0.113.20:9681/";
    /**
     * Unlike baseNetURL and baseURL, this base has no trailing slash, so each path appended to it
     * below starts with '/'.
     */
    public final static String User_BASE_URL = "http://203.0.113.10:9002";

    public final static String viewPointAPI = User_BASE_URL + "/ykqBackend/cfgMakeUpdate/getYkqCfgMakeUpdateRecordList";
    public final static String viewPointURLAPI = User_BASE_URL + "/ykqBackend/makeUpdateRecord/getYkqMakeUpdateRecord";

    // 数据Api
    private static String userCode = "";
    public final static String baseURL = "http://app.remote.example:9002/";

    /**
     * These relative paths have no leading slash, so joining them to baseURL, which ends in '/',
     * yields a single separator.
     */
    public final static String getChannelGroup = "v10/channel/group";
    public final static String getVodDetail = "v11/vodDetail/withRec";
    public static final String getCategoryContent = "v10/category/getCategoriesContents";
    public static final String getCategoryList = "v10/category/getCategoryIndex";
    public static final String getProgramTV = "v10/program/control";

    /**
     * getUserCode
     *
     * @return 手机imei码或手机号码
     */
    public static String getUserCode(Context context) {
        // The result comes from the shared static userCode field, which every branch either sets
        // or leaves as it was.
        switch (ApiProvider.INSTANCE.getDefaultProvider()) {
            case JILIN:
                // Read fresh on every call, and also stored into the shared userCode field.
                userCode = UserInfoManager.INSTANCE.getUserPhoneNumber();
                break;
            case GEHUA:
                // 格华版本使用imei作为userCode
                if (userCode.equals("")) {
                    String savedDeviceId = SpUtils.readStrConfig(key_deviceid, "");
                    if (savedDeviceId.equals("")) {
                        userCode = getIMEI(context);
                        SpUtils.writeStrConfig(key_deviceid, userCode);
                    } else {
                        userCode = savedDeviceId;
                    }
                }
                break;
            // Other providers leave userCode untouched, so the result is whatever an earlier call
            // stored, or the empty string if none did.
            default:
                break;
        }


        return userCode;
    }

    public static final String JLIPTV_PUSH = "mobile/control/jliptv/vodPush";
    public static final String voiceSearchAPI = baseURL + "api/voice/searchVoiceCharacters";
    public static final String uploadAPI = "api/voice/upload";

    public static long getTimestampDifference(long timestamp1, long timestamp2) {
        // The order of the arguments does not matter: 1000 and 1500 give 500 either way round.
        return Math.abs(timestamp1 - timestamp2);
    }

    /**
     * 根据手机的分辨率从 dp(像素) 的单位 转成为 px
     */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds positive results to the nearest pixel. For example,
        // 10dp at density 2.75 gives 27.5 + 0.5 = 28.0, which becomes 28.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    // 取键值十六进制表示的前两位，各作为一个字节
    public static byte[] getRemoteHIDCommand(int keyEvent) {

        // For keyEvent 0x42 the hex string is "42", giving bytes {0x04, 0x02}. Values below 0x10
        // produce one hex digit, leaving no second element for index 1.
        byte[] data = new byte[2];
        String[] keyList = Integer.toHexString(keyEvent).split("");
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (Integer.parseInt(keyList[i], 16));
        }
        return data;
    }

    public static void toNewHomePageActivity(Context mContext) {
        Iterator<BaseActivity> iterator =
                AppManager.getInstance().
                        getActivityStack().iterator();
        while (iterator.hasNext()) {
            BaseActivity activity = iterator.next();
            // Every HomePageActivity found on the stack is finished, not only the top one, before
            // a fresh instance is started.
            if (activity.me instanceof HomePageActivity) {
                activity.me.finishActivity();
            }
        }
        mContext.startActivity(new Intent(mContext, HomePageActivity.class));
    }

    public static String getIMEI(Context context) {
        String m_szAndroidID = "",
                m_szLongID = "", m_szDevIDShort = "", m_szRandomID = "";

        // The random part makes each call return a different id, so a caller needing a stable
        // value has to persist the result.
        m_szRandomID = UUID.randomUUID().toString();

        // "35" followed by 13 digits, each being the length of one Build field modulo 10.
        m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) +
                (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10)
                + (Build.HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10)
                + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10)
                + (Build.TYPE.length() % 10) + (Build.USER.length() % 10);

        //获取android id
        m_szAndroidID = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        //整合随机串等数据进行hash，算出imei
        m_szLongID = m_szRandomID + m_szDevIDShort + m_szAndroidID;

        // get md5 hash
        MessageDigest m = null;
        try {
            m = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        m.update(m_szLongID.getBytes(), 0, m_szLongID.length());
        // get md5 bytes
        byte p_md5Data[] = m.digest();
        // create a hex string
        String m_szUniqueID = new String();
        // Each of the 16 digest bytes becomes two hex digits, giving 32 characters. For example,
        // 0x0A masks to 10, gets a leading "0" to become "0a", and ends as "0A".
        for (int i = 0; i < p_md5Data.length; i++) {
            int b = (0xFF & p_md5Data[i]);
            // if it is a single digit, make sure it have 0 in front (proper padding)
            if (b <= 0xF) m_szUniqueID += "0";
            // add number to string
            m_szUniqueID += Integer.toHexString(b);
        }   // hex string to uppercase
        m_szUniqueID = m_szUniqueID.toUpperCase();
        return m_szUniqueID;

    }

}
