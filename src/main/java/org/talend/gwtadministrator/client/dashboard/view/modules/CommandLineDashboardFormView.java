/*
 * Read-only detail form for a command bean. Six label fields and a read-only text area show the
 * bean's id, origin, status, command, detail, time and info. initForm creates those widgets and
 * assigns them to the fields. registerFields then binds each field to a CommandLineBeanDesc
 * property and hands all the bindings to the group binding at once. The fields stay null until
 * initForm has run, so registerFields only works after it. The view adds no buttons of its own and
 * gives the base form a fresh CommandBean when it needs one.
 */
package org.talend.gwtadministrator.client.dashboard.view.modules;

import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.form.TextArea;
import com.extjs.gxt.ui.client.widget.layout.FormData;
import com.extjs.gxt.ui.client.widget.layout.FormLayout;
import com.google.web.bindery.event.shared.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.talend.gwtadministrator.client.dashboard.model.CommandBean;
import org.talend.gwtadministrator.client.dashboard.model.CommandLineBeanDesc;
import org.talend.gwttoolkit.client.module.binding.FieldBindingInterface;
import org.talend.gwttoolkit.client.module.form.FormService;
import org.talend.gwttoolkit.client.module.form.FormView;

public class CommandLineDashboardFormView extends FormView<CommandBean, FormService<CommandBean>> {

    private LabelField idLabelField;

    private LabelField originLabelField;

    private LabelField statusLabelField;

    private LabelField commandLabelField;

    private LabelField detailLabelField;

    private LabelField timeLabelField;

    private TextArea infoTextArea;

    public CommandLineDashboardFormView(EventBus teventBus, FormService<CommandBean> service) {
        super(teventBus, service);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.talend.gwttoolkit.client.module.form.FormView#initButtons()
     */
    @Override
    protected List<Button> initButtons() {
        // An empty, freshly created list, so this view contributes no action buttons.
        List<Button> buttons = new ArrayList<Button>();
        return buttons;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.talend.gwttoolkit.client.module.form.FormView#registerFields()
     */
    @Override
    protected void registerFields() {
        // Each registerField call pairs the widget currently held in a field with one bean
        // property. This reads the fields, so it needs initForm to have assigned them first.
        FieldBindingInterface<?>[] fields = {
                registerField(idLabelField, CommandLineBeanDesc.id),
                registerField(originLabelField, CommandLineBeanDesc.origin),
                registerField(statusLabelField, CommandLineBeanDesc.status),
                registerField(commandLabelField, CommandLineBeanDesc.command),
                registerField(detailLabelField, CommandLineBeanDesc.detail),
                registerField(timeLabelField, CommandLineBeanDesc.time),
                registerField(statusLabelField, CommandLineBeanDesc.status),
                registerField(infoTextArea, CommandLineBeanDesc.info) };
        // All the bindings are handed over together as one group of parallel bindings.
        groupFieldBinding.registerParallels(fields);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.talend.gwttoolkit.client.module.form.FormView#getDuplicateToBeNullName()
     */
    @Override
    protected String getDuplicateToBeNullName() {
        // Gives the base form the id property's name for its duplicate handling.
        return CommandLineBeanDesc.id.getName();
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.talend.gwttoolkit.client.module.form.FormView#getDuplicateName()
     */
    @Override
    protected String getDuplicateName() {
        // Null here, so the base form gets no property name for duplicates.
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.talend.gwttoolkit.client.module.form.FormView#getBeanInstance()
     */
    @Override
    protected CommandBean getBeanInstance() {
        // Each call returns a new, empty bean.
        return new CommandBean();
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.talend.gwttoolkit.client.module.form.FormView#initForm()
     */
    @Override
    protected FormPanel initForm() {
        final FormPanel formPanel = new FormPanel();
        formPanel.setBodyBorder(false);
        formPanel.setHeaderVisible(false);

        FieldSet fieldSet = new FieldSet();
        fieldSet.setBorders(false);
        fieldSet.setHeadingHtml("CommandLine"); //$NON-NLS-1$
        FormLayout layout = new FormLayout();
        // Field labels are 70 pixels wide.
        layout.setLabelWidth(70);
        fieldSet.setLayout(layout);

        // In GXT, the anchor spec "-20" makes each field as wide as its container minus 20 pixels.
        // The same FormData is shared by all six label fields.
        FormData formData = new FormData("-20"); //$NON-NLS-1$

        idLabelField = new LabelField();
        idLabelField.setName("id:"); //$NON-NLS-1$
        fieldSet.add(idLabelField, formData);
        originLabelField = new LabelField();
        fieldSet.add(originLabelField, formData);
        statusLabelField = new LabelField();
        fieldSet.add(statusLabelField, formData);
        commandLabelField = new LabelField();
        fieldSet.add(commandLabelField, formData);
        detailLabelField = new LabelField();
        fieldSet.add(detailLabelField, formData);
        timeLabelField = new LabelField();
        fieldSet.add(timeLabelField, formData);

        // The info text area sits in its own panel, not in the field set, so it gets a fixed 285
        // by 295 pixel size instead of the field set's anchoring.
        infoTextArea = new TextArea();
        infoTextArea.setTitle("Informations:");
        infoTextArea.setHeight(295);
        infoTextArea.setWidth(285);
        // Read-only so the info can be selected and scrolled but not edited.
        infoTextArea.setReadOnly(true);

        final ContentPanel cp = new ContentPanel();
        // The panel's 300 by 350 pixel size leaves room around the 285 by 295 text area for the
        // header and the body.
        cp.setSize(300, 350);
        cp.setPosition(10, 10);
        cp.setCollapsible(false);
        cp.setFrame(false);
        cp.setHeaderVisible(true);
        cp.setHeadingHtml("Information:");
        cp.setBodyStyle("backgroundColor: white;");
        cp.add(infoTextArea);
        // Lays out the panel right after the text area is added to it.
        cp.layout();

        formPanel.add(fieldSet);
        // The information panel is added after the field set, so it appears below the label fields
        // in the form.
        formPanel.add(cp);
        return formPanel;
    }
}
