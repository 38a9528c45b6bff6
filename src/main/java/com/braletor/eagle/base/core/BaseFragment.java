/*
 * Abstract fragment base that inflates its view through createBinding, falling back to plain
 * inflation, binds ButterKnife, and runs init, prepareFragment, refreshFragment and createRegister
 * once the activity is created. It hosts BaseComponent children in its own views the same way the
 * dialog base does. registerComponent replaces a container's content straight away, while
 * addComponent queues models that commit adds in one transaction. All of them are tracked by key
 * in childComponents. The navigateTo overloads forward to ActivityStack with the hosting activity,
 * filling in a null bundle and request code -1 when either is left out.
 */
package com.braletor.eagle.base.core;

import android.app.Activity;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.braletor.eagle.base.utils.StringUtil;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseFragment extends Fragment implements IFragment, IComponentBinding, IRegister {

    /**
     * Empty until init sets it from StringUtil.getClassName(this).
     */
    protected String TAG = "";
    /**
     * Set in init from getActivity.
     */
    private Activity mActivity;
    /**
     * Key to instance. Keys are class name plus container id, and commit adds a count suffix.
     * onDestroy sets this field to null.
     */
    private Map<String, Object> childComponents = new HashMap<>();
    /**
     * Per class and container pair, how many addComponent calls have been made. This drives the
     * key suffix.
     */
    private Map<String, Integer> sameCountMap = new HashMap<>();
    /**
     * Pending models in the order they were queued, held until commit.
     */
    private Map<String, Object> tempComponentModels = new LinkedHashMap<>();
    private Unbinder unbinder;

    /**
     * Recreates the map after onDestroy has nulled it. Anything tracked before that point is
     * forgotten.
     */
    private Map<String, Object> getChildComponents() {
        if (childComponents == null)
            childComponents = new HashMap<>();

        return childComponents;
    }

    /**
     * init, prepareFragment, refreshFragment and createRegister run here, once per view, after
     * the view is created and bound.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init runs first, so TAG and mActivity are set before the other three hooks.
        init(savedInstanceState);
        prepareFragment();
        refreshFragment();
        createRegister();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null binding means no data binding. bindLayoutID is then called a second time to
        // inflate plainly.
        ViewDataBinding binding = createBinding(inflater, bindLayoutID(), container);
        View view;
        if (binding != null) {
            view = binding.getRoot();
        } else {
            view = inflater.inflate(bindLayoutID(), container, false);
        }
        // ButterKnife binds in both paths, so the unbinder is set whenever a view is created; an
        // earlier view's bindings are released first.
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * An override that skips super leaves TAG empty and mActivity null.
     */
    protected void init(Bundle savedInstanceState) {
        mActivity = getActivity();
        TAG = StringUtil.getClassName(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Releases the ButterKnife views and drops the component map before the superclass
        // teardown.
        if (unbinder != null) {
            unbinder.unbind();
        }
        childComponents = null;
        super.onDestroy();
    }

    /**
     * Returns 0 for a pair that has never been queued.
     */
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

    public BaseFragment addComponent(Class<?> clazz, @IdRes int wrapResID) {

        return addComponent(clazz, wrapResID, null);
    }

    /**
     * Only queues a model. Trace for class A in container 100: the first key is "A1000" and the
     * second is "A1002", since a count above 0 gets 1 added to it. The method returns this for
     * chaining.
     */
    public BaseFragment addComponent(Class<?> clazz, @IdRes int wrapResID, Bundle bundle) {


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
     * Creates every queued component whose key isn't live yet and adds them in one transaction. It
     * then records them and returns their keys in HashMap order.
     */
    public List<String> commit() {

        List<String> componentNameList = new ArrayList<>();

        if (!tempComponentModels.isEmpty()) {
            Map<String, Object> tempComponents = new HashMap<>();

            // Components sit in this fragment's view, so its child manager holds them.
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            for (Map.Entry<String, Object> entry : tempComponentModels.entrySet()) {
                String clazzName = entry.getKey();

                ComponentModel model = (ComponentModel) entry.getValue();

                if (!getChildComponents().containsKey(clazzName)) {
                    Class<?> clazz = model.getClazz();
                    int wrapResID = model.getWrapResID();
                    Bundle bundle = model.getBundle();
                    try {
                        // Needs a no-argument constructor and a BaseComponent subclass. A failure
                        // is printed, and the entry is skipped.
                        Constructor c = clazz.getDeclaredConstructor();
                        c.setAccessible(true);
                        BaseComponent component = (BaseComponent) c.newInstance();
                        if (bundle == null) {
                            bundle = new Bundle();
                        }
                        component.setArguments(bundle);
                        // add keeps any existing content in the container.
                        fragmentTransaction.add(wrapResID, component);
                        tempComponents.put(clazzName, component);

                    } catch (Exception e) {

                        e.printStackTrace();
                    }


                }
            }

            // The transaction runs later. The map is updated now, so lookups see the new
            // components before they are attached.
            fragmentTransaction.commit();

            if (!tempComponentModels.isEmpty()) {
                for (Map.Entry<String, Object> entry : tempComponents.entrySet()) {
                    String clazzName = entry.getKey();
                    Object instance = entry.getValue();
                    getChildComponents().put(clazzName, instance);
                    componentNameList.add(clazzName);
                }

                // Failed and skipped entries leave the queue along with the created ones.
                tempComponentModels.clear();

            }


        }

        return componentNameList;
    }

    /**
     * @params
     * @Description: 添加一个组件
     */

    public BaseComponent registerComponent(Class<?> clazz, @IdRes int wrapResID, Bundle bundle) {
        try {
            // Without a count suffix, for example "A100", so a registered component never shares a
            // key with a committed one.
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
                // replace empties the container, so the loop drops every tracked component whose
                // id matches that container.
                while (iterator.hasNext()) {
                    if (((BaseComponent) iterator.next()).getId() == wrapResID) {
                        iterator.remove();
                    }
                }
                getChildComponents().put(clazzName, component);

                return component;
            } else {
                // A repeated call returns the stored instance and ignores the new bundle.
                Object object = getChildComponents().get(clazzName);
                if (object == null)
                    return null;

                return (BaseComponent) object;

            }
        } catch (Exception e) {

            // Reflection, cast or transaction errors are logged and yield null.
            Logger.e(e.getMessage());
            return null;
        }
    }

    /**
     * @param
     * @Description: 获取一个组件
     */
    public Object getChildComponent(Class<?> clazz, @IdRes int wrapResID) {
        // Only finds keys in registerComponent form. Committed components carry a suffix that this
        // key lacks.
        String clazzName = clazz.getName() + wrapResID;

        if (getChildComponents().containsKey(clazzName)) {
            return getChildComponents().get(clazzName);
        } else
            return null;

    }

    /**
     * @param
     * @Description: 删除一个组件
     */
    public void removeChildComponent(String componentName) {

        if (getChildComponents().containsKey(componentName)) {
            // The fragment removal is scheduled and the map entry leaves at once. sameCountMap
            // keeps its count.
            BaseComponent component = (BaseComponent) getChildComponents().get(componentName);
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(component);
            fragmentTransaction.commit();
            getChildComponents().remove(componentName);
        }
    }

    /**
     * Removes the map entry without detaching the fragment.
     */
    private void removeChildComponentForMap(String componentName) {

        if (getChildComponents().containsKey(componentName)) {

            getChildComponents().remove(componentName);
        }
    }

    public void navigateTo(String path) {

        // Path form with no bundle and request code -1.
        navigateTo(path, -1, null);
    }

    public void navigateTo(String path, Bundle bundle) {
        navigateTo(path, -1, bundle);
    }

    public void navigateTo(String path, int requestCode) {

        navigateTo(path, requestCode, null);
    }

    public void navigateTo(String path, int requestCode, Bundle bundle) {

        // The hosting activity is passed through, so this needs the fragment to be attached.
        ActivityStack.getInstance().navigateTo(getActivity(), path, bundle, requestCode);

    }

    /**
     * Package and class name form. It defaults to a null bundle and request code -1.
     */
    public void navigateTo(String packageName, String clsName) {
        navigateTo(packageName, clsName, null);
    }

    public void navigateTo(String packageName, String clsName, int requestCode) {
        navigateTo(packageName, clsName, null, requestCode);
    }

    public void navigateTo(String packageName, String clsName, Bundle bundle) {
        navigateTo(packageName, clsName, bundle, -1);
    }

    public void navigateTo(String packageName, String clsName, Bundle bundle, int requestCode) {
        ActivityStack.getInstance().navigateTo(getActivity(), packageName, clsName, bundle, requestCode);
    }

}
