/*
 * Holds the JavaScript modules of one web container in two maps keyed by module name: factories
 * not yet run, and modules already built. Every lookup by name (getJSModule, callFunction,
 * hasFunction) first runs and removes that name's pending factories, registering each non-null
 * result, so building waits until a name is first used. registerJsModule files a module under its
 * own getName(), replaces an existing module whose class is the new module's direct superclass,
 * and calls onJsCreate. callFunction dispatches a JavaScript call by reflection, and destroyAll
 * calls onJsDestroy on every built module and empties both maps.
 */
package com.tencent.now.app.web.webframework.jsmodule;

import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.inject.Provider;

/**
 * 维持一个注册JSModule的集合，子类Webview只需要重写方法，从新注册相应的JSModule就行。
 */

public class JsModuleProvider {

    // moduleName -> 已创建的JSModule列表
    private final HashMap<String, ArrayList<BaseJSModule>> moduleMap;

    // moduleName -> 尚未创建的JSModule的provider列表,在该module第一次被使用时懒加载
    private final HashMap<String, ArrayList<Provider<? extends BaseJSModule>>> providerMap;

    /**
     * Handed to lazy factories through getWebManager, so every module built here shares this
     * container's manager. It is assigned only in the constructor.
     */
    private BaseWebManager webManager;

    public JsModuleProvider(BaseWebManager webManager) {
        this.webManager = webManager;
        moduleMap = new HashMap<>();
        providerMap = new HashMap<>();
    }

    public BaseWebManager getWebManager() {
        return webManager;
    }

    /**
     * 获取JSModule
     *
     * @param moduleName moduleName
     * @param clz        clz jsModule的Class对象
     * @return 找到的JSModule,找不到时返回null
     */
    public BaseJSModule getJSModule(String moduleName, Class clz) {
        // Runs any pending factories first, so the first lookup of a name builds its modules.
        ArrayList<BaseJSModule> jsModuleList = getJSModuleList(moduleName);
        if (jsModuleList != null) {
            for (BaseJSModule jsModule : jsModuleList) {
                String paramsClassName = clz.getSimpleName();
                String className = jsModule.getClass().getSimpleName();

                LogUtil.i("JsModuleProvider",
                        "getJSModule: param module class name is " + paramsClassName + ", find module, class name is "
                                + className);

                // Matches by simple class name only, returning the first hit in list order.
                // Classes with the same simple name in different packages therefore match each
                // other, while a subclass instance does not match a query for its superclass.
                if (jsModule.getClass().getSimpleName().equals(clz.getSimpleName())) {
                    LogUtil.i("JsModuleProvider", "getJSModule: find it, moduleName is " + moduleName);
                    return jsModule;
                }
            }
        }

        return null;
    }

    /**
     * 注册JSModule,同名列表中属于其父类的module会被移除
     *
     * @param jsModule js module
     */
    public void registerJsModule(BaseJSModule jsModule) {
        // A null module is logged and ignored.
        if (jsModule == null) {
            LogUtil.e("JsModuleProvider", "registerJsModule: module is null");
            return;
        }

        LogUtil.i("JsModuleProvider", "registerJsModule: module name is " + jsModule.getName() + ", module is " + jsModule);

        boolean exist = false;
        // The module is filed under the name it reports itself, not under the key its lazy factory
        // was registered with.
        ArrayList<BaseJSModule> jsList = moduleMap.get(jsModule.getName());
        if (jsList != null) {
            Iterator<BaseJSModule> iterator = jsList.iterator();
            while (iterator.hasNext()) {
                BaseJSModule module = iterator.next();
                // Registering the same instance twice adds no duplicate, but onJsCreate still runs
                // again below. The break also skips the replacement check for modules later in the
                // list.
                if (module == jsModule) {
                    LogUtil.i("JsModuleProvider", "registerJsModule: module is exist in list");
                    exist = true;
                    break;
                }

                // Replacement rule: an existing module is destroyed and removed if its simple
                // class name equals that of the new module's direct superclass. For example,
                // registering a subclass of UIJavascriptInterface under "ui" removes the
                // UIJavascriptInterface instance. Only one level up is compared, so a
                // grandparent-class module stays.
                String superClassName = jsModule.getClass().getSuperclass().getSimpleName();
                String paramsClassName = jsModule.getClass().getSimpleName();
                String className = module.getClass().getSimpleName();

                LogUtil.i("JsModuleProvider", "registerJsModule: superClassName is " + superClassName + ", paramsClassName is " + paramsClassName);
                LogUtil.i("JsModuleProvider", "registerJsModule: className is " + className);

                if (superClassName != null) {
                    if (superClassName.equals(className)) {
                        LogUtil.i("JsModuleProvider", "registerJsModule: remove module, because module is base class, jsModule is " + module);
                        module.onJsDestroy();
                        iterator.remove();
                    }
                }
            }

        } else {
            // First module under this name: create its list and put it in the map.
            LogUtil.i("JsModuleProvider", "registerJsModuleLazy: jsList is null, just create it");
            jsList = new ArrayList<>();
            moduleMap.put(jsModule.getName(), jsList);
        }

        if (!exist) {
            LogUtil.i("JsModuleProvider", "registerJsModule: add module to list");
            jsList.add(jsModule);
        }

        // Runs on every registration, including a repeat of an instance already listed.
        jsModule.onJsCreate();
    }

    /**
     * 懒加载注册JSModule
     * 只有在第一次使用JSModule时,才会去创建JSModule
     *
     * @param moduleName       module name
     * @param jsModuleProvider module provider
     */
    public void registerJsModuleLazy(String moduleName, Provider<? extends BaseJSModule> jsModuleProvider) {
        // A null name or factory is silently ignored. Factories build up in registration order
        // with no deduplication, so registering two under one name builds two modules.
        if (moduleName != null && jsModuleProvider != null) {
            ArrayList<Provider<? extends BaseJSModule>> providers = providerMap.get(moduleName);
            if (providers == null) {
                providers = new ArrayList<>();
                providerMap.put(moduleName, providers);
            }
            providers.add(jsModuleProvider);
        }
    }

    /**
     * 反射调用指定moduleName的methodName方法
     *
     * @param moduleName module name
     * @param methodName methodName
     * @param params     params
     */
    public void callFunction(String moduleName, String methodName, Map<String, String> params) {
        LogUtil.i("JsModuleProvider", "callFunction: moduleName is " + moduleName + ", methodName is " + methodName);

        // 触发懒加载
        getJSModuleList(moduleName);

        // Read straight from the map after the lazy build. Null means nothing was ever built under
        // this name, for example when every factory returned null.
        ArrayList<BaseJSModule> jsModuleList2 = moduleMap.get(moduleName);
        if (jsModuleList2 == null) {
            LogUtil.e("JsModuleProvider",
                    "callFunction: jsModuleList is null, moduleName is " + moduleName + ", methodName is " + methodName);
            return;
        }

        // Modules are tried in list order. The loop ends after the first module whose
        // @NewJavascriptInterface method was called without throwing. It moves on when the method
        // lacks the annotation, or after an exception, such as a missing method or one thrown
        // by the invoked method.
        for (BaseJSModule module : jsModuleList2) {
            if (module == null) {
                continue;
            }

            // An empty or null method name skips every module, so nothing is called.
            if (TextUtils.isEmpty(methodName)) {
                continue;
            }

            boolean quit = false;
            Class moduleClz = module.getClass();
            try {
                // getMethod finds only public methods, inherited ones included, that take exactly
                // one Map. If there is none it throws NoSuchMethodException, which the catch below
                // handles.
                Method method = moduleClz.getMethod(methodName, Map.class);
                if (method != null) {
                    // 检查该方法是不是被定义成了js接口
                    if (method.isAnnotationPresent(NewJavascriptInterface.class)) {
                        // Modules are often private or package-private inner classes, whose
                        // public methods reflection may call only once made accessible.
                        method.setAccessible(true);
                        method.invoke(module, params);
                    } else {
                        quit = true;
                    }
                }
            } catch (Exception e) {
                quit = true;
                LogUtil.e("JsModuleProvider",
                        "callFunction exception: moduleName is " + moduleName + ", methodName is " + methodName + ", jsModule is " + module + ", e is " + e.getMessage());
            }

            // quit stays false only after a successful call, which ends the loop. For example,
            // with list [A, B] where A lacks the method and B has it, A sets quit and B runs and
            // breaks. If both have it, only A runs.
            if (!quit) {
                break;
            }
        }
    }

    /**
     * True when a module under moduleName has a public @NewJavascriptInterface method of that
     * name taking one Map, that is, when callFunction has something to call. Builds the name's
     * pending modules first, as callFunction does.
     */
    public boolean hasFunction(String moduleName, String methodName) {
        ArrayList<BaseJSModule> jsModuleList = getJSModuleList(moduleName);
        if (jsModuleList == null || TextUtils.isEmpty(methodName)) {
            return false;
        }
        for (BaseJSModule module : jsModuleList) {
            // Returns true at the first module whose method carries the annotation. Unlike
            // callFunction it invokes nothing, so true does not mean the call would succeed.
            try {
                if (module != null && module.getClass().getMethod(methodName, Map.class)
                        .isAnnotationPresent(NewJavascriptInterface.class)) {
                    return true;
                }
            } catch (NoSuchMethodException e) {
                // not offered by this module
            }
        }
        return false;
    }

    /**
     * 销毁所有JSModule
     */
    public void destroyAll() {
        // Calls onJsDestroy on each built module of each name. Factories that never ran are
        // dropped without being built.
        if (moduleMap.size() > 0) {
            Iterator<Map.Entry<String, ArrayList<BaseJSModule>>> iterator = moduleMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, ArrayList<BaseJSModule>> entry = iterator.next();
                ArrayList<BaseJSModule> module = entry.getValue();
                if (module != null) {
                    for (BaseJSModule jsModule : module) {
                        if (jsModule != null) {
                            jsModule.onJsDestroy();
                        }
                    }
                }
            }
        }

        // Afterwards lookups return null until something is registered again.
        moduleMap.clear();
        providerMap.clear();
    }

    /**
     * 获取JSModuleList,并进行懒加载
     *
     * @param moduleName moduleName
     * @return return jsModuleList
     */
    private ArrayList<BaseJSModule> getJSModuleList(String moduleName) {
        // 看providerMap中是否有这个module对应的provider,如果有,就加载,并添加到moduleMap中
        ArrayList<Provider<? extends BaseJSModule>> providers = providerMap.get(moduleName);
        // Each factory is removed before it runs, so it runs at most once even if it returns null
        // or throws. A later lookup then finds no pending factory for this name.
        if (providers != null && providers.size() > 0) {
            Provider<? extends BaseJSModule> provider = null;
            Iterator<Provider<? extends BaseJSModule>> iterator = providers.iterator();
            while (iterator.hasNext()) {
                provider = iterator.next();
                iterator.remove();

                //调用了该方法后,就会去利用provider创建一个真正的module
                BaseJSModule module = provider.get();
                // A null result, such as a failed reflective load, is skipped without a log entry.
                if (module != null) {
                    LogUtil.i("JsModuleProvider", "getJSModuleList: success, add it, name is " + moduleName);
                    registerJsModule(module);
                }
            }
        }

        // Null if nothing under this name has been built, including when the factories' modules
        // report a different getName().
        return moduleMap.get(moduleName);
    }
}
