package org.talend.gwtadministrator.client.common.i18n;

import com.google.gwt.i18n.client.ConstantsWithLookup;

public interface Messages extends ConstantsWithLookup {

    @DefaultStringValue("JOBDOC")
    @Key("repository.jobdoc.alias")
    public String repository_jobdoc_alias();

    @DefaultStringValue("Joblet Designs")
    @Key("repository.joblet")
    public String repository_joblet();

    @DefaultStringValue("Joblet Documentation")
    @Key("repository.jobletdoc")
    public String repository_jobletdoc();

    @DefaultStringValue("JOBLETDOC")
    @Key("repository.jobletdoc.alias")
    public String repository_jobletdoc_alias();

    @DefaultStringValue("Job Scripts")
    @Key("repository.jobscript")
    public String repository_jobscript();

    @DefaultStringValue("Metadata")
    @Key("repository.metadata")
    public String repository_metadata();

    @DefaultStringValue("Db Connections")
    @Key("repository.metadataConnections")
    public String repository_metadataConnections();

    @DefaultStringValue("DB")
    @Key("repository.metadataConnections.alias")
    public String repository_metadataConnections_alias();

    @DefaultStringValue("File delimited")
    @Key("repository.metadataFileDelimited")
    public String repository_metadataFileDelimited();

    @DefaultStringValue("DELIM")
    @Key("repository.metadataFileDelimited.alias")
    public String repository_metadataFileDelimited_alias();

    @DefaultStringValue("Copybook")
    @Key("repository.metadataFileEDCDIC")
    public String repository_metadataFileEDCDIC();

    @DefaultStringValue("File Excel")
    @Key("repository.metadataFileExcel")
    public String repository_metadataFileExcel();

    @DefaultStringValue("File ldif")
    @Key("repository.metadataFileLdif")
    public String repository_metadataFileLdif();

    @DefaultStringValue("LDIF")
    @Key("repository.metadataFileLdif.alias")
    public String repository_metadataFileLdif_alias();

    @DefaultStringValue("File positional")
    @Key("repository.metadataFilePositional")
    public String repository_metadataFilePositional();

    @DefaultStringValue("POS")
    @Key("repository.metadataFilePositional.alias")
    public String repository_metadataFilePositional_alias();

    @DefaultStringValue("File regex")
    @Key("repository.metadataFileRegexp")
    public String repository_metadataFileRegexp();

    @DefaultStringValue("REGX")
    @Key("repository.metadataFileRegexp.alias")
    public String repository_metadataFileRegexp_alias();

    @DefaultStringValue("Rules")
    @Key("repository.metadataFileRules")
    public String repository_metadataFileRules();

    @DefaultStringValue("File xml")
    @Key("repository.metadataFileXml")
    public String repository_metadataFileXml();

    @DefaultStringValue("XML")
    @Key("repository.metadataFileXml.alias")
    public String repository_metadataFileXml_alias();

    @DefaultStringValue("Generic schemas")
    @Key("repository.metadataGenericSchema")
    public String repository_metadataGenericSchema();

    @DefaultStringValue("LDAP")
    @Key("repository.metadataLDAPSchema")
    public String repository_metadataLDAPSchema();

    @DefaultStringValue("SAP Connections")
    @Key("repository.metadataSAPConnections")
    public String repository_metadataSAPConnections();

    @DefaultStringValue("Metadata SQL Patterns")
    @Key("repository.metadataSQLPatterns")
    public String repository_metadataSQLPatterns();

    @DefaultStringValue("Metadata schema")
    @Key("repository.metadataTable")
    public String repository_metadataTable();

    @DefaultStringValue("WSDL")
    @Key("repository.metadataWSDLSchema")
    public String repository_metadataWSDLSchema();

    @DefaultStringValue("Job Designs")
    @Key("repository.process")
    public String repository_process();

    @DefaultStringValue("Recycle bin")
    @Key("repository.recyclebin")
    public String repository_recyclebin();

    @DefaultStringValue("Routines")
    @Key("repository.routines")
    public String repository_routines();

    @DefaultStringValue("Snippets")
    @Key("repository.snippets")
    public String repository_snippets();

    @DefaultStringValue("TDQ item")
    @Key("repository.tdqelement")
    public String repository_tdqelement();

    @DefaultStringValue("TDQ Analyses")
    @Key("repository.tdqelement.analysis")
    public String repository_tdqelement_analysis();

    @DefaultStringValue("TDQ Business Rules")
    @Key("repository.tdqelement.businessrule")
    public String repository_tdqelement_businessrule();

    @DefaultStringValue("TDQ DB Connections")
    @Key("repository.tdqelement.dbconnection")
    public String repository_tdqelement_dbconnection();

    @DefaultStringValue("TDQ Indicators")
    @Key("repository.tdqelement.indicator")
    public String repository_tdqelement_indicator();

    @DefaultStringValue("TDQ MDM Connections")
    @Key("repository.tdqelement.mdmconnection")
    public String repository_tdqelement_mdmconnection();

    @DefaultStringValue("TDQ Patterns")
    @Key("repository.tdqelement.pattern")
    public String repository_tdqelement_pattern();

    @DefaultStringValue("TDQ Reports")
    @Key("repository.tdqelement.report")
    public String repository_tdqelement_report();

    @DefaultStringValue("Repository")
    @Key("repository.title")
    public String repository_title();

    @DefaultStringValue("No rights to access this module")
    @Key("rights.error.module")
    String rights_error_module();

    @DefaultStringValue("Binding")
    @Key("soamanager.binding")
    public String soamanager_binding();

    @DefaultStringValue("Deploy")
    @Key("soamanager.button.deploy")
    public String soamanager_button_deploy();

    @DefaultStringValue("Deploy selected service")
    @Key("soamanager.button.deploy.desc")
    public String soamanager_button_deploy_desc();

    @DefaultStringValue("Generate")
    @Key("soamanager.button.generate")
    public String soamanager_button_generate();

    @DefaultStringValue("Generate job for all operations of selected service")
    @Key("soamanager.button.generate.desc")
    public String soamanager_button_generate_desc();

    @DefaultStringValue("'Generate' can't be done")
    @Key("soamanager.button.generate.error")
    public String soamanager_button_generate_error();

    @DefaultStringValue("Service correctly generated")
    @Key("soamanager.button.generate.ok")
    public String soamanager_button_generate_ok();

    @DefaultStringValue("Start")
    @Key("soamanager.button.start")
    public String soamanager_button_start();

    @DefaultStringValue("Start selected service")
    @Key("soamanager.button.start.desc")
    public String soamanager_button_start_desc();

    @DefaultStringValue("Start service required.")
    @Key("soamanager.button.start.required")
    public String soamanager_button_start_required();

    @DefaultStringValue("May take few minutes if code needs to be regenerated.")
    @Key("soamanager.button.start.run")
    public String soamanager_button_start_run();

    @DefaultStringValue("Stop")
    @Key("soamanager.button.stop")
    public String soamanager_button_stop();

    @DefaultStringValue("Stop selected service")
    @Key("soamanager.button.stop.desc")
    public String soamanager_button_stop_desc();

    @DefaultStringValue("select...")
    @Key("soamanager.defaultCombo.emptyText")
    public String soamanager_defaultCombo_emptyText();

    @DefaultStringValue("Edition")
    @Key("soamanager.editionPanel")
    public String soamanager_editionPanel();

    @DefaultStringValue("Infos")
    @Key("soamanager.infosPanel")
    public String soamanager_infosPanel();

    @DefaultStringValue("Generate job script for operation '{0}' of service '{1}'")
    @Key("soamanager.message.origin")
    public String soamanager_message_origin();

    @DefaultStringValue("Metadata")
    @Key("soamanager.metadata")
    public String soamanager_metadata();

    @DefaultStringValue("JVM setup")
    @Key("soamanager.operation.JVMSetup")
    public String soamanager_operation_JVMSetup();

    @DefaultStringValue("select...")
    @Key("soamanager.operation.defaultCombo")
    public String soamanager_operation_defaultCombo();

    @DefaultStringValue("Deployment")
    @Key("soamanager.operation.deployment")
    public String soamanager_operation_deployment();

    @DefaultStringValue("Operation : {0}")
    @Key("soamanager.operation.eastPanelTitle.existing")
    public String soamanager_operation_eastPanelTitle_existing();

    @DefaultStringValue("Creating a new Operation...")
    @Key("soamanager.operation.eastPanelTitle.new")
    public String soamanager_operation_eastPanelTitle_new();

    @DefaultStringValue("No operations to launch")
    @Key("soamanager.operation.error.noOperations")
    public String soamanager_operation_error_noOperations();

    @DefaultStringValue("No operations to generate")
    @Key("soamanager.operation.error.noOperations.generate")
    public String soamanager_operation_error_noOperations_generate();

    @DefaultStringValue("A SoaManager operation with this name already exists")
    @Key("soamanager.operation.error.uniqueLabel")
    public String soamanager_operation_error_uniqueLabel();

    @DefaultStringValue("Input parameters")
    @Key("soamanager.operation.inputParameters")
    public String soamanager_operation_inputParameters();

    @DefaultStringValue("Instance setup")
    @Key("soamanager.operation.instanceSetup")
    public String soamanager_operation_instanceSetup();

    @DefaultStringValue("Can't retrieve contexts, see errors on server.")
    @Key("soamanager.operation.loadContexts.error")
    public String soamanager_operation_loadContexts_error();

    @DefaultStringValue("Can't retrieve jobs, see errors on server.")
    @Key("soamanager.operation.loadJobs.error")
    public String soamanager_operation_loadJobs_error();

    @DefaultStringValue("Can't retrieve projects, see errors on server.")
    @Key("soamanager.operation.loadProjects.error")
    public String soamanager_operation_loadProjects_error();

    @DefaultStringValue("Metadata")
    @Key("soamanager.operation.metadata")
    public String soamanager_operation_metadata();

    @DefaultStringValue("Output parameters")
    @Key("soamanager.operation.outputParameters")
    public String soamanager_operation_outputParameters();

    @DefaultStringValue("Can't create two operation with the same parameters name.<br/>Please choose a RPC as a Binging Style for your service.")
    @Key("soamanager.parameter.error")
    public String soamanager_parameter_error();

    @DefaultStringValue("deployed")
    @Key("soamanager.service.deployed")
    public String soamanager_service_deployed();

    @DefaultStringValue("Service : {0}")
    @Key("soamanager.service.eastPanelTitle.existing")
    public String soamanager_service_eastPanelTitle_existing();

    @DefaultStringValue("Creating a new Service...")
    @Key("soamanager.service.eastPanelTitle.new")
    public String soamanager_service_eastPanelTitle_new();

    @DefaultStringValue("Can't deploy '{0}' when running")
    @Key("soamanager.service.error.deployService")
    public String soamanager_service_error_deployService();

    @DefaultStringValue("Failed to generate service <br/><b>Command: </b>{0}<br/><b>Caused by: </b>{1}")
    @Key("soamanager.service.error.generation")
    public String soamanager_service_error_generation();

    @DefaultStringValue("Fail to remove service file,{0}.")
    @Key("soamanager.service.error.removeservice")
    public String soamanager_service_error_removeservice();

    @DefaultStringValue("Fail to send service file,{0}.")
    @Key("soamanager.service.error.sendJobs")
    public String soamanager_service_error_sendJobs();

    @DefaultStringValue("Fail to create '{0}' service path!")
    @Key("soamanager.service.error.sendJobs.createServicePath")
    public String soamanager_service_error_sendJobs_createServicePath();

    @DefaultStringValue("No jobs under")
    @Key("soamanager.service.error.sendJobs.noJobs")
    public String soamanager_service_error_sendJobs_noJobs();

    @DefaultStringValue("Fail to zip jobs")
    @Key("soamanager.service.error.sendJobs.zipJobs")
    public String soamanager_service_error_sendJobs_zipJobs();

    @DefaultStringValue("Fail to connect to CommandLine.")
    @Key("soamanager.service.error.sendJobsByCommandLine.connect")
    public String soamanager_service_error_sendJobsByCommandLine_connect();

    @DefaultStringValue("Fail to disconnect to CommandLine.")
    @Key("soamanager.service.error.sendJobsByCommandLine.disconnect")
    public String soamanager_service_error_sendJobsByCommandLine_disconnect();

    @DefaultStringValue("Folder '{0}' doesn't exist on target server")
    @Key("soamanager.service.error.sendJobsByCommandLine.putServerFile")
    public String soamanager_service_error_sendJobsByCommandLine_putServerFile();

    @DefaultStringValue("Fail to deploy service.")
    @Key("soamanager.service.error.startService.deployService")
    public String soamanager_service_error_startService_deployService();

    @DefaultStringValue("A SoaManager server with this name already exists")
    @Key("soamanager.service.error.uniqueLabel")
    public String soamanager_service_error_uniqueLabel();

    @DefaultStringValue("Fail to delete {0}")
    @Key("soamanager.service.error.zipJobs.deleteFile")
    public String soamanager_service_error_zipJobs_deleteFile();

    @DefaultStringValue("Service")
    @Key("soamanager.service.formname")
    public String soamanager_service_formname();

    @DefaultStringValue("SoaManager server needs to be running for this action, currently, it's not")
    @Key("soamanager.service.message.ConnectException")
    public String soamanager_service_message_ConnectException();

    @DefaultStringValue("Service :{0} is started")
    @Key("soamanager.service.message.start")
    public String soamanager_service_message_start();

    @DefaultStringValue("Service:{0} is stopped")
    @Key("soamanager.service.message.stop")
    public String soamanager_service_message_stop();

    @DefaultStringValue("Bare")
    @Key("soamanager.service.paramStyle.BARE")
    public String soamanager_service_paramStyle_BARE();

    @DefaultStringValue("Wrapped")
    @Key("soamanager.service.paramStyle.WRAPPED")
    public String soamanager_service_paramStyle_WRAPPED();

    @DefaultStringValue("Matrix")
    @Key("soamanager.service.returnStyle.Matrix")
    public String soamanager_service_returnStyle_Matrix();

    @DefaultStringValue("Normalized matrix")
    @Key("soamanager.service.returnStyle.MatrixNormalized")
    public String soamanager_service_returnStyle_MatrixNormalized();

    @DefaultStringValue("Job Output Schema")
    @Key("soamanager.service.returnStyle.OutputSchema")
    public String soamanager_service_returnStyle_OutputSchema();

    @DefaultStringValue("Single value")
    @Key("soamanager.service.returnStyle.SingleValue")
    public String soamanager_service_returnStyle_SingleValue();

    @DefaultStringValue("Void")
    @Key("soamanager.service.returnStyle.Void")
    public String soamanager_service_returnStyle_Void();

    @DefaultStringValue("Service")
    @Key("soamanager.service.service")
    public String soamanager_service_service();

    @DefaultStringValue("started")
    @Key("soamanager.service.started")
    public String soamanager_service_started();

    @DefaultStringValue("stopped")
    @Key("soamanager.service.stopped")
    public String soamanager_service_stopped();

    @DefaultStringValue("Document")
    @Key("soamanager.service.style.DOCUMENT")
    public String soamanager_service_style_DOCUMENT();

    @DefaultStringValue("RPC")
    @Key("soamanager.service.style.RPC")
    public String soamanager_service_style_RPC();

    @DefaultStringValue("REST")
    @Key("soamanager.service.type.REST")
    public String soamanager_service_type_REST();

    @DefaultStringValue("SOAP over HTTP")
    @Key("soamanager.service.type.SOAP_HTTP")
    public String soamanager_service_type_SOAP_HTTP();

    @DefaultStringValue("SOAP over JMS")
    @Key("soamanager.service.type.SOAP_JMS")
    public String soamanager_service_type_SOAP_JMS();

    @DefaultStringValue("Encoded")
    @Key("soamanager.service.typeUsed.ENCODED")
    public String soamanager_service_typeUsed_ENCODED();

    @DefaultStringValue("Literal")
    @Key("soamanager.service.typeUsed.LITERAL")
    public String soamanager_service_typeUsed_LITERAL();

    @DefaultStringValue("Patch available for your version: {0} ({1}, {2}, {3})")
    @Key("software.update.patch")
    String software_update_patch();

    @DefaultStringValue("New Version is available:{0}")
    @Key("software.update.version")
    String software_update_version();

    @DefaultStringValue("Current Version is")
    @Key("softwareupdate.AbstractSoftwareUpdatePanel.currentVersionLabel")
    String softwareupdate_AbstractSoftwareUpdatePanel_currentVersionLabel();

    @DefaultStringValue("See all accepted patches")
    @Key("softwareupdate.AbstractSoftwareUpdatePanel.showAllAvailablesHref")
    String softwareupdate_AbstractSoftwareUpdatePanel_showAllAvailablesHref();

    @DefaultStringValue("Unknown Version")
    @Key("softwareupdate.AbstractSoftwareUpdatePanel.unknownVersion")
    String softwareupdate_AbstractSoftwareUpdatePanel_unknownVersion();

    @DefaultStringValue("Your version is up to date")
    @Key("softwareupdate.VersionIsUpToDataPanel.versionInfo")
    String softwareupdate_VersionIsUpToDataPanel_versionInfo();

    @DefaultStringValue("Patches for current version:")
    @Key("softwareupdate.VersionsAndPatchsPanel.patchesHeading")
    String softwareupdate_VersionsAndPatchsPanel_patchesHeading();

    @DefaultStringValue("New versions available:")
    @Key("softwareupdate.VersionsAndPatchsPanel.versionsHeading")
    String softwareupdate_VersionsAndPatchsPanel_versionsHeading();

    @DefaultStringValue("To do that, click {0} to download the war file")
    @Key("softwareupdate.downloadInfo")
    String softwareupdate_downloadInfo();

    @DefaultStringValue("here")
    @Key("softwareupdate.downloadInfo.link")
    String softwareupdate_downloadInfo_link();

    @DefaultStringValue("Cannot access service {0} from repository url {1}.")
    @Key("softwareupdate.error.archivaRESTServiceNotExist")
    String softwareupdate_error_archivaRESTServiceNotExist();

    @DefaultStringValue("Username or password is not correct")
    @Key("softwareupdate.error.authorizationfail")
    String softwareupdate_error_authorizationfail();

    @DefaultStringValue("Software update repository cannot be reached ({0}).")
    @Key("softwareupdate.error.cannotconnect")
    String softwareupdate_error_cannotconnect();

    @DefaultStringValue("Cannot retrieve artifact {0} from remote location")
    @Key("softwareupdate.error.cannotretrieve")
    String softwareupdate_error_cannotretrieve();

}
