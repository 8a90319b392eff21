/*
 * Rasterizes a fixed character set from a typeface into one square atlas bitmap, uploads it as a
 * GL texture, and draws strings as batched sprites cut from per-character regions. The constructor
 * resolves shader uniform locations and creates the sprite batch, so a GL context must be current.
 * load must succeed before drawing, because it fills the widths, cell sizes, texture id and
 * regions. Drawing runs begin, then draw calls, then end. Characters outside the set fall back to
 * an extra last slot, and scaleX, scaleY and spaceX are shared by measuring and drawing.
 */
package com.valrivo.enginex.text;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.valrivo.enginex.EngineX;
import com.valrivo.enginex.Tool;
import com.valrivo.enginex.object.Text2D;
import com.valrivo.enginex.text.programs.BatchTextProgram;
import com.valrivo.enginex.text.programs.Program;

/** A class for rendering text */
public class GLText
{
	/**
	 * Serves both as the sprite batch capacity and as the pixel unit for choosing the atlas size
	 * in load.
	 */
	public static final int CHAR_BATCH_SIZE = 24;
	/**
	 * Fallback glyph rendered into the slot after all of chars, which getIndexChar returns for
	 * unknown characters.
	 */
	public static final int CHAR_NONE = 63;

	AssetManager assets;
	SpriteBatch batch;

	private char[] chars;
	/**
	 * One advance width per entry of chars plus a final entry for the fallback glyph, indexed by
	 * getIndexChar.
	 */
	public final float[] charWidths;
	TextureRegion[] charRgn;

	public static final int FONT_SIZE_MINd = 6;
	public static final int FONT_SIZE_MAXd = 180;
	int fontPadX, fontPadY;
	float fontHeight, fontAscent, fontDescent;
	TextureRegion textureRgn;
	int textureId;
	int textureSize;
	float charWidthMax;
	public float charHeight;
	public int cellWidth;
	public int cellHeight;
	int rowCnt;
	int colCnt;
	public float scaleX, scaleY;
	public float spaceX;

	public boolean isLoaded =false;

	private Program mProgram;
	public int mColorHandle;
	private int mVColorHandle;
	private int mTextureUniformHandle;

	/**
	 * A null program is replaced by a new BatchTextProgram that is initialized here, so the
	 * uniform lookups below always query a usable program handle.
	 */
	public GLText(final Program pProgram, AssetManager _assets, char[] chars, boolean soyNuevoxD){
		this.chars = chars;
		mProgram =pProgram;
		if(pProgram==null){
			mProgram = new BatchTextProgram();
			mProgram.init();
		}

		assets = _assets;


		batch = new SpriteBatch(CHAR_BATCH_SIZE, mProgram);


		// The extra slot holds the fallback glyph, keeping every index returned by getIndexChar in
		// range.
		final int XCHAR_CNT = chars.length + 1;
		charWidths = new float[XCHAR_CNT];
		charRgn = new TextureRegion[XCHAR_CNT];


		fontPadX = 0;
		fontPadY = 0;

		fontHeight = 0.0f;
		fontAscent = 0.0f;
		fontDescent = 0.0f;

		textureId = -1;
		textureSize = 0;

		charWidthMax = 0;
		charHeight = 0;

		cellWidth = 0;
		cellHeight = 0;

		rowCnt = 0;
		colCnt = 0;

		scaleX = 1.0f;
		scaleY = 1.0f;

		spaceX = 0.0f;


		this.mColorHandle = GLES20.glGetUniformLocation(mProgram.getHandle(), "u_Color");
		this.mVColorHandle = GLES20.glGetUniformLocation(mProgram.getHandle(), "vBColor");


		this.mTextureUniformHandle = GLES20.glGetUniformLocation(mProgram.getHandle(), "u_Texture");
	}
	public GLText(AssetManager _assets, char[] chars, boolean soynuevoxD){
		this(null, _assets, chars, soynuevoxD);
	}





	/**
	 * Returns true once the atlas and regions are built; any exception is reported through EngineX
	 * and yields false. A null file or "F_SYSTEM" uses the default typeface at 8 percent of width
	 * and ignores size. Otherwise the text size is size/10 percent of width, so size 50 gives 5
	 * percent.
	 */
	public boolean load(String file, int size, int color, int padX, int padY){
		try {
			EngineX.getInstance().fontLoadCalled = true;
			fontPadX = padX;
			fontPadY = padY;

			Typeface tf = null;
			Paint paint = new Paint();
			if(file==null || file.equalsIgnoreCase("F_SYSTEM")){
				tf = Typeface.DEFAULT;
				paint.setColor(Color.WHITE);
				paint.setTextSize(Tool.percentToPixelWidth(8));
			}else{
				tf = Typeface.createFromAsset(assets, file);
				paint.setColor(Color.WHITE);
				int sizeF = (int) Tool.percentToPixelWidth(size*0.1f);
				paint.setTextSize(sizeF);
			}
			paint.setAntiAlias(true);
			paint.setTypeface(tf);

			Paint.FontMetrics fm = paint.getFontMetrics();
			// Height spans top to bottom, which is at least ascent plus descent, rounded up to
			// whole pixels.
			fontHeight = (float)Math.ceil(Math.abs(fm.bottom) + Math.abs(fm.top));
			fontAscent = (float)Math.ceil(Math.abs(fm.ascent));
			fontDescent = (float)Math.ceil(Math.abs(fm.descent));

			char[] s = new char[2];
			charWidthMax = charHeight = 0;
			float[] w = new float[2];
			int cnt = 0;
			// An empty set is only reported, and loading continues.
			if(chars==null || (chars!=null && chars.length<1)){
				EngineX.getInstance().addError("FATAL FATA", "GLText.Loading:", " Chars es nulo  o esta vacio (O.O) ="+chars, null, true, false);
			}
			for(int i=0; i<chars.length; i++){
				s[0] = chars[i];
				paint.getTextWidths(s, 0, 1, w);
				charWidths[cnt] = w[0];
				if(charWidths[cnt] > charWidthMax)
					charWidthMax = charWidths[cnt];
				cnt++;
			}
			s[0] = CHAR_NONE;
			paint.getTextWidths(s, 0, 1, w);
			charWidths[cnt] = w[0];
			if(charWidths[cnt] > charWidthMax)
				charWidthMax = charWidths[cnt];
			cnt++;
			charHeight = fontHeight;
			// Every glyph gets the same cell, sized by the widest glyph plus padding on both
			// sides.
			cellWidth = (int)charWidthMax + 2 * fontPadX;
			cellHeight = (int)charHeight + 2 * fontPadY;

			// With a batch size of 24 the thresholds are 24, 40 and 80 pixels. For example, a
			// 30x45 cell has a largest side of 45 and gets a 1024 texture.
			int maxSize = cellWidth > cellHeight ? cellWidth : cellHeight;
			if(maxSize <=  CHAR_BATCH_SIZE ){
				textureSize = 256;
			}else if(maxSize <= CHAR_BATCH_SIZE * 5 / 3 ){
				textureSize = 512;
			}else if(maxSize <= CHAR_BATCH_SIZE * 10 / 3 ){
				textureSize = 1024;
			}else{
				textureSize = 2048;
			}

			Bitmap bitmap = Bitmap.createBitmap(textureSize, textureSize, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			bitmap.eraseColor(0x00000000);

			// For example, a 30-pixel cell in a 1024 texture gives 34 columns, and 97 glyphs need
			// ceil(97/34) = 3 rows.
			colCnt = textureSize / cellWidth;
			final int XCHAR_CNT = chars.length + 1;
			rowCnt = (int)Math.ceil( (float)XCHAR_CNT / (float)colCnt );

			float x = fontPadX;
			// Places the baseline so that descenders plus bottom padding still fit inside the
			// first row of cells.
			float y = (cellHeight - 1) - fontDescent - fontPadY;
			for(int i=0; i<chars.length; i++){
				s[0] = chars[i];
				canvas.drawText(s, 0, 1, x, y, paint);
				x += cellWidth;
				// Since x already includes fontPadX, this wraps exactly when the region loop below
				// does, so each glyph lands in the cell its region later describes.
				if((x + cellWidth) - fontPadX > textureSize){
					x = fontPadX;
					y += cellHeight;
				}
			}
			// Drawn in the cell after the last character, matching index chars.length.
			s[0] = CHAR_NONE;
			canvas.drawText(s, 0, 1, x, y, paint);

			textureId = TextureHelper.loadTexture(bitmap);

			x = 0;
			y = 0;
			int counter= 0;
			try{
				// Runs chars.length + 1 times so the fallback glyph also gets a region.
				for(int c=0; c<= chars.length; c++) {
					charRgn[counter] = new TextureRegion(textureSize, textureSize, x, y, cellWidth-1, cellHeight-1);
					x += cellWidth;
					if((x + cellWidth) > textureSize) {
						x = 0;
						y += cellHeight;
					}
					counter++;
				}
			}catch (Exception e){
				EngineX.getInstance().addError("FATAL", "GLText.Loading 22:", " bucle mientras se abre el asunto", e, true, false);
			}


			isLoaded=true;
			textureRgn = new TextureRegion(textureSize, textureSize, 0, 0, textureSize, textureSize);


			return true;
		}catch (Exception e) {
			EngineX.getInstance().addError("FATAL", "GLText.Loading:", " mientras se abre el asunto", e, true, false);
		}
		return false;

	}

	/**
	 * Must precede draw calls; VPMatrix goes to the batch, and end flushes it.
	 */
	public void begin(boolean isColored, float _red, float _green, float _blue, float _alpha, float[] VPMatrix){
		initDraw(isColored, _red, _green, _blue, _alpha);

		batch.beginBatch(VPMatrix);
	}

	/**
	 * vBColor receives 1 or 0 as a flag, u_Color the RGBA tint, and the atlas is bound to texture
	 * unit 0 with standard alpha blending.
	 */
	void initDraw(boolean isColored, float _red, float _green, float _blue, float _alpha){
		// Add program to OpenGL environment
		GLES20.glUseProgram(mProgram.getHandle());

		if(isColored){
			GLES20.glUniform1f(mVColorHandle, 1.0f);
		}else{
			GLES20.glUniform1f(mVColorHandle, 0.0f);
		}

		float[] color = {_red, _green, _blue, _alpha};
		GLES20.glUniform4fv(this.mColorHandle, 1, color, 0);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
		GLES20.glUniform1i(mTextureUniformHandle, 0);

		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE_MINUS_SRC_ALPHA);

	}

	public void end() {
		batch.endBatch();
	}


	/**
	 * Appending "" turns a null text into the string "null". angleX and angleY are not applied.
	 * Glyph positions advance along letterX from a model matrix centred half a scaled cell from x,
	 * y and rotated about Z.
	 */
	public void draw(Text2D s, float x, float y, float z, float angleX, float angleY, float angleZ){
		final String text = s.getText()+"";
		try {
			final float scaleFontY = cellHeight*scaleY;
			final float scaleFontX = cellWidth*scaleX;
			int length = 0;
			try {
				length = text.length();
			}catch (Exception e){
				EngineX.getInstance().addError("EngineX", "onDrawFrame", "Step error 1.1="+text, e, true, false);
			}

			x = x+(scaleFontX/2);
			y = y+(scaleFontY/2);


			float[] model = new float[16];
			// Initialize the model matrix to identity
			Matrix.setIdentityM(model, 0);
			// Translate in the XY plane only; z is not applied
			Matrix.translateM(model, 0, x, y, 0);

			Matrix.rotateM(model, 0, angleZ, 0, 0, 1);
			float letterX = 0;
			float letterY = 0;
			if(chars!=null){
				for(int i=0; i< length; i++){
					boolean fontDrawInBorder = true;

					boolean XCutLeft       = false;
					float   PXCutLeft      = 1F;
					boolean XCutRight      = false;
					float   PXCutRight     = 1F;
					boolean YCutTop        = false;
					float   PYCutTop       = 1F;
					boolean YCutBottom     = false;
					float   PYCutBottom    = 1F;

					// Clipping compares against the Text2D's own position from getX and getY, not
					// the x, y arguments.
					float xTextOrigin = s.getX();
					float yTextOrigin = s.getY();
					// A glyph wholly past a limit is skipped, and a partly crossing one gets a cut
					// fraction of its cell. For example, with limit 100, origin 90, letterX 0 and
					// cell width 40, the cut is (100-90)/40 = 0.25.
					if(s.isLimitLeftActivated()) {
						if ((letterX + scaleFontX) + xTextOrigin < s.getLimitLeft()){
							fontDrawInBorder = false;
						}
						if (xTextOrigin + letterX < s.getLimitLeft() && fontDrawInBorder) {
							XCutLeft = true;
							float WidhtOfCharCrop = (scaleFontX);
							float PArtForCrop = (s.getLimitLeft() - (xTextOrigin + letterX) );
							PXCutLeft = (PArtForCrop / WidhtOfCharCrop);
						}
					}

					if(s.isLimitRightActivated()) {
						if (xTextOrigin + (letterX) > s.getLimitRight()){
							fontDrawInBorder = false;
						}
						if ((xTextOrigin + (letterX+scaleFontX)) > s.getLimitRight() && fontDrawInBorder) {
							XCutRight = true;
							float WidhtOfCharCrop = (scaleFontX);
							float PArtForCrop = ((letterX+scaleFontX) +xTextOrigin) - s.getLimitRight();
							PXCutRight = (PArtForCrop / WidhtOfCharCrop);
						}
					}

					// Vertical checks use the same origin and height for every glyph, so they clip
					// or skip the whole line alike.
					if(s.isLimitTopActivated()) {
						if ((getCharHeight() + yTextOrigin) < s.getLimitTop()){
							fontDrawInBorder = false;
						}
						if (yTextOrigin < s.getLimitTop() && fontDrawInBorder) {
							YCutTop = true;
							float HeightOfCharCrop = (getCharHeight());
							float PArtForCrop = (s.getLimitTop() - yTextOrigin);
							PYCutTop = (PArtForCrop / HeightOfCharCrop);
						}
					}

					if(s.isLimitBottomActivated()) {
						if (yTextOrigin > s.getLimitBottom()){
							fontDrawInBorder = false;
						}
						if ((yTextOrigin+getCharHeight()) > s.getLimitBottom() && fontDrawInBorder) {
							YCutBottom = true;
							float HeightOfCharCrop = (getCharHeight());
							float PArtForCrop = (getCharHeight()+yTextOrigin) - s.getLimitBottom();
							PYCutBottom = (PArtForCrop / HeightOfCharCrop);
						}
					}

					try {
						if (fontDrawInBorder) {
							batch.drawSprite(XCutLeft , PXCutLeft,
									XCutRight, PXCutRight,
									YCutTop, PYCutTop,
									YCutBottom, PYCutBottom,
									letterX, letterY, scaleFontX, scaleFontY, this.charRgn[getIndexChar(text.charAt(i))], model, text.charAt(i), s, i, getIndexChar(text.charAt(i)), this);
						}
						// The advance also happens for skipped glyphs, so later glyphs keep their
						// positions. Unlike getLength, it includes spacing after the last glyph.
						letterX += (charWidths[getIndexChar(text.charAt(i))] + spaceX) * scaleX;
					}catch (Exception e){

					}

				}
			}
		} catch (Exception e) {
			EngineX.getInstance().addError("EngineX", "onDrawFrame", "Step error 1 ", e, true, false);
		}

	}
	public void draw(Text2D s, float x, float y, float z, float angleZ){
		draw(s, x, y, z, 0, 0, angleZ);
	}
	public void draw(Text2D s, float x, float y, float angleZ){
		draw(s, x, y, 0, angleZ);
	}
	public void draw(Text2D s, float x, float y){
		draw(s, x, y, 0, 0);
	}


	/**
	 * Centers both ways by using the measured length and the padded cell height, and returns the
	 * length.
	 */
	public float drawC(Text2D s, float x, float y, float z, float angleX, float angleY, float angleZ){
		final float len = getLength(s.getText());
		draw(s, x - len/2.0f, y - getCharHeight()/2.0f, z, angleX, angleY, angleZ);
		return len;
	}
	public float drawC(Text2D s, float x, float y, float z, float angleZ){
		return drawC(s, x, y, z, 0, 0, angleZ);
	}
	public float drawC(Text2D s, float x, float y, float angleZ){
		return drawC(s, x, y, 0, angleZ);
	}
	public float drawC(Text2D s, float x, float y){
		return drawC(s, x, y, 0);
	}
	/**
	 * Centers horizontally only, with no rotation.
	 */
	public float drawCX(Text2D s, float x, float y){
		final float len = getLength(s.getText());
		draw(s, x - len/2.0f, y);
		return len;
	}
	/**
	 * Centers vertically only.
	 */
	public void drawCY(Text2D s, float x, float y){
		draw(s, x, y - getCharHeight()/2.0f);
	}


	public void setScale(float scale){
		scaleY=scale; scaleX = scale;
	}
	public void setScale(float scaleX, float scaleY){
		this.scaleX=scaleX; this.scaleY = scaleY;
	}
	public float getScaleX(){
		return scaleX;
	}
	public float getScaleY(){
		return scaleY;
	}

	public void setSpace(float space){
		spaceX = space;
	}
	public float getSpace(){
		return spaceX;
	}

	/**
	 * Sums the scaled widths plus (n-1) gaps. For example, widths 10 and 12 with spaceX 2 and
	 * scale 1.5 give 33 + 3 = 36.
	 */
	public float getLength(String text){
		float len = 0.0f;
		int strLen = text.length();
		for(int i=0; i<strLen; i++){
			int indexChar = getIndexChar(text.charAt(i));
			len += ( charWidths[indexChar] * scaleX);
		}
		len += (strLen > 1 ? ((strLen-1) * (spaceX*scaleX)) : 0);
		return len;
	}
	public float getCharWidth(char chr){
		int indexChar = getIndexChar(chr);
		return charWidths[indexChar] * scaleX;
	}
	/**
	 * Scans linearly, and a duplicated character resolves to its last index. No match yields
	 * chars.length, the fallback slot. If scanning fails, the error is reported and 0 is returned.
	 */
	public int getIndexChar(char chr){
		int indexChar = 0;
		try{
			indexChar=this.chars.length;
			for(int i=0;i<this.chars.length;i++){
				if(this.chars[i]==chr){
					indexChar=i;
				}
			}
		}catch (Exception e){
			EngineX.getInstance().addError("EngineX", "getIndexChar", "Step error 1.777 chr="+chr+" chars="+chars, e, true, false);
		}
		return indexChar;
	}
	public float getCharWidthMax() {
		return charWidthMax * scaleX;
	}
	/**
	 * Uses the padded cell height, whereas getHeight returns the scaled font height.
	 */
	public float getCharHeight() {
		return cellHeight * scaleY;
	}
	public float getAscent() {
		return fontAscent * scaleY;
	}
	public float getDescent() {
		return fontDescent * scaleY;
	}
	public float getHeight() {
		return fontHeight * scaleY;
	}



}
