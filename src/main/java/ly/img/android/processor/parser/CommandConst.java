package ly.img.android.processor.parser;

/**
 * A command a shader set holds only once, such as the precision config or main; two are equal
 * when the same parser made them.
 */
public class CommandConst extends Command {

    public CommandConst(AbstractParser parser, String commandCode) {
        super(parser, commandCode);
    }

    @Override
    void concat(Command command) {
        commandCode = parser.concatCommand(command.commandCode, commandCode);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CommandConst && parser == ((CommandConst) o).parser;
    }

    @Override
    public int hashCode() {
        return parser.hashCode();
    }
}
