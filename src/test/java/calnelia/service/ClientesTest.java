/*
 * Checks that Clientes.BuscarClientesCajas copies each customer queued for caja 001 in
 * vtas.clientes_cajas to the branch together with its cost-centre links. The customer's existing
 * branch links are replaced, and the queue ends up marked sincronizada.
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

class ClientesTest {

    @Test
    void copiaLosClientesPendientesConSusCentros() throws Exception {
        BaseDatos.limpiar();
        // C1 has two centre links and C2 has one, which makes this a one-to-many copy.
        sql(CENTRAL, "INSERT INTO cxc_clientes (cia_codigo, clie_codigo, clie_nombre, clie_limite, clie_fauto, clie_tipo_venta, "
                + "clie_internacional) VALUES ('01', 'C1', 'Juan', 5000.5, '2024-01-02', 2, true), "
                + "('01', 'C2', 'Maria nueva', 0, null, 0, false)",
                "INSERT INTO cxc_clientes_centro VALUES ('01', 'C1', 'N1'), ('01', 'C1', 'N2'), ('01', 'C2', 'S1')",
                "INSERT INTO vtas.clientes_cajas (cia_codigo, clie_codigo, caja_cod) VALUES ('01', 'C1', '001'), ('01', 'C2', '001')");
        // The branch already has C2 with an outdated name and a link to centre VIEJO, which
        // central does not have.
        sql(SUCURSAL, "INSERT INTO cxc_clientes (cia_codigo, clie_codigo, clie_nombre, clie_internacional) VALUES "
                + "('01', 'C2', 'Maria', true)", "INSERT INTO cxc_clientes_centro VALUES ('01', 'C2', 'VIEJO')");
        Clientes clientes = new Clientes();
        clientes.jtext1 = new JTextArea();
        clientes.lblTransaccion = new JLabel();

        assertTrue(clientes.BuscarClientesCajas(), clientes.jtext1.getText());

        // C2 takes central's values, including the null fauto and the false internacional.
        assertEquals("C1|Juan|5000.5|2024-01-02|2|t\nC2|Maria nueva|0|null|0|f", consultar(SUCURSAL, "SELECT clie_codigo, "
                + "clie_nombre, clie_limite, clie_fauto, clie_tipo_venta, clie_internacional FROM cxc_clientes ORDER BY 1"));
        // C2 ends up with only S1 because its VIEJO link is dropped. Links are replaced per
        // customer, not merged.
        assertEquals("C1|N1\nC1|N2\nC2|S1", consultar(SUCURSAL, "SELECT clie_codigo, numcen FROM cxc_clientes_centro ORDER BY 1, 2"));
        // This queue's flag column is sincronizada, not sincronizado as in the Entidades queues.
        assertEquals("0", consultar(CENTRAL, "SELECT count(*) FROM vtas.clientes_cajas WHERE NOT sincronizada"));
    }
}
