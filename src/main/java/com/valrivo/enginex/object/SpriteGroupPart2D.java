/*
 * Represents one tile piece of a SpriteGroup2D, identified by idTile. When its angle actually
 * changes, setAngle rebuilds a cached model matrix that places the piece on screen relative to the
 * window center, flips Y and rotates about Z. The public coordinate fields carry per-piece corner
 * and polygon points for drawing.
 */
package com.valrivo.enginex.object;

import android.opengl.Matrix;

import com.valrivo.enginex.EngineX;
import com.valrivo.enginex.camera.Camera;

public class SpriteGroupPart2D extends BaseSprite2D {
    private int idTile;

    public SpriteGroupPart2D(int idTile) {
        super();
        this.idTile = idTile;
    }

    /**
     * Stores only into this class's own public type field, which defaults to 1 and is read by
     * setAngle; the base setter is not called.
     */
    @Override
    public void setType(int type){
        this.type=type;
    }

    public int type=1;

    public int getIdTile() {
        return idTile;
    }

    public void setIdTile(int idTile) {
        this.idTile = idTile;
    }

    //Adicion de valores de ultima matriz
    public float[] modelMatrix=new float[16];


    @Override
    public void setAngle(float angle){
        // The change check must run before super.setAngle, since afterwards this.angle already
        // holds the new value; an unchanged angle keeps the previous matrix.
        boolean calcTheta=false;
        if(this.angle!=angle){
            calcTheta=true;
        }
        super.setAngle(angle);
        if(calcTheta) {
            float postXorigin = -EngineX.getInstance().getWindowsWidthCenter();
            float postYorigin = EngineX.getInstance().getWindowsHeightCenter();
            float xInScreen = x;
            float yInScreen = y;
            // World objects are mapped through the main camera as screenX plus (world minus
            // cameraWorld) divided by distance; for example, x 300, world X 100, distance 2 and
            // screen X 50 give 150. HUD pieces use x and y as-is.
            if (!isHUD()) {
                Camera c = EngineX.getInstance().getMainCamera();
                float distanciaX = x - c.getWorldX();
                xInScreen = c.getScreenX() + (distanciaX / c.getDistance());
                float distanciaY = y - c.getWorldY();
                yInScreen = c.getScreenY() + (distanciaY / c.getDistance());
            }
            // Moves the origin to the window center with Y pointing up; for example, center (540,
            // 960) and screen point (150, 200) give (-390, 760).
            float xFinal = postXorigin + xInScreen;
            float yFinal = postYorigin - yInScreen;

            // Identity except a Y scale of -1; in this column-major layout, slots 12 and 13 are
            // the translation.
            modelMatrix[0] = 1.0f;
            modelMatrix[1] = 0.0f;
            modelMatrix[2] = 0.0f;
            modelMatrix[3] = 0.0f;
            modelMatrix[4] = 0.0f;
            modelMatrix[5] = -1.0f;
            modelMatrix[6] = 0.0f;
            modelMatrix[7] = 0.0f;
            modelMatrix[8] = 0.0f;
            modelMatrix[9] = 0.0f;
            modelMatrix[10] = 1.0f;
            modelMatrix[11] = 0.0f;
            // Type 2 keeps a zero translation, so its matrix holds only the flip and the rotation.
            if (type == 2) {
                modelMatrix[12] = 0.0f;
                modelMatrix[13] = 0.0f;
            } else {
                modelMatrix[12] = xFinal;
                modelMatrix[13] = yFinal;
            }
            modelMatrix[14] = 0.0f;
            modelMatrix[15] = 1.0f;

            // Post-multiplies a rotation of getAngle() degrees about the Z axis.
            Matrix.rotateM(modelMatrix, 0, getAngle(), 0, 0, 1);
        }
    }

    //Coordenadas para sprites (X1,Y1)
    public float xs1;
    public float ys1;

    //Coordenadas para sprites (X2,Y2)
    public float xs2;
    public float ys2;

    //Coordenadas para sprites (X,Y) de primer el poligono
    public float p1_x;
    public float p1_y;

    //Coordenadas para sprites (X,Y) de segundo el poligono
    public float p2_x;
    public float p2_y;

    //Coordenadas para sprites (X,Y) de tercer el poligono
    public float p3_x;
    public float p3_y;

    //Coordenadas para sprites (X,Y) de cuarto el poligono
    public float p4_x;
    public float p4_y;

    @Override
    public void setX(float x){
        super.setX(x);
    }

    @Override
    public void setY(float y){
        super.setY(y);
    }
}
