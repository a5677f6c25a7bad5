/*
 * Tests three Entidades methods for preferential cards: configuration, card types and cards. Each
 * test seeds central plus its pending table for box 001 and runs the method. It then checks the
 * branch copy and checks that central has no unsynchronized pending rows left.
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

// Configuracion, tipos y tarjetas preferenciales
class TarjetasPreferencialesTest {

    @BeforeEach
    void limpiar() throws Exception {
        BaseDatos.limpiar();
    }

    @Test
    void configuracion() throws Exception {
        // One configuration row and one pending box row; this pending table flags its state with
        // sincronizado.
        sql(CENTRAL, "INSERT INTO cxc_config_tarpref (cia_codigo, generar_puntos, porc_penalizacion, letras_iniciales, "
                + "boletas_generadas) VALUES ('01', true, 2.5, 'CN', 40)",
                "INSERT INTO vtas.configtarpref_cajas (cia_codigo, caja_cod) VALUES ('01', '001')");
        Entidades entidades = BaseDatos.entidades();

        assertTrue(entidades.ActualizarConfiguracionTarPref(), entidades.jtext1.getText());

        assertEquals("01|t|2.5|CN|40", consultar(SUCURSAL, "SELECT cia_codigo, generar_puntos, porc_penalizacion, "
                + "letras_iniciales, boletas_generadas FROM cxc_config_tarpref"));
        assertEquals("t", consultar(CENTRAL, "SELECT sincronizado FROM vtas.configtarpref_cajas"));
    }

    @Test
    void tipos() throws Exception {
        // Codes 1 and 2 are to be copied, and code 3 is marked borrado.
        sql(CENTRAL, "INSERT INTO cxc_tipos_tarpref VALUES (1, '01', 'T1', 'Oro', 'A'), (2, '01', 'T2', 'Plata nueva', 'I')",
                "INSERT INTO vtas.tipotarpref_cajas (codigo, caja_cod, borrado) VALUES (1, '001', false), (2, '001', false), "
                        + "(3, '001', true)");
        // The branch holds a stale code 2 and a code 3 that central no longer has.
        sql(SUCURSAL, "INSERT INTO cxc_tipos_tarpref VALUES (2, '01', 'T2', 'Plata', 'A'), (3, '01', 'T3', 'Bronce', 'A')");
        Entidades entidades = BaseDatos.entidades();

        assertTrue(entidades.ActualizarTiposTarPref(), entidades.jtext1.getText());

        // Code 1 is inserted, code 2 takes central's name and status I, and code 3 is removed.
        assertEquals("1|01|T1|Oro|A\n2|01|T2|Plata nueva|I", consultar(SUCURSAL, "SELECT * FROM cxc_tipos_tarpref ORDER BY 1"));
        // Every pending row ends marked synchronized, the borrado one included.
        assertEquals("0", consultar(CENTRAL, "SELECT count(*) FROM vtas.tipotarpref_cajas WHERE NOT sincronizado"));
    }

    @Test
    void tarjetas() throws Exception {
        sql(CENTRAL, "INSERT INTO cxc_tarjeta_pref VALUES (1, '01', 'P-1', '2024-02-10', 'A', 120.5, 1, 'C1', 9), "
                + "(2, '01', 'P-2', '2024-02-11', 'I', 0, 1, 'C2', 0)",
                "INSERT INTO vtas.tarjetapref_cajas (codigo, caja_cod, borrado) VALUES (1, '001', false), (2, '001', false), "
                        + "(3, '001', true)");
        sql(SUCURSAL, "INSERT INTO cxc_tarjeta_pref VALUES (2, '01', 'P-2', '2024-02-11', 'A', 10, 1, 'C2', 0), "
                + "(3, '01', 'P-3', '2024-02-12', 'A', 0, 1, 'C3', 0)");
        Entidades entidades = BaseDatos.entidades();

        assertTrue(entidades.ActualizarTarjetasPref(), entidades.jtext1.getText());

        // Central's values win for card 2, and card 3 is deleted.
        assertEquals("1|01|P-1|2024-02-10|A|120.5|1|C1|9\n2|01|P-2|2024-02-11|I|0|1|C2|0",
                consultar(SUCURSAL, "SELECT * FROM cxc_tarjeta_pref ORDER BY 1"));
        assertEquals("0", consultar(CENTRAL, "SELECT count(*) FROM vtas.tarjetapref_cajas WHERE NOT sincronizado"));
    }
}
