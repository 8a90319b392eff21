/*
 * Builds a bordered text box from a background sprite, four border sprites, a horizontal scroll
 * handle and one Text2D per added line, with lines stacked top to bottom under keys "L-1", "L-2"
 * and so on. When a line's right edge passes the box's right edge, refreshScroll enables the
 * handle. Dragging the handle stores its left edge in indexScrollX, and updateScrollX then shifts
 * every line left in proportion, so the widest line can be scrolled through. setzIndex layers the
 * parts in order: box sprite, then borders, then lines, then handle. enable, disable, setVisible
 * and remove pass the same call on to every part.
 */
package com.valrivo.enginex.object.component.text;

import com.valrivo.enginex.EngineX;
import com.valrivo.enginex.object.BaseSprite2D;
import com.valrivo.enginex.object.Object2D;
import com.valrivo.enginex.object.Sprite2D;
import com.valrivo.enginex.sprite.SpriteTool;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TextArea extends Object2D {

	// indexScroll
	private float indexScrollX = 0;
	// máxima longitud de texto en una linea
	private float maxLenght = 0;
	/**
	 * Number of lines added and the suffix of the newest key, so keys run from "L-1" to
	 * "L-counterLine" with no gaps; the index loops below rely on this.
	 */
	private int counterLine;
	// borde izquierdo
	private Sprite2D lineLeftBorder;
	// borde derecho
	private Sprite2D lineRightBorder;
	// borde superior
	private Sprite2D lineUpBorder;
	// borde inferior
	private Sprite2D lineBottomBorder;
	// background
	private Sprite2D background;
	// tamano de los borders
	private float borderSize;
	// tamano de fuente
	private float sizeScaleFont;
	// z-index de las lineas
	private int zIndexLines;
	// source img
	private String imgSourceScroll;
	// sprite scroll;
	private Sprite2D spriteScroll;
	// visor scroll
	private TextAreaScrollX scrollXVisor;

	Map<String, TextAreaLine> lines;

	/**
	 * Order matters here: geometry and borderSize must be set before defaultBorders reads them,
	 * the borders must exist before createScroll reads their widths, and setzIndex needs every
	 * sprite to exist.
	 */
	public TextArea(boolean isHUD, int zIndex, float width, float height,
			float x, float y, int alignX, int alignY, float sizeScaleFont,
			float borderSize, String imgSourceScroll) {
		this.borderSize = borderSize;

		this.setWidth(width);
		this.setHeight(height);
		this.setAlignX(alignX);
		this.setAlignY(alignY);
		this.setX(x);
		this.setY(y);

		this.sizeScaleFont = sizeScaleFont;
		this.setHUD(isHUD);
		this.imgSourceScroll = imgSourceScroll;

		lines = new HashMap<String, TextAreaLine>();

		defaultBorders();
		createScroll();
		
		
		// Putting the handle at the inner left edge makes the scroll position 0, so lines start
		// unshifted.
		this.indexScrollX = this.getLeft() + lineLeftBorder.getWidth(); 
		this.refreshScroll();

		this.setzIndex(zIndex);
	}

	public void addLineText(String text, String font, int color) {
		// Counting before the put makes the first key "L-1"; the lookup of "L-0" then finds
		// nothing, so the first line is placed under the top border.
		counterLine++;
		TextAreaLine textLine = new TextAreaLine(text, font, counterLine);
		lines.put("L-" + counterLine, textLine);

		TextAreaLine previousLine = lines.get("L-" + (counterLine - 1));

		if (previousLine == null) {
			// The first line's y comes from the top border; later lines take the previous line's
			// bottom, which stacks them.
			textLine.getText().setY(lineUpBorder.getBottom());
			textLine.getText().setSizeScaleFont(sizeScaleFont);
			// Lines take zIndexLines as it stands now; a later setzIndex call does not restack
			// lines already added.
			textLine.getText().setzIndex(zIndexLines);
			textLine.getText().setHUD(this.isHUD());
			textLine.getText().changeColor(color);
			
			// Left and right limits are the box edges minus the border widths.
			textLine.getText().limitLeft(
					this.getLeft() + lineLeftBorder.getWidth());
			textLine.getText().limitRight(
					this.getRight() - lineRightBorder.getWidth());

		} else {

			textLine.getText().setY(previousLine.getText().getBottom());
			textLine.getText().setSizeScaleFont(sizeScaleFont);
			textLine.getText().setzIndex(zIndexLines);
			textLine.getText().setHUD(this.isHUD());
			textLine.getText().changeColor(color);
			
			textLine.getText().limitLeft(
					this.getLeft() + lineLeftBorder.getWidth());
			textLine.getText().limitRight(
					this.getRight() - lineRightBorder.getWidth());

		}
		// Re-runs the offset for all lines, because a new, wider line changes the scroll range.
		updateScrollX(this, indexScrollX);

		this.refreshScroll();
	}

	/**
	 * Enables the handle once any line's right edge goes past the box's right edge and past
	 * maxLenght, then re-applies the current offset.
	 */
	private void refreshScroll() {

		Iterator<String> it = lines.keySet().iterator();
		if (it != null) {
			if (!it.hasNext()) {
				this.updateScrollX(this, indexScrollX);
			} else {
				while (it.hasNext()) {
					String key = it.next();

					// Activa el scroll
					if ((lines.get(key).getText().getRight() > this.getRight())
							&& (lines.get(key).getText().getRight() > maxLenght)) {
						maxLenght = lines.get(key).getText().getRight();
						scrollXVisor.enable();
						this.updateScrollX(this, indexScrollX);
					}
				}
			}
		}else{
			this.updateScrollX(this, indexScrollX);
		}

	}

	public void setzIndex(int zIndex) {
		// Only Integer.MAX_VALUE can meet this test; lowering it by 3 keeps zIndex + 3 from
		// overflowing.
		if (zIndex >= Integer.MAX_VALUE) {
			zIndex -= 3;
		}

		this.getMySprite().setzIndex(zIndex);
		lineUpBorder.setzIndex(zIndex + 1);
		lineBottomBorder.setzIndex(zIndex + 1);
		lineLeftBorder.setzIndex(zIndex + 1);
		lineRightBorder.setzIndex(zIndex + 1);
		// Stored instead of applied, because text sprites are created later in addLineText.
		zIndexLines = zIndex + 2;
		spriteScroll.setzIndex(zIndex + 3);

	}

	/**
	 * Six fixed sprites come first, then the lines in the order they were added, read by key from
	 * "L-1" up to lines.size().
	 */
	public BaseSprite2D[] getAllSprites() {
		BaseSprite2D[] sprites = new BaseSprite2D[lines.size() + 6];
		sprites[0] = background;
		sprites[1] = lineUpBorder;
		sprites[2] = lineBottomBorder;
		sprites[3] = lineLeftBorder;
		sprites[4] = lineRightBorder;
		sprites[5] = spriteScroll;
	
		int index = 5;
		for (int i = 1; i <= lines.size(); i++) {
			index++;
			sprites[index] = lines.get("L-" + i).getText();
		}
		return sprites;
	}

	private void defaultBorders() {

		/*******************************************************************************/
		// background (blanco)
		background = new Sprite2D();
		SpriteTool.getInstance().convertToRect(background, -1);
		background.setWidth(this.getPercentWidth());
		background.setHeight(this.getPercentHeight());
		background.setX(this.getX());
		background.setY(this.getY());
		background.setHUD(this.isHUD());

		this.connectSprite(background);

		/*******************************************************************************/
		// up (negro)
		lineUpBorder = new Sprite2D();
		lineUpBorder.setY(this.getTop());
		lineUpBorder.setX(this.getX());
		lineUpBorder.setAlignY(ALIGN_Y_TOP);
		lineUpBorder.setHUD(this.isHUD());
		SpriteTool.getInstance().convertToRect(lineUpBorder, -16777216);
		// The top and bottom borders are scaled by the engine's width ratio, but the left and
		// right borders use borderSize as it is.
		lineUpBorder.setHeight(borderSize
				* EngineX.getInstance().getRatioWidth());
		lineUpBorder.setWidth(this.getPercentWidth());

		// bottom
		lineBottomBorder = new Sprite2D();
		lineBottomBorder.setY(this.getBottom());
		lineBottomBorder.setX(this.getX());
		lineBottomBorder.setAlignY(ALIGN_Y_BOTTOM);
		lineBottomBorder.setHUD(this.isHUD());
		SpriteTool.getInstance().convertToRect(lineBottomBorder, -16777216);
		lineBottomBorder.setHeight(borderSize
				* EngineX.getInstance().getRatioWidth());
		lineBottomBorder.setWidth(this.getPercentWidth());

		// izquierdo
		lineLeftBorder = new Sprite2D();
		lineLeftBorder.setY(this.getY());
		lineLeftBorder.setX(this.getLeft());
		lineLeftBorder.setAlignX(ALIGN_X_LEFT);
		lineLeftBorder.setHUD(this.isHUD());
		SpriteTool.getInstance().convertToRect(lineLeftBorder, -16777216);
		lineLeftBorder.setWidth(borderSize);
		lineLeftBorder.setHeight(this.getPercentHeight());

		// derecho
		lineRightBorder = new Sprite2D();
		lineRightBorder.setY(this.getY());
		lineRightBorder.setX(this.getRight());
		lineRightBorder.setAlignX(ALIGN_X_RIGHT);
		lineRightBorder.setHUD(this.isHUD());
		SpriteTool.getInstance().convertToRect(lineRightBorder, -16777216);
		lineRightBorder.setWidth(borderSize);
		lineRightBorder.setHeight(this.getPercentHeight());

	}

	private void createScroll() {
		scrollXVisor = new TextAreaScrollX(this);
		// The handle is 3 ratio units high and 12 units wide, and sits on the top edge of the
		// bottom border.
		scrollXVisor.setHeight(3 * EngineX.getInstance().getRatioWidth());
		scrollXVisor.setWidth(12);
		scrollXVisor.setAlignY(ALIGN_Y_BOTTOM);
		// x is treated as the handle's centre, as the drag code shows, so adding half the width
		// puts its left edge at the inner left edge.
		scrollXVisor.setX(this.getLeft() + lineLeftBorder.getWidth()
				+ (scrollXVisor.getWidth() / 2));
		scrollXVisor.setY(lineBottomBorder.getTop());

		spriteScroll = new Sprite2D();
		SpriteTool.getInstance().convertToBitmap(spriteScroll, imgSourceScroll);
		scrollXVisor.connectSprite(spriteScroll);
		scrollXVisor.setHUD(this.isHUD());
		// The handle starts disabled and is enabled only by refreshScroll when a line overflows.
		scrollXVisor.disable();

		// evento tocar
		scrollXVisor.setEventTouchDown(new EventTouch() {

			@Override
			public void action(Object2D myself, float x, float y) {
				scrollXVisor.setGrabbed(true);
				// Storing the gap between the handle's x and the touch x keeps the handle from
				// jumping to the finger while dragging.
				scrollXVisor.setDistanceHand(scrollXVisor.getX() - x);
				
				refreshScroll();
			}
		});

		// evento levantar tocar
		scrollXVisor.setEventTouchUp(new EventTouch() {

			@Override
			public void action(Object2D myself, float x, float y) {
				scrollXVisor.setGrabbed(false);
			}
		});

		// evento mover tocando
		scrollXVisor.setEventTouchMoveGlobal(new EventTouchGlobal() {

			@Override
			public void action(Object2D myself, float x, float y,
					int actionTouch) {

				// The handle moves only while grabbed and actionTouch is 2; codes 6 or 1 release
				// the grab.
				if (scrollXVisor.isGrabbed() && actionTouch == 2) {

					TextArea ta = ((TextAreaScrollX) myself).getTextArea();

					float newX = x + scrollXVisor.getDistanceHand();

					float myXLeftNew = newX - myself.getWidth() / 2;
					float myXRightNew = newX + myself.getWidth() / 2;

					// Keeps the handle inside the borders, e.g. with left 0, border 4 and width
					// 12, the centre cannot go below 10.
					if (myXLeftNew < ta.getLeft() + lineLeftBorder.getWidth()) {
						myXLeftNew = ta.getLeft() + lineLeftBorder.getWidth();
						newX = ta.getLeft() + lineLeftBorder.getWidth()
								+ myself.getWidth() / 2;
					}

					if (myXRightNew > ta.getRight()
							- lineRightBorder.getWidth()) {
						newX = ta.getRight() - lineRightBorder.getWidth()
								- myself.getWidth() / 2;
						myXLeftNew = ta.getRight()
								- lineRightBorder.getWidth()
								- myself.getWidth();
					}

					myself.setX(newX);

					// The handle's left edge, not its centre, is what updateScrollX turns into the
					// offset.
					indexScrollX = myXLeftNew;
					updateScrollX(ta, indexScrollX);

				} else if (scrollXVisor.isGrabbed()
						&& (actionTouch == 6 || actionTouch == 1)) {
					scrollXVisor.setGrabbed(false);
				}
			}
		});

	}

	private void updateScrollX(TextArea ta, float x) {

		if (lines != null) {

			Iterator<String> it = lines.keySet().iterator();
			if (it != null) {
				// Starting from 0 means that with no lines nothing is placed.
				float max_width = 0;

				// obtenemos el ancho del texto con mas longitud
				while (it.hasNext()) {
					String key = it.next();
					if (ta.lines.get(key).getText().getWidth() > max_width) {
						max_width = ta.lines.get(key).getText().getWidth();
					}
				}

				// recorre todas las lineas para actualizar su indice
				Iterator<String> it2 = lines.keySet().iterator();
				while (it2.hasNext()) {

					// border
					float spaceBorder = lineLeftBorder.getWidth()
							+ lineRightBorder.getWidth();

					String key = it2.next();

					// indice en el rango del textArea
					float max_widthIndice = ta.getWidth() - spaceBorder;

					float scrollXPosition = x
							- (ta.getLeft() + lineLeftBorder.getWidth());
					float indice = scrollXPosition
							/ (max_widthIndice - scrollXVisor.getWidth())
							* (float) 100;

					float capa_x = -(indice / (float) 100)
							* (max_width - max_widthIndice);
					ta.lines.get(key)
							.getText()
							.setX(ta.getLeft() + lineLeftBorder.getWidth()
									+ capa_x);
				}

			}
		}

	}

	/* getters setters */

	public Sprite2D getLineLeftBorder() {
		return lineLeftBorder;
	}

	public Map<String, TextAreaLine> getLines() {
		return lines;
	}

	public Sprite2D getLineRightBorder() {
		return lineRightBorder;
	}

	public Sprite2D getLineUpBorder() {
		return lineUpBorder;
	}

	public Sprite2D getLineBottomBorder() {
		return lineBottomBorder;
	}

	public Sprite2D getBackground() {
		return background;
	}

	/******************************** MY FUNCIONTS ***************************************/

	@Override
	public void disable() {

		background.disable();
		lineLeftBorder.disable();
		lineRightBorder.disable();
		lineUpBorder.disable();
		lineBottomBorder.disable();
		spriteScroll.disable();

		if (lines != null) {
			for (int i = 1; i <= lines.size(); i++) {
				if (lines.get("L-" + i) != null) {
					if (lines.get("L-" + i).getText() != null) {
						lines.get("L-" + i).getText().disable();
					}
				}
			}
		}

		super.disable();
	}

	@Override
	public void enable() {

		background.enable();
		lineLeftBorder.enable();
		lineRightBorder.enable();
		lineUpBorder.enable();
		lineBottomBorder.enable();
		spriteScroll.enable();

		if (lines != null) {
			for (int i = 1; i <= lines.size(); i++) {
				if (lines.get("L-" + i) != null) {
					if (lines.get("L-" + i).getText() != null) {
						lines.get("L-" + i).getText().enable();
					}
				}
			}
		}

		super.enable();
	}

	@Override
	public void setVisible(boolean visible) {

		background.setVisible(visible);
		lineLeftBorder.setVisible(visible);
		lineRightBorder.setVisible(visible);
		lineUpBorder.setVisible(visible);
		lineBottomBorder.setVisible(visible);
		spriteScroll.setVisible(visible);

		if (lines != null) {
			for (int i = 1; i <= lines.size(); i++) {
				if (lines.get("L-" + i) != null) {
					if (lines.get("L-" + i).getText() != null) {
						lines.get("L-" + i).getText().setVisible(visible);
					}
				}
			}
		}

		super.setVisible(visible);
	}

	@Override
	public void remove() {
		
		background.remove();
		lineLeftBorder.remove();
		lineRightBorder.remove();
		lineUpBorder.remove();
		lineBottomBorder.remove();
		spriteScroll.remove();
		
		if (lines != null) {
			for (int i = 1; i <= lines.size(); i++) {
				if (lines.get("L-" + i) != null) {
					if (lines.get("L-" + i).getText() != null) {
						lines.get("L-" + i).getText().remove();
					}
				}
			}
		}

		super.remove();
	}
}
