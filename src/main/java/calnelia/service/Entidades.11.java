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

    /**
    * Las cajas se utilizan para saber cuales locales se van a ver afectados por la actualizacion
    * y se utilizan para buscar:
    *     1.- Las bitacoras que ya fueron sincronizadas
    *     2.- Decirle al procedimiento de actualizacion que marque como sincronizados
    * los registros que se actualizaron en este ciclo
    */
    protected String Cajas = "";

    /**
     * Indica a que tabla se dirigira el script para actualizar
     */
    protected String tabla = "";

    /**
     * Indica los campos por los cuales se va a actualizar
     */
    protected String Campos = "";

    /**
     * Indica los campos de la condicion por la salen los registros a actualizar
     */
    protected String Condicion = "";

    /**
     * Indica los campos que se van a actualizar en el registro
     */
    protected String Cambios = "";

    /**
     * Indica los valores para actualizar
     */
    protected String Valores = "";

    /**
     * Controla el resultado de un procedimiento, si b_QueryResult = false
     * indica que hubo un error
     */
    protected boolean b_QueryResult = true;

    JTextArea jtext1;
    JLabel lblTransaccion;
    PreparedStatement ps_Condicion;
    PreparedStatement ps_Cambios;
    PreparedStatement ps_Valores;
    repository repo1;
       
    public boolean ActualizarTiposClientes()
    {
        PreparedStatement ps_stmt;
        PreparedStatement ps_ex;
        ResultSet rstiposclientes;
        Servers caja;
        Iterator<Servers> servidor;
        
        tabla = "cxc_tipos_clientes";
        Campos = "cia_codigo,id_tipo_cliente,tipo_clie_nombre,codigo";


        getServers();
        if(openConnection())
        {
           try
           {
            servidor = repo1.lstservidores.iterator();
            while(servidor.hasNext())
            {
                caja = servidor.next();
                SetSlaveConnection(caja.host_name, caja.database_name, caja.port_number, caja.user_name, caja.user_pwd);
                //Primero obtenemos las cajas locales
                getCajasLocales();

                // Buscar bitacora de tipos de cliente por sincronizar
                _SQLQuery = "select b.* , c.caja_ip, a.codigo as codigo_tipocliente ,a.borrado   from vtas.tiposclientes_cajas a "
                          + "inner join inv_cajas c on(a.caja_cod = c.caja_cod)   left join cxc_tipos_clientes b on (a.codigo = b.codigo )  "
                          + "where b.cia_codigo = ? and a.sincronizado is false and c.caja_cod in ("+Cajas+")  order by a.borrado desc";

                ps_stmt = _connection.prepareStatement(_SQLQuery);
                ps_stmt.setString(1, repo1.Company);
                rstiposclientes = ps_stmt.executeQuery();
                while(rstiposclientes.next())
                {
                    SetCaja(caja.cajas, rstiposclientes.getString("cia_codigo"));
                    message.setCaption(lblTransaccion, "Caja: " + Cajas + " Actualizando tipo de cliente : " + rstiposclientes.getString("tipo_clie_nombre"));
                     // Abrir conexion a la base de datos de la caja
                    if(db_express.ex_openConnection())
                    {
                        if(rstiposclientes.getBoolean("borrado"))
                        {
                             db_express._ex_SQLQuery = "delete from cxc_tipos_clientes where codigo = ?::integer ";
                             ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                             ps_ex.setInt(1, rstiposclientes.getInt("codigo_tipocliente"));
                             ps_ex.execute();
                        }
                        else
                        {
                            // Asignar valor a la condicion
                            Condicion = "codigo = ?::integer ";
                            ps_Condicion = db_express._ex_connection.prepareStatement(Condicion);
                            ps_Condicion.setInt(1, rstiposclientes.getInt("codigo"));
                            // Asignar valor a los cambios
                            Cambios = "tipo_clie_nombre=?";
                            ps_Cambios = db_express._ex_connection.prepareStatement(Cambios);
                            ps_Cambios.setString(1, rstiposclientes.getString("tipo_clie_nombre"));
                            // Asignar valor a los valores
                            Valores = "?, ?, ?, ?";
                            ps_Valores = db_express._ex_connection.prepareStatement(Valores);
                            ps_Valores.setString(1, rstiposclientes.getString("cia_codigo"));
                            ps_Valores.setString(2, rstiposclientes.getString("id_tipo_cliente"));
                            ps_Valores.setString(3, rstiposclientes.getString("tipo_clie_nombre"));
                            ps_Valores.setDouble(4, rstiposclientes.getInt("codigo"));
                            // Crear el query con que se llamara la funcion fn_editar
                            db_express._ex_SQLQuery = "SELECT * FROM public.fn_editar(?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar);";
                            ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                            ps_ex.setString(1, tabla);
                            ps_ex.setString(2, ps_Cambios.toString());
                            ps_ex.setString(3, "");
                            ps_ex.setString(4, "");
                            ps_ex.setString(5, ps_Condicion.toString());
                            ps_ex.setString(6, Campos );
                            ps_ex.setString(7, ps_Valores.toString());
                            ps_ex.setString(8, "");
                            ps_ex.setString(9, "");
                            // Ejecutar la funcion fn_editar
                            ps_ex.executeQuery();                         

                        }                                               
                        _SQLQuery =  "update vtas.tiposclientes_cajas set sincronizado = true where codigo = ?::integer " +
                                        " and caja_cod in ("+Cajas+")";
                        ps_stmt = _connection.prepareStatement(_SQLQuery);
                        ps_stmt.setInt(1, rstiposclientes.getInt("codigo_tipocliente"));
                        ps_stmt.execute();
                        
                        //Confirmar la transacciones y cerrar la conexion
                        db_express._ex_connection.commit();
                        _connection.commit();
                        db_express._ex_connection.close();
                    }
                } // End While
            }
              }
            catch (SQLException ex)
                {
                message.setMessage(jtext1, "Caja: " + Cajas + " Ocurrio el siguiente error al actualizar los tipos de cliente: " + ex.getMessage());
                b_QueryResult = false;
                CerrarConexiones();
                return b_QueryResult;
        }
    }
            CerrarConexiones();
        // Si llega hasta aqui es porque no hubo errores
        return b_QueryResult;

}

    public boolean ActualizarTiposCxc()
    {
        PreparedStatement ps_stmt;
        PreparedStatement ps_ex;
        ResultSet rstiposcxc;
        Servers caja;
        Iterator<Servers> servidor;
        
        tabla = "cxc_tipos_cxc";
        Campos = "cia_codigo, tipo_codigo, tipo_nombre, tipo_cuecue, codigo";

        getServers();
        if(openConnection())
        {
            servidor = repo1.lstservidores.iterator();
           try
           {
            while(servidor.hasNext())
            {
                caja = servidor.next();
                SetSlaveConnection(caja.host_name, caja.database_name, caja.port_number, caja.user_name, caja.user_pwd);
                
                //Primero obtenemos las cajas locales
                getCajasLocales();
                // Buscar bitacora de tipos de cxc por sincronizar
                _SQLQuery = "select b.* , c.caja_ip, a.codigo as codigo_tipocxc ,a.borrado   from vtas.tiposcxc_cajas a "
                          + "inner join inv_cajas c on(a.caja_cod = c.caja_cod)   left join cxc_tipos_cxc b on (a.codigo = b.codigo )  "
                          + "where b.cia_codigo = ? and a.sincronizado is false and c.caja_cod in ("+Cajas+")  order by a.borrado desc";

                ps_stmt = _connection.prepareStatement(_SQLQuery);
                ps_stmt.setString(1, repo1.Company);
                rstiposcxc = ps_stmt.executeQuery();

                while(rstiposcxc.next())
                {
                    SetCaja(caja.cajas, rstiposcxc.getString("cia_codigo"));
                    message.setCaption(lblTransaccion, "Caja: " + Cajas + " Actualizando tipo de cxc : " + rstiposcxc.getString("tipo_nombre"));

                     // Abrir conexion a la base de datos de la caja
                    if(db_express.ex_openConnection())
                    {
                        if(rstiposcxc.getBoolean("borrado"))
                        {
                             db_express._ex_SQLQuery = "delete from cxc_tipos_cxc where codigo = ?::integer ";
                             ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                             ps_ex.setInt(1, rstiposcxc.getInt("codigo_tipocxc"));
                             ps_ex.execute();
                        }
                        else
                        {
                            // Asignar valor a la condicion
                            Condicion = "codigo = ?::integer ";
                            ps_Condicion = db_express._ex_connection.prepareStatement(Condicion);
                            ps_Condicion.setInt(1, rstiposcxc.getInt("codigo"));
                            // Asignar valor a los cambios
                            Cambios = "tipo_nombre=?, tipo_cuecue =?";
                            ps_Cambios = db_express._ex_connection.prepareStatement(Cambios);
                            ps_Cambios.setString(1, rstiposcxc.getString("tipo_nombre"));
                            ps_Cambios.setString(2, rstiposcxc.getString("tipo_cuecue"));
                            // Asignar valor a los valores
                            Valores = "?, ?, ?, ?, ?";
                            ps_Valores = db_express._ex_connection.prepareStatement(Valores);
                            ps_Valores.setString(1, rstiposcxc.getString("cia_codigo"));
                            ps_Valores.setString(2, rstiposcxc.getString("tipo_codigo"));
                            ps_Valores.setString(3, rstiposcxc.getString("tipo_nombre"));
                            ps_Valores.setString(4, rstiposcxc.getString("tipo_cuecue"));
                            ps_Valores.setDouble(5, rstiposcxc.getInt("codigo"));
                            // Crear el query con que se llamara la funcion fn_editar
                            db_express._ex_SQLQuery = "SELECT * FROM public.fn_editar(?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar);";
                            ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                            ps_ex.setString(1, tabla);
                            ps_ex.setString(2, ps_Cambios.toString());
                            ps_ex.setString(3, "");
                            ps_ex.setString(4, "");
                            ps_ex.setString(5, ps_Condicion.toString());
                            ps_ex.setString(6, Campos );
                            ps_ex.setString(7, ps_Valores.toString());
                            ps_ex.setString(8, "");
                            ps_ex.setString(9, "");
                            // Ejecutar la funcion fn_editar
                            ps_ex.executeQuery();
                            
 
                        }
                        _SQLQuery =  "update vtas.tiposcxc_cajas set sincronizado = true where codigo = ?::integer " +
                                        " and caja_cod in ("+Cajas+") ";
                        ps_stmt = _connection.prepareStatement(_SQLQuery);
                        ps_stmt.setInt(1, rstiposcxc.getInt("codigo_tipocxc"));
                        ps_stmt.execute();
                        
                        //Confirmar la transacciones
                        db_express._ex_connection.commit();
                        _connection.commit();
                    }
                }
            }
              }
            catch (SQLException ex)
                {
                message.setMessage(jtext1, "Caja: " + Cajas + " Ocurrio el siguiente error al actualizar los tipos de cxc: " + ex.getMessage());
                b_QueryResult = false;
                CerrarConexiones();
                return b_QueryResult;
        }
    }
            CerrarConexiones();
        // Si llega hasta aqui es porque no hubo errores
        return b_QueryResult;

}

    public boolean ActualizarCategoriaClientes()
    {
        ResultSet rscategorias;
        PreparedStatement ps_stmt;
        PreparedStatement ps_ex;
        Servers caja;
        Iterator<Servers> servidor;
        
        tabla = "cxc_categoria_clientes";
        Campos = "cia_codigo, id_categoria, categoria_nombre, codigo";

        getServers();
        if(openConnection())
        {
            servidor = repo1.lstservidores.iterator();
            while(servidor.hasNext())
            {
                caja = servidor.next();
           try
           {
                SetSlaveConnection(caja.host_name, caja.database_name, caja.port_number, caja.user_name, caja.user_pwd);
                
                //Primero obtenemos las cajas locales
                getCajasLocales();                
                // Buscar bitacora de categorias de cliente por sincronizar
                _SQLQuery = "select b.* , c.caja_ip, a.codigo as codigo_categoria ,a.borrado   from vtas.categoriacliente_cajas a "
                          + "inner join inv_cajas c on(a.caja_cod = c.caja_cod)   left join cxc_categoria_clientes b on (a.codigo = b.codigo )  "
                          + "where b.cia_codigo = ? and a.sincronizado is false and c.caja_cod in ("+Cajas+")  order by a.borrado desc";

                ps_stmt = _connection.prepareStatement(_SQLQuery);
                ps_stmt.setString(1, repo1.Company);
                rscategorias = ps_stmt.executeQuery();

                while(rscategorias.next())
                {
                    SetCaja(caja.cajas, rscategorias.getString("cia_codigo"));
                    message.setCaption(lblTransaccion, "Caja: " + Cajas + " Actualizando tipo de cxc : " + rscategorias.getString("categoria_nombre"));
                     // Abrir conexion a la base de datos de la caja
                    if(db_express.ex_openConnection())
                    {
                        if(rscategorias.getBoolean("borrado"))
                        {
                             db_express._ex_SQLQuery = "delete from cxc_categoria_clientes where codigo = ?::integer ";
                             ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                             ps_ex.setInt(1, rscategorias.getInt("codigo_categoria"));
                             ps_ex.execute();
                        }
                        else
                        {
                            // Asignar valor a la condicion
                            Condicion = "codigo = ?::integer ";
                            ps_Condicion = db_express._ex_connection.prepareStatement(Condicion);
                            ps_Condicion.setInt(1, rscategorias.getInt("codigo"));
                            // Asignar valor a los cambios
                            Cambios = "categoria_nombre=?";
                            ps_Cambios = db_express._ex_connection.prepareStatement(Cambios);
                            ps_Cambios.setString(1, rscategorias.getString("categoria_nombre"));
                            // Asignar valor a los valores
                            Valores = "?, ?, ?, ?";
                            ps_Valores = db_express._ex_connection.prepareStatement(Valores);
                            ps_Valores.setString(1, rscategorias.getString("cia_codigo"));
                            ps_Valores.setString(2, rscategorias.getString("id_categoria"));
                            ps_Valores.setString(3, rscategorias.getString("categoria_nombre"));
                            ps_Valores.setDouble(4, rscategorias.getInt("codigo"));
                            // Crear el query con que se llamara la funcion fn_editar
                            db_express._ex_SQLQuery = "SELECT * FROM public.fn_editar(?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar);";
                            ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                            ps_ex.setString(1, tabla);
                            ps_ex.setString(2, ps_Cambios.toString());
                            ps_ex.setString(3, "");
                            ps_ex.setString(4, "");
                            ps_ex.setString(5, ps_Condicion.toString());
                            ps_ex.setString(6, Campos );
                            ps_ex.setString(7, ps_Valores.toString());
                            ps_ex.setString(8, "");
                            ps_ex.setString(9, "");
                            // Ejecutar la funcion fn_editar
                            ps_ex.executeQuery();
                                                                                                      
                        }
                        _SQLQuery =  "update vtas.categoriacliente_cajas set sincronizado = true where codigo = ?::integer " +
                                        " and caja_cod in ( "+Cajas+")";
                        ps_stmt = _connection.prepareStatement(_SQLQuery);
                        ps_stmt.setInt(1, rscategorias.getInt("codigo_categoria"));
                        ps_stmt.execute();
                        //Confirmar la transacciones y cerrar la conexion
                        db_express._ex_connection.commit();
                        _connection.commit();
                        db_express._ex_connection.close();
                    }
                }
            }
        catch (SQLException ex)
                {
                message.setMessage(jtext1, "Caja: " + Cajas + " Ocurrio el siguiente error al actualizar las categorias de cliente: " + ex.getMessage());
                b_QueryResult = false;
                CerrarConexiones();
                return b_QueryResult;
                }
            }
        }
            CerrarConexiones();
        // Si llega hasta aqui es porque no hubo errores
        return b_QueryResult;        

    }

    public boolean ActualizarUnidades()
    {
        ResultSet rsunidades;
        PreparedStatement ps_stmt;
        PreparedStatement ps_ex;
        Servers caja;
        Iterator<Servers> servidor;
        
        tabla = "inv_unidades";
        Campos = "id_unidad, unid_nombre";


        getServers();
        if(openConnection())
        {
            servidor = repo1.lstservidores.iterator();

                while(servidor.hasNext())
                {
                caja = servidor.next();
                SetSlaveConnection(caja.host_name, caja.database_name, caja.port_number, caja.user_name, caja.user_pwd);
               
                //Primero obtenemos las cajas locales
                getCajasLocales();
                try
                    {
                        // Buscar bitacora de unidades por sincronizar
                        _SQLQuery = "select b.* , c.caja_ip, a.codigo as codigo_unidad ,a.borrado   from vtas.unidades_cajas a "
                                  + "inner join inv_cajas c on(a.caja_cod = c.caja_cod)   left join inv_unidades b on (a.codigo = b.id_unidad )  "
                                  + "where a.sincronizado is false and c.caja_cod in ("+Cajas+")  order by a.borrado desc";

                        ps_stmt = _connection.prepareStatement(_SQLQuery);
                        rsunidades = ps_stmt.executeQuery();

                        while(rsunidades.next())
                        {
                            SetCaja(caja.cajas, "");
                            message.setCaption(lblTransaccion, "Caja: " + Cajas + " Actualizando unidades : " + rsunidades.getString("unid_nombre"));
                            // Abrir conexion a la base de datos de la caja
                            if(db_express.ex_openConnection())
                            {
                                if(rsunidades.getBoolean("borrado"))
                                {
                                     db_express._ex_SQLQuery = "delete from inv_unidades where id_unidad = ?::integer ";
                                     ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                                     ps_ex.setInt(1, rsunidades.getInt("codigo_unidad"));
                                     ps_ex.execute();
                                }
                                else
                                {
                                        // Asignar valor a la condicion
                                        Condicion = "id_unidad = ?::integer ";
                                        ps_Condicion = db_express._ex_connection.prepareStatement(Condicion);
                                        ps_Condicion.setInt(1, rsunidades.getInt("id_unidad"));
                                        // Asignar valor a los cambios
                                        Cambios = "unid_nombre=?";
                                        ps_Cambios = db_express._ex_connection.prepareStatement(Cambios);
                                        ps_Cambios.setString(1, rsunidades.getString("unid_nombre"));
                                        // Asignar valor a los valores
                                        Valores = "?, ?";
                                        ps_Valores = db_express._ex_connection.prepareStatement(Valores);
                                        ps_Valores.setDouble(1, rsunidades.getInt("id_unidad"));
                                        ps_Valores.setString(2, rsunidades.getString("unid_nombre"));
                                        // Crear el query con que se llamara la funcion fn_editar
                                        db_express._ex_SQLQuery = "SELECT * FROM public.fn_editar(?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar);";
                                        ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                                        ps_ex.setString(1, tabla);
                                        ps_ex.setString(2, ps_Cambios.toString());
                                        ps_ex.setString(3, "");
                                        ps_ex.setString(4, "");
                                        ps_ex.setString(5, ps_Condicion.toString());
                                        ps_ex.setString(6, Campos );
                                        ps_ex.setString(7, ps_Valores.toString());
                                        ps_ex.setString(8, "");
                                        ps_ex.setString(9, "");
                                        // Ejecutar la funcion fn_editar
                                        ps_ex.executeQuery();
   
                                }
                                _SQLQuery =  "update vtas.unidades_cajas set sincronizado = true where codigo = ?::integer " +
                                                    " and caja_cod in ( "+Cajas+")";
                                ps_stmt = _connection.prepareStatement(_SQLQuery);
                                ps_stmt.setInt(1, rsunidades.getInt("codigo_unidad"));
                                ps_stmt.execute();
                                //Confirmar la transacciones y cerrar la conexion
                                db_express._ex_connection.commit();
                                _connection.commit();
                                db_express._ex_connection.close();
                            } // End if si abrio la conexion
                        }
                }
                catch (SQLException ex)
                {
                    message.setMessage(jtext1, "Caja: " + Cajas + " Ocurrio el siguiente error al actualizar las unidades: " + ex.getMessage());
                    b_QueryResult = false;
                    CerrarConexiones();
                    return b_QueryResult;
                } // end catch
            }
        }
            CerrarConexiones();
        // Si llega hasta aqui es porque no hubo errores
        return b_QueryResult;
    }
}
