package com.braletor.eagle.base.web;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.braletor.eagle.base.R;
import com.braletor.eagle.example.ExampleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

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
        web = Robolectric.buildActivity(EagleWebViewActivity.class, started).setup().get();
        webView = web.findViewById(R.id.iEagleWebView);
        shadow = shadowOf(webView);
    }

    /** Sends a prompt as the page does; true when it was answered. */
    private boolean prompt(String message) {
        final boolean[] answered = {false};
        JsPromptResult result = new JsPromptResult(r -> answered[0] = r.getResult());
        shadow.getWebChromeClient().onJsPrompt(webView, URL, message, "", result);
        return answered[0];
    }

    private boolean send(String name, String params) {
        return prompt("eagle://_eagle_bridge_{\"interfaceName\":\"" + name + "\",\"params\":" + params + "}");
    }

    @Test
    public void loadsUrlWithProgressBarUnlessFalse() {
        open(URL);
        assertEquals(URL, shadow.getLastLoadedUrl());
        FrameLayout wrap = web.findViewById(R.id.iEagleWebViewWrap);
        assertTrue(wrap.getChildAt(1) instanceof EagleWebViewProgress);

        open(URL + "?isNeedProgress=false");
        assertEquals(URL + "?isNeedProgress=false", shadow.getLastLoadedUrl());
        wrap = web.findViewById(R.id.iEagleWebViewWrap);
        assertEquals(1, wrap.getChildCount());
    }

    @Test
    public void windowsAndBridgeMessages() {
        open(URL);
        assertTrue(send("_openWindow_", "{\"url\":\"https://example.com/b\"}"));
        assertEquals("https://example.com/b", shadow.getLastLoadedUrl());
        assertNull(shadowOf(web).getNextStartedActivity());

        send("isInternal", "{\"isInternal\":false}");
        send("_openWindow_", "{\"url\":\"https://example.com/c\"}");
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(EagleWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://example.com/c", next.getStringExtra("url"));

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
