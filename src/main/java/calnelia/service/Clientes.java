/*
 * Copies customer records from a master database to one or more slave servers, one server at a
 * time, for the clients that the master flags as not yet synchronized for that server's cajas.
 * BuscarClientesCajas reads the server list through repository and opens the master connection
 * through db. It opens each slave through db_express, whose static connection, query and
 * credential fields the methods here share and overwrite. For each pending client,
 * ActualizarClientes reads the master row and passes it as SQL text pieces to the slave function
 * fn_editar, replaces the client's center rows on the slave and flags the pending rows on the
 * master; the caller then commits or rolls back both connections. codigosCaja must be filled
 * before ActualizarClientes runs, because its final update reuses that list. Progress and errors
 * go to jtext1 and lblTransaccion through message, and both boolean results turn false on any
 * failure.
 */
package calnelia.service;

import calnelia.repository.Servers;
import calnelia.repository.db;
import calnelia.repository.db_express;
import calnelia.repository.message;
import calnelia.repository.repository;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTextArea;

/**
 * Keeps the running result, the current caja list and the UI targets between BuscarClientesCajas
 * and ActualizarClientes. The two methods pass information through these fields and through the
 * static fields of db and db_express rather than through parameters, so ActualizarClientes depends
 * on state that the caller set up first.
 */
public class Clientes {
    
    //Public Class Properties
    public Boolean b_result;    
    /**
     * SetCaja sets this to the server's configured caja string. Each server pass then overwrites
     * it with the quoted codes read from the slave, so codes A and B give " 'A','B'" with a
     * leading space.
     */
    public String Caja;    
    /**
     * Holds the company code passed to SetCaja; the queries in this class bind repo1.Company and
     * the method arguments directly instead of reading this field.
     */
    public String Compania;
    
    //Class Objects
    JTextArea         jtext1;
    /**
     * Label that ActualizarClientes updates through message.setCaption with the client currently
     * being processed; jtext1 receives the longer progress and error messages.
     */
    JLabel            lblTransaccion;
    
    //Caja codes read from the slave server.
    private final List<String> codigosCaja = new ArrayList<>();
    
    
    /**
     * Function getting and updating clients.
     */
    public boolean BuscarClientesCajas()
    {
        //Set class properties.        
        b_result = true;
        
        //Class Objects.
        repository repo1 = new repository();
        
        //Read from setting file.
        repo1.readSetting();
  
        //Get clients for each server in the fileconfig.        
        repo1.lstservidores.forEach((Servers servidor) ->{
            // Each configured server is handled in its own try, so an SQLException on one server
            // is reported, sets b_result to false and lets forEach go on to the next server.
            // b_result is a field and not a local because a lambda body cannot assign a local
            // variable of the enclosing method.
            try
            {
                // The master connection is closed and reopened for every server, so a connection
                // left open by the previous pass, including one whose pass ended in an exception,
                // is not reused.
                if((db._connection != null) &&  !db._connection.isClosed())
                {
                    db._connection.close();
                }  
                
                //Close the slave connection an error left open on the previous server.
                if((db_express._ex_connection != null) &&  !db_express._ex_connection.isClosed())
                {
                    db_express._ex_connection.close();
                }
                
                //Open connection.
                db.openConnection();
                
                //Set caja.                           
                SetCaja(servidor.cajas,repo1.Company);
                
                //Set slave server connection.
                SetSlaveConnection(servidor.host_name , servidor.database_name , servidor.port_number,servidor.user_name , servidor.user_pwd);
                
                // Announces the server before any slave work starts, so an error reported next can
                // be matched to this server in the text area.
                message.setMessage(jtext1, "Sincronizando clientes en el servidor: "+ servidor.alias + " - "+servidor.host_name);
                
                
                //Check if connection to slave server is open.
                if(db_express.ex_openConnection()){
                    
                    //Get cajas.
                    db_express._ex_SQLQuery = "SELECT caja_cod FROM inv_cajas WHERE cia_codigo = ? ORDER BY caja_cod";                    
                    // The caja list comes from the slave, not from the cajas value of the server
                    // entry passed to SetCaja, so the master query below covers the cajas that the
                    // slave holds for this company.
                    PreparedStatement ps = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                    ps.setString(1, repo1.Company);
                    
                    //Execute query.
                    ResultSet rscajas = ps.executeQuery();
                    
                    //Build the list of caja codes from the slave server.
                    Caja = "";
                    // The list is cleared for each server because it is a field that
                    // ActualizarClientes also reads; without the clear, codes from the previous
                    // server would be added to this server's queries and its final update.
                    codigosCaja.clear();
                    
                    // Rows arrive ordered by caja_cod, so codigosCaja and Caja list the codes in
                    // ascending order.
                    while(rscajas.next()){
                        String codigo = rscajas.getString("caja_cod");
                        codigosCaja.add(codigo);
                        // Builds the quoted display string: the first code is prefixed with a
                        // space and each later one with a comma, so codes 01, 02 and 03 give "
                        // '01','02','03'". The SQL below binds codigosCaja and does not use this
                        // string.
                        Caja = Caja + (!Caja.isEmpty()? ",": " ")  +  "'" + codigo + "'";
                    }
                
                    //Get clients.
                    db._SQLQuery = "Select cia_codigo,clie_codigo from vtas.clientes_cajas where caja_cod in("+ marcadores(codigosCaja.size()) +")  and sincronizada = false group by cia_codigo,clie_codigo;";
                    // The IN list gets one placeholder per caja code, so the codes are bound as
                    // parameters. GROUP BY collapses a client that is pending in several cajas
                    // into one row, so each client is processed once per server even when it has
                    // rows for many cajas.
                    ps = db._connection.prepareStatement(db._SQLQuery);
                    // JDBC parameter indices start at 1, hence i + 1; for codes 01 and 02 this
                    // binds index 1 to 01 and index 2 to 02.
                    for (int i = 0; i < codigosCaja.size(); i++) {
                        ps.setString(i + 1, codigosCaja.get(i));
                    }
                    
                    //Execute SQL Query.
                    ResultSet rsClientes = ps.executeQuery();
                    
                    //Get each client.
                    while(rsClientes.next())
                    {
                        // Each client is written and then committed or rolled back on its own, so
                        // a failure on one client undoes only that client's changes and the loop
                        // continues with the next one.
                        Boolean b_cliente = ActualizarClientes(rsClientes.getString("cia_codigo"),rsClientes.getString("clie_codigo"));
                        
                        if(b_cliente)
                        {
                            // Both connections are committed for the same client, so the master's
                            // sincronizada flags and the slave's copied row and centers become
                            // permanent together.
                            db._connection.commit();
                            db_express._ex_connection.commit();
                        }
                        else
                        {
                            // Any statements that ran for this client before the failure are
                            // undone on both sides, so the client stays flagged as pending on the
                            // master and is picked up again on a later run.
                            db._connection.rollback();
                            db_express._ex_connection.rollback();
                            // A single failed client makes the whole run return false, although
                            // later clients and servers are still processed.
                            b_result = false;
                        }
                    }
                    
                    //Close slave connection.
                    db_express._ex_connection.close();
                }
                else
                    b_result = false;
            }
            catch (SQLException ex) {
                // This also catches exceptions from the caja query, the client query, commit and
                // rollback. The slave connection stays open here and is closed at the start of the
                // next iteration or by the final cleanup.
                message.setMessage(jtext1, "Ocurrio el siguiente error al actualizar los clientes: " + ex.getMessage());
                b_result = false;
            }
        });
        
        // Runs after every server has been processed, closing whichever connections the last
        // iteration left open.
        try
        {
            //Close connection to master server.
            if(db._connection != null)
            {
                // Only a null check is made here; under the JDBC contract, calling close on an
                // already closed Connection has no effect.
                db._connection.close();
            }
            
            //Close connection to slave server.
            if((db_express._ex_connection != null) &&  !db_express._ex_connection.isClosed())
            {
                db_express._ex_connection.close();
            }
        }
        catch (SQLException ex) {
            message.setMessage(jtext1, "Ocurrio el siguiente error al actualizar los clientes: " + ex.getMessage());
            b_result = false;
        }
        
        // True only if every slave connection opened and every client on every server was updated
        // without an SQLException; an empty server list also yields true.
        return b_result;
    }
    
    /**
     * Function setting each client.
     */
    public boolean ActualizarClientes(String s_Compania,String s_Cliente)
    {
        //Return value.
        Boolean b_return = true;
        
        // Copies one client, identified by company and client code, from the master to the current
        // slave connection, replaces its center rows there and flags it as synchronized on the
        // master. It runs inside the caller's open transaction on both connections and never
        // commits. On an SQLException it reports the error and returns false, and the caller rolls
        // back.
        db._SQLQuery = "select cia_codigo," + 
            "  clie_codigo," + 
            "  clie_nombre," + 
            "  clie_propietario," + 
            "  clie_cedula," + 
            "  clie_pais," + 
            "  clie_direccion," + 
            "  clie_ciudad," + 
            "  clie_postal," + 
            "  clie_mail," + 
            "  clie_telefonos," + 
            "  clie_fax," + 
            "  clie_beeper," + 
            "  clie_celular," + 
            "  tipo_cxc," + 
            "  clie_precio," + 
            "  zona_codigo," + 
            "  clie_subzon," + 
            "  vend_codigo," + 
            "  cobr_codigo," + 
            "  clie_contacto," + 
            "  clie_limite," + 
            "  clie_descuento," + 
            "  clie_condiciones," + 
            "    clie_credito," + 
            "  clie_itbis," + 
            "  clie_status," + 
            "  clie_balance," + 
            "  term_codigo," + 
            "  clie_notas," + 
            "   clie_cheque," + 
            "  clie_ipintel," + 
            "  clie_unica," + 
            "  clie_autoriza," + 
            "  clie_dia," + 
            "    clie_distancia," + 
            "  clie_formapago," + 
            "  clie_provincia," + 
            "  clie_sector," + 
            "  clie_datacredito," + 
            "  clie_tpncf," + 
            "  clie_factpen," + 
            "  clie_contado," + 
            "  clie_frecuepago," + 
            "  clie_empcod," + 
            "  clie_fauto," + 
            "  clie_ncftp," + 
            "  clie_visita," + 
            "  id_pais," + 
            "  id_provincia," + 
            "  id_ciudad," + 
            "  id_sector," + 
            "  clie_tpcliente," + 
            "  clie_modventas," + 
            "  ruta_codigo," + 
            "  codigo_tarjeta," + 
            "  id_tipo_cliente," + 
            "  id_clasificacion," + 
            "  id_categoria," + 
            "  cant_ck_devuelto," + 
            "  cant_fact_pendiente," + 
            "  prec_codigo," + 
            "  cod_tipo_cliente," + 
            "  cod_tipo_cxc," + 
            "  cod_categoria," + 
            "  id_descuento," + 
            "  clie_oferta," + 
            "    clie_latitud," + 
            "  clie_longitud," + 
            "  clie_cobertura," + 
            "  clie_razonsocial," + 
            "  clie_ckfuturista," + 
            "  clie_tipo_venta," + 
            "  clie_aseguradora," + 
            "  clie_internacional" + 
            "  from cxc_clientes where cia_codigo = ?::varchar and clie_codigo = ?::varchar ";
        
        try {            
            
            //Variables to be used in the generation of transactional data            
            String tabla  =  "";
            // These hold the text pieces passed as separate arguments to fn_editar: table name,
            // column list, values list, SET list and WHERE condition.
            String Campos =  "";
            String Valores = "";
            String Cambios = "";
            String Condicion = "";
        
            //Get clients.                                 
            PreparedStatement ps = db._connection.prepareStatement(db._SQLQuery);
            ps.setString(1, s_Compania);
            ps.setString(2, s_Cliente);
            
            //Execute query.
            ResultSet rsClientes = ps.executeQuery();
            
            //Get data.
            message.setCaption(lblTransaccion, "Actualizando cliente: "+ s_Cliente);
            
            // When the master returns no row for this company and client, nothing is written on
            // either side and the method still returns true, so the client's flag is not set and
            // it stays pending.
            while (rsClientes.next()) {
                
                //Create update query.
                //Create an insert query.
                tabla  =  "cxc_clientes";
                // Campos lists 75 columns in the same order as the SELECT above. That order must
                // match the placeholder positions in Valores and the setter indices of ps_Valores.
                Campos =  "cia_codigo," + 
                          "  clie_codigo," + 
                          "  clie_nombre," + 
                          "  clie_propietario," + 
                          "  clie_cedula," + 
                          "  clie_pais," + 
                          "  clie_direccion," + 
                          "  clie_ciudad," + 
                          "  clie_postal," + 
                          "  clie_mail," + 
                          "  clie_telefonos," + 
                          "  clie_fax," + 
                          "  clie_beeper," + 
                          "  clie_celular," + 
                          "  tipo_cxc," + 
                          "  clie_precio," + 
                          "  zona_codigo," + 
                          "  clie_subzon," + 
                          "  vend_codigo," + 
                          "  cobr_codigo," + 
                          "  clie_contacto," + 
                          "  clie_limite," + 
                          "  clie_descuento," + 
                          "  clie_condiciones," + 
                          "    clie_credito," + 
                          "  clie_itbis," + 
                          "  clie_status," + 
                          "  clie_balance," + 
                          "  term_codigo," + 
                          "  clie_notas," + 
                          "   clie_cheque," + 
                          "  clie_ipintel," + 
                          "  clie_unica," + 
                          "  clie_autoriza," + 
                          "  clie_dia," + 
                          "    clie_distancia," + 
                          "  clie_formapago," + 
                          "  clie_provincia," + 
                          "  clie_sector," + 
                          "  clie_datacredito," + 
                          "  clie_tpncf," + 
                          "  clie_factpen," + 
                          "  clie_contado," + 
                          "  clie_frecuepago," + 
                          "  clie_empcod," + 
                          "  clie_fauto," + 
                          "  clie_ncftp," + 
                          "  clie_visita," + 
                          "  id_pais," + 
                          "  id_provincia," + 
                          "  id_ciudad," + 
                          "  id_sector," + 
                          "  clie_tpcliente," + 
                          "  clie_modventas," + 
                          "  ruta_codigo," + 
                          "  codigo_tarjeta," + 
                          "  id_tipo_cliente," + 
                          "  id_clasificacion," + 
                          "  id_categoria," + 
                          "  cant_ck_devuelto," + 
                          "  cant_fact_pendiente," + 
                          "  prec_codigo," + 
                          "  cod_tipo_cliente," + 
                          "  cod_tipo_cxc," + 
                          "  cod_categoria," + 
                          "  id_descuento," + 
                          "  clie_oferta," + 
                          "    clie_latitud," + 
                          "  clie_longitud," + 
                          "  clie_cobertura," + 
                          "  clie_razonsocial," + 
                          "  clie_ckfuturista," + 
                          "  clie_tipo_venta," + 
                          "  clie_aseguradora," + 
                          "  clie_internacional ";
                // The condition uses only the two key columns, bound from the method arguments
                // rather than from the row read, so it targets the same client that the master
                // query asked for.
                Condicion = "cia_codigo = ?::varchar and clie_codigo = ?::varchar ";
                // The SET list covers every column except the two keys, 73 in all, each
                // placeholder with its PostgreSQL cast. Its order must match the setter indices of
                // ps_Cambios.
                Cambios = "clie_nombre = ?::varchar," +
                          "  clie_propietario = ?::varchar," +
                          "  clie_cedula = ?::varchar," +
                          "  clie_pais = ?::varchar," + 
                          "  clie_direccion= ?::varchar," +
                          "  clie_ciudad= ?::varchar," +
                          "clie_postal = ?::varchar," +
                          "  clie_mail= ?::varchar," +
                          "  clie_telefonos= ?::varchar," +
                          "  clie_fax= ?::varchar," +
                          "  clie_beeper= ?::varchar," +
                          "  clie_celular= ?::varchar," +
                          "  tipo_cxc= ?::varchar," +
                          "  clie_precio= ?::varchar," + 
                          "  zona_codigo= ?::varchar," +
                          "clie_subzon= ?::varchar," +
                          "  vend_codigo= ?::varchar," +
                          "  cobr_codigo= ?::varchar," +
                          "  clie_contacto= ?::varchar," +
                          "  clie_limite= ?::numeric," +
                          "  clie_descuento= ?::numeric," +
                          "  clie_condiciones= ?::numeric," + 
                          "  clie_credito= ?::varchar," + 
                          "  clie_itbis= ?::varchar," + 
                          "  clie_status= ?::varchar," +
                          "  clie_balance= ?::numeric," +
                          "  term_codigo= ?::varchar," +
                          "  clie_notas= ?::varchar," +
                          " clie_cheque= ?::varchar," + 
                          "  clie_ipintel= ?::varchar," +
                          "  clie_unica= ?::numeric," +
                          "  clie_autoriza= ?::numeric," +
                          "  clie_dia= ?::varchar," +
                          " clie_distancia= ?::numeric," +
                          "  clie_formapago= ?::numeric," +
                          "  clie_provincia= ?::varchar," +
                          "  clie_sector= ?::varchar," +
                          "  clie_datacredito= ?::numeric," +
                          "  clie_tpncf= ?::varchar," + 
                          "  clie_factpen= ?::numeric," +
                          "  clie_contado= ?::numeric," +
                          "   clie_frecuepago= ?::numeric," +
                          "  clie_empcod= ?::varchar," + 
                          "  clie_fauto= ?::date," +
                          "  clie_ncftp= ?::integer," +
                          "  clie_visita= ?::varchar," + 
                          "  id_pais= ?::integer," +
                          "  id_provincia= ?::integer," + 
                          "  id_ciudad= ?::integer," + 
                          "  id_sector= ?::integer," + 
                          "  clie_tpcliente= ?::integer," + 
                          "  clie_modventas= ?::varchar," + 
                          "  ruta_codigo= ?::integer," + 
                          "codigo_tarjeta= ?::integer," + 
                          "  id_tipo_cliente= ?::varchar," + 
                          "    id_clasificacion= ?::varchar," +
                          "  id_categoria= ?::varchar," +
                          "  cant_ck_devuelto= ?::integer," +
                          "  cant_fact_pendiente= ?::integer," +
                          "  prec_codigo= ?::varchar," + 
                          "  cod_tipo_cliente= ?::integer," +
                          "  cod_tipo_cxc= ?::integer," +
                          "  cod_categoria= ?::integer," +
                          "  id_descuento= ?::integer," +
                          "  clie_oferta= ?::integer," + 
                          " clie_latitud= ?::varchar," +
                          "  clie_longitud= ?::varchar," +
                          "   clie_cobertura= ?::numeric," +
                          "  clie_razonsocial= ?::varchar," + 
                          "  clie_ckfuturista= ?::boolean," +
                          "  clie_tipo_venta= ?::smallint," +
                          "  clie_aseguradora= ?::boolean," + 
                          "clie_internacional = ?::boolean";
                // One placeholder per column of Campos, 75 in all, with the two keys first;
                // position k must carry the cast for column k, so position 22 is numeric for
                // clie_limite.
                Valores = "?::varchar,?::varchar,?::varchar,  ?::varchar,  ?::varchar,  ?::varchar,  ?::varchar, ?::varchar, ?::varchar, ?::varchar,  ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar,  ?::varchar, ?::varchar, ?::varchar, ?::varchar,  ?::varchar,  ?::varchar, ?::numeric, ?::numeric, ?::numeric,  ?::varchar, ?::varchar, ?::varchar, ?::numeric, ?::varchar,  ?::varchar, ?::varchar, ?::varchar, ?::numeric, ?::numeric,  ?::varchar, ?::numeric, ?::numeric, ?::varchar, ?::varchar,  ?::numeric, ?::varchar, ?::numeric, ?::numeric,   ?::numeric, ?::varchar, ?::date,    ?::integer,  ?::varchar,  ?::integer, ?::integer, ?::integer, ?::integer,  ?::integer,  ?::varchar, ?::integer, ?::integer, ?::varchar,    ?::varchar, ?::varchar, ?::integer, ?::integer,  ?::varchar, ?::integer, ?::integer, ?::integer,  ?::integer, ?::integer, ?::varchar, ?::varchar,   ?::numeric, ?::varchar, ?::boolean, ?::smallint,  ?::boolean, ?::boolean";                
                
                //Set Values for Condition Statement.
                PreparedStatement ps_Condicion = db_express._ex_connection.prepareStatement(Condicion);
                // ps_Condicion, ps_Cambios and ps_Valores are prepared on fragments rather than
                // complete statements and are never executed; they only bind values so that their
                // toString() text can be passed to fn_editar.
                ps_Condicion.setString(1, s_Compania);
                ps_Condicion.setString(2, s_Cliente);
                
                //Set values for the Update Statement.
                PreparedStatement ps_Cambios = db_express._ex_connection.prepareStatement(Cambios);
                // Indices here are two lower than in ps_Valores because this list starts at
                // clie_nombre; for example, clie_limite is index 20 here and 22 there.
                ps_Cambios.setString(1, rsClientes.getString("clie_nombre"));
                ps_Cambios.setString(2, rsClientes.getString("clie_propietario"));                
                ps_Cambios.setString(3, rsClientes.getString("clie_cedula"));                
                ps_Cambios.setString(4, rsClientes.getString("clie_pais"));                
                ps_Cambios.setString(5, rsClientes.getString("clie_direccion"));                
                ps_Cambios.setString(6, rsClientes.getString("clie_ciudad"));                
                ps_Cambios.setString(7, rsClientes.getString("clie_postal"));                
                ps_Cambios.setString(8, rsClientes.getString("clie_mail"));                
                ps_Cambios.setString(9, rsClientes.getString("clie_telefonos"));                
                ps_Cambios.setString(10, rsClientes.getString("clie_fax"));                
                ps_Cambios.setString(11, rsClientes.getString("clie_beeper"));                
                ps_Cambios.setString(12, rsClientes.getString("clie_celular"));                
                ps_Cambios.setString(13, rsClientes.getString("tipo_cxc"));                
                ps_Cambios.setString(14, rsClientes.getString("clie_precio"));                
                ps_Cambios.setString(15, rsClientes.getString("zona_codigo"));                
                ps_Cambios.setString(16, rsClientes.getString("clie_subzon"));                
                ps_Cambios.setString(17, rsClientes.getString("vend_codigo"));                
                ps_Cambios.setString(18, rsClientes.getString("cobr_codigo"));                
                ps_Cambios.setString(19, rsClientes.getString("clie_contacto"));
                // Numeric columns go through getDouble, which returns 0 for SQL NULL, so a null
                // limit, discount or balance on the master is sent as 0 rather than as null.
                ps_Cambios.setDouble(20, rsClientes.getDouble("clie_limite"));
                ps_Cambios.setDouble(21, rsClientes.getDouble("clie_descuento"));
                ps_Cambios.setDouble(22, rsClientes.getDouble("clie_condiciones"));
                ps_Cambios.setString(23, rsClientes.getString("clie_credito"));                
                ps_Cambios.setString(24, rsClientes.getString("clie_itbis"));                
                ps_Cambios.setString(25, rsClientes.getString("clie_status"));                
                ps_Cambios.setDouble(26, rsClientes.getDouble("clie_balance"));
                ps_Cambios.setString(27, rsClientes.getString("term_codigo"));                
                ps_Cambios.setString(28, rsClientes.getString("clie_notas"));                
                ps_Cambios.setString(29, rsClientes.getString("clie_cheque"));                
                ps_Cambios.setString(30, rsClientes.getString("clie_ipintel"));                
                // getInt, getShort and getBoolean likewise turn SQL NULL into 0 or false, while
                // getString and getDate keep null.
                ps_Cambios.setInt(31, rsClientes.getInt("clie_unica"));
                ps_Cambios.setInt(32, rsClientes.getInt("clie_autoriza"));
                ps_Cambios.setString(33, rsClientes.getString("clie_dia"));                
                ps_Cambios.setDouble(34, rsClientes.getDouble("clie_distancia"));
                ps_Cambios.setInt(35, rsClientes.getInt("clie_formapago"));
                ps_Cambios.setString(36, rsClientes.getString("clie_provincia"));                
                ps_Cambios.setString(37, rsClientes.getString("clie_sector"));                
                ps_Cambios.setInt(38, rsClientes.getInt("clie_datacredito"));
                ps_Cambios.setString(39, rsClientes.getString("clie_tpncf"));                
                ps_Cambios.setInt(40, rsClientes.getInt("clie_factpen"));
                ps_Cambios.setInt(41, rsClientes.getInt("clie_contado"));
                ps_Cambios.setInt(42, rsClientes.getInt("clie_frecuepago"));
                ps_Cambios.setString(43, rsClientes.getString("clie_empcod"));                
                // getDate and setDate carry a java.sql.Date, so only the date part of clie_fauto
                // reaches the ?::date placeholder.
                ps_Cambios.setDate(44, rsClientes.getDate("clie_fauto"));                
                ps_Cambios.setShort(45, rsClientes.getShort("clie_ncftp"));                
                ps_Cambios.setString(46, rsClientes.getString("clie_visita"));                
                ps_Cambios.setInt(47, rsClientes.getInt("id_pais"));
                ps_Cambios.setInt(48, rsClientes.getInt("id_provincia"));
                ps_Cambios.setInt(49, rsClientes.getInt("id_ciudad"));
                ps_Cambios.setInt(50, rsClientes.getInt("id_sector"));
                ps_Cambios.setShort(51, rsClientes.getShort("clie_tpcliente"));                
                ps_Cambios.setString(52, rsClientes.getString("clie_modventas"));                
                ps_Cambios.setInt(53, rsClientes.getInt("ruta_codigo"));
                ps_Cambios.setInt(54, rsClientes.getInt("codigo_tarjeta"));
                ps_Cambios.setString(55, rsClientes.getString("id_tipo_cliente"));                
                ps_Cambios.setString(56, rsClientes.getString("id_clasificacion"));                
                ps_Cambios.setString(57, rsClientes.getString("id_categoria"));                
                ps_Cambios.setInt(58, rsClientes.getInt("cant_ck_devuelto"));
                ps_Cambios.setInt(59, rsClientes.getInt("cant_fact_pendiente"));
                ps_Cambios.setString(60, rsClientes.getString("prec_codigo"));                
                ps_Cambios.setInt(61, rsClientes.getInt("cod_tipo_cliente"));
                ps_Cambios.setInt(62, rsClientes.getInt("cod_tipo_cxc"));
                ps_Cambios.setInt(63, rsClientes.getInt("cod_categoria"));
                ps_Cambios.setInt(64, rsClientes.getInt("id_descuento"));
                ps_Cambios.setInt(65, rsClientes.getInt("clie_oferta"));
                ps_Cambios.setString(66, rsClientes.getString("clie_latitud"));                
                ps_Cambios.setString(67, rsClientes.getString("clie_longitud"));                
                ps_Cambios.setDouble(68, rsClientes.getDouble("clie_cobertura"));
                ps_Cambios.setString(69, rsClientes.getString("clie_razonsocial"));                
                ps_Cambios.setBoolean(70, rsClientes.getBoolean("clie_ckfuturista"));                
                ps_Cambios.setInt(71, rsClientes.getInt("clie_tipo_venta"));
                ps_Cambios.setBoolean(72, rsClientes.getBoolean("clie_aseguradora"));                
                ps_Cambios.setBoolean(73, rsClientes.getBoolean("clie_internacional"));                
                
                //Set Values for the Values tag in the Query.
                PreparedStatement ps_Valores = db_express._ex_connection.prepareStatement(Valores);
                // The keys come from the method arguments and fill positions 1 and 2 to match
                // cia_codigo and clie_codigo at the head of Campos; each later position is the
                // ps_Cambios index plus 2.
                ps_Valores.setString(1, s_Compania);
                ps_Valores.setString(2, s_Cliente);
                ps_Valores.setString(3, rsClientes.getString("clie_nombre"));
                ps_Valores.setString(4, rsClientes.getString("clie_propietario"));                
                ps_Valores.setString(5, rsClientes.getString("clie_cedula"));                
                ps_Valores.setString(6, rsClientes.getString("clie_pais"));                
                ps_Valores.setString(7, rsClientes.getString("clie_direccion"));                
                ps_Valores.setString(8, rsClientes.getString("clie_ciudad"));                
                ps_Valores.setString(9, rsClientes.getString("clie_postal"));                
                ps_Valores.setString(10, rsClientes.getString("clie_mail"));                
                ps_Valores.setString(11, rsClientes.getString("clie_telefonos"));                
                ps_Valores.setString(12, rsClientes.getString("clie_fax"));                
                ps_Valores.setString(13, rsClientes.getString("clie_beeper"));                
                ps_Valores.setString(14, rsClientes.getString("clie_celular"));                
                ps_Valores.setString(15, rsClientes.getString("tipo_cxc"));                
                ps_Valores.setString(16, rsClientes.getString("clie_precio"));                
                ps_Valores.setString(17, rsClientes.getString("zona_codigo"));                
                ps_Valores.setString(18, rsClientes.getString("clie_subzon"));                
                ps_Valores.setString(19, rsClientes.getString("vend_codigo"));                
                ps_Valores.setString(20, rsClientes.getString("cobr_codigo"));                
                ps_Valores.setString(21, rsClientes.getString("clie_contacto"));
                ps_Valores.setDouble(22, rsClientes.getDouble("clie_limite"));
                ps_Valores.setDouble(23, rsClientes.getDouble("clie_descuento"));
                ps_Valores.setDouble(24, rsClientes.getDouble("clie_condiciones"));
                ps_Valores.setString(25, rsClientes.getString("clie_credito"));                
                ps_Valores.setString(26, rsClientes.getString("clie_itbis"));                
                ps_Valores.setString(27, rsClientes.getString("clie_status"));                
                ps_Valores.setDouble(28, rsClientes.getDouble("clie_balance"));
                ps_Valores.setString(29, rsClientes.getString("term_codigo"));                
                ps_Valores.setString(30, rsClientes.getString("clie_notas"));                
                ps_Valores.setString(31, rsClientes.getString("clie_cheque"));                
                ps_Valores.setString(32, rsClientes.getString("clie_ipintel"));                
                ps_Valores.setInt(33, rsClientes.getInt("clie_unica"));
                ps_Valores.setInt(34, rsClientes.getInt("clie_autoriza"));
                ps_Valores.setString(35, rsClientes.getString("clie_dia"));                
                ps_Valores.setDouble(36, rsClientes.getDouble("clie_distancia"));
                ps_Valores.setInt(37, rsClientes.getInt("clie_formapago"));
                ps_Valores.setString(38, rsClientes.getString("clie_provincia"));                
                ps_Valores.setString(39, rsClientes.getString("clie_sector"));                
                ps_Valores.setInt(40, rsClientes.getInt("clie_datacredito"));
                ps_Valores.setString(41, rsClientes.getString("clie_tpncf"));                
                ps_Valores.setInt(42, rsClientes.getInt("clie_factpen"));
                ps_Valores.setInt(43, rsClientes.getInt("clie_contado"));
                ps_Valores.setInt(44, rsClientes.getInt("clie_frecuepago"));
                ps_Valores.setString(45, rsClientes.getString("clie_empcod"));                
                ps_Valores.setDate(46, rsClientes.getDate("clie_fauto"));                
                ps_Valores.setShort(47, rsClientes.getShort("clie_ncftp"));                
                ps_Valores.setString(48, rsClientes.getString("clie_visita"));                
                ps_Valores.setInt(49, rsClientes.getInt("id_pais"));
                ps_Valores.setInt(50, rsClientes.getInt("id_provincia"));
                ps_Valores.setInt(51, rsClientes.getInt("id_ciudad"));
                ps_Valores.setInt(52, rsClientes.getInt("id_sector"));
                ps_Valores.setShort(53, rsClientes.getShort("clie_tpcliente"));                
                ps_Valores.setString(54, rsClientes.getString("clie_modventas"));                
                ps_Valores.setInt(55, rsClientes.getInt("ruta_codigo"));
                ps_Valores.setInt(56, rsClientes.getInt("codigo_tarjeta"));
                ps_Valores.setString(57, rsClientes.getString("id_tipo_cliente"));                
                ps_Valores.setString(58, rsClientes.getString("id_clasificacion"));                
                ps_Valores.setString(59, rsClientes.getString("id_categoria"));                
                ps_Valores.setInt(60, rsClientes.getInt("cant_ck_devuelto"));
                ps_Valores.setInt(61, rsClientes.getInt("cant_fact_pendiente"));
                ps_Valores.setString(62, rsClientes.getString("prec_codigo"));                
                ps_Valores.setInt(63, rsClientes.getInt("cod_tipo_cliente"));
                ps_Valores.setInt(64, rsClientes.getInt("cod_tipo_cxc"));
                ps_Valores.setInt(65, rsClientes.getInt("cod_categoria"));
                ps_Valores.setInt(66, rsClientes.getInt("id_descuento"));
                ps_Valores.setInt(67, rsClientes.getInt("clie_oferta"));
                ps_Valores.setString(68, rsClientes.getString("clie_latitud"));                
                ps_Valores.setString(69, rsClientes.getString("clie_longitud"));                
                ps_Valores.setDouble(70, rsClientes.getDouble("clie_cobertura"));
                ps_Valores.setString(71, rsClientes.getString("clie_razonsocial"));                
                ps_Valores.setBoolean(72, rsClientes.getBoolean("clie_ckfuturista"));                
                ps_Valores.setInt(73, rsClientes.getInt("clie_tipo_venta"));
                ps_Valores.setBoolean(74, rsClientes.getBoolean("clie_aseguradora"));                
                ps_Valores.setBoolean(75, rsClientes.getBoolean("clie_internacional"));         
                
                //Set a new Query.
                db_express._ex_SQLQuery = "SELECT * FROM public.fn_editar(?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar);";
                // fn_editar on the slave receives every piece as text: the table at 1, the SET
                // list at 2, the WHERE condition at 5, the column list at 6 and the values list at
                // 7, with 3, 4, 8 and 9 sent as empty strings.
                ps = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                ps.setString(1,tabla);
                // The code relies on the driver's toString() of a prepared statement to render the
                // fragment with its bound values filled in; if it returned only the placeholder
                // text, the values would not reach the slave.
                ps.setString(2,ps_Cambios.toString());
                ps.setString(3,"");
                ps.setString(4,"");
                ps.setString(5,ps_Condicion.toString() );
                ps.setString(6,Campos);
                ps.setString(7, ps_Valores.toString());
                ps.setString(8,"");
                ps.setString(9,"");
                
                //Execute Statement.
                ps.executeQuery();
                
                //Get client centers from the master.
                db._SQLQuery = "SELECT   cia_codigo,  clie_codigo,numcen FROM public.cxc_clientes_centro WHERE cia_codigo = ?::varchar and clie_codigo = ?::varchar";
                // Centers are read from the master before the slave delete below; the result set
                // is consumed after that delete, but on a different connection.
                ps = db._connection.prepareStatement(db._SQLQuery);
                ps.setString(1, s_Compania);
                ps.setString(2, s_Cliente);
                
                //Execute query.
                ResultSet rsCentros =  ps.executeQuery();
                        
                //Delete associated client center.
                db_express._ex_SQLQuery = "delete from cxc_clientes_centro where cia_codigo = ?::varchar and clie_codigo = ?::varchar ;";                
                // Deleting first and then inserting each master center makes the slave's centers
                // for this client match the master's, including dropping centers the master no
                // longer has; if the master has none, the slave is left with none.
                ps = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                ps.setString(1,s_Compania);
                ps.setString(2,s_Cliente);
                ps.execute();
                
                while(rsCentros.next()){
                    
                    //Add client center in the Slave
                    db_express._ex_SQLQuery = "insert into cxc_clientes_centro(cia_codigo,clie_codigo,numcen) values(?::varchar,?::varchar,?::varchar);";
                    // Each center is prepared and executed on its own, so a client with three
                    // centers sends three inserts inside the same slave transaction.
                    ps = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                    ps.setString(1,s_Compania);
                    ps.setString(2,s_Cliente);
                    // numcen is read as a string and cast back to varchar on the slave, whatever
                    // its type on the master.
                    ps.setString(3,rsCentros.getString("numcen"));
                    ps.execute();                    
                }
                                
                //Mark the client as synchronized for these cajas in the master.
                db._SQLQuery = "update vtas.clientes_cajas set sincronizada = true where caja_cod in ("+ marcadores(codigosCaja.size()) + ") and cia_codigo = ?::varchar and clie_codigo = ?::varchar ;";
                // Flags the client's pending rows only for the cajas of the current server, so the
                // same client stays pending for cajas that belong to other servers.
                ps =  db._connection.prepareStatement(db._SQLQuery);
                int n = codigosCaja.size();
                for (int i = 0; i < n; i++) {
                    ps.setString(i + 1, codigosCaja.get(i));
                }
                // The key placeholders follow the caja codes, so with two cajas the codes bind at
                // 1 and 2, the company at 3 and the client at 4.
                ps.setString(n + 1,s_Compania);
                ps.setString(n + 2,s_Cliente);
                ps.execute();
            }        
        
        }catch (SQLException ex) {          
            // An SQLException stops the work for this client; statements already run stay in the
            // open transactions until the caller rolls them back.
            message.setMessage(jtext1, "Ocurrio el siguiente error al actualizar el cliente " + s_Cliente + ": " + ex.getMessage());
            b_return = false;            
        }
        return b_return;
    }
  
    /**
     * Returns cantidad question marks joined by commas for an IN list, so 3 gives "?,?,?" and 0
     * gives an empty string; Collections.nCopies throws IllegalArgumentException for a negative
     * count.
     */
    private static String marcadores(int cantidad)
    {
        return String.join(",", Collections.nCopies(cantidad, "?"));
    }
  
    /**
     * Stores the server's configured caja string and the company code; BuscarClientesCajas calls
     * it once per server, before it reads the caja codes from the slave.
     */
    public void SetCaja(String CodigoCaja,String codigocompania){
            Caja = CodigoCaja;
            Compania = codigocompania;
    }
    
    /**
     * Opens nothing itself: it only overwrites db_express's static fields, which all later slave
     * calls share. BuscarClientesCajas calls it before ex_openConnection for each server.
     */
    public void SetSlaveConnection (String host,String database,String portnumber,String username, String password)
    {
        db_express._ex_Host = host;        
        db_express._ex_Database = database;
        db_express._ex_User = username;
        // The port is stored as the string taken from the server entry, with no parsing or range
        // check here.
        db_express._ex_Port = portnumber;     
        db_express._ex_Password = password;
    }
 
}
