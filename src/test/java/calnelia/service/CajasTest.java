/*
 * Checks that ActualizarCajas brings the branch's inv_cajas into line with the central rows queued
 * for caja 001 in vtas.cajas_cajas. Existing cajas are updated and new ones are inserted.
 */
package calnelia.service;

import static calnelia.service.BaseDatos.CENTRAL;
import static calnelia.service.BaseDatos.SUCURSAL;
import static calnelia.service.BaseDatos.consultar;
import static calnelia.service.BaseDatos.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CajasTest {

    @Test
    void copiaLasCajasPendientesDeLaCajaDeLaSucursal() throws Exception {
        BaseDatos.limpiar();
        // Central's caja 001 gets new values, and a second caja, 002, is added. Both are queued
        // for caja 001 by their codigo.
        sql(CENTRAL, "UPDATE inv_cajas SET codigo = 1, caja_nom = 'Caja uno nueva', caja_setcajon = 1, caja_pos_conectado = true, "
                + "caja_ip = '10.0.0.1'",
                "INSERT INTO inv_cajas (cia_codigo, caja_cod, codigo, caja_nom, caja_fecha) VALUES "
                        + "('01', '002', 2, 'Caja dos', '2024-05-02')",
                "INSERT INTO vtas.cajas_cajas (codigo, caja_cod) VALUES (1, '001'), (2, '001')");
        sql(SUCURSAL, "UPDATE inv_cajas SET codigo = 1, caja_nom = 'Caja uno'");
        Entidades entidades = BaseDatos.entidades();

        assertTrue(entidades.ActualizarCajas(), entidades.jtext1.getText());

        // Caja 001 takes central's name, cajon, connected flag and IP, and keeps its null
        // caja_fecha. Caja 002 arrives with whatever central holds for it.
        assertEquals("001|1|Caja uno nueva|null|1|t|10.0.0.1\n002|2|Caja dos|2024-05-02|0|f|null", consultar(SUCURSAL,
                "SELECT caja_cod, codigo, caja_nom, caja_fecha, caja_setcajon, caja_pos_conectado, caja_ip FROM inv_cajas ORDER BY 1"));
        // Both queue rows must end up marked.
        assertEquals("0", consultar(CENTRAL, "SELECT count(*) FROM vtas.cajas_cajas WHERE NOT sincronizado"));
    }
}
