/*
 * Animates a progress bar on a 100 ms repeating timer. After run(threshold), each tick adds 0.1 to
 * a shared counter and shows it while the counter is below the threshold, so run(0.5) climbs 0.1,
 * 0.2 and on to 0.5 in five ticks, then stops advancing. Both updateProgress methods write the
 * counter first, so an explicit value moves the animation's starting point.
 */
package org.talend.gwtadministrator.client.dashboard.view.widgets;

import com.extjs.gxt.ui.client.widget.ProgressBar;
import com.google.gwt.user.client.Timer;

public class JobViewerProgressBar extends ProgressBar {

    private double threshold;
    
    private class FloatWrapper {
    	
    	double f = 0.0;
    	
    	public void reset() {
    		this.f = 0.0;
    	}
    	
    	public double increase() {
    		this.f = this.f + 0.1;
    		return f;
    	}
    	
    }
    
    private final FloatWrapper d = new FloatWrapper();

    private Timer timer = new Timer() {
		
		@Override
		public void run() {
			if (d.f < threshold)
				updateProgress(d.increase());	
		}
		
	};
	
    public void run( double threshold) {
    	this.threshold = threshold;
    	this.timer.scheduleRepeating(100);
    }
    
    public void cancel() {
    	this.timer.cancel();
    }

    
    @Override
	public ProgressBar updateProgress(double value, String text) {
		this.d.f = value;
		return super.updateProgress(value, text);
	}
    
    public void updateProgress( double value) {
    	this.d.f = value;
    	super.updateProgress(value, null);
    }

}
