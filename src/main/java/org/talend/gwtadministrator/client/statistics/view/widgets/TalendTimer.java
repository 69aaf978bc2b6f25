package org.talend.gwtadministrator.client.statistics.view.widgets;

import com.google.gwt.user.client.Timer;

import java.util.ArrayList;

/**
 * Wrapper of the Timer to have the methods isCanceled and setTimer...
 */
public class TalendTimer {

	/**
	 * Replaced by setTimer; set back to null on cancel, so a second cancel finds nothing to stop.
	 */
	private Timer timer;

	private boolean isCanceled;

	/** Collection of listeners */
	private CancelListenerCollection cancelListeners = new CancelListenerCollection();

	/**
	 * Set timer.
	 * 
	 * @param timer timer
	 */
	public void setTimer(Timer timer) {
		this.timer = timer;
		// A new timer starts out not canceled, even if the previous one was.
		isCanceled = false;
	}

	/**
	 * Cancels the timer then calls all listeners.
	 */
	public void cancel() {
		// Only acts while a timer is set, so listeners fire once per setTimer and repeated cancel
		// calls do nothing.
		if (timer != null) {
			timer.cancel();
			isCanceled = true;
			timer = null;
			cancelListeners.fireCancel(this);
		}
	}

	/**
	 * Gets isCanceled.
	 * 
	 * @return the isCanceled
	 */
	public boolean isCanceled() {
		return isCanceled;
	}

	/**
	 * Add a listener to cancel event.
	 * 
	 * @param cancelLisenter listener
	 */
	public void addCancelLisenter(CancelListener cancelLisenter) {
		cancelListeners.add(cancelLisenter);
	}

	/**
	 * Listeners of cancel action.
	 * 
	 * 
	 */
	public interface CancelListener {
		/**
		 * Raised when the timer described by timer is canceled.
		 * 
		 * @param timer timer
		 */
		void onCancel(TalendTimer timer);
	}

	/**
	 * Collection of cancel listeners.
	 * 
	 */
	public class CancelListenerCollection extends ArrayList<CancelListener> {

		/** SUID */
		private static final long serialVersionUID = 4043572038374952626L;

		/**
		 * Fire cancel event.
		 * 
		 * @param timer
		 */
		public void fireCancel(TalendTimer timer) {
			for (CancelListener listener : this) {
				listener.onCancel(timer);
			}
		}
	}
}
