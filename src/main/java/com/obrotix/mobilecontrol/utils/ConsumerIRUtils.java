/*
 * Fetches the ConsumerIrManager from the given context's system services into a static field,
 * which stays null until initConsumerIR runs.
 */
package com.obrotix.mobilecontrol.utils;

import android.content.Context;
import android.hardware.ConsumerIrManager;

public class ConsumerIRUtils {
    public static ConsumerIrManager mCIR;

    /**
     * 初始化红外
     */
    public static void initConsumerIR(Context context)
    {
        mCIR = (ConsumerIrManager) context.getSystemService(Context.CONSUMER_IR_SERVICE);
    }
}
