package org.talend.gwtadministrator.client.utils;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;

/**
 * Service caller
 * 
 */
public abstract class ServiceCaller implements Comparable<ServiceCaller> {

	/**
	 * Order counter
	 */
	private static int counter = Integer.MIN_VALUE;

	/**
	 * Get increment order
	 * 
	 * @return
	 */
	private static int generateNewOrder() {
		// Generated orders stay negative, starting at MIN_VALUE + 1, so they sort before every
		// explicit order; on reaching 0 the counter restarts at MIN_VALUE. The counter is static
		// and shared by all callers.
		int i = ++counter;
		if (i >= 0) {
			counter = Integer.MIN_VALUE;
			i = Integer.MIN_VALUE;
		}
		return i;
	}

	/**
	 * Element data id (for Set)
	 */
	private String id;

	/**
	 * Order number for MultiServiceCaller
	 */
	private int order;

	/**
	 * Wait for each call back notification,
	 */
	private boolean waitForMultiServiceCallBackNotification = true;

	/**
	 * Constructor
	 * 
	 * @param id
	 *            (should be unique for ServiceCaller order)
	 * @param waitForMultiServiceCallBackNotification
	 */
	public ServiceCaller(String id, boolean waitForMultiServiceCallBackNotification) {
		this.id = id;
		this.order = generateNewOrder();
		this.waitForMultiServiceCallBackNotification = waitForMultiServiceCallBackNotification;
	}

	/**
	 * Constructor
	 * 
	 * @param id
	 *            (should be unique for ServiceCaller order)
	 * @param waitForMultiServiceCallBackNotification
	 * @param order
	 */
	public ServiceCaller(String id, boolean waitForMultiServiceCallBackNotification, int order) {
		this.id = id;

		// Explicit orders must be positive so they never overlap the negative generated ones.
		if (order <= 0)
			throw new IllegalArgumentException(I18nUtils.getMessages().common_serviceCaller_error());

		this.order = order;
		this.waitForMultiServiceCallBackNotification = waitForMultiServiceCallBackNotification;
	}

	/**
	 * Call the service
	 */
	public abstract void call();

	/**
	 * Return id
	 * 
	 * @return
	 */
	public String getId() {
		return id;
	}

	/**
	 * Return order
	 * 
	 * @return
	 */
	public int getOrder() {
		return order;
	}

	@Override
	public int compareTo(ServiceCaller o) {
		// Equal ids compare equal whatever their order, and different ids with the same order also
		// compare equal, so a TreeSet keeps only one of each.
		if (this.id.equals(o.id))
			return 0;

		return Integer.compare(this.order, o.order);
	}

	/**
	 * Return if notified by the corresponding MultiServiceCallBack
	 * 
	 * @return the waitForMultiServiceCallBackNotification
	 */
	public boolean isWaitForMultiServiceCallBackNotification() {
		return waitForMultiServiceCallBackNotification;
	}

	/**
	 * Set if notified by the corresponding MultiServiceCallBack
	 * 
	 * @param waitForMultiServiceCallBackNotification
	 *            the waitForMultiServiceCallBackNotification to set
	 */
	public void setWaitForMultiServiceCallBackNotification(boolean waitForMultiServiceCallBackNotification) {
		this.waitForMultiServiceCallBackNotification = waitForMultiServiceCallBackNotification;
	}
}
