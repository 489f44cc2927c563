/*
 * Collects static Android view helpers: resetting a view's transform, detecting soft-keyboard
 * visibility from window layout changes, classifying touch-move direction, a device-name block
 * list for footer support, status bar height lookup, reflective clearing of system-service
 * references to a given context, asset font loading and rendering a view into a bitmap.
 * InputMethodShowHelper must be created through assistActivity after the activity's content view
 * is set, because it hooks the first child of the content frame. The same activity should later be
 * passed to clear to detach the layout listener. TouchMoveHelper keeps the previous raw pointer
 * position between calls to onTouchMove.
 */
package com.tencent.misc.utils;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nineoldandroids.view.ViewHelper;
import com.tencent.component.core.log.LogUtil;
import com.tencent.misc.widget.SystemBarTintManager;

import java.lang.reflect.Field;

public class ViewUtils {
    /**
    * 不支持底部footerView的设备名黑名单.
    */
    public static String[] SpecialDeviceName = new String[]{"Meizu", ""};

    /**
     * Returns the view to an identity transform through ViewHelper, with the pivot at the centre
     * of its measured size; a 200x100 view gets pivot 100,50, while an unmeasured view gets pivot
     * 0,0.
     */
    public static void reset(final View view) {
        ViewHelper.setAlpha(view, 1.0F);
        ViewHelper.setScaleX(view, 1.0F);
        ViewHelper.setScaleY(view, 1.0F);
        ViewHelper.setTranslationX(view, 0.0F);
        ViewHelper.setTranslationY(view, 0.0F);
        ViewHelper.setRotation(view, 0.0F);
        ViewHelper.setRotationY(view, 0.0F);
        ViewHelper.setRotationX(view, 0.0F);
        ViewHelper.setPivotX(view, view.getMeasuredWidth() / 2.0F);
        ViewHelper.setPivotY(view, view.getMeasuredHeight() / 2.0F);
    }

    /**
     * Reports keyboard show or hide by checking the visible window height of the content frame's
     * first child on every global layout pass.
     */
    public static class InputMethodShowHelper {
        /**
         * Must be non-null before the first layout pass after construction, which assistActivity
         * ensures by setting it right after the constructor.
         */
        public OnInputMethodChangeListener mOnInputMethodChangeListener;
        private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }

        };
        private View mChildOfContent;
        /**
         * Starts at 0, so the first layout pass always differs and fires one callback reporting
         * the initial state.
         */
        private int usableHeightPrevious;

        /**
         * If the content frame has no child yet, no listener is registered and no callback ever
         * fires.
         */
        private InputMethodShowHelper(Activity activity) {
            FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
            mChildOfContent = content.getChildAt(0);
            if (mChildOfContent != null) {
                mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
            }
        }

        public static InputMethodShowHelper assistActivity(Activity activity, OnInputMethodChangeListener l) {
            InputMethodShowHelper helper = new InputMethodShowHelper(activity);
            helper.mOnInputMethodChangeListener = l;
            return helper;
        }

        /**
         * Re-reads the first child of the content frame rather than using the stored one; if there
         * is no child, nothing is removed.
         */
        public void clear(Activity activity) {
            FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
            mChildOfContent = content.getChildAt(0);
            if (mChildOfContent != null) {
                mChildOfContent.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
            }
        }

        private void possiblyResizeChildOfContent() {
            int usableHeightNow = computeUsableHeight();
            if (usableHeightNow != usableHeightPrevious) {
                int childContentHeight = mChildOfContent.getRootView().getHeight();
                // The keyboard counts as shown when more than a quarter of the root view is
                // hidden: with a 1920-pixel root and 1100 visible pixels, 820 > 480 gives true,
                // and with 1850 visible, 70 gives false.
                if (childContentHeight - usableHeightNow > childContentHeight / 4) {
                    // 输入法显示了
                    mOnInputMethodChangeListener.onInputMethodChange(true);
                } else {
                    // 输入法隐藏了
                    mOnInputMethodChangeListener.onInputMethodChange(false);
                }
                // Stored only on change, so later passes with the same height send no repeated
                // callbacks.
                usableHeightPrevious = usableHeightNow;
            }
        }

        /**
         * Returns the height in pixels of the part of the window not covered by system decorations
         * such as the soft keyboard.
         */
        private int computeUsableHeight() {
            Rect r = new Rect();
            mChildOfContent.getWindowVisibleDisplayFrame(r);
            return (r.bottom - r.top);
        }

        public interface OnInputMethodChangeListener {
            void onInputMethodChange(boolean isShow);
        }

    }

    /**
     * Flags the direction of the latest ACTION_MOVE relative to the previous one; a horizontal and
     * a vertical flag can both be set.
     */
    public static class TouchMoveHelper {

        public boolean isMoveLeft;

        public boolean isMoveRight;

        public boolean isMoveUp;

        public boolean isMoveDown;

        private float lastX = -1;

        private float lastY = -1;

        public void onTouchMove(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Flags are cleared on every event, so they describe only the current step and
                // must be read right after each call.
                reset();
                // Any non-move event stores 0 as the last position, which this check treats as
                // having no previous point, so the first move after it only records the position.
                if (lastX != 0 && lastY != 0) {
                    // A step must exceed 30 raw pixels to count: moving from x=100 to x=135 sets
                    // isMoveRight, while moving to x=125 sets nothing.
                    if (event.getRawX() - lastX > 30) {
                        isMoveRight = true;
                    } else if (lastX - event.getRawX() > 30) {
                        isMoveLeft = true;
                    }
                    if (event.getRawY() - lastY > 30) {
                        isMoveDown = true;
                    } else if (lastY - event.getRawY() > 30) {
                        isMoveUp = true;
                    }
                }
                lastX = event.getRawX();
                lastY = event.getRawY();
            } else {
                lastX = 0;
                lastY = 0;
                reset();
            }
        }

        private void reset() {
            isMoveLeft = false;
            isMoveRight = false;
            isMoveDown = false;
            isMoveUp = false;
        }

    }

    /**
    * 判断当前设备是否支持底部的footerView, 以黑名单的方式屏蔽不支持的设备.
    * true : 可以打开footerview. false: 关闭footerview.
    */
    public static boolean IsEnableFooterView() {
        boolean bEnable = true;
        boolean bSpecialDevice = false;
        // equalsIgnoreCase returns false for a null name, so a device whose name is unknown keeps
        // the footer enabled.
        String deviceName = DeviceManager.getDeviceName();
        for (int i = 0; i < SpecialDeviceName.length; i++) {
            if (SpecialDeviceName[i].equalsIgnoreCase(deviceName)) {
                bSpecialDevice = true;
                break;
            }
        }
        bEnable = !bSpecialDevice;
        return bEnable;
    }

    /**
    * 取得activity的状态栏高度.
    * @param activity 需要取得高度的activity
    * @return 返回状态栏高度
    */
    public static int getStatusBarHeight(Activity activity) {
        if (null == activity) {
            // 未传递为activity为空, 返回状态高度0;
            return 0;
        }
        int statusBarHeight = 0;
        // The height comes from a SystemBarTintManager built for this activity, and a new manager
        // is created on every call.
        SystemBarTintManager tintManager = new SystemBarTintManager(activity);
        SystemBarTintManager.SystemBarConfig config = tintManager.getConfig();
        statusBarHeight = config.getStatusBarHeight();
        return statusBarHeight;
    }

    /**
     * Reads each listed InputMethodManager field by reflection and sets it to null when it holds a
     * View whose context is destContext, or whose MutableContextWrapper's base context is
     * destContext. Views that belong to other contexts are left in place.
     */
    public static void fixInputMethodManagerLeak(Context destContext) {
        if (destContext == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) destContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView", "mLastSrvView"};
        Field f = null;
        Object obj_get = null;
        for (int i = 0; i < arr.length; i++) {
            String param = arr[i];
            // Each field is tried separately, so a missing field or an access failure is printed
            // and the loop moves on to the next name.
            try {
                f = imm.getClass().getDeclaredField(param);
                if (f == null) {
                    return;
                }
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }
                obj_get = f.get(imm);
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    LogUtil.d("fixInputMethodManagerLeak", "v_get.getContext() is " + v_get.getContext());
                    // The view reports the wrapper, not destContext, so the comparison must use
                    // the wrapper's base context.
                    if (v_get.getContext() instanceof MutableContextWrapper) {
                        MutableContextWrapper mcontext = (MutableContextWrapper) v_get.getContext();
                        Context contextis = mcontext.getBaseContext();
                        LogUtil.d("fixInputMethodManagerLeak", "contextis " + contextis + ", destContext is " + destContext);

                        if (contextis == destContext) {
                            f.set(imm, null);
                        }
                    } else {
                        if (v_get.getContext() == destContext) {// 被InputMethodManager持有引用的context是想要目标销毁的
                            f.set(imm, null);// 置空，破坏掉path to gc节点
                        }
                    }
                }
            } catch (Throwable t) {
                ThrowableExtension.printStackTrace(t);
            }

        }
    }

    /**
    * 置空AudioManager持有的mContext, 避免泄漏context.
    */
    public static void fixAudioManagerLeak(Context context) {
        LogUtil.d("AudioManagerLeak", "fixAudioManagerLeak");

        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        try {
            // Only the three reflection exceptions are caught and logged; any other exception
            // propagates to the caller.
            Field mContextField = am.getClass().getDeclaredField("mContext");
            mContextField.setAccessible(true);
            mContextField.set(am, null);
        } catch (NoSuchFieldException e) {
            LogUtil.d("AudioManagerLeak", e.getMessage());
        } catch (IllegalArgumentException e) {
            LogUtil.d("AudioManagerLeak", e.getMessage());
        } catch (IllegalAccessException e) {
            LogUtil.d("AudioManagerLeak", e.getMessage());
        }
    }

    /**
     * Loads the font from assets/fonts/ plus path and returns null when loading throws, so callers
     * must check the result.
     */
    public static Typeface getTypeface(Context context, String path) {
        Typeface typeface = null;
        try {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + path);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        return typeface;
    }


    /**
     * Draws the view at its current laid-out size into a new ARGB_8888 bitmap and returns null
     * when either side is 0, as before layout. The bitmap takes width*height*4 bytes, so 1080x1920
     * needs about 8.3 MB.
     */
    public static Bitmap getViewBitmap(View view){
        Bitmap bitmap = null;
        if (view.getWidth() != 0 && view.getHeight() != 0){
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
        }
        return bitmap;
    }
}
