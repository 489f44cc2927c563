/*
 * Declares the default JavaScript modules of a web container by registering one lazy factory per
 * module name on a JsModuleProvider. Nothing is built here: a factory runs only when the provider
 * first resolves its name, and it receives the provider's web manager at that moment. Some modules
 * are constructed directly, others come from WebViewCoreApi.createJsModule with a name constant,
 * and one is loaded by class name through reflection. Subclasses that override registerJSModules
 * must call super to keep these defaults.
 */
package com.tencent.now.app.web.webframework.jsmodule;

import android.support.annotation.CallSuper;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.web.javascriptinterface.AppJavascriptInterface;
import com.tencent.now.app.web.javascriptinterface.CsTaskJavaInterface;
import com.tencent.now.app.web.javascriptinterface.DataJavascriptInterface;
import com.tencent.now.app.web.javascriptinterface.DeviceJavascriptInterface;
import com.tencent.now.app.web.javascriptinterface.OfflineWebJavascriptInterface;
import com.tencent.now.app.web.javascriptinterface.RankJavascriptInterface;
import com.tencent.now.app.web.javascriptinterface.UIJavascriptInterface;
import com.tencent.now.app.web.javascriptinterface.ViewPagerJavascriptInterface;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.webview.coreapi.WebViewCoreApi;

import java.lang.reflect.Constructor;

import javax.inject.Provider;

public class BaseJSModuleRegistry implements IJSModuleRegistry {

    /**
     * 针对不同的webview去注册jsModule
     *
     * @param provider js module provider
     */
    @Override
    @CallSuper
    public void registerJSModules(final JsModuleProvider provider) {
        // A null provider is only logged: nothing is registered and the method returns without
        // throwing.
        if (provider == null) {
            LogUtil.e("JSModuleRegistry", "registerJSModule: js module provider is null, return");
            return;
        }

        // 注意,如果派生类重写了registerJSModules，那么需要调用super.registerJSModules,父类里面的所有js都会被注册
        provider.registerJsModuleLazy("ui", new Provider<BaseJSModule>() {
            @Override
            public BaseJSModule get() {
                // The provider removes each factory before calling it, so each registration builds
                // at most one instance.
                return new UIJavascriptInterface(provider.getWebManager());
            }
        });

        // Factories are appended, not replaced, so a subclass that registers another factory under
        // a name such as "app" gets both modules listed. The exception is when one module's class
        // is the other's direct superclass: registerJsModule then drops the superclass instance.
        provider.registerJsModuleLazy("app", new Provider<BaseJSModule>() {
            @Override
            public BaseJSModule get() {
                return new AppJavascriptInterface(provider.getWebManager());
            }
        });

        provider.registerJsModuleLazy("noble", new Provider<BaseJSModule>() {
            @Override
            public BaseJSModule get() {
                // WebViewCoreApi builds this module from the name constant, so its concrete class
                // is not referenced here.
                return WebViewCoreApi
                        .createJsModule(provider.getWebManager(), WebViewCoreApi.JSNameDef.JSNAME_DEF_NobilityLevel);
            }
        });

        provider.registerJsModuleLazy("media", new Provider<BaseJSModule>() {
            @Override
            public BaseJSModule get() {
                return WebViewCoreApi.createJsModule(provider.getWebManager(), WebViewCoreApi.JSNameDef.JSNAME_DEF_Media);
            }
        });

        provider.registerJsModuleLazy("shortVideo", new Provider<BaseJSModule>() {
            @Override
            public BaseJSModule get() {
                return WebViewCoreApi.createJsModule(provider.getWebManager(), WebViewCoreApi.JSNameDef.JSNAME_DEF_Shortvideo);
            }
        });

        provider.registerJsModuleLazy("device", new Provider<BaseJSModule>() {
            @Override
            public BaseJSModule get() {
                return new DeviceJavascriptInterface(provider.getWebManager());
            }
        });

        provider.registerJsModuleLazy("data", new Provider<BaseJSModule>() {
            @Override
            public BaseJSModule get() {
                return new DataJavascriptInterface(provider.getWebManager());
            }
        });

        provider.registerJsModuleLazy("redpacket", new Provider<BaseJSModule>() {
            @Override
            public BaseJSModule get() {
                return WebViewCoreApi.createJsModule(provider.getWebManager(), WebViewCoreApi.JSNameDef.JSNAME_DEF_RedPacket);
            }
        });

        provider.registerJsModuleLazy("qq", new Provider<BaseJSModule>() {
            @Override
            public BaseJSModule get() {
                return WebViewCoreApi.createJsModule(provider.getWebManager(), WebViewCoreApi.JSNameDef.JSNAME_DEF_QQ);
            }
        });
        provider.registerJsModuleLazy("medal", new Provider<BaseJSModule>() {
            @Override
            public BaseJSModule get() {
                return WebViewCoreApi.createJsModule(provider.getWebManager(), WebViewCoreApi.JSNameDef.JSNAME_DEF_Medal);
            }
        });

        provider.registerJsModuleLazy("newUserGifts", new Provider<BaseJSModule>() {
            @Override
            public BaseJSModule get() {
                // The key "newUserGifts" is served by RankJavascriptInterface. The provider files
                // the built module under the name its getName() returns, and lookups by this key
                // find it only if the two agree.
                return new RankJavascriptInterface(provider.getWebManager());
            }
        });

        provider.registerJsModuleLazy("cstask", new Provider<BaseJSModule>() {
            @Override
            public BaseJSModule get() {
                return new CsTaskJavaInterface(provider.getWebManager());
            }
        });

        provider.registerJsModuleLazy("offline", new Provider<BaseJSModule>() {
            @Override
            public BaseJSModule get() {
                return new OfflineWebJavascriptInterface(provider.getWebManager());
            }
        });

        provider.registerJsModuleLazy("viewpager", new Provider<BaseJSModule>() {
            @Override
            public BaseJSModule get() {
                return new ViewPagerJavascriptInterface(provider.getWebManager());
            }
        });

        provider.registerJsModuleLazy("freeflow", new Provider<BaseJSModule>() {
            @Override
            public BaseJSModule get() {
                return WebViewCoreApi.createJsModule(provider.getWebManager(), WebViewCoreApi.JSNameDef.JSNAME_DEF_FreeFlow);
            }
        });

        provider.registerJsModuleLazy("money", new Provider<BaseJSModule>() {
            @Override
            public BaseJSModule get() {
                BaseJSModule jsModule = null;
                try {
                    // Loading by name means this file has no compile-time reference to the class.
                    // The class needs a public constructor that takes a BaseWebManager.
                    Class cls = Class.forName("com.tencent.pay.MoneyJavascriptInterface");
                    Constructor construtor = cls.getConstructor(BaseWebManager.class);
                    jsModule = (BaseJSModule) construtor.newInstance(provider.getWebManager());
                } catch (Exception e) {
                    // Any failure leaves jsModule null: class absent, no such constructor, the
                    // constructor throwing, or a failed cast. The provider skips a null module, so
                    // "money" then has nothing built, and callFunction logs the call and drops it.
                    e.printStackTrace();
                }
                return jsModule;
            }
        });
    }
}
