/*
 * Offers a short toast for callers to show and a vibration helper that wraps VibratorManager.
 */
package com.obrotix.mobilecontrol.utils

import android.content.Context
import android.widget.Toast
import com.obrotix.mobilecontrol.entity.ChannelClickObject

object PushVodUtil {

    fun pushTip(context: Context) {
        Toast.makeText(context, "播放成功", Toast.LENGTH_SHORT).show()
    }

    fun push(channelInfo: ChannelClickObject) {
    }

    fun vibrate() {
        // Any exception from VibratorManager is caught and ignored, so a vibration failure never
        // reaches the caller.
        try {
            VibratorManager.vibrate()
        } catch (e: Exception) {
        }
    }

}
