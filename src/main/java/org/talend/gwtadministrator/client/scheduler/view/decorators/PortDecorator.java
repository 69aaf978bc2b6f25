/*
 * Builds the port cell of a job server row: the port number, prefixed with an HTML non-breaking
 * space, beside a state icon chosen from the bound JobServerBean's refreshing flag and the
 * portState string.
 */
package org.talend.gwtadministrator.client.scheduler.view.decorators;

import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ImageResource;

import org.talend.gwtadministrator.client.common.image.AdmIcons;
import org.talend.gwtadministrator.client.common.view.ClientImage;
import org.talend.gwtadministrator.client.common.view.ClientImageDecorator;
import org.talend.gwtadministrator.client.scheduler.model.server.JobServerBean;

/*
 * Add a image near the value of server's port to show his state.
 */
public class PortDecorator extends ClientImageDecorator {

	private JobServerBean jobServerBean;
	private String portState;

	public PortDecorator(JobServerBean jobServerBean, String portState) {
		this.jobServerBean = jobServerBean;
		this.portState =portState;
	}

	public Object decorate(Integer port) {
		// A missing port or state yields an empty string and no icon.
		if ((port == null) || (portState== null))
		{
			return "";
		}
		else
		{
			Object content = null;
			String title = null;
			String strPort = "&nbsp;" + String.valueOf(port);
			ImageResource image = null;
			
			// Refreshing takes precedence over the port state; "true" shows the accept icon, while
			// "INCOMPATIBLE" and any other value show the error icon with different titles.
			boolean refreshing = jobServerBean.isRefreshing();
			if (refreshing) {
				image = AdmIcons.INSTANCE.arrow_refresh();
			} else if ((portState != null) && (portState.equals("true"))) {
				image = AdmIcons.INSTANCE.accept();
			} else if ((portState != null) && (portState.equals("INCOMPATIBLE"))) {
				image = AdmIcons.INSTANCE.error();
				title = "This port points on an incompatible JobServer!";
			} else {
				image = AdmIcons.INSTANCE.error();
				title = "This port is misconfigured or an other application uses it on server!";
			}

			final ClientImage clientImage = new ClientImage(image, title, strPort);

			// If image decoration fails, the error goes to the GWT log and the bare port number is
			// returned instead.
			try {
				content = super.decorate(clientImage);
			} catch (Throwable e) {
				GWT.log(e.getMessage(), e);
				if (port != null) {
					content = String.valueOf(port);
				}
			}
			return content;
		}
	}
}
