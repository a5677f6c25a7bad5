/*
 * Exercises Productos.BuscarProductosCajas against a central and a branch database seeded through
 * the BaseDatos helpers, then compares pipe-joined query results on both sides. The first test
 * covers a full product copy, including a product whose reference changed. The second covers a
 * branch with no boxes, where the call must fail and leave the pending row untouched. Each test
 * starts from BaseDatos.limpiar and fresh Swing widgets, because the sync writes its log into
 * jtext1, which the assertions read.
 */
package calnelia.service;

import static calnelia.service.BaseDatos.CENTRAL;
import static calnelia.service.BaseDatos.SUCURSAL;
import static calnelia.service.BaseDatos.consultar;
import static calnelia.service.BaseDatos.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JLabel;
import javax.swing.JTextArea;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ProductosTest {

    Productos productos = new Productos();

    @BeforeEach
    void limpiar() throws Exception {
        BaseDatos.limpiar();
        // A new text area for each test keeps the log checked by the failure test free of messages
        // from earlier runs.
        productos.jtext1 = new JTextArea();
        productos.lblTransaccion = new JLabel();
    }

    @Test
    void actualizaLosProductosYCambiaLaReferenciaDelRenombrado() throws Exception {
        // On the central side P1 keeps its reference, while P2 was renamed and its pending row
        // records P2OLD as the old reference.
        sql(CENTRAL, "INSERT INTO inv_productos (cia_codigo, prod_referencia, prod_nombre, prod_precio1, prod_digitacant, "
                + "prod_codigo) VALUES ('01', 'P1', 'Arroz nuevo', 50.5, 1, '100'), ('01', 'P2', 'Azucar morena', 30, 0, '200')",
                "INSERT INTO inv_unidadest (cia_codigo, prod_referencia, unid_codigo, unid_precio, unid_activa) VALUES "
                        + "('01', 'P1', 'SACO', 900, true), ('01', 'P2', 'LIBRA', 30, true)",
                "INSERT INTO inv_almacenes_item (cia_codigo, alma_codigo, prod_referencia, alm_existencia) VALUES ('01', 'A1', 'P2', 10)",
                "INSERT INTO inv_productos_codbarras VALUES ('01', 'P2', '7501', 1)",
                "INSERT INTO inv_productos_puntos VALUES ('01', 'P2', 1, 5)",
                "INSERT INTO vtas.productos_cajas (cia_codigo, prod_referencia, prod_referencia_old, caja_cod) VALUES "
                        + "('01', 'P1', '', '001'), ('01', 'P2', 'P2OLD', '001')");
        // The branch still holds the stale state: P1 with its old name, and the units, stock,
        // barcode and points of P2 under P2OLD.
        sql(SUCURSAL, "INSERT INTO inv_productos (cia_codigo, prod_referencia, prod_nombre, prod_codigo) VALUES "
                + "('01', 'P1', 'Arroz', '100'), ('01', 'P2OLD', 'Azucar', '200')",
                "INSERT INTO inv_unidadest (cia_codigo, prod_referencia, unid_codigo) VALUES ('01', 'P1', 'VIEJA'), ('01', 'P2OLD', 'VIEJA')",
                "INSERT INTO inv_almacenes_item (cia_codigo, alma_codigo, prod_referencia, alm_existencia) VALUES ('01', 'A1', 'P2OLD', 3)",
                "INSERT INTO inv_productos_codbarras VALUES ('01', 'P2OLD', '0001', 1)",
                "INSERT INTO inv_productos_puntos VALUES ('01', 'P2OLD', 1, 1)");

        assertTrue(productos.BuscarProductosCajas(), productos.jtext1.getText());

        // Branch products become copies of the central ones, and P2OLD no longer appears.
        assertEquals("P1|Arroz nuevo|50.5|1|100\nP2|Azucar morena|30|0|200", consultar(SUCURSAL,
                "SELECT prod_referencia, prod_nombre, prod_precio1, prod_digitacant, prod_codigo FROM inv_productos ORDER BY 1"));
        assertEquals("P1|SACO|900|t\nP2|LIBRA|30|t", consultar(SUCURSAL,
                "SELECT prod_referencia, unid_codigo, unid_precio, unid_activa FROM inv_unidadest ORDER BY 1"));
        // Stock, barcode and points now sit under P2 with the central values 10, 7501 and 5, and
        // the P2OLD rows with 3, 0001 and 1 are gone.
        assertEquals("P2|A1|10\nP2|7501|1\nP2|1|5", consultar(SUCURSAL, "SELECT prod_referencia, alma_codigo, alm_existencia "
                + "FROM inv_almacenes_item UNION ALL SELECT prod_referencia, codigo_barra, id_unidad FROM inv_productos_codbarras "
                + "UNION ALL SELECT prod_referencia, codigo_tiptar::varchar, puntos FROM inv_productos_puntos"));
        // Both pending rows are marked sincronizada, and the old reference comes back blank.
        assertEquals("P1||t\nP2||t", consultar(CENTRAL,
                "SELECT prod_referencia, prod_referencia_old, sincronizada FROM vtas.productos_cajas ORDER BY 1"));
    }

    @Test
    void sinCajasDeLaCompaniaEnLaSucursalFallaYLoRegistra() throws Exception {
        // With no boxes left at the branch, the company has no box to sync into.
        sql(SUCURSAL, "DELETE FROM inv_cajas");
        sql(CENTRAL, "INSERT INTO vtas.productos_cajas (cia_codigo, prod_referencia, caja_cod) VALUES ('01', 'P1', '001')");

        assertFalse(productos.BuscarProductosCajas());

        assertTrue(productos.jtext1.getText().contains("Ocurrio el siguiente error"), productos.jtext1.getText());
        // The failed row stays pending.
        assertEquals("f", consultar(CENTRAL, "SELECT sincronizada FROM vtas.productos_cajas"));
    }
}
