/*
 * Checks Animator on a held game using a two-frame animation of fw_1 and fw_2 attached to a
 * sprite. The sprite's object writes its start, step and end events to a list. One step shows one
 * frame, so the order of texture keys and events can be traced step by step.
 */
package com.valrivo.enginex.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valrivo.bubblescreen.HeldGame;
import com.valrivo.enginex.object.Object2D;
import com.valrivo.enginex.object.Sprite2D;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnimatorTest extends HeldGame {

	private final List<String> events = new ArrayList<String>();
	private final List<Frame> frames = List.of(new Frame("images/fw_1.png", 1), new Frame("images/fw_2.png", 2));

	/**
	 * Records each event with its id or frame number so the exact order can be compared.
	 */
	private Object2D object() {
		Object2D ob = new Object2D();
		ob.setEventAnimationStart((id, o, once, frame) -> events.add("start" + id + "@" + frame));
		ob.setEventAnimationStep((id, o, once, frame) -> events.add("step@" + frame));
		ob.setEventAnimationEnd((id, o, once, frame) -> events.add("end" + id));
		return ob;
	}

	@Test
	public void aOnceAnimationShowsItsFramesWithStartStepAndEndEvents() throws Exception {
		Sprite2D sprite = new Sprite2D();
		Animator.getInstance().addAnimation(7, object(), sprite, frames, 0, false);
		run.step(1);
		assertEquals("images/fw_1.png", sprite.getTextureKey());
		run.step(1);
		assertEquals("images/fw_2.png", sprite.getTextureKey());
		run.step(3);
		assertEquals("images/fw_2.png", sprite.getTextureKey());
		// The step event for frame 1 fires before the start event, and an animation that plays
		// once stays on its last frame after its end event.
		assertEquals(List.of("step@1", "start7@1", "step@2", "end7"), events);
	}

	@Test
	public void aLoopStartsAgainAndAClearedAnimationStops() throws Exception {
		Sprite2D sprite = new Sprite2D();
		Animator.getInstance().addAnimation(8, object(), sprite, frames, 0, true);
		// Three steps show fw_1, fw_2 and then fw_1 again; a looping animation never ends and
		// fires start only once.
		run.step(3);
		assertEquals("images/fw_1.png", sprite.getTextureKey());
		assertTrue(!events.contains("end8"));
		// After clearAnimation the sprite keeps its current frame and no more events fire.
		Animator.getInstance().clearAnimation(sprite);
		run.step(1);
		assertEquals("images/fw_1.png", sprite.getTextureKey());
		assertEquals(List.of("step@1", "start8@1", "step@2", "step@1"), events);
	}

	@Test
	public void anEventThatThrowsLeavesTheAnimatorWorking() throws Exception {
		Sprite2D sprite = new Sprite2D();
		Object2D ob = new Object2D();
		ob.setEventAnimationStep((id, o, once, frame) -> {
			if (frame == 1) {
				throw new IllegalStateException("event");
			}
		});
		// The step event throws on frame 1, yet the next step still shows frame 2.
		Animator.getInstance().addAnimation(9, ob, sprite, frames, 0, false);
		run.step(2);
		assertEquals("images/fw_2.png", sprite.getTextureKey());
	}
}
