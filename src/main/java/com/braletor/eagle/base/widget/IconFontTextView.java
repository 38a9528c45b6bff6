package com.braletor.eagle.base.widget;
// PLACEHOLDER: to be replaced by the real class
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;
public class IconFontTextView extends TextView {
    public IconFontTextView(Context context) { super(context); }
    public IconFontTextView(Context context, AttributeSet attrs) { super(context, attrs); }
}
