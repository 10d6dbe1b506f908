package ly.img.android.processor.parser;

public class ParserParamVarying extends AbstractParserParam {
    private static final String LINE_START = "varying";

    @Override
    public boolean match(String code) {
        // Matches "varying" at the start with the first ';' before the first '{'.
        return code.startsWith(LINE_START) && code.indexOf(';') < code.indexOf("{");
    }
}
