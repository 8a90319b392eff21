/*
 * Holds the loaded GLText fonts keyed by identifier and a list of Text2D objects that are also
 * registered in the engine's sprite list. initializeFont must run for a key before addText can
 * attach a text to it. showTip builds a temporary text whose fade-in, hold and fade-out are driven
 * by a step callback on a companion Object2D, which removes both when done. generateChars gathers
 * the distinct characters of the app's string resources into a char array.
 */
package com.valrivo.enginex.text;

import android.content.res.AssetManager;
import android.graphics.Color;

import com.valrivo.enginex.Constant;
import com.valrivo.enginex.EngineX;
import com.valrivo.enginex.object.Object2D;
import com.valrivo.enginex.object.Sprite2D;
import com.valrivo.enginex.object.Text2D;
import com.valrivo.enginex.sprite.SpriteTool;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TextTool {
	/**
	 * Keyed by identifier; initializeFont replaces any font already stored under the same key.
	 */
	private HashMap<String, GLText> fonts = new HashMap<String, GLText>();
	/**
	 * Only texts added through addText; removeText and removeTextsByMarks take them out.
	 */
	private List<Text2D> texts = new ArrayList<Text2D>();

	/**
	 * Returns the live map, not a copy, so callers see and can change the registered fonts.
	 */
	public HashMap<String, GLText> getFonts() {
		return fonts;
	}

	/**
	 * Metodo para mostrar mensaje Toast
	 * 
	 * @param message
	 * @param font
	 * @param wAnimationLockStep
	 * @param wAnimationVisibleInStep
	 * @param wAnimationFadeOutStep
	 */
	public static void showTip(String message, String font, float corrigedSizeFont, float x, float y, int colorFont, boolean useHud, final int wAnimationLockStep, final int wAnimationVisibleInStep, final int wAnimationFadeOutStep) {
		// Defaults to alignment 2 on both axes.
		showTip(message, font, corrigedSizeFont, x, y, colorFont, useHud, wAnimationLockStep, wAnimationVisibleInStep, wAnimationFadeOutStep, 2, 2);
	}

	public static void showTip(String message, String font, float corrigedSizeFont, float x, float y, int colorFont, boolean useHud, final int wAnimationLockStep, final int wAnimationVisibleInStep, final int wAnimationFadeOutStep, int alignX, int alignY) {
		// No background.
		showTip(message, font, corrigedSizeFont, x, y, colorFont, useHud, wAnimationLockStep, wAnimationVisibleInStep, wAnimationFadeOutStep, alignX, alignY, false, 0);

	}

	/**
	 * Creates the text fully transparent at the top z-index, plus an Object2D of the text's size
	 * at the same spot. The object carries an optional background rectangle one z-level below and
	 * the step callback that animates and finally removes both.
	 */
	public static void showTip(String message, String font, float corrigedSizeFont, float x, float y, int colorFont, boolean useHud, final int wAnimationLockStep, final int wAnimationVisibleInStep, final int wAnimationFadeOutStep, int alignX, int alignY, boolean useBackground, int colorBG) {
		final Text2D textOb = new Text2D(font);
		textOb.setText(message);
		textOb.changeColor(colorFont);
		textOb.setSizeScaleFont(corrigedSizeFont);
		textOb.setX(x);
		textOb.setY(y);

		textOb.setHUD(useHud);
		textOb.setAlignX(alignX);
		textOb.setAlignY(alignY);
		textOb.setzIndex(Integer.MAX_VALUE);
		textOb.setAlpha(0f);

		final Object2D object = new Object2D();
		object.setX(x);
		object.setY(y);

		object.setWidth(textOb.getPercentWidth());
		object.setHeight(textOb.getPercentHeight());

		object.setAlignX(alignX);
		object.setAlignY(alignY);

		if (useBackground) {
			Sprite2D objectBg = new Sprite2D();
			SpriteTool.getInstance().convertToRect(objectBg, colorBG);

			objectBg.setzIndex(Integer.MAX_VALUE - 1);
			object.connectSprite(objectBg);
		}

		object.setEventStep(new Object2D.EventStep() {
			// Counts down during the fade-in; each step before it reaches zero sets alpha to 255
			// divided by the remaining count.
			private int countStepForShow = wAnimationLockStep;
			private int countOfStepsToExistFull = wAnimationVisibleInStep;
			private int countOfStepsToExist = 0;
			private int countOfStepsToHide = wAnimationFadeOutStep;
			private boolean inHide;

			@Override
			public void action(Object2D myself, long step) {
				countStepForShow--;

				if (countStepForShow > 0) {
					// Example with wAnimationLockStep 5: the first four steps give alpha 63.75,
					// 85, 127.5 and 255, and the fifth step reaches 0 and starts the hold phase.
					float alpha = 255f / countStepForShow;
					textOb.setAlpha(alpha);

				} else {
					if (!inHide) {
						countOfStepsToExist++;
						// Reaching the fade-out needs wAnimationVisibleInStep of at least 1, since
						// the counter is compared only after being incremented from 0.
						if (countOfStepsToExist == countOfStepsToExistFull) {
							inHide = true;
						}
					} else {
						// Alpha is 255 minus 255/count: with wAnimationFadeOutStep 3 the values
						// are 170, 127.5 and 0, and the third step also removes the object and the
						// text.
						float alpha = 255f / countOfStepsToHide;
						textOb.setAlpha(255 - alpha);
						countOfStepsToHide--;

						if (countOfStepsToHide < 1) {
							object.remove();
							textOb.remove();
						}
					}
				}
			}
		});
	}

	/**
	 * Metodo para inicializar una fuente mediante un asset
	 * @param assets AssetManager
	 * @param identifier Nombre de la fuente
	 * @param resourceFont Propiedades de la fuente (icha, path, tamaño)
	 */
	public void initializeFont(AssetManager assets, String identifier, ResourceFont resourceFont) {
		// Recorded on the engine and included in SpriteBatch's error log.
		EngineX.getInstance().fontInitializeCalled = true;
		
		// Without a resource, the font uses the engine's system character set, and load gets a
		// null source and -1 for size and colour.
		if (resourceFont == null) {
			GLText newFont = new GLText(assets, EngineX.getInstance().getCharsSystem(),  true);
			boolean resultSizeFont = newFont.load(null, -1, -1, 2, 2);

			// A failed size check is only logged; the font is still stored under identifier.
			if (resultSizeFont == false) {
				EngineX.getInstance().addError("EngineX", "initializeFont", "Una fuente supero los tamaños minimo o maximo con la fuente del sitema", null, true, false);
			}

			fonts.put(identifier, newFont);
		} else {
			GLText newFont = new GLText(assets, resourceFont.getChars(),  true);
			// The resource supplies path, size and chars; the colour is fixed to black.
			boolean resultSizeFont = newFont.load(resourceFont.getSrc(), resourceFont.getSizeFont(), Color.BLACK, 2, 2);
			if (resultSizeFont == false) {
				EngineX.getInstance().addError("EngineX", "initializeFont", "Una fuente supero los tamaños minimo o maximo con una fuente del programador", null, true, false);
			}

			fonts.put(identifier, newFont);
		}

	}

	/**
	 * Metodo para agregar o remover textos de una lista
	 * 
	 * @param action 1 agregar, 2 remover, 13 remover por marca
	 * @param text
	 * @param priority marca usada al remover por marca
	 */
	public synchronized List<Text2D> actionListXText(List<Text2D> list, int action, Text2D text, int priority) {
		// Synchronized on this TextTool. It returns null for every action, so callers rely on the
		// list passed in, and unknown action codes change nothing.
		if (action == Constant.ACTION_LIST_ADD) {
			list.add(text);
		} else if (action == Constant.ACTION_LIST_REMOVE_BY_MARKS) {
			// Matches are collected first and removed in a second loop, so the list is not changed
			// while being indexed; each match also gets its own remove call.
			List<Text2D> listRemove = new ArrayList<Text2D>();
			int i;
			for (i = 0; i < list.size(); i++) {
				if (list.get(i).getMark() == priority) {
					listRemove.add(list.get(i));
				}
			}

			for (i = 0; i < listRemove.size(); i++) {
				list.remove(listRemove.get(i));
				listRemove.get(i).remove();
			}
			return null;
		} else if (action == Constant.ACTION_LIST_REMOVE) {
			list.remove(text);
		}

		return null;
	}

	/**
	 * Metodo para agregar texto
	 * 
	 * @param text
	 * @param key
	 */
	public void addText(Text2D text, String key) {
		// An unknown key only prints a message; the text is not added anywhere.
		GLText fontX = getFonts().get(key);
		if (fontX != null) {
			text.setFont(key);
			
			// The text's height comes from the font's cell height.
			text.height = fontX.cellHeight;
			
			// Registered both in the engine's sprite list and in this tool's texts.
			EngineX.getInstance().getEngineTool().actionListXSprite(EngineX.getInstance().getSprites(), Constant.ACTION_LIST_ADD, text, 0f, 0f, 0, 0, 0, false);
			actionListXText(texts, Constant.ACTION_LIST_ADD, text, 0);
		} else {
			EngineX.show("Error:  Fuente inexistente (" + key + ")");
		}
	}

	/**
	 * Metodo para remover texto
	 * 
	 * @param text
	 */
	public void removeText(Text2D text) {
		// Removes the text only from this tool's texts list.
		actionListXText(texts, Constant.ACTION_LIST_REMOVE, text, 0);
	}

	/**
	 * Metodo para limpiar/vaciar texto
	 */
	public void clear() {
		// Empties the font map only; the texts list stays as it is.
		if (fonts != null) {
			EngineX.show("Limpiando fuentes de textos");
			fonts.clear();
		}
	}

	/**
	 * Metodo para remover grupo de texto por marcas
	 * 
	 * @param marks
	 */
	public void removeTextsByMarks(int... marks) {
		// One remove-by-mark pass per mark; an empty argument list does nothing.
		for (int i = 0; i < marks.length; i++) {
			actionListXText(texts, Constant.ACTION_LIST_REMOVE_BY_MARKS, null, marks[i]);
		}
	}

	/**
	 * Metodo para generar los carsteres de un archivo R.java
	 * 
	 * @param fields
	 * 
	 * @return char[]
	 */
	public static char[] generateChars(Field[] fields, String extraOnlyUseNoRP) {
		String sTmp = "";
		// Extra characters, when given, come first in the result.
		if (extraOnlyUseNoRP != null) {
			sTmp = extraOnlyUseNoRP;
		}
		int idKey = 0;
		for (int i = 0; i < fields.length; i++) {
			try {
				// Each field name is looked up as a string resource. 0 means none exists and the
				// field is skipped; lookup failures are shown and skipped too.
				idKey = EngineX.getInstance().getActivity().getResources().getIdentifier(fields[i].getName(), "string", EngineX.getInstance().getActivity().getPackageName());
				if (idKey != 0) {
					sTmp = sTmp + (EngineX.getInstance().getActivity().getResources().getString(idKey));
				}
			} catch (Exception e) {
				EngineX.show("ERROR - LOADING STRING : " + fields[i].getName());
				EngineX.show(e.getMessage());

			}
		}

		// Example: strings "abca" then "cd" give the characters a, b, c, d in first-seen order.
		return generateDifferentChars(sTmp);
	}
	
	/**
	 * Metodo para generar los carsteres de un archivo R.java
	 * 
	 * @param fields
	 * 
	 * @return char[]
	 */
	public static char[] generateChars(Field[] fields) {
		return generateChars(fields,null);
	}

	/**
	 * Keeps each character once, in order of first appearance. The list contains check makes this
	 * quadratic in the text length, and an empty string gives an empty array.
	 */
	private static char[] generateDifferentChars(String text) {
		List<String> dif = new ArrayList<String>();
		int i;
		for (i = 0; i < text.length(); i++) {
			if (!dif.contains(text.charAt(i) + "")) {
				dif.add(text.charAt(i) + "");
			}
		}

		char[] result = new char[dif.size()];
		for (i = 0; i < dif.size(); i++) {
			result[i] = dif.get(i).charAt(0);
		}
		return result;
	}

	/**
	 * Metodo para colocar el fondo de un color a un texto
	 * 
	 * @param text
	 * @param color
	 */
	public static void createBackgroundColor(Text2D text, int color) {
		// A null text is ignored; the background rectangle is placed one z-level below the text.
		if (text != null) {
			Sprite2D BgColor = new Sprite2D();
		
			
			SpriteTool.getInstance().convertToRect(BgColor, color);
			BgColor.setzIndex(text.getzIndex() - 1);

			text.setBackground(BgColor);
		}
	}

}
