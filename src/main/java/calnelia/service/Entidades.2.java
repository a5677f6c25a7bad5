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

public class Entidades extends db{
    
    protected String Cajas ="";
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
    
    public boolean ActualizarCajeros(){
        tabla = "inv_cajeros";
                        Campos = "cia_codigo,  caje_codigo,  caje_nombre,  caje_hora1,  caje_hora2,  caje_fondos,  caje_status,"
                                + "caje_fecha,  sec_ventas,  sec_cuadre,  caje_maxpordesc,  caje_solclaveqprodpv,  caje_solclavedev,"
                                + "  caje_ponerfactespera,caje_quitarfactespera,  caje_borrarfactespera,  caje_f1_puntoventa,  caje_cambiar_cantidad,"
                                + "  caje_abrir_cajon,  caje_reimpfactura,caje_egreso_caja,caje_cambiar_precio,cajero_status";
        /*Buscar datos de conexion de servidores*/                       
        getServers();

        /*Realizar conexion a base de datos local*/   

        if(openConnection()){
           
            /*Ciclo para obtener el registro de cada servidor*/    
            Iterator<Servers> servidor = repo1.lstservidores.iterator();
            while(servidor.hasNext()){
                Servers caja = servidor.next(); 

                /*Obtener los datos de conexion al servidor local que se esta leyendo*/
                SetSlaveConnection(
                        caja.host_name, 
                        caja.database_name, 
                        caja.port_number, 
                        caja.user_name, 
                        caja.user_pwd);
                
                getCajasLocales();
                /*Sincronizar la tabla de cajeros*/ 
                try{
                    /*Consulta de los cajeros pendientes de sincronizar*/
                    _SQLQuery = "select  b.caje_nombre, "
                                   + " b.caje_hora1, "
                                   + " b.caje_hora2, "
                                   + " b.caje_fondos, "
                                   + " b.caje_status,"
                                   + "b.caje_fecha, "
                                   + " b.sec_ventas, "
                                   + " b.sec_cuadre, "
                                   + " b.caje_maxpordesc, "
                                   + " b.caje_solclaveqprodpv,"
                                   + "b.caje_solclavedev, "
                                   + " b.caje_ponerfactespera, "
                                   + " b.caje_quitarfactespera, "
                                   + " b.caje_borrarfactespera,"
                                   + "b.caje_f1_puntoventa, "
                                   + " b.caje_cambiar_cantidad, "
                                   + " b.caje_abrir_cajon, "
                                   + " b.caje_reimpfactura, "
                                   + " b.caje_egreso_caja,"
                                   + "b.caje_cambiar_precio,"
                                   + "b.cajero_status,"
                                   + "c.caja_ip,"
                                   + "a.cia_codigo , a.caje_codigo ,"
                                   + "a.borrado "
                                   + "  from vtas.cajeros_cajas a"
                                   + " inner join inv_cajas c on(a.caja_cod = c.caja_cod) "
                                   + "  left join inv_cajeros b on (a.cia_codigo = b.cia_codigo and a.caje_codigo = b.caje_codigo)"
                                   + "  where a.cia_codigo = ? and a.sincronizado is false and c.caja_cod in ("+Cajas+") "
                                   + " order by a.borrado desc"; 
                    
                           
                    /*Insercion de parametros*/
                    
                    PreparedStatement ps_stmt = _connection.prepareStatement(_SQLQuery);
                    ps_stmt.setString(1,repo1.Company);

                    /*Realizar la consulta*/
                    ResultSet rsCajeros = ps_stmt.executeQuery();
                    while(rsCajeros.next()){
                        
                        message.setCaption(lblTransaccion
                                ,"Caja: "+Cajas+" "
                                        + "Actualizando cajero : "+rsCajeros.getString("caje_nombre"));

                        if(db_express.ex_openConnection()){
                            
                            if(rsCajeros.getBoolean("borrado")){
                                    db_express._ex_SQLQuery = "delete from inv_cajeros where cia_codigo = ?::varchar "
                                            + " and caje_codigo = ?::varchar ";
                                    /*Insercion de parametros*/

                                    PreparedStatement ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                                    ps_ex.setString(1,rsCajeros.getString("cia_codigo"));
                                    ps_ex.setString(2,rsCajeros.getString("caje_codigo"));
                                    /*Enviar la ejecución a la base de datos.*/
                                    ps_ex.execute();
                                }else{
                                    Condicion = "cia_codigo = ?::varchar "
                                        + "and caje_codigo = ?::varchar ";


                                    ps_Condicion = db_express._ex_connection.prepareStatement(Condicion);

                                    ps_Condicion.setString(1,rsCajeros.getString("cia_codigo"));
                                    ps_Condicion.setString(2,rsCajeros.getString("caje_codigo"));

                                    Cambios = "caje_nombre = ?::varchar, "
                                   + " caje_hora1 = ?::varchar,"
                                   + " caje_hora2 = ?::varchar,"
                                   + "caje_fondos = ?::numeric, "
                                   + " caje_status = ?::varchar,"
                                   + " caje_fecha = ?::date, "
                                   + " sec_ventas = ?::numeric,"
                                   + "sec_cuadre = ?::numeric, "
                                   + " caje_maxpordesc = ?::numeric, "
                                   + " caje_solclaveqprodpv = ?::smallint, "
                                   + " caje_solclavedev = ?::smallint,"
                                   + "caje_ponerfactespera = ?::boolean, "
                                   + " caje_quitarfactespera = ?::boolean, "
                                   + " caje_borrarfactespera = ?::boolean, "
                                   + " caje_f1_puntoventa = ?::boolean,"
                                   + "caje_cambiar_cantidad = ?::boolean, "
                                   + " caje_abrir_cajon = ?::boolean, "
                                   + " caje_reimpfactura = ?::boolean, "
                                   + " caje_egreso_caja = ?::boolean,"
                                   + "caje_cambiar_precio = ? ,"
                                   + "cajero_status = ?";

                                    ps_Cambios = db_express._ex_connection.prepareStatement(Cambios);

                                   ps_Cambios.setString(1,rsCajeros.getString("caje_nombre"));
                                   ps_Cambios.setString(2,rsCajeros.getString("caje_hora1"));
                                   ps_Cambios.setString(3,rsCajeros.getString("caje_hora2"));
                                   ps_Cambios.setDouble(4,rsCajeros.getDouble("caje_fondos"));
                                   ps_Cambios.setString(5,rsCajeros.getString("caje_status"));
                                   ps_Cambios.setDate(6,rsCajeros.getDate("caje_fecha"));
                                   ps_Cambios.setDouble(7,rsCajeros.getDouble("sec_ventas"));
                                   ps_Cambios.setDouble(8,rsCajeros.getDouble("sec_cuadre"));
                                   ps_Cambios.setDouble(9,rsCajeros.getDouble("caje_maxpordesc"));
                                   ps_Cambios.setInt(10,rsCajeros.getInt("caje_solclaveqprodpv"));
                                   ps_Cambios.setInt(11,rsCajeros.getInt("caje_solclavedev"));
                                   ps_Cambios.setBoolean(12,rsCajeros.getBoolean("caje_ponerfactespera"));
                                   ps_Cambios.setBoolean(13,rsCajeros.getBoolean("caje_quitarfactespera"));
                                   ps_Cambios.setBoolean(14,rsCajeros.getBoolean("caje_borrarfactespera"));
                                   ps_Cambios.setBoolean(15,rsCajeros.getBoolean("caje_f1_puntoventa"));
                                   ps_Cambios.setBoolean(16,rsCajeros.getBoolean("caje_cambiar_cantidad"));
                                   ps_Cambios.setBoolean(17,rsCajeros.getBoolean("caje_abrir_cajon"));
                                   ps_Cambios.setBoolean(18,rsCajeros.getBoolean("caje_reimpfactura"));
                                   ps_Cambios.setBoolean(19,rsCajeros.getBoolean("caje_egreso_caja"));
                                   ps_Cambios.setBoolean(20,rsCajeros.getBoolean("caje_cambiar_precio"));
                                   ps_Cambios.setString(21,rsCajeros.getString("cajero_status"));

                                    
                                    Valores="?::varchar, " 
                                            + " ?::varchar,"
                                            + "?::varchar, "
                                            + " ?::varchar, "
                                            + " ?::varchar,"
                                            + "?::numeric, "
                                            + " ?::varchar, "
                                            + " ?::date, "
                                            + " ?::numeric,"
                                            + "?::numeric, "
                                            + " ?::numeric, "
                                            + " ?::smallint, "
                                            + " ?::smallint,"
                                            + "?::boolean, "
                                            + " ?::boolean, "
                                            + " ?::boolean, "
                                            + " ?::boolean,"
                                            + "?::boolean, "
                                            + " ?::boolean, "
                                            + " ?::boolean, "
                                            + " ?::boolean,"
                                            + " ? ,"
                                            + " ?";
                                    
                                    ps_Valores = db_express._ex_connection.prepareStatement(Valores);

                                    ps_Valores.setString(1,rsCajeros.getString("cia_codigo"));
                                    ps_Valores.setString(2,rsCajeros.getString("caje_codigo"));
                                    ps_Valores.setString(3,rsCajeros.getString("caje_nombre"));
                                    ps_Valores.setString(4,rsCajeros.getString("caje_hora1"));
                                    ps_Valores.setString(5,rsCajeros.getString("caje_hora2"));
                                    ps_Valores.setDouble(6,rsCajeros.getDouble("caje_fondos"));
                                    ps_Valores.setString(7,rsCajeros.getString("caje_status"));
                                    ps_Valores.setDate(8,rsCajeros.getDate("caje_fecha"));
                                    ps_Valores.setDouble(9,rsCajeros.getDouble("sec_ventas"));
                                    ps_Valores.setDouble(10,rsCajeros.getDouble("sec_cuadre"));
                                    ps_Valores.setDouble(11,rsCajeros.getDouble("caje_maxpordesc"));
                                    ps_Valores.setInt(12,rsCajeros.getInt("caje_solclaveqprodpv"));
                                    ps_Valores.setInt(13,rsCajeros.getInt("caje_solclavedev"));
                                    ps_Valores.setBoolean(14,rsCajeros.getBoolean("caje_ponerfactespera"));
                                    ps_Valores.setBoolean(15,rsCajeros.getBoolean("caje_quitarfactespera"));
                                    ps_Valores.setBoolean(16,rsCajeros.getBoolean("caje_borrarfactespera"));
                                    ps_Valores.setBoolean(17,rsCajeros.getBoolean("caje_f1_puntoventa"));
                                    ps_Valores.setBoolean(18,rsCajeros.getBoolean("caje_cambiar_cantidad"));
                                    ps_Valores.setBoolean(19,rsCajeros.getBoolean("caje_abrir_cajon"));
                                    ps_Valores.setBoolean(20,rsCajeros.getBoolean("caje_reimpfactura"));
                                    ps_Valores.setBoolean(21,rsCajeros.getBoolean("caje_egreso_caja"));
                                    ps_Valores.setBoolean(22,rsCajeros.getBoolean("caje_cambiar_precio"));
                                    ps_Valores.setString(23,rsCajeros.getString("cajero_status"));

                                    /*Query*/
                                    db_express._ex_SQLQuery = "SELECT * FROM public.fn_editar(?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar);";
                                   /*Insercion de parametros*/

                                   PreparedStatement ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);

                                   ps_ex.setString(1,tabla);
                                   ps_ex.setString(2,ps_Cambios.toString());
                                   ps_ex.setString(3,"");
                                   ps_ex.setString(4,"");
                                   ps_ex.setString(5,ps_Condicion.toString());
                                   ps_ex.setString(6,Campos);
                                   ps_ex.setString(7,ps_Valores.toString());
                                   ps_ex.setString(8,"");
                                   ps_ex.setString(9,"");

                                   /*Enviar la ejecución a la base de datos.*/
                                   ps_ex.executeQuery();

                                }

                                    /*Query*/
                                    _SQLQuery = "update vtas.cajeros_cajas set sincronizado = true "
                                                + "where cia_codigo = ?::varchar "
                                                + " and caje_codigo = ?::varchar and caja_cod in ("+Cajas+")";

                                                               /*Insercion de parametros*/

                                    ps_stmt = _connection.prepareStatement(_SQLQuery);
                                    ps_stmt.setString(1,rsCajeros.getString("cia_codigo"));
                                    ps_stmt.setString(2,rsCajeros.getString("caje_codigo"));

                                    /*Enviar la ejecución a la base de datos.*/
                                    ps_stmt.execute();
                                    
                                    db_express._ex_connection.commit();
                                    db_express._ex_connection.close();
                                    _connection.commit();
                            
                        }
                    }
                }catch (SQLException ex) {
                    
                    message.setMessage(jtext1
                            ,"Caja: "+Cajas+" "
                                    + "Ocurrio el siguiente error al actualizar los cajeros: " + ex.getMessage());
                    b_QueryResult = false;
                    
                    CerrarConexiones();
                    return b_QueryResult;
                }
                
            }
    
        }
        
        CerrarConexiones();
        return b_QueryResult;
    }    
}
