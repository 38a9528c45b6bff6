/*
 * The operations a page-load progress indicator offers: show, hide, reset and set progress.
 */
package com.braletor.eagle.base.web;

public interface IProgress {

    void show();

    void hide();

    void reset();

    void setProgress(int newProgress);

}
