package com.valrivo.enginex.sprite;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.valrivo.enginex.Constant;
import com.valrivo.enginex.EngineX;
import com.valrivo.enginex.Tool;
import com.valrivo.enginex.object.BaseSprite2D;
import com.valrivo.enginex.object.Sprite2D;

import java.util.HashMap;

/**
 * Clase que contiene el conjunto de herramientas para la gestion de sprites
 */
public class SpriteTool {

	private static SpriteTool instance;

	/**
	 * Private, so only getInstance creates the object.
	 */
	private SpriteTool() {
	}

	/**
	 * Elimina los datos y la instancia de esta clase
	 */
	public static void destroy() {
		// The next getInstance call creates a fresh instance.
		instance = null;
	}

	/**
	 * Retorna la instancia de esta clase
	 * @return getInstance() devuelve la instancia de esta clase
	 */
	public static SpriteTool getInstance() {
		if (instance == null)
			instance = new SpriteTool();

		return instance;

	}

	/************************************************************************************************************************************************************
	 * O B J E T O S B I T MAP
	 ************************************************************************************************************************************************************/
	/**
	 * Convertir un objeto cualquiera con una imagen agregada a un bitmap
	 * @param sprite : Instancia de la clase Sprite; Sprite2D
	 * @param bitmapKey : id del bitmap a cargar
	 */
	public void convertToBitmap(Sprite2D sprite, String bitmapKey) {
		HashMap<String, TextureOpenGL> textures = EngineX.getInstance().getTexturesID();
		TextureOpenGL text = textures.get(bitmapKey);

		// A null sprite, an unknown texture key or status 100 leaves the sprite unchanged.
		if (sprite == null || text == null || sprite.getStatus() == Constant.STATUS_OBJECT_REMOVE)
			return;

		clearSprite(sprite, 1);

		// A textureID of -1 sets the load flag to false.
		if (text.textureID != -1) {
			sprite.setTextureLoad(true);
		} else {
			sprite.setTextureLoad(false);
		}

		sprite.setTextureActual(text);
		sprite.setTextureKey(bitmapKey);
		// Type 1 is the value setWidthForRatio and setHeightForRatio check for texture-based
		// sizing.
		sprite.setType(BaseSprite2D.XSPRITE_TYPE_BITMAP);

		sprite.setStatus(Constant.STATUS_OBJECT_ACTIVE);

		// A size below 2 is treated as unset and taken from the texture's source size.
		if (sprite.width < 2) {
			sprite.width = text.getSrcWidth();

			EngineX.show("[" + sprite.getTextureKey() + "] WIDTH = " + sprite.width + ":: WIDTH% = " + Tool.pixelToPercentWidth(sprite.width));
		}

		if (sprite.height < 2) {
			sprite.height = text.getSrcHeight();

			EngineX.show("[" + sprite.getTextureKey() + "] HEIGHT = " + sprite.height + ":: HEIGHT% = " + Tool.pixelToPercentHeight(sprite.height));
		}
	}

	/************************************************************************************************************************************************************
	 * O B J E T O S R E C T
	 ************************************************************************************************************************************************************/
	/**
	 * Convertir un sprite cualquiera en un rectangulo de colores
	 * @param sprite : Instancia de la clase Sprite o del a alguna de sus herencias
	 * @param color : Color con el que se representara el rectangulo
	 */

	public void convertToRect(Sprite2D sprite, int color) {
		// Splits the packed ARGB int into its four components.
		convertToRect(sprite, Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color));
	}

	/**
	 * Convertir un sprite cualquiera en un rectangulo de colores
	 * @param sprite : Instancia de la clase Sprite o del a alguna de sus herencias
	 * @param red : Descomposicion del color (Rojo)
	 * @param green : Descomposicion del color (Verde)
	 * @param blue : Descomposicion del color (Azul)
	 * @param alpha : Descomposicion del color (Transparencia)
	 */
	public void convertToRect(Sprite2D sprite, int red, int green, int blue, int alpha) {
		if (sprite == null || sprite.getStatus() == Constant.STATUS_OBJECT_REMOVE)
			return;

		clearSprite(sprite, 10);

		sprite.setRed(red);
		sprite.setGreen(green);
		sprite.setBlue(blue);
		sprite.setAlpha(alpha);

		// Rect sprites also get a texture object, since both ratio setters return early when
		// getTextureActual is null.
		TextureOpenGL texture = new TextureOpenGL(10);
		sprite.setTextureActual(texture);

		sprite.setType(BaseSprite2D.XSPRITE_TYPE_RECT);
		sprite.setStatus(Constant.STATUS_OBJECT_ACTIVE);
	}

	/************************************************************************************************************************************************************
	 * O B J E T O S C I R C L E
	 ************************************************************************************************************************************************************/
	/**
	 * Convertir un objeto cualquiera con una imagen agregada a un Círculo
	 * @param sprite : Instancia de la clase Sprite; Sprite2D
	 * @param bitmapKey : id del bitmap a cargar
	 * @param radio : Radio del Círculo
	 */
	public void convertToCircle(Sprite2D sprite, String bitmapKey, float radio) {
		HashMap<String, TextureOpenGL> textures = EngineX.getInstance().getTexturesID();
		TextureOpenGL text = textures.get(bitmapKey);

		if (sprite == null || text == null || sprite.getStatus() == Constant.STATUS_OBJECT_REMOVE)
			return;

		clearSprite(sprite, 1);

		sprite.setTextureLoad(true);

		sprite.setTextureActual(text);
		sprite.setTextureKey(bitmapKey);
		sprite.setType(BaseSprite2D.XSPRITE_TYPE_BITMAP);
		sprite.setStatus(Constant.STATUS_OBJECT_ACTIVE);

		if (sprite.width < 2) {
			sprite.width = text.getSrcWidth();
		}
		if (sprite.height < 2) {
			sprite.height = text.getSrcHeight();
		}

		// The radius is stored after the size defaults are applied.
		sprite.setRadioCircle(radio);
	}

	/************************************************************************************************************************************************************
	 * O B J E T O S L I N E
	 ************************************************************************************************************************************************************/
	/**
	 * Convertir un objeto cualquiera con una imagen agregada a una línea
	 * @param sprite : Instancia de la clase Sprite; Sprite2D
	 * @param bitmapKey : id del bitmap a cargar
	 */
	public void convertToLine(Sprite2D sprite, String bitmapKey) {
		HashMap<String, TextureOpenGL> textures = EngineX.getInstance().getTexturesID();
		TextureOpenGL text = textures.get(bitmapKey);

		if (sprite == null || text == null || sprite.getStatus() == Constant.STATUS_OBJECT_REMOVE)
			return;

		clearSprite(sprite, 20);

		sprite.setTextureLoad(true);

		sprite.setTextureActual(text);
		sprite.setTextureKey(bitmapKey);
		sprite.setType(BaseSprite2D.XSPRITE_TYPE_LINE);
		sprite.setStatus(Constant.STATUS_OBJECT_ACTIVE);

		// Height is fixed to 1 after conversion, and width is left as it was.
		sprite.setHeight(1);
	}

	/************************************************************************************************************************************************************
	 * / H E R R A M I E N T A S
	 ************************************************************************************************************************************************************/

	/**
	 * Punto de limpieza del sprite antes de cambiar de tipo; por ahora solo consulta el tipo actual
	 * @param sprite : Instancia de la clase Sprite; Sprite2D
	 * @param newType : Nuevo tipo de sprite a setear
	 */
	private void clearSprite(Sprite2D sprite, int newType) {
		sprite.getType();
	}

	/*************************************************************************************************
	 * HELPER TOOL
	 ********************************************************************************************************/

	/**
	 * Remueve todos los sprite existentes
	 */
	public void removeAllSprites() {
		if (EngineX.getInstance().getSprites() != null) {
			// Skipped when the engine has no sprite list.
			EngineX.getInstance().getEngineTool().actionListXSprite(EngineX.getInstance().getSprites(), Constant.ACTION_LIST_REMOVE_ALL, null, 0, 0, 0, 0, 0, false);
		}
	}

	/**
	 * Posiciona al sprite en el centro absoluto de la pantalla
	 * @param spr : Instancia de la clase Sprite; Sprite2D
	 */
	public void spriteCenter(Sprite2D spr) {
		if (spr != null) {
			// Places the sprite at 50 percent of each screen axis.
			spr.setX(Tool.percentToPixelWidth(50));
			spr.setY(Tool.percentToPixelHeight(50));
		}
	}

	/**
	 * Setea el ancho del sprite basandose en el ratio
	 * @param spr : Instancia de la clase Sprite; Sprite2D
	 */
	public void setWidthForRatio(Sprite2D spr) {
		if (spr != null && spr.getTextureActual() != null) {
			if (spr.getType() == BaseSprite2D.XSPRITE_TYPE_BITMAP) {
				// Width is originalHeight times the texture's source ratio, scaled by the height
				// ratio. For example, 100 * 2 * 1.5 = 300. Type 10 skips the texture ratio.
				spr.setWidth((spr.originalHeight * spr.getTextureActual().getSrcRatioWidth()) * EngineX.getInstance().getRatioHeight());
			} else if (spr.getType() == BaseSprite2D.XSPRITE_TYPE_RECT) {
				spr.setWidth(spr.originalHeight * EngineX.getInstance().getRatioHeight());
			}
		}
	}

	/**
	 * Setea el alto del sprite basandose en el ratio
	 * @param spr : Instancia de la clase Sprite; Sprite2D
	 */
	public void setHeightForRatio(Sprite2D spr) {
		if (spr != null && spr.getTextureActual() != null) {
			if (spr.getType() == BaseSprite2D.XSPRITE_TYPE_BITMAP) {
				// Height is originalWidth times the texture's source ratio, scaled by the width
				// ratio. For example, 200 * 0.5 * 1.2 = 120.
				spr.setHeight((spr.originalWidth * spr.getTextureActual().getSrcRatioHeight()) * EngineX.getInstance().getRatioWidth());
			} else if (spr.getType() == BaseSprite2D.XSPRITE_TYPE_RECT) {
				spr.setHeight(spr.originalWidth * EngineX.getInstance().getRatioWidth());
			}
		}
	}

	@SuppressWarnings("deprecation")
	public void loadTextureBitmap(String key, Bitmap src) {

		// Stored under key, replacing any texture already held for that key.
		TextureOpenGL newSi = new TextureOpenGL(1, src);
		if (EngineX.getInstance().getTexturesID() != null) {
			EngineX.getInstance().getTexturesID().put(key, newSi);
		} else {
			EngineX.show("Cuidado! se mando a crear una textura de una imagen con la clave: (" + key + ") pero el EngineX.getInstance().getTexturesID() devolvio null");
		}

	}
}
