package com.obrotix.mobilecontrol.entity;

import java.util.ArrayList;

/**
 * Times stay as strings. cfgMakeUpdateProgramVO holds the program list for this makeId.
 */
public class ViewPointInfo {
    /**
     * makeId    创作ID
     * makeTitle    创作频道电台名
     * makeStartTime     创作开始时间
     * makeEndTime     创作结束时间
     */
    public String makeTitle;
    public String makeStartTime;
    public long makeId;
    public String makeEndTime;
    public ArrayList<CfgMakeUpdateProgramVO> cfgMakeUpdateProgramVO;
}
