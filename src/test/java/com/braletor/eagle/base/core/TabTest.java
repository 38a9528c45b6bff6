/*
 * Robolectric tests of the tab screen and the menu screen built on the library's base activities.
 * Tabs supplies its own tab bar and fragment container in code. The tests check that each
 * configured entry gets a tab and a fragment in that container, and that clicking a tab shows only
 * its fragment and recolours the titles. They also check that an entry whose fragment cannot be
 * constructed gets no tab. My.missing is static and shared by both tests, so a test that sets it
 * must reset it.
 */
package com.braletor.eagle.base.core;

import android.databinding.ViewDataBinding;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.braletor.eagle.base.R;
import com.braletor.eagle.base.widget.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TabTest {

    /** The app's fragments at the config's routes; My can be made to fail, as if not found. */
    public static class Home extends Fragment {
    }

    public static class My extends Fragment {
        /**
         * Read in the constructor, so it must be set before the activity builds its fragments;
         * being static, it outlives a test unless reset.
         */
        static boolean missing;

        public My() {
            if (missing) {
                throw new IllegalStateException();
            }
        }
    }

    /** An app's tab screen: the bar and the container are built in code. */
    public static class Tabs extends BaseTabActivity {
        TabLayout tabs;
        /**
         * Generated when the activity is constructed, so the container gets an id no layout
         * resource uses; setContainerId returns the same value, and the tests compare fragment ids
         * against it.
         */
        final int box = View.generateViewId();

        public TabLayout setTabLayout() {
            // Relies on the layout from bindLayoutID already being set, since fl_wrap is looked up
            // in it; the bar is kept in tabs for the assertions.
            ViewGroup root = (ViewGroup) findViewById(R.id.fl_wrap);
            tabs = new TabLayout(this);
            FrameLayout container = new FrameLayout(this);
            container.setId(box);
            root.addView(tabs);
            root.addView(container);
            return tabs;
        }

        public int setContainerId() { return box; }
        public void createRegister() { }
        public ViewDataBinding createBinding() { return null; }
        public int bindLayoutID() { return R.layout.layout_framelayout_wrap; }
    }

    public static class Menu extends BaseMenuActivity {
        public void createRegister() { }
        public ViewDataBinding createBinding() { return null; }
        public int bindLayoutID() { return R.layout.layout_framelayout_wrap; }
    }

    private static TextView title(TabLayout tabs, int i) {
        // Assumes every child of the bar is a tab view holding a tab_title text.
        return (TextView) tabs.getChildAt(i).findViewById(R.id.tab_title);
    }

    /** "1" for each shown fragment, "0" for each hidden one. */
    private static String shown(List<Fragment> fragments) {
        String shown = "";
        for (Fragment fragment : fragments) {
            shown += fragment.isHidden() ? 0 : 1;
        }
        return shown;
    }

    @Test
    public void tabsAndMenus() {
        Tabs act = Robolectric.buildActivity(Tabs.class).setup().get();
        List<Fragment> fragments = act.getFragments();
        // Three entries give three tabs titled title1 to title3 in order, and every fragment is
        // placed in the container made in setTabLayout.
        assertEquals(3, act.tabs.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals("title" + (i + 1), title(act.tabs, i).getText().toString());
            assertEquals(act.box, fragments.get(i).getId());
        }
        assertEquals("100", shown(fragments));
        // Each tab carries its own colours: tab 0 is 0xffff0000 while selected and 0xff999999 once
        // not, tab 1 is 0xff222222 unselected, and tab 2 is 0xff0000ff when selected.
        assertEquals(0xffff0000, title(act.tabs, 0).getCurrentTextColor());
        assertEquals(0xff222222, title(act.tabs, 1).getCurrentTextColor());
        act.tabs.getChildAt(2).performClick();
        // Runs pending main-looper work, such as the fragment transaction committed on click,
        // before hidden states are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("001", shown(fragments));
        assertEquals(0xff0000ff, title(act.tabs, 2).getCurrentTextColor());
        assertEquals(0xff999999, title(act.tabs, 0).getCurrentTextColor());

        Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
        // The menu screen reads the same entries: icons and titles in entry order, with the
        // fragments at positions 1 and 2 built from My and Home.
        assertArrayEquals(new String[]{"\ue696", "\ue698", "\ue69b"}, menu.mIcons);
        assertArrayEquals(new String[]{"title1", "title2", "title3"}, menu.mTitles);
        assertTrue(menu.getFragments().get(1) instanceof My);
        assertTrue(menu.getFragments().get(2) instanceof Home);
    }

    @Test
    public void entryWithoutFragmentHasNoTab() {
        // Makes My's constructor throw so its entry yields no fragment; the finally block restores
        // the flag for other tests.
        My.missing = true;
        try {
            Tabs act = Robolectric.buildActivity(Tabs.class).setup().get();
            // The failing middle entry is dropped entirely: two tabs remain and the second carries
            // title3, so indexes after it shift down by one.
            assertEquals(2, act.tabs.getChildCount());
            assertEquals("title3", title(act.tabs, 1).getText().toString());
            act.tabs.getChildAt(1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Only two fragments exist now; clicking the second tab hides the first and shows the
            // third entry's fragment.
            assertEquals("01", shown(act.getFragments()));
            assertEquals(0xff0000ff, title(act.tabs, 1).getCurrentTextColor());
        } finally {
            My.missing = false;
        }
    }
}
