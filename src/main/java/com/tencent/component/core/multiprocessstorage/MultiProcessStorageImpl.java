/*
 * Chooses a provider authority based on what AppMisc.ShangFen reports, then creates the module
 * over a fixed store name.
 */
package com.tencent.component.core.multiprocessstorage;

import android.content.Context;

import com.tencent.component.core.multiprocessstorage.preferencesprovider.PreferencesProvider;
import com.tencent.component.core.multiprocessstorage.preferencesprovider.PreferencesStorageModule;
import com.tencent.component.utils.AppMisc;

public class MultiProcessStorageImpl
{
  private PreferencesStorageModule module;

  public void init(Context context)
  {
    // The authority is set before the module is constructed, so the setting is in place by the
    // time the module exists.
    if (AppMisc.ShangFen.isAltShangFenApp())
      PreferencesProvider.setAuthority("com.tencent.nowmaster.preferencesprovider.provider");
    else
      PreferencesProvider.setAuthority("com.tencent.nowgreenhand.preferencesprovider.provider");
    this.module = new PreferencesStorageModule(context, "NowMultiProStorageModule");
  }

  /**
   * Returns null until init has run; MultiProcessStorageCenter checks for this.
   */
  public PreferencesStorageModule getModule()
  {
    return this.module;
  }
}
