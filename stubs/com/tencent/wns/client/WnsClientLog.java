// Stand-in for the WNS SDK's client log: the SDK's own log lines, kept in one folder per day
// (yyyy-MM-dd) under getLogDir(), and b(), which hands today's log to the WNS server.
package com.tencent.wns.client;

import android.util.Log;

import com.tencent.wns.backend.WnsBackend;
import com.tencent.wns.backend.World;
import com.tencent.wns.debug.WnsLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WnsClientLog {

  private static final String TAG = "wns_client";
  private static final String FILE_NAME = "wns.log";

  public static File getLogDir() {
    return new File(World.app().getFilesDir(), "wns/logs");
  }

  /** Reports today's log to the server, as the server asks for now and then. */
  public static void b() {
    File file = todayFile();
    if (!file.exists()) {
      return;
    }
    byte[] bytes;
    try {
      bytes = Files.readAllBytes(file.toPath());
    } catch (IOException e) {
      Log.w(TAG, "cannot read " + file, e);
      return;
    }
    WnsBackend.get().report(0, "wns_log", new String(bytes, Charset.forName("UTF-8")));
  }

  /** Adds one line to today's log. */
  static synchronized void log(String line) {
    if (WnsLog.a().isToLogcat()) {
      Log.i(TAG, line);
    }
    File file = todayFile();
    file.getParentFile().mkdirs();
    String text = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date()) + " " + line + "\n";
    try (FileOutputStream out = new FileOutputStream(file, true)) {
      out.write(text.getBytes(Charset.forName("UTF-8")));
    } catch (IOException e) {
      Log.w(TAG, "cannot write " + file, e);
    }
  }

  private static File todayFile() {
    String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    return new File(new File(getLogDir(), day), FILE_NAME);
  }
}
