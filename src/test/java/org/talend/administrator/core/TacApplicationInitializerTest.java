package org.talend.administrator.core;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.hibernate.Session;
import org.junit.Test;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.servlet.EmbeddedDbCloser;
import org.talend.administrator.common.persistence.teneo.HibernateFactory;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.administrator.scheduler.QuartzConnectionProvider;
import org.talend.model.tac.admin.User;

/**
 * The application's start (settings, log, database with its default account, checkers) and the scheduler's tables on
 * a fresh embedded database, its stop, and a second start on the data kept: nothing is logged as an error.
 */
public class TacApplicationInitializerTest {

    private static final String WEBAPP = "src/main/webapp/";

    private final List<String> errors = new ArrayList<String>();

    private final AppenderSkeleton errorLog = new AppenderSkeleton() {

        @Override
        protected void append(LoggingEvent event) {
            if (event.getLevel().isGreaterOrEqual(Level.ERROR)) {
                errors.add(event.getLoggerName() + ": " + event.getRenderedMessage());
            }
        }

        public void close() {
        }

        public boolean requiresLayout() {
            return false;
        }
    };

    /** The settings of configuration.properties, with the data folder in a temporary folder. */
    private void useSettingsWithDataIn(File folder) throws Exception {
        String settings = new String(Files.readAllBytes(Paths.get(getClass().getResource("/configuration.properties").toURI())),
                "ISO-8859-1").replaceAll("(?<=[=:])(\\./)?data/", folder.getPath() + "/");
        File file = new File(new File(getClass().getProtectionDomain().getCodeSource().getLocation().toURI()),
                "initializer-test.properties");
        file.deleteOnExit();
        Files.write(file.toPath(), settings.getBytes("ISO-8859-1"));
        PropertiesLoaderProvider.setConfigFile("initializer-test");
    }

    /** As in a new JVM: the datastore is made again from the settings at the next use. */
    private static void forgetDatastore() {
        HibernateFactory.init();
        PersistenceUtil.init();
    }

    @Test
    public void startsAndStopsOnAFreshDatabaseThenStartsAgainOnItsData() throws Throwable {
        Logger.getLogger("org").addAppender(errorLog);
        try {
            useSettingsWithDataIn(Files.createTempDirectory("tac-start").toFile());
            forgetDatastore();
            TacApplicationInitializer initializer = new TacApplicationInitializer();
            initializer.init();
            QuartzConnectionProvider.createQuartzTables(WEBAPP);
            initializer.shutdown();
            new EmbeddedDbCloser().contextDestroyed(null);

            forgetDatastore();
            HibernateFactory.getPrefDataStore();
            QuartzConnectionProvider.createQuartzTables(WEBAPP);
            assertEquals(new ArrayList<String>(), errors);

            Session session = PersistenceUtil.getSessionFactory().openSession();
            try {
                List<?> users = session.createCriteria("User").list();
                assertEquals(1, users.size());
                assertEquals("admin@company.com", ((User) users.get(0)).getLogin());
                assertEquals(5, ((Number) session.createSQLQuery("SELECT COUNT(*) FROM QRTZ_LOCKS").uniqueResult()).intValue());
            } finally {
                session.close();
            }
            new EmbeddedDbCloser().contextDestroyed(null);
        } finally {
            PropertiesLoaderProvider.setConfigFile("configuration");
            Logger.getLogger("org").removeAppender(errorLog);
        }
    }
}
