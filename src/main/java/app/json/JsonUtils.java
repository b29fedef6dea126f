/*
 * Helpers for writing JSON-style text. Escapers append a string to an Appendable with backslash
 * escapes, and quote checkers decide whether a value must be written inside quotes; both rely on
 * the shared character predicates below. The escapers and checkers hold no state and are reached
 * through the static instances, so a writer picks one of each as its policy. AlwaysQuoteChecker
 * quotes everything, LooseQuoteChecker quotes anything but plain words, and StrictQuoteChecker
 * quotes only values that could be read as structure, a literal or a number.
 */
package app.json;

import java.io.IOException;

class JsonUtils {


    /**
     * The nested classes have private constructors, so code outside JsonUtils uses these shared
     * instances. None of them has fields, so one instance can serve every caller.
     */
    public static final LooseQuoteChecker looseChecker = new LooseQuoteChecker();
    public static final AlwaysQuoteChecker alwaysChecker = new AlwaysQuoteChecker();
    public static final StrictQuoteChecker strictChecker = new StrictQuoteChecker();
    public static final PlainEscaper plainEscaper = new PlainEscaper();
    public static final SlashEscaper slashEscaper = new SlashEscaper();

    public interface Escaper {
        /**
         * Implementations write to sw rather than returning text, and a null v throws
         * NullPointerException at its length() call.
         */
        void escapeTo(String v, Appendable sw);
    }


    public interface QuoteChecker {
        /**
         * Returns true when value must be wrapped in quotes; for null, the loose and strict
         * checkers return false.
         */
        boolean needsQuotes(String value);
    }


    /**
     * Differs from PlainEscaper only in also writing '/' as "\/".
     */
    static class SlashEscaper implements Escaper {
        private SlashEscaper() {}

        @Override
        public void escapeTo(String str, Appendable sw) {
            try {
                final int len = str.length();
                for (int i = 0; i < len; i++) {
                    char qc = str.charAt(i);
                    switch (qc) {
                        case '\\':
                            sw.append("\\\\");
                            break;
                        case '"':
                            sw.append("\\\"");
                            break;
                        case '\f':
                            sw.append("\\f");
                            break;
                        case '\n':
                            sw.append("\\n");
                            break;
                        case '\r':
                            sw.append("\\r");
                            break;
                        case '\t':
                            sw.append("\\t");
                            break;
                        case '/':
                            sw.append("\\/");
                            break;
                        case '\b':
                            sw.append("\\b");
                            break;
                        default:
                            if (isUnsafeUnicode(qc)) {
                                sw.append("\\u");
                                sw.append("0123456789ABCDEF".charAt((qc >> 12) & 0xf));
                                sw.append("0123456789ABCDEF".charAt((qc >> 8) & 0xf));
                                sw.append("0123456789ABCDEF".charAt((qc >> 4) & 0xf));
                                sw.append("0123456789ABCDEF".charAt((qc >> 0) & 0xf));
                            } else {
                                sw.append(qc);
                            }
                            break;
                    }
                }
            } catch (IOException io) {
                // Appendable methods declare IOException, so it is rethrown unchecked and escapeTo
                // needs no throws clause.
                throw new RuntimeException("Impossible Error");
            }
        }

    }


    /**
     * Escapes like SlashEscaper except that '/' is copied unchanged.
     */
    static class PlainEscaper implements Escaper {
        private PlainEscaper() {}

        @Override
        public void escapeTo(String str, Appendable sw) {
            try {
                final int len = str.length();
                for (int i = 0; i < len; i++) {
                    char qc = str.charAt(i);
                    switch (qc) {
                        case '\\':
                            sw.append("\\\\");
                            break;
                        case '"':
                            sw.append("\\\"");
                            break;
                        case '\f':
                            sw.append("\\f");
                            break;
                        case '\n':
                            sw.append("\\n");
                            break;
                        case '\r':
                            sw.append("\\r");
                            break;
                        case '\t':
                            sw.append("\\t");
                            break;
                        case '\b':
                            sw.append("\\b");
                            break;
                        default:
                            if (isUnsafeUnicode(qc)) {
                                sw.append("\\u");
                                sw.append("0123456789ABCDEF".charAt((qc >> 12) & 0xf));
                                sw.append("0123456789ABCDEF".charAt((qc >> 8) & 0xf));
                                sw.append("0123456789ABCDEF".charAt((qc >> 4) & 0xf));
                                sw.append("0123456789ABCDEF".charAt((qc >> 0) & 0xf));
                            } else {
                                sw.append(qc);
                            }
                            break;
                    }
                }
            } catch (IOException io) {
                throw new RuntimeException("Impossible Exeption");
            }
        }
    }


    public static boolean isUnsafeUnicode(char qc) {
        return
                (qc >= 0 && qc <= 31)
                        ||
                        (qc >= 127 && qc <= 159)
                        ||
                        (qc >= 8192 && qc <= 8447)
                ;
    }

    public static boolean isLiteral(String s) {

        // "NaN" is the shortest recognised word, so shorter strings return early. The first
        // character then selects the single word to compare against, so "nul" or "fals" yield
        // false.
        if (s.length() < 3) return false;

        char ch = s.charAt(0);

        if (ch == 'n') {
            return s.equals("null");
        } else if (ch == 't') {
            return s.equals("true");
        } else if (ch == 'f') {
            return s.equals("false");
        } else if (ch == 'N') {
            return s.equals("NaN");
        }

        return false;
    }

    /**
     * Only space, tab, CR and LF count here, which is narrower than String.trim, since trim strips
     * every char up to the space character.
     */
    public static boolean isWhitespace(char cchar) {
        return (cchar == '\r') || (cchar == '\n') || (cchar == '\t') || (cchar == ' ');
    }

    public static boolean isStructuralChar(char ch) {
        return (ch == '{') || (ch == '[') || (ch == ',') || (ch == '}') || (ch == ']') || (ch == ':') || (ch == '\'') || (ch == '\"');
    }

    public static boolean isSpecialControl(char ch) {
        return (ch == '\b') || (ch == '\f') || (ch == '\n');
    }

    public static boolean isValueTerminator(char ch) {
        return (ch == '}') || (ch == ']') || (ch == ',') || (ch == ':');
    }


    static class LooseQuoteChecker implements QuoteChecker {
        private LooseQuoteChecker() {}

        @Override
        public boolean needsQuotes(String value) {
            // A null value needs no quotes, but an empty one does.
            if (value == null) return false;

            int len = value.length();

            if (len == 0) return true;

            final String trimmed = value.trim();

            // String.trim returns the same instance when there is nothing to strip. A different
            // reference therefore means the value had leading or trailing whitespace or control
            // characters, and it must be quoted.
            if (trimmed != value) return true;

            char ch0 = value.charAt(0);
            // A leading digit or '-' forces quotes whether or not the rest is numeric, so "12",
            // "-x" and "9lives" are all quoted.
            if ((ch0 >= '0' && ch0 <= '9') || ch0 == '-') {
                return true;
            }

            for (int i = 0; i < len; i++) {
                char ch = value.charAt(i);

                // whitespaces
                if (isWhitespace(ch)) return true;

                // structural entities
                if (isStructuralChar(ch)) return true;

                // special controls
                if (isSpecialControl(ch)) return true;

                // unicodes
                if (isUnsafeUnicode(ch)) return true;
            }

            // This is reached only by values free of special characters. "true" and "NaN" are
            // quoted so they stay strings, while "abc" returns false.
            if (isLiteral(value)) return true;

            return false;
        }

    }


    static class StrictQuoteChecker implements QuoteChecker {
        private StrictQuoteChecker() {}


        public static boolean isDigit(char ch) {
            return (ch >= '0') && (ch <= '9');
        }

        @Override
        public boolean needsQuotes(String value) {
            if (value == null) return false;

            int len = value.length();

            if (len == 0) return true;

            final String trimmed = value.trim();

            if (trimmed != value) return true;

            char ch = value.charAt(0);

            // The first char is tested against every structural char, but later chars only against
            // the value terminators and the unsafe ranges. So "a b" and "it's" pass unquoted while
            // "a:b" is quoted.
            if (isStructuralChar(ch)) return true;

            if (isUnsafeUnicode(ch)) return true;

            for (int i = 1; i < len; i++) {
                ch = value.charAt(i);
                if (isValueTerminator(ch)) return true;
                if (isUnsafeUnicode(ch)) return true;
            }

            if (isLiteral(value)) return true;

            ch = value.charAt(0);

            // Number-shaped values are quoted so they stay strings. The scan matches an optional
            // '-', digits, an optional '.' plus digits, then an optional e/E with an optional sign
            // and digits, returning true only if it reaches the end. For example, "-12", "3.5" and
            // "1e5" are quoted. A lone "-" is also quoted, because the first digit loop ends at
            // once with i equal to len.
            if ((isDigit(ch)) || (ch == '-')) {

                int i = 1;

                for (; i < len; i++) {
                    ch = value.charAt(i);

                    if (!isDigit(ch)) break;
                }

                if (i == len) {
                    // its an "[-]\d+" pattern
                    return true;
                }

                if (ch == '.') {
                    i++;
                }

                for (; i < len; i++) {
                    ch = value.charAt(i);
                    if (!isDigit(ch)) break;
                }

                if (i == len) {
                    // its an "[-]\d+(\.\d+)?" pattern
                    return true;
                }

                if ((ch == 'E') || (ch == 'e')) {

                    i++;

                    // An exponent marker or sign with nothing after it, as in "1e" or "2E+",
                    // returns false and the value is left unquoted.
                    if (i == len) {
                        // either "[-]\d+\.?(E|e)" or "[-]\d+(/.\d+)?(E|e)" pattern
                        return false;
                    }

                    ch = value.charAt(i);

                    if ((ch == '+') || (ch == '-')) {

                        i++;

                        if (i == len) {
                            // either "[-]\d+\.?(E+|E-)" or "[-]\d+(/.\d+)?(E+|E-)" pattern
                            return false;
                        }

                        ch = value.charAt(i);
                    }
                }

                if (i == len) {
                    // "[-]\d+\.?(E+|E-)" or "[-]\d+(/.\d+)?(E+|E-)" or "[-]\d+\.?(E|e)" or "[-]\d+(/.\d+)?(E|e)" pattern
                    return false;
                }

                // With no exponent, ch still holds the stray character, so this loop stops at once
                // and "1.5x" returns false.
                for (; i < len; i++) {
                    ch = value.charAt(i);
                    if (!isDigit(ch)) break;
                }

                // "[-]\d+\.?(E+|E-)\d+" or "[-]\d+(/.\d+)?(E+|E-)\d+" or "[-]\d+\.?(E|e)\d+" or "[-]\d+(/.\d+)?(E|e)\d+" pattern
                return i == len;
            }

            return false;
        }
    }


    static class AlwaysQuoteChecker implements QuoteChecker {
        private AlwaysQuoteChecker() {}

        @Override
        public boolean needsQuotes(String value) {
            // Plain words are quoted too, so the output never depends on the value's content.
            return true;
        }
    }


}
