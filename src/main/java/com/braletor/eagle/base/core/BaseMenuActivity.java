/*
 * Turns a fixed list of configuration strings into menu fragments when the type is "menu". Each
 * entry is a URI, a "?", and "key=value" pairs joined by "&". prepareActivity resolves the URI
 * part through navigateTo, keeps each fragment it gets, and stores that entry's icon and title at
 * the entry's position.
 */
package com.braletor.eagle.base.core;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMenuActivity extends BaseActivity {
    protected List<Fragment> mFragments = new ArrayList<>();
    public String[] mIcons, mTitles;
    public String mEagleType;
    public String[] mConfig;

    @Override
    public void prepareActivity() {
        mEagleType = getEagleType();
        mConfig = getConfig();
        // getEagleType returns "menu" here, so this branch always runs.
        if (!TextUtils.isEmpty(mEagleType) && mEagleType.equals("menu")) {
            // The arrays are sized to the config, so an entry with no fragment leaves a null slot.
            // Indexes in mIcons and mTitles follow config positions, not mFragments positions.
            mIcons = new String[mConfig.length];
            mTitles = new String[mConfig.length];
            for (int i = 0; i < mConfig.length; i++) {
                // Each entry must contain "?", otherwise indexOf returns -1 and substring throws.
                String eagleUri = mConfig[i].substring(0, mConfig[i].indexOf("?"));
                Fragment fragment = navigateTo(eagleUri);
                if (fragment != null) {
                    mFragments.add(fragment);
                    String[] paramsArr = mConfig[i].substring(mConfig[i].indexOf("?") + 1
                            , mConfig[i].length()).split("&");
                    for (int j = 0; j < paramsArr.length; j++) {
                        // Each pair must contain "=". For example, "title=title1" gives key
                        // "title" and value "title1". Keys other than icon and title are ignored
                        // here.
                        String key = paramsArr[j].substring(0, paramsArr[j].indexOf("="));
                        String value = paramsArr[j].substring(paramsArr[j].indexOf("=") + 1
                                , paramsArr[j].length());
                        switch (key) {
                            case "icon":
                                mIcons[i] = value;
                                break;
                            case "title":
                                mTitles[i] = value;
                                break;
                        }
                    }
                }
            }
        }
    }

    private String getEagleType() {
        return "menu";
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
