package ly.img.android.processor.parser;

public final class ParserBlockComment extends AbstractParserParam {
    private static final String LINE_START = "/*";

    @Override
    public boolean match(String code) {
        // The first ';' must come before the first '{'; a missing character counts as index -1.
        return code.startsWith(LINE_START) && code.indexOf(';') < code.indexOf("{");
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
