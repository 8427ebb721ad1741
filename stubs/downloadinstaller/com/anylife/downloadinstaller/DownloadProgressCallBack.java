// Replacement for the download-and-install library: told of progress, failure and the install start.
package com.anylife.downloadinstaller;

public interface DownloadProgressCallBack {
    void downloadProgress(int progress);

    void downloadException(Exception exception);

    void onInstallStart();
}
