package com.xuexiang.xupdate.service;

import java.io.File;

/**
 * Stand-in for XUpdate (stubs/: not served here). A true from onCompleted installs the file.
 */
public interface OnFileDownloadListener {
    void onStart();

    void onProgress(float progress, long total);

    boolean onCompleted(File file);

    void onError(Throwable throwable);
}
