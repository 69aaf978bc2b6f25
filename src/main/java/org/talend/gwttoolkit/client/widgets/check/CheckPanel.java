/*
 * Runs a series of asynchronous checks, each tied to a line holding an icon, a label and a
 * message, and ends with a summary text and the onFinish callback. The labels and services lists
 * are filled together by addStep, so one index points to a check and its line. run resets the
 * lines and starts runStep at index 0. Each later step starts only from the previous step's
 * callback, so checks run one at a time in the order they were added. A failure marks its line
 * with an error and then either goes on with the overall result set to false or finishes at once,
 * as the service's isRunNextServiceOnFailure decides.
 */
package org.talend.gwttoolkit.client.widgets.check;

import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.Text;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;

import java.util.ArrayList;
import java.util.List;

import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.services.CheckService;

/**
 * Runs checks one after the other and shows, on one line each, whether it passed; a failed check stops the next ones
 * unless its service says otherwise.
 */
public abstract class CheckPanel extends LayoutContainer {

    /**
     * Kept parallel to services: the line at index i shows the result of the check at index i.
     */
    private final List<IconLabelWrapper> labels = new ArrayList<IconLabelWrapper>();

    private final List<CheckService<?>> services = new ArrayList<CheckService<?>>();

    private final Text summary = new Text();

    /**
     * Changes only the summary text, not how the checks run.
     */
    private boolean checkingOnly;

    public CheckPanel() {
        // The summary is the first child added, and addLabelIcon inserts every line before it, so
        // the summary always stays last.
        add(summary);
    }

    public abstract void onStart();

    public abstract void onFinish(boolean isValide);

    /**
     * Adds a check with its label.
     */
    public void add(String label, CheckService<?> service) {
        addStep(addLabelIcon(label), service);
    }

    /**
     * Lets a subclass register a line it built or got from addLabelIcon, while keeping both lists
     * aligned.
     */
    protected void addStep(IconLabelWrapper label, CheckService<?> service) {
        labels.add(label);
        services.add(service);
    }

    /**
     * Adds a line with an icon and a label.
     */
    public IconLabelWrapper addLabelIcon(String label) {
        IconLabelWrapper wrapper = new IconLabelWrapper(label);
        // getItemCount() - 1 is the summary's index. For example, with two lines and the summary
        // the count is 3, so the new line is inserted at 2, just above the summary.
        insert(wrapper.panel, getItemCount() - 1);
        layout();
        return wrapper;
    }

    /**
     * When set, the result says the checked settings are not saved yet.
     */
    public void setCheckingOnly(boolean checkingOnly) {
        this.checkingOnly = checkingOnly;
    }

    /**
     * Clears every line and the summary before onStart, so a rerun shows only fresh results. With
     * no checks added, runStep(0, true) finishes at once and the summary reads "OK".
     */
    public void run() {
        for (IconLabelWrapper label : labels) {
            label.clear();
        }
        summary.setText("");
        onStart();
        runStep(0, true);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private void runStep(final int index, final boolean valid) {
        if (index >= services.size()) {
            finish(valid);
            return;
        }
        final IconLabelWrapper label = labels.get(index);
        final CheckService service = services.get(index);
        // setRunning resets done, so on success a tick is shown only if nothing set the line's
        // state during the check, for example through the wrapper returned by addLabelIcon.
        label.setRunning();
        service.check(new AsyncCallback() {

            public void onSuccess(Object result) {
                if (!label.isDone()) {
                    label.setOk(null);
                }
                // The valid flag is carried forward. Once a failure has made it false, it stays
                // false even if later checks pass.
                runStep(index + 1, valid);
            }

            public void onFailure(Throwable caught) {
                label.setError(caught.getMessage());
                // Going on after a failure passes false, so the summary reads "Failed" whatever
                // the remaining checks return.
                if (service.isRunNextServiceOnFailure()) {
                    runStep(index + 1, false);
                } else {
                    finish(false);
                }
            }
        });
    }

    private void finish(boolean valid) {
        // For example, valid false with checkingOnly set gives "Failed (settings not saved)".
        summary.setText((valid ? "OK" : "Failed") + (checkingOnly ? " (settings not saved)" : ""));
        onFinish(valid);
    }

    /**
     * A line of the panel: an icon telling the state of the check, its label and its message.
     */
    public static class IconLabelWrapper {

        private final HorizontalPanel panel = new HorizontalPanel();

        private final Image icon = new Image();

        private final Text message = new Text();

        /**
         * Set to true by any of the state setters through set(), and reset by setRunning and
         * clear.
         */
        private boolean done;

        public IconLabelWrapper(String label) {
            panel.setSpacing(3);
            // The icon stays hidden until the line gets a state, and it is hidden again while a
            // check is running.
            icon.setVisible(false);
            panel.add(icon);
            panel.add(new Text(label));
            panel.add(message);
        }

        public void setRunning() {
            done = false;
            icon.setVisible(false);
            message.setText("...");
        }

        public void setOk(String text) {
            set(Icons.INSTANCE.tick(), text);
        }

        public void setWarning(String text) {
            set(Icons.INSTANCE.exclamation(), text);
        }

        public void setError(String text) {
            set(Icons.INSTANCE.cross(), text);
        }

        private void set(ImageResource image, String text) {
            done = true;
            icon.setResource(image);
            icon.setVisible(true);
            // A null text is shown as an empty message.
            message.setText(text == null ? "" : text);
        }

        void clear() {
            done = false;
            icon.setVisible(false);
            message.setText("");
        }

        boolean isDone() {
            return done;
        }
    }
}
