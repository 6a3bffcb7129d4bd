package date;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Date arithmetic.
 */
public final class DateUtils {

	private DateUtils() {
	}

	/**
	 * @param birth     date of birth
	 * @param reference date the age is wanted at
	 * @return whole years from birth to reference (negative when reference is earlier)
	 */
	public static int getAgeInYears(Date birth, Date reference) {
		if (birth == null || reference == null) {
			throw new IllegalArgumentException("Cannot work out an age from a null date");
		}
		// Swapping the dates gives the negative age, so a reference ten whole years before birth
		// gives -10.
		if (reference.before(birth)) {
			return -getAgeInYears(reference, birth);
		}
		Calendar start = new GregorianCalendar();
		start.setTime(birth);
		Calendar end = new GregorianCalendar();
		end.setTime(reference);
		// Era-aware years keep the difference right across the BC/AD boundary: 2 BC to AD 2 gives
		// 3, not 4.
		int years = yearOf(end) - yearOf(start);
		// Birth moved on by the year difference is the last birthday; if it falls after reference,
		// that year is not complete. Born in June, reference in May ten years on: 10 becomes 9.
		start.add(Calendar.YEAR, years);
		if (start.after(end)) {
			years--;
		}
		return years;
	}

	/** Year counted across eras, so 1 BC is 0 and 44 BC is -43. */
	private static int yearOf(Calendar calendar) {
		int year = calendar.get(Calendar.YEAR);
		return (calendar.get(Calendar.ERA) == GregorianCalendar.BC) ? 1 - year : year;
	}
}
