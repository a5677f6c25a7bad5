package calnelia.repository;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

// Conexion a la base de datos de la sucursal que indican los campos _ex_ (SetSlaveConnection)
public class db_express {

    public static Connection _ex_connection;
    public static String _ex_SQLQuery;
    public static String _ex_Host;
    public static String _ex_Database;
    public static String _ex_Port;
    public static String _ex_User;
    public static String _ex_Password;
    /**
     * Holds the last failure message; a later successful connection does not clear it.
     */
    public static String Ultimo_Error = "";

    /**
     * The _ex_ fields must be set before calling; on failure the driver message goes to
     * Ultimo_Error.
     */
    public static boolean ex_openConnection() {
        try {
            _ex_connection = DriverManager.getConnection("jdbc:postgresql://" + _ex_Host + ":" + _ex_Port + "/" + _ex_Database,
                    _ex_User, _ex_Password);
            // Los llamadores hacen commit o rollback
            _ex_connection.setAutoCommit(false);
            return true;
        } catch (SQLException ex) {
            Ultimo_Error = ex.getMessage();
            return false;
        }
    }
}
