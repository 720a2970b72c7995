/*
 * Forwards an APK download address, a title and an app name to the given VersionUpdateImpl's
 * bindService, adding no logic of its own.
 */
package com.vellalor.knight.tools;

import com.vellalor.knight.presenter.VersionUpdateImpl;

/**
 * 版本升级的帮助类
 */

public class VersionUpdate {


    /**
     * apkUrl   apk下载地址
     * title    标题
     * appName  应用名
     */
    public static void checkVersion(VersionUpdateImpl versionUpdate, String apkUrl, String title, String appName) {
        versionUpdate.bindService(apkUrl, title, appName);
    }

}
