/*
 * Tests five Entidades methods that copy small lookup tables from central to the branch. Every
 * test follows one pattern: central rows plus the shared PENDIENTES rows for box 001, and a branch
 * with one outdated row and one row to drop. After the call it checks that the branch matches
 * central and that no pending row stays unsynchronized.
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

// Tipos de productos, de clientes y de cuentas por cobrar, categorias de clientes y unidades
class TiposTest {

    /**
     * Pending codes 1 and 2 are copied and code 3 is marked borrado. The string is appended to
     * each pending table's INSERT, so every such table needs codigo, caja_cod and borrado columns.
     */
    static final String PENDIENTES = " (codigo, caja_cod, borrado) VALUES (1, '001', false), (2, '001', false), (3, '001', true)";

    @BeforeEach
    void limpiar() throws Exception {
        BaseDatos.limpiar();
    }

    @Test
    void tiposDeProductos() throws Exception {
        sql(CENTRAL, "INSERT INTO inv_tipos_productos VALUES ('01', 'P1', 'Fisico', 100.5, 2, 1), ('01', 'P2', 'Servicio nuevo', 0, 0, 2)", "INSERT INTO vtas.tiposproductos_cajas" + PENDIENTES);
        // P2 is outdated at the branch, and P3 is the row that must disappear.
        sql(SUCURSAL, "INSERT INTO inv_tipos_productos VALUES ('01', 'P2', 'Servicio', 5, 5, 2), ('01', 'P3', 'Viejo', 0, 0, 3)");
        Entidades entidades = BaseDatos.entidades();

        assertTrue(entidades.ActualizarTiposProductos(), entidades.jtext1.getText());

        // P2 takes central's name and numbers, P1 is added and P3 is gone.
        assertEquals("01|P1|Fisico|100.5|2|1\n01|P2|Servicio nuevo|0|0|2",
                consultar(SUCURSAL, "SELECT * FROM inv_tipos_productos ORDER BY codigo"));
        // The count of unsynchronized pending rows must be zero, the borrado one included.
        assertEquals("0", consultar(CENTRAL, "SELECT count(*) FROM vtas.tiposproductos_cajas WHERE NOT sincronizado"));
    }

    @Test
    void tiposDeClientes() throws Exception {
        sql(CENTRAL, "INSERT INTO cxc_tipos_clientes VALUES ('01', 'C1', 'Detalle', 1), ('01', 'C2', 'Mayorista nuevo', 2)", "INSERT INTO vtas.tiposclientes_cajas" + PENDIENTES);
        // C2 holds the old name, and C3 exists only at the branch.
        sql(SUCURSAL, "INSERT INTO cxc_tipos_clientes VALUES ('01', 'C2', 'Mayorista', 2), ('01', 'C3', 'Viejo', 3)");
        Entidades entidades = BaseDatos.entidades();

        assertTrue(entidades.ActualizarTiposClientes(), entidades.jtext1.getText());

        assertEquals("01|C1|Detalle|1\n01|C2|Mayorista nuevo|2", consultar(SUCURSAL, "SELECT * FROM cxc_tipos_clientes ORDER BY codigo"));
        assertEquals("0", consultar(CENTRAL, "SELECT count(*) FROM vtas.tiposclientes_cajas WHERE NOT sincronizado"));
    }

    @Test
    void tiposDeCuentasPorCobrar() throws Exception {
        sql(CENTRAL, "INSERT INTO cxc_tipos_cxc VALUES ('01', 'X1', 'Contado', '1101', 1), ('01', 'X2', 'Credito nuevo', '1102', 2)", "INSERT INTO vtas.tiposcxc_cajas" + PENDIENTES);
        // X2 carries 9999 here, where central has 1102; X3 exists only at the branch.
        sql(SUCURSAL, "INSERT INTO cxc_tipos_cxc VALUES ('01', 'X2', 'Credito', '9999', 2), ('01', 'X3', 'Viejo', '', 3)");
        Entidades entidades = BaseDatos.entidades();

        assertTrue(entidades.ActualizarTiposCxc(), entidades.jtext1.getText());

        assertEquals("01|X1|Contado|1101|1\n01|X2|Credito nuevo|1102|2", consultar(SUCURSAL, "SELECT * FROM cxc_tipos_cxc ORDER BY codigo"));
        assertEquals("0", consultar(CENTRAL, "SELECT count(*) FROM vtas.tiposcxc_cajas WHERE NOT sincronizado"));
    }

    @Test
    void categoriasDeClientes() throws Exception {
        sql(CENTRAL, "INSERT INTO cxc_categoria_clientes VALUES ('01', 'A', 'Oro', 1), ('01', 'B', 'Plata nueva', 2)", "INSERT INTO vtas.categoriacliente_cajas" + PENDIENTES);
        // Category B has the old name, and C exists only at the branch.
        sql(SUCURSAL, "INSERT INTO cxc_categoria_clientes VALUES ('01', 'B', 'Plata', 2), ('01', 'C', 'Vieja', 3)");
        Entidades entidades = BaseDatos.entidades();

        assertTrue(entidades.ActualizarCategoriaClientes(), entidades.jtext1.getText());

        assertEquals("01|A|Oro|1\n01|B|Plata nueva|2", consultar(SUCURSAL, "SELECT * FROM cxc_categoria_clientes ORDER BY codigo"));
        assertEquals("0", consultar(CENTRAL, "SELECT count(*) FROM vtas.categoriacliente_cajas WHERE NOT sincronizado"));
    }

    @Test
    void unidades() throws Exception {
        // Unit 3 still exists at central, yet its pending row is marked borrado.
        sql(CENTRAL, "INSERT INTO inv_unidades VALUES (1, 'Unidad'), (2, 'Caja nueva'), (3, 'Vieja')",
                "INSERT INTO vtas.unidades_cajas" + PENDIENTES);
        sql(SUCURSAL, "INSERT INTO inv_unidades VALUES (2, 'Caja'), (3, 'Vieja')");
        Entidades entidades = BaseDatos.entidades();

        assertTrue(entidades.ActualizarUnidades(), entidades.jtext1.getText());

        // Unit 3 is removed from the branch anyway, so the borrado row wins over the central row;
        // unit 2 takes the new name.
        assertEquals("1|Unidad\n2|Caja nueva", consultar(SUCURSAL, "SELECT * FROM inv_unidades ORDER BY id_unidad"));
        assertEquals("0", consultar(CENTRAL, "SELECT count(*) FROM vtas.unidades_cajas WHERE NOT sincronizado"));
    }
}
