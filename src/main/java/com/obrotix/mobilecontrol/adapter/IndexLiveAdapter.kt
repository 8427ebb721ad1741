/*
 * Shows live channels as rows inflated from item_index_live. Each row marks whether the channel is
 * collected and shows the first programme's start and end times, title and progress. A tap on the
 * row goes to listener.onHandle. The push button calls push, which sends a live-push request
 * through whichever provider ApiProvider reports. With GEHUA, a successful push also posts a
 * watch-history record when the user is logged in. The click handlers are set once per holder and
 * read the current row when clicked, while bind only refreshes what the row shows.
 */
package com.obrotix.mobilecontrol.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.rallevex.netrequest.BaseResult
import cn.rallevex.netrequest.HttpRequestCallBack

import com.obrotix.mobilecontrol.R
import com.obrotix.mobilecontrol.bluetoothremote.Common
import com.obrotix.mobilecontrol.biz.UserInfoManager
import com.obrotix.mobilecontrol.entity.ChannelInfo
import com.obrotix.mobilecontrol.entity.MyObjectListener
import com.obrotix.mobilecontrol.entity.YkqWatchRecordEntity
import com.obrotix.mobilecontrol.request.ApiProvider
import com.obrotix.mobilecontrol.request.GHBaseResult
import com.obrotix.mobilecontrol.retrofit.GHPlatformNetRequest
import com.obrotix.mobilecontrol.retrofit.PlatformNetRequest
import com.obrotix.mobilecontrol.retrofit.WebApiFactory
import com.obrotix.mobilecontrol.utils.TimeUtil
import com.bumptech.glide.Glide
import com.tools.baseframework.util.toast.Toaster

import java.text.SimpleDateFormat

/**
 * collectIds holds the ids of collected channels. A row shows the filled collect icon when
 * its ChannelInfo.id is in that list.
 */
class IndexLiveAdapter(
    private val collectIds: List<String>,
    private val data: List<ChannelInfo>,
    private val listener: MyObjectListener
) : RecyclerView.Adapter<IndexLiveAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_index_live, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // holder.bind gets the ChannelInfo at this position; the click handlers from init look up
        // the item again through adapterPosition.
        holder.bind(data[position])
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val topImageView = itemView.findViewById<ImageView>(R.id.img_item_index_top)
        val tvLiveCategory = itemView.findViewById<TextView>(R.id.tv_live_category)
        val tvLiveTitle = itemView.findViewById<TextView>(R.id.tv_live_title)
        val tvStartTime = itemView.findViewById<TextView>(R.id.tv_start_time)
        val tvEndTime = itemView.findViewById<TextView>(R.id.tv_end_time)
        val seekBar: SeekBar = itemView.findViewById(R.id.seekbar)
        val clIndex = itemView.findViewById<View>(R.id.cl_index)
        val tv_push = itemView.findViewById<View>(R.id.tv_push)
        val img_collect = itemView.findViewById<ImageView>(R.id.img_collect)

        /**
         * The click listeners are attached once, when the holder is created. Each one reads
         * data[adapterPosition] at click time, so a recycled holder acts on the channel it is
         * showing now, not the one it first showed.
         */
        init {
            clIndex.setOnClickListener {
                listener.onHandle(data[adapterPosition])
            }
            tv_push.setOnClickListener {
                push(tv_push.context, data[adapterPosition])
            }
        }


        fun bind(info: ChannelInfo) {
            // 加载图片
            Glide.with(topImageView.context)
                .load(info.pics)
                .into(topImageView)
            tvLiveCategory.text = info.channelName

            // collectIds is searched linearly on every bind. For example, id "12" with collectIds
            // ["3", "12"] shows ic_collect_s, and any id not in the list shows ic_collect_n.
            img_collect.setImageResource(if (collectIds.contains(info.id)) R.mipmap.ic_collect_s else R.mipmap.ic_collect_n)
            // Only the first programme in programslist drives the times, title and seek bar. A
            // channel without one clears them, so a recycled row shows nothing stale.
            if (info.programslist.isNullOrEmpty()) {
                tvStartTime.text = ""
                tvEndTime.text = ""
                tvLiveTitle.text = ""
                seekBar.progress = 0
            }
            info.programslist?.let {
                val programsInfo = it.firstOrNull()
                if (programsInfo != null) {
                    tvStartTime.text = TimeUtil.extractTime(programsInfo.startTime)
                    tvEndTime.text = TimeUtil.extractTime(programsInfo.endTime)
                    tvLiveTitle.text = programsInfo.text
                    seekBar.visibility = View.VISIBLE
                    // Both programme times must match the "yyyy-MM-dd HH:mm" pattern, because
                    // SimpleDateFormat.parse throws ParseException on text it cannot parse.
                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
                    val startTime = sdf.parse(programsInfo.startTime).time
                    val endTime = sdf.parse(programsInfo.endTime).time
                    val elapsed = Common.getTimestampDifference(System.currentTimeMillis(), startTime)
                    val duration = Common.getTimestampDifference(startTime, endTime)
                    // Progress is the ratio of the two differences from
                    // Common.getTimestampDifference, scaled to 0–100 and truncated by toInt. If
                    // elapsed is 15 and duration is 60 in the same unit, the ratio is 0.25 and
                    // progress is 25. A ratio of 0.999 gives 99, not 100.
                    val quotient = elapsed.toDouble() / duration
                    seekBar.progress = (quotient * 100).toInt()
                }
            }
        }
    }


    /**
     * The request shape depends on the current provider. JILIN calls netRequest with the user
     * code, channel number and Common.pushVodDeviceNo, and parses a BaseResult. GEHUA calls
     * netRequestGH without a device number and parses a GHBaseResult. Any other provider sends
     * nothing.
     */
    fun push(context: Context, channelInfo: ChannelInfo) {
        when (ApiProvider.getCurrentProvider()) {
            ApiProvider.Provider.JILIN -> {
                WebApiFactory.getWebApiImpl().netRequest(
                    GHPlatformNetRequest.livePush(
                        Common.getUserCode(context),
                        channelInfo.channelNumber,
                        Common.pushVodDeviceNo
                    ),
                    BaseResult::class.java,
                    object : HttpRequestCallBack<BaseResult?>() {
                        override fun onStart() {
                        }

                        override fun onSuccess(baseResult: BaseResult?) {
                            // Only code 200 counts as success. Any other code, or a null result,
                            // shows the failure toast with that code. A null result prints "null".
                            if (baseResult != null && baseResult.code == 200) {
                                Toaster.build(context).show("播放成功")
                            } else Toaster.build(context).show("播放失败:${baseResult?.code}")
                        }

                        override fun onFailure(t: Throwable?, errorNo: Int, strMsg: String?) {

                        }
                    })
            }

            ApiProvider.Provider.GEHUA -> {
                WebApiFactory.getWebApiImpl().netRequestGH(
                    GHPlatformNetRequest.livePush(
                        Common.getUserCode(context),
                        channelInfo.channelNumber
                    ),
                    GHBaseResult::class.java,
                    object : HttpRequestCallBack<GHBaseResult?>() {
                        override fun onStart() {
                        }

                        override fun onSuccess(ghBaseResult: GHBaseResult?) {
                            // The watch record is built only after the push succeeds, from the
                            // channel's picture, name and recommended content, with programType 1.
                            if (ghBaseResult != null && ghBaseResult.code == 200) {
                                Toaster.build(context).show("播放成功")
                                val entity = YkqWatchRecordEntity()
                                // The provider is read again when the response arrives. If GEHUA
                                // is still selected it is 1, and any other provider gives 2.
                                entity.televisiontFirm = if (ApiProvider.getCurrentProvider() == ApiProvider.Provider.GEHUA) 1 else 2
                                entity.watchPhonePath = channelInfo.pics
                                entity.watchTitle = channelInfo.channelName
                                entity.watchContent = channelInfo.recommendContent
                                entity.programType = 1
                                // The history record is posted only for a logged-in user. Its
                                // outcome is only written to the log and never shown to the user.
                                if (UserInfoManager.isLogin())
                                    WebApiFactory.getWebApiImpl().netRequest(
                                        PlatformNetRequest.appAddYkqWatchRecord(entity),
                                        BaseResult::class.java,
                                        object : HttpRequestCallBack<BaseResult?>() {
                                            override fun onStart() {
                                                Log.i("ChannelDetail", "记录播放历史...")
                                            }

                                            override fun onSuccess(vodResult: BaseResult?) {
                                                Log.i("ChannelDetail", "记录播放历史:" + vodResult?.code)
                                            }

                                            override fun onFailure(
                                                t: Throwable?,
                                                errorNo: Int,
                                                strMsg: String?
                                            ) {
                                                Log.i("ChannelDetail", "记录播放历史onFailure:$t")

                                            }
                                        })
                            } else {
                                // A null result or a code other than 200 shows the server's
                                // message text in the toast.
                                Toaster.build(context).show(ghBaseResult?.message)
                            }
                        }

                        override fun onFailure(t: Throwable?, errorNo: Int, strMsg: String?) {

                        }
                    })
            }

            else -> {}
        }
    }
}
