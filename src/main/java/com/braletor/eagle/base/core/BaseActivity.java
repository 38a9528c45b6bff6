package com.braletor.eagle.base.core;

import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.braletor.eagle.base.R;
import com.braletor.eagle.base.callbacks.IResultCallback;
import com.braletor.eagle.base.callbacks.OnMenuClickListener;
import com.braletor.eagle.base.model.RightMenu;
import com.braletor.eagle.base.utils.ActionBarUtil;
import com.braletor.eagle.base.utils.PermissionUtil;
import com.braletor.eagle.base.utils.StringUtil;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * base activity, all activity should extends this.
 */
public abstract class BaseActivity extends AppCompatActivity implements IActivity, IRegister, IBinding, EasyPermissions.PermissionCallbacks {

    /**
     * Set to the class name during initialization; empty until onCreate runs.
     */
    protected String TAG = "";

    //set parameter container,but only store not type object,if pass serializable type not use this param
    private Map<String, Object> mapParam = new HashMap<String, Object>();
    private Serializable modelParam = null;
    private String type_p = null;

    private Unbinder unbinder;
    private Map<String, Object> childComponents = new HashMap<>();
    private Map<String, Integer> sameCountMap = new HashMap<>();
    private Map<String, Object> tempComponentModels = new LinkedHashMap<>();

    /**
     * Assigned in onCreate. The action bar methods throw NullPointerException if called before
     * then.
     */
    public ActionBarUtil mActionBarUtil;

    /**
     * set action bar background color
     *
     * @param color color
     */
    public void setBackground(String color) {
        mActionBarUtil.setBackground(color);
    }

    /**
     * set action bar title @see {@link #setTitle(int, int, int)}
     *
     * @param stringId @see android.support.annotation.StringRes
     */
    public void setTitle(int stringId) {
        setTitle(stringId, 0, 0);
    }

    /**
     * set action bar title
     *
     * @param string string
     * @see {@link setTitle}
     */
    public void setTitle(String string) {
        mActionBarUtil.setTitle(string);
    }

    /**
     * set action bar title
     *
     * @param stringId stringId
     * @param sizeId   sizeId
     * @param colorId  colorId
     */
    public void setTitle(int stringId, int sizeId, int colorId) {
        mActionBarUtil.setTitle(stringId, sizeId, colorId);
    }

    /**
     * set back icon @see {@link #setBackIcon(String, int, String)}
     *
     * @param stringId stringId
     * @param sizeId   sizeId
     * @param colorId  colorId
     */
    public void setBackIcon(int stringId, int sizeId, int colorId) {
        mActionBarUtil.setBackIcon(stringId, sizeId, colorId);
    }

    /**
     * set back icon
     *
     * @param string key of mipmap
     * @param size   icon size
     * @param color  icon color
     */
    public void setBackIcon(@NonNull String string, int size, String color) {
        mActionBarUtil.setBackIcon(string, size, color);
    }

    /**
     * set one right menu
     *
     * @param rightMenu       RightMenu menu
     * @param onMenuClickListener OnMenuClickListener
     */
    public void setRightMenu(@NonNull RightMenu rightMenu, OnMenuClickListener onMenuClickListener) {
        mActionBarUtil.setRightMenu(rightMenu, onMenuClickListener);
    }

    /**
     * set all right menu
     *
     * @param list            list
     * @param onMenuClickListener onMenuClickListener
     */
    public void setRightMenu(@NonNull List<RightMenu> list, OnMenuClickListener onMenuClickListener) {
        mActionBarUtil.setRightMenu(list, onMenuClickListener);
    }

    /**
     * Recreated if null, so lookups through this method never see a null map. startAllTimer and
     * stopAllTimer read the field directly.
     */
    private Map<String, Object> getChildComponents() {
        if (childComponents == null) {
            childComponents = new HashMap<>();
        }
        return childComponents;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here. The layout and ButterKnife bindings come first. Next the action bar
        // helper and intent data are set up. The subclass hooks run last, with both available.
        setBindContentView(bindLayoutID());
        initialization();
        init(savedInstanceState);
        prepareActivity();
        createRegister();
    }

    public void hideActionBar() {
        mActionBarUtil.hideActionBar();
    }

    public void showActionBar() {
        mActionBarUtil.showActionBar();
    }

    public void showAllRightMenus() {
        mActionBarUtil.showAllRightMenus();
    }

    public void hideAllRightMenus() {
        mActionBarUtil.hideAllRightMenus();
    }

    /**
     * make activity initialization
     */
    private void initialization() {
        ActivityStack.getInstance().addActivity(this);
        TAG = StringUtil.getClassName(this);
        mActionBarUtil = ActionBarUtil.getInstance(this);
        mActionBarUtil.initActionBar();
        getIntentData();
    }


    public void startAllTimer() {
        // Every value must be a BaseComponent, or the cast throws.
        for (Object element : childComponents.values()) {
            BaseComponent component = (BaseComponent) element;
            component.startAllTimer();
        }
    }

    public void stopAllTimer() {
        for (Object element : childComponents.values()) {
            BaseComponent component = (BaseComponent) element;
            component.stopAllTimer();
        }
    }

    /**
     * Also called during initialization, after mActionBarUtil is assigned, which this method
     * needs. An extra "needBack" of 1 shows the back icon with default resources (0, 0, 0). Any
     * other value, or no extras, leaves the icon as it is. Returns null when the intent has no
     * extras.
     */
    public Bundle getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            int needBack = bundle.getInt("needBack", 0);
            if (needBack == 1) {
                mActionBarUtil.setBackIcon(0, 0, 0);
            }
        }
        return bundle;
    }

    /**
     * bind layout
     *
     * @param layoutResID layout id
     */
    private void setBindContentView(@LayoutRes int layoutResID) {
        // A non-null binding means createBinding has already set the content view, so the layout
        // is set here only when there is none. Either way, ButterKnife binds against the
        // activity's view afterwards.
        ViewDataBinding binding = createBinding();
        if (binding == null) {
            super.setContentView(layoutResID);
        }
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A destroyed activity leaves the stack even when it was not finished, as on rotation.
        ActivityStack.getInstance().removeActivity(this);
        // unbinder is null if onCreate stopped before binding.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        statisticsResume();
    }


    @Override
    public void onPause() {
        super.onPause();
        statisticsPause();
    }


    /**
     * put statistics resume here like friendlyGA.onResume(this)
     */
    public void statisticsResume() {
    }

    /**
     * put statistics pause here like friendlyGA.onPause(this)
     */
    public void statisticsPause() {
    }

    /**
     * init something like listener,data,and so on,executed once.
     *
     * @param savedInstanceState savedInstanceState
     */
    protected void init(Bundle savedInstanceState) {
    }


    private int getSameCount(Class<?> clazz, int wrapResID) {
        String clazzName = clazz.getName() + wrapResID;
        Integer countObj = sameCountMap.get(clazzName);
        if (countObj == null) {
            return 0;
        }
        return countObj;
    }

    private void addSame(Class<?> clazz, int wrapResID) {
        String clazzName = clazz.getName() + wrapResID;
        Integer countObj = sameCountMap.get(clazzName);
        if (countObj == null) {
            sameCountMap.put(clazzName, 1);
        } else {
            countObj++;
            sameCountMap.put(clazzName, countObj);
        }
    }

    public BaseActivity addComponent(Class<?> clazz, int wrapResID) {
        return addComponent(clazz, wrapResID, null);
    }

    public BaseActivity addComponent(Class<?> clazz, int wrapResID, Bundle bundle) {
        // Counts only grow. Removing a component does not lower the count, so later adds keep
        // getting higher suffixes.
        int sameIndex = getSameCount(clazz, wrapResID);
        if (sameIndex > 0) {
            sameIndex++;
        }

        // Keys get a suffix from the per-class-and-container count, and the suffix skips 1. Three
        // addComponent(X, id) calls give suffixes 0, 2 and 3. These keys never match the
        // unsuffixed keys used by registerComponent and getChildComponent(Class, int).
        String clazzName = clazz.getName() + wrapResID + sameIndex;
        ComponentModel componentModel = new ComponentModel(clazz, wrapResID, bundle);
        tempComponentModels.put(clazzName, componentModel);

        addSame(clazz, wrapResID);


        return this;
    }

    /**
     * Builds every queued component and adds them all in one transaction. Some entries are
     * skipped: keys already present, and classes with no no-arg constructor or that cannot be cast
     * to BaseComponent. The queue is cleared either way, so skipped entries are dropped. Returns
     * only the keys actually added, in no fixed order. An empty queue returns an empty list and
     * commits nothing.
     */
    public List<String> commit() {
        List<String> componentNameList = new ArrayList<>();
        if (!tempComponentModels.isEmpty()) {
            Map<String, Object> tempComponents = new HashMap<>();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            for (Map.Entry<String, Object> entry : tempComponentModels.entrySet()) {
                String clazzName = entry.getKey();

                ComponentModel model = (ComponentModel) entry.getValue();
                if (!getChildComponents().containsKey(clazzName)) {
                    Class<?> clazz = model.getClazz();
                    int wrapResID = model.getWrapResID();
                    Bundle bundle = model.getBundle();

                    try {
                        Constructor c = clazz.getDeclaredConstructor();
                        c.setAccessible(true);
                        BaseComponent component = (BaseComponent) c.newInstance();
                        if (bundle == null) {
                            bundle = new Bundle();
                        }
                        component.setArguments(bundle);

                        fragmentTransaction.add(wrapResID, component);
                        tempComponents.put(clazzName, component);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
            fragmentTransaction.commit();

            if (!tempComponentModels.isEmpty()) {
                for (Map.Entry<String, Object> entry : tempComponents.entrySet()) {
                    String clazzName = entry.getKey();
                    Object instance = entry.getValue();
                    // Components enter the map only after the commit. The key stored here is the
                    // name that getChildComponent(String) and removeChildComponent take.
                    getChildComponents().put(clazzName, instance);
                    componentNameList.add(clazzName);
                }
                tempComponentModels.clear();
            }
        }


        return componentNameList;
    }


    public BaseComponent registerComponent(Class<?> clazz, int wrapResID) {
        return registerComponent(clazz, wrapResID, null);
    }


    /**
     * The key is the class name plus the container ID with no count suffix. A second call for the
     * same pair returns the existing instance and ignores the new bundle. replace removes whatever
     * fragments the container held in the fragment manager, and their map entries. Any exception
     * is logged and yields null.
     */
    public BaseComponent registerComponent(Class<?> clazz, int wrapResID, Bundle bundle) {
        try {
            String clazzName = clazz.getName() + wrapResID;
            if (!getChildComponents().containsKey(clazzName)) {
                Constructor c = clazz.getDeclaredConstructor();
                c.setAccessible(true);
                BaseComponent component = (BaseComponent) c.newInstance();
                // Components always receive a non-null arguments bundle, so their getIntentData is
                // non-null.
                if (bundle == null) {
                    bundle = new Bundle();
                }
                component.setArguments(bundle);

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(wrapResID, component);
                fragmentTransaction.commit();
                // replace empties the container, so the components it held leave the map too.
                Iterator<Object> iterator = getChildComponents().values().iterator();
                while (iterator.hasNext()) {
                    if (((BaseComponent) iterator.next()).getId() == wrapResID) {
                        iterator.remove();
                    }
                }

                getChildComponents().put(clazzName, component);
                return component;
            }
            Object object = getChildComponents().get(clazzName);
            if (object == null) {
                return null;
            }
            return (BaseComponent) object;
        } catch (Exception e) {
            Logger.e(e.getMessage());
            return null;
        }
    }

    /**
     * Finds only components registered with registerComponent. addComponent entries carry a count
     * suffix and are found by the name that commit returned.
     */
    public Object getChildComponent(Class<?> clazz, int wrapResID) {
        String clazzName = clazz.getName() + wrapResID;
        return getChildComponent(clazzName);
    }

    public Object getChildComponent(String componentName) {
        if (getChildComponents().containsKey(componentName)) {
            return getChildComponents().get(componentName);
        }
        return null;
    }


    public void removeChildComponent(String componentName) {
        // Unknown names are ignored. Removes both the fragment and the map entry, but leaves the
        // sameCountMap count unchanged.
        if (getChildComponents().containsKey(componentName)) {
            BaseComponent component = (BaseComponent) getChildComponents().get(componentName);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(component);
            fragmentTransaction.commit();
            getChildComponents().remove(componentName);
        }
    }

    /**
     * Drops only the map entry; the fragment stays in the fragment manager.
     */
    private void removeChildComponentForMap(String componentName) {
        if (getChildComponents().containsKey(componentName)) {
            getChildComponents().remove(componentName);
        }
    }


    @Override
    public void finish() {
        // Removal from ActivityStack follows super.finish. An activity destroyed without finish is
        // removed in onDestroy.
        super.finish();
        ActivityStack.getInstance().removeActivity(this);
    }

    /**
     * navigate to activity by router
     *
     * @param path activity path
     * @return fragment
     */
    public Fragment navigateTo(String path) {
        // -1 is the request code passed on when the caller gives none.
        return navigateTo(path, -1, null);
    }

    /**
     * navigate to activity by router
     *
     * @param path     activity path
     * @param callback IResultCallback
     * @return fragment
     */
    public Fragment navigateTo(String path, IResultCallback callback) {
        return navigateTo(path, -1, null, callback);
    }

    /**
     * navigate to activity by router
     *
     * @param path   activity path
     * @param bundle intent extra data
     * @return fragment
     */
    public Fragment navigateTo(String path, Bundle bundle) {
        return navigateTo(path, -1, bundle);
    }

    /**
     * navigate to activity by router
     *
     * @param path        activity path
     * @param requestCode requestCode
     * @return fragment
     */
    public Fragment navigateTo(String path, int requestCode) {
        return navigateTo(path, requestCode, null);
    }


    /**
     * navigate to activity by router
     *
     * @param path        activity path
     * @param requestCode requestCode
     * @param bundle      intent extra data
     * @return fragment
     */
    public Fragment navigateTo(String path, int requestCode, Bundle bundle) {
        return ActivityStack.getInstance().navigateTo(this, path, bundle, requestCode);
    }

    /**
     * navigate to activity by router
     *
     * @param path        activity path
     * @param requestCode requestCode
     * @param bundle      intent extra data
     * @param callback    IResultCallback
     * @return fragment
     */
    public Fragment navigateTo(String path, int requestCode, Bundle bundle, IResultCallback callback) {
        return ActivityStack.getInstance().navigateTo(this, path, bundle, requestCode, callback);
    }

    /**
     * navigate to activity
     *
     * @param packageName (String) package name
     * @param clsName     (String)class name
     */
    public void navigateTo(String packageName, String clsName) {
        navigateTo(packageName, clsName, null);
    }

    /**
     * navigate to activity
     *
     * @param packageName (String) package name
     * @param clsName     (String)class name
     * @param requestCode (int)request code
     */
    public void navigateTo(String packageName, String clsName, int requestCode) {
        navigateTo(packageName, clsName, null, requestCode);
    }

    /**
     * navigate to activity
     *
     * @param packageName (String) package name
     * @param clsName     (String)class name
     * @param bundle      (Bundle)use bundle to pass data
     */
    public void navigateTo(String packageName, String clsName, Bundle bundle) {
        navigateTo(packageName, clsName, bundle, -1);
    }

    /**
     * navigate to activity
     *
     * @param packageName (String) package name
     * @param clsName     (String)class name
     * @param bundle      (Bundle)use bundle to pass data
     * @param requestCode (int)request code
     */
    public void navigateTo(String packageName, String clsName, Bundle bundle, int requestCode) {
        ActivityStack.getInstance().navigateTo(this, packageName, clsName, bundle, requestCode);
    }

    //<editor-fold desc="权限申请回调">
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * The dialog appears only when at least one denied permission was permanently denied; other
     * denials do nothing here. The message is empty when PermissionUtil.mPermissionDeniedMsg is
     * not set.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // 跳转到应用设置界面
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            String deniedMessage = "";
            if (PermissionUtil.mPermissionDeniedMsg != null) {
                deniedMessage = PermissionUtil.mPermissionDeniedMsg.setDenieDialog();
            }
            new AppSettingsDialog.Builder(this)
                    .setTitle(R.string.permission_apply)
                    .setRationale(deniedMessage)
                    .setRequestCode(0)
                    .setNegativeButton(getString(R.string.cancel))
                    .build()
                    .show();
        }
    }
//</editor-fold>

    /**
     * 得到Action Bar根布局
     *
     * @return
     */
    public View getActionBarRootView() {
        return mActionBarUtil.getActionBarRootView();
    }


}
