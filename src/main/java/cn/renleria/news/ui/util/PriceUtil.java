/*
 * Formats prices as fixed-decimal strings and provides a regex matching trailing zero decimals.
 */
package cn.renleria.news.ui.util;

import java.util.regex.Pattern;

public class PriceUtil {

    /**
     * Matches a dot followed by one or more zeros at the end of the string, e.g. ".00" in "12.00",
     * and nothing in "12.50".
     */
    public static final String REGULAR_DELETE_INVALID_ZERO = "\\.0+$";

    public static Pattern PATTERN_DELETE_INVALID_ZERO = Pattern.compile(REGULAR_DELETE_INVALID_ZERO);

    /**
     * 保留小数点后两位
     *
     * @param price 价格缩小100倍
     * @return 格式化后的价格
     */
    public static String getFormatPrice(double price){
        // Takes a value in hundredths: 1234 becomes 12.34 and formats as "12.34".
        return getFormatPrice((price / 100), 2);
    }

    /**
     * @param price 价格
     * @param invalidNumAfterPoint 小数点后位数
     * @return 格式化后的价格
     */
    public static String getFormatPrice(double price, int invalidNumAfterPoint) {
        // A count of 3 builds "%.3f". The default locale decides the decimal separator.
        String formatterStr = "%." + invalidNumAfterPoint + "f";
        return String.format(formatterStr, price);
    }
}
