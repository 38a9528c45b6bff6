/*
 * Hosts one web page in a WebView and connects it to native features through a JavaScript bridge.
 * prepareActivity reads url and isNeedProgress from the intent, and only when url is non-empty
 * does initWebView configure settings, add the optional progress bar, build the bridge and load
 * the page. Script calls arrive through BridgeJavaInterfaces at the public methods here, and
 * results such as menu clicks or Base64 images go back through IBridgeInvoke proxies made by the
 * bridge. isInternal decides whether web links stay in this WebView or go through navigateTo, and
 * titleMap restores a page's title when it is loaded again.
 */
package com.braletor.eagle.base.web;

import android.annotation.TargetApi;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.braletor.eagle.base.R;
import com.braletor.eagle.base.callbacks.OnMenuClickListener;
import com.braletor.eagle.base.core.BaseActivity;
import com.braletor.eagle.base.core.Constants;
import com.braletor.eagle.base.model.RightMenu;
import com.braletor.eagle.base.utils.MediaHelper;
import com.braletor.eagle.base.utils.StringUtil;
import com.braletor.eagle.base.utils.UrlUtil;
import com.braletor.eagle.base.web.bridge.SimpleJavaJsBridge;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/webview/EagleWebViewActivity")
public class EagleWebViewActivity extends BaseActivity {

    @BindView(R.id.iEagleWebViewWrap)
    FrameLayout wrapView;
    @BindView(R.id.iEagleWebView)
    WebView webView;
    /**
     * Stays null unless isNeedProgress was true, which is why every use checks for null.
     */
    EagleWebViewProgress progressBar;

    /**
     * Set only by initBridge, so it exists only when prepareActivity found a non-empty url.
     */
    private SimpleJavaJsBridge eagleBridge;
    /**
     * Defaults to true; Boolean.valueOf gives true only for "true" in any case, so "TRUE" gives
     * true and "yes" gives false.
     */
    private Boolean isNeedProgress = true;

    public Boolean getInternal() {
        return isInternal;
    }

    public void setInternal(Boolean internal) {
        isInternal = internal;
    }

    /**
     * Defaults to true, which keeps web links inside this WebView until the page sends false.
     */
    private Boolean isInternal = true;

    private String url = null;

    /**
     * Keys are page URLs with everything from the first '#' removed, so "page.html#top" and
     * "page.html" share one title.
     */
    private Map<String, String> titleMap = new HashMap<>();

    @Override
    public void prepareActivity(){
        Bundle bundle = getIntentData();
        url = bundle.getString("url");
        String prg = bundle.getString("isNeedProgress");
        // A missing or empty intent value keeps the default instead of turning into false.
        isNeedProgress = StringUtil.isEmpty(prg) ? isNeedProgress : Boolean.valueOf(prg);
        if(!StringUtil.isEmpty(url)){
            initWebView();
        }
    }

    @Override
    public void createRegister() {

    }

    @Override
    public int bindLayoutID(){
        return R.layout.activity_eagle_webview;
    }
    @Override
    public ViewDataBinding createBinding() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == Constants.RequestCode.REQ_CAMERA){
            // The photo is read from MediaHelper's fixed camera path, not from data. Nothing is
            // sent to the page if that file does not exist.
            File imageFile = new File(MediaHelper.getCameraPath());
            if(imageFile.exists()){
                Bitmap bitmap = BitmapFactory.decodeFile(MediaHelper.getCameraPath());
                String base64 = MediaHelper.bitmapToBase64(bitmap);
                IBridgeInvoke invokeJS = eagleBridge.createInvokJSCommand(IBridgeInvoke.class);
                invokeJS.cameraCallback(base64);
            }
        }else if(requestCode == Constants.RequestCode.REQ_ALBUM){
            // Album picks are not returned directly; they go through cropping first and come back
            // as REQ_CROP.
            toCrop(data);
        }else if(requestCode == Constants.RequestCode.REQ_CROP){
            File imageFile = new File(MediaHelper.getCropPath());
            if(imageFile.exists()){
                Bitmap bitmap = BitmapFactory.decodeFile(MediaHelper.getCropPath());
                // The cropped image goes through the same cameraCallback, so the page receives
                // camera and album images through one script function.
                eagleBridge.createInvokJSCommand(IBridgeInvoke.class).cameraCallback(MediaHelper.bitmapToBase64(bitmap));
            }
        }
    }

    private void toCrop(Intent data) {
        // A null intent, such as a cancelled picker, starts no crop. The 500 by 250 output size
        // matches the 2:1 aspect ratio.
        if (data != null) {
            String path = MediaHelper.getRealPathFromURI(this, data.getData());
            Bundle bundle = new Bundle();
            bundle.putString("crop_path", path);
            bundle.putInt("crop_out_width", 500);
            bundle.putInt("crop_out_height", 250);
            bundle.putInt("crop_aspect_x", 2);
            bundle.putInt("crop_aspect_y", 1);
            navigateTo("media://openCrop", Constants.RequestCode.REQ_CROP, bundle);

        }
    }

    private void initWebView(){
        WebSettings settings = webView.getSettings();
        // The order matters: client, progress bar and bridge are all set up before loadUrl, so the
        // first page already has the bridge and progress callbacks.
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setBlockNetworkImage(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setLoadsImagesAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Scripts may not open new windows by themselves.
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, http content on an https page is always blocked.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        // Before KitKat, image loading is held back until onPageFinished turns it on.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // The chrome client is not set here; it is handed to the bridge builder in initBridge.
        webView.setWebViewClient(new MessageWebViewClient());
        if(isNeedProgress){
            initProgressBar();
        }
        initBridge();
        webView.loadUrl(url);
    }

    private void initProgressBar(){
        progressBar = new EagleWebViewProgress(this);
        FrameLayout.LayoutParams params = progressBar.offerLayoutParams();
        params.gravity = Gravity.TOP;
        wrapView.addView(progressBar, params);
        progressBar.setVisibility(View.GONE);
    }

    //-------------------- Bridge initializer ------------------------
    public void initBridge(){
        // The builder gets the controller, the WebView, the chrome client, the page function that
        // native calls go through and a protocol pair; these strings must match the bridge script
        // the page loads.
        BridgeJavaInterfaces controller = new BridgeJavaInterfaces(this);
        eagleBridge = new SimpleJavaJsBridge
                .Builder()
                .addJavaInterface4JS(controller)
                .setWebView(webView)
                .setWebChromeClient(new MessageChromeClient())
                .setJSMethodName4Java("EagleBridge._callJsHandlerFromNative")
                .setProtocol("eagle", "_eagle_bridge_")
                .create();
    }

    public void injectDone(){
        // Runs a javascript: URL that sets EagleBridge.withinApp on the page. It is called when
        // the page sends _eagle_bridge_done_.
        webView.loadUrl("javascript:EagleBridge.withinApp = true");
    }
    //---------------------------------------------------

    //--------------- JavaInterface Implements --------------------
    public void setOptionMenu(List<RightMenu> listMenu){
        // Each menu click builds a fresh proxy and sends the clicked index to the page's
        // __clickOptionMenuCallback__.
        setRightMenu(listMenu, new OnMenuClickListener() {
            @Override
            public void onMenuClick(int index) {
                IBridgeInvoke invokeJS = eagleBridge.createInvokJSCommand(IBridgeInvoke.class);
                invokeJS.clickOptionMenuCallback(index);
            }
        });
    }

    public void removeOptionMenu(){
        // An empty list with no listener clears every right menu.
        List<RightMenu> list = new ArrayList<>();
        setRightMenu(list, null);
    }

    //导航控制处理
    public void navigateToWithJsInterfaces(String url){
        // Example: with isInternal true, an "https" URL loads in this WebView, but with false it
        // goes to navigateTo. A "media" URL always goes to navigateTo, and a URL with no protocol
        // is ignored.
        String protocol = UrlUtil.getProtocol(url);
        if(!TextUtils.isEmpty(protocol)){
            if(protocol.equals("http") || protocol.equals("https")){
                if(!isInternal){
                    navigateTo(url);
                }else{
                    webView.loadUrl(url);
                }
            }else{
                navigateTo(url);
            }
        }
    }

    public void openCamera(){
        Bundle bundle = new Bundle();
        // denied_msg is the text passed along for a refused permission. The result returns to
        // onActivityResult as REQ_CAMERA.
        bundle.putString("denied_msg", "您没有开启相机权限!");
        navigateTo("media://openCamera", Constants.RequestCode.REQ_CAMERA, bundle);
    }

    public void openAlbum(){
        Bundle bundle = new Bundle();
        bundle.putString("denied_msg", "您没有开启文件读写权限");
        navigateTo("media://openAlbum", Constants.RequestCode.REQ_ALBUM, bundle);
    }

    public void openQRCode(){
        // No request code is given, so no result comes back here for QR scans.
        navigateTo("media://media/scanQRCode");
    }
    //--------------------------------------------------------------

    //--------------- WebView Activity ------------------
    public class MessageWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The default implementation forwards to the String overload, so both paths reach the
            // isInternal check below.
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Both branches return true, so the WebView never handles a navigation on its own; it
            // is either reloaded here or handed to navigateTo.
            if (isInternal) {
                view.loadUrl(url);
                return true;
            } else {
                navigateTo(url);
                return true;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if(progressBar != null){
                progressBar.setVisibility(View.VISIBLE);
            }
            super.onPageStarted(view, url, favicon);
            //处理标题
            String _url = url.replaceAll("\\#(.*)?", "");
            String title = titleMap.get(_url);
            if(!TextUtils.isEmpty(title)){
                EagleWebViewActivity.this.setTitle(title);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Turns on the image loading held back on older versions in initWebView.
            if(webView != null && !webView.getSettings().getLoadsImagesAutomatically()) {
                webView.getSettings().setLoadsImagesAutomatically(true);
            }
            if(progressBar != null){
                progressBar.setVisibility(View.GONE);
            }
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load, and the page is never shown despite the
            // error.
            handler.cancel();
        }
    }

    class MessageChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            EagleWebViewActivity.this.setTitle(title);
            // The title is stored under the current URL with its fragment removed, the same key
            // onPageStarted looks up.
            String _url = view.getUrl();
            _url = _url.replaceAll("\\#(.*)?", "");
            titleMap.put(_url, title);
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (progressBar != null) progressBar.setProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps back through page history and closes the activity only when there is
        // none left. The key is always consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            }else{
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    //-------------------------------------------------
}
