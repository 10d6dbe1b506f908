package ly.img.android.opengl.canvas;

/**
 * Stands in for the app's GlFragmentShader: it only keeps the raw resource id of its source.
 */
public class GlFragmentShader {
    protected final int rawId;

    public GlFragmentShader(int rawId) {
        this.rawId = rawId;
    }
}
