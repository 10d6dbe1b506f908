/*
 * Recognizes the shader's main function, which must start with void main() and also pass the
 * bracket-order check of ParserFunctions.
 */
package ly.img.android.processor.parser;

public class ParserMainFunction extends ParserFunctions {
    private static final String LINE_START = "void main()";

    @Override
    public boolean match(String code) {
        return code.startsWith(LINE_START) && super.match(code);
    }

    @Override
    public Command getCommand(String command) {
        return new CommandConst(this, getRawCommandStr(command));
    }
}
