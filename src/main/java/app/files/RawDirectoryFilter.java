/*
 * Accepts only directories named exactly raw; the name match is case-sensitive.
 */
package app.files;

import java.io.File;
import java.io.FileFilter;

public class RawDirectoryFilter implements FileFilter {
	@Override public boolean accept(File file) {
		return file.getName().equals("raw") && file.isDirectory();
	}
}
