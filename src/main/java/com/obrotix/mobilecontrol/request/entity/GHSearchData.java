/*
 * Extends GHBaseResult with a search payload two levels deep: data holds a SearchData whose items
 * list holds BaseData entries.
 */
package com.obrotix.mobilecontrol.request.entity;

import com.obrotix.mobilecontrol.request.GHBaseResult;

import java.util.List;
import java.util.Map;

public class GHSearchData extends GHBaseResult {

    public SearchData data;

    public static class SearchData {

        public List<BaseData> items;

    }

    public static class BaseData {


        public String id;
        public String vodname;
        public String actors;
        public String directors;
        public String description;
        public String tags;
        public String kankeId;
        /**
         * String-to-string map; this class fixes no set of keys.
         */
        public Map<String, String> pics;

    }
}
