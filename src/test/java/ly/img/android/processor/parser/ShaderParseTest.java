package ly.img.android.processor.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class ShaderParseTest {

    @Test
    public void holdsEachUniformOfBothShadersOnce() throws Exception {
        ShaderParse parse = new ShaderParse();
        parse.addToMap(new String(Files.readAllBytes(Paths.get("example/src/main/res/raw/mix_vertex.vert"))));
        parse.addToMap(new String(Files.readAllBytes(Paths.get("example/src/main/res/raw/mix_fragment.frag"))));

        Collection<Command> uniforms = parse.getCommandSetByParser(ShaderParse.PARAM_UNIFORM);
        Map<String, String> types = new HashMap<String, String>();
        for (Command command : uniforms) {
            types.put(ShaderParse.PARAM_UNIFORM.getIdentifier(command.getCommandCode()), ShaderParse.PARAM_UNIFORM.getType(command.getCommandCode()));
        }
        Map<String, String> expected = new HashMap<String, String>();
        expected.put("u_matrix", "mat4");
        expected.put("u_offset", "vec2");
        expected.put("u_mix", "float");
        expected.put("u_image", "sampler2D");
        expected.put("u_overlay", "sampler2D");
        expected.put("u_color", "vec4");
        expected.put("u_channels", "ivec3");
        assertEquals(expected, types);
        assertEquals(7, uniforms.size());
    }

    @Test
    public void mergesPrecisionAndMainAndRejectsUnknownCode() {
        ShaderParse parse = new ShaderParse();
        parse.addToMap("precision lowp float;\nvoid main() {\n    gl_Position = vec4(0.0);\n}\n");
        parse.addToMap("precision mediump float;\nfloat scale(float x) { return x * 0.5; }\nvoid main() {\n    gl_FragColor = vec4(scale(1.0));\n}\n");

        Collection<Command> precision = parse.getCommandSetByParser(ShaderParse.PRECISION_CONFIG);
        assertEquals(1, precision.size());
        assertEquals("precision highp float;", precision.iterator().next().getCommandCode());
        // a helper function ends before main, which its own parser takes
        Collection<Command> functions = parse.getCommandSetByParser(ShaderParse.FUNCTIONS);
        assertEquals(1, functions.size());
        assertEquals("float scale(float x) { return x * 0.5; }", functions.iterator().next().getCommandCode());
        assertEquals(1, parse.getCommandSetByParser(ShaderParse.MAIN_FUNCTION).size());

        try {
            new ShaderParse().addToMap("#version 100\nprecision mediump float;\n");
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("No parser found"));
        }
    }

    @Test
    public void givesCodeWithDeclarationsBeforeFunctionsAndMainsJoined() {
        ShaderParse parse = new ShaderParse();
        // declarations only, with no '{' after them
        parse.addToMap("varying vec2 v_pos;\nuniform float u_level;\n");
        parse.addToMap("precision lowp float;\nvoid main() {\n    gl_Position = vec4(v_pos, 0.0, 1.0);\n}\n");
        parse.addToMap("precision mediump float;\nconst float HALF = 0.5;\nfloat level() { return u_level * HALF; }\n"
                + "void main() {\n    for (int i = 0; i < 2; i++) {\n        if (i > 0) {\n            gl_FragColor.a = level();\n        }\n    }\n}\n");

        assertEquals("precision highp float;\nconst float HALF = 0.5;\nuniform float u_level;\nvarying vec2 v_pos;\n"
                + "float level() { return u_level * HALF; }\n"
                + "void main() {\n    gl_Position = vec4(v_pos, 0.0, 1.0);\n\n\n"
                + "    for (int i = 0; i < 2; i++) {\n        if (i > 0) {\n            gl_FragColor.a = level();\n        }\n    }\n}\n",
                parse.getCode());
    }
}
