/*
 * Copies products flagged as unsynchronised in vtas.productos_cajas from the database behind db to
 * each server listed in the repository settings, reached through db_express. BuscarProductosCajas
 * drives the run. For every server it points db_express at that host, reopens both connections and
 * builds the Caja list from that server's inv_cajas. Then, for each pending product, it calls
 * Cambiar_Referencia when the reference changed and ActualizarProductos after it.
 * ActualizarProductos rewrites the product through public.fn_editar, replaces its unit, warehouse,
 * barcode and points rows on the server, and marks it synchronised in the source. The methods
 * share the static connection and query fields of db and db_express plus this object's Caja and
 * Compania, so ActualizarProductos and Cambiar_Referencia depend on the state BuscarProductosCajas
 * sets up.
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
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JTextArea;

/**
 * An instance carries the run's result flag and the per-server Caja and Compania values between
 * its method calls; the two UI fields are only handed to message for output.
 */
public class Productos {
    /**
     * Running success flag of BuscarProductosCajas: set to true when a run starts, then set to
     * false by any failed product, failed server connection or SQLException, and never set back to
     * true within the run.
     */
    public Boolean b_result;
    /**
     * SQL IN-list fragment of quoted caja codes, e.g. " 'A1','B2'". SetCaja first stores the
     * configured caja value, but BuscarProductosCajas overwrites it with the list read from the
     * server before it is used in the product selection and in the final update of
     * ActualizarProductos.
     */
    public String Caja;
    /**
     * Company code stored by SetCaja; Cambiar_Referencia sends it as the first argument of the
     * rename function, while the other methods use repo1.Company or their own parameter.
     */
    public String Compania;

    /**
     * Text area that message.setMessage writes progress and error lines to; package-private, so
     * code in the same package can supply it.
     */
    JTextArea jtext1; 
    /**
     * Label whose caption ActualizarProductos sets to the reference currently being copied.
     */
    JLabel lblTransaccion;
    
    /**
     * Runs the copy for every configured server and returns true only when no product, connection
     * or SQL step failed on any of them. A failure on one server is reported and the loop moves on
     * to the next server; a failed product is rolled back and the loop moves on to the next
     * product.
     */
    public boolean BuscarProductosCajas() {
        b_result=true;
        repository repo1 = new repository();
        repo1.readSetting();
        Iterator<Servers> servidores = repo1.lstservidores.iterator();
        while (servidores.hasNext()) {
            Servers servidor = servidores.next();

            // The caja value stored here is replaced further down by the list built from
            // inv_cajas; the company stays and is what Cambiar_Referencia uses.
            this.SetCaja(servidor.cajas, repo1.Company);
            // The server's connection parameters live in static fields of db_express, so this call
            // has to come before ex_openConnection below; it overwrites the values left by the
            // previous server.
            this.SetSlaveConnection(servidor.host_name, servidor.database_name, servidor.port_number, servidor.user_name, servidor.user_pwd);
            
            message.setMessage(jtext1, "Sincronizando productos en el servidor: " + servidor.alias + " - " + servidor.host_name);
            try {
                // Both connections are closed before reopening because an earlier server's
                // iteration can end in an exception with its connections still open, and those
                // would otherwise be reused here.
                if (db_express._ex_connection != null && !db_express._ex_connection.isClosed()) {
                    db_express._ex_connection.close();
                }
                if (db._connection != null && !db._connection.isClosed()) {
                    db._connection.close();                    
                }                
                // The source connection is reopened for each server; unlike ex_openConnection,
                // nothing here checks whether it succeeded.
                db.openConnection();  
                if (db_express.ex_openConnection()) {
                    // The caja list comes from the target server's own inv_cajas for the
                    // configured company, ordered by code, not from the value passed to SetCaja
                    // above.
                    db_express._ex_SQLQuery="SELECT caja_cod FROM inv_cajas WHERE cia_codigo = ? ORDER BY caja_cod";
                        PreparedStatement ps = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                        ps.setString(1, repo1.Company);  
                        ResultSet rsCaja = ps.executeQuery();
                        // Starts empty. The first code gets a leading space and each later one a
                        // comma, so codes A1 and B2 give " 'A1','B2'", which is spliced into the
                        // IN clauses below.
                        Caja="";                        
                        while (rsCaja.next()){
                            Caja+=(!Caja.isEmpty()?",":" ")+"'"+rsCaja.getString("caja_cod")+"'";
                        }                    
                    // Selects the company's pending (sincronizada = false) products for those
                    // cajas from the source. Grouping on all three selected columns collapses a
                    // product listed under several cajas into one row, so each product is sent
                    // once per server.
                    db._SQLQuery="Select cia_codigo,prod_referencia,prod_referencia_old from vtas.productos_cajas where cia_codigo = ?  and caja_cod in ( "+Caja+") and sincronizada = false group by cia_codigo,prod_referencia,prod_referencia_old;";
                    ps = db._connection.prepareStatement(db._SQLQuery);
                    ps.setString(1, repo1.Company);
                    ResultSet prod_srv = ps.executeQuery();
                    // Each product is its own unit: optional rename, then update, then commit or
                    // rollback on both connections.
                    while(prod_srv.next()){
                        boolean b_producto=true;
                        // A rename happens only when the current and old references differ after
                        // trimming and neither is blank. For example, old "P100" and new "P200"
                        // trigger it, while an old value of "" (as left by the final update in
                        // ActualizarProductos) skips it.
                        if(!prod_srv.getString("prod_referencia").trim().equals(prod_srv.getString("prod_referencia_old").trim())
                            &&!prod_srv.getString("prod_referencia").trim().equals("")
                            &&!prod_srv.getString("prod_referencia_old").trim().equals("")){
                                b_producto=this.Cambiar_Referencia(prod_srv.getString("prod_referencia_old").trim(),prod_srv.getString("prod_referencia").trim());
                        }
                        // The update runs only if no rename was needed or the rename succeeded.
                        if(b_producto){
                            b_producto=this.ActualizarProductos(prod_srv.getString("cia_codigo"),prod_srv.getString("prod_referencia"));
                        }
                        // The sincronizada flag is written inside ActualizarProductos on
                        // db._connection, so committing or rolling back both connections here
                        // decides, product by product, whether that flag and the server's changes
                        // are kept.
                        if(b_producto){
                            db._connection.commit();
                            db_express._ex_connection.commit();
                        }else{
                            // After a rollback the loop goes on with the next product; only the
                            // overall result records the failure.
                            db._connection.rollback();
                            db_express._ex_connection.rollback();                            
                            b_result=false;
                        }
                    }
                    // Only the server connection is closed here; the source connection stays open
                    // until the start of the next server or the cleanup after the loop.
                    db_express._ex_connection.close();                												
                }else{
                    // A server that cannot be opened is skipped and none of its products are
                    // processed in this run.
                    message.setMessage(jtext1, "No se pudo establecer la conexion con el servidor: " + servidor.alias + " - " + servidor.host_name + " "+db_express.Ultimo_Error);                    
                    b_result = false;
                }
            } catch (SQLException e) {
                // An SQLException ends this server's iteration, including any products not yet
                // processed; the next server is still attempted.
                message.setMessage(jtext1, "Ocurrio el siguiente error: " + e.getMessage());               
                b_result = false;
            }
        }

        // Cleanup after all servers. The source connection is closed without an isClosed check
        // because closing an already closed JDBC Connection has no effect.
        try
        {
           if (db._connection != null) {
                    db._connection.close();
           }
           if (db_express._ex_connection != null && !db_express._ex_connection.isClosed()) {
                    db_express._ex_connection.close();                    
           }                  
           
        }catch(SQLException ex){
           message.setMessage(jtext1, "Ocurrio el siguiente error al actualizar los productos: "+ex.getMessage());           
           b_result=false; 
        }
        // True only if nothing on any server set the flag to false; with an empty server list it
        // stays true.
        return b_result;
    }                

    /**
     * Copies one product, identified by company and reference, from the source to the current
     * server, then marks it synchronised in the source for every caja in Caja. It does not commit
     * or roll back; the caller does that based on the returned flag. Returns false after reporting
     * any SQLException. If the source has no matching product row, nothing is written and true is
     * returned.
     */
    public boolean ActualizarProductos(String s_Compania, String s_Referencia) {
        Boolean b_return=true;
        // Reads the full product row from the source; the same company and reference are reused as
        // keys for every child table below.
        db._SQLQuery ="select cia_codigo,prod_referencia,prod_nombre,prod_2daref,prod_marca,prod_uso,prod_unidad,prod_codbarra,depa_codigo,sdepa_codigo,prod_itbis,prod_inventario,prod_status,prod_venta,prod_neto,prod_cospromed,prod_cosultimo,prod_precio1,prod_precio2,prod_precio3,prod_precio4,clave,prod_netodetalle,id_marca,id_unidad,prod_digitacant,prod_pesado,prod_refprodinv,id_grupo,id_fabricante,id_tipo_producto,prod_facturarsinprecio,id_undpresentacion,prod_factdebajocosto,cod_tipo_producto,cod_clasificacion,cod_subclas,cod_familia,prod_clasif_impuesto,prod_monto_boletas,prod_cant_boletas,prod_codigo,prod_existencia  from inv_productos where cia_codigo = ?::varchar and prod_referencia = ?::varchar ";
        try {
            PreparedStatement ps = db._connection.prepareStatement(db._SQLQuery);
                ps.setString(1, s_Compania);
                ps.setString(2, s_Referencia);
            ResultSet rsProductos = ps.executeQuery();        
            // Everything below, including the child-table copies and the sincronizada update, runs
            // once per matching product row.
            while (rsProductos.next()) {  
                String tabla = "inv_productos";
                // Column list handed to fn_editar together with Valores; its order must match the
                // placeholders in Valores and the bind calls on ps_Valores, 43 columns in all.
                String Campos = "cia_codigo,prod_referencia,prod_nombre,prod_2daref,prod_marca,prod_uso,prod_unidad,prod_codbarra,depa_codigo,sdepa_codigo,prod_itbis,prod_inventario,prod_status,prod_venta,prod_neto,prod_cospromed,prod_cosultimo,prod_precio1,prod_precio2,prod_precio3,prod_precio4,clave,prod_netodetalle,id_marca,id_unidad,prod_digitacant,prod_pesado,prod_refprodinv,id_grupo,id_fabricante,id_tipo_producto,prod_facturarsinprecio,id_undpresentacion,prod_factdebajocosto,cod_tipo_producto,cod_clasificacion,cod_subclas,cod_familia,prod_clasif_impuesto,prod_monto_boletas,prod_cant_boletas,prod_codigo,prod_existencia ";
                
                // Parameter index shared by the three fragments below and reset to 1 before each
                // one is bound.
                short idx = 1;
                // Key fragment for company and reference; it is bound and turned into text, never
                // executed on its own.
                String Condicion = "cia_codigo = ?::varchar and prod_referencia = ?::varchar ";
                // Assignment list for the 40 non-key columns. prod_codigo appears in Campos and
                // Valores but not here, and the bind calls on ps_Cambios must follow exactly this
                // order.
                String Cambios = "prod_nombre = ?::varchar,"
                       + "prod_2daref= ?::varchar,"
                       + "prod_marca= ?::varchar,"
                       + "prod_uso= ?::varchar,"
                       + "prod_unidad= ?::varchar,"
                       + "prod_codbarra= ?::varchar,"
                       + "depa_codigo= ?::varchar,"
                       + "sdepa_codigo= ?::varchar,"
                       + "prod_itbis= ?::varchar,"
                       + "prod_inventario= ?::varchar,"
                       + "prod_status= ?::varchar,"
                       + "prod_venta= ?::varchar,"
                       + "prod_neto= ?::varchar,"
                       + "prod_cospromed= ?::numeric,"
                       + "prod_cosultimo= ?::numeric,"
                       + "prod_precio1= ?::numeric,"
                       + "prod_precio2= ?::numeric,"
                       + "prod_precio3= ?::numeric,"
                       + "prod_precio4= ?::numeric,"                       
                       + "clave= ?::varchar,"
                       + "prod_netodetalle= ?::varchar,"
                       + "id_marca= ?::integer,"
                       + "id_unidad= ?::integer,"
                       + "prod_digitacant= ?,"
                       + "prod_pesado= ?,"
                       + "prod_refprodinv= ?::varchar,"
                       + "id_grupo= ?::varchar,"
                       + "id_fabricante= ?::varchar,"
                       + "id_tipo_producto= ?::varchar,"
                       + "prod_facturarsinprecio= ?,"
                       + "id_undpresentacion= ?::integer,"
                       + "prod_factdebajocosto= ?,"
                       + "cod_tipo_producto= ?,"
                       + "cod_clasificacion= ?,"
                       + "cod_subclas= ?::integer,"
                       + "cod_familia= ?::integer,"
                       + "prod_clasif_impuesto= ?::integer,"
                       + "prod_monto_boletas= ?::numeric,"
                       + "prod_cant_boletas = ?::integer,"
                       + "prod_existencia= ?::numeric";   

                // Value placeholders in Campos order, one per column, 43 in all, including the key
                // columns and prod_codigo.
                String Valores = "?::varchar ,"                 +// cia_codigo
                       "?::varchar,"                            +// prod_referencia
                       "?::varchar,"                            +// prod_nombre
                       "?::varchar,"                            +// prod_2daref
                       "?::varchar,"                            +// prod_marca
                       "?::varchar,"                            +// prod_uso
                       "?::varchar,"                            +// prod_unidad
                       "?::varchar,"                            +// prod_codbarra
                       "?::varchar,"                            +// depa_codigo
                       "?::varchar,"                            +// sdepa_codigo
                       "?::varchar,"                            +// prod_itbis
                       "?::varchar,"                            +// prod_inventario
                       "?::varchar,"                            +// prod_status
                       "?::varchar,"                            +// prod_venta
                       "?::varchar,"                            +// prod_neto
                       "?::numeric,"                            +// prod_cospromed
                       "?::numeric,"                            +// prod_cosultimo
                       "?::numeric,"                            +// prod_precio1
                       "?::numeric,"                            +// prod_precio2
                       "?::numeric,"                            +// prod_precio3
                       "?::numeric,"                            +// prod_precio4
                       "?::varchar,"                            +// clave
                       "?::varchar,"                            +// prod_netodetalle
                       "?::integer,"                            +// id_marca
                       "?::integer,"                            +// id_unidad
                       "?,"                                    +// prod_digitacant
                       "?,"                                    +// prod_pesado
                       "?::varchar,"                            +// prod_refprodinv
                       "?::varchar,"                            +// id_grupo
                       "?::varchar,"                            +// id_fabricante
                       "?::varchar,"                            +// id_tipo_producto
                       "?,"                                    +// prod_facturarsinprecio
                       "?::integer,"                            +// id_undpresentacion
                       "?,"                                    +// prod_factdebajocosto
                       "?,"                                    +// cod_tipo_producto
                       "?,"                                    +// cod_clasificacion
                       "?::integer,"                            +// cod_subclas
                       "?::integer,"                            +// cod_familia
                       "?::integer,"                            +// prod_clasif_impuesto
                       "?::numeric,"                            +// prod_monto_boletas
                       "?::integer,"                            +// prod_cant_boletas
                       "?::varchar,"                            +// prod_codigo
                       "?::numeric";                             // prod_existencia

                idx = 1;
                // Condicion, Cambios and Valores are prepared on the server connection only to
                // bind values and take their text through toString; none of the three statements
                // is executed.
                PreparedStatement ps_Condicion = db_express._ex_connection.prepareStatement(Condicion);
                ps_Condicion.setString(idx++,s_Compania);
                ps_Condicion.setString(idx++,s_Referencia);

                message.setCaption(lblTransaccion, "Actualizando producto: " + s_Referencia);  

                idx = 1;
                // Binding types follow the casts in Cambios: strings for varchar, doubles for
                // numeric, ints for integer, and mostly shorts for the uncast columns. getDouble,
                // getInt and getShort return 0 for SQL NULL, so a NULL number in the source is
                // sent as 0, while getString passes NULL through.
                PreparedStatement ps_Cambios = db_express._ex_connection.prepareStatement(Cambios);                       
                ps_Cambios.setString(idx++,rsProductos.getString("prod_nombre"));
                ps_Cambios.setString(idx++,rsProductos.getString("prod_2daref"));
                ps_Cambios.setString(idx++,rsProductos.getString("prod_marca"));
                ps_Cambios.setString(idx++,rsProductos.getString("prod_uso"));
                ps_Cambios.setString(idx++,rsProductos.getString("prod_unidad"));
                ps_Cambios.setString(idx++,rsProductos.getString("prod_codbarra"));
                ps_Cambios.setString(idx++,rsProductos.getString("depa_codigo"));
                ps_Cambios.setString(idx++,rsProductos.getString("sdepa_codigo"));
                ps_Cambios.setString(idx++,rsProductos.getString("prod_itbis"));
                ps_Cambios.setString(idx++,rsProductos.getString("prod_inventario"));
                ps_Cambios.setString(idx++,rsProductos.getString("prod_status"));
                ps_Cambios.setString(idx++,rsProductos.getString("prod_venta"));
                ps_Cambios.setString(idx++,rsProductos.getString("prod_neto"));
                ps_Cambios.setDouble(idx++,rsProductos.getDouble("prod_cospromed"));
                ps_Cambios.setDouble(idx++,rsProductos.getDouble("prod_cosultimo"));
                ps_Cambios.setDouble(idx++,rsProductos.getDouble("prod_precio1"));
                ps_Cambios.setDouble(idx++,rsProductos.getDouble("prod_precio2"));
                ps_Cambios.setDouble(idx++,rsProductos.getDouble("prod_precio3"));
                ps_Cambios.setDouble(idx++,rsProductos.getDouble("prod_precio4"));
                ps_Cambios.setString(idx++,rsProductos.getString("clave"));
                ps_Cambios.setString(idx++,rsProductos.getString("prod_netodetalle"));
                ps_Cambios.setInt(idx++,rsProductos.getInt("id_marca"));
                ps_Cambios.setInt(idx++,rsProductos.getInt("id_unidad"));
                ps_Cambios.setShort(idx++,rsProductos.getShort("prod_digitacant"));
                ps_Cambios.setShort(idx++,rsProductos.getShort("prod_pesado"));
                ps_Cambios.setString(idx++,rsProductos.getString("prod_refprodinv"));
                ps_Cambios.setString(idx++,rsProductos.getString("id_grupo"));
                ps_Cambios.setString(idx++,rsProductos.getString("id_fabricante"));
                ps_Cambios.setString(idx++,rsProductos.getString("id_tipo_producto"));
                ps_Cambios.setShort(idx++,rsProductos.getShort("prod_facturarsinprecio"));
                ps_Cambios.setInt(idx++,rsProductos.getInt("id_undpresentacion"));
                ps_Cambios.setShort(idx++,rsProductos.getShort("prod_factdebajocosto"));
                ps_Cambios.setShort(idx++,rsProductos.getShort("cod_tipo_producto"));
                ps_Cambios.setInt(idx++,rsProductos.getInt("cod_clasificacion"));
                ps_Cambios.setInt(idx++,rsProductos.getInt("cod_subclas"));
                ps_Cambios.setInt(idx++,rsProductos.getInt("cod_familia"));
                ps_Cambios.setInt(idx++,rsProductos.getInt("prod_clasif_impuesto"));
                ps_Cambios.setDouble(idx++,rsProductos.getDouble("prod_monto_boletas"));
                ps_Cambios.setInt(idx++,rsProductos.getInt("prod_cant_boletas"));
                ps_Cambios.setDouble(idx++,rsProductos.getDouble("prod_existencia"));

                idx = 1;

                // Same source values as ps_Cambios, plus cia_codigo, prod_referencia and
                // prod_codigo, bound in Campos order.
                PreparedStatement ps_Valores = db_express._ex_connection.prepareStatement(Valores); 

                ps_Valores.setString(idx++,rsProductos.getString("cia_codigo"));
                ps_Valores.setString(idx++,rsProductos.getString("prod_referencia"));
                ps_Valores.setString(idx++,rsProductos.getString("prod_nombre"));
                ps_Valores.setString(idx++,rsProductos.getString("prod_2daref"));
                ps_Valores.setString(idx++,rsProductos.getString("prod_marca"));
                ps_Valores.setString(idx++,rsProductos.getString("prod_uso"));
                ps_Valores.setString(idx++,rsProductos.getString("prod_unidad"));
                ps_Valores.setString(idx++,rsProductos.getString("prod_codbarra"));
                ps_Valores.setString(idx++,rsProductos.getString("depa_codigo"));
                ps_Valores.setString(idx++,rsProductos.getString("sdepa_codigo"));
                ps_Valores.setString(idx++,rsProductos.getString("prod_itbis"));
                ps_Valores.setString(idx++,rsProductos.getString("prod_inventario"));
                ps_Valores.setString(idx++,rsProductos.getString("prod_status"));
                ps_Valores.setString(idx++,rsProductos.getString("prod_venta"));
                ps_Valores.setString(idx++,rsProductos.getString("prod_neto"));
                ps_Valores.setDouble(idx++,rsProductos.getDouble("prod_cospromed"));
                ps_Valores.setDouble(idx++,rsProductos.getDouble("prod_cosultimo"));
                ps_Valores.setDouble(idx++,rsProductos.getDouble("prod_precio1"));
                ps_Valores.setDouble(idx++,rsProductos.getDouble("prod_precio2"));
                ps_Valores.setDouble(idx++,rsProductos.getDouble("prod_precio3"));
                ps_Valores.setDouble(idx++,rsProductos.getDouble("prod_precio4"));
                ps_Valores.setString(idx++,rsProductos.getString("clave"));
                ps_Valores.setString(idx++,rsProductos.getString("prod_netodetalle"));
                ps_Valores.setInt(idx++,rsProductos.getInt("id_marca"));
                ps_Valores.setInt(idx++,rsProductos.getInt("id_unidad"));
                ps_Valores.setShort(idx++,rsProductos.getShort("prod_digitacant"));
                ps_Valores.setShort(idx++,rsProductos.getShort("prod_pesado"));
                ps_Valores.setString(idx++,rsProductos.getString("prod_refprodinv"));
                ps_Valores.setString(idx++,rsProductos.getString("id_grupo"));
                ps_Valores.setString(idx++,rsProductos.getString("id_fabricante"));
                ps_Valores.setString(idx++,rsProductos.getString("id_tipo_producto"));
                ps_Valores.setShort(idx++,rsProductos.getShort("prod_facturarsinprecio"));
                ps_Valores.setInt(idx++,rsProductos.getInt("id_undpresentacion"));
                ps_Valores.setShort(idx++,rsProductos.getShort("prod_factdebajocosto"));
                ps_Valores.setShort(idx++,rsProductos.getShort("cod_tipo_producto"));
                ps_Valores.setInt(idx++,rsProductos.getInt("cod_clasificacion"));
                ps_Valores.setInt(idx++,rsProductos.getInt("cod_subclas"));
                ps_Valores.setInt(idx++,rsProductos.getInt("cod_familia"));
                ps_Valores.setInt(idx++,rsProductos.getInt("prod_clasif_impuesto"));
                ps_Valores.setDouble(idx++,rsProductos.getDouble("prod_monto_boletas"));
                ps_Valores.setInt(idx++,rsProductos.getInt("prod_cant_boletas"));
                ps_Valores.setString(idx++,rsProductos.getString("prod_codigo"));
                ps_Valores.setDouble(idx++,rsProductos.getDouble("prod_existencia"));

                // fn_editar receives nine varchar arguments: the table name, the rendered
                // assignment list, two empty strings, the rendered key condition, the column list,
                // the rendered value list and two more empty strings. What it does with them is
                // defined in the database.
                db_express._ex_SQLQuery = "SELECT * FROM public.fn_editar(?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar);";
                ps = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                ps.setString(1, tabla);
                // A prepared statement's toString output is defined by the JDBC driver; the text
                // passed here is whatever the driver renders for the bound statement.
                ps.setString(2, ps_Cambios.toString());
                ps.setString(3, "");
                ps.setString(4, "");
                ps.setString(5, ps_Condicion.toString());
                ps.setString(6, Campos);
                ps.setString(7, ps_Valores.toString());
                ps.setString(8, "");
                ps.setString(9, "");
                // The function's result set is never read; only an SQLException would make this
                // product fail.
                ps.executeQuery();
                // Each child table follows the same pattern. The product's rows are read from the
                // source, its rows on the server are deleted, and each source row is inserted, so
                // the server ends up with exactly the source's rows. When the source has none, the
                // server's rows are simply removed.
                db._SQLQuery = "SELECT   cia_codigo,  prod_referencia,  unid_codigo,  unid_barra," +
                "  unid_factor,  unid_precio,  unid_precio1,  unid_precio2,  unid_precio3,  unid_precio4," +
                "  unid_sumaresta,  id_unidad,  unid_benef1,  unid_benef2,  unid_benef3,  unid_benef4," +
                "  unid_defectoventa,  unid_defectocompra,  unid_activa,  unid_nogenera_puntos " +
                    "FROM public.inv_unidadest WHERE cia_codigo = ?::varchar and prod_referencia = ?::varchar";
                ps = db._connection.prepareStatement(db._SQLQuery); 
                ps.setString(1, s_Compania);
                ps.setString(2, s_Referencia);  
                ResultSet rsUnidades = ps.executeQuery();
                // Deleting first keeps rows that no longer exist in the source from lingering and
                // keeps existing ones from being duplicated by the inserts.
                db_express._ex_SQLQuery="delete from inv_unidadest where cia_codigo = ?::varchar and prod_referencia = ?::varchar ;";
                ps = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                ps.setString(1, s_Compania);
                ps.setString(2, s_Referencia);
                ps.execute();         
                while (rsUnidades.next()) {  
                    db_express._ex_SQLQuery = "insert into inv_unidadest ("+
                            "  cia_codigo,"+
                            "  prod_referencia,"+
                            "  unid_codigo,"+
                            "  unid_barra,"+
                            "  unid_factor,"+
                            "  unid_precio,"+
                            "  unid_precio1,"+
                            "  unid_precio2,"+
                            "  unid_precio3,"+
                            "  unid_precio4,"+
                            "  unid_sumaresta,"+
                            "  id_unidad,"+
                            "  unid_benef1,"+
                            "  unid_benef2,"+
                            "  unid_benef3,"+
                            "  unid_benef4,"+
                            "  unid_defectoventa,"+
                            "  unid_defectocompra,"+
                            "  unid_activa,"+
                            "  unid_nogenera_puntos"+
                            ")values("+
                            "?::varchar,"+
                            "?::varchar,"+
                            "?::varchar,"+
                            "?::varchar,"+
                            "?::numeric,"+
                            "?::numeric,"+
                            "?::numeric,"+
                            "?::numeric,"+
                            "?::numeric,"+
                            "?::numeric,"+
                            "?::varchar,"+
                            "?::integer,"+
                            "?::numeric,"+
                            "?::numeric,"+
                            "?::numeric,"+
                            "?::numeric,"+
                            "?::boolean,"+
                            "?::boolean,"+
                            "?::boolean,"+
                            "?::boolean)";
                    ps = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                    // Company and reference come from the parameters rather than the fetched row;
                    // the WHERE clause guarantees they are equal.
                    ps.setString(1, s_Compania);
                    ps.setString(2, s_Referencia);
                    ps.setString(3, rsUnidades.getString("unid_codigo"));
                    ps.setString(4, rsUnidades.getString("unid_barra"));
                    ps.setDouble(5, rsUnidades.getDouble("unid_factor"));
                    ps.setDouble(6, rsUnidades.getDouble("unid_precio"));
                    ps.setDouble(7, rsUnidades.getDouble("unid_precio1"));
                    ps.setDouble(8, rsUnidades.getDouble("unid_precio2"));
                    ps.setDouble(9, rsUnidades.getDouble("unid_precio3"));
                    ps.setDouble(10, rsUnidades.getDouble("unid_precio4"));
                    ps.setString(11, rsUnidades.getString("unid_sumaresta"));
                    ps.setInt(12, rsUnidades.getInt("id_unidad"));
                    ps.setDouble(13, rsUnidades.getDouble("unid_benef1"));
                    ps.setDouble(14, rsUnidades.getDouble("unid_benef2"));
                    ps.setDouble(15, rsUnidades.getDouble("unid_benef3"));
                    ps.setDouble(16, rsUnidades.getDouble("unid_benef4"));
                    // getBoolean returns false for SQL NULL, so a NULL flag in the source is
                    // stored as false on the server.
                    ps.setBoolean(17, rsUnidades.getBoolean("unid_defectoventa"));
                    ps.setBoolean(18, rsUnidades.getBoolean("unid_defectocompra"));
                    ps.setBoolean(19, rsUnidades.getBoolean("unid_activa"));
                    ps.setBoolean(20, rsUnidades.getBoolean("unid_nogenera_puntos"));
                    ps.execute();
                }

                // Warehouse stock rows: alma_codigo is the only per-row key, and quantities and
                // costs are copied as doubles into numeric columns.
                db._SQLQuery = "SELECT cia_codigo, alma_codigo, prod_referencia, alm_existencia, alm_costord, alm_costous, alm_reservada, prod_consig, alma_despachoporrecibir " +
                          "FROM inv_almacenes_item WHERE cia_codigo = ?::VARCHAR AND prod_referencia = ?::VARCHAR";                
                ps = db._connection.prepareStatement(db._SQLQuery); 
                ps.setString(1, s_Compania);
                ps.setString(2, s_Referencia);  
                ResultSet rsAlmacenes = ps.executeQuery();
                db_express._ex_SQLQuery="DELETE FROM inv_almacenes_item WHERE cia_codigo = ?::VARCHAR AND prod_referencia = ?::VARCHAR ;";
                ps = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                ps.setString(1, s_Compania);
                ps.setString(2, s_Referencia);
                ps.execute();      
                while (rsAlmacenes.next()) {  
                    db_express._ex_SQLQuery = "INSERT INTO inv_almacenes_item " +
                                                  "(cia_codigo, prod_referencia, alma_codigo, alm_existencia, alm_costord, alm_costous, alm_reservada, prod_consig, alma_despachoporrecibir) " +
                                                  "VALUES" +
                                                  "(?::varchar, ?::varchar, ?::varchar, ?::numeric, ?::numeric, ?::numeric, ?::numeric, ?::numeric, ?::numeric)";

                    ps = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                    ps.setString(1, s_Compania);
                    ps.setString(2, s_Referencia);
                    
                    ps.setString(3, rsAlmacenes.getString("alma_codigo"));
                    ps.setDouble(4, rsAlmacenes.getDouble("alm_existencia"));
                    ps.setDouble(5, rsAlmacenes.getDouble("alm_costord"));
                    ps.setDouble(6, rsAlmacenes.getDouble("alm_costous"));
                    ps.setDouble(7, rsAlmacenes.getDouble("alm_reservada"));
                    ps.setDouble(8, rsAlmacenes.getDouble("prod_consig"));
                    ps.setDouble(9, rsAlmacenes.getDouble("alma_despachoporrecibir"));
                    ps.execute();
                }                

                // Secondary barcodes per product and unit. JDBC column labels are
                // case-insensitive, so the lower-case names used in the getters match this
                // upper-case select list.
                db._SQLQuery="select CIA_CODIGO,PROD_REFERENCIA,CODIGO_BARRA,ID_UNIDAD from INV_PRODUCTOS_CODBARRAS "
                        + " where cia_codigo = ?::varchar and prod_referencia = ?::varchar ";
                ps = db._connection.prepareStatement(db._SQLQuery); 
                ps.setString(1, s_Compania);
                ps.setString(2, s_Referencia);  
                ResultSet rsCodigosSecundarios = ps.executeQuery();
                db_express._ex_SQLQuery="delete from INV_PRODUCTOS_CODBARRAS "
                        + " where cia_codigo = ?::varchar and prod_referencia = ?::varchar ";
                ps = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                ps.setString(1, s_Compania);
                ps.setString(2, s_Referencia);
                ps.execute();         
                while (rsCodigosSecundarios.next()) {  
                    db_express._ex_SQLQuery = "INSERT INTO INV_PRODUCTOS_CODBARRAS "
                            + "(CIA_CODIGO,PROD_REFERENCIA,CODIGO_BARRA,ID_UNIDAD)"
                            + "VALUES (?::VARCHAR, ?::varchar,?::varchar,?::integer)";
                    ps = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                    ps.setString(1, s_Compania);
                    ps.setString(2, s_Referencia);
                    ps.setString(3, rsCodigosSecundarios.getString("codigo_barra"));
                    ps.setInt(4, rsCodigosSecundarios.getInt("id_unidad"));
                    ps.execute();
                }                
                // Points per codigo_tiptar for the product, read as ints and reinserted on the
                // server.
                db._SQLQuery =  "select "
                                + " codigo_tiptar,"
                                + "  puntos"
                                + " from inv_productos_puntos"
                                + " where cia_codigo = ?::varchar "
                                + " and prod_referencia = ?::varchar ";
                ps = db._connection.prepareStatement(db._SQLQuery); 
                ps.setString(1, s_Compania);
                ps.setString(2, s_Referencia);  
                ResultSet rsPuntosPreferenciales = ps.executeQuery();
                db_express._ex_SQLQuery="delete from inv_productos_puntos "
                        + " where cia_codigo = ?::varchar and prod_referencia = ?::varchar ";             
                ps = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                ps.setString(1, s_Compania);
                ps.setString(2, s_Referencia);
                ps.execute();    

                while(rsPuntosPreferenciales.next()){
                    db_express._ex_SQLQuery="INSERT INTO  public.inv_productos_puntos("+
                    "  cia_codigo,"+
                    "  prod_referencia,"+
                    "  codigo_tiptar,"+
                    "  puntos"+
                    ")values("+
                    "?::varchar, ?::varchar, ?::integer, ?"+
                    ")";
                    ps = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                    ps.setString(1, s_Compania);
                    ps.setString(2, s_Referencia);
                    ps.setInt(3, rsPuntosPreferenciales.getInt("codigo_tiptar"));
                    // puntos has no cast in the insert, so its column type decides how the bound
                    // int is stored.
                    ps.setInt(4, rsPuntosPreferenciales.getInt("puntos"));
                    ps.execute();
                }                
                // Marks the product as synchronised for every caja in Caja and clears
                // prod_referencia_old, which keeps the rename branch of BuscarProductosCajas from
                // firing for it again. This depends on Caja having been built by
                // BuscarProductosCajas before the call. It runs on the source connection, so the
                // caller's commit or rollback keeps or discards it with the server changes.
                db._SQLQuery="update vtas.productos_cajas set sincronizada = true,prod_referencia_old='' where caja_cod in("+Caja+") and cia_codigo = ?::varchar and prod_referencia = ?::varchar ;";
                ps = db._connection.prepareStatement(db._SQLQuery); 
                ps.setString(1, s_Compania);
                ps.setString(2, s_Referencia);                      
                ps.execute();
            }
        } catch (SQLException ex) {
            // An exception at any step leaves this product's earlier writes pending on both
            // connections; BuscarProductosCajas reacts to false by rolling back both.
            message.setMessage(jtext1, "Ocurrio el siguiente error: "+ex.getMessage());            
            b_return=false;
        }       
        return b_return;
    }
    
    /**
     * Calls the server's sis.fn_cambiar_referencia_productos with Compania, the old reference, the
     * new reference and 0. Returns true when the call raises no SQLException; its result set is
     * not read. BuscarProductosCajas calls it before ActualizarProductos and skips the update and
     * rolls back when it returns false.
     */
    private boolean Cambiar_Referencia(String Referencia,String NuevaReferencia){
        String SqlCambioRef = "SELECT * FROM sis.fn_cambiar_referencia_productos(?::varchar,?::varchar,?::VARCHAR,?::INTEGER)";
        try{
            PreparedStatement ps_cambioref = db_express._ex_connection.prepareStatement(SqlCambioRef);
            ps_cambioref.setString(1,this.Compania);
            ps_cambioref.setString(2,Referencia);
            ps_cambioref.setString(3,NuevaReferencia);
            ps_cambioref.setInt(4,0);
            ps_cambioref.executeQuery();
            return true;
        }catch(SQLException ex){
            message.setMessage(jtext1, "Ocurrio el siguiente error al actualizar la referencia del producto: "+ex.getMessage());            
            return false;
        }
        
    }    

    /**
     * Stores the configured caja value and company for the current server. Compania is what
     * Cambiar_Referencia later sends, while Caja is overwritten in BuscarProductosCajas before it
     * is used.
     */
    public void SetCaja(String CodigoCaja, String codigocompania) {
        this.Caja = CodigoCaja;
        this.Compania = codigocompania;
    }

    /**
     * Writes the target server's connection parameters into db_express's static fields, replacing
     * those of the previous server. BuscarProductosCajas calls it for each server before opening
     * that server's connection.
     */
    public void SetSlaveConnection(String host, String database, String portnumber, String username, String password) {
        db_express._ex_Host = host;
        db_express._ex_Database = database;
        db_express._ex_User = username;
        db_express._ex_Port = portnumber;
        db_express._ex_Password = password;
    }
}
