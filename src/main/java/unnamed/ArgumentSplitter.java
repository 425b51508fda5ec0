/*
 * Splits a command-like text into tokens at whitespace; a double-quoted part stays one token
 * without its quotes.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One pass fills the current token under two flags: quoted stops splitting at whitespace, and
 * inToken records that a token has begun, so "" alone still yields one empty token.
 */
public final class ArgumentSplitter {

    private ArgumentSplitter() {
    }

    public static List<String> split(String text) {
        List<String> tokens = new ArrayList<>();
        if (text == null) {
            return tokens;
        }
        StringBuilder current = new StringBuilder();
        boolean quoted = false;
        boolean inToken = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // A quote toggles quoting even mid-token: a"b c"d gives the single token ab cd; an
            // unclosed quote keeps every later whitespace.
            if (c == '"') {
                quoted = !quoted;
                inToken = true;
            } else if (Character.isWhitespace(c) && !quoted) {
                // Runs of whitespace outside quotes emit nothing extra.
                if (inToken) {
                    tokens.add(current.toString());
                    current.setLength(0);
                    inToken = false;
                }
            } else {
                current.append(c);
                inToken = true;
            }
        }
        // The last token has no whitespace after it, so it is flushed here.
        if (inToken) {
            tokens.add(current.toString());
        }
        return tokens;
    }
}
