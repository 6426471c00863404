package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Today's date and time in one of the thirteen formats of a presentation's date field (format 0 is
 * the short date, 1-6 long and short date forms, 7-8 date and time, 9-12 time only). A number out of
 * range gives format 0.
 */
public final class DateFormatter {
    private static final String[] PATTERNS = {
        "M/d/yyyy", "EEEE, MMMM dd, yyyy", "dd MMMM yyyy", "MMMM dd, yyyy", "dd-MMM-yy", "MMMM yy", "MMM-yy",
        "M/d/yyyy h:mm a", "M/d/yyyy h:mm:ss a", "H:mm", "H:mm:ss", "h:mm a", "h:mm:ss a"
    };

    private DateFormatter() {
    }

    public static String formatDate(int format) {
        String pattern = format >= 0 && format < PATTERNS.length ? PATTERNS[format] : PATTERNS[0];
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /** The .pptx "datetimeN" field, with N-1 as the format. */
    public static String format(int format) {
        return formatDate(format);
    }
}
