/*
 * Renders a job server's rating cell as a row of icons: a disabled icon, a refresh arrow, five
 * stars or an error icon, chosen from the cell value and the active and refreshing flags. The
 * flags are instance fields that default to false, so a caller must set them for the current row
 * before each decorate call.
 */
package org.talend.gwtadministrator.client.scheduler.view.decorators;

import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Widget;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.image.AdmIcons;
import org.talend.gwtadministrator.client.common.view.ClientDecoratorException;
import org.talend.gwtadministrator.client.common.view.ClientImage;
import org.talend.gwtadministrator.client.common.view.ClientImageDecorator;
import org.talend.gwtadministrator.client.scheduler.model.server.JobServerBean;

public class ClientRatedServerStarsDecorator  extends ClientImageDecorator {
	
	private boolean refreshing;
	private boolean active;

	@Override
	public Widget decorate(Object columnValue) throws ClientDecoratorException {
		HorizontalPanel starsPanel = new HorizontalPanel();
		starsPanel.setSpacing(2);

		// A null cell falls back to REFRESHING_DATA; any other value is parsed from its string
		// form, so a non-numeric value throws NumberFormatException.
		Double value = JobServerBean.REFRESHING_DATA;
		String tooltip = "";
		if (columnValue != null) {
			value = Double.parseDouble(String.valueOf(columnValue));
		}

		// inactive server with a negative value : disabled
		if (!active && value < 0) {
			// disabled
			tooltip = I18nUtils.getMessages().executionServer_disabled_desc();
			// This branch is checked first, so an inactive server with a negative value shows as
			// disabled even while refreshing; an active, non-refreshing server with a negative
			// value ends in the error branch.
			ClientImage image = new ClientImage(AdmIcons.INSTANCE.server_inactive(), null, null, tooltip);
			starsPanel.add(super.decorate(image)); // add proxy client image
		}
		else if (refreshing) {
			tooltip = I18nUtils.getMessages().executionServer_refreshing();

			ClientImage image = new ClientImage(AdmIcons.INSTANCE.arrow_refresh(), null, null, tooltip);
			starsPanel.add(super.decorate(image));

		} else if (value >= 0) {

			// Mapping percentage to count of stars (each star represent 20%)
			double normalizedRate = value;
			// 100/5 is integer division giving 20, so each star stands for 20 percent; a value of
			// 50 gives stars = 2.5.
			double offset = 100/5;
			double stars = normalizedRate / offset;
			
			// The loop runs five times with i = 0.25, 1.25, 2.25, 3.25, 4.25; a star is full when
			// i ≤ stars − 0.5 and half when i ≤ stars. For 50, stars − 0.5 = 2.0, giving two full
			// stars, one half star (2.25 ≤ 2.5) and two empty ones.
			for(double i=0.25;i<5;i++) {
				ImageResource starIcon = null;
				if (i<=stars-0.5) {
					starIcon = AdmIcons.INSTANCE.jobConductor_star_on();
				} else if (i<=stars){
					starIcon = AdmIcons.INSTANCE.jobConductor_star_half();
				} else {
					starIcon = AdmIcons.INSTANCE.jobConductor_star_off();
				}
				
				// The tooltip keeps only the digits before the decimal point, so 87.6 becomes "87
				// %"; every star gets the same text.
				String strValue = String.valueOf(value);
				int indexOf = strValue.indexOf('.');
				if (indexOf > -1) {
					tooltip = strValue.substring(0, indexOf) + " %";
				}
				ClientImage image = new ClientImage(starIcon, null, null, tooltip);
				starsPanel.add(super.decorate(image));
			}
			
		} else {
			// problem
			tooltip = I18nUtils.getMessages().executionServer_unavailable();
			ClientImage image = new ClientImage(AdmIcons.INSTANCE.error(), null, null, tooltip);
			starsPanel.add(super.decorate(image));
		}

		return starsPanel;
	}
	
	/**
	 * Prints the star states for a sample rating of 4.74 with the same thresholds as decorate:
	 * 0.25 through 3.25 are at most 4.24, giving four "on", and 4.25 is at most 4.74, giving one
	 * "half".
	 */
	public static void main(String[] args) {
		double rating = 4.74;
		StringBuilder s = new StringBuilder();
		for(double i=0.25;i<5;i++) {
			String r = null;
			if (i<=rating-0.5) {
				r = "on";
			} else if (i<=rating){
				r = "half";
			} else {
				r = "off";
			}
			System.out.println(r);
		}
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
	}
	
	public void setActive(boolean active) {
		this.active = active;
	}

}
