/*
 * Enumerates the three product kinds. Each kind is bound, when the enum is loaded, to a short
 * code, an icon from the shared icon bundle and a localized description taken from the message
 * bundle. Lookup by description scans every constant.
 */
package org.talend.gwtadministrator.client.common.view.type;

import com.google.gwt.resources.client.ImageResource;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwttoolkit.client.image.icons.Icons;

public enum Type {
	DI("DI", Icons.INSTANCE.DI(), I18nUtils.getMessages().di_desc()), DQ("DQ", Icons.INSTANCE.DQ(),
            I18nUtils.getMessages().dq_desc()), MDM("MDM", Icons.INSTANCE.MDM(), I18nUtils.getMessages().mdm_desc());

	private String type;

	private ImageResource source;

	private String descName;

	private Type(String type, ImageResource source, String descName) {
		this.type = type;
		this.source = source;
		this.descName = descName;
	}

	public String getDescName() {
		return descName;
	}

	/**
	 * Scans values() in order and returns null when no description matches, so callers must handle
	 * an unknown value.
	 */
	public static Type getByDescName(String value) {
		for (Type current : Type.values()) {
			if (current.descName.equals(value)) {
				return current;
			}
		}
		return null;
	}

	public String getType() {
		return type;
	}

	public ImageResource getImageResource() {
		return source;
	}

}
