/*
 * Bundles the toolkit and module icons as GWT image resources: each method's @Source names a PNG
 * beside this interface, and the compiler packs them into the build. Through
 * ClientBundleWithLookup, getResource(name) returns the image whose method has that name, so icons
 * can be picked by a string at runtime as well as by a direct call on INSTANCE.
 */
package org.talend.gwttoolkit.client.image.icons;

import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ClientBundleWithLookup;
import com.google.gwt.resources.client.ImageResource;

/**
 * The icons of the toolkit and of the modules, also found by name ({@link #getResource(String)}).
 */
public interface Icons extends ClientBundleWithLookup {

    /**
     * The single bundle through which callers reach every icon, created by GWT deferred binding
     * when the interface is first used.
     */
    Icons INSTANCE = GWT.create(Icons.class);

    /**
     * Lookup names are the method names and are case-sensitive, so this icon is found with "DI"
     * and not "di".
     */
    @Source("DI.png")
    ImageResource DI();

    @Source("DQ.png")
    ImageResource DQ();

    /**
     * Method names are kept in ASCII order, uppercase before lowercase, which is why these three
     * come ahead of accept.
     */
    @Source("MDM.png")
    ImageResource MDM();

    /**
     * Every method name matches its file's base name, so the lookup name of an icon can be read
     * off its PNG.
     */
    @Source("accept.png")
    ImageResource accept();

    @Source("add.png")
    ImageResource add();

    @Source("application_get.png")
    ImageResource application_get();

    @Source("application_osx_terminal.png")
    ImageResource application_osx_terminal();

    @Source("arrow_branch.png")
    ImageResource arrow_branch();

    @Source("arrow_divide.png")
    ImageResource arrow_divide();

    @Source("arrow_right.png")
    ImageResource arrow_right();

    @Source("arrow_rotate.png")
    ImageResource arrow_rotate();

    @Source("branches.png")
    ImageResource branches();

    @Source("brick.png")
    ImageResource brick();

    @Source("brick_edit.png")
    ImageResource brick_edit();

    @Source("brick_link.png")
    ImageResource brick_link();

    @Source("bricks.png")
    ImageResource bricks();

    @Source("business_modeler.png")
    ImageResource business_modeler();

    @Source("calendar.png")
    ImageResource calendar();

    @Source("calendar_view_day.png")
    ImageResource calendar_view_day();

    /**
     * A source path is resolved against this interface's package, so cancel.png sits in the same
     * package folder.
     */
    @Source("cancel.png")
    ImageResource cancel();

    @Source("clock.png")
    ImageResource clock();

    @Source("clock_delete.png")
    ImageResource clock_delete();

    @Source("clock_error.png")
    ImageResource clock_error();

    @Source("clock_pause.png")
    ImageResource clock_pause();

    @Source("clock_red.png")
    ImageResource clock_red();

    @Source("collapseAll.png")
    ImageResource collapseAll();

    @Source("computer.png")
    ImageResource computer();

    @Source("cross.png")
    ImageResource cross();

    @Source("cut.png")
    ImageResource cut();

    @Source("dashjobs.png")
    ImageResource dashjobs();

    @Source("database_connect.png")
    ImageResource database_connect();

    @Source("database_gear.png")
    ImageResource database_gear();

    @Source("database_save.png")
    ImageResource database_save();

    @Source("delete.png")
    ImageResource delete();

    @Source("deploy.png")
    ImageResource deploy();

    @Source("disable.png")
    ImageResource disable();

    @Source("disk.png")
    ImageResource disk();

    @Source("documentation_folder.png")
    ImageResource documentation_folder();

    @Source("download.png")
    ImageResource download();

    @Source("download_big.png")
    ImageResource download_big();

    /**
     * Renaming a method changes its lookup name: direct calls fail to compile, but getResource
     * calls with the old string still compile and no longer find the icon.
     */
    @Source("drools.png")
    ImageResource drools();

    @Source("duplicate.png")
    ImageResource duplicate();

    @Source("error.png")
    ImageResource error();

    @Source("exclamation.png")
    ImageResource exclamation();

    @Source("execute.png")
    ImageResource execute();

    @Source("expandAll.png")
    ImageResource expandAll();

    @Source("folder_edit.png")
    ImageResource folder_edit();

    @Source("folder_explore.png")
    ImageResource folder_explore();

    @Source("generate.png")
    ImageResource generate();

    @Source("grid_task_executions_history_icon.png")
    ImageResource grid_task_executions_history_icon();

    @Source("information.png")
    ImageResource information();

    @Source("lightning.png")
    ImageResource lightning();

    /**
     * Each ImageResource also reports the image's pixel width and height.
     */
    @Source("loading.png")
    ImageResource loading();

    @Source("lock.png")
    ImageResource lock();

    @Source("lock_remove.png")
    ImageResource lock_remove();

    @Source("logout.png")
    ImageResource logout();

    @Source("magnifier.png")
    ImageResource magnifier();

    @Source("non_applicable.png")
    ImageResource non_applicable();

    @Source("notFound.png")
    ImageResource notFound();

    @Source("page_save.png")
    ImageResource page_save();

    @Source("pencil.png")
    ImageResource pencil();

    @Source("picture.png")
    ImageResource picture();

    @Source("plan.png")
    ImageResource plan();

    @Source("refresh.png")
    ImageResource refresh();

    @Source("report.png")
    ImageResource report();

    @Source("repository_status_unknown.png")
    ImageResource repository_status_unknown();

    @Source("repository_status_up.png")
    ImageResource repository_status_up();

    @Source("reset_icon.png")
    ImageResource reset_icon();

    @Source("run.png")
    ImageResource run();

    @Source("save.png")
    ImageResource save();

    @Source("script.png")
    ImageResource script();

    @Source("script_edit.png")
    ImageResource script_edit();

    @Source("server.png")
    ImageResource server();

    @Source("star.png")
    ImageResource star();

    @Source("statistics_icon.png")
    ImageResource statistics_icon();

    @Source("stop.png")
    ImageResource stop();

    /**
     * The method name keeps the size suffix of its file, so the lookup name is
     * subversion_logo_16x16 in full.
     */
    @Source("subversion_logo_16x16.png")
    ImageResource subversion_logo_16x16();

    @Source("talend_picto_small.png")
    ImageResource talend_picto_small();

    @Source("taskresuming_resuming_icon.png")
    ImageResource taskresuming_resuming_icon();

    @Source("tick.png")
    ImageResource tick();

    @Source("transmit.png")
    ImageResource transmit();

    @Source("transmit_add.png")
    ImageResource transmit_add();

    @Source("transmit_blue.png")
    ImageResource transmit_blue();

    @Source("transmit_delete.png")
    ImageResource transmit_delete();

    @Source("transmit_go.png")
    ImageResource transmit_go();

    @Source("transmit_stopped.png")
    ImageResource transmit_stopped();

    @Source("user.png")
    ImageResource user();

    @Source("user_edit.png")
    ImageResource user_edit();

    @Source("versioncontrol.png")
    ImageResource versioncontrol();

    @Source("warning.png")
    ImageResource warning();

    @Source("wrench.png")
    ImageResource wrench();

    /**
     * A new icon added after this one should still follow the ASCII order of the list.
     */
    @Source("wrench_orange.png")
    ImageResource wrench_orange();
}
