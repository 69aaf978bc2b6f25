/*
 * Icon model that renders with a transparent image and carries the id of a child job part through
 * plain accessors.
 */
package org.talend.gwtadministrator.client.taskresuming.model.icon;

public class TRunJobIcon extends BaseIcon {

	private static final long serialVersionUID = 4052121708391649762L;

	private String childJobPartId;

	@Override
	public String getImageName() {
		return "transparent.png";
	}

	public String getChildJobPartId() {
		return childJobPartId;
	}

	public void setChildJobPartId(String childJobPartId) {
		this.childJobPartId = childJobPartId;
	}

}
