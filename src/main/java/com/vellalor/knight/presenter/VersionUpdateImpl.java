package com.vellalor.knight.presenter;

/**
 * Takes a download URL, new version string and message text.
 */
public interface VersionUpdateImpl {

    void bindService(String downUrl,String newVersionStr,String Messges);
}
