package calnelia.service;

import calnelia.repository.Servers;
import calnelia.repository.db;
import calnelia.repository.db_express;
import calnelia.repository.message;
import calnelia.repository.repository;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JTextArea;

public class Entidades extends db {

    protected String Cajas = "";
    protected String tabla = "";
    protected String Campos = "";
    protected String Condicion = "";
    protected String Cambios = "";
    protected String Valores = "";
    protected boolean b_QueryResult = true;
    JTextArea jtext1;
    JLabel lblTransaccion;
    PreparedStatement ps_Condicion;
    PreparedStatement ps_Cambios;
    PreparedStatement ps_Valores;
    repository repo1;

    public boolean ActualizarFamilias() {
        tabla = "inv_claves";
        Campos = "cia_codigo, clave_codigo, clave_nombre, clave_marca, local_p1,"
                + "local_p2, local_p3, local_p4, impor_p1, impor_p2, impor_p3, impor_p4,"
                + "clave_secuencia, cuen_vtagravadascr, cuen_vtagravadasco, cuen_vtaexentascr,"
                + " cuen_vtaexentasco, cuen_devvtagravadascr, cuen_devvtagravadasco,"
                + " cuen_devvtaexentascr, cuen_devvtaexentasco, cuen_cosvtagravadascr,"
                + " cuen_cosvtagravadasco, cuen_cosvtaexentascr, cuen_cosvtaexentasco,"
                + " cuen_fleteventas, cuen_descventas, cuen_invproductos, clave_cuenbonif,"
                + " cuen_cosdevvtagravadascr, cuen_cosdevvtagravadasco, cuen_cosdevvtaexentascr,"
                + " cuen_cosdevvtaexentasco, cuen_descventascredito, cuen_fletecompras,"
                + " cuen_desccompras, cuen_devcompras, cuen_anticipocompras,"
                + " cuen_bonostarjpreferenciales, cuen_montoley, clave_no_puntos,"
                + " cuen_itbiscontado, codigo";

        getServers();

        if (openConnection()) {

            try {

                Iterator<Servers> servidor = repo1.lstservidores.iterator();

                while (servidor.hasNext()) {

                    Servers caja = servidor.next();

                    SetSlaveConnection(caja.host_name, caja.database_name, caja.port_number, caja.user_name, caja.user_pwd);

                    getCajasLocales();

                    _SQLQuery = "select b.* , c.caja_ip, a.codigo as codigo_familia ,a.borrado  "
                            + " from vtas.familias_cajas a inner join inv_cajas c on(a.caja_cod = c.caja_cod)  "
                            + " left join inv_claves b on (a.codigo = b.codigo )  where b.cia_codigo = ? "
                            + "and a.sincronizado is false and c.caja_cod in(" + Cajas + ")  order by a.borrado desc";

                    PreparedStatement ps_stmt = _connection.prepareStatement(_SQLQuery);

                    ps_stmt.setString(1, repo1.Company);

                    ResultSet rsfamilias = ps_stmt.executeQuery();

                    while (rsfamilias.next()) {

                        SetCaja(caja.cajas, rsfamilias.getString("cia_codigo"));

                        message.setCaption(lblTransaccion, "Caja: " + Cajas + " Actualizando familia : " + rsfamilias.getString("clave_nombre"));

                        if (db_express.ex_openConnection()) {

                            if (rsfamilias.getBoolean("borrado") == true) {

                                db_express._ex_SQLQuery = "delete from inv_claves where codigo = ?::integer ";

                                PreparedStatement ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);

                                ps_ex.setInt(1, rsfamilias.getInt("codigo_familia"));

                                ps_ex.execute();

                            } else {

                                Condicion = "codigo = ?::integer ";

                                ps_Condicion = db_express._ex_connection.prepareStatement(Condicion);

                                ps_Condicion.setInt(1, rsfamilias.getInt("codigo"));

                                Cambios = "clave_nombre=?, clave_marca=?, "
                                        + "local_p1=?, local_p2=?, local_p3=?, local_p4=?, "
                                        + "impor_p1=?, impor_p2=?, impor_p3=?, impor_p4=?, "
                                        + "clave_secuencia=?, cuen_vtagravadascr=?, cuen_vtagravadasco=?, "
                                        + "cuen_vtaexentascr=?, cuen_vtaexentasco=?, cuen_devvtagravadascr=?, "
                                        + "cuen_devvtagravadasco=?, cuen_devvtaexentascr=?, "
                                        + "cuen_devvtaexentasco=?, cuen_cosvtagravadascr=?, "
                                        + "cuen_cosvtagravadasco=?, cuen_cosvtaexentascr=?, "
                                        + "cuen_cosvtaexentasco=?, cuen_fleteventas=?, cuen_descventas=?, "
                                        + "cuen_invproductos=?, clave_cuenbonif=?, "
                                        + "cuen_cosdevvtagravadascr=?, cuen_cosdevvtagravadasco=?, "
                                        + "cuen_cosdevvtaexentascr=?, cuen_cosdevvtaexentasco=?, "
                                        + "cuen_descventascredito=?, cuen_fletecompras=?, cuen_desccompras=?, "
                                        + "cuen_devcompras=?, cuen_anticipocompras=?, cuen_bonostarjpreferenciales=?, "
                                        + "cuen_montoley=?, clave_no_puntos=?, cuen_itbiscontado=?";

                                ps_Cambios = db_express._ex_connection.prepareStatement(Cambios);

                                ps_Cambios.setString(1, rsfamilias.getString("clave_nombre"));
                                ps_Cambios.setString(2, rsfamilias.getString("clave_marca"));
                                ps_Cambios.setDouble(3, rsfamilias.getDouble("local_p1"));
                                ps_Cambios.setDouble(4, rsfamilias.getDouble("local_p2"));
                                ps_Cambios.setDouble(5, rsfamilias.getDouble("local_p3"));
                                ps_Cambios.setDouble(6, rsfamilias.getDouble("local_p4"));
                                ps_Cambios.setDouble(7, rsfamilias.getDouble("impor_p1"));
                                ps_Cambios.setDouble(8, rsfamilias.getDouble("impor_p2"));
                                ps_Cambios.setDouble(9, rsfamilias.getDouble("impor_p3"));
                                ps_Cambios.setDouble(10, rsfamilias.getDouble("impor_p4"));
                                ps_Cambios.setInt(11, rsfamilias.getInt("clave_secuencia"));
                                ps_Cambios.setString(12, rsfamilias.getString("cuen_vtagravadascr"));
                                ps_Cambios.setString(13, rsfamilias.getString("cuen_vtagravadasco"));
                                ps_Cambios.setString(14, rsfamilias.getString("cuen_vtaexentascr"));
                                ps_Cambios.setString(15, rsfamilias.getString("cuen_vtaexentasco"));
                                ps_Cambios.setString(16, rsfamilias.getString("cuen_devvtagravadascr"));
                                ps_Cambios.setString(17, rsfamilias.getString("cuen_devvtagravadasco"));
                                ps_Cambios.setString(18, rsfamilias.getString("cuen_devvtaexentascr"));
                                ps_Cambios.setString(19, rsfamilias.getString("cuen_devvtaexentasco"));
                                ps_Cambios.setString(20, rsfamilias.getString("cuen_cosvtagravadascr"));
                                ps_Cambios.setString(21, rsfamilias.getString("cuen_cosvtagravadasco"));
                                ps_Cambios.setString(22, rsfamilias.getString("cuen_cosvtaexentascr"));
                                ps_Cambios.setString(23, rsfamilias.getString("cuen_cosvtaexentasco"));
                                ps_Cambios.setString(24, rsfamilias.getString("cuen_fleteventas"));
                                ps_Cambios.setString(25, rsfamilias.getString("cuen_descventas"));
                                ps_Cambios.setString(26, rsfamilias.getString("cuen_invproductos"));
                                ps_Cambios.setString(27, rsfamilias.getString("clave_cuenbonif"));
                                ps_Cambios.setString(28, rsfamilias.getString("cuen_cosdevvtagravadascr"));
                                ps_Cambios.setString(29, rsfamilias.getString("cuen_cosdevvtagravadasco"));
                                ps_Cambios.setString(30, rsfamilias.getString("cuen_cosdevvtaexentascr"));
                                ps_Cambios.setString(31, rsfamilias.getString("cuen_cosdevvtaexentasco"));
                                ps_Cambios.setString(32, rsfamilias.getString("cuen_descventascredito"));
                                ps_Cambios.setString(33, rsfamilias.getString("cuen_fletecompras"));
                                ps_Cambios.setString(34, rsfamilias.getString("cuen_desccompras"));
                                ps_Cambios.setString(35, rsfamilias.getString("cuen_devcompras"));
                                ps_Cambios.setString(36, rsfamilias.getString("cuen_anticipocompras"));
                                ps_Cambios.setString(37, rsfamilias.getString("cuen_bonostarjpreferenciales"));
                                ps_Cambios.setString(38, rsfamilias.getString("cuen_montoley"));
                                ps_Cambios.setBoolean(39, rsfamilias.getBoolean("clave_no_puntos"));
                                ps_Cambios.setString(40, rsfamilias.getString("cuen_itbiscontado"));

                                Valores = "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?, ?, ?, ?, ?, ?,?";

                                ps_Valores = db_express._ex_connection.prepareStatement(Valores);

                                ps_Valores.setString(1, rsfamilias.getString("cia_codigo"));
                                ps_Valores.setString(2, rsfamilias.getString("clave_codigo"));
                                ps_Valores.setString(3, rsfamilias.getString("clave_nombre"));
                                ps_Valores.setString(4, rsfamilias.getString("clave_marca"));
                                ps_Valores.setDouble(5, rsfamilias.getDouble("local_p1"));
                                ps_Valores.setDouble(6, rsfamilias.getDouble("local_p2"));
                                ps_Valores.setDouble(7, rsfamilias.getDouble("local_p3"));
                                ps_Valores.setDouble(8, rsfamilias.getDouble("local_p4"));
                                ps_Valores.setDouble(9, rsfamilias.getDouble("impor_p1"));
                                ps_Valores.setDouble(10, rsfamilias.getDouble("impor_p2"));
                                ps_Valores.setDouble(11, rsfamilias.getDouble("impor_p3"));
                                ps_Valores.setDouble(12, rsfamilias.getDouble("impor_p4"));
                                ps_Valores.setInt(13, rsfamilias.getInt("clave_secuencia"));
                                ps_Valores.setString(14, rsfamilias.getString("cuen_vtagravadascr"));
                                ps_Valores.setString(15, rsfamilias.getString("cuen_vtagravadasco"));
                                ps_Valores.setString(16, rsfamilias.getString("cuen_vtaexentascr"));
                                ps_Valores.setString(17, rsfamilias.getString("cuen_vtaexentasco"));
                                ps_Valores.setString(18, rsfamilias.getString("cuen_devvtagravadascr"));
                                ps_Valores.setString(19, rsfamilias.getString("cuen_devvtagravadasco"));
                                ps_Valores.setString(20, rsfamilias.getString("cuen_devvtaexentascr"));
                                ps_Valores.setString(21, rsfamilias.getString("cuen_devvtaexentasco"));
                                ps_Valores.setString(22, rsfamilias.getString("cuen_cosvtagravadascr"));
                                ps_Valores.setString(23, rsfamilias.getString("cuen_cosvtagravadasco"));
                                ps_Valores.setString(24, rsfamilias.getString("cuen_cosvtaexentascr"));
                                ps_Valores.setString(25, rsfamilias.getString("cuen_cosvtaexentasco"));
                                ps_Valores.setString(26, rsfamilias.getString("cuen_fleteventas"));
                                ps_Valores.setString(27, rsfamilias.getString("cuen_descventas"));
                                ps_Valores.setString(28, rsfamilias.getString("cuen_invproductos"));
                                ps_Valores.setString(29, rsfamilias.getString("clave_cuenbonif"));
                                ps_Valores.setString(30, rsfamilias.getString("cuen_cosdevvtagravadascr"));
                                ps_Valores.setString(31, rsfamilias.getString("cuen_cosdevvtagravadasco"));
                                ps_Valores.setString(32, rsfamilias.getString("cuen_cosdevvtaexentascr"));
                                ps_Valores.setString(33, rsfamilias.getString("cuen_cosdevvtaexentasco"));
                                ps_Valores.setString(34, rsfamilias.getString("cuen_descventascredito"));
                                ps_Valores.setString(35, rsfamilias.getString("cuen_fletecompras"));
                                ps_Valores.setString(36, rsfamilias.getString("cuen_desccompras"));
                                ps_Valores.setString(37, rsfamilias.getString("cuen_devcompras"));
                                ps_Valores.setString(38, rsfamilias.getString("cuen_anticipocompras"));
                                ps_Valores.setString(39, rsfamilias.getString("cuen_bonostarjpreferenciales"));
                                ps_Valores.setString(40, rsfamilias.getString("cuen_montoley"));
                                ps_Valores.setBoolean(41, rsfamilias.getBoolean("clave_no_puntos"));
                                ps_Valores.setString(42, rsfamilias.getString("cuen_itbiscontado"));
                                ps_Valores.setInt(43, rsfamilias.getInt("codigo"));

                                db_express._ex_SQLQuery = "SELECT * FROM public.fn_editar(?::varchar, ?::varchar, ?::varchar,"
                                        + " ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar);";

                                PreparedStatement ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);

                                ps_ex.setString(1, tabla);
                                ps_ex.setString(2, ps_Cambios.toString());
                                ps_ex.setString(3, "");
                                ps_ex.setString(4, "");
                                ps_ex.setString(5, ps_Condicion.toString());
                                ps_ex.setString(6, Campos);
                                ps_ex.setString(7, ps_Valores.toString());
                                ps_ex.setString(8, "");
                                ps_ex.setString(9, "");

                                ps_ex.executeQuery();

                            }

                            _SQLQuery = "update vtas.familias_cajas set sincronizado = true "
                                    + "where codigo = ?::integer  and "
                                    + "caja_cod in(" + Cajas + ") ";

                            ps_stmt = _connection.prepareStatement(_SQLQuery);

                            ps_stmt.setInt(1, rsfamilias.getInt("codigo_familia"));

                            ps_stmt.execute();

                            db_express._ex_connection.commit();
                            _connection.commit();
                            db_express._ex_connection.close();

                        }

                    }

                }

            } catch (SQLException ex) {

                message.setMessage(jtext1, "Caja: " + Cajas + " Ocurrio el siguiente error al actualizar las familias: " + ex.getMessage());

                b_QueryResult = false;

                CerrarConexiones();

                return b_QueryResult;
            }

        }

        CerrarConexiones();

        return b_QueryResult;

    }

    public boolean ActualizarTiposProductos() {
        tabla = "inv_tipos_productos";
        Campos = "cia_codigo, tipo_prod_codigo, tipo_prod_nombre, tipo_monto_boletas, "
                + "tipo_cantidad_boletas, codigo";

        getServers();

        if (openConnection()) {

            try {

                Iterator<Servers> servidor = repo1.lstservidores.iterator();

                while (servidor.hasNext()) {

                    Servers caja = servidor.next();

                    SetSlaveConnection(caja.host_name, caja.database_name, caja.port_number, caja.user_name, caja.user_pwd);

                    getCajasLocales();

                    _SQLQuery = "select b.* , c.caja_ip, a.codigo as codigo_tipoproducto ,a.borrado  "
                            + " from vtas.tiposproductos_cajas a inner join inv_cajas c on(a.caja_cod = c.caja_cod)  "
                            + " left join inv_tipos_productos b on (a.codigo = b.codigo )  where b.cia_codigo = ? and"
                            + " a.sincronizado is false and c.caja_cod in (" + Cajas + ")  order by a.borrado desc";

                    PreparedStatement ps_stmt = _connection.prepareStatement(_SQLQuery);

                    ps_stmt.setString(1, repo1.Company);

                    ResultSet rstiposproductos = ps_stmt.executeQuery();

                    while (rstiposproductos.next()) {

                        SetCaja(caja.cajas, rstiposproductos.getString("cia_codigo"));

                        message.setCaption(lblTransaccion, "Caja: " + Cajas + " Actualizando tipo de producto : " + rstiposproductos.getString("tipo_prod_nombre"));

                        if (db_express.ex_openConnection()) {

                            if (rstiposproductos.getBoolean("borrado") == true) {

                                db_express._ex_SQLQuery = "delete from inv_tipos_productos where codigo = ?::integer ";

                                PreparedStatement ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);

                                ps_ex.setInt(1, rstiposproductos.getInt("codigo_tipoproducto"));

                                ps_ex.execute();

                            } else {

                                Condicion = "codigo = ?::integer ";

                                ps_Condicion = db_express._ex_connection.prepareStatement(Condicion);

                                ps_Condicion.setInt(1, rstiposproductos.getInt("codigo"));

                                Cambios = "tipo_prod_nombre=?, tipo_monto_boletas=?, tipo_cantidad_boletas=?";

                                ps_Cambios = db_express._ex_connection.prepareStatement(Cambios);

                                ps_Cambios.setString(1, rstiposproductos.getString("tipo_prod_nombre"));
                                ps_Cambios.setDouble(2, rstiposproductos.getDouble("tipo_monto_boletas"));
                                ps_Cambios.setInt(3, rstiposproductos.getInt("tipo_cantidad_boletas"));

                                Valores = "?, ?, ?, ?, ?, ?";

                                ps_Valores = db_express._ex_connection.prepareStatement(Valores);

                                ps_Valores.setString(1, rstiposproductos.getString("cia_codigo"));
                                ps_Valores.setString(2, rstiposproductos.getString("tipo_prod_codigo"));
                                ps_Valores.setString(3, rstiposproductos.getString("tipo_prod_nombre"));
                                ps_Valores.setDouble(4, rstiposproductos.getDouble("tipo_monto_boletas"));
                                ps_Valores.setDouble(5, rstiposproductos.getInt("tipo_cantidad_boletas"));
                                ps_Valores.setDouble(6, rstiposproductos.getInt("codigo"));

                                db_express._ex_SQLQuery = "SELECT * FROM public.fn_editar(?::varchar, ?::varchar, ?::varchar,"
                                        + " ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar);";

                                PreparedStatement ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);

                                ps_ex.setString(1, tabla);
                                ps_ex.setString(2, ps_Cambios.toString());
                                ps_ex.setString(3, "");
                                ps_ex.setString(4, "");
                                ps_ex.setString(5, ps_Condicion.toString());
                                ps_ex.setString(6, Campos);
                                ps_ex.setString(7, ps_Valores.toString());
                                ps_ex.setString(8, "");
                                ps_ex.setString(9, "");

                                ps_ex.executeQuery();

                            }

                            _SQLQuery = "update vtas.tiposproductos_cajas set sincronizado = true "
                                    + "where codigo = ?::integer  and "
                                    + "caja_cod in (" + Cajas + ") ";

                            ps_stmt = _connection.prepareStatement(_SQLQuery);

                            ps_stmt.setInt(1, rstiposproductos.getInt("codigo_tipoproducto"));

                            ps_stmt.execute();

                            db_express._ex_connection.commit();
                            _connection.commit();
                            db_express._ex_connection.close();

                        }

                    }

                }

            } catch (SQLException ex) {

                message.setMessage(jtext1, "Caja: " + Cajas + " Ocurrio el siguiente error al actualizar los tipos de producto: " + ex.getMessage());

                b_QueryResult = false;

                CerrarConexiones();

                return b_QueryResult;
            }

        }

        CerrarConexiones();

        return b_QueryResult;
    }

}
