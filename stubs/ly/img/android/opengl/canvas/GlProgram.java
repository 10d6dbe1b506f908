package ly.img.android.opengl.canvas;

import android.opengl.GLES20;

/**
 * Stands in for the app's GlProgram: it keeps its shaders and asks GLES20 for uniform locations,
 * but compiles and links nothing, so its program handle stays 0.
 */
public abstract class GlProgram {
    protected final GlVertexShader vertexShader;
    protected final GlFragmentShader fragmentShader;
    protected int programHandle = 0;

    public GlProgram(GlVertexShader vertexShader, GlFragmentShader fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    public int getUniform(String name) {
        return GLES20.glGetUniformLocation(programHandle, name);
    }
}
