package org.talend.gwttoolkit.client.widgets;

import com.extjs.gxt.ui.client.widget.ProgressBar;

/**
 * A progress bar that shows a value above 1 (over the limit) full and marked.
 */
public class MyProgressBar extends ProgressBar {

    @Override
    public ProgressBar updateProgress(double value, String text) {
        // A value of 1 or less clears the mark, so the bar goes back to normal when the value
        // drops.
        if (value > 1) {
            addStyleName("x-progress-over");
        } else {
            removeStyleName("x-progress-over");
        }
        // Shown capped at full: 1.3 draws a full bar with the over-limit style.
        return super.updateProgress(Math.min(value, 1), text);
    }
}
