package com.obrotix.mobilecontrol.utils;

import com.obrotix.mobilecontrol.entity.BrandEntity;

import java.util.Comparator;

/**
 * Orders brands by their initial letter A to Z, with "#" (names not starting with a letter or
 * Chinese character) last, and by pinyin within a letter, matching the sidebar's A–Z, # order.
 */
public class SortComparator implements Comparator<BrandEntity> {

    @Override
    public int compare(BrandEntity o1, BrandEntity o2) {
        if (o1.word.equals(o2.word)) {
            return o1.pinyin.compareToIgnoreCase(o2.pinyin);
        }
        if ("#".equals(o1.word)) {
            return 1;
        }
        if ("#".equals(o2.word)) {
            return -1;
        }
        return o1.word.compareTo(o2.word);
    }
}
