/*
 * Contains four tests, one for each classification job. Each test seeds central codes 1 and 2 with
 * a caja 001 queue that also holds a borrado entry for code 3. The branch gets a stale code 2 and
 * a code 3. Each test expects codes 1 and 2 to match central afterwards, code 3 to be gone, and no
 * queue row left unsynchronized.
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

// Clasificaciones de impuestos, departamentos, sub-departamentos y familias
class ClasificacionesTest {

    /**
     * Each test starts from freshly truncated bases that hold only caja 001 of company 01, so the
     * tests do not depend on run order.
     */
    @BeforeEach
    void limpiar() throws Exception {
        BaseDatos.limpiar();
    }

    @Test
    void clasificacionesDeImpuestosConSusRangos() throws Exception {
        // Tax-rate ranges are a child table keyed by classification code, and central holds a
        // range only for code 1.
        sql(CENTRAL, "INSERT INTO inv_clasificacion_impuesto VALUES (1, 'Gravado', 'G'), (2, 'Exento nuevo', 'E')",
                "INSERT INTO inv_clasifimpuesto_rango VALUES (1, '2024-01-01', '2024-12-31', 18, 16)",
                "INSERT INTO vtas.clasifimpuestos_cajas (codigo, caja_cod, borrado) VALUES (1, '001', false), (2, '001', false), "
                        + "(3, '001', true)");
        // The branch has ranges for codes 2 and 3. These must not survive the job.
        sql(SUCURSAL, "INSERT INTO inv_clasificacion_impuesto VALUES (2, 'Exento', 'X'), (3, 'Viejo', 'V')",
                "INSERT INTO inv_clasifimpuesto_rango VALUES (2, '2020-01-01', '2020-12-31', 1, 1), (3, '2020-01-01', '2020-12-31', 1, 1)");
        Entidades entidades = BaseDatos.entidades();

        assertTrue(entidades.ActualizarClasifImpuestos(), entidades.jtext1.getText());

        // Code 2 takes central's name and its letter E in place of X.
        assertEquals("1|Gravado|G\n2|Exento nuevo|E", consultar(SUCURSAL, "SELECT * FROM inv_clasificacion_impuesto ORDER BY 1"));
        // Only the range of code 1 remains. Updating code 2 replaced its ranges with central's,
        // which are none, and deleting code 3 removed its range.
        assertEquals("1|2024-01-01|2024-12-31|18|16", consultar(SUCURSAL, "SELECT * FROM inv_clasifimpuesto_rango"));
        assertEquals("0", consultar(CENTRAL, "SELECT count(*) FROM vtas.clasifimpuestos_cajas WHERE NOT sincronizado"));
    }

    @Test
    void departamentos() throws Exception {
        // D1 carries non-zero benefit and sequence values so that the test shows numeric columns
        // being copied.
        sql(CENTRAL, "INSERT INTO inv_departamentos (codigo, cia_codigo, depa_codigo, depa_nombre, depa_bene1, depa_secuencia, "
                + "incuir_itt) VALUES (1, '01', 'D1', 'Bebidas', 12.5, 4, true), (2, '01', 'D2', 'Carnes nuevo', 0, 0, false)",
                "INSERT INTO vtas.departamentos_cajas (codigo, caja_cod, borrado) VALUES (1, '001', false), (2, '001', false), "
                        + "(3, '001', true)");
        sql(SUCURSAL, "INSERT INTO inv_departamentos (codigo, cia_codigo, depa_codigo, depa_nombre, incuir_itt) VALUES "
                + "(2, '01', 'D2', 'Carnes', true), (3, '01', 'D3', 'Viejo', false)");
        Entidades entidades = BaseDatos.entidades();

        assertTrue(entidades.ActualizarDepartamentos(), entidades.jtext1.getText());

        // For D2, incuir_itt goes from true to false, so the job overwrites branch values rather
        // than only filling in gaps. D3 is deleted.
        assertEquals("1|01|D1|Bebidas|12.5|4|t\n2|01|D2|Carnes nuevo|0|0|f", consultar(SUCURSAL, "SELECT codigo, cia_codigo, "
                + "depa_codigo, depa_nombre, depa_bene1, depa_secuencia, incuir_itt FROM inv_departamentos ORDER BY 1"));
        // No pending queue row may remain, and this includes the borrado row for code 3.
        assertEquals("0", consultar(CENTRAL, "SELECT count(*) FROM vtas.departamentos_cajas WHERE NOT sincronizado"));
    }

    @Test
    void subDepartamentos() throws Exception {
        // Both sub-departments belong to department D1, and S1 carries a non-zero margin and
        // points.
        sql(CENTRAL, "INSERT INTO inv_sub_departamentos (codigo, cia_codigo, depa_codigo, sdepa_codigo, sdepa_nombre, marg1, "
                + "ptos_tarpref) VALUES (1, '01', 'D1', 'S1', 'Refrescos', 7.5, 2), (2, '01', 'D1', 'S2', 'Jugos nuevo', 0, 0)",
                "INSERT INTO vtas.subdepartamentos_cajas (codigo, caja_cod, borrado) VALUES (1, '001', false), (2, '001', false), "
                        + "(3, '001', true)");
        sql(SUCURSAL, "INSERT INTO inv_sub_departamentos (codigo, cia_codigo, depa_codigo, sdepa_codigo, sdepa_nombre) VALUES "
                + "(2, '01', 'D1', 'S2', 'Jugos'), (3, '01', 'D1', 'S3', 'Viejo')");
        Entidades entidades = BaseDatos.entidades();

        assertTrue(entidades.ActualizarSubDepartamentos(), entidades.jtext1.getText());

        // The branch's S2 had no margin or points set, and it now holds central's zeros and new
        // name. S3 is removed.
        assertEquals("1|D1|S1|Refrescos|7.5|2\n2|D1|S2|Jugos nuevo|0|0", consultar(SUCURSAL, "SELECT codigo, depa_codigo, "
                + "sdepa_codigo, sdepa_nombre, marg1, ptos_tarpref FROM inv_sub_departamentos ORDER BY 1"));
        assertEquals("0", consultar(CENTRAL, "SELECT count(*) FROM vtas.subdepartamentos_cajas WHERE NOT sincronizado"));
    }

    @Test
    void familias() throws Exception {
        // Families live in inv_claves, and F1 carries a non-zero price factor and sequence.
        sql(CENTRAL, "INSERT INTO inv_claves (codigo, cia_codigo, clave_codigo, clave_nombre, local_p1, clave_secuencia, "
                + "clave_no_puntos) VALUES (1, '01', 'F1', 'Lacteos', 3.25, 5, true), (2, '01', 'F2', 'Panes nuevo', 0, 0, false)",
                "INSERT INTO vtas.familias_cajas (codigo, caja_cod, borrado) VALUES (1, '001', false), (2, '001', false), "
                        + "(3, '001', true)");
        sql(SUCURSAL, "INSERT INTO inv_claves (codigo, cia_codigo, clave_codigo, clave_nombre, clave_no_puntos) VALUES "
                + "(2, '01', 'F2', 'Panes', true), (3, '01', 'F3', 'Viejo', false)");
        Entidades entidades = BaseDatos.entidades();

        assertTrue(entidades.ActualizarFamilias(), entidades.jtext1.getText());

        // For F2, clave_no_puntos goes from true to false and the name is updated. F3, queued as
        // borrado, is deleted.
        assertEquals("1|F1|Lacteos|3.25|5|t\n2|F2|Panes nuevo|0|0|f", consultar(SUCURSAL, "SELECT codigo, clave_codigo, "
                + "clave_nombre, local_p1, clave_secuencia, clave_no_puntos FROM inv_claves ORDER BY 1"));
        // The queue must be fully marked.
        assertEquals("0", consultar(CENTRAL, "SELECT count(*) FROM vtas.familias_cajas WHERE NOT sincronizado"));
    }
}
