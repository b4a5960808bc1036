/*
 * Small helpers: dp-to-pixel conversion, an MD5 hex digest used for request signatures,
 * relative-time text for a timestamp string, and colouring the first match of a substring in a
 * TextView.
 */
package cn.com.welvinor.app.irdata.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.security.MessageDigest;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.common.base.core.Core;

public class SignUtils {

    public static int dp2px(float dp) {
        // Adding 0.5 before truncation rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 = 5
        // px.
        float px = dp * Core.getSystemContext().getResources().getDisplayMetrics().density + 0.5f;
        return (int) px;
    }

    /**
     * Hashes the UTF-8 bytes with MD5 and returns 32 lowercase hex digits, or an empty string if
     * anything throws.
     */
    public static String sign(String content) {
        String result = "";

        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] md = md5.digest(content.getBytes("UTF-8"));
            result = toHex(md);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String toHex(byte[] bytes) {
        StringBuffer md5str = new StringBuffer();

        for (int i = 0; i < bytes.length; ++i) {
            // Bytes are signed, so -1 becomes 255 and prints as ff. Values under 16 get a leading
            // zero, so 10 prints as 0a.
            int digital = bytes[i];
            if (digital < 0) {
                digital += 256;
            }

            if (digital < 16) {
                md5str.append("0");
            }

            md5str.append(Integer.toHexString(digital));
        }

        return md5str.toString();
    }

    public static String formatDate(String time) {
        String retTime = "";
        try {
            //判断几分钟，几小时，几天还是几个月前
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            // A string that does not match yyyy/MM/dd HH:mm:ss makes parse return null; the
            // resulting exception is caught and an empty string is returned.
            Date date = format.parse(time, new ParsePosition(0));
            // 获取当前时间
            Date currentDate = new Date();
            // 获取两个时间的差
            long diffTemp = currentDate.getTime() - date.getTime();
            //预定义单位，年，月，天，小时，分钟，秒
            long[] units = {365 * 24 * 60 * 60 * 1000L, 30 * 24 * 60 * 60 * 1000L, 24 * 60 * 60 * 1000L, 60 * 60 * 1000L, 60 * 1000L, 1 * 1000L};
            String[] unitName = new String[]{"年前", "月前", "天前", "小时前", "分钟前", "秒前"};
            // Units are tried from largest to smallest, using 30-day months and 365-day years. A
            // 90-minute difference fails years, months and days, then gives 5400000 / 3600000 = 1
            // hour. Differences under one second, including future times, fall through to an empty
            // string.
            for (int i = 0; i < units.length; i++) {
                if (diffTemp >= units[i]) {
                    long unitNum = diffTemp / units[i];
                    if (unitNum > 0) {
                        return unitNum + unitName[i];
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retTime;
    }

    public static void highlightText(TextView tv, String str, String findStr, int color) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(str);
        int start = str.indexOf(findStr);
        int end = findStr.length() + start;
        // 未找到时不着色，只显示原文
        if (start >= 0) {
            spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        tv.setText(spannableString);
    }
}
