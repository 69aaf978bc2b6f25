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
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.commons.exception.BusinessException;
import org.talend.model.tac.soa.SoaFactory;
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
        PropertiesLoaderProvider.setConfigFile("configuration");
    }

    @Test
    public void serviceIsDeployedStartedListedStoppedAndRemoved() throws Exception {
        SoaService service = SoaFactory.eINSTANCE.createSoaService();
        service.setLabel("orders");
        service.setStyle("DOCUMENT");
        service.setUsedType("LITERAL");
        service.setParamStyle("WRAPPED");
        service.setPort(8088);
        PersistenceUtil.getPersistenceAdapter().save(service);
        // the generated service folder (its jobs exported by the CommandLine) zipped as the page does it
        ServiceDescriptor descriptor = Mapping.create(service);
        OperationDescriptor operation = new OperationDescriptor();
        operation.setName("placeOrder");
        operation.setMinJobInstances(2);
        operation.setReturnStyle(ReturnStyle.SingleValue);
        descriptor.getOperations().add(operation);
        new File(Deployment.getDeployPath(descriptor)).mkdirs();
        Deployment.writeXml(descriptor);
        FilesUtils.zipFolderRecursion(Deployment.getDeployPath(descriptor), Deployment.getZipPath(descriptor));

        assertTrue(SoaManagerCommand.isRunning());
        assertFalse(SoaManagerCommand.isDeployed("orders"));
        try {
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
        assertEquals(2, stats.get(0).getPoolSize());

        SoaManagerCommand.stopService("orders");
        assertFalse(SoaManagerCommand.isExposed("orders"));
        SoaManagerCommand.removeService("orders");
        assertFalse(SoaManagerCommand.isDeployed("orders"));
        assertTrue(SoaManagerCommand.getStats().isEmpty());
    }
}
