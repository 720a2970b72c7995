package com.vellalor.knight.presenter;

/**
 * Takes a download URL, the download's title and the file name of the apk.
 */
public interface VersionUpdateImpl {

    void bindService(String apkUrl,String title,String appName);
}
