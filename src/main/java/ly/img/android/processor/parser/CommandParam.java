package ly.img.android.processor.parser;

/**
 * A named declaration; two are equal when the same parser made them and they declare the same
 * identifier.
 */
public class CommandParam extends Command {

    public CommandParam(AbstractParser parser, String commandCode) {
        super(parser, commandCode);
    }

    @Override
    void concat(Command command) {
        commandCode = parser.concatCommand(command.commandCode, commandCode);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CommandParam)) {
            return false;
        }
        CommandParam other = (CommandParam) o;
        return parser == other.parser && parser.getIdentifier(commandCode).equals(parser.getIdentifier(other.commandCode));
    }

    @Override
    public int hashCode() {
        return 31 * parser.hashCode() + parser.getIdentifier(commandCode).hashCode();
    }
}
