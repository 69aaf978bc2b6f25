/* Stand-in for the SOA manager library (org.talend.soamanager.orga): where the exported jobs of the operations of
 * the services lie under the SOA jobs folder (soa.jobs): ROOT/service/operation/JobName.zip, unpacked into
 * ROOT/service/operation/JobName/jobname_version.jar (blanks of names as '_'). */
package org.talend.soamanager.orga;

import java.io.File;

import org.talend.soamanager.model.OperationDescriptor;

public class PathUtils {

    private static String rootFolder;

    public static void setRootFolder(String folder) {
        rootFolder = folder;
    }

    public static String getRootFolder() {
        return rootFolder;
    }

    public static String getJobFolderPath(OperationDescriptor operation) {
        return rootFolder + File.separator + operation.getServiceName().replace(' ', '_') + File.separator
                + operation.getName().replace(' ', '_');
    }

    public static String getZipName(OperationDescriptor operation) {
        return getJobFolderPath(operation) + File.separator + operation.getJobName() + ".zip";
    }

    public static String getJarName(OperationDescriptor operation) {
        return getJobFolderPath(operation) + File.separator + operation.getJobName() + File.separator
                + operation.getJobName().toLowerCase() + "_" + operation.getJobVersion().replace('.', '_') + ".jar";
    }
}
