/*
 * Splits a millisecond duration into hours, minutes, seconds and milliseconds and renders it as
 * zero-padded text; parse does the arithmetic, toString formats the stored fields, and
 * formatOutput chains the two.
 */
package alrifen.utils.evaluation;

import java.text.DecimalFormat;

public class Elapse {
	public int seconds;
	public int minutes;
	public int hours;
	public int millsecs;

	/**
	 * The patterns set a minimum digit count, so 5 becomes "05" and 7 ms "007"; longer values are
	 * not cut.
	 */
	public static DecimalFormat fmt2 = new DecimalFormat("00");
	public static DecimalFormat fmt3 = new DecimalFormat("000");

	public Elapse(int hours, int minutes, int seconds, int millsecs) {
		this.hours = hours;
		this.minutes = minutes;
		this.seconds = seconds;
		this.millsecs = millsecs;
	}

	public static Elapse parse(long millis) {
		long time = millis / 1000;

		int millsecs = (int) (millis % 1000);
		int seconds = (int) (time % 60);
		// Example: 3,723,456 ms gives time 3723 s, 456 ms, 3 s, 123/60 = 2 min and 1 h, printed
		// "01h:02m:03s:456ms"; hours do not wrap at 24.
		int minutes = (int) (time % 3600) / 60;
		int hours = (int) (time / 3600);

		return new Elapse(hours, minutes, seconds, millsecs);
	}

	@Override
	public String toString() {
		String millsecStr = fmt3.format(this.millsecs);
		String secondStr = fmt2.format(this.seconds);
		String minuteStr = fmt2.format(this.minutes);
		String hourStr = fmt2.format(hours);

		return hourStr + "h:" + minuteStr + "m:" + secondStr + "s:" + millsecStr
				+ "ms";
	}

	public static String formatOutput(long millis) {
		return parse(millis).toString();
	}

}
