/*
 * Lets a developer pick one day's log folder, zip it and share the zip. onBind wires the feedback
 * row to showLogPicker, which lists three days. Picking a day deletes any old log_tmp.zip in the
 * WnsClientLog directory, zips that day's folder into it, and only then calls sendLogs. sendLogs
 * looks for a SEND target whose package or activity name contains a fixed substring, attaches the
 * zip as a stream URI, pins the intent to that package and opens a chooser.
 */
package com.tencent.now.profilecard.devconfig;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.log.LogUtil;
import com.tencent.misc.utils.ZlibUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.profilecard.R;
import com.tencent.wns.client.WnsClientLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;

public class FeedBackDevConfig extends BaseDevConfig {
    @Override
    void onBind() {
        View feedbackView = this.findView(R.id.feedback);
        feedbackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedBackDevConfig.this.showLogPicker(null);
            }
        });
        this.applyVisibility(feedbackView);
    }

    /**
     * Builds and shows the dialog on the bound view's context; all the work happens in the item
     * listener.
     */
    public void showLogPicker(View v) {
        // Item order matters: the picked index is the number of days subtracted from now below.
        String[] dateStrs = new String[]{"今天", "昨天", "前天"};
        android.app.AlertDialog.Builder dlg = new android.app.AlertDialog.Builder(this.getContext());
        dlg.setTitle("选择要发送的log");
        dlg.setItems(dateStrs, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int which) {
                try {
                    // Any zip left from an earlier pick is deleted before a new one is written to
                    // the same path.
                    File tmpFile = new File(WnsClientLog.getLogDir().getPath() + "/log_tmp.zip");
                    tmpFile.delete();
                    // each list item goes one more day back
                    String datestr = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis() - (long) (which * 1000 * 3600 * 24));
                    ZlibUtil.zipFolder(WnsClientLog.getLogDir().getPath() + "/" + datestr, WnsClientLog.getLogDir().getPath() + "/log_tmp.zip");
                } catch (Exception e) {
                    // Any exception while deleting, formatting or zipping ends the pick here with
                    // a no-log-for-that-day toast, and nothing is shared.
                    Toast.makeText(AppRuntime.getContext(), "没有这一天的log", Toast.LENGTH_SHORT).show();
                    ThrowableExtension.printStackTrace(e);
                    return;
                }

                // Runs only when zipping succeeded.
                FeedBackDevConfig.this.sendLogs();
            }
        });
        android.app.AlertDialog dialog = dlg.create();
        dialog.show();
    }

    private void sendLogs() {
        // Queries the activities that accept a text/plain SEND; if there are none, the method
        // returns without a toast.
        Intent emailIntent = new Intent("android.intent.action.SEND");
        emailIntent.setType("text/plain");
        PackageManager pm = this.getContext().getPackageManager();
        List resInfo = pm.queryIntentActivities(emailIntent, 0);
        if (!resInfo.isEmpty()) {
            boolean bFindQQ = false;
            Iterator qq = resInfo.iterator();

            Uri qqUri;
            File file;
            while (qq.hasNext()) {
                ResolveInfo to = (ResolveInfo) qq.next();
                // Matches either the package name or the activity class name, ignoring case, and
                // the loop stops at the first match.
                if (to.activityInfo.packageName.toLowerCase().contains("tencent.mobileqq") || to.activityInfo.name.toLowerCase().contains("tencent.mobileqq")) {
                    bFindQQ = true;
                    Uri mTo = null;
                    file = new File(WnsClientLog.getLogDir().getPath() + "/log_tmp.zip");

                    try {
                        // On API 26 and above, two known package names get a FileProvider URI
                        // under their own authority; any other package, and any older API, uses a
                        // file URI.
                        if (Build.VERSION.SDK_INT >= 26) {
                            if (this.getContext().getPackageName().equals("com.tencent.nowmaster")) {
                                mTo = FileProvider.getUriForFile(this.getContext(), "com.tencent.nowmaster.fileProvider", file);
                            } else if (this.getContext().getPackageName().equals("com.tencent.sfuser")) {
                                mTo = FileProvider.getUriForFile(this.getContext(), "com.tencent.shangfenbao.user.fileprovider", file);
                            } else {
                                mTo = Uri.fromFile(file);
                            }
                        } else {
                            mTo = Uri.fromFile(file);
                        }
                    } catch (Exception e) {
                        // If building the URI throws, mTo stays null and the intent is sent
                        // without a stream extra.
                        LogUtil.printStackTrace(e);
                    }

                    qqUri = mTo;
                    if (mTo != null) {
                        emailIntent.putExtra("android.intent.extra.STREAM", qqUri);
                    }

                    // Pins the intent to the matched package, so the chooser only offers that
                    // app's targets.
                    emailIntent.setPackage(to.activityInfo.packageName);
                    break;
                }
            }

            if (!bFindQQ) {
                Toast.makeText(AppRuntime.getContext(), "没有安装QQ", Toast.LENGTH_SHORT).show();
            } else {
                this.getContext().startActivity(Intent.createChooser(emailIntent, "Select"));
            }

        }
    }
}
