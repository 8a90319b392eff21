/*
 * Gives the app list download up to five seconds, lets the game run for three more, then builds
 * one text report and prints it. The report holds the active view, the frames drawn, the fonts and
 * texture count, each sprite's state, and the stored apps in id order. Nothing is asserted, so the
 * test fails only if a call throws.
 */
package com.valrivo.bubblescreen;

import com.valrivo.enginex.Constant;
import com.valrivo.enginex.object.BaseSprite2D;
import com.valrivo.enginex.object.Sprite2D;
import com.valrivo.menuclose.DataListVO;
import com.valrivo.menuclose.ValrivoApps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The start (README): runs the game for some seconds as a device would, prints what the screen
 * holds, then closes the game.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

	@Test
	public void start() throws Exception {
		GameRun run = GameRun.start();
		// The result of the wait is ignored, so the report still prints when no app arrives in
		// time.
		run.waitFor(() -> !ValrivoApps.getApps().isEmpty(), 5000);
		run.runFor(3000);
		StringBuilder out = new StringBuilder("\n=== Game on a " + GameRun.WIDTH + "x" + GameRun.HEIGHT + " screen ===\n");
		out.append("active view: ").append(run.game.getActiveView()).append(run.game.getActiveView() == Constant.VIEW_GAME ? " (the game)" : "").append('\n');
		out.append("frames drawn: ").append(run.frames()).append(", fonts: ").append(run.engine.getTextTool().getFonts().keySet())
				.append(", textures: ").append(run.engine.getTexturesID().size()).append('\n');
		// Iterates over a copy, so the live sprite list can change while the loop keeps running.
		for (BaseSprite2D sprite : new ArrayList<BaseSprite2D>(run.engine.getSprites())) {
			// A sprite is listed as drawn only when it is visible and its status is active.
			out.append(sprite.isVisible() && sprite.getStatus() == Constant.STATUS_OBJECT_ACTIVE ? "drawn:  " : "hidden: ").append(sprite.getClass().getSimpleName())
					.append(" z=").append(sprite.getzIndex()).append(" at ").append(sprite.x).append(',').append(sprite.y)
					.append(" size ").append(sprite.width).append('x').append(sprite.height);
			if (sprite instanceof Sprite2D && ((Sprite2D) sprite).getTextureKey() != null) {
				out.append(" texture ").append(((Sprite2D) sprite).getTextureKey());
			} else if (sprite.getType() == BaseSprite2D.XSPRITE_TYPE_RECT) {
				out.append(" colour rect");
			}
			out.append('\n');
		}
		List<DataListVO> apps = ValrivoApps.getApps();
		// Sorting by ascending id gives the listing a fixed order.
		apps.sort((a, b) -> a.getId() - b.getId());
		out.append("apps stored from the download: ").append(apps.size()).append('\n');
		for (DataListVO app : apps) {
			// Only the length of each base64 image is printed, not its content.
			out.append("  ").append(app.getId()).append(" ").append(app.getTitle()).append(" -> ").append(app.getLink())
					.append(" (image ").append(app.getImage().length()).append(" base64 chars)\n");
		}
		System.out.println(out);
		run.stop();
		System.out.println("game closed");
	}
}
