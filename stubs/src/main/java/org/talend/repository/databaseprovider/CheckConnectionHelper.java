/* Stand-in for the Studio's org.talend.repository.databaseprovider.CheckConnectionHelper: a JDBC connection check. */
package org.talend.repository.databaseprovider;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class CheckConnectionHelper {

    public static void connect(String login, String passwd, String url) throws SQLException {
        Connection connection = DriverManager.getConnection(url, login, passwd);
        connection.close();
    }
}
