/*
 * Shows a dialog whose content hosts child components: BaseComponent fragments placed into
 * container views through the child fragment manager. onCreateDialog applies the theme, title and
 * gravity hooks. onCreateView inflates the layout, binds ButterKnife views, calls initData and
 * then registers the class given at construction into R.id.fl_wrap. onStart sets the window
 * attributes. Components arrive one at a time through registerComponent, which replaces a
 * container's content straight away, or in batches, where addComponent queues models and commit
 * adds them all in one transaction. childComponents maps each key to its live instance, and
 * lookups and removals read from it.
 */
package com.braletor.eagle.base.core;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.braletor.eagle.base.R;
import com.braletor.eagle.base.utils.DialogUtil;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 基类
 */

public class BaseDialogFragment extends DialogFragment {

    private int layoutId;
    /**
     * Component class that onCreateView registers into R.id.fl_wrap. It stays null when the
     * no-argument constructor or getInstance(String) is used. In that case registerComponent
     * throws inside its try block on clazz.getName() and yields null.
     */
    private Class mClz;
    /**
     * Arguments for that component. getInstance(Class, Bundle) also sets the same bundle as the
     * dialog's own arguments.
     */
    private Bundle bundle;
    /**
     * Static, so it holds whichever instance the most recent getInstance call created, across all
     * callers.
     */
    private static BaseDialogFragment mInstance;

    public BaseDialogFragment() {
    }

    @SuppressLint("ValidFragment")
    public BaseDialogFragment(Class clz, Bundle bundle) {
        mClz = clz;
        this.bundle = bundle;
    }

    /**
     * Optional callback. onStart calls it before the window attributes are applied.
     */
    FragmentLifecycler mFragmentLifecycler;

    /**
     * Key to component instance. registerComponent keys are the class name followed by the
     * container id, for example "a.B" + 100 gives "a.B100". commit keys add a count suffix.
     */
    private Map<String, Object> childComponents = new HashMap<>();
    /**
     * Counts how many times addComponent has queued each class and container pair. Nothing here
     * ever decrements it.
     */
    private Map<String, Integer> sameCountMap = new HashMap<>();
    /**
     * Models queued by addComponent and waiting for commit. A LinkedHashMap keeps them in the
     * order they were queued.
     */
    private Map<String, Object> tempComponentModels = new LinkedHashMap<>();


    public static final BaseDialogFragment getInstance() {
        return getInstance("");
    }

    /**
     * Puts the string under "data" in the arguments. No component class is set.
     */
    public static final BaseDialogFragment getInstance(String data) {
        mInstance = new BaseDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        mInstance.setArguments(bundle);
        return mInstance;
    }

    public static BaseDialogFragment getInstance(Class clz, Bundle bundle) {
        mInstance = new BaseDialogFragment(clz, bundle);
        mInstance.setArguments(bundle);
        return mInstance;
    }

    Unbinder mBind;

    @Override
    public void onStart() {
        super.onStart();

        // The callback runs first, so it sees the window before the attributes below are applied.
        if (mFragmentLifecycler != null) {
            mFragmentLifecycler.onStart();
        }

        Window window = getDialog().getWindow();

        if (window != null) {
            // Params from DialogUtil take priority. Only when it returns null does the window keep
            // its own attributes, with gravity set to centre. The background is cleared in both
            // cases.
            WindowManager.LayoutParams params = DialogUtil.getLayoutParams();
            if (params == null) {
                params = window.getAttributes();
                params.gravity = Gravity.CENTER;
            }
            window.setBackgroundDrawable(null);
            window.setAttributes(params);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returning 0 from getLayoutId gives a dialog with no content view. Binding, initData and
        // component registration are then all skipped.
        int layoutId = getLayoutId();
        if (layoutId == 0) {
            return null;
        }
        View view = inflater.inflate(layoutId, container, false);
        // Binding happens before initData, so initData can already use the bound views.
        mBind = ButterKnife.bind(this, view);
        initData(view);
        registerComponent(mClz, R.id.fl_wrap, bundle);

        return view;
    }


    /**
     * @param view 初始化数据
     */
    protected void initData(View view) {

    }

    /**
     * onCreateView registers mClz into R.id.fl_wrap, so a layout returned by an override needs a
     * view with that id.
     */
    protected int getLayoutId() {
        return R.layout.layout_framelayout_wrap;
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int themeId = getThemeId();
        Dialog dialog;
        // A theme id of 0 falls back to the superclass dialog. Any other value builds a plain
        // Dialog with that theme.
        if (themeId == 0) {
            dialog = super.onCreateDialog(savedInstanceState);
        } else {
            dialog = new Dialog(getActivity(), themeId);
        }

        Window window = dialog.getWindow();

        boolean isHide = hideTitle();
        // requestFeature has to run before the dialog's content is set. onCreateDialog runs before
        // the fragment supplies its view, so calling it here meets that rule.
        if (isHide) {
            //hide title
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        int gravity = getGravity();
        // A gravity of 0 leaves the window's gravity unchanged. The attributes object is edited in
        // place, and onStart later rewrites the window attributes.
        if (gravity != 0) {
            attributes.gravity = gravity;
        }
        return dialog;
    }

    protected boolean hideTitle() {
        return true;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mBind != null) {
            mBind.unbind();
        }
    }


    /**
     * Override this to choose a gravity. The default of 0 means onCreateDialog leaves the gravity
     * alone.
     */
    public int getGravity() {
        return 0;
    }

    /**
     * 对话框主题，返回 0 时使用默认对话框
     */
    public int getThemeId() {
        return 0;
    }

    public BaseDialogFragment addComponent(Class<?> clazz, @IdRes int wrapResID) {

        return addComponent(clazz, wrapResID, null);
    }

    /**
     * Only records a model, and nothing is created until commit. Key trace for class A in
     * container 100: the first call sees count 0 and gives "A1000". The second call sees 1, gives
     * "A1002" and raises the count to 2. The third call gives "A1003". A suffix of 1 never occurs.
     * The method returns this so calls can be chained.
     */
    public BaseDialogFragment addComponent(Class<?> clazz, @IdRes int wrapResID, Bundle bundle) {


        int sameIndex = getSameCount(clazz, wrapResID);
        int count = 0;
        if (sameIndex > 0) {
            count = sameIndex + 1;
        }
        String clazzName = clazz.getName() + wrapResID + count;
        ComponentModel componentModel = new ComponentModel(clazz, wrapResID, bundle);
        tempComponentModels.put(clazzName, componentModel);
        addSame(clazz, wrapResID);

        return this;
    }

    /**
     * Returns the keys of the components it created. Their order follows a HashMap, not the order
     * in which they were queued. An empty queue returns an empty list.
     */
    public List<String> commit() {

        List<String> componentNameList = new ArrayList<>();

        if (!tempComponentModels.isEmpty()) {
            Map<String, Object> tempComponents = new HashMap<>();

            // Adds go through the dialog's child manager, as registerComponent's do.
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            for (Map.Entry<String, Object> entry : tempComponentModels.entrySet()) {
                String clazzName = entry.getKey();

                ComponentModel model = (ComponentModel) entry.getValue();

                // A key that is already live is skipped, and clearing the queue below drops it.
                if (!getChildComponents().containsKey(clazzName)) {
                    Class<?> clazz = model.getClazz();
                    int wrapResID = model.getWrapResID();
                    Bundle bundle = model.getBundle();
                    try {
                        // The class needs a no-argument constructor of any visibility and must
                        // extend BaseComponent. Any failure is printed, and that entry is left out
                        // of the result.
                        Constructor c = clazz.getDeclaredConstructor();
                        c.setAccessible(true);
                        BaseComponent component = (BaseComponent) c.newInstance();
                        // A null bundle is swapped for an empty one, so each component ends up
                        // with non-null arguments.
                        if (bundle == null) {
                            bundle = new Bundle();
                        }
                        component.setArguments(bundle);
                        // add, not replace: queued components stack in the container next to
                        // whatever it already holds.
                        fragmentTransaction.add(wrapResID, component);
                        tempComponents.put(clazzName, component);

                    } catch (Exception e) {

                        e.printStackTrace();
                    }


                }
            }

            // One commit covers every created component. It is scheduled, so the fragments are
            // attached later, after this method returns.
            fragmentTransaction.commit();

            if (!tempComponentModels.isEmpty()) {
                for (Map.Entry<String, Object> entry : tempComponents.entrySet()) {
                    String clazzName = entry.getKey();
                    Object instance = entry.getValue();
                    getChildComponents().put(clazzName, instance);
                    componentNameList.add(clazzName);
                }

                // The queue is emptied even for entries that failed or were skipped.
                tempComponentModels.clear();

            }


        }

        return componentNameList;
    }

    /**
     * @Description: 添加一个组件
     * @params
     */
    public BaseComponent registerComponent(Class<?> clazz, @IdRes int wrapResID) {
        // A null bundle means the component receives an empty Bundle.
        return registerComponent(clazz, wrapResID, null);
    }

    /**
     * One component per class and container. A repeated call returns the stored instance and
     * ignores the new bundle. replace() removes whatever already sits in the container, and its
     * map entries. Any reflection or cast failure is logged and yields null.
     */
    public BaseComponent registerComponent(Class<?> clazz, @IdRes int wrapResID, Bundle bundle) {
        try {
            // This key has no count suffix, so it never matches a key made by commit for the same
            // pair. For example, registering A into 100 gives "A100", while commit gives "A1000".
            String clazzName = clazz.getName() + wrapResID;

            if (!getChildComponents().containsKey(clazzName)) {
                Constructor c = clazz.getDeclaredConstructor();
                c.setAccessible(true);
                BaseComponent component = (BaseComponent) c.newInstance();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                component.setArguments(bundle);
                FragmentManager fragmentManager = getChildFragmentManager();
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
                // The new instance goes into the map after the sweep, so the sweep cannot remove
                // it.
                getChildComponents().put(clazzName, component);

                return component;
            } else {
                // A repeated call returns the stored instance and creates no transaction.
                Object object = getChildComponents().get(clazzName);
                if (object == null)
                    return null;

                return (BaseComponent) object;

            }
        } catch (Exception e) {

            Logger.e(e.getMessage());
            return null;
        }
    }

    /**
     * @param
     * @Description: 获取一个组件
     */
    public Object getChildComponent(Class<?> clazz, @IdRes int wrapResID) {
        // Builds the same key that registerComponent uses. It therefore finds registered
        // components but not committed ones; look those up by the keys commit returned.
        String clazzName = clazz.getName() + wrapResID;
        return getChildComponent(clazzName);

    }

    /**
     * @param
     * @Description: 获取一个组件
     */
    public Object getChildComponent(String componentName) {


        if (getChildComponents().containsKey(componentName)) {
            return getChildComponents().get(componentName);
        } else
            return null;
    }


    /**
     * @param
     * @Description: 删除一个组件
     */
    public void removeChildComponent(String componentName) {

        // The removal goes through the dialog's child manager, the one commit() adds to.
        if (getChildComponents().containsKey(componentName)) {
            // The fragment removal is scheduled, while the map entry goes at once. sameCountMap is
            // left as it is, so later addComponent keys keep counting upward.
            BaseComponent component = (BaseComponent) getChildComponents().get(componentName);
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(component);
            fragmentTransaction.commit();
            getChildComponents().remove(componentName);
        }
    }

    /**
     * Drops only the map entry. The fragment stays attached.
     */
    private void removeChildComponentForMap(String componentName) {

        if (getChildComponents().containsKey(componentName)) {

            getChildComponents().remove(componentName);
        }
    }

    /**
     * Creates the map again if it is null, so callers never receive null.
     */
    private Map<String, Object> getChildComponents() {
        if (childComponents == null)
            childComponents = new HashMap<>();
        return childComponents;


    }

    private int getSameCount(Class<?> clazz, @IdRes int wrapResID) {
        String clazzName = clazz.getName() + wrapResID;
        Integer countObj = sameCountMap.get(clazzName);
        if (countObj == null)
            return 0;
        return countObj;
    }

    private void addSame(Class<?> clazz, @IdRes int wrapResID) {
        String clazzName = clazz.getName() + wrapResID;
        Integer countObj = sameCountMap.get(clazzName);
        if (countObj == null)
            sameCountMap.put(clazzName, 1);
        else sameCountMap.put(clazzName, countObj + 1);
    }

    /**
     * Adds the dialog on its first call and only shows it after that. commitAllowingStateLoss does
     * not throw after state has been saved, but the change may then be lost if state is restored.
     */
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        if (!isAdded())
            ft.add(this, tag);
        else ft.show(this);
        ft.commitAllowingStateLoss();
    }

    public void setFragmentLifecycler(FragmentLifecycler lifecycler) {
        this.mFragmentLifecycler = lifecycler;
    }

    /**
     * Single hook, invoked at the start of onStart.
     */
    public interface FragmentLifecycler {
        void onStart();
    }

}
