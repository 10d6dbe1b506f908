package ly.img.android.processor.parser;

public final class ParserParamAttribute extends AbstractParserParam {
    private static final String LINE_START = "attribute";

    @Override
    public boolean match(String code) {
        // Matches "attribute" at the start with the first ';' before the first '{' (-1 when
        // missing).
        return code.startsWith(LINE_START) && code.indexOf(';') < code.indexOf("{");
    }
}
