package com.torsazo.speech.hotword;

/**
 * 当热词信号检测到时回调
 */
public interface HotwordListener {

    /**
     * 当热词信号检测到时回调的方法
     *
     * @param hotwordType 热词类型
     */
    void onHotwordDetected(int hotwordType);
}
