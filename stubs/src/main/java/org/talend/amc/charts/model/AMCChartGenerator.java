/* Stand-in for the Activity Monitoring Console library (org.talend.amc): draws the duration of the executions
 * of jobs along time with JFreeChart, one line per job. */
package org.talend.amc.charts.model;

import java.util.List;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.time.Millisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.talend.amc.data.model.JobExecution;
import org.talend.amc.model.job.IJob;
import org.talend.amc.util.DateUtil;

public class AMCChartGenerator {

    public static JFreeChart generateLineChartForManyJobs(List<IJob> jobs, ChartParameterSet parameters) {
        TimeSeriesCollection dataset = new TimeSeriesCollection();
        for (IJob job : jobs) {
            TimeSeries series = new TimeSeries(job.getName());
            for (JobExecution execution : job.getSimpleStats()) {
                if (execution.getDuration() != null
                        && (parameters.isShowErrors() || !"failure".equals(execution.getStatus()))) {
                    series.addOrUpdate(new Millisecond(execution.getBegin()), execution.getDuration() / 1000.0);
                }
            }
            dataset.addSeries(series);
        }
        JFreeChart chart = ChartFactory.createTimeSeriesChart(null, "Start time", "Duration (s)", dataset, true, true,
                false);
        XYPlot plot = chart.getXYPlot();
        ((DateAxis) plot.getDomainAxis()).setDateFormatOverride(DateUtil.getInstance().getFormat());
        if (plot.getRenderer() instanceof XYLineAndShapeRenderer) {
            ((XYLineAndShapeRenderer) plot.getRenderer()).setBaseShapesVisible(parameters.isShowShapes());
        }
        return chart;
    }
}
