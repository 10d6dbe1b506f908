package ly.img.android.processor.parser;

public final class ParserBlockComment extends AbstractParserParam {
    private static final String LINE_START = "/*";

    @Override
    public boolean match(String code) {
        // The first ';' must come before the first '{'; compared unsigned, a missing one (-1) counts
        // as the last index.
        return code.startsWith(LINE_START) && Integer.compareUnsigned(code.indexOf(';'), code.indexOf("{")) < 0;
    }

    @Override
    public Command getCommand(String command) {
        // Stores the whole remaining text, not just the part up to the first ';'.
        return new CommandConst(this, command);
    }

    @Override
    public String concatCommand(String oldCommand, String newCommand) {
        return "precision highp " + getIdentifier(oldCommand);
    }
}
