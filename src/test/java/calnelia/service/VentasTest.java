/*
 * Tests five Entidades methods that copy sales data from central to the branch: kits with their
 * items, gift cards, POS operations per box, POS print formats and voucher providers. Each test
 * seeds a pending table for box 001 with two rows to copy and one marked borrado. All tests but
 * POS operations also seed a central data table. The branch gets an outdated row and a row to
 * drop, then the method runs and both sides are compared.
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

// Kits, gift cards, operaciones y formatos de impresion de POS, y proveedores de vouchers
class VentasTest {

    @BeforeEach
    void limpiar() throws Exception {
        BaseDatos.limpiar();
    }

    @Test
    void kitsConSusProductos() throws Exception {
        // K2 has a null date and zero price. kit_cajas is keyed by kit_codigo, and K3 is marked
        // borrado.
        sql(CENTRAL, "INSERT INTO inv_kit_head (cia_codigo, kit_codigo, kit_nombre, kit_fecha, kit_precio, kit_modificable) VALUES "
                + "('01', 'K1', 'Desayuno', '2024-04-01', 250.75, 1), ('01', 'K2', 'Almuerzo nuevo', null, 0, 0)",
                "INSERT INTO inv_kit_item (cia_codigo, kit_codigo, prod_referencia, prod_cantidad, kit_secuencia) VALUES "
                        + "('01', 'K1', 'CAFE', 1, 1), ('01', 'K1', 'PAN', 2.5, 2), ('01', 'K2', 'ARROZ', 1, 1)",
                "INSERT INTO vtas.kit_cajas (cia_codigo, kit_codigo, caja_cod, borrado) VALUES ('01', 'K1', '001', false), "
                        + "('01', 'K2', '001', false), ('01', 'K3', '001', true)");
        // Branch K2 has the old name and an item SOPA, and K3 exists only here.
        sql(SUCURSAL, "INSERT INTO inv_kit_head (cia_codigo, kit_codigo, kit_nombre) VALUES ('01', 'K2', 'Almuerzo'), ('01', 'K3', 'Viejo')",
                "INSERT INTO inv_kit_item (cia_codigo, kit_codigo, prod_referencia) VALUES ('01', 'K2', 'SOPA')");
        Entidades entidades = BaseDatos.entidades();

        assertTrue(entidades.ActualizarKit(), entidades.jtext1.getText());

        // K2's null date comes back as null, and K3 is deleted.
        assertEquals("K1|Desayuno|2024-04-01|250.75|1\nK2|Almuerzo nuevo|null|0|0", consultar(SUCURSAL,
                "SELECT kit_codigo, kit_nombre, kit_fecha, kit_precio, kit_modificable FROM inv_kit_head ORDER BY 1"));
        // Items are replaced, not merged: SOPA is gone and K2 only has ARROZ, while K1 gets both
        // of its lines, with quantity 2.5 kept.
        assertEquals("K1|CAFE|1|1\nK1|PAN|2.5|2\nK2|ARROZ|1|1", consultar(SUCURSAL,
                "SELECT kit_codigo, prod_referencia, prod_cantidad, kit_secuencia FROM inv_kit_item ORDER BY 1, 4"));
        assertEquals("0", consultar(CENTRAL, "SELECT count(*) FROM vtas.kit_cajas WHERE NOT sincronizado"));
    }

    @Test
    void giftCards() throws Exception {
        sql(CENTRAL, "INSERT INTO cxc_giftcard VALUES (1, '01', 'G-1', 'A'), (2, '01', 'G-2', 'U')",
                "INSERT INTO vtas.giftcard_cajas (codigo, caja_cod, borrado) VALUES (1, '001', false), (2, '001', false), (3, '001', true)");
        sql(SUCURSAL, "INSERT INTO cxc_giftcard VALUES (2, '01', 'G-2', 'A'), (3, '01', 'G-3', 'A')");
        Entidades entidades = BaseDatos.entidades();

        assertTrue(entidades.ActualizarGiftCard(), entidades.jtext1.getText());

        // Card 2 takes central's status U, and card 3 is deleted.
        assertEquals("1|01|G-1|A\n2|01|G-2|U", consultar(SUCURSAL, "SELECT * FROM cxc_giftcard ORDER BY 1"));
        assertEquals("0", consultar(CENTRAL, "SELECT count(*) FROM vtas.giftcard_cajas WHERE NOT sincronizado"));
    }

    @Test
    void operacionesDePosPorCaja() throws Exception {
        // Operations have no central table beyond the pending one, so each pending row carries its
        // own descripcion; VIEJO is marked borrado.
        sql(CENTRAL, "INSERT INTO vtas.cajavspos_cajas (caja_cod, descripcion, borrado) VALUES ('001', 'VISA', false), "
                + "('001', 'AZUL', false), ('001', 'VIEJO', true)");
        sql(SUCURSAL, "INSERT INTO cajavspos VALUES ('001', 'AZUL', '01'), ('001', 'VIEJO', '01')");
        Entidades entidades = BaseDatos.entidades();

        assertTrue(entidades.ActualizarCajasPos(), entidades.jtext1.getText());

        // VISA is added next to AZUL and VIEJO is removed; the new row ends with 01 like the
        // existing ones.
        assertEquals("001|AZUL|01\n001|VISA|01", consultar(SUCURSAL, "SELECT * FROM cajavspos ORDER BY 2"));
        assertEquals("0", consultar(CENTRAL, "SELECT count(*) FROM vtas.cajavspos_cajas WHERE NOT sincronizado"));
    }

    @Test
    void formatosDeImpresionDePos() throws Exception {
        sql(CENTRAL, "INSERT INTO formatos_impresion_pos VALUES (1, 'factura.jrxml', 1, 'Factura', 10), "
                + "(2, 'nota2.jrxml', 2, 'Nota nueva', 0)",
                "INSERT INTO vtas.formatos_impresion_pos_cajas (codigo, caja_cod, borrado) VALUES (1, '001', false), "
                        + "(2, '001', false), (3, '001', true)");
        // Branch format 2 points to nota.jrxml, and format 3 exists only here.
        sql(SUCURSAL, "INSERT INTO formatos_impresion_pos VALUES (2, 'nota.jrxml', 1, 'Nota', 5), (3, 'viejo.jrxml', 1, 'Viejo', 0)");
        Entidades entidades = BaseDatos.entidades();

        assertTrue(entidades.ActualizarFormatosImpresionPos(), entidades.jtext1.getText());

        // Format 2 now points to nota2.jrxml with central's other values, and format 3 is gone.
        assertEquals("1|factura.jrxml|1|Factura|10\n2|nota2.jrxml|2|Nota nueva|0",
                consultar(SUCURSAL, "SELECT * FROM formatos_impresion_pos ORDER BY 1"));
        assertEquals("0", consultar(CENTRAL, "SELECT count(*) FROM vtas.formatos_impresion_pos_cajas WHERE NOT sincronizado"));
    }

    @Test
    void proveedoresDeVouchers() throws Exception {
        // This pending table is keyed by id instead of codigo; provider 3 stays at central but is
        // marked borrado.
        sql(CENTRAL, "INSERT INTO proveedores_vouchers VALUES (1, 'Sodexo'), (2, 'Edenred nuevo'), (3, 'Viejo')",
                "INSERT INTO vtas.vouchers_proveedores_cajas (id, caja_cod, borrado) VALUES (1, '001', false), (2, '001', false), "
                        + "(3, '001', true)");
        sql(SUCURSAL, "INSERT INTO proveedores_vouchers VALUES (2, 'Edenred'), (3, 'Viejo')");
        Entidades entidades = BaseDatos.entidades();

        assertTrue(entidades.ActualizarVouchersProveedores(), entidades.jtext1.getText());

        // Provider 3 leaves the branch, and provider 2 takes the new name.
        assertEquals("1|Sodexo\n2|Edenred nuevo", consultar(SUCURSAL, "SELECT * FROM proveedores_vouchers ORDER BY 1"));
        assertEquals("0", consultar(CENTRAL, "SELECT count(*) FROM vtas.vouchers_proveedores_cajas WHERE NOT sincronizado"));
    }
}
