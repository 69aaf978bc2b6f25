/*
 * Denies (-1) events from loggers whose name starts with BusinessLogger's simple name and stays
 * neutral (0) for all others, which keeps business entries out of this log.
 */
package org.talend.administrator.businesslog;

import org.apache.log4j.spi.Filter;
import org.apache.log4j.spi.LoggingEvent;

public class TechnicalLogFilter extends Filter {

	@Override
	public int decide(LoggingEvent event) {
		if (event.getLoggerName().startsWith(BusinessLogger.class.getSimpleName())) {
			return -1;
		}
		return 0;
	}

}
