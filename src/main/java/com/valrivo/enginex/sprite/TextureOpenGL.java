/*
 * Uploads sprite images to OpenGL ES 2.0 textures and draws each sprite as a four-vertex triangle
 * strip, either textured or as a flat color. The two shader programs live in static state built by
 * initializePrograms and are shared by every instance, so that method has to run before setup or
 * draw. setup picks an upload path from the constructor's type code. Each frame, drawPre turns the
 * sprite's world or HUD position into screen-space corners stored on the sprite. draw then copies
 * those corners into a vertex array and hands off to drawBitmap or drawRect according to the
 * sprite's type, so drawPre must run first for the same sprite. removeTexture only sets a flag;
 * the texture is deleted on the next draw call.
 */
package com.valrivo.enginex.sprite;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.util.Log;

import com.valrivo.enginex.EngineX;
import com.valrivo.enginex.camera.Camera;
import com.valrivo.enginex.object.BaseSprite2D;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import static android.opengl.GLES20.*;

/**
 * Each instance holds one texture name plus its own vertex, texture-coordinate and rotation
 * buffers. The static state is the program and shader handles and the two window scale fields.
 */
public class TextureOpenGL {
    /**
     * Stays -1 until a texture is generated, and loadBitmapOnDeman reads a negative value as
     * nothing uploaded yet. The setup paths treat a generated name of 0 as failure.
     */
    public int textureID = -1;
    /**
     * Bitmap given to the Bitmap constructor; loadBitmapOnDeman uploads and then recycles it, so
     * the caller must not use it afterwards.
     */
    public Bitmap srcImageBitmap;
    private String srcImage;
    private int srcWidth;
    private int srcHeight;
    /**
     * Aspect ratios filled when an image is uploaded: a 200x100 image gives 2.0 here and 0.5 in
     * srcRatioHeight. The Bitmap constructor sets the sizes but not these ratios.
     */
    private float srcRatioWidth;
    private float srcRatioHeight;
    /**
     * Shared program handle, -1 until initializePrograms links it; every instance's uniform and
     * attribute lookups go through it.
     */
    private static int programImageHandle = -1;
    private static int vertexHandle;
    private static int fragmentImageHandle;
    private static int programColorHandle = -1;
    private static int vertexHandle2;
    private static int fragmentColorHandle;
    /**
     * False means uScreen must be rebuilt before the next draw; drawBitmap clears it after a
     * rotated draw because that draw translates uScreen in place.
     */
    public boolean screenCoord;
    /**
     * Copied as they stand into the x and y scale slots of uScreen (entries 0 and 5) when it is
     * rebuilt. Those are the slots where the setup methods put 2/width and -2/height.
     */
    public static float commonWindowsWidth;
    public static float commonWindowsHeight;
    /**
     * Upload path selector read by setup: 10 builds a color rectangle, 20 and 30 load an asset
     * image, and 1 uploads the given Bitmap or falls back to the asset.
     */
    private int type;

    public int getSrcWidth() {
        return srcWidth;
    }

    public int getSrcHeight() {
        return srcHeight;
    }

    public float getSrcRatioWidth() {
        return srcRatioWidth;
    }

    public float getSrcRatioHeight() {
        return srcRatioHeight;
    }

    public int getTextureID() {
        return textureID;
    }

    /**
     * Only flags the texture; draw deletes it on its next call and draws nothing from then on.
     */
    public void removeTexture() {
        remove = true;
    }

    /**
     * Uploads srcImageBitmap into a new texture the first time it is called; a later call finds
     * textureID non-negative and only logs a message. It also leaves the image program current
     * with its screen matrix, sampler unit and blending set.
     */
    public void loadBitmapOnDeman() {
        if (textureID < 0) {
            int[] textureIds = new int[1];
            glGenTextures(1, textureIds, 0);
            textureID = textureIds[0];
            if (textureID == 0) {
                throw new RuntimeException("Error loading texture");
            }
            glActiveTexture(GL_TEXTURE0);
            glBindTexture(GL_TEXTURE_2D, textureID);
            glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
            glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
            glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
            glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
            Bitmap bitmap = srcImageBitmap;
            // Size and aspect are read here, before the Bitmap is recycled below.
            srcWidth = srcImageBitmap.getWidth();
            srcHeight = srcImageBitmap.getHeight();
            srcRatioWidth = (float) srcWidth / srcHeight;
            srcRatioHeight = (float) srcHeight / srcWidth;
            GLUtils.texImage2D(GL_TEXTURE_2D, 0, bitmap, 0);
            // Frees the Bitmap's pixels once GL holds the texture; srcImageBitmap still references
            // it, but it can no longer be drawn or uploaded.
            bitmap.recycle();
            glUseProgram(programImageHandle);
            int uScreenPos = glGetUniformLocation(programImageHandle, "uScreen");
            int uTexture = glGetUniformLocation(programImageHandle, "uTexture");
            // Column-major matrix mapping pixels to clip space with y pointing down. On an 800x600
            // window, pixel (400, 0) gives x = 400*2/800 - 1 = 0 and y = -0*2/600 + 1 = 1, the
            // middle of the top edge.
            float[] uScreen = new float[]{2.0f / EngineX.getInstance().getWindowsWidth(), 0.0f, 0.0f, 0.0f,
                    0.0f, -2.0f / EngineX.getInstance().getWindowsHeight(), 0.0f, 0.0f,
                    0.0f, 0.0f, 0.0f, 0.0f,
                    -1.0f, 1.0f, 0.0f, 1.0f};
            FloatBuffer uScreenBuffer = ByteBuffer.allocateDirect(uScreen.length * 4)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
            uScreenBuffer.put(uScreen).position(0);
            // The count works out to 16 / 16 = 1 matrix.
            glUniformMatrix4fv(uScreenPos, uScreenBuffer.limit() / uScreen.length, false, uScreenBuffer);
            // Points the sampler at texture unit 0, the unit made active above.
            glUniform1i(uTexture, 0);
            glEnable(GL_BLEND);
            // Source factor GL_ONE adds the color as it stands, and the destination keeps 1 minus
            // source alpha, which suits color already multiplied by its alpha.
            glBlendFunc(GL_ONE, GL_ONE_MINUS_SRC_ALPHA);
        } else
            EngineX.show("Esta textura ya esta cargada");
    }

    /**
     * Compiles and links the two shared programs: one draws a texture through the screen and
     * rotation matrices, and the other fills with a single color. It stops at the first compile or
     * link failure with a RuntimeException.
     */
    public static void initializePrograms() {

        // Positions pass through uRotation, then uScreen; texture coordinates go on unchanged to
        // the fragment stage.
        final String vertexSrc =
                "uniform mat4 uScreen;\n" +
                        "uniform mat4 uRotation;\n" +
                        "attribute vec2 aPosition;\n" +
                        "attribute vec2 aTexPos;\n" +
                        "varying vec2 vTexPos;\n" +
                        "void main() {\n" +
                        "  vTexPos = aTexPos;\n" +
                        "  gl_Position = uScreen * uRotation *  vec4(aPosition.xy, 1.0, 1.0);\n" +
                        "}";
        // Color-only vertex shader with no rotation matrix, so rectangles drawn through it are
        // never rotated.
        final String vertexSrc2 =
                "uniform mat4 uScreen;\n" +
                        "attribute vec4 aPosition;\n" +
                        "void main() {\n" +
                        "  gl_Position = uScreen * vec4(aPosition.xy, 1.0, 1.0);\n" +
                        "}";

        // When vBColor is true the texel is multiplied by vColor. Otherwise the whole texel is
        // scaled by vColor.a, as its rgb is premultiplied by its alpha (blending takes GL_ONE).
        final String fragmentSrcImage =
                "precision mediump float;\n" +
                        "uniform sampler2D uTexture;\n" +
                        "uniform vec4 vColor;\n" +
                        "uniform bool vBColor;\n" +
                        "varying vec2 vTexPos;\n" +
                        "void main(void)\n" +
                        "{\n" +
                        "  gl_FragColor = texture2D(uTexture, vTexPos);\n" +
                        "  if(vBColor){ \n" +
                        "  gl_FragColor = vColor * texture2D(uTexture, vTexPos);\n" +
                        "   \n}" +
                        "else { gl_FragColor = vColor.a  * texture2D(uTexture, vTexPos); }\n" +

                        "}";

        final String fragmentSrcColor =
                "precision mediump float;\n" +
                        "uniform vec4 vColor;\n" +
                        "void main(void)\n" +
                        "{\n" +
                        "  gl_FragColor = vColor;\n" +
                        "}";


        // The shader handles are kept in statics after linking, but setup and draw use only the
        // program handles.
        vertexHandle = loadShader(GL_VERTEX_SHADER, vertexSrc);
        fragmentImageHandle = loadShader(GL_FRAGMENT_SHADER, fragmentSrcImage);
        programImageHandle = createProgram(vertexHandle, fragmentImageHandle);

        vertexHandle2 = loadShader(GL_VERTEX_SHADER, vertexSrc2);
        fragmentColorHandle = loadShader(GL_FRAGMENT_SHADER, fragmentSrcColor);
        programColorHandle = createProgram(vertexHandle2, fragmentColorHandle);

    }

    /**
     * Per-instance scratch matrix, reset to identity on every bitmap draw.
     */
    float[] rotationMat = new float[16];
    FloatBuffer vertexBuffer;
    FloatBuffer texCoordBuffer;
    FloatBuffer rotationBuffer;
    /**
     * Byte size of the rotation buffer: 16 floats * 4 = 64.
     */
    int rotationMatSize = rotationMat.length * 4;
    int aPosition = -1;
    int aTexPos = -1;
    int mColorHandle;
    Camera camera = null;
    float widthFloat;
    float heightFloat;
    float v1X;
    float v1Y;
    float v2Y;
    float v2X;
    /**
     * Four corners of the quad as x,y pairs in triangle-strip order; draw refills it on each call
     * from the sprite's v1 and v2 corners.
     */
    float[] data = new float[8];
    float medWidth;
    float medHeight;
    float distanciaX = 0;
    float distanciaY = 0;

    /**
     * Texture coordinates paired with the corners in data's order (left-top, left-bottom,
     * right-top, right-bottom), so the whole image maps onto the quad.
     */
    float[] texturePosicion = new float[]{0, 0,
            0, 1,
            1, 0,
            1, 1,};

    /**
     * Same corners with u swapped, mirroring the image left to right.
     */
    float[] texturePosicionIx = new float[]{1, 0,
            1, 1,
            0, 0,
            0, 1};

    /**
     * Same corners with v swapped, mirroring the image top to bottom.
     */
    float[] texturePosicionIy = new float[]{0, 1,
            0, 0,
            1, 1,
            1, 0};

    /**
     * Both u and v swapped, which turns the image half a turn.
     */
    float[] texturePosicionIxy = new float[]{1, 1,
            1, 0,
            0, 1,
            0, 0};

    /**
     * A cropped sprite's window, filled on each draw, so the full window above stays as it is.
     */
    float[] texturePosicionCrop = new float[8];

    /**
     * Stride in bytes for both attributes: two floats of four bytes each, so vertices are tightly
     * packed.
     */
    final int POSICION_COUNT = 8;
    final int FLOAT_SIZE = 32 / 8;
    final int POSITION_SIZE = 2;
    final int TEXTURE_SIZE = 2;

    /**
     * Screen matrix for drawing, filled by drawBitmap or drawRect whenever screenCoord is false.
     */
    float[] uScreen = null;


    int uScreenPos = -1;
    int uTextureXX = -1;
    int mVColorHandle;
    int capacityData;
    int positionCount;
    private boolean remove;

    /**
     * Allocates only the vertex buffer and screen matrix, which is all drawRect uses. drawBitmap
     * also uses texCoordBuffer and rotationBuffer, which the other two constructors create.
     */
    public TextureOpenGL(int type) {
        uScreenPos = glGetUniformLocation(programImageHandle, "uScreen");
        uTextureXX = glGetUniformLocation(programImageHandle, "uRotation");
        mVColorHandle = glGetUniformLocation(programImageHandle, "vBColor");
        // 32 bytes: eight floats of four bytes each, sizing both the vertex buffer and the
        // texture-coordinate buffer.
        capacityData = data.length * 4;
        positionCount = data.length * 4;
        remove = false;
        this.type = type;
        vertexBuffer = ByteBuffer.allocateDirect(capacityData)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();

        uScreen = new float[16];
    }

    /**
     * Asset-path form: setupImage opens this name from the app's assets when setup runs.
     */
    public TextureOpenGL(int type, String srcImage) {
        uScreenPos = glGetUniformLocation(programImageHandle, "uScreen");
        uTextureXX = glGetUniformLocation(programImageHandle, "uRotation");
        mVColorHandle = glGetUniformLocation(programImageHandle, "vBColor");
        capacityData = data.length * 4;
        positionCount = data.length * 4;
        remove = false;
        this.type = type;
        this.srcImage = srcImage;
        vertexBuffer = ByteBuffer.allocateDirect(capacityData)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();

        texCoordBuffer = ByteBuffer.allocateDirect(positionCount).order(ByteOrder.nativeOrder()).asFloatBuffer();

        rotationBuffer = ByteBuffer.allocateDirect(rotationMatSize)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();

        uScreen = new float[16];
    }

    /**
     * Bitmap form: keeps a reference to the caller's Bitmap for loadBitmapOnDeman, which recycles
     * it after upload.
     */
    public TextureOpenGL(int type, Bitmap srcImage) {
        uScreenPos = glGetUniformLocation(programImageHandle, "uScreen");
        uTextureXX = glGetUniformLocation(programImageHandle, "uRotation");
        mVColorHandle = glGetUniformLocation(programImageHandle, "vBColor");
        capacityData = data.length * 4;
        positionCount = data.length * 4;
        remove = false;
        this.type = type;
        this.srcImage = "N/A";
        srcImageBitmap = srcImage;
        srcWidth = srcImage.getWidth();
        srcHeight = srcImage.getHeight();
        vertexBuffer = ByteBuffer.allocateDirect(capacityData)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();

        texCoordBuffer = ByteBuffer.allocateDirect(positionCount).order(ByteOrder.nativeOrder()).asFloatBuffer();

        rotationBuffer = ByteBuffer.allocateDirect(rotationMatSize)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();

        uScreen = new float[16];
    }

    /**
     * Creates this instance's GL texture, which needs a current GL context and the programs from
     * initializePrograms. Type codes not listed do nothing, leaving textureID at -1.
     */
    public void setup() {
        switch (type) {
            // solid color rectangle
            case 10:
                setupRect();
                break;
            case 20:
                setupImage();
                break;
            case 30:
                setupImage();
                break;
            // Type 1 with a null Bitmap loads from the asset name instead.
            case 1:
                if (srcImageBitmap == null)
                    setupImage();
                else
                    loadBitmapOnDeman();
                break;
        }
    }


    /**
     * Decodes the asset as 32-bit ARGB and uploads it to a new texture. If the asset can't be
     * opened, the error is logged and the method returns with the texture generated but empty and
     * the program state untouched.
     */
    private void setupImage() {
        int[] textureIds = new int[1];
        glGenTextures(1, textureIds, 0);
        textureID = textureIds[0];
        if (textureID == 0) {
            throw new RuntimeException("Error loading texture");
        }
        glActiveTexture(GL_TEXTURE0);
        glBindTexture(GL_TEXTURE_2D, textureID);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // The asset is opened by the name given to the constructor, relative to the assets
            // folder.
            InputStream in = EngineX.getInstance().getActivity().getAssets().open(srcImage);
            bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            srcWidth = bitmap.getWidth();
            srcHeight = bitmap.getHeight();
            srcRatioWidth = (float) srcWidth / srcHeight;
            srcRatioHeight = (float) srcHeight / srcWidth;
        } catch (IOException e) {
            Log.e("ERROR OPENING BITMAP", "Error al intentar abrir el archivo (" + srcImage + ")");
            return;
        }
        // The upload happens only on success, after the sizes are recorded.
        GLUtils.texImage2D(GL_TEXTURE_2D, 0, bitmap, 0);
        bitmap.recycle();
        // Sets the same screen matrix, sampler unit and blending as loadBitmapOnDeman.
        glUseProgram(programImageHandle);
        int uScreenPos = glGetUniformLocation(programImageHandle, "uScreen");
        int uTexture = glGetUniformLocation(programImageHandle, "uTexture");
        float[] uScreen = new float[]{2.0f / EngineX.getInstance().getWindowsWidth(), 0.0f, 0.0f, 0.0f,
                0.0f, -2.0f / EngineX.getInstance().getWindowsHeight(), 0.0f, 0.0f,
                0.0f, 0.0f, 0.0f, 0.0f,
                -1.0f, 1.0f, 0.0f, 1.0f};
        FloatBuffer uScreenBuffer = ByteBuffer.allocateDirect(uScreen.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        uScreenBuffer.put(uScreen).position(0);
        glUniformMatrix4fv(uScreenPos, uScreenBuffer.limit() / uScreen.length, false, uScreenBuffer);
        glUniform1i(uTexture, 0);
        glEnable(GL_BLEND);
        glBlendFunc(GL_ONE, GL_ONE_MINUS_SRC_ALPHA);
    }

    /**
     * Prepares the color program with the same pixel mapping as setupImage. Its matrix differs
     * only in entry 10, which keeps z instead of zeroing it.
     */
    private void setupRect() {
        int[] textureIds = new int[1];
        glGenTextures(1, textureIds, 0);
        textureID = textureIds[0];
        if (textureID == 0) {
            throw new RuntimeException("Error loading texture");
        }
        glBindTexture(GL_TEXTURE_2D, textureID);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_NEAREST);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_NEAREST);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
        glUseProgram(programColorHandle);
        int uScreenPos = glGetUniformLocation(programColorHandle, "uScreen");
        float[] uScreen = new float[]{2.0f / EngineX.getInstance().getWindowsWidth(), 0.0f, 0.0f, 0.0f,
                0.0f, -2.0f / EngineX.getInstance().getWindowsHeight(), 0.0f, 0.0f,
                0.0f, 0.0f, 1.0f, 0.0f,
                -1.0f, 1.0f, 0.0f, 1.0f};
        FloatBuffer uScreenBuffer = ByteBuffer.allocateDirect(uScreen.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        uScreenBuffer.put(uScreen).position(0);
        glUniformMatrix4fv(uScreenPos, uScreenBuffer.limit() / uScreen.length, false, uScreenBuffer);
        glActiveTexture(GL_TEXTURE0);
        glBindTexture(GL_TEXTURE_2D, textureID);
        glEnable(GL_BLEND);
        glBlendFunc(GL_ONE, GL_ONE_MINUS_SRC_ALPHA);
    }


    /**
     * Compiles one shader and returns its handle. On failure, the info log is read before the
     * shader is deleted, so the exception carries the compiler message.
     */
    public static int loadShader(int shaderType, String shaderSource) {
        int handle = glCreateShader(shaderType);
        if (handle == 0) {
            throw new RuntimeException("Error creating shader!");
        }
        glShaderSource(handle, shaderSource);
        glCompileShader(handle);
        int[] compileStatus = new int[1];
        glGetShaderiv(handle, GL_COMPILE_STATUS, compileStatus, 0);
        if (compileStatus[0] == 0) {
            String error = glGetShaderInfoLog(handle);
            glDeleteShader(handle);
            throw new RuntimeException("Error compiling shader: " + error);
        }
        return handle;
    }

    /**
     * Links the two shaders into a program. On link failure the program is deleted and its log is
     * thrown, while the shaders stay allocated.
     */
    private static int createProgram(int vertexShader, int fragmentShader) {
        int handle = glCreateProgram();
        if (handle == 0) {
            throw new RuntimeException("Error creating program!");
        }
        // Adjuntar Shaders
        glAttachShader(handle, vertexShader);
        glAttachShader(handle, fragmentShader);
        glLinkProgram(handle);
        int[] linkStatus = new int[1];
        glGetProgramiv(handle, GL_LINK_STATUS, linkStatus, 0);
        if (linkStatus[0] == 0) {
            String error = glGetProgramInfoLog(handle);
            glDeleteProgram(handle);
            throw new RuntimeException("Error in program linking: " + error);
        }
        return handle;

    }

    /**
     * Computes where the sprite lands on screen and stores the quad's corners on the sprite for
     * draw to read. World sprites are scaled and offset by the main camera, while HUD sprites use
     * their coordinates as screen pixels.
     */
    public void drawPre(BaseSprite2D mMain) {

        if (!mMain.isHUD()) {
            try {
                // The camera is fetched once per instance and then reused.
                if (camera == null)
                    camera = EngineX.getInstance().getMainCamera();
                // Size shrinks as the camera distance grows: a 200-wide sprite at distance 2
                // covers 100 pixels.
                widthFloat = mMain.width / camera.getDistance();
                heightFloat = mMain.height / camera.getDistance();
                medWidth = widthFloat / 2;
                medHeight = heightFloat / 2;
                // Line sprites are positioned by getXc and getYc rather than x and y.
                if (mMain.getType() == BaseSprite2D.XSPRITE_TYPE_LINE) {
                    distanciaX = mMain.getXc() - camera.getWorldX();
                    distanciaY = mMain.getYc() - camera.getWorldY();
                } else {
                    distanciaX = mMain.x - camera.getWorldX();
                    distanciaY = mMain.y - camera.getWorldY();
                }
                // The offset from the camera's world point is scaled the same way and added to the
                // camera's screen point. With x 500, world x 300, distance 2 and screen x 400,
                // this gives 400 + 200 / 2 = 500.
                mMain.xInScreen = camera.getScreenX() + distanciaX / camera.getDistance();
                mMain.yInScreen = camera.getScreenY() + distanciaY / camera.getDistance();
            } catch (Exception e) {
                // A failure is reported and the method carries on, building corners from whatever
                // the fields hold.
                EngineX.show("Datos del error1: " + e.getMessage());
                EngineX.getInstance().addError("EngineX", "onDrawFrame", "Step 11.1 ", e, true, false);
            }
        } else {

            try {
                widthFloat = mMain.width;
                heightFloat = mMain.height;
                medWidth = widthFloat / 2;
                medHeight = heightFloat / 2;

                if (mMain.getType() == BaseSprite2D.XSPRITE_TYPE_LINE) {
                    mMain.xInScreen = mMain.getXc();
                    mMain.yInScreen = mMain.getYc();
                } else {
                    mMain.xInScreen = mMain.x;
                    mMain.yInScreen = mMain.y;
                }

            } catch (Exception e) {
                EngineX.show("Datos del error2: " + e.getMessage());
                EngineX.getInstance().addError("EngineX", "onDrawFramexxx", "Step 11.1 ", e, true, false);
            }
        }

        // Corners are the center plus and minus half the size: center x 300 and width 100 give v1X
        // 250 and v2X 350.
        mMain.v1X = mMain.xInScreen - medWidth;
        mMain.v1Y = mMain.yInScreen - medHeight;
        mMain.v2Y = mMain.yInScreen + medHeight;
        mMain.v2X = mMain.xInScreen + medWidth;

        // Crop percentages are fractions of the scaled size taken off each edge. A width of 100
        // with 0.25 left crop moves v1X from 250 to 275, so the quad shrinks rather than the image
        // stretching.
        if (mMain.isCropped()) {
            mMain.v1X = mMain.v1X + (mMain.getCropLeftPercent() * widthFloat);
            mMain.v2X = mMain.v2X - (mMain.getCropRightPercent() * widthFloat);
            mMain.v1Y = mMain.v1Y + (mMain.getCropUpPercent() * heightFloat);
            mMain.v2Y = mMain.v2Y - (mMain.getCropDownPercent() * heightFloat);
        }
    }

    /**
     * Ensures glDeleteTextures runs only once after removeTexture.
     */
    private boolean removed;
    /**
     * Set on an instance's first draw, after which attribute and uniform locations are not looked
     * up again.
     */
    public boolean startedDraw;

    /**
     * Fills data from the sprite's corners, makes the matching program current and draws. Bitmap
     * and line sprites go through the texture program and drawBitmap, and rect sprites through the
     * color program and drawRect; other types draw nothing.
     */
    public void draw(BaseSprite2D mMain) {
        if (!remove) {
            // Bound for every type, so the bitmap and line branches sample this instance's
            // texture.
            glBindTexture(GL_TEXTURE_2D, textureID);
            // The order matches the texture coordinate tables: (v1X,v1Y), (v1X,v2Y), (v2X,v1Y),
            // (v2X,v2Y).
            data[0] = mMain.v1X;
            data[1] = mMain.v1Y;
            data[2] = mMain.v1X;
            data[3] = mMain.v2Y;
            data[4] = mMain.v2X;
            data[5] = mMain.v1Y;
            data[6] = mMain.v2X;
            data[7] = mMain.v2Y;

            if (mMain.getType() == BaseSprite2D.XSPRITE_TYPE_BITMAP) {
                glUseProgram(programImageHandle);
                try {
                    // The lookup and attribute enabling happen once per instance; later draws
                    // reuse the cached locations.
                    if (!startedDraw) {
                        startedDraw = true;
                        aPosition = glGetAttribLocation(programImageHandle, "aPosition");
                        aTexPos = glGetAttribLocation(programImageHandle, "aTexPos");
                        uScreenPos = glGetUniformLocation(programImageHandle, "uScreen");
                        uTextureXX = glGetUniformLocation(programImageHandle, "uRotation");
                        mVColorHandle = glGetUniformLocation(programImageHandle, "vBColor");
                        mColorHandle = glGetUniformLocation(programImageHandle, "vColor");
                        glEnableVertexAttribArray(aPosition);
                        glEnableVertexAttribArray(aTexPos);
                    }
                    drawBitmap(mMain);
                    // preDraw is set only after drawBitmap returns without throwing.
                    mMain.preDraw = true;
                } catch (Exception e) {
                    EngineX.getInstance().addError("EngineX", "onDrawFrame", "Step 5.1 ", e, true, false);
                }
            } else if (mMain.getType() == BaseSprite2D.XSPRITE_TYPE_RECT) {
                try {
                    glUseProgram(programColorHandle);
                    if (!startedDraw) {
                        startedDraw = true;
                        aPosition = glGetAttribLocation(programColorHandle, "aPosition");
                        mColorHandle = glGetUniformLocation(programColorHandle, "vColor");
                        uScreenPos = glGetUniformLocation(programColorHandle, "uScreen");
                        glEnableVertexAttribArray(aPosition);
                        glEnableVertexAttribArray(mColorHandle);
                    }
                    drawRect(mMain);
                    mMain.preDraw = true;
                } catch (Exception e) {
                    EngineX.getInstance().addError("EngineX", "onDrawFrame", "Step 6.1 ", e, true, false);
                }
            } else if (mMain.getType() == BaseSprite2D.XSPRITE_TYPE_LINE) {
                try {
                    glUseProgram(programImageHandle);
                    if (!startedDraw) {
                        startedDraw = true;
                        aPosition = glGetAttribLocation(programImageHandle, "aPosition");
                        aTexPos = glGetAttribLocation(programImageHandle, "aTexPos");
                        uScreenPos = glGetUniformLocation(programImageHandle, "uScreen");
                        uTextureXX = glGetUniformLocation(programImageHandle, "uRotation");
                        mVColorHandle = glGetUniformLocation(programImageHandle, "vBColor");
                        mColorHandle = glGetUniformLocation(programImageHandle, "vColor");
                        glEnableVertexAttribArray(aPosition);
                        glEnableVertexAttribArray(aTexPos);
                    }
                    drawBitmap(mMain);
                    mMain.preDraw = true;
                } catch (Exception e) {
                    EngineX.getInstance().addError("EngineX", "onDrawFrame", "Step 7.1 ", e, true, false);
                }
            }
        } else {
            // Once removed, every later call lands here and skips drawing.
            if (!removed) {
                removed = true;
                int[] texturesToDelete = new int[]{textureID};
                glDeleteTextures(1, texturesToDelete, 0);
            }
        }
    }

    /**
     * Sets the tint uniforms, builds the rotation for this draw, points both attributes at this
     * instance's buffers and draws the strip. uScreen is kept between draws of this instance, so a
     * rotated draw leaves it translated and marks it for rebuild.
     */
    private void drawBitmap(BaseSprite2D mMain) {
        if (!screenCoord) {
            screenCoord = true;
            uScreen[0] = commonWindowsWidth;
            uScreen[1] = 0.0f;
            uScreen[2] = 0.0f;
            uScreen[3] = 0.0f;
            uScreen[4] = 0.0f;
            uScreen[5] = commonWindowsHeight;
            uScreen[6] = 0.0f;
            uScreen[7] = 0.0f;
            uScreen[8] = 0.0f;
            uScreen[9] = 0.0f;
            uScreen[10] = 1.0f;
            uScreen[11] = 0.0f;
            uScreen[12] = -1.0f;
            uScreen[13] = 1.0f;
            uScreen[14] = 0.0f;
            uScreen[15] = 1.0f;
        }


        // Both branches send colorRGBA and differ only in the flag, which picks a full tint or an
        // alpha-only fade in the fragment shader.
        if (mMain.isColored()) {
            glUniform4fv(mColorHandle, 1, mMain.colorRGBA, 0);
            glUniform1f(mVColorHandle, 1);
        } else {
            glUniform4fv(mColorHandle, 1, mMain.colorRGBA, 0);
            glUniform1f(mVColorHandle, 0);
        }
        // Reset on every draw so an earlier rotation never carries over.
        Matrix.setIdentityM(rotationMat, 0);

        // Only angles above 0 rotate; 0 or below keeps the identity.
        if (mMain.getAngle() > 0) {
            // uScreen is translated below, so it has to be rebuilt before the next draw.
            screenCoord = false;

            // Rotation is about the z axis by the negated angle, in degrees. With the two
            // translations, the vertex shader computes uScreen*T(c)*R*T(-c)*p, where c is the
            // sprite's screen center. The quad moves to the origin, turns and moves back, so it
            // spins in place.
            Matrix.setRotateM(rotationMat, 0, -mMain.getAngle(), 0, 0, 1);
            Matrix.translateM(uScreen, 0, mMain.xInScreen, mMain.yInScreen, 0f);
            Matrix.translateM(rotationMat, 0, -mMain.xInScreen, -mMain.yInScreen, 0f);
            // Copies into the direct buffer and rewinds it so GL reads from the start.
            rotationBuffer.put(rotationMat).position(0);
            glUniformMatrix4fv(uTextureXX, 1, false, rotationBuffer);
            glUniformMatrix4fv(uScreenPos, 1, false, uScreen, 0);
        } else {
            rotationBuffer.put(rotationMat).position(0);
            glUniformMatrix4fv(uTextureXX, 1, false, rotationBuffer);
            glUniformMatrix4fv(uScreenPos, 1, false, uScreen, 0);
        }
        //Set the buffer to read the first coordinate
        vertexBuffer.put(data).position(0);
        // Positions are read from vertexBuffer as two floats per vertex, 8 bytes apart.
        glVertexAttribPointer(aPosition, POSITION_SIZE, GL_FLOAT, false, POSICION_COUNT, vertexBuffer);
        if (mMain.isInverted()) {
            if (mMain.isInvertXaxis() && mMain.isInvertYaxis())
                texCoordBuffer.put(texturePosicionIxy);
            else if (mMain.isInvertXaxis())
                texCoordBuffer.put(texturePosicionIx);
            else if (mMain.isInvertYaxis())
                texCoordBuffer.put(texturePosicionIy);
        } else if (mMain.isCropped()) {

            // Uses the same crop fractions as drawPre, taken from the unit square. Left 0.25 and
            // right 0.25 give u from 0.25 to 0.75, the middle half of the image, which matches the
            // narrowed quad so nothing stretches.
            texturePosicionCrop[0] = 0 + mMain.getCropLeftPercent();
            texturePosicionCrop[1] = 0 + mMain.getCropUpPercent();
            texturePosicionCrop[2] = 0 + mMain.getCropLeftPercent();
            texturePosicionCrop[3] = 1 - mMain.getCropDownPercent();
            texturePosicionCrop[4] = 1 - mMain.getCropRightPercent();
            texturePosicionCrop[5] = 0 + mMain.getCropUpPercent();
            texturePosicionCrop[6] = 1 - mMain.getCropRightPercent();
            texturePosicionCrop[7] = 1 - mMain.getCropDownPercent();
            texCoordBuffer.put(texturePosicionCrop);
        } else texCoordBuffer.put(texturePosicion);
        // Rewound after the put so the attribute pointer starts at the first coordinate.
        texCoordBuffer.position(0);
        glVertexAttribPointer(aTexPos, TEXTURE_SIZE, GL_FLOAT, false, POSICION_COUNT, texCoordBuffer);
        // Four vertices as a strip form two triangles, (0,1,2) and (1,2,3), which together cover
        // the quad.
        glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);
    }


    /**
     * Draws the quad filled with colorRGBA through the color program, with no texture coordinates
     * or rotation involved.
     */
    private void drawRect(BaseSprite2D mMain) {
        // Rebuilt only when screenCoord is false, as in drawBitmap.
        if (!screenCoord) {
            screenCoord = true;
            uScreen[0] = commonWindowsWidth;
            uScreen[1] = 0.0f;
            uScreen[2] = 0.0f;
            uScreen[3] = 0.0f;
            uScreen[4] = 0.0f;
            uScreen[5] = commonWindowsHeight;
            uScreen[6] = 0.0f;
            uScreen[7] = 0.0f;
            uScreen[8] = 0.0f;
            uScreen[9] = 0.0f;
            uScreen[10] = 1.0f;
            uScreen[11] = 0.0f;
            uScreen[12] = -1.0f;
            uScreen[13] = 1.0f;
            uScreen[14] = 0.0f;
            uScreen[15] = 1.0f;
        }

        glUniformMatrix4fv(uScreenPos, 1, false, uScreen, 0);
        vertexBuffer.put(data).position(0);
        // Stride of 8 bytes, two floats per vertex, as in drawBitmap.
        glVertexAttribPointer(aPosition, POSITION_SIZE, GL_FLOAT, false, 8, vertexBuffer);
        glUniform4fv(mColorHandle, 1, mMain.colorRGBA, 0);
        glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);
    }

}
