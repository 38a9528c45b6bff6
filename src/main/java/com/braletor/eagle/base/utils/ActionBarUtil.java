/*
 * Builds and drives a custom bar view inside an activity's support ActionBar. initActionBar
 * inflates the layout, keeps its child views in fields and hands the root to the ActionBar. It
 * must therefore run first, on an activity that has a support ActionBar, and every setter
 * afterwards only changes those views. Each getInstance call makes a separate helper with no
 * shared state, so later calls must go to the same instance. Right menus report taps through
 * OnMenuClickListener with an index.
 */
package com.braletor.eagle.base.utils;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.braletor.eagle.base.R;
import com.braletor.eagle.base.adapter.OptionMenuPopAdapter;
import com.braletor.eagle.base.callbacks.OnMenuClickListener;
import com.braletor.eagle.base.model.RightMenu;
import com.braletor.eagle.base.widget.IconFontTextView;

import java.util.List;

/**
 * The library's action bar of one activity: its own bar view (layout eagle_action_bar, with a
 * back icon, a title and one right menu button) shown as the custom view of the activity's
 * support ActionBar.
 */
public class ActionBarUtil {

    private AppCompatActivity activity;
    private View rootView;
    private IconFontTextView backView;
    private TextView titleView;
    private View rightView;
    private IconFontTextView menuView;

    private ActionBarUtil(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * @param activity activity
     * @return a new action bar helper for that activity
     */
    public static ActionBarUtil getInstance(AppCompatActivity activity) {
        return new ActionBarUtil(activity);
    }

    /**
     * put the bar view into the activity's support ActionBar; the back icon finishes the activity
     */
    public void initActionBar() {
        // Inflated with no parent; setCustomView below attaches it with the given params.
        rootView = LayoutInflater.from(activity).inflate(R.layout.eagle_action_bar, null);
        backView = rootView.findViewById(R.id.eagle_bar_back);
        titleView = rootView.findViewById(R.id.eagle_bar_title);
        rightView = rootView.findViewById(R.id.eagle_bar_right);
        menuView = rootView.findViewById(R.id.eagle_bar_menu);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        // A theme without an action bar gives null here.
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        // MATCH_PARENT in both directions lets the bar view take the whole custom area. The
        // Toolbar cast below relies on setCustomView having placed the view directly in the
        // Toolbar.
        actionBar.setCustomView(rootView, new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The bar view fills the whole bar, with no inset at the start.
        ((Toolbar) rootView.getParent()).setContentInsetsAbsolute(0, 0);
    }

    /**
     * @param color colour text such as "#ff0000"
     */
    public void setBackground(String color) {
        // parseColor accepts #RRGGBB, #AARRGGBB and some colour names, and throws
        // IllegalArgumentException for any other text. The colour is applied to the bar view,
        // which covers the bar.
        rootView.setBackgroundColor(Color.parseColor(color));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * @param stringId title string
     * @param sizeId   dimen of the text size, 0 keeps the default
     * @param colorId  colour of the text, 0 keeps the default
     */
    public void setTitle(int stringId, int sizeId, int colorId) {
        titleView.setText(stringId);
        if (sizeId != 0) {
            // getDimension already returns device pixels, so the unit is PX. Passing the value as
            // the default sp would scale it a second time.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(sizeId));
        }
        if (colorId != 0) {
            // ContextCompat.getColor resolves the resource id to a colour int, on older releases
            // as well.
            titleView.setTextColor(ContextCompat.getColor(activity, colorId));
        }
    }

    /**
     * show the back icon; 0 takes the default glyph, size or colour
     *
     * @param stringId glyph string
     * @param sizeId   dimen of the icon size
     * @param colorId  colour of the icon
     */
    public void setBackIcon(int stringId, int sizeId, int colorId) {
        Resources resources = activity.getResources();
        // Each 0 falls back to the library's own resource. For example, setBackIcon(0, 0,
        // R.color.x) shows the default glyph at eagle_bar_icon_size in colour x.
        showBackIcon(resources.getString(stringId == 0 ? R.string.eagle_bar_back : stringId),
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(sizeId == 0 ? R.dimen.eagle_bar_icon_size : sizeId),
                ContextCompat.getColor(activity, colorId == 0 ? R.color.eagle_bar_text : colorId));
    }

    /**
     * show the back icon
     *
     * @param string glyph
     * @param size   icon size in sp
     * @param color  colour text such as "#ffffff"
     */
    public void setBackIcon(String string, int size, String color) {
        // The size here is in sp, unlike the resource version, which uses the resolved pixel
        // dimension.
        showBackIcon(string, TypedValue.COMPLEX_UNIT_SP, size, Color.parseColor(color));
    }

    private void showBackIcon(String glyph, int unit, float size, int color) {
        backView.setText(glyph);
        backView.setTextSize(unit, size);
        backView.setTextColor(color);
        // The icon is only made visible here; nothing in the helper hides it again.
        backView.setVisibility(View.VISIBLE);
    }

    /**
     * show one right menu, its icon or, without one, its title; a tap calls onMenuClick(0)
     */
    public void setRightMenu(RightMenu rightMenu, final OnMenuClickListener listener) {
        // An empty or null icon falls back to the title. For example, a menu with only
        // "title":"Share" shows the text Share.
        menuView.setText(TextUtils.isEmpty(rightMenu.getIcon()) ? rightMenu.getTitle() : rightMenu.getIcon());
        menuView.setVisibility(View.VISIBLE);
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The single menu always reports index 0. The listener is called on every tap.
                listener.onMenuClick(0);
            }
        });
    }

    /**
     * show a menu button that opens the list of menus; a tap on row i calls onMenuClick(i). An
     * empty list removes the right menus.
     */
    public void setRightMenu(final List<RightMenu> list, final OnMenuClickListener listener) {
        // An empty list hides the button and drops the old listener, so no stale popup can open.
        if (list.isEmpty()) {
            menuView.setVisibility(View.GONE);
            menuView.setOnClickListener(null);
            return;
        }
        // With a list, the button shows the eagle_bar_more text in place of a menu icon or title.
        menuView.setText(R.string.eagle_bar_more);
        menuView.setVisibility(View.VISIBLE);
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is read at tap time, so changes made to it after this call show up in
                // the popup.
                showMenuPop(list, listener);
            }
        });
    }

    /**
     * A new ListView and popup are made on every tap; nothing is reused between taps.
     */
    private void showMenuPop(List<RightMenu> list, final OnMenuClickListener listener) {
        ListView listView = new ListView(activity);
        listView.setAdapter(new OptionMenuPopAdapter(activity, list));
        // The last argument makes the popup focusable, so it takes touches and the back key while
        // it is shown.
        final PopupWindow popupWindow = new PopupWindow(listView,
                activity.getResources().getDimensionPixelSize(R.dimen.eagle_bar_pop_width),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The rows have dark text; a background also lets a tap outside close the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is dismissed before the callback, so it is already gone when the
                // listener runs.
                popupWindow.dismiss();
                // position is the row index. For example, the third row gives onMenuClick(2).
                listener.onMenuClick(position);
            }
        });
        // Anchored below the menu button and aligned with its left edge.
        popupWindow.showAsDropDown(menuView);
    }

    public void hideActionBar() {
        // Hides the whole support ActionBar, custom view included; showActionBar brings it back
        // with its views unchanged.
        activity.getSupportActionBar().hide();
    }

    public void showActionBar() {
        activity.getSupportActionBar().show();
    }

    public void showAllRightMenus() {
        // Changes only the eagle_bar_right view; the visibility that setRightMenu gave the menu
        // button is left as it was.
        rightView.setVisibility(View.VISIBLE);
    }

    public void hideAllRightMenus() {
        rightView.setVisibility(View.GONE);
    }

    /**
     * @return the bar view
     */
    public View getActionBarRootView() {
        // Null until initActionBar has run.
        return rootView;
    }
}
