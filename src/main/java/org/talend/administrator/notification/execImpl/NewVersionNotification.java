/*
 * Sends an email listing new product versions. Each artifact's version string becomes one HTML
 * list item, and the list and the administrator location fill the body. The subject key is shared
 * with NewPatchNotification.
 */
package org.talend.administrator.notification.execImpl;

import java.util.List;

import org.apache.archiva.maven2.model.Artifact;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.administrator.notification.NotificationExec;
import org.talend.gwtadministrator.server.remoteconnection.AdministratorLocationHelper;

public class NewVersionNotification extends NotificationExec {
	private List<Artifact> versionList;

	public NewVersionNotification(List<Artifact> versionList) {
		this.versionList = versionList;
	}

	/**
	 * An empty version list yields "<ul></ul>".
	 */
	public String getHTMLFromPatchList() {
		StringBuffer sb = new StringBuffer();
		sb.append("<ul>");
		for (Artifact a : this.versionList) {
			sb.append("<li>");
			sb.append(getVersionDesc(a));
			sb.append("</li>");
		}
		sb.append("</ul>");
		return sb.toString();
	}

	public String getVersionDesc(Artifact a) {
		return a.getVersion();
	}

	public String getContent() {
		return PropertiesLoaderProvider.getMessages().getString(
				"notification.NewVersion.body", getHTMLFromPatchList(),
				AdministratorLocationHelper.instance.getLocation());
	}

	public String getSubject() {
		return PropertiesLoaderProvider.getMessages().getString(
				"notification.NewVersionOrPatch.subject");
	}
}
