/*
 * Checks JDBC settings at growing depth, and each check throws a BusinessException with a message
 * template and its arguments on the first failure. Every method loads the driver again by
 * reflection and works with it directly rather than through DriverManager. The connection check
 * repeats the URL check and then opens a connection and closes it at once.
 */
package org.talend.gwttoolkit.server.db;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.Properties;

import org.talend.commons.exception.BusinessException;

/**
 * Checks database settings step by step: the driver class, the URL for that driver, then a connection.
 */
public class DbChecker {

    /**
     * Passing means the class exists, implements Driver and can be made with its no-argument
     * constructor.
     */
    public static void checkDbDriver(String driverName) throws BusinessException {
        loadDriver(driverName);
    }

    public static void checkDbUrl(String driverName, String url) throws BusinessException {
        if (!accepts(loadDriver(driverName), url)) {
            throw new BusinessException("The URL {0} is not one of the driver {1}", url, driverName);
        }
    }

    public static void checkDbConnection(String driverName, String url, String userName, String password)
            throws BusinessException {
        Driver driver = loadDriver(driverName);
        if (!accepts(driver, url)) {
            throw new BusinessException("The URL {0} is not one of the driver {1}", url, driverName);
        }
        Properties info = new Properties();
        // Properties is a Hashtable, which rejects null values, so a null user or password is left
        // out rather than put.
        if (userName != null) {
            info.put("user", userName);
        }
        if (password != null) {
            info.put("password", password);
        }
        try {
            Connection connection = driver.connect(url, info);
            // The connection is closed right away because only opening it is being tested.
            connection.close();
        } catch (SQLException e) {
            throw new BusinessException(e, "The connection to {0} failed: {1}", url, e.getMessage());
        }
    }

    private static Driver loadDriver(String driverName) throws BusinessException {
        try {
            // Every exception, such as a missing class, a class that is not a Driver or a failed
            // instantiation, becomes one BusinessException that keeps the cause.
            return (Driver) Class.forName(driverName).newInstance();
        } catch (Exception e) {
            throw new BusinessException(e, "The driver {0} can not be loaded", driverName);
        }
    }

    private static boolean accepts(Driver driver, String url) {
        try {
            // A null URL is refused without asking the driver, and a SQLException from acceptsURL
            // also counts as refusal. Both lead to the "not one of the driver" error.
            return url != null && driver.acceptsURL(url);
        } catch (SQLException e) {
            return false;
        }
    }
}
