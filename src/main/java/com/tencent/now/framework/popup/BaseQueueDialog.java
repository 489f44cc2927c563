/*
 * Dialog fragment that a Popup queue shows one at a time, reporting back when it closes so the
 * next queued dialog can be scheduled. onAttach fetches the queue from an AppActivity host, and
 * both onDismiss and onCancel call its onDialogClosed. The show and dismiss overrides catch the
 * exceptions that fragment transactions raise after the activity has saved its state. They commit
 * with state loss allowed and set the private bookkeeping fields of DialogFragment by reflection,
 * as the base show methods would.
 */
package com.tencent.now.framework.popup;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.framework.baseactivity.AppActivity;

import java.lang.reflect.Field;

public class BaseQueueDialog extends DialogFragment {

  /**
   * Used by Popup as the fragment tag and in its log lines.
   */
  private String queueName = "";
  private Activity activity;
  private IPopup popup;

  public String getQueueName() {
    return queueName;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    // A failure inside the base dismiss is logged and swallowed so the queue below is still told
    // the dialog closed.
    try {
      super.onDismiss(dialog);
    } catch (Exception e) {
      LogUtil.printStackTrace(e);
    }
    if (popup != null) {
      popup.onDialogClosed();
    }
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    super.onCancel(dialog);
    if (popup != null) {
      popup.onDialogClosed();
    }
  }

  @Override
  public void show(FragmentManager manager, String tag) {
    try {
      // These private flags mirror what the base show sets; commitAllowingStateLoss replaces its
      // plain commit so showing after onSaveInstanceState does not throw.
      setDialogFieldBoolean("mDismissed", false);
      setDialogFieldBoolean("mShownByMe", true);
      FragmentTransaction localFragmentTransaction = manager.beginTransaction();
      localFragmentTransaction.add(this, tag);
      localFragmentTransaction.commitAllowingStateLoss();
    } catch (IllegalStateException e) {
      ThrowableExtension.printStackTrace(e);
    }
  }

  @Override
  public int show(FragmentTransaction transaction, String tag) {
    // Returns the commit's back stack id, also stored in mBackStackId, or 0 if committing threw.
    int continueI = 0;
    try {
      setDialogFieldBoolean("mDismissed", false);
      setDialogFieldBoolean("mShownByMe", true);
      transaction.add(this, tag);
      setDialogFieldBoolean("mViewDestroyed", false);
      continueI = transaction.commitAllowingStateLoss();
      setDialogFieldInt("mBackStackId", continueI);
    } catch (IllegalStateException e) {
      ThrowableExtension.printStackTrace(e);
    }
    return continueI;
  }

  @Override
  public void dismiss() {
    try {
      super.dismiss();
    } catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
    }
  }

  @Override
  public void dismissAllowingStateLoss() {
    try {
      super.dismissAllowingStateLoss();
    } catch (Exception e) {
      LogUtil.printStackTrace(e);
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    this.activity = activity;
    // Only an AppActivity host provides a queue; with any other host popup stays null and closing
    // notifies nobody.
    if (this.activity instanceof AppActivity) {
      popup = ((AppActivity) this.activity).getPopup();
    }
  }

  // 通过反射设置DialogFragment的私有字段
  private void setDialogFieldBoolean(String fieldName, boolean value) {
    // A missing field or an access failure is printed and ignored, leaving the flag unchanged.
    if (!TextUtils.isEmpty(fieldName)) {
      try {
        Field field = DialogFragment.class.getDeclaredField(fieldName);
        if (field != null) {
          field.setAccessible(true);
          field.setBoolean(this, value);
        }
      } catch (NoSuchFieldException e) {
        ThrowableExtension.printStackTrace(e);
      } catch (IllegalAccessException e) {
        ThrowableExtension.printStackTrace(e);
      }
    }
  }

  private void setDialogFieldInt(String fieldName, int value) {
    if (!TextUtils.isEmpty(fieldName)) {
      try {
        Field field = DialogFragment.class.getDeclaredField(fieldName);
        if (field != null) {
          field.setAccessible(true);
          field.setInt(this, value);
        }
      } catch (NoSuchFieldException e) {
        ThrowableExtension.printStackTrace(e);
      } catch (IllegalAccessException e) {
        ThrowableExtension.printStackTrace(e);
      }
    }
  }
}
