package ly.img.android.processor.parser;

public final class ParserParamAttribute extends AbstractParserParam {
    private static final String LINE_START = "attribute";

    @Override
    public boolean match(String code) {
        // Matches "attribute" at the start with the first ';' before the first '{' or with no '{';
        // compared unsigned, a missing one (-1) counts as the last index.
        return code.startsWith(LINE_START) && Integer.compareUnsigned(code.indexOf(';'), code.indexOf("{")) < 0;
    }
}
