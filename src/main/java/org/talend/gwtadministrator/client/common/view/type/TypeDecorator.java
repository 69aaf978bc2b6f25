/*
 * Builds icon widgets for a Type, with its localized description as alt text and title. For DI, an
 * asynchronous license check swaps in the ESB description once the server answers true.
 * DecoratedType puts the icon and an HTML label side by side in a horizontal panel and runs that
 * check again on each refresh.
 */
package org.talend.gwtadministrator.client.common.view.type;

import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.services.LicenseService;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackClientLog;

public class TypeDecorator {

	public static Image decorate(Type type) {
		return decorate(type, true);
	}

	/**
	 * Passing false lets DecoratedType build a plain image and rely on its own license check,
	 * which also updates the image, so only one request is made.
	 */
	private static Image decorate(Type type, boolean refresh) {
		String desc = ""; //$NON-NLS-1$
		ImageResource resource = null;

		final Image image = new Image();
		desc = type.getDescName();
		resource = type.getImageResource();
		image.setResource(resource);
		image.setAltText(desc);
		image.setTitle(desc);
		// The image is returned at once; its alt text and title change later, and only if the
		// callback reports true.
		if (refresh && type == Type.DI) {
			LicenseService.Util.getInstance().isLicenseESB(new AsyncCallbackClientLog<Boolean>() {

				@Override
				public void onSuccess(Boolean result) {
					if (result) {
						image.setAltText(I18nUtils.getMessages().di_esb_desc());
						image.setTitle(I18nUtils.getMessages().di_esb_desc());
					}
				}
			});
		}
		return image;
	}

	public static DecoratedType decorateWithName(Type type) {
		return new DecoratedType(type);
	}

	public static class DecoratedType extends HorizontalPanel {
		private Image image;

		private HTML label;

		private Type type;

		public DecoratedType(Type type) {
			super();
			this.type = type;
			setHorizontalAlignment(HasHorizontalAlignment.ALIGN_LEFT);
			setSpacing(3);
			image = decorate(type, false);
			this.add(image);
			label = new HTML(type.getDescName());
			this.add(label);
			refresh();
		}

		/**
		 * Updates only on a true result. A false result leaves the texts as they are, so a label
		 * already switched to the ESB text is never switched back here.
		 */
		public void refresh() {
			if (type == Type.DI) {
				LicenseService.Util.getInstance().isLicenseESB(new AsyncCallbackClientLog<Boolean>() {

					@Override
					public void onSuccess(Boolean result) {
						if (result) {
							label.setHTML(I18nUtils.getMessages().di_esb_desc());
							image.setAltText(I18nUtils.getMessages().di_esb_desc());
							image.setTitle(I18nUtils.getMessages().di_esb_desc());
						}
					}
				});
			}
		}

	}

}
