/*
 * Runs edits and per-frame passes over the engine's shared lists of sprites, touch events,
 * collision areas, objects and errors, picking the work from an action code tested against
 * Constant values in an if-else chain. There is one synchronized method per list, and each works
 * on the list it is handed. Only the debug actions return a count; every other action returns 0.
 * The sprite, touch, area, object and error methods also keep a boolean flag, because the monitor
 * is re-entrant; a nested call on the same thread sees the flag set and is replayed on a new
 * thread, which waits for the lock. The object removal paths call back into actionListXSprite to
 * drop the objects' sprites, and the touch pass walks the engine's sprite list and reports hits to
 * ManagerObject.
 */
package com.valrivo.enginex;

import android.util.Log;
import android.view.MotionEvent;

import com.valrivo.enginex.camera.Camera;
import com.valrivo.enginex.object.Area2D;
import com.valrivo.enginex.object.AreaActionExecution;
import com.valrivo.enginex.object.Base2D;
import com.valrivo.enginex.object.BaseSprite2D;
import com.valrivo.enginex.object.ManagerObject;
import com.valrivo.enginex.object.Object2D;
import com.valrivo.enginex.object.Sprite2D;
import com.valrivo.enginex.object.SpriteGroup2D;
import com.valrivo.enginex.object.Text2D;
import com.valrivo.enginex.object.TouchAction;
import com.valrivo.enginex.sprite.TextureOpenGL;
import com.valrivo.enginex.text.GLText;
import com.valrivo.enginex.tile.GLTile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All the methods share this instance's monitor. A thread inside any one of them blocks other
 * threads from all of them, while the same thread may still nest calls across methods.
 */
public class EngineTool {

	/**
	 * Filled by the RUN action of actionListXArea with one AreaActionExecution per colliding side
	 * whose object has a collision event set. Entries pile up across calls, since nothing in this
	 * class clears it.
	 */
	protected List<AreaActionExecution> simpleListAreaAction = new ArrayList<>();
	/**
	 * Used only by ACTION_LIST_SORT. Collections.sort is stable, so sprites the comparator ranks
	 * equal keep their current relative order.
	 */
	private XSpriteComparator sorter = new XSpriteComparator();


	public EngineTool() {

	}

	// 11 activar el step
	// 12 change status
	// 13 mark off object remove
	// 14 remove los de status 100
	// 16 Set all follow
	// 17 Destruir todos los objetos
	// 80 preDraw de todos los Sprite2D (activar y desactivar)
	// 100 cuenta cantidad de objeto activo o activos cargados
	boolean inside = false;
    /**
     * xTouch, yTouch and actionTouch are not read by any branch here. statusOld and statusNew
     * matter only to CHANGE_STATUS, and obj only to ADD and REMOVE. isUIGLthread is checked only
     * when the call arrives nested. The return value is the active count for DEBUG_S and 0
     * otherwise.
     */
    public synchronized int actionListXSprite(List<BaseSprite2D> list, int action, BaseSprite2D obj, float xTouch, float yTouch, int actionTouch, int statusOld, int statusNew, boolean isUIGLthread){
        int result = 0;
        try {
            // Another thread cannot reach this point while the flag is set, because it would block
            // on the monitor first. So a true flag means the same thread has re-entered, for
            // example from a callback run inside one of the branches below.
            if (inside) {
                EngineX.show("actionListXSprite Entrada recursiva - " + action);
                // The deferred copy runs on a fresh thread. OpenGL contexts are bound to one
                // thread, so GL work replayed there cannot use the caller's context, and this case
                // is logged as FATAL.
                if(isUIGLthread){
                    EngineX.getInstance().addError("FATAL", "actionListXSprite", "Esto indica que el hilo del UIGL se esta lanzando con otro hilo algunas veces, esto provoca qu cosasa de opengl no trabajen ya que estan siendo lanzadas con otro hilo  ", null, true, false);
                }

                // Copied into finals so the anonymous Runnable can capture them.
                final List<BaseSprite2D> listF = list;
                final int actionF = action;
                final BaseSprite2D objectF = obj;
                final float xTouchC = xTouch;
                final float yTouchC = yTouch;
                final int actionTouchC = actionTouch;
                final int statusOldC = statusOld;
                final int statusNewC = statusNew;

                // The new thread blocks on this object's monitor until the outer call returns,
                // then repeats the action with isUIGLthread false. The current caller gets 0 back
                // at once and has no guarantee about when the action lands compared with later
                // calls.
                Thread t = new Thread(new Runnable() {
                    public void run() {
                        actionListXSprite(listF, actionF, objectF, xTouchC, yTouchC, actionTouchC, statusOldC, statusNewC, false);
                    }
                });
                t.start();
            } else {
                // Set before the branch so that any nested entry from inside the work below takes
                // the deferral path.
                inside = true;
                if (action == Constant.ACTION_LIST_ADD) {
                    list.add(obj);
                } else if (action == Constant.ACTION_LIST_SORT) {
                    Collections.sort(list, sorter);
                } else if (action == Constant.ACTION_LIST_FOLLOW) {
                    for (int i = 0; i < list.size(); i++) {
                        BaseSprite2D ob = list.get(i);
                        if (ob.isFollowing()) {
                            // Only the relative offset is scaled by the camera distance. For
                            // example, a target at x 50 with xRelative 30 and distance 3 gives x
                            // 60. A sprite whose followed object is null keeps its position.
                            float distance = EngineX.getInstance().getMainCamera().getDistance();
                            Base2D obS = ob.getObjectFollowed();
                            if (obS != null){
                                ob.x = obS.x + ob.xRelative / distance;
                                ob.y = obS.y + ob.yRelative / distance;
                            }
                        }
                    }
                } else if (action == Constant.ACTION_LIST_REMOVE) {
                    list.remove(obj);
                } else if (action == Constant.ACTION_LIST_REMOVE_ALL) {
                    int i;
                    // The list is snapshotted first so that removal does not shift the indexes
                    // being walked. list.remove(Object) drops the first equal entry, so each pass
                    // empties the list.
                    List<BaseSprite2D> listSprRemove = new ArrayList<>();

                    for (i = 0; i < list.size(); i++) {
                        listSprRemove.add(list.get(i));
                    }

                    for (i = 0; i < listSprRemove.size(); i++) {
                        list.remove(listSprRemove.get(i));
                    }

                    // The FPS text is put back right after the wipe, so it survives a full clear.
                    if (EngineXLoop.textFPS != null) {
                        list.add(EngineXLoop.textFPS);
                    }

                    // Clearing the whole list also drops the engine's focused element.
                    if (EngineX.getInstance().focuser != null) {
                        EngineX.getInstance().focuser = null;
                    }
                } else if (action == Constant.ACTION_LIST_PREDRAW) {
                    for (BaseSprite2D sprite : list) {
                        if (sprite.preDraw && sprite.getStatus() == Constant.STATUS_OBJECT_ACTIVE && sprite.isVisible()) {
                            // The tile is looked up by the group's tile source name. A name not in
                            // the map yields null, and drawPre then throws; the catch below logs
                            // it and ends the pass, leaving later sprites with preDraw still set.
                            if (sprite.getType() == BaseSprite2D.TYLE_TYPE_BASIC) {
                                SpriteGroup2D spriteGroup = (SpriteGroup2D) sprite;
                                HashMap<String, GLTile> mapTile = EngineX.getInstance().getTileTool().getTiles();
                                GLTile tile = mapTile.get(spriteGroup.getMyTileSource());

                                tile.drawPre(spriteGroup);
                            } else if (sprite.getType() == BaseSprite2D.XSPRITE_TYPE_BITMAP || sprite.getType() == BaseSprite2D.XSPRITE_TYPE_LINE || sprite.getType() == BaseSprite2D.XSPRITE_TYPE_RECT || sprite.getType() == BaseSprite2D.XSPRITE_TYPE_CIRCLE) {
                                if (sprite.getTextureActual() != null) {
                                    sprite.getTextureActual().drawPre(sprite);
                                }
                            }

                            sprite.preDraw = false;
                        }
                    }
                } else if (action == Constant.ACTION_LIST_DRAW) {
                    //TODO OPTIMIZAR STATIC
                    TextureOpenGL.commonWindowsWidth = 2f / EngineX.getInstance().getWindowsWidth();
                    // Together with the line above, this stores the pixel-to-clip-space factors.
                    // With an 800 by 600 window these are 0.0025 and about -0.00333, and the
                    // negative height factor flips y because screen y grows downward.
                    TextureOpenGL.commonWindowsHeight = -2f / EngineX.getInstance().getWindowsHeight();

                    for (BaseSprite2D sprite : list) {
                        // Inactive or hidden sprites are skipped entirely. Within each type,
                        // drawing is further limited to sprites the main camera reports as in
                        // view.
                        if (sprite.getStatus() == Constant.STATUS_OBJECT_ACTIVE && sprite.isVisible()) {
                            if (sprite.getType() == BaseSprite2D.XSPRITE_TYPE_BITMAP) {
                                // A type 1 texture whose textureID is still -1 is set up first.
                                // Otherwise it is only marked as loaded. Either way it can be
                                // drawn in the same frame. A sprite with no texture is skipped.
                                if (!sprite.isTextureLoad() && sprite.getTextureActual() != null) {
                                    if(sprite.getTextureActual().textureID == -1){
                                        sprite.getTextureActual().setup();
                                        sprite.setTextureLoad(true);
                                    }else{
                                        sprite.setTextureLoad(true);
                                    }
                                }

                                if (sprite.getTextureActual() != null) {
                                    if (EngineX.getInstance().getMainCamera().isInCamera(sprite)) {
                                        sprite.getTextureActual().draw(sprite);
                                    }
                                }
                            } else if (sprite.getType() == BaseSprite2D.XSPRITE_TYPE_CIRCLE) {
                                // A circle that is not loaded yet is only set up in this frame and
                                // is first drawn on the next pass. This branch calls
                                // getTextureActual without a null check.
                                if (!sprite.isTextureLoad()) {
                                    sprite.getTextureActual().setup();
                                    sprite.setTextureLoad(true);
                                } else {
                                    if (EngineX.getInstance().getMainCamera().isInCamera(sprite)) {
                                        sprite.getTextureActual().draw(sprite);
                                    }
                                }
                            } else if (sprite.getType() == BaseSprite2D.XSPRITE_TYPE_LINE) {
                                // Lines get no setup step here. They are drawn whenever a texture
                                // is present and in view.
                                if (sprite.getTextureActual() != null) {
                                    if (EngineX.getInstance().getMainCamera().isInCamera(sprite)) {
                                        sprite.getTextureActual().draw(sprite);
                                    }
                                }
                            } else if (sprite.getType() == BaseSprite2D.XSPRITE_TYPE_RECT) {
                                // Same load-then-draw-next-frame rule as for circles.
                                if (!sprite.isTextureLoad()) {
                                    sprite.getTextureActual().setup();
                                    sprite.setTextureLoad(true);
                                } else {
                                    if (EngineX.getInstance().getMainCamera().isInCamera(sprite)) {
                                        sprite.getTextureActual().draw(sprite);
                                    }
                                }
                            } else if (sprite.getType() == BaseSprite2D.TEXT2D_TYPE_BASIC) {
                                // Each text sprite gets its own begin/draw/end cycle on its font,
                                // with color channels scaled from 0..255 to 0..1. A font name
                                // missing from the map gives null, and the begin call throws into
                                // the catch.
                                Text2D text2D = (Text2D) sprite;
                                HashMap<String, GLText> mapText = EngineX.getInstance().getTextTool().getFonts();
                                GLText font = mapText.get(text2D.getFont());
                                font.begin(text2D.isColored(), text2D.getRed() / 255f, text2D.getGreen() / 255f, text2D.getBlue() / 255f, text2D.getAlpha() / 255f, EngineX.getInstance().mVPMatrix);
                                // The origin moves to the window's top-left in centered
                                // coordinates. With an 800 wide window, postXorigin is -400, so a
                                // screen x of 100 gives xFinal -300.
                                float postXorigin = -EngineX.getInstance().getWindowsWidthCenter();
                                float postYorigin =  EngineX.getInstance().getWindowsHeightCenter();
                                font.setScale(text2D.getSizeScaleFont());
                                float xInScreen = text2D.x;
                                float yInScreen = text2D.y;
                                // World-anchored text is mapped to screen space relative to the
                                // camera. With worldX 1000, screenX 400, distance 2 and text x
                                // 1100, xInScreen is 450. HUD text keeps its coordinates.
                                if(!text2D.isHUD()){
                                    Camera c = EngineX.getInstance().getMainCamera();
                                    float distanciaX = text2D.x - c.getWorldX();
                                    xInScreen =  c.getScreenX() + distanciaX/c.getDistance();

                                    float distanciaY = text2D.y - c.getWorldY();
                                    yInScreen =  c.getScreenY() + distanciaY/c.getDistance();
                                }

                                float xFinal = postXorigin + xInScreen;
                                // y is flipped and dropped by one character height. With a 600
                                // high window (center 300), charHeight 20 and yInScreen 100,
                                // yFinal is 180.
                                float yFinal = postYorigin - font.getCharHeight() - yInScreen;

                                font.draw(text2D, xFinal, yFinal, 0, 0, 0, text2D.getAngle());
                                font.end();
                            } else if (sprite.getType() == BaseSprite2D.TYLE_TYPE_BASIC) {
                                // Tile groups are drawn every frame with their own color and the
                                // shared mVPMatrix, bracketed by begin and end. The cast assumes
                                // this type is always a SpriteGroup2D.
                                SpriteGroup2D spriteGroup = (SpriteGroup2D) sprite;
                                HashMap<String, GLTile> mapTile = EngineX.getInstance().getTileTool().getTiles();
                                GLTile tile = mapTile.get(spriteGroup.getMyTileSource());
                                tile.begin(spriteGroup.getRed() / 255f, spriteGroup.getGreen() / 255f, spriteGroup.getBlue() / 255f, spriteGroup.getAlpha() / 255f, EngineX.getInstance().mVPMatrix);
                                tile.draw(spriteGroup);
                                tile.end();
                            }
                        }
                    }
                } else if (action == Constant.ACTION_LIST_TOUCH_DETECTE) {
                    // nada que hacer para sprites
                } else if (action == Constant.ACTION_LIST_DISABLE) {
                    // Calls disable on every sprite, whatever its status.
                    for (BaseSprite2D d : list) {
                        d.disable();
                    }
                } else if (action == Constant.ACTION_LIST_ENABLE) {
                    for (BaseSprite2D d : list) {
                        d.enable();
                    }
                } else if (action == Constant.ACTION_LIST_CHANGE_STATUS) {
                    // Only sprites whose status equals statusOld exactly are moved to statusNew;
                    // the rest are untouched.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getStatus() == statusOld) {
                            list.get(i).setStatus(statusNew);
                        }
                    }
                } else if (action == Constant.ACTION_LIST_DEBUG_S) {
                    // Counts active sprites; this is the only sprite action that returns a nonzero
                    // result.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getStatus() == Constant.STATUS_OBJECT_ACTIVE) {
                            result += 1;
                        }
                    }
                } else if (action == Constant.ACTION_LIST_REMOVE_BY_STATUSREMOVE) {
                    // Matching sprites are collected first and removed in a second loop, so the
                    // index walk is not disturbed.
                    List<BaseSprite2D> listRemove = new ArrayList<BaseSprite2D>();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getStatus() == Constant.STATUS_OBJECT_REMOVE) {
                            listRemove.add(list.get(i));
                        }
                    }

                    for (int i = 0; i < listRemove.size(); i++) {
                        list.remove(listRemove.get(i));
                    }
                }
                // Cleared here on a normal finish and in the catch on an exception, so one failure
                // does not push every later call onto a new thread.
                inside = false;
            }
        } catch(Exception e){
            // The exception is logged through EngineX and swallowed. The caller gets whatever
            // count was reached, and a partly run action stays partly applied.
            inside = false;
            EngineX.getInstance().addError("EngineX", "actionListXSprite", "", e, true, false);
            EngineX.showE(e, "actionListXSprite");
        }

		return result;
	}

	/**
	 * Hit-tests one touch point against a sprite's bounding box and moves the owning object's
	 * touch state machine. Sprites without an object, or whose object is not active, are ignored.
	 */
	private boolean isInTouch(float x, float y, BaseSprite2D spr, int actionTouch){
		Object2D ob = spr.getMyObject();
		if(ob != null && ob.getStatus() == Constant.STATUS_OBJECT_ACTIVE){
            Camera cam = EngineX.getInstance().getMainCamera();
			float sprLeft;
			float sprRight;
			float sprTop;
			float sprBottom;

            // World sprites are mapped to screen space, with width and height shrunk by the camera
            // distance. With screenX 400, worldX 1000, x 1100, width 50 and distance 2, the center
            // is 450 and the box runs from 437.5 to 462.5.
            if(!spr.isHUD()) {
                float distanciaX = spr.x - cam.getWorldX();
                float distanciaY = spr.y - cam.getWorldY();
                sprLeft = cam.getScreenX() + distanciaX / cam.getDistance() - spr.width / cam.getDistance() / 2;
				sprRight = cam.getScreenX() + distanciaX / cam.getDistance() + spr.width / cam.getDistance() / 2;
                sprTop = cam.getScreenY() + distanciaY / cam.getDistance() - spr.height / cam.getDistance() / 2;
                sprBottom = cam.getScreenY() + distanciaY / cam.getDistance() + spr.height / cam.getDistance() / 2;
            }else{
                // HUD sprites are already in screen coordinates, so the box is simply centered on
                // x and y.
                sprLeft = spr.x - spr.width / 2f;
                sprRight = spr.x + spr.width / 2f;
                sprTop = spr.y - spr.height / 2f;
                sprBottom = spr.y + spr.height / 2f;
            }

			//x normal está entre sprRight y sprLeft? y
			//sprTop <= y y y<=sprBottom
			if(x<=sprRight && x>=sprLeft && y>=sprTop && y<=sprBottom){
                float newX = x;
                float newY = y;

				// The hit point is recorded before dispatch so that handlers can read where inside
				// the area the touch landed.
				ob.setInAreaTouch(true);
				ob.setInAreaX(newX);
				ob.setInAreaY(newY);

				//VERIFICANDO LOS ESTADOS ACTUALES DEL OBJECTO PARA SABER QUE HACER
				//INICIO DE PRESION
				if(actionTouch == MotionEvent.ACTION_DOWN || actionTouch == MotionEvent.ACTION_POINTER_DOWN){
					ob.setTouched(true);
					ob.setTouchEnter(false);
					ManagerObject.getInstance().stTouchDown(ob, x, y);
				}else if(actionTouch == MotionEvent.ACTION_UP || actionTouch == MotionEvent.ACTION_POINTER_UP){
					if(ob.isTouched()){
						ManagerObject.getInstance().stTouchUp(ob, x, y);
					}else if(ob.isTouchEnter()){
						ManagerObject.getInstance().stTouchEnterUp(ob, x, y);
					}
					ob.setTouched(false);
					ob.setTouchEnter(false);
				}else if(actionTouch == MotionEvent.ACTION_MOVE){
					if(ob.isTouched()){
						ManagerObject.getInstance().stTouchMove(ob, x, y);
					}else{
						if(!ob.isTouchEnter()){
							if(!ob.isTouched()){
								ob.setTouchEnter(true);
								ManagerObject.getInstance().stTouchEnter(ob, x, y);
							}
						}else if(ob.isTouchEnter()){
							ManagerObject.getInstance().stTouchEnterMove(ob, x, y);
						}else{
							Log.e("ACTION_z", ""+actionTouch);
						}
					}
				}
			}else{
				//si estaba en el area y deja de estarlo en medio de un movimiento
				//entonces ejecutar el touch cancel o el touch leave
				if(ob.isInAreaTouch()){
					// A touch that leaves the box after having been inside fires touchCancel for a
					// press, or touchLeave for a drag-in, then resets the flags. The reset stops
					// this firing again on the next miss.
					ob.setInAreaTouch(false);

					if(ob.isTouched()){
						ManagerObject.getInstance().stTouchCancel(ob, x, y);
					}else if(ob.isTouchEnter()){
						ManagerObject.getInstance().stTouchLeave(ob, x, y);
					}
					ob.setTouched(false);
					ob.setTouchEnter(false);
				}
			}

			// Fires for every active object on every call, hit or miss, with the raw action code.
			ManagerObject.getInstance().stTouchMoveGlobal(ob, x, y, actionTouch);
		}
		// The hit result lives in the object's state; the return value is always false.
		return false;
	}

	boolean inside4 = false;
    /**
     * DETECTE queues a touch event, and EXECUTE replays the whole queue against the sprites, then
     * empties it. Both use the same re-entrancy deferral as the sprite method.
     */
    public synchronized int actionListXTouch(List<TouchAction> list, int action, TouchAction object) {
        int result = 0;
        try {
            if (inside4) {
                EngineX.getInstance().addError("EngineX", "actionListXTouch", "Entrada simultanea", null, true, false);

                EngineX.show("Warning:[EngineTool.actionListXTouch]: Entrada simultanea, enviando a un nuevo hilo");

                final List<TouchAction> listF = list;
                final int actionF = action;
                final TouchAction objectF = object;

                Thread t = new Thread(new Runnable() {
                    public void run() {
                        actionListXTouch(listF, actionF, objectF);
                    }
                });
                t.start();
            } else {
                inside4 = true;
                // Queued events are not tested until a later EXECUTE call.
                if (action == Constant.ACTION_LIST_TOUCH_DETECTE) {
                    list.add(object);
                } else if (action == Constant.ACTION_LIST_TOUCH_EXECUTE) {//START EXECUTE
                    if (list.size() > 0) {
                        for (int iX = 0; iX < list.size(); iX++) {
                            // The sprite count is read once per touch, so the inner loop assumes
                            // the sprite list does not shrink while handlers run. Only bitmap and
                            // rect sprites are tested.
                            int sizeSpr = EngineX.getInstance().getSprites().size();
                            for (int iXz = 0; iXz < sizeSpr; iXz++) {
                                BaseSprite2D sprite = EngineX.getInstance().getSprites().get(iXz);
                                // With focus on, only the sprite holding the focus receives
                                // touches, and all others are skipped.
                                if (EngineX.getInstance().isFocusActivated()) {
                                    if (sprite.getType() == BaseSprite2D.XSPRITE_TYPE_BITMAP || sprite.getType() == BaseSprite2D.XSPRITE_TYPE_RECT) {
                                        Sprite2D sprite2D = (Sprite2D) sprite;
                                        if (sprite2D.isHaveTheFocus()) {
                                            isInTouch(list.get(iX).x, list.get(iX).y, sprite2D, list.get(iX).actionTouch);
                                        }
                                    }
                                } else {
                                    if (sprite.getType() == BaseSprite2D.XSPRITE_TYPE_BITMAP || sprite.getType() == BaseSprite2D.XSPRITE_TYPE_RECT) {
                                        Sprite2D sprite2D = (Sprite2D) sprite;
                                        isInTouch(list.get(iX).x, list.get(iX).y, sprite2D, list.get(iX).actionTouch);
                                    }
                                }
                            }
                        }
                        // The queue is cleared only after every event has been tested against
                        // every sprite. Events queued through a deferred thread during this pass
                        // would be cleared too.
                        list.clear();
                    }
                }
                inside4 = false;
            }
        } catch(Exception e){
            inside4 = false;
            EngineX.getInstance().addError("EngineX", "actionListXTouch", "", e, true, false);
            EngineX.showE(e, "actionListXTouch");
        }

		return result;
	}

	boolean inside3 = false;
    /**
     * value, statusOld and statusNew are not read by any branch here. RUN tests every attack area
     * against every damage area in the same list.
     */
    public synchronized int actionListXArea(List<Area2D> list, int action, Area2D area, long value, int statusOld, int statusNew){
        int result = 0;
        try {
            if (inside3) {
                EngineX.show("Error 2: Entrada simultanea");
                EngineX.show("Warning:[EngineTool.actionListXArea]: Entrada simultanea, enviando a un nuevo hilo");

                final List<Area2D> listF = list;
                final int actionF = action;
                final Area2D objectF = area;
                final long valueF = value;
                final int statusOldF = statusOld;
                final int statusNewF = statusNew;

                Thread t = new Thread(new Runnable() {
                    public void run() {
                        actionListXArea(listF, actionF, objectF, valueF, statusOldF, statusNewF);
                    }
                });
                t.start();
            } else {
                inside3 = true;
                if (action == Constant.ACTION_LIST_ADD) {
                    list.add(area);
                } else if (action == Constant.ACTION_LIST_REMOVE_ALL) {
                    int i;
                    List<Area2D> listRemove = new ArrayList<Area2D>();

                    for (i = 0; i < list.size(); i++) {
                        listRemove.add(list.get(i));
                    }

                    for (i = 0; i < listRemove.size(); i++) {
                        list.remove(listRemove.get(i));
                    }
                } else if (action == Constant.ACTION_LIST_REMOVE) {
                    list.remove(area);
                } else if (action == Constant.ACTION_LIST_RUN) {
                    // Only active ATK areas with an object are tested. Each is paired against
                    // every active DMG area with an object, so an area never pairs with itself
                    // because the types differ.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).active && list.get(i).type == Area2D.AREA_TYPE_ATK && list.get(i).object != null) {
                            // An area whose four edges all equal -Float.MAX_VALUE is skipped. If
                            // any single edge differs, the area is tested.
                            if (list.get(i).left != -Float.MAX_VALUE ||
                                    list.get(i).right != -Float.MAX_VALUE ||
                                    list.get(i).top != -Float.MAX_VALUE ||
                                    list.get(i).bottom != -Float.MAX_VALUE) {
                                for (int i2 = 0; i2 < list.size(); i2++) {
                                    if (list.get(i2).active && list.get(i2).type == Area2D.AREA_TYPE_DMG && list.get(i2).object != null) {
                                        if (list.get(i2).left != -Float.MAX_VALUE ||
                                                list.get(i2).right != -Float.MAX_VALUE ||
                                                list.get(i2).top != -Float.MAX_VALUE ||
                                                list.get(i2).bottom != -Float.MAX_VALUE) {
                                            Area2D atk = list.get(i);
                                            Area2D dmg = list.get(i2);

                                            // Axis-aligned overlap test with touching edges
                                            // counted as a hit. atk 0..10 against dmg 5..15
                                            // overlaps; atk 0..4 against dmg 5..15 fails on
                                            // atk.right < dmg.left.
                                            boolean haveColliction = true;

                                            if (atk.right < dmg.left) {
                                                haveColliction = false;
                                            } else if (atk.left > dmg.right) {
                                                haveColliction = false;
                                            } else if (atk.top > dmg.bottom) {
                                                haveColliction = false;
                                            } else if (atk.bottom < dmg.top) {
                                                haveColliction = false;
                                            }


                                            if (haveColliction) {
                                                // Each side is queued separately and only if its
                                                // object has a collision event. The entry lists that
                                                // side's own area first and the other area second.
                                                if(atk.object.getEventCollisionArea() !=null) {
                                                    simpleListAreaAction.add(new AreaActionExecution(atk.object, atk, dmg));
                                                }

                                                if(dmg.object.getEventCollisionArea() !=null) {
                                                    simpleListAreaAction.add(new AreaActionExecution(dmg.object, dmg, atk));
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
                inside3 = false;
            }
        } catch(Exception e){
            inside3 = false;
            EngineX.getInstance().addError("EngineX", "actionListXArea", "", e, true, false);
            EngineX.showE(e, "actionListXArea");
        }

		return  result;
	}

	boolean inside2 = false;
    /**
     * Works on Object2D lists with the same deferral guard. value is the payload for STEP and the
     * mark for REMOVE_BY_MARKS. DEBUG_O is the only action with a nonzero result.
     */
    public synchronized int actionListXObject(List<Object2D> list, int action, Object2D object, long value,
                                int statusOld, int statusNew){
        int result = 0;
        try {
            if (inside2) {
                EngineX.show("Warning:[EngineTool.actionListXObject]: Entrada simultanea, enviando a un nuevo hilo");

                final List<Object2D> listF = list;
                final int actionF = action;
                final Object2D objectF = object;
                final long valueF = value;
                final int statusOldF = statusOld;
                final int statusNewF = statusNew;

                Thread t = new Thread(new Runnable() {
                    public void run() {
                        actionListXObject(listF, actionF, objectF, valueF, statusOldF, statusNewF);
                    }
                });
                t.start();
            } else {
                inside2 = true;
                if (action == Constant.ACTION_LIST_ADD) {
                    list.add(object);
                } else if (action == Constant.ACTION_LIST_FOLLOW) {
                    // As for sprites, only the relative part is divided by the distance. With
                    // target 200, relative 100 and distance 2, an object lands at 250.
                    float distance = EngineX.getInstance().getMainCamera().getDistance();
                    for (int i = 0; i < list.size(); i++) {
                        Object2D ob = list.get(i);
                        if (ob.isFollowing()) {
                            Base2D obS = ob.getObjectFollowed();
                            if (obS != null) {
                                ob.x = obS.x + ob.xRelative / distance;
                                ob.y = obS.y + ob.yRelative / distance;

                                if (ob.getMySprite() != null) {
                                    ob.getMySprite().x = ob.x;
                                    ob.getMySprite().y = ob.y;
                                }
                            }
                        }
                    }
                } else if (action == Constant.ACTION_LIST_REMOVE) {
                    // The physics body is handed to the physics step before the object leaves the
                    // list. The object's sprite stays in the sprite list on this path.
                    if (object.getPhysicalBody() != null) {
                        EngineX.getInstance().getPhysics().step(Constant.ACTION_LIST_REMOVE, object, null, null, 0, null);
                    }
                    list.remove(object);
                } else if (action == Constant.ACTION_LIST_CHANGE_STATUS) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getStatus() == statusOld) {
                            list.get(i).setStatus(statusNew);
                        }
                    }
                } else if (action == Constant.ACTION_LIST_DISABLE) {
                    // nada que hacer para objetos
                } else if (action == Constant.ACTION_LIST_STEP) {
                    // Runs the step event of each active object that has one, passing the same
                    // value to every event.
                    for (int i = 0; i < list.size(); i++) {
                        Object2D ob = list.get(i);
                        if (ob.getStatus() == Constant.STATUS_OBJECT_ACTIVE && ob.getEventStep() != null) {
                            Object2D.EventStep eve = ob.getEventStep();
                            long theValue = value;
                            eve.action(ob, theValue);
                        }
                    }
                } else if (action == Constant.ACTION_LIST_DEBUG_O) {
                    // Counts active objects.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getStatus() == Constant.STATUS_OBJECT_ACTIVE) {
                            result += 1;
                        }
                    }
                } else if (action == Constant.ACTION_LIST_REMOVE_PHYSICS) {
                    // Objects flagged for body removal have the flag cleared before the physics
                    // call, so each body is handed over once.
                    for (int i = 0; i < list.size(); i++) {
                        if(list.get(i).isPhysicalBodyToRemove()){
                            list.get(i).setPhysicalBodyToRemove(false);
                            EngineX.getInstance().getPhysics().step(Constant.ACTION_LIST_REMOVE, list.get(i), null, null, 0, null);
                        }
                    }
                } else if (action == Constant.ACTION_LIST_REMOVE_ALL) {
                    // Bodies go to physics and sprites are collected while walking the list. The
                    // objects are removed next, then each collected sprite is removed from the
                    // engine sprite list.
                    int i;

                    List<Object2D> listRemove = new ArrayList<>();
                    List<Sprite2D> listSprRemove = new ArrayList<Sprite2D>();

                    for (i = 0; i < list.size(); i++) {
                        Object2D ob = list.get(i);
                        if (ob.getPhysicalBody() != null) {
                            EngineX.getInstance().getPhysics().step(Constant.ACTION_LIST_REMOVE, ob, null, null, 0, null);
                        }

                        if (list.get(i).getMySprite() != null) {
                            listSprRemove.add(ob.getMySprite());
                        }

                        listRemove.add(list.get(i));
                    }

                    for (i = 0; i < listRemove.size(); i++) {
                        list.remove(listRemove.get(i));
                    }

                    for (i = 0; i < listSprRemove.size(); i++) {
                        // This nested call takes the same monitor re-entrantly but checks the
                        // sprite flag, not inside2, so it runs at once unless a sprite pass is
                        // already underway on this thread.
                        actionListXSprite(EngineX.getInstance().getSprites(), Constant.ACTION_LIST_REMOVE, listSprRemove.get(i), 0, 0, 0, 0, 0, false);
                    }
                } else if (action == Constant.ACTION_LIST_REMOVE_BY_STATUSREMOVE) {
                    // Objects with status REMOVE are dropped. Their bodies go to physics only when
                    // a body exists and its removal flag is set, and their sprites are left in
                    // place.
                    int i;
                    List<Object2D> listRemove = new ArrayList<>();

                    for (i = 0; i < list.size(); i++) {
                        Object2D ob = list.get(i);
                        if (ob.getStatus() == Constant.STATUS_OBJECT_REMOVE) {
                            if(ob.getPhysicalBody() != null && ob.isPhysicalBodyToRemove()){
                                ob.setPhysicalBodyToRemove(false);
                                EngineX.getInstance().getPhysics().step(Constant.ACTION_LIST_REMOVE, ob, null, null, 0, null);
                            }
                            listRemove.add(list.get(i));
                        }
                    }

                    for (i = 0; i < listRemove.size(); i++) {
                        list.remove(listRemove.get(i));
                    }
                } else if (action == Constant.ACTION_LIST_REMOVE_BY_MARKS) {
                    // Removes every object whose mark equals value, along with its physics body
                    // and its sprite. This is the same sequence as REMOVE_ALL, applied to a
                    // subset.
                    int i;
                    List<Object2D> listRemove = new ArrayList<>();
                    List<Sprite2D> listSprRemove = new ArrayList<Sprite2D>();

                    for (i = 0; i < list.size(); i++) {
                        Object2D ob = list.get(i);
                        if (ob.getMark() == value) {
                            if (ob.getPhysicalBody() != null) {
                                EngineX.getInstance().getPhysics().step(Constant.ACTION_LIST_REMOVE, ob, null, null, 0, null);
                            }

                            if (list.get(i).getMySprite() != null) {
                                listSprRemove.add(ob.getMySprite());
                            }

                            listRemove.add(list.get(i));
                        }
                    }

                    for (i = 0; i < listRemove.size(); i++) {
                        list.remove(listRemove.get(i));
                    }

                    for (i = 0; i < listSprRemove.size(); i++) {
                        actionListXSprite(EngineX.getInstance().getSprites(), Constant.ACTION_LIST_REMOVE, listSprRemove.get(i), 0, 0, 0, 0, 0, false);
                    }
                }
                inside2 = false;
            }
        }catch(Exception e){
            inside2 = false;
            EngineX.getInstance().addError("EngineX", "actionListXObject", "",e,true, false);
            EngineX.showE(e, "actionListXObject");
        }

		return result;
	}

	boolean errorInside = false;
	/**
	 * ADD queues an error with its close flag, action 5 sends and clears the queue, and REMOVE_ALL
	 * clears it. Unlike the list methods above, it has no catch, so exceptions other than
	 * JSONException reach the caller after the finally resets the flag.
	 */
	synchronized int actionListXError(List<ErrorX> list, int action, ErrorX error, boolean closeApp){
		int result = 0;
		if(errorInside){
			EngineX.show("Warning:[EngineTool.actionListXError]: Entrada simultanea, enviando a un nuevo hilo");

			final List<ErrorX> listF = list;
			final int actionF = action;
			final ErrorX errorF = error;
			Thread t = new Thread(new Runnable() {
				public void run() {
					// The replayed call passes false for closeApp, so an error added through this
					// path is stored with close false.
					actionListXError(listF, actionF, errorF, false);
				}
			});
			t.start();
		}else{
			errorInside = true;
			try {

			if(action == Constant.ACTION_LIST_ADD){ //add
				// close records whether this error should close the app once it has been reported.
				error.close = closeApp;
				list.add(error);
			}else if(action == 5){ //send al server

				// Action 5 serializes every queued error into one JSON array and sends it in a
				// single post.
				String url = "http://reports.example/android/service/error_report.php";
				JSONArray jsonData = new JSONArray();
				JSONObject errorData;
				List<ErrorX> listRemove = new ArrayList<>();
				// The app-close request is the OR of the argument and every error's close flag. If
				// any one error asked to close, the post is made with close true.
				boolean closeAppX = closeApp;

				try {
					for (int i = 0; i < list.size(); i++) {
						errorData =  new JSONObject();

						errorData.put("versionX", list.get(i).versionX);
						errorData.put("classX", list.get(i).classX);
						errorData.put("methodX", list.get(i).methodX);
						errorData.put("packageNameX", list.get(i).packageNameX);
						errorData.put("errorX", list.get(i).errorX);
						errorData.put("deviceInfoX", list.get(i).deviceInfoX);
						errorData.put("commentX", list.get(i).commentX);
						errorData.put("autoCloseX", list.get(i).close);

						jsonData.put(errorData);
						listRemove.add(list.get(i));

						if(!closeAppX){
							closeAppX = list.get(i).close;
						}
					}

					EngineX.getInstance().singlePostToServer(url, jsonData.toString(), closeAppX);
				} catch (JSONException e) {
					// On a JSONException the post is skipped, and the errors already written to
					// the array are still removed from the queue below.
					EngineX.show("Warning: Error al intentar enviar la data de un error al servidor \n" + e.getMessage());
					EngineX.showE(e, "actionListXError");
				}

				// Removal happens after the post attempt, so the list stays intact while it is
				// being serialized.
				for(int i=0; i<listRemove.size(); i++){
					list.remove(listRemove.get(i));
				}
			}else if(action == Constant.ACTION_LIST_REMOVE_ALL){
				int i;
				List<ErrorX> listRemove = new ArrayList<>();

				for(i=0; i<list.size(); i++){
					listRemove.add(list.get(i));
				}

				for(i=0; i<listRemove.size(); i++){
					list.remove(listRemove.get(i));
				}
			}
			} finally {
				// Reset even when a step throws, so later errors are still kept and sent.
				errorInside = false;
			}
		}

		return result;
	}

	/**
	 * Only SETUP acts on the map. It runs setup on each texture whose srcImageBitmap is null, and
	 * the map itself is not changed.
	 */
	public synchronized HashMap<String, TextureOpenGL> actionListTextureOpenGL(HashMap<String, TextureOpenGL> list, int action, TextureOpenGL obj){
		HashMap<String, TextureOpenGL> result = null;

		if(action == Constant.ACTION_LIST_ADD){

		}else if(action == Constant.ACTION_LIST_REMOVE){

		}else if(action == Constant.ACTION_LIST_SETUP){
			for (String key : list.keySet()) {
				TextureOpenGL si = list.get(key);
				if(si.srcImageBitmap == null){
					si.setup();
				}
			}
		}

		return result;
	}

	/**
	 * Requests the pre-draw pass over the engine's sprite list. A sprite is handled only if its
	 * preDraw flag is set and it is active and visible.
	 */
	public void drawPre(){
		actionListXSprite(EngineX.getInstance().getSprites(), Constant.ACTION_LIST_PREDRAW, null, 0,0,0, 0,0, false);
	}
}
