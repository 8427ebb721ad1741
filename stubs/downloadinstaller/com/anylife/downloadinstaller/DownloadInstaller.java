// Replacement for the download-and-install library: downloads the URL to a file with progress, then
// starts the package-install Intent for it.
package com.anylife.downloadinstaller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.dylanc.activityresult.launcher.StartActivityLauncher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadInstaller {
    private final Context context;
    private final String downloadUrl;
    private final StartActivityLauncher launcher;
    private final DownloadProgressCallBack callBack;
    private final Handler main = new Handler(Looper.getMainLooper());

    public DownloadInstaller(Context context, String downloadUrl, StartActivityLauncher launcher, DownloadProgressCallBack callBack) {
        this.context = context;
        this.downloadUrl = downloadUrl;
        this.launcher = launcher;
        this.callBack = callBack;
    }

    public void start() {
        new Thread(() -> {
            File file = new File(context.getExternalFilesDir(null), "update.apk");
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
                long total = connection.getContentLengthLong();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        main.post(() -> callBack.downloadProgress(progress));
                    }
                }
                main.post(() -> install(file));
            } catch (Exception e) {
                main.post(() -> callBack.downloadException(e));
            }
        }).start();
    }

    private void install(File file) {
        callBack.downloadProgress(100);
        callBack.onInstallStart();
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        launcher.launch(intent, result -> { });
    }
}
