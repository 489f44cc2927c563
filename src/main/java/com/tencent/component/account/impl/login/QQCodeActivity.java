/*
 * Shows the picture code that a password login asks for and sends the typed code back to the
 * QQLogin component. onCreate registers the activity as QQLogin's code listener and shows the
 * picture passed in the CODE extra. Tapping the picture asks for a new one; the confirm button,
 * enabled only while the input is non-empty, submits the text as bytes. QQLogin answers through
 * onImageCheck and onImageRefresh, which post their view work to the UI thread.
 */
package com.tencent.component.account.impl.login;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.account.R;
import com.tencent.component.account.impl.core.AccountRuntime;
import com.tencent.component.account.impl.login.platform.QQLogin;

public class QQCodeActivity extends Activity
  implements QQCodeListener
{
  private ImageView codeImage;
  private EditText codeInput;
  private Button confirmButton;
  /**
   * The confirm button and the picture share this one listener, so it dispatches on the view id.
   */
  private View.OnClickListener clickListener = new View.OnClickListener()
  {
    public void onClick(View paramView)
    {
      int id = paramView.getId();
      if (id == R.id.btnCode)
      {
        // The code is sent as the default-charset bytes of the input text, for the uin QQLogin
        // stored from the last password result.
        AccountRuntime.getComponent(QQLogin.class).confirmCode(QQCodeActivity.this.codeInput.getText().toString().getBytes());
      }
      else if (id == R.id.code)
      {
        AccountRuntime.getComponent(QQLogin.class).refreshCode();
      }
    }
  };
  private TextWatcher textWatcher = new TextWatcher()
  {
    public void afterTextChanged(Editable paramEditable)
    {
      // The watcher is attached before confirmButton is looked up in onCreate, so the field can
      // still be null here.
      if (QQCodeActivity.this.confirmButton != null)
      {
        if (!TextUtils.isEmpty(paramEditable.toString()))
        {
          QQCodeActivity.this.confirmButton.setEnabled(true);
          return;
        }
        QQCodeActivity.this.confirmButton.setEnabled(false);
        return;
      }
    }

    public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
    {
    }

    public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
    {
    }
  };

  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.activity_qqcode);
    // QQLogin keeps this reference and calls onImageCheck or onImageRefresh on it until
    // closeCodeScreen clears it.
    AccountRuntime.getComponent(QQLogin.class).setCodeListener(this);
    this.codeImage = ((ImageView)findViewById(R.id.code));
    this.codeInput = ((EditText)findViewById(R.id.inputCode));
    this.codeInput.addTextChangedListener(this.textWatcher);
    this.confirmButton = ((Button)findViewById(R.id.btnCode));
    // Starts disabled; the text watcher enables it once something is typed.
    this.confirmButton.setEnabled(false);
    this.confirmButton.setOnClickListener(this.clickListener);
    this.codeImage.setOnClickListener(this.clickListener);
    // QQLogin.onNeedCode puts the raw picture bytes under CODE when it opens this screen.
    byte[] arrayOfByte = getIntent().getExtras().getByteArray("CODE");
    try
    {
      Bitmap localBitmap = BitmapFactory.decodeByteArray(arrayOfByte, 0, arrayOfByte.length);
      this.codeImage.setImageBitmap(localBitmap);
      return;
    }
    catch (OutOfMemoryError localOutOfMemoryError)
    {
      ThrowableExtension.printStackTrace(localOutOfMemoryError);
    }
  }

  public void onImageCheck(final int paramInt, final String paramString1, final String paramString2, final Bitmap paramBitmap)
  {
    runOnUiThread(new Runnable()
    {
      public void run()
      {
        // Status 2 means another code is needed, so the new picture replaces the old one and the
        // input is cleared. Any other status is the final result, passed with a null bitmap by
        // closeCodeScreen, so the screen closes.
        if (paramInt == 2)
        {
          QQCodeActivity.this.codeImage.setImageBitmap(paramBitmap);
          QQCodeActivity.this.codeInput.setText("");
          return;
        }
        QQCodeActivity.this.finish();
      }
    });
  }

  public void onImageRefresh(final int paramInt, final String paramString, final Bitmap paramBitmap)
  {
    runOnUiThread(new Runnable()
    {
      public void run()
      {
        // BitmapFactory.decodeByteArray returns null for bytes it cannot decode, and a null bitmap
        // clears the image.
        QQCodeActivity.this.codeImage.setImageBitmap(paramBitmap);
      }
    });
  }
}
