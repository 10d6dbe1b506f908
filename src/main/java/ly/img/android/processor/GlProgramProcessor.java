/*
 * Runs at compile time over each type annotated with GlProgramCreate and writes an abstract
 * GlProgram subclass for it. The processor finds the annotation's vertex and fragment shader files
 * under the project's res/raw folder with getRawFile and reads them with getContent. It feeds both
 * sources into one ShaderParse, and each uniform it declares gets a cached handle field and typed
 * setters. The class source is built up as a string with generateMethod and written through the
 * Filer into the annotated type's package. Read and write failures are reported as compiler errors
 * through the Messager obtained in init.
 */
package ly.img.android.processor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Writer;
import java.net.URI;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.Filer;
import javax.annotation.processing.Messager;
import javax.annotation.processing.ProcessingEnvironment;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;
import javax.lang.model.util.ElementFilter;
import javax.tools.Diagnostic;
import javax.tools.JavaFileObject;

import ly.img.android.processor.parser.Command;
import ly.img.android.processor.parser.ShaderParse;
import ly.img.sdk.android.annotations.gl.GlProgramCreate;

/**
 * Processor for the GlProgramCreate annotation, generates a GlProgram base class with uniform setters.
 */
@SupportedAnnotationTypes("ly.img.sdk.android.annotations.gl.GlProgramCreate")
@SupportedSourceVersion(SourceVersion.RELEASE_7)
public class GlProgramProcessor extends AbstractProcessor {

    private Messager messager;
    private Filer filer;
    private boolean created = false;

    @Override
    public synchronized void init(ProcessingEnvironment processingEnv) {
        super.init(processingEnv);
        messager = processingEnv.getMessager();
        filer = processingEnv.getFiler();
        created = false;
    }

    @Override
    public boolean process(Set<? extends TypeElement> set, RoundEnvironment roundEnvironment) {
        // ElementFilter.typesIn keeps only type elements, so annotated elements that are not types
        // are skipped here.
        TypeElement[] elements = ElementFilter.typesIn(roundEnvironment.getElementsAnnotatedWith
                (GlProgramCreate.class)).toArray(new TypeElement[0]);


        for (TypeElement elem : elements) {
            GlProgramCreate config = elem.getAnnotation(GlProgramCreate.class);
            // create names the generated class, while the two shader values are file names inside
            // res/raw, extension included.
            String baseProgramClassName = config.create();
            String vertexShaderFileName = config.vertexShader();
            String fragmentShaderFileName = config.fragmentShader();

            // If a shader cannot be read, its source stays empty and yields no setters. The error
            // is reported, so compilation fails.
            String fragmentShaderSource = "";
            try {
                fragmentShaderSource = getContent(getRawFile(fragmentShaderFileName));
            } catch (Exception e) {
                messager.printMessage(Diagnostic.Kind.ERROR, "cannot read shader " + fragmentShaderFileName + ": " + e);
            }
            String vertexShaderSource = "";
            try {
                vertexShaderSource = getContent(getRawFile(vertexShaderFileName));
            } catch (Exception e) {
                messager.printMessage(Diagnostic.Kind.ERROR, "cannot read shader " + vertexShaderFileName + ": " + e);
            }


            messager.printMessage(Diagnostic.Kind.NOTE, "generate: " + baseProgramClassName);

            // Vertex and fragment sources go into the same parse, so the uniforms of both stages
            // end up in one set of setters.
            ShaderParse parse = new ShaderParse();
            parse.addToMap(vertexShaderSource);
            parse.addToMap(fragmentShaderSource);


            // the generated class goes into the package of the annotated class
            String declaringClass = elem.getQualifiedName().toString();
            String packageName = processingEnv.getElementUtils().getPackageOf(elem).getQualifiedName().toString();

            String classSource = "";
            classSource += "package " + packageName + ";\n";
            classSource += "import android.opengl.GLES20;\n";
            classSource += "import android.support.annotation.Size;\n";
            classSource += "import android.support.annotation.WorkerThread;\n";
            classSource += "import ly.img.android.R;\n";
            classSource += "import ly.img.android.opengl.canvas.GlFragmentShader;\n";
            classSource += "import ly.img.android.opengl.canvas.GlProgram;\n";
            classSource += "import ly.img.android.opengl.canvas.GlVertexShader;\n";
            classSource += "import ly.img.android.opengl.textures.GlTexture;\n";
            classSource += "abstract class " + baseProgramClassName + " extends GlProgram {\n";

            classSource += "\tpublic " + baseProgramClassName + "() {\n";
            // The resource id is the file name up to its first dot, so "blur.frag.glsl" becomes
            // R.raw.blur; two files that share that prefix would map to the same id.
            classSource += "\t\tsuper(new GlVertexShader(R.raw." + vertexShaderFileName.split("[.]")[0] + "), new GlFragmentShader(R.raw." + fragmentShaderFileName.split("[.]")[0] + "));\n";
            classSource += "\t}\n";

            // Counts samplers so each gets its own texture unit, in the order the parse yields
            // them: the first is bound to GL_TEXTURE0, the next to GL_TEXTURE1, and so on.
            int nextTextureId = 0;

            for (Command command : parse.getCommandSetByParser(ShaderParse.PARAM_UNIFORM)) {
                String commandCode = command.getCommandCode();
                String paramName = ShaderParse.PARAM_UNIFORM.getIdentifier(commandCode);
                String setterName = paramName;

                // Names with the u_ prefix lose it and gain "Uniform", so u_color gives
                // setUniformColor, while brightness gives setBrightness.
                if (setterName.startsWith("u_")) {
                    // check how setter should be named
                    setterName = setterName.substring("u_".length());
                    setterName = "setUniform" + setterName.substring(0, 1).toUpperCase() + setterName.substring(1);
                } else {
                    setterName = "set" + setterName.substring(0, 1).toUpperCase() + setterName.substring(1);
                }
                // create field for save handles.
                classSource += "private int " + paramName + "_handle = -1;\n";

                // The handle starts at -1 and is looked up by name on the first setter call only,
                // so the program must be usable when a setter is first called.
                String handleCache = "if (" + paramName + "_handle == -1) " + paramName + "_handle = this.getUniform(\"" + paramName + "\");\n";
                String handleName = paramName + "_handle";
                // generate setter method for uniforms
                switch (ShaderParse.PARAM_UNIFORM.getType(commandCode)) {
                    case "vec2": {
                        classSource += generateMethod(setterName, "float " + paramName + "X, float " + paramName + "Y", handleCache + "GLES20.glUniform2f(" + handleName + ", " + paramName + "X, " + paramName + "Y);");
                        classSource += generateMethod(setterName, "@Size(2) float[] " + paramName, handleCache + "GLES20.glUniform2fv(" + handleName + ", 1, " + paramName + ", 0);");
                        break;
                    }
                    case "vec3": {
                        classSource += generateMethod(setterName, "float " + paramName + "X, float " + paramName + "Y, float " + paramName + "Z", handleCache + "GLES20.glUniform3f(" + handleName + ", " + paramName + "X, " + paramName + "Y, " + paramName + "Z);");
                        classSource += generateMethod(setterName, "@Size(3) float[] " + paramName, handleCache + "GLES20.glUniform3fv(" + handleName + ", 1, " + paramName + ", 0);");
                        break;
                    }
                    case "vec4": {
                        classSource += generateMethod(setterName, "float " + paramName + "X, float " + paramName + "Y, float " + paramName + "Z, float " + paramName + "W", handleCache + "GLES20.glUniform4f(" + handleName + ", " + paramName + "X, " + paramName + "Y, " + paramName + "Z, " + paramName + "W);");
                        classSource += generateMethod(setterName, "@Size(4) float[] " + paramName, handleCache + "GLES20.glUniform4fv(" + handleName + ", 1, " + paramName + ", 0);");
                        break;
                    }
                    // Unsigned GLSL types are set through the same signed int calls, so they take
                    // Java int values.
                    case "ivec2":
                    case "uvec2": {
                        classSource += generateMethod(setterName, "int " + paramName + "X, int " + paramName + "Y", handleCache + "GLES20.glUniform2i(" + handleName + ", " + paramName + "X, " + paramName + "Y);");
                        classSource += generateMethod(setterName, "@Size(2) int[] " + paramName, handleCache + "GLES20.glUniform2iv(" + handleName + ", 1, " + paramName + ", 0);");
                        break;
                    }
                    case "ivec3":
                    case "uvec3": {
                        classSource += generateMethod(setterName, "int " + paramName + "X, int " + paramName + "Y, int " + paramName + "Z", handleCache + "GLES20.glUniform3i(" + handleName + ", " + paramName + "X, " + paramName + "Y, " + paramName + "Z);");
                        classSource += generateMethod(setterName, "@Size(3) int[] " + paramName, handleCache + "GLES20.glUniform3iv(" + handleName + ", 1, " + paramName + ", 0);");
                        break;
                    }
                    case "ivec4":
                    case "uvec4": {
                        classSource += generateMethod(setterName, "int " + paramName + "X, int " + paramName + "Y, int " + paramName + "Z, int " + paramName + "W", handleCache + "GLES20.glUniform4i(" + handleName + ", " + paramName + "X, " + paramName + "Y, " + paramName + "Z, " + paramName + "W);");
                        classSource += generateMethod(setterName, "@Size(4) int[] " + paramName, handleCache + "GLES20.glUniform4iv(" + handleName + ", 1, " + paramName + ", 0);");
                        break;
                    }
                    case "int":
                    case "uint": {
                        classSource += generateMethod(setterName, "int " + paramName, handleCache + "GLES20.glUniform1i(" + handleName + ", " + paramName + ");");
                        break;
                    }
                    case "float": {
                        classSource += generateMethod(setterName, "float " + paramName, handleCache + "GLES20.glUniform1f(" + handleName + ", " + paramName + ");");
                        break;
                    }
                    case "sampler2D":
                    case "sampler3D":
                    case "sampler1D":
                    case "samplerCube":
                    case "sampler2DRect":
                    case "#INPUT_TYPE": {
                        // For the second sampler, nextTextureId is 1, so the generated body binds
                        // the texture with GLES20.GL_TEXTURE1.
                        classSource += generateMethod(setterName, "GlTexture " + paramName, handleCache + paramName + ".bindTexture(" + handleName + ", GLES20.GL_TEXTURE"+nextTextureId+");");
                        nextTextureId++;
                        break;
                    }
                    case "mat2": {
                        // Matrix setters upload one matrix, untransposed, from the start of the
                        // array, which must be column-major as OpenGL expects.
                        classSource += generateMethod(setterName, "@Size(4) float[] " + paramName, handleCache + "GLES20.glUniformMatrix2fv(" + handleName + ", 1, false, " + paramName + ", 0);");
                        break;
                    }
                    case "mat3": {
                        classSource += generateMethod(setterName, "@Size(9) float[] " + paramName, handleCache + "GLES20.glUniformMatrix3fv(" + handleName + ", 1, false, " + paramName + ", 0);");
                        break;
                    }
                    case "mat4": {
                        classSource += generateMethod(setterName, "@Size(16) float[] " + paramName, handleCache + "GLES20.glUniformMatrix4fv(" + handleName + ", 1, false, " + paramName + ", 0);");
                        break;
                    }
                }
            }

            classSource += "}";

            // create the new generated java file
            try {
                // createSourceFile fails if the same class name is requested twice in one run. The
                // resulting IOException is reported as an error.
                JavaFileObject source = filer.createSourceFile(packageName + "." + baseProgramClassName);
                source.delete();
                Writer writer = source.openWriter();
                writer.write(classSource);
                writer.flush();
                writer.close();

            } catch (IOException e) {
                // The error names the annotated class by its simple name, for example "Editor" for
                // "a.b.Editor".
                messager.printMessage(Diagnostic.Kind.ERROR, "error: " + getClassName(declaringClass) + ": " + e);
            }
        }

        // Returning true claims GlProgramCreate, so no later processor is asked to handle it.
        return true;
    }

    /**
     * Reads the whole file as text and ends every line with "\n", so CRLF files come out with
     * plain newlines; on any failure it reports an error and returns whatever was read so far,
     * which is empty if the file could not be opened.
     */
    private String getContent(File file) {
        BufferedReader br = null;
        StringBuilder sb = null;
        try {

            String sCurrentLine;

            sb = new StringBuilder(1024);

            br = new BufferedReader(new FileReader(file));

            while ((sCurrentLine = br.readLine()) != null) {
                sb.append(sCurrentLine).append("\n");
            }
            br.close();
        } catch (Exception e) {
            messager.printMessage(Diagnostic.Kind.ERROR, "cannot read shader: " + e);
        }

        return sb != null ? sb.toString() : "";
    }

    private String dummySourceFilePath = null;

    /**
     * Locates the raw shader file by creating a throwaway source file and seeing where the Filer
     * puts it. The result is cached in a field, so the lookup runs once per processor instance,
     * which javac makes for each compilation.
     */
    private File getRawFile(String filename) throws Exception {
        if (dummySourceFilePath == null) {
            // The nanoTime suffix keeps the throwaway name from clashing with another source file
            // in this run; only the file's location is used.
            JavaFileObject dummySourceFile = filer.createSourceFile("dummy" + System.nanoTime());
            dummySourceFilePath = dummySourceFile.toUri().toString();

            if (dummySourceFilePath.startsWith("file:")) {
                if (!dummySourceFilePath.startsWith("file://")) {
                    dummySourceFilePath = "file://" + dummySourceFilePath.substring("file:".length());
                }
            } else {
                dummySourceFilePath = "file://" + dummySourceFilePath;
            }
            try {
                dummySourceFile.delete();
            } catch (Exception ignored) {

            }
        }
        URI cleanURI = new URI(dummySourceFilePath);
        File dummyFile = new File(cleanURI);
        // The project root is taken as six directories above the generated file, so for
        // app/build/generated/source/apt/debug/dummy1.java the root is app.
        File projectRoot = dummyFile.getParentFile().getParentFile().getParentFile().getParentFile().getParentFile().getParentFile();
        // Shaders are therefore read from the project's src/main/res/raw folder, the same folder
        // that the R.raw ids in the generated constructor refer to.
        return new File(projectRoot.getAbsolutePath() + "/src/main/res/raw/" + filename);
    }


    private String getPackageName(String classPath) {
        String[] pack = classPath.split("[.]");
        String packageName = "";
        for (int i = 0, l = pack.length - 1; i < l; i++) {
            if (i == 0) {
                packageName = packageName + pack[i];
            } else {
                packageName += "." + pack[i];
            }
        }
        return packageName;
    }

    /**
     * Returns the last dot-separated segment, so "a.b.Editor" gives "Editor" and a name without
     * dots is returned whole.
     */
    private String getClassName(String classPath) {
        String[] pack = classPath.split("[.]");
        return pack[pack.length - 1];
    }

    /**
     * Emits a public void method whose body is content indented one level; content may hold
     * several statements, such as the handle lookup followed by the GLES20 call.
     */
    private String generateMethod(String name, String params, String content) {
        String value = "\tpublic void " + name + "(" + params + ") {\n";
        value += "\t\t" + content;
        value += "\n\t}\n";
        return value;
    }
}
