package com.obrotix.mobilecontrol.entity;

import java.util.ArrayList;

public class CfgMakeUpdateProgramVO {
    /**
     * makeId    创作ID
     * programTitle     创作频道电台名
     * broadcastChannel     播出频道
     * programSparkle     看点
     * programLabel     节目标签 1点播集锦 2板块
     * programPhonePath    手机图片
     * makeType     创作类型 1节目 2专区
     * sortDesc     排序
     * showFlag     显示标识 0显示 1不显示
     */
    public String makeType;
    /**
     * Integer, so it stays null when absent instead of becoming 0.
     */
    public Integer sortDesc;
    public String programLabel;
    /**
     * Defaults to -1, which is neither 0 (show) nor 1 (hide), so an unset flag matches neither.
     */
    public int showFlag = -1;
    public String programTitle;
    public String programSparkle;
    public String programPhonePath;
    public String broadcastChannel;
    public long makeId;
    public long programId;
    public ArrayList<CfgMakeUpdateTimeVo> cfgMakeUpdateTimeVoList;
}
