/*
 * Checks collision areas: each area the helper builds owns its own Object2D, whose callback
 * records every (mine, other) pair reported during a game step. The tests can then assert which
 * pairs collide, in what order, and how an area draws its debug box. Every area spans the vertical
 * band 100 to 200 and differs only in type and horizontal extent.
 */
package com.valrivo.enginex.object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.valrivo.bubblescreen.HeldGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AreaTest extends HeldGame {

	/**
	 * Each entry is one callback call, stored as {area owning the callback's object, the other
	 * area}.
	 */
	private final List<Area2D[]> hits = new ArrayList<Area2D[]>();

	private Area2D area(int type, float left, float right) {
		Object2D ob = new Object2D();
		// Each area has its own object and callback, so one overlapping pair is recorded twice,
		// once from each side.
		ob.setEventCollisionArea((mine, other) -> hits.add(new Area2D[] {mine, other}));
		Area2D area = new Area2D(type, ob);
		area.left = left;
		area.right = right;
		area.top = 100;
		area.bottom = 200;
		return area;
	}

	@Test
	public void overlappingAttackAndDamageBoxesCallBothSides() throws Exception {
		Area2D atk = area(Area2D.AREA_TYPE_ATK, 100, 200);
		// The boxes only touch at x = 200, and the assertions below show that touching edges
		// already count as a collision.
		Area2D dmg = area(Area2D.AREA_TYPE_DMG, 200, 300);
		run.step(1);
		assertEquals(2, hits.size());
		assertSame(atk, hits.get(0)[0]);
		assertSame(dmg, hits.get(0)[1]);
		assertSame(dmg, hits.get(1)[0]);
		assertSame(atk, hits.get(1)[1]);

		// Attack boxes draw blue and damage boxes red, always on top with the largest z index. The
		// box 100..200 gives width 100 and centre 150. An inactive box draws a weaker red.
		atk.draw();
		assertEquals(255f, atk.areaDraw.getBlue(), 0f);
		assertEquals(100f, atk.areaDraw.getWidth(), 0.01f);
		assertEquals(150f, atk.areaDraw.getX(), 0.01f);
		assertEquals(Integer.MAX_VALUE, atk.areaDraw.getzIndex());
		dmg.draw();
		assertEquals(255f, dmg.areaDraw.getRed(), 0f);
		dmg.active = false;
		dmg.draw();
		assertEquals(0x88, dmg.areaDraw.getRed(), 0.01f);
	}

	@Test
	public void apartInactiveOrRemovedAreasDoNotCollide() throws Exception {
		// A right edge of 199 leaves a one-unit gap before the damage box at 200, so no pair is
		// reported.
		Area2D atk = area(Area2D.AREA_TYPE_ATK, 100, 199);
		Area2D dmg = area(Area2D.AREA_TYPE_DMG, 200, 300);
		run.step(1);
		assertEquals(0, hits.size());
		atk.right = 250;
		dmg.active = false;
		run.step(1);
		assertEquals(0, hits.size());
		dmg.active();
		dmg.remove();
		run.step(1);
		assertEquals(0, hits.size());
		// This attack box overlaps the first one in x, yet only attack/damage pairs collide.
		area(Area2D.AREA_TYPE_ATK, 100, 250);
		run.step(1);
		assertEquals("two attack boxes never meet", 0, hits.size());
	}
}
