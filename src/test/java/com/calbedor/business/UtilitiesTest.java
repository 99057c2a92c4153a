/*
 * Checks Utilities' time and progress conversions against worked values.
 */
package com.calbedor.business;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilitiesTest {

	private final Utilities util = new Utilities();

	@Test
	public void timerShowsHoursOnlyWhenThereAreAndPadsSeconds() {
		// 3725000 ms is 3725 s, or 1 h 2 min 5 s; hours are not padded and seconds always have two
		// digits.
		assertEquals("1:2:05", util.milliSecondsToTimer(3725000));
		assertEquals("1:05", util.milliSecondsToTimer(65000));
	}

	@Test
	public void progressIsTheShareOfWholeSeconds() {
		assertEquals(50, util.getProgressPercentage(30000, 60000));
		// 1999 ms counts as 1 whole second, and 1 of 3 is 33 percent.
		assertEquals(33, util.getProgressPercentage(1999, 3000));
	}

	@Test
	public void progressToTimerGivesWholeSecondsOfTheTrack() {
		// 125500 ms gives 125 whole seconds; half is 62.5, kept as 62 s.
		assertEquals(62000, util.progressToTimer(50, 125500));
	}
}
