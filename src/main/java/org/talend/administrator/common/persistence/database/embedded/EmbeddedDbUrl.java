/*
 * Splits an H2 JDBC URL, with Jakarta ORO Perl5 regular expressions, into the directory holding
 * the database files and the database name. The constructor does all the work; if the URL does not
 * match, both fields stay null.
 */
package org.talend.administrator.common.persistence.database.embedded;

import org.apache.log4j.Logger;
import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.MatchResult;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;
import org.talend.administrator.common.persistence.PersistenceUtil;

/**
 * Parse the Embedded Database connection URL and offers properties to get the informations.
 * 
 */
public class EmbeddedDbUrl {

	// Attributes --------------------------------------------------------------

	private String directory;
	private String database;

	private static Logger log = Logger.getLogger(EmbeddedDbUrl.class);

	// Constructor -------------------------------------------------------------
	public EmbeddedDbUrl(String url) {
		super();
		try {
			String patternTcp = "jdbc\\:h2\\:tcp\\:\\/\\/[\\w\\.]+(\\/.*)\\/(\\w+)($|;.*)";
			// Example: "jdbc:h2:/home/x/db/app" gives "/home/x/db" and "app". The name must be
			// word characters only, so a hyphen makes the match fail.
			String patternNormal = "jdbc\\:h2\\:(.*)\\/(\\w+)($|;.*)";
			// The text "tcp" anywhere in the URL, even inside a path, selects the server pattern.
			String patternStr = url.indexOf("tcp") != -1 ? patternTcp : patternNormal;
			Pattern pattern = new Perl5Compiler().compile(patternStr);
			Perl5Matcher perl5Matcher = new Perl5Matcher();
			// matches requires the whole URL to fit the pattern, and the greedy directory group
			// ends at the last slash before the name.
			boolean matches = perl5Matcher.matches(url, pattern);
			if (matches) {
				MatchResult match = perl5Matcher.getMatch();
				this.directory = match.group(1);
				this.database = match.group(2);
			} else {
				// Nothing is thrown, so callers get null from both getters.
				log.error("Can't parse database url='" + url + "'");
			}
		} catch (MalformedPatternException e) {
			PersistenceUtil.log.error(e.getMessage(), e);
		} catch (Exception e) {
			PersistenceUtil.log.error(e.getMessage(), e);
		}
	}

	public String getDirectory() {
		return directory;
	}

	public void setDirectory(String directory) {
		this.directory = directory;
	}

	public String getDatabase() {
		return database;
	}

	public void setDatabase(String database) {
		this.database = database;
	}

}
