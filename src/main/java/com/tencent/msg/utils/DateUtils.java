/*
 * Formats a millisecond timestamp as a short chat label, relative to the device's current time and
 * default time zone. Today's messages get the time only and yesterday's get a prefix. Messages
 * within the last week get a weekday name, and all others get a full date with a two-digit year.
 */
package com.tencent.msg.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

  public static String formatMessageTime(long timestamp) {

    Calendar messageCalendar = Calendar.getInstance();
    Date date = new Date(timestamp);
    messageCalendar.setTime(date);
    Calendar nowCalendar = Calendar.getInstance();
    nowCalendar.setTimeInMillis(System.currentTimeMillis());
    String finalText;
    int hour = messageCalendar.get(Calendar.HOUR_OF_DAY);
    int minute = messageCalendar.get(Calendar.MINUTE);
    // Every branch compares within the same calendar year only, so a message from late December
    // viewed in early January falls through to the full date.
    if (messageCalendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR)
            && messageCalendar.get(Calendar.DAY_OF_YEAR) == nowCalendar.get(Calendar.DAY_OF_YEAR)) {
      //今天
      finalText = formatHourMinute(hour, minute);
    } else if (messageCalendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR)
            && messageCalendar.get(Calendar.DAY_OF_YEAR) + 1 == nowCalendar.get(Calendar.DAY_OF_YEAR)) {
      //昨天
      finalText = "昨天 " + formatHourMinute(hour, minute);
    } else if ((messageCalendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR)
            && messageCalendar.get(Calendar.DAY_OF_YEAR) + 7 > nowCalendar.get(Calendar.DAY_OF_YEAR))) {
      // Reached when the message is 2 to 6 days earlier in this year; e.g. with now on day 100, a
      // message on day 94 gives 101 > 100 and a weekday label, while day 93 gives 100 and the full
      // date.
      int curDay = messageCalendar.get(Calendar.DAY_OF_WEEK);
      switch (curDay) {
        case Calendar.MONDAY:
          finalText = "星期一 " + formatHourMinute(hour, minute);
          break;
        case Calendar.TUESDAY:
          finalText = "星期二 " + formatHourMinute(hour, minute);
          break;
        case Calendar.WEDNESDAY:
          finalText = "星期三 " + formatHourMinute(hour, minute);
          break;
        case Calendar.THURSDAY:
          finalText = "星期四 " + formatHourMinute(hour, minute);
          break;
        case Calendar.FRIDAY:
          finalText = "星期五 " + formatHourMinute(hour, minute);
          break;
        case Calendar.SATURDAY:
          finalText = "星期六 " + formatHourMinute(hour, minute);
          break;
        case Calendar.SUNDAY:
          finalText = "星期日 " + formatHourMinute(hour, minute);
          break;
        default:
          SimpleDateFormat dateFormat = new SimpleDateFormat("yy/MM/dd HH:mm");
          finalText = dateFormat.format(date);
      }
    } else //之前
    {
      SimpleDateFormat dateFormat = new SimpleDateFormat("yy/MM/dd HH:mm");
      finalText = dateFormat.format(date);
    }
    return finalText;
  }

  /**
   * Zero-pads both parts to two digits, e.g. hour 9 and minute 5 give 09:05.
   */
  private static String formatHourMinute(int hour, int minute) {
    return (hour < 10 ? "0" + hour : String.valueOf(hour)) + ":" +
            (minute < 10 ? "0" + minute : String.valueOf(minute));
  }
}
