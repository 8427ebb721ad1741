/*
 * Serializable record of one control setup that pairs a TV and a box by address and name. It also
 * holds type codes, a timespan, a city and CA strings. Every String field starts as an empty
 * string rather than null, addFlag starts true and defaultFlag starts false.
 */
package com.obrotix.mobilecontrol.entity;

import java.io.Serializable;

public class ControlBoxEntity implements Serializable {
    public String controlName = "";
    public String tvAddress = "";
    public String tvTBName = "";
    public String tvName = "";
    public String boxAddress = "";
    public String boxName = "";
    public String boxBTName = "";
    public int type = 0;
    public boolean addFlag = true;
    public long timespan = 0;
    public String city = "";
    public int tvType = 0;
    public int boxType = 0;
    public String CATrue = "";
    public String CA = "";
    public boolean defaultFlag = false;
}
