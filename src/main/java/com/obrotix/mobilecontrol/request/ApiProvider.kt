/*
 * Picks the content backend from the current control box: a box name containing 北京 selects GEHUA,
 * while any other box or no box selects JILIN. getCurrentProvider redoes that check and stores the
 * result in provider, and getDefaultProvider runs the same check to give provider its first value.
 */
package com.obrotix.mobilecontrol.request

import com.obrotix.mobilecontrol.bluetoothremote.Common
import com.obrotix.mobilecontrol.utils.ControlBoxManager
import kotlin.random.Random

object ApiProvider {
    enum class Provider{
        JILIN,
        GEHUA
    }

    var provider : Provider = getDefaultProvider()

    /**
     * 获取当前的 Provider
     */
    fun getCurrentProvider() : Provider{
        provider = if (Common.controlBox != null) {
            if(Common.controlBox.boxName.contains("北京")) {
                // 北京格华
                Provider.GEHUA
            }else{
                Provider.JILIN
            }
        }else {
            Provider.JILIN
        }
        return provider
    }

    fun getDefaultProvider() : Provider{
        provider = if (Common.controlBox != null) {
            if(Common.controlBox.boxName.contains("北京")) {
                // 北京格华
                Provider.GEHUA
            }else{
                Provider.JILIN
            }
        }else {
            Provider.JILIN
        }
        return provider
    }

    /**
     * Seeded with a constant, so nextInt returns the same number, possibly negative, on every run.
     */
    val userId:Int = Random(1000).nextInt()

    /***
     * 检查用户是否绑定了控制器
     */
    fun hasBindedController() : Boolean{
        val controlBoxList = ControlBoxManager.getLocalControlBoxList()
        return controlBoxList.size >= 1
    }

}
