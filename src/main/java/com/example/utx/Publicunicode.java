package com.example.utx;

/**
 * The server answers in PHP json_encode style, with every non-ASCII character written as a
 * {@code \}{@code uXXXX} escape. decodeUnicode turns those escapes back into the characters and
 * leaves everything else, quotes and other backslashes included, as it was.
 */
public class Publicunicode {

    public static String decodeUnicode(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            // Six characters become one char, so backslash-u-4e2d turns into a single char. A
            // backslash-u with fewer than four hex digits after it is copied unchanged.
            if (c == '\\' && text.charAt(i + 1) == 'u' && isHex(text, i + 2)) {
                // Each escape gives one UTF-16 unit, so a surrogate pair written as two escapes
                // joins into one character.
                out.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
                i += 6;
            } else {
                out.append(c);
                i++;
            }
        }
        return out.toString();
    }

    private static boolean isHex(String text, int start) {
        // Stops a short escape at the end of the text from reading past its length.
        if (start + 4 > text.length()) {
            return false;
        }
        for (int i = start; i < start + 4; i++) {
            if (Character.digit(text.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }
}
