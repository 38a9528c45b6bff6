package com.braletor.eagle.base.web;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.braletor.eagle.base.R;
import com.braletor.eagle.base.utils.MediaHelper;
import com.braletor.eagle.example.ExampleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EagleWebViewActivityTest {

    private static final String URL = "https://example.com/a";
    private EagleWebViewActivity web;
    private WebView webView;
    private ShadowWebView shadow;

    /** Opens the url as an app does, through the router. */
    private void open(String url) {
        ExampleActivity home = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        home.navigateTo(url);
        Intent started = shadowOf(home).getNextStartedActivity();
        // Uses the very intent the router started, so the screen sees the extras the router put on
        // it.
        web = Robolectric.buildActivity(EagleWebViewActivity.class, started).setup().get();
        webView = web.findViewById(R.id.iEagleWebView);
        shadow = shadowOf(webView);
    }

    /** Sends a prompt as the page does; true when it was answered. */
    private boolean prompt(String message) {
        final boolean[] answered = {false};
        // The one-element array lets the lambda store a value that the method returns after
        // onJsPrompt.
        JsPromptResult result = new JsPromptResult(r -> answered[0] = r.getResult());
        shadow.getWebChromeClient().onJsPrompt(webView, URL, message, "", result);
        return answered[0];
    }

    private boolean send(String name, String params) {
        // The prefix followed by JSON naming the interface and its params; params is pasted in
        // raw, so callers must pass valid JSON.
        return prompt("eagle://_eagle_bridge_{\"interfaceName\":\"" + name + "\",\"params\":" + params + "}");
    }

    private String jsCall(String name, String params) {
        // The javascript: URL the screen loads to call a page handler, rebuilt here so tests
        // compare whole strings.
        return "javascript:EagleBridge._callJsHandlerFromNative({\"interfaceName\":\"" + name + "\",\"params\":" + params + "})";
    }

    /** Writes a width x 2 image to path; returns the page's camera callback for it. */
    private String writeImage(String path, int width) throws Exception {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // The bitmap is always 2 pixels high; the width differs between the camera image and
            // the crop image so their base64 strings differ.
            Bitmap.createBitmap(width, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String base64 = MediaHelper.bitmapToBase64(BitmapFactory.decodeFile(path));
        assertFalse(base64.isEmpty());
        // Slashes are escaped as \/ to match the JSON the screen builds for the page.
        return jsCall("__cameraCallback__", "{\"imageBase64\":\"" + base64.replace("/", "\\/") + "\"}");
    }

    @Before
    public void setUp() {
        // FileProvider keeps its roots across tests, while each test has its own data folder.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @Test
    public void loadsUrlWithProgressBarUnlessFalse() {
        open(URL);
        assertEquals(URL, shadow.getLastLoadedUrl());
        // Mixed content is never allowed, and a progress bar is added as the wrap's second child
        // after the WebView.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        FrameLayout wrap = web.findViewById(R.id.iEagleWebViewWrap);
        assertTrue(wrap.getChildAt(1) instanceof EagleWebViewProgress);

        open(URL + "?isNeedProgress=false");
        assertEquals(URL + "?isNeedProgress=false", shadow.getLastLoadedUrl());
        wrap = web.findViewById(R.id.iEagleWebViewWrap);
        // With isNeedProgress=false the WebView is alone in the wrap, while the query still stays
        // in the loaded URL.
        assertEquals(1, wrap.getChildCount());
    }

    @Test
    public void titleNavBarStyleAndMenus() {
        open(URL);
        View bar = web.getActionBarRootView();
        TextView title = bar.findViewById(R.id.eagle_bar_title);
        // The page title reported to the chrome client becomes the bar title.
        shadow.getWebChromeClient().onReceivedTitle(webView, "页面");
        assertEquals("页面", title.getText().toString());

        send("_setOptionMenu_", "{\"menus\":[{\"icon\":\"a\",\"title\":\"一\"},{\"icon\":\"b\",\"title\":\"二\"}]}");
        View menu = bar.findViewById(R.id.eagle_bar_menu);
        menu.performClick();
        ListView list = (ListView) shadowOf(web.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        // Choosing entry 1 calls back into the page with that index.
        assertEquals(jsCall("__clickOptionMenuCallback__", "{\"index\":1}"), shadow.getLastLoadedUrl());
        send("_removeOptionMenus_", "{}");
        assertEquals(View.GONE, menu.getVisibility());

        // One style message sets the title and the bar colour and hides the bar at once.
        send("_setNavBarStyle_", "{\"title\":\"订单\",\"backgroundColor\":\"#FF0000\",\"isHidden\":true}");
        assertEquals("订单", title.getText().toString());
        assertEquals(Color.RED, ((ColorDrawable) bar.getBackground()).getColor());
        assertFalse(web.getSupportActionBar().isShowing());
    }

    @Test
    public void cameraAndCropResultsGoToPage() throws Exception {
        open(URL);
        // Granting CAMERA first lets _openCamera_ start the camera right away, with request code
        // 100.
        shadowOf(web.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        send("_openCamera_", "{}");
        ShadowActivity.IntentForResult camera = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(100, camera.requestCode);
        String photo = MediaHelper.getCameraPath();
        // The image is written at the camera path before the result arrives, as a camera app would
        // write it.
        String callback = writeImage(photo, 4);
        // The result carries no data; the screen reads the file at the camera path, encodes it and
        // sends it to the page.
        shadowOf(web).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(callback, shadow.getLastLoadedUrl());

        // an album pick is cropped, then the crop goes to the page
        send("_openAlbum_", "{}");
        Intent picked = new Intent().setData(Uri.fromFile(new File(photo)));
        // The album request is answered with the picked file's URI, which starts a crop with
        // request code 102.
        shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        ShadowActivity.IntentForResult crop = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(102, crop.requestCode);
        callback = writeImage(MediaHelper.getCropPath(), 6);
        shadowOf(web).receiveResult(crop.intent, Activity.RESULT_OK, null);
        assertEquals(callback, shadow.getLastLoadedUrl());
    }

    @Test
    public void windowsAndBridgeMessages() {
        open(URL);
        // For an internal page a new window loads in the same WebView, so no activity is started,
        // and the prompt is answered.
        assertTrue(send("_openWindow_", "{\"url\":\"https://example.com/b\"}"));
        assertEquals("https://example.com/b", shadow.getLastLoadedUrl());
        assertNull(shadowOf(web).getNextStartedActivity());

        // Marking the page external makes the next _openWindow_ start a new EagleWebViewActivity
        // carrying the url extra.
        send("isInternal", "{\"isInternal\":false}");
        send("_openWindow_", "{\"url\":\"https://example.com/c\"}");
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(EagleWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://example.com/c", next.getStringExtra("url"));
        // a link in an external page opens in a new screen, not in this one too
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.com/d"));
        assertEquals("https://example.com/d", shadowOf(web).getNextStartedActivity().getStringExtra("url"));

        // The done message carries no params and sets withinApp on the page's bridge object.
        assertTrue(prompt("eagle://_eagle_bridge_{\"interfaceName\":\"_eagle_bridge_done_\"}"));
        assertEquals("javascript:EagleBridge.withinApp = true", shadow.getLastLoadedUrl());

        // unknown names are answered and ignored; other prompts go on to the page's client
        assertTrue(send("_nothing_", "{}"));
        assertFalse(prompt("hello"));
        assertEquals("javascript:EagleBridge.withinApp = true", shadow.getLastLoadedUrl());
        assertFalse(web.isFinishing());

        send("_closeWindow_", "{}");
        assertTrue(web.isFinishing());
    }

    @Test
    public void backKeyGoesBackThenFinishes() {
        open(URL);
        // Two history entries let the WebView go back once: the first back key goes back and is
        // consumed, and the second finishes the screen.
        shadow.pushEntryToHistory(URL);
        shadow.pushEntryToHistory("https://example.com/b");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(web.isFinishing());
        web.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(web.isFinishing());
    }
}
