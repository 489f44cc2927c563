// Stand-in for React Native's ReactContext. With no JS engine, a JS module is a proxy that keeps
// each call it gets (module, method, arguments) in the order made: that list is what JS would
// have received.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ReactContext extends ContextWrapper {

  private final List<NativeModule> nativeModules = new ArrayList<NativeModule>();
  private final List<List<Object>> jsCalls = Collections.synchronizedList(new ArrayList<List<Object>>());
  private boolean destroyed;

  public ReactContext(Context base) {
    super(base);
  }

  public void addNativeModule(NativeModule module) {
    nativeModules.add(module);
  }

  public List<NativeModule> getNativeModules() {
    return Collections.unmodifiableList(nativeModules);
  }

  public <T extends JavaScriptModule> T getJSModule(final Class<T> moduleInterface) {
    Object proxy = Proxy.newProxyInstance(moduleInterface.getClassLoader(),
        new Class<?>[] {moduleInterface}, new InvocationHandler() {
          @Override
          public Object invoke(Object self, Method method, Object[] args) {
            if (method.getDeclaringClass() == Object.class) {
              return method.getName().equals("equals") ? self == args[0]
                  : method.getName().equals("hashCode") ? System.identityHashCode(self)
                  : moduleInterface.getName() + "(proxy)";
            }
            if (!destroyed) {
              List<Object> call = new ArrayList<Object>();
              call.add(moduleInterface.getSimpleName());
              call.add(method.getName());
              call.addAll(args == null ? Collections.emptyList() : Arrays.asList(args));
              jsCalls.add(call);
            }
            return null;
          }
        });
    return moduleInterface.cast(proxy);
  }

  /** The calls made to JS modules: [module, method, arguments...] each. */
  public List<List<Object>> getJSCalls() {
    return new ArrayList<List<Object>>(jsCalls);
  }

  /** Ends the context: JS modules take no more calls. */
  public void onHostDestroy() {
    destroyed = true;
  }
}
