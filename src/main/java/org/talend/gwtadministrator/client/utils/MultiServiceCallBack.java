/*
 * Wraps an AsyncCallback so a MultiServiceCaller learns when one of its calls ends. Each outcome
 * goes first to the wrapped callback through the superclass, then to the caller, which counts
 * outcomes before firing its own callback. The dirty flag allows one outcome per instance; a
 * second one throws IllegalStateException.
 */
package org.talend.gwtadministrator.client.utils;

import com.google.gwt.user.client.rpc.AsyncCallback;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwttoolkit.client.rpc.timeout.AsyncCallbackProxy;

/**
 * Proxy of AsyncCallback with MultiServiceCaller
 * 
 */
public class MultiServiceCallBack extends AsyncCallbackProxy {

	/**
	 * MultiServiceCaller
	 */
	private MultiServiceCaller caller;

	/**
	 * To avoid too much use
	 */
	private boolean dirty;

	/**
	 * Constructor
	 * 
	 * @param caller
	 * @param callback
	 */
	public MultiServiceCallBack(MultiServiceCaller caller, AsyncCallback callback) {
		super(callback);
		this.caller = caller;
	}

	@Override
	public void onFailure(Throwable caught) {
		if (dirty)
			throw new IllegalStateException(I18nUtils.getMessages().common_multiServiceCallBack_error());
		dirty = true;
		try {
			super.onFailure(caught);
		} finally {
			// This runs in the finally block so the caller still counts this outcome even if the
			// wrapped callback throws. Without it, the caller would never reach its total.
			if (caller != null)
				caller.notifyFailure(this, caught);
		}
	}

	@Override
	public void onSuccess(Object result) {
		if (dirty)
			throw new IllegalStateException(I18nUtils.getMessages().common_multiServiceCallBack_error());
		dirty = true;
		try {
			super.onSuccess(result);
		} finally {
			if (caller != null)
				caller.notifySuccess(this, result);
		}
	}
}
