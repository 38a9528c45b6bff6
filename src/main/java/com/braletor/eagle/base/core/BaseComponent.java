/*
 * Base fragment for nested screen components, with layout binding, a handler-driven refresh timer
 * and a map of child components of its own. On first creation (no saved state), onActivityCreated
 * runs prepareComponent, then refreshComponent, then createRegister. registerComponent builds a
 * child by reflection, puts it into one of this fragment's containers through the child fragment
 * manager and keys it by class name plus container id in childComponents. refreshAllComponent,
 * startAllTimer and stopAllTimer walk that map recursively, so one call on a root component
 * reaches every descendant. Navigation calls are passed to ActivityStack with the hosting
 * activity.
 */
package com.braletor.eagle.base.core;

import android.app.Activity;
import android.content.Context;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * base component
 */
public abstract class BaseComponent extends Fragment implements IComponentBinding, IRegister, IComponent {

    /**
     * Parent view handed to onCreateView, kept so getComponentView can return it.
     */
    private ViewGroup container;

    /**
     * Boxed flags that are unboxed in conditions, so they must never hold null.
     */
    private Boolean needTimer = false;
    private Boolean needLoading = false;

    public int getComponentStatus() {
        return componentStatus;
    }

    private Boolean mustStop = false;
    private Boolean hasStartTimer = false;

    public static final int STOP = 0;
    public static final int START = 1;
    private int componentStatus = START;


    protected String TAG = "";
    /**
     * Delay in milliseconds before a deferred registerComponent runs.
     */
    private int defferTime = 50;
    private String refreshTime = "";
    private Activity _activity = null;
    private boolean isRefresh = false;

    private int layoutId;
    private Activity mActivity;
    private Bundle intentData = null;

    public Bundle getIntentData() {
        return intentData;
    }


    //set parameter container,but only store not type object,if pass serializable type not use this param
    private Map<String, Object> componentData;

    public void setComponentData(Map<String, Object> map) {
        componentData = map;
    }

    public Map<String, Object> getComponentData() {
        return componentData;
    }


    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * the fragment, normally the main thread.
     */
    private Handler handler = new Handler();
    /**
     * Refresh step for the timer: it clears needLoading and then refreshes with the current
     * componentData. stopTimer and stopAllTimer cancel any pending post of it.
     */
    private Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            setNeedLoading(false);
            refreshComponent(componentData, getNeedLoading());
        }
    };

    private Unbinder unbinder;
    private Map<String, Object> childComponents = new HashMap<>();

    private Map<String, Object> getChildComponents() {
        if (childComponents == null) {
            childComponents = new HashMap<>();
        }
        return childComponents;
    }

    /**
     * Components built by registerComponent use this constructor, so their componentData stays
     * null until setComponentData or refreshAllComponent sets it.
     */
    public BaseComponent() {
        super();
    }

    /**
     * A null map becomes an empty HashMap, so components built this way always start with non-null
     * data.
     */
    public BaseComponent(Map<String, Object> constructorData) {
        super();
        if (constructorData == null) {
            this.componentData = new HashMap<>();
        } else {
            this.componentData = constructorData;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // Components made by registerComponent always get a non-null Bundle here, empty if the
        // caller passed none.
        intentData = getArguments();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Skipped on restore, so a restored component does not re-run prepare, refresh or register
        // and does not rebuild its children through createRegister.
        if (savedInstanceState == null) {
            prepareComponent();
            refreshComponent();
            createRegister();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        this.container = container;
        ViewDataBinding binding = createBinding(inflater, bindLayoutID(), container);
        if (binding != null) {
            view = binding.getRoot();
        } else {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            view = inflater.inflate(bindLayoutID(), container, false);
        }

        // An earlier view's bindings are released before the new view is bound.
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    /**
     * mActivity is set in onAttach and onCreate and never cleared, so after detach this still
     * returns the last host activity instead of null.
     */
    public Activity getComponentActivity() {
        if (mActivity != null) {
            return mActivity;
        }
        return getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onResume() {
        super.onResume();
        // A hidden component does not start its timer when resumed.
        if (!isHidden()) {
            startTimer();
        }
    }


    @Override
    public void onPause() {
        // The timer stops before super.onPause, so no refresh is queued while the fragment is
        // paused.
        stopTimer();
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Pending refreshes are cancelled before the view bindings are released.
        stopTimer();
        // Nulled on destroy. getChildComponents, which refreshAllComponent uses, then recreates an
        // empty map, and startAllTimer and stopAllTimer check for null.
        childComponents = null;
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }


    public ViewGroup getComponentView() {
        return container;
    }

    /**
     * whether need refresh component,default is false
     *
     * @return
     */
    public Boolean getNeedLoading() {
        return needLoading;
    }

    public void setNeedLoading(Boolean value) {
        needLoading = value;
    }

    public Boolean getNeedTimer() {
        return this.needTimer;
    }

    /**
     * Turning the timer off also cancels any pending refresh. The component is returned so calls
     * can be chained.
     */
    public BaseComponent setNeedTimer(Boolean value) {
        this.needTimer = value;
        if (!value) {
            stopTimer();
        }
        return this;
    }


    public void refreshComponent() {
        refreshComponent(this.componentData);
    }

    /**
     * refresh component
     *
     * @param map led map
     */
    public void refreshComponent(Map<String, Object> map) {
        refreshComponent(map, needLoading);
    }

    /**
     * refresh all component without parent(MAIN) componentma
     *
     * @param map
     */
    public void refreshAllComponent(Map<String, Object> map) {
        this.setComponentData(map);
        refreshComponent(map, needLoading);
        for (Object object : getChildComponents().values()) {
            BaseComponent component = (BaseComponent) object;
            component.refreshAllComponent(map);
        }
    }


    public void startTimer() {
    }

    private void resetRefreshTime() {
        if (refreshTime.equals("0")) {
            isRefresh = false;
        } else {
            isRefresh = true;
        }
    }

    /**
     * Clears mustStop and starts this component's timer before recursing into non-null children.
     */
    public void startAllTimer() {
        mustStop = false;
        startTimer();
        if (childComponents != null) {
            for (Object object : childComponents.values()) {
                if (object != null) {
                    BaseComponent component = (BaseComponent) object;
                    component.startAllTimer();
                }
            }
        }
    }

    public void stopAllTimer() {
        // Only a component that has the timer turned on and started is stopped and marked mustStop
        // here, but the walk always reaches every child.
        if (needTimer && hasStartTimer) {
            handler.removeCallbacks(timerTask);
            hasStartTimer = false;
            mustStop = true;
        }
        if (childComponents != null) {
            for (Object object : childComponents.values()) {
                if (object != null) {
                    BaseComponent component = (BaseComponent) object;
                    component.stopAllTimer();
                }
            }
        }
    }

    /**
     * Unlike stopAllTimer, this cancels unconditionally and leaves mustStop unchanged.
     */
    public void stopTimer() {
        handler.removeCallbacks(timerTask);
        hasStartTimer = false;
    }

    @Override
    public abstract ViewDataBinding createBinding(LayoutInflater inflater, @LayoutRes int layoutResId, ViewGroup container);


    /**
     * register component
     *
     * @param clazz     (Class<?>) class
     * @param wrapResID (int)container id
     * @param bundle    (Bundle) use bundle to pass data
     */
    public BaseComponent registerComponent(Class<?> clazz, int wrapResID, Bundle bundle) {
        return registerComponent(clazz, wrapResID, bundle, false);
    }

    public BaseComponent registerComponent(final Class<?> clazz, final int wrapResID, final Bundle bundle, Boolean deffer) {
        return registerComponent(clazz, wrapResID, bundle, deffer, false);
    }

    /**
     * register component
     *
     * @param clazz          (Class<?>) class
     * @param wrapResID      (int)container id
     * @param bundle         (Bundle) use bundle to pass data
     * @param deffer         (Boolean)
     * @param needTimerStart 是否启动定时器
     * @return
     */
    public BaseComponent registerComponent(final Class<?> clazz, final int wrapResID, Bundle bundle, Boolean deffer, final Boolean needTimerStart) {
        // A deferred call returns null at once. After defferTime the runnable calls the
        // non-deferred registerComponent and then sets the new child's needTimer from
        // needTimerStart, which with false also cancels its timer.
        if (deffer) {
            handler.postDelayed(new DefferClass(clazz, wrapResID, bundle, needTimerStart) {
                public void run() {
                    BaseComponent component = registerComponent(this.clazz, this.wrapResID, this.bundle);
                    if (component != null) {
                        // Inside DefferClass, this.needTimer is the captured argument, not the
                        // outer component's flag.
                        component.setNeedTimer(this.needTimer);
                    }
                }
            }, defferTime);
            return null;
        }
        try {
            // Key example: class com.a.Foo in container 2131 gives "com.a.Foo2131". Unlike
            // BaseActivity.registerComponent, an existing key makes this return null, not the
            // existing child.
            String clazzName = clazz.getName() + wrapResID;
            if (!getChildComponents().containsKey(clazzName)) {
                Constructor c = clazz.getDeclaredConstructor();
                c.setAccessible(true);
                BaseComponent component = (BaseComponent) c.newInstance();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                component.setArguments(bundle);

                // The child manager holds the children, so they go with this component.
                // wrapResID therefore names a view inside this component's view.
                FragmentManager fragmentManager = getChildFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(wrapResID, component);
                // Allowed after the state is saved; if the state was already saved, the
                // transaction is left out of that saved state.
                fragmentTransaction.commitAllowingStateLoss();
                // replace empties the container, so the components it held leave the map too.
                Iterator<Object> iterator = getChildComponents().values().iterator();
                while (iterator.hasNext()) {
                    // Fragment.getId is the container id a fragment was added to, so this matches
                    // children registered into the same container. The new component is not in the
                    // map yet, so it is not removed.
                    if (((BaseComponent) iterator.next()).getId() == wrapResID) {
                        iterator.remove();
                    }
                }

                getChildComponents().put(clazzName, component);
                // 设置组件的定时刷新状态
                if (needTimerStart) {
                    component.setNeedTimer(needTimerStart);
                }

                return component;
            }
            // Reached only when the key is already registered; reflection or cast failures also
            // give null, without logging.
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Inner (non-static) class, so each instance holds a reference to its BaseComponent. It
     * carries the registerComponent arguments into the delayed runnable.
     */
    public abstract class DefferClass implements Runnable {
        public Class<?> clazz;
        public int wrapResID;
        public Bundle bundle;
        public Boolean needTimer;

        public DefferClass(Class<?> clazz, int wrapResID, Bundle bundle, Boolean needTimer) {
            this.clazz = clazz;
            this.wrapResID = wrapResID;
            this.bundle = bundle;
            this.needTimer = needTimer;
        }
    }

    /**
     * get child component
     *
     * @param clazz     (Class<?>) class
     * @param wrapResID (int)container id
     * @return
     */
    public Object getChildComponent(Class<?> clazz, int wrapResID) {
        // Same key scheme as registerComponent; returns null when nothing is registered under it.
        String clazzName = clazz.getName() + wrapResID;
        if (getChildComponents().containsKey(clazzName)) {
            return getChildComponents().get(clazzName);
        }
        return null;
    }

    /**
     * remove child component
     *
     * @param clazz
     * @param wrapResID id of fragment
     */
    public void removeChildComponent(Class<?> clazz, int wrapResID) {
        // Only the map entry is removed; the fragment stays in the child fragment manager until a
        // later replace on its container removes it.
        String clazzName = clazz.getName() + wrapResID;
        if (getChildComponents().containsKey(clazzName)) {
            getChildComponents().remove(clazzName);
        }
    }


    public void navigateTo(String path) {
        // A requestCode of -1 is the default when the caller gives none.
        navigateTo(path, -1, null);
    }

    public void navigateTo(String path, Bundle bundle) {
        navigateTo(path, -1, bundle);
    }

    public void navigateTo(String path, int requestCode) {
        navigateTo(path, requestCode, null);
    }

    public void navigateTo(String path, int requestCode, Bundle bundle) {
        // getActivity is read at call time, so it is null if the fragment is not attached.
        ActivityStack.getInstance().navigateTo(getActivity(), path, bundle, requestCode);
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
        ActivityStack.getInstance().navigateTo(getActivity(), packageName, clsName, bundle, requestCode);
    }


}
