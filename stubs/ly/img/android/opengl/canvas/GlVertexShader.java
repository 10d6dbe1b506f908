package ly.img.android.opengl.canvas;

/**
 * Stands in for the app's GlVertexShader: it only keeps the raw resource id of its source.
 */
public class GlVertexShader {
    protected final int rawId;

    public GlVertexShader(int rawId) {
        this.rawId = rawId;
    }
}
