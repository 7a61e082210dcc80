package com.ralvitra.util;

import java.sql.Timestamp;

/**
 * Measures how long a job runs, from start() to stop(). Before stop() the durations run up to
 * now.
 */
public class Timer {

	private long tStart = System.currentTimeMillis();
	private long tStop = 0;

	public void start() {
		tStart = System.currentTimeMillis();
		tStop = 0;
	}

	public void stop() {
		tStop = System.currentTimeMillis();
	}

	public Timestamp getTStart() {
		return new Timestamp(tStart);
	}

	public long getDurataMilliSec() {
		return (tStop > 0 ? tStop : System.currentTimeMillis()) - tStart;
	}

	public long getDurataSec() {
		return getDurataMilliSec() / 1000;
	}

	/**
	 * The duration as hours, minutes and seconds, for example 3725 seconds give "01:02:05".
	 */
	public String getDurataHourMin() {
		long sec = getDurataSec();
		return String.format("%02d:%02d:%02d", sec / 3600, (sec % 3600) / 60, sec % 60);
	}
}
