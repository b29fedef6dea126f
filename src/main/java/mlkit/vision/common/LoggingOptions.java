/*
 * Read-only logging settings. createDefault returns a builder preset with the given library name,
 * enabled set to true and priority 1.
 */
package mlkit.vision.common;

public abstract class LoggingOptions {
	public static LoggingOptionsBuilder createDefault(String libraryName) {
		LoggingOptionsBuilderImpl builder = new LoggingOptionsBuilderImpl();
		builder.setLibraryName(libraryName);
		builder.setEnabled(true);
		builder.setPriority(1);
		return builder;
	}

	public abstract String getLibraryName();

	public abstract boolean isEnabled();

	public abstract int getPriority();
}
