/*
 * Declares the toolkit's texts for GWT constants: each method returns the property under its @Key,
 * or the @DefaultStringValue when the locale has none. Because the interface extends
 * ConstantsWithLookup, texts can also be fetched by method name, which is why I18nUtils turns a
 * dotted key into its underscored method name before calling getString.
 */
package org.talend.gwttoolkit.client.i18n;

import com.google.gwt.i18n.client.ConstantsWithLookup;

/**
 * The toolkit's messages, each with its lookup key and default value.
 */
public interface ToolkitMessages extends ConstantsWithLookup {

    /**
     * Shared action labels and their longer descriptions, under the common key prefix.
     */
    @DefaultStringValue("Delete")
    @Key("common.action.delete")
    String common_action_delete();

    @DefaultStringValue("Delete the selected item")
    @Key("common.action.delete.desc")
    String common_action_delete_desc();

    @DefaultStringValue("Refresh")
    @Key("common.action.refresh")
    String common_action_refresh();

    @DefaultStringValue("Refresh the list")
    @Key("common.action.refresh.desc")
    String common_action_refresh_desc();

    @DefaultStringValue("Validate")
    @Key("common.action.validate")
    String common_action_validate();

    @DefaultStringValue("Data loaded")
    @Key("common.loadData.ok")
    String common_loadData_ok();

    @DefaultStringValue("Warning")
    @Key("common.warning")
    String common_warning();

    @DefaultStringValue("Error")
    @Key("common.error")
    String common_error();

    /**
     * Heading and button text of the database check window.
     */
    @DefaultStringValue("Check")
    @Key("dbconfig.check.button")
    String dbconfig_check_button();

    /**
     * The next three texts label the driver, URL and connection steps of the database check panel,
     * in that order.
     */
    @DefaultStringValue("Driver")
    @Key("dbconfig.common.driver")
    String dbconfig_common_driver();

    @DefaultStringValue("Url")
    @Key("dbconfig.common.url")
    String dbconfig_common_url();

    @DefaultStringValue("Connection")
    @Key("dbconfig.connection")
    String dbconfig_connection();

    /**
     * Texts for the database parameters: labels, save outcomes and a read failure.
     */
    @DefaultStringValue("Database parameters")
    @Key("dbconfig.dbParameters")
    String dbconfig_dbParameters();

    @DefaultStringValue("Password")
    @Key("dbconfig.dbParameters.assword")
    String dbconfig_dbParameters_assword();

    @DefaultStringValue("Save")
    @Key("dbconfig.dbParameters.save")
    String dbconfig_dbParameters_save();

    @DefaultStringValue("The database parameters could not be saved")
    @Key("dbconfig.dbParameters.save.error")
    String dbconfig_dbParameters_save_error();

    @DefaultStringValue("Database parameters saved")
    @Key("dbconfig.dbParameters.save.ok")
    String dbconfig_dbParameters_save_ok();

    @DefaultStringValue("Username")
    @Key("dbconfig.dbParameters.username")
    String dbconfig_dbParameters_username();

    @DefaultStringValue("Samples")
    @Key("dbconfig.info.showSamples")
    String dbconfig_info_showSamples();

    @DefaultStringValue("The database parameters could not be read")
    @Key("dbconfig.refresh.error")
    String dbconfig_refresh_error();

    /**
     * {0} is filled by the caller, for example through StringHelper.replacePrms; with the argument
     * "3 items" the text reads "Remove 3 items?".
     */
    @DefaultStringValue("Remove {0}?")
    @Key("grid.remove_items")
    String grid_remove_items();

    /**
     * Shown by HistoryManager when a Firefox-only sub-module is opened on another browser.
     */
    @DefaultStringValue("This page works with Firefox only")
    @Key("history.firefoxOnly")
    String history_firefoxOnly();

    /**
     * Texts under the login key prefix follow, through the logout label.
     */
    @DefaultStringValue("Talend Administration Center")
    @Key("login.title")
    String login_title();

    @DefaultStringValue("Login")
    @Key("login.login")
    String login_login();

    @DefaultStringValue("Password")
    @Key("login.password")
    String login_password();

    @DefaultStringValue("Language")
    @Key("login.language")
    String login_language();

    @DefaultStringValue("Login")
    @Key("login.button")
    String login_button();

    @DefaultStringValue("Set a license key")
    @Key("login.licenseKey")
    String login_licenseKey();

    @DefaultStringValue("Paste the license key")
    @Key("login.licenseKey.prompt")
    String login_licenseKey_prompt();

    @DefaultStringValue("License key set")
    @Key("login.licenseKey.ok")
    String login_licenseKey_ok();

    @DefaultStringValue("Database settings")
    @Key("login.dbConfig")
    String login_dbConfig();

    @DefaultStringValue("Configuration password")
    @Key("login.dbConfig.password")
    String login_dbConfig_password();

    @DefaultStringValue("Wrong configuration password")
    @Key("login.dbConfig.wrongPassword")
    String login_dbConfig_wrongPassword();

    /**
     * Takes two arguments, {0} the user and {1} the project; for example "u1" and "p1" give "User
     * 'u1' is currently logged in the project 'p1'".
     */
    @DefaultStringValue("User '{0}' is currently logged in the project '{1}'")
    @Key("login.error.userAlreadyLogged")
    String login_error_userAlreadyLogged();

    @DefaultStringValue("Logout")
    @Key("login.logout")
    String login_logout();

    /**
     * Column and title texts under the log key prefix.
     */
    @DefaultStringValue("Logs")
    @Key("log.title")
    String log_title();

    @DefaultStringValue("Date")
    @Key("log.date")
    String log_date();

    @DefaultStringValue("Level")
    @Key("log.level")
    String log_level();

    @DefaultStringValue("Message")
    @Key("log.message")
    String log_message();

    /**
     * Title under the menu key prefix; a new text needs a method here with its key and default
     * value.
     */
    @DefaultStringValue("Menu")
    @Key("menu.title")
    String menu_title();
}
