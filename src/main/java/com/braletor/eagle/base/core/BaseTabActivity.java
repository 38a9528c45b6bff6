/*
 * Builds a tab bar and its fragments from a fixed list of configuration strings when the type is
 * "tab". Subclasses supply the TabLayout and the container id. Each entry is parsed the same way:
 * the URI before "?" resolves to a fragment through navigateTo, and the "key=value" pairs after it
 * give the icon, title, colour and selected colour. For each resolved fragment, a tab_item view is
 * inflated into the layout and a tab is added. After the loop, setTabData receives the support
 * fragment manager, the container and the collected fragments.
 */
package com.braletor.eagle.base.core;

import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.braletor.eagle.base.R;
import com.braletor.eagle.base.widget.TabLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTabActivity extends BaseActivity {
    protected List<Fragment> mFragments = new ArrayList<>();
    /**
     * Supplies the layout that tab views and tabs are added to.
     */
    public abstract TabLayout setTabLayout();

    /**
     * Id of the view where the tab fragments are shown.
     */
    @IdRes
    public abstract int setContainerId();
    protected String mEagleType;
    protected String[] mConfig;
    @Override
    public void prepareActivity() {
        TabLayout tabLayout = setTabLayout();
        int containerId = setContainerId();
        mEagleType = getEagleType();
        mConfig = getConfig();
        // getEagleType returns "tab" here, so this branch always runs.
        if (!TextUtils.isEmpty(mEagleType) && mEagleType.equals("tab")) {
            // The arrays are indexed by config position. An entry without a fragment leaves null
            // slots and gets no tab.
            String[] tabTitles = new String[mConfig.length];
            String[] iconUnselectIds = new String[mConfig.length];
            String[] iconSelectIds = new String[mConfig.length];
            String[] tabIcons = new String[mConfig.length];
            for (int i = 0; i < mConfig.length; i++) {
                // Each entry needs a "?". Without one, indexOf returns -1 and substring throws.
                String eagleUri = mConfig[i].substring(0, mConfig[i].indexOf("?"));
                Fragment fragment = navigateTo(eagleUri);
                if (fragment != null) {
                    // Inflated without attaching, so the view can then be added explicitly through
                    // addView.
                    View view = LayoutInflater.from(this).inflate(R.layout.tab_item, tabLayout, false);
                    tabLayout.addView(view);
                    mFragments.add(fragment);
                    String[] paramsArr = mConfig[i].substring(mConfig[i].indexOf("?") + 1
                            , mConfig[i].length()).split("&");
                    for (int j = 0; j < paramsArr.length; j++) {
                        // Splitting happens at the first "=". For example, "color=#999999" gives
                        // key "color" and value "#999999". Values cannot contain "&", because
                        // pairs are split on it.
                        String key = paramsArr[j].substring(0, paramsArr[j].indexOf("="));
                        String value = paramsArr[j].substring(paramsArr[j].indexOf("=") + 1
                                , paramsArr[j].length());
                        switch (key) {
                            case "icon":
                                tabIcons[i] = value;
                                break;
                            case "title":
                                tabTitles[i] = value;
                                break;
                            case "color":
                                iconUnselectIds[i] = value;
                                break;
                            case "selectColor":
                                iconSelectIds[i] = value;
                                break;
                        }
                    }
                    // Only entries with a fragment get a tab. The tab index is the config position.
                    tabLayout.addTab(tabIcons[i], tabTitles[i], iconSelectIds[i], iconUnselectIds[i], i);
                }
            }
            // Runs once, after all tabs exist. If any entry was skipped, the position of a
            // fragment in mFragments can differ from the tab index passed to addTab.
            tabLayout.setTabData(getSupportFragmentManager(), containerId, mFragments);
        }
    }

    private String getEagleType() {
        return "tab";
    }

    private String[] getConfig() {
        return new String[]{
                "eagle:///eagle/fragment/HomeFragment?icon=\ue696&title=title1&color=#999999&selectColor=#ff0000"
                , "eagle:///eagle/fragment/MyFragment?icon=\ue698&title=title2&color=#222222&selectColor=#00ff00"
                , "eagle:///eagle/fragment/HomeFragment?icon=\ue69b&title=title3&color=#999999&selectColor=#0000ff"
        };
    }

    public List<Fragment> getFragments() {
        // Returns the live list, not a copy.
        return mFragments;
    }
}
