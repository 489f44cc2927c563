/*
 * Shows a splash image whose file path comes from the launching intent, with a skip button that
 * counts down, and then opens MainActivity through jumpToMain. If the extras or path are missing,
 * the file does not exist or setup throws, the activity jumps at once. Otherwise a timer updates
 * the skip label each second and jumps when about one second remains. If no activity is on top, it
 * sets pendingJumpOnResume and onResume jumps later. A skip click, or an image click with a jump
 * URL, cancels the timer and jumps directly.
 */
package com.tencent.startup;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.utils.StringUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.baseactivity.AppActivity;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.mainpage.activity.MainActivity;
import com.tencent.now.util.CountDownTimerUtil;
import com.tencent.sfuser.R;

import java.io.File;

/**
 * 启动图展示页
 */
public class SplashActivity extends AppActivity {
  private ImageView splashImage = null;
  private TextView skipText = null;
  /**
   * Read from the jump_url extra on each image click; jumpToMain forwards it as splash_jump_url,
   * so it stays null unless the image was clicked.
   */
  private String pendingJumpUrl;
  private CountDownTimerUtil countDownTimer = null;
  private boolean imageShown = false;
  /**
   * Set by an image click that jumps, so later timer callbacks do not jump a second time.
   */
  private boolean clickedJump = false;
  final long tickIntervalMs = 1000L;
  final long defaultDurationMs = 3000L;
  /**
   * Starts at the 3000 ms default, may be replaced in onCreate, and is overwritten by each tick.
   * For example, a duration extra of 3000 gives 4000 here and a first label of "跳过 4".
   */
  long remainingMs = 3000L;
  /**
   * Set when the timer tries to jump while no activity is on top; onResume honours it.
   */
  private boolean pendingJumpOnResume = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);
    // With no extras there is nothing to show, so the activity goes straight to the main page.
    final Bundle extras = getIntent().getExtras();
    if (extras != null) {
      try {
        String path = extras.getString("pic_path");
        LogUtil.info("SplashActivity", "pic_path=" + (path != null ? path : ""));
        if (path != null) {
          File splashImgFile = new File(path);
          // A missing file skips the show report and jumps immediately.
          if (splashImgFile.exists()) {
            splashImage = (ImageView) findViewById(R.id.splash_image);
            Uri picUri = Uri.parse(path);
            splashImage.setImageURI(picUri);
            skipText = (TextView) findViewById(R.id.time_text);
            int duration = extras.getInt("duration");
            if (duration != 0) {
              // The extra 1000 ms exists because the jump fires from onTick once one whole second
              // remains; onFinish jumps only when no tick did. A duration of 0 or a missing one
              // keeps the 3000 ms default.
              remainingMs = new Integer(duration).longValue() + 1000L;
            }
            // The one color is used for both the text and the border of the skip button; it is 0
            // when absent.
            int color = extras.getInt("btn_color", 0);
            // Runs after remainingMs is final so the label starts at the right second count.
            styleSkipButton(this.skipText, color);
            imageShown = true;
            // Sent as obj1 in the show, pass and click reports so they can be matched to this
            // splash.
            final int id = extras.getInt("id", 0);
            skipText.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // Cancelling first stops a pending tick from starting MainActivity a second time.
                if (countDownTimer != null) {
                  countDownTimer.cancel();
                }
                jumpToMain();
                new ReportTask().setModule("screen").setAction("pass").addInt("obj1", id).report();
              }
            });
            splashImage.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                pendingJumpUrl = extras.getString("jump_url");
                LogUtil.info("SplashActivity", "click img, jump to " + (pendingJumpUrl == null ? "" : pendingJumpUrl));
                // An absent or empty URL leaves the click ignored and the countdown running.
                if (pendingJumpUrl != null && !StringUtil.isEmpty(pendingJumpUrl)) {
                  clickedJump = true;
                  new ReportTask().setModule("screen").setAction("click").addInt("obj1", id).addString(
                      "jump_url", pendingJumpUrl).report();
                  if (countDownTimer != null) {
                    countDownTimer.cancel();
                  }
                  jumpToMain();
                }
              }
            });
            if (imageShown) {
              // Drops any earlier timer so only one is ever counting.
              if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
              }
              startCountDown(remainingMs);
            }
            new ReportTask().setModule("screen").setAction("show").addInt("obj1", id).report();
          } else {
            jumpToMain();
          }
        } else {
          jumpToMain();
        }
      } catch (Exception e) {
        LogUtil.info("SplashActivity", e.toString());
        new ReportTask().setModule("splash_perf").setAction("failShow").report();
        jumpToMain();
      }
    } else {
      jumpToMain();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (pendingJumpOnResume) {
      jumpToMain();
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stops timer callbacks from firing after the activity is gone.
    if (countDownTimer != null) {
      countDownTimer.cancel();
      countDownTimer = null;
    }
  }


  /**
   * Calls finish() after starting MainActivity, which makes isFinishing() true for the timer's
   * onFinish check.
   */
  private void jumpToMain() {
    Intent intent = new Intent(this, MainActivity.class);
    intent.putExtra("splash_jump_url", pendingJumpUrl);
    startActivity(intent);
    finish();
  }

  /**
   * Goes to the main page without the jump URL; the running timer is cancelled later in onDestroy.
   */
  @Override
  public void onBackPressed() {
    Intent intent = new Intent(this, MainActivity.class);
    startActivity(intent);
    finish();
  }

  /**
   * 格式化跳过按钮
   */
  private void styleSkipButton(TextView skipBtn, int textColor) {
    LogUtil.e("splashMgr", "textview color is: " + textColor);
    int borderWidth = dip2px(1.0F);
    int cornerRadius = dip2px(13.0F);
    GradientDrawable drawable = new GradientDrawable();
    // A fill of 0 is fully transparent, so only the stroke draws the button outline; gradient type
    // 0 is GradientDrawable.LINEAR_GRADIENT.
    drawable.setColor(0);
    drawable.setCornerRadius(cornerRadius);
    drawable.setStroke(borderWidth, textColor);
    drawable.setGradientType(0);
    skipBtn.setTextColor(textColor);
    skipBtn.setBackground(drawable);
    skipBtn.setText("跳过 " + remainingMs / 1000L);
  }

  public int dip2px(float dp) {
    final float scale = getResources().getDisplayMetrics().density;
    // Rounds to the nearest pixel: 13 dp at a density of 2.75 gives 35.75 + 0.5 = 36.25, which
    // becomes 36.
    return (int) (dp * scale + 0.5f);
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  private void startCountDown(long countDown) {
    LogUtil.info("splashTest", "downTimer start!");
    countDownTimer = new CountDownTimerUtil(countDown, tickIntervalMs) {
      @Override
      public void onTick(long millisUntilFinished) {
        if (skipText != null) {
          skipText.setText("跳过 " + millisUntilFinished / 1000L);
          remainingMs = millisUntilFinished;
        }
        // Integer division gives 1 for 1000 to 1999 ms. A tick at 1999 ms therefore jumps, while
        // one at 999 ms would not.
        if (millisUntilFinished / 1000L == 1L) {
          if (!clickedJump) {
            remainingMs = millisUntilFinished;
            jumpIfForeground();
          }
        }
      }

      @Override
      public void onFinish() {
        LogUtil.info("splashTest", "finish");
        // Jumps when no tick did, as after a late tick or a duration under one second.
        if (!clickedJump && !isFinishing()) {
          jumpIfForeground();
        }
      }
    };
    countDownTimer.start();
  }

  /**
   * 后台起app不跳转
   */
  private void jumpIfForeground() {
    // A null top activity is taken to mean the app is in the background, so the jump waits for
    // onResume.
    if (AppRuntime.getActivityMgr().getTopActivity() != null) {
      jumpToMain();
      LogUtil.debug("SplashActivity", "app in foregraund");
    } else {
      pendingJumpOnResume = true;
      LogUtil.debug("SplashActivity", "app in backgrund");
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

  }
}
