package ly.img.android.processor.parser;

public class ParserParamConst extends AbstractParserParam {
    private static final String LINE_START = "const";

    @Override
    public boolean match(String code) {
        // Matches "const" at the start with the first ';' before the first '{' or with no '{'.
        return code.startsWith(LINE_START) && Integer.compareUnsigned(code.indexOf(';'), code.indexOf("{")) < 0;
    }
}
