/*
 * Moves a corrupted H2 database aside. It copies the data file and trace file named after the
 * database, in the directory parsed from the URL, to timestamped ".CORRUPTED" backups. The
 * originals are deleted only when both copies exist with matching lengths. The recovery methods
 * are private, so main, which runs three sample URLs, is the only entry point.
 */
package org.talend.administrator.common.persistence.database.embedded;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.talend.utils.io.FilesUtils;

public final class EmbeddedDbUtil {

	// Constructor -------------------------------------------------------------
	private EmbeddedDbUtil() {
		super();
	}

	// Methods -----------------------------------------------------------------
	/**
	 * Will backup corrupted database files.
	 * 
	 * @throws IOException
	 */
	private static void recoverCorruptedDatabase(EmbeddedDbUrl embeddedDbUrl) throws IOException {
		String database = embeddedDbUrl.getDatabase();
		String directory = embeddedDbUrl.getDirectory();
		// H2 keeps the data in "<name>.h2.db" and the trace in "<name>.trace.db", for example
		// "app.h2.db" and "app.trace.db".
		String dbFileName = database + ".h2.db";
		String traceFileName = database + ".trace.db";

		// The 2 database files <database>.<h2.db;trace.db>
		File dbFile = new File(directory + "/" + dbFileName);
		File traceFile = new File(directory + "/" + traceFileName);

		// 1. Copy the 2 files with new name
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
		// Both copies share one timestamp, so a pair taken together can be matched by name.
		String dateStr = sdf.format(new java.util.Date());
		// For example "app.h2.db" becomes "app.h2.db.CORRUPTED.<yyyy-MM-dd_HH-mm-ss>.bak" in the
		// same directory.
		File dbFileTarget = new File(directory + "/" + dbFileName + ".CORRUPTED." + dateStr + ".bak");
		File traceFileTarget = new File(directory + "/" + traceFileName + ".CORRUPTED." + dateStr + ".bak");
		FilesUtils.copyFile(dbFile, dbFileTarget);
		FilesUtils.copyFile(traceFile, traceFileTarget);

		// 2. Delete the 2 files once both copies are complete
		if (dbFileTarget.exists() && dbFileTarget.length() == dbFile.length() && traceFileTarget.exists()
				&& traceFileTarget.length() == traceFile.length()) {
			// The results of delete are not checked, so a locked file can stay in place with no
			// error.
			dbFile.delete();
			traceFile.delete();
		}
	}

	private static void recoverCorruptedH2Database(String url) throws IOException {
		EmbeddedDbUrl embeddedDbUrl = new EmbeddedDbUrl(url);
		recoverCorruptedDatabase(embeddedDbUrl);
	}

	public static void main(String[] args) throws IOException {
		// Covers the three URL shapes EmbeddedDbUrl parses: an absolute path, a home-relative path
		// and a tcp server URL.
		recoverCorruptedH2Database("jdbc:h2:/home/x/WEB-INF/database/talend_administrator_410");
		recoverCorruptedH2Database("jdbc:h2:~/WEB-INF/database/talend_administrator_410");
		recoverCorruptedH2Database("jdbc:h2:tcp://localhost/~/databases/h2/talend_administrator_410_M;MVCC=TRUE;AUTO_SERVER=TRUE");
	}
}
