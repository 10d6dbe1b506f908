package ly.img.android;

/**
 * Stands in for the app's generated R class: only the raw ids of the example's shaders.
 */
public final class R {
    public static final class raw {
        public static final int mix_vertex = 0x7f0e0000;
        public static final int mix_fragment = 0x7f0e0001;
    }
}
