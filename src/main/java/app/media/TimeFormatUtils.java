/*
 * Formats the current time as a 17-digit year-to-millisecond string in the default time zone,
 * using a new formatter on every call.
 */
package app.media;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormatUtils {

  /**
   * 现在的日期转成 yyyyMMddHHmmssSSS 格式
   *
   * @return 返回时间字符串
   */
  public static String nowAsString() {
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
    return dateFormat.format(curDate);
  }


}
