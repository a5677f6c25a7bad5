/*
 * Runs one full Sincronizador.Sincronizar pass with pending centros, clientes and productos rows
 * for box 001. It then checks that the branch received all three, that the log names each class
 * with the branch server, and that the label ends on the finished text.
 */
package calnelia.service;

import static calnelia.service.BaseDatos.CENTRAL;
import static calnelia.service.BaseDatos.SUCURSAL;
import static calnelia.service.BaseDatos.consultar;
import static calnelia.service.BaseDatos.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JLabel;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

class SincronizadorTest {

    @Test
    void unaPasadaLlevaLoPendienteDeVariasClasesALaSucursal() throws Exception {
        BaseDatos.limpiar();
        // One row of each kind, each paired with a pending row for box 001 in its vtas table.
        sql(CENTRAL, "INSERT INTO cntrecen (cia_codigo, numecen, desccen) VALUES ('01', 'C1', 'Norte')",
                "INSERT INTO vtas.centros_cajas (cia_codigo, numcen, caja_cod) VALUES ('01', 'C1', '001')",
                "INSERT INTO cxc_clientes (cia_codigo, clie_codigo, clie_nombre) VALUES ('01', 'CL1', 'Juan')",
                "INSERT INTO vtas.clientes_cajas (cia_codigo, clie_codigo, caja_cod) VALUES ('01', 'CL1', '001')",
                "INSERT INTO inv_productos (cia_codigo, prod_referencia, prod_nombre) VALUES ('01', 'P1', 'Arroz')",
                "INSERT INTO vtas.productos_cajas (cia_codigo, prod_referencia, caja_cod) VALUES ('01', 'P1', '001')");
        JTextArea registro = new JTextArea();
        JLabel etiqueta = new JLabel();

        Sincronizador.Sincronizar(registro, etiqueta);

        // Each subquery must return the single row that was copied.
        assertEquals("Norte|Juan|Arroz", consultar(SUCURSAL, "SELECT (SELECT desccen FROM cntrecen), "
                + "(SELECT clie_nombre FROM cxc_clientes), (SELECT prod_nombre FROM inv_productos)"));
        // Ofertas is also logged, although nothing was seeded for it.
        for (String clase : new String[] { "clientes", "productos", "ofertas" }) {
            assertTrue(registro.getText().contains("Sincronizando " + clase + " en el servidor: sucursal1 - localhost"),
                    registro.getText());
        }
        assertEquals("Sincronizacion terminada", etiqueta.getText());
    }
}
