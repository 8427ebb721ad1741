/*
 * Builds request descriptions for remote-control endpoints without sending anything. Each function
 * puts its arguments into a new string map, joins a base address to an endpoint path, and returns
 * a RequestEntity with its HTTP method set. The object keeps no state between calls, so the
 * functions can be called in any order. Endpoints fall into two groups: those built from BASE_URL,
 * and jliptv ones that use a literal address on port 8002. Several jliptv ones are overloads of
 * earlier names, and only the jliptv liveBackPush reformats its input, through convertDateTime.
 */
package com.obrotix.mobilecontrol.retrofit

import cn.rallevex.netrequest.Method
import cn.rallevex.netrequest.RequestEntity
import org.json.JSONException

/**
 * Declared as an object, so callers use it without creating an instance; its only properties are
 * the compile-time constants below.
 */
object GHPlatformNetRequest {

    /**
     * Every path constant is relative with no leading slash, so this base must keep its trailing
     * slash or the joined URL loses the separator.
     */
    const val BASE_URL = "http://203.0.113.10:8001/"

    /**
     * 页头
     */
    const val GET_HEADER = "mobile/control/getHomeCategory"

    fun getHeader(): RequestEntity {

        // An empty map is still built so RequestEntity always receives a params map, even for
        // endpoints that take no query arguments.
        val params: MutableMap<String, String> = HashMap()
        return RequestEntity(BASE_URL + GET_HEADER, params).apply {
            method = Method.GET
        }
    }
    /**
     * 首页•轮播广告
     */
    const val GET_BANNER = "mobile/control/getBanner"

    fun getBanner(): RequestEntity {

        val params: MutableMap<String, String> = HashMap()
        return RequestEntity(BASE_URL + GET_BANNER, params).apply {
            method = Method.GET
        }
    }
    /**
     * 页尾
     */
    const val GET_FOOTER = "mobile/control/getContentList"

    fun getFooter(map: Map<String, String>): RequestEntity {

        // Unlike its neighbours, it hands the caller's map over as the parameter set, so which
        // keys are sent is entirely up to the caller; an empty map sends none.
        return RequestEntity(BASE_URL + GET_FOOTER, map).apply {
            method = Method.GET
        }
    }

    /**
     * 获取直播频道
     */
    const val GET_LIVECHANNEL = "mobile/control/getLiveChannel"

    fun getChannelLives(): RequestEntity {

        val params: MutableMap<String, String> = HashMap()
        return RequestEntity(BASE_URL + GET_LIVECHANNEL, params).apply {
            method = Method.GET
        }
    }

    /**
     * 获取节目单信息
     */
    const val GET_PROGRAMTV = "mobile/control/getLiveProgram"


    /**
     * Argument names differ from the keys sent: starttime goes out as beginDate and endtime as
     * endDate, while channelId keeps its name.
     */
    fun getProgramTV(starttime: String, endtime: String, channelId: String): RequestEntity {

        val params: MutableMap<String, String> = HashMap()
        params.put("beginDate", starttime)
        params.put("endDate", endtime)
        params.put("channelId", channelId)
        return RequestEntity(BASE_URL + GET_PROGRAMTV, params).apply {
            method = Method.GET
        }
    }
    /**
     * 获取影片详情信息
     */
    const val GET_CONTENTDETAIL = "mobile/control/getContentDetail"


    fun getContentDetail(id: String, kankeId: String): RequestEntity {

        val params: MutableMap<String, String> = HashMap()
        params.put("kankeId", kankeId)
        params.put("id", id)
        return RequestEntity(BASE_URL + GET_CONTENTDETAIL, params).apply {
            method = Method.GET
        }
    }
    /**
     * 绑定遥控器
     */
    const val Bind_CONTROL = "mobile/control/bind"


    fun bindControl(userCode: String, deviceNo: String, type: String): RequestEntity {

        // type is forwarded as given here, whereas bindControlJL fixes it to "0" and adds a
        // platform key.
        val params: MutableMap<String, String> = HashMap()
        params.put("userCode", userCode)
        params.put("deviceNo", deviceNo)
        params.put("type", type)
        return RequestEntity(BASE_URL + Bind_CONTROL, params).apply {
            // The two bind requests are the only ones here built with POST; all others use GET.
            method = Method.POST
        }
    }
    /**
     * 点播推流
     */
    const val GET_VODPUSH = "mobile/control/vodPush"


    /**
     * Six-argument overload under BASE_URL; the four-argument vodPush further down targets the
     * jliptv address and sends contentId and parentId instead of assetId, providerId and
     * productId.
     */
    fun vodPush(userCode: String, assetId: String, providerId: String, productId: String, deviceNo: String, videoType: String): RequestEntity {

        val params: MutableMap<String, String> = HashMap()
        params.put("userCode", userCode)
        params.put("assetId", assetId)
        params.put("providerId", providerId)
        params.put("productId", productId)
        params.put("deviceNo", deviceNo)
        params.put("videoType", videoType)
        return RequestEntity(BASE_URL + GET_VODPUSH, params).apply {
            method = Method.GET
        }
    }

    /**
     * 查询绑定的设备
     */
    const val GET_CONTROLBIND = "mobile/control/queryBind"
    /**
     * Despite the name, it sends only userCode to the queryBind path, asking which devices that
     * user has bound.
     */
    fun getContentDeviceNo(userCode: String): RequestEntity {

        val params: MutableMap<String, String> = HashMap()
        params.put("userCode", userCode)
        return RequestEntity(BASE_URL + GET_CONTROLBIND, params).apply {
            method = Method.GET
        }
    }
    /**
     * 直播推流
     */
    const val live_Push = "mobile/control/livePush"
    /**
     * Two-argument overload under BASE_URL; the three-argument livePush below also needs deviceNo
     * and goes to the jliptv path.
     */
    fun livePush(userCode: String,channelId:String): RequestEntity {

        val params: MutableMap<String, String> = HashMap()
        params.put("userCode", userCode)
        params.put("channelId", channelId)
        return RequestEntity(BASE_URL + live_Push, params).apply {
            method = Method.GET
        }
    }
    /**
     * 直播回看推流
     */
    const val live_backPush = "mobile/control/liveBackPush"
    fun liveBackPush(userCode: String,channelId:String,assetId:String,title:String,channelName:String,startTime:String,endTime:String): RequestEntity {

        // Times are sent exactly as the caller passes them, unlike the jliptv overload, which
        // compacts them through convertDateTime first.
        val params: MutableMap<String, String> = HashMap()
        params.put("userCode", userCode)
        params.put("channelId", channelId)
        params.put("assetId", assetId)
        params.put("title", title)
        params.put("channelName", channelName)
        params.put("startTime", startTime)
        params.put("endTime", endTime)
        return RequestEntity(BASE_URL + live_backPush, params).apply {
            method = Method.GET
        }
    }

    /**
     * 热门搜索
     */
    fun getHotSearchList(): RequestEntity {
        val params: MutableMap<String, String> = HashMap()
        // Page size is fixed at 10, so callers cannot change how many hot terms are requested.
        params.put("size", "10")
        return RequestEntity(BASE_URL + "mobile/control/getHotSearchList", params).apply {
            method = Method.GET
        }
    }

    /**
     * 搜索
     */
    fun search(word: String): RequestEntity {
        val params: MutableMap<String, String> = HashMap()
        params.put("word", word)
        // Always requests the first page of 10 results; only the word changes between calls.
        params.put("pageNum", "1")
        params.put("pageSize", "10")
        return RequestEntity(BASE_URL + "mobile/control/search", params).apply {
            method = Method.GET
        }
    }

    /**
     * 遥控器
     */
    const val controlRemote = "mobile/control/remote"
    fun sendControlRemote(userCode: String,key:String): RequestEntity {
        val params: MutableMap<String, String> = HashMap()
        params.put("userCode", userCode)
        params.put("key", key)
        // type is hard-coded to "1" for every key press, so callers supply only the user and the
        // key.
        params.put("type","1")
        return RequestEntity(BASE_URL + controlRemote, params).apply {
            method = Method.GET
        }
    }


    /**
     * jliptv 平台 绑定遥控器
     */

    fun bindControlJL(userCode: String, deviceNo: String): RequestEntity {
        val params: MutableMap<String, String> = HashMap()
        params.put("userCode", userCode)
        params.put("deviceNo", deviceNo)
        // type "0" and the platform tag are fixed, so callers pass only userCode and deviceNo.
        params.put("type","0")
        params.put("platform","jliptv")
        // A full literal URL is used instead of BASE_URL, so changing BASE_URL does not move the
        // jliptv calls.
        return RequestEntity("http://203.0.113.10:8002/mobile/control/bind", params).apply {
            method = Method.POST
        }
    }


    /**
     * jliptv 平台 查询盒子的绑定
     */

    fun queryBindJL(userCode: String): RequestEntity {
        val params: MutableMap<String, String> = HashMap()
        // The box is looked up by userCode and the fixed platform tag only; no deviceNo is sent.
        params.put("userCode", userCode)
        params.put("platform","jliptv")
        return RequestEntity("http://203.0.113.10:8002/mobile/control/queryBind", params).apply {
            method = Method.GET
        }
    }

    /**
     * jliptv 平台 直播推流
     */
    fun livePush(userCode: String,channelId:String,deviceNo:String): RequestEntity {
        try {
            val params: MutableMap<String, String> = HashMap()
            params.put("userCode", userCode)
            params.put("channelId", channelId)
            // deviceNo is required here, unlike the BASE_URL livePush, and the path adds a jliptv
            // segment.
            params.put("deviceNo", deviceNo)

            return RequestEntity("http://203.0.113.10:8002/mobile/control/jliptv/livePush", params).apply {
                method = Method.GET
            }
        } catch (e: JSONException) {
            throw RuntimeException(e)
        }
    }
    /**
     * jliptv 平台 直播回看推流
     */
    fun liveBackPush(userCode: String,channelId:String,deviceNo:String,startTime:String,endTime:String): RequestEntity {
        try {
            val params: MutableMap<String, String> = HashMap()
            params.put("userCode", userCode)
            params.put("channelId", channelId)
            params.put("deviceNo", deviceNo)
            // Both times are compacted before sending. A malformed value makes convertDateTime
            // throw IllegalArgumentException from require, which the JSONException handler does
            // not catch, so it reaches the caller.
            params.put("startTime", convertDateTime(startTime))
            params.put("endTime", convertDateTime(endTime))

            return RequestEntity("http://203.0.113.10:8002/mobile/control/jliptv/liveBackPush", params).apply {
                method = Method.GET
            }
        } catch (e: JSONException) {
            throw RuntimeException(e)
        }
    }
    /**
     * Splits the input on a space, then on "-" and ":", checks the piece counts, and joins the six
     * pieces with no separators. A null or empty input, or any wrong count, throws
     * IllegalArgumentException via require.
     */
    fun convertDateTime(dateTime: String?): String {
        require(!dateTime.isNullOrEmpty()) { "Input dateTime string cannot be null or empty" }

        // Split the dateTime string by space, dropping trailing empty parts
        val dateTimeArray = dateTime.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        // Check if the dateTimeArray has exactly 2 elements
        require(dateTimeArray.size == 2) { "Invalid dateTime format. Expected format is 'yyyy-MM-dd HH:mm:ss'" }

        // Only trailing empty pieces are dropped. A trailing space is therefore tolerated, but a
        // double space between date and time leaves an empty middle piece and fails the size
        // check.
        val date = dateTimeArray[0]
        val time = dateTimeArray[1]

        // Split date by "-"
        val dateArray = date.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // Split time by ":"
        val timeArray = time.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        // Check if dateArray has exactly 3 elements
        require(dateArray.size == 3) { "Invalid date format. Expected format is 'yyyy-MM-dd'" }
        // Check if timeArray has exactly 3 elements
        require(timeArray.size == 3) { "Invalid time format. Expected format is 'HH:mm:ss'" }

        // Only piece counts were checked, not digits or padding. For example, "1-2-3 4:5:6" passes
        // and becomes "123456"; padded input yields the yyyyMMddHHmmss shape.
        return dateArray[0] + dateArray[1] + dateArray[2] + timeArray[0] + timeArray[1] + timeArray[2]
    }
    /**
     * jliptv 平台 点播推流
     */
    fun vodPush(userCode: String,contentId:String,deviceNo:String,parentId:String): RequestEntity {
        // Four-argument jliptv overload: it sends contentId and parentId with deviceNo, and its
        // path adds a jliptv segment.
        try {
            val params: MutableMap<String, String> = HashMap()
            params.put("userCode", userCode)
            params.put("contentId", contentId)
            params.put("deviceNo", deviceNo)
            params.put("parentId", parentId)

            return RequestEntity("http://203.0.113.10:8002/mobile/control/jliptv/vodPush", params).apply {
                method = Method.GET
            }
        } catch (e: JSONException) {
            throw RuntimeException(e)
        }
    }
}
