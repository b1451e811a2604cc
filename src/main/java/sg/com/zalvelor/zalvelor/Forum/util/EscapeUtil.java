package sg.com.zalvelor.zalvelor.Forum.util;

/**
 * Escaping of the reply HTML sent to the forum service.
 */
public class EscapeUtil {

    /**
     * Takes StringEscapeUtils.escapeJava output and turns its escaped double quotes (\") back into
     * plain ones: the JSON body escapes quotes itself. The other escapes (\\, \n, \\uXXXX of
     * non-ASCII characters) stay for the service to undo.
     */
    public static String changeDoubleQuoteEscape(String escaped) {
        return escaped.replace("\\\"", "\"");
    }
}
