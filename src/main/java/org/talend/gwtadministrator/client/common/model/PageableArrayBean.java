package org.talend.gwtadministrator.client.common.model;

import java.io.Serializable;

/**
 * GWT Bean to store simultaneously an array of data and the total number of element.
 *
 * @param <B> The data class to store
 */

public class PageableArrayBean<B>  implements Serializable{
	

	/**
	 * Total number of elements, which can differ from the array length when only one page is held.
	 */
	private int total;
	private B[] array;
	private boolean limited;
	private boolean infinite;
	
	/**
	 * GWT RPC serialization needs a public no-argument constructor.
	 */
	public PageableArrayBean(){}
	
	public B[] getArray() {
		return array;
	}

	public void setArray(B[] array) {
		this.array = array;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public boolean isLimited() {
		return limited;
	}

	public void setLimited(boolean limited) {
		this.limited = limited;
	}

	public void setInfinite(boolean infinite) {
		this.infinite = infinite;
	}

	public boolean isInfinite() {
		return infinite;
	}

}
