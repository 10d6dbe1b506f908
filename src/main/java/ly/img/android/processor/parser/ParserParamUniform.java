package ly.img.android.processor.parser;

public class ParserParamUniform extends AbstractParserParam {
    private static final String LINE_START = "uniform";

    @Override
    public boolean match(String code) {
        // Matches "uniform" at the start with the first ';' before the first '{' or with no '{'.
        return code.startsWith(LINE_START) && Integer.compareUnsigned(code.indexOf(';'), code.indexOf("{")) < 0;
    }
}
