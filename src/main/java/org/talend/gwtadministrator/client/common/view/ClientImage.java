/*
 * Value holder for an image resource with a title and an optional text and tooltip, read by the
 * image column decorator. Constructors chain, so each longer form first sets the fields of the
 * shorter one. Only the tooltip can change after construction.
 */
package org.talend.gwtadministrator.client.common.view;

import com.google.gwt.resources.client.ImageResource;

public class ClientImage {
	private ImageResource image;
	private String title;
	private String text;
	private String tooltip;

	/**
	 * Leaves every field null.
	 */
	public ClientImage() {

	}

	public ClientImage(ImageResource srcImage, String title) {
		this.image = srcImage;
		this.title = title;
	}

	public ClientImage(ImageResource srcImage, String title, String text) {
		this(srcImage, title);
		this.text = text;
	}

	public ClientImage(ImageResource srcImage, String title, String text, String tooltip) {
		this(srcImage, title, text);
		this.tooltip = tooltip;
	}

	public ImageResource getImage() {
		return image;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public String getTooltip() {
		return tooltip;
	}

	public void setTooltip(String tooltip) {
		this.tooltip = tooltip;
	}

}
