/*
 * Checkpoint backed by one connection wrapper. Each getter forwards to that wrapper, and the
 * inherited job-name getters reach it through getPartTypeWrapper. Its unique name is the
 * connection's part name, which, together with the inherited job part names, decides checkpoint
 * equality.
 */
package org.talend.administrator.taskresuming.model.checkpoint;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.talend.administrator.taskresuming.business.ConnectionTypeWrapper;
import org.talend.administrator.taskresuming.model.PART_TYPE;
import org.talend.administrator.taskresuming.model.PartTypeWrapper;

public class ConnectionCheckpoint extends JobCheckpoint {

	ConnectionTypeWrapper connectionTypeWrapper;

	/**
	 * The wrapper is stored without a null check; a null wrapper makes every getter throw
	 * NullPointerException.
	 */
	public ConnectionCheckpoint(ConnectionTypeWrapper connectionTypeWrapper) {
		super();
		this.connectionTypeWrapper = connectionTypeWrapper;
	}

	@Override
	public PartTypeWrapper getPartTypeWrapper() {
		return connectionTypeWrapper;
	}

	/**
	 * Joins connector name, metaname and output id with colons; for example, FLOW, row1 and 2 give
	 * FLOW:row1:2. This id plays no part in equals or hashCode.
	 */
	@Override
	public String getId() {
		return connectionTypeWrapper.getConnectorName() + ":"
				+ connectionTypeWrapper.getMetaname() + ":"
				+ connectionTypeWrapper.getOutputId();
	}

	/**
	 * Getter for partName.
	 * 
	 * @return String
	 */
	public String getPartName() {
		return connectionTypeWrapper.getPartName();
	};

	@Override
	public String getUniqueName() {
		return getPartName();
	}

	/**
	 * Getter for connectorName.
	 * 
	 * @return String
	 */
	public String getConnectorName() {
		return connectionTypeWrapper.getConnectorName();
	}

	/**
	 * Getter for metaname. e.g. "NODE:tDBInput_1"
	 * 
	 * @return String
	 */
	public String getMetaname() {
		// Unlike getId, which uses the raw metaname, this adds the NODE prefix.
		return PART_TYPE.NODE.name() + ":"
				+ connectionTypeWrapper.getMetaname();
	}

	/**
	 * Getter for label.
	 * 
	 * @return String
	 */
	public String getLabel() {
		return connectionTypeWrapper.getLabel();
	}

	/**
	 * Getter for outputId.
	 * 
	 * @return int
	 */
	public int getOutputId() {
		return connectionTypeWrapper.getOutputId();
	}

	/**
	 * Getter for source.
	 * 
	 * @return String
	 */
	public String getSource() {
		return connectionTypeWrapper.getSource();
	}

	/**
	 * Getter for target.
	 * 
	 * @return String
	 */
	public String getTarget() {
		return connectionTypeWrapper.getTarget();
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this,
				ToStringStyle.MULTI_LINE_STYLE);
	}

}
