/*
 * Maps order types 1 to 5 to game titles, unknown types to an empty string, and formats amounts in
 * hundredths.
 */
package com.tencent.msg.utils;

import java.text.DecimalFormat;

public class OrderUtils {

   public static String getOrderTitle(int orderType) {
    String title = "";
    switch (orderType) {
      case 1:
        title = "王者荣耀";
        break;
      case 2:
        title = "绝地求生";
        break;
      case 3:
        title = "全军出击";
        break;
      case 4:
        title = "刺激战场";
        break;
      case 5:
        title = "荒野行动";
        break;
    }
    return title;
  }

  public static String formatAmount(long fen) {
    // For example, 12345 gives 123.45 and 100 gives 1.0.
    DecimalFormat df = new DecimalFormat("0.0#");
    return df.format(fen * 1.0f / 100f);
  }
}
