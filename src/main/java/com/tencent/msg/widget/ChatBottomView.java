/*
 * Chat input bar with an edit box, a face button, a send button, an image-picker button and a face
 * panel hosted as a fragment. initialize must run after the child views are inflated: it finds
 * them, wires listeners and starts keyboard tracking, and release undoes this. The attached flag
 * gates panel and keyboard calls between the two. The face panel and the soft keyboard are
 * swapped: toggleFaces hides one and shows the other, the fragment's open and close callbacks set
 * facesOpen, and the keyboard helper sets keyboardVisible. Picked faces come back through
 * onItemSelected and are written into the edit box as text carrying an image span.
 */
package com.tencent.msg.widget;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.msg.R;
import com.tencent.now.app.common.widget.InputAction;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.framework.hummer.SystemFaces;
import com.tencent.now.framework.hummer.SystemFacesFragment;
import com.tencent.picselector.ImageLoaderEngine;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

/**
 * 消息面板
 */
public class ChatBottomView extends LinearLayout implements TextWatcher, View.OnClickListener,
    ThreadCenter.HandlerKeyable, SoftKeyboardHelper.OnKeyboardToggledListener,
    InputAction, SystemFacesFragment.OnTachListener {
  private ImageView faceButton;
  private ChatEditText editText;
  private TextView sendButton;
  private View selectImageButton;
  private View bottomView;
  /**
   * Holds a pending delayed face-panel show, so onKeyboardToggled can cancel the delay and run it
   * as soon as the keyboard closes.
   */
  private Runnable showFacesTask;
  private SoftKeyboardHelper keyboardHelper;
  private FragmentManager fragmentManager;
  private SystemFacesFragment facesFragment;
  private SendMessageCallBack sendCallback;

  private IBottomPanelChange panelChangeListener;
  private boolean keyboardVisible = false;
  /**
   * Set only by onFacesOpened and onFacesClosed from the face fragment, so it can lag behind a
   * show or hide call that has not taken effect yet.
   */
  private boolean facesOpen = false;
  /**
   * True from initialize until release; showFaces, the keyboard methods and the fragment removal
   * in hideFacesFragment do nothing while it is false.
   */
  private boolean attached = false;
  private boolean useChildFragmentManager = false;

  public ChatBottomView(Context context) {
    super(context);
  }

  public ChatBottomView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ChatBottomView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * Looks up child views by id, so it must run after inflation and before any other method here.
   * The keyboard helper measures the whole root view but is registered on bottomView's tree
   * observer.
   */
  public void initialize(FragmentManager fragmentManager,
      SendMessageCallBack sendCallback, IBottomPanelChange panelChangeListener,
      boolean useChild) {
    faceButton = (ImageView) findViewById(R.id.system_face);
    editText = (ChatEditText) findViewById(R.id.content_edit_view);
    bottomView = findViewById(R.id.chat_bottom);
    sendButton = (TextView) findViewById(R.id.send_btn);
    selectImageButton = findViewById(R.id.iv_select_image);
    this.fragmentManager = fragmentManager;
    faceButton.setOnClickListener(this);
    editText.setOnClickListener(this);
    selectImageButton.setOnClickListener(this);
    sendButton.setOnClickListener(this);
    useChildFragmentManager = useChild;
    keyboardHelper = new SoftKeyboardHelper(getRootView(), this);
    editText.addTextChangedListener(this);
    bottomView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardHelper);
    attached = true;
    this.sendCallback = sendCallback;
    this.panelChangeListener = panelChangeListener;
    SystemFaces.init(0);
  }

  public void release() {
    attached = false;
    bottomView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardHelper);
    editText.removeTextChangedListener(this);
    sendCallback = null;
    hideFacesFragment();
    // Drops tasks posted with this view as key, including a pending showFacesTask.
    ThreadCenter.clear(this);
  }

  public void onClick(View view) {
    int viewId = view.getId();
    if (viewId == R.id.system_face) {
      toggleFaces();
    } else if (viewId == R.id.content_edit_view) {
      hideFacesFragment();
    } else if (viewId == R.id.send_btn) {
      String content = editText.getText().toString();
      // Only the raw text is checked, and the box is not cleared here; clearInput does that.
      if (sendCallback != null && !TextUtils.isEmpty(content)) {
        sendCallback.onSend(content);
      }
    } else if (viewId == R.id.iv_select_image) {
      // The view's context must be an Activity or the cast throws. The picker is limited to static
      // images and loads its thumbnails through ImageLoaderEngine.
      Matisse.from((Activity) view.getContext())
          .choose(MimeType.ofStaticImage())
          .a(R.style.Matisse_Dracula)
          .b(true)
          .b(9)
          .a(true)
          .imageEngine(new ImageLoaderEngine())
          .c(10);
    }
  }

  public void clearInput() {
    editText.setText("");
  }

  public void showFaces() {
    if (attached && !facesOpen) {
      faceButton.setImageResource(R.drawable.pm_chat_keyboard);
      // While the keyboard is up, the fragment is shown after a 300 ms delay so the keyboard can
      // close first; onKeyboardToggled runs the task earlier if the close is reported sooner.
      if (keyboardVisible) {
        showFacesTask = new Runnable() {
          @Override
          public void run() {
            showFacesTask = null;
            showFacesFragment();
          }
        };
        ThreadCenter.postDelayed(this, showFacesTask, 300);
      } else {
        showFacesFragment();
      }
    }
  }


  /** 显示表情面板 */
  public void showFacesFragment() {
    // 显示經典表情包面板
    facesFragment = new SystemFacesFragment();
    // A new fragment is built on every call. It reports open and close through OnTachListener and
    // sends picks and deletes back through InputAction.
    facesFragment.setOnTachListener((SystemFacesFragment.OnTachListener) this);
    facesFragment.setInputAction((InputAction) this);

    Bundle bundle = new Bundle();
    bundle.putInt("type", 0);

    facesFragment.setArguments(bundle);

    // If no fragment is tagged chat_fragment, nothing is committed, but the focus step below still
    // runs.
    Fragment chatFragment = fragmentManager.findFragmentByTag("chat_fragment");
    if (chatFragment != null) {
      FragmentTransaction trans = pickFragmentManager(useChildFragmentManager, chatFragment)
          .beginTransaction();
      trans.replace(R.id.chatting_face_container, facesFragment);
      // The named back-stack entry is what hideFacesFragment pops.
      trans.addToBackStack("system_face_fragment_id");
      // Allowing state loss keeps the commit from throwing after the activity has saved its state.
      trans.commitAllowingStateLoss();
    }

    // Puts the caret at the end, so faces picked next land after the existing text.
    if (!editText.isFocused()) {
      editText.requestFocus();
      editText.setSelection(editText.getText().length());
    }
  }

  public void hideFacesFragment() {
    // The icon resets on every call; the fragment is removed only while attached and reported
    // open.
    faceButton.setImageResource(R.drawable.pm_chat_face);
    if (attached && facesOpen && facesFragment != null) {
      Fragment chatFragment = fragmentManager.findFragmentByTag("chat_fragment");
      if (chatFragment != null) {
        FragmentManager fm = pickFragmentManager(useChildFragmentManager, chatFragment);
        // INCLUSIVE pops the named entry itself as well as anything added above it.
        fm.popBackStack("system_face_fragment_id", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction trans = fm.beginTransaction();
        trans.remove(facesFragment);
        trans.commitAllowingStateLoss();
      }
    }
  }

  private FragmentManager pickFragmentManager(boolean useChildFragmentManager, Fragment parent) {
    return useChildFragmentManager ? parent.getChildFragmentManager() : parent.getFragmentManager();
  }

  public void hideKeyboard() {
    if (attached) {
      UIUtil.hideSoftKeyboard(getContext(), editText.getWindowToken());
    }
  }

  public void showKeyboard() {
    if (attached) {
      UIUtil.showSoftKeyboard(getContext(), editText.getWindowToken());
    }
  }

  public void toggleFaces() {
    // Decided by facesOpen, which changes only when the fragment reports back.
    if (facesOpen) {
      hideFacesFragment();
      showKeyboard();
    } else {
      hideKeyboard();
      showFaces();
    }
  }

  public void closePanels() {
    hideFacesFragment();
    hideKeyboard();
  }

  @Override
  public void onItemSelected(int type, Object object) {
    if (object == null) {
      return;
    }

    int startIndex = editText.getSelectionStart();
    Editable editable = editText.getEditableText();
    // Only type 1 writes anything; other types leave the text unchanged.
    if (type == 1) {
      // 回调中的经典表情item
      SystemFaces.SFItem item = (SystemFaces.SFItem) object;
      // [:xxx:]
      StringBuilder tx = new StringBuilder();
      tx.append("[:").append(item.name).append(":]");
      Drawable dr = getResources().getDrawable(item.resId);
      int size = DeviceManager.dip2px(getContext(), 20);
      dr.setBounds(0, 0, size, size);
      ImageSpan span = new ImageSpan(dr, ImageSpan.ALIGN_BOTTOM);
      // A caret at or past the end, or no caret at all, appends. Example: with "hi" and a face
      // named smile, "[:smile:]" (9 chars) is appended at 2 and the span covers 2 to 11.
      if (startIndex < 0 || startIndex >= editable.length()) {
        int len = editable.length();
        if (len < 0) {
          len = 0;
        }
        editable.append(tx);
        editable.setSpan(span, len, len + tx.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      } else {
        editable.insert(startIndex, tx);
        editable.setSpan(span, startIndex, startIndex + tx.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      }
    }
  }

  @Override
  public void deleteText() {
    // Sends a DEL key press through Instrumentation to the focused window, so it deletes as a
    // hardware backspace would.
    ThreadCenter.post(new Runnable() {
      @Override
      public void run() {
        Instrumentation inst = new Instrumentation();
        inst.sendKeyDownUpSync(KeyEvent.KEYCODE_DEL);
      }
    }, true);
  }

  @Override
  public void onFacesOpened() {
    facesOpen = true;

    if (panelChangeListener != null) {
      panelChangeListener.onPanelStateChanged(true);
    }
  }

  @Override
  public void onFacesClosed() {
    facesOpen = false;
    if (panelChangeListener != null) {
      panelChangeListener.onPanelStateChanged(false);
    }
  }

  @Override
  public void onKeyboardToggled(boolean open, int offset) {
    // If the keyboard closes while a delayed show is pending, the delay is cancelled and the panel
    // is shown at once.
    if (!open && showFacesTask != null) {
      ThreadCenter.remove(this, showFacesTask);
      showFacesTask.run();
      showFacesTask = null;
    }
    keyboardVisible = open;
    if (panelChangeListener != null) {
      panelChangeListener.onKeyboardStateChanged(keyboardVisible, offset);
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Whitespace-only text counts as empty. The send button is hidden, the image button is shown,
    // and the face button is re-anchored to the left of whichever button stays visible.
    if (TextUtils.isEmpty(s.toString().trim())) {
      sendButton.setVisibility(GONE);
      this.selectImageButton.setVisibility(VISIBLE);
      // 设置表情按钮位置
      RelativeLayout.LayoutParams layoutParams =
          (RelativeLayout.LayoutParams) faceButton.getLayoutParams();
      layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.iv_select_image);
      faceButton.setLayoutParams(layoutParams);

    } else {
      sendButton.setVisibility(VISIBLE);
      this.selectImageButton.setVisibility(GONE);

      // 设置表情按钮位置
      RelativeLayout.LayoutParams layoutParams =
          (RelativeLayout.LayoutParams) faceButton.getLayoutParams();
      layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.send_btn);
      faceButton.setLayoutParams(layoutParams);
    }
  }

  @Override
  public void afterTextChanged(Editable s) {
  }

  /**
   * Receives the untrimmed edit-box text when send is tapped on non-empty input.
   */
  public interface SendMessageCallBack {
    void onSend(String text);
  }
}
