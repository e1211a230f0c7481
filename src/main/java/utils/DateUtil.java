package utils;

/**
 * Labels for the date and time buttons.
 */
public class DateUtil {
	private static final String[] MONTHS = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep",
			"Oct", "Nov", "Dec" };

	/**
	 * Two plain digits, e.g. 5 gives "05", so that the label can be parsed back.
	 */
	public static String formatDate(int value) {
		// Only 0 to 9 get a leading zero; 10 and above stay as they are, so 123 gives "123".
		return (value < 10) ? "0" + value : String.valueOf(value);
	}

	/**
	 * @param month - 0-based, as Date.getMonth gives it
	 */
	public static String formatMonth(int month) {
		// A month outside 0 to 11 throws ArrayIndexOutOfBoundsException.
		return MONTHS[month];
	}
}
