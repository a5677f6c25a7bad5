/*
 * Checks that Ofertas.BuscarOfertasCajas copies the offers queued for caja 001 to the branch with
 * their detail, caja, day and family child rows. Child rows the branch held for those offers are
 * replaced, and the queue ends up marked sincronizada.
 */
package calnelia.service;

import static calnelia.service.BaseDatos.CENTRAL;
import static calnelia.service.BaseDatos.SUCURSAL;
import static calnelia.service.BaseDatos.consultar;
import static calnelia.service.BaseDatos.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JLabel;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

class OfertasTest {

    @Test
    void copiaLasOfertasPendientesConSusDetalles() throws Exception {
        BaseDatos.limpiar();
        // Only offer 1 has a detail, a caja link and a day in central. Offer 2 has no child rows
        // at all.
        sql(CENTRAL, "INSERT INTO inv_ofertas (codigo, cia_codigo, nombre, fecha_lim, cantidad_lim, filtrar_cajas, porc_descuento) "
                + "VALUES (1, '01', '2x1', '2024-12-31', 100, true, 50), (2, '01', 'Verano nueva', null, 0, false, 10.5)",
                "INSERT INTO inv_det_ofertas (codigo, cia_codigo, prod_referencia, cantidad, precio) VALUES (1, '01', 'P1', 2, 99.9)",
                "INSERT INTO inv_ofertas_cajas VALUES (1, 1)", "INSERT INTO inv_ofertas_dias VALUES (1, 6, '01')",
                "INSERT INTO vtas.ofertas_cajas (cia_codigo, id_oferta, caja_cod) VALUES ('01', 1, '001'), ('01', 2, '001')");
        // The branch's offer 2 has a family row, (2, 99), that central lacks.
        sql(SUCURSAL, "INSERT INTO inv_ofertas (codigo, cia_codigo, nombre, porc_descuento) VALUES (2, '01', 'Verano', 5)",
                "INSERT INTO inv_ofertas_familias VALUES (2, 99)");
        Ofertas ofertas = new Ofertas();
        ofertas.jtext1 = new JTextArea();
        ofertas.lblTransaccion = new JLabel();

        assertTrue(ofertas.BuscarOfertasCajas(), ofertas.jtext1.getText());

        // Offer 2 takes central's null date and its 10.5 discount in place of the branch's 5.
        assertEquals("1|2x1|2024-12-31|100|t|50\n2|Verano nueva|null|0|f|10.5", consultar(SUCURSAL, "SELECT codigo, nombre, "
                + "fecha_lim, cantidad_lim, filtrar_cajas, porc_descuento FROM inv_ofertas ORDER BY 1"));
        assertEquals("1|P1|2|99.9", consultar(SUCURSAL, "SELECT codigo, prod_referencia, cantidad, precio FROM inv_det_ofertas"));
        assertEquals("1|1", consultar(SUCURSAL, "SELECT * FROM inv_ofertas_cajas"));
        assertEquals("1|6|01", consultar(SUCURSAL, "SELECT * FROM inv_ofertas_dias"));
        // The empty result shows the branch's family row for offer 2 was removed because central
        // has none. Children are replaced, not merged.
        assertEquals("", consultar(SUCURSAL, "SELECT * FROM inv_ofertas_familias"));
        assertEquals("0", consultar(CENTRAL, "SELECT count(*) FROM vtas.ofertas_cajas WHERE NOT sincronizada"));
    }
}
