/*
 * Stand-in for the Studio's EMF package of job files (org.talend.designer.core.model.utils.emf.talendfile): the
 * classes of a job's .item file, built in code and registered under the namespace of those files.
 */
package org.talend.designer.core.model.utils.emf.talendfile;

import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.talend.commons.emf.DynamicPackage;

/**
 * Only the classes and features built in this constructor exist in this stub, whereas the Studio's
 * generated package defines many more parts of a job file, such as the notes and subjobs of a
 * process.
 */
public class TalendFilePackage extends DynamicPackage {

    public static final String eNS_URI = "platform:/resource/org.talend.model/model/TalendFile.xsd";

    public static final TalendFilePackage eINSTANCE = new TalendFilePackage();

    private final EClass processType;

    private TalendFilePackage() {
        super("talendfile", eNS_URI, null);
        EcorePackage ecore = EcorePackage.eINSTANCE;
        EClass elementParameter = eClass("ElementParameterType", ElementParameterType.Impl::new);
        attrs(elementParameter, ecore.getEString(), "name", "field", "value");
        EClass parameters = eClass("ParametersType", ParametersType.Impl::new);
        ref(parameters, "elementParameter", elementParameter, true, true);
        EClass contextParameter = eClass("ContextParameterType", ContextParameterType.Impl::new);
        attrs(contextParameter, ecore.getEString(), "name", "type", "value");
        EClass context = eClass("ContextType", ContextType.Impl::new);
        attrs(context, ecore.getEString(), "name");
        ref(context, "contextParameter", contextParameter, true, true);
        EClass column = eClass("ColumnType", ColumnType.Impl::new);
        attrs(column, ecore.getEString(), "name", "type");
        EClass metadata = eClass("MetadataType", MetadataType.Impl::new);
        attrs(metadata, ecore.getEString(), "name", "connector");
        ref(metadata, "column", column, true, true);
        EClass node = eClass("NodeType", NodeType.Impl::new);
        attrs(node, ecore.getEString(), "componentName");
        attrs(node, ecore.getEInt(), "posX", "posY", "sizeX", "sizeY", "offsetLabelX", "offsetLabelY");
        ref(node, "elementParameter", elementParameter, true, true);
        ref(node, "metadata", metadata, true, true);
        EClass connection = eClass("ConnectionType", ConnectionType.Impl::new);
        attrs(connection, ecore.getEString(), "connectorName", "label", "metaname", "source", "target");
        attrs(connection, ecore.getEInt(), "offsetLabelX", "offsetLabelY", "outputId");
        ref(connection, "elementParameter", elementParameter, true, true);
        processType = eClass("ProcessType", ProcessType.Impl::new);
        attrs(processType, ecore.getEByteArray(), "screenshot");
        EClass screenshotEntry = eClass("ScreenshotsMapEntry", DynamicEObjectImpl.BasicEMapEntry::new);
        screenshotEntry.setInstanceClass(Map.Entry.class);
        attrs(screenshotEntry, ecore.getEString(), "key");
        attrs(screenshotEntry, ecore.getEByteArray(), "value");
        ref(processType, "screenshots", screenshotEntry, true, true);
        ref(processType, "context", context, true, true);
        ref(processType, "node", node, true, true);
        ref(processType, "connection", connection, true, true);
        ref(processType, "parameters", parameters, true, false);
    }

    public EClass getProcessType() {
        return processType;
    }
}
