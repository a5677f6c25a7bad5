package calnelia.repository;

import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JLabel;
import javax.swing.JTextArea;

// Muestra el avance de la sincronizacion en la ventana
public class message {

    // Agrega una linea al registro
    public static void setMessage(JTextArea jtext, String texto) {
        enVentana(() -> jtext.append(texto + "\n"));
    }

    // Muestra la transaccion en curso
    public static void setCaption(JLabel etiqueta, String texto) {
        enVentana(() -> etiqueta.setText(texto));
    }

    // Los trabajos corren fuera del hilo de eventos: el cambio se hace en el y se espera
    private static void enVentana(Runnable cambio) {
        // invokeAndWait throws an Error when called on the event thread itself, so the change runs
        // directly there.
        if (EventQueue.isDispatchThread()) {
            cambio.run();
            return;
        }
        try {
            EventQueue.invokeAndWait(cambio);
        } catch (InterruptedException ex) {
            // Restore the interrupt flag; the change may not have been applied.
            Thread.currentThread().interrupt();
        } catch (InvocationTargetException ex) {
            // un Runnable solo lanza excepciones no comprobadas
            if (ex.getCause() instanceof RuntimeException falla) {
                throw falla;
            }
            throw (Error) ex.getCause();
        }
    }
}
