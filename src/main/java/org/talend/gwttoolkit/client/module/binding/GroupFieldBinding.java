package org.talend.gwttoolkit.client.module.binding;

import com.extjs.gxt.ui.client.data.BaseModelData;
import com.extjs.gxt.ui.client.data.ModelData;
import com.google.gwt.user.client.Command;

import java.util.ArrayList;
import java.util.List;

import org.talend.gwttoolkit.client.custom.widget.CommandPlus;

/**
 * The field bindings of a form on one model: shows the model in the fields, and puts the fields back in it.
 */
public class GroupFieldBinding {

    private final List<FieldBindingInterface<?>> bindings = new ArrayList<FieldBindingInterface<?>>();

    private ModelData modelData = new BaseModelData();

    /**
     * True while the fields are filled from the model. updateModelData does nothing meanwhile, so
     * a call from a field's change listener cannot write half-filled fields back into the model.
     */
    private boolean binding;

    private Command onBindCommand;

    private CommandPlus<ModelData> onUpdateCommand;

    /**
     * The bindings run in the order they are registered.
     */
    public void registerParallels(FieldBindingInterface<?>... fieldBindings) {
        for (FieldBindingInterface<?> fieldBinding : fieldBindings) {
            bindings.add(fieldBinding);
        }
    }

    /**
     * Binds the model of a new bean.
     */
    public void init(ModelData modelData) {
        bind(modelData);
    }

    /**
     * Shows the model in the fields, then runs the bind command.
     */
    public void bind(ModelData modelData) {
        // Keeps the model itself; updateModelData later changes it in place.
        this.modelData = modelData;
        binding = true;
        try {
            for (FieldBindingInterface<?> fieldBinding : bindings) {
                fieldBinding.bind(modelData);
            }
        } finally {
            // Reset even if a binding throws; otherwise every later update would be skipped.
            binding = false;
        }
        // Runs after the flag is reset, so the command may update the model.
        if (onBindCommand != null) {
            onBindCommand.execute();
        }
    }

    /**
     * Puts the values of the fields in the model, runs the update command and returns the model.
     */
    public ModelData updateModelData() {
        if (binding) {
            return modelData;
        }
        for (FieldBindingInterface<?> fieldBinding : bindings) {
            fieldBinding.updateModelData(modelData);
        }
        if (onUpdateCommand != null) {
            onUpdateCommand.execute(modelData);
        }
        return modelData;
    }

    /**
     * Empties the fields and forgets the model.
     */
    public void clear() {
        // The new empty model is set before the fields are emptied, so an update fired during
        // emptying lands in it and not in the old model.
        modelData = new BaseModelData();
        for (FieldBindingInterface<?> fieldBinding : bindings) {
            fieldBinding.clear();
        }
    }

    public ModelData getModelData() {
        return modelData;
    }

    public boolean isBinding() {
        return binding;
    }

    public void setOnBindCommand(Command onBindCommand) {
        this.onBindCommand = onBindCommand;
    }

    public void setOnUpdateCommand(CommandPlus<ModelData> onUpdateCommand) {
        this.onUpdateCommand = onUpdateCommand;
    }
}
