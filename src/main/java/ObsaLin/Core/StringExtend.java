/*
 * Small string helpers: padding with '0' up to a minimum length, and converting snake_case names
 * to PascalCase.
 */
package ObsaLin.Core;

/**
 * 字符串扩展
 */
public class StringExtend {

    /**
     * 左补0到 length 位
     */
    public static String PadLeft(String text, int length) {
        StringBuilder sb = new StringBuilder(text);
        while (sb.length() < length) {
            // Text already at or over the length comes back unchanged: PadLeft("7", 3) gives
            // "007", and PadLeft("1234", 3) gives "1234".
            sb.insert(0, '0');
        }
        return sb.toString();
    }

    /**
     * 右补0到 length 位
     */
    public static String PadRight(String text, int length) {
        StringBuilder sb = new StringBuilder(text);
        while (sb.length() < length) {
            sb.append('0');
        }
        return sb.toString();
    }

    /**
     * user_list 转为 UserList
     */
    public static String PascalCase(String name) {
        StringBuilder sb = new StringBuilder();
        for (String part : name.split("_")) {
            // Empty parts from leading, doubled or trailing underscores are skipped, so
            // "_user__list" gives "UserList"; the rest of each part keeps its case.
            if (!part.isEmpty()) {
                sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        return sb.toString();
    }
}
