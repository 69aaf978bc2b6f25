/*
 * Maps each trigger view type to the type name string used in mappings, with a reverse lookup from
 * that string.
 */
package org.talend.gwtadministrator.client.scheduler.view;

public enum TRIGGER_TYPE_VIEW {

  // string used in mappings
  SIMPLE_TRIGGER("SimpleTrigger"),
  CRON_TRIGGER("CronTrigger"),
  CRON_UI_TRIGGER("CronUITrigger"),
  FILE_TRIGGER("FileTrigger");
  
  private String triggerType;
  
  private TRIGGER_TYPE_VIEW(String mappingForward){
    this.triggerType=mappingForward;
  }
  
  /**
   * Uses an exact, case-sensitive match, and unknown strings and null return null; for example,
   * CronTrigger gives CRON_TRIGGER but crontrigger gives null.
   */
  public static TRIGGER_TYPE_VIEW get(String triggerTypeStr){
    
    TRIGGER_TYPE_VIEW[] values = TRIGGER_TYPE_VIEW.values();
    for(int i=0; i < values.length; i++){
      TRIGGER_TYPE_VIEW triggerTypeCurrent = values[i];
      if(triggerTypeCurrent.triggerType.equals(triggerTypeStr)){
        return triggerTypeCurrent;
      }
    }
    return null;
  }
  
  public String getTriggerTypeStr(){
    return triggerType;
  }
}
