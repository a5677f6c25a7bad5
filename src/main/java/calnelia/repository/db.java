/*
 * Opens the connection to the central database from the central.* keys of setting.properties and
 * keeps it in a static field for other code to use. Success or failure comes back as a boolean
 * instead of an exception.
 */
package calnelia.repository;

import java.io.UncheckedIOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

// Conexion a la base de datos central indicada en setting.properties
public class db {

    public static Connection _connection;
    public static String _SQLQuery;

    public static boolean openConnection() {
        try {
            Properties setting = repository.leerArchivo();
            _connection = DriverManager.getConnection("jdbc:postgresql://" + setting.getProperty("central.host_name") + ":"
                    + setting.getProperty("central.port_number") + "/" + setting.getProperty("central.database_name"),
                    setting.getProperty("central.user_name"), setting.getProperty("central.user_pwd"));
            // Los llamadores hacen commit o rollback
            _connection.setAutoCommit(false);
            return true;
        } catch (SQLException | UncheckedIOException ex) {
            // A missing or unreadable settings file reaches this point as UncheckedIOException
            // from leerArchivo. Like a refused connection, it yields false.
            return false;
        }
    }
}
