package calnelia.service;

import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JTextArea;

// Ejecuta SQL en la base central o en la de la sucursal de setting.properties
class BaseDatos {

    static final String CENTRAL = "central";
    /**
     * Used as a database name on the central server.
     */
    static final String SUCURSAL = "sucursal1";

    static Connection conectar(String base) throws Exception {
        Properties setting = new Properties();
        try (InputStream archivo = new FileInputStream("setting.properties")) {
            setting.load(archivo);
        }
        // Both bases use the central host, port and login; only the database name changes, so both
        // must live on that server.
        return DriverManager.getConnection("jdbc:postgresql://" + setting.getProperty("central.host_name") + ":"
                + setting.getProperty("central.port_number") + "/" + base, setting.getProperty("central.user_name"),
                setting.getProperty("central.user_pwd"));
    }

    static void sql(String base, String... sentencias) throws Exception {
        try (Connection conexion = conectar(base); Statement st = conexion.createStatement()) {
            for (String sentencia : sentencias) {
                // The connection stays in autocommit, so earlier statements remain applied if a
                // later one fails.
                st.execute(sentencia);
            }
        }
    }

    // Filas de la consulta, una por linea, con las columnas separadas por |
    static String consultar(String base, String consulta) throws Exception {
        StringBuilder filas = new StringBuilder();
        try (Connection conexion = conectar(base); Statement st = conexion.createStatement();
                ResultSet rs = st.executeQuery(consulta)) {
            while (rs.next()) {
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    // Pipe between columns, newline before every later row; SQL null prints as
                    // null, e.g. two rows of two columns give "a|b\nc|d".
                    filas.append(i > 1 ? "|" : filas.length() > 0 ? "\n" : "").append(rs.getString(i));
                }
            }
        }
        return filas.toString();
    }

    // Entidades con el registro y la etiqueta, como se las da la ventana
    static Entidades entidades() {
        Entidades entidades = new Entidades();
        entidades.jtext1 = new JTextArea();
        entidades.lblTransaccion = new JLabel();
        return entidades;
    }

    // Vacia todas las tablas de ambas bases y deja la caja 001 de la compania 01 en ellas
    static void limpiar() throws Exception {
        for (String base : new String[] { CENTRAL, SUCURSAL }) {
            // Truncates each table of the public, vtas and dgii schemas one at a time.
            sql(base, "DO $$ DECLARE t text; BEGIN FOR t IN SELECT schemaname || '.' || tablename FROM pg_tables "
                    + "WHERE schemaname IN ('public', 'vtas', 'dgii') LOOP EXECUTE 'TRUNCATE ' || t; END LOOP; END $$",
                    "INSERT INTO inv_cajas (cia_codigo, caja_cod) VALUES ('01', '001')");
        }
    }
}
