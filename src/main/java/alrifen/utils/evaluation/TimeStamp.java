/*
 * Manages StampClock instances, each started at creation and kept in start order and optionally
 * under a label. The Stop overloads locate a clock by index, instance or label and delegate to its
 * Stop.
 */
package alrifen.utils.evaluation;

import java.util.ArrayList;
import java.util.HashMap;

public class TimeStamp {
	private ArrayList<StampClock> clkIndex;

	private HashMap<String, StampClock> clkHash = new HashMap<String, StampClock>();

	public TimeStamp() {
		clkIndex = new ArrayList<StampClock>();
	}

	public StampClock getClockAt(int index) {
		return clkIndex.get(index);
	}

	public StampClock getClockByLabel(String clkLabel) {
		return this.clkHash.get(clkLabel);
	}

	public StampClock Start() {
		return Start(null);
	}

	/**
	 * A duplicate label rebinds to the new clock; the older one stays reachable only by index.
	 */
	public StampClock Start(String clkLabel) {
		StampClock clk = new StampClock();
		clkIndex.add(clk);
		if (clkLabel != null)
			clkHash.put(clkLabel, clk);
		return clk;
	}

	/**
	 * An out-of-range index throws IndexOutOfBoundsException instead of returning null.
	 */
	public Elapse Stop(int index, String stopLabel) {
		StampClock clk = clkIndex.get(index);
		return Stop(clk, stopLabel);
	}

	public Elapse Stop(StampClock clkInst) {
		return this.Stop(clkInst, null);
	}

	public Elapse Stop(StampClock clkInst, String stopLabel) {
		return (clkInst == null) ? null : clkInst.Stop(stopLabel);
	}

	/**
	 * @param clkLabel
	 *            clock label
	 * @param stopLabel
	 *            stop label
	 */
	public Elapse Stop(String clkLabel, String stopLabel) {
		// An unknown clock label yields null rather than an exception.
		if (clkHash.containsKey(clkLabel)) {		
			StampClock clk = clkHash.get(clkLabel);
			return clk.Stop(stopLabel);
		} else
			return null;

	}
}
