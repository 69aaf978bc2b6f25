/*
 * Writes business events at INFO level to the log4j logger named after this class.
 * BusinessLogFilter admits these events and TechnicalLogFilter rejects them.
 */
package org.talend.administrator.businesslog;

import java.util.Arrays;

import org.apache.log4j.Logger;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.model.tac.admin.User;

public class BusinessLogger {

	private static Logger businessLogger = Logger.getLogger(BusinessLogger.class.getSimpleName());
	
	private static final String FIELD_SEPARATOR = ";";
	private static final String TEXT_ENCLOSURE = "'";

	/**
	 * Builds one line of four semicolon-separated fields: performer, localized message in single
	 * quotes, raw key, then params. For example, key k with params {"demo"} gives [login=…,
	 * id=…];'<text of k>';k;[demo].
	 */
	public static void logEvent(User performer, String msgKey, Object... params) {
		StringBuffer msg = new StringBuffer();
		msg.append(formatPerformer(performer));
		msg.append(FIELD_SEPARATOR);
		msg.append(TEXT_ENCLOSURE + PropertiesLoaderProvider.getMessage(msgKey, params) + TEXT_ENCLOSURE);
		msg.append(FIELD_SEPARATOR);
		msg.append(msgKey);
		msg.append(FIELD_SEPARATOR);
		msg.append(Arrays.toString(params));
		businessLogger.info(msg);
	}
	
	/**
	 * A null performer is logged as an unknown user with no id.
	 */
	private static String formatPerformer(User performer) {
		if(null!=performer) {
			return "[login="+performer.getLogin()+", id="+performer.getId()+"]";
		} else {
			return "[login=Unknown user]";
		}
	}
}
