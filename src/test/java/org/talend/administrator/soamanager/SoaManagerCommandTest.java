package org.talend.administrator.soamanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.talend.administrator.commandline.CommandLineConfiguration;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.commons.exception.BusinessException;
import org.talend.commandline.standin.CommandLineStandIn;
import org.talend.gwtadministrator.server.dashboard.services.CommandLineServiceImpl;
import org.talend.gwtadministrator.server.remoteconnection.AdministratorLocationHelper;
import org.talend.gwtadministrator.server.soamanager.services.SoaManagerServiceImpl;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.model.tac.admin.AdminFactory;
import org.talend.model.tac.admin.Project;
import org.talend.model.tac.soa.SoaFactory;
import org.talend.model.tac.soa.SoaOperation;
import org.talend.model.tac.soa.SoaService;
import org.talend.soamanager.model.OperationDescriptor;
import org.talend.soamanager.model.OperationStats;
import org.talend.soamanager.model.ReturnStyle;
import org.talend.soamanager.model.ServiceDescriptor;
import org.talend.soamanager.standin.SoaManagerStandIn;
import org.talend.teneo.model.TemporaryDatastore;
import org.talend.utils.io.FilesUtils;

/**
 * A service sent to the SOA manager stand-in, started, listed with its operation, stopped and removed through
 * SoaManagerCommand, the way the SOA manager page does it.
 */
public class SoaManagerCommandTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private SoaManagerStandIn manager;

    @Before
    public void startManager() throws Exception {
        TemporaryDatastore.create();
        PropertiesLoaderProvider.setConfigFile("outside-services-test");
        manager = new SoaManagerStandIn(0, tmp.newFolder("manager"));
        PropertiesLoaderProvider.getInstance().setString("soa.managerserverport", String.valueOf(manager.getPort()));
        PropertiesLoaderProvider.getInstance().setString("soa.jobs", tmp.newFolder("soaJobs").getPath());
    }

    @After
    public void stopManager() throws Exception {
        manager.close();
        // Switching back lets later tests read the usual configuration again.
        PropertiesLoaderProvider.setConfigFile("configuration");
    }

    /**
     * The label is the name later passed to SoaManagerCommand; style, use, parameter style and
     * port are set on the stored service.
     */
    private static SoaService saveService(String label) {
        SoaService service = SoaFactory.eINSTANCE.createSoaService();
        service.setLabel(label);
        service.setStyle("DOCUMENT");
        service.setUsedType("LITERAL");
        service.setParamStyle("WRAPPED");
        service.setPort(8088);
        PersistenceUtil.getPersistenceAdapter().save(service);
        return service;
    }

    @Test
    public void serviceIsDeployedStartedListedStoppedAndRemoved() throws Exception {
        SoaService service = saveService("orders");
        // the generated service folder (its jobs exported by the CommandLine) zipped as the page does it
        ServiceDescriptor descriptor = Mapping.create(service);
        OperationDescriptor operation = new OperationDescriptor();
        operation.setName("placeOrder");
        operation.setMinJobInstances(2);
        operation.setReturnStyle(ReturnStyle.SingleValue);
        descriptor.getOperations().add(operation);
        // The folder must exist before writeXml writes the descriptor into it, and the whole
        // folder is then zipped to the service's zip path.
        new File(Deployment.getDeployPath(descriptor)).mkdirs();
        Deployment.writeXml(descriptor);
        FilesUtils.zipFolderRecursion(Deployment.getDeployPath(descriptor), Deployment.getZipPath(descriptor));

        assertTrue(SoaManagerCommand.isRunning());
        assertFalse(SoaManagerCommand.isDeployed("orders"));
        try {
            // Starting a service before sendJobs must throw and must leave the service unexposed.
            SoaManagerCommand.startService(service);
            fail("a service not sent can't start");
        } catch (BusinessException e) {
            assertFalse(SoaManagerCommand.isExposed("orders"));
        }

        SoaManagerCommand.sendJobs("orders");
        assertTrue(SoaManagerCommand.isDeployed("orders"));
        SoaManagerCommand.startService(service);
        assertTrue(SoaManagerCommand.isExposed("orders"));
        List<OperationStats> stats = SoaManagerCommand.getStats();
        assertEquals(1, stats.size());
        assertEquals("orders", stats.get(0).getServiceName());
        assertEquals("placeOrder", stats.get(0).getOperationName());
        // The pool size equals the operation's minJobInstances of 2.
        assertEquals(2, stats.get(0).getPoolSize());

        SoaManagerCommand.stopService("orders");
        assertFalse(SoaManagerCommand.isExposed("orders"));
        // Removal comes after stop; once it is done, no stats are left.
        SoaManagerCommand.removeService("orders");
        assertFalse(SoaManagerCommand.isDeployed("orders"));
        assertTrue(SoaManagerCommand.getStats().isEmpty());
    }

    @Test
    public void theCommandLineDashboardNamesTheOperationThenTheServiceOfAGeneration() throws Exception {
        CommandLineStandIn commandLine = new CommandLineStandIn(tmp.newFolder("commandline"),
                tmp.newFolder("svn").toURI().toString());
        commandLine.start(0);
        try {
            CommandLineConfiguration.getInstance().setCommandLineIp("localhost");
            CommandLineConfiguration.getInstance().setCommandLinePort(String.valueOf(commandLine.getPort()));
            CommandLineConfiguration.getInstance().setCommandLineArchivePath(tmp.newFolder("archives").getPath());
            PropertiesLoaderProvider.getInstance().setString("conf.applicationStaticLocation",
                    "http://localhost:8080/org.talend.administrator");
            // Computed after the static location is set, since that setting has to be present when
            // it runs.
            AdministratorLocationHelper.instance.computeLocation(null);
            Project project = AdminFactory.eINSTANCE.createProject();
            project.setLabel("DEMO");
            project.setTechnicalLabel("DEMO");
            PersistenceUtil.getPersistenceAdapter().save(project);
            SoaService service = saveService("orders");
            SoaOperation operation = SoaFactory.eINSTANCE.createSoaOperation();
            operation.setLabel("placeOrder");
            operation.setProject(project);
            // Job name, version and context are what the generation asks the CommandLine to export
            // for this operation.
            operation.setJobName("placeOrderJob");
            operation.setJobVersion("0.1");
            operation.setContext("Default");
            operation.setReturnStyle("SingleValue");
            operation.setService(service);
            PersistenceUtil.getPersistenceAdapter().save(operation);
            try {
                new SoaManagerServiceImpl().generateService(service.getId());
            } catch (ClientBusinessException e) {
                // the export's outcome is not what this test looks at
            }
            // The first command listed carries an origin that names the operation first and then
            // the service.
            assertEquals("Generate job script for operation 'placeOrder' of service 'orders'",
                    new CommandLineServiceImpl().getCommands().get(0).getOrigin());
        } finally {
            commandLine.stop();
        }
    }
}
