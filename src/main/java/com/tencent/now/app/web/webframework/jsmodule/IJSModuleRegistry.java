/*
 * A single callback that adds a page's JS modules to the given provider.
 */
package com.tencent.now.app.web.webframework.jsmodule;

/**
 * 注册页面可用的JSModule
 */
public interface IJSModuleRegistry {
    void registerJSModules(JsModuleProvider provider);
}
