package com.valrivo.enginex.physics;

import com.valrivo.enginex.Constant;
import com.valrivo.enginex.EngineX;
import com.valrivo.enginex.EngineXLoop;
import com.valrivo.enginex.RatioWork;
import com.valrivo.enginex.Tool;
import com.valrivo.enginex.camera.Camera;
import com.valrivo.enginex.object.Base2D;
import com.valrivo.enginex.object.Object2D;
import com.valrivo.enginex.object.ObjectTool;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.World;

import java.util.List;

/**
 * The Box2D world of the engine. One world unit is 10 percent of the screen width.
 */
public class Physics {

	/**
	 * World units per pixel, set by initializeWorld.
	 */
	public static float scaleFactorX;

	private World world;

	public void initializeWorld(float gravityX, float gravityY) {
		world = new World(new Vec2(gravityX, gravityY));
		scaleFactorX = 10f / EngineX.getInstance().getWindowsWidth();
	}

	/**
	 * The world in which a game makes the bodies it gives to Object2D.setPhysicalBody.
	 */
	public World getWorld() {
		return world;
	}

	public void setAllowSleep(boolean allowSleep) {
		world.setAllowSleep(allowSleep);
	}

	public void setContinuousPhysics(boolean continuousPhysics) {
		world.setContinuousPhysics(continuousPhysics);
	}

	/**
	 * ACTION_LIST_RUN advances the world one loop step and moves the objects and the camera; REMOVE
	 * destroys the object's body; TRANSFORMX and TRANSFORMY place it at x or y; ACTIVE deactivates
	 * (0) or activates (1) it; DISTANCEX and DISTANCEY place it at that distance from the other
	 * object's body; PHYSIC_POSITION_X and PHYSIC_POSITION_Y place it at x or y in world units.
	 */
	public synchronized void step(int action, Object2D object, Object unused1, Object unused2, float value, Object2D other) {
		if (world == null) {
			return;
		}
		Body body = object == null ? null : object.getPhysicalBody();
		switch (action) {
			case Constant.ACTION_LIST_RUN:
				stepWorld();
				break;
			case Constant.ACTION_LIST_REMOVE:
				if (body != null) {
					world.destroyBody(body);
					object.setPhysicalBody(null);
				}
				break;
			case Constant.ACTION_LIST_TRANSFORMX:
				body.setTransform(new Vec2(EngineX.ratioWork == RatioWork.RATIO_WIDTH ? value : value * scaleFactorX, body.getPosition().y), body.getAngle());
				break;
			case Constant.ACTION_LIST_TRANSFORMY:
				body.setTransform(new Vec2(body.getPosition().x, EngineX.ratioWork == RatioWork.RATIO_WIDTH ? value : value * scaleFactorX), body.getAngle());
				break;
			case Constant.ACTION_LIST_ACTIVE:
				body.setActive(value == 1);
				break;
			case Constant.ACTION_LIST_DISTANCEX:
				body.setTransform(new Vec2(other.getPhysicalBody().getPosition().x + value, body.getPosition().y), body.getAngle());
				break;
			case Constant.ACTION_LIST_DISTANCEY:
				body.setTransform(new Vec2(body.getPosition().x, other.getPhysicalBody().getPosition().y + value), body.getAngle());
				break;
			case Constant.ACTION_LIST_PHYSIC_POSITION_X:
				body.setTransform(new Vec2(value, body.getPosition().y), body.getAngle());
				break;
			case Constant.ACTION_LIST_PHYSIC_POSITION_Y:
				body.setTransform(new Vec2(body.getPosition().x, value), body.getAngle());
				break;
		}
	}

	private void stepWorld() {
		world.step(1f / EngineX.getInstance().getOptions().getFps(), 8, 3);

		// Back in pixels, undoing the scaling Object2D.setX and setY apply.
		float scaleX = EngineX.ratioWork == RatioWork.RATIO_WIDTH ? scaleFactorX * EngineX.getInstance().getRatioWidth() : scaleFactorX;
		int count = 0;
		List<Object2D> objects = EngineX.getInstance().getObjects();
		for (int i = 0; i < objects.size(); i++) {
			Object2D ob = objects.get(i);
			Body body = ob.getPhysicalBody();
			if (body != null && ob.getStatus() == Constant.STATUS_OBJECT_ACTIVE) {
				count++;
				ob.x = body.getPosition().x / scaleX;
				ob.y = body.getPosition().y / scaleFactorX;
				ObjectTool.getInstance().createBox(ob);
				if (ob.getMySprite() != null) {
					ob.getMySprite().x = ob.x;
					ob.getMySprite().y = ob.y;
					ob.getMySprite().setAngleFromPhysics(body);
				}
			}
		}
		EngineXLoop.debug_objectsPhysics = count;

		Camera camera = EngineX.getInstance().getMainCamera();
		Base2D target = camera.getMyObjectTarget();
		if (target != null) {
			if (camera.isFollowX()) {
				float x = target.getX() + camera.getRelativeX() / scaleFactorX;
				camera.setWorldX(EngineX.isRatioWidth ? Tool.pixelToPercentHeight(x) : Tool.pixelToPercentWidth(x));
			}
			if (camera.isFollowY()) {
				camera.setWorldY(Tool.pixelToPercentHeight(target.getY() + camera.getRelativeY() / scaleFactorX));
			}
		}
	}

	/**
	 * The sprite angle in degrees, 0 to 360, for a body angle in radians.
	 */
	public static float relativePhysicalAngle(float radians) {
		float degrees = (float) Math.toDegrees(radians) % 360f;
		if (degrees < 0) {
			degrees += 360f;
		}
		return degrees;
	}
}
