/*
 * Loads iconfont.ttf from the app's assets and sets it as the typeface in both constructors, so
 * the view's text is drawn as glyphs of that font.
 */
package com.braletor.eagle.base.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView drawn with the library's icon font (assets/iconfont.ttf), so its text shows glyphs.
 */
public class IconFontTextView extends TextView {

    public IconFontTextView(Context context) {
        super(context);
        init(context);
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Each view builds its own Typeface from the asset; it is not shared between instances.
     */
    private void init(Context context) {
        setTypeface(Typeface.createFromAsset(context.getAssets(), "iconfont.ttf"));
    }
}
