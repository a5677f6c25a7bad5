/*
 * Loads setting.properties from the working directory into a company code and one Servers entry
 * for each alias listed under the servidores key. readSetting fills the instance fields. The
 * package-level leerArchivo is shared with db, which reads the central.* keys from the same file.
 */
package calnelia.repository;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

// Lee el archivo de configuracion setting.properties del directorio de trabajo
public class repository {

    static final String ARCHIVO = "setting.properties";

    public String Company;
    public List<Servers> lstservidores = new ArrayList<>();

    public void readSetting() {
        Properties setting = leerArchivo();
        Company = setting.getProperty("compania");
        // Clearing first lets readSetting run again without duplicating the entries from an
        // earlier call.
        lstservidores.clear();
        // When servidores is absent, the empty default splits into one blank element, which is
        // skipped, and the list stays empty. For example, "s1, ,s2" yields the aliases s1 and s2.
        for (String alias : setting.getProperty("servidores", "").split(",")) {
            if (alias.isBlank()) {
                continue;
            }
            Servers servidor = new Servers();
            servidor.alias = alias.trim();
            // Each field comes from the key <alias>.<name>, and a key that is missing leaves that
            // field null.
            servidor.host_name = setting.getProperty(servidor.alias + ".host_name");
            servidor.port_number = setting.getProperty(servidor.alias + ".port_number");
            servidor.database_name = setting.getProperty(servidor.alias + ".database_name");
            servidor.user_name = setting.getProperty(servidor.alias + ".user_name");
            servidor.user_pwd = setting.getProperty(servidor.alias + ".user_pwd");
            servidor.cajas = setting.getProperty(servidor.alias + ".cajas");
            lstservidores.add(servidor);
        }
    }

    static Properties leerArchivo() {
        Properties setting = new Properties();
        try (InputStream archivo = new FileInputStream(ARCHIVO)) {
            setting.load(archivo);
        } catch (IOException ex) {
            // Read failures become unchecked, so callers need no throws clause. db.openConnection
            // catches this and reports false.
            throw new UncheckedIOException("No se pudo leer " + ARCHIVO, ex);
        }
        return setting;
    }
}
