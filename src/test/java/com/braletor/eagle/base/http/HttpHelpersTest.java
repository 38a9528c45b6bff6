/*
 * Robolectric tests of two HTTP helpers. CookieUtil keeps one cookie string in the cookieData
 * shared preferences file and clears it. ApiErrorHelper.handleCommonError turns an HTTP 500, an
 * IOException or any other throwable into a toast, while an ApiException is left to the caller.
 */
package com.braletor.eagle.base.http;

import android.content.Context;

import com.braletor.eagle.base.http.converters.ApiErrorHelper;
import com.braletor.eagle.base.http.converters.ApiException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class HttpHelpersTest {

    @Test
    public void cookieIsKeptInPreferencesFile() throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getDataDir(), "shared_prefs/cookieData.xml");
        CookieUtil.setCookie("sid=1");
        assertEquals("sid=1", CookieUtil.getCookie());
        // Reads the XML file on disk rather than the preferences object, so the assertion proves
        // the value was persisted.
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains(">sid=1<"));
        new CookieUtil().clearCookie();
        assertNull(CookieUtil.getCookie());
        // Clearing removes the value from the file too, not only from what getCookie returns.
        assertFalse(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("sid=1"));
    }

    @Test
    public void commonErrorsShowTheirToast() {
        Context context = RuntimeEnvironment.getApplication();
        ResponseBody body = ResponseBody.create(MediaType.parse("text/plain"), "down");
        ApiErrorHelper.handleCommonError(context, new HttpException(Response.error(500, body)));
        assertEquals("服务暂不可用", ShadowToast.getTextOfLatestToast());
        ApiErrorHelper.handleCommonError(context, new IOException());
        assertEquals("连接失败", ShadowToast.getTextOfLatestToast());
        ApiErrorHelper.handleCommonError(context, new IllegalStateException());
        assertEquals("未知错误", ShadowToast.getTextOfLatestToast());
        ApiErrorHelper.handleCommonError(context, new ApiException(1, "handled by caller"));
        // Three toasts came from the first three calls; the ApiException added none.
        assertEquals(3, ShadowToast.shownToastCount());
    }
}
