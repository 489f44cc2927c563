/*
 * Holds a single eagerly built instance behind a private constructor, with monitoring off and
 * enabled on.
 */
package com.tencent.now.app.tool;

/**
 * performance monitor
 */
public class PerfMonitor {

  // singleton
  private static final PerfMonitor instance = new PerfMonitor();
  private boolean monitoring = false;
  private boolean enabled = true;

  private PerfMonitor() {
  }


}
