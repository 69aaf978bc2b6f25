/*
 * Names the actions an execution task can be asked to take, each paired with a message key
 * returned by getI18nKey.
 */
package org.talend.administrator.scheduler.business;

// Enumeration to define executionTask action status
public enum ExecutionTaskActionStatus {
  NO_ACTION("executionTask.action.noAction"),
  CALL_GENERATE("executionTask.action.callGenerate"),
  CALL_DEPLOY("executionTask.action.callDeploy"),
  CALL_RUN("executionTask.action.callRun"),
  CALL_STOP("executionTask.action.callStop"),
  PAUSE_TRIGGER("executionTask.action.pauseTrigger"),
  RESUME_TRIGGER("executionTask.action.resumeTrigger");

  private String i18nKey;

  ExecutionTaskActionStatus(String i18nKey) {
    this.i18nKey = i18nKey;
  }

  public String getI18nKey() {
    return i18nKey;
  }

  /**
   * Null maps to NO_ACTION; any other string must match a constant name exactly, such as
   * "CALL_RUN" and not its i18n key, or valueOf throws IllegalArgumentException.
   */
  public static ExecutionTaskActionStatus get(String status) {
    if (status == null)
      return NO_ACTION;
    return valueOf(status);
  }
}
