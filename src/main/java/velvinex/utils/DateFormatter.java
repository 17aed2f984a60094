package velvinex.utils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Parses dates written as yyyy-MM-dd HH:mm:ss or yyyy-MM-dd.
 */
public class DateFormatter {

    // accepted formats, tried in this order
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};

    /**
     * Parses a date; the whole string must match one of the formats.
     *
     * @param s the text
     * @return the date
     * @throws Exception if no format matches
     */
    public Date parseDate(String s) throws Exception {
        for (int i = 0; i < PATTERNS.length; i++) {
            SimpleDateFormat format = new SimpleDateFormat(PATTERNS[i]);
            format.setLenient(false);
            ParsePosition pos = new ParsePosition(0);
            Date date = format.parse(s, pos);
            if ((date != null) && (pos.getIndex() == s.length())) {
                return date;
            }
        }
        throw new ParseException(s, 0);
    }
}
