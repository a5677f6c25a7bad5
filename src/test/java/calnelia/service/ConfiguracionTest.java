/*
 * Covers the two single-row configuration jobs, ActualizarSetGeneral and ActualizarCiaSetup. In
 * each, the central row for company 01, queued once for caja 001, must overwrite the branch's row,
 * and that queue row must end up marked sincronizado.
 */
package calnelia.service;

import static calnelia.service.BaseDatos.CENTRAL;
import static calnelia.service.BaseDatos.SUCURSAL;
import static calnelia.service.BaseDatos.consultar;
import static calnelia.service.BaseDatos.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Configuracion general y de la compania: solo se actualizan en la sucursal
class ConfiguracionTest {

    /**
     * Resetting both bases before each test keeps the two tests independent.
     */
    @BeforeEach
    void limpiar() throws Exception {
        BaseDatos.limpiar();
    }

    @Test
    void configuracionGeneral() throws Exception {
        // These queues have no borrado entries, and the row is keyed by cia_codigo alone.
        sql(CENTRAL, "INSERT INTO inv_setgeneral (cia_codigo, set_slogan, set_tasa, feccxp, set_activar_oferta, set_dias) "
                + "VALUES ('01', 'Nuevo', 58.5, '2024-01-31', true, 15)",
                "INSERT INTO vtas.setgeneral_cajas (cia_codigo, caja_cod) VALUES ('01', '001')");
        // The branch row has no feccxp and an older rate of 50.
        sql(SUCURSAL, "INSERT INTO inv_setgeneral (cia_codigo, set_slogan, set_tasa, set_activar_oferta, set_dias) "
                + "VALUES ('01', 'Viejo', 50, false, 15)");
        Entidades entidades = BaseDatos.entidades();

        assertTrue(entidades.ActualizarSetGeneral(), entidades.jtext1.getText());

        // One row is expected, so the branch's existing row for 01 is updated in place rather than
        // duplicated. It now carries central's date, 58.5 and true.
        assertEquals("01|Nuevo|58.5|2024-01-31|t|15", consultar(SUCURSAL,
                "SELECT cia_codigo, set_slogan, set_tasa, feccxp, set_activar_oferta, set_dias FROM inv_setgeneral"));
        // With a single queue row the query returns exactly one value, and t means that row was
        // marked.
        assertEquals("t", consultar(CENTRAL, "SELECT sincronizado FROM vtas.setgeneral_cajas"));
    }

    @Test
    void configuracionDeLaCompania() throws Exception {
        sql(CENTRAL, "INSERT INTO cia_setup (cia_codigo, sis_nota1, inv_negativo, sis_dias, inv_tipodev_oblig) "
                + "VALUES ('01', 'Gracias', 1, 7, true)",
                "INSERT INTO vtas.ciasetup_cajas (cia_codigo, caja_cod) VALUES ('01', '001')");
        // The branch row differs in its note, its negative-stock setting and its mandatory
        // return-type flag.
        sql(SUCURSAL, "INSERT INTO cia_setup (cia_codigo, sis_nota1, inv_negativo, sis_dias, inv_tipodev_oblig) "
                + "VALUES ('01', 'Hola', 0, 7, false)");
        Entidades entidades = BaseDatos.entidades();

        assertTrue(entidades.ActualizarCiaSetup(), entidades.jtext1.getText());

        // Again a single row, now holding central's values.
        assertEquals("01|Gracias|1|7|t", consultar(SUCURSAL,
                "SELECT cia_codigo, sis_nota1, inv_negativo, sis_dias, inv_tipodev_oblig FROM cia_setup"));
        assertEquals("t", consultar(CENTRAL, "SELECT sincronizado FROM vtas.ciasetup_cajas"));
    }
}
