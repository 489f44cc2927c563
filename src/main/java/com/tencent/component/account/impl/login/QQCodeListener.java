package com.tencent.component.account.impl.login;

import android.graphics.Bitmap;

/**
 * The picture-code screen, as QQLogin tells it the results of the code it asked for.
 */
public abstract interface QQCodeListener
{
  /**
   * Result of a typed code: 2 asks for another code (bitmap: the new picture); any other status
   * ends the code step.
   */
  void onImageCheck(int status, String uin, String msg, Bitmap bitmap);

  void onImageRefresh(int status, String msg, Bitmap bitmap);
}
