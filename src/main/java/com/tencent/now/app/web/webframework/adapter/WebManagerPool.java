/*
 * Keeps preloaded PreloadWebManager instances keyed by their preload config's url, so a page
 * opened later can take over one that has already started loading. preload creates and starts a
 * manager. getPreloadManager removes and returns a stored manager, or makes a fresh one that has
 * not started. removePreloadWebManager drops an entry without destroying it, and onDestroy
 * destroys every stored manager. onCreate must run first, because it creates the map.
 */
package com.tencent.now.app.web.webframework.adapter;

import android.content.Context;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.now.app.web.webframework.PreLoadConfig;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModuleRegistry;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds at most one preloaded manager per page url.
 */
public class WebManagerPool implements RuntimeComponent {
  /**
   * The key is preLoadConfig.url, which can differ from the url actually preloaded.
   */
  private HashMap<String, PreloadWebManager> preloadManagers;

  @Override
  public void onCreate(Context context) {
    preloadManagers = new HashMap<>();
  }

  @Override
  public void onDestroy() {
    try {
      if (preloadManagers != null && preloadManagers.size() > 0) {

        // An exception is logged and ends the loop before clear is reached.
        for (Map.Entry<String, PreloadWebManager> manager : preloadManagers.entrySet()) {
          PreloadWebManager value = manager.getValue();
          if (value != null) {
            value.destroy();
          }
        }

        preloadManagers.clear();
      }

    } catch (Exception error) {
      LogUtil.info(WebManagerPool.class.getSimpleName(), "clear: e is " + error);
    }
  }

  public synchronized void preload(String url, PreLoadConfig preLoadConfig) {
    // Calls with a null url or config url are ignored. A second preload of the same url
    // replaces the map entry; the earlier manager is destroyed here.
    if (null != preLoadConfig && null != preLoadConfig.url && null != url) {
      PreloadWebManager preloadWebManager = new PreloadWebManager(new BaseJSModuleRegistry(), preLoadConfig);
      // Loading starts before the manager is stored under the config url.
      preloadWebManager.preloadUrl(url);
      PreloadWebManager previous = preloadManagers.put(preLoadConfig.url, preloadWebManager);
      if (previous != null) {
        previous.destroy();
      }
    }
  }

  /**
   * Handing out a manager removes it, so each preload is given out at most once. For example, two
   * calls for the same url return the preloaded manager first and a new one second. With a null
   * config or config url, a new manager is returned and nothing is stored.
   */
  public PreloadWebManager getPreloadManager(PreLoadConfig preLoadConfig) {
    PreloadWebManager preloadWebManager = null;
    if (preLoadConfig != null && null != preLoadConfig.url) {
      LogUtil.info(WebManagerPool.class.getSimpleName(), "getPreloadManager: name is " + preLoadConfig.url);
      preloadWebManager = preloadManagers.get(preLoadConfig.url);
      if (preloadWebManager != null) {
        LogUtil.info(WebManagerPool.class.getSimpleName(),
                "getPreloadManager: name is " + preLoadConfig.url + ", manager already exist, return it");
        preloadManagers.remove(preLoadConfig.url);
      } else {
        preloadWebManager = new PreloadWebManager(new BaseJSModuleRegistry(), preLoadConfig);
      }
    } else {
      LogUtil.e(WebManagerPool.class.getSimpleName(), "getPreloadManager config is null");
      preloadWebManager = new PreloadWebManager(new BaseJSModuleRegistry(), preLoadConfig);
    }

    return preloadWebManager;
  }

  public void removePreloadWebManager(PreLoadConfig preLoadConfig) {
    if (preLoadConfig != null && null != preLoadConfig.url
            && null != preloadManagers && preloadManagers.size() >= 1) {
      // Only the map entry is removed; the manager is not destroyed, so the caller stays
      // responsible for it.
      preloadManagers.remove(preLoadConfig.url);
    }
  }
}
