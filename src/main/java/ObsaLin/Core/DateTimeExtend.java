/*
 * Static helpers for the current time, either as whole Unix seconds or as local-time text.
 */
package ObsaLin.Core;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间扩展
 */
public class DateTimeExtend {

    /**
     * 当前 Unix 时间（秒）
     */
    public static long timestamp() {
        // Integer division drops the milliseconds rather than rounding them.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 当前时间 yyyy-MM-dd HH:mm:ss
     */
    public static String format() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
