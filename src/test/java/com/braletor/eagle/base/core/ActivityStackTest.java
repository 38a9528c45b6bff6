/*
 * Drives ExampleActivity.navigateTo with web, route, social, media and component targets, and
 * checks what it starts, returns or shows by reading Robolectric's shadow activity and toasts. It
 * also checks ActivityStack's finish methods and that destroyed activities leave the stack. setUp
 * clears the static stack and FileProvider's static cache before each test builds a fresh
 * activity, because both would otherwise carry state from one test into the next.
 */
package com.braletor.eagle.base.core;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import com.braletor.eagle.base.R;
import com.braletor.eagle.base.callbacks.IResultCallback;
import com.braletor.eagle.base.utils.MediaHelper;
import com.braletor.eagle.base.web.EagleWebViewActivity;
import com.braletor.eagle.example.ExampleActivity;
import com.braletor.eagle.social.ShareHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityStackTest {

    /** An app's fragment, routed as /routertest/frag. */
    public static class Frag extends Fragment {
    }

    /** A second screen class of the app. */
    public static class Other extends ExampleActivity {
    }

    private ExampleActivity a;

    @Before
    public void setUp() {
        // activityStack is a static field and may still be null before any activity has been
        // created, so it is cleared only when present.
        if (ActivityStack.activityStack != null) {
            ActivityStack.activityStack.clear();
        }
        // FileProvider keeps its roots across tests, while each test has its own data folder.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // setup() runs create, start and resume, so this activity is the first entry on
        // ActivityStack in every test.
        a = Robolectric.buildActivity(ExampleActivity.class).setup().get();
    }

    @Test
    public void webUrlsOpenWebViewWithQueryExtras() {
        // One http(s) URL and one asset file URL; both must open EagleWebViewActivity.
        String[] urls = {"https://h.cn/p?a=1&b=x", "file:///android_asset/p.html?a=1"};
        for (String url : urls) {
            a.navigateTo(url);
            Intent i = shadowOf(a).getNextStartedActivity();
            assertEquals(EagleWebViewActivity.class.getName(), i.getComponent().getClassName());
            assertEquals(url, i.getStringExtra("url"));
            // needBack is set to 1, and each query parameter becomes its own string extra, so a=1
            // arrives as extra "a" with value "1".
            assertEquals(1, i.getIntExtra("needBack", 0));
            assertEquals("1", i.getStringExtra("a"));
        }
    }

    @Test
    public void routePaths() {
        assertTrue(a.navigateTo("routertest/frag") instanceof Frag);
        assertTrue(a.navigateTo("eagle://routertest/frag") instanceof Frag);
        // A group name alone is not a route, so the call only shows a toast and starts nothing.
        a.navigateTo("routertest");
        assertEquals("module not exist!", ShadowToast.getTextOfLatestToast());
        // A web scheme with no host shows the can_not_find_module toast instead of opening the web
        // view.
        a.navigateTo("https://");
        assertEquals(a.getString(R.string.can_not_find_module), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        // An empty target throws instead of showing a toast.
        try {
            a.navigateTo("");
            fail();
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void socialUrlsGoToShareHelper() {
        // Share targets return null and pass their query values to ShareHelper; auth targets fill
        // ShareHelper.auth with theirs.
        assertNull(a.navigateTo("social://share?to=wx"));
        assertEquals("wx", ShareHelper.shared.getString("to"));
        a.navigateTo("social://auth?type=qq");
        assertEquals("qq", ShareHelper.auth.get("type"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** The callback the QR code scanner answers through. */
    public static class QRCallback implements IResultCallback {
        @Override
        public void onResult(String url) {
        }
    }

    @Test
    public void scanQRCodeOpensItsRouteWithCallback() {
        QRCallback callback = new QRCallback();
        a.navigateTo("media://media/scanQRCode", callback);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Other.class.getName(), i.getComponent().getClassName());
        // The started intent carries the very callback object passed to navigateTo.
        assertSame(callback, i.getSerializableExtra("callback"));
    }

    @Test
    public void cameraWithPermissionOutputsContentUri() {
        // With CAMERA already granted, the capture intent is started at once and no permission
        // request is made.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Request code 100 is passed through to startActivityForResult.
        a.navigateTo("media://openCamera", 100, new Bundle());
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, r.intent.getAction());
        assertEquals(100, r.requestCode);
        Uri out = r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output is a FileProvider content URI rather than a file URI; querying it returns, in
        // its first column, the display name of the file at MediaHelper.getCameraPath().
        assertEquals("content", out.getScheme());
        Cursor c = a.getContentResolver().query(out, null, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals(new File(MediaHelper.getCameraPath()).getName(), c.getString(0));
        c.close();
    }

    @Test
    public void cameraDeniedForGoodOpensSettingsDialog() {
        Bundle b = new Bundle();
        // The text under Constants.DENIED_MSG becomes the message of the settings dialog shown
        // after a denial.
        b.putString(Constants.DENIED_MSG, "没有相机权限");
        a.navigateTo("media://openCamera", 100, b);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                shadowOf(a).getLastRequestedPermission().requestedPermissions);
        // Robolectric records the permission request as a started activity with
        // ACTION_REQUEST_PERMISSIONS, and the camera intent is not started while the permission is
        // missing.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(a).getNextStartedActivity().getAction());
        assertNull(shadowOf(a).getNextStartedActivity());

        // A denial delivered for request code 100 opens the dialog titled permission_apply.
        a.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.permission_apply), shadowOf(d).getTitle());
        assertEquals("没有相机权限", shadowOf(d).getMessage());
    }

    @Test
    public void navigateToComponent() {
        Bundle b = new Bundle();
        b.putString("k", "v");
        // The bundle is attached whole as one extra named "bundle", and 5 becomes the request
        // code.
        a.navigateTo("com.app", "com.app.Main", b, 5);
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(5, r.requestCode);
        assertEquals("com.app.Main", r.intent.getComponent().getClassName());
        assertEquals("v", r.intent.getBundleExtra("bundle").getString("k"));
        // The two-argument form starts the named component as well.
        a.navigateTo("com.app", "com.app.Main");
        assertEquals("com.app.Main", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void finishActivities() {
        ActivityStack s = ActivityStack.getInstance();
        Other o = Robolectric.buildActivity(Other.class).setup().get();
        ExampleActivity top = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // The stack holds a, o and top; finishing by class finishes only o and leaves 2 entries.
        s.finishActivity(Other.class);
        assertTrue(o.isFinishing());
        assertFalse(a.isFinishing() || top.isFinishing());
        assertEquals(2, s.getActivitySize());

        // Only the bottom activity, a, is left unfinished, and it becomes current.
        s.finishToRoot();
        assertTrue(top.isFinishing());
        assertFalse(a.isFinishing());
        assertSame(a, s.currentActivity());

        ExampleActivity next = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // Every activity is finished, including one created after finishToRoot, and the stack
        // becomes empty.
        s.finishAllActivity();
        assertTrue(a.isFinishing() && next.isFinishing());
        assertEquals(0, s.getActivitySize());

        // an activity destroyed without finish, as on rotation, leaves the stack too
        ActivityController<Other> rotated = Robolectric.buildActivity(Other.class).setup();
        // recreate destroys the old instance and creates a new one; a count of 1 means the old
        // instance was removed and the new one added.
        rotated.recreate();
        assertEquals(1, s.getActivitySize());
        assertSame(rotated.get(), s.currentActivity());
    }
}
