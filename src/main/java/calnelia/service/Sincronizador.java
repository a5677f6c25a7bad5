/*
 * Swing window whose opening starts one full synchronization pass on a background thread. The pass
 * streams progress into a text log and a status label. Sincronizar builds Entidades, Clientes,
 * Productos and Ofertas, gives each the same two components, and runs their jobs one after another
 * in a fixed order.
 */
package calnelia.service;

import calnelia.repository.message;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.DefaultCaret;

// Ventana principal: al abrirse corre una pasada completa de la sincronizacion
public class Sincronizador extends JFrame {

    JTextArea jtext1 = new JTextArea(25, 100);
    JLabel lblTransaccion = new JLabel(" ");

    public Sincronizador() {
        super("Sincronizador de calnelia");
        // Closing the window ends the JVM, including a synchronization thread that is still
        // running.
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        jtext1.setEditable(false);
        // el registro no se desplaza solo al agregar lineas
        ((DefaultCaret) jtext1.getCaret()).setUpdatePolicy(DefaultCaret.NEVER_UPDATE);
        add(lblTransaccion, BorderLayout.NORTH);
        add(new JScrollPane(jtext1), BorderLayout.CENTER);
        pack();
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                // Running the pass off the event thread keeps the window responsive. The message
                // helpers carry each log and caption update back to the event thread and wait for
                // it.
                new Thread(() -> Sincronizar(jtext1, lblTransaccion)).start();
            }
        });
    }

    // Corre todos los trabajos, cada uno con el registro y la etiqueta dados
    public static void Sincronizar(JTextArea jtext1, JLabel lblTransaccion) {
        // Jobs receive the components through fields, so these assignments must come before any
        // call that logs into jtext1 or sets lblTransaccion.
        Entidades entidades = new Entidades();
        entidades.jtext1 = jtext1;
        entidades.lblTransaccion = lblTransaccion;
        // Each call finishes before the next one starts. The results are not examined, so a
        // failing table does not stop the ones after it.
        entidades.ActualizarCentrosCostos();
        entidades.ActualizarSupervisores();
        entidades.ActualizarCajeros();
        entidades.ActualizarCajas();
        entidades.ActualizarSetGeneral();
        entidades.ActualizarCiaSetup();
        entidades.ActualizarConfiguracionTarPref();
        entidades.ActualizarTiposTarPref();
        entidades.ActualizarTarjetasPref();
        entidades.ActualizarClasifImpuestos();
        entidades.ActualizarDepartamentos();
        entidades.ActualizarSubDepartamentos();
        entidades.ActualizarFamilias();
        entidades.ActualizarTiposProductos();
        entidades.ActualizarTiposClientes();
        entidades.ActualizarTiposCxc();
        entidades.ActualizarCategoriaClientes();
        entidades.ActualizarUnidades();
        entidades.ActualizarKit();
        entidades.ActualizarGiftCard();
        entidades.ActualizarCajasPos();
        entidades.ActualizarFormatosImpresionPos();
        entidades.ActualizarVouchersProveedores();
        entidades.ActualizarNCFCajas();
        entidades.ActualizarAlmacenes();

        Clientes clientes = new Clientes();
        clientes.jtext1 = jtext1;
        clientes.lblTransaccion = lblTransaccion;
        clientes.BuscarClientesCajas();

        Productos productos = new Productos();
        productos.jtext1 = jtext1;
        productos.lblTransaccion = lblTransaccion;
        productos.BuscarProductosCajas();

        Ofertas ofertas = new Ofertas();
        ofertas.jtext1 = jtext1;
        ofertas.lblTransaccion = lblTransaccion;
        ofertas.BuscarOfertasCajas();

        // This caption is shown after every job has returned, whatever each outcome was, so it
        // does not mean that all of them succeeded.
        message.setCaption(lblTransaccion, "Sincronizacion terminada");
    }

    public static void main(String[] args) {
        // The window is built and shown on the event dispatch thread, as Swing requires.
        EventQueue.invokeLater(() -> new Sincronizador().setVisible(true));
    }
}
