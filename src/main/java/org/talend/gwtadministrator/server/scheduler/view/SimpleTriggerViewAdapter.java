/*
 * Converts between the client SimpleTriggerBean and the server SimpleTriggerWrapper, which carries
 * both a Quartz SimpleTrigger and a SimpleTalendTrigger. loadWrapper runs after the base class has
 * copied the common fields, and it writes the same repeat count, interval, start and end to both
 * triggers. loadViewBean does the reverse after the base has set the parent id. The view uses
 * seconds and the model uses milliseconds, and a repeat count of -1 shows in the view as null.
 * checkViewBean validates the times and the interval, and one lazily created instance is shared by
 * all callers.
 */
package org.talend.gwtadministrator.server.scheduler.view;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.quartz.SimpleTrigger;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.scheduler.business.wrapper.trigger.SimpleTriggerWrapper;
import org.talend.gwtadministrator.client.scheduler.model.trigger.SimpleTriggerBean;
import org.talend.gwtadministrator.client.scheduler.model.trigger.TriggerBean;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.model.tac.conductor.SimpleTalendTrigger;

/**
 * This implementation of the view adapter converts view reference to model
 * reference and vice versa.
 * This specific implementation allows to convert SimpleTalendTrigger.
 */
class SimpleTriggerViewAdapter extends
    TriggerViewAdapter<SimpleTriggerWrapper, SimpleTriggerBean> {

  /** singleton instance of this class */
  private static SimpleTriggerViewAdapter instance;

  /**
   * Returns the unique instance.
   */
  public static SimpleTriggerViewAdapter getInstance() {

    // The instance is created on the first call and reused afterwards, so the sdf formatter below
    // is shared by every caller.
    if (instance == null) {
      instance = new SimpleTriggerViewAdapter();
    }
    return instance;
  }
  
  /**
   * SimpleTriggerViewAdapter is a singleton
   */
  private SimpleTriggerViewAdapter() {
    //nothing to do here  
  }

  
/**
 * Formats the server time that is appended to the past-time errors in checkViewBean: date, hours,
 * a literal h, then minutes.
 */
private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH'h'mm");

	  /**
	   * Converts between the seconds used by the view and the milliseconds stored in both
	   * triggers.
	   */
	  private static final long SECOND_AS_MILLISECONDS = 1000;

	  @Override
	  protected SimpleTriggerWrapper createWrapper() {
	    return new SimpleTriggerWrapper();
	  }

	  @Override
	  protected SimpleTriggerBean createViewBean() {
	    return new SimpleTriggerBean();
	  }

	  @Override
	  protected void loadWrapper(SimpleTriggerBean viewBean,
	      SimpleTriggerWrapper triggerWrapper, ITransactionHolder transactionHolder) {

	    SimpleTrigger quartzTrigger = triggerWrapper.getTrigger();
	    SimpleTalendTrigger talendTrigger = triggerWrapper
	        .getTalendTrigger();

	    quartzTrigger.setMisfireInstruction(5);

	    // A missing repeat count becomes -1, which loadViewBean turns back into null. A
	    // non-numeric string makes Integer.valueOf throw NumberFormatException, and checkViewBean
	    // does not test this field.
	    int repeatCount = viewBean.getRepeatCount() == null ? -1 : Integer
	        .valueOf(viewBean.getRepeatCount());
	    talendTrigger.setRepeatCount(repeatCount);
	    quartzTrigger.setRepeatCount(repeatCount);

	    // The view gives seconds, so "30" is stored as 30000 ms. A null or non-numeric value
	    // throws here; checkViewBean rejects such values, along with non-positive ones.
	    long repeatInterval = Long.parseLong(viewBean.getRepeatInterval());
	    talendTrigger.setRepeatInterval(repeatInterval * SECOND_AS_MILLISECONDS);
	    // Copied back from the Talend trigger, so both triggers hold the same millisecond value.
	    quartzTrigger.setRepeatInterval(talendTrigger.getRepeatInterval());

	    Date startTime = viewBean.getStartTime();
	    if (startTime == null) {
	      // no start time given: start 5 seconds from now
	      startTime = new Date(new Date().getTime() + 5 * SECOND_AS_MILLISECONDS);
	    }

	    talendTrigger.setStartTime((startTime));
	    quartzTrigger.setStartTime(startTime);

	    // Start and end are written to both triggers so they agree, and a null end time is passed
	    // through as it is.
	    Date endTime = viewBean.getEndTime();

	    talendTrigger.setEndTime((endTime));
	    quartzTrigger.setEndTime(endTime);
	  }

	  @Override
	  protected void loadViewBean(SimpleTriggerWrapper triggerWrapper,
	      SimpleTriggerBean viewBean) {
	    super.loadViewBean(triggerWrapper, viewBean);

	    SimpleTalendTrigger talendTrigger = triggerWrapper
	        .getTalendTrigger();

	    // Null times leave the values that hib2Gwt already put into the bean.
	    if (talendTrigger.getStartTime() != null) {
	      viewBean.setStartTime(talendTrigger.getStartTime());
	    }
	    if (talendTrigger.getEndTime() != null) {
	      viewBean.setEndTime(talendTrigger.getEndTime());
	    }

	    /*
	     * RepeatCount -1 (repeat forever) is shown as no repeat count
	     */
	    if (talendTrigger.getRepeatCount() == null
	        || talendTrigger.getRepeatCount().intValue() == -1) {
	      viewBean.setRepeatCount(null);
	    } else {
	      viewBean.setRepeatCount(String.valueOf(talendTrigger.getRepeatCount()));
	    }

	    Long repeatInterval = null;
	    // A zero or negative interval leaves the bean's interval unset. Otherwise the milliseconds
	    // are divided down to whole seconds with truncation, so 90000 gives "90" and 1500 gives
	    // "1".
	    if (talendTrigger.getRepeatInterval() > 0) {
	      repeatInterval = talendTrigger.getRepeatInterval()
	          / SECOND_AS_MILLISECONDS;

	      viewBean.setRepeatInterval(repeatInterval.toString());
	    }

	  }

	  @Override
	  public void checkViewBean(TriggerBean viewBean, boolean updateQuartzNeeded)
	      throws ClientBusinessException {
	    // The rules are checked in order, and the first failure throws: end before start, then
	    // start in the past (only when updateQuartzNeeded), then end in the past, then a
	    // non-positive or unparsable repeat interval.
	    Date startTime = viewBean.getStartTime();
	    Date endTime = viewBean.getEndTime();

	    Date currentTime = new Date(new Date().getTime());

	    if (endTime != null && startTime != null && endTime.before(startTime)) {
	      throw new ClientBusinessException(
	          "trigger.simpleTrigger.error.endTimeBeforeStart");
	    }

	    // update simple starttime (in past)
	    if (updateQuartzNeeded && startTime != null
	        && startTime.before(currentTime)) {
	      ClientBusinessException clientBusinessException = new ClientBusinessException(
	          "trigger.simpleTrigger.error.startTimeLessThenServerTime");
	      // The current server time is appended, so the user sees the time the start was compared
	      // against.
	      clientBusinessException.setAdditionalMessage(" ("
	          + sdf.format(currentTime) + ")");
	      throw clientBusinessException;
	    }

	    // general rule: no endTime in the past
	    if (endTime != null && endTime.before(currentTime)) {
	      ClientBusinessException clientBusinessException = new ClientBusinessException(
	          "trigger.simpleTrigger.error.startTimeLessThenServerTime");
	      clientBusinessException.setAdditionalMessage(" ("
	          + sdf.format(currentTime) + ")");
	      throw clientBusinessException;
	    }

	    String repeatInterval = viewBean.getRepeatInterval();
	    boolean throwError = false;
	    try {
	      long longValue = Long.parseLong(repeatInterval);
	      // Zero, negative, null and non-numeric intervals all end in the same error. For example,
	      // "0" and "abc" fail, while "1" passes.
	      if (longValue <= 0) {
	        throwError = true;
	      }
	    } catch (NumberFormatException e) {
	      // Parsing error
	      throwError = true;
	    }
	    if (throwError) {
	      throw new ClientBusinessException(
	          "trigger.simpleTrigger.error.timeIntervalNotGreaterZero");
	    }
	  }
}
