/*
 * Lays tab views out in a row and switches which fragment is visible when a tab is clicked. addTab
 * fills the existing child views in order and records each tab's two colours. setTabData then adds
 * every fragment to one container and selects tab 0. setCurrentTab relies on index i meaning the
 * same tab in the child views, mTabColors and mFragments, so the three must stay aligned.
 * setTabData must run after the addTab calls and before any tab is clicked, because setCurrentTab
 * begins a transaction on mFragmentManager.
 */
package com.braletor.eagle.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braletor.eagle.base.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal tab bar. The owner adds one tab_item view per tab, then calls addTab for it, and
 * finally setTabData with one fragment per tab view, in the same order.
 */
public class TabLayout extends LinearLayout {

    /**
     * Select and unselect colour of each tab view, in view order.
     */
    private List<String[]> mTabColors = new ArrayList<>();
    private FragmentManager mFragmentManager;
    private List<Fragment> mFragments = new ArrayList<>();

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Fills the first tab view that has no data yet. index is the entry's config position and is
     * not used.
     */
    public void addTab(String icon, String title, String selectColor, String unselectColor, int index) {
        // position is the number of tabs already filled, so the third call fills child 2; that
        // child must already exist and contain tab_icon and tab_title.
        final int position = mTabColors.size();
        View tab = getChildAt(position);
        ((TextView) tab.findViewById(R.id.tab_icon)).setText(icon);
        ((TextView) tab.findViewById(R.id.tab_title)).setText(title);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured position, not the index argument, decides which fragment a click
                // shows.
                setCurrentTab(position);
            }
        });
        mTabColors.add(new String[]{selectColor, unselectColor});
    }

    /**
     * Adds the fragments to the container and shows the first one.
     */
    public void setTabData(FragmentManager fragmentManager, int containerId, List<Fragment> fragments) {
        mFragmentManager = fragmentManager;
        // The list is kept by reference, and setCurrentTab walks it on every click.
        mFragments = fragments;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.add(containerId, fragment);
        }
        transaction.commit();
        // All fragments were just added visible in one container, so selecting tab 0 hides every
        // other one.
        setCurrentTab(0);
    }

    /**
     * Shows the fragment of the tab at position and hides the others; the tab takes its select
     * colour, the others their unselect colour.
     */
    private void setCurrentTab(int position) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (int i = 0; i < mFragments.size(); i++) {
            if (i == position) {
                transaction.show(mFragments.get(i));
            } else {
                transaction.hide(mFragments.get(i));
            }
        }
        transaction.commit();
        for (int i = 0; i < mTabColors.size(); i++) {
            // Element 0 of the pair is the select colour and element 1 the unselect colour;
            // Color.parseColor takes strings such as "#FF0000" and throws on text it cannot parse.
            int color = Color.parseColor(mTabColors.get(i)[i == position ? 0 : 1]);
            View tab = getChildAt(i);
            ((TextView) tab.findViewById(R.id.tab_icon)).setTextColor(color);
            ((TextView) tab.findViewById(R.id.tab_title)).setTextColor(color);
        }
    }
}
