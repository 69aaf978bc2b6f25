/*
 * Declares the administrator's image bundle: each accessor maps to one image file through its
 * @Source path. GWT.create builds the implementation, which is published as the shared INSTANCE.
 * Accessors are grouped by area with comments and mostly folder-like name prefixes. A few
 * accessors that Icons already declares are redeclared here with their own files.
 */
package org.talend.gwtadministrator.client.common.image;

import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ImageResource;

import org.talend.gwttoolkit.client.image.icons.Icons;

public interface AdmIcons extends Icons {

    AdmIcons INSTANCE = GWT.create(AdmIcons.class);

    /**
     * Read from the root of the image folder, unlike the grouped accessors below.
     */
    @Source("arrow_refresh.png")
    ImageResource arrow_refresh();

    // Job Conductor
    @Source("jobConductor/star_on.png")
    ImageResource jobConductor_star_on();

    /**
     * Together with star_on and star_off this gives three star images, each a separate file in
     * jobConductor/.
     */
    @Source("jobConductor/star_half.png")
    ImageResource jobConductor_star_half();

    @Source("jobConductor/star_off.png")
    ImageResource jobConductor_star_off();

    @Source("jobConductor/page_white_compressed.png")
    ImageResource jobConductor_page_white_compressed();

    @Source("jobConductor/package_go.png")
    ImageResource jobConductor_package_go();

    /**
     * The paused and playing clock images are separate files, each selected by calling its own
     * accessor.
     */
    @Source("jobConductor/clock_pause.png")
    ImageResource jobConductor_clock_pause();

    @Source("jobConductor/clock_play.png")
    ImageResource jobConductor_clock_play();

    @Source("jobConductor/run.png")
    ImageResource jobConductor_run();

    /**
     * The accessor name differs from the file name: clearLog serves script_delete.png.
     */
    @Source("jobConductor/script_delete.png")
    ImageResource jobConductor_clearLog();

    /**
     * The accessor is camel-cased while the file keeps the name script_error.png.
     */
    @Source("jobConductor/script_error.png")
    ImageResource jobConductor_scriptError();

    @Source("jobConductor/script.png")
    ImageResource jobConductor_script();

    /**
     * cronHelp serves the plain help.png from the jobConductor folder.
     */
    @Source("jobConductor/help.png")
    ImageResource jobConductor_cronHelp();

    @Source("jobConductor/clock_delete.png")
    ImageResource jobConductor_clock_delete();

    @Source("jobConductor/tick.png")
    ImageResource jobConductor_tick();

    /**
     * jobConductor/error.png is a different file from the dashboard, resuming and studio error
     * images; the prefix tells them apart.
     */
    @Source("jobConductor/error.png")
    ImageResource jobConductor_error();

    @Source("jobConductor/clock.png")
    ImageResource jobConductor_clock();

    // job server
    @Source("jobConductor/archiva-splat-16.gif")
    ImageResource admin_archiva_splat();

    @Source("jobConductor/servicelocator.png")
    ImageResource servicelocator();

    // Server
    @Source("server/bar_back.png")
    ImageResource server_bar_back();

    @Source("server/bar_ok.png")
    ImageResource server_bar_ok();

    @Source("server/bar_warn.png")
    ImageResource server_bar_warn();

    /**
     * server_inactive and server_desactivated are distinct files; the latter keeps the spelling of
     * its file name.
     */
    @Source("server/server_inactive.png")
    ImageResource server_inactive();

    @Source("server/server_desactivated.png")
    ImageResource server_desactivated();

    @Source("server/server_ok.png")
    ImageResource server_ok();

    @Source("server/server_down.png")
    ImageResource server_down();

    // Runtime ESB
    @Source("server/server_desactivated_esb.png")
    ImageResource runtime_desactivated();

    /**
     * Like runtime_desactivated, this reads the _esb variant of the matching server/ image.
     */
    @Source("server/server_ok_esb.png")
    ImageResource runtime_ok();

    @Source("server/server_down_esb.png")
    ImageResource runtime_down();

    // Resuming
    @Source("resuming/checkpoint_currently_logical_not_validated.png")
    ImageResource resuming_checkpoint_currently_logical_not_validated();

    @Source("resuming/checkpoint_currently_not_validated.png")
    ImageResource resuming_checkpoint_currently_not_validated();

    /**
     * The nine checkpoint images cover three positions (start, previously, currently) times three
     * validation states.
     */
    @Source("resuming/checkpoint_currently_validated.png")
    ImageResource resuming_checkpoint_currently_validated();

    @Source("resuming/checkpoint_previously_logical_invalidated.png")
    ImageResource resuming_checkpoint_previously_logical_not_validated();

    @Source("resuming/checkpoint_previously_not_validated.png")
    ImageResource resuming_checkpoint_previously_not_validated();

    @Source("resuming/checkpoint_previously_validated.png")
    ImageResource resuming_checkpoint_previously_validated();

    @Source("resuming/checkpoint_start_logical_not_validated.png")
    ImageResource resuming_checkpoint_start_logical_not_validated();

    @Source("resuming/checkpoint_start_not_validated.png")
    ImageResource resuming_checkpoint_start_not_validated();

    @Source("resuming/checkpoint_start_validated.png")
    ImageResource resuming_checkpoint_start_validated();

    /**
     * go_up.gif and debug.gif are the only GIFs in the resuming folder; the bundle takes either
     * format.
     */
    @Source("resuming/go_up.gif")
    ImageResource resuming_go_up();

    @Source("resuming/fatal.png")
    ImageResource resuming_fatal();

    @Source("resuming/error.png")
    ImageResource resuming_error();

    @Source("resuming/warn.png")
    ImageResource resuming_warn();

    @Source("resuming/info.png")
    ImageResource resuming_info();

    @Source("resuming/transparent.png")
    ImageResource resuming_transparent();

    @Source("resuming/trace.png")
    ImageResource resuming_trace();

    @Source("resuming/debug.gif")
    ImageResource resuming_debug();

    // Dashboard
    @Source("dashboard/unknown.png")
    ImageResource dashboard_unknown();

    @Source("dashboard/date.png")
    ImageResource dashboard_date();

    @Source("dashboard/lightning.png")
    ImageResource dashboard_lightning();

    @Source("dashboard/accept.png")
    ImageResource dashboard_accept();

    @Source("dashboard/error.png")
    ImageResource dashboard_error();

    /**
     * date_error.png is its own file, not built from the date and error images.
     */
    @Source("dashboard/date_error.png")
    ImageResource dashboard_date_error();

    @Source("dashboard/exclamation.png")
    ImageResource dashboard_exclamation();

    @Override
    @Source("studio/accept.png")
    ImageResource accept();

    /**
     * From here on the accessors read studio/ files without a studio_ prefix.
     */
    @Source("studio/businessProcess.gif")
    ImageResource businessProcess();

    /**
     * cancel, delete, error, exclamation and information follow the same override pattern as
     * accept.
     */
    @Override
    @Source("studio/cancel.png")
    ImageResource cancel();

    @Source("studio/code.png")
    ImageResource code();

    @Source("studio/connection.gif")
    ImageResource connection();

    @Source("studio/context_icon.gif")
    ImageResource context_icon();

    @Source("studio/copybook.png")
    ImageResource copybook();

    @Source("studio/database_refresh.png")
    ImageResource database_refresh();

    @Override
    @Source("studio/delete.png")
    ImageResource delete();

    @Source("studio/documentation.gif")
    ImageResource documentation();

    @Override
    @Source("studio/error.png")
    ImageResource error();

    @Override
    @Source("studio/exclamation.png")
    ImageResource exclamation();

    @Source("studio/filedelimited.gif")
    ImageResource filedelimited();

    @Source("studio/fileexcel.gif")
    ImageResource fileexcel();

    @Source("studio/fileldif.gif")
    ImageResource fileldif();

    @Source("studio/filepositional.gif")
    ImageResource filepositional();

    @Source("studio/fileregexp.gif")
    ImageResource fileregexp();

    @Source("studio/filexml.gif")
    ImageResource filexml();

    @Source("studio/genericSchema_icon.png")
    ImageResource genericSchema_icon();

    @Override
    @Source("studio/information.png")
    ImageResource information();

    @Source("studio/joblet_icon.png")
    ImageResource joblet_icon();

    @Source("studio/job_scripts.png")
    ImageResource job_scripts();

    @Source("studio/job_script_toolbar.png")
    ImageResource job_script_toolbar();

    @Source("studio/ldap_icon.png")
    ImageResource ldap_icon();

    @Source("studio/mdm_metadata.png")
    ImageResource mdm_metadata();

    @Source("studio/metadata.png")
    ImageResource metadata();

    @Source("studio/process_icon.gif")
    ImageResource process_icon();

    /**
     * The empty and full recycle bin images are separate files, chosen by accessor.
     */
    @Source("studio/recyclebinempty.png")
    ImageResource recyclebinempty();

    @Source("studio/recyclebinfull.png")
    ImageResource recyclebinfull();

    @Source("studio/routine.gif")
    ImageResource routine();

    @Source("studio/rules_wiz.gif")
    ImageResource rules_wiz();

    @Source("studio/salesforce_icon.png")
    ImageResource salesforce_icon();

    @Source("studio/sapconnection.png")
    ImageResource sapconnection();

    /**
     * SQLPattern keeps the capitalized file name as its accessor name.
     */
    @Source("studio/SQLPattern.png")
    ImageResource SQLPattern();

    @Source("studio/table.gif")
    ImageResource table();

    @Source("studio/toggleSubjobDisabled.png")
    ImageResource toggleSubjobDisabled();

    @Source("studio/toggleSubjobs.png")
    ImageResource toggleSubjobs();

    /**
     * studio/unknown.gif is a different file from dashboard/unknown.png, which dashboard_unknown
     * uses.
     */
    @Source("studio/unknown.gif")
    ImageResource unknown();

    @Source("studio/wsdl_icon.png")
    ImageResource wsdl_icon();

}
