/*
 * Extends GHBaseResult with one Detaill payload that keeps a VOD item's fields beside its serial's
 * fields, plus play code, media type and two poster maps.
 */
package com.obrotix.mobilecontrol.request.entity;

import com.obrotix.mobilecontrol.request.GHBaseResult;

import java.util.Map;

public class GHVodDetailResult extends GHBaseResult {

    public Detaill data;

    public static class Detaill {
        /**
         * Primitive ints, so both read 0 rather than null when never assigned.
         */
        public int sceneNum;
        public int sceneTotalNum;
        public String vodId;
        public String vodName;
        public String vodDescription;
        public String vodActor;
        public String vodDirector;
        public String serialId;
        public String serialName;
        public String serialActor;
        public String serialDirector;
        public String serialDescription;
        public String vodTag;
        /**
         * Primitive boolean, so it reads false when never assigned.
         */
        public boolean auth;
        public String playCode;
        public String mediaType;
        public Map<String, String> serialPoster;
        public Map<String, String> vodPoster;
    }
}
