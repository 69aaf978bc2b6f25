/*
 * Maps a string key to an image resource and, for the constants built with two arguments, a
 * display title. Constants made with the one-argument constructor leave title null. Several
 * constants share an icon; for example jobs, process and T3 all use process_icon. find() resolves
 * a string to a constant by exact, case-sensitive name match.
 */
package org.talend.gwtadministrator.client.businessmodeler.view.oryx;

import com.google.gwt.resources.client.ImageResource;

import org.talend.gwtadministrator.client.common.image.AdmIcons;

public enum StudioIconsMap {

    businessProcess(AdmIcons.INSTANCE.businessProcess()),
    businessProcessSVG(AdmIcons.INSTANCE.businessProcess()),
    code(AdmIcons.INSTANCE.code()),
    jobscripts(AdmIcons.INSTANCE.job_scripts()),
    routines(AdmIcons.INSTANCE.routine()),
    context(AdmIcons.INSTANCE.context_icon()),
    documentations(AdmIcons.INSTANCE.documentation()),
    joblets(AdmIcons.INSTANCE.joblet_icon()),
    jobs(AdmIcons.INSTANCE.process_icon()),
    metadata(AdmIcons.INSTANCE.metadata()),
    process(AdmIcons.INSTANCE.process_icon()),
    sqlPatterns(AdmIcons.INSTANCE.SQLPattern()),
    bin(AdmIcons.INSTANCE.recyclebinfull()),

    T2(AdmIcons.INSTANCE.businessProcess(), "Business Process"),
    T3(AdmIcons.INSTANCE.process_icon(), "Job"),
    T36(AdmIcons.INSTANCE.joblet_icon(), "Joblet"),
    T4(AdmIcons.INSTANCE.routine(), "Routine"),
    T5(AdmIcons.INSTANCE.documentation(), "Documentation"),
    T16(AdmIcons.INSTANCE.context_icon(), "Context"),
    T37(AdmIcons.INSTANCE.SQLPattern(), "SQL Template"),
    T6(AdmIcons.INSTANCE.connection(), "Db Connection"),
    T7(AdmIcons.INSTANCE.sapconnection(), "SAP Function Metadata"),
    T9(AdmIcons.INSTANCE.filedelimited(), "File Delimited"),
    T0(AdmIcons.INSTANCE.filepositional(), "File Posisional Metadata"),
    T11(AdmIcons.INSTANCE.fileregexp(), "File Regexp Metadata"),
    T12(AdmIcons.INSTANCE.filexml(), "File Xml Metadata"),
    T13(AdmIcons.INSTANCE.fileexcel(), "File Excel Metadata"),
    T14(AdmIcons.INSTANCE.fileldif(), "File Ldif Metadata"),
    T15(AdmIcons.INSTANCE.genericSchema_icon(), "Generic Schema Metadata"),
    T42(AdmIcons.INSTANCE.ldap_icon(), "Ldap"),
    T38(AdmIcons.INSTANCE.salesforce_icon(), "Salesforce"),
    T39(AdmIcons.INSTANCE.copybook(), "Copybook"),
    T43(AdmIcons.INSTANCE.sapconnection(), "SAPFunction"),
    T8(AdmIcons.INSTANCE.table(), "Table Metadata"),
    T40(AdmIcons.INSTANCE.mdm_metadata(), "MDM"),
    T41(AdmIcons.INSTANCE.wsdl_icon(), "WSDL"),
    T97(AdmIcons.INSTANCE.metadata(), "Metadata"),
    T98(AdmIcons.INSTANCE.code(), "Code"),
    T99(AdmIcons.INSTANCE.recyclebinfull(), "Recycle Bin");

    /**
     * Set by both constructors, so every constant has an icon.
     */
    public ImageResource icon;

    /**
     * Null for constants built with only an icon, such as jobs or bin, so callers reading it must
     * allow for null.
     */
    public String title;

    StudioIconsMap(ImageResource icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    StudioIconsMap(ImageResource icon) {
        this.icon = icon;
    }

    /**
     * Scans values() in order, comparing each name() with the argument. Unlike valueOf, it returns
     * null rather than throwing when nothing matches. For example, find("T3") gives T3, while
     * find("t3") or find(null) give null.
     */
    public static StudioIconsMap find(String value) {
        for (StudioIconsMap elem : StudioIconsMap.values()) {
            if (elem.name().equals(value)) {
                return elem;
            }
        }
        return null;
    }
}
