/*
 * Verifies that a server which cannot be reached makes the clientes, productos and ofertas syncs
 * return false without stopping the servers listed after it. setting.properties is rewritten to
 * list a broken server first. It is restored in a finally block, so later tests read the original
 * file even when an assertion fails.
 */
package calnelia.service;

import static calnelia.service.BaseDatos.CENTRAL;
import static calnelia.service.BaseDatos.consultar;
import static calnelia.service.BaseDatos.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

// Un servidor que falla no queda oculto por el exito del siguiente, que igual se sincroniza
class ServidorCaidoTest {

    @Test
    void clientesProductosYOfertasInformanElFalloYSincronizanElServidorQueResponde() throws Exception {
        BaseDatos.limpiar();
        sql(CENTRAL, "INSERT INTO cxc_clientes (cia_codigo, clie_codigo, clie_nombre) VALUES ('01', 'C1', 'Juan')",
                "INSERT INTO vtas.clientes_cajas (cia_codigo, clie_codigo, caja_cod) VALUES ('01', 'C1', '001')",
                "INSERT INTO inv_productos (cia_codigo, prod_referencia, prod_nombre) VALUES ('01', 'P1', 'Arroz')",
                "INSERT INTO vtas.productos_cajas (cia_codigo, prod_referencia, caja_cod) VALUES ('01', 'P1', '001')",
                "INSERT INTO inv_ofertas (codigo, cia_codigo, nombre) VALUES (1, '01', '2x1')",
                "INSERT INTO vtas.ofertas_cajas (cia_codigo, id_oferta, caja_cod) VALUES ('01', 1, '001')");
        Clientes clientes = new Clientes();
        Productos productos = new Productos();
        Ofertas ofertas = new Ofertas();
        // One text area and one label are shared by the three syncs.
        clientes.jtext1 = productos.jtext1 = ofertas.jtext1 = new JTextArea();
        clientes.lblTransaccion = productos.lblTransaccion = ofertas.lblTransaccion = new JLabel();
        // Antes de los servidores de setting.properties va uno caido: su base no existe
        Path archivo = Paths.get("setting.properties");
        String original = Files.readString(archivo);
        Properties setting = new Properties();
        setting.load(new StringReader(original));
        // Properties.load keeps the last value of a repeated key, so this appended servidores line
        // overrides the original one.
        String caida = "\nservidores=caida," + setting.getProperty("servidores") + "\ncaida.database_name=no_existe";
        // The broken server copies central's host, port, user and password, so only its missing
        // database makes the connection fail.
        for (String clave : new String[] { "host_name", "port_number", "user_name", "user_pwd" }) {
            caida += "\ncaida." + clave + "=" + setting.getProperty("central." + clave);
        }
        Files.writeString(archivo, original + caida + "\n");
        try {
            // Each call reports false because one server failed.
            assertFalse(clientes.BuscarClientesCajas());
            assertFalse(productos.BuscarProductosCajas());
            assertFalse(ofertas.BuscarOfertasCajas());
        } finally {
            Files.writeString(archivo, original);
        }

        // All three central pending rows are marked synchronized, which shows that the reachable
        // server was still processed after the failure.
        assertEquals("t|t|t", consultar(CENTRAL, "SELECT (SELECT sincronizada FROM vtas.clientes_cajas), "
                + "(SELECT sincronizada FROM vtas.productos_cajas), (SELECT sincronizada FROM vtas.ofertas_cajas)"));
    }
}
