package calnelia.repository;

// Datos de conexion de un servidor de sucursal y las cajas que atiende
public class Servers {
    /**
     * alias is also the key prefix for this server's entries in setting.properties.
     */
    public String alias;
    public String host_name;
    public String port_number;
    public String database_name;
    public String user_name;
    public String user_pwd;
    // Codigos de caja entre comillas y separados por coma, p. ej. '001','002'
    public String cajas;
}
