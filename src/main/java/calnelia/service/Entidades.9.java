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

public class Entidades extends db  {


    JTextArea jtext1;
    JLabel lblTransaccion;
    PreparedStatement ps_Condicion, ps_Cambios, ps_Valores;
    repository repo1;



    protected String Cajas = "";
    protected String tabla = "", Campos = "", Condicion = "", Cambios = "", Valores = "";

    protected boolean b_QueryResult = true;

  
    public boolean ActualizarSubDepartamentos() {

        tabla = "inv_sub_departamentos";
        Campos = "cia_codigo, depa_codigo, sdepa_codigo, sdepa_bene1, sdepa_bene2, sdepa_bene3, "
                + "sdepa_nombre, sdepa_cueinv, sdepa_cuevcr, sdepa_cuevco, sdepa_cuedvcr, sdepa_cuedvco, "
                + "sdepa_cuedesc, sdepa_cuecoscr,  sdepa_cuecosco, sdepa_status, depar, sdepar, nomsdep, "
                + "marg1,  marg2, marg3, sdepa_bene4, descuento, ptos_tarpref, sdepa_secuencia, codigo";

        getServers();

        if (openConnection() == true) {
            try {

                Iterator<Servers> servidor =  repo1.lstservidores.iterator();

                while (servidor.hasNext()) {

                    Servers caja =  servidor.next();

                    SetSlaveConnection(caja.host_name,caja.database_name, caja.port_number, caja.user_name, caja.user_pwd);

                    getCajasLocales();

                    _SQLQuery = "select b.* , c.caja_ip, a.codigo as codigo_subdepa ,a.borrado "
                            + "  from vtas.subdepartamentos_cajas a "
                            + "inner join inv_cajas c on(a.caja_cod = c.caja_cod) "
                            + "  left join inv_sub_departamentos b on (a.codigo = b.codigo ) "
                            + " where b.cia_codigo = ? and a.sincronizado is false and c.caja_cod in (" + Cajas + ") "
                            + " order by a.borrado desc";

                    PreparedStatement ps_stmt = _connection.prepareStatement(_SQLQuery);
                    ps_stmt.setString(1, repo1.Company);
                    
                    ResultSet rssubdepartamentos = ps_stmt.executeQuery();

                    while (rssubdepartamentos.next()) {

                        SetCaja(caja.cajas, rssubdepartamentos.getString("cia_codigo"));

                        message.setCaption(lblTransaccion, "Caja: " + Cajas + " Actualizando sub-departamento : " + rssubdepartamentos.getString("sdepa_nombre"));

                        if (db_express.ex_openConnection() == true) {

                            if (rssubdepartamentos.getBoolean("borrado")) {

                                db_express._ex_SQLQuery = "delete from inv_sub_departamentos where codigo = ?::integer ";

                                PreparedStatement ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                                ps_ex.setInt(1, rssubdepartamentos.getInt("codigo_subdepa"));
                                ps_ex.execute();

                            } else {

                                Condicion = "codigo = ?::integer ";
                                ps_Condicion = db_express._ex_connection.prepareStatement(Condicion);
                                ps_Condicion.setInt(1, rssubdepartamentos.getInt("codigo_subdepa"));

                                Cambios = "sdepa_bene1=?, sdepa_bene2=?, sdepa_bene3=?, sdepa_nombre=?, sdepa_cueinv=?, "
                                        + "sdepa_cuevcr=?,  sdepa_cuevco=?, sdepa_cuedvcr=?, sdepa_cuedvco=?, "
                                        + "sdepa_cuedesc=?,  sdepa_cuecoscr=?, sdepa_cuecosco=?, sdepa_status=?, "
                                        + "depar=?,  sdepar=?, nomsdep=?, marg1=?, marg2=?, marg3=?, sdepa_bene4=?,  "
                                        + "descuento=?, ptos_tarpref=?, sdepa_secuencia=?";

                                ps_Cambios = db_express._ex_connection.prepareStatement(Cambios);
                                ps_Cambios.setDouble(1, rssubdepartamentos.getDouble("sdepa_bene1"));
                                ps_Cambios.setDouble(2, rssubdepartamentos.getDouble("sdepa_bene2"));
                                ps_Cambios.setDouble(3, rssubdepartamentos.getDouble("sdepa_bene3"));
                                ps_Cambios.setString(4, rssubdepartamentos.getString("sdepa_nombre"));
                                ps_Cambios.setString(5, rssubdepartamentos.getString("sdepa_cueinv"));
                                ps_Cambios.setString(6, rssubdepartamentos.getString("sdepa_cuevcr"));
                                ps_Cambios.setString(7, rssubdepartamentos.getString("sdepa_cuevco"));
                                ps_Cambios.setString(8, rssubdepartamentos.getString("sdepa_cuedvcr"));
                                ps_Cambios.setString(9, rssubdepartamentos.getString("sdepa_cuedvco"));
                                ps_Cambios.setString(10, rssubdepartamentos.getString("sdepa_cuedesc"));
                                ps_Cambios.setString(11, rssubdepartamentos.getString("sdepa_cuecoscr"));
                                ps_Cambios.setString(12, rssubdepartamentos.getString("sdepa_cuecosco"));
                                ps_Cambios.setString(13, rssubdepartamentos.getString("sdepa_status"));
                                ps_Cambios.setDouble(14, rssubdepartamentos.getDouble("depar"));
                                ps_Cambios.setDouble(15, rssubdepartamentos.getDouble("sdepar"));
                                ps_Cambios.setString(16, rssubdepartamentos.getString("nomsdep"));
                                ps_Cambios.setDouble(17, rssubdepartamentos.getDouble("marg1"));
                                ps_Cambios.setDouble(18, rssubdepartamentos.getDouble("marg2"));
                                ps_Cambios.setDouble(19, rssubdepartamentos.getDouble("marg3"));
                                ps_Cambios.setDouble(20, rssubdepartamentos.getDouble("sdepa_bene4"));
                                ps_Cambios.setDouble(21, rssubdepartamentos.getDouble("descuento"));
                                ps_Cambios.setInt(22, rssubdepartamentos.getInt("ptos_tarpref"));
                                ps_Cambios.setInt(23, rssubdepartamentos.getInt("sdepa_secuencia"));

                                Valores = " ?, ?, ?, ?, ?,  ?, ?, ?, ?, ?,  ?, ?, ?, ?,  ?, ?, ?, ?, ?, ?,  ?, ?, ?, ?, ?, ?,  ?";

                                ps_Valores = db_express._ex_connection.prepareStatement(Valores);
                                ps_Valores.setString(1, rssubdepartamentos.getString("cia_codigo"));
                                ps_Valores.setString(2, rssubdepartamentos.getString("depa_codigo"));
                                ps_Valores.setString(3, rssubdepartamentos.getString("sdepa_codigo"));
                                ps_Valores.setDouble(4, rssubdepartamentos.getDouble("sdepa_bene1"));
                                ps_Valores.setDouble(5, rssubdepartamentos.getDouble("sdepa_bene2"));
                                ps_Valores.setDouble(6, rssubdepartamentos.getDouble("sdepa_bene3"));
                                ps_Valores.setString(7, rssubdepartamentos.getString("sdepa_nombre"));
                                ps_Valores.setString(8, rssubdepartamentos.getString("sdepa_cueinv"));
                                ps_Valores.setString(9, rssubdepartamentos.getString("sdepa_cuevcr"));
                                ps_Valores.setString(10, rssubdepartamentos.getString("sdepa_cuevco"));
                                ps_Valores.setString(11, rssubdepartamentos.getString("sdepa_cuedvcr"));
                                ps_Valores.setString(12, rssubdepartamentos.getString("sdepa_cuedvco"));
                                ps_Valores.setString(13, rssubdepartamentos.getString("sdepa_cuedesc"));
                                ps_Valores.setString(14, rssubdepartamentos.getString("sdepa_cuecoscr"));
                                ps_Valores.setString(15, rssubdepartamentos.getString("sdepa_cuecosco"));
                                ps_Valores.setString(16, rssubdepartamentos.getString("sdepa_status"));
                                ps_Valores.setDouble(17, rssubdepartamentos.getDouble("depar"));
                                ps_Valores.setDouble(18, rssubdepartamentos.getDouble("sdepar"));
                                ps_Valores.setString(19, rssubdepartamentos.getString("nomsdep"));
                                ps_Valores.setDouble(20, rssubdepartamentos.getDouble("marg1"));
                                ps_Valores.setDouble(21, rssubdepartamentos.getDouble("marg2"));
                                ps_Valores.setDouble(22, rssubdepartamentos.getDouble("marg3"));
                                ps_Valores.setDouble(23, rssubdepartamentos.getDouble("sdepa_bene4"));
                                ps_Valores.setDouble(24, rssubdepartamentos.getDouble("descuento"));
                                ps_Valores.setInt(25, rssubdepartamentos.getInt("ptos_tarpref"));
                                ps_Valores.setInt(26, rssubdepartamentos.getInt("sdepa_secuencia"));
                                ps_Valores.setInt(27, rssubdepartamentos.getInt("codigo"));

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

                            _SQLQuery = "update vtas.subdepartamentos_cajas set sincronizado = true where codigo = ?::integer  and caja_cod in (" + Cajas + ")";
                            ps_stmt = _connection.prepareStatement(_SQLQuery);
                            ps_stmt.setInt(1, rssubdepartamentos.getInt("codigo_subdepa"));
                            ps_stmt.execute();

                            db_express._ex_connection.commit();
                            _connection.commit();

                            db_express._ex_connection.close();
                        }
                    }
                }
            } catch (SQLException ex) {
                message.setMessage(jtext1, "Caja: " + Cajas + " Ocurrio el siguiente error al actualizar los sub-departamentos: " + ex.getMessage());
                b_QueryResult = false;
                CerrarConexiones();
                return b_QueryResult;
            }
        }

        CerrarConexiones();
        return b_QueryResult;
    }



}
