/*
 * Checks that ActualizarCentrosCostos copies the cost centres queued for caja 001 from central
 * cntrecen to the branch. A borrado entry removes that centre from the branch, and every queue row
 * ends up sincronizado.
 */
package calnelia.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CentrosCostosTest {

    @Test
    void copiaLosCentrosPendientesYBorraLosBorrados() throws Exception {
        BaseDatos.limpiar();
        BaseDatos.sql(BaseDatos.CENTRAL,
                "INSERT INTO cntrecen (cia_codigo, numecen, desccen, fcrecen) VALUES "
                        + "('01', 'C1', 'Norte', '2024-01-15'), ('01', 'C2', 'Sur nuevo', '2024-02-01')",
                "INSERT INTO vtas.centros_cajas (cia_codigo, numcen, caja_cod, borrado) VALUES "
                        + "('01', 'C1', '001', false), ('01', 'C2', '001', false), ('01', 'C3', '001', true)");
        // The branch holds a stale C2, which must be overwritten, and a C3, which the borrado row
        // must delete.
        BaseDatos.sql(BaseDatos.SUCURSAL,
                "INSERT INTO cntrecen (cia_codigo, numecen, desccen, fcrecen) VALUES "
                        + "('01', 'C2', 'Sur', '2020-01-01'), ('01', 'C3', 'Este', '2020-01-01')");
        Entidades entidades = BaseDatos.entidades();

        assertTrue(entidades.ActualizarCentrosCostos(), entidades.jtext1.getText());

        // C2 takes central's name and creation date, and C3 is gone.
        assertEquals("01|C1|Norte|2024-01-15\n01|C2|Sur nuevo|2024-02-01", BaseDatos.consultar(BaseDatos.SUCURSAL,
                "SELECT cia_codigo, numecen, desccen, fcrecen FROM cntrecen ORDER BY numecen"));
        // The queue names the column numcen while the table uses numecen. The borrado row C3 is
        // marked too, not only the copied ones.
        assertEquals("C1|t\nC2|t\nC3|t", BaseDatos.consultar(BaseDatos.CENTRAL,
                "SELECT numcen, sincronizado FROM vtas.centros_cajas ORDER BY numcen"));
    }
}
