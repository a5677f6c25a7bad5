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
    protected String Compania = "";
    protected String tabla = "";
    protected String Campos = "";
    protected String Condicion = "";
    protected String Cambios = "";
    protected String Valores = "";
    protected boolean b_QueryResult = true;
    JTextArea jtext1;
    JLabel lblTransaccion ;
    PreparedStatement ps_Condicion;
    PreparedStatement ps_Cambios;
    PreparedStatement ps_Valores;
    repository repo1;
    
    /*
     * Syncs the warehouse records pending for the local tills of each server:
     * deleted ones are removed, the rest are written through fn_editar.
     */
    public boolean ActualizarAlmacenes(){
        tabla = "inv_almacenes";
        Campos = "cia_codigo, alma_codigo, alma_nombre, alma_direccion, alma_telefono, alma_encargado, alma_apertura, alma_status, alma_ventas, alma_compras, alma_transferencia, alma_nocontrolar, numcen, alm_usarubicaciones";
        getServers();
        if (openConnection()){
            for (Iterator<Servers> servidores = repo1.lstservidores.iterator(); servidores.hasNext();){
                Servers servidor = servidores.next();
                SetSlaveConnection(servidor.host_name, servidor.database_name, servidor.port_number, servidor.user_name, servidor.user_pwd);
                getCajasLocales();
            try {
                    _SQLQuery = "select b.alma_codigo, b.alma_nombre, b.alma_direccion, b.alma_telefono, b.alma_encargado, b.alma_apertura, b.alma_status, b.alma_ventas, b.alma_compras, b.alma_transferencia, b.alma_nocontrolar, b.numcen, b.alm_usarubicaciones, c.caja_ip, a.cia_codigo, a.borrado from vtas.almacenes_cajas a inner join inv_cajas c on(a.caja_cod = c.caja_cod) left join inv_almacenes b on (a.cia_codigo = b.cia_codigo and a.alma_codigo = b.alma_codigo) where a.cia_codigo = ? and a.sincronizado is false and c.caja_cod in ("+Cajas+") order by a.borrado desc";
                    PreparedStatement ps_stmt = (PreparedStatement)_connection.prepareStatement(_SQLQuery);
                    ps_stmt.setString( 1, repo1.Company );
                    ResultSet rscentroscostos = ps_stmt.executeQuery();
                    while(rscentroscostos.next()){
                        SetCaja(servidor.cajas, repo1.Company);
                        message.setCaption(lblTransaccion, "Caja: "+Cajas + " Actualizando almacenes : " + rscentroscostos.getString("alma_nombre")); 
                        if (db_express.ex_openConnection()){
                            if (rscentroscostos.getBoolean("borrado") == true){
                                db_express._ex_SQLQuery = "delete from inv_almacenes where cia_codigo = ?::varchar  and alma_codigo = ?::varchar ";
                                PreparedStatement ps_ex = (PreparedStatement)db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                                ps_ex.setString( 1, rscentroscostos.getString("cia_codigo"));
                                ps_ex.setString( 2, rscentroscostos.getString("alma_codigo"));
                                ps_ex.execute();
                            }else{
                                Condicion = "cia_codigo = ?::varchar and alma_codigo = ?::varchar ";
                                ps_Condicion = db_express._ex_connection.prepareStatement(Condicion);
                                ps_Condicion.setString( 1, rscentroscostos.getString("cia_codigo"));
                                ps_Condicion.setString( 2, rscentroscostos.getString("alma_codigo"));
                                
                                Cambios = "alma_codigo = ?::varchar, alma_nombre = ?::varchar, alma_direccion = ?::varchar, alma_telefono = ?::varchar, alma_encargado = ?::varchar, alma_apertura = ?::date, alma_status = ?::varchar, alma_ventas = ?::smallint, alma_compras = ?::smallint, alma_transferencia = ?::smallint, alma_nocontrolar = ?::boolean, numcen = ?::varchar, alm_usarubicaciones = ?::boolean";
                                ps_Cambios = db_express._ex_connection.prepareStatement(Cambios);
                                ps_Cambios.setString( 1, rscentroscostos.getString("alma_codigo"));
                                ps_Cambios.setString( 2, rscentroscostos.getString("alma_nombre"));
                                ps_Cambios.setString( 3, rscentroscostos.getString("alma_direccion"));
                                ps_Cambios.setString( 4, rscentroscostos.getString("alma_telefono"));
                                ps_Cambios.setString( 5, rscentroscostos.getString("alma_encargado"));
                                ps_Cambios.setDate( 6, rscentroscostos.getDate("alma_apertura"));
                                ps_Cambios.setString( 7, rscentroscostos.getString("alma_status"));
                                ps_Cambios.setInt( 8, rscentroscostos.getInt("alma_ventas"));
                                ps_Cambios.setInt( 9, rscentroscostos.getInt("alma_compras"));
                                ps_Cambios.setInt( 10, rscentroscostos.getInt("alma_transferencia"));
                                ps_Cambios.setBoolean( 11, rscentroscostos.getBoolean("alma_nocontrolar"));
                                ps_Cambios.setString( 12, rscentroscostos.getString("numcen"));
                                ps_Cambios.setBoolean( 13, rscentroscostos.getBoolean("alm_usarubicaciones"));
                                
                                Valores = "?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::date, ?::varchar, ?::smallint, ?::smallint, ?::smallint, ?::boolean, ?::varchar, ?::boolean";
                                ps_Valores = db_express._ex_connection.prepareStatement(Valores);
                                ps_Valores.setString( 1, rscentroscostos.getString("cia_codigo"));
                                ps_Valores.setString( 2, rscentroscostos.getString("alma_codigo"));
                                ps_Valores.setString( 3, rscentroscostos.getString("alma_nombre"));
                                ps_Valores.setString( 4, rscentroscostos.getString("alma_direccion"));
                                ps_Valores.setString( 5, rscentroscostos.getString("alma_telefono"));
                                ps_Valores.setString( 6, rscentroscostos.getString("alma_encargado"));
                                ps_Valores.setDate( 7, rscentroscostos.getDate("alma_apertura"));
                                ps_Valores.setString( 8, rscentroscostos.getString("alma_status"));
                                ps_Valores.setInt( 9, rscentroscostos.getInt("alma_ventas"));
                                ps_Valores.setInt( 10, rscentroscostos.getInt("alma_compras"));
                                ps_Valores.setInt( 11, rscentroscostos.getInt("alma_transferencia"));
                                ps_Valores.setBoolean( 12, rscentroscostos.getBoolean("alma_nocontrolar"));
                                ps_Valores.setString( 13, rscentroscostos.getString("numcen"));
                                ps_Valores.setBoolean( 14, rscentroscostos.getBoolean("alm_usarubicaciones"));
                                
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
                            _SQLQuery = "update vtas.almacenes_cajas set sincronizado = true where cia_codigo = ?::varchar  and alma_codigo = ?::varchar and caja_cod in("+Cajas+") ";
                            ps_stmt = (PreparedStatement)_connection.prepareStatement(_SQLQuery);
                            ps_stmt.setString( 1, rscentroscostos.getString("cia_codigo"));
                            ps_stmt.setString( 2, rscentroscostos.getString("alma_codigo"));
                            ps_stmt.execute();
                            db_express._ex_connection.commit();
                            _connection.commit();
                            db_express._ex_connection.close();
                        }
                    }
                } catch (SQLException ex) {
                    message.setMessage(jtext1, "Caja: "+Cajas + " Ocurrio el siguiente error al actualizar los almacenes: "+ex.getMessage());
                    b_QueryResult = false;
                    CerrarConexiones();
                    return b_QueryResult;
                }
            }
        }
        CerrarConexiones();
        return b_QueryResult;
    }
    
    public void SetCaja(String CodigoCaja, String codigocompania){
        Compania = codigocompania;
    }
    
    public void SetSlaveConnection(String host, String database, String portnumber, String username, String password){
        db_express._ex_Host = host;
        db_express._ex_Database = database;
        db_express._ex_User = username;
        db_express._ex_Port = portnumber;
        db_express._ex_Password = password;
    }
    
    private void CerrarConexiones(){
        try {
            if (_connection != null && !_connection.isClosed())
                _connection.close();
        } catch (SQLException ex) {
            message.setMessage(jtext1, "Ocurrio el siguiente error al cerrar las conexiones: "+ex.getMessage());
        }
        try {
            if (db_express._ex_connection != null && !db_express._ex_connection.isClosed())
                db_express._ex_connection.close();
        } catch (SQLException ex) {
            message.setMessage(jtext1, "Ocurrio el siguiente error al cerrar las conexiones: "+ex.getMessage());
        }
    }
    
    // Builds the quoted, comma separated list of the local till codes into Cajas
    private boolean getCajasLocales(){
        PreparedStatement ps ;
        ResultSet rsCaja ;
        try {
            Cajas = "";
            if(db_express.ex_openConnection()){
                db_express._ex_SQLQuery = "SELECT caja_cod FROM inv_cajas WHERE cia_codigo = ? ORDER BY caja_cod";
                ps = (PreparedStatement)db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                ps.setString(1, repo1.Company);
                rsCaja =  ps.executeQuery();
                db_express._ex_connection.close();
                Cajas = "";
                while (rsCaja.next()){
                    Cajas = Cajas + (!Cajas.isEmpty()?",":" ")+"'"+rsCaja.getString("caja_cod")+"'";
                }

            }
        } catch (SQLException ex) {
        }
    return true;
    } 

}
