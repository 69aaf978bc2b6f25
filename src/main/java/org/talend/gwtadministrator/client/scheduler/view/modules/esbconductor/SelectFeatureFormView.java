/*
 * Builds the form inside a feature-selection window and, when the user confirms, writes the chosen
 * feature into an ESB task form. initForm creates the OK and Cancel buttons, then a new
 * FeatureSelectionHelper, and adds that helper's fields to the panel. The OK listener reads the
 * bean from whichever helper the field holds at click time. Both listeners hide the window given
 * to the constructor, and only OK changes the task form.
 */
package org.talend.gwtadministrator.client.scheduler.view.modules.esbconductor;

import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.layout.FormData;
import com.extjs.gxt.ui.client.widget.layout.FormLayout;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

import java.util.ArrayList;
import java.util.List;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.esbconductor.model.FeatureBean;
import org.talend.gwtadministrator.client.scheduler.view.modules.FeatureSelectionHelper;
import org.talend.gwttoolkit.client.idelements.AdaptId;
import org.talend.gwttoolkit.client.idelements.IdElementsResource;
import org.talend.gwttoolkit.client.image.icons.Icons;

public class SelectFeatureFormView {
    private final Button okButton = new Button(I18nUtils.getMessages().common_action_ok());

    private final Button cancelButton = new Button(I18nUtils.getMessages().common_action_cancel());

    private FeatureSelectionHelper featureSelectionFieldsHelper;
    protected List<Button> buttons;
    private Window featureSelectWindow;
    private ESBTaskFormView esbTaskFormView;
    public SelectFeatureFormView(Window featureSelectWindow, ESBTaskFormView esbTaskFormView) {
        this.featureSelectWindow = featureSelectWindow;
        this.esbTaskFormView = esbTaskFormView;
    }
    
    /**
     * Each call creates a new helper and replaces the stored one, so a helper set through the
     * setter before this call is overwritten.
     */
    protected FormPanel initForm() {
        final FormPanel formPanel = new FormPanel();
        formPanel.setBodyBorder(false);
        formPanel.setHeaderVisible(false);
        FormData formData = new FormData("-20");
        FormLayout layout = new FormLayout();
        layout.setLabelWidth(105);
        formData = new FormData("-10");
        // Buttons are added to the panel's button bar before the fields are added to its body.
        initButtons();
        for (final Button button : this.buttons) {
            formPanel.addButton(button);
        }
        featureSelectionFieldsHelper = new FeatureSelectionHelper();

        List<Field<?>> fields = featureSelectionFieldsHelper.getFields();
        
        
        // Every field gets the same FormData "-10", which in GXT's anchor layout means the full
        // width minus 10 pixels.
        for (Field<?> field : fields) {
            formPanel.add(field, formData);
        }

        return formPanel;
    }
    /**
     * Despite the "common" name, this getter and the setter below read and write
     * featureSelectionFieldsHelper, which is the helper the OK listener reads.
     */
    public FeatureSelectionHelper getCommonSelectionFieldsHelper() {
        return featureSelectionFieldsHelper;
    }
    public void setCommonSelectionFieldsHelper(FeatureSelectionHelper commonSelectionFieldsHelper) {
        this.featureSelectionFieldsHelper = commonSelectionFieldsHelper;
    }
    /**
     * Rebuilds the list on every call and returns the stored list itself. Adding OK before Cancel
     * sets their order in the button bar.
     */
    protected List<Button> initButtons() {

        this.buttons = new ArrayList<Button>();

        this.cancelButton.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.cancel()));
        AdaptId.adapt(this.okButton, IdElementsResource.INSTANCE.idFormCancelButton());
        this.okButton.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.disk()));
        AdaptId.adapt(this.cancelButton, IdElementsResource.INSTANCE.idFormSaveButton());
        this.okButton.addListener(Events.OnClick, new Listener<BaseEvent>() {

            public void handleEvent(BaseEvent be) {
                featureSelectWindow.hide();
                FeatureBean featureBean = SelectFeatureFormView.this.featureSelectionFieldsHelper.getFeatureBean();
                // String concatenation builds a Maven-style URL. For example, group "g", artifact
                // "a" and version "1.0" give "mvn:g/a/1.0/xml". A null part appears as the text
                // "null", and a null bean throws at getGroup.
                String featuresFileUrl = "mvn:"+featureBean.getGroup()+"/"+featureBean.getArtifact()+"/"+featureBean.getVersion()+"/xml";
                // The task form is updated in order: repository name, then the URL text, then the
                // emptying call.
                esbTaskFormView.setRepositoryName(featureBean.getRepository());
                esbTaskFormView.getFeaturesFileUrlTextField().setValue(featuresFileUrl);
                esbTaskFormView.emptyFieldsAfterUpdatingFeaturesFileURL();
            }

        });

        this.cancelButton.addListener(Events.OnClick, new Listener<BaseEvent>() {

            public void handleEvent(BaseEvent be) {
                // Cancel only hides the window and leaves the task form unchanged.
                featureSelectWindow.hide();
            }

        });

        this.buttons.add(okButton);
        this.buttons.add(cancelButton);
        return this.buttons;
    }
}
