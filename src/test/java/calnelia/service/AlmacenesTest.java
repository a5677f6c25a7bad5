/*
 * Checks that ActualizarAlmacenes copies the warehouses queued for caja 001 in
 * vtas.almacenes_cajas from central to the branch and deletes those queued as borrado. Afterwards
 * every queue row must be marked sincronizado.
 */
package calnelia.service;

import static calnelia.service.BaseDatos.CENTRAL;
import static calnelia.service.BaseDatos.SUCURSAL;
import static calnelia.service.BaseDatos.consultar;
import static calnelia.service.BaseDatos.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class AlmacenesTest {

    @Test
    void copiaLosAlmacenesPendientesYBorraLosBorrados() throws Exception {
        BaseDatos.limpiar();
        sql(CENTRAL, "INSERT INTO inv_almacenes (cia_codigo, alma_codigo, alma_nombre, alma_apertura, alma_ventas, alma_nocontrolar) "
                + "VALUES ('01', 'A1', 'Principal', '2019-06-01', 1, true), ('01', 'A2', 'Deposito nuevo', null, 0, false)",
                "INSERT INTO vtas.almacenes_cajas (cia_codigo, alma_codigo, caja_cod, borrado) VALUES ('01', 'A1', '001', false), "
                        + "('01', 'A2', '001', false), ('01', 'A3', '001', true)");
        // The branch starts with an outdated A2, which must be overwritten, and with A3, which the
        // borrado entry must remove.
        sql(SUCURSAL, "INSERT INTO inv_almacenes (cia_codigo, alma_codigo, alma_nombre, alma_ventas) VALUES "
                + "('01', 'A2', 'Deposito', 1), ('01', 'A3', 'Viejo', 0)");
        Entidades entidades = BaseDatos.entidades();

        assertTrue(entidades.ActualizarAlmacenes(), entidades.jtext1.getText());

        // Expected result: A1 is inserted and A2 takes every central value, including the null
        // opening date and the false nocontrolar. A3 no longer exists.
        assertEquals("A1|Principal|2019-06-01|1|t\nA2|Deposito nuevo|null|0|f", consultar(SUCURSAL, "SELECT alma_codigo, "
                + "alma_nombre, alma_apertura, alma_ventas, alma_nocontrolar FROM inv_almacenes ORDER BY 1"));
        // The borrado row for A3 must also count as synchronized.
        assertEquals("0", consultar(CENTRAL, "SELECT count(*) FROM vtas.almacenes_cajas WHERE NOT sincronizado"));
    }
}
