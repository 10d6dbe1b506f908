/*
 * Holds one parsed statement's code text together with the parser that produced it.
 */
package ly.img.android.processor.parser;

public abstract class Command {
    protected String commandCode;

    protected AbstractParser parser;

    public Command(AbstractParser parser, String commandCode) {
        this.parser = parser;
        this.commandCode = commandCode;
    }

    /**
     * Receives the earlier equal command when ShaderParse stores a duplicate.
     */
    void concat(Command command) {

    }

    public String getCommandCode() {
        return commandCode;
    }
}
