package unnamed;

import android.content.Context;
import android.provider.Settings;
import android.text.format.DateFormat;

import java.io.Serializable;
import java.util.Date;

/**
 * Object with a timestamp and an id
 */
public final class TimestampedValue
{
        public long timestamp;
        public Integer id;
        public Serializable value;
        
        public TimestampedValue()
        {
                // do nothing
        }
        
        public TimestampedValue(long timestamp, Integer id)
        {
                this.timestamp = timestamp;
                this.id = id;
        }
        
        /**
         * @param context
         * @param timestamp
         * @return the timestamp formatted as date and time using the context's formats
         */
        public static String formatDateTime(Context context, long timestamp)
        {
            // The timestamp is taken as milliseconds since the epoch.
            Date date = new Date(timestamp);
            // The context's locale date format comes first, then one space, then its time format.
            return DateFormat.getDateFormat(context).format(date)
                    + " "
                    + DateFormat.getTimeFormat(context).format(date);
        }
        
        /**
         * @param date
         * @param context
         * @return date formatted with the system settings (date format and 24/12 hour clock)
         */
        public static String formatDateWithSettings(final Date date, final Context context)
        {
            final String dateFormatStr = Settings.System.getString(context.getContentResolver(), Settings.System.DATE_FORMAT);
            // Any TIME_12_24 value other than "24", including an unset one, selects the 12-hour
            // pattern with an AM/PM marker.
            final boolean is24Hours = "24".equals(Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24));
            // The system date format is followed by one space and the hour and minute pattern.
            if (dateFormatStr == null)
            {
                return DateFormat.getDateFormat(context).format(date)
                        + DateFormat.format(is24Hours ? " kk:mm" : " hh:mm a", date).toString();
            }
            final String customFormat = is24Hours ? dateFormatStr + " kk:mm" : dateFormatStr + " hh:mm a";
            return DateFormat.format(customFormat, date).toString();
        }
}
