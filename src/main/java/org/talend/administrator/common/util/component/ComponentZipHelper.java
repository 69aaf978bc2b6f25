package org.talend.administrator.common.util.component;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * Helper class that provides utilities for read/write zip files.
 */
public final class ComponentZipHelper {

	private ComponentZipHelper() {
		// Hide constructor.
	}

	private static final int BUFFER_SIZE = 1024;
	private static final String EXTENSION_SEPARATOR = "\\.";
	public static final int FILE_PREFIX = 0;
	public static final int FILE_SUFFFIX = 1;

	/**
	 * Retrieves the contents of a compressed file.
	 * @param zFile
	 *            File compresed.
	 * @param entry
	 *            For file inside the compress file.
	 * @return The file with the contents of the ZIP entry.
	 * @throws IOException
	 *             The entry cannot be retrieved or some stream error occurs.
	 */
	public static File openZippedContent(final ZipFile zFile, final ZipEntry entry) throws IOException {
		// The entry name must split into exactly a prefix and a suffix. createTempFile rejects a
		// prefix shorter than three characters, such as the "a" in "a.txt".
		final File myUnZippedFile = File.createTempFile(extractFileNamePart(entry, FILE_PREFIX), extractFileNamePart(
				entry, FILE_SUFFFIX));
		// The temporary file lives until the JVM exits. Until then, the caller owns it.
		myUnZippedFile.deleteOnExit();
	
		OutputStream out = new FileOutputStream(myUnZippedFile);
	
		byte[] buf = new byte[BUFFER_SIZE];
		int len;
	
		InputStream in = zFile.getInputStream(entry);
	
		while ((len = in.read(buf)) > 0) {
			out.write(buf, 0, len);
		}
		out.close();
	
		in.close();
	
		return myUnZippedFile;
	}

	/**
	 * Get the version from the zip entry given.
	 * @param entry
	 *            Entry associated with the version information.
	 * @return Always 0.
	 */
	public static float parseXMLVersion(final ZipEntry entry) {
		return 0;
	}

	/**
	 * Extract a part of the entry's file name, split on the extension separator.
	 * @param entry
	 *            Entry whose name is parsed.
	 * @param part
	 *            Part to extract ({@link #FILE_PREFIX} or {@link #FILE_SUFFFIX}).
	 * @return A string with the file name part.
	 * @throws IOException 
	 *             The name cannot be split into exactly two parts.
	 */
	public static String extractFileNamePart(final ZipEntry entry, final int part) throws IOException {
		if ((entry == null) || (entry.getName().compareTo("") == 0) ) { //$NON-NLS-1$
			throw new ZipException("File cannot be splitten");
		}
		// The name is split on a literal dot. "a.b.c" and "abc" both throw. So does "abc.",
		// because split drops the trailing empty part.
		String[] nameParts = entry.getName().split(EXTENSION_SEPARATOR);
		if ((nameParts != null) && (nameParts.length == 2)) {
			// part must be FILE_PREFIX or FILE_SUFFFIX. Any other value indexes outside the
			// two-element array.
			return nameParts[part];
		}
		throw new ZipException("File cannot be splitten");
	}
}
