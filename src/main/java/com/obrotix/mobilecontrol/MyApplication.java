/*
 * Sets up app-wide services at startup: night mode, the consumer infrared helper, a one-time
 * database copy gated by a stored version number, and a crash listener.
 */
package com.obrotix.mobilecontrol;

import com.obrotix.mobilecontrol.codedb.DBPathHelper;
import com.obrotix.mobilecontrol.utils.ConsumerIRUtils;
import com.obrotix.mobilecontrol.utils.SpUtils;
import com.tools.baseframework.BaseApp;
import com.tools.baseframework.interfaces.OnBugReportListener;
import com.tools.baseframework.util.AppManager;
import com.tools.baseframework.util.NightModeUtil;

import java.io.File;

public class MyApplication extends BaseApp<MyApplication> {
    @Override
    public void init() {
        //阅读模式初始化
        NightModeUtil.initNightMode();
        //初始化消费者ir
        ConsumerIRUtils.initConsumerIR(getInstance(MyApplication.class).getApplicationContext());

        // The stored version defaults to 1, so a fresh install always copies. Once 5 is written,
        // later launches skip the copy. For example, a stored 3 triggers the copy and stores 5,
        // while a stored 5 does nothing.
        int dataBaseVersion = SpUtils.readIntConfig("key_database_version", 1);
        if (dataBaseVersion < 5) {
            DBPathHelper.copyDataBase();
            SpUtils.writeIntConfig("key_database_version", 5);
        }
        setOnCrashListener(new OnBugReportListener() {
            @Override
            public boolean onCrash(Exception e, File logFile) {
                boolean isActive = false;
                if (AppManager.getInstance().getActiveActivity() != null) {
                    isActive = AppManager.getInstance().getActiveActivity().isActive;
                }
                return false;
            }
        });
    }
}
