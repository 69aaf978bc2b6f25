package org.talend.gwtadministrator.client.utils;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.Set;
import java.util.TreeSet;

/**
 * Make a multiservice call
 * 
 */
public class MultiServiceCaller {

	/**
	 * Elements
	 */
	private Set<ServiceCaller> hashServiceCallers = new TreeSet<ServiceCaller>();

	/**
	 * Notification management
	 */
	private int notificationsCount;
	private int successNotificationsCount;

	private AsyncCallback callback;
	private Object dataForSuccess;

	private int callersCount;
	private Throwable lastException;

	/**
	 * Constructor
	 * 
	 * @param callback
	 */
	public MultiServiceCaller(AsyncCallback callback) {
		this.callback = callback;
	}

	/**
	 * Consume calls
	 * 
	 * @param dataForSuccess
	 */
	public void consumeCalls(Object dataForSuccess) {
		this.dataForSuccess = dataForSuccess;

		lastException = null;
		successNotificationsCount = 0;
		notificationsCount = 0;

		// Copied to an array because the loop removes from the set; the TreeSet yields callers in
		// compareTo order, so calls run by ascending order value.
		ServiceCaller[] array = hashServiceCallers.toArray(new ServiceCaller[0]);
		// Fixed before any call, so notifications that arrive during call() are compared against
		// the full count. With no callers nothing is ever notified and the callback never fires.
		callersCount = array.length;

		for (int i = 0; i < array.length; i++) {
			ServiceCaller serviceCaller = array[i];
			serviceCaller.call();

			if (!serviceCaller.isWaitForMultiServiceCallBackNotification()) {
				// Callers that are not notified by a callback count as succeeded right away
				notifySuccess(null, null);
			}

			// Each caller runs once; a later consumeCalls only runs callers put after this one.
			hashServiceCallers.remove(serviceCaller);
		}
	}

	/**
	 * Knows when a service caller has timeouted
	 * 
	 * @param callBack
	 */
	protected void notifyTimeOut(MultiServiceCallBack callBack) {
		manageNotification();
	}

	/**
	 * Knows when a service caller has failed
	 * 
	 * @param callBack
	 * @param caught
	 */
	protected void notifyFailure(MultiServiceCallBack callBack, Throwable caught) {
		this.lastException = caught;
		manageNotification();
	}

	/**
	 * Knows when a service caller has succeeded
	 * 
	 * @param callBack
	 * @param result
	 */
	protected void notifySuccess(MultiServiceCallBack callBack, Object result) {
		this.successNotificationsCount++;
		manageNotification();
	}

	/**
	 * Make callback
	 */
	private void manageNotification() {
		notificationsCount++;

		// The callback fires once, on the last notification; any failure or timeout turns the
		// whole batch into onFailure with the last exception caught, which stays null if only
		// timeouts occurred.
		if (notificationsCount == callersCount) {
			if (successNotificationsCount == callersCount) {
				// Success
				callback.onSuccess(dataForSuccess);
			} else {
				// Failure
				callback.onFailure(lastException);
			}
		}
	}

	/**
	 * Add service caller
	 * 
	 * @param serviceCaller
	 */
	public void put(ServiceCaller serviceCaller) {
		// The TreeSet uses compareTo, so a caller whose id or order matches one already stored is
		// dropped and the stored one is kept.
		boolean notPreviousExist = hashServiceCallers.add(serviceCaller);

		if (!notPreviousExist) {
			GWT.log("serviceCaller " + serviceCaller.getId() + " already exists in Set", null);
		}
	}

	/**
	 * Clear services
	 */
	public void clear() {
		hashServiceCallers.clear();
	}

}
