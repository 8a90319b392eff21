/*
 * Checks how an Object2D tied to a jbox2d body follows it: each step copies the body's position,
 * converted from world units to pixels, and its angle onto the object and its sprite. The helper
 * builds a dynamic body with a 0.1-radius circle fixture and attaches it. Velocities, impulses,
 * physical positions and activation go through the body, while plain setX moves the object in
 * pixels. Removal destroys the body on a later step.
 */
package com.valrivo.enginex.physics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valrivo.bubblescreen.HeldGame;
import com.valrivo.enginex.EngineXLoop;
import com.valrivo.enginex.object.Object2D;

import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhysicsTest extends HeldGame {

	private float pixelsX;
	private float pixelsY;

	@Before
	public void start() throws Exception {
		// Pixels per world unit on each axis, the inverse of the scale factor; on x it is also
		// divided by the engine's width ratio.
		pixelsX = 1 / (Physics.scaleFactorX * run.engine.getRatioWidth());
		pixelsY = 1 / Physics.scaleFactorX;
	}

	private Object2D bodied(float x, float y) {
		BodyDef def = new BodyDef();
		def.type = BodyType.DYNAMIC;
		def.position.set(x, y);
		Body body = run.engine.getPhysics().getWorld().createBody(def);
		CircleShape shape = new CircleShape();
		shape.m_radius = 0.1f;
		body.createFixture(shape, 1);
		Object2D ob = new Object2D(2, 2, true);
		ob.setPhysicalBody(body);
		return ob;
	}

	@Test
	public void objectsWithBodiesTakeTheirBodysPlaceAndAngleEachStep() throws Exception {
		Object2D ob = bodied(2, 3);
		run.step(1);
		assertEquals(2 * pixelsX, ob.getX(), 0.01f);
		assertEquals(3 * pixelsY, ob.getY(), 0.01f);
		assertEquals(ob.getX(), ob.getMySprite().x, 0f);
		// The debug counter shows one bodied object was handled in this step.
		assertEquals(1, EngineXLoop.debug_objectsPhysics);

		ob.setLinearVelocityX(6);
		run.step(10);
		// About one world unit further, from 2 to 3, after ten steps at velocity 6, within one
		// pixel.
		assertEquals(3 * pixelsX, ob.getX(), 1f);
		Body body = ob.getPhysicalBody();
		body.setTransform(body.getPosition(), (float) -Math.PI / 2);
		run.step(1);
		// A body angle of -pi/2 radians shows as 270 degrees, and 2.5 pi at the end gives 90, so
		// angles come out as positive degrees.
		assertEquals(270f, ob.getMySprite().getAngle(), 0.1f);

		ob.setAngleVelocity(90, 2);
		// Speed 2 at 90 degrees comes out as world velocity (0, -2).
		assertEquals(0f, body.getLinearVelocity().x, 0.001f);
		assertEquals(-2f, body.getLinearVelocity().y, 0.001f);
		ob.setLinearVelocityY(0);
		ob.applyLinearImpulse(0, 1);
		// With vertical velocity zeroed, an impulse given as (0, 1) leaves positive x velocity.
		assertTrue(body.getLinearVelocity().x > 0);
	}

	@Test
	public void positionsActivationAndRemovalGoThroughTheWorld() throws Exception {
		Object2D ob = bodied(2, 3);
		Object2D other = bodied(1, 1);
		run.step(1);
		Body body = ob.getPhysicalBody();
		ob.setX(100);
		run.step(1);
		// setX on a bodied object takes pixels, and the next step keeps the object at 100.
		assertEquals(100f, ob.getX(), 0.01f);
		ob.setPhysicalPosition(50, 20);
		// Physical positions are taken as tenths: (50, 20) puts the body at (5, 2).
		assertEquals(5f, body.getPosition().x, 0.001f);
		assertEquals(2f, body.getPosition().y, 0.001f);
		ob.setDistanceXof(other, 1.5f);
		// The distance is measured from the other body at (1, 1): x = 1 + 1.5 = 2.5, then y = 1 -
		// 0.5 = 0.5.
		assertEquals(2.5f, body.getPosition().x, 0.001f);
		ob.setDistanceYof(other, -0.5f);
		assertEquals(0.5f, body.getPosition().y, 0.001f);

		ob.disable();
		assertFalse(body.isActive());
		ob.enable();
		assertTrue(body.isActive());
		int bodies = run.engine.getPhysics().getWorld().getBodyCount();
		ob.remove();
		run.step(1);
		// The step after remove destroys the body, so the world has one body fewer and only the
		// other object is counted.
		assertNull(ob.getPhysicalBody());
		assertEquals(bodies - 1, run.engine.getPhysics().getWorld().getBodyCount());
		assertEquals(1, EngineXLoop.debug_objectsPhysics);

		assertEquals(90f, Physics.relativePhysicalAngle((float) (2.5 * Math.PI)), 0.01f);
	}
}
