// Stand-in for the desugar runtime's ThrowableExtension, which Android's build tool adds to
// code that it desugars to Java 7: on the JVM the Throwable prints itself.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
  private ThrowableExtension() {
  }

  public static void printStackTrace(Throwable throwable) {
    throwable.printStackTrace();
  }
}
