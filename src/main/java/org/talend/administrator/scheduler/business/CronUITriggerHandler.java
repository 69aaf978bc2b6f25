/*
 * Applies the same lazy single-instance pattern to CronUITriggerHandler: getInstance builds the
 * object on the first call and returns that object afterwards.
 */
package org.talend.administrator.scheduler.business;

public final class CronUITriggerHandler extends TriggerHandler {

  /*
   * Attributes
   */
  private static CronUITriggerHandler instance;

  /*
   * Constructor
   */

  private CronUITriggerHandler() {
  }

  /*
   * Getter
   */

  public static CronUITriggerHandler getInstance() {
    if (instance == null) {
      instance = new CronUITriggerHandler();
    }
    return instance;
  }

}
