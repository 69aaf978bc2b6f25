/* Stand-in for the Activity Monitoring Console library (org.talend.amc): which executions the readers take by
 * date; TAC takes all. */
package org.talend.amc.datasource.model.datarestrict;

public enum DateRestrictType {
    AllDaysRestrict
}
