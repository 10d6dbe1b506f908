package ly.img.android.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

import org.junit.Test;

public class GlProgramProcessorTest {

    @Test
    public void generatesTheBaseClassOfTheExample() throws Exception {
        // the layout of an app module, which the processor walks up from to find src/main/res/raw
        Path generated = Paths.get("example/build/generated/source/apt/debug");
        Path classes = Paths.get("target/example-classes");
        Files.createDirectories(generated);
        Files.createDirectories(classes);
        List<File> sources = new ArrayList<File>();
        for (String root : new String[]{"example/src/main/java", "stubs"}) {
            try (Stream<Path> paths = Files.walk(Paths.get(root))) {
                paths.filter(path -> path.toString().endsWith(".java")).forEach(path -> sources.add(path.toFile()));
            }
        }

        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        try (StandardJavaFileManager fileManager = compiler.getStandardFileManager(null, null, null)) {
            // the processor is found through its registration in target/classes
            List<String> options = Arrays.asList("-processorpath", "target/classes",
                    "-classpath", System.getProperty("java.class.path"),
                    "-s", generated.toString(), "-d", classes.toString());
            assertTrue(compiler.getTask(null, fileManager, null, options, null, fileManager.getJavaFileObjectsFromFiles(sources)).call());
        }

        String source = new String(Files.readAllBytes(generated.resolve("com/example/app/GlProgramMixBase.java")));
        assertTrue(source.contains("super(new GlVertexShader(R.raw.mix_vertex), new GlFragmentShader(R.raw.mix_fragment));"));
        assertTrue(source.contains("public void setUniformOffset(float u_offsetX, float u_offsetY) {"));
        assertTrue(source.contains("public void setUniformOffset(@Size(2) float[] u_offset) {"));
        assertTrue(source.contains("GLES20.glUniformMatrix4fv(u_matrix_handle, 1, false, u_matrix, 0);"));
        assertTrue(source.contains("GLES20.GL_TEXTURE0);"));
        assertTrue(source.contains("GLES20.GL_TEXTURE1);"));
        // u_mix is declared in both shaders and gets one setter
        assertTrue(source.contains("public void setUniformMix(float u_mix) {"));
        assertEquals(source.indexOf("public void setUniformMix("), source.lastIndexOf("public void setUniformMix("));
    }

    @Test
    public void failsWhenAShaderIsNotInTheModule() throws Exception {
        Path module = Paths.get("target/module-without-shaders");
        Path generated = module.resolve("build/generated/source/apt/debug");
        Files.createDirectories(generated);
        Path program = module.resolve("GlProgramOther.java");
        Files.write(program, ("@ly.img.sdk.android.annotations.gl.GlProgramCreate(create = \"GlProgramOtherBase\","
                + " vertexShader = \"other.vert\", fragmentShader = \"other.frag\")\nclass GlProgramOther {\n}\n").getBytes());

        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<JavaFileObject>();
        try (StandardJavaFileManager fileManager = compiler.getStandardFileManager(null, null, null)) {
            List<String> options = Arrays.asList("-proc:only", "-processorpath", "target/classes",
                    "-classpath", "target/classes", "-s", generated.toString());
            assertFalse(compiler.getTask(null, fileManager, diagnostics, options, null, fileManager.getJavaFileObjects(program.toFile())).call());
        }
        String errors = "";
        for (Diagnostic<? extends JavaFileObject> diagnostic : diagnostics.getDiagnostics()) {
            if (diagnostic.getKind() == Diagnostic.Kind.ERROR) {
                errors += diagnostic.getMessage(null) + "\n";
            }
        }
        assertTrue(errors, errors.contains("module-without-shaders/src/main/res/raw/other.frag"));
        assertTrue(errors, errors.contains("module-without-shaders/src/main/res/raw/other.vert"));
    }
}
