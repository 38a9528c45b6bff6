/*
 * Exposes a fixed set of native actions to page script: each public method carries the name the
 * script calls it by, and each parameter carries the key its value is read from. An instance is
 * built in EagleWebViewActivity.initBridge and registered with the bridge there. Every method only
 * forwards to the activity passed to the constructor, so calls are meaningful only while that
 * activity is alive. NavBarStyle is the object form of the nav bar arguments, filled when a
 * parameter is marked needConvert.
 */
package com.braletor.eagle.base.web;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braletor.eagle.base.model.RightMenu;
import com.braletor.eagle.base.web.bridge.annotation.JavaInterface4JS;
import com.braletor.eagle.base.web.bridge.annotation.Param;
import com.braletor.eagle.base.web.bridge.annotation.ParamResponseStatus;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;

public class BridgeJavaInterfaces {

    /**
     * Set once in the constructor; every exposed method delegates to this activity.
     */
    private EagleWebViewActivity webViewActivity;

    public BridgeJavaInterfaces(EagleWebViewActivity webViewActivity){
        this.webViewActivity = webViewActivity;
    }

    /**
     * Any key the script leaves out stays null here, and _setNavBarStyle_ treats null as "leave
     * that part unchanged".
     */
    public static class NavBarStyle{
        @Param("title")
        String title;
        @Param("backgroundColor")
        String backgroundColor;
        @Param("isHidden")
        Boolean isHidden;

        public NavBarStyle(){

        }
        public NavBarStyle(String title, String backColor, Boolean isHidden) {
            this.title = title;
            this.backgroundColor = backColor;
            this.isHidden = isHidden;
        }
    }

    /**
     * Each argument is tagged with the key it is reported under in a status reply to the script.
     */
    public interface IResponseStatusCallback {
        void callbackResponse(@ParamResponseStatus("status") int status, @ParamResponseStatus("msg") String msg);
    }

    public interface IMenuClickCallback extends IResponseStatusCallback {
        void callback(@ParamResponseStatus("status") int status, @ParamResponseStatus("msg") String msg, @ParamResponseStatus("content") int data);
    }

    @JavaInterface4JS("_setOptionMenu_")
    public void _setOptionMenu_(@Param("menus")JSONArray param){
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the List<RightMenu> element type, which
        // List.class alone would lose, so Gson builds RightMenu objects. The array is turned back
        // into text and reparsed, and param must be non-null since toString() is called on it.
        Type type = new TypeToken< List<RightMenu>>(){}.getType();
        List<RightMenu> listMenu = gson.fromJson(param.toString(), type);
        webViewActivity.setOptionMenu(listMenu);
    }

    @JavaInterface4JS("_removeOptionMenus_")
    public void _removeOptionMenus_(){
        webViewActivity.removeOptionMenu();
    }

    @JavaInterface4JS("_setNavBarStyle_")
    public void _setNavBarStyle_(@Param(needConvert = true)NavBarStyle navStyle){
        // Empty titles and colours are skipped, and only an explicit true hides the bar; false or
        // null never shows it again.
        if(!TextUtils.isEmpty(navStyle.title)){
            webViewActivity.setTitle(navStyle.title);
        }
        if(!TextUtils.isEmpty(navStyle.backgroundColor)){
            webViewActivity.setBackground(navStyle.backgroundColor);
        }
        if(Boolean.TRUE.equals(navStyle.isHidden)){
            webViewActivity.hideActionBar();
        }
    }

    @JavaInterface4JS("_openWindow_")
    public void _openWindow_(@Param("url")String url){
        // Whether the URL loads here or opens elsewhere depends on its scheme and the isInternal
        // flag.
        webViewActivity.navigateToWithJsInterfaces(url);
    }

    @JavaInterface4JS("_closeWindow_")
    public void _closeWindow_(){
        webViewActivity.finish();
    }

    @JavaInterface4JS("_openCamera_")
    public void _openCamera_(){
        webViewActivity.openCamera();
    }

    @JavaInterface4JS("_openAlbum_")
    public void _openAlbum_(){
        webViewActivity.openAlbum();
    }

    @JavaInterface4JS("_openQRCode_")
    public void _openQRCode_(){
        webViewActivity.openQRCode();
    }

    @JavaInterface4JS("isInternal")
    public void isInternal(@Param("isInternal")Boolean isInternal){
        // Stores the flag that decides whether http and https links stay inside this WebView.
        webViewActivity.setInternal(isInternal);
    }

    //----------- Special for Bridge Initializer ---------
    @JavaInterface4JS("_eagle_bridge_done_")
    public void _eagle_bridge_done_(){
        // The page reports that its bridge script is ready, and the activity then marks the page
        // as running inside the app.
        webViewActivity.injectDone();
    }
    //--------------------------------------------------
}
