/*
 * Keeps one CronTriggerHandler; the private constructor forces callers through getInstance, which
 * creates it on the first call and reuses it afterwards.
 */
package org.talend.administrator.scheduler.business;

public final class CronTriggerHandler extends TriggerHandler {

  /*
   * Attributes
   */
  private static CronTriggerHandler instance;

  /*
   * Constructor
   */
  private CronTriggerHandler() {
  }

  /*
   * Getter
   */
  public static CronTriggerHandler getInstance() {
    if (instance == null) {
      instance = new CronTriggerHandler();
    }
    return instance;
  }

}
