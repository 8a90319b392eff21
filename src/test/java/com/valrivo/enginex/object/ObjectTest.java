/*
 * Exercises Object2D sizing, position and lifecycle in a running game held by the base class.
 * Sizes in the default percent unit turn into pixels, and the object's sprite mirrors its position
 * and size. Step events, following, and disable/enable/remove are then observed across run.step
 * calls. The second test covers how alignment and fixed-position anchors decide which edge stays
 * put when the size changes. It briefly switches the engine's size unit and restores percent in a
 * finally block.
 */
package com.valrivo.enginex.object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valrivo.bubblescreen.HeldGame;
import com.valrivo.enginex.Constant;
import com.valrivo.enginex.EngineX;
import com.valrivo.enginex.SizeWork;
import com.valrivo.enginex.Tool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ObjectTest extends HeldGame {


	@Test
	public void objectsTakePercentSizesCarryTheirSpriteStepFollowAndGo() throws Exception {
		Object2D ob = new Object2D(10, 20, true);
		ob.setX(200);
		ob.setY(300);
		// 10 percent gives a width of 128, so the width basis is 1280. 20 percent gives a height
		// of 144, so the height basis is 720.
		assertEquals(128f, ob.getWidth(), 0.01f);
		assertEquals(144f, ob.getHeight(), 0.01f);
		assertEquals(200f, ob.getMySprite().x, 0f);
		assertEquals(144f, ob.getMySprite().height, 0.01f);
		int[] steps = new int[1];
		ob.setEventStep((myself, step) -> steps[0]++);
		Object2D follower = new Object2D(5, 5, true);
		// Offset 10 in x and 0 in y from the leader, so after the steps the follower sits at 200 +
		// 10 = 210.
		follower.followObject(ob, 10, 0);
		run.step(3);
		assertEquals(3, steps[0]);
		assertEquals(210f, follower.getX(), 0.01f);
		assertEquals(210f, follower.getMySprite().x, 0.01f);
		run.engine.getMainCamera().setDistance(1.6f);
		run.engine.followObject();
		// At camera distance 1.6 the offset becomes 10 / 1.6 = 6.25, giving x = 206.25. y stays at
		// the leader's 300.
		assertEquals("zoomed, only the offset shrinks", 200 + 10 / 1.6f, follower.getX(), 0.01f);
		assertEquals(300f, follower.getY(), 0.01f);

		// A disabled object gets no step event and its sprite reports inactive. enable resumes
		// counting, and after remove the count stops for good.
		ob.disable();
		run.step(1);
		assertEquals(3, steps[0]);
		assertEquals(Constant.STATUS_OBJECT_INACTIVE, ob.getMySprite().getStatus());
		ob.enable();
		run.step(1);
		assertEquals(4, steps[0]);
		ob.remove();
		run.step(1);
		assertEquals(4, steps[0]);
		assertEquals(Constant.STATUS_OBJECT_REMOVE, ob.getMySprite().getStatus());

		Object2D square = new Object2D(2f);
		assertEquals(square.getWidth(), square.getHeight(), 0.01f);
	}

	@Test
	public void alignmentAnchorsAndUnitsDecideWhereTheEdgesGo() throws Exception {
		Object2D left = new Object2D(10, 10);
		left.setAlignX(Base2D.ALIGN_X_LEFT);
		left.setX(100);
		// Left-aligned, the given x is the left edge, while getX reports the centre: 100 + 128 / 2
		// = 164.
		assertEquals(164f, left.getX(), 0.01f);
		assertEquals(100f, left.getLeft(), 0.01f);

		Object2D anchored = new Object2D(10, 10);
		anchored.setX(200);
		anchored.setFixedPositionModeX(Base2D.FIXED_POSITION_X_LEFT);
		anchored.setWidth(20);
		// Anchored left, growing from 128 to 256 wide keeps the left edge at 200 - 64 = 136 and
		// moves the centre to 136 + 128 = 264.
		assertEquals(136f, anchored.getLeft(), 0.01f);
		assertEquals(264f, anchored.getX(), 0.01f);
		anchored.setFixedPositionModeY(Base2D.FIXED_POSITION_Y_BOTTOM);
		anchored.setY(300);
		float bottom = anchored.getBottom();
		anchored.setHeight(30);
		assertEquals(bottom, anchored.getBottom(), 0.01f);
		Object2D aligned = new Object2D(10, 10);
		aligned.setAlignX(Base2D.ALIGN_X_LEFT);
		aligned.setX(100);
		aligned.setFixedPositionModeX(Base2D.FIXED_POSITION_X_RIGHT);
		float right = aligned.getRight();
		aligned.setWidth(20);
		assertEquals("left-aligned, anchored right", right, aligned.getRight(), 0.01f);
		aligned.setAlignY(Base2D.ALIGN_Y_TOP);
		aligned.setY(300);
		aligned.setFixedPositionModeY(Base2D.FIXED_POSITION_Y_BOTTOM);
		bottom = aligned.getBottom();
		aligned.setHeight(30);
		assertEquals("top-aligned, anchored at the bottom", bottom, aligned.getBottom(), 0.01f);

		// The size unit is engine-wide state, which is why the finally block restores PERCENT for
		// later tests.
		try {
			EngineX.getInstance().workingSizeWith(SizeWork.PIXEL);
			Object2D pixels = new Object2D(50, 40);
			assertEquals(50f, pixels.getWidth(), 0f);
			EngineX.getInstance().workingSizeWith(SizeWork.DP);
			Object2D dp = new Object2D(50, 40);
			// In DP mode the width is the dp value converted by Tool.dpToPx, while getPercentWidth
			// still returns the value given.
			assertEquals(Tool.dpToPx(50), dp.getWidth(), 0f);
			assertEquals(50f, dp.getPercentWidth(), 0f);
		} finally {
			EngineX.getInstance().workingSizeWith(SizeWork.PERCENT);
		}
		assertTrue(new Object2D(10, 10).getPercentWidth() > 9.99f);
	}
}
