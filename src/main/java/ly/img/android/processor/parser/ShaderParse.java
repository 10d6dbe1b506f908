/*
 * Splits shader source into declarations and functions, groups them per parser, and writes them
 * back in a fixed order. addToMap strips comments and repeatedly hands the text to the first
 * parser that accepts it, stores the command and continues with the rest. Repeated calls add to
 * the same map, so several sources can be merged before getCode.
 */
package ly.img.android.processor.parser;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;

public class ShaderParse {
    /**
     * Holds one insertion-ordered set per parser, created when that parser first matches.
     */
    private HashMap<AbstractParser, CommandSet> commandsMap = new HashMap<AbstractParser, CommandSet>();
    private static final String TARGET_PLACEHOLDER = "#INPUT_TYPE";

    private static final String presision = ""
      + "precision highp float;";

    /**
     * A parser that never matched gives an empty collection instead of null.
     */
    public Collection<Command> getCommandSetByParser(AbstractParser parser) {
        Collection<Command> returnCollection;
        CommandSet set = commandsMap.get(parser);
        if (set != null) {
            returnCollection = set.values();
        } else {
            returnCollection = new HashSet<Command>();
        }
        return returnCollection;
    }

    private static class CommandSet extends LinkedHashMap<Command, Command> {
        public void add(Command command) {
            // When an equal command already exists, put returns it and keeps its insertion
            // position, and the new command then receives the old one through concat.
            Command oldCommand = put(command, command);
            if (oldCommand != null) {
                command.concat(oldCommand);
            }
        }
    }

    public static final ParserPrecisionConfig PRECISION_CONFIG = new ParserPrecisionConfig();

    public static final ParserParamAttribute PARAM_ATTRIBUTE = new ParserParamAttribute();

    public static final ParserParamVarying PARSER_PARAM_VARYING = new ParserParamVarying();

    public static final ParserParamUniform PARAM_UNIFORM = new ParserParamUniform();

    public static final ParserParamConst PARAM_CONST = new ParserParamConst();

    public static final ParserMainFunction MAIN_FUNCTION = new ParserMainFunction();

    public static final ParserFunctions FUNCTIONS = new ParserFunctions();

    /**
     * The first parser in this list that matches wins, so main must come before FUNCTIONS.
     * FUNCTIONS only checks bracket order, so it would also accept main, or a declaration followed
     * by a function.
     */
    private static final AbstractParser[] COMMAND_PARSERS = new AbstractParser[]{
      PRECISION_CONFIG,
      PARAM_ATTRIBUTE,
      PARAM_UNIFORM,
      PARSER_PARAM_VARYING,
      PARAM_CONST,
      MAIN_FUNCTION,
      FUNCTIONS
    };

    public void addToMap(String code) {
        code = code.replaceAll("(/\\*([^*]|(\\*+[^*/]))*\\*+/)|(//.*)", "");// remove comments with
        // reg exp
        code = code.trim();

        while (code.length() > 0) {
            boolean found = false;
            for (AbstractParser parser : COMMAND_PARSERS) {
                if (parser.match(code)) {
                    found = true;
                    Command genCommand = parser.getCommand(code);
                    CommandSet set = commandsMap.get(parser);
                    if (set == null) {
                        set = new CommandSet();
                        commandsMap.put(parser, set);
                    }
                    set.add(genCommand);
                    // The loop continues with the text after the command's end index; this index
                    // must be above zero for the loop to advance.
                    code = parser.getAboveCode(code);
                    break;
                }
            }
            if (!found) {
                // Leftover text that no parser accepts aborts the whole parse.
                throw new RuntimeException("No parser found for the rest of code '" + code + "'");
            }
            code = code.trim();
        }
    }

    public String getCode() {
        StringBuilder builder = new StringBuilder();
        // Declarations first, then functions, then main, each kind in the order it was read, so
        // every name is declared before it is used.
        for (AbstractParser parser : new AbstractParser[]{PRECISION_CONFIG, PARAM_CONST, PARAM_ATTRIBUTE, PARAM_UNIFORM, PARSER_PARAM_VARYING, FUNCTIONS, MAIN_FUNCTION}) {
            for (Command c : getCommandSetByParser(parser)) {
                builder.append(c.commandCode);
                builder.append("\n");
            }
        }
        return builder.toString();
    }

}
