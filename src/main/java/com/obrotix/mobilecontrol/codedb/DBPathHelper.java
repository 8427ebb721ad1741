/*
 * Restores the prebuilt IR code database by streaming the bundled ir_code.db asset into a fixed
 * databases directory, replacing any file already there. IRCodeDBHelper builds its DATABASEPATH
 * from this path plus DB_NAME, so the bundled rows are on disk for it to read only after
 * copyDataBase has run.
 */
package com.obrotix.mobilecontrol.codedb;

import com.obrotix.mobilecontrol.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Copies the bundled ir_code.db asset into the app's databases directory.
 */

public class DBPathHelper {
    public static final String path = "/data/data/com.obrotix.mobilecontrol/databases/";

    public static void copyDataBase() {
        File f = new File(path + IRCodeDBHelper.DB_NAME);
        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdirs();
        }

        // Deleting first means every call starts from the asset alone, so rows added to the old
        // file do not survive.
        if (f.exists()) {
            f.delete();
        }

        InputStream myInput = null;
        FileOutputStream myOutput = null;
        try {
            myInput = MyApplication.getInstance(MyApplication.class).getAssets().open("ir_code.db");
            myOutput = new FileOutputStream(f);

            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) != -1) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();

        } catch (Exception e) {
            // Failures are only printed, and the method still returns normally to its caller.
            e.printStackTrace();
        } finally {
            try {
                if (myInput != null) {
                    myInput.close();
                }
                if (myOutput != null) {
                    myOutput.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
