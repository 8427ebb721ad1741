/*
 * Maps the GH-prefixed response entities into the classes from the entity package, so the rest of
 * the code can work with one set of models. Each function allocates fresh result objects and
 * copies fields across one at a time, keeping the source order except where a list is shuffled. No
 * state is held between calls.
 */
package com.obrotix.mobilecontrol.request

import com.obrotix.mobilecontrol.entity.CategoryContentInfo
import com.obrotix.mobilecontrol.entity.CategoryContentItem
import com.obrotix.mobilecontrol.entity.CategoryResult
import com.obrotix.mobilecontrol.entity.ProgramChannelInfo
import com.obrotix.mobilecontrol.entity.ProgramChannelItemInfo
import com.obrotix.mobilecontrol.entity.ProgramTVInfo
import com.obrotix.mobilecontrol.entity.ProgramTvResult
import com.obrotix.mobilecontrol.entity.ProgramsInfo
import com.obrotix.mobilecontrol.entity.SerialDetailInfo
import com.obrotix.mobilecontrol.entity.VodDetailInfo
import com.obrotix.mobilecontrol.entity.VodDetailResult
import com.obrotix.mobilecontrol.request.entity.GHBannerEntityList
import com.obrotix.mobilecontrol.request.entity.GHCategoryContentList
import com.obrotix.mobilecontrol.request.entity.GHCategoryResult
import com.obrotix.mobilecontrol.request.entity.GHProgramTvResult
import com.obrotix.mobilecontrol.request.entity.GHVodDetailResult

object TranslateData {



    /**
     * Turns each banner into one content item, and a null or empty data list yields an empty
     * result. The banner's vodId fills both contentId and kankeId, and its videoType becomes
     * mediaType.
     */
    fun getGHBannerList(ghBannerList : GHBannerEntityList) : List<CategoryContentItem>{
        val categoryContentItem = ArrayList<CategoryContentItem>()
        if (ghBannerList.data != null && !ghBannerList.data.isEmpty()) {
            ghBannerList.data.forEach {
                // The poster map holds a single entry keyed by the banner title, pointing at its
                // picture URL.
                val map = mutableMapOf<String, String>().apply {
                    put(it.title, it.picUrl)
                }
                val categoryContent =  CategoryContentItem().apply {
                    contentName = it.title
                    contentId = it.vodId
                    kankeId = it.vodId
                    mediaType = it.videoType
                    contentPoster = map
                }
                categoryContentItem.add(categoryContent)
            }
        }
        return categoryContentItem
    }

    fun getGHHeaderList(ghCategoryResult : GHCategoryResult) : CategoryResult{
        var jilinCategoryResult : CategoryResult = CategoryResult()
        // Only data is carried over, and any other field keeps the value CategoryResult() gives
        // it.
        jilinCategoryResult.data = ghCategoryResult.data
        return jilinCategoryResult
    }

    /**
     * Always returns a list holding exactly one CategoryContentInfo. Its name comes from
     * categoryId, and an id outside the four handled ones leaves the name as constructed. When
     * removeTotalIndex is 0, the name becomes 智能推荐 and the items are shuffled, so categoryId
     * "film" with removeTotalIndex 0 gives 智能推荐 rather than 热门电影, in random order.
     */
    fun getGHFooterList(categoryId: String, removeTotalIndex: Int, ghCategoryContentList: GHCategoryContentList) : List<CategoryContentInfo> {
        val categoryContentInfoList = ArrayList<CategoryContentInfo>()
        val categoryContentInfo = CategoryContentInfo()
        when (categoryId) {
            "tv" -> categoryContentInfo.name = "热门电视剧"
            "arts" -> categoryContentInfo.name = "热门综艺"
            "anime" -> categoryContentInfo.name = "少儿频道"
            "film" -> categoryContentInfo.name = "热门电影"
        }
        // The list must exist before the loop below adds to it.
        categoryContentInfo.contents = arrayListOf()
        var ghResultContents = ghCategoryContentList.data.contents
        if(removeTotalIndex == 0){
            categoryContentInfo.name = "智能推荐"
            // shuffled returns a new list, so the response's own contents keep their order.
            ghResultContents = ghResultContents.shuffled()
        }
        ghResultContents.forEach {
            val contentItem = CategoryContentItem().apply {
                contentId = it.contentId
                contentDescription = it.contentDescription
                contentPoster = it.contentPoster
                mediaType = it.mediaType
                contentName = it.contentName
                auth = it.auth
                kankeId = it.kankeId
                cpCode = it.cpCode
                contentUrl = it.contentUrl
            }
            categoryContentInfo.contents.add(contentItem)
        }

        categoryContentInfoList.add(categoryContentInfo)
        return categoryContentInfoList
    }

    /**
     * Rebuilds the channel schedule at three levels (channel, per-day item and program), keeping
     * source order. Each target list is created before its loop adds to it.
     */
    fun getProgramTvResult(ghProgramTvResult : GHProgramTvResult) : ProgramTvResult{
        val programTvResult = ProgramTvResult()
        programTvResult.data =  ProgramTVInfo()
        programTvResult.data.channels = arrayListOf()
        ghProgramTvResult.data.channels.forEach {
            val programChannelInfo = ProgramChannelInfo()
            programChannelInfo.data = arrayListOf()
            it.data.forEach {
                val programChannelItem = ProgramChannelItemInfo()
                programChannelItem.systemDate = it.systemDate
                programChannelItem.channelId = it.channelId
                programChannelItem.programs = arrayListOf()
                it.programs.forEach {
                    val info = ProgramsInfo()
                    info.id = it.id
                    info.text = it.text
                    info.endTime = it.endTime
                    info.startTime = it.startTime
                    info.playCode = it.playCode
                    info.channelName = it.channelName
                    programChannelItem.programs.add(info)
                }
                programChannelInfo.data.add(programChannelItem)
            }
            programTvResult.data.channels.add(programChannelInfo)
        }
        return programTvResult
    }

    /**
     * Splits the single flat data record into series fields for serialInfo and title fields for
     * vodinfo.
     */
    fun getVodDetailResult(ghVodDetailResult : GHVodDetailResult) : VodDetailResult{
        var vodDetailResult : VodDetailResult = VodDetailResult()
        var info  = SerialDetailInfo()
        info.auth = ghVodDetailResult.data.auth
        info.sceneTotalNum = ghVodDetailResult.data.sceneTotalNum
        info.serialId = ghVodDetailResult.data.serialId
        info.serialName = ghVodDetailResult.data.serialName
        info.serialDirector = ghVodDetailResult.data.serialDirector
        info.serialActor = ghVodDetailResult.data.serialActor
        info.serialPoster = ghVodDetailResult.data.serialPoster
        info.serialDescription = ghVodDetailResult.data.serialDescription
        info.sceneNum = ghVodDetailResult.data.sceneNum
        vodDetailResult.serialInfo = info

        var vodinfo  = VodDetailInfo()
        vodinfo.vodId = ghVodDetailResult.data.vodId
        vodinfo.vodPoster = ghVodDetailResult.data.vodPoster
        vodinfo.vodDescription = ghVodDetailResult.data.vodDescription
        vodinfo.vodDirector = ghVodDetailResult.data.vodDirector
        vodinfo.vodTag = ghVodDetailResult.data.vodTag
        // mediaId is taken from vodId as well, so the two fields always match.
        vodinfo.mediaId = ghVodDetailResult.data.vodId
        vodinfo.mediaType = ghVodDetailResult.data.mediaType
        vodinfo.vodName = ghVodDetailResult.data.vodName
        vodinfo.vodActor = ghVodDetailResult.data.vodActor

        vodDetailResult.vodinfo = vodinfo
        return vodDetailResult;
    }
}
