package ly.img.android.processor;

import static org.junit.Assert.assertEquals;

import java.net.URI;
import java.util.Arrays;
import java.util.Collections;

import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;
import javax.tools.ToolProvider;

import com.sun.source.tree.CompilationUnitTree;
import com.sun.source.util.JavacTask;
import com.sun.source.util.TreePath;
import com.sun.source.util.Trees;

import org.junit.Test;

public class OnEventAnnotationTreeScannerTest {

    private static final String SOURCE = ""
            + "@interface OnEvent { String[] value(); }\n"
            + "@interface Other { String value(); }\n"
            + "class Events { static final String A = \"a\", B = \"b\", C = \"c\"; }\n"
            + "class Listener {\n"
            + "    @OnEvent(value = {Events.A, Events.B}) void onAB() {}\n"
            + "    @Other(value = Events.A) void other() {}\n"
            + "    @OnEvent(value = Events.C) void onC() {}\n"
            + "}\n";

    @Test
    public void collectsTheEventsNamedInOnEvent() throws Exception {
        JavaFileObject source = new SimpleJavaFileObject(URI.create("string:///Listener.java"), JavaFileObject.Kind.SOURCE) {
            @Override
            public CharSequence getCharContent(boolean ignoreEncodingErrors) {
                return SOURCE;
            }
        };
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        JavacTask task = (JavacTask) compiler.getTask(null, null, null, Arrays.asList("-proc:none"), null, Collections.singletonList(source));
        Iterable<? extends CompilationUnitTree> units = task.parse();
        task.analyze();

        OnEventAnnotationTreeScanner scanner = new OnEventAnnotationTreeScanner();
        for (CompilationUnitTree unit : units) {
            scanner.scan(new TreePath(unit), Trees.instance(task));
        }
        assertEquals(Arrays.asList("A", "B", "C"), scanner.getEvents());
    }
}
