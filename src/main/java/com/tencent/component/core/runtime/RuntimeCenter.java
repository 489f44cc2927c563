/*
 * Keeps at most one instance per concrete RuntimeComponent class in a static map. An instance is
 * created on demand through its public no-arg constructor, or one built elsewhere is accepted.
 * Before a component enters the map it gets onCreate with the context saved by init, so init
 * should run first. destroyAll calls onDestroy on every entry and then empties the map.
 */
package com.tencent.component.core.runtime;

import android.content.Context;

import com.tencent.component.core.runtime.impl.RuntimeComponent;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * runtime组件工厂
 * 
 */
public class RuntimeCenter {
	
	private static ConcurrentHashMap<Class<? extends RuntimeComponent>, RuntimeComponent> components = new ConcurrentHashMap<Class<? extends RuntimeComponent>, RuntimeComponent>();
	
	private static Context context;

	public static void init(Context context){
		RuntimeCenter.context = context;
	}
	
	/**
	 * Any creation error, such as a missing no-arg constructor or an exception thrown by onCreate,
	 * comes back wrapped in RuntimeException.
	 */
	@SuppressWarnings("unchecked")
	public static synchronized <T extends RuntimeComponent> T getComponent(Class<? extends T> clazz) {
		try {
			RuntimeComponent rComp = components.get(clazz);
			if (rComp == null) {
				rComp = clazz.getConstructor().newInstance();
				registerComponent(rComp);
			} 
			return (T) rComp;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	public static synchronized void register(RuntimeComponent component) {
		if(component != null && !components.containsKey(component.getClass())) {
			registerComponent(component);
		}
	}
	
	public static synchronized void destroyAll() {
		Iterator<Map.Entry<Class<? extends RuntimeComponent>, RuntimeComponent>> iterator = components.entrySet().iterator();
		while(iterator.hasNext()) {
			iterator.next().getValue().onDestroy();
		}
		components.clear();
	}
	
	private static synchronized void registerComponent(RuntimeComponent component) {
		if (component != null) {
			component.onCreate(context);
			components.put(component.getClass(), component);
		}
		
	}
		
}
