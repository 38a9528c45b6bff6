/*
 * Keeps a process-wide stack of open activities and opens screens from route strings. navigateTo
 * with a url rewrites the string by protocol: web pages and local html pages go to the web view
 * route, rn goes to /rn/RnActivity, social calls ShareHelper by reflection, media calls
 * MediaHelper, and plain paths are normalised to a leading slash. The result is then handed to
 * ARouter together with the bundle. The package-and-class navigateTo starts a component through
 * StartRepluginManager instead. addActivity and removeActivity maintain the static stack that the
 * finish methods read, and addActivity must have run before any reader because the stack starts
 * out null.
 */
package com.braletor.eagle.base.core;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.braletor.eagle.base.R;
import com.braletor.eagle.base.callbacks.IResultCallback;
import com.braletor.eagle.base.utils.MediaHelper;
import com.braletor.eagle.base.utils.ToastUtil;
import com.braletor.eagle.base.utils.UrlUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;
import java.util.Stack;

/**
 * <p>Description: activity栈</p>
 */
public class ActivityStack {

    private static String TAG = "ActivityStack";

    /**
     * Static and shared by every caller. It stays null until the first addActivity, and its last
     * element is treated as the current activity.
     */
    public static Stack<Activity> activityStack;

    private static StartRepluginManager startRepluginManagerInstance;

    /**
     * Only onLost acts: ARouter calls it when no route matches the path, and the user sees a
     * toast.
     */
    private NavigationCallback navigationCallback = new NavigationCallback() {
        @Override
        public void onFound(Postcard postcard) {

        }

        @Override
        public void onLost(Postcard postcard) {
            ToastUtil.normal("module not exist!");
        }

        @Override
        public void onArrival(Postcard postcard) {

        }

        @Override
        public void onInterrupt(Postcard postcard) {

        }
    };

    private static ActivityStack instance = null;

    protected ActivityStack() {
    }

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static ActivityStack getInstance() {

        if (instance == null) {

            instance = new ActivityStack();
        }
        return instance;
    }

    /**
     * <p>Description: 采用路由方式开启Activity</p>
     *
     * @params url 路由url
     */
    public Fragment navigateTo(Activity activity, String url, Bundle bundle, int requestCode) {
        return navigateTo(activity, url, bundle, requestCode, null);
    }

    /**
     * @param url         路由url
     * @param requestCode 非正数不需要回调
     */
    public Fragment navigateTo(Activity activity, String url, Bundle bundle, int requestCode, IResultCallback callback) {
        // A null or empty url is rejected with an exception rather than a toast.
        if (TextUtils.isEmpty(url)) {
            throw new RuntimeException("url can not be empty!");
        }
        String protocol = UrlUtil.getProtocol(url);
        // The bundle returned here is the one that every branch below writes to and that is passed
        // on.
        bundle = UrlUtil.getParams(bundle, url);
        if (!TextUtils.isEmpty(protocol)) {  //判断是不是以某一个协议开头
            String path = UrlUtil.getPath(url);
            // A protocol with no path shows a not-found toast and returns null.
            if (TextUtils.isEmpty(path)) {
                ToastUtil.error(activity.getString(R.string.can_not_find_module));
                return null;
            }
            // The full original url travels under the key url, and navigation goes to the fixed
            // web view route instead.
            if (protocol.equals("http") || protocol.equals("https")) { //外网路由
                bundle.putString("url", url);
                url = "/webview/EagleWebViewActivity";
            }else if(protocol.equals("rn")){
                url = "/rn/RnActivity";
            }else if (protocol.equals("file")) { //内网路由
                String urlExtension = UrlUtil.getUrlExtensionName(url);
                // Only html files are redirected; any other file url keeps the original string as
                // the ARouter path.
                if (urlExtension.equals("html")) {
                    bundle.putString("url", url);
                    url = "/webview/EagleWebViewActivity";
                }
            } else if (protocol.equals("social")) {     //分享功能
                try {
                    // ShareHelper is looked up by name, so this module has no compile-time
                    // dependency on it. If the class or method is absent, the call throws, or the
                    // url contains neither share nor auth, control falls through to ARouter with
                    // the social url unchanged.
                    Class shareCls = Class.forName("com.braletor.eagle.social.ShareHelper");
                    Method shareMethod = null;
                    if (url.contains("share")) {
                        shareMethod = shareCls.getMethod("shareMethod", Activity.class, Bundle.class);
                        if (shareMethod != null) {
                            shareMethod.setAccessible(true);
                            // Static methods are invoked with a null target; share receives the
                            // bundle, and auth receives the parsed url parameters.
                            shareMethod.invoke(null, activity, bundle);
                            return null;
                        }
                    } else if (url.contains("auth")) {
                        Map<String, String> param = UrlUtil.anlysisUrl(url);
                        shareMethod = shareCls.getMethod("authMethod", Activity.class, Map.class);
                        if (shareMethod != null) {
                            shareMethod.setAccessible(true);
                            shareMethod.invoke(null, activity, param);
                            return null;
                        }
                    }
                } catch (ClassNotFoundException e) {

                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }

                //打开手机功能
            } else if (protocol.equals("media")) {

                // Camera, album and crop requests go straight to MediaHelper with the request code
                // and never reach ARouter.
                if (url.contains("openCamera")) {
                    //打开相机
                    MediaHelper.openCamera(activity, bundle, requestCode);
                    return null;
                } else if (url.contains("openAlbum")) {
                    //打开相册
                    MediaHelper.openAlbum(activity, bundle, requestCode);
                    return null;
                } else if (url.contains("openCrop")) {
                    //调用裁剪工具
                    MediaHelper.openCrop(activity, bundle, requestCode);
                    return null;
                } else if (url.contains("scanQRCode") || url.contains("generateQRCode")) {
                    url = url.substring(7, url.length());
                    if (callback != null) {
                        bundle.putSerializable("callback", callback);
                    }
                } else {
                    throw new RuntimeException("can not find target method in MediaHelper,please confirm if the url is correct");
                }
            } else {
                // Normalisation: user becomes /user/, user/info becomes /user/info, and /user/info
                // is kept as it is.
                if (!path.contains("/")) {
                    path = "/" + path + "/";
                } else if (!path.startsWith("/")) {
                    path = "/" + path;
                }
                url = path;
            }
        } else {
            // The same normalisation is applied to the whole url when no protocol is found.
            if (!url.contains("/")) {
                url = "/" + url + "/";
            } else if (!url.startsWith("/")) {
                url = "/" + url;
            }
        }
        //模块间采用路由形式跳转
        Postcard build = ARouter.getInstance().build(url);
        if (bundle == null) {
            bundle = new Bundle();
        }
        // needBack is set after all the branches above, so it overwrites any value already in the
        // bundle.
        bundle.putInt("needBack", 1);
        build = build.with(bundle);
        // A positive request code starts the target for a result and returns null. Otherwise the
        // navigation result is returned if the route resolves to a Fragment.
        if (requestCode > 0) {
            build.navigation(activity, requestCode, navigationCallback);
        } else {
            Object obj = build.navigation(activity, navigationCallback);
            if (obj instanceof Fragment) {
                return (Fragment) obj;
            }
        }
        return null;
    }

    IResultCallback mCallback;

    public void setResultCallback(IResultCallback callback) {
        mCallback = callback;
    }

    /**
     * <p>Description: 采用replugin方式开启主项目中的activity</p>
     *
     * @params [activity, packageName, clsName, bundle, requestCode]
     * @return void
     */
    public void navigateTo(Activity activity, String packageName, String clsName, Bundle bundle, int requestCode) {
        // The bundle is nested under the extra key bundle rather than merged into the intent
        // extras, so the target must read it from there.
        Intent intent = new Intent().setComponent(new ComponentName(packageName, clsName));
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putInt("needBack", 1);
        intent.putExtra("bundle", bundle);
        // The manager is fetched once and cached in a static field for later calls.
        if (startRepluginManagerInstance == null) {
            startRepluginManagerInstance = getStartRepluginManagerInstance();
        }
        startRepluginManagerInstance.startRepluginActivity(activity, intent, requestCode);
    }

    /**
     * <p>Description: 获取replugin对象</p>
     *
     * @params []
     * @return StartRepluginManager
     */
    private StartRepluginManager getStartRepluginManagerInstance() {
        return StartRepluginManager.getInstance();
    }

    /**
     * 添加Activity到堆栈
     */
    protected void addActivity(Activity activity) {

        // Creates the static stack on first use; currentActivity, getActivitySize and getActivity
        // rely on this having happened.
        if (activityStack == null) {

            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }

    /**
     * 从堆栈中移除activity
     */
    protected void removeActivity(Activity activity) {
        if (activityStack != null) {
            activityStack.remove(activity);
        }
    }

    /**
     * 获取当前Activity（堆栈中最后一个压入的)
     */
    public Activity currentActivity() {
        // Throws if the stack is still null, or if it is empty, since lastElement fails on an
        // empty Stack.
        return activityStack.lastElement();
    }

    /**
     * <p>Description: 获取堆栈中activity的数量</p>
     *
     * @params []
     * @return int
     */
    public int getActivitySize() {
        return activityStack.size();
    }

    /**
     * <p>Description: 获取指定位置的activity</p>
     *
     * @params [location]
     * @return Activity
     */
    public Activity getActivity(int location) {
        return activityStack.get(location);
    }

    /**
     * 结束当前Activity（堆栈中最后一个压入的）
     */
    public synchronized void finishActivity() {
        // Every exception, including one from a null stack, is caught here, so this call does not
        // throw.
        try {
            if (activityStack.size() > 0) {
                Activity activity = activityStack.lastElement();
                finishActivity(activity);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 结束指定的Activity
     */
    public synchronized void finishActivity(Activity activity) {
        if (activity != null) {
            // Only activities still in the stack are finished, so a second call for the same
            // activity does nothing.
            boolean isExist = activityStack.contains(activity);
            if (isExist) {
                activity.finish();
                activityStack.remove(activity);
            }
            activity = null;
        }
    }

    /**
     * 结束指定类名的Activity
     */
    public synchronized void finishActivity(Class<?> cls) {

        // 遍历副本，避免边遍历边移除
        for (Activity activity : new ArrayList<Activity>(activityStack)) {

            // The class must match exactly, so subclasses of cls are left open.
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public synchronized void finishAllActivity() {
        // 遍历副本：BaseActivity.finish 会把自己移出堆栈
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            if (null != activity) {
                activity.finish();
            }
        }
        activityStack.clear();
    }

    /**
     * 退出堆栈到根Activity
     */
    public synchronized void finishToRoot() {
        int s = activityStack.size();
        if (s <= 1)
            return;
        // Walks from the top down to index 1 and leaves index 0, the root; with 4 entries it
        // finishes indices 3, 2 and 1. Going downward keeps each lower index valid while
        // finishActivity removes entries above it.
        for (int i = s - 1; i > 0; i--) {
            Activity activity = activityStack.elementAt(i);
            if (null != activity) {
                finishActivity(activity);
            }
        }
    }

}
