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

public class Entidades  extends db {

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

    public boolean ActualizarTarjetasPref() {
        tabla = "cxc_tarjeta_pref";
        Campos = "codigo, cia_codigo, id_tarjeta, fecha_asignacion, estado, balance, codigo_tiptar, clie_codigo, codigo_recepcion";
        this.getServers();
        if (this.openConnection()) {
            Iterator<Servers> servidor = repo1.lstservidores.iterator();
            try {
                while (servidor.hasNext()) {
                    Servers caja = servidor.next();
                    this.SetSlaveConnection(caja.host_name, caja.database_name, caja.port_number, caja.user_name, caja.user_pwd);
                    this.getCajasLocales();
                    this._SQLQuery = "select b.cia_codigo, b.id_tarjeta, b.fecha_asignacion, b.estado, b.balance, b.codigo_tiptar,  b.clie_codigo, b.codigo_recepcion, c.caja_ip, a.codigo ,a.borrado "
                            + "  from vtas.tarjetapref_cajas a inner join inv_cajas c on(a.caja_cod = c.caja_cod) "
                            + "  left join cxc_tarjeta_pref b on (a.codigo = b.codigo ) "
                            + " where b.cia_codigo = ? and a.sincronizado is false and c.caja_cod in (" + Cajas + ") "
                            + " order by a.borrado desc";

                    PreparedStatement ps_stmt = this._connection.prepareStatement(this._SQLQuery);
                    ps_stmt.setString(1, repo1.Company);

                    ResultSet rstarpref = ps_stmt.executeQuery();
                    while (rstarpref.next()) {
                        this.SetCaja(caja.cajas, rstarpref.getString("cia_codigo"));
                        message.setCaption(lblTransaccion, "Caja: " + Cajas + " Actualizando Tarjeta preferencial : " + rstarpref.getString("id_tarjeta"));
                        if (db_express.ex_openConnection()) {

                            if (rstarpref.getBoolean("borrado"))  {
                                db_express._ex_SQLQuery = "delete from cxc_tarjeta_pref where codigo = ?::integer ";
                                PreparedStatement ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                                ps_ex.setInt(1, rstarpref.getInt("codigo"));
                                ps_ex.execute();
                            } else {

                                // The statements below are only used to render the SQL fragments with bound values for fn_editar
                                Condicion = "codigo = ?::integer ";
                                this.ps_Condicion = db_express._ex_connection.prepareStatement(Condicion);
                                ps_Condicion.setInt(1, rstarpref.getInt("codigo"));

                                Cambios = "fecha_asignacion = ?, estado = ?, balance = ?, codigo_tiptar = ?, clie_codigo = ?";

                                this.ps_Cambios = db_express._ex_connection.prepareStatement(Cambios);
                                ps_Cambios.setDate(1, rstarpref.getDate("fecha_asignacion"));
                                ps_Cambios.setString(2, rstarpref.getString("estado"));
                                ps_Cambios.setDouble(3, rstarpref.getDouble("balance"));
                                ps_Cambios.setInt(4, rstarpref.getInt("codigo_tiptar"));
                                ps_Cambios.setString(5, rstarpref.getString("clie_codigo"));

                                Valores = "?, ?, ?, ?, ?, ?, ?, ?, ?";
                                this.ps_Valores = db_express._ex_connection.prepareStatement(Valores);
                                ps_Valores.setInt(1, rstarpref.getInt("codigo"));
                                ps_Valores.setString(2, rstarpref.getString("cia_codigo"));
                                ps_Valores.setString(3, rstarpref.getString("id_tarjeta"));
                                ps_Valores.setDate(4, rstarpref.getDate("fecha_asignacion"));
                                ps_Valores.setString(5, rstarpref.getString("estado"));
                                ps_Valores.setDouble(6, rstarpref.getDouble("balance"));
                                ps_Valores.setInt(7, rstarpref.getInt("codigo_tiptar"));
                                ps_Valores.setString(8, rstarpref.getString("clie_codigo"));
                                ps_Valores.setInt(9, rstarpref.getInt("codigo_recepcion"));

                                db_express._ex_SQLQuery = "SELECT * FROM public.fn_editar(?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar);";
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

                            this._SQLQuery = "update vtas.tarjetapref_cajas set sincronizado = true where codigo = ?::integer  and caja_cod in (" + Cajas + ")";
                            ps_stmt = this._connection.prepareStatement(this._SQLQuery);
                            ps_stmt.setInt(1, rstarpref.getInt("codigo"));
                            ps_stmt.execute();
                            db_express._ex_connection.commit();
                            this._connection.commit();
                            db_express._ex_connection.close();
                        }

                    }
                }
            } catch (SQLException ex) {
                message.setMessage(jtext1, "Caja: " + Cajas + " Ocurrio el siguiente error al actualizar las tarjetas preferenciales: " + ex.getMessage());
                b_QueryResult = false;
                this.CerrarConexiones();
                return b_QueryResult;
            }
        }
        this.CerrarConexiones();
        return b_QueryResult;
    }

    public boolean ActualizarClasifImpuestos() {
        tabla = "inv_clasificacion_impuesto";
        Campos = "id_clasificacion, descripcion, identificador";
        if (this.openConnection()) {
            this.getServers();
            Iterator<Servers> servidor = repo1.lstservidores.iterator();
            while (servidor.hasNext()) {
                Servers caja = servidor.next();
                try {

                    this.SetSlaveConnection(caja.host_name, caja.database_name, caja.port_number, caja.user_name, caja.user_pwd);
                    this.getCajasLocales();
                    this._SQLQuery = "select b.* , c.caja_ip, a.codigo ,a.borrado "
                            + "  from vtas.clasifimpuestos_cajas a inner join inv_cajas c on(a.caja_cod = c.caja_cod) "
                            + "  left join inv_clasificacion_impuesto b on (a.codigo = b.id_clasificacion ) "
                            + " where a.sincronizado is false and c.caja_cod in (" + Cajas + ") "
                            + " order by a.borrado desc";

                    PreparedStatement ps_stmt = this._connection.prepareStatement(this._SQLQuery);

                    ResultSet rsclasifimpuestos = ps_stmt.executeQuery();
                    while (rsclasifimpuestos.next()) {
                        this.SetCaja(caja.cajas, "");
                        message.setCaption(lblTransaccion, "Caja: " + Cajas + " Actualizando clasificacion de impuestos : " + rsclasifimpuestos.getString("descripcion"));
                        if (db_express.ex_openConnection()) {

                            if (rsclasifimpuestos.getBoolean("borrado")) {
                                db_express._ex_SQLQuery = "delete from inv_clasificacion_impuesto where id_clasificacion = ?::integer ;delete from inv_clasifimpuesto_rango where id_clasificacion = ?::integer ;";
                                PreparedStatement ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                                ps_ex.setInt(1, rsclasifimpuestos.getInt("codigo"));
                                ps_ex.setInt(2, rsclasifimpuestos.getInt("codigo"));
                                ps_ex.execute();
                            } else {
                                Condicion = "id_clasificacion = ?::integer ";
                                this.ps_Condicion = db_express._ex_connection.prepareStatement(Condicion);
                                ps_Condicion.setInt(1, rsclasifimpuestos.getInt("codigo"));

                                Cambios = "descripcion = ?, identificador = ?";

                                this.ps_Cambios = db_express._ex_connection.prepareStatement(Cambios);
                                ps_Cambios.setString(1, rsclasifimpuestos.getString("descripcion"));
                                ps_Cambios.setString(2, rsclasifimpuestos.getString("identificador"));

                                Valores = "?, ?, ?";
                                this.ps_Valores = db_express._ex_connection.prepareStatement(Valores);
                                ps_Valores.setInt(1, rsclasifimpuestos.getInt("codigo"));
                                ps_Valores.setString(2, rsclasifimpuestos.getString("descripcion"));
                                ps_Valores.setString(3, rsclasifimpuestos.getString("identificador"));

                                db_express._ex_SQLQuery = "SELECT * FROM public.fn_editar(?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar);";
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

                                // Replace the local tax ranges with the ones from the central server
                                db_express._ex_SQLQuery = "delete from inv_clasifimpuesto_rango where id_clasificacion = ?::integer ;";
                                ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                                ps_ex.setInt(1, rsclasifimpuestos.getInt("codigo"));
                                ps_ex.execute();

                                this._SQLQuery = "select * from inv_clasifimpuesto_rango where id_clasificacion = ?::integer";
                                ps_stmt = this._connection.prepareStatement(this._SQLQuery);
                                ps_stmt.setInt(1, rsclasifimpuestos.getInt("codigo"));

                                ResultSet rsdetalle = ps_stmt.executeQuery();
                                while (rsdetalle.next()) {
                                    db_express._ex_SQLQuery = "INSERT INTO inv_clasifimpuesto_rango(id_clasificacion, fecha_desde, fecha_hasta, itb_xitbis, itb_yitbis) VALUES (?, ?, ?, ?, ?);";
                                    ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                                    ps_ex.setInt(1, rsclasifimpuestos.getInt("codigo"));
                                    ps_ex.setDate(2, rsdetalle.getDate("fecha_desde"));
                                    ps_ex.setDate(3, rsdetalle.getDate("fecha_hasta"));
                                    ps_ex.setDouble(4, rsdetalle.getDouble("itb_xitbis"));
                                    ps_ex.setDouble(5, rsdetalle.getDouble("itb_yitbis"));
                                    ps_ex.execute();
                                }
                            }

                            this._SQLQuery = "update vtas.clasifimpuestos_cajas set sincronizado = true where codigo = ?::integer  and caja_cod in ( " + Cajas + ")";
                            ps_stmt = this._connection.prepareStatement(this._SQLQuery);
                            ps_stmt.setInt(1, rsclasifimpuestos.getInt("codigo"));
                            ps_stmt.execute();
                            db_express._ex_connection.commit();
                            this._connection.commit();
                            db_express._ex_connection.close();
                        }

                    }
                } catch (SQLException ex) {
                    message.setMessage(jtext1, "Caja: " + Cajas + " Ocurrio el siguiente error al actualizar los impuestos: " + ex.getMessage());
                    b_QueryResult = false;
                    this.CerrarConexiones();
                    return b_QueryResult;
                }
            }
        }
        this.CerrarConexiones();
        return b_QueryResult;
    }
}
