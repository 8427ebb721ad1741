/*
 * Builds the JSON control orders for live, TVOD, VOD and series playback and returns them as
 * strings. Each method puts its arguments under fixed keys in a new JSONObject and returns its
 * text. A JSONException is printed, and whatever was already put is still returned.
 */
package com.obrotix.mobilecontrol.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class BluetoothVodOrder {
    /**
     * Example: ("a", "b", "5") gives an object with ctrlType "a", ctrlActive "b" and channelNo
     * "5". The parameter channleNo is written under the key channelNo.
     */
    public static String getLiveControlOrder(String ctrlType, String ctrlActive, String channleNo) {
        JSONObject jsonObject = new JSONObject();
        try {
            // With Android's org.json, a null value removes the key, so a null argument leaves
            // that key out of the order.
            jsonObject.put("ctrlType", ctrlType);
            jsonObject.put("ctrlActive", ctrlActive);
            jsonObject.put("channelNo", channleNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Adds startTime and endTime to the live keys, passed through as given, with no format check.
     */
    public static String getTvodControlOrder(String ctrlType, String ctrlActive, String channleNo, String startTime, String endTime) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ctrlType", ctrlType);
            jsonObject.put("ctrlActive", ctrlActive);
            jsonObject.put("channelNo", channleNo);
            jsonObject.put("startTime", startTime);
            jsonObject.put("endTime", endTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * mediaAssertId goes under vodId and mediaCode under episodeNum, so the receiver sees those
     * key names, not the parameter names.
     */
    public static String getVodControlOrder(String ctrlType, String ctrlActive, String mediaAssertId, String mediaCode, String startTime) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ctrlType", ctrlType);
            jsonObject.put("ctrlActive", ctrlActive);
            jsonObject.put("vodId", mediaAssertId);
            jsonObject.put("episodeNum", mediaCode);
            jsonObject.put("startTime", startTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Adds childId, taken from seriesNumber, to the VOD keys.
     */
    public static String getSeriesControlOrder(String ctrlType, String ctrlActive, String mediaAssertId, String mediaCode, String startTime, String seriesNumber) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ctrlType", ctrlType);
            jsonObject.put("ctrlActive", ctrlActive);
            jsonObject.put("vodId", mediaAssertId);
            jsonObject.put("episodeNum", mediaCode);
            jsonObject.put("startTime", startTime);
            jsonObject.put("childId", seriesNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
