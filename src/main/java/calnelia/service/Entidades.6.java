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

/**
 * Pushes pending preferential-card configuration and card-type changes from the
 * main database to each cash register's database through public.fn_editar.
 */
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

    public boolean ActualizarConfiguracionTarPref() {

        tabla = "cxc_config_tarpref";
        Campos = "cia_codigo, generar_puntos, generar_descuento, ptos_x_monto, ptos_x_producto,"
                + " equivalencia_ptos, cantidad_minima, fecha_disp, vencimiento_ptos, acumular_vencidos,"
                + " penalizacionxdevol, porc_penalizacion, periodo_vencimiento, desc_fijo, porc_descfijo,"
                + " desc_subclas, montofactura, puntos_generados, monto_brutoneto, disponibilidad_en_dias,"
                + " disponibilidad_monacum, codigo_tiptar, bonos_nogeneran_ptos, desc_x_subcategoria, diasvenc_bonos,"
                + " letras_iniciales, ptos_pagos_saldo, ptos_x_subcategoria, usar_total_bono, puntos_o_porc,"
                + " porciento, cant_digitos_id, devolucion_facturas, ptos_boletas, boletas_generadas";

        getServers();
        if (openConnection()) {
            Iterator<Servers> servidor = repo1.lstservidores.iterator();
            try {
                while (servidor.hasNext()) {
                    Servers caja = servidor.next();
                    SetSlaveConnection(caja.host_name, caja.database_name, caja.port_number, caja.user_name, caja.user_pwd);
                    getCajasLocales();
                    _SQLQuery = "select  b.*,c.caja_ip,a.cia_codigo"
                            + "   from vtas.configtarpref_cajas a inner join inv_cajas c on(a.caja_cod = c.caja_cod)"
                            + "   left join cxc_config_tarpref b on (a.cia_codigo = b.cia_codigo )"
                            + "  where a.cia_codigo = ? and a.sincronizado is false and c.caja_cod in (" + Cajas + ")";
                    PreparedStatement ps_stmt = _connection.prepareStatement(_SQLQuery);
                    ps_stmt.setString(1, repo1.Company);
                    ResultSet rsConfiguracionTP = ps_stmt.executeQuery();
                    while (rsConfiguracionTP.next()) {
                        SetCaja(caja.cajas, rsConfiguracionTP.getString("cia_codigo"));
                        message.setCaption(lblTransaccion, "Caja: " + Cajas + " Actualizando configuracion de tarjetas preferenciales : " + rsConfiguracionTP.getString("cia_codigo"));
                        if (db_express.ex_openConnection()) {
                            //condicion
                            Condicion = "cia_codigo = ?::varchar ";
                            ps_Condicion = db_express._ex_connection.prepareStatement(Condicion);
                            ps_Condicion.setString(1, rsConfiguracionTP.getString("cia_codigo"));
                            //cambios
                            Cambios = "generar_puntos=?, generar_descuento=?, ptos_x_monto=?, ptos_x_producto=?,"
                                    + " equivalencia_ptos=?, cantidad_minima=?, fecha_disp=?,  vencimiento_ptos=?, acumular_vencidos=?,"
                                    + " penalizacionxdevol=?,  porc_penalizacion=?, periodo_vencimiento=?, desc_fijo=?, porc_descfijo=?, "
                                    + " desc_subclas=?, montofactura=?, puntos_generados=?, monto_brutoneto=?, "
                                    + " disponibilidad_en_dias=?, disponibilidad_monacum=?, codigo_tiptar=?, "
                                    + " bonos_nogeneran_ptos=?, desc_x_subcategoria=?, diasvenc_bonos=?, "
                                    + " letras_iniciales=?, ptos_pagos_saldo=?, ptos_x_subcategoria=?, "
                                    + " usar_total_bono=?, puntos_o_porc=?, porciento=?, cant_digitos_id=?, "
                                    + " devolucion_facturas=?, ptos_boletas=?, boletas_generadas=? ";
                            ps_Cambios = db_express._ex_connection.prepareStatement(Cambios);
                            ps_Cambios.setBoolean(1, rsConfiguracionTP.getBoolean("generar_puntos"));
                            ps_Cambios.setBoolean(2, rsConfiguracionTP.getBoolean("generar_descuento"));
                            ps_Cambios.setBoolean(3, rsConfiguracionTP.getBoolean("ptos_x_monto"));
                            ps_Cambios.setBoolean(4, rsConfiguracionTP.getBoolean("ptos_x_producto"));
                            ps_Cambios.setInt(5, rsConfiguracionTP.getInt("equivalencia_ptos"));
                            ps_Cambios.setInt(6, rsConfiguracionTP.getInt("cantidad_minima"));
                            ps_Cambios.setInt(7, rsConfiguracionTP.getInt("fecha_disp"));
                            ps_Cambios.setInt(8, rsConfiguracionTP.getInt("vencimiento_ptos"));
                            ps_Cambios.setBoolean(9, rsConfiguracionTP.getBoolean("acumular_vencidos"));
                            ps_Cambios.setBoolean(10, rsConfiguracionTP.getBoolean("penalizacionxdevol"));
                            ps_Cambios.setDouble(11, rsConfiguracionTP.getDouble("porc_penalizacion"));
                            ps_Cambios.setInt(12, rsConfiguracionTP.getInt("periodo_vencimiento"));
                            ps_Cambios.setBoolean(13, rsConfiguracionTP.getBoolean("desc_fijo"));
                            ps_Cambios.setDouble(14, rsConfiguracionTP.getDouble("porc_descfijo"));
                            ps_Cambios.setBoolean(15, rsConfiguracionTP.getBoolean("desc_subclas"));
                            ps_Cambios.setDouble(16, rsConfiguracionTP.getDouble("montofactura"));
                            ps_Cambios.setInt(17, rsConfiguracionTP.getInt("puntos_generados"));
                            ps_Cambios.setInt(18, rsConfiguracionTP.getInt("monto_brutoneto"));
                            ps_Cambios.setBoolean(19, rsConfiguracionTP.getBoolean("disponibilidad_en_dias"));
                            ps_Cambios.setBoolean(20, rsConfiguracionTP.getBoolean("disponibilidad_monacum"));
                            ps_Cambios.setInt(21, rsConfiguracionTP.getInt("codigo_tiptar"));
                            ps_Cambios.setBoolean(22, rsConfiguracionTP.getBoolean("bonos_nogeneran_ptos"));
                            ps_Cambios.setBoolean(23, rsConfiguracionTP.getBoolean("desc_x_subcategoria"));
                            ps_Cambios.setInt(24, rsConfiguracionTP.getInt("diasvenc_bonos"));
                            ps_Cambios.setString(25, rsConfiguracionTP.getString("letras_iniciales"));
                            ps_Cambios.setInt(26, rsConfiguracionTP.getInt("ptos_pagos_saldo"));
                            ps_Cambios.setBoolean(27, rsConfiguracionTP.getBoolean("ptos_x_subcategoria"));
                            ps_Cambios.setBoolean(28, rsConfiguracionTP.getBoolean("usar_total_bono"));
                            ps_Cambios.setInt(29, rsConfiguracionTP.getInt("puntos_o_porc"));
                            ps_Cambios.setDouble(30, rsConfiguracionTP.getDouble("porciento"));
                            ps_Cambios.setInt(31, rsConfiguracionTP.getInt("cant_digitos_id"));
                            ps_Cambios.setInt(32, rsConfiguracionTP.getInt("devolucion_facturas"));
                            ps_Cambios.setInt(33, rsConfiguracionTP.getInt("ptos_boletas"));
                            ps_Cambios.setInt(34, rsConfiguracionTP.getInt("boletas_generadas"));
                            //valores
                            Valores = "?, ?, ?, ?,?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
                                    + " ?, ?, ?, ?, "
                                    + " ?, ?, ?, "
                                    + " ?, ?, ?, ?, ?, ?, ?, ?, "
                                    + " ?, ?, ?, ?";
                            ps_Valores = db_express._ex_connection.prepareStatement(Valores);
                            ps_Valores.setString(1, rsConfiguracionTP.getString("cia_codigo"));
                            ps_Valores.setBoolean(2, rsConfiguracionTP.getBoolean("generar_puntos"));
                            ps_Valores.setBoolean(3, rsConfiguracionTP.getBoolean("generar_descuento"));
                            ps_Valores.setBoolean(4, rsConfiguracionTP.getBoolean("ptos_x_monto"));
                            ps_Valores.setBoolean(5, rsConfiguracionTP.getBoolean("ptos_x_producto"));
                            ps_Valores.setInt(6, rsConfiguracionTP.getInt("equivalencia_ptos"));
                            ps_Valores.setInt(7, rsConfiguracionTP.getInt("cantidad_minima"));
                            ps_Valores.setInt(8, rsConfiguracionTP.getInt("fecha_disp"));
                            ps_Valores.setInt(9, rsConfiguracionTP.getInt("vencimiento_ptos"));
                            ps_Valores.setBoolean(10, rsConfiguracionTP.getBoolean("acumular_vencidos"));
                            ps_Valores.setBoolean(11, rsConfiguracionTP.getBoolean("penalizacionxdevol"));
                            ps_Valores.setDouble(12, rsConfiguracionTP.getDouble("porc_penalizacion"));
                            ps_Valores.setInt(13, rsConfiguracionTP.getInt("periodo_vencimiento"));
                            ps_Valores.setBoolean(14, rsConfiguracionTP.getBoolean("desc_fijo"));
                            ps_Valores.setDouble(15, rsConfiguracionTP.getDouble("porc_descfijo"));
                            ps_Valores.setBoolean(16, rsConfiguracionTP.getBoolean("desc_subclas"));
                            ps_Valores.setDouble(17, rsConfiguracionTP.getDouble("montofactura"));
                            ps_Valores.setInt(18, rsConfiguracionTP.getInt("puntos_generados"));
                            ps_Valores.setInt(19, rsConfiguracionTP.getInt("monto_brutoneto"));
                            ps_Valores.setBoolean(20, rsConfiguracionTP.getBoolean("disponibilidad_en_dias"));
                            ps_Valores.setBoolean(21, rsConfiguracionTP.getBoolean("disponibilidad_monacum"));
                            ps_Valores.setInt(22, rsConfiguracionTP.getInt("codigo_tiptar"));
                            ps_Valores.setBoolean(23, rsConfiguracionTP.getBoolean("bonos_nogeneran_ptos"));
                            ps_Valores.setBoolean(24, rsConfiguracionTP.getBoolean("desc_x_subcategoria"));
                            ps_Valores.setInt(25, rsConfiguracionTP.getInt("diasvenc_bonos"));
                            ps_Valores.setString(26, rsConfiguracionTP.getString("letras_iniciales"));
                            ps_Valores.setInt(27, rsConfiguracionTP.getInt("ptos_pagos_saldo"));
                            ps_Valores.setBoolean(28, rsConfiguracionTP.getBoolean("ptos_x_subcategoria"));
                            ps_Valores.setBoolean(29, rsConfiguracionTP.getBoolean("usar_total_bono"));
                            ps_Valores.setInt(30, rsConfiguracionTP.getInt("puntos_o_porc"));
                            ps_Valores.setDouble(31, rsConfiguracionTP.getDouble("porciento"));
                            ps_Valores.setInt(32, rsConfiguracionTP.getInt("cant_digitos_id"));
                            ps_Valores.setInt(33, rsConfiguracionTP.getInt("devolucion_facturas"));
                            ps_Valores.setInt(34, rsConfiguracionTP.getInt("ptos_boletas"));
                            ps_Valores.setInt(35, rsConfiguracionTP.getInt("boletas_generadas"));
                            //funcion sql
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
                            //marca la configuracion como sincronizada
                            _SQLQuery = "update vtas.configtarpref_cajas set sincronizado = true where cia_codigo = ?::varchar "
                                    + " and caja_cod in (" + Cajas + ")";
                            ps_stmt = _connection.prepareStatement(_SQLQuery);
                            ps_stmt.setString(1, rsConfiguracionTP.getString("cia_codigo"));
                            ps_stmt.execute();
                            db_express._ex_connection.commit();
                            _connection.commit();
                            db_express._ex_connection.close();

                        }
                    }
                }

            } catch (SQLException ex) {
                message.setMessage(jtext1, "Caja: " + Cajas + " Ocurrio el siguiente error al actualizar la configuracion de tarjetas preferenciales: " + ex.getMessage());
                b_QueryResult = false;
                CerrarConexiones();
                return b_QueryResult;
            }
        }
        CerrarConexiones();
        return b_QueryResult;
    }

    public boolean ActualizarTiposTarPref() {

        tabla = "cxc_tipos_tarpref";
        Campos = "codigo, cia_codigo, tip_codigo, tip_nombre, tip_estado";

        getServers();
        if (openConnection()) {
            Iterator<Servers> servidor = repo1.lstservidores.iterator();
            try {
                while (servidor.hasNext()) {
                    Servers caja = servidor.next();
                    SetSlaveConnection(caja.host_name, caja.database_name, caja.port_number, caja.user_name, caja.user_pwd);
                    getCajasLocales();
                    _SQLQuery = "select b.cia_codigo, b.tip_codigo, b.tip_nombre, b.tip_estado , c.caja_ip, a.codigo ,a.borrado  "
                            + " from vtas.tipotarpref_cajas a inner join inv_cajas c on(a.caja_cod = c.caja_cod)  "
                            + " left join cxc_tipos_tarpref b on (a.codigo = b.codigo ) "
                            + " where b.cia_codigo = ? and a.sincronizado is false and c.caja_cod in (" + Cajas + ") "
                            + " order by a.borrado desc";
                    PreparedStatement ps_stmt = _connection.prepareStatement(_SQLQuery);
                    ps_stmt.setString(1, repo1.Company);
                    ResultSet rstipostarpref = ps_stmt.executeQuery();
                    while (rstipostarpref.next()) {
                        SetCaja(caja.cajas, rstipostarpref.getString("cia_codigo"));
                        message.setCaption(lblTransaccion, "Caja: " + Cajas + " Actualizando tipo de tarjeta preferencial : " + rstipostarpref.getString("tip_nombre"));
                        if (db_express.ex_openConnection()) {
                            if (rstipostarpref.getBoolean("borrado")) {
                                db_express._ex_SQLQuery = "delete from cxc_tipos_tarpref where codigo = ?::integer ";
                                PreparedStatement ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                                ps_ex.setInt(1, rstipostarpref.getInt("codigo"));
                                ps_ex.execute();
                            } else {
                                //condicion
                                Condicion = "codigo = ?::integer ";
                                ps_Condicion = db_express._ex_connection.prepareStatement(Condicion);
                                ps_Condicion.setInt(1, rstipostarpref.getInt("codigo"));
                                //cambios
                                Cambios = "tip_nombre = ?, tip_estado = ?";
                                ps_Cambios = db_express._ex_connection.prepareStatement(Cambios);
                                ps_Cambios.setString(1, rstipostarpref.getString("tip_nombre"));
                                ps_Cambios.setString(2, rstipostarpref.getString("tip_estado"));
                                //valores
                                Valores = "?, ?, ?, ?, ?";
                                ps_Valores = db_express._ex_connection.prepareStatement(Valores);
                                ps_Valores.setInt(1, rstipostarpref.getInt("codigo"));
                                ps_Valores.setString(2, rstipostarpref.getString("cia_codigo"));
                                ps_Valores.setString(3, rstipostarpref.getString("tip_codigo"));
                                ps_Valores.setString(4, rstipostarpref.getString("tip_nombre"));
                                ps_Valores.setString(5, rstipostarpref.getString("tip_estado"));
                                //funcion sql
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

                            //marca el tipo de tarjeta como sincronizado
                            _SQLQuery = "update vtas.tipotarpref_cajas set sincronizado = true where codigo = ?::integer "
                                    + " and caja_cod in (" + Cajas + ") ";
                            ps_stmt = _connection.prepareStatement(_SQLQuery);
                            ps_stmt.setInt(1, rstipostarpref.getInt("codigo"));
                            ps_stmt.execute();
                            db_express._ex_connection.commit();
                            _connection.commit();
                            db_express._ex_connection.close();

                        }
                    }
                }

            } catch (SQLException ex) {
                message.setMessage(jtext1, "Caja: " + Cajas + " Ocurrio el siguiente error al actualizar los tipos de tarjeta preferenciales: " + ex.getMessage());
                b_QueryResult = false;
                CerrarConexiones();
                return b_QueryResult;
            }

        }
        CerrarConexiones();
        return b_QueryResult;
    }
}
