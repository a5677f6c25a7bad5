/*
 * Tests ActualizarSupervisores and ActualizarCajeros the way the other copy jobs are tested.
 * Central gets two rows queued for caja 001 plus a borrado row for a third code, and the branch
 * gets a stale row and an extra row. A further test empties the branch's cajas and expects the
 * cajeros job to fail, log an error and leave its queue unmarked.
 */
package calnelia.service;

import static calnelia.service.BaseDatos.CENTRAL;
import static calnelia.service.BaseDatos.SUCURSAL;
import static calnelia.service.BaseDatos.consultar;
import static calnelia.service.BaseDatos.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Supervisores y cajeros
class PersonalTest {

    /**
     * Resetting before each test matters because the failure test deletes the branch's cajas, and
     * the reset puts caja 001 back.
     */
    @BeforeEach
    void limpiar() throws Exception {
        BaseDatos.limpiar();
    }

    @Test
    void supervisores() throws Exception {
        sql(CENTRAL, "INSERT INTO inv_supervisores (cia_codigo, spv_codigo, spv_nombre, spv_porcientodesc, spv_anular_voucher, "
                + "spv_dias_expiracion_pwd) VALUES ('01', 'S1', 'Ana', 5.5, true, 30), ('01', 'S2', 'Beto nuevo', 0, false, 0)",
                "INSERT INTO vtas.supervisores_cajas (cia_codigo, spv_codigo, caja_cod, borrado) VALUES "
                        + "('01', 'S1', '001', false), ('01', 'S2', '001', false), ('01', 'S3', '001', true)");
        // S2 is stale, and S3 exists only to be deleted by its borrado entry.
        sql(SUCURSAL, "INSERT INTO inv_supervisores (cia_codigo, spv_codigo, spv_nombre, spv_anular_voucher) VALUES "
                + "('01', 'S2', 'Beto', true), ('01', 'S3', 'Caro', false)");
        Entidades entidades = BaseDatos.entidades();

        assertTrue(entidades.ActualizarSupervisores(), entidades.jtext1.getText());

        // For S2, spv_anular_voucher goes from true to central's false and the name is updated. S3
        // is gone.
        assertEquals("S1|Ana|5.5|t|30\nS2|Beto nuevo|0|f|0", consultar(SUCURSAL, "SELECT spv_codigo, spv_nombre, "
                + "spv_porcientodesc, spv_anular_voucher, spv_dias_expiracion_pwd FROM inv_supervisores ORDER BY 1"));
        assertEquals("0", consultar(CENTRAL, "SELECT count(*) FROM vtas.supervisores_cajas WHERE NOT sincronizado"));
    }

    @Test
    void cajeros() throws Exception {
        sql(CENTRAL, "INSERT INTO inv_cajeros (cia_codigo, caje_codigo, caje_nombre, caje_fondos, caje_fecha, "
                + "caje_solclavedev, caje_cambiar_precio) VALUES ('01', 'K1', 'Luis', 1500.25, '2024-03-01', 2, true), "
                + "('01', 'K2', 'Marta nueva', 0, null, 0, false)",
                "INSERT INTO vtas.cajeros_cajas (cia_codigo, caje_codigo, caja_cod, borrado) VALUES "
                        + "('01', 'K1', '001', false), ('01', 'K2', '001', false), ('01', 'K3', '001', true)");
        sql(SUCURSAL, "INSERT INTO inv_cajeros (cia_codigo, caje_codigo, caje_nombre, caje_cambiar_precio) VALUES "
                + "('01', 'K2', 'Marta', true), ('01', 'K3', 'Nora', false)");
        Entidades entidades = BaseDatos.entidades();

        assertTrue(entidades.ActualizarCajeros(), entidades.jtext1.getText());

        // For K2, caje_cambiar_precio goes from true to central's false, and the null date and
        // zero funds are copied. K3, queued as borrado, is removed.
        assertEquals("K1|Luis|1500.25|2024-03-01|2|t\nK2|Marta nueva|0|null|0|f", consultar(SUCURSAL, "SELECT caje_codigo, "
                + "caje_nombre, caje_fondos, caje_fecha, caje_solclavedev, caje_cambiar_precio FROM inv_cajeros ORDER BY 1"));
        assertEquals("0", consultar(CENTRAL, "SELECT count(*) FROM vtas.cajeros_cajas WHERE NOT sincronizado"));
    }

    @Test
    void sinCajasDeLaCompaniaEnLaSucursalFallaYLoRegistra() throws Exception {
        // Emptying the branch's inv_cajas is the only change from a clean setup, so it is what
        // drives the failure asserted below.
        sql(SUCURSAL, "DELETE FROM inv_cajas");
        // A single pending cajero row whose borrado and sincronizado take their column defaults.
        sql(CENTRAL, "INSERT INTO vtas.cajeros_cajas (cia_codigo, caje_codigo, caja_cod) VALUES ('01', 'K1', '001')");
        Entidades entidades = BaseDatos.entidades();

        // The job reports failure as false and writes the error into the log instead of throwing.
        assertFalse(entidades.ActualizarCajeros());

        assertTrue(entidades.jtext1.getText().contains("Ocurrio el siguiente error al actualizar los cajeros"),
                entidades.jtext1.getText());
        // The queue row is still unmarked after the failed job, so it stays pending.
        assertEquals("f", consultar(CENTRAL, "SELECT sincronizado FROM vtas.cajeros_cajas"));
    }
}
