/*
 * Sends an email warning that the license expires soon, with the body message filled with the
 * remaining day count; the inherited defaults send it for each enabled stored notification of this
 * type.
 */
package org.talend.administrator.notification.execImpl;

import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.administrator.notification.NotificationExec;

public class LicenseAlertNotification extends NotificationExec{

	private long days;
	
	public LicenseAlertNotification(long days) {
		this.days = days;
	}
	
	@Override
	public String getContent() {
		return PropertiesLoaderProvider.getMessages().getString("license.warning.soonExpire",days);
	}

	@Override
	public String getSubject() {
		return PropertiesLoaderProvider.getMessages().getString("notification.LicenseAlertNotification.subject");
	}

}
