package ly.img.android.processor.parser;

public final class ParserPrecisionConfig extends AbstractParserParam {
    private static final String LINE_START = "precision";

    @Override
    public boolean match(String code) {
        return code.startsWith(LINE_START) && Integer.compareUnsigned(code.indexOf(';'), code.indexOf("{")) < 0;
    }

    @Override
    public Command getCommand(String command) {
        // Keeps the text up to and including the first ';' as the command code.
        return new CommandConst(this, getRawCommandStr(command));
    }

    @Override
    public String concatCommand(String oldCommand, String newCommand) {
        // newCommand is ignored; "precision mediump float;" becomes "precision highp float;".
        return "precision highp " + getIdentifier(oldCommand) + ";";
    }
}
