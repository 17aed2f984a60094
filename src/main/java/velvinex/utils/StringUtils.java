package velvinex.utils;

/**
 * String helpers.
 */
public class StringUtils {

    /**
     * SQL LIKE matching.
     *
     * @param value   the text to test
     * @param pattern the pattern
     * @param anyRun  wildcard for any run of characters, the empty one included
     * @param oneChar wildcard for exactly one character
     * @return true if the whole value matches the pattern
     */
    public static boolean isLike(String value, String pattern, char anyRun, char oneChar) {
        int v = 0;
        int p = 0;
        // last anyRun seen in the pattern and where its run started in the value
        int runP = -1;
        int runV = 0;
        while (v < value.length()) {
            if ((p < pattern.length()) && (pattern.charAt(p) == anyRun)) {
                runP = p++;
                runV = v;
            } else if ((p < pattern.length())
                    && ((pattern.charAt(p) == oneChar) || (pattern.charAt(p) == value.charAt(v)))) {
                p++;
                v++;
            } else if (runP >= 0) {
                // let the last run take one more character
                p = runP + 1;
                v = ++runV;
            } else {
                return false;
            }
        }
        while ((p < pattern.length()) && (pattern.charAt(p) == anyRun)) {
            p++;
        }
        return p == pattern.length();
    }
}
