package org.talend.gwtadministrator.client.common.i18n;

import com.google.gwt.i18n.client.ConstantsWithLookup;

/**
 * Localizable text accessors, each with a default string and a localization key.
 */
@SuppressWarnings("nls")
public interface Messages extends ConstantsWithLookup {

  /**
   * Translated "Time interval must be greater than 0".
   * 
   * @return translated "Time interval must be greater than 0"
   */
  @DefaultStringValue("Time interval must be greater than 0")
  @Key("trigger.SimpleTrigger.error.repeatInterval")
  String trigger_SimpleTrigger_error_repeatInterval();

  /**
   * Translated "Start time should be later than current time, or leave empty
   * to start now".
   * 
   * @return translated "Start time should be later than current time, or leave empty to
   *         start now"
   */
  @DefaultStringValue("Start time should be later than current time, or leave empty to start now")
  @Key("trigger.SimpleTrigger.error.startTimeLessThanCurrentTime")
  String trigger_SimpleTrigger_error_startTimeLessThanCurrentTime();

  /**
   * Translated "Start time is unparseable".
   * 
   * @return translated "Start time is unparseable"
   */
  @DefaultStringValue("Start time is unparseable")
  @Key("trigger.SimpleTrigger.error.unparseableStartTime")
  String trigger_SimpleTrigger_error_unparseableStartTime();

  /**
   * Translated "End time is unparseable".
   * 
   * @return translated "End time is unparseable"
   */
  @DefaultStringValue("End time is unparseable")
  @Key("trigger.SimpleTrigger.error.unparseableendTime")
  String trigger_SimpleTrigger_error_unparseableendTime();

  /**
   * Translated "Number of repetitions".
   * 
   * @return translated "Number of repetitions"
   */
  @DefaultStringValue("Number of repetitions")
  @Key("trigger.SimpleTrigger.repeatCount")
  String trigger_SimpleTrigger_repeatCount();

  /**
   * Translated "Nr of times the execution should be triggered after first execution,
   * empty for infinite, 0 for no repetition.".
   * 
   * @return translated "Nr of times the execution should be triggered after first
   *         execution, empty for infinite, 0 for no repetition."
   */
  @DefaultStringValue("Nr of times the execution should be triggered after first execution, empty for infinite, 0 for no repetition.")
  @Key("trigger.SimpleTrigger.repeatCount.info")
  String trigger_SimpleTrigger_repeatCount_info();

  /**
   * Translated "Time interval (s)".
   * 
   * @return translated "Time interval (s)"
   */
  @DefaultStringValue("Time interval (s)")
  @Key("trigger.SimpleTrigger.repeatInterval")
  String trigger_SimpleTrigger_repeatInterval();

  /**
   * Translated "Time (in seconds) between each triggering".
   * 
   * @return translated "Time (in seconds) between each triggering"
   */
  @DefaultStringValue("Time (in seconds) between each triggering")
  @Key("trigger.SimpleTrigger.repeatInterval.info")
  String trigger_SimpleTrigger_repeatInterval_info();

  /**
   * Translated "Start time".
   * 
   * @return translated "Start time"
   */
  @DefaultStringValue("Start time")
  @Key("trigger.SimpleTrigger.startTime")
  String trigger_SimpleTrigger_startTime();

  /**
   * Translated "If no Start time, leave empty".
   * 
   * @return translated "If no Start time, leave empty"
   */
  @DefaultStringValue("If no Start time, leave empty")
  @Key("trigger.SimpleTrigger.startTime.info")
  String trigger_SimpleTrigger_startTime_info();

  /**
   * Translated "You have to set either a Start time or an End time, or
   * both.".
   * 
   * @return translated "You have to set either a Start time or an End time, or both."
   */
  @DefaultStringValue("You have to set either a Start time or an End time, or both.")
  @Key("trigger.SimpleTrigger.time.info")
  String trigger_SimpleTrigger_time_info();

  /**
   * Translated "Add Cron trigger".
   * 
   * @return translated "Add Cron trigger"
   */
  @DefaultStringValue("Add Cron trigger")
  @Key("trigger.action.addCronTrigger")
  String trigger_action_addCronTrigger();

  /**
   * Translated "Add Cron trigger".
   * 
   * @return translated "Add Cron trigger"
   */
  @DefaultStringValue("Add Cron trigger")
  @Key("trigger.action.addCronTrigger.desc")
  String trigger_action_addCronTrigger_desc();

  /**
   * Translated "Add CRON trigger".
   * 
   * @return translated "Add CRON trigger"
   */
  @DefaultStringValue("Add CRON trigger")
  @Key("trigger.action.addCronUITrigger")
  String trigger_action_addCronUITrigger();

  /**
   * Translated "Add a CRON-based trigger".
   * 
   * @return translated "Add a CRON-based trigger"
   */
  @DefaultStringValue("Add a CRON-based trigger")
  @Key("trigger.action.addCronUITrigger.desc")
  String trigger_action_addCronUITrigger_desc();

  /**
   * Translated "Add file trigger".
   * 
   * @return translated "Add file trigger"
   */
  @DefaultStringValue("Add file trigger")
  @Key("trigger.action.addFileTrigger")
  String trigger_action_addFileTrigger();

  /**
   * Translated "Add a file-based trigger".
   * 
   * @return translated "Add a file-based trigger"
   */
  @DefaultStringValue("Add a file-based trigger")
  @Key("trigger.action.addFileTrigger.desc")
  String trigger_action_addFileTrigger_desc();

  /**
   * Translated "Add simple trigger".
   * 
   * @return translated "Add simple trigger"
   */
  @DefaultStringValue("Add simple trigger")
  @Key("trigger.action.addSimpleTrigger")
  String trigger_action_addSimpleTrigger();

  /**
   * Translated "Add a simple time-based trigger".
   * 
   * @return translated "Add a simple time-based trigger"
   */
  @DefaultStringValue("Add a simple time-based trigger")
  @Key("trigger.action.addSimpleTrigger.desc")
  String trigger_action_addSimpleTrigger_desc();

  /**
   * Translated "Add trigger".
   * 
   * @return translated "Add trigger"
   */
  @DefaultStringValue("Add trigger")
  @Key("trigger.action.addTrigger")
  String trigger_action_addTrigger();

  /**
   * Translated "Delete trigger".
   * 
   * @return translated "Delete trigger"
   */
  @DefaultStringValue("Delete trigger")
  @Key("trigger.action.deleteTrigger")
  String trigger_action_deleteTrigger();

  /**
   * Translated "Delete selected trigger".
   * 
   * @return translated "Delete selected trigger"
   */
  @DefaultStringValue("Delete selected trigger")
  @Key("trigger.action.deleteTrigger.desc")
  String trigger_action_deleteTrigger_desc();

  /**
   * Translated "Edit trigger".
   * 
   * @return translated "Edit trigger"
   */
  @DefaultStringValue("Edit trigger")
  @Key("trigger.action.editTrigger")
  String trigger_action_editTrigger();

  /**
   * Translated "Edit selected trigger".
   * 
   * @return translated "Edit selected trigger"
   */
  @DefaultStringValue("Edit selected trigger")
  @Key("trigger.action.editTrigger.desc")
  String trigger_action_editTrigger_desc();

  /**
   * Translated "Pause trigger".
   * 
   * @return translated "Pause trigger"
   */
  @DefaultStringValue("Pause trigger")
  @Key("trigger.action.pauseTrigger")
  String trigger_action_pauseTrigger();

  /**
   * Translated "Resume trigger".
   * 
   * @return translated "Resume trigger"
   */
  @DefaultStringValue("Resume trigger")
  @Key("trigger.action.resumeTrigger")
  String trigger_action_resumeTrigger();

  /**
   * Translated "Active status".
   * 
   * @return translated "Active status"
   */
  @DefaultStringValue("Active status")
  @Key("trigger.active")
  String trigger_active();

  /**
   * Translated "d-MMM-yyyy HH:mm:ss".
   * 
   * @return translated "d-MMM-yyyy HH:mm:ss"
   */
  @DefaultStringValue("d-MMM-yyyy HH:mm:ss")
  @Key("trigger.dateTimeFormat")
  String trigger_dateTimeFormat();

  /**
   * Translated "{0} : {1}".
   * 
   * @return translated "{0} : {1}"
   */
  @DefaultStringValue("{0} : {1}")
  @Key("trigger.eastPanelTitle.existing")
  String trigger_eastPanelTitle_existing();

  /**
   * Translated "Creating a new {0}...".
   * 
   * @return translated "Creating a new {0}..."
   */
  @DefaultStringValue("Creating a new {0}...")
  @Key("trigger.eastPanelTitle.new")
  String trigger_eastPanelTitle_new();

  /**
   * Translated "End time".
   * 
   * @return translated "End time"
   */
  @DefaultStringValue("End time")
  @Key("trigger.endTime")
  String trigger_endTime();

  /**
   * Translated "No trigger or too many triggers selected".
   * 
   * @return translated "No trigger or too many triggers selected"
   */
  @DefaultStringValue("No trigger or too many triggers selected")
  @Key("trigger.error.noTriggerSelected")
  String trigger_error_noTriggerSelected();

  /**
   * Translated "Based on configured schedule, the given trigger will never fire.".
   * 
   * @return translated "Based on configured schedule, the given trigger will never fire."
   */
  @DefaultStringValue("Based on configured schedule, the given trigger will never fire.")
  @Key("trigger.error.trigger_will_never_fire")
  String trigger_error_trigger_will_never_fire();

  /**
   * Translated "An execution trigger with this name already exists".
   * 
   * @return translated "An execution trigger with this name already exists"
   */
  @DefaultStringValue("An execution trigger with this name already exists")
  @Key("trigger.error.uniqueLabel")
  String trigger_error_uniqueLabel();

  /**
   * Translated "Final triggering time".
   * 
   * @return translated "Final triggering time"
   */
  @DefaultStringValue("Final triggering time")
  @Key("trigger.finalFireTime")
  String trigger_finalFireTime();

  /**
   * Translated "TriggeBeanFactory: Case trigger '{0}' not found".
   * 
   * @return translated "TriggeBeanFactory: Case trigger '{0}' not found"
   */
  @DefaultStringValue("TriggeBeanFactory: Case trigger '{0}' not found")
  @Key("trigger.illegalArgumentException")
  String trigger_illegalArgumentException();

  /**
   * Translated "Indefinitely".
   * 
   * @return translated "Indefinitely"
   */
  @DefaultStringValue("Indefinitely")
  @Key("trigger.indefinitely")
  String trigger_indefinitely();

  /**
   * Translated "&lt;&lt; unavailable &gt;&gt;".
   * 
   * @return translated "&lt;&lt; unavailable &gt;&gt;"
   */
  @DefaultStringValue("&lt;&lt; unavailable &gt;&gt;")
  @Key("trigger.infoUnavailable")
  String trigger_infoUnavailable();

  /**
   * Translated "Trigger".
   * 
   * @return translated "Trigger"
   */
  @DefaultStringValue("Trigger")
  @Key("trigger.label")
  String trigger_label();

  /**
   * Translated "Time trigger name".
   * 
   * @return translated "Time trigger name"
   */
  @DefaultStringValue("Time trigger name")
  @Key("trigger.name")
  String trigger_name();

  /**
   * Translated "Next triggering time".
   * 
   * @return translated "Next triggering time"
   */
  @DefaultStringValue("Next triggering time")
  @Key("trigger.nextFireTime")
  String trigger_nextFireTime();

  /**
   * Translated "The parent item of the trigger is currently locked, please retry later.".
   * 
   * @return translated "The parent item of the trigger is currently locked, please retry
   *         later."
   */
  @DefaultStringValue("The parent item of the trigger is currently locked, please retry later.")
  @Key("trigger.parentOfTriggerLocked")
  String trigger_parentOfTriggerLocked();

  /**
   * Translated "Previous triggering time".
   * 
   * @return translated "Previous triggering time"
   */
  @DefaultStringValue("Previous triggering time")
  @Key("trigger.previousFireTime")
  String trigger_previousFireTime();

  /**
   * Translated "Waiting for the task to end".
   * 
   * @return translated "Waiting for the task to end"
   */
  @DefaultStringValue("Waiting for the task to end")
  @Key("trigger.remainingTime.waitingForEndTask")
  String trigger_remainingTime_waitingForEndTask();

  /**
   * Translated "Time left before next triggering".
   * 
   * @return translated "Time left before next triggering"
   */
  @DefaultStringValue("Time left before next triggering")
  @Key("trigger.remainingTimeBeforeNextFire")
  String trigger_remainingTimeBeforeNextFire();

  /**
   * Translated "End time cannot be before start time".
   * 
   * @return translated "End time cannot be before start time"
   */
  @DefaultStringValue("End time cannot be before start time")
  @Key("trigger.simpleTrigger.error.endTimeBeforeStart")
  String trigger_simpleTrigger_error_endTimeBeforeStart();

  /**
   * Translated "End time has to be set with a date greater than server time".
   * 
   * @return translated "End time has to be set with a date greater than server time"
   */
  @DefaultStringValue("End time has to be set with a date greater than server time")
  @Key("trigger.simpleTrigger.error.endTimeLessThenServerTime")
  String trigger_simpleTrigger_error_endTimeLessThenServerTime();

  /**
   * Translated "Start time has to be set with a date greater than server time".
   * 
   * @return translated "Start time has to be set with a date greater than server time"
   */
  @DefaultStringValue("Start time has to be set with a date greater than server time")
  @Key("trigger.simpleTrigger.error.startTimeLessThenServerTime")
  String trigger_simpleTrigger_error_startTimeLessThenServerTime();

  /**
   * Translated "The  field 'Time interval' has to be set with an integer greater
   * than 0".
   * 
   * @return translated "The field 'Time interval' has to be set with an integer greater
   *         than 0"
   */
  @DefaultStringValue("The  field 'Time interval' has to be set with an integer greater than 0")
  @Key("trigger.simpleTrigger.error.timeIntervalNotGreaterZero")
  String trigger_simpleTrigger_error_timeIntervalNotGreaterZero();

  /**
   * Translated "Start time".
   * 
   * @return translated "Start time"
   */
  @DefaultStringValue("Start time")
  @Key("trigger.startTime")
  String trigger_startTime();

  /**
   * Translated "Status".
   * 
   * @return translated "Status"
   */
  @DefaultStringValue("Status")
  @Key("trigger.status")
  String trigger_status();

  /**
   * Translated "Waiting for the task to end".
   * 
   * @return translated "Waiting for the task to end"
   */
  @DefaultStringValue("Waiting for the task to end")
  @Key("trigger.status.BLOCKED")
  String trigger_status_BLOCKED();

  /**
   * Translated "Completed".
   * 
   * @return translated "Completed"
   */
  @DefaultStringValue("Completed")
  @Key("trigger.status.COMPLETE")
  String trigger_status_COMPLETE();

  /**
   * Translated "Error".
   * 
   * @return translated "Error"
   */
  @DefaultStringValue("Error")
  @Key("trigger.status.ERROR")
  String trigger_status_ERROR();

  /**
   * Translated "Invalid".
   * 
   * @return translated "Invalid"
   */
  @DefaultStringValue("Invalid")
  @Key("trigger.status.INVALID")
  String trigger_status_INVALID();

  /**
   * Translated "None".
   * 
   * @return translated "None"
   */
  @DefaultStringValue("None")
  @Key("trigger.status.NONE")
  String trigger_status_NONE();

  /**
   * Translated "Normal".
   * 
   * @return translated "Normal"
   */
  @DefaultStringValue("Normal")
  @Key("trigger.status.NORMAL")
  String trigger_status_NORMAL();

  /**
   * Translated "Paused".
   * 
   * @return translated "Paused"
   */
  @DefaultStringValue("Paused")
  @Key("trigger.status.PAUSED")
  String trigger_status_PAUSED();

  /**
   * Translated "Number of triggerings".
   * 
   * @return translated "Number of triggerings"
   */
  @DefaultStringValue("Number of triggerings")
  @Key("trigger.timesTriggered")
  String trigger_timesTriggered();

  /**
   * Translated "Add user".
   * 
   * @return translated "Add user"
   */
  @DefaultStringValue("Add user")
  @Key("user.button.addUser")
  String user_button_addUser();

  /**
   * Translated "Import users".
   * 
   * @return translated "Import users"
   */
  @DefaultStringValue("Import users")
  @Key("user.button.importUsers")
  String user_button_importUsers();

  /**
   * Translated "Import finished".
   * 
   * @return translated "Import finished"
   */
  @DefaultStringValue("Import finished")
  @Key("user.button.importUsers.okMessage")
  String user_button_importUsers_okMessage();

  /**
   * Translated "Import users from file".
   * 
   * @return translated "Import users from file"
   */
  @DefaultStringValue("Import users from file")
  @Key("user.button.importUsers.tip")
  String user_button_importUsers_tip();

  /**
   * Translated "Comment".
   * 
   * @return translated "Comment"
   */
  @DefaultStringValue("Comment")
  @Key("user.comment")
  String user_comment();

  /**
   * Translated "Comment".
   * 
   * @return translated "Comment"
   */
  @DefaultStringValue("Comment")
  @Key("user.comment.desc")
  String user_comment_desc();

  /**
   * Translated "Component Modifier".
   * 
   * @return translated "Component Modifier"
   */
  @DefaultStringValue("Component Modifier")
  @Key("user.componentmodifier")
  String user_componentmodifier();

  /**
   * Translated "Component Modifier".
   * 
   * @return translated "Component Modifier"
   */
  @DefaultStringValue("Component Modifier")
  @Key("user.componentmodifier.desc")
  String user_componentmodifier_desc();

  /**
   * Translated "Confirm new password".
   * 
   * @return translated "Confirm new password"
   */
  @DefaultStringValue("Confirm new password")
  @Key("user.confirmedpassword")
  String user_confirmedpassword();

  /**
   * Translated body of the account creation mail: {0} is the application link,
   * {1} the login, {2} the password, {3} and {4} open the greeting.
   * 
   * @return translated account creation mail body
   */
  @DefaultStringValue("{3} {4},<br/> Your account for <b>Talend Administration Center</b> has been created.<br/><br/>To use this application, follow this link <i><a href=\"{0}\">{0}</a></i><br/><br/>Here is your login information:<br/><b>Login:</b> <i>{1}</i><br/><b>Password:</b> <i>{2}</i>")
  @Key("user.created.body")
  String user_created_body();

  /**
   * Translated "Talend Administration Center account created".
   * 
   * @return translated "Talend Administration Center account created"
   */
  @DefaultStringValue("Talend Administration Center account created")
  @Key("user.created.subject")
  String user_created_subject();

  /**
   * Translated "User already disabled".
   * 
   * @return translated "User already disabled"
   */
  @DefaultStringValue("User already disabled")
  @Key("user.error.alreadyDeleted")
  String user_error_alreadyDeleted();

  /**
   * Translated "An error has occurred while deleting this user.<BR>Contact your
   * administrator.".
   * 
   * @return translated "An error has occurred while deleting this user.<BR>Contact your
   *         administrator."
   */
  @DefaultStringValue("An error has occurred while deleting this user.<BR>Contact your administrator.")
  @Key("user.error.cantdelete")
  String user_error_cantdelete();

  /**
   * Translated "Cannot delete the current logged user".
   * 
   * @return translated "Cannot delete the current logged user"
   */
  @DefaultStringValue("Cannot delete the current logged user")
  @Key("user.error.deleteCurrentLoggedUser")
  String user_error_deleteCurrentLoggedUser();

  /**
   * Translated "Cannot delete another logged user".
   * 
   * @return translated "Cannot delete another logged user"
   */
  @DefaultStringValue("Cannot delete another logged user")
  @Key("user.error.deleteLoggedUser")
  String user_error_deleteLoggedUser();

  /**
   * Translated "FirstName must be a valid name".
   * 
   * @return translated "FirstName must be a valid name"
   */
  @DefaultStringValue("FirstName must be a valid name")
  @Key("user.error.firstNameIsNotValidName")
  String user_error_firstNameIsNotValidName();

  /**
   * Translated "Unable to retrieve import report".
   * 
   * @return translated "Unable to retrieve import report"
   */
  @DefaultStringValue("Unable to retrieve import report")
  @Key("user.error.importUsers")
  String user_error_importUsers();

  /**
   * Translated "Cannot save object, see log for more information".
   * 
   * @return translated "Cannot save object, see log for more information"
   */
  @DefaultStringValue("Cannot save object, see log for more information")
  @Key("user.error.innerSaveUser")
  String user_error_innerSaveUser();

  /**
   * Translated "This user is used in some projects".
   * 
   * @return translated "This user is used in some projects"
   */
  @DefaultStringValue("This user is used in some projects")
  @Key("user.error.isUsedInUserProjectAuthorization")
  String user_error_isUsedInUserProjectAuthorization();

  /**
   * Translated "Can't modify active, because this is the last active admin user.".
   * 
   * @return translated "Can't modify active, because this is the last active admin user."
   */
  @DefaultStringValue("Can't modify active, because this is the last active admin user.")
  @Key("user.error.lastActiveAdmin")
  String user_error_lastActiveAdmin();

  /**
   * Translated "Cannot delete the last administrator".
   * 
   * @return translated "Cannot delete the last administrator"
   */
  @DefaultStringValue("Cannot delete the last administrator")
  @Key("user.error.lastAdministrator")
  String user_error_lastAdministrator();

  /**
   * Translated "LastName must be a valid name".
   * 
   * @return translated "LastName must be a valid name"
   */
  @DefaultStringValue("LastName must be a valid name")
  @Key("user.error.lastNameIsNotValidName")
  String user_error_lastNameIsNotValidName();

  /**
   * Translated "Login must be a valid email".
   * 
   * @return translated "Login must be a valid email"
   */
  @DefaultStringValue("Login must be a valid email")
  @Key("user.error.loginIsNotValidEmail")
  String user_error_loginIsNotValidEmail();

  /**
   * Translated "No user selected".
   * 
   * @return translated "No user selected"
   */
  @DefaultStringValue("No user selected")
  @Key("user.error.noUserSelected")
  String user_error_noUserSelected();

  /**
   * Translated "Password is required".
   * 
   * @return translated "Password is required"
   */
  @DefaultStringValue("Password is required")
  @Key("user.error.password")
  String user_error_password();

  /**
   * Translated "Role must be a valid role".
   * 
   * @return translated "Role must be a valid role"
   */
  @DefaultStringValue("Role must be a valid role")
  @Key("user.error.roleIsNotValidRole")
  String user_error_roleIsNotValidRole();

  /**
   * Translated "Must have a user including 'Administrator' privilege".
   * 
   * @return translated "Must have a user including 'Administrator'
   *         privilege"
   */
  @DefaultStringValue("Must have a user including 'Administrator' privilege")
  @Key("user.error.roleModification.lastAdministrator")
  String user_error_roleModification_lastAdministrator();

  /**
   * Translated "Too many users selected".
   * 
   * @return translated "Too many users selected"
   */
  @DefaultStringValue("Too many users selected")
  @Key("user.error.tooMuchUserSelected")
  String user_error_tooMuchUserSelected();

  /**
   * Translated "A user with this login already exists".
   * 
   * @return translated "A user with this login already exists"
   */
  @DefaultStringValue("A user with this login already exists")
  @Key("user.error.uniqueLogin")
  String user_error_uniqueLogin();

  /**
   * Translated "This user is currently connected to the application".
   * 
   * @return translated "This user is currently connected to the application"
   */
  @DefaultStringValue("This user is currently connected to the application")
  @Key("user.error.userConnected")
  String user_error_userConnected();

  /**
   * Translated "This user currently has Active Locks. Delete them before deleting this
   * account.".
   * 
   * @return translated "This user currently has Active Locks. Delete them before deleting
   *         this account."
   */
  @DefaultStringValue("This user currently has Active Locks. Delete them before deleting this account.")
  @Key("user.error.userHasActiveLock")
  String user_error_userHasActiveLock();

  /**
   * Translated "This User is currently logged in project '{0}'. Are you
   * sure to delete it?".
   * 
   * @return translated "This User is currently logged in project '{0}'. Are you sure to
   *         delete it?"
   */
  @DefaultStringValue("This User is currently logged in project '{0}'. Are you sure to delete it?")
  @Key("user.error.userloggedInStudio")
  String user_error_userloggedInStudio();

  /**
   * Translated "To the Administration Center".
   * 
   * @return translated "To the Administration Center"
   */
  @DefaultStringValue("To the Administration Center")
  @Key("user.form.adminConnectionLabel")
  String user_form_adminConnectionLabel();

  /**
   * Translated "Authorizations".
   * 
   * @return translated "Authorizations"
   */
  @DefaultStringValue("Authorizations")
  @Key("user.form.authorizationsLabel")
  String user_form_authorizationsLabel();

  /**
   * Translated "Data".
   * 
   * @return translated "Data"
   */
  @DefaultStringValue("Data")
  @Key("user.form.group.metadata")
  String user_form_group_metadata();

  /**
   * Translated "Connections stats".
   * 
   * @return translated "Connections stats"
   */
  @DefaultStringValue("Connections stats")
  @Key("user.form.group.stats")
  String user_form_group_stats();

  /**
   * Translated "Set a new password if needed, if not leave empty".
   * 
   * @return translated "Set a new password if needed, if not leave empty"
   */
  @DefaultStringValue("Set a new password if needed, if not leave empty")
  @Key("user.form.passwordTooltip")
  String user_form_passwordTooltip();

  /**
   * Translated "Select a role...".
   * 
   * @return translated "Select a role..."
   */
  @DefaultStringValue("Select a role...")
  @Key("user.form.roleEmptyValue")
  String user_form_roleEmptyValue();

  /**
   * Translated "To the Studio".
   * 
   * @return translated "To the Studio"
   */
  @DefaultStringValue("To the Studio")
  @Key("user.form.studioConnectionLabel")
  String user_form_studioConnectionLabel();

  /**
   * Translated "User".
   * 
   * @return translated "User"
   */
  @DefaultStringValue("User")
  @Key("user.form.title")
  String user_form_title();

  /**
   * Translated "Member".
   * 
   * @return translated "Member"
   */
  @DefaultStringValue("Member")
  @Key("user.groupTextTpl.member")
  String user_groupTextTpl_member();

  /**
   * Translated "Members".
   * 
   * @return translated "Members"
   */
  @DefaultStringValue("Members")
  @Key("user.groupTextTpl.members")
  String user_groupTextTpl_members();

  /**
   * Translated "User '{0}' not added".
   * 
   * @return translated "User '{0}' not added"
   */
  @DefaultStringValue("User '{0}' not added")
  @Key("user.import.failed")
  String user_import_failed();

  /**
   * Translated "Cannot import user ( field '{0}' is missing).".
   * 
   * @return translated "Cannot import user ( field '{0}' is missing)."
   */
  @DefaultStringValue("Cannot import user ( field '{0}' is missing).")
  @Key("user.import.missingField")
  String user_import_missingField();

  /**
   * Translated "User '{0}' successfully added.".
   * 
   * @return translated "User '{0}' successfully added."
   */
  @DefaultStringValue("User '{0}' successfully added.")
  @Key("user.import.successfully")
  String user_import_successfully();

  /**
   * Translated "user's type should be setted ,like
   * "type":"DI/DQ/MDM"".
   * 
   * @return translated "user's type should be setted ,like \"type\":\"DI/DQ/MDM\""
   */
  @DefaultStringValue("user's type should be setted ,like  \"type\":\"DI/DQ/MDM\"")
  @Key("user.importUser.errorType")
  String user_importUser_errorType();

  /**
   * Translated "{\"success\":true,\"reportId\":".
   * 
   * @return translated "{\"success\":true,\"reportId\":"
   */
  @DefaultStringValue("{\"success\":true,\"reportId\":")
  @Key("user.importUser.successReport")
  String user_importUser_successReport();

  /**
   * Translated "Import users".
   * 
   * @return translated "Import users"
   */
  @DefaultStringValue("Import users")
  @Key("user.importUsersPanel.title")
  String user_importUsersPanel_title();

  /**
   * Translated "New password".
   * 
   * @return translated "New password"
   */
  @DefaultStringValue("New password")
  @Key("user.newpassword")
  String user_newpassword();

  /**
   * Translated "Old password".
   * 
   * @return translated "Old password"
   */
  @DefaultStringValue("Old password")
  @Key("user.oldpassword")
  String user_oldpassword();

  /**
   * Translated "Reset User Password".
   * 
   * @return translated "Reset User Password"
   */
  @DefaultStringValue("Reset User Password")
  @Key("user.resetPassword")
  String user_resetPassword();

  /**
   * Translated "Validate".
   * 
   * @return translated "Validate"
   */
  @DefaultStringValue("Validate")
  @Key("user.roles.save")
  String user_roles_save();

  /**
   * Translated "Roles Selection".
   * 
   * @return translated "Roles Selection"
   */
  @DefaultStringValue("Roles Selection")
  @Key("user.roles.title")
  String user_roles_title();

  /**
   * Translated "not created".
   * 
   * @return translated "not created"
   */
  @DefaultStringValue("not created")
  @Key("user.saveRecord.errMsg.notCreated")
  String user_saveRecord_errMsg_notCreated();

  /**
   * Translated "not updated".
   * 
   * @return translated "not updated"
   */
  @DefaultStringValue("not updated")
  @Key("user.saveRecord.errMsg.notUpdated")
  String user_saveRecord_errMsg_notUpdated();

  /**
   * Translated "created".
   * 
   * @return translated "created"
   */
  @DefaultStringValue("created")
  @Key("user.saveRecord.okMsg.created")
  String user_saveRecord_okMsg_created();

  /**
   * Translated "updated".
   * 
   * @return translated "updated"
   */
  @DefaultStringValue("updated")
  @Key("user.saveRecord.okMsg.updated")
  String user_saveRecord_okMsg_updated();

  /**
   * Translated "Deletion Date".
   * 
   * @return translated "Deletion Date"
   */
  @DefaultStringValue("Deletion Date")
  @Key("user.suppressiondate")
  String user_suppressiondate();

  /**
   * Translated "User Deletion Date".
   * 
   * @return translated "User Deletion Date"
   */
  @DefaultStringValue("User Deletion Date")
  @Key("user.suppressiondate.desc")
  String user_suppressiondate_desc();

  /**
   * Translated "User import reports:".
   * 
   * @return translated "User import reports:"
   */
  @DefaultStringValue("User import reports:")
  @Key("user.userImportReports")
  String user_userImportReports();

  /**
   * Translated "Close".
   * 
   * @return translated "Close"
   */
  @DefaultStringValue("Close")
  @Key("user.userImportReports.close")
  String user_userImportReports_close();

  /**
   * Translated "Import report".
   * 
   * @return translated "Import report"
   */
  @DefaultStringValue("Import report")
  @Key("user.userImportReports.window")
  String user_userImportReports_window();

  /**
   * Translated "Incompatible schema version {0} with Talend Administration Center
   * version {1}. See Talend Administration Center Installation Guide for
   * migration.".
   * 
   * @return translated "Incompatible schema version {0} with Talend Administration Center
   *         version {1}. See Talend Administration Center Installation Guide for
   *         migration."
   */
  @DefaultStringValue("Incompatible schema version {0} with Talend Administration Center version {1}. See Talend Administration Center Installation Guide for migration.")
  @Key("userLogin.versionCheck.Incompatible")
  String userLogin_versionCheck_Incompatible();

  /**
   * Translated "Error while opening User settings.".
   * 
   * @return translated "Error while opening User settings."
   */
  @DefaultStringValue("Error while opening User settings.")
  @Key("userSettings.openModule.error")
  String userSettings_openModule_error();

  /**
   * Translated "Administrator".
   * 
   * @return translated "Administrator"
   */
  @DefaultStringValue("Administrator")
  @Key("userrole.administrator")
  String userrole_administrator();

  /**
   * Translated "Manager".
   * 
   * @return translated "Manager"
   */
  @DefaultStringValue("Manager")
  @Key("userrole.manager")
  String userrole_manager();

  /**
   * Translated "User".
   * 
   * @return translated "User"
   */
  @DefaultStringValue("User")
  @Key("userrole.user")
  String userrole_user();

  /**
   * Translated "A Virtual Server with label '{0}' already exists".
   * 
   * @return translated "A Virtual Server with label '{0}' already exists"
   */
  @DefaultStringValue("A Virtual Server with label '{0}' already exists")
  @Key("virtualserver.error.labelAlreadyExists")
  String virtualserver_error_labelAlreadyExists();
}
