package org.talend.gwtadministrator.client.common.i18n;

import com.google.gwt.i18n.client.ConstantsWithLookup;

public interface Messages extends ConstantsWithLookup {

	@DefaultStringValue("Talend Administration Center: user deleted")
	@Key("notification.UserDeletionNotification.subject")
	String notification_UserDeletionNotification_subject();

	@DefaultStringValue("UserDeletionNotification")
	@Key("notification.UserDeletionNotification.title")
	String notification_UserDeletionNotification_title();

	@DefaultStringValue("Cannot delete object, see log for more information")
	@Key("notification.deleteNotification.error")
	String notification_deleteNotification_error();

	@DefaultStringValue("Notification")
	@Key("notification.form.title")
	String notification_form_title();

	@DefaultStringValue("Mails might not be sent correctly because there is a SMTP server connection error:")
	@Key("notification.mail.smtp.warning")
	String notification_mail_smtp_warning();

	@DefaultStringValue("External recipients")
	@Key("notification.property.externalRecipients")
	String notification_property_externalRecipients();

	@DefaultStringValue("jobServers")
	@Key("notification.property.jobServers")
	String notification_property_jobServers();

	@DefaultStringValue("Recipients")
	@Key("notification.property.recipients")
	String notification_property_recipients();

	@DefaultStringValue("Tasks")
	@Key("notification.property.tasks")
	String notification_property_tasks();

	@DefaultStringValue("Searching...")
	@Key("notification.searching")
	String notification_searching();

	@DefaultStringValue("-- Select a category --")
	@Key("notification_selectcategory")
	String notification_selectcategory();

	@DefaultStringValue("-- Select a event --")
	@Key("notification_selectevent")
	String notification_selectevent();

	@DefaultStringValue("A business problem occurs")
	@Key("password.businessProblem")
	String password_businessProblem();

	@DefaultStringValue("Change your password and click Save to validate the modification.")
	@Key("password.description")
	String password_description();

	@DefaultStringValue("New password is empty")
	@Key("password.emptyPassword")
	String password_emptyPassword();

	@DefaultStringValue("Password not changed")
	@Key("password.error")
	String password_error();

	@DefaultStringValue("Password changed")
	@Key("password.ok")
	String password_ok();

	@DefaultStringValue("Password doesn't match")
	@Key("password.passwordDontMatch")
	String password_passwordDontMatch();

	@DefaultStringValue("Old password is incorrect")
	@Key("password.wrongPassword")
	String password_wrongPassword();

	@DefaultStringValue("Do you want to remove all of the related logs and archives")
	@Key("plan.delete.confirm.message")
	String plan_delete_confirm_message();

	@DefaultStringValue("Projects available as reference")
	@Key("project.as.reference")
	String project_as_reference();

	@DefaultStringValue("close")
	@Key("project.branchManagement.close")
	String project_branchManagement_close();

	@DefaultStringValue("Confirm")
	@Key("project.branchManagement.confirm")
	String project_branchManagement_confirm();

	@DefaultStringValue("create")
	@Key("project.branchManagement.create")
	String project_branchManagement_create();

	@DefaultStringValue("Are you sure the branch as follows will be created? <br><b>Source: {0} <br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Target: {1} </b> <br>")
	@Key("project.branchManagement.create.confirm")
	String project_branchManagement_create_confirm();

	@DefaultStringValue("Branch successfully created")
	@Key("project.branchManagement.create.ok")
	String project_branchManagement_create_ok();

	@DefaultStringValue("Are you sure  you want to delete this branch?")
	@Key("project.branchManagement.delete.confirm")
	String project_branchManagement_delete_confirm();

	@DefaultStringValue("Source")
	@Key("project.branchManagement.source")
	String project_branchManagement_source();

	@DefaultStringValue("---select a source---")
	@Key("project.branchManagement.source.emptyText")
	String project_branchManagement_source_emptyText();

	@DefaultStringValue("Target")
	@Key("project.branchManagement.target")
	String project_branchManagement_target();

	@DefaultStringValue("This branch is used in Tasks")
	@Key("project.branchManagement.usedInJobConductor")
	String project_branchManagement_usedInJobConductor();

	@DefaultStringValue("This branch is used in SOAManager")
	@Key("project.branchManagement.usedInSOAManager")
	String project_branchManagement_usedInSOAManager();

	@DefaultStringValue("Creating your data, please wait...")
	@Key("project.branchManagement.wait")
	String project_branchManagement_wait();

	@DefaultStringValue("Branch management")
	@Key("project.button.BranchManagment")
	String project_button_BranchManagment();

	@DefaultStringValue("Add project")
	@Key("project.button.addProject")
	String project_button_addProject();

	@DefaultStringValue("Target should start with 'branches/'")
	@Key("project.checkBranch.error")
	String project_checkBranch_error();

	@DefaultStringValue("Authorized components")
	@Key("project.components")
	String project_components();

	@DefaultStringValue("Project's Authorized components")
	@Key("project.components.desc")
	String project_components_desc();

	@DefaultStringValue("Creation Date")
	@Key("project.creationdate")
	String project_creationdate();

	@DefaultStringValue("Project Creation Date")
	@Key("project.creationdate.desc")
	String project_creationdate_desc();

	@DefaultStringValue("Cannot delete object, see log for more information")
	@Key("project.deleteProject.error")
	String project_deleteProject_error();

	@DefaultStringValue("Authentication failed while connecting to {0}")
	@Key("project.error.authenticationFailed")
	String project_error_authenticationFailed();

	@DefaultStringValue("'{0}' is not allowed.")
	@Key("project.error.branchNameInvalid")
	String project_error_branchNameInvalid();

	@DefaultStringValue("An error has occurred while deleting this project.<BR>Contact your administrator.")
	@Key("project.error.cantdelete")
	String project_error_cantdelete();

	@DefaultStringValue("Specified URL is null")
	@Key("project.error.checkProjectConnection")
	String project_error_checkProjectConnection();

	@DefaultStringValue("There is child folder(s) which contains another project in this url '{0}'")
	@Key("project.error.childFolderContainProject")
	String project_error_childFolderContainProject();

	@DefaultStringValue("Project already contains a branch '{0}'")
	@Key("project.error.createBranch")
	String project_error_createBranch();

	@DefaultStringValue("This project is currently used in Execution Tasks. Delete them before deleting this project.")
	@Key("project.error.deleteTasks")
	String project_error_deleteTasks();

	@DefaultStringValue("The url '{0}' does not exist, delete project '{1}'")
	@Key("project.error.deletedSVNUrl")
	String project_error_deletedSVNUrl();

	@DefaultStringValue("This project contains at least one job used in SOAManager, please delete them first")
	@Key("project.error.delrefsoamanager")
	String project_error_delrefsoamanager();

	@DefaultStringValue("You cannot use a different jdbc url")
	@Key("project.error.ensureValidUrl")
	String project_error_ensureValidUrl();

	@DefaultStringValue("Project not initialized for branches management")
	@Key("project.error.getExistingBranches")
	String project_error_getExistingBranches();

	@DefaultStringValue("Invalid project name (alphabetical and numeric characters only)")
	@Key("project.error.invalidCharacters")
	String project_error_invalidCharacters();

	@DefaultStringValue("Project already initialized for branches management")
	@Key("project.error.migrateProject")
	String project_error_migrateProject();

	@DefaultStringValue("No project selected")
	@Key("project.error.noProjectSelected")
	String project_error_noProjectSelected();

	@DefaultStringValue("{0} is not a valid url")
	@Key("project.error.notAValidUrl")
	String project_error_notAValidUrl();

	@DefaultStringValue("This project is referenced by others projects.")
	@Key("project.error.referenced")
	String project_error_referenced();

	@DefaultStringValue("Branch management is available only for SVN projects")
	@Key("project.error.testStorage")
	String project_error_testStorage();

	@DefaultStringValue("Cannot reach svn server for {0}")
	@Key("project.error.testsvn")
	String project_error_testsvn();

	@DefaultStringValue("Too many project selected")
	@Key("project.error.tooMuchProjectSelected")
	String project_error_tooMuchProjectSelected();

	@DefaultStringValue("A project with this name already exists")
	@Key("project.error.uniqueLabel")
	String project_error_uniqueLabel();

	@DefaultStringValue("The project '{0}' with the svn url '{1}' is unreachable")
	@Key("project.error.unreachableSvnUrl")
	String project_error_unreachableSvnUrl();

	@DefaultStringValue("User '{0}' is currently logged in this project. Are you sure to delete it?")
	@Key("project.error.userloggedInStudio")
	String project_error_userloggedInStudio();

	@DefaultStringValue("Users '{0}' are currently logged in this project. Are you sure to delete it?")
	@Key("project.error.usersloggedInStudio")
	String project_error_usersloggedInStudio();

	@DefaultStringValue("Advanced settings")
	@Key("project.form.advancedSettings")
	String project_form_advancedSettings();

	@DefaultStringValue("Select repository type")
	@Key("project.form.repositoryType.emptyText")
	String project_form_repositoryType_emptyText();

	@DefaultStringValue("Select a language...")
	@Key("project.form.roleEmptyValue")
	String project_form_roleEmptyValue();

	@DefaultStringValue("Select svn commit type")
	@Key("project.form.svnCommitType.emptyText")
	String project_form_svnCommitType_emptyText();

	@DefaultStringValue("Select svn lock type")
	@Key("project.form.svnLockType.emptyText")
	String project_form_svnLockType_emptyText();

	@DefaultStringValue("Project")
	@Key("project.form.title")
	String project_form_title();

	@DefaultStringValue("Select a type...")
	@Key("project.form.type.emptyValue")
	String project_form_type_emptyValue();

	@DefaultStringValue("Cannot save object, see log for more information")
	@Key("project.innerSaveProject.error")
	String project_innerSaveProject_error();

	@DefaultStringValue("Project")
	@Key("project.label")
	String project_label();

	@DefaultStringValue("No access users")
	@Key("project.noAccessUsers")
	String project_noAccessUsers();

	@DefaultStringValue("Read-Only Users")
	@Key("project.readOnlyUsers")
	String project_readOnlyUsers();

	@DefaultStringValue("Read-Write Users")
	@Key("project.readWriteUsers")
	String project_readWriteUsers();

	@DefaultStringValue("Reference Projects")
	@Key("project.refprojects")
	String project_refprojects();

	@DefaultStringValue("Reference Project Names")
	@Key("project.refprojects.desc")
	String project_refprojects_desc();

	@DefaultStringValue("You are changing the svn url of this project. The content of the original url will be copied to the new url. Are you sure to proceed?")
	@Key("project.saveProject.confirm.svnChanged")
	String project_saveProject_confirm_svnChanged();

	@DefaultStringValue("Cannot be unchecked, because this project is currently used as reference")
	@Key("project.saveProject.error")
	String project_saveProject_error();

	@DefaultStringValue("Deletion Date")
	@Key("project.suppressiondate")
	String project_suppressiondate();

	@DefaultStringValue("Project Deletion Date")
	@Key("project.suppressiondate.desc")
	String project_suppressiondate_desc();

	@DefaultStringValue("Branch '{0}' removed")
	@Key("project.svnStructure.remove_ok")
	String project_svnStructure_remove_ok();

	@DefaultStringValue("Authorized users")
	@Key("project.users")
	String project_users();

	@DefaultStringValue("Project's Authorized users")
	@Key("project.users.desc")
	String project_users_desc();

	@DefaultStringValue("Authorization(s) not added")
	@Key("projectAuthorizations.addKo")
	String projectAuthorizations_addKo();

	@DefaultStringValue("Authorization(s) added")
	@Key("projectAuthorizations.addOk")
	String projectAuthorizations_addOk();

	@DefaultStringValue("This user has already right on this project")
	@Key("projectAuthorizations.alreadyExists")
	String projectAuthorizations_alreadyExists();

	@DefaultStringValue("Authorization changed")
	@Key("projectAuthorizations.changeAuthorization.ok")
	String projectAuthorizations_changeAuthorization_ok();

	@DefaultStringValue("Delete")
	@Key("projectAuthorizations.context.delete")
	String projectAuthorizations_context_delete();

	@DefaultStringValue("Toggle Read & write")
	@Key("projectAuthorizations.context.readAndWrite")
	String projectAuthorizations_context_readAndWrite();

	@DefaultStringValue("Toggle Read only")
	@Key("projectAuthorizations.context.readOnly")
	String projectAuthorizations_context_readOnly();

	@DefaultStringValue("The users with privilege of getting access to PROJECT is shown as follows:")
	@Key("projectAuthorizations.explain")
	String projectAuthorizations_explain();

	@DefaultStringValue("Drop a user (or many) to a project to give authorization. Right-click on an authorization to delete it or switch it from read-write to read-only.")
	@Key("projectAuthorizations.help")
	String projectAuthorizations_help();

	@DefaultStringValue("Only designers appear here. Other types of users are not affected by authorizations. See Talend Administration Center User Guide for more information.")
	@Key("projectAuthorizations.instruction")
	String projectAuthorizations_instruction();

	@DefaultStringValue("An authorization already exists and so haven't been added")
	@Key("projectAuthorizations.oneAlreadyExists")
	String projectAuthorizations_oneAlreadyExists();

	@DefaultStringValue("Projects")
	@Key("projectAuthorizations.projectsPanel.title")
	String projectAuthorizations_projectsPanel_title();

	@DefaultStringValue("Authorization removed")
	@Key("projectAuthorizations.removeAuthorization.ok")
	String projectAuthorizations_removeAuthorization_ok();

	@DefaultStringValue("Designers")
	@Key("projectAuthorizations.usersPanel.title")
	String projectAuthorizations_usersPanel_title();

	@DefaultStringValue("Reference cannot be added")
	@Key("refprojects.addReference.error")
	String refprojects_addReference_error();

	@DefaultStringValue("Reference added")
	@Key("refprojects.addReference.ok")
	String refprojects_addReference_ok();

	@DefaultStringValue("Added")
	@Key("refprojects.added")
	String refprojects_added();

	@DefaultStringValue("Reference already exists")
	@Key("refprojects.alreadyExists")
	String refprojects_alreadyExists();

	@DefaultStringValue("This reference will cause a cycle")
	@Key("refprojects.cycle")
	String refprojects_cycle();

	@DefaultStringValue("Drag the project to be referenced to the selected project where you need to access the references project resources.")
	@Key("refprojects.helpmessage")
	String refprojects_helpmessage();

	@DefaultStringValue("Projects")
	@Key("refprojects.projectsPanel.title")
	String refprojects_projectsPanel_title();

	@DefaultStringValue("Are you sure to remove referencement between those two projects ?")
	@Key("refprojects.remove")
	String refprojects_remove();

	@DefaultStringValue("Remove reference")
	@Key("refprojects.removeReference")
	String refprojects_removeReference();

	@DefaultStringValue("Reference cannot be removed")
	@Key("refprojects.removeReference.error")
	String refprojects_removeReference_error();

	@DefaultStringValue("Reference removed")
	@Key("refprojects.removeReference.ok")
	String refprojects_removeReference_ok();

	@DefaultStringValue("Remove reference required")
	@Key("refprojects.removeReference.required")
	String refprojects_removeReference_required();

	@DefaultStringValue("Removed")
	@Key("refprojects.removed")
	String refprojects_removed();

	@DefaultStringValue("Reference Projects")
	@Key("refprojects.title")
	String refprojects_title();

	@DefaultStringValue("auth problem :")
	@Key("remoteconnection.meta.authProblem")
	String remoteconnection_meta_authProblem();

	@DefaultStringValue("auth problem : is not an admin")
	@Key("remoteconnection.meta.authProblem.notAdmin")
	String remoteconnection_meta_authProblem_notAdmin();

	@DefaultStringValue("Author not found")
	@Key("remoteconnection.meta.authorNotFound.error")
	String remoteconnection_meta_authorNotFound_error();

	@DefaultStringValue("ERROR:")
	@Key("remoteconnection.meta.error")
	String remoteconnection_meta_error();

	@DefaultStringValue("Login already in use")
	@Key("remoteconnection.meta.loginInUse.error")
	String remoteconnection_meta_loginInUse_error();

	@DefaultStringValue("Name already in use")
	@Key("remoteconnection.meta.nameInUse.error")
	String remoteconnection_meta_nameInUse_error();

	@DefaultStringValue("Project not found")
	@Key("remoteconnection.meta.projectNotFound.error")
	String remoteconnection_meta_projectNotFound_error();

	@DefaultStringValue("RESPONSE:")
	@Key("remoteconnection.meta.response")
	String remoteconnection_meta_response();

	@DefaultStringValue("Server with id {0} not found in the database")
	@Key("remoteconnection.meta.serverNotFound.error")
	String remoteconnection_meta_serverNotFound_error();

	@DefaultStringValue("Type not found")
	@Key("remoteconnection.meta.typeNotFound.error")
	String remoteconnection_meta_typeNotFound_error();

	@DefaultStringValue("Unknown action")
	@Key("remoteconnection.meta.unknowAction")
	String remoteconnection_meta_unknowAction();

	@DefaultStringValue("User not found")
	@Key("remoteconnection.meta.userNotFound.error")
	String remoteconnection_meta_userNotFound_error();

	@DefaultStringValue("Cannot find an administrator user")
	@Key("remoteconnection.otp.cannotFindAdmin")
	String remoteconnection_otp_cannotFindAdmin();

	@DefaultStringValue("Business Models")
	@Key("repository.businessProcess")
	String repository_businessProcess();

	@DefaultStringValue("Column")
	@Key("repository.column")
	String repository_column();

	@DefaultStringValue("Contexts")
	@Key("repository.context")
	String repository_context();

	@DefaultStringValue("Documentation")
	@Key("repository.documentation")
	String repository_documentation();

	@DefaultStringValue("Folder")
	@Key("repository.folder")
	String repository_folder();

	@DefaultStringValue("Job Documentation")
	@Key("repository.jobdoc")
	String repository_jobdoc();

}
