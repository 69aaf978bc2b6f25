/*
 * Holds the string identifiers of individual permissions, mostly as a management/read pair per
 * feature. RoleProvider builds its role profiles from lists of these values, so the string, not
 * the constant name, is what ends up in a role's rights.
 */
package org.talend.gwtadministrator.client.menu.model;

public class RightsConstants {

	public static final String LICENSE = "licenseMgt";
	
    public final static String CONFIG_MANAGMENT = "configMgt";
    public final static String CONFIG_READ = "configRead";
    
    public final static String USERS_MANAGMENT = "usersMgt";
    public final static String USERS_READ = "usersRead";

    public final static String PROJECTS_MANAGMENT = "projectsMgt";
    public final static String PROJECTS_READ = "projectsRead";
    
    public final static String LOCK_MANAGMENT = "lockMgt";
    public final static String LOCK_READ = "lockRead";
    
    public final static String SERVERS_MANAGMENT = "serverMgt";
    public final static String SERVERS_READ = "serverRead";
    
    public final static String JOB_CONDUCTOR_MANAGMENT = "jobConducMgt";
    public final static String JOB_CONDUCTOR_READ = "jobConducRead";
    
    public final static String AUDIT_MANAGMENT = "auditMgt";
    public final static String AUDIT_READ = "auditRead";
    
    public final static String SOA_MANAGMENT = "soaMgt";
    /**
     * DASH_SOA_MANAGMENT is "soaManagment" while SOA_MANAGMENT is "soaMgt", so these are two
     * distinct rights despite the similar names.
     */
    public final static String DASH_SOA_MANAGMENT = "soaManagment";
    /**
     * DASH_SOA_READ and SOA_READ hold the same string "soaRead", so listing either one in a role
     * grants exactly the same right string.
     */
    public final static String DASH_SOA_READ = "soaRead";
    public final static String SOA_READ = "soaRead";
    
    
    /**
     * DASH_CONNECTIONS is "dashMgt" and DASH_JOBS is "dashRead"; the names and values follow
     * different patterns, so search by value when tracing a right.
     */
    public final static String DASH_CONNECTIONS = "dashMgt";
    public final static String DASH_JOBS = "dashRead";
    
    public final static String STUDIO = "studio";
    public final static String STUDIO_ALL_READ = "studioAllRead";
    public final static String STUDIO_READ_MAX = "studioMaxRead";
    
    public final static String NOTIFICATIONS_MANAGMENT = "notificationsMgt";
    public final static String NOTIFICATIONS_READ = "notificationsRead";
    
    public final static String DROOLS_READ = "droolsRead";
    
    public final static String COMMANDLINE_MANAGMENT = "commandlineMgt";
    
    public final static String BUSINESS_MODELER_MANAGMENT = "businessModelerMgt";
    public final static String BUSINESS_MODELER_READ = "businessModelerRead";
    
    public final static String DOCUMENTATION_MANAGMENT =  "documentationMgt";
    
    public final static String SOFTWAREUPDATE = "softwareupdate";
    
    public static final String ESB_MANAGMENT = "ESBMgt";
}
