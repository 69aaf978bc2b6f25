package org.talend.administrator.common.config;

import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.administrator.soamanager.SoaManagerCommand;
import org.talend.utils.sugars.StringReturnCode;

/**
 * Checks the SOA manager configuration.
 */
public final class SoaManagerConfigChecker {

    /**
     * Created lazily by getInstance().
     */
    private static SoaManagerConfigChecker instance;

    private SoaManagerConfigChecker() {

    }

    /**
     * Testing the command line port.
     * 
     * @param created the return code.
     */
    public StringReturnCode testCommandLinePort(StringReturnCode created) {

        int port = PropertiesLoaderProvider.getInstance().getAsInteger("soa.managerserverport");
        // Appending "" turns the port into a string for display.
        created.setObject(port + "");

        // ok reflects only whether the manager is running, not whether the displayed port matches
        // it. The host test below behaves the same way.
        created.setOk(SoaManagerCommand.isRunning());
        return created;

    }

    /**
     * Testing the command line host.
     * 
     * @param created the return code.
     */
    public StringReturnCode testCommandLineHost(StringReturnCode created) {

        String url = PropertiesLoaderProvider.getInstance().getString("soa.managerserveraddress");
        // Appending "" shows a missing address as the text "null".
        created.setObject(url + "");
        created.setOk(SoaManagerCommand.isRunning());

        return created;

    }

    /**
     * Sets the port for command line port.
     * 
     * @param value the port for command line port.
     */
    public void setCommandLinePort(String value) {
        // Stored as given; the value is not parsed or checked as a port.
        PropertiesLoaderProvider.getInstance().setString("soa.managerserverport", value);

    }

    /**
     * Sets the host for command line host.
     * 
     * @param value the host for command line host.
     */
    public void setCommandLineHost(String value) {
        PropertiesLoaderProvider.getInstance().setString("soa.managerserveraddress", value);

    }

    /**
     * Getter for instance.
     * 
     * @return the instance, if instance null :create new instance else return instance
     */
    public static SoaManagerConfigChecker getInstance() {
        if (instance == null) {
            instance = new SoaManagerConfigChecker();
        }

        return instance;

    }

}
