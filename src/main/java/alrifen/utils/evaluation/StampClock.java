/*
 * Measures elapsed times from one start instant, keeping each stop's raw time in order and
 * optionally under a label. Stop records the current time and returns its Elapse since start, the
 * getters rebuild Elapse from stored times, and FreeStop reads the elapsed time without recording.
 */
package alrifen.utils.evaluation;

import java.util.ArrayList;
import java.util.HashMap;

public class StampClock {

	private long startTime;

	private ArrayList<Long> stopsIndex;

	private HashMap<String, Long> stopsHash;

	public StampClock() {
		this.startTime = System.currentTimeMillis();
		stopsIndex = new ArrayList<Long>();
		stopsHash = new HashMap<String, Long>();
	}

	public StampClock(long startTime) {
		this.startTime = startTime;
		stopsIndex = new ArrayList<Long>();
		stopsHash = new HashMap<String, Long>();
	}

	public int stopNumber() {
		return stopsIndex.size();
	}

	/**
	 * Returns null when no stop has been recorded yet.
	 */
	public Elapse getLastStop() {
		if (stopsIndex.size() > 0)
			return getStopAt(stopsIndex.size() - 1);
		else
			return null;
	}

	public Elapse getStopAt(int index) {
		return getElapseInst(stopsIndex.get(index));
	}
	
	public Elapse getStopByLabel(String stopLabel){
		Long endTime=stopsHash.get(stopLabel);
		return (endTime==null)?null:getElapseInst(endTime);
	}

	/**
	 * A stop before start can occur when the explicit-start constructor is given a later time, and
	 * throws here.
	 */
	private Elapse getElapseInst(long stopTime) {
		if (stopTime < this.startTime)
			throw new IllegalArgumentException();
		return Elapse.parse(stopTime - this.startTime);
	}

	public Elapse Stop() {
		return Stop(null);
	}

	public Elapse Stop(String stopLabel) {
		stopsIndex.add(System.currentTimeMillis());
		// The labelled time comes from a second clock read; a repeated label replaces its earlier
		// time while the list keeps both.
		if (stopLabel != null)
			stopsHash.put(stopLabel, System.currentTimeMillis());
		return getLastStop();
	}

	public Elapse FreeStop() {
		return getElapseInst(System.currentTimeMillis());
	}

}
