/*
 * Recognizes a struct definition and cuts it at the first closing brace; its name is the word
 * after struct.
 */
package ly.img.android.processor.parser;

public class ParserStruct extends AbstractParser {
    private static final String[] MATCH_ORDER = new String[]{"struct", "{", "}"};

    @Override
    public boolean match(String code) {
        int lastMatched = 0;
        boolean match = true;
        for (String str : MATCH_ORDER) {
            // Fails when "struct", "{" or "}" is absent after the one before it.
            int index = code.indexOf(str, lastMatched);
            if (lastMatched > index) {
                match = false;
                break;
            }
            lastMatched = index;
        }
        return match;
    }

    @Override
    public String getIdentifier(String command) {
        // For "struct Light { vec3 c; }" the limit of 3 gives struct, Light and the rest, so the
        // name is Light.
        String[] tokens = command.split(WHITE_SPACE_REGEX, 3);
        return tokens[1];

    }

    @Override
    public int getAboveIndex(String code) {
        // The index is one past the first '}', so the raw command keeps the brace.
        return code.indexOf("}") + 1;
    }

    @Override
    public Command getCommand(String command) {
        return new CommandParam(this, getRawCommandStr(command));
    }

    @Override
    public String concatCommand(String oldCommand, String newCommand) {
        // Each body runs from its '{' up to, but not including, its first '}', so "struct A {x;}"
        // and "struct A {y;}" give "{x;", a newline and "{y;".
        int index = oldCommand.indexOf('{');
        String oldContent = oldCommand.substring(index, oldCommand.indexOf('}'));
        String newContent = newCommand.substring(newCommand.indexOf('{'), newCommand.indexOf('}'));
        return oldContent + "\n" + newContent;
    }
}
