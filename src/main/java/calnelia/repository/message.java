package calnelia.repository;

import javax.swing.JLabel;
import javax.swing.JTextArea;

// Muestra el avance de la sincronizacion en la ventana
public class message {

    // Agrega una linea al registro
    public static void setMessage(JTextArea jtext, String texto) {
        jtext.append(texto + "\n");
    }

    // Muestra la transaccion en curso
    public static void setCaption(JLabel etiqueta, String texto) {
        etiqueta.setText(texto);
    }
}
