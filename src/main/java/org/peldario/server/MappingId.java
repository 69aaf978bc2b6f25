package org.peldario.server;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.ecore.EClassifier;
import org.talend.core.model.properties.PropertiesPackage;

/**
 * Maps the class of a repository item to the type the business modeler gives it: the classifier id of the matching
 * class of the business models' package (as MappingBusinessModel reads the assignments back).
 */
public class MappingId {

    /**
     * Unused by the check below; map returns this for every item class the table has no entry for.
     */
    private static final int DEFAULT_TYPE = 99;

    /**
     * Keyed by the classifier's simple name, not its id, so entries don't depend on the order of
     * the properties package's classifiers.
     */
    private static final Map<String, Integer> TYPES = new HashMap<String, Integer>();

    static {
        TYPES.put("BusinessProcessItem", 2);
        TYPES.put("ProcessItem", 3);
        TYPES.put("RoutineItem", 4);
        TYPES.put("DocumentationItem", 5);
        TYPES.put("DatabaseConnectionItem", 6);
        TYPES.put("ContextItem", 16);
        TYPES.put("JobletProcessItem", 36);
        TYPES.put("SQLPatternItem", 37);
    }

    private MappingId() {
    }

    /**
     * @param classifierId the classifier id of the item's class in the repository's properties package
     * @return the business modeler's type of the item, 99 for the items it has none for
     */
    public static int map(int classifierId) {
        // The id indexes the package's classifier list directly: an id outside that list throws
        // IndexOutOfBoundsException instead of giving the default type.
        EClassifier classifier = PropertiesPackage.eINSTANCE.getEClassifiers().get(classifierId);
        Integer type = TYPES.get(classifier.getName());
        return type == null ? DEFAULT_TYPE : type;
    }
}
