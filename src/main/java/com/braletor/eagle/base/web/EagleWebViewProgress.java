package com.braletor.eagle.base.web;
// PLACEHOLDER: to be replaced by the real class
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
public class EagleWebViewProgress extends View implements IProgress {
    public EagleWebViewProgress(Context context) { super(context); }
    public FrameLayout.LayoutParams offerLayoutParams() { return new FrameLayout.LayoutParams(-1, 5); }
    public void show() { }
    public void hide() { }
    public void reset() { }
    public void setProgress(int newProgress) { }
}
