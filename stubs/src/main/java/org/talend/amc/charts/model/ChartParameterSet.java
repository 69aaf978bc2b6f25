/* Stand-in for the Activity Monitoring Console library (org.talend.amc): what a chart shows: failed executions
 * or not, a shape at each point or not. */
package org.talend.amc.charts.model;

public class ChartParameterSet {

    private boolean showErrors = true;

    private boolean showShapes;

    public boolean isShowErrors() {
        return showErrors;
    }

    public void setShowErrors(boolean showErrors) {
        this.showErrors = showErrors;
    }

    public boolean isShowShapes() {
        return showShapes;
    }

    public void setShowShapes(boolean showShapes) {
        this.showShapes = showShapes;
    }
}
