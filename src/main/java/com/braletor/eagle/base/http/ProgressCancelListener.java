/*
 * One-method callback through which a cancelled progress indicator reports back to its owner.
 */
package com.braletor.eagle.base.http;

/**
 * 取消进度时的回调
 * */
public interface ProgressCancelListener {
    void onCancelProgress();
}
