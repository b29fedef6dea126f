/*
 * Two case helpers: capitalizeFirst upper-cases only the first character, and toTitleCase
 * lower-cases everything and then upper-cases each first letter that follows the start,
 * whitespace, a period or an apostrophe.
 */
package app.core.text;

public class StringCase {
	public static String capitalizeFirst(String s) {
		if (s == null || s.isEmpty()) {
			return s;
		}
		char chars[] = s.toCharArray();
		chars[0] = Character.toUpperCase(chars[0]);
		return String.valueOf(chars);
	}

	public static String toTitleCase(String input) {
		if (input == null) {
			return null;
		}
		char[] chars = input.toLowerCase().toCharArray();
		boolean found = false;
		for (int index = 0; index < chars.length; index++) {
			if (!found && Character.isLetter(chars[index])) {
				chars[index] = Character.toUpperCase(chars[index]);
				found = true;
			} else if (Character.isWhitespace(chars[index]) || chars[index] == '.' || chars[index] == '\'') {
				found = false;
			}
		}

		return String.valueOf(chars);
	}
}
