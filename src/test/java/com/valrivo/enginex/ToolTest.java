/*
 * Checks the static helpers in Tool. The random picks must stay in range and reach every possible
 * value over 400 draws, and the weighted picks must respect their weights. On a running game it
 * checks percent, pixel and dp conversions, date differences, distances between objects and
 * angles. The expected values imply a working size of 1280 by 720.
 */
package com.valrivo.enginex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valrivo.bubblescreen.GameRun;
import com.valrivo.enginex.object.Object2D;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ToolTest {

	@Test
	public void randomPicksStayInTheirSetsAndReachEachMember() {
		Set<Object> seen = new HashSet<Object>();
		for (int i = 0; i < 400; i++) {
			int value = Tool.genRandom(1, 3);
			assertTrue(value >= 1 && value <= 3);
			seen.add(value);
			// genRandomEx never returns its excluded value, 2.
			assertTrue(Tool.genRandomEx(1, 3, 2) != 2);
			int of = Tool.genRandomOf(4, 8);
			assertTrue(of == 4 || of == 8);
			seen.add("of" + of);
			seen.add(Tool.genTrueFalse());
			// A weighted pick of 7 at 30 % and 9 at 70 %; both should turn up within 400 draws.
			seen.add("p" + Tool.getNumberOfPossibility(new int[] {7, 9}, new int[] {30, 70}));
			float real = Tool.genRandom(1f, 2f);
			assertTrue(real >= 1f && real < 2f);
		}
		assertEquals(Set.of(1, 2, 3, "of4", "of8", true, false, "p7", "p9"), seen);
		// A weight of 100 % always wins, and one of 0 % is never chosen.
		assertEquals(9, Tool.getNumberOfPossibility(new int[] {7, 9}, new int[] {0, 100}));
		for (int i = 0; i < 3000; i++) {
			assertTrue("a 0 % entry is never picked", Tool.getNumberOfPossibility(new int[] {1, 2, 3}, new int[] {50, 0, 50}) != 2);
		}
		// Empty arrays give 0 or an empty string instead of throwing, and a single choice is
		// returned as it is.
		assertEquals(0, Tool.genRandomOf(new int[0]));
		assertEquals("", Tool.genRandomOf(new String[0]));
		assertEquals("b", Tool.genRandomOf("b"));
	}

	@Test
	public void conversionsDatesDistancesAnglesAndSizes() throws Exception {
		GameRun run = GameRun.start();
		try {
			// 10 % of the width is 128 px and 10 % of the height is 72 px, so 640 px wide and 360
			// px high are both 50 %.
			assertEquals(128f, Tool.percentToPixelWidth(10), 0.01f);
			assertEquals(72f, Tool.percentToPixelHeight(10), 0.01f);
			assertEquals(50f, Tool.pixelToPercentWidth(640), 0.01f);
			assertEquals(50f, Tool.pixelToPercentHeight(360), 0.01f);
			float density = run.game.getResources().getDisplayMetrics().density;
			assertEquals(Math.round(10 * density), Tool.dpToPx(10));
			assertEquals(10, Tool.pxToDp(Tool.dpToPx(10)));
			// With RATIO_HEIGHT, heights are measured against the width, so 10 % becomes 128 px;
			// the ratio is set back afterwards for the rest of the test.
			run.engine.workingRatio(RatioWork.RATIO_HEIGHT);
			assertEquals("heights follow the width", 128f, Tool.percentToPixelHeight(10), 0.01f);
			assertEquals(10f, Tool.pixelToPercentHeight(128), 0.01f);
			run.engine.workingRatio(RatioWork.RATIO_WIDTH);

			Date start = new Date(1000000);
			Date later = new Date(1000000 + 90500);
			// The gap is 90 500 ms in either argument order. Unit 1 truncates it to 90 seconds,
			// unit 2 to 1 minute and unit 3 to 0 hours, while 9 gives 1 for a gap just over a day.
			assertEquals(90500, Tool.calculateDifInDates(later, start, 0));
			assertEquals(90, Tool.calculateDifInDates(start, later, 1));
			assertEquals(1, Tool.calculateDifInDates(start, later, 2));
			assertEquals(0, Tool.calculateDifInDates(start, later, 3));
			assertEquals(1, Tool.calculateDifInDates(start, new Date(1000000 + 86400000L * 1 + 5), 9));

			Object2D a = new Object2D();
			a.setX(100);
			Object2D b = new Object2D();
			b.setX(356);
			// The objects are 256 px apart in x, which is 20 % of the 1280 px width.
			assertEquals(256f, Tool.distanceXBetweenObjects(b, a), 0.01f);
			assertEquals(20f, Tool.distanceXinPercentBetweenObjects(a, b), 0.01f);

			// For (3, 4) the length is 5 and the angle is 306.87°, that is 360 − 53.13, because
			// screen y grows downward. Straight up at (0, −10) gives 90°, and straight right gives
			// 0°.
			float[] angleAndSize = Tool.getAngleAndSize(0, 0, 3, 4);
			assertEquals(5f, angleAndSize[1], 0.001f);
			assertEquals(306.87f, angleAndSize[0], 0.01f);
			assertEquals(90f, Tool.getAngleAndSize(0, 0, 0, -10)[0], 0.01f);
			assertEquals(0f, Tool.getAngleAndSize(0, 0, 10, 0)[0], 0.01f);
		} finally {
			// The game is stopped in finally, so a failed assertion still closes it.
			run.stop();
		}
	}
}
