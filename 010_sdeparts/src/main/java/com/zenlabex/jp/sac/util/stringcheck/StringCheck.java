package com.zenlabex.jp.sac.util.stringcheck;

/**
 * Input string checks. Each check takes the number of the message that tells of its failure;
 * the caller reports the failure, so the number goes unused here.
 */
public final class StringCheck {

    private StringCheck() {
    }

    /**
     * @param prohibited the forbidden characters, separated by commas
     * @return true when str holds none of them
     */
    public static boolean checkCharacter(String str, String prohibited, int messageNo) {
        String[] chars = prohibited.split(",");
        for (int i = 0; i < chars.length; i++) {
            if (chars[i].length() > 0 && str.indexOf(chars[i]) >= 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * @param allowed further characters allowed besides ASCII letters and digits
     * @return true when str is not empty and holds only those
     */
    public static boolean checkAlphaNumeric(String str, int emptyMessageNo, int messageNo, String allowed) {
        if (str.length() == 0) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (!((c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')
                    || allowed.indexOf(c) >= 0)) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return true when str has at most max characters
     */
    public static boolean checkStringLength(String str, long max, int messageNo) {
        return str.length() <= max;
    }
}
