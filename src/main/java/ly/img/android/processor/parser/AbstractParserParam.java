/*
 * Parses one-statement declarations that end at the first ';', taking the last word as the name
 * and the word before it as the type.
 */
package ly.img.android.processor.parser;

public abstract class AbstractParserParam extends AbstractParser {

    @Override
    public String getIdentifier(String command) {
        // For "uniform float a;" the tokens are uniform, float and a, so the name is a and the
        // type is float.
        String[] tokens = command.split(WHITE_SPACE_REGEX);
        return tokens[tokens.length - 1];
    }

    public String getType(String command) {
        String[] tokens = command.split(WHITE_SPACE_REGEX);
        return tokens[tokens.length - 2];
    }

    @Override
    public Command getCommand(String command) {
        return new CommandParam(this, getRawCommandStr(command));
    }

    @Override
    public String concatCommand(String oldCommand, String newCommand) {
        return oldCommand;
    }

    @Override
    public int getAboveIndex(String code) {
        return code.indexOf(";") + 1;
    }
}
