/*
 * Runs the router end to end under Robolectric. It builds ExampleActivity and navigates to a url.
 * It then builds the web activity from the intent that call started and checks that the activity's
 * WebView loaded that same url.
 */
package com.braletor.eagle.example;

import android.content.Intent;
import android.webkit.WebView;

import com.braletor.eagle.base.R;
import com.braletor.eagle.base.web.EagleWebViewActivity;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's example: an app screen opens the url given as -Durl=... through the router, then
 * the started web screen loads it. Run with: mvn -q test -Dtest=ExampleRun -Durl=https://...
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void openUrl() {
        // Without -Durl the test uses the example.com default.
        String url = System.getProperty("url", "https://www.example.com/");
        ExampleActivity home = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        home.navigateTo(url);

        // Robolectric records started activities instead of launching them, and this takes the one
        // that navigateTo started.
        Intent started = shadowOf(home).getNextStartedActivity();
        // The web screen is built from the recorded intent, so it sees exactly what navigateTo put
        // into it.
        EagleWebViewActivity web = Robolectric.buildActivity(EagleWebViewActivity.class, started).setup().get();
        WebView webView = web.findViewById(R.id.iEagleWebView);
        String loaded = shadowOf(webView).getLastLoadedUrl();
        System.out.println("started: " + started.getComponent().getClassName());
        System.out.println("loaded: " + loaded);
        // Fails unless the loaded url equals the requested one character for character.
        Assert.assertEquals(url, loaded);
    }
}
