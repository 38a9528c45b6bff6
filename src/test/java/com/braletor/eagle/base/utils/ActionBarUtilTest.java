/*
 * Robolectric tests of the custom action bar that ExampleActivity gets from the library. The bar's
 * root view is set as the support action bar's custom view, and its title, background, back icon
 * and right-hand menus are driven through the activity's methods. The listener records each menu
 * click's index in clicks, so the tests can check which entry was chosen.
 */
package com.braletor.eagle.base.utils;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.braletor.eagle.base.R;
import com.braletor.eagle.base.model.RightMenu;
import com.braletor.eagle.base.callbacks.OnMenuClickListener;
import com.braletor.eagle.example.ExampleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActionBarUtilTest {

    /**
     * JUnit makes a new instance for each test method, so every test starts with an empty list.
     */
    private final List<Integer> clicks = new ArrayList<>();
    private final OnMenuClickListener listener = new OnMenuClickListener() {
        @Override
        public void onMenuClick(int menuType) {
            clicks.add(menuType);
        }
    };

    private static TextView bar(ExampleActivity activity, int id) {
        return (TextView) activity.getActionBarRootView().findViewById(id);
    }

    @Test
    public void titleBackgroundAndBackIconShowInTheBar() {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        TextView title = bar(activity, R.id.eagle_bar_title);
        TextView back = bar(activity, R.id.eagle_bar_back);
        assertTrue(activity.getSupportActionBar().getCustomView() == activity.getActionBarRootView());
        // The back icon stays hidden unless the activity is started with needBack or setBackIcon
        // is called.
        assertFalse(back.isShown());

        activity.setTitle("标题");
        assertEquals("标题", title.getText().toString());
        // Kept to check that passing 0 as the size in the next call leaves the text size
        // unchanged.
        float defaultSize = title.getTextSize();
        activity.setTitle(R.string.cancel, 0, R.color.eagle_bar_background);
        assertEquals("取消", title.getText().toString());
        assertEquals(defaultSize, title.getTextSize(), 0.01f);
        // The third argument is a colour resource; its resolved value becomes the title's text
        // colour.
        assertEquals(0xFF303F9F, title.getCurrentTextColor());

        activity.setBackground("#ff0000");
        assertEquals(0xFFFF0000, ((ColorDrawable) activity.getActionBarRootView().getBackground()).getColor());

        // Takes the icon text, a size and a colour string; the icon is drawn with the typeface
        // from the iconfont.ttf asset.
        activity.setBackIcon("<", 30, "#00ff00");
        assertTrue(back.isShown());
        assertEquals("<", back.getText().toString());
        assertEquals(0xFF00FF00, back.getCurrentTextColor());
        assertEquals(Typeface.createFromAsset(activity.getAssets(), "iconfont.ttf"), back.getTypeface());
    }

    @Test
    public void needBackShowsDefaultBackIconThatFinishes() {
        // With the needBack extra the bar shows a default arrow in white, and clicking it finishes
        // the activity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExampleActivity.class)
                .putExtra("needBack", 1);
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class, intent).setup().get();
        TextView back = bar(activity, R.id.eagle_bar_back);
        assertTrue(back.isShown());
        assertEquals("\u2190", back.getText().toString());
        assertEquals(0xFFFFFFFF, back.getCurrentTextColor());
        back.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rightMenusOpenPopupCallListenerAndHide() {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        TextView menu = bar(activity, R.id.eagle_bar_menu);
        // A list of two menus turns the menu button into one that opens a popup list of the
        // entries.
        activity.setRightMenu(Arrays.asList(new RightMenu("a", "扫一扫"), new RightMenu("b", "分享")), listener);
        assertTrue(menu.isShown());
        menu.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView();
        assertEquals("扫一扫", ((RightMenu) list.getAdapter().getItem(0)).getTitle());
        // Builds row 1 through the adapter to read its dsc text as the popup would show it.
        TextView row = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.dsc);
        assertEquals("分享", row.getText().toString());
        // Clicking the row at position 1 closes the popup and passes 1 to the listener.
        list.performItemClick(row, 1, 1);
        assertFalse(popup.isShowing());
        assertEquals(Arrays.asList(1), clicks);

        // An empty list hides the button; the null listener is never called.
        activity.setRightMenu(new ArrayList<RightMenu>(), null);
        assertFalse(menu.isShown());

        // A single menu puts its title on the button itself, and a click reports index 0.
        activity.setRightMenu(new RightMenu(null, "分享"), listener);
        assertEquals("分享", menu.getText().toString());
        menu.performClick();
        assertEquals(Arrays.asList(1, 0), clicks);

        activity.hideActionBar();
        assertFalse(activity.getSupportActionBar().isShowing());
    }
}
