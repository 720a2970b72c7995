/*
 * Contract for a view that supplies a phone string, a voice-content string and its root layout
 * view.
 */
package com.vellalor.knight.view.neworder;

import android.view.View;

public interface OrderViewInterface {

    /**
     * 获取电话
     */
    String getPhone();

    /**
     * 获取语音内容
     */
    String getVoiceBody();

    /**
     * 获取根布局
     */
    View getRootView();
}
