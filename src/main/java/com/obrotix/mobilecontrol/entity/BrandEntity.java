/*
 * Describes a brand by its display name, a resource id, a state value and three forms of the name
 * derived through PinYinStringHelper. Each constructor fills pinyin, word and jianpin from the
 * name in the same way. The constructors differ only in whether res and state are set; when they
 * are omitted, both stay 0.
 */
package com.obrotix.mobilecontrol.entity;

import com.obrotix.mobilecontrol.utils.PinYinStringHelper;

public class BrandEntity {

    public String name;
    public String pinyin;
    public String word;
    public String jianpin;
    public int res;
    public int state = 0;

    public BrandEntity(String name, int res, int state) {
        this.name = name;
        this.pinyin = PinYinStringHelper.getPingYin(name);
        this.word = PinYinStringHelper.getAlpha(name);
        this.jianpin = PinYinStringHelper.getPinYinHeadChar(name);
        this.res = res;
        this.state = state;
    }

    public BrandEntity(String name, int res) {
        this.name = name;
        this.pinyin = PinYinStringHelper.getPingYin(name);
        this.word = PinYinStringHelper.getAlpha(name);
        this.jianpin = PinYinStringHelper.getPinYinHeadChar(name);
        this.res = res;
    }

    public BrandEntity(String name) {
        this.name = name;
        this.pinyin = PinYinStringHelper.getPingYin(name);
        this.word = PinYinStringHelper.getAlpha(name);
        this.jianpin = PinYinStringHelper.getPinYinHeadChar(name);
    }
}
