/*
 * Static helpers for converting "yyyy-MM-dd HH:mm:ss" strings to epoch milliseconds and formatting
 * timestamps in the device time zone. Units differ between methods. getLongtoStringTime and
 * ElapsedTime take seconds and multiply by 1000, while the other formatters take milliseconds.
 * ElapsedTime picks a relative phrase from string resources, or falls back to getFormatTime, which
 * chooses a layout from the language that SettingUtil returns.
 */
package cn.renleria.news.ui.util;

import android.content.Context;

import cn.renleria.news.R;
import cn.renleria.news.ui.sharedpreferences.SettingUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {

	/**
	 * 根据字符串转毫秒值
	 */
	public static Long getLongTime(String time) {
		// "HH" is 24-hour time, so "13:00:00" and other afternoon hours round-trip as
		// 24-hour values.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar cal = new GregorianCalendar();
		try {
			// The string is read in the default time zone. On a ParseException the calendar keeps
			// the current time, so the method returns "now".
			cal.setTime(sdf.parse(time));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return cal.getTimeInMillis();
	}

	/**
	 * 根据sec值转换成时间字符串
	 */
	public static String getLongtoStringTime(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		TimeZone timeZone = TimeZone.getDefault();
		sdf.setTimeZone(timeZone);
		// Seconds are converted to milliseconds, for example 60 → 60000.
		return sdf.format(time * 1000);
	}

	/**
	 * 获取时间月-天格式
	 */
	public static String getMonthDayChineseTime(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
		TimeZone timeZone = TimeZone.getDefault();
		sdf.setTimeZone(timeZone);
		return sdf.format(time);
	}

	public static String getHourMinuteChineseTime(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		TimeZone timeZone = TimeZone.getDefault();
		sdf.setTimeZone(timeZone);
		return sdf.format(time);
	}

	public static String ElapsedTime(long time, Context context) {
		String newsContent = "";
		Date oNow = new Date();
		time = time * 1000;
		Date oDate = new Date(time);
		long lElapsedTime = oNow.getTime() - oDate.getTime();
		// The seconds value uses long division before rounding. The other values divide by a float
		// and round to the nearest unit.
		long lElapsedSecond = Math.round(lElapsedTime / (1000));
		long lElapsedMinute = Math.round(lElapsedTime / 60 / 1000.0f);
		long lElapsedHour = Math.round(lElapsedTime / 60 / 60 / 1000.0f);
		long lElapsedDay = Math.round(lElapsedTime / 24 / 60 / 60 / 1000.0f);
		// The day count rounds to 2 or more only from 1.5 days, so anything older shows as a
		// formatted date.
		if (lElapsedDay - 1 > 0) {
			newsContent = getFormatTime(time,
					context);

		} else if (lElapsedHour - 1 > 0) {
			// Elapsed time of 1.5 hours to just under 1.5 days lands here. For example, 30 h gives
			// days round(1.25) = 1 and hours 30 ≥ 24, so the formatted date is used.
			if (lElapsedHour >= 24) {
				newsContent = getFormatTime(time,
						context);
			} else {
				// The "%" in the resource string is replaced by the hour count.
				newsContent = context
						.getResources()
						.getString(
								R.string.hour)
						.replace(
								"%",
								String.valueOf(lElapsedHour));

				
			}

		} else if (lElapsedMinute - 1 > 0) {
			// Here the hours round to 1 or less, so the time is under 90 minutes. For example, 70
			// min gives hours round(1.17) = 1, and 70 ≥ 60 selects one_hour.
			if (lElapsedMinute >= 60) {
				newsContent = context
						.getResources()
						.getString(
								R.string.one_hour);
			} else {
				newsContent = context
						.getResources()
						.getString(
								R.string.minute)
						.replace(
								"%",
								String.valueOf(lElapsedMinute));
			
			}
		} else {
			// This covers anything that rounds to 1 minute or less. For example, 89 s gives
			// round(1.48) = 1, while 90 s gives 2 minutes. Future times (negative elapsed) also
			// land here.
			newsContent = context
					.getResources()
					.getString(
							R.string.one_minute);
		}
		return newsContent;
	}

	public static String getFormatTime(long time, Context mContext) {
		String timeFormat;
		// "en" gives the day and month with no time, "de" gives "dd.MM HH:mm", and every other
		// language gives "MM-dd HH:mm".
		if (SettingUtil.getLanguage(mContext).equals("en")) {
			timeFormat = DateUtil.getFormatEnTime(time,
					mContext);
		} else if (SettingUtil.getLanguage(mContext).equals("de")) {
			timeFormat = DateUtil.getFormatDeTime(time);
		} else {

			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
			TimeZone timeZone = TimeZone.getDefault();
			sdf.setTimeZone(timeZone);
			timeFormat = sdf.format(time);
		}
		return timeFormat;
	}

	private static String getFormatEnTime(long mTime, Context mContext) {
		Date resultDate = new Date(mTime);
		StringBuilder sb = new StringBuilder();

		// %te prints the day of the month without a leading zero.
		String day = String.format("%te", resultDate);
		sb.append(day);
		sb.append(" ");

		String month = String.format(Locale.ENGLISH, "%tb", resultDate);
		sb.append(month);
		// English short month names get a trailing period, except "May", which is already the full
		// word. So the output reads "5 Jan." or "3 May".
		if (!month.equals("May")) {
			sb.append(".");
		}
		return sb.toString();
	}

	private static String getFormatDeTime(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("dd.MM HH:mm");
		TimeZone timeZone = TimeZone.getDefault();
		sdf.setTimeZone(timeZone);
		return sdf.format(time);
	}
}
