package com.braletor.eagle.base.widget;
// PLACEHOLDER: to be replaced by the real class
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import java.util.List;
public class TabLayout extends LinearLayout {
    public TabLayout(Context context) { super(context); }
    public TabLayout(Context context, AttributeSet attrs) { super(context, attrs); }
    public void addTab(String icon, String title, String selectColor, String unselectColor, int index) { }
    public void setTabData(FragmentManager fragmentManager, int containerId, List<Fragment> fragments) { }
}
