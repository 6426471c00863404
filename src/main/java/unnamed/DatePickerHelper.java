package unnamed;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/*
 * Holds the date and time picker listeners.
 */

public final class DatePickerHelper
{
	public DatePickerDialog.OnDateSetListener dateSetListener = null;
	public  TimePickerDialog.OnTimeSetListener timeSetListener = null;

	/*
	 * Convert a Date object (now, if null) to a calendar object.
	 */
	public static Calendar toCalendar(Date foo)
	{
		if (foo == null)
			foo = new Date();
        
		// A new formatter is made on each call, so the returned Calendar is never shared between
		// callers. setTime fixes its value whatever the pattern is.
		SimpleDateFormat df = new SimpleDateFormat("yyyy");
		df.format(foo);
		final Calendar calendar = df.getCalendar();
		calendar.setTime(foo);
		return calendar;
	}
}
