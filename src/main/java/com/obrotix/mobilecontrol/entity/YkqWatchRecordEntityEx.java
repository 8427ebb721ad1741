/*
 * Holds one watch-history entry as public mutable fields with no logic of its own, and extends
 * BaseResult so it also carries that class's members. The last two booleans hold list selection
 * and display state for the screen, not stored record data.
 */
package com.obrotix.mobilecontrol.entity;

import cn.rallevex.netrequest.BaseResult;

public class YkqWatchRecordEntityEx extends BaseResult {
	public long userId;
	/**
	 * 最近播放ID--
	 */
	public long watchId;
	/**
	 * 终端--
	 */
	public int televisiontFirm;
	/**
	 * 重网封面图片路径--
	 */
	public String collectPhonePath;
	public String watchPhonePath;
	/**
	 * 标题--
	 */
	public String watchTitle;
	/**
	 * 描述--
	 */
	public String watchContent;
	/**
	 * 媒资类型--
	 */
	public String mediaType;
	/**
	 * 关系ID --
	 */
	public String kankeiContentId;
	/**
	 * 稿件ID--
	 */
	public String contentTestId;
	/**
	 * 频道ID--
	 */
	public String channelId;
	/**
	 * 平台ID--
	 */
	public String cpCode;
	/**
	 * 栏目类型--
	 */
	public int programType;

	/**
	 * 是否被选中，用于界面用
	 */
	public boolean isSelected;
	/**
	 * 界面显示用
	 */
	public boolean isShow;
}
