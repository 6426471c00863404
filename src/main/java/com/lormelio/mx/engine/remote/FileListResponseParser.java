package com.lormelio.mx.engine.remote;

import android.net.Uri;

import com.lormelio.mx.engine.JSONUtils;
import com.lormelio.mx.engine.MxFile;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a FileList JSON response.
 * 
 */
public class FileListResponseParser {
    /**
     * The first two lines are ignored. Lines that fail to parse, or that lack the builder's
     * required fields, are dropped without notice. The result may be empty but is never null.
     */
    public MxFile[] parse(BufferedReader reader) throws IOException, JSONException {
        ArrayList<MxFile> files = new ArrayList<MxFile>();
        // The first two lines are skipped; each further line holds one JSON object.
        reader.readLine();
        reader.readLine();
        String line;
        while ((line = reader.readLine()) != null) {
            JSONObject json = JSONUtils.parse(line);
            if (json != null) {
                MxFile fileInfo;
                try {
                    fileInfo = deserializeFileInfo(json);
                } catch (NumberFormatException ex) {
                    // A line whose size is not a number is dropped.
                    fileInfo = null;
                }
                if (fileInfo != null) {
                    files.add(fileInfo);
                }
            }
        }
        return files.toArray(new MxFile[files.size()]);
    }
    
    /**
     * Calendar in UTC used to parse dates.
     */
    private static final GregorianCalendar m_calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
    
    
    static {
        // The milliseconds are cleared once here. The six-field set() below never touches them, so
        // every parsed Date falls on a whole second.
        m_calendar.set(Calendar.MILLISECOND, 0);
    }
    
    /**
     * Parses a 20-character UTC date string with year, month, day, hour,
     * minute and second at fixed positions into a Date object.
     * @param string The date string to parse.
     * @return The parsed date or null if the string was null or in the wrong
     * format.
     */
    public static Date parseDate(String string) {
        if (string == null) {
            return null;
        }
        // Digits are read at fixed positions: 0-3 year, 5-6 month, 8-9 day, 11-12 hour, 14-15
        // minute and 17-18 second. The characters between them and the final character are not
        // checked.
        if (string.length() != 20) {
            return null;
        }
        try {
            int year = Integer.parseInt(string.substring(0, 4));
            int month = Integer.parseInt(string.substring(5, 7));
            int date = Integer.parseInt(string.substring(8, 10));
            int hour = Integer.parseInt(string.substring(11, 13));
            int minute = Integer.parseInt(string.substring(14, 16));
            int second = Integer.parseInt(string.substring(17, 19));
            Date result;

            // The calendar is shared by all callers, so set() and getTime() must run under the
            // same lock.
            synchronized(m_calendar) {
                // Calendar months start at 0, so month 12 is set as 11.
                m_calendar.set(year, month - 1, date, hour, minute, second);
                result = m_calendar.getTime();
            }

            return result;
        }
        catch (Exception ex) {
            return null;
        }
    }

    /**
     * Each field is set only when its key is present. Dates that fail to parse are set as null. A
     * non-numeric "size" throws NumberFormatException out of this method.
     */
    public static MxFile deserializeFileInfo(JSONObject object) {
        if (object == null) {
            return null;
        }
        MxFile.Builder builder = new MxFile.Builder();
        if (object.has("name")) {
            builder.setName(object.optString("name"));
        }
        if (object.has("uri")) {
            builder.setUri(Uri.parse(object.optString("uri")));
        }
        if (object.has("type")) {
            builder.setMimeType(object.optString("type"));
        }
        if (object.has("created")) {
            builder.setCreated(parseDate(object.optString("created")));
        }
        if (object.has("lastmodified")) {
            builder.setModified(parseDate(object.optString("lastmodified")));
        }
        if (object.has("size")) {
            String sizeString = object.optString("size");
            builder.setSize(sizeString != null ? new Long(sizeString) : null);
        }
        if (object.has("description")) {
            builder.setDescription(object.optString("description"));
        }
        // Which fields are required is decided by MxFile.Builder. An object lacking them gives
        // null.
        if (builder.hasAllRequiredParameters()) {
            return builder.build();
        } else {
            return null;
        }
    }

}
