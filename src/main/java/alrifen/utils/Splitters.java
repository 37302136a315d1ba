package alrifen.utils;

import com.google.common.base.Splitter;

/**
 * Splitters for the list values of the config file.
 */
public class Splitters {

	/**
	 * Splits on the commas outside double quotes, trims the pieces and drops empty ones, so
	 * a, "b,c" gives a and "b,c" (quotes kept), and an empty value no piece.
	 */
	public static Splitter quotableComma() {
		return Splitter.onPattern(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)").trimResults().omitEmptyStrings();
	}

	/**
	 * Strips one pair of surrounding double quotes: "a" gives a; anything else stays.
	 */
	public static String trimDoubleQuotes(String s) {
		if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) {
			return s.substring(1, s.length() - 1);
		}
		return s;
	}
}
