/*
 * Builds the RequestEntity objects the app sends to its backends, without sending anything itself.
 * Each static method fills a JSONObject body from its arguments, from the current user id held by
 * UserInfoManager, or from fixed values. It then wraps the body with a hard-coded endpoint and an
 * HTTP method, and passes the entity through addTraceId to stamp a millisecond traceId before
 * returning it. The class keeps no state, but builders that read UserInfoManager capture the user
 * id when they are called, so a request built before the id is set carries whatever the manager
 * returned then. Builders up to getViewPointList only print JSON errors and still return the
 * entity; those from appUserRegistration on rethrow them as RuntimeException.
 */
package com.obrotix.mobilecontrol.retrofit;

import android.content.Context;

import cn.rallevex.netrequest.Method;
import cn.rallevex.netrequest.RequestEntity;

import com.obrotix.mobilecontrol.BuildConfig;
import com.obrotix.mobilecontrol.biz.UserInfoManager;
import com.obrotix.mobilecontrol.entity.YkqCollectRecordEntity;
import com.obrotix.mobilecontrol.entity.YkqReverseRecordEntity;
import com.obrotix.mobilecontrol.entity.YkqWatchRecordEntity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformNetRequest {
    //获取分类列表
    public static RequestEntity getCategoryList() {
        // The body starts empty, so after addTraceId the only key this request sends is traceId.
        JSONObject jsonObject = new JSONObject();
        RequestEntity requestEntity = new RequestEntity("http://203.0.113.10:9681/v10/category/getCategoryIndex", jsonObject);
        requestEntity.method = Method.POST;
        // addTraceId writes into requestEntity.json, so it has to run after the entity is
        // constructed; leaving this call out sends the body without a traceId.
        addTraceId(requestEntity);
        return requestEntity;
    }

    //获取分类内容
    public static RequestEntity getCategoryContent(String guidanceId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // If put fails, the exception is only printed and the entity is still returned without
            // guidanceId. A null guidanceId also leaves the key out, because org.json's put with a
            // null value removes the mapping instead of storing null.
            jsonObject.put("guidanceId", guidanceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity("http://203.0.113.10:9681/v10/category/getCategoriesContents", jsonObject);
        requestEntity.method = Method.POST;
        addTraceId(requestEntity);
        return requestEntity;
    }

    //获取频道分组
    public static RequestEntity getChannelGroup() {
        JSONObject jsonObject = new JSONObject();
        RequestEntity requestEntity = new RequestEntity("http://203.0.113.10:9681/v10/channel/group", jsonObject);
        requestEntity.method = Method.POST;
        addTraceId(requestEntity);
        return requestEntity;
    }

    /**
     * startTime and endTime are passed through as strings with no parsing or ordering check, so
     * whatever format the caller uses is what gets sent. The id argument goes out under the key
     * channelId.
     */
    public static RequestEntity getProgramTV(String startTime,String endTime,String id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("startTime", startTime);
            jsonObject.put("endTime", endTime);
            jsonObject.put("channelId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity("http://203.0.113.10:9681/v10/program/control", jsonObject);
        requestEntity.method = Method.POST;
        addTraceId(requestEntity);
        return requestEntity;
    }

    /**
     * Sends the four arguments unchanged. userCode and deviceNo use the same keys that bindControl
     * sends.
     */
    public static RequestEntity getJliptvPush(String userCode, String contentId, String parentId, String deviceNo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userCode", userCode);
            jsonObject.put("contentId", contentId);
            jsonObject.put("parentId", parentId);
            jsonObject.put("deviceNo", deviceNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity("http://203.0.113.10:9681/mobile/control/jliptv/vodPush", jsonObject);
        requestEntity.method = Method.POST;
        addTraceId(requestEntity);
        return requestEntity;
    }

    public static RequestEntity getVodDetail(String cotentId, String userId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Only contentId and userId come from the caller. The other three keys are fixed:
            // domain is the literal vip, stbId is the literal text domain, and deviceId is sent
            // empty, so callers cannot vary them.
            jsonObject.put("domain", "vip");
            jsonObject.put("stbId", "domain");
            jsonObject.put("contentId", cotentId);
            jsonObject.put("userId", userId);
            jsonObject.put("deviceId", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity("http://203.0.113.10:9681/v11/vodDetail/withRec",
                jsonObject);
        requestEntity.method = Method.POST;
        addTraceId(requestEntity);
        return requestEntity;
    }

    //为请求参数附加traceId(当前时间戳)
    public static void addTraceId(RequestEntity requestEntity) {
        try {
            requestEntity.json.put("traceId", System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //查询查询搜索记录 /searchRecord/getYkqSearchRecordListBySearchUserId
    public static RequestEntity getYkqSearchRecordListBySearchUserId(long searchUserId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // searchUserId is read from UserInfoManager at the moment this builder runs, so the
            // body follows whoever is the current user then.
            jsonObject.put("searchUserId", UserInfoManager.INSTANCE.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity("http://app.backend.example:9002/ykqBackend/searchRecord/getYkqSearchRecordListBySearchUserId", jsonObject);
        requestEntity.method = Method.POST;
        addTraceId(requestEntity);
        return requestEntity;
    }
    //新增搜索记录  /searchRecord/addYkqSearchRecord
    public static RequestEntity addYkqSearchRecord(int searchType, long searchUserId, String searchCharacters) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The body has three keys besides traceId: the user id from UserInfoManager,
            // searchCharacters as given, and searchType written as the constant 1.
            jsonObject.put("searchUserId", UserInfoManager.INSTANCE.getUserId());
            jsonObject.put("searchCharacters", searchCharacters);
            jsonObject.put("searchType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity("http://app.backend.example:9002/ykqBackend/searchRecord/addYkqSearchRecord", jsonObject);
        requestEntity.method = Method.POST;
        addTraceId(requestEntity);
        return requestEntity;
    }
    //删除搜索记录  /searchRecord/deleteYkqSearchRecordIds
    public static RequestEntity deleteYkqSearchRecordIds(long searchUserId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The body holds no record ids, only the current user's searchUserId, so the request
            // names a user rather than individual records.
            jsonObject.put("searchUserId", UserInfoManager.INSTANCE.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity("http://app.backend.example:9002/ykqBackend/searchRecord/deleteYkqSearchRecordIds", jsonObject);
        requestEntity.method = Method.POST;
        addTraceId(requestEntity);
        return requestEntity;
    }

    /**
     * 个人信息
     */
    //用户与推送ID绑定  /updateUserClientId
    public static RequestEntity updateUserClientId( String clientId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Pairs the caller's clientId with the current user id; if this runs before
            // UserInfoManager has an id, the value it returns at that point is what gets sent.
            jsonObject.put("userId",  UserInfoManager.INSTANCE.getUserId());
            jsonObject.put("clientId", clientId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity("http://203.0.113.20:9002/updateUserClientId", jsonObject);
        requestEntity.method = Method.POST;
        addTraceId(requestEntity);
        return requestEntity;
    }

    /**
     * 移动端收藏
     */
    //移动端新增收藏记录 /ykqBackend/collectRecord/appAddYkqCollectRecord
    public static RequestEntity appAddYkqCollectRecord(YkqCollectRecordEntity ykqCollectRecordEntity) {
        // Copies eight fields of the entity into the body, and userId comes from UserInfoManager
        // rather than the entity. A null entity throws NullPointerException out of this method,
        // since only JSONException is caught. Any field that is null is left out of the body,
        // because put with null removes the key.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("channelId", ykqCollectRecordEntity.channelId);
            jsonObject.put("collectContent", ykqCollectRecordEntity.collectContent);
            jsonObject.put("collectPhonePath", ykqCollectRecordEntity.collectPhonePath);
            jsonObject.put("collectTitle", ykqCollectRecordEntity.collectTitle);
            jsonObject.put("contentTestId", ykqCollectRecordEntity.contentTestId);
            jsonObject.put("kankeiContentId", ykqCollectRecordEntity.kankeiContentId);
            jsonObject.put("programType", ykqCollectRecordEntity.programType);
            jsonObject.put("televisiontFirm", ykqCollectRecordEntity.televisiontFirm);
            jsonObject.put("userId", UserInfoManager.INSTANCE.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity("http://203.0.113.20:9002/ykqBackend/collectRecord/appAddYkqCollectRecord", jsonObject);
        requestEntity.method = Method.POST;
        addTraceId(requestEntity);
        return requestEntity;
    }
    //移动端取消-收藏记录 /ykqBackend/collectRecord/cancelProgramCollectByUserId 参数类型背新增一样
    public static RequestEntity cancelProgramCollectByUserId(YkqCollectRecordEntity ykqCollectRecordEntity) {
        // Builds exactly the same body as appAddYkqCollectRecord, field for field; only the
        // endpoint differs, so a change to one field list needs the same change in the other.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("channelId", ykqCollectRecordEntity.channelId);
            jsonObject.put("collectContent", ykqCollectRecordEntity.collectContent);
            jsonObject.put("collectPhonePath", ykqCollectRecordEntity.collectPhonePath);
            jsonObject.put("collectTitle", ykqCollectRecordEntity.collectTitle);
            jsonObject.put("contentTestId", ykqCollectRecordEntity.contentTestId);
            jsonObject.put("kankeiContentId", ykqCollectRecordEntity.kankeiContentId);
            jsonObject.put("programType", ykqCollectRecordEntity.programType);
            jsonObject.put("televisiontFirm", ykqCollectRecordEntity.televisiontFirm);
            jsonObject.put("userId", UserInfoManager.INSTANCE.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity("http://203.0.113.20:9002/ykqBackend/collectRecord/cancelProgramCollectByUserId", jsonObject);
        requestEntity.method = Method.POST;
        addTraceId(requestEntity);
        return requestEntity;
    }

    /**
     * 移动端观看
     */
    //移动端新增观看记录  /ykqBackend/watchRecord/appAddYkqWatchRecord
    public static RequestEntity appAddYkqWatchRecord(YkqWatchRecordEntity ykqWatchRecordEntity) {
        // Copies ten entity fields plus userId from UserInfoManager. The same null handling as the
        // collect builders applies: a null entity throws, and a null field is omitted.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("channelId", ykqWatchRecordEntity.channelId);
            jsonObject.put("contentTestId", ykqWatchRecordEntity.contentTestId);
            jsonObject.put("cpCode", ykqWatchRecordEntity.cpCode);
            jsonObject.put("kankeiContentId", ykqWatchRecordEntity.kankeiContentId);
            jsonObject.put("mediaType", ykqWatchRecordEntity.mediaType);
            jsonObject.put("programType", ykqWatchRecordEntity.programType);
            jsonObject.put("televisiontFirm", ykqWatchRecordEntity.televisiontFirm);
            jsonObject.put("userId", UserInfoManager.INSTANCE.getUserId());
            jsonObject.put("watchContent", ykqWatchRecordEntity.watchContent);
            jsonObject.put("watchPhonePath", ykqWatchRecordEntity.watchPhonePath);
            jsonObject.put("watchTitle", ykqWatchRecordEntity.watchTitle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity("http://203.0.113.20:9002/ykqBackend/watchRecord/appAddYkqWatchRecord", jsonObject);
        requestEntity.method = Method.POST;
        addTraceId(requestEntity);
        return requestEntity;
    }

    /**
     * 移动端预约
     */
    //移动端新增预约记录 /ykqBackend/reservationRecord/appAddYkqReservationRecord
    public static RequestEntity appAddYkqReservationRecord(YkqReverseRecordEntity ykqReverseRecordEntity) {
        // Copies fifteen entity fields plus the current userId. A null entity throws
        // NullPointerException, and any null field is left out of the body.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("channelId", ykqReverseRecordEntity.channelId);
            jsonObject.put("reservationContent", ykqReverseRecordEntity.reservationContent);
            jsonObject.put("reservationPhonePath", ykqReverseRecordEntity.reservationPhonePath);
            jsonObject.put("reservationTitle", ykqReverseRecordEntity.reservationTitle);
            jsonObject.put("contentTestId", ykqReverseRecordEntity.contentTestId);
            jsonObject.put("kankeiContentId", ykqReverseRecordEntity.kankeiContentId);
            jsonObject.put("programType", ykqReverseRecordEntity.programType);
            jsonObject.put("televisiontFirm", ykqReverseRecordEntity.televisiontFirm);
            jsonObject.put("liveEndTime", ykqReverseRecordEntity.liveEndTime);
            jsonObject.put("liveStartTime", ykqReverseRecordEntity.liveStartTime);
            jsonObject.put("recurrencePattern", ykqReverseRecordEntity.recurrencePattern);
            jsonObject.put("recurrenceType", ykqReverseRecordEntity.recurrenceType);
            jsonObject.put("specificTime", ykqReverseRecordEntity.specificTime);
            // makeTimeId, playCode and channelId are the same three keys that
            // cancelProgramReservationRecordByUserId sends alongside userId.
            jsonObject.put("makeTimeId", ykqReverseRecordEntity.makeTimeId);
            jsonObject.put("playCode", ykqReverseRecordEntity.playCode);
            jsonObject.put("userId", UserInfoManager.INSTANCE.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity("http://203.0.113.20:9002/ykqBackend/reservationRecord/appAddYkqReservationRecord", jsonObject);
        requestEntity.method = Method.POST;
        addTraceId(requestEntity);
        return requestEntity;
    }

    /**
     * 收藏记录查询
     */
    //根据用户ID收藏记录查询 /ykqBackend/collectRecord/getYkqCollectRecordListByUserId
    public static RequestEntity getYkqCollectRecordListByUserId() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The body is just userId plus traceId, with no paging or filter key.
            jsonObject.put("userId", UserInfoManager.INSTANCE.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity("http://203.0.113.20:9002/ykqBackend/collectRecord/getYkqCollectRecordListByUserId", jsonObject);
        requestEntity.method = Method.POST;
        addTraceId(requestEntity);
        return requestEntity;
    }

    //根据用户ID预约记录查询 /ykqBackend/reservationRecord/getYkqReservationRecordListByUserId
    public static RequestEntity getYkqReservationRecordListByUserId(int reservationType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", UserInfoManager.INSTANCE.getUserId());
            // Overloaded by the no-argument version below, which uses the same endpoint without
            // reservationType. This version always writes the caller's int, so 0 is sent as 0
            // rather than left out.
            jsonObject.put("reservationType", reservationType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity("http://203.0.113.20:9002/ykqBackend/reservationRecord/getYkqReservationRecordListByUserId", jsonObject);
        requestEntity.method = Method.POST;
        addTraceId(requestEntity);
        return requestEntity;
    }
    //根据ID查询节目是否被预约 /ykqBackend/reservationRecord/getReservationRecordListByUserIdIsReservation
    public static RequestEntity getReservationRecordListByUserIdIsReservation() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The body carries only userId and traceId, with no programme identifier.
            jsonObject.put("userId", UserInfoManager.INSTANCE.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity("http://203.0.113.20:9002/ykqBackend/reservationRecord/getReservationRecordListByUserIdIsReservation", jsonObject);
        requestEntity.method = Method.POST;
        addTraceId(requestEntity);
        return requestEntity;
    }
    //根据用户ID查询节目是否被收藏   /ykqBackend/collectRecord/getProgramIsCollectByUserId
    public static RequestEntity getProgramIsCollectByUserId(int liveType, String mediaId, String channelId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", UserInfoManager.INSTANCE.getUserId());
            jsonObject.put("programType", liveType);
            jsonObject.put("kankeIContentId", mediaId);
            jsonObject.put("channelId", channelId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity("http://203.0.113.20:9002/ykqBackend/collectRecord/getProgramIsCollectByUserId", jsonObject);
        requestEntity.method = Method.POST;
        addTraceId(requestEntity);
        return requestEntity;
    }

    public static RequestEntity getYkqReservationRecordListByUserId() {
        // Same endpoint as the int overload, but the body has no reservationType key at all, only
        // userId and traceId.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", UserInfoManager.INSTANCE.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity("http://203.0.113.20:9002/ykqBackend/reservationRecord/getYkqReservationRecordListByUserId", jsonObject);
        requestEntity.method = Method.POST;
        addTraceId(requestEntity);
        return requestEntity;
    }

    /**
     * 观看记录查询
     */
    //根据用户ID观看记录查询 /ykqBackend/watchRecord/getYkqWatchRecordListByUserId
    public static RequestEntity getYkqWatchRecordListByUserId() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", UserInfoManager.INSTANCE.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity("http://203.0.113.20:9002/ykqBackend/watchRecord/getYkqWatchRecordListByUserId", jsonObject);
        requestEntity.method = Method.POST;
        addTraceId(requestEntity);
        return requestEntity;
    }

    /**
     * 删除机制 删除收藏
     */
    //移动端删除收藏 /ykqBackend/collectRecord/appDeleteYkqCollectRecordIds  参数collectIds
    public static RequestEntity appDeleteYkqCollectRecordIds( String collectIds) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", UserInfoManager.INSTANCE.getUserId());
            // collectIds is sent as a single string exactly as passed. Several ids must already be
            // combined by the caller, because nothing here splits or checks them.
            jsonObject.put("collectIds", collectIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity("http://203.0.113.20:9002/ykqBackend/collectRecord/appDeleteYkqCollectRecordIds", jsonObject);
        requestEntity.method = Method.POST;
        addTraceId(requestEntity);
        return requestEntity;
    }
    //移动端删除观看记录 /ykqBackend/watchRecord/appDeleteYkqWatchRecordIds  参数watchIds
    public static RequestEntity appDeleteYkqWatchRecordIds(String watchIds) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", UserInfoManager.INSTANCE.getUserId());
            // watchIds is sent unchanged as one string, in the same way as collectIds in the
            // collect delete builder.
            jsonObject.put("watchIds", watchIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity("http://203.0.113.20:9002/ykqBackend/watchRecord/appDeleteYkqWatchRecordIds", jsonObject);
        requestEntity.method = Method.POST;
        addTraceId(requestEntity);
        return requestEntity;
    }
    //移动端删除节目预约 /ykqBackend/reservationRecord/appDeleteYkqReservationRecordIds  参数reservationIds
    public static RequestEntity appDeleteYkqReservationRecordIds( String reservationIds) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", UserInfoManager.INSTANCE.getUserId());
            // reservationIds is sent unchanged as one string, next to the current userId.
            jsonObject.put("reservationIds", reservationIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity("http://203.0.113.20:9002/ykqBackend/reservationRecord/appDeleteYkqReservationRecordIds", jsonObject);
        requestEntity.method = Method.POST;
        addTraceId(requestEntity);
        return requestEntity;
    }
    //取消预约 /ykqBackend/reservationRecord/cancelProgramReservationRecordByUserId
    public static RequestEntity cancelProgramReservationRecordByUserId( String channelId, long makeTimeId, String playCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", UserInfoManager.INSTANCE.getUserId());
            // makeTimeId goes in as a long, while playCode and channelId go in as strings. These
            // match the keys appAddYkqReservationRecord writes from its entity.
            jsonObject.put("makeTimeId", makeTimeId);
            jsonObject.put("playCode", playCode);
            jsonObject.put("channelId", channelId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity("http://203.0.113.20:9002/ykqBackend/reservationRecord/cancelProgramReservationRecordByUserId", jsonObject);
        requestEntity.method = Method.POST;
        addTraceId(requestEntity);
        return requestEntity;
    }

    //移动端获取观点列表 /ykqBackend/cfgMakeUpdate/getYkqCfgMakeUpdateRecordList
    public static RequestEntity getViewPointList() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The body is only the current userId.
            jsonObject.put("userId", UserInfoManager.INSTANCE.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity("http://203.0.113.20:9002/ykqBackend/cfgMakeUpdate/getYkqCfgMakeUpdateRecordList", jsonObject);
        requestEntity.method = Method.POST;
        addTraceId(requestEntity);
        return requestEntity;
    }

    //查询观点加载页面的url
    public static RequestEntity getViewPointURL() {
        // Unlike every other builder here, this one uses the HashMap constructor with an empty
        // map. addTraceId still writes to requestEntity.json and catches every Exception, so if
        // this entity carries no JSON object the traceId is skipped and the entity is still
        // returned.
        HashMap<String, String> paramsMap = new HashMap<>();
        RequestEntity requestEntity = new RequestEntity(
                "http://203.0.113.20:9002/ykqBackend/makeUpdateRecord/getYkqMakeUpdateRecord",
                paramsMap) ;
        requestEntity.method = Method.POST;
        addTraceId(requestEntity);
        return requestEntity;
    }
    //用户注册 /appUserRegistration
    public static RequestEntity appUserRegistration(String phoneNumber, String phoneCode, String onePassword, String twoPassword) {
        // From this builder on, put failures are rethrown as an unchecked RuntimeException instead
        // of printed, so the caller gets an exception rather than an entity with missing fields.
        try {
            JSONObject json = new JSONObject();
            json.put("phoneNumber", phoneNumber);
            json.put("phoneCode", phoneCode);
            json.put("onePassword", onePassword);
            // Both password values are sent as given; nothing here compares them or checks that
            // they are non-empty.
            json.put("twoPassword", twoPassword);
            RequestEntity requestEntity = new RequestEntity("http://203.0.113.20:9002/appUserRegistration", json);
            requestEntity.method = Method.POST;
            addTraceId(requestEntity);
            return requestEntity;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
    //登录  /appLogin
    public static RequestEntity appLogin(String phoneNumber, String password) {
        try {
            JSONObject json = new JSONObject();
            json.put("phoneNumber", phoneNumber);
            // The body carries phoneNumber and password as given, plus traceId.
            json.put("password", password);
            RequestEntity requestEntity = new RequestEntity("http://203.0.113.20:9002/appLogin", json);
            requestEntity.method = Method.POST;
            addTraceId(requestEntity);
            return requestEntity;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
    //短信登登录  /loginWithSms
    public static RequestEntity loginWithSms(String phoneNumber, String code) {
        try {
            JSONObject json = new JSONObject();
            json.put("phoneNumber", phoneNumber);
            // The SMS code goes under the key code, while appUserRegistration and retrievePassword
            // send theirs under phoneCode.
            json.put("code", code);
            RequestEntity requestEntity = new RequestEntity("http://203.0.113.20:9002/loginWithSms", json);
            requestEntity.method = Method.POST;
            addTraceId(requestEntity);
            return requestEntity;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
    //找回密码  /retrievePassword
    public static RequestEntity retrievePassword(String phoneNumber, String phoneCode, String onePassword, String twoPassword) {
        try {
            JSONObject json = new JSONObject();
            // Uses the same four keys as appUserRegistration; only the endpoint differs.
            json.put("phoneNumber", phoneNumber);
            json.put("phoneCode", phoneCode);
            json.put("onePassword", onePassword);
            json.put("twoPassword", twoPassword);
            RequestEntity requestEntity = new RequestEntity("http://203.0.113.20:9002/retrievePassword", json);
            requestEntity.method = Method.POST;
            addTraceId(requestEntity);
            return requestEntity;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
    //短信验证发送  /smsSend
    public static RequestEntity smsSend(String phoneNumber) {
        try {
            JSONObject json = new JSONObject();
            // The body is only phoneNumber plus traceId.
            json.put("phoneNumber", phoneNumber);
            RequestEntity requestEntity = new RequestEntity("http://203.0.113.20:9002/smsSend", json);
            requestEntity.method = Method.POST;
            addTraceId(requestEntity);
            return requestEntity;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
    //app升级 /ykqBackend/appUpdate/getYkqAppUpdateByAppVersionNumber
    public static RequestEntity getYkqAppUpdateByAppVersionNumber(Context mContext) {
        try {
            JSONObject json = new JSONObject();
            // packageName comes from the running app's ApplicationInfo. A null mContext throws
            // NullPointerException, which the JSONException handler does not catch.
            json.put("packageName", mContext.getApplicationInfo().packageName);
            // Version name and code are BuildConfig constants fixed when the app is compiled, so
            // the body reports the installed build's version.
            json.put("appVersionNumber", BuildConfig.VERSION_NAME);
            json.put("appVersionCode", BuildConfig.VERSION_CODE);
            RequestEntity requestEntity = new RequestEntity("http://203.0.113.20:9002/ykqBackend/appUpdate/getYkqAppUpdateByAppVersionNumber", json);
            requestEntity.method = Method.POST;
            addTraceId(requestEntity);
            return requestEntity;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    //遥控操作
    public static RequestEntity remoteControlSend(String userCode,String key,String boxId) {
        try {
            JSONObject json = new JSONObject();
            json.put("userCode", userCode);
            json.put("key", key);
            // platform is fixed to jliptv here, as in bindControl and queryBind. key is passed
            // through unchanged.
            json.put("platform", "jliptv");
            json.put("boxId", boxId);
            RequestEntity requestEntity = new RequestEntity("http://203.0.113.10:9681//mobile/control/remote", json);
            // Uses GET where most builders here use POST, but the same JSON body with traceId is
            // attached to the entity either way.
            requestEntity.method = Method.GET;
            addTraceId(requestEntity);
            return requestEntity;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
    //建立连接
    public static RequestEntity bindControl(String userCode,String deviceNo) {
        try {
            JSONObject json = new JSONObject();
            json.put("userCode", userCode);
            json.put("deviceNo", deviceNo);
            // type is the string "0", not a number, and platform is fixed. queryBind asks about
            // the binding for the same userCode.
            json.put("type", "0");
            json.put("platform", "jliptv");
            RequestEntity requestEntity = new RequestEntity("http://203.0.113.30:8002/mobile/control/bind", json);
            requestEntity.method = Method.POST;
            addTraceId(requestEntity);
            return requestEntity;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
    //建立连接状态查询
    public static RequestEntity queryBind(String userCode) {
        try {
            JSONObject json = new JSONObject();
            json.put("userCode", userCode);
            json.put("platform", "jliptv");
            RequestEntity requestEntity = new RequestEntity("http://203.0.113.30:8002/mobile/control/queryBind", json);
            // Like remoteControlSend, this uses GET with a JSON body, here holding only userCode,
            // platform and traceId.
            requestEntity.method = Method.GET;
            addTraceId(requestEntity);
            return requestEntity;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
