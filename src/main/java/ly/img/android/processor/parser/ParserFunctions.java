package ly.img.android.processor.parser;

public class ParserFunctions extends AbstractParser {
    private static final char[] CHAR_MATCH_ORDER = new char[]{'(', ')', '{', '}'};

    @Override
    public boolean match(String code) {
        int lastMatched = 0;
        boolean match = true;
        for (char chr : CHAR_MATCH_ORDER) {
            // Returns false as soon as one of the four characters is missing after the one before it.
            int index = code.indexOf(chr, lastMatched);
            if (lastMatched > index) {
                match = false;
                break;
            }
            lastMatched = index;
        }
        return match;
    }

    public String getType(String command) {
        return command.split(WHITE_SPACE_REGEX, 2)[0];
    }

    @Override
    public String getIdentifier(String command) {
        try {
            // For "float f() { return 1.0; }" the limit of 3 gives float, f() and the rest, so the
            // name is "f()".
            String[] tokens = command.split(WHITE_SPACE_REGEX, 3);
            return tokens[1];
        } catch (Exception e) {
            throw new RuntimeException("Error while parsing function name: " + command);
        }
    }

    @Override
    public Command getCommand(String command) {
        return new CommandParam(this, getRawCommandStr(command));
    }

    @Override
    public String concatCommand(String oldCommand, String newCommand) {
        int index = oldCommand.lastIndexOf('}');
        // The old function up to its last '}' exclusive, then the new body after its first '{'.
        String oldContent = oldCommand.substring(0, index);
        String newContent = newCommand.substring(newCommand.indexOf('{') + 1);
        return oldContent + "\n" + newContent;
    }

    @Override
    public int getAboveIndex(String code) {
        // For "void f() { x; } rest" the '}' at 14 is found and 15 is returned, the length of
        // "void f() { x; }".
        int findIndex = code.indexOf("{");
        // Throws after about 1000 passes when no later '}' moves findIndex forward.
        int passesLeft = 1000;
        // Each pass takes the next '}' and counts the '{' passed on the way, which each need one.
        int openBrackets = 0;
        while (findIndex < code.length()) {
            int nextOpenBracket = code.indexOf("{", findIndex + 1);
            findIndex = Math.max(code.indexOf("}", findIndex + 1), findIndex);
            while (nextOpenBracket != -1 && nextOpenBracket < findIndex) {
                openBrackets++;
                nextOpenBracket = code.indexOf("{", nextOpenBracket + 1);
            }
            if (openBrackets-- == 0) {
                break;
            } else if (passesLeft-- <= 0) {
                throw new RuntimeException("GL-Function endless loop");
            }
        }
        return findIndex + 1;
    }

}
