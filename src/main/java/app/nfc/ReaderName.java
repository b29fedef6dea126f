/*
 * Returns one fixed reader name string from a static method.
 */
package app.nfc;

public final class ReaderName {
	public static final String readerName() {
		return "MrzReader";
	}
}
