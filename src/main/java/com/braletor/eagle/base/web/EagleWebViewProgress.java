/*
 * Draws a filled rectangle whose width is the stored progress as a share of the view's width.
 * setProgress stores the value and redraws, show and hide toggle visibility, and offerLayoutParams
 * gives the size the host should add the bar with.
 */
package com.braletor.eagle.base.web;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.braletor.eagle.base.R;

/**
 * The thin bar over a web page showing its loading progress: a coloured bar whose width follows
 * the progress, 0 to 100.
 */
public class EagleWebViewProgress extends View implements IProgress {

    private final Paint paint = new Paint();
    private int progress = 0;

    public EagleWebViewProgress(Context context) {
        super(context);
        // The colour is read once, at construction.
        paint.setColor(ContextCompat.getColor(context, R.color.eagle_web_progress));
    }

    /**
     * @return the bar's layout params in a FrameLayout: full width, a few dp high
     */
    public FrameLayout.LayoutParams offerLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.eagle_web_progress_height));
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void reset() {
        // Resetting draws nothing but leaves the visibility as it is.
        setProgress(0);
    }

    @Override
    public void setProgress(int newProgress) {
        // Stored as given, not limited to 0..100.
        progress = newProgress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // At width 1080 and progress 40 the bar ends at 432 px. The 100f keeps the division in
        // float.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}
