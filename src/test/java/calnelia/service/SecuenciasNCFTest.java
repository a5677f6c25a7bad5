/*
 * Checks that Entidades.ActualizarNCFCajas copies NCF sequence headers and detail tables from
 * central to the branch, and copies each box table into the branch table of the same box. Box 002
 * is added on both sides so that the per-box copy is seen for more than one box.
 */
package calnelia.service;

import static calnelia.service.BaseDatos.CENTRAL;
import static calnelia.service.BaseDatos.SUCURSAL;
import static calnelia.service.BaseDatos.consultar;
import static calnelia.service.BaseDatos.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SecuenciasNCFTest {

    @Test
    void copiaLasSecuenciasDistribuidasPorCajaACadaCajaDeLaSucursal() throws Exception {
        BaseDatos.limpiar();
        for (String base : new String[] { CENTRAL, SUCURSAL }) {
            // CREATE TABLE IF NOT EXISTS keeps a table left by an earlier run, so TRUNCATE empties
            // it before seeding.
            sql(base, "CREATE TABLE IF NOT EXISTS dgii.d_secuenciancf_caja_002 (LIKE dgii.d_secuenciancf_caja_001)",
                    "TRUNCATE dgii.d_secuenciancf_caja_002", "INSERT INTO inv_cajas (cia_codigo, caja_cod) VALUES ('01', '002')");
        }
        // Headers 1 and 3 are active and header 2 is not; detail rows exist for types 01 and 02.
        sql(CENTRAL, "INSERT INTO dgii.h_secuenciancf VALUES (1, '01', '2024-01-01', '2025-12-31', 500, true), "
                + "(2, '01', '2024-01-01', '2025-12-31', 600, false), (3, '01', '2025-01-01', '2026-12-31', 700, true)",
                "INSERT INTO dgii.d_secuenciancf_01 VALUES (1, '01', 'B', 1, 1000, 5, 900), (3, '01', 'B', 1001, 2000, 1001, 1900)",
                "INSERT INTO dgii.d_secuenciancf_02 VALUES (1, '01', 'B', 1, 50, 1, 40)",
                "INSERT INTO dgii.d_secuenciancf_caja_001 VALUES (1, '01', '01', 1, 100, 90, 1)",
                "INSERT INTO dgii.d_secuenciancf_caja_002 VALUES (1, '01', '01', 101, 200, 190, 101)");
        sql(SUCURSAL, "INSERT INTO dgii.h_secuenciancf VALUES (1, '01', '2023-01-01', '2023-12-31', 500, true)",
                "INSERT INTO dgii.d_secuenciancf_01 VALUES (1, '01', 'B', 1, 10, 7, 9)",
                "INSERT INTO dgii.d_secuenciancf_caja_001 VALUES (1, '01', '01', 1, 10, 9, 4)");
        Entidades entidades = BaseDatos.entidades();

        assertTrue(entidades.ActualizarNCFCajas(), entidades.jtext1.getText());

        // Only the active headers arrive, and the branch's 2023 dates for header 1 are replaced.
        assertEquals("1|01|2024-01-01|2025-12-31|500|t\n3|01|2025-01-01|2026-12-31|700|t",
                consultar(SUCURSAL, "SELECT * FROM dgii.h_secuenciancf ORDER BY 1"));
        // For type 01 id 1 the branch keeps its secuencia_actual 7 instead of central's 5, while
        // the range and aviso come from central. Rows new to the branch take every value from
        // central.
        assertEquals("01|1|1|1000|7|900\n01|3|1001|2000|1001|1900\n02|1|1|50|1|40", consultar(SUCURSAL, "SELECT '01', id, "
                + "secuencia_inicial, secuencia_final, secuencia_actual, secuencia_aviso FROM dgii.d_secuenciancf_01 UNION ALL "
                + "SELECT '02', id, secuencia_inicial, secuencia_final, secuencia_actual, secuencia_aviso FROM dgii.d_secuenciancf_02 "
                + "ORDER BY 1, 2"));
        // Box 001 likewise keeps the branch's current value 4 and takes central's range 1 to 100
        // and aviso 90.
        assertEquals("1|100|90|4", consultar(SUCURSAL, "SELECT secuencia_inicial, secuencia_final, secuencia_aviso, "
                + "secuencia_actual FROM dgii.d_secuenciancf_caja_001"));
        // The box 002 table at the branch started empty and now holds central's row unchanged.
        assertEquals("101|200|190|101", consultar(SUCURSAL, "SELECT secuencia_inicial, secuencia_final, secuencia_aviso, "
                + "secuencia_actual FROM dgii.d_secuenciancf_caja_002"));
    }
}
