/*
 * Walks a javac source tree and collects the flat names of the symbols referenced in OnEvent
 * annotations, in the order the scan meets them. It reads them from javac's internal tree node
 * classes, which carry the resolved symbols. A caller runs the scan inherited from TreePathScanner
 * and then reads the list through getEvents; the list keeps growing if the same instance scans
 * more trees.
 */
package ly.img.android.processor;

import com.sun.source.tree.AnnotationTree;
import com.sun.source.tree.AssignmentTree;
import com.sun.source.tree.ExpressionTree;
import com.sun.source.tree.IdentifierTree;
import com.sun.source.util.TreePathScanner;
import com.sun.source.util.Trees;
import com.sun.tools.javac.tree.JCTree;

import java.util.ArrayList;
import java.util.List;

public class OnEventAnnotationTreeScanner extends TreePathScanner<Object, Trees> {

    private final static String annotationName = "OnEvent";

    private final ArrayList<String> events = new ArrayList<String>();

    public ArrayList<String> getEvents() {
        return events;
    }

    @Override
    public Object visitAnnotation(AnnotationTree annotationTree, Trees trees) {
        // Matching compares the annotation type's source text, so only annotations written as
        // plain OnEvent match, not a qualified name.
        if (annotationTree.getAnnotationType() != null && annotationTree.getAnnotationType().toString().equals(annotationName)) {
            List<? extends ExpressionTree> arguments = annotationTree.getArguments();

            for (ExpressionTree expressionTree : arguments) {
                // Only arguments written as name = value assignments are examined, and only the
                // one named value is read.
                if (expressionTree instanceof AssignmentTree) {
                    AssignmentTree assignmentTree = (AssignmentTree) expressionTree;
                    IdentifierTree identifierTree = (IdentifierTree) assignmentTree.getVariable();
                    String name = identifierTree.getName().toString();
                    if (name.equals("value")) {
                        ExpressionTree assignmentTreeExpression = assignmentTree.getExpression();
                        // value may be an array initializer listing several references or a single
                        // field access; every array entry is cast to a field access and its
                        // resolved symbol's flat name is added.
                        if (assignmentTreeExpression instanceof JCTree.JCNewArray) {
                            JCTree.JCNewArray newArray = (JCTree.JCNewArray) assignmentTreeExpression;
                            for (JCTree.JCExpression element: newArray.elems) {
                                JCTree.JCFieldAccess jcFieldAccess = (JCTree.JCFieldAccess) element;
                                String eventName = jcFieldAccess.sym.flatName().toString();
                                events.add(eventName);
                            }
                        } else if (assignmentTreeExpression instanceof JCTree.JCFieldAccess) {
                            JCTree.JCFieldAccess jcFieldAccess = (JCTree.JCFieldAccess) assignmentTreeExpression;
                            String eventName = jcFieldAccess.sym.flatName().toString();
                            events.add(eventName);
                        }
                    }
                }
            }
        }

        // Calling super continues the scan into the annotation's children, so nothing below it is
        // skipped.
        return super.visitAnnotation(annotationTree, trees);
    }
}
