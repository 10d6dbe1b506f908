/*
 * Defines the parsers that recognize the next piece of shader code and use getAboveIndex to split
 * it into the consumed command text and the code left after it.
 */
package ly.img.android.processor.parser;

public abstract class AbstractParser {
  public static final String WHITE_SPACE_REGEX = "[\\s;]+";

  public abstract boolean match(String code);

  public abstract String getIdentifier(String command);

  public abstract int getAboveIndex(String code);

  public abstract Command getCommand(String command);

  public abstract String concatCommand(String oldCommand, String newCommand);

  public final String getAboveCode(String code) {
    return code.substring(getAboveIndex(code));
  }

  public final String getRawCommandStr(String code) {
    return code.substring(0, getAboveIndex(code));
  }

}
