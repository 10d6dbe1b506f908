package ly.img.sdk.android.annotations.gl;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a GlProgram class; GlProgramProcessor generates its abstract base class, named by create,
 * from the two shader files in the module's res/raw folder.
 */
@Target(ElementType.TYPE)
public @interface GlProgramCreate {
    String create();

    String vertexShader();

    String fragmentShader();
}
