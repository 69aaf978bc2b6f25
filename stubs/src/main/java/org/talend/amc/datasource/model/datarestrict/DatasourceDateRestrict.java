/* Stand-in for the Activity Monitoring Console library (org.talend.amc): the date restriction the readers apply. */
package org.talend.amc.datasource.model.datarestrict;

public class DatasourceDateRestrict {

    private DateRestrictType dateRestrictType = DateRestrictType.AllDaysRestrict;

    public DateRestrictType getDateRestrictType() {
        return dateRestrictType;
    }

    public void setDateRestrictType(DateRestrictType dateRestrictType) {
        this.dateRestrictType = dateRestrictType;
    }
}
