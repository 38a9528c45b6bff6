/*
 * Checks how BaseComponent, BaseFragment and BaseDialogFragment register child components into
 * container views, keep them under keys made of class name plus container id, and pass refresh and
 * timer calls down the tree. Part and Page count their hooks and give their root view its own id,
 * so components can nest inside them. Fragment transactions run on the main looper, so each test
 * idles the looper after registering or removing before it checks views or keys.
 */
package com.braletor.eagle.base.core;

import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.braletor.eagle.base.R;
import com.braletor.eagle.base.utils.DialogUtil;
import com.braletor.eagle.example.ExampleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ComponentTest {

    /** An app's component; its root view gets its own id so that children can go into it. */
    public static class Part extends BaseComponent {
        /**
         * Each instance gets a new view id, so a child's container id never equals its parent's.
         */
        final int box = View.generateViewId();
        /**
         * These counters let the tests check that one registration runs prepare, refresh and
         * createRegister once each.
         */
        int prepared, refreshed, registered;
        Map<String, Object> data;
        boolean timer;

        public ViewDataBinding createBinding(LayoutInflater inflater, int id, ViewGroup container) {
            return null;
        }

        public int bindLayoutID() {
            return R.layout.layout_framelayout_wrap;
        }

        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            View view = super.onCreateView(inflater, container, state);
            // The root gets box after super has inflated the layout, so registerComponent with box
            // as container finds this view.
            view.setId(box);
            return view;
        }

        public void prepareComponent() { prepared++; }
        public void refreshComponent(Map<String, Object> map, Boolean loading) { refreshed++; data = map; }
        public void createRegister() { registered++; }
        public void startTimer() { timer = true; }
        /**
         * timer holds the last start or stop, so the tests can see that both reached every level.
         */
        public void stopAllTimer() { timer = false; super.stopAllTimer(); }
    }

    /** A second component class, for the same container. */
    public static class Other extends Part {
    }

    /** An app's fragment that registers a component into its own view. */
    public static class Page extends BaseFragment {
        final int box = View.generateViewId();
        int prepared;

        public ViewDataBinding createBinding(LayoutInflater inflater, int id, ViewGroup container) {
            return null;
        }

        public int bindLayoutID() {
            return R.layout.layout_framelayout_wrap;
        }

        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            View view = super.onCreateView(inflater, container, state);
            view.setId(box);
            return view;
        }

        public void prepareFragment() { prepared++; }
        public void refreshFragment() { }
        public void refreshFragment(Map<String, Object> params) { }
        /**
         * Runs when the page is set up, so a Part is already in the page's root right after the
         * page is added.
         */
        public void createRegister() { registerComponent(Part.class, box, null); }
    }

    private static void idle() {
        // Committed fragment transactions and posted work run only when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertSuffixes(String key, List<String> keys) {
        // Three components of one class in one container get keys ending in 0, 2 and 3; they are
        // compared as sets because commit's order is not asserted.
        assertEquals(new HashSet<>(Arrays.asList(key + 0, key + 2, key + 3)), new HashSet<>(keys));
    }

    @Test
    public void activityComponentsAndTheirChildren() {
        ExampleActivity act = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        int wrap = R.id.fl_wrap;
        Part part = (Part) act.registerComponent(Part.class, wrap);
        idle();
        assertSame(act.findViewById(wrap), part.getView().getParent());
        // Registering the same class into the same container again returns the existing component,
        // and its hooks ran only once.
        assertSame(part, act.registerComponent(Part.class, wrap, new Bundle()));
        assertSame(part, act.getChildComponent(Part.class, wrap));
        assertArrayEquals(new int[]{1, 1, 1}, new int[]{part.prepared, part.refreshed, part.registered});

        Part child = (Part) part.registerComponent(Part.class, part.box, null);
        // From a component, registering a class already in that container returns null, whereas
        // the activity returns the existing one.
        assertNull(part.registerComponent(Part.class, part.box, null));
        // The trailing true delays the registration: the call returns null, and the grandchild is
        // absent after 49 ms of looper time but present at 50.
        assertNull(child.registerComponent(Part.class, child.box, null, true));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(49));
        assertNull(child.getChildComponent(Part.class, child.box));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Part grandChild = (Part) child.getChildComponent(Part.class, child.box);
        idle();
        assertSame(part.getView(), child.getView().getParent());
        assertSame(child.getView(), grandChild.getView().getParent());

        Map<String, Object> map = new HashMap<>();
        // Refreshing from the top reaches the grandchild with the same map object.
        part.refreshAllComponent(map);
        assertSame(map, grandChild.data);
        // The activity's timer calls reach components two levels down.
        act.stopAllTimer();
        assertFalse(part.timer || child.timer || grandChild.timer);
        act.startAllTimer();
        assertTrue(part.timer && child.timer && grandChild.timer);

        // The key is the class name followed by the container id, such as Part's name plus the
        // value of R.id.fl_wrap.
        act.removeChildComponent(Part.class.getName() + wrap);
        idle();
        assertNull(act.getChildComponent(Part.class, wrap));
        // the children went with it; it still refreshes after its destroy
        assertFalse(part.isAdded() || child.isAdded());
        Map<String, Object> later = new HashMap<>();
        part.refreshAllComponent(later);
        assertSame(later, part.data);

        // addComponent chains, and commit returns the new keys; all three components are resumed
        // once the looper runs.
        List<String> keys = act.addComponent(Part.class, wrap).addComponent(Part.class, wrap)
                .addComponent(Part.class, wrap).commit();
        assertSuffixes(Part.class.getName() + wrap, keys);
        idle();
        for (String key : keys) {
            assertTrue(((Part) act.getChildComponent(key)).isResumed());
        }
    }

    @Test
    public void fragmentAndDialogComponents() {
        ExampleActivity act = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        Page page = new Page();
        act.getSupportFragmentManager().beginTransaction().add(R.id.fl_wrap, page).commit();
        idle();
        // Adding the page ran prepareFragment once, and its createRegister put a Part in the
        // page's root.
        assertEquals(1, page.prepared);
        Part part = (Part) page.getChildComponent(Part.class, page.box);
        assertSame(page.getView(), part.getView().getParent());
        // a component registered into the same container takes Part's place, in the map too
        page.registerComponent(Other.class, page.box, null);
        idle();
        assertNull(page.getChildComponent(Part.class, page.box));
        // Registering Part again creates a new instance, not the one that was replaced.
        Part again = (Part) page.registerComponent(Part.class, page.box, null);
        idle();
        assertTrue(again != part && again.isAdded());
        page.removeChildComponent(Part.class.getName() + page.box);
        List<String> keys = page.addComponent(Part.class, page.box).addComponent(Part.class, page.box)
                .addComponent(Part.class, page.box).commit();
        assertSuffixes(Part.class.getName() + page.box, keys);
        idle();
        assertFalse(part.isAdded());
        // Only the three newly added Parts remain as children of the page's root.
        assertEquals(3, ((ViewGroup) page.getView()).getChildCount());
        // the page's components go with the page
        act.getSupportFragmentManager().beginTransaction().remove(page).commit();
        idle();
        assertTrue(act.getSupportFragmentManager().getFragments().isEmpty());

        Bundle bundle = new Bundle();
        bundle.putString("k", "v");
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.gravity = Gravity.BOTTOM;
        // setLayoutParams is static and applies to dialogs shown later; it is reset to null after
        // the show, so other tests get the default while this dialog keeps gravity BOTTOM.
        DialogUtil.setLayoutParams(params);
        // getInstance puts a Part into the dialog's fl_wrap and passes the bundle on as that
        // component's intent data.
        BaseDialogFragment dialog = BaseDialogFragment.getInstance(Part.class, bundle);
        dialog.show(act.getSupportFragmentManager(), "dialog");
        idle();
        DialogUtil.setLayoutParams(null);
        Part shown = (Part) dialog.getChildComponent(Part.class, R.id.fl_wrap);
        assertSame(dialog.getView(), shown.getView().getParent());
        assertEquals("v", shown.getIntentData().getString("k"));
        assertTrue(dialog.getDialog().isShowing());
        assertEquals(Gravity.BOTTOM, dialog.getDialog().getWindow().getAttributes().gravity);
        // The dialog's own components go into and out of the dialog, not the activity's fl_wrap.
        String key = dialog.addComponent(Part.class, R.id.fl_wrap).commit().get(0);
        idle();
        assertSame(dialog.getView(), ((Part) dialog.getChildComponent(key)).getView().getParent());
        // Removing by the base key takes out shown, the Part made by getInstance, from the
        // dialog's child fragment manager.
        dialog.removeChildComponent(Part.class.getName() + R.id.fl_wrap);
        idle();
        assertFalse(dialog.getChildFragmentManager().getFragments().contains(shown));
    }
}
