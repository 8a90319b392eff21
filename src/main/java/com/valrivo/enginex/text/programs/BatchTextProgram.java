package com.valrivo.enginex.text.programs;

import com.valrivo.enginex.text.AttribVariable;

public class BatchTextProgram extends Program {
	
	private static final String fragmentShaderCode = 
		"uniform sampler2D u_Texture;       \n"	   
        + "precision mediump float;       \n"
        + "uniform bool vBColor;\n"     // Used to pass in the color 
        + "uniform vec4 u_Color;          \n"
		+ "varying highp vec2 v_TexCoordinate;  \n"

		+ "void main()                    \n"     		// The entry point for our fragment shader.
        + "{                              \n"		
        + "  gl_FragColor = texture2D(u_Texture, v_TexCoordinate);\n"
        + "  if(vBColor){ \n"
        + " gl_FragColor = u_Color * texture2D(u_Texture, v_TexCoordinate);}\n"
        + "else { "
        + "gl_FragColor.a = u_Color.a  * texture2D(u_Texture, v_TexCoordinate).a;"
        + "}\n"

        + "}";
		

	
	
    private static final String vertexShaderCode = 		
    		// Note: this shader code is in OpenGL ES 2.0, i.e. GLSL ES 1.00, syntax! 
    		// A constant representing the combined model/view/projection matrix.
    		"uniform mat4 u_MVPMatrix[24];      \n"
    		
    		+ "attribute float a_MVPMatrixIndex; \n"
    		// Per-vertex position information we will pass in.
    		+ "attribute vec4 a_Position;     \n"
    		// Per-vertex texture coordinate to pass in
  		     + "attribute vec2 a_TexCoordinate;\n"
  		     + "varying highp vec2 v_TexCoordinate;  \n"
    		// This will be passed into the fragment shader.
    		
    		
    		// The entry point for our vertex shader.
    		+ "void main()                    \n"
    		+ "{                              \n"
  		// Tranform the vector into the correct coordinate space. 
    		+ "   int mvpMatrixIndex = int(a_MVPMatrixIndex); \n"
    		+ "   v_TexCoordinate = a_TexCoordinate; \n"
         +"   gl_Position = u_MVPMatrix[mvpMatrixIndex]   \n"
           + "               * a_Position;   \n"
      		     		
    		+ "}                              \n"; 
    
    
    private static final AttribVariable[] programVariables = new AttribVariable[] {
    	AttribVariable.A_Position, AttribVariable.A_TexCoordinate, AttribVariable.A_MVPMatrixIndex
    };

    
    @Override
    public void init(){
        super.init(vertexShaderCode, fragmentShaderCode, programVariables);
    }
    

}
