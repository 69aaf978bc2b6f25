/*
 * Sends an email listing newly available patches. Each artifact is converted to its display bean
 * and rendered as one HTML list item. The list and the administrator location then fill the body
 * message. The subject key is shared with NewVersionNotification.
 */
package org.talend.administrator.notification.execImpl;

import java.text.SimpleDateFormat;
import java.util.List;

import org.apache.archiva.maven2.model.Artifact;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.administrator.notification.NotificationExec;
import org.talend.gwtadministrator.client.softwareupdate.model.ArtifactBean;
import org.talend.gwtadministrator.server.remoteconnection.AdministratorLocationHelper;
import org.talend.gwtadministrator.server.softwareupdate.view.ArtifactAdapter;

public class NewPatchNotification extends NotificationExec {
	private List<Artifact> patchList;

	public NewPatchNotification(List<Artifact> patchList) {
		super();
		this.patchList = patchList;
	}

	/**
	 * Shared by all instances; it renders dates as month-day-year separated by dashes.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"MM-dd-yyyy");

	public String getHTMLFromPatchList() {
		StringBuffer sb = new StringBuffer();
		sb.append("<ul>");
		for (Artifact a : this.patchList) {
			sb.append("<li>");
			sb.append(getPatchDesc(a));
			sb.append("</li>");
		}
		sb.append("</ul>");
		return sb.toString();
	}

	/**
	 * Produces the bean's name followed by an italic "(version | date | description)" built from
	 * the converted bean's fields.
	 */
	public String getPatchDesc(Artifact a) {
		ArtifactBean artifactBean = ArtifactAdapter.getInstance().hib2Gwt(a);
		return artifactBean.getName() + " <i>(" + artifactBean.patchVersion
				+ " | " + dateFormat.format(artifactBean.date) + " | "
				+ artifactBean.freeDescription + ")</i>";
	}

	public String getContent() {
		return PropertiesLoaderProvider.getMessages().getString(
				"notification.NewPatch.body", getHTMLFromPatchList(),
				AdministratorLocationHelper.instance.getLocation());
	}

	public String getSubject() {
		return PropertiesLoaderProvider.getMessages().getString(
				"notification.NewVersionOrPatch.subject");
	}
}
