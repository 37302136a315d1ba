package alrifen.utils;

import com.google.common.base.Joiner;

import java.util.List;

/**
 * String helpers that load nothing else, so the normalizers and DBHelper can use them without
 * the sentence model that StringUtil reads.
 */
public class StringHelper {

	/**
	 * This method is to make a string be converted to one enclosed with a pair
	 * of quotation mark for Sql statement. If the input string contains a
	 * quotation mark, each of the quotation mark (') in the string will be
	 * doubled.
	 * 
	 * @param text
	 *            the original text to be revised
	 * @return the String enclosed with a pair of quotation mark
	 */
	public static String toSqlString(String text) {
		// Null yields the word null without quotes.
		if (text == null) {
			return "null";
		}
		if (text.isEmpty()) {
			return "''";
		}

		// E.g. O'Neil becomes 'O''Neil'.
		return "'" + text.replaceAll("'", "''") + "'";
	}

	/**
	 * Join the items with the separator, e.g. ["a", "b"] and "," give "a,b". A null array gives
	 * null.
	 */
	public static String join(Object[] items, String separator) {
		if (items == null) {
			return null;
		}
		return Joiner.on(separator).join(items);
	}

	/**
	 * Row i is the format filled with the i-th item of every list, and the rows are joined with
	 * the separator: "%s(GO:%s)" with [a, b] and [1, 3] gives "a(GO:1), b(GO:3)". A null format
	 * writes the row's items one after another. The shortest list sets the number of rows.
	 */
	public static String join(String format, String separator, List<?>... lists) {
		int rows = Integer.MAX_VALUE;
		for (List<?> list : lists) {
			rows = Math.min(rows, list.size());
		}
		StringBuilder joined = new StringBuilder();
		for (int i = 0; i < rows; i++) {
			Object[] row = new Object[lists.length];
			for (int j = 0; j < lists.length; j++) {
				row[j] = lists[j].get(i);
			}
			if (i > 0) {
				joined.append(separator);
			}
			joined.append(format == null ? Joiner.on("").useForNull("null").join(row) : String.format(format, row));
		}
		return joined.toString();
	}
}
