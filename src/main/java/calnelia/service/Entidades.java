/*
 * Pushes master and configuration data from the central database to the database of every server
 * in the list that repo1 loads, one entity per Actualizar method. Each method calls getServers and
 * the inherited openConnection, then for each server stores its connection data with
 * SetSlaveConnection and builds the quoted list of that server's till codes with getCajasLocales.
 * Most methods then read central log rows in a vtas.*_cajas table whose sincronizado flag is
 * false. For each log row they open db_express, delete the record there or write it through
 * public.fn_editar (or a plain UPDATE), mark the log row on the central side and commit both
 * connections. Cajas, tabla, Campos, Condicion, Cambios, Valores and the three helper statements
 * are instance fields that every method overwrites, and db_express keeps its target in static
 * fields, so these methods must run one at a time.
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

    public class Entidades extends db

    {


        /**
        * Las cajas se utilizan para saber cuales locales se van a ver afectados por la actualizacion
        * y se utilizan para buscar:
        *     1.- Las bitacoras que ya fueron sincronizadas
        *     2.- Decirle al procedimiento de actualizacion que marque como sincronizados
        * los registros que se actualizaron en este ciclo
        */
        protected String Cajas = "";
        /**
         * Receives the company code passed to SetCaja together with each till code. Depending on
         * the method this is the log row's cia_codigo, repo1.Company or an empty string. The shown
         * methods only write it, so it records which company the record being processed belongs
         * to.
         */
        protected String Compania = "";
        /**
         * Indica a que tabla se dirigira el script para actualizar
         */
        protected String  tabla = "";
        /**
         * Indica los campos por los cuales se va a actualizar
         */
        protected String  Campos = "";
        /**
         * Indica los campos de la condicion por la salen los registros a actualizar
         */
        protected String  Condicion = "";
        /**
         * Indica los campos que se van a actualizar en el registro
         */
        protected String  Cambios = "";
        /**
         * Indica los valores para actualizar
         */
        protected String  Valores = "";
        /**
         * Controla el resultado de un procedimiento, si b_QueryResult = false
         * indica que hubo un error
         */
        protected boolean b_QueryResult = true;


        /**
         * Error messages go to this text area through message.setMessage. Every catch block writes
         * here and prefixes the value Cajas holds at that moment. CerrarConexiones and
         * getCajasLocales also report here, but without a till prefix.
         */
        JTextArea jtext1;

        /**
         * Label whose caption is replaced through message.setCaption once per record processed.
         * The caption shows the current Cajas value and a field of the record, so it shows
         * progress, not a total.
         */
        JLabel lblTransaccion;


        /**
         * Prepared on the express connection only for its rendered text. It holds the WHERE
         * fragment with the key values bound, and is passed to fn_editar as the fifth argument.
         * Each record's bindings replace the previous record's, because the field is shared by
         * every method.
         */
        PreparedStatement ps_Condicion;
        /**
         * Holds the SET fragment with every non-key column bound for the current record. Its text
         * is passed to fn_editar as the second argument, so all bindings must be complete before
         * toString is called on it.
         */
        PreparedStatement ps_Cambios;
        /**
         * Holds the VALUES fragment, bound position by position in the same order as the column
         * names in Campos. Its text is passed to fn_editar as the seventh argument, next to Campos
         * in the sixth.
         */
        PreparedStatement ps_Valores;



         /**
          * Settings holder that getServers replaces. Its lstservidores list drives the per-server
          * loops, and its Company value filters both the central log queries and getCajasLocales.
          * The field is null until getServers runs, so getServers must come before getCajasLocales
          * in every method.
          */
         repository repo1;


        /**
         * Builds a new repository and reloads its settings on every call. As a result each
         * Actualizar method starts from the server list and company that exist when it begins,
         * instead of a copy kept from an earlier call.
         */
        public void getServers(){
            repo1 = new repository();
            repo1.readSetting();
        }



        /**
         * Copies cost centers (cntrecen) that are pending in vtas.centros_cajas to each server's
         * database. It returns b_QueryResult, which is true only if it was true on entry and no
         * SQLException occurred. The first exception stops every remaining server, but records
         * already committed stay applied on both sides.
         */
        public boolean ActualizarCentrosCostos() {

            // tabla and Campos are set once and reused for every record of every server. Campos
            // names the ten columns in the exact order the Valores fragment is bound: cia_codigo
            // first, numecen second, and so on.
            tabla = "cntrecen";
            Campos =  "cia_codigo,  numecen,  desccen,  encacen,  fcrecen,  estacen,  centro_logo, centro_direccion,  centro_slogan,  centro_telefonos";

            // Loads the server list and company before anything else, because the loop and
            // getCajasLocales both read repo1.
            getServers();

            // When the central connection does not open, the loop is skipped and the method closes
            // whatever is open and returns the current b_QueryResult. Nothing in this method
            // reports that case.
            if (openConnection()) {

                 // One pass per configured server. Each pass retargets db_express, so the list
                 // order decides which databases are updated first.
                 Iterator<Servers> servidores = repo1.lstservidores.iterator();

                 while (servidores.hasNext()) {
                     Servers servidor = servidores.next();

                   // Only stores this server's connection data in db_express. getCajasLocales,
                   // called next, is the first step that connects with it.
                   SetSlaveConnection(servidor.host_name,servidor.database_name,servidor.port_number,servidor.user_name,servidor.user_pwd);
                   // Refills Cajas with this server's till codes: a leading space followed by
                   // quoted codes separated by commas, for example '001','002'. The SELECT below
                   // concatenates that text into its IN clause, so this call must come before the
                   // query text is built.
                   getCajasLocales();
                    /*Averiguamos cambios de centros de costos*/
                    try {
                        // The left join keeps log rows whose cost center no longer exists
                        // centrally, and those rows carry nulls in every b column. That is why
                        // deletions read the key from a.numcen while updates read b.numecen. In
                        // PostgreSQL ordering, borrado desc puts true first, so deletions are
                        // handled before updates.
                        _SQLQuery = "select b.numecen, b.desccen, b.encacen, b.fcrecen, b.estacen, b.centro_logo, " +
                            " b.centro_direccion, b.centro_slogan, b.centro_telefonos " +
                            ", c.caja_ip" + ",a.cia_codigo , a.numcen ,a.borrado " +
                            "  from vtas.centros_cajas a inner join inv_cajas c on(a.caja_cod = c.caja_cod)  " +
                            " left join cntrecen b on (a.cia_codigo = b.cia_codigo and a.numcen = b.numecen) " +
                            " where a.cia_codigo = ? and a.sincronizado is false and c.caja_cod in ("+ Cajas + " )" +
                            "  order by a.borrado desc";

                        // Prepared freshly for each server, because the till list is part of the
                        // SQL text rather than a parameter.
                        PreparedStatement ps_stmt = _connection.prepareStatement(_SQLQuery);

                        // The only bound parameter is the company code. It filters on the log
                        // row's own cia_codigo, so deleted cost centers of the company are still
                        // found.
                        ps_stmt.setString(1, repo1.Company);
                        ResultSet rscentroscostos = ps_stmt.executeQuery();
                        // Each row is one cost center pending for one till of this server. Several
                        // tills can produce several rows for the same cost center.
                        while (rscentroscostos.next()) {


                           
                            // Replaces Cajas with servidor.cajas, which is then used in the
                            // caption and in the sincronizado update below. The SELECT above has
                            // already run with the list from getCajasLocales, so changing Cajas
                            // here does not affect it.
                            SetCaja(servidor.cajas, repo1.Company);
                           

                            // Caption shows b.desccen. For a deleted cost center that column is
                            // null, which Java string concatenation prints as the word null.
                            message.setCaption(lblTransaccion, "Caja: " + Cajas + " Actualizando centro de costo : "
                                    + rscentroscostos.getString("desccen"));

                                // Opens the express connection once per record. When it does not
                                // open, the record is skipped silently and keeps sincronizado
                                // false, so the next run picks it up again.
                                if(db_express.ex_openConnection()){

                                    // A deleted cost center is removed on the server using keys
                                    // from the a side of the join, which exists for every log row.
                                    if(rscentroscostos.getBoolean("borrado")){
                                        db_express._ex_SQLQuery = "delete from cntrecen where cia_codigo = ?::varchar "+ 
                                    " and numecen = ?::varchar ";

                                    // The delete runs on the express connection, and it is only
                                    // made permanent by the express commit further down.
                                    PreparedStatement ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                                    // cia_codigo and numcen come from the log table, because the b
                                    // columns are null when the central row is gone.
                                    ps_ex.setString(1, rscentroscostos.getString("cia_codigo"));
                                    ps_ex.setString(2, rscentroscostos.getString("numcen"));
                                    ps_ex.execute();


                                    }else{

                                        // Las sentencias de condicion, cambios y valores solo sirven para armar el texto que recibe fn_editar
                                        Condicion = "cia_codigo = ?::varchar and numecen = ?::varchar ";
                                        // Prepared on the express connection, so the express
                                        // driver renders the text. Its two bindings are the same
                                        // key pair the delete branch matches on.
                                        ps_Condicion = db_express._ex_connection.prepareStatement(Condicion);
        
                                        ps_Condicion.setString(1, rscentroscostos.getString("cia_codigo"));
                                        // Reads b.numecen, the central row's own key. For a row
                                        // that was not deleted, the join condition makes it equal
                                        // to a.numcen.
                                        ps_Condicion.setString(2, rscentroscostos.getString("numecen"));
        
                                        // SET fragment for every non-key column with its
                                        // PostgreSQL cast. The keys are left out because they
                                        // identify the row through Condicion.
                                        Cambios  = "desccen = ?::varchar, encacen = ?::varchar, fcrecen = ?::date,"+ 
                                           "estacen = ?::varchar, centro_logo = ?::varchar,"+ 
                                           "centro_direccion = ?::varchar, centro_slogan = ?::varchar, centro_telefonos = ?::varchar";
                                        
                                        // The eight bindings below must follow the placeholder
                                        // order in Cambios: desccen first and centro_telefonos
                                        // eighth.
                                        ps_Cambios = db_express._ex_connection.prepareStatement(Cambios);
        
                                        ps_Cambios.setString(1,  rscentroscostos.getString("desccen"));
                                        ps_Cambios.setString(2,  rscentroscostos.getString("encacen"));
                                        // fcrecen is passed as a java.sql.Date, so only the date
                                        // part reaches the ?::date cast.
                                        ps_Cambios.setDate(3,  rscentroscostos.getDate("fcrecen"));
                                        ps_Cambios.setString(4,  rscentroscostos.getString("estacen"));
                                        ps_Cambios.setString(5,  rscentroscostos.getString("centro_logo"));
                                        ps_Cambios.setString(6,  rscentroscostos.getString("centro_direccion"));
                                        ps_Cambios.setString(7,  rscentroscostos.getString("centro_slogan"));
                                        ps_Cambios.setString(8,  rscentroscostos.getString("centro_telefonos"));
        
                                        // Ten placeholders for the ten names in Campos. A column
                                        // added to Campos needs a placeholder here, a binding
                                        // below and usually an entry in Cambios, or the positions
                                        // stop lining up.
                                        Valores = "?::varchar, ?::varchar," +
                                        "?::varchar, ?::varchar, ?::date," +
                                        "?::varchar, ?::varchar," +
                                        "?::varchar, ?::varchar, ?::varchar";

                                      
                                        ps_Valores = db_express._ex_connection.prepareStatement(Valores);
        
                                        // Values are bound in Campos order. Keys come first here,
                                        // while Cambios starts with desccen.
                                        ps_Valores.setString(1,  rscentroscostos.getString("cia_codigo"));
                                        ps_Valores.setString(2,  rscentroscostos.getString("numecen"));
                                        ps_Valores.setString(3,  rscentroscostos.getString("desccen"));
                                        ps_Valores.setString(4,  rscentroscostos.getString("encacen"));
                                        // Position 5 is the ?::date placeholder, which lines up
                                        // with fcrecen as the fifth name in Campos.
                                        ps_Valores.setDate(5,  rscentroscostos.getDate("fcrecen"));
                                        ps_Valores.setString(6,  rscentroscostos.getString("estacen"));
                                        ps_Valores.setString(7,  rscentroscostos.getString("centro_logo"));
                                        ps_Valores.setString(8,  rscentroscostos.getString("centro_direccion"));
                                        ps_Valores.setString(9,  rscentroscostos.getString("centro_slogan"));
                                        ps_Valores.setString(10,  rscentroscostos.getString("centro_telefonos"));

           
        

                                        // fn_editar is called with nine varchar arguments. This
                                        // code fills the table name, the SET text, the condition
                                        // text, the column list and the VALUES text, and passes
                                        // empty strings in the third, fourth, eighth and ninth
                                        // positions.
                                        db_express._ex_SQLQuery = "SELECT * FROM public.fn_editar(?::varchar, ?::varchar, " +
                                                    "?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, " +
                                                    "?::varchar, ?::varchar);";

                                        PreparedStatement ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                                        ps_ex.setString(1,  tabla);
                                        // The SET fragment travels as the text the driver renders
                                        // from ps_Cambios, with its current bindings.
                                        ps_ex.setString(2,  ps_Cambios.toString());
                                        ps_ex.setString(3, "");
                                        ps_ex.setString(4, "");
                                        // The condition text reaches fn_editar as the fifth
                                        // argument. Its key bindings must match the row the update
                                        // should touch.
                                        ps_ex.setString(5, ps_Condicion.toString());
                                        ps_ex.setString(6, Campos);
                                        ps_ex.setString(7, ps_Valores.toString());
                                        ps_ex.setString(8, "");
                                        ps_ex.setString(9, "");
                                        
                                       
                                        // executeQuery is used because fn_editar is called through
                                        // SELECT. The result set it returns is not read.
                                        ps_ex.executeQuery();

                                    }
                                   



                                    // Marks the log rows of this cost center for every till listed
                                    // in Cajas, which now holds servidor.cajas. Log rows of the
                                    // same cost center for tills outside that list stay pending.
                                    _SQLQuery = "update vtas.centros_cajas set sincronizado = true where cia_codigo = ?::varchar " +
                                            " and numcen = ?::varchar and caja_cod in(" + Cajas +") ";

                                    ps_stmt = _connection.prepareStatement(_SQLQuery);
                                    // Uses a.cia_codigo and a.numcen so that deletions, whose b
                                    // side is null, are marked as well.
                                    ps_stmt.setString(1, rscentroscostos.getString("cia_codigo"));
                                    ps_stmt.setString(2, rscentroscostos.getString("numcen"));


                                    ps_stmt.execute();
                                    
                                    // The express side commits first and the central side second.
                                    // If the central commit then fails, the server already holds
                                    // the change while the log row stays pending and is applied
                                    // again on the next run.
                                    db_express._ex_connection.commit();
                                    _connection.commit();

                                    // Closed after every record. The next record reopens it
                                    // through ex_openConnection.
                                    db_express._ex_connection.close();
                                }
                               
                        }
                    } catch (SQLException ex) {

                        // Reports with whatever Cajas holds at the failure: the list from
                        // getCajasLocales if no record was reached yet, otherwise servidor.cajas.
                        message.setMessage(jtext1,
                                "Caja: " + Cajas + " Ocurrio el siguiente error al actualizar los centros de costos: "
                                        + ex.getMessage());

                        // Set to false on any failure. No method in this class sets it back to
                        // true, so once any call on this object fails, later calls also return
                        // false.
                        b_QueryResult = false;

                        // Closes both connections. Records committed before the failure remain
                        // committed.
                        CerrarConexiones();

                        // Returns at the first failure, so servers after the failing one are not
                        // processed in this call.
                        return b_QueryResult;
                    }
                 }
            }

            // Reached after every server has been handled, or when openConnection returned false.
            // Both connections are closed before the result is returned.
            CerrarConexiones();
            return b_QueryResult;
        }


        /**
         * Copies supervisors (inv_supervisores) that are pending in vtas.supervisores_cajas.
         * Unlike the other methods it opens the express connection once per server and commits
         * both sides only after all of that server's rows are done. So a failure midway rolls back
         * the central sincronizado marks of that server, while servers finished earlier stay
         * committed.
         */
        public boolean ActualizarSupervisores() {

            // Target table for every fn_editar call in this method.
            tabla = "inv_supervisores";

          // Twenty-four column names, keys first. The Valores fragment below has exactly
          // twenty-four placeholders, and its position 5 (a boolean) and position 10 (numeric)
          // line up with spv_borraritem and spv_porcientodesc here.
          Campos =  " cia_codigo,  spv_codigo,  spv_nombre,  spv_clave,"+ 
                    "  spv_borraritem,  spv_modifact,  spv_anularfact,"+
                    "  spv_descuento,  spv_cambprecio,  spv_porcientodesc,"+ 
                    "  spv_ventasinexistencia,  spv_borrarfactespera,  spv_precio_bajominimo,"+ 
                    "  spv_precio_bajocosto,  spv_f1_puntoventa,  spv_cambiar_cantidad,"+ 
                    "  spv_reimpfactura,  spv_regimen_especial, spv_autorizar_egresos,"+
                    "  spv_cancelar_factura,  spv_dias_expiracion_pwd,spv_password_expira,"+
                    "spv_anular_voucher,spv_devolver_voucher";

         // Must run before openConnection's loop, because getCajasLocales and the company filter
         // below read repo1.
         getServers();

         // Without a central connection nothing is read, and the method goes straight to closing
         // connections and returning.
         if (openConnection()) {

           // Servers are processed in list order, each with its own express transaction.
           Iterator<Servers> servidores = repo1.lstservidores.iterator();

           while (servidores.hasNext()) {
               Servers servidor = servidores.next();
     
           // Points db_express at this server. The single express connection opened further down
           // uses this target for all of the server's rows.
           SetSlaveConnection(servidor.host_name,servidor.database_name,servidor.port_number,servidor.user_name,servidor.user_pwd);

           // Builds the quoted till list that the IN clause below needs.
           getCajasLocales();
            

             try {
                // The company filter is applied to the supervisor row itself. A deleted supervisor
                // has no b row, so the "or a.borrado" term keeps its log entries whatever their
                // company, and ordering by borrado desc processes them first.
                _SQLQuery = "select b.spv_nombre,"+ 
                    "  b.spv_clave,  b.spv_borraritem,"+ 
                    "  b.spv_modifact,  b.spv_anularfact,"+ 
                    "  b.spv_descuento,  b.spv_cambprecio,"+ 
                    "  b.spv_porcientodesc,  b.spv_ventasinexistencia,"+ 
                    "  b.spv_borrarfactespera,  b.spv_precio_bajominimo,"+ 
                    "  b.spv_precio_bajocosto,  b.spv_f1_puntoventa,"+ 
                    "  b.spv_cambiar_cantidad,  b.spv_reimpfactura,"+ 
                    "  b.spv_regimen_especial,  b.spv_autorizar_egresos,"+ 
                    "  b.spv_cancelar_factura , b.spv_dias_expiracion_pwd,"+
                    "b.spv_password_expira,b.spv_anular_voucher,b.spv_devolver_voucher,"+
                    " c.caja_ip,a.cia_codigo , a.spv_codigo ,a.borrado"+ 
                    "  from vtas.supervisores_cajas a inner join inv_cajas c on(a.caja_cod = c.caja_cod) " + 
                    " left join inv_supervisores b on (a.cia_codigo = b.cia_codigo and a.spv_codigo = b.spv_codigo) "+
                    " where a.sincronizado is false and (b.cia_codigo = ? or a.borrado) and c.caja_cod  in (" + Cajas + ")"+
                    " order by a.borrado desc";

                // The till list is part of the text, so the statement is prepared again for each
                // server.
                PreparedStatement ps_stmt = _connection.prepareStatement(_SQLQuery);

                // Binds the company code used in b.cia_codigo = ?.
                ps_stmt.setString(1, repo1.Company);

               
                // All pending supervisor rows of this server are read before the express
                // connection opens.
                ResultSet rssupervisores = ps_stmt.executeQuery();
            

                // Opened once for the whole server. If it does not open, none of this server's
                // rows are processed and all of them stay pending.
                if(db_express.ex_openConnection()){
                    // Every row below shares the same express transaction and the same central
                    // transaction.
                    while (rssupervisores.next()) {

                        // Cajas becomes servidor.cajas from here on. It is used in the caption and
                        // in the IN list of the sincronizado update.
                        SetCaja(servidor.cajas, repo1.Company);

                        // The caption uses spv_codigo from the log side, so deleted supervisors
                        // are labelled with a real code.
                        message.setCaption(lblTransaccion, "Caja: " + Cajas + " Actualizando supervisor : "
                                + rssupervisores.getString("spv_codigo"));    
             
                        // A deleted supervisor is removed by company and code taken from the log
                        // row.
                        if(rssupervisores.getBoolean("borrado")){

                            db_express._ex_SQLQuery = "delete from inv_supervisores where cia_codigo = ?::varchar " + 
                            " and spv_codigo = ?::varchar ";

                            // Runs inside the open express transaction. The commit after the loop
                            // makes it permanent.
                            PreparedStatement ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);

                            // a.cia_codigo and a.spv_codigo are read, since the b columns are null
                            // for a deleted supervisor.
                            ps_ex.setString(1, rssupervisores.getString("cia_codigo"));
                            ps_ex.setString(2, rssupervisores.getString("spv_codigo"));

                            ps_ex.execute();


                        }else{

                            // Las sentencias de condicion, cambios y valores solo sirven para armar el texto que recibe fn_editar
                            Condicion = "cia_codigo = ?::varchar and spv_codigo = ?::varchar";
                            // Renders the key condition for fn_editar. The values come from
                            // a.cia_codigo and a.spv_codigo, the only columns of that name in the
                            // select list.
                            ps_Condicion = db_express._ex_connection.prepareStatement(Condicion);

                            ps_Condicion.setString(1, rssupervisores.getString("cia_codigo"));
                            ps_Condicion.setString(2, rssupervisores.getString("spv_codigo"));


                            // Twenty-two SET entries. The first eighteen carry casts, while
                            // spv_dias_expiracion_pwd and the last three have no cast in the text.
                            Cambios = "spv_nombre = ?::varchar,  spv_clave = ?::varchar,  spv_borraritem = ?::boolean,"+
                            " spv_modifact = ?::boolean,  spv_anularfact = ?::boolean,  spv_descuento = ?::boolean,"+
                            " spv_cambprecio = ?::boolean,  spv_porcientodesc = ?::numeric,"+ 
                            "  spv_ventasinexistencia = ?::boolean, spv_borrarfactespera = ?::boolean,"+
                            "spv_precio_bajominimo = ?::boolean,  spv_precio_bajocosto = ?::boolean,"+
                            " spv_f1_puntoventa  = ?::boolean,  spv_cambiar_cantidad  = ?::boolean,"+
                            " spv_reimpfactura = ?::boolean,  spv_regimen_especial = ?::boolean,"+
                            " spv_autorizar_egresos = ?::boolean, spv_cancelar_factura = ?::boolean,"+
                            " spv_dias_expiracion_pwd = ? ,spv_password_expira = ?,spv_anular_voucher = ?,spv_devolver_voucher = ?";
                            

                            // Bindings below follow the order of the SET fragment: spv_nombre is 1
                            // and spv_devolver_voucher is 22.
                            ps_Cambios = db_express._ex_connection.prepareStatement(Cambios);

                            ps_Cambios.setString(1, rssupervisores.getString("spv_nombre"));
                            // spv_clave is copied as a string like the other text columns.
                            ps_Cambios.setString(2, rssupervisores.getString("spv_clave"));
                            ps_Cambios.setBoolean(3, rssupervisores.getBoolean("spv_borraritem"));
                            ps_Cambios.setBoolean(4, rssupervisores.getBoolean("spv_modifact"));
                            ps_Cambios.setBoolean(5, rssupervisores.getBoolean("spv_anularfact"));
                            ps_Cambios.setBoolean(6, rssupervisores.getBoolean("spv_descuento"));
                            ps_Cambios.setBoolean(7, rssupervisores.getBoolean("spv_cambprecio"));
                            // The percentage travels through getDouble and setDouble. Like the
                            // other primitive JDBC getters used here, getDouble returns 0 for a
                            // SQL NULL and getBoolean returns false, so a NULL on the central side
                            // arrives as 0 or false.
                            ps_Cambios.setDouble(8,  rssupervisores.getDouble("spv_porcientodesc"));
                            ps_Cambios.setBoolean(9, rssupervisores.getBoolean("spv_ventasinexistencia"));
                            ps_Cambios.setBoolean(10, rssupervisores.getBoolean("spv_borrarfactespera"));
                            ps_Cambios.setBoolean(11, rssupervisores.getBoolean("spv_precio_bajominimo"));
                            ps_Cambios.setBoolean(12, rssupervisores.getBoolean("spv_precio_bajocosto"));
                            ps_Cambios.setBoolean(13, rssupervisores.getBoolean("spv_f1_puntoventa"));
                            ps_Cambios.setBoolean(14, rssupervisores.getBoolean("spv_cambiar_cantidad"));
                            ps_Cambios.setBoolean(15, rssupervisores.getBoolean("spv_reimpfactura"));
                            ps_Cambios.setBoolean(16, rssupervisores.getBoolean("spv_regimen_especial"));
                            ps_Cambios.setBoolean(17, rssupervisores.getBoolean("spv_autorizar_egresos"));
                            ps_Cambios.setBoolean(18, rssupervisores.getBoolean("spv_cancelar_factura"));
                            // The expiry day count and spv_password_expira are both read and bound
                            // as ints, with no cast in the text.
                            ps_Cambios.setInt(19, rssupervisores.getInt("spv_dias_expiracion_pwd"));
                            ps_Cambios.setInt(20, rssupervisores.getInt("spv_password_expira"));
                            ps_Cambios.setBoolean(21, rssupervisores.getBoolean("spv_anular_voucher"));
                            ps_Cambios.setBoolean(22, rssupervisores.getBoolean("spv_devolver_voucher"));

                            // Twenty-four placeholders with casts for the first twenty and none
                            // for the last four. Their types mirror Campos position by position.
                            Valores = "?::varchar,  ?::varchar,"+ 
                            "?::varchar,  ?::varchar, ?::boolean,"+ 
                            " ?::boolean, ?::boolean, ?::boolean,"+ 
                            " ?::boolean, ?::numeric, ?::boolean,"+
                            " ?::boolean, ?::boolean, ?::boolean,"+
                            " ?::boolean, ?::boolean, ?::boolean,"+ 
                            " ?::boolean, ?::boolean, ?::boolean,"+ 
                            "  ?,"+ 
                            " ?, ?, ?";
                            
                            // Bound in Campos order: keys at 1 and 2, then the same columns as
                            // Cambios shifted by two positions.
                            ps_Valores = db_express._ex_connection.prepareStatement(Valores);

                            ps_Valores.setString(1, rssupervisores.getString("cia_codigo"));
                            ps_Valores.setString(2, rssupervisores.getString("spv_codigo"));
                            ps_Valores.setString(3, rssupervisores.getString("spv_nombre"));
                            ps_Valores.setString(4, rssupervisores.getString("spv_clave"));
                            ps_Valores.setBoolean(5, rssupervisores.getBoolean("spv_borraritem"));
                            ps_Valores.setBoolean(6, rssupervisores.getBoolean("spv_modifact"));
                            ps_Valores.setBoolean(7, rssupervisores.getBoolean("spv_anularfact"));
                            ps_Valores.setBoolean(8, rssupervisores.getBoolean("spv_descuento"));
                            ps_Valores.setBoolean(9, rssupervisores.getBoolean("spv_cambprecio"));
                            // Position 10 is the ?::numeric placeholder, which matches
                            // spv_porcientodesc as the tenth name in Campos.
                            ps_Valores.setDouble(10, rssupervisores.getDouble("spv_porcientodesc"));
                            ps_Valores.setBoolean(11, rssupervisores.getBoolean("spv_ventasinexistencia"));
                            ps_Valores.setBoolean(12, rssupervisores.getBoolean("spv_borrarfactespera"));
                            ps_Valores.setBoolean(13, rssupervisores.getBoolean("spv_precio_bajominimo"));
                            ps_Valores.setBoolean(14, rssupervisores.getBoolean("spv_precio_bajocosto"));
                            ps_Valores.setBoolean(15, rssupervisores.getBoolean("spv_f1_puntoventa"));
                            ps_Valores.setBoolean(16, rssupervisores.getBoolean("spv_cambiar_cantidad"));
                            ps_Valores.setBoolean(17, rssupervisores.getBoolean("spv_reimpfactura"));
                            ps_Valores.setBoolean(18, rssupervisores.getBoolean("spv_regimen_especial"));
                            ps_Valores.setBoolean(19, rssupervisores.getBoolean("spv_autorizar_egresos"));
                            ps_Valores.setBoolean(20, rssupervisores.getBoolean("spv_cancelar_factura"));
                            ps_Valores.setInt(21, rssupervisores.getInt("spv_dias_expiracion_pwd"));
                            ps_Valores.setInt(22, rssupervisores.getInt("spv_password_expira"));
                            ps_Valores.setBoolean(23, rssupervisores.getBoolean("spv_anular_voucher"));
                            ps_Valores.setBoolean(24, rssupervisores.getBoolean("spv_devolver_voucher"));
                            




                            // Same nine-argument call shape as the other methods, with empty
                            // strings in positions 3, 4, 8 and 9.
                            db_express._ex_SQLQuery = "SELECT * FROM public.fn_editar(?::varchar, ?::varchar, " +
                            "?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, " +
                            "?::varchar, ?::varchar);";

                            PreparedStatement ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                            ps_ex.setString(1,  tabla);
                            // Passes the text rendered from ps_Cambios with the current
                            // supervisor's values.
                            ps_ex.setString(2,  ps_Cambios.toString());
                            ps_ex.setString(3, "");
                            ps_ex.setString(4, "");
                            ps_ex.setString(5, ps_Condicion.toString());
                            ps_ex.setString(6, Campos);
                            ps_ex.setString(7, ps_Valores.toString());
                            ps_ex.setString(8, "");
                            ps_ex.setString(9, "");
                            
                           
                            // The fn_editar result set is not read.
                            ps_ex.executeQuery();
                            
                        }
                       
                        // Issues the central mark for this supervisor now. It only becomes
                        // permanent with the commit after the loop, so a later failure for the
                        // same server undoes it.
                        _SQLQuery = "update vtas.supervisores_cajas set sincronizado = true where" +
                            " cia_codigo = ?::varchar and spv_codigo = ?::varchar and caja_cod in (" + Cajas + ")";

                            ps_stmt = _connection.prepareStatement(_SQLQuery);
                            // Uses a.cia_codigo and a.spv_codigo, so deletions are marked as well.
                            ps_stmt.setString(1, rssupervisores.getString("cia_codigo"));
                            ps_stmt.setString(2, rssupervisores.getString("spv_codigo"));

                            ps_stmt.execute();
                    }
                     // One commit per server for all of its supervisors, express first and central
                     // second.
                     db_express._ex_connection.commit();
                     _connection.commit();

                     // Closed once per server, after the commits.
                     db_express._ex_connection.close();
                    
                }

               
            } catch (SQLException e) {

                // Shows the failing server's till list or servidor.cajas, whichever Cajas held
                // when the exception occurred.
                message.setMessage(jtext1,
                        "Caja: " + Cajas + " Ocurrio el siguiente error al actualizar los supervisores: " + e.getMessage());

                // Records the failure for the caller.
                b_QueryResult = false;
                
                // Only the central connection is rolled back, which undoes this server's
                // uncommitted sincronizado marks. The express connection is left for
                // CerrarConexiones without a commit.
                try {
                    _connection.rollback();


                } catch (SQLException ex) {
                    // A failed rollback is reported with its own message and still ends the
                    // method.
                    message.setMessage(jtext1,
                        "Caja: " + Cajas + " Ocurrio el siguiente error al guardar los supervisores: " + ex.getMessage());

                    b_QueryResult = false;
                }

                // Closes both connections before returning at the first failure.
                CerrarConexiones();
                return b_QueryResult;
            }

        }

            
    }

    
            // Normal end after every server: both connections are closed and the accumulated
            // result is returned.
            CerrarConexiones();
            return b_QueryResult;
        }


    /**
     * Copies cashiers (inv_cajeros) that are pending in vtas.cajeros_cajas. This method never
     * calls SetCaja, so Cajas keeps the quoted list from getCajasLocales for the whole server
     * pass, and each sincronizado update covers every till code in that list.
     */
    public boolean ActualizarCajeros(){
        // Target table handed to fn_editar for every non-deleted cashier.
        tabla = "inv_cajeros";
                        // Twenty-three column names, keys first. The Valores fragment below has
                        // twenty-three placeholders, with caje_fondos at 6 (numeric) and
                        // caje_fecha at 8 (date) matching these positions.
                        Campos = "cia_codigo,  caje_codigo,  caje_nombre,  caje_hora1,  caje_hora2,  caje_fondos,  caje_status,"
                                + "caje_fecha,  sec_ventas,  sec_cuadre,  caje_maxpordesc,  caje_solclaveqprodpv,  caje_solclavedev,"
                                + "  caje_ponerfactespera,caje_quitarfactespera,  caje_borrarfactespera,  caje_f1_puntoventa,  caje_cambiar_cantidad,"
                                + "  caje_abrir_cajon,  caje_reimpfactura,caje_egreso_caja,caje_cambiar_precio,cajero_status";
        /*Buscar datos de conexion de servidores*/                       
        getServers();

        /*Realizar conexion a base de datos local*/   

        if(openConnection()){
           
            /*Ciclo para obtener el registro de cada servidor*/    
            Iterator<Servers> servidores = repo1.lstservidores.iterator();
            // One pass per configured server, in list order.
            while(servidores.hasNext()){
                // Provides the host, database, port, user and password stored in the
                // SetSlaveConnection call below.
                Servers servidor = servidores.next(); 

                /*Obtener los datos de conexion al servidor local que se esta leyendo*/
                SetSlaveConnection(
                        servidor.host_name, 
                        servidor.database_name, 
                        servidor.port_number, 
                        servidor.user_name, 
                        servidor.user_pwd);
                
                // Builds this server's quoted till list. Nothing later in this method replaces it,
                // so the same list is used for every cashier of the server.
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
                    // The company filter applies to a.cia_codigo, the log row's own column, so
                    // deleted cashiers of the company are found even though their b row is gone.
                    ps_stmt.setString(1,repo1.Company);

                    /*Realizar la consulta*/
                    ResultSet rsCajeros = ps_stmt.executeQuery();
                    // Each row is one cashier pending for one till of this server, with deletions
                    // first because of the borrado ordering.
                    while(rsCajeros.next()){
                        
                        // The caption shows b.caje_nombre. For a deleted cashier that column is
                        // null, and the caption shows the word null.
                        message.setCaption(lblTransaccion
                                ,"Caja: "+Cajas+" "
                                        + "Actualizando cajero : "+rsCajeros.getString("caje_nombre"));

                        // Opened per record. A record whose connection fails is skipped and stays
                        // pending for the next run.
                        if(db_express.ex_openConnection()){
                            
                            // Deletion branch: the cashier is removed using the log's company and
                            // cashier code.
                            if(rsCajeros.getBoolean("borrado")){
                                    // Keyed on cia_codigo and caje_codigo, the same pair used by
                                    // Condicion in the update branch.
                                    db_express._ex_SQLQuery = "delete from inv_cajeros where cia_codigo = ?::varchar "
                                            + " and caje_codigo = ?::varchar ";
                                    /*Insercion de parametros*/

                                    PreparedStatement ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                                    // Reads the a side of the join, which is present for deleted
                                    // cashiers.
                                    ps_ex.setString(1,rsCajeros.getString("cia_codigo"));
                                    ps_ex.setString(2,rsCajeros.getString("caje_codigo"));
                                    /*Enviar la ejecución a la base de datos.*/
                                    ps_ex.execute();
                                }else{
                                    // Same key pair as the delete, rendered for fn_editar's
                                    // condition argument.
                                    Condicion = "cia_codigo = ?::varchar "
                                        + "and caje_codigo = ?::varchar ";


                                    // Prepared on the express connection, whose driver renders the
                                    // condition text with the two keys bound.
                                    ps_Condicion = db_express._ex_connection.prepareStatement(Condicion);

                                    // For a non-deleted row, a.cia_codigo and a.caje_codigo equal
                                    // the b keys through the join, so either side gives the same
                                    // value.
                                    ps_Condicion.setString(1,rsCajeros.getString("cia_codigo"));
                                    ps_Condicion.setString(2,rsCajeros.getString("caje_codigo"));

                                    // Twenty-one SET entries. The hour fields are varchar, the
                                    // counters and fund fields numeric, two smallint flags follow,
                                    // and the last two entries carry no cast.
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

                                    // The bindings below follow the SET order, starting with
                                    // caje_nombre.
                                    ps_Cambios = db_express._ex_connection.prepareStatement(Cambios);

                                   ps_Cambios.setString(1,rsCajeros.getString("caje_nombre"));
                                   ps_Cambios.setString(2,rsCajeros.getString("caje_hora1"));
                                   ps_Cambios.setString(3,rsCajeros.getString("caje_hora2"));
                                   // caje_fondos goes through getDouble and setDouble into the
                                   // numeric cast. A NULL fund arrives as 0.
                                   ps_Cambios.setDouble(4,rsCajeros.getDouble("caje_fondos"));
                                   ps_Cambios.setString(5,rsCajeros.getString("caje_status"));
                                   // The only date here. getDate returns null for a SQL NULL, so
                                   // the column's absence carries over to the binding.
                                   ps_Cambios.setDate(6,rsCajeros.getDate("caje_fecha"));
                                   ps_Cambios.setDouble(7,rsCajeros.getDouble("sec_ventas"));
                                   ps_Cambios.setDouble(8,rsCajeros.getDouble("sec_cuadre"));
                                   ps_Cambios.setDouble(9,rsCajeros.getDouble("caje_maxpordesc"));
                                   // The two smallint columns are carried as ints.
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
                                   // caje_cambiar_precio is bound as a boolean against an uncast
                                   // placeholder.
                                   ps_Cambios.setBoolean(20,rsCajeros.getBoolean("caje_cambiar_precio"));
                                   ps_Cambios.setString(21,rsCajeros.getString("cajero_status"));

                                    
                                    // Twenty-three placeholders matching Campos one by one. The
                                    // uncast last two correspond to caje_cambiar_precio and
                                    // cajero_status.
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
                                    
                                    // Bound in Campos order, so every non-key column sits two
                                    // positions later than in Cambios.
                                    ps_Valores = db_express._ex_connection.prepareStatement(Valores);

                                    // The keys lead the VALUES list exactly as they lead Campos.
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
                                    // cajero_status closes the list as the twenty-third value,
                                    // matching the last name in Campos.
                                    ps_Valores.setString(23,rsCajeros.getString("cajero_status"));

                                    /*Query*/
                                    db_express._ex_SQLQuery = "SELECT * FROM public.fn_editar(?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar);";
                                   /*Insercion de parametros*/

                                   PreparedStatement ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);

                                   // fn_editar receives the table name first, then the SET text,
                                   // two empty strings, the condition text, the column list, the
                                   // VALUES text and two more empty strings.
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
                                    // The cashier's log rows are marked for every till in the
                                    // local list, because Cajas was never replaced in this method.
                                    ps_stmt.setString(1,rsCajeros.getString("cia_codigo"));
                                    ps_stmt.setString(2,rsCajeros.getString("caje_codigo"));

                                    /*Enviar la ejecución a la base de datos.*/
                                    ps_stmt.execute();
                                    
                                    // Here the express connection is committed and closed before
                                    // the central commit. If the central commit fails, the server
                                    // keeps the change and the log row is retried on the next run.
                                    db_express._ex_connection.commit();
                                    db_express._ex_connection.close();
                                    _connection.commit();
                            
                        }
                    }
                }catch (SQLException ex) {
                    
                    // Reports the failure with the till list of the server that failed.
                    message.setMessage(jtext1
                            ,"Caja: "+Cajas+" "
                                    + "Ocurrio el siguiente error al actualizar los cajeros: " + ex.getMessage());
                    // Records the failure for the caller.
                    b_QueryResult = false;
                    
                    // The first failure closes both connections and ends the call, leaving later
                    // servers for another run.
                    CerrarConexiones();
                    return b_QueryResult;
                }
                
            }
    
        }
        
        // Normal exit after every server, or after openConnection returned false.
        CerrarConexiones();
        return b_QueryResult;
    }    

    /**
     * Copies till configuration (inv_cajas) that is pending in vtas.cajas_cajas. It first lists
     * the distinct till codes that have pending rows, then loads each till's pending rows joined
     * to inv_cajas by codigo and writes each one through fn_editar. There is no deletion branch,
     * so every pending row is written.
     */
    public boolean ActualizarCajas(){
        // Target table for the fn_editar call.
        tabla = "inv_cajas";
        // Fifty-nine column names. codigo is the thirty-sixth, which is why the Valores bindings
        // place it between caja_puertoserie and caja_importe_neto.
        Campos = "cia_codigo,caja_cod, caja_nom, caja_fecha, caja_act, impresora, caja_setcajon, caja_imprimefcr, caja_imprimefco,caja_formapago, caja_copiasfcr, caja_copiasfco, caja_confncf, caja_codusancf, caja_imprimencf, caja_tiponcfdefault, caja_confnotapie,caja_codusanota, caja_confsecft, caja_codusasec, caja_confimpresion, caja_maxventaespera, caja_almacen, caja_tipoprinter, caja_fiscal,inv_precioventaexpress, caja_clientecontado, numcen, caja_usadoslineas, caja_formatoimp, caja_usapartado, caja_colshojarollo, cuecue,caja_cajon_conexion, caja_puertoserie, codigo, caja_importe_neto, caja_formato_tirilla, caja_puertofiscal, caja_balanzaelectronica,caja_logofiscal, caja_porcientosi, caja_marcaimpresora,formato_factura_cr,formato_factura_co,impresora_factura_cr,impresora_factura_co,caja_pos_conectado,caja_imprimir_voucher_pos,caja_formato_voucher,caja_pos_conectado_azul,caja_copias_voucher,caja_pago_efectivo,caja_pago_tarjeta,caja_pago_cheque,caja_pago_bono,caja_pago_documentos,caja_pos_conectado_visanet,caja_usardev_dev_bono";
        //Obtener todos los servidores en sucursales subsidiarias.
        getServers();
        //Sucursal Central (CEDI local)
        if(openConnection()){
            //Recorremos los servidores en subsidiarias.
            Iterator<Servers> servidores = repo1.lstservidores.iterator();
            // One pass per configured server.
            while(servidores.hasNext()){
                // Supplies the connection data for the SetSlaveConnection call that follows.
                Servers servidor = servidores.next();
                
                //Abrir conexión remota
                // Nos conectamos a cada uno de los servidores para obtener las cajas para sincronizar.
                SetSlaveConnection( servidor.host_name, servidor.database_name, servidor.port_number, servidor.user_name, servidor.user_pwd);
                //Obtenemos la lista de cajas locales.
                getCajasLocales();
                //Seleccionamos solo las cajas con las que necesitamos trabajar.					
                _SQLQuery = "select a.caja_cod , c.caja_ip from vtas.cajas_cajas a inner join inv_cajas c on(a.caja_cod = c.caja_cod) "
                    +" where a.sincronizado is false and c.caja_cod in ("+Cajas+")"
                    +" group by a.caja_cod , c.caja_ip ";
                // The try sits inside the server loop, but its catch returns, so one failing
                // server still ends the whole call.
                try {
                    // The first query has no parameters. Its till list is part of the text.
                    PreparedStatement ps_stmt = _connection.prepareStatement(_SQLQuery);
                    // group by caja_cod, caja_ip gives one row per till with pending rows, however
                    // many are pending.
                    ResultSet rsCajasPendientes = ps_stmt.executeQuery();
                    // For each till with pending rows, its detailed rows are fetched below.
                    while (rsCajasPendientes.next()){
                        
		    	// -- Recuperamos los datos de la caja pendientes por sincronizar
                        _SQLQuery = "select "
			+"b.caja_cod,b.caja_nom,b.caja_fecha,b.caja_act,b.impresora,b.caja_setcajon,b.caja_imprimefcr,b.caja_imprimefco,b.caja_formapago,"
                        +"b.caja_copiasfcr,b.caja_copiasfco,b.caja_confncf,b.caja_codusancf,b.caja_imprimencf,b.caja_tiponcfdefault,"
                        +"b.caja_confnotapie,b.caja_codusanota,b.caja_confsecft,b.caja_codusasec,b.caja_confimpresion,b.caja_maxventaespera,b.caja_almacen,"
                        +"b.caja_tipoprinter,b.caja_fiscal,b.inv_precioventaexpress,b.caja_clientecontado,b.numcen,b.caja_usadoslineas,b.caja_formatoimp,"
                        +"b.caja_usapartado,b.caja_colshojarollo,b.cuecue,b.caja_cajon_conexion,b.caja_puertoserie,b.codigo,b.caja_importe_neto,"
                        +"b.caja_formato_tirilla,b.caja_puertofiscal,b.caja_balanzaelectronica,b.caja_logofiscal,b.caja_porcientosi,b.caja_marcaimpresora,"
                        +"b.caja_ip,b.ip, b.caja_ip,b.cia_codigo , a.caja_cod, b.formato_factura_cr,b.formato_factura_co,b.impresora_factura_cr,"
                        +"b.impresora_factura_co,"
                        +"b.caja_pos_conectado,"
                        +"b.caja_imprimir_voucher_pos,"
                        +"b.caja_formato_voucher,"
                        +"b.caja_pos_conectado_azul,"
                        +"b.caja_copias_voucher,"
                        +"b.caja_pago_efectivo,"
                        +"b.caja_pago_tarjeta,"
                        +"b.caja_pago_cheque,"
                        +"b.caja_pago_bono,"
                        +"b.caja_pago_documentos,"
                        +"b.caja_pos_conectado_visanet,"
                        +"b.caja_usardev_dev_bono "
			+"from vtas.cajas_cajas a "
			+"inner join inv_cajas b on(a.codigo = b.codigo) "
			+" where a.sincronizado is false and a.caja_cod = ?::varchar";
                        // Joins on a.codigo = b.codigo, so the configuration row is matched by its
                        // numeric code. The caja_cod parameter restricts it to the till of the
                        // outer row.
                        ps_stmt = _connection.prepareStatement(_SQLQuery);
                        // The till code comes from the outer result, which is still open while the
                        // inner query runs.
                        ps_stmt.setString(1, rsCajasPendientes.getString("caja_cod"));
                        // Reusing ps_stmt here does not affect rsCajasPendientes, which keeps
                        // iterating its own results.
                        ResultSet rsCajas = ps_stmt.executeQuery();
                        // Each inner row is one pending configuration row for the current till.
                        while (rsCajas.next()){
                            // Asignamos la caja y la compañía actuales.
                            SetCaja(rsCajasPendientes.getString("caja_cod"), rsCajas.getString("cia_codigo"));
                            // -- Iniciamos actualizar Caja.
                            message.setCaption(lblTransaccion, "Caja: "+Cajas+" Actualizando caja : "+rsCajas.getString("caja_cod"));
                            //Actualizamos la caja por la conexión express.
                            if(db_express.ex_openConnection()){
                                // The condition pairs company and till code, not codigo, so the
                                // till row is identified by its natural keys.
                                Condicion= " cia_codigo = ?::varchar and caja_cod = ?::varchar ";
                                // Rendered on the express connection with the two bindings below.
                                ps_Condicion = db_express._ex_connection.prepareStatement(Condicion);
                                // cia_codigo and caja_cod both come from b columns of the inner
                                // query.
                                ps_Condicion.setString(1, rsCajas.getString("cia_codigo"));
                                ps_Condicion.setString(2, rsCajas.getString("caja_cod"));
                                // Fifty-seven SET entries with casts, except the last twenty or
                                // so, which are plain placeholders. cia_codigo, caja_cod and
                                // codigo are not in it, so an update never changes the keys.
                                Cambios = "caja_nom = ?::varchar,  caja_fecha = ?::date,  caja_act = ?::varchar,  impresora= ?::varchar,"
				+"caja_setcajon = ?::smallint,  caja_imprimefcr =?::smallint,"
				+"caja_imprimefco = ?::smallint, caja_formapago = ?::smallint,  caja_copiasfcr = ?::smallint,  caja_copiasfco = ?::smallint,"
				+"caja_confncf = ?::smallint,  caja_codusancf = ?::varchar, caja_imprimencf = ?::smallint, caja_tiponcfdefault = ?::smallint,  "
				+"caja_confnotapie = ?::integer,  caja_codusanota = ?::varchar,"
				+"caja_confsecft = ?::smallint,caja_codusasec = ?::varchar,  caja_confimpresion = ?::smallint,"
				+"caja_maxventaespera = ?::numeric,  caja_almacen = ?::varchar,  caja_tipoprinter = ?::smallint,"
				+"caja_fiscal = ?::smallint,  inv_precioventaexpress = ?::varchar,  caja_clientecontado = ?::varchar,  numcen = ?::varchar,"
				+"caja_usadoslineas = ?::smallint,  caja_formatoimp = ?::varchar,"
				+"caja_usapartado = ?::smallint,  caja_colshojarollo = ?::smallint,"
				+"cuecue = ?::varchar,  caja_cajon_conexion = ?::smallint,  caja_puertoserie = ?::smallint,"
				+"caja_importe_neto = ?::smallint,  caja_formato_tirilla= ?::smallint,  caja_puertofiscal= ?::smallint,  "
				+"caja_balanzaelectronica= ?::smallint,"
                                +"caja_logofiscal= ?::smallint,  caja_porcientosi= ?::smallint,  caja_marcaimpresora= ?::smallint,  "
				+"caja_ip = ?::varchar,formato_factura_cr = ?,formato_factura_co = ?,impresora_factura_cr = ?,"
				+"impresora_factura_co = ?,"
                                +"caja_pos_conectado = ?,"
                                +"caja_imprimir_voucher_pos = ?,"
                                +"caja_formato_voucher = ?, caja_pos_conectado_azul = ?,"
                                +"caja_copias_voucher = ?,caja_pago_efectivo = ?,"
                                +"caja_pago_tarjeta = ?,caja_pago_cheque = ?,caja_pago_bono = ?,"
                                +"caja_pago_documentos = ?,caja_pos_conectado_visanet = ?,caja_usardev_dev_bono = ?";
                                // The bindings follow the SET text order, from caja_nom at 1 to
                                // caja_usardev_dev_bono at 57.
                                ps_Cambios = db_express._ex_connection.prepareStatement(Cambios);
                                // caja_nom is the first entry, because the keys are excluded from
                                // the SET list.
                                ps_Cambios.setString(1, rsCajas.getString("caja_nom"));
                                ps_Cambios.setDate(2, rsCajas.getDate("caja_fecha"));
                                ps_Cambios.setString(3, rsCajas.getString("caja_act"));
                                ps_Cambios.setString(4, rsCajas.getString("impresora"));
                                ps_Cambios.setInt(5, rsCajas.getInt("caja_setcajon"));
                                ps_Cambios.setInt(6, rsCajas.getInt("caja_imprimefcr"));
                                ps_Cambios.setInt(7, rsCajas.getInt("caja_imprimefco"));
                                ps_Cambios.setInt(8, rsCajas.getInt("caja_formapago"));
                                ps_Cambios.setInt(9, rsCajas.getInt("caja_copiasfcr"));
                                ps_Cambios.setInt(10, rsCajas.getInt("caja_copiasfco"));
                                // Smallint settings such as caja_confncf are read and bound as
                                // ints, and the ::smallint cast in the text narrows them.
                                ps_Cambios.setInt(11, rsCajas.getInt("caja_confncf"));
                                ps_Cambios.setString(12, rsCajas.getString("caja_codusancf"));
                                ps_Cambios.setInt(13, rsCajas.getInt("caja_imprimencf"));
                                ps_Cambios.setInt(14, rsCajas.getInt("caja_tiponcfdefault"));
                                ps_Cambios.setInt(15, rsCajas.getInt("caja_confnotapie"));
                                ps_Cambios.setString(16, rsCajas.getString("caja_codusanota"));
                                ps_Cambios.setInt(17, rsCajas.getInt("caja_confsecft"));
                                ps_Cambios.setString(18, rsCajas.getString("caja_codusasec"));
                                ps_Cambios.setInt(19, rsCajas.getInt("caja_confimpresion"));
                                ps_Cambios.setInt(20, rsCajas.getInt("caja_maxventaespera"));
                                ps_Cambios.setString(21, rsCajas.getString("caja_almacen"));
                                ps_Cambios.setInt(22, rsCajas.getInt("caja_tipoprinter"));
                                ps_Cambios.setInt(23, rsCajas.getInt("caja_fiscal"));
                                ps_Cambios.setString(24, rsCajas.getString("inv_precioventaexpress"));
                                ps_Cambios.setString(25, rsCajas.getString("caja_clientecontado"));
                                ps_Cambios.setString(26, rsCajas.getString("numcen"));
                                ps_Cambios.setInt(27, rsCajas.getInt("caja_usadoslineas"));
                                ps_Cambios.setString(28, rsCajas.getString("caja_formatoimp"));
                                ps_Cambios.setInt(29, rsCajas.getInt("caja_usapartado"));
                                ps_Cambios.setInt(30, rsCajas.getInt("caja_colshojarollo"));
                                ps_Cambios.setString(31, rsCajas.getString("cuecue"));
                                ps_Cambios.setInt(32, rsCajas.getInt("caja_cajon_conexion"));
                                ps_Cambios.setInt(33, rsCajas.getInt("caja_puertoserie"));
                                ps_Cambios.setInt(34, rsCajas.getInt("caja_importe_neto"));
                                ps_Cambios.setInt(35, rsCajas.getInt("caja_formato_tirilla"));
                                ps_Cambios.setInt(36, rsCajas.getInt("caja_puertofiscal"));
                                ps_Cambios.setInt(37, rsCajas.getInt("caja_balanzaelectronica"));
                                ps_Cambios.setInt(38, rsCajas.getInt("caja_logofiscal"));
                                ps_Cambios.setInt(39, rsCajas.getInt("caja_porcientosi"));
                                ps_Cambios.setInt(40, rsCajas.getInt("caja_marcaimpresora"));
                                // caja_ip is set from the central row. It appears in Cambios but
                                // not in Campos or Valores.
                                ps_Cambios.setString(41, rsCajas.getString("caja_ip"));
                                ps_Cambios.setString(42, rsCajas.getString("formato_factura_cr"));
                                ps_Cambios.setString(43, rsCajas.getString("formato_factura_co"));
                                ps_Cambios.setString(44, rsCajas.getString("impresora_factura_cr"));
                                ps_Cambios.setString(45, rsCajas.getString("impresora_factura_co"));
                                // The boolean settings begin here and continue through the payment
                                // flags, apart from caja_formato_voucher and caja_copias_voucher
                                // in between.
                                ps_Cambios.setBoolean(46, rsCajas.getBoolean("caja_pos_conectado"));
                                ps_Cambios.setBoolean(47, rsCajas.getBoolean("caja_imprimir_voucher_pos"));
                                ps_Cambios.setString(48, rsCajas.getString("caja_formato_voucher"));
                                ps_Cambios.setBoolean(49, rsCajas.getBoolean("caja_pos_conectado_azul"));
                                ps_Cambios.setInt(50, rsCajas.getInt("caja_copias_voucher"));
                                ps_Cambios.setBoolean(51, rsCajas.getBoolean("caja_pago_efectivo"));
                                ps_Cambios.setBoolean(52, rsCajas.getBoolean("caja_pago_tarjeta"));
                                ps_Cambios.setBoolean(53, rsCajas.getBoolean("caja_pago_cheque"));
                                ps_Cambios.setBoolean(54, rsCajas.getBoolean("caja_pago_bono"));
                                ps_Cambios.setBoolean(55, rsCajas.getBoolean("caja_pago_documentos"));
                                ps_Cambios.setBoolean(56, rsCajas.getBoolean("caja_pos_conectado_visanet"));
                                // caja_usardev_dev_bono is carried as an int, and its placeholder
                                // has no cast.
                                ps_Cambios.setInt(57, rsCajas.getInt("caja_usardev_dev_bono"));
                                // Fifty-nine placeholders: fifty-two with casts and seven plain
                                // ones at the end. Position 36 is ?::INTEGER, which lines up with
                                // codigo in Campos.
                                Valores = "?::VARCHAR,?::VARCHAR,?::VARCHAR,?::DATE,?::VARCHAR,?::VARCHAR,"
				+"?::SMALLINT,?::SMALLINT,?::SMALLINT,?::SMALLINT,?::SMALLINT,"
				+"?::SMALLINT,?::SMALLINT,?::VARCHAR,?::SMALLINT,?::SMALLINT,?::SMALLINT,?::VARCHAR,?::SMALLINT,"
				+"?::VARCHAR,?::SMALLINT,?::NUMERIC,?::VARCHAR,?::SMALLINT,?::SMALLINT,?::VARCHAR,?::VARCHAR,"
                                +"?::VARCHAR,?::SMALLINT,?::VARCHAR,?::SMALLINT,?::SMALLINT,?::VARCHAR,"
				+"?::SMALLINT,?::SMALLINT,?::INTEGER,?::SMALLINT,?::SMALLINT,?::SMALLINT,?::SMALLINT,"
                                +"?::SMALLINT,?::SMALLINT,?::INTEGER,?::VARCHAR,?::VARCHAR,?::VARCHAR,?::VARCHAR,?::BOOLEAN,?::BOOLEAN,?::VARCHAR,"
                                +"?::BOOLEAN,?::INTEGER,"
                                +"?, ?, ?, ?, ?, ?, ? ";
                                // Bound in Campos order. Compared with Cambios, the positions
                                // shift by two at the start and by three after codigo.
                                ps_Valores = db_express._ex_connection.prepareStatement(Valores);
                                // The keys open the list as in Campos.
                                ps_Valores.setString(1, rsCajas.getString("cia_codigo") );
                                ps_Valores.setString(2, rsCajas.getString("caja_cod") );
                                ps_Valores.setString(3, rsCajas.getString("caja_nom") );
                                ps_Valores.setDate(4, rsCajas.getDate("caja_fecha") );
                                ps_Valores.setString(5, rsCajas.getString("caja_act") );
                                ps_Valores.setString(6, rsCajas.getString("impresora") );
                                ps_Valores.setInt(7, rsCajas.getInt("caja_setcajon") );
                                ps_Valores.setInt(8, rsCajas.getInt("caja_imprimefcr") );
                                ps_Valores.setInt(9, rsCajas.getInt("caja_imprimefco") );
                                ps_Valores.setInt(10, rsCajas.getInt("caja_formapago") );
                                ps_Valores.setInt(11, rsCajas.getInt("caja_copiasfcr") );
                                ps_Valores.setInt(12, rsCajas.getInt("caja_copiasfco") );
                                ps_Valores.setInt(13, rsCajas.getInt("caja_confncf") );
                                ps_Valores.setString(14, rsCajas.getString("caja_codusancf") );
                                ps_Valores.setInt(15, rsCajas.getInt("caja_imprimencf") );
                                ps_Valores.setInt(16, rsCajas.getInt("caja_tiponcfdefault") );
                                ps_Valores.setInt(17, rsCajas.getInt("caja_confnotapie") );
                                ps_Valores.setString(18, rsCajas.getString("caja_codusanota") );
                                ps_Valores.setInt(19, rsCajas.getInt("caja_confsecft") );
                                ps_Valores.setString(20, rsCajas.getString("caja_codusasec") );
                                ps_Valores.setInt(21, rsCajas.getInt("caja_confimpresion") );
                                ps_Valores.setInt(22, rsCajas.getInt("caja_maxventaespera") );
                                ps_Valores.setString(23, rsCajas.getString("caja_almacen") );
                                ps_Valores.setInt(24, rsCajas.getInt("caja_tipoprinter") );
                                ps_Valores.setInt(25, rsCajas.getInt("caja_fiscal") );
                                ps_Valores.setString(26, rsCajas.getString("inv_precioventaexpress") );
                                ps_Valores.setString(27, rsCajas.getString("caja_clientecontado") );
                                ps_Valores.setString(28, rsCajas.getString("numcen") );
                                ps_Valores.setInt(29, rsCajas.getInt("caja_usadoslineas") );
                                ps_Valores.setString(30, rsCajas.getString("caja_formatoimp") );
                                ps_Valores.setInt(31, rsCajas.getInt("caja_usapartado") );
                                ps_Valores.setInt(32, rsCajas.getInt("caja_colshojarollo") );
                                ps_Valores.setString(33, rsCajas.getString("cuecue") );
                                ps_Valores.setInt(34, rsCajas.getInt("caja_cajon_conexion") );
                                ps_Valores.setInt(35, rsCajas.getInt("caja_puertoserie") );
                                // codigo sits at position 36 because Campos lists it between
                                // caja_puertoserie and caja_importe_neto. Positions here follow
                                // Campos, not Cambios.
                                ps_Valores.setInt(36, rsCajas.getInt("codigo") );
                                // From here on every value is one position later than the same
                                // column in Cambios shifted by two.
                                ps_Valores.setInt(37, rsCajas.getInt("caja_importe_neto") );
                                ps_Valores.setInt(38, rsCajas.getInt("caja_formato_tirilla") );
                                ps_Valores.setInt(39, rsCajas.getInt("caja_puertofiscal") );
                                ps_Valores.setInt(40, rsCajas.getInt("caja_balanzaelectronica") );
                                ps_Valores.setInt(41, rsCajas.getInt("caja_logofiscal") );
                                ps_Valores.setInt(42, rsCajas.getInt("caja_porcientosi") );
                                ps_Valores.setInt(43, rsCajas.getInt("caja_marcaimpresora") );
                                // caja_ip has no slot here, so formato_factura_cr follows
                                // caja_marcaimpresora directly.
                                ps_Valores.setString(44, rsCajas.getString("formato_factura_cr") );
                                ps_Valores.setString(45, rsCajas.getString("formato_factura_co") );
                                ps_Valores.setString(46, rsCajas.getString("impresora_factura_cr") );
                                ps_Valores.setString(47, rsCajas.getString("impresora_factura_co") );
                                ps_Valores.setBoolean(48, rsCajas.getBoolean("caja_pos_conectado"));
                                ps_Valores.setBoolean(49, rsCajas.getBoolean("caja_imprimir_voucher_pos"));
                                ps_Valores.setString(50, rsCajas.getString("caja_formato_voucher"));
                                ps_Valores.setBoolean(51, rsCajas.getBoolean("caja_pos_conectado_azul"));
                                ps_Valores.setInt(52, rsCajas.getInt("caja_copias_voucher"));
                                ps_Valores.setBoolean(53, rsCajas.getBoolean("caja_pago_efectivo"));
                                ps_Valores.setBoolean(54, rsCajas.getBoolean("caja_pago_tarjeta"));
                                ps_Valores.setBoolean(55, rsCajas.getBoolean("caja_pago_cheque"));
                                ps_Valores.setBoolean(56, rsCajas.getBoolean("caja_pago_bono"));
                                ps_Valores.setBoolean(57, rsCajas.getBoolean("caja_pago_documentos"));
                                ps_Valores.setBoolean(58, rsCajas.getBoolean("caja_pos_conectado_visanet"));
                                // The fifty-ninth value matches the last name in Campos.
                                ps_Valores.setInt(59, rsCajas.getInt("caja_usardev_dev_bono"));
                                //Enviamos la caja a fn_editar con los cambios, la condición y los valores ya resueltos como texto.
                                db_express._ex_SQLQuery = "SELECT * FROM public.fn_editar(?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar);";
                                // Uses the same nine-argument call shape as the other methods.
                                PreparedStatement ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                                // Passes the table name set at the top of the method.
                                ps_ex.setString(1, tabla);
                                // Passes the SET text with this till's fifty-seven values.
                                ps_ex.setString(2, ps_Cambios.toString());
                                ps_ex.setString(3, "");
                                ps_ex.setString(4, "");
                                // Passes the condition text with the company and till code of this
                                // row.
                                ps_ex.setString(5, ps_Condicion.toString());
                                ps_ex.setString(6, Campos);
                                ps_ex.setString(7, ps_Valores.toString());
                                ps_ex.setString(8, "");
                                ps_ex.setString(9, "");
                                // The fn_editar result is not read.
                                ps_ex.executeQuery();
                                //Marcamos el registro como sincronizado.
                                _SQLQuery = "update vtas.cajas_cajas set sincronizado = true where codigo = ?::integer "
                                +" and caja_cod = ?::varchar ";
                                // Marks only the log rows with this codigo for this till, rather
                                // than a till list, so other pending rows of the same till are
                                // handled by their own iterations.
                                ps_stmt = _connection.prepareStatement(_SQLQuery);
                                // codigo comes from the b side, which the inner join guarantees is
                                // present.
                                ps_stmt.setInt(1, rsCajas.getInt("codigo"));
                                ps_stmt.setString(2, rsCajasPendientes.getString("caja_cod"));
                                ps_stmt.execute();
                                //Hacemos commit a las conexiones.
                                db_express._ex_connection.commit();
                                // Central commit after the express commit. If it fails, the till
                                // configuration is already applied and the log row is retried.
                                _connection.commit();
                                // Closed per row. The next row reopens it.
                                db_express._ex_connection.close();
                            }
                        }
                        
                    }
                } catch (SQLException ex) {
                    // Cajas here holds the bare till code of the row being processed, or the
                    // server's quoted list if the failure came before any row.
                    message.setMessage(jtext1,"Caja: "+Cajas+" Ocurrio el siguiente error al actualizar las cajas: "+ex.getMessage());
                    // Records the failure for the caller.
                    b_QueryResult = false;
                    // Stops at the first failure, after closing both connections.
                    CerrarConexiones();
                    return b_QueryResult;
                }
            }
        }
        // Normal exit once every server has been handled.
        CerrarConexiones();
        return b_QueryResult;
    }


   // Copies the pending general settings of the company to each cash register's database
   // and marks them as synchronized on the server.
   public boolean ActualizarSetGeneral() {
      // repo1 must be loaded first, because the log query and getCajasLocales both read its
      // company.
      this.getServers();

      // Nothing is done when the central connection does not open.
      if (this.openConnection()) {
         // The iterator is created before the try, and the try wraps the whole server loop.
         Iterator<Servers> servidores = this.repo1.lstservidores.iterator();

         // Any SQLException, on any server, ends the call through the single catch below.
         try {
            while(servidores.hasNext()) {
               // The current server's connection data.
               Servers servidor = servidores.next();
               // Points db_express at this server before the till list is read from it.
               this.SetSlaveConnection(servidor.host_name, servidor.database_name, servidor.port_number, servidor.user_name, servidor.user_pwd);
               // Builds the quoted till list used in the IN clause of the query below.
               this.getCajasLocales();
               // b.* brings every inv_setgeneral column, matched on cia_codigo alone. If the
               // central settings row is missing, every b column is null and the getters below
               // turn those nulls into 0, false or null. There is no deletion handling.
               this._SQLQuery = "select b.* , c.caja_ip,a.cia_codigo   from vtas.setgeneral_cajas a inner join inv_cajas c on(a.caja_cod = c.caja_cod)   left join inv_setgeneral b on (a.cia_codigo = b.cia_codigo)  where a.cia_codigo = ? and a.sincronizado is false and c.caja_cod in (" + this.Cajas + ")";
               // The till list is part of the text, so the statement is prepared again for each
               // server.
               PreparedStatement ps_stmt = this._connection.prepareStatement(this._SQLQuery);
               // Filters the log rows by the company configured in repo1.
               ps_stmt.setString(1, this.repo1.Company);
               // Each row is one settings row pending for one till of this server.
               ResultSet rssetgeneral = ps_stmt.executeQuery();

               while(rssetgeneral.next()) {
                  // Cajas becomes servidor.cajas, which is then used in the caption and in the
                  // sincronizado update.
                  this.SetCaja(servidor.cajas, rssetgeneral.getString("cia_codigo"));
                  // The caption labels the record with its company code.
                  message.setCaption(this.lblTransaccion, "Caja: " + this.Cajas + " Actualizando configuracion general : " + rssetgeneral.getString("cia_codigo"));
                  // A row whose express connection fails is skipped and stays pending.
                  if (db_express.ex_openConnection()) {
                     // A plain UPDATE: 159 SET parameters plus the company key as the 160th.
                     // Parameter numbers below must follow the column order in this text. If the
                     // server has no settings row for the company, the UPDATE changes nothing and
                     // raises nothing, yet the log row is still marked synchronized.
                     db_express._ex_SQLQuery = "update inv_setgeneral set set_fecha= ?,set_pedido= ?,set_pagos= ?,set_vencaj= ?,set_copias= ?,set_caja= ?,set_vendef= ?,set_forimp= ?,set_pagina= ?,set_slogan= ?,set_pregim= ?,set_tasa= ?,set_mora= ?,ben1b= ?,ben1n= ?,ben2b= ?,ben2n= ?,set_f1supl= ?,set_dias= ?,printermay= ?,generalx= ?,feccxp= ?::DATE,set_an= ?,set_ncf= ?,set_modvtapag= ?,set_modcompag= ?,set_cxcgeneral= ?,set_autbonotarpref= ?,set_activar_oferta= ?,set_margen_beneficio= ?,cant_sindecimales= ?,set_estadopedidos= ?,set_secuenciatrans= ?,autorizar_transferencias= ?,set_fondoexpress= ?,set_carruselpv= ?,set_validavendpvexpress= ?,reservar_apartado= ?,set_fecha_devolucion= ?,desc_fact_proddesc= ?,reservar_soltransf= ?,set_existencia= ?,set_cosproditbis= ?,set_entrada_difrecepcion= ?,set_referencia_clientepref= ?,set_desc_producto= ?,set_buscar_prodexpress= ?,set_buscar_prodexpresspor= ?,set_estados_ordenescomp= ?,set_cambios_apartados= ?,set_tipori_ptoventa= ?,set_abono_factcredito= ?,set_almexistencia_ini= ?,set_cambiarcostoprod= ?,set_control_existencia= ?,set_imprimirnotaped_fact= ?,set_cxcdesc_prontopag= ?,set_orden_artifact= ?,set_usarcodbarraprod= ?,set_autorizargiftcard= ?,set_uso_teclaf9= ?,set_tipo_tarjetasolidaridad= ?,set_facturarsincliente= ?,set_depositocierrecaja= ?,set_fechaservidor= ?,set_novistapreviafact= ?,set_nolimpiarcantidad= ?,set_noautorizarfacturasant= ?,set_pedirclave_configuraciones= ?,set_recargo_productos= ?,set_imprimenomciarollo= ?,set_novistapreviarecibos= ?,set_notascredito_saldofavor= ?,set_recibosingresos_saldofavor= ?,set_asterisco_consultaprod= ?,set_mostrar_ultprecios= ?,set_mostrar_ultfacturas= ?,set_asterisco_consultaclientes= ?,set_agregar_detalle_consultaprod= ?,set_agregar_detalle_conenter= ?,set_foconuevocliente= ?,set_usar_ncfcliente_pventa= ?,set_guardar_ultconsprod= ?,set_porc_aumento_fact_tarj= ?,set_cliente_cedula_obligatoria= ?,set_cliente_cedula_unica= ?,set_seleccionar_producto= ?,set_noactprecios_compras= ?,set_cantidad_fact_1= ?,set_mostrar_liquid_preciofact= ?,set_valida_cant_char_ced_rnc= ?,set_valida_propietario= ?,set_valida_direcciones= ?,set_valida_borrar_cliente= ?,set_esc_limpiar_fact= ?,set_liquidar_precios_compra= ?,set_mostrar_ultcostosycompras= ?,set_cambiarunidad_compra= ?,set_fact_validarutadia= ?,set_recibos_facturas_descuento= ?,set_imprimir_kit= ?,set_no_nota_recibosingresos= ?,set_attachment_path= ?,set_sumaritems_ptoventa= ?,set_usar_unidades_puntoventa= ?,set_validar_monto_compra= ?,set_precios_otras_unidades= ?,set_controlaperturaturnoscajero= ?,set_nocambiar_costocif= ?,set_nocargar_fpago= ?,set_valida_fact_pendientes= ?,buscar_rncced_dgii= ?,set_valida_grupo_cuentas= ?,set_tip_salida_conteo_fisico= ?,set_tip_entrada_conteo_fisico= ?,set_noentregasin_numero= ?,set_solentrega_obligatoria= ?,set_rutaimagen_clasificacion= ?,set_rutaimagen_productos= ?,set_no_usartecla_mas= ?,set_borrar_prod_bonificacion= ?,set_dias_control_fecha_cuadre= ?,set_controlar_fecha_cuadre= ?,set_depositos_consolidados= ?,set_cuenta_caja_deposito= ?,set_no_porciento_fact_sincnt= ?,set_usar_und_conteofisico= ?,set_controlar_prod_kitcombo= ?,set_costo_formular_produccion= ?,no_reimprimir_boletas= ?,set_pedir_vend_ptoventa= ?,set_solo_devol_completas= ?,set_tipori_movil= ?,set_imagen_factnormal= ?,set_avisar_anticipos_pend= ?,set_autorizar_bonos_dev= ?,set_usar_bonoempresarial= ?,set_prod_bonos_empresariales= ?,set_clasificar_cuadres= ?,set_bloquear_consumidor_final= ?,set_abrircaj_credito= ?,set_autoriza_regespecial= ?,set_pedir_nombre_fact_espera= ?,set_novistapreviadev= ?,set_nofiltrar_fact_espera= ?,set_act_suplidor_producto= ?,set_desactivar_prodexistencia= ?,set_modcosto_transalmacen= ?,set_valcantidad_fraccion= ?,set_retener_itbis_compras= ?,set_recalcular_balance= ?,set_guardar_comprobante_recibo= ?,set_usa_fecharimobiles= ?,vtas_hasta= ?,set_combusa_compania= ?,set_pedirmotivo_cancelventa= ?,set_permitir_modpreciodev= ?,set_impcopiari= ?,set_elegir_und_ptoventa = ?  where cia_codigo = ? ";
                     // Prepared on the express connection, so it runs in that connection's
                     // transaction until the commit below.
                     PreparedStatement ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                     // Setter types follow how each central column is read here: strings, doubles,
                     // ints, booleans and one date.
                     ps_ex.setString(1, rssetgeneral.getString("set_fecha"));
                     ps_ex.setString(2, rssetgeneral.getString("set_pedido"));
                     // Numeric settings go through getDouble, so a SQL NULL is written as 0 rather
                     // than NULL. The same happens with getInt, and getBoolean turns NULL into
                     // false.
                     ps_ex.setDouble(3, rssetgeneral.getDouble("set_pagos"));
                     ps_ex.setString(4, rssetgeneral.getString("set_vencaj"));
                     ps_ex.setDouble(5, rssetgeneral.getDouble("set_copias"));
                     ps_ex.setString(6, rssetgeneral.getString("set_caja"));
                     ps_ex.setDouble(7, rssetgeneral.getDouble("set_vendef"));
                     ps_ex.setDouble(8, rssetgeneral.getDouble("set_forimp"));
                     ps_ex.setDouble(9, rssetgeneral.getDouble("set_pagina"));
                     ps_ex.setString(10, rssetgeneral.getString("set_slogan"));
                     ps_ex.setString(11, rssetgeneral.getString("set_pregim"));
                     ps_ex.setDouble(12, rssetgeneral.getDouble("set_tasa"));
                     ps_ex.setDouble(13, rssetgeneral.getDouble("set_mora"));
                     ps_ex.setDouble(14, rssetgeneral.getDouble("ben1b"));
                     ps_ex.setDouble(15, rssetgeneral.getDouble("ben1n"));
                     ps_ex.setDouble(16, rssetgeneral.getDouble("ben2b"));
                     ps_ex.setDouble(17, rssetgeneral.getDouble("ben2n"));
                     // The first int-typed setting. Each getter and setter pair here must keep the
                     // same Java type, or the value is converted.
                     ps_ex.setInt(18, rssetgeneral.getInt("set_f1supl"));
                     ps_ex.setInt(19, rssetgeneral.getInt("set_dias"));
                     ps_ex.setInt(20, rssetgeneral.getInt("printermay"));
                     ps_ex.setString(21, rssetgeneral.getString("generalx"));
                     // feccxp is the only date. Its placeholder carries the ::DATE cast, and
                     // getDate returns null for a SQL NULL.
                     ps_ex.setDate(22, rssetgeneral.getDate("feccxp"));
                     ps_ex.setDouble(23, rssetgeneral.getDouble("set_an"));
                     ps_ex.setInt(24, rssetgeneral.getInt("set_ncf"));
                     ps_ex.setInt(25, rssetgeneral.getInt("set_modvtapag"));
                     ps_ex.setInt(26, rssetgeneral.getInt("set_modcompag"));
                     ps_ex.setInt(27, rssetgeneral.getInt("set_cxcgeneral"));
                     // Booleans begin here and make up most of the remaining parameters.
                     ps_ex.setBoolean(28, rssetgeneral.getBoolean("set_autbonotarpref"));
                     ps_ex.setBoolean(29, rssetgeneral.getBoolean("set_activar_oferta"));
                     ps_ex.setInt(30, rssetgeneral.getInt("set_margen_beneficio"));
                     ps_ex.setString(31, rssetgeneral.getString("cant_sindecimales"));
                     ps_ex.setBoolean(32, rssetgeneral.getBoolean("set_estadopedidos"));
                     ps_ex.setInt(33, rssetgeneral.getInt("set_secuenciatrans"));
                     ps_ex.setBoolean(34, rssetgeneral.getBoolean("autorizar_transferencias"));
                     ps_ex.setString(35, rssetgeneral.getString("set_fondoexpress"));
                     ps_ex.setString(36, rssetgeneral.getString("set_carruselpv"));
                     ps_ex.setInt(37, rssetgeneral.getInt("set_validavendpvexpress"));
                     ps_ex.setBoolean(38, rssetgeneral.getBoolean("reservar_apartado"));
                     ps_ex.setInt(39, rssetgeneral.getInt("set_fecha_devolucion"));
                     ps_ex.setBoolean(40, rssetgeneral.getBoolean("desc_fact_proddesc"));
                     ps_ex.setBoolean(41, rssetgeneral.getBoolean("reservar_soltransf"));
                     ps_ex.setInt(42, rssetgeneral.getInt("set_existencia"));
                     ps_ex.setInt(43, rssetgeneral.getInt("set_cosproditbis"));
                     ps_ex.setString(44, rssetgeneral.getString("set_entrada_difrecepcion"));
                     ps_ex.setBoolean(45, rssetgeneral.getBoolean("set_referencia_clientepref"));
                     ps_ex.setBoolean(46, rssetgeneral.getBoolean("set_desc_producto"));
                     ps_ex.setInt(47, rssetgeneral.getInt("set_buscar_prodexpress"));
                     ps_ex.setInt(48, rssetgeneral.getInt("set_buscar_prodexpresspor"));
                     ps_ex.setBoolean(49, rssetgeneral.getBoolean("set_estados_ordenescomp"));
                     ps_ex.setBoolean(50, rssetgeneral.getBoolean("set_cambios_apartados"));
                     ps_ex.setString(51, rssetgeneral.getString("set_tipori_ptoventa"));
                     ps_ex.setBoolean(52, rssetgeneral.getBoolean("set_abono_factcredito"));
                     ps_ex.setString(53, rssetgeneral.getString("set_almexistencia_ini"));
                     ps_ex.setBoolean(54, rssetgeneral.getBoolean("set_cambiarcostoprod"));
                     ps_ex.setInt(55, rssetgeneral.getInt("set_control_existencia"));
                     ps_ex.setBoolean(56, rssetgeneral.getBoolean("set_imprimirnotaped_fact"));
                     ps_ex.setBoolean(57, rssetgeneral.getBoolean("set_cxcdesc_prontopag"));
                     ps_ex.setInt(58, rssetgeneral.getInt("set_orden_artifact"));
                     ps_ex.setBoolean(59, rssetgeneral.getBoolean("set_usarcodbarraprod"));
                     ps_ex.setBoolean(60, rssetgeneral.getBoolean("set_autorizargiftcard"));
                     ps_ex.setInt(61, rssetgeneral.getInt("set_uso_teclaf9"));
                     ps_ex.setInt(62, rssetgeneral.getInt("set_tipo_tarjetasolidaridad"));
                     ps_ex.setBoolean(63, rssetgeneral.getBoolean("set_facturarsincliente"));
                     ps_ex.setBoolean(64, rssetgeneral.getBoolean("set_depositocierrecaja"));
                     ps_ex.setBoolean(65, rssetgeneral.getBoolean("set_fechaservidor"));
                     ps_ex.setBoolean(66, rssetgeneral.getBoolean("set_novistapreviafact"));
                     ps_ex.setBoolean(67, rssetgeneral.getBoolean("set_nolimpiarcantidad"));
                     ps_ex.setBoolean(68, rssetgeneral.getBoolean("set_noautorizarfacturasant"));
                     ps_ex.setBoolean(69, rssetgeneral.getBoolean("set_pedirclave_configuraciones"));
                     ps_ex.setBoolean(70, rssetgeneral.getBoolean("set_recargo_productos"));
                     ps_ex.setBoolean(71, rssetgeneral.getBoolean("set_imprimenomciarollo"));
                     ps_ex.setBoolean(72, rssetgeneral.getBoolean("set_novistapreviarecibos"));
                     ps_ex.setBoolean(73, rssetgeneral.getBoolean("set_notascredito_saldofavor"));
                     ps_ex.setBoolean(74, rssetgeneral.getBoolean("set_recibosingresos_saldofavor"));
                     ps_ex.setBoolean(75, rssetgeneral.getBoolean("set_asterisco_consultaprod"));
                     ps_ex.setBoolean(76, rssetgeneral.getBoolean("set_mostrar_ultprecios"));
                     ps_ex.setBoolean(77, rssetgeneral.getBoolean("set_mostrar_ultfacturas"));
                     ps_ex.setBoolean(78, rssetgeneral.getBoolean("set_asterisco_consultaclientes"));
                     ps_ex.setBoolean(79, rssetgeneral.getBoolean("set_agregar_detalle_consultaprod"));
                     ps_ex.setBoolean(80, rssetgeneral.getBoolean("set_agregar_detalle_conenter"));
                     ps_ex.setInt(81, rssetgeneral.getInt("set_foconuevocliente"));
                     ps_ex.setBoolean(82, rssetgeneral.getBoolean("set_usar_ncfcliente_pventa"));
                     ps_ex.setBoolean(83, rssetgeneral.getBoolean("set_guardar_ultconsprod"));
                     // A percentage carried as a double among the boolean flags, so positions
                     // cannot be assumed to share one type.
                     ps_ex.setDouble(84, rssetgeneral.getDouble("set_porc_aumento_fact_tarj"));
                     ps_ex.setBoolean(85, rssetgeneral.getBoolean("set_cliente_cedula_obligatoria"));
                     ps_ex.setBoolean(86, rssetgeneral.getBoolean("set_cliente_cedula_unica"));
                     ps_ex.setBoolean(87, rssetgeneral.getBoolean("set_seleccionar_producto"));
                     ps_ex.setBoolean(88, rssetgeneral.getBoolean("set_noactprecios_compras"));
                     ps_ex.setBoolean(89, rssetgeneral.getBoolean("set_cantidad_fact_1"));
                     ps_ex.setBoolean(90, rssetgeneral.getBoolean("set_mostrar_liquid_preciofact"));
                     ps_ex.setBoolean(91, rssetgeneral.getBoolean("set_valida_cant_char_ced_rnc"));
                     ps_ex.setBoolean(92, rssetgeneral.getBoolean("set_valida_propietario"));
                     ps_ex.setBoolean(93, rssetgeneral.getBoolean("set_valida_direcciones"));
                     ps_ex.setBoolean(94, rssetgeneral.getBoolean("set_valida_borrar_cliente"));
                     ps_ex.setBoolean(95, rssetgeneral.getBoolean("set_esc_limpiar_fact"));
                     ps_ex.setBoolean(96, rssetgeneral.getBoolean("set_liquidar_precios_compra"));
                     ps_ex.setBoolean(97, rssetgeneral.getBoolean("set_mostrar_ultcostosycompras"));
                     ps_ex.setBoolean(98, rssetgeneral.getBoolean("set_cambiarunidad_compra"));
                     ps_ex.setBoolean(99, rssetgeneral.getBoolean("set_fact_validarutadia"));
                     ps_ex.setBoolean(100, rssetgeneral.getBoolean("set_recibos_facturas_descuento"));
                     ps_ex.setBoolean(101, rssetgeneral.getBoolean("set_imprimir_kit"));
                     ps_ex.setBoolean(102, rssetgeneral.getBoolean("set_no_nota_recibosingresos"));
                     // A path setting copied as a string.
                     ps_ex.setString(103, rssetgeneral.getString("set_attachment_path"));
                     ps_ex.setBoolean(104, rssetgeneral.getBoolean("set_sumaritems_ptoventa"));
                     ps_ex.setBoolean(105, rssetgeneral.getBoolean("set_usar_unidades_puntoventa"));
                     ps_ex.setBoolean(106, rssetgeneral.getBoolean("set_validar_monto_compra"));
                     ps_ex.setBoolean(107, rssetgeneral.getBoolean("set_precios_otras_unidades"));
                     ps_ex.setBoolean(108, rssetgeneral.getBoolean("set_controlaperturaturnoscajero"));
                     ps_ex.setBoolean(109, rssetgeneral.getBoolean("set_nocambiar_costocif"));
                     ps_ex.setBoolean(110, rssetgeneral.getBoolean("set_nocargar_fpago"));
                     ps_ex.setBoolean(111, rssetgeneral.getBoolean("set_valida_fact_pendientes"));
                     ps_ex.setBoolean(112, rssetgeneral.getBoolean("buscar_rncced_dgii"));
                     ps_ex.setBoolean(113, rssetgeneral.getBoolean("set_valida_grupo_cuentas"));
                     ps_ex.setString(114, rssetgeneral.getString("set_tip_salida_conteo_fisico"));
                     ps_ex.setString(115, rssetgeneral.getString("set_tip_entrada_conteo_fisico"));
                     ps_ex.setBoolean(116, rssetgeneral.getBoolean("set_noentregasin_numero"));
                     ps_ex.setBoolean(117, rssetgeneral.getBoolean("set_solentrega_obligatoria"));
                     ps_ex.setString(118, rssetgeneral.getString("set_rutaimagen_clasificacion"));
                     ps_ex.setString(119, rssetgeneral.getString("set_rutaimagen_productos"));
                     ps_ex.setBoolean(120, rssetgeneral.getBoolean("set_no_usartecla_mas"));
                     ps_ex.setBoolean(121, rssetgeneral.getBoolean("set_borrar_prod_bonificacion"));
                     ps_ex.setInt(122, rssetgeneral.getInt("set_dias_control_fecha_cuadre"));
                     ps_ex.setBoolean(123, rssetgeneral.getBoolean("set_controlar_fecha_cuadre"));
                     ps_ex.setBoolean(124, rssetgeneral.getBoolean("set_depositos_consolidados"));
                     ps_ex.setString(125, rssetgeneral.getString("set_cuenta_caja_deposito"));
                     ps_ex.setBoolean(126, rssetgeneral.getBoolean("set_no_porciento_fact_sincnt"));
                     ps_ex.setBoolean(127, rssetgeneral.getBoolean("set_usar_und_conteofisico"));
                     ps_ex.setBoolean(128, rssetgeneral.getBoolean("set_controlar_prod_kitcombo"));
                     ps_ex.setInt(129, rssetgeneral.getInt("set_costo_formular_produccion"));
                     ps_ex.setBoolean(130, rssetgeneral.getBoolean("no_reimprimir_boletas"));
                     ps_ex.setBoolean(131, rssetgeneral.getBoolean("set_pedir_vend_ptoventa"));
                     ps_ex.setBoolean(132, rssetgeneral.getBoolean("set_solo_devol_completas"));
                     ps_ex.setString(133, rssetgeneral.getString("set_tipori_movil"));
                     ps_ex.setBoolean(134, rssetgeneral.getBoolean("set_imagen_factnormal"));
                     ps_ex.setBoolean(135, rssetgeneral.getBoolean("set_avisar_anticipos_pend"));
                     ps_ex.setBoolean(136, rssetgeneral.getBoolean("set_autorizar_bonos_dev"));
                     ps_ex.setBoolean(137, rssetgeneral.getBoolean("set_usar_bonoempresarial"));
                     ps_ex.setString(138, rssetgeneral.getString("set_prod_bonos_empresariales"));
                     ps_ex.setBoolean(139, rssetgeneral.getBoolean("set_clasificar_cuadres"));
                     ps_ex.setBoolean(140, rssetgeneral.getBoolean("set_bloquear_consumidor_final"));
                     ps_ex.setBoolean(141, rssetgeneral.getBoolean("set_abrircaj_credito"));
                     ps_ex.setBoolean(142, rssetgeneral.getBoolean("set_autoriza_regespecial"));
                     ps_ex.setBoolean(143, rssetgeneral.getBoolean("set_pedir_nombre_fact_espera"));
                     ps_ex.setBoolean(144, rssetgeneral.getBoolean("set_novistapreviadev"));
                     ps_ex.setBoolean(145, rssetgeneral.getBoolean("set_nofiltrar_fact_espera"));
                     ps_ex.setBoolean(146, rssetgeneral.getBoolean("set_act_suplidor_producto"));
                     ps_ex.setBoolean(147, rssetgeneral.getBoolean("set_desactivar_prodexistencia"));
                     ps_ex.setBoolean(148, rssetgeneral.getBoolean("set_modcosto_transalmacen"));
                     ps_ex.setBoolean(149, rssetgeneral.getBoolean("set_valcantidad_fraccion"));
                     ps_ex.setBoolean(150, rssetgeneral.getBoolean("set_retener_itbis_compras"));
                     ps_ex.setBoolean(151, rssetgeneral.getBoolean("set_recalcular_balance"));
                     ps_ex.setBoolean(152, rssetgeneral.getBoolean("set_guardar_comprobante_recibo"));
                     ps_ex.setBoolean(153, rssetgeneral.getBoolean("set_usa_fecharimobiles"));
                     // vtas_hasta is the last numeric value, carried as a double.
                     ps_ex.setDouble(154, rssetgeneral.getDouble("vtas_hasta"));
                     ps_ex.setBoolean(155, rssetgeneral.getBoolean("set_combusa_compania"));
                     ps_ex.setBoolean(156, rssetgeneral.getBoolean("set_pedirmotivo_cancelventa"));
                     ps_ex.setBoolean(157, rssetgeneral.getBoolean("set_permitir_modpreciodev"));
                     ps_ex.setBoolean(158, rssetgeneral.getBoolean("set_impcopiari"));
                     // The 159th and last SET value. Any column added to the SET list goes before
                     // the WHERE key, and every following number shifts by one.
                     ps_ex.setBoolean(159, rssetgeneral.getBoolean("set_elegir_und_ptoventa"));
                     // Parameter 160 is the WHERE key. It must stay last when columns are added.
                     ps_ex.setString(160, rssetgeneral.getString("cia_codigo"));
                     // execute is used because this is a plain UPDATE with no result set.
                     ps_ex.execute();
                     // Marks the log rows of this company for every till in Cajas with a single
                     // statement.
                     this._SQLQuery = "update vtas.setgeneral_cajas set sincronizado = true where cia_codigo = ?::varchar " + " and caja_cod in (" + this.Cajas + ")";
                     // The new statement replaces ps_stmt, while rssetgeneral keeps iterating its
                     // own results.
                     ps_stmt = this._connection.prepareStatement(this._SQLQuery);
                     ps_stmt.setString(1, rssetgeneral.getString("cia_codigo"));
                     // Runs inside the central transaction, which the next lines commit.
                     ps_stmt.execute();
                     // Express commit first, then central, per row.
                     db_express._ex_connection.commit();
                     this._connection.commit();
                     // Closed per row and reopened for the next one.
                     db_express._ex_connection.close();
                  }
               }
            }
         } catch (SQLException ex) {
            // Reports the failure with the current Cajas value.
            message.setMessage(this.jtext1, "Caja: " + this.Cajas + " Ocurrio el siguiente error al actualizar la configuracion general: " + ex.getMessage());
            // Records the failure for the caller.
            this.b_QueryResult = false;
            // Closes both connections. Earlier rows stay committed.
            this.CerrarConexiones();
            return this.b_QueryResult;
         }
      }

      // Normal exit, also taken when openConnection returns false.
      this.CerrarConexiones();
      return this.b_QueryResult;
   }

    /**
     * Copies the company setup row (cia_setup) to each server's database with a plain UPDATE of
     * 107 columns keyed by cia_codigo, then marks the log rows in vtas.ciasetup_cajas. Like
     * ActualizarSetGeneral it has no deletion or insert path.
     */
    public boolean ActualizarCiaSetup() {
        
        // Loads the server list and company that the loop and the log query need.
        getServers();
        // Without a central connection the loop is skipped.
        if (openConnection()) {
            // A for loop over the iterator, with the try placed inside each pass.
            for (Iterator<Servers> servidores = repo1.lstservidores.iterator(); servidores.hasNext();) {
                Servers servidor = servidores.next();
                // The catch returns, so even though the try is per server, the first failure ends
                // the whole call.
                try {
                    // Retargets db_express for this server.
                    SetSlaveConnection(servidor.host_name, servidor.database_name, servidor.port_number, servidor.user_name, servidor.user_pwd);
                    
                    // Fills Cajas with this server's quoted till list.
                    getCajasLocales();
                    
                    // Only the setups not yet synchronized to the slave registers
                    _SQLQuery = "select b.* , c.caja_ip,a.cia_codigo   from vtas.ciasetup_cajas a inner join inv_cajas c on(a.caja_cod = c.caja_cod)   left join cia_setup b on (a.cia_codigo = b.cia_codigo)  where a.cia_codigo = ? and a.sincronizado is false and c.caja_cod in (" + Cajas + ")";
                    
                    // The till list is part of the text, so the statement is prepared again for
                    // each server.
                    PreparedStatement ps_stmt = _connection.prepareStatement(_SQLQuery);
                    // Filters on the log row's company, which is taken from the settings.
                    ps_stmt.setString(1, repo1.Company);
                    // Each row is one setup row pending for one till.
                    ResultSet rsciasetup = ps_stmt.executeQuery();
                    
                    while (rsciasetup.next()) {
                        
                        // Cajas becomes servidor.cajas, which is then used in the caption and in
                        // the sincronizado update below.
                        SetCaja(servidor.cajas, rsciasetup.getString("cia_codigo"));
                        
                        // The caption reuses the general-settings wording, with the company code
                        // appended.
                        message.setCaption(this.lblTransaccion,"Caja: "+Cajas +" Actualizando configuracion general : "+rsciasetup.getString("cia_codigo"));
                        
                        // A row whose express connection fails is skipped and stays pending.
                        if (db_express.ex_openConnection()) {
                            
                            // Parameters 1 to 107 follow the SET order, and 108 is the WHERE key.
                            // If the server has no cia_setup row for the company, nothing changes
                            // and no error is raised.
                            db_express._ex_SQLQuery = "UPDATE cia_setup SET inv_negativo=?, inv_pordebajo=?, inv_ventassi=?, inv_ventasno=?, " +
                                "sis_nota1=?, sis_nota2=?, sis_nota3=?, sis_nota4=?, sis_nota5=?, sis_nota6=?, inv_diasgracia=?, inv_almacen=?, " +
                                "inv_almacen1=?, inv_almacen2=?, inv_almacen3=?, inv_almacen4=?, inv_almacen5=?, inv_almacen6=?, inv_almacen7=?, inv_almacen8=?, " +
                                "inv_almacen9=?, cxc_ringresosi=?, inv_pedidosi=?, inv_cotizacioni=?, inv_facturasi=?, inv_alm=?, sis_dias=?, cia_reportes=?, " +
                                "sis_nota7=?, sis_nota8=?, dev_tiponc=?, inv_almventaexpress=?, " +
                                "inv_precioventaexpress=?, inv_usapesoelectronico=?, " +
                                "inv_identpesoe=?, inv_longlibpesoe=?, inv_longcodpeso=?, " +
                                "inv_longdecpeso=?, inv_eliminaultcero=?, sis_manejoturnos=?, " +
                                "sis_autorizaingresos=?, inv_segofertas=?, inv_tipo_salida_automatica=?, " +
                                "inv_preciofact=?, tipo_doc_ck=?, inv_formatoimpmat=?, inv_porbenmaxpre=?," +
                                "cxc_muestrackf_estcl=?, inv_ver_precioconitbis=?, inv_confirmarcompra=?, " +
                                "sis_cambioautofechacaja=?, inv_cuadftcontado=?, inv_cuadftredito=?, " +
                                "inv_cuaddevoluciones=?, inv_cuadckdevueltos=?, inv_cuadringresos=?, " +
                                "inv_cuadranticipos=?, inv_cuadrotroscobros=?, inv_cuadcobfuturos=?, " +
                                "inv_cuadndebitos=?, inv_cuadncreditos=?, inv_cuadegresos=?, " +
                                "sis_usarpropietario=?, inv_tipodev_oblig=?, cxc_aplicar_ckf=?, " +
                                "cxc_formato_adelantos=?, cxc_formato_nc=?, cxc_formato_nd=?, " +
                                "cxc_formato_otros=?, cxc_formato_recibo=?, inv_cambiaprecioped=?, " +
                                "inv_tipcompgdcxc=?, inv_usabonosdevcont=?, inv_usarsecvtacredito=?, " +
                                "inv_cambiapreciofac=?, inv_cursor_facturacion=?, inv_tipo_venta=?, " +
                                "inv_tipo_entxproduccion=?, inv_tipo_salxproduccion=?, cia_titulo_reporte=?, "
                                + "cxc_ri_caja_banco=?, inv_tipo_entxprodmat=?, inv_tipo_salxprodmat=?, "
                                + "inv_referenciaprodmat=?, inv_rptfact_credito=?, sis_opt_anular=?, "+
                            "cuad_presentainfocierre=?, inv_porciento_apartado=?, "
                                + "url_apache_server=?, dir_php_file=?, "+
                            "inv_genantcxpdevcompras=?, comp_actualizar_cospromed=?, cxp_aplicar_ant_auto=?, "+
                            "set_referenciare=?, cxp_impgastoscomp=?, inv_usaformatolaserlabels=?, "+
                            "inv_quitarcerosinicialespeso=?, via_recarga_defecto=?, cxc_descpropag=?, "+
                            "cxc_pordescppa=?, cxc_diapdesv=?, cxc_pordescsitb=?, "+
                            "prod_impuestoplaca=?, inv_controlaperturaturnosusuarios=?, "+
                            "fac_imprimirlabel=?, com_usarpreliquidacion=?, fac_exoneraitbisregesp =? "+
                             "WHERE cia_codigo = ? ;";
                            
                            
                            // Runs in the express transaction that is committed below.
                            PreparedStatement ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                            
                            // The first four values are read as doubles. A NULL becomes 0.
                            ps_ex.setDouble(1, rsciasetup.getDouble("inv_negativo"));
                            ps_ex.setDouble(2, rsciasetup.getDouble("inv_pordebajo"));
                            ps_ex.setDouble(3, rsciasetup.getDouble("inv_ventassi"));
                            ps_ex.setDouble(4, rsciasetup.getDouble("inv_ventasno"));
                            // The note texts are copied as strings, sis_nota1 through sis_nota6
                            // here and sis_nota7 and sis_nota8 later.
                            ps_ex.setString(5, rsciasetup.getString("sis_nota1"));
                            ps_ex.setString(6, rsciasetup.getString("sis_nota2"));
                            ps_ex.setString(7, rsciasetup.getString("sis_nota3"));
                            ps_ex.setString(8, rsciasetup.getString("sis_nota4"));
                            ps_ex.setString(9, rsciasetup.getString("sis_nota5"));
                            ps_ex.setString(10, rsciasetup.getString("sis_nota6"));
                            ps_ex.setDouble(11, rsciasetup.getDouble("inv_diasgracia"));
                            // inv_almacen goes through getDouble while inv_almacen1 to
                            // inv_almacen9 go through getString. Each setter's type follows how
                            // the column is read here, not its name.
                            ps_ex.setDouble(12, rsciasetup.getDouble("inv_almacen"));
                            ps_ex.setString(13, rsciasetup.getString("inv_almacen1"));
                            ps_ex.setString(14, rsciasetup.getString("inv_almacen2"));
                            ps_ex.setString(15, rsciasetup.getString("inv_almacen3"));
                            ps_ex.setString(16, rsciasetup.getString("inv_almacen4"));
                            ps_ex.setString(17, rsciasetup.getString("inv_almacen5"));
                            ps_ex.setString(18, rsciasetup.getString("inv_almacen6"));
                            ps_ex.setString(19, rsciasetup.getString("inv_almacen7"));
                            ps_ex.setString(20, rsciasetup.getString("inv_almacen8"));
                            ps_ex.setString(21, rsciasetup.getString("inv_almacen9"));
                            ps_ex.setDouble(22, rsciasetup.getDouble("cxc_ringresosi"));
                            ps_ex.setDouble(23, rsciasetup.getDouble("inv_pedidosi"));
                            ps_ex.setDouble(24, rsciasetup.getDouble("inv_cotizacioni"));
                            ps_ex.setDouble(25, rsciasetup.getDouble("inv_facturasi"));
                            // Int-typed settings start here. getInt turns a NULL into 0.
                            ps_ex.setInt(26, rsciasetup.getInt("inv_alm"));
                            ps_ex.setInt(27, rsciasetup.getInt("sis_dias"));
                            ps_ex.setInt(28, rsciasetup.getInt("cia_reportes"));
                            ps_ex.setString(29, rsciasetup.getString("sis_nota7"));
                            ps_ex.setString(30, rsciasetup.getString("sis_nota8"));
                            ps_ex.setString(31, rsciasetup.getString("dev_tiponc"));
                            ps_ex.setString(32, rsciasetup.getString("inv_almventaexpress"));
                            ps_ex.setString(33, rsciasetup.getString("inv_precioventaexpress"));
                            ps_ex.setInt(34, rsciasetup.getInt("inv_usapesoelectronico"));
                            ps_ex.setString(35, rsciasetup.getString("inv_identpesoe"));
                            ps_ex.setInt(36, rsciasetup.getInt("inv_longlibpesoe"));
                            ps_ex.setInt(37, rsciasetup.getInt("inv_longcodpeso"));
                            ps_ex.setInt(38, rsciasetup.getInt("inv_longdecpeso"));
                            ps_ex.setInt(39, rsciasetup.getInt("inv_eliminaultcero"));
                            ps_ex.setInt(40, rsciasetup.getInt("sis_manejoturnos"));
                            ps_ex.setInt(41, rsciasetup.getInt("sis_autorizaingresos"));
                            ps_ex.setInt(42, rsciasetup.getInt("inv_segofertas"));
                            ps_ex.setString(43, rsciasetup.getString("inv_tipo_salida_automatica"));
                            ps_ex.setString(44, rsciasetup.getString("inv_preciofact"));
                            ps_ex.setString(45, rsciasetup.getString("tipo_doc_ck"));
                            ps_ex.setInt(46, rsciasetup.getInt("inv_formatoimpmat"));
                            ps_ex.setDouble(47, rsciasetup.getDouble("inv_porbenmaxpre"));
                            ps_ex.setInt(48, rsciasetup.getInt("cxc_muestrackf_estcl"));
                            ps_ex.setInt(49, rsciasetup.getInt("inv_ver_precioconitbis"));
                            ps_ex.setInt(50, rsciasetup.getInt("inv_confirmarcompra"));
                            ps_ex.setInt(51, rsciasetup.getInt("sis_cambioautofechacaja"));
                            ps_ex.setInt(52, rsciasetup.getInt("inv_cuadftcontado"));
                            ps_ex.setInt(53, rsciasetup.getInt("inv_cuadftredito"));
                            ps_ex.setInt(54, rsciasetup.getInt("inv_cuaddevoluciones"));
                            ps_ex.setInt(55, rsciasetup.getInt("inv_cuadckdevueltos"));
                            ps_ex.setInt(56, rsciasetup.getInt("inv_cuadringresos"));
                            ps_ex.setInt(57, rsciasetup.getInt("inv_cuadranticipos"));
                            ps_ex.setInt(58, rsciasetup.getInt("inv_cuadrotroscobros"));
                            ps_ex.setInt(59, rsciasetup.getInt("inv_cuadcobfuturos"));
                            ps_ex.setInt(60, rsciasetup.getInt("inv_cuadndebitos"));
                            ps_ex.setInt(61, rsciasetup.getInt("inv_cuadncreditos"));
                            ps_ex.setInt(62, rsciasetup.getInt("inv_cuadegresos"));
                            ps_ex.setInt(63, rsciasetup.getInt("sis_usarpropietario"));
                            // inv_tipodev_oblig is the first boolean in the list, and earlier
                            // flags are carried as ints.
                            ps_ex.setBoolean(64, rsciasetup.getBoolean("inv_tipodev_oblig"));
                            ps_ex.setInt(65, rsciasetup.getInt("cxc_aplicar_ckf"));
                            ps_ex.setInt(66, rsciasetup.getInt("cxc_formato_adelantos"));
                            ps_ex.setInt(67, rsciasetup.getInt("cxc_formato_nc"));
                            ps_ex.setInt(68, rsciasetup.getInt("cxc_formato_nd"));
                            ps_ex.setInt(69, rsciasetup.getInt("cxc_formato_otros"));
                            ps_ex.setInt(70, rsciasetup.getInt("cxc_formato_recibo"));
                            ps_ex.setInt(71, rsciasetup.getInt("inv_cambiaprecioped"));
                            ps_ex.setString(72, rsciasetup.getString("inv_tipcompgdcxc"));
                            ps_ex.setInt(73, rsciasetup.getInt("inv_usabonosdevcont"));
                            ps_ex.setInt(74, rsciasetup.getInt("inv_usarsecvtacredito"));
                            ps_ex.setInt(75, rsciasetup.getInt("inv_cambiapreciofac"));
                            ps_ex.setInt(76, rsciasetup.getInt("inv_cursor_facturacion"));
                            ps_ex.setInt(77, rsciasetup.getInt("inv_tipo_venta"));
                            ps_ex.setString(78, rsciasetup.getString("inv_tipo_entxproduccion"));
                            ps_ex.setString(79, rsciasetup.getString("inv_tipo_salxproduccion"));
                            ps_ex.setInt(80, rsciasetup.getInt("cia_titulo_reporte"));
                            ps_ex.setInt(81, rsciasetup.getInt("cxc_ri_caja_banco"));
                            ps_ex.setString(82, rsciasetup.getString("inv_tipo_entxprodmat"));
                            ps_ex.setString(83, rsciasetup.getString("inv_tipo_salxprodmat"));
                            ps_ex.setString(84, rsciasetup.getString("inv_referenciaprodmat"));
                            ps_ex.setString(85, rsciasetup.getString("inv_rptfact_credito"));
                            ps_ex.setInt(86, rsciasetup.getInt("sis_opt_anular"));
                            ps_ex.setInt(87, rsciasetup.getInt("cuad_presentainfocierre"));
                            // A percentage carried as a double between int flags.
                            ps_ex.setDouble(88, rsciasetup.getDouble("inv_porciento_apartado"));
                            ps_ex.setString(89, rsciasetup.getString("url_apache_server"));
                            ps_ex.setString(90, rsciasetup.getString("dir_php_file"));
                            ps_ex.setInt(91, rsciasetup.getInt("inv_genantcxpdevcompras"));
                            ps_ex.setInt(92, rsciasetup.getInt("comp_actualizar_cospromed"));
                            ps_ex.setInt(93, rsciasetup.getInt("cxp_aplicar_ant_auto"));
                            // The later additions mix strings, booleans, ints and doubles, so each
                            // position's setter must be checked against the column order.
                            ps_ex.setString(94, rsciasetup.getString("set_referenciare"));  
                            ps_ex.setBoolean(95, rsciasetup.getBoolean("cxp_impgastoscomp"));  
                            ps_ex.setBoolean(96, rsciasetup.getBoolean("inv_usaformatolaserlabels")); 
                            ps_ex.setInt(97, rsciasetup.getInt("inv_quitarcerosinicialespeso")); 
                            ps_ex.setInt(98, rsciasetup.getInt("via_recarga_defecto")); 
                            ps_ex.setDouble(99, rsciasetup.getDouble("cxc_descpropag")); 
                            ps_ex.setDouble(100, rsciasetup.getDouble("cxc_pordescppa")); 
                            ps_ex.setDouble(101, rsciasetup.getDouble("cxc_diapdesv")); 
                            ps_ex.setDouble(102, rsciasetup.getDouble("cxc_pordescsitb")); 
                            ps_ex.setString(103, rsciasetup.getString("prod_impuestoplaca")); 
                            ps_ex.setBoolean(104, rsciasetup.getBoolean("inv_controlaperturaturnosusuarios")); 
                            ps_ex.setBoolean(105, rsciasetup.getBoolean("fac_imprimirlabel")); 
                            ps_ex.setBoolean(106, rsciasetup.getBoolean("com_usarpreliquidacion")); 
                            // Position 107, the last SET value.
                            ps_ex.setBoolean(107, rsciasetup.getBoolean("fac_exoneraitbisregesp")); 
                            
                            // Parameter 108, the WHERE key. It stays last when SET columns are
                            // added.
                            ps_ex.setString(108, rsciasetup.getString("cia_codigo"));
                            // execute, because the UPDATE returns no rows.
                            ps_ex.execute();
                            
                            // Marks the log rows of this company for every till in Cajas.
                            _SQLQuery = "update vtas.ciasetup_cajas set sincronizado = true where cia_codigo = ?::varchar  and caja_cod in (" + Cajas + ") ";
                            // Replaces ps_stmt, while rsciasetup keeps its own results.
                            ps_stmt = _connection.prepareStatement(_SQLQuery);
                            ps_stmt.setString(1, rsciasetup.getString("cia_codigo"));
                            // Runs inside the central transaction.
                            ps_stmt.execute();
                            
                            // Express commit first. If the central commit fails after it, the
                            // setup stays applied and the log row is retried.
                            db_express._ex_connection.commit();
                            _connection.commit();
                            // Closed per row.
                            db_express._ex_connection.close();
                            
                        }
                    }
                    
                } catch (SQLException ex) {
                    // The message uses the general-settings wording as well, followed by the
                    // driver's text.
                    message.setMessage(jtext1,"Caja: "+ Cajas +" Ocurrio el siguiente error al actualizar la configuracion general: "+ ex.getMessage());
                    // Records the failure for the caller.
                    b_QueryResult = false;
                    // Closes both connections and ends the call at the first failure.
                    CerrarConexiones();
                    return b_QueryResult;
                }
                
            }
        }
        
        // Normal exit after every server.
        CerrarConexiones();
        return b_QueryResult;
        
    }
        

    /**
     * Pushes pending preferential-card configuration and card-type changes from the
     * main database to each cash register's database through public.fn_editar.
     */
    public boolean ActualizarConfiguracionTarPref() {

        // Target table for every fn_editar call in this method.
        tabla = "cxc_config_tarpref";
        // Thirty-five column names, with cia_codigo first as the only key. The Valores fragment
        // has thirty-five placeholders in the same order.
        Campos = "cia_codigo, generar_puntos, generar_descuento, ptos_x_monto, ptos_x_producto,"
                + " equivalencia_ptos, cantidad_minima, fecha_disp, vencimiento_ptos, acumular_vencidos,"
                + " penalizacionxdevol, porc_penalizacion, periodo_vencimiento, desc_fijo, porc_descfijo,"
                + " desc_subclas, montofactura, puntos_generados, monto_brutoneto, disponibilidad_en_dias,"
                + " disponibilidad_monacum, codigo_tiptar, bonos_nogeneran_ptos, desc_x_subcategoria, diasvenc_bonos,"
                + " letras_iniciales, ptos_pagos_saldo, ptos_x_subcategoria, usar_total_bono, puntos_o_porc,"
                + " porciento, cant_digitos_id, devolucion_facturas, ptos_boletas, boletas_generadas";

        // Loads the server list and company before the central connection is opened.
        getServers();
        // Nothing runs without the central connection.
        if (openConnection()) {
            // Created before the try so the single catch covers every server.
            Iterator<Servers> servidores = repo1.lstservidores.iterator();
            // Any failure on any server ends the call.
            try {
                while (servidores.hasNext()) {
                    // The current server's connection data.
                    Servers servidor = servidores.next();
                    // Retargets db_express for this server.
                    SetSlaveConnection(servidor.host_name, servidor.database_name, servidor.port_number, servidor.user_name, servidor.user_pwd);
                    // Fills Cajas with the quoted till list used in the IN clause below.
                    getCajasLocales();
                    // b.* is joined on cia_codigo alone, so there is one central configuration per
                    // company. A missing central row leaves every b column null, and such a row is
                    // still written with zeros and false values.
                    _SQLQuery = "select  b.*,c.caja_ip,a.cia_codigo"
                            + "   from vtas.configtarpref_cajas a inner join inv_cajas c on(a.caja_cod = c.caja_cod)"
                            + "   left join cxc_config_tarpref b on (a.cia_codigo = b.cia_codigo )"
                            + "  where a.cia_codigo = ? and a.sincronizado is false and c.caja_cod in (" + Cajas + ")";
                    // The till list is part of the text, so the statement is prepared again for
                    // each server.
                    PreparedStatement ps_stmt = _connection.prepareStatement(_SQLQuery);
                    // Filters on the log row's company code.
                    ps_stmt.setString(1, repo1.Company);
                    // Each row is one configuration pending for one till.
                    ResultSet rsConfiguracionTP = ps_stmt.executeQuery();
                    while (rsConfiguracionTP.next()) {
                        // Cajas becomes servidor.cajas, which is then used in the caption and in
                        // the update below.
                        SetCaja(servidor.cajas, rsConfiguracionTP.getString("cia_codigo"));
                        message.setCaption(lblTransaccion, "Caja: " + Cajas + " Actualizando configuracion de tarjetas preferenciales : " + rsConfiguracionTP.getString("cia_codigo"));
                        // A row whose express connection fails is skipped and stays pending.
                        if (db_express.ex_openConnection()) {
                            //condicion
                            Condicion = "cia_codigo = ?::varchar ";
                            // The condition is the company alone, matching the single key in
                            // Campos.
                            ps_Condicion = db_express._ex_connection.prepareStatement(Condicion);
                            // a.cia_codigo is the column this alias resolves to, selected last in
                            // the query.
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
                            // Thirty-four SET values, from generar_puntos to boletas_generadas,
                            // with no casts in the text.
                            ps_Cambios = db_express._ex_connection.prepareStatement(Cambios);
                            // The point and discount switches are carried as booleans.
                            ps_Cambios.setBoolean(1, rsConfiguracionTP.getBoolean("generar_puntos"));
                            ps_Cambios.setBoolean(2, rsConfiguracionTP.getBoolean("generar_descuento"));
                            ps_Cambios.setBoolean(3, rsConfiguracionTP.getBoolean("ptos_x_monto"));
                            ps_Cambios.setBoolean(4, rsConfiguracionTP.getBoolean("ptos_x_producto"));
                            ps_Cambios.setInt(5, rsConfiguracionTP.getInt("equivalencia_ptos"));
                            ps_Cambios.setInt(6, rsConfiguracionTP.getInt("cantidad_minima"));
                            // fecha_disp is read and bound as an int, not a date.
                            ps_Cambios.setInt(7, rsConfiguracionTP.getInt("fecha_disp"));
                            ps_Cambios.setInt(8, rsConfiguracionTP.getInt("vencimiento_ptos"));
                            ps_Cambios.setBoolean(9, rsConfiguracionTP.getBoolean("acumular_vencidos"));
                            ps_Cambios.setBoolean(10, rsConfiguracionTP.getBoolean("penalizacionxdevol"));
                            // Percentages go through doubles. A NULL becomes 0.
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
                            // letras_iniciales is the only text setting besides the company key.
                            ps_Cambios.setString(25, rsConfiguracionTP.getString("letras_iniciales"));
                            ps_Cambios.setInt(26, rsConfiguracionTP.getInt("ptos_pagos_saldo"));
                            ps_Cambios.setBoolean(27, rsConfiguracionTP.getBoolean("ptos_x_subcategoria"));
                            ps_Cambios.setBoolean(28, rsConfiguracionTP.getBoolean("usar_total_bono"));
                            ps_Cambios.setInt(29, rsConfiguracionTP.getInt("puntos_o_porc"));
                            ps_Cambios.setDouble(30, rsConfiguracionTP.getDouble("porciento"));
                            ps_Cambios.setInt(31, rsConfiguracionTP.getInt("cant_digitos_id"));
                            ps_Cambios.setInt(32, rsConfiguracionTP.getInt("devolucion_facturas"));
                            ps_Cambios.setInt(33, rsConfiguracionTP.getInt("ptos_boletas"));
                            // The thirty-fourth SET value, which matches the last name in Campos.
                            ps_Cambios.setInt(34, rsConfiguracionTP.getInt("boletas_generadas"));
                            //valores
                            Valores = "?, ?, ?, ?,?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
                                    + " ?, ?, ?, ?, "
                                    + " ?, ?, ?, "
                                    + " ?, ?, ?, ?, ?, ?, ?, ?, "
                                    + " ?, ?, ?, ?";
                            // Thirty-five uncast placeholders. Every value sits one position later
                            // than in Cambios, because cia_codigo leads.
                            ps_Valores = db_express._ex_connection.prepareStatement(Valores);
                            // The key leads the VALUES list exactly as it leads Campos.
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
                            // The thirty-fifth value, which matches boletas_generadas at the end
                            // of Campos.
                            ps_Valores.setInt(35, rsConfiguracionTP.getInt("boletas_generadas"));
                            //funcion sql
                            db_express._ex_SQLQuery = "SELECT * FROM public.fn_editar(?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar);";
                            // Same nine-argument call as the other methods.
                            PreparedStatement ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                            ps_ex.setString(1, tabla);
                            // Passes the SET text rendered with this configuration's values.
                            ps_ex.setString(2, ps_Cambios.toString());
                            ps_ex.setString(3, "");
                            ps_ex.setString(4, "");
                            ps_ex.setString(5, ps_Condicion.toString());
                            ps_ex.setString(6, Campos);
                            ps_ex.setString(7, ps_Valores.toString());
                            ps_ex.setString(8, "");
                            ps_ex.setString(9, "");
                            // The fn_editar result is not read.
                            ps_ex.executeQuery();
                            //marca la configuracion como sincronizada
                            _SQLQuery = "update vtas.configtarpref_cajas set sincronizado = true where cia_codigo = ?::varchar "
                                    + " and caja_cod in (" + Cajas + ")";
                            // Marks the log rows of this company for every till in Cajas.
                            ps_stmt = _connection.prepareStatement(_SQLQuery);
                            // Uses the log row's company code.
                            ps_stmt.setString(1, rsConfiguracionTP.getString("cia_codigo"));
                            ps_stmt.execute();
                            // Express commit first, then central.
                            db_express._ex_connection.commit();
                            _connection.commit();
                            // Closed per row.
                            db_express._ex_connection.close();

                        }
                    }
                }

            } catch (SQLException ex) {
                // Reports with the current Cajas value.
                message.setMessage(jtext1, "Caja: " + Cajas + " Ocurrio el siguiente error al actualizar la configuracion de tarjetas preferenciales: " + ex.getMessage());
                // Records the failure for the caller.
                b_QueryResult = false;
                // Ends the call at the first failure.
                CerrarConexiones();
                return b_QueryResult;
            }
        }
        // Normal exit after every server, or when the central connection did not open.
        CerrarConexiones();
        return b_QueryResult;
    }

    /**
     * Copies preferential card types (cxc_tipos_tarpref) that are pending in
     * vtas.tipotarpref_cajas. Rows are identified by the numeric codigo, and deletions are handled
     * before updates.
     */
    public boolean ActualizarTiposTarPref() {

        // Target table for fn_editar.
        tabla = "cxc_tipos_tarpref";
        // Five columns with codigo first. The Valores fragment binds five values in this order.
        Campos = "codigo, cia_codigo, tip_codigo, tip_nombre, tip_estado";

        // Loads the servers and company before the central connection.
        getServers();
        // The loop only runs when the central connection is open.
        if (openConnection()) {
            // Created before the try so the single catch covers every server.
            Iterator<Servers> servidores = repo1.lstservidores.iterator();
            try {
                // One pass per configured server.
                while (servidores.hasNext()) {
                    Servers servidor = servidores.next();
                    // Retargets db_express for this server.
                    SetSlaveConnection(servidor.host_name, servidor.database_name, servidor.port_number, servidor.user_name, servidor.user_pwd);
                    // Fills Cajas with this server's quoted till list.
                    getCajasLocales();
                    // The company filter is on the b side. A deleted type has no b row, so "or
                    // a.borrado" keeps its log rows, and ordering by borrado desc handles them
                    // first.
                    _SQLQuery = "select b.cia_codigo, b.tip_codigo, b.tip_nombre, b.tip_estado , c.caja_ip, a.codigo ,a.borrado  "
                            + " from vtas.tipotarpref_cajas a inner join inv_cajas c on(a.caja_cod = c.caja_cod)  "
                            + " left join cxc_tipos_tarpref b on (a.codigo = b.codigo ) "
                            + " where (b.cia_codigo = ? or a.borrado) and a.sincronizado is false and c.caja_cod in (" + Cajas + ") "
                            + " order by a.borrado desc";
                    // Prepared again for each server, because the till list is part of the text.
                    PreparedStatement ps_stmt = _connection.prepareStatement(_SQLQuery);
                    // Binds the company code compared with b.cia_codigo.
                    ps_stmt.setString(1, repo1.Company);
                    // Each row is one type pending for one till.
                    ResultSet rstipostarpref = ps_stmt.executeQuery();
                    while (rstipostarpref.next()) {
                        // For a deleted type, b.cia_codigo is null, so SetCaja stores a null
                        // company along with servidor.cajas.
                        SetCaja(servidor.cajas, rstipostarpref.getString("cia_codigo"));
                        // The caption shows tip_nombre, which reads null for deletions.
                        message.setCaption(lblTransaccion, "Caja: " + Cajas + " Actualizando tipo de tarjeta preferencial : " + rstipostarpref.getString("tip_nombre"));
                        // A row whose express connection fails is skipped and stays pending.
                        if (db_express.ex_openConnection()) {
                            // Deletion branch keyed on the log's codigo.
                            if (rstipostarpref.getBoolean("borrado")) {
                                // The codigo cast to integer matches the numeric key on the
                                // server.
                                db_express._ex_SQLQuery = "delete from cxc_tipos_tarpref where codigo = ?::integer ";
                                PreparedStatement ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                                // The query lists b columns plus a.codigo, so codigo here is the
                                // log's value, present even for deletions.
                                ps_ex.setInt(1, rstipostarpref.getInt("codigo"));
                                ps_ex.execute();
                            } else {
                                //condicion
                                Condicion = "codigo = ?::integer ";
                                // Renders the key condition on the express connection.
                                ps_Condicion = db_express._ex_connection.prepareStatement(Condicion);
                                // Same codigo as the delete branch.
                                ps_Condicion.setInt(1, rstipostarpref.getInt("codigo"));
                                //cambios
                                Cambios = "tip_nombre = ?, tip_estado = ?";
                                // Only the name and state are updated, while company and type code
                                // stay as they are.
                                ps_Cambios = db_express._ex_connection.prepareStatement(Cambios);
                                ps_Cambios.setString(1, rstipostarpref.getString("tip_nombre"));
                                ps_Cambios.setString(2, rstipostarpref.getString("tip_estado"));
                                //valores
                                Valores = "?, ?, ?, ?, ?";
                                // Five values in Campos order, with codigo first.
                                ps_Valores = db_express._ex_connection.prepareStatement(Valores);
                                // codigo comes from the log side, the only column with that name
                                // in the select list.
                                ps_Valores.setInt(1, rstipostarpref.getInt("codigo"));
                                ps_Valores.setString(2, rstipostarpref.getString("cia_codigo"));
                                ps_Valores.setString(3, rstipostarpref.getString("tip_codigo"));
                                ps_Valores.setString(4, rstipostarpref.getString("tip_nombre"));
                                ps_Valores.setString(5, rstipostarpref.getString("tip_estado"));
                                //funcion sql
                                db_express._ex_SQLQuery = "SELECT * FROM public.fn_editar(?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar);";
                                // Same nine-argument call shape as the other methods.
                                PreparedStatement ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                                ps_ex.setString(1, tabla);
                                // Passes the SET text with the two bound values.
                                ps_ex.setString(2, ps_Cambios.toString());
                                ps_ex.setString(3, "");
                                ps_ex.setString(4, "");
                                ps_ex.setString(5, ps_Condicion.toString());
                                ps_ex.setString(6, Campos);
                                ps_ex.setString(7, ps_Valores.toString());
                                ps_ex.setString(8, "");
                                ps_ex.setString(9, "");
                                // The result is not read.
                                ps_ex.executeQuery();
                            }

                            //marca el tipo de tarjeta como sincronizado
                            _SQLQuery = "update vtas.tipotarpref_cajas set sincronizado = true where codigo = ?::integer "
                                    + " and caja_cod in (" + Cajas + ") ";
                            // Marks the log rows with this codigo for every till in Cajas.
                            ps_stmt = _connection.prepareStatement(_SQLQuery);
                            ps_stmt.setInt(1, rstipostarpref.getInt("codigo"));
                            ps_stmt.execute();
                            // Express commit first, then central.
                            db_express._ex_connection.commit();
                            _connection.commit();
                            // Closed per row.
                            db_express._ex_connection.close();

                        }
                    }
                }

            } catch (SQLException ex) {
                // Reports with the current Cajas value.
                message.setMessage(jtext1, "Caja: " + Cajas + " Ocurrio el siguiente error al actualizar los tipos de tarjeta preferenciales: " + ex.getMessage());
                // Records the failure for the caller.
                b_QueryResult = false;
                // Ends the call at the first failure.
                CerrarConexiones();
                return b_QueryResult;
            }

        }
        // Normal exit.
        CerrarConexiones();
        return b_QueryResult;
    }

    /**
     * Copies preferential cards (cxc_tarjeta_pref) that are pending in vtas.tarjetapref_cajas,
     * deleting the cards marked as deleted and writing the rest through fn_editar by their numeric
     * codigo.
     */
    public boolean ActualizarTarjetasPref() {
        // Target table for fn_editar.
        tabla = "cxc_tarjeta_pref";
        // Nine columns. codigo_recepcion appears here and in Valores but not in Cambios.
        Campos = "codigo, cia_codigo, id_tarjeta, fecha_asignacion, estado, balance, codigo_tiptar, clie_codigo, codigo_recepcion";
        // Loads the server list and company.
        this.getServers();
        // Nothing runs without the central connection.
        if (this.openConnection()) {
            // Created before the try so one catch covers every server.
            Iterator<Servers> servidores = repo1.lstservidores.iterator();
            try {
                // One pass per configured server.
                while (servidores.hasNext()) {
                    Servers servidor = servidores.next();
                    // Retargets db_express for this server.
                    this.SetSlaveConnection(servidor.host_name, servidor.database_name, servidor.port_number, servidor.user_name, servidor.user_pwd);
                    // Fills Cajas with the quoted till list used below.
                    this.getCajasLocales();
                    // Selects the b columns by name plus a.codigo, so codigo always resolves to
                    // the log's key. The "or a.borrado" term keeps deleted cards, whose b side is
                    // null.
                    this._SQLQuery = "select b.cia_codigo, b.id_tarjeta, b.fecha_asignacion, b.estado, b.balance, b.codigo_tiptar,  b.clie_codigo, b.codigo_recepcion, c.caja_ip, a.codigo ,a.borrado "
                            + "  from vtas.tarjetapref_cajas a inner join inv_cajas c on(a.caja_cod = c.caja_cod) "
                            + "  left join cxc_tarjeta_pref b on (a.codigo = b.codigo ) "
                            + " where (b.cia_codigo = ? or a.borrado) and a.sincronizado is false and c.caja_cod in (" + Cajas + ") "
                            + " order by a.borrado desc";

                    // Prepared again for each server, because the till list is part of the text.
                    PreparedStatement ps_stmt = this._connection.prepareStatement(this._SQLQuery);
                    // Binds the company compared with b.cia_codigo.
                    ps_stmt.setString(1, repo1.Company);

                    // Each row is one card pending for one till.
                    ResultSet rstarpref = ps_stmt.executeQuery();
                    while (rstarpref.next()) {
                        // Cajas becomes servidor.cajas. A deleted card passes a null company.
                        this.SetCaja(servidor.cajas, rstarpref.getString("cia_codigo"));
                        // The caption shows id_tarjeta, which reads null for deletions.
                        message.setCaption(lblTransaccion, "Caja: " + Cajas + " Actualizando Tarjeta preferencial : " + rstarpref.getString("id_tarjeta"));
                        // A row whose express connection fails is skipped and stays pending.
                        if (db_express.ex_openConnection()) {

                            // Deletion branch keyed on the log's codigo.
                            if (rstarpref.getBoolean("borrado"))  {
                                db_express._ex_SQLQuery = "delete from cxc_tarjeta_pref where codigo = ?::integer ";
                                // The delete runs in the express transaction that is committed
                                // below.
                                PreparedStatement ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                                ps_ex.setInt(1, rstarpref.getInt("codigo"));
                                ps_ex.execute();
                            } else {

                                // The statements below are only used to render the SQL fragments with bound values for fn_editar
                                Condicion = "codigo = ?::integer ";
                                // Renders the key condition with codigo bound.
                                this.ps_Condicion = db_express._ex_connection.prepareStatement(Condicion);
                                ps_Condicion.setInt(1, rstarpref.getInt("codigo"));

                                // Five SET entries. id_tarjeta and codigo_recepcion are not among
                                // them.
                                Cambios = "fecha_asignacion = ?, estado = ?, balance = ?, codigo_tiptar = ?, clie_codigo = ?";

                                // The bindings follow the SET order, starting with the assignment
                                // date.
                                this.ps_Cambios = db_express._ex_connection.prepareStatement(Cambios);
                                ps_Cambios.setDate(1, rstarpref.getDate("fecha_asignacion"));
                                ps_Cambios.setString(2, rstarpref.getString("estado"));
                                // The balance is carried as a double. A NULL becomes 0.
                                ps_Cambios.setDouble(3, rstarpref.getDouble("balance"));
                                ps_Cambios.setInt(4, rstarpref.getInt("codigo_tiptar"));
                                ps_Cambios.setString(5, rstarpref.getString("clie_codigo"));

                                // Nine placeholders in Campos order.
                                Valores = "?, ?, ?, ?, ?, ?, ?, ?, ?";
                                this.ps_Valores = db_express._ex_connection.prepareStatement(Valores);
                                // codigo leads the list as in Campos.
                                ps_Valores.setInt(1, rstarpref.getInt("codigo"));
                                ps_Valores.setString(2, rstarpref.getString("cia_codigo"));
                                ps_Valores.setString(3, rstarpref.getString("id_tarjeta"));
                                ps_Valores.setDate(4, rstarpref.getDate("fecha_asignacion"));
                                ps_Valores.setString(5, rstarpref.getString("estado"));
                                ps_Valores.setDouble(6, rstarpref.getDouble("balance"));
                                ps_Valores.setInt(7, rstarpref.getInt("codigo_tiptar"));
                                ps_Valores.setString(8, rstarpref.getString("clie_codigo"));
                                // codigo_recepcion is bound only here, in the last position.
                                ps_Valores.setInt(9, rstarpref.getInt("codigo_recepcion"));

                                db_express._ex_SQLQuery = "SELECT * FROM public.fn_editar(?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar);";
                                // Same nine-argument call shape as the other methods.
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
                                // The result is not read.
                                ps_ex.executeQuery();
                            }

                            // Marks the log rows with this codigo for every till in Cajas.
                            this._SQLQuery = "update vtas.tarjetapref_cajas set sincronizado = true where codigo = ?::integer  and caja_cod in (" + Cajas + ")";
                            ps_stmt = this._connection.prepareStatement(this._SQLQuery);
                            ps_stmt.setInt(1, rstarpref.getInt("codigo"));
                            ps_stmt.execute();
                            // Express commit first, then central.
                            db_express._ex_connection.commit();
                            this._connection.commit();
                            // Closed per row.
                            db_express._ex_connection.close();
                        }

                    }
                }
            } catch (SQLException ex) {
                // Reports with the current Cajas value.
                message.setMessage(jtext1, "Caja: " + Cajas + " Ocurrio el siguiente error al actualizar las tarjetas preferenciales: " + ex.getMessage());
                // Records the failure for the caller.
                b_QueryResult = false;
                // Ends the call at the first failure.
                this.CerrarConexiones();
                return b_QueryResult;
            }
        }
        // Normal exit.
        this.CerrarConexiones();
        return b_QueryResult;
    }

    /**
     * Copies tax classifications (inv_clasificacion_impuesto) together with their date ranges in
     * inv_clasifimpuesto_rango. Updates go through fn_editar, after which all ranges on the server
     * are replaced by the central ones. There is no company filter here.
     */
    public boolean ActualizarClasifImpuestos() {
        // Target table for fn_editar.
        tabla = "inv_clasificacion_impuesto";
        // Three columns, keyed by id_clasificacion.
        Campos = "id_clasificacion, descripcion, identificador";
        // Opens the central connection before loading the servers. Either order works, because
        // repo1 is only read inside the loop.
        if (this.openConnection()) {
            // Must run before getCajasLocales, which reads repo1's company.
            this.getServers();
            // Created once, before the server loop.
            Iterator<Servers> servidores = repo1.lstservidores.iterator();
            while (servidores.hasNext()) {
                Servers servidor = servidores.next();
                // The try is per server, but the catch returns, so the first failure still ends
                // the call.
                try {

                    // Retargets db_express for this server.
                    this.SetSlaveConnection(servidor.host_name, servidor.database_name, servidor.port_number, servidor.user_name, servidor.user_pwd);
                    // Fills Cajas with the quoted till list.
                    this.getCajasLocales();
                    // b.* is joined on id_clasificacion, and a.codigo is selected separately.
                    // Deletions and updates both key on that log column. The query has no
                    // parameters.
                    this._SQLQuery = "select b.* , c.caja_ip, a.codigo ,a.borrado "
                            + "  from vtas.clasifimpuestos_cajas a inner join inv_cajas c on(a.caja_cod = c.caja_cod) "
                            + "  left join inv_clasificacion_impuesto b on (a.codigo = b.id_clasificacion ) "
                            + " where a.sincronizado is false and c.caja_cod in (" + Cajas + ") "
                            + " order by a.borrado desc";

                    // Prepared again for each server, because the till list is part of the text.
                    PreparedStatement ps_stmt = this._connection.prepareStatement(this._SQLQuery);

                    // Each row is one classification pending for one till.
                    ResultSet rsclasifimpuestos = ps_stmt.executeQuery();
                    while (rsclasifimpuestos.next()) {
                        // No company applies to this table, so SetCaja stores an empty company
                        // with servidor.cajas.
                        this.SetCaja(servidor.cajas, "");
                        // The caption shows descripcion, which reads null for deletions.
                        message.setCaption(lblTransaccion, "Caja: " + Cajas + " Actualizando clasificacion de impuestos : " + rsclasifimpuestos.getString("descripcion"));
                        // A row whose express connection fails is skipped and stays pending.
                        if (db_express.ex_openConnection()) {

                            // A deleted classification is removed along with all of its ranges.
                            if (rsclasifimpuestos.getBoolean("borrado")) {
                                // Two statements share one text and both bind the same code: the
                                // classification first, then its ranges.
                                db_express._ex_SQLQuery = "delete from inv_clasificacion_impuesto where id_clasificacion = ?::integer ;delete from inv_clasifimpuesto_rango where id_clasificacion = ?::integer ;";
                                PreparedStatement ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                                // Both parameters use the log's codigo.
                                ps_ex.setInt(1, rsclasifimpuestos.getInt("codigo"));
                                ps_ex.setInt(2, rsclasifimpuestos.getInt("codigo"));
                                ps_ex.execute();
                            } else {
                                // The condition keys on id_clasificacion.
                                Condicion = "id_clasificacion = ?::integer ";
                                // Rendered on the express connection.
                                this.ps_Condicion = db_express._ex_connection.prepareStatement(Condicion);
                                // Uses the log's codigo, which equals id_clasificacion for rows
                                // still present centrally.
                                ps_Condicion.setInt(1, rsclasifimpuestos.getInt("codigo"));

                                // Only the description and identifier are updated.
                                Cambios = "descripcion = ?, identificador = ?";

                                this.ps_Cambios = db_express._ex_connection.prepareStatement(Cambios);
                                ps_Cambios.setString(1, rsclasifimpuestos.getString("descripcion"));
                                ps_Cambios.setString(2, rsclasifimpuestos.getString("identificador"));

                                // Three values in Campos order, with the key first.
                                Valores = "?, ?, ?";
                                this.ps_Valores = db_express._ex_connection.prepareStatement(Valores);
                                // The log's codigo fills id_clasificacion.
                                ps_Valores.setInt(1, rsclasifimpuestos.getInt("codigo"));
                                ps_Valores.setString(2, rsclasifimpuestos.getString("descripcion"));
                                ps_Valores.setString(3, rsclasifimpuestos.getString("identificador"));

                                db_express._ex_SQLQuery = "SELECT * FROM public.fn_editar(?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar);";
                                // Same nine-argument call shape as the other methods.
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
                                // The header is written before the ranges are replaced, in the
                                // same express transaction.
                                ps_ex.executeQuery();

                                // Replace the local tax ranges with the ones from the central server
                                db_express._ex_SQLQuery = "delete from inv_clasifimpuesto_rango where id_clasificacion = ?::integer ;";
                                // Removes every server-side range of this classification, so that
                                // the inserts below leave exactly the central set.
                                ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                                ps_ex.setInt(1, rsclasifimpuestos.getInt("codigo"));
                                ps_ex.execute();

                                // Reads the central ranges of the same classification on the
                                // central connection.
                                this._SQLQuery = "select * from inv_clasifimpuesto_rango where id_clasificacion = ?::integer";
                                // Replaces ps_stmt, while rsclasifimpuestos keeps its own results.
                                ps_stmt = this._connection.prepareStatement(this._SQLQuery);
                                ps_stmt.setInt(1, rsclasifimpuestos.getInt("codigo"));

                                // Each row is one range to copy.
                                ResultSet rsdetalle = ps_stmt.executeQuery();
                                while (rsdetalle.next()) {
                                    // One INSERT per range. Zero central ranges leave the
                                    // classification with none on the server.
                                    db_express._ex_SQLQuery = "INSERT INTO inv_clasifimpuesto_rango(id_clasificacion, fecha_desde, fecha_hasta, itb_xitbis, itb_yitbis) VALUES (?, ?, ?, ?, ?);";
                                    ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                                    // id_clasificacion comes from the log's codigo, the same value
                                    // used for the delete.
                                    ps_ex.setInt(1, rsclasifimpuestos.getInt("codigo"));
                                    ps_ex.setDate(2, rsdetalle.getDate("fecha_desde"));
                                    ps_ex.setDate(3, rsdetalle.getDate("fecha_hasta"));
                                    // The two ITBIS figures are carried as doubles.
                                    ps_ex.setDouble(4, rsdetalle.getDouble("itb_xitbis"));
                                    ps_ex.setDouble(5, rsdetalle.getDouble("itb_yitbis"));
                                    ps_ex.execute();
                                }
                            }

                            // Marks the log rows with this codigo for every till in Cajas.
                            this._SQLQuery = "update vtas.clasifimpuestos_cajas set sincronizado = true where codigo = ?::integer  and caja_cod in ( " + Cajas + ")";
                            ps_stmt = this._connection.prepareStatement(this._SQLQuery);
                            ps_stmt.setInt(1, rsclasifimpuestos.getInt("codigo"));
                            ps_stmt.execute();
                            // Header, ranges and the delete commit together on the express side,
                            // then the central mark commits.
                            db_express._ex_connection.commit();
                            this._connection.commit();
                            // Closed per row.
                            db_express._ex_connection.close();
                        }

                    }
                } catch (SQLException ex) {
                    // Reports with the current Cajas value.
                    message.setMessage(jtext1, "Caja: " + Cajas + " Ocurrio el siguiente error al actualizar los impuestos: " + ex.getMessage());
                    // Records the failure for the caller.
                    b_QueryResult = false;
                    // Ends the call at the first failure.
                    this.CerrarConexiones();
                    return b_QueryResult;
                }
            }
        }
        // Normal exit.
        this.CerrarConexiones();
        return b_QueryResult;
    }

    /**
     * Copies departments (inv_departamentos) that are pending in vtas.departamentos_cajas.
     * Deletions go by the numeric codigo, and the other rows are written through fn_editar with
     * fifty-eight SET columns and sixty VALUES.
     */
    public boolean ActualizarDepartamentos()
    {
        // Target table for fn_editar.
        tabla  = "inv_departamentos";
        // Sixty column names, with cia_codigo first and codigo last. The Valores bindings follow
        // the same order.
        Campos = " cia_codigo, depa_codigo, depa_nombre, depa_bene1, depa_bene2,"
                       + " depa_bene3, depar, nomdep, depa_cueinv, depa_cuevcr, depa_cuevco, "
                        + " depa_cuedvcrmay, depa_cuedvcomen, depa_cuedescmen, depa_cuecoscr, "
                        + " depa_cuecosco, depa_cuebonif, depa_cuedvcrmen, depa_cuedvcomay, "
                        + " depa_cuedescmay, depa_cuedvcr, depa_cuedvco, depa_cuecosdvcr, "
                        + " depa_cuecosdvco, depa_cuedesc, depa_secuencia, cuen_vtagravadascr, "
                        + " cuen_vtagravadasco, cuen_vtaexentascr, cuen_vtaexentasco, cuen_devvtagravadascr, "
                        + " cuen_devvtagravadasco, cuen_devvtaexentascr, cuen_devvtaexentasco, "
                        + " cuen_cosvtagravadascr, cuen_cosvtagravadasco, cuen_cosvtaexentascr, "
                        + " cuen_cosvtaexentasco, cuen_fleteventas, cuen_cosdevvtagravadascr, "
                        + " cuen_cosdevvtagravadasco, cuen_cosdevvtaexentascr, cuen_cosdevvtaexentasco, "
                        + " depa_ajusteprecio, depa_tipoajuste, cuen_descventascredito, cuen_fletecompras, "
                        + " cuen_desccompras, cuen_devcompras, cuen_anticipocompras, "
                        + " cuen_bonostarjpreferenciales, depa_tarjetasolidaridad, depa_decimalesprecio, "
                        + " cuen_montoley, depa_no_bar_restaurant, depa_no_sis_ordenes, depa_imagen, "
                        + " cuen_itbiscontado, incuir_itt,codigo";

        // The central connection is opened before the servers are loaded.
        if (openConnection())
        {
            // Loads repo1, which the loop and getCajasLocales read.
            getServers();
            // One try wraps the whole server loop.
            try
            {
                // One pass per configured server.
                Iterator <Servers> servidores = repo1.lstservidores.iterator();   
 
                while(servidores.hasNext() )
                {
                    Servers servidor = servidores.next();
                    // Retargets db_express for this server.
                    this.SetSlaveConnection(servidor.host_name, servidor.database_name, servidor.port_number, servidor.user_name, servidor.user_pwd);
                    
                    // Fills Cajas with the quoted till list.
                    getCajasLocales();
                    // a.codigo comes first and b.* repeats a codigo column. JDBC returns the first
                    // matching column for a name, so getInt("codigo") yields a.codigo, and deleted
                    // departments still resolve to their key.
                    _SQLQuery = "select a.codigo ,b.* , c.caja_ip ,a.borrado   from vtas.departamentos_cajas a inner join inv_cajas c on(a.caja_cod = c.caja_cod)  "
                                + " left join inv_departamentos b on (a.codigo = b.codigo )  where (b.cia_codigo = ? or a.borrado) and a.sincronizado is false"
                                + " and c.caja_cod in ("+Cajas+") " 
                                + " order by a.borrado desc";
                                                
                    // Prepared again for each server, because the till list is part of the text.
                    PreparedStatement ps_stmt = _connection.prepareStatement(_SQLQuery);       
                    // Binds the company compared with b.cia_codigo.
                    ps_stmt.setString(1,repo1.Company);
                    // Each row is one department pending for one till.
                    ResultSet rsdepartamentos  = ps_stmt.executeQuery();
                    
                    // Sets the same connection data again. getCajasLocales does not change it, so
                    // the express target stays this server's.
                    this.SetSlaveConnection(servidor.host_name, servidor.database_name, servidor.port_number, servidor.user_name, servidor.user_pwd);

                    while (rsdepartamentos.next())
                    {              
                        // Cajas becomes servidor.cajas. A deleted department passes a null
                        // company.
                        this.SetCaja(servidor.cajas,rsdepartamentos.getString("cia_codigo"));  
                        // The caption shows depa_nombre, which reads null for deletions.
                        message.setCaption(lblTransaccion,"Caja: "+ Cajas + " Actualizando departamento : " +rsdepartamentos.getString("depa_nombre"));                       
                        // A row whose express connection fails is skipped and stays pending.
                        if (db_express.ex_openConnection())  
                        { 
                          // Deletion branch keyed on codigo.
                          if(rsdepartamentos.getBoolean("borrado"))
                          {
                             // Removes the department on the server by its numeric key.
                             db_express._ex_SQLQuery = "delete from inv_departamentos where codigo = ?::integer ";
                             PreparedStatement ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);            
                             // Resolves to a.codigo, the first codigo in the select list.
                             ps_ex.setInt(1,rsdepartamentos.getInt("codigo"));   
                             ps_ex.execute(); 
                          }else
                          {
                             // Condition on the numeric key.
                             Condicion = "codigo = ?::integer " ;  
                             // Rendered on the express connection.
                             ps_Condicion = db_express._ex_connection.prepareStatement(Condicion);
                             // The same a.codigo as the delete branch.
                             ps_Condicion.setInt(1,rsdepartamentos.getInt("codigo")); 

                             // Fifty-eight SET entries without casts. cia_codigo and codigo are
                             // excluded, but depa_codigo is included and is updated like any other
                             // column.
                             Cambios = "depa_codigo=?, depa_nombre=?, depa_bene1=?, depa_bene2=?, "
                                      + " depa_bene3=?, depar=?, nomdep=?, depa_cueinv=?, depa_cuevcr=?, " 
                                      + "depa_cuevco=?, depa_cuedvcrmay=?, depa_cuedvcomen=?, depa_cuedescmen=?, " 
                                      + "depa_cuecoscr=?, depa_cuecosco=?, depa_cuebonif=?, depa_cuedvcrmen=?, " 
                                      + "depa_cuedvcomay=?, depa_cuedescmay=?, depa_cuedvcr=?, depa_cuedvco=?, " 
                                      + "depa_cuecosdvcr=?, depa_cuecosdvco=?, depa_cuedesc=?, depa_secuencia=?," 
                                      + "cuen_vtagravadascr=?, cuen_vtagravadasco=?, cuen_vtaexentascr=?, cuen_vtaexentasco=?, " 
                                      + "cuen_devvtagravadascr=?, cuen_devvtagravadasco=?, cuen_devvtaexentascr=?, cuen_devvtaexentasco=?, " 
                                      + "cuen_cosvtagravadascr=?, cuen_cosvtagravadasco=?, cuen_cosvtaexentascr=?, " 
                                      + "cuen_cosvtaexentasco=?, cuen_fleteventas=?, cuen_cosdevvtagravadascr=?, " 
                                      + "cuen_cosdevvtagravadasco=?, cuen_cosdevvtaexentascr=?, cuen_cosdevvtaexentasco=?, " 
                                      + "depa_ajusteprecio=?, depa_tipoajuste=?, cuen_descventascredito=?, cuen_fletecompras=?, " 
                                      + "cuen_desccompras=?, cuen_devcompras=?, cuen_anticipocompras=?, " 
                                      + "cuen_bonostarjpreferenciales=?, depa_tarjetasolidaridad=?, depa_decimalesprecio=?, " 
                                      + "cuen_montoley=?, depa_no_bar_restaurant=?, depa_no_sis_ordenes=?, depa_imagen=?, cuen_itbiscontado=?, incuir_itt=?" ; 

                             // The bindings follow the SET order, from depa_codigo to incuir_itt.
                             ps_Cambios = db_express._ex_connection.prepareStatement(Cambios);
                             ps_Cambios.setString(1,rsdepartamentos.getString("depa_codigo"));                             
                             ps_Cambios.setString(2,rsdepartamentos.getString("depa_nombre")); 
                             // The benefit percentages are carried as doubles. A NULL becomes 0.
                             ps_Cambios.setDouble(3,rsdepartamentos.getDouble("depa_bene1"));
                             ps_Cambios.setDouble(4,rsdepartamentos.getDouble("depa_bene2")); 
                             ps_Cambios.setDouble(5,rsdepartamentos.getDouble("depa_bene3")); 
                             ps_Cambios.setDouble(6,rsdepartamentos.getDouble("depar"));
                             ps_Cambios.setString(7,rsdepartamentos.getString("nomdep")); 
                             // The ledger account columns are copied as strings.
                             ps_Cambios.setString(8,rsdepartamentos.getString("depa_cueinv"));
                             ps_Cambios.setString(9,rsdepartamentos.getString("depa_cuevcr")); 
                             ps_Cambios.setString(10,rsdepartamentos.getString("depa_cuevco"));
                             ps_Cambios.setString(11,rsdepartamentos.getString("depa_cuedvcrmay"));
                             ps_Cambios.setString(12,rsdepartamentos.getString("depa_cuedvcomen"));  
                             ps_Cambios.setString(13,rsdepartamentos.getString("depa_cuedescmen"));  
                             ps_Cambios.setString(14,rsdepartamentos.getString("depa_cuecoscr"));  
                             ps_Cambios.setString(15,rsdepartamentos.getString("depa_cuecosco")); 
                             ps_Cambios.setString(16,rsdepartamentos.getString("depa_cuebonif")); 
                             ps_Cambios.setString(17,rsdepartamentos.getString("depa_cuedvcrmen")); 
                             ps_Cambios.setString(18,rsdepartamentos.getString("depa_cuedvcomay")); 
                             ps_Cambios.setString(19,rsdepartamentos.getString("depa_cuedescmay")); 
                             ps_Cambios.setString(20,rsdepartamentos.getString("depa_cuedvcr"));  
                             ps_Cambios.setString(21,rsdepartamentos.getString("depa_cuedvco")); 
                             ps_Cambios.setString(22,rsdepartamentos.getString("depa_cuecosdvcr")); 
                             ps_Cambios.setString(23,rsdepartamentos.getString("depa_cuecosdvco")); 
                             ps_Cambios.setString(24,rsdepartamentos.getString("depa_cuedesc")); 
                             // depa_secuencia is an int in the middle of the account strings.
                             ps_Cambios.setInt(25,rsdepartamentos.getInt("depa_secuencia"));  
                             ps_Cambios.setString(26,rsdepartamentos.getString("cuen_vtagravadascr"));
                             ps_Cambios.setString(27,rsdepartamentos.getString("cuen_vtagravadasco"));
                             ps_Cambios.setString(28,rsdepartamentos.getString("cuen_vtaexentascr")); 
                             ps_Cambios.setString(29,rsdepartamentos.getString("cuen_vtaexentasco")); 
                             ps_Cambios.setString(30,rsdepartamentos.getString("cuen_devvtagravadascr"));
                             ps_Cambios.setString(31,rsdepartamentos.getString("cuen_devvtagravadasco"));
                             ps_Cambios.setString(32,rsdepartamentos.getString("cuen_devvtaexentascr"));
                             ps_Cambios.setString(33,rsdepartamentos.getString("cuen_devvtaexentasco")); 
                             ps_Cambios.setString(34,rsdepartamentos.getString("cuen_cosvtagravadascr")); 
                             ps_Cambios.setString(35,rsdepartamentos.getString("cuen_cosvtagravadasco"));
                             ps_Cambios.setString(36,rsdepartamentos.getString("cuen_cosvtaexentascr")); 
                             ps_Cambios.setString(37,rsdepartamentos.getString("cuen_cosvtaexentasco")); 
                             ps_Cambios.setString(38,rsdepartamentos.getString("cuen_fleteventas"));
                             ps_Cambios.setString(39,rsdepartamentos.getString("cuen_cosdevvtagravadascr")); 
                             ps_Cambios.setString(40,rsdepartamentos.getString("cuen_cosdevvtagravadasco"));
                             ps_Cambios.setString(41,rsdepartamentos.getString("cuen_cosdevvtaexentascr"));
                             ps_Cambios.setString(42,rsdepartamentos.getString("cuen_cosdevvtaexentasco"));
                             ps_Cambios.setInt(43,rsdepartamentos.getInt("depa_ajusteprecio"));  
                             ps_Cambios.setInt(44,rsdepartamentos.getInt("depa_tipoajuste"));
                             ps_Cambios.setString(45,rsdepartamentos.getString("cuen_descventascredito")); 
                             ps_Cambios.setString(46,rsdepartamentos.getString("cuen_fletecompras"));
                             ps_Cambios.setString(47,rsdepartamentos.getString("cuen_desccompras"));
                             ps_Cambios.setString(48,rsdepartamentos.getString("cuen_devcompras")); 
                             ps_Cambios.setString(49,rsdepartamentos.getString("cuen_anticipocompras"));  
                             ps_Cambios.setString(50,rsdepartamentos.getString("cuen_bonostarjpreferenciales"));  
                             // The first boolean is depa_tarjetasolidaridad. The others follow
                             // later.
                             ps_Cambios.setBoolean(51,rsdepartamentos.getBoolean("depa_tarjetasolidaridad"));
                             ps_Cambios.setInt(52,rsdepartamentos.getInt("depa_decimalesprecio")); 
                             ps_Cambios.setString(53,rsdepartamentos.getString("cuen_montoley"));  
                             ps_Cambios.setBoolean(54,rsdepartamentos.getBoolean("depa_no_bar_restaurant"));
                             ps_Cambios.setBoolean(55,rsdepartamentos.getBoolean("depa_no_sis_ordenes"));  
                             ps_Cambios.setString(56,rsdepartamentos.getString("depa_imagen"));  
                             ps_Cambios.setString(57,rsdepartamentos.getString("cuen_itbiscontado"));  
                             // The fifty-eighth SET value, which matches the end of the SET text.
                             ps_Cambios.setBoolean(58,rsdepartamentos.getBoolean("incuir_itt"));  

                              // Sixty uncast placeholders, one per name in Campos.
                              Valores = " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?" ; 

                                // Bound in Campos order, so each SET column sits one position
                                // later than in Cambios.
                                ps_Valores = db_express._ex_connection.prepareStatement(Valores);
                                // cia_codigo leads as in Campos.
                                ps_Valores.setString(1,rsdepartamentos.getString("cia_codigo")); 
                                ps_Valores.setString(2,rsdepartamentos.getString("depa_codigo")); 
                                ps_Valores.setString(3,rsdepartamentos.getString("depa_nombre"));
                                ps_Valores.setDouble(4,rsdepartamentos.getDouble("depa_bene1"));   
                                ps_Valores.setDouble(5,rsdepartamentos.getDouble("depa_bene2"));
                                ps_Valores.setDouble(6,rsdepartamentos.getDouble("depa_bene3"));
                                ps_Valores.setDouble(7,rsdepartamentos.getDouble("depar")); 
                                ps_Valores.setString(8,rsdepartamentos.getString("nomdep"));
                                ps_Valores.setString(9,rsdepartamentos.getString("depa_cueinv"));
                                ps_Valores.setString(10,rsdepartamentos.getString("depa_cuevcr"));                        
                                ps_Valores.setString(11,rsdepartamentos.getString("depa_cuevco")); 
                                ps_Valores.setString(12,rsdepartamentos.getString("depa_cuedvcrmay")); 
                                ps_Valores.setString(13,rsdepartamentos.getString("depa_cuedvcomen")); 
                                ps_Valores.setString(14,rsdepartamentos.getString("depa_cuedescmen")); 
                                ps_Valores.setString(15,rsdepartamentos.getString("depa_cuecoscr")); 
                                ps_Valores.setString(16,rsdepartamentos.getString("depa_cuecosco")); 
                                ps_Valores.setString(17,rsdepartamentos.getString("depa_cuebonif")); 
                                ps_Valores.setString(18,rsdepartamentos.getString("depa_cuedvcrmen")); 
                                ps_Valores.setString(19,rsdepartamentos.getString("depa_cuedvcomay"));  
                                ps_Valores.setString(20,rsdepartamentos.getString("depa_cuedescmay")); 
                                ps_Valores.setString(21,rsdepartamentos.getString("depa_cuedvcr")); 
                                ps_Valores.setString(22,rsdepartamentos.getString("depa_cuedvco")); 
                                ps_Valores.setString(23,rsdepartamentos.getString("depa_cuecosdvcr"));
                                ps_Valores.setString(24,rsdepartamentos.getString("depa_cuecosdvco")); 
                                ps_Valores.setString(25,rsdepartamentos.getString("depa_cuedesc"));   
                                // depa_secuencia at 26, one after its Cambios position because of
                                // the leading company.
                                ps_Valores.setInt(26,rsdepartamentos.getInt("depa_secuencia")); 
                                ps_Valores.setString(27,rsdepartamentos.getString("cuen_vtagravadascr"));   
                                ps_Valores.setString(28,rsdepartamentos.getString("cuen_vtagravadasco"));  
                                ps_Valores.setString(29,rsdepartamentos.getString("cuen_vtaexentascr"));
                                ps_Valores.setString(30,rsdepartamentos.getString("cuen_vtaexentasco"));  
                                ps_Valores.setString(31,rsdepartamentos.getString("cuen_devvtagravadascr"));  
                                ps_Valores.setString(32,rsdepartamentos.getString("cuen_devvtagravadasco"));  
                                ps_Valores.setString(33,rsdepartamentos.getString("cuen_devvtaexentascr")); 
                                ps_Valores.setString(34,rsdepartamentos.getString("cuen_devvtaexentasco"));
                                ps_Valores.setString(35,rsdepartamentos.getString("cuen_cosvtagravadascr")); 
                                ps_Valores.setString(36,rsdepartamentos.getString("cuen_cosvtagravadasco"));  
                                ps_Valores.setString(37,rsdepartamentos.getString("cuen_cosvtaexentascr"));   
                                ps_Valores.setString(38,rsdepartamentos.getString("cuen_cosvtaexentasco")); 
                                ps_Valores.setString(39,rsdepartamentos.getString("cuen_fleteventas"));   
                                ps_Valores.setString(40,rsdepartamentos.getString("cuen_cosdevvtagravadascr"));   
                                ps_Valores.setString(41,rsdepartamentos.getString("cuen_cosdevvtagravadasco"));   
                                ps_Valores.setString(42,rsdepartamentos.getString("cuen_cosdevvtaexentascr"));   
                                ps_Valores.setString(43,rsdepartamentos.getString("cuen_cosdevvtaexentasco"));   
                                ps_Valores.setInt(44,rsdepartamentos.getInt("depa_ajusteprecio"));   
                                ps_Valores.setInt(45,rsdepartamentos.getInt("depa_tipoajuste"));   
                                ps_Valores.setString(46,rsdepartamentos.getString("cuen_descventascredito"));    
                                ps_Valores.setString(47,rsdepartamentos.getString("cuen_fletecompras"));  
                                ps_Valores.setString(48,rsdepartamentos.getString("cuen_desccompras"));   
                                ps_Valores.setString(49,rsdepartamentos.getString("cuen_devcompras"));    
                                ps_Valores.setString(50,rsdepartamentos.getString("cuen_anticipocompras"));  
                                ps_Valores.setString(51,rsdepartamentos.getString("cuen_bonostarjpreferenciales"));    
                                ps_Valores.setBoolean(52,rsdepartamentos.getBoolean("depa_tarjetasolidaridad"));    
                                ps_Valores.setInt(53,rsdepartamentos.getInt("depa_decimalesprecio"));  
                                ps_Valores.setString(54,rsdepartamentos.getString("cuen_montoley"));    
                                ps_Valores.setBoolean(55,rsdepartamentos.getBoolean("depa_no_bar_restaurant"));   
                                ps_Valores.setBoolean(56,rsdepartamentos.getBoolean("depa_no_sis_ordenes"));    
                                ps_Valores.setString(57,rsdepartamentos.getString("depa_imagen"));  
                                ps_Valores.setString(58,rsdepartamentos.getString("cuen_itbiscontado"));  
                                ps_Valores.setBoolean(59,rsdepartamentos.getBoolean("incuir_itt"));    
                                // codigo fills the sixtieth slot, the last name in Campos, and
                                // resolves to a.codigo.
                                ps_Valores.setInt(60,rsdepartamentos.getInt("codigo"));    

                                  db_express._ex_SQLQuery =  "SELECT * FROM public.fn_editar(?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, "
                                                            + "?::varchar, ?::varchar, ?::varchar);";   

                                  // Same nine-argument call shape as the other methods.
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
                                  // The result is not read.
                                  ps_ex.executeQuery();   
                           }

                              // Marks the log rows with this codigo for every till in Cajas.
                              _SQLQuery = "update vtas.departamentos_cajas set sincronizado = true where codigo = ?::integer  and caja_cod in ( " + Cajas + ")";

                             // Replaces ps_stmt, while rsdepartamentos keeps its own results.
                             ps_stmt = _connection.prepareStatement(_SQLQuery);
                             ps_stmt.setInt(1,rsdepartamentos.getInt("codigo"));
                             ps_stmt.execute();
                             // Express commit first, then central.
                             db_express._ex_connection.commit();
                             _connection.commit(); 
                             // Closed per row.
                             db_express._ex_connection.close();                                  
                         }
                    }

                }
            } catch (SQLException ex)
            {
                 // Reports with the current Cajas value.
                 message.setMessage(jtext1, "Caja: "+ Cajas +" Ocurrio el siguiente error al actualizar los departamentos: "  + ex.getMessage());
                 // Records the failure for the caller.
                 b_QueryResult  = false;
                 // Ends the call at the first failure.
                 CerrarConexiones();
                 return b_QueryResult;
            }
        }
        // Normal exit.
        CerrarConexiones();
        return b_QueryResult;
    }

    /**
     * Copies sub-departments (inv_sub_departamentos) that are pending in
     * vtas.subdepartamentos_cajas. The log's code is selected under its own alias, so that it
     * stays readable next to b.codigo.
     */
    public boolean ActualizarSubDepartamentos() {

        // Target table for fn_editar.
        tabla = "inv_sub_departamentos";
        // Twenty-seven column names ending with codigo. The Valores fragment has twenty-seven
        // placeholders.
        Campos = "cia_codigo, depa_codigo, sdepa_codigo, sdepa_bene1, sdepa_bene2, sdepa_bene3, "
                + "sdepa_nombre, sdepa_cueinv, sdepa_cuevcr, sdepa_cuevco, sdepa_cuedvcr, sdepa_cuedvco, "
                + "sdepa_cuedesc, sdepa_cuecoscr,  sdepa_cuecosco, sdepa_status, depar, sdepar, nomsdep, "
                + "marg1,  marg2, marg3, sdepa_bene4, descuento, ptos_tarpref, sdepa_secuencia, codigo";

        // Loads the servers and company before opening the central connection.
        getServers();

        // The loop only runs with an open central connection.
        if (openConnection() == true) {
            // One try wraps every server.
            try {

                // One pass per configured server.
                Iterator<Servers> servidores =  repo1.lstservidores.iterator();

                while (servidores.hasNext()) {

                    Servers servidor =  servidores.next();

                    // Retargets db_express for this server.
                    SetSlaveConnection(servidor.host_name,servidor.database_name, servidor.port_number, servidor.user_name, servidor.user_pwd);

                    // Fills Cajas with the quoted till list.
                    getCajasLocales();

                    // b.* brings b.codigo, which is null when the central row is gone, so the
                    // log's code is aliased codigo_subdepa. Deletions and marks read the alias,
                    // while Valores reads b.codigo.
                    _SQLQuery = "select b.* , c.caja_ip, a.codigo as codigo_subdepa ,a.borrado "
                            + "  from vtas.subdepartamentos_cajas a "
                            + "inner join inv_cajas c on(a.caja_cod = c.caja_cod) "
                            + "  left join inv_sub_departamentos b on (a.codigo = b.codigo ) "
                            + " where (b.cia_codigo = ? or a.borrado) and a.sincronizado is false and c.caja_cod in (" + Cajas + ") "
                            + " order by a.borrado desc";

                    // Prepared again for each server, because the till list is part of the text.
                    PreparedStatement ps_stmt = _connection.prepareStatement(_SQLQuery);
                    // Binds the company compared with b.cia_codigo.
                    ps_stmt.setString(1, repo1.Company);
                    
                    // Each row is one sub-department pending for one till.
                    ResultSet rssubdepartamentos = ps_stmt.executeQuery();

                    while (rssubdepartamentos.next()) {

                        // Cajas becomes servidor.cajas. A deleted row passes a null company.
                        SetCaja(servidor.cajas, rssubdepartamentos.getString("cia_codigo"));

                        // The caption shows sdepa_nombre, which reads null for deletions.
                        message.setCaption(lblTransaccion, "Caja: " + Cajas + " Actualizando sub-departamento : " + rssubdepartamentos.getString("sdepa_nombre"));

                        // A row whose express connection fails is skipped and stays pending.
                        if (db_express.ex_openConnection() == true) {

                            // Deletion branch keyed on the alias.
                            if (rssubdepartamentos.getBoolean("borrado")) {

                                db_express._ex_SQLQuery = "delete from inv_sub_departamentos where codigo = ?::integer ";

                                PreparedStatement ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                                // The alias carries the key even though every b column is null.
                                ps_ex.setInt(1, rssubdepartamentos.getInt("codigo_subdepa"));
                                ps_ex.execute();

                            } else {

                                // Condition on the numeric key.
                                Condicion = "codigo = ?::integer ";
                                ps_Condicion = db_express._ex_connection.prepareStatement(Condicion);
                                // Uses the alias as well, which equals b.codigo for rows still
                                // present centrally.
                                ps_Condicion.setInt(1, rssubdepartamentos.getInt("codigo_subdepa"));

                                // Twenty-three SET entries. The company and the two parent codes
                                // are left out.
                                Cambios = "sdepa_bene1=?, sdepa_bene2=?, sdepa_bene3=?, sdepa_nombre=?, sdepa_cueinv=?, "
                                        + "sdepa_cuevcr=?,  sdepa_cuevco=?, sdepa_cuedvcr=?, sdepa_cuedvco=?, "
                                        + "sdepa_cuedesc=?,  sdepa_cuecoscr=?, sdepa_cuecosco=?, sdepa_status=?, "
                                        + "depar=?,  sdepar=?, nomsdep=?, marg1=?, marg2=?, marg3=?, sdepa_bene4=?,  "
                                        + "descuento=?, ptos_tarpref=?, sdepa_secuencia=?";

                                // The bindings follow the SET order, starting with the three
                                // benefit values.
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
                                // sdepa_status is copied as a string.
                                ps_Cambios.setString(13, rssubdepartamentos.getString("sdepa_status"));
                                ps_Cambios.setDouble(14, rssubdepartamentos.getDouble("depar"));
                                ps_Cambios.setDouble(15, rssubdepartamentos.getDouble("sdepar"));
                                ps_Cambios.setString(16, rssubdepartamentos.getString("nomsdep"));
                                ps_Cambios.setDouble(17, rssubdepartamentos.getDouble("marg1"));
                                ps_Cambios.setDouble(18, rssubdepartamentos.getDouble("marg2"));
                                ps_Cambios.setDouble(19, rssubdepartamentos.getDouble("marg3"));
                                ps_Cambios.setDouble(20, rssubdepartamentos.getDouble("sdepa_bene4"));
                                ps_Cambios.setDouble(21, rssubdepartamentos.getDouble("descuento"));
                                // Points for preferential cards are an int.
                                ps_Cambios.setInt(22, rssubdepartamentos.getInt("ptos_tarpref"));
                                ps_Cambios.setInt(23, rssubdepartamentos.getInt("sdepa_secuencia"));

                                // Twenty-seven uncast placeholders in Campos order.
                                Valores = " ?, ?, ?, ?, ?,  ?, ?, ?, ?, ?,  ?, ?, ?, ?,  ?, ?, ?, ?, ?, ?,  ?, ?, ?, ?, ?, ?,  ?";

                                // Bound in Campos order, so the SET columns sit three positions
                                // later than in Cambios.
                                ps_Valores = db_express._ex_connection.prepareStatement(Valores);
                                ps_Valores.setString(1, rssubdepartamentos.getString("cia_codigo"));
                                ps_Valores.setString(2, rssubdepartamentos.getString("depa_codigo"));
                                // sdepa_codigo leads after the company and department codes, as in
                                // Campos.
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
                                // The twenty-seventh value is b.codigo, which fills the codigo
                                // name at the end of Campos.
                                ps_Valores.setInt(27, rssubdepartamentos.getInt("codigo"));

                                db_express._ex_SQLQuery = "SELECT * FROM public.fn_editar(?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar);";

                                // Same nine-argument call shape as the other methods.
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
                                // The result is not read.
                                ps_ex.executeQuery();

                            }

                            // Marks the log rows with this code for every till in Cajas.
                            _SQLQuery = "update vtas.subdepartamentos_cajas set sincronizado = true where codigo = ?::integer  and caja_cod in (" + Cajas + ")";
                            ps_stmt = _connection.prepareStatement(_SQLQuery);
                            // Uses the alias, so deleted sub-departments are marked as well.
                            ps_stmt.setInt(1, rssubdepartamentos.getInt("codigo_subdepa"));
                            ps_stmt.execute();

                            // Express commit first, then central.
                            db_express._ex_connection.commit();
                            _connection.commit();

                            // Closed per row.
                            db_express._ex_connection.close();
                        }
                    }
                }
            } catch (SQLException ex) {
                // Reports with the current Cajas value.
                message.setMessage(jtext1, "Caja: " + Cajas + " Ocurrio el siguiente error al actualizar los sub-departamentos: " + ex.getMessage());
                // Records the failure for the caller.
                b_QueryResult = false;
                // Ends the call at the first failure.
                CerrarConexiones();
                return b_QueryResult;
            }
        }

        // Normal exit.
        CerrarConexiones();
        return b_QueryResult;
    }




    /**
     * Copies product families (inv_claves) that are pending in vtas.familias_cajas. The structure
     * matches the sub-department method: the log code is aliased, deletions use the alias, and
     * updates go through fn_editar.
     */
    public boolean ActualizarFamilias() {
        // Target table for fn_editar.
        tabla = "inv_claves";
        // Forty-three column names ending with codigo. The Valores fragment below has forty-three
        // placeholders.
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

        // Loads the servers and company.
        getServers();

        // The loop only runs with an open central connection.
        if (openConnection()) {

            // One try wraps every server.
            try {

                // One pass per configured server.
                Iterator<Servers> servidores = repo1.lstservidores.iterator();

                while (servidores.hasNext()) {

                    Servers servidor = servidores.next();

                    // Retargets db_express for this server.
                    SetSlaveConnection(servidor.host_name, servidor.database_name, servidor.port_number, servidor.user_name, servidor.user_pwd);

                    // Fills Cajas with the quoted till list.
                    getCajasLocales();

                    // The log code is aliased codigo_familia because b.* also carries codigo,
                    // which is null for deleted families.
                    _SQLQuery = "select b.* , c.caja_ip, a.codigo as codigo_familia ,a.borrado  "
                            + " from vtas.familias_cajas a inner join inv_cajas c on(a.caja_cod = c.caja_cod)  "
                            + " left join inv_claves b on (a.codigo = b.codigo )  where (b.cia_codigo = ? or a.borrado) "
                            + "and a.sincronizado is false and c.caja_cod in(" + Cajas + ")  order by a.borrado desc";

                    // Prepared again for each server, because the till list is part of the text.
                    PreparedStatement ps_stmt = _connection.prepareStatement(_SQLQuery);

                    // Binds the company compared with b.cia_codigo.
                    ps_stmt.setString(1, repo1.Company);

                    // Each row is one family pending for one till.
                    ResultSet rsfamilias = ps_stmt.executeQuery();

                    while (rsfamilias.next()) {

                        // Cajas becomes servidor.cajas. A deleted family passes a null company.
                        SetCaja(servidor.cajas, rsfamilias.getString("cia_codigo"));

                        // The caption shows clave_nombre, which reads null for deletions.
                        message.setCaption(lblTransaccion, "Caja: " + Cajas + " Actualizando familia : " + rsfamilias.getString("clave_nombre"));

                        // A row whose express connection fails is skipped and stays pending.
                        if (db_express.ex_openConnection()) {

                            // Deletion branch keyed on the alias.
                            if (rsfamilias.getBoolean("borrado") == true) {

                                db_express._ex_SQLQuery = "delete from inv_claves where codigo = ?::integer ";

                                PreparedStatement ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);

                                // The alias holds the key even when every b column is null.
                                ps_ex.setInt(1, rsfamilias.getInt("codigo_familia"));

                                ps_ex.execute();

                            } else {

                                // Condition on the numeric key.
                                Condicion = "codigo = ?::integer ";

                                ps_Condicion = db_express._ex_connection.prepareStatement(Condicion);

                                // Reads b.codigo, which the join makes equal to the alias for rows
                                // still present centrally.
                                ps_Condicion.setInt(1, rsfamilias.getInt("codigo"));

                                // Forty SET entries. The company and clave_codigo are left out.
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

                                // The bindings follow the SET order.
                                ps_Cambios = db_express._ex_connection.prepareStatement(Cambios);

                                ps_Cambios.setString(1, rsfamilias.getString("clave_nombre"));
                                ps_Cambios.setString(2, rsfamilias.getString("clave_marca"));
                                // The eight local and import price factors are carried as doubles.
                                ps_Cambios.setDouble(3, rsfamilias.getDouble("local_p1"));
                                ps_Cambios.setDouble(4, rsfamilias.getDouble("local_p2"));
                                ps_Cambios.setDouble(5, rsfamilias.getDouble("local_p3"));
                                ps_Cambios.setDouble(6, rsfamilias.getDouble("local_p4"));
                                ps_Cambios.setDouble(7, rsfamilias.getDouble("impor_p1"));
                                ps_Cambios.setDouble(8, rsfamilias.getDouble("impor_p2"));
                                ps_Cambios.setDouble(9, rsfamilias.getDouble("impor_p3"));
                                ps_Cambios.setDouble(10, rsfamilias.getDouble("impor_p4"));
                                // clave_secuencia is an int among the strings.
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
                                // clave_no_puntos is the only boolean.
                                ps_Cambios.setBoolean(39, rsfamilias.getBoolean("clave_no_puntos"));
                                ps_Cambios.setString(40, rsfamilias.getString("cuen_itbiscontado"));

                                // Forty-three uncast placeholders in Campos order.
                                Valores = "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?, ?, ?, ?, ?, ?,?";

                                // Bound in Campos order, so the SET columns sit two positions
                                // later than in Cambios.
                                ps_Valores = db_express._ex_connection.prepareStatement(Valores);

                                ps_Valores.setString(1, rsfamilias.getString("cia_codigo"));
                                // clave_codigo follows the company as in Campos.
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
                                // codigo fills the forty-third slot.
                                ps_Valores.setInt(43, rsfamilias.getInt("codigo"));

                                db_express._ex_SQLQuery = "SELECT * FROM public.fn_editar(?::varchar, ?::varchar, ?::varchar,"
                                        + " ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar);";

                                // Same nine-argument call shape as the other methods.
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

                                // The result is not read.
                                ps_ex.executeQuery();

                            }

                            // Marks the log rows with this code for every till in Cajas.
                            _SQLQuery = "update vtas.familias_cajas set sincronizado = true "
                                    + "where codigo = ?::integer  and "
                                    + "caja_cod in(" + Cajas + ") ";

                            ps_stmt = _connection.prepareStatement(_SQLQuery);

                            // Uses the alias, so deletions are marked as well.
                            ps_stmt.setInt(1, rsfamilias.getInt("codigo_familia"));

                            ps_stmt.execute();

                            // Express commit first, then central.
                            db_express._ex_connection.commit();
                            _connection.commit();
                            // Closed per row.
                            db_express._ex_connection.close();

                        }

                    }

                }

            } catch (SQLException ex) {

                // Reports with the current Cajas value.
                message.setMessage(jtext1, "Caja: " + Cajas + " Ocurrio el siguiente error al actualizar las familias: " + ex.getMessage());

                // Records the failure for the caller.
                b_QueryResult = false;

                // Ends the call at the first failure.
                CerrarConexiones();

                return b_QueryResult;
            }

        }

        // Normal exit.
        CerrarConexiones();

        return b_QueryResult;

    }

    /**
     * Copies product types (inv_tipos_productos) that are pending in vtas.tiposproductos_cajas,
     * with the aliased log code used for deletions and for the sincronizado mark.
     */
    public boolean ActualizarTiposProductos() {
        // Target table for fn_editar.
        tabla = "inv_tipos_productos";
        // Six columns ending with codigo. The Valores fragment binds six values.
        Campos = "cia_codigo, tipo_prod_codigo, tipo_prod_nombre, tipo_monto_boletas, "
                + "tipo_cantidad_boletas, codigo";

        // Loads the servers and company.
        getServers();

        // The loop only runs with an open central connection.
        if (openConnection()) {

            try {

                // One pass per configured server.
                Iterator<Servers> servidores = repo1.lstservidores.iterator();

                while (servidores.hasNext()) {

                    Servers servidor = servidores.next();

                    // Retargets db_express for this server.
                    SetSlaveConnection(servidor.host_name, servidor.database_name, servidor.port_number, servidor.user_name, servidor.user_pwd);

                    // Fills Cajas with the quoted till list.
                    getCajasLocales();

                    // The log code is aliased codigo_tipoproducto so that it stays readable when
                    // b.codigo is null.
                    _SQLQuery = "select b.* , c.caja_ip, a.codigo as codigo_tipoproducto ,a.borrado  "
                            + " from vtas.tiposproductos_cajas a inner join inv_cajas c on(a.caja_cod = c.caja_cod)  "
                            + " left join inv_tipos_productos b on (a.codigo = b.codigo )  where (b.cia_codigo = ? or a.borrado) and"
                            + " a.sincronizado is false and c.caja_cod in (" + Cajas + ")  order by a.borrado desc";

                    // Prepared again for each server, because the till list is part of the text.
                    PreparedStatement ps_stmt = _connection.prepareStatement(_SQLQuery);

                    // Binds the company compared with b.cia_codigo.
                    ps_stmt.setString(1, repo1.Company);

                    // Each row is one product type pending for one till.
                    ResultSet rstiposproductos = ps_stmt.executeQuery();

                    while (rstiposproductos.next()) {

                        // Cajas becomes servidor.cajas.
                        SetCaja(servidor.cajas, rstiposproductos.getString("cia_codigo"));

                        message.setCaption(lblTransaccion, "Caja: " + Cajas + " Actualizando tipo de producto : " + rstiposproductos.getString("tipo_prod_nombre"));

                        // A row whose express connection fails is skipped and stays pending.
                        if (db_express.ex_openConnection()) {

                            // Deletion branch keyed on the alias.
                            if (rstiposproductos.getBoolean("borrado") == true) {

                                db_express._ex_SQLQuery = "delete from inv_tipos_productos where codigo = ?::integer ";

                                PreparedStatement ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);

                                // The alias keeps the key for deleted types.
                                ps_ex.setInt(1, rstiposproductos.getInt("codigo_tipoproducto"));

                                ps_ex.execute();

                            } else {

                                Condicion = "codigo = ?::integer ";

                                // Rendered on the express connection.
                                ps_Condicion = db_express._ex_connection.prepareStatement(Condicion);

                                // Reads b.codigo for a type still present centrally.
                                ps_Condicion.setInt(1, rstiposproductos.getInt("codigo"));

                                // Three SET entries. The company and type code are left out.
                                Cambios = "tipo_prod_nombre=?, tipo_monto_boletas=?, tipo_cantidad_boletas=?";

                                ps_Cambios = db_express._ex_connection.prepareStatement(Cambios);

                                ps_Cambios.setString(1, rstiposproductos.getString("tipo_prod_nombre"));
                                // The voucher amount is a double and the voucher count an int.
                                ps_Cambios.setDouble(2, rstiposproductos.getDouble("tipo_monto_boletas"));
                                ps_Cambios.setInt(3, rstiposproductos.getInt("tipo_cantidad_boletas"));

                                // Six uncast placeholders in Campos order.
                                Valores = "?, ?, ?, ?, ?, ?";

                                ps_Valores = db_express._ex_connection.prepareStatement(Valores);

                                // The company and type code lead as in Campos.
                                ps_Valores.setString(1, rstiposproductos.getString("cia_codigo"));
                                ps_Valores.setString(2, rstiposproductos.getString("tipo_prod_codigo"));
                                ps_Valores.setString(3, rstiposproductos.getString("tipo_prod_nombre"));
                                ps_Valores.setDouble(4, rstiposproductos.getDouble("tipo_monto_boletas"));
                                ps_Valores.setDouble(5, rstiposproductos.getInt("tipo_cantidad_boletas"));
                                ps_Valores.setDouble(6, rstiposproductos.getInt("codigo"));

                                db_express._ex_SQLQuery = "SELECT * FROM public.fn_editar(?::varchar, ?::varchar, ?::varchar,"
                                        + " ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar);";

                                // Same nine-argument call shape as the other methods.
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

                                // The result is not read.
                                ps_ex.executeQuery();

                            }

                            // Marks the log rows with this code for every till in Cajas.
                            _SQLQuery = "update vtas.tiposproductos_cajas set sincronizado = true "
                                    + "where codigo = ?::integer  and "
                                    + "caja_cod in (" + Cajas + ") ";

                            ps_stmt = _connection.prepareStatement(_SQLQuery);

                            // Uses the alias, so deletions are marked as well.
                            ps_stmt.setInt(1, rstiposproductos.getInt("codigo_tipoproducto"));

                            ps_stmt.execute();

                            // Express commit first, then central.
                            db_express._ex_connection.commit();
                            _connection.commit();
                            // Closed per row.
                            db_express._ex_connection.close();

                        }

                    }

                }

            } catch (SQLException ex) {

                // Reports with the current Cajas value.
                message.setMessage(jtext1, "Caja: " + Cajas + " Ocurrio el siguiente error al actualizar los tipos de producto: " + ex.getMessage());

                // Records the failure for the caller.
                b_QueryResult = false;

                // Ends the call at the first failure.
                CerrarConexiones();

                return b_QueryResult;
            }

        }

        // Normal exit.
        CerrarConexiones();

        return b_QueryResult;
    }


    /**
     * Copies client types (cxc_tipos_clientes) that are pending in vtas.tiposclientes_cajas. The
     * statement and result variables are declared at the top and reassigned for every server and
     * row.
     */
    public boolean ActualizarTiposClientes()
    {
        PreparedStatement ps_stmt;
        PreparedStatement ps_ex;
        ResultSet rstiposclientes;
        Servers servidor;
        Iterator<Servers> servidores;
        
        // Target table for fn_editar.
        tabla = "cxc_tipos_clientes";
        // Four columns ending with codigo.
        Campos = "cia_codigo,id_tipo_cliente,tipo_clie_nombre,codigo";


        // Loads the servers and company.
        getServers();
        // The loop only runs with an open central connection.
        if(openConnection())
        {
           try
           {
            // One try wraps every server.
            servidores = repo1.lstservidores.iterator();
            while(servidores.hasNext())
            {
                servidor = servidores.next();
                // Retargets db_express for this server.
                SetSlaveConnection(servidor.host_name, servidor.database_name, servidor.port_number, servidor.user_name, servidor.user_pwd);
                //Primero obtenemos las cajas locales
                getCajasLocales();

                // Buscar bitacora de tipos de cliente por sincronizar
                _SQLQuery = "select b.* , c.caja_ip, a.codigo as codigo_tipocliente ,a.borrado   from vtas.tiposclientes_cajas a "
                          + "inner join inv_cajas c on(a.caja_cod = c.caja_cod)   left join cxc_tipos_clientes b on (a.codigo = b.codigo )  "
                          + "where (b.cia_codigo = ? or a.borrado) and a.sincronizado is false and c.caja_cod in ("+Cajas+")  order by a.borrado desc";

                // Prepared again for each server, because the till list is part of the text.
                ps_stmt = _connection.prepareStatement(_SQLQuery);
                // Binds the company compared with b.cia_codigo. The "or a.borrado" term in the
                // text keeps deleted types.
                ps_stmt.setString(1, repo1.Company);
                // Each row is one client type pending for one till.
                rstiposclientes = ps_stmt.executeQuery();
                while(rstiposclientes.next())
                {
                    // Cajas becomes servidor.cajas.
                    SetCaja(servidor.cajas, rstiposclientes.getString("cia_codigo"));
                    // The caption shows tipo_clie_nombre, which reads null for deletions.
                    message.setCaption(lblTransaccion, "Caja: " + Cajas + " Actualizando tipo de cliente : " + rstiposclientes.getString("tipo_clie_nombre"));
                     // Abrir conexion a la base de datos de la caja
                    if(db_express.ex_openConnection())
                    {
                        // Deletion branch keyed on the alias codigo_tipocliente.
                        if(rstiposclientes.getBoolean("borrado"))
                        {
                             db_express._ex_SQLQuery = "delete from cxc_tipos_clientes where codigo = ?::integer ";
                             ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                             // The alias carries the log's code when the b side is null.
                             ps_ex.setInt(1, rstiposclientes.getInt("codigo_tipocliente"));
                             ps_ex.execute();
                        }
                        else
                        {
                            // Asignar valor a la condicion
                            Condicion = "codigo = ?::integer ";
                            // Rendered on the express connection.
                            ps_Condicion = db_express._ex_connection.prepareStatement(Condicion);
                            // Reads b.codigo for a type still present centrally.
                            ps_Condicion.setInt(1, rstiposclientes.getInt("codigo"));
                            // Asignar valor a los cambios
                            Cambios = "tipo_clie_nombre=?";
                            // Only the name is updated.
                            ps_Cambios = db_express._ex_connection.prepareStatement(Cambios);
                            ps_Cambios.setString(1, rstiposclientes.getString("tipo_clie_nombre"));
                            // Asignar valor a los valores
                            Valores = "?, ?, ?, ?";
                            // Four values in Campos order.
                            ps_Valores = db_express._ex_connection.prepareStatement(Valores);
                            ps_Valores.setString(1, rstiposclientes.getString("cia_codigo"));
                            ps_Valores.setString(2, rstiposclientes.getString("id_tipo_cliente"));
                            ps_Valores.setString(3, rstiposclientes.getString("tipo_clie_nombre"));
                            ps_Valores.setDouble(4, rstiposclientes.getInt("codigo"));
                            // Crear el query con que se llamara la funcion fn_editar
                            db_express._ex_SQLQuery = "SELECT * FROM public.fn_editar(?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar);";
                            // Same nine-argument call shape as the other methods.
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
                        // Marks the log rows with this code for every till in Cajas.
                        _SQLQuery =  "update vtas.tiposclientes_cajas set sincronizado = true where codigo = ?::integer " +
                                        " and caja_cod in ("+Cajas+")";
                        ps_stmt = _connection.prepareStatement(_SQLQuery);
                        // Uses the alias, so deletions are marked as well.
                        ps_stmt.setInt(1, rstiposclientes.getInt("codigo_tipocliente"));
                        ps_stmt.execute();
                        
                        //Confirmar la transacciones y cerrar la conexion
                        db_express._ex_connection.commit();
                        // Central commit after the express commit on the previous line.
                        _connection.commit();
                        // Closed per row.
                        db_express._ex_connection.close();
                    }
                } // End While
            }
              }
            catch (SQLException ex)
                {
                // Reports with the current Cajas value.
                message.setMessage(jtext1, "Caja: " + Cajas + " Ocurrio el siguiente error al actualizar los tipos de cliente: " + ex.getMessage());
                // Records the failure for the caller.
                b_QueryResult = false;
                // Ends the call at the first failure.
                CerrarConexiones();
                return b_QueryResult;
        }
    }
            // Normal exit after every server.
            CerrarConexiones();
        // Si llega hasta aqui es porque no hubo errores
        return b_QueryResult;

}

    /**
     * Copies accounts-receivable types (cxc_tipos_cxc) that are pending in vtas.tiposcxc_cajas,
     * using the aliased log code for deletions and marks.
     */
    public boolean ActualizarTiposCxc()
    {
        PreparedStatement ps_stmt;
        PreparedStatement ps_ex;
        ResultSet rstiposcxc;
        Servers servidor;
        Iterator<Servers> servidores;
        
        // Target table for fn_editar.
        tabla = "cxc_tipos_cxc";
        // Five columns ending with codigo.
        Campos = "cia_codigo, tipo_codigo, tipo_nombre, tipo_cuecue, codigo";

        // Loads the servers and company.
        getServers();
        // The loop only runs with an open central connection.
        if(openConnection())
        {
            // Created before the try, which wraps every server.
            servidores = repo1.lstservidores.iterator();
           try
           {
            while(servidores.hasNext())
            {
                servidor = servidores.next();
                // Retargets db_express for this server.
                SetSlaveConnection(servidor.host_name, servidor.database_name, servidor.port_number, servidor.user_name, servidor.user_pwd);
                
                //Primero obtenemos las cajas locales
                getCajasLocales();
                // Buscar bitacora de tipos de cxc por sincronizar
                _SQLQuery = "select b.* , c.caja_ip, a.codigo as codigo_tipocxc ,a.borrado   from vtas.tiposcxc_cajas a "
                          + "inner join inv_cajas c on(a.caja_cod = c.caja_cod)   left join cxc_tipos_cxc b on (a.codigo = b.codigo )  "
                          + "where (b.cia_codigo = ? or a.borrado) and a.sincronizado is false and c.caja_cod in ("+Cajas+")  order by a.borrado desc";

                // Prepared again for each server, because the till list is part of the text.
                ps_stmt = _connection.prepareStatement(_SQLQuery);
                // Binds the company compared with b.cia_codigo.
                ps_stmt.setString(1, repo1.Company);
                // Each row is one type pending for one till.
                rstiposcxc = ps_stmt.executeQuery();

                while(rstiposcxc.next())
                {
                    // Cajas becomes servidor.cajas.
                    SetCaja(servidor.cajas, rstiposcxc.getString("cia_codigo"));
                    // The caption shows tipo_nombre, which reads null for deletions.
                    message.setCaption(lblTransaccion, "Caja: " + Cajas + " Actualizando tipo de cxc : " + rstiposcxc.getString("tipo_nombre"));

                     // Abrir conexion a la base de datos de la caja
                    if(db_express.ex_openConnection())
                    {
                        // Deletion branch keyed on the alias codigo_tipocxc.
                        if(rstiposcxc.getBoolean("borrado"))
                        {
                             db_express._ex_SQLQuery = "delete from cxc_tipos_cxc where codigo = ?::integer ";
                             ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                             // The alias keeps the key for deleted types.
                             ps_ex.setInt(1, rstiposcxc.getInt("codigo_tipocxc"));
                             ps_ex.execute();
                        }
                        else
                        {
                            // Asignar valor a la condicion
                            Condicion = "codigo = ?::integer ";
                            // Rendered on the express connection.
                            ps_Condicion = db_express._ex_connection.prepareStatement(Condicion);
                            // Reads b.codigo for a type still present centrally.
                            ps_Condicion.setInt(1, rstiposcxc.getInt("codigo"));
                            // Asignar valor a los cambios
                            Cambios = "tipo_nombre=?, tipo_cuecue =?";
                            // Name and ledger account are the two SET entries.
                            ps_Cambios = db_express._ex_connection.prepareStatement(Cambios);
                            ps_Cambios.setString(1, rstiposcxc.getString("tipo_nombre"));
                            ps_Cambios.setString(2, rstiposcxc.getString("tipo_cuecue"));
                            // Asignar valor a los valores
                            Valores = "?, ?, ?, ?, ?";
                            // Five values in Campos order.
                            ps_Valores = db_express._ex_connection.prepareStatement(Valores);
                            ps_Valores.setString(1, rstiposcxc.getString("cia_codigo"));
                            ps_Valores.setString(2, rstiposcxc.getString("tipo_codigo"));
                            ps_Valores.setString(3, rstiposcxc.getString("tipo_nombre"));
                            ps_Valores.setString(4, rstiposcxc.getString("tipo_cuecue"));
                            ps_Valores.setDouble(5, rstiposcxc.getInt("codigo"));
                            // Crear el query con que se llamara la funcion fn_editar
                            db_express._ex_SQLQuery = "SELECT * FROM public.fn_editar(?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar);";
                            // Same nine-argument call shape as the other methods.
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
                        // Marks the log rows with this code for every till in Cajas.
                        _SQLQuery =  "update vtas.tiposcxc_cajas set sincronizado = true where codigo = ?::integer " +
                                        " and caja_cod in ("+Cajas+") ";
                        ps_stmt = _connection.prepareStatement(_SQLQuery);
                        // Uses the alias, so deletions are marked as well.
                        ps_stmt.setInt(1, rstiposcxc.getInt("codigo_tipocxc"));
                        ps_stmt.execute();
                        
                        //Confirmar la transacciones
                        db_express._ex_connection.commit();
                        // Central commit after the express commit on the previous line.
                        _connection.commit();
                    }
                }
            }
              }
            catch (SQLException ex)
                {
                // Reports with the current Cajas value.
                message.setMessage(jtext1, "Caja: " + Cajas + " Ocurrio el siguiente error al actualizar los tipos de cxc: " + ex.getMessage());
                // Records the failure for the caller.
                b_QueryResult = false;
                // Ends the call at the first failure.
                CerrarConexiones();
                return b_QueryResult;
        }
    }
            // Normal exit after every server.
            CerrarConexiones();
        // Si llega hasta aqui es porque no hubo errores
        return b_QueryResult;

}

    /**
     * Copies client categories (cxc_categoria_clientes) that are pending in
     * vtas.categoriacliente_cajas. The try sits inside the server loop, but its catch returns, so
     * the first failure still ends the call.
     */
    public boolean ActualizarCategoriaClientes()
    {
        ResultSet rscategorias;
        PreparedStatement ps_stmt;
        PreparedStatement ps_ex;
        Servers servidor;
        Iterator<Servers> servidores;
        
        // Target table for fn_editar.
        tabla = "cxc_categoria_clientes";
        // Four columns ending with codigo.
        Campos = "cia_codigo, id_categoria, categoria_nombre, codigo";

        // Loads the servers and company.
        getServers();
        // The loop only runs with an open central connection.
        if(openConnection())
        {
            // One pass per configured server.
            servidores = repo1.lstservidores.iterator();
            while(servidores.hasNext())
            {
                servidor = servidores.next();
           try
           {
                // Retargets db_express for this server.
                SetSlaveConnection(servidor.host_name, servidor.database_name, servidor.port_number, servidor.user_name, servidor.user_pwd);
                
                //Primero obtenemos las cajas locales
                getCajasLocales();                
                // Buscar bitacora de categorias de cliente por sincronizar
                _SQLQuery = "select b.* , c.caja_ip, a.codigo as codigo_categoria ,a.borrado   from vtas.categoriacliente_cajas a "
                          + "inner join inv_cajas c on(a.caja_cod = c.caja_cod)   left join cxc_categoria_clientes b on (a.codigo = b.codigo )  "
                          + "where (b.cia_codigo = ? or a.borrado) and a.sincronizado is false and c.caja_cod in ("+Cajas+")  order by a.borrado desc";

                // Prepared again for each server, because the till list is part of the text.
                ps_stmt = _connection.prepareStatement(_SQLQuery);
                // Binds the company compared with b.cia_codigo.
                ps_stmt.setString(1, repo1.Company);
                // Each row is one category pending for one till.
                rscategorias = ps_stmt.executeQuery();

                while(rscategorias.next())
                {
                    // Cajas becomes servidor.cajas.
                    SetCaja(servidor.cajas, rscategorias.getString("cia_codigo"));
                    // The caption uses the cxc-type wording, followed by the category name.
                    message.setCaption(lblTransaccion, "Caja: " + Cajas + " Actualizando tipo de cxc : " + rscategorias.getString("categoria_nombre"));
                     // Abrir conexion a la base de datos de la caja
                    if(db_express.ex_openConnection())
                    {
                        // Deletion branch keyed on the alias codigo_categoria.
                        if(rscategorias.getBoolean("borrado"))
                        {
                             db_express._ex_SQLQuery = "delete from cxc_categoria_clientes where codigo = ?::integer ";
                             ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                             // The alias keeps the key for deleted categories.
                             ps_ex.setInt(1, rscategorias.getInt("codigo_categoria"));
                             ps_ex.execute();
                        }
                        else
                        {
                            // Asignar valor a la condicion
                            Condicion = "codigo = ?::integer ";
                            // Rendered on the express connection.
                            ps_Condicion = db_express._ex_connection.prepareStatement(Condicion);
                            // Reads b.codigo for a category still present centrally.
                            ps_Condicion.setInt(1, rscategorias.getInt("codigo"));
                            // Asignar valor a los cambios
                            Cambios = "categoria_nombre=?";
                            // Only the name is updated.
                            ps_Cambios = db_express._ex_connection.prepareStatement(Cambios);
                            ps_Cambios.setString(1, rscategorias.getString("categoria_nombre"));
                            // Asignar valor a los valores
                            Valores = "?, ?, ?, ?";
                            // Four values in Campos order.
                            ps_Valores = db_express._ex_connection.prepareStatement(Valores);
                            ps_Valores.setString(1, rscategorias.getString("cia_codigo"));
                            ps_Valores.setString(2, rscategorias.getString("id_categoria"));
                            ps_Valores.setString(3, rscategorias.getString("categoria_nombre"));
                            ps_Valores.setDouble(4, rscategorias.getInt("codigo"));
                            // Crear el query con que se llamara la funcion fn_editar
                            db_express._ex_SQLQuery = "SELECT * FROM public.fn_editar(?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar);";
                            // Same nine-argument call shape as the other methods.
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
                        // Marks the log rows with this code for every till in Cajas.
                        _SQLQuery =  "update vtas.categoriacliente_cajas set sincronizado = true where codigo = ?::integer " +
                                        " and caja_cod in ( "+Cajas+")";
                        ps_stmt = _connection.prepareStatement(_SQLQuery);
                        // Uses the alias, so deletions are marked as well.
                        ps_stmt.setInt(1, rscategorias.getInt("codigo_categoria"));
                        ps_stmt.execute();
                        //Confirmar la transacciones y cerrar la conexion
                        db_express._ex_connection.commit();
                        // Central commit after the express commit on the previous line.
                        _connection.commit();
                        // Closed per row.
                        db_express._ex_connection.close();
                    }
                }
            }
        catch (SQLException ex)
                {
                // Reports with the current Cajas value.
                message.setMessage(jtext1, "Caja: " + Cajas + " Ocurrio el siguiente error al actualizar las categorias de cliente: " + ex.getMessage());
                // Records the failure for the caller.
                b_QueryResult = false;
                // Ends the call at the first failure.
                CerrarConexiones();
                return b_QueryResult;
                }
            }
        }
            // Normal exit after every server.
            CerrarConexiones();
        // Si llega hasta aqui es porque no hubo errores
        return b_QueryResult;        

    }

    /**
     * Copies units (inv_unidades) that are pending in vtas.unidades_cajas, keyed by id_unidad and
     * with no company filter.
     */
    public boolean ActualizarUnidades()
    {
        ResultSet rsunidades;
        PreparedStatement ps_stmt;
        PreparedStatement ps_ex;
        Servers servidor;
        Iterator<Servers> servidores;
        
        // Target table for fn_editar.
        tabla = "inv_unidades";
        // Two columns: the key and the name.
        Campos = "id_unidad, unid_nombre";


        // Loads the servers and company.
        getServers();
        // The loop only runs with an open central connection.
        if(openConnection())
        {
            // One pass per configured server.
            servidores = repo1.lstservidores.iterator();

                while(servidores.hasNext())
                {
                servidor = servidores.next();
                // Retargets db_express for this server.
                SetSlaveConnection(servidor.host_name, servidor.database_name, servidor.port_number, servidor.user_name, servidor.user_pwd);
               
                //Primero obtenemos las cajas locales
                getCajasLocales();
                // getCajasLocales runs before this try, so a failure while reading the tills is
                // reported by that method rather than by this catch.
                try
                    {
                        // Buscar bitacora de unidades por sincronizar
                        _SQLQuery = "select b.* , c.caja_ip, a.codigo as codigo_unidad ,a.borrado   from vtas.unidades_cajas a "
                                  + "inner join inv_cajas c on(a.caja_cod = c.caja_cod)   left join inv_unidades b on (a.codigo = b.id_unidad )  "
                                  + "where a.sincronizado is false and c.caja_cod in ("+Cajas+")  order by a.borrado desc";

                        // The query has no parameters. The till list is part of the text.
                        ps_stmt = _connection.prepareStatement(_SQLQuery);
                        // Each row is one unit pending for one till.
                        rsunidades = ps_stmt.executeQuery();

                        while(rsunidades.next())
                        {
                            // No company applies, so SetCaja stores an empty company.
                            SetCaja(servidor.cajas, "");
                            // The caption shows unid_nombre, which reads null for deletions.
                            message.setCaption(lblTransaccion, "Caja: " + Cajas + " Actualizando unidades : " + rsunidades.getString("unid_nombre"));
                            // Abrir conexion a la base de datos de la caja
                            if(db_express.ex_openConnection())
                            {
                                // Deletion branch keyed on the alias codigo_unidad.
                                if(rsunidades.getBoolean("borrado"))
                                {
                                     db_express._ex_SQLQuery = "delete from inv_unidades where id_unidad = ?::integer ";
                                     ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                                     // The alias keeps the key for deleted units.
                                     ps_ex.setInt(1, rsunidades.getInt("codigo_unidad"));
                                     ps_ex.execute();
                                }
                                else
                                {
                                        // Asignar valor a la condicion
                                        Condicion = "id_unidad = ?::integer ";
                                        // Rendered on the express connection.
                                        ps_Condicion = db_express._ex_connection.prepareStatement(Condicion);
                                        // Reads b.id_unidad for a unit still present centrally.
                                        ps_Condicion.setInt(1, rsunidades.getInt("id_unidad"));
                                        // Asignar valor a los cambios
                                        Cambios = "unid_nombre=?";
                                        // Only the name is updated.
                                        ps_Cambios = db_express._ex_connection.prepareStatement(Cambios);
                                        ps_Cambios.setString(1, rsunidades.getString("unid_nombre"));
                                        // Asignar valor a los valores
                                        Valores = "?, ?";
                                        // Two values in Campos order.
                                        ps_Valores = db_express._ex_connection.prepareStatement(Valores);
                                        ps_Valores.setDouble(1, rsunidades.getInt("id_unidad"));
                                        ps_Valores.setString(2, rsunidades.getString("unid_nombre"));
                                        // Crear el query con que se llamara la funcion fn_editar
                                        db_express._ex_SQLQuery = "SELECT * FROM public.fn_editar(?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar);";
                                        // Same nine-argument call shape as the other methods.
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
                                // Marks the log rows with this code for every till in Cajas.
                                _SQLQuery =  "update vtas.unidades_cajas set sincronizado = true where codigo = ?::integer " +
                                                    " and caja_cod in ( "+Cajas+")";
                                ps_stmt = _connection.prepareStatement(_SQLQuery);
                                // Uses the alias, so deletions are marked as well.
                                ps_stmt.setInt(1, rsunidades.getInt("codigo_unidad"));
                                ps_stmt.execute();
                                //Confirmar la transacciones y cerrar la conexion
                                db_express._ex_connection.commit();
                                // Central commit after the express commit on the previous line.
                                _connection.commit();
                                // Closed per row.
                                db_express._ex_connection.close();
                            } // End if si abrio la conexion
                        }
                }
                catch (SQLException ex)
                {
                    // Reports with the current Cajas value.
                    message.setMessage(jtext1, "Caja: " + Cajas + " Ocurrio el siguiente error al actualizar las unidades: " + ex.getMessage());
                    // Records the failure for the caller.
                    b_QueryResult = false;
                    // Ends the call at the first failure.
                    CerrarConexiones();
                    return b_QueryResult;
                } // end catch
            }
        }
            // Normal exit after every server.
            CerrarConexiones();
        // Si llega hasta aqui es porque no hubo errores
        return b_QueryResult;
    }

    //KITS//
    public boolean ActualizarKit()
    {
        // Target table for the kit header.
        tabla="inv_kit_head";
        // Nine header columns, with company and kit code as keys.
        Campos="cia_codigo, kit_codigo, kit_nombre, kit_fecha, kit_precio, kit_costo, kit_modificable, kit_detalleprecio, kit_imprim";
        // Loads the servers and company.
        this.getServers();
        // The loop only runs with an open central connection.
        if(this.openConnection())
        {
            // Created before the try, which wraps every server.
            Iterator<Servers> servidores = repo1.lstservidores.iterator();
            try
            {
                // Declared once and reused for the header query, the item query and the
                // sincronizado update.
                PreparedStatement ps_stmt;
                ResultSet rsKitHead,rsKitItem;
                PreparedStatement ps_ex;
                while(servidores.hasNext())
                {
                    Servers servidor = servidores.next();
                    // Retargets db_express for this server.
                    this.SetSlaveConnection(servidor.host_name, servidor.database_name, servidor.port_number, servidor.user_name, servidor.user_pwd);
                    // Fills Cajas with the quoted till list.
                    getCajasLocales();
                    // a.cia_codigo and a.kit_codigo come before b.*. Because JDBC returns the
                    // first column of a name, the keys read below are the log's own keys, present
                    // even for deleted kits.
                    _SQLQuery = "select  a.cia_codigo , a.kit_codigo ,b.*,c.caja_ip ,a.borrado   from vtas.kit_cajas a "
                    + "inner join inv_cajas c on(a.caja_cod = c.caja_cod)  "
                    + " left join inv_kit_head b on (a.cia_codigo = b.cia_codigo and a.kit_codigo = b.kit_codigo) " 
                    + " where a.cia_codigo = ? and a.sincronizado is false and c.caja_cod in (" + Cajas + ")  order by a.borrado desc";
                    // Prepared again for each server, because the till list is part of the text.
                    ps_stmt = _connection.prepareStatement(_SQLQuery);
                    // Filters on the log row's company.
                    ps_stmt.setString(1, repo1.Company);
                    // Each row is one kit pending for one till.
                    rsKitHead = ps_stmt.executeQuery();
                    while(rsKitHead.next())
                    {                                
                        // Cajas becomes servidor.cajas.
                        SetCaja(servidor.cajas,rsKitHead.getString("cia_codigo"));
                        // The caption shows kit_nombre, which reads null for deletions.
                        message.setCaption(lblTransaccion,"Caja: " + Cajas + " Actualizando Kit : " + rsKitHead.getString("kit_nombre"));                            
                        // A row whose express connection fails is skipped and stays pending.
                        if(db_express.ex_openConnection())
                        {
                            // Deletion branch keyed on company and kit code.
                            if(rsKitHead.getBoolean("borrado"))
                            {
                                // Only the header is deleted in this branch. Items on the server
                                // are not touched here.
                                db_express._ex_SQLQuery = "delete from inv_kit_head where cia_codigo = ?::varchar "
                                + " and kit_codigo = ?::varchar ";
                                ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                                ps_ex.setString(1,rsKitHead.getString("cia_codigo"));
                                ps_ex.setString(2,rsKitHead.getString("kit_codigo"));
                                ps_ex.execute();
                            }else
                            { 
                                // Condition on company and kit code.
                                Condicion = "cia_codigo = ?::varchar and kit_codigo = ?::varchar ";
                                ps_Condicion = db_express._ex_connection.prepareStatement(Condicion);
                                ps_Condicion.setString(1,rsKitHead.getString("cia_codigo"));
                                ps_Condicion.setString(2,rsKitHead.getString("kit_codigo"));
                                // Seven SET entries covering every non-key header column.
                                Cambios = "kit_nombre=?, kit_fecha=?, kit_precio=?, kit_costo=?, kit_modificable=?, "
                                + "kit_detalleprecio=?, kit_imprim=?";
                                ps_Cambios = db_express._ex_connection.prepareStatement(Cambios);
                                ps_Cambios.setString(1, rsKitHead.getString("kit_nombre"));
                                ps_Cambios.setDate(2, rsKitHead.getDate("kit_fecha"));
                                ps_Cambios.setDouble(3, rsKitHead.getDouble("kit_precio"));
                                ps_Cambios.setDouble(4, rsKitHead.getDouble("kit_costo"));
                                // The three kit flags are carried as ints.
                                ps_Cambios.setInt(5,rsKitHead.getInt("kit_modificable"));
                                ps_Cambios.setInt(6,rsKitHead.getInt("kit_detalleprecio"));
                                ps_Cambios.setInt(7,rsKitHead.getInt("kit_imprim"));                                            
                                // Nine uncast placeholders in Campos order.
                                Valores = "?, ?, ?, ?, ?, ?, ?, ?, ?";
                                ps_Valores = db_express._ex_connection.prepareStatement(Valores);
                                ps_Valores.setString(1,rsKitHead.getString("cia_codigo"));
                                ps_Valores.setString(2,rsKitHead.getString("kit_codigo"));
                                ps_Valores.setString(3,rsKitHead.getString("kit_nombre"));
                                ps_Valores.setDate(4, rsKitHead.getDate("kit_fecha"));
                                ps_Valores.setDouble(5, rsKitHead.getDouble("kit_precio"));
                                ps_Valores.setDouble(6, rsKitHead.getDouble("kit_costo"));
                                ps_Valores.setInt(7,rsKitHead.getInt("kit_modificable"));
                                ps_Valores.setInt(8,rsKitHead.getInt("kit_detalleprecio"));
                                ps_Valores.setInt(9,rsKitHead.getInt("kit_imprim"));
                                // fn_editar receives the bound statement texts and updates or inserts the row
                                db_express._ex_SQLQuery = "SELECT * FROM public.fn_editar(?::varchar, ?::varchar, "
                                + "?::varchar, ?::varchar, ?::varchar, ?::varchar, "
                                + "?::varchar, ?::varchar, ?::varchar);";
                                // Same nine-argument call shape as the other methods.
                                ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                                ps_ex.setString(1,tabla);
                                ps_ex.setString(2,ps_Cambios.toString());
                                ps_ex.setString(3,"");
                                ps_ex.setString(4,"");
                                ps_ex.setString(5,ps_Condicion.toString());
                                ps_ex.setString(6,Campos);
                                ps_ex.setString(7,ps_Valores.toString());
                                ps_ex.setString(8,"");
                                ps_ex.setString(9,"");
                                ps_ex.executeQuery();
                                ////ITEM///
                                _SQLQuery = "select * from inv_kit_item where cia_codigo = ? and kit_codigo = ? ";
                                // Replaces ps_stmt, while rsKitHead keeps its own results.
                                ps_stmt = _connection.prepareStatement(_SQLQuery);
                                ps_stmt.setString(1, rsKitHead.getString("cia_codigo"));
                                ps_stmt.setString(2, rsKitHead.getString("kit_codigo"));
                                // The central items are read first, then the server's items are
                                // cleared.
                                rsKitItem = ps_stmt.executeQuery();
                                // Removes every server-side item of the kit, so that the inserts
                                // leave exactly the central set. A kit with no central items ends
                                // up empty.
                                db_express._ex_SQLQuery =  " delete from inv_kit_item where cia_codigo = ? and kit_codigo = ? ";
                                ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                                ps_ex.setString(1, rsKitHead.getString("cia_codigo"));
                                ps_ex.setString(2, rsKitHead.getString("kit_codigo")); 
                                // Runs in the same express transaction as the header write.
                                ps_ex.execute();
                                // One INSERT per central item.
                                while(rsKitItem.next()){
                                    db_express._ex_SQLQuery =  " insert into inv_kit_item (cia_codigo, kit_codigo, prod_referencia, prod_nombre, "
                                    + "prod_unidad,prod_cantidad, prod_marca, prod_precio, prod_costo, "
                                    + "prod_preciov, kit_secuencia) VALUES (?, ?, ?, ?, ?,  "
                                    + "?, ?, ?, ?, ?, ?)";
                                    ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                                    // Every value comes from the central item row, including its
                                    // own keys.
                                    ps_ex.setString(1, rsKitItem.getString("cia_codigo"));
                                    ps_ex.setString(2, rsKitItem.getString("kit_codigo"));
                                    ps_ex.setString(3, rsKitItem.getString("prod_referencia"));
                                    ps_ex.setString(4, rsKitItem.getString("prod_nombre"));
                                    ps_ex.setString(5, rsKitItem.getString("prod_unidad"));
                                    ps_ex.setDouble(6, rsKitItem.getDouble("prod_cantidad"));                                                                                         
                                    ps_ex.setString(7, rsKitItem.getString("prod_marca"));
                                    ps_ex.setDouble(8, rsKitItem.getDouble("prod_precio"));
                                    ps_ex.setDouble(9, rsKitItem.getDouble("prod_costo"));
                                    ps_ex.setDouble(10, rsKitItem.getDouble("prod_preciov"));
                                    // kit_secuencia keeps the central ordering value.
                                    ps_ex.setInt(11, rsKitItem.getInt("kit_secuencia"));
                                    ps_ex.execute();                                                                                       
                                }
                            }
                            // Marks the log rows of this kit for every till in Cajas.
                            _SQLQuery = "update vtas.kit_cajas set sincronizado = true where cia_codigo = ?::varchar "
                            + " and kit_codigo = ?::varchar and caja_cod in (" + Cajas + ") ";
                            ps_stmt = _connection.prepareStatement(_SQLQuery);
                            // Uses the log's keys, so deletions are marked as well.
                            ps_stmt.setString(1, rsKitHead.getString("cia_codigo"));
                            ps_stmt.setString(2, rsKitHead.getString("kit_codigo"));
                            ps_stmt.execute();
                            // Header, item delete and item inserts commit together on the express
                            // side.
                            db_express._ex_connection.commit();
                            _connection.commit();
                            // Closed per row.
                            db_express._ex_connection.close();                             
                        }
                    }
                }
            }    
            catch (SQLException ex) 
            {
                // Reports with the current Cajas value.
                message.setMessage(jtext1,"Caja: " + Cajas + " Ocurrio el siguiente error al actualizar los kits: " + ex.getMessage());
                // Records the failure for the caller.
                b_QueryResult = false;
                // Ends the call at the first failure.
                this.CerrarConexiones();
                return b_QueryResult;
            } 
        }
        // Normal exit.
        this.CerrarConexiones();
        return b_QueryResult;   
    }
    ///GIFT CARD///
    public boolean ActualizarGiftCard()
    {
        // Target table for fn_editar.
        tabla="cxc_giftcard";
        // Four columns with codigo_giftcard first.
        Campos="codigo_giftcard,cia_codigo,numero_giftcard,estado_giftcard";
        // Loads the servers and company.
        this.getServers();
        // The loop only runs with an open central connection.
        if(this.openConnection())
        {
            // Created before the try, which wraps every server.
            Iterator<Servers> servidores = repo1.lstservidores.iterator();
            try
            {
                PreparedStatement ps_stmt;
                ResultSet rsgiftcard;
                PreparedStatement ps_ex;
                while(servidores.hasNext())
                {
                    Servers servidor = servidores.next();
                    // Retargets db_express for this server.
                    this.SetSlaveConnection(servidor.host_name, servidor.database_name, servidor.port_number, servidor.user_name, servidor.user_pwd);
                    // Fills Cajas with the quoted till list.
                    getCajasLocales();
                    // Joins a.codigo to b.codigo_giftcard. The b columns are selected first, but
                    // the only column named codigo is a's, so it is always the log key.
                    _SQLQuery = "select b.* , c.caja_ip, a.codigo ,a.borrado   from vtas.giftcard_cajas a "
                    + "inner join inv_cajas c on(a.caja_cod = c.caja_cod)  "
                    + " left join cxc_giftcard b on (a.codigo = b.codigo_giftcard ) " 
                    + " where (b.cia_codigo = ? or a.borrado) and a.sincronizado is false and c.caja_cod in (" + Cajas + ")  order by a.borrado desc";
                    // Prepared again for each server, because the till list is part of the text.
                    ps_stmt = _connection.prepareStatement(_SQLQuery);
                    // Binds the company compared with b.cia_codigo.
                    ps_stmt.setString(1, repo1.Company);
                    // Each row is one gift card pending for one till.
                    rsgiftcard = ps_stmt.executeQuery();
                    while(rsgiftcard.next())
                    {
                        // Cajas becomes servidor.cajas.
                        SetCaja(servidor.cajas,rsgiftcard.getString("cia_codigo"));
                        // The caption shows numero_giftcard, which reads null for deletions.
                        message.setCaption(lblTransaccion,"Caja: " + Cajas + " Actualizando Gift Card : " + rsgiftcard.getString("numero_giftcard"));
                        // A row whose express connection fails is skipped and stays pending.
                        if(db_express.ex_openConnection())
                        {
                            // Deletion branch keyed on the log's code.
                            if(rsgiftcard.getBoolean("borrado"))
                            {
                                // Deletes by codigo_giftcard using the log's value.
                                db_express._ex_SQLQuery = "delete from cxc_giftcard where codigo_giftcard = ?::integer ";
                                ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                                ps_ex.setInt(1,rsgiftcard.getInt("codigo"));
                                ps_ex.execute();
                            }else
                            {
                                // Condition on codigo_giftcard.
                                Condicion = "codigo_giftcard = ?::integer ";
                                ps_Condicion = db_express._ex_connection.prepareStatement(Condicion);
                                ps_Condicion.setInt(1,rsgiftcard.getInt("codigo"));
                                // Only the state is updated. The number and company stay as they
                                // are.
                                Cambios = "estado_giftcard = ?";
                                ps_Cambios = db_express._ex_connection.prepareStatement(Cambios);
                                ps_Cambios.setString(1, rsgiftcard.getString("estado_giftcard"));
                                // Four values in Campos order.
                                Valores = "?, ?, ?, ?";
                                ps_Valores = db_express._ex_connection.prepareStatement(Valores);
                                ps_Valores.setInt(1,rsgiftcard.getInt("codigo"));
                                ps_Valores.setString(2,rsgiftcard.getString("cia_codigo"));
                                ps_Valores.setString(3,rsgiftcard.getString("numero_giftcard"));  
                                ps_Valores.setString(4, rsgiftcard.getString("estado_giftcard"));                                                                              
                                db_express._ex_SQLQuery = "SELECT * FROM public.fn_editar(?::varchar, ?::varchar, "
                                + "?::varchar, ?::varchar, ?::varchar, ?::varchar, "
                                + "?::varchar, ?::varchar, ?::varchar);";
                                // Same nine-argument call shape as the other methods.
                                ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                                ps_ex.setString(1,tabla);
                                ps_ex.setString(2,ps_Cambios.toString());
                                ps_ex.setString(3,"");
                                ps_ex.setString(4,"");
                                ps_ex.setString(5,ps_Condicion.toString());
                                ps_ex.setString(6,Campos);
                                ps_ex.setString(7,ps_Valores.toString());
                                ps_ex.setString(8,"");
                                ps_ex.setString(9,"");
                                ps_ex.executeQuery();
                            }
                            // Marks the log rows with this code for every till in Cajas.
                            _SQLQuery = "update vtas.giftcard_cajas set sincronizado = true where codigo = ?::integer "
                            + " and caja_cod in (" + Cajas + ")";
                            ps_stmt = _connection.prepareStatement(_SQLQuery);
                            ps_stmt.setInt(1, rsgiftcard.getInt("codigo"));
                            ps_stmt.execute();
                            // Express commit first, then central.
                            db_express._ex_connection.commit();
                            _connection.commit();
                            // Closed per row.
                            db_express._ex_connection.close();                             
                        }
                    }
                }
            }    
            catch (SQLException ex) 
            {
                // Reports with the current Cajas value.
                message.setMessage(jtext1,"Caja: " + Cajas + " Ocurrio el siguiente error al actualizar las Gift Card: " + ex.getMessage());
                // Records the failure for the caller.
                b_QueryResult = false;
                // Ends the call at the first failure.
                this.CerrarConexiones();
                return b_QueryResult;
            } 
        }
        // Normal exit.
        this.CerrarConexiones();
        return b_QueryResult;   
    } 
    //Cajas POS//
    public boolean ActualizarCajasPos()
    {
        // Target table for fn_editar.
        tabla="cajavspos";
        // Three columns: till code, description and company.
        Campos="caja_cod,descripcion,cia_codigo";
        // Loads the servers and company.
        this.getServers();
        // The loop only runs with an open central connection.
        if(this.openConnection())
        {
            // Created before the try, which wraps every server.
            Iterator<Servers> servidores = repo1.lstservidores.iterator();
            try
            {
                PreparedStatement ps_stmt;
                ResultSet rscajasvspos;
                PreparedStatement ps_ex;
                while(servidores.hasNext())
                {
                    Servers servidor = servidores.next();
                    // Retargets db_express for this server.
                    this.SetSlaveConnection(servidor.host_name, servidor.database_name, servidor.port_number, servidor.user_name, servidor.user_pwd);
                    // Fills Cajas with the quoted till list.
                    getCajasLocales();
                    // There is no master-table join: description and till code come from the log
                    // row itself, and the company from inv_cajas. The row data is therefore
                    // present even for deletions.
                    _SQLQuery = "select c.cia_codigo,c.caja_ip, a.caja_cod,a.descripcion ,a.borrado   from vtas.cajavspos_cajas a "
                    + "inner join inv_cajas c on(a.caja_cod = c.caja_cod)  "
                    + " where c.cia_codigo = ? and a.sincronizado is false and c.caja_cod in (" + Cajas + ")  order by a.borrado desc";
                    // Prepared again for each server, because the till list is part of the text.
                    ps_stmt = _connection.prepareStatement(_SQLQuery);
                    // Filters on the till's company.
                    ps_stmt.setString(1, repo1.Company);
                    // Each row is one till and description pair pending.
                    rscajasvspos = ps_stmt.executeQuery();
                    while(rscajasvspos.next())
                    {
                        // No company is stored. Cajas becomes servidor.cajas.
                        SetCaja(servidor.cajas,"");
                        // The caption shows the description, which is always present here.
                        message.setCaption(lblTransaccion,"Caja: " + Cajas + " Actualizando Operaciones de POS por cajas : " + rscajasvspos.getString("descripcion"));
                        // A row whose express connection fails is skipped and stays pending.
                        if(db_express.ex_openConnection())
                        {
                            // Deletion branch keyed on till code and description.
                            if(rscajasvspos.getBoolean("borrado"))
                            {
                                // Placeholders without casts. Both values are strings.
                                db_express._ex_SQLQuery = "delete from cajavspos where caja_cod = ? and descripcion = ? ";
                                ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                                ps_ex.setString(1,rscajasvspos.getString("caja_cod"));
                                ps_ex.setString(2,rscajasvspos.getString("descripcion"));
                                ps_ex.execute();
                            }else
                            {
                                // The condition includes the description itself, so fn_editar can
                                // only match a row that already has this description.
                                Condicion = "caja_cod = ? and descripcion = ? and cia_codigo = ?";
                                ps_Condicion = db_express._ex_connection.prepareStatement(Condicion);
                                ps_Condicion.setString(1,rscajasvspos.getString("caja_cod"));
                                ps_Condicion.setString(2,rscajasvspos.getString("descripcion"));
                                ps_Condicion.setString(3,rscajasvspos.getString("cia_codigo"));
                                // The SET entry writes the same description the condition matched.
                                Cambios = "descripcion = ?";
                                ps_Cambios = db_express._ex_connection.prepareStatement(Cambios);
                                ps_Cambios.setString(1, rscajasvspos.getString("descripcion"));
                                // Three values in Campos order.
                                Valores = "?, ?, ?";
                                ps_Valores = db_express._ex_connection.prepareStatement(Valores);
                                ps_Valores.setString(1,rscajasvspos.getString("caja_cod"));
                                ps_Valores.setString(2,rscajasvspos.getString("descripcion"));
                                ps_Valores.setString(3,rscajasvspos.getString("cia_codigo"));                                                                                            
                                db_express._ex_SQLQuery = "SELECT * FROM public.fn_editar(?::varchar, ?::varchar, "
                                + "?::varchar, ?::varchar, ?::varchar, ?::varchar, "
                                + "?::varchar, ?::varchar, ?::varchar);";
                                // Same nine-argument call shape as the other methods.
                                ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                                ps_ex.setString(1,tabla);
                                ps_ex.setString(2,ps_Cambios.toString());
                                ps_ex.setString(3,"");
                                ps_ex.setString(4,"");
                                ps_ex.setString(5,ps_Condicion.toString());
                                ps_ex.setString(6,Campos);
                                ps_ex.setString(7,ps_Valores.toString());
                                ps_ex.setString(8,"");
                                ps_ex.setString(9,"");
                                ps_ex.executeQuery();
                            }
                            // Marks by description for every till in Cajas, so every pending row
                            // with this description across those tills is flagged at once.
                            _SQLQuery = "update vtas.cajavspos_cajas set sincronizado = true where descripcion = ? and caja_cod in (" + Cajas + ") ";
                            ps_stmt = _connection.prepareStatement(_SQLQuery);
                            ps_stmt.setString(1, rscajasvspos.getString("descripcion"));
                            ps_stmt.execute();
                            // Express commit first, then central.
                            db_express._ex_connection.commit();
                            _connection.commit();
                            // Closed per row.
                            db_express._ex_connection.close();                             
                        }
                    }
                }
            }    
            catch (SQLException ex) 
            {
                // Reports with the current Cajas value.
                message.setMessage(jtext1,"Caja: " + Cajas + " Ocurrio el siguiente error al actualizar las Operaciones de POS: " + ex.getMessage());
                // Records the failure for the caller.
                b_QueryResult = false;
                // Ends the call at the first failure.
                this.CerrarConexiones();
                return b_QueryResult;
            } 
        }
        // Normal exit.
        this.CerrarConexiones();
        return b_QueryResult;   
    }    

    /**
     * Copies POS print formats (formatos_impresion_pos) that are pending in
     * vtas.formatos_impresion_pos_cajas, keyed by codigo. The try sits inside the server loop, but
     * its catch returns.
     */
    public boolean ActualizarFormatosImpresionPos(){
        // Target table for fn_editar.
        tabla = "formatos_impresion_pos";
        // Five columns with codigo first.
        Campos = "codigo,reporte_nombre,tipo,descripcion,codigo_proveedor";
        
        // Loads the servers and company.
        getServers();
        
        // The loop only runs with an open central connection.
        if (openConnection()){
            
            // Iterates lstservidores directly rather than through an explicit iterator.
            for (Servers servidor : repo1.lstservidores) {
                
                // Retargets db_express for this server.
                SetSlaveConnection(servidor.host_name, servidor.database_name, 
                        servidor.port_number, servidor.user_name, servidor.user_pwd);
                
                // Fills Cajas with the quoted till list, before the query text below is built.
                getCajasLocales();
                
                // Takes codigo from the log side, so deletions keep their key. The company filter
                // is on the till.
                _SQLQuery = 
                "select c.caja_ip, a.caja_cod,a.borrado,a.codigo,b.reporte_nombre,b.tipo,b.descripcion,b.codigo_proveedor " +
                "  from vtas.formatos_impresion_pos_cajas a " +
                "inner join inv_cajas c on(a.caja_cod = c.caja_cod) " +
                " left join formatos_impresion_pos b on (b.codigo = a.codigo) " +
                " where c.cia_codigo = ? and a.sincronizado is false and c.caja_cod in (" + Cajas + ") " +
                " order by a.borrado desc"; 
                        
                try {
                    
                    // Prepared again for each server, because the till list is part of the text.
                    PreparedStatement ps_stmt = _connection.prepareStatement(_SQLQuery);
                    // Binds the company compared with c.cia_codigo.
                    ps_stmt.setString(1,repo1.Company);
                    
                    // Each row is one format pending for one till.
                    ResultSet rsformatosimppos = ps_stmt.executeQuery();
                    
                    while(rsformatosimppos.next()) {
                        
                        // No company is stored. Cajas becomes servidor.cajas.
                        SetCaja(servidor.cajas,"");
                    
                        // The caption shows the description, which reads null for deletions.
                        message.setCaption(lblTransaccion, "Caja: "  + Cajas +" Actualizando Formatos Impresion POS por cajas : " + rsformatosimppos.getString("descripcion"));

                        // A row whose express connection fails is skipped and stays pending.
                        if(db_express.ex_openConnection()){

                    
                                // Deletion branch keyed on codigo.
                                if (rsformatosimppos.getBoolean("borrado") == true){

                                         // The placeholder has no cast, and an int is bound to it.
                                         db_express._ex_SQLQuery = "delete from formatos_impresion_pos where codigo = ? ";
                                         PreparedStatement ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);

                                        ps_ex.setInt(1, rsformatosimppos.getInt("codigo"));
                                        ps_ex.execute();
                                } else{
                                    
                                    // Condition on codigo.
                                    Condicion = "codigo = ?";
                                    ps_Condicion = db_express._ex_connection.prepareStatement(Condicion);
                                    ps_Condicion.setInt(1, rsformatosimppos.getInt("codigo"));

                                    // Four SET entries with tipo and codigo_proveedor as ints.
                                    Cambios = "reporte_nombre = ?, tipo = ?, " +
                                                "descripcion = ?, codigo_proveedor = ? ";
                                    ps_Cambios = db_express._ex_connection.prepareStatement(Cambios);
                                    ps_Cambios.setString(1, rsformatosimppos.getString("reporte_nombre"));
                                    ps_Cambios.setInt(2, rsformatosimppos.getInt("tipo"));
                                    ps_Cambios.setString(3, rsformatosimppos.getString("descripcion"));
                                    ps_Cambios.setInt(4, rsformatosimppos.getInt("codigo_proveedor"));

                                    // Five values in Campos order.
                                    Valores = "?, ?, ?, ?, ?";
                                    ps_Valores = db_express._ex_connection.prepareStatement(Valores);
                                    ps_Valores.setInt(1, rsformatosimppos.getInt("codigo"));
                                    ps_Valores.setString(2, rsformatosimppos.getString("reporte_nombre"));
                                    ps_Valores.setInt(3, rsformatosimppos.getInt("tipo"));
                                    ps_Valores.setString(4, rsformatosimppos.getString("descripcion"));
                                    ps_Valores.setInt(5, rsformatosimppos.getInt("codigo_proveedor"));

                                    db_express._ex_SQLQuery = "SELECT * FROM public.fn_editar(?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar);";                            
                                    // Same nine-argument call shape as the other methods.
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

                                    // The result is not read.
                                    ps_ex.executeQuery();
                                    
                                   

                                }
                                 // Marks the log rows with this codigo for every till in Cajas.
                                 _SQLQuery = "update vtas.formatos_impresion_pos_cajas set sincronizado = true where codigo = ? and caja_cod in (" + Cajas + ") ";

                                ps_stmt = _connection.prepareStatement(_SQLQuery);
                                ps_stmt.setInt(1, rsformatosimppos.getInt("codigo"));
                                ps_stmt.execute();

                                // Express commit first, then central.
                                db_express._ex_connection.commit();
                                _connection.commit();
                                // Closed per row.
                                db_express._ex_connection.close();
                            
                        }
                        
                    }
                    
                } catch (SQLException ex) {
                    // Reports with the current Cajas value.
                    message.setMessage(jtext1, "Caja: " + Cajas + " Ocurrio el siguiente error al actualizar los Formatos de Impresion de POS: " + ex.getMessage());
                    // Records the failure for the caller.
                    b_QueryResult = false;
                    // Ends the call at the first failure.
                    CerrarConexiones();
                    return b_QueryResult;
                }

            }

        }
             
            // Normal exit.
            CerrarConexiones();
            return b_QueryResult;
    }
    
     /**
      * Copies voucher providers (proveedores_vouchers) that are pending in
      * vtas.vouchers_proveedores_cajas. The log key here is id, not codigo.
      */
     public boolean ActualizarVouchersProveedores(){
        // Target table for fn_editar.
        tabla = "proveedores_vouchers";
        // Two columns: code and name.
        Campos = "codigo, nombre";
        
        // Loads the servers and company.
        getServers();
        
        // The loop only runs with an open central connection.
        if (openConnection()){
            
            // One pass per configured server.
            for (Servers servidor : repo1.lstservidores) {
                
                // Retargets db_express for this server.
                SetSlaveConnection(servidor.host_name, servidor.database_name, servidor.port_number, servidor.user_name, servidor.user_pwd);
                
                // Fills Cajas with the quoted till list.
                getCajasLocales();
                
                // Joins a.id to b.codigo. Deletions and marks read a.id, which stays present when
                // the provider is gone centrally.
                _SQLQuery = "select b.* , c.caja_ip, a.id ,a.borrado " +
                            "  from vtas.vouchers_proveedores_cajas a " +
                            "inner join inv_cajas c on(a.caja_cod = c.caja_cod) " +
                            "  left join proveedores_vouchers b on (a.id = b.codigo ) " +
                            " where c.cia_codigo = ? and a.sincronizado is false and c.caja_cod in (" + Cajas + ") " +
                            " order by a.borrado desc";
                        
                try {
                    
                    // Prepared again for each server, because the till list is part of the text.
                    PreparedStatement ps_stmt = _connection.prepareStatement(_SQLQuery);
                    // Binds the company compared with c.cia_codigo.
                    ps_stmt.setString(1,repo1.Company);
                    
                    // Each row is one provider pending for one till.
                    ResultSet rsproveedores = ps_stmt.executeQuery();
                    
                    while(rsproveedores.next()) {
                        
                        // No company is stored. Cajas becomes servidor.cajas.
                        SetCaja(servidor.cajas,"");
                    
                        // The caption shows the provider name, which reads null for deletions.
                        message.setCaption(lblTransaccion, "Caja: "  + Cajas +" Actualizando Proveedores de Vouchers : " + rsproveedores.getString("nombre"));

                        // A row whose express connection fails is skipped and stays pending.
                        if(db_express.ex_openConnection()){

                    
                                // Deletion branch keyed on a.id.
                                if (rsproveedores.getBoolean("borrado") == true){

                                         // codigo on the server is matched against the log's id.
                                         db_express._ex_SQLQuery = "delete from proveedores_vouchers where codigo = ?::integer ";
                                         PreparedStatement ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);

                                        ps_ex.setInt(1, rsproveedores.getInt("id"));
                                        ps_ex.execute();
                                } else{
                                    
                                    // Condition on codigo, filled from a.id.
                                    Condicion = "codigo = ?::integer ";
                                    ps_Condicion = db_express._ex_connection.prepareStatement(Condicion);
                                    ps_Condicion.setInt(1, rsproveedores.getInt("id"));

                                    // Only the name is updated.
                                    Cambios = "nombre = ?";
                                    ps_Cambios = db_express._ex_connection.prepareStatement(Cambios);
                                    ps_Cambios.setString(1, rsproveedores.getString("nombre"));

                                    // Two values: the id as the code, then the name.
                                    Valores = "?, ?";
                                    ps_Valores = db_express._ex_connection.prepareStatement(Valores);
                                    ps_Valores.setDouble(1, rsproveedores.getInt("id"));
                                    ps_Valores.setString(2, rsproveedores.getString("nombre"));

                                    db_express._ex_SQLQuery = "SELECT * FROM public.fn_editar(?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar);";                            
                                    // Same nine-argument call shape as the other methods.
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

                                    // The result is not read.
                                    ps_ex.executeQuery();

                                }
                                 // Marks the log rows with this id for every till in Cajas.
                                 _SQLQuery = "update vtas.vouchers_proveedores_cajas set sincronizado = true where id = ?::integer  and caja_cod in (" + Cajas + ") ";

                                ps_stmt = _connection.prepareStatement(_SQLQuery);
                                ps_stmt.setInt(1, rsproveedores.getInt("id"));
                                ps_stmt.execute();

                                // Express commit first, then central.
                                db_express._ex_connection.commit();
                                _connection.commit();
                                // Closed per row.
                                db_express._ex_connection.close();
                            
                        }
                        
                    }
                    
                } catch (SQLException ex) {
                    // Reports with the current Cajas value.
                    message.setMessage(jtext1, "Caja: " + Cajas + " Ocurrio el siguiente error al actualizar los proveedores de vouchers: " + ex.getMessage());
                    // Records the failure for the caller.
                    b_QueryResult = false;
                    // Ends the call at the first failure.
                    CerrarConexiones();
                    return b_QueryResult;
                }

            }

        }
             
            // Normal exit.
            CerrarConexiones();
            return b_QueryResult;
    }
    
     /**
      * Copies NCF sequence data to each server: every header in dgii.h_secuenciancf flagged
      * distribuir_por_caja, the rows of the nine per-type tables, and the rows of each till's own
      * table. It uses no sincronizado log, so every run rewrites all of it, once per till and
      * header.
      */
     public boolean ActualizarNCFCajas(){
        // The nine type suffixes used to build the per-type table names, for example "02" gives
        // dgii.d_secuenciancf_02.
        String[] aTiposNCF = {"01","02","03","04","11","12","13","14","15"};
        
        // Loads the servers and company.
        getServers();
        
        // The loop only runs with an open central connection.
        if (openConnection()){
            // One pass per configured server.
            for(Servers servidor : repo1.lstservidores) {
                
                // Retargets db_express for this server.
                SetSlaveConnection(servidor.host_name, servidor.database_name, servidor.port_number, servidor.user_name, servidor.user_pwd);
                // Fills Cajas with the quoted till list used in the IN clause below.
                getCajasLocales();
                
                // Lists every till of this server known centrally, ordered by code, with no
                // pending filter.
                _SQLQuery = "select c.cia_codigo, c.caja_cod , c.caja_ip from inv_cajas c where c.caja_cod IN (" + Cajas + ") order by c.caja_cod ";
                // The try is per server, but its catch returns.
                try {
                    //Obtener todas las cajas
                    PreparedStatement ps_stmt =  _connection.prepareStatement(_SQLQuery);
                    // Each row is one till. Its own sequence table is handled further down.
                    ResultSet rsCajas = ps_stmt.executeQuery();
                    
                    // For each till, the headers are queried again.
                    while (rsCajas.next()) {
                        // Only headers marked for per-till distribution, ordered by id.
                        _SQLQuery = "select * from dgii.h_secuenciancf where distribuir_por_caja is true order by id";
                        ps_stmt = _connection.prepareStatement(_SQLQuery);
                        // The same set of headers for every till.
                        ResultSet rsEncabezadosNCF = ps_stmt.executeQuery();
                        
                        // Each header is copied, along with its type rows and the current till's
                        // rows.
                        while(rsEncabezadosNCF.next()) {
                            // Cajas becomes the bare till code, for example 001 without quotes. It
                            // is used below to build the name of that till's table, so this call
                            // must run before that name is built.
                            SetCaja(rsCajas.getString("caja_cod"),rsCajas.getString("cia_codigo"));
                            
                            // The caption shows the till code.
                            message.setCaption(lblTransaccion, "Caja: "  + Cajas +" Actualizando NCF en caja : " + rsCajas.getString("caja_cod"));

                            // A header whose express connection fails is skipped. The next run
                            // retries it anyway, since nothing is marked.
                            if(db_express.ex_openConnection()){

                                // tabla and the fragments are reassigned inside the loops, because
                                // each level writes to a different table.
                                tabla = "dgii.h_secuenciancf";
                                // Six header columns with id first.
                                Campos = "id, cia_codigo, fecha_emision, fecha_vencimiento, numero_solicitud, distribuir_por_caja";	
                                // The header is identified by id alone.
                                Condicion = " id = ?";	
                                // Only the two dates are updated on an existing header.
                                Cambios = "fecha_emision = ?, fecha_vencimiento = ?";

                                // Six placeholders in the order of Campos.
                                Valores = "?, ?, ?, ?, ?, ? ";

                                ps_Condicion = db_express._ex_connection.prepareStatement(Condicion);
                                // The header id is carried as a long.
                                ps_Condicion.setLong(1,rsEncabezadosNCF.getLong("id"));

                                ps_Cambios = db_express._ex_connection.prepareStatement(Cambios);
                                ps_Cambios.setDate(1,rsEncabezadosNCF.getDate("fecha_emision"));
                                ps_Cambios.setDate(2,rsEncabezadosNCF.getDate("fecha_vencimiento"));

                                ps_Valores = db_express._ex_connection.prepareStatement(Valores);
                                ps_Valores.setLong(1,rsEncabezadosNCF.getLong("id"));
                                ps_Valores.setString(2, rsEncabezadosNCF.getString("cia_codigo"));
                                ps_Valores.setDate(3,rsEncabezadosNCF.getDate("fecha_emision"));
                                ps_Valores.setDate(4,rsEncabezadosNCF.getDate("fecha_vencimiento"));
                                ps_Valores.setLong(5,rsEncabezadosNCF.getLong("numero_solicitud"));
                                // distribuir_por_caja is copied as well, so inserted headers keep
                                // the flag.
                                ps_Valores.setBoolean(6,rsEncabezadosNCF.getBoolean("distribuir_por_caja"));

                                db_express._ex_SQLQuery = "SELECT * FROM public.fn_editar(?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar);";                            
                                // Same nine-argument call shape as the other methods.
                                PreparedStatement ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                                ps_ex.setString(1, tabla);
                                ps_ex.setString(2, ps_Cambios.toString());
                                ps_ex.setString(3, "");
                                ps_ex.setString(4, "");
                                ps_ex.setString(5, ps_Condicion.toString());
                                ps_ex.setString(6, Campos );
                                ps_ex.setString(7, ps_Valores.toString());
                                ps_ex.setString(8, "");
                                ps_ex.setString(9, "");

                                // The header is written before its type rows.
                                ps_ex.executeQuery();

                                //procesar las tablas de secuencias ncf por tipo ncf dgii.d_secuenciancf_tipo
                                for (int i_index = 0;i_index < aTiposNCF.length;i_index++) {

                                    // trim on the fixed suffixes leaves them unchanged. The table
                                    // name is built from the array entry, and the header id is
                                    // bound.
                                    _SQLQuery = "select * from dgii.d_secuenciancf_" + aTiposNCF[i_index].trim() + " where id = ? ";
                                    // Replaces ps_stmt, while rsCajas and rsEncabezadosNCF keep
                                    // their own results.
                                    ps_stmt = _connection.prepareStatement(_SQLQuery);
                                    ps_stmt.setLong(1, rsEncabezadosNCF.getLong("id"));
                                    // Each row is one series of this type under the header.
                                    ResultSet rsNCFTipos = ps_stmt.executeQuery();

                                    while(rsNCFTipos.next()){

                                        // The table name changes with each type, so it is set per
                                        // row.
                                        tabla = "dgii.d_secuenciancf_" + aTiposNCF[i_index].trim();
                                        Campos = "id, cia_codigo, serie, secuencia_inicial, secuencia_final, secuencia_actual, secuencia_aviso";	
                                        // A series row is identified by header id, company and
                                        // series.
                                        Condicion = "id = ? and cia_codigo = ? and serie = ?";	
                                        // secuencia_actual is not in the SET list, so an existing
                                        // row keeps its current position on the server. It appears
                                        // only in the VALUES list.
                                        Cambios = "secuencia_inicial = ?,secuencia_final=?,secuencia_aviso = ?";

                                        Valores = "?, ?, ?, ?, ?, ?, ?";

                                        // Rendered on the express connection.
                                        ps_Condicion = db_express._ex_connection.prepareStatement(Condicion);
                                        ps_Condicion.setLong(1,rsEncabezadosNCF.getLong("id"));
                                        // The company comes from the header row, not the type row.
                                        ps_Condicion.setString(2, rsEncabezadosNCF.getString("cia_codigo"));
                                        ps_Condicion.setString(3, rsNCFTipos.getString("serie"));

                                        ps_Cambios = db_express._ex_connection.prepareStatement(Cambios);
                                        // Sequence bounds are carried as longs.
                                        ps_Cambios.setLong(1,rsNCFTipos.getLong("secuencia_inicial"));
                                        ps_Cambios.setLong(2,rsNCFTipos.getLong("secuencia_final"));
                                        ps_Cambios.setLong(3,rsNCFTipos.getLong("secuencia_aviso"));

                                        ps_Valores = db_express._ex_connection.prepareStatement(Valores);
                                        ps_Valores.setLong(1,rsEncabezadosNCF.getLong("id"));
                                        ps_Valores.setString(2, rsEncabezadosNCF.getString("cia_codigo"));
                                        ps_Valores.setString(3, rsNCFTipos.getString("serie"));
                                        ps_Valores.setLong(4,rsNCFTipos.getLong("secuencia_inicial"));
                                        ps_Valores.setLong(5,rsNCFTipos.getLong("secuencia_final"));
                                        // secuencia_actual at position 6, matching its place in
                                        // Campos.
                                        ps_Valores.setLong(6,rsNCFTipos.getLong("secuencia_actual"));
                                        ps_Valores.setLong(7,rsNCFTipos.getLong("secuencia_aviso"));

                                        db_express._ex_SQLQuery = "SELECT * FROM public.fn_editar(?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar);";                            

                                        // Same nine-argument call shape as the other methods.
                                        ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                                        ps_ex.setString(1, tabla);
                                        ps_ex.setString(2, ps_Cambios.toString());
                                        ps_ex.setString(3, "");
                                        ps_ex.setString(4, "");
                                        ps_ex.setString(5, ps_Condicion.toString());
                                        ps_ex.setString(6, Campos);
                                        ps_ex.setString(7, ps_Valores.toString());
                                        ps_ex.setString(8, "");
                                        ps_ex.setString(9, "");
                                        // The result is not read.
                                        ps_ex.executeQuery();

                                    }

                                }    
                                //Agregar secuencia de NCF a cada Caja
                                //dgii.d_secuenciancf_caja_

                                _SQLQuery = "select * from dgii.d_secuenciancf_caja_" + Cajas + " where id = ? ";
                                // The table name ends with Cajas, which at this point holds the
                                // single till code set by SetCaja, so each till reads and writes
                                // its own table.
                                ps_stmt = _connection.prepareStatement(_SQLQuery);
                                // Binds the header id with setInt, while the other tables bind it
                                // with setLong.
                                ps_stmt.setInt(1, rsEncabezadosNCF.getInt("id"));
                                // Each row is one NCF type sequence of this till under the header.
                                ResultSet rsSecuenciasNCF = ps_stmt.executeQuery();

                                while (rsSecuenciasNCF.next()) {
                                    // The same till-specific name is used on the server side.
                                    tabla = "dgii.d_secuenciancf_caja_" + Cajas;
                                    Campos = "id,cia_codigo,tipo_ncf,secuencia_inicial,secuencia_final,secuencia_aviso,secuencia_actual";	
                                    // A till row is identified by header id, company and NCF type.
                                    Condicion = "id = ? and cia_codigo = ? and tipo_ncf = ?";	
                                    // As with the type tables, secuencia_actual is left out of the
                                    // SET list.
                                    Cambios = "secuencia_inicial = ?,secuencia_final=?,secuencia_aviso = ?";

                                    Valores = "?, ?, ?, ?, ?, ?, ?";

                                    // Rendered on the express connection.
                                    ps_Condicion = db_express._ex_connection.prepareStatement(Condicion);
                                    ps_Condicion.setLong(1,rsEncabezadosNCF.getLong("id"));
                                    // The company comes from the till row here.
                                    ps_Condicion.setString(2,rsSecuenciasNCF.getString("cia_codigo"));
                                    ps_Condicion.setString(3,rsSecuenciasNCF.getString("tipo_ncf"));

                                    ps_Cambios = db_express._ex_connection.prepareStatement(Cambios);
                                    ps_Cambios.setLong(1,rsSecuenciasNCF.getLong("secuencia_inicial"));
                                    ps_Cambios.setLong(2,rsSecuenciasNCF.getLong("secuencia_final"));
                                    ps_Cambios.setLong(3,rsSecuenciasNCF.getLong("secuencia_aviso"));

                                    // Seven values in Campos order, with secuencia_aviso before
                                    // secuencia_actual.
                                    ps_Valores = db_express._ex_connection.prepareStatement(Valores);
                                    ps_Valores.setLong(1,rsEncabezadosNCF.getLong("id"));
                                    ps_Valores.setString(2, rsSecuenciasNCF.getString("cia_codigo"));
                                    ps_Valores.setString(3, rsSecuenciasNCF.getString("tipo_ncf"));
                                    ps_Valores.setLong(4,rsSecuenciasNCF.getLong("secuencia_inicial"));
                                    ps_Valores.setLong(5,rsSecuenciasNCF.getLong("secuencia_final"));
                                    ps_Valores.setLong(6,rsSecuenciasNCF.getLong("secuencia_aviso"));
                                    // The current position fills the last slot.
                                    ps_Valores.setLong(7,rsSecuenciasNCF.getLong("secuencia_actual"));

                                    db_express._ex_SQLQuery = "SELECT * FROM public.fn_editar(?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar);";                            

                                    // Same nine-argument call shape as the other methods.
                                    ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                                    ps_ex.setString(1, tabla);
                                    ps_ex.setString(2, ps_Cambios.toString());
                                    ps_ex.setString(3, "");
                                    ps_ex.setString(4, "");
                                    ps_ex.setString(5, ps_Condicion.toString());
                                    ps_ex.setString(6, Campos);
                                    ps_ex.setString(7, ps_Valores.toString());
                                    ps_ex.setString(8, "");
                                    ps_ex.setString(9, "");
                                    // The result is not read.
                                    ps_ex.executeQuery();

                                }
                                //Confirmar cambios
                                db_express._ex_connection.commit();
                                // The header, type rows and till rows of one header commit
                                // together.
                                _connection.commit();
                                // Closed per header. The next header reopens it.
                                db_express._ex_connection.close();
                            }
                        }
                    }
                } catch (SQLException ex) {
                    // Reports with the current Cajas value, which is the bare till code once a
                    // header has been reached.
                    message.setMessage(jtext1, "Caja: " + Cajas + " Ocurrio el siguiente error al actualizar las cajas: " + ex.getMessage());
                    // Records the failure for the caller.
                    b_QueryResult = false;
                    // Ends the call at the first failure.
                    CerrarConexiones();
                    return b_QueryResult;
                }
            }
        }
        // Normal exit after every server.
        CerrarConexiones();

        return b_QueryResult;
    }
     
   
    

    /*
     * Syncs the warehouse records pending for the local tills of each server:
     * deleted ones are removed, the rest are written through fn_editar.
     */
    public boolean ActualizarAlmacenes(){
        // Target table for fn_editar.
        tabla = "inv_almacenes";
        // Fourteen columns with company and warehouse code first. The Valores fragment binds
        // fourteen values.
        Campos = "cia_codigo, alma_codigo, alma_nombre, alma_direccion, alma_telefono, alma_encargado, alma_apertura, alma_status, alma_ventas, alma_compras, alma_transferencia, alma_nocontrolar, numcen, alm_usarubicaciones";
        // Loads the servers and company.
        getServers();
        // The loop only runs with an open central connection.
        if (openConnection()){
            // One pass per configured server.
            for (Iterator<Servers> servidores = repo1.lstservidores.iterator(); servidores.hasNext();){
                Servers servidor = servidores.next();
                // Retargets db_express for this server.
                SetSlaveConnection(servidor.host_name, servidor.database_name, servidor.port_number, servidor.user_name, servidor.user_pwd);
                // Fills Cajas with the quoted till list.
                getCajasLocales();
            // The try is per server, but its catch returns.
            try {
                    // a.alma_codigo and a.cia_codigo come from the log, so deletions keep their
                    // keys while the b columns are null.
                    _SQLQuery = "select a.alma_codigo, b.alma_nombre, b.alma_direccion, b.alma_telefono, b.alma_encargado, b.alma_apertura, b.alma_status, b.alma_ventas, b.alma_compras, b.alma_transferencia, b.alma_nocontrolar, b.numcen, b.alm_usarubicaciones, c.caja_ip, a.cia_codigo, a.borrado from vtas.almacenes_cajas a inner join inv_cajas c on(a.caja_cod = c.caja_cod) left join inv_almacenes b on (a.cia_codigo = b.cia_codigo and a.alma_codigo = b.alma_codigo) where a.cia_codigo = ? and a.sincronizado is false and c.caja_cod in ("+Cajas+") order by a.borrado desc";
                    // Prepared again for each server, because the till list is part of the text.
                    PreparedStatement ps_stmt = _connection.prepareStatement(_SQLQuery);
                    // Filters on the log row's company.
                    ps_stmt.setString( 1, repo1.Company );
                    // Each row is one warehouse pending for one till.
                    ResultSet rsalmacenes = ps_stmt.executeQuery();
                    while(rsalmacenes.next()){
                        // Uses the configured company rather than the row's, which is the same
                        // value given the filter above.
                        SetCaja(servidor.cajas, repo1.Company);
                        // The caption shows alma_nombre, which reads null for deletions.
                        message.setCaption(lblTransaccion, "Caja: "+Cajas + " Actualizando almacenes : " + rsalmacenes.getString("alma_nombre")); 
                        // A row whose express connection fails is skipped and stays pending.
                        if (db_express.ex_openConnection()){
                            // Deletion branch keyed on company and warehouse code.
                            if (rsalmacenes.getBoolean("borrado") == true){
                                // Both keys come from the log side.
                                db_express._ex_SQLQuery = "delete from inv_almacenes where cia_codigo = ?::varchar  and alma_codigo = ?::varchar ";
                                PreparedStatement ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                                ps_ex.setString( 1, rsalmacenes.getString("cia_codigo"));
                                ps_ex.setString( 2, rsalmacenes.getString("alma_codigo"));
                                ps_ex.execute();
                            }else{
                                // Condition on company and warehouse code.
                                Condicion = "cia_codigo = ?::varchar and alma_codigo = ?::varchar ";
                                ps_Condicion = db_express._ex_connection.prepareStatement(Condicion);
                                ps_Condicion.setString( 1, rsalmacenes.getString("cia_codigo"));
                                ps_Condicion.setString( 2, rsalmacenes.getString("alma_codigo"));
                                
                                // Thirteen SET entries. alma_codigo is included and is set to the
                                // value it is matched on.
                                Cambios = "alma_codigo = ?::varchar, alma_nombre = ?::varchar, alma_direccion = ?::varchar, alma_telefono = ?::varchar, alma_encargado = ?::varchar, alma_apertura = ?::date, alma_status = ?::varchar, alma_ventas = ?::smallint, alma_compras = ?::smallint, alma_transferencia = ?::smallint, alma_nocontrolar = ?::boolean, numcen = ?::varchar, alm_usarubicaciones = ?::boolean";
                                // The bindings follow the SET order, starting with alma_codigo.
                                ps_Cambios = db_express._ex_connection.prepareStatement(Cambios);
                                ps_Cambios.setString( 1, rsalmacenes.getString("alma_codigo"));
                                ps_Cambios.setString( 2, rsalmacenes.getString("alma_nombre"));
                                ps_Cambios.setString( 3, rsalmacenes.getString("alma_direccion"));
                                ps_Cambios.setString( 4, rsalmacenes.getString("alma_telefono"));
                                ps_Cambios.setString( 5, rsalmacenes.getString("alma_encargado"));
                                // The opening date is the only date column.
                                ps_Cambios.setDate( 6, rsalmacenes.getDate("alma_apertura"));
                                ps_Cambios.setString( 7, rsalmacenes.getString("alma_status"));
                                // The three flags are carried as ints into smallint casts.
                                ps_Cambios.setInt( 8, rsalmacenes.getInt("alma_ventas"));
                                ps_Cambios.setInt( 9, rsalmacenes.getInt("alma_compras"));
                                ps_Cambios.setInt( 10, rsalmacenes.getInt("alma_transferencia"));
                                ps_Cambios.setBoolean( 11, rsalmacenes.getBoolean("alma_nocontrolar"));
                                ps_Cambios.setString( 12, rsalmacenes.getString("numcen"));
                                ps_Cambios.setBoolean( 13, rsalmacenes.getBoolean("alm_usarubicaciones"));
                                
                                // Fourteen placeholders whose casts mirror Campos: the date at 7,
                                // smallints at 9 to 11, booleans at 12 and 14.
                                Valores = "?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::date, ?::varchar, ?::smallint, ?::smallint, ?::smallint, ?::boolean, ?::varchar, ?::boolean";
                                // Bound in Campos order, so each SET column except alma_codigo
                                // sits one position later.
                                ps_Valores = db_express._ex_connection.prepareStatement(Valores);
                                ps_Valores.setString( 1, rsalmacenes.getString("cia_codigo"));
                                ps_Valores.setString( 2, rsalmacenes.getString("alma_codigo"));
                                ps_Valores.setString( 3, rsalmacenes.getString("alma_nombre"));
                                ps_Valores.setString( 4, rsalmacenes.getString("alma_direccion"));
                                ps_Valores.setString( 5, rsalmacenes.getString("alma_telefono"));
                                ps_Valores.setString( 6, rsalmacenes.getString("alma_encargado"));
                                ps_Valores.setDate( 7, rsalmacenes.getDate("alma_apertura"));
                                ps_Valores.setString( 8, rsalmacenes.getString("alma_status"));
                                ps_Valores.setInt( 9, rsalmacenes.getInt("alma_ventas"));
                                ps_Valores.setInt( 10, rsalmacenes.getInt("alma_compras"));
                                ps_Valores.setInt( 11, rsalmacenes.getInt("alma_transferencia"));
                                ps_Valores.setBoolean( 12, rsalmacenes.getBoolean("alma_nocontrolar"));
                                ps_Valores.setString( 13, rsalmacenes.getString("numcen"));
                                ps_Valores.setBoolean( 14, rsalmacenes.getBoolean("alm_usarubicaciones"));
                                
                                db_express._ex_SQLQuery = "SELECT * FROM public.fn_editar(?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar);";
                                // Same nine-argument call shape as the other methods.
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
                                // The result is not read.
                                ps_ex.executeQuery();
                            }
                            // Marks the log rows of this warehouse for every till in Cajas.
                            _SQLQuery = "update vtas.almacenes_cajas set sincronizado = true where cia_codigo = ?::varchar  and alma_codigo = ?::varchar and caja_cod in("+Cajas+") ";
                            ps_stmt = _connection.prepareStatement(_SQLQuery);
                            ps_stmt.setString( 1, rsalmacenes.getString("cia_codigo"));
                            ps_stmt.setString( 2, rsalmacenes.getString("alma_codigo"));
                            ps_stmt.execute();
                            // Express commit first, then central.
                            db_express._ex_connection.commit();
                            _connection.commit();
                            // Closed per row.
                            db_express._ex_connection.close();
                        }
                    }
                } catch (SQLException ex) {
                    // Reports with the current Cajas value.
                    message.setMessage(jtext1, "Caja: "+Cajas + " Ocurrio el siguiente error al actualizar los almacenes: "+ex.getMessage());
                    // Records the failure for the caller.
                    b_QueryResult = false;
                    // Ends the call at the first failure.
                    CerrarConexiones();
                    return b_QueryResult;
                }
            }
        }
        // Normal exit.
        CerrarConexiones();
        return b_QueryResult;
    }
    
    /**
     * Overwrites Cajas and Compania with whatever the caller passes. Callers pass either
     * servidor.cajas, which is spliced as is into later IN lists, or a bare till code, which
     * ActualizarNCFCajas appends to a table name. The shape of the argument therefore has to fit
     * where Cajas is used next.
     */
    public void SetCaja(String CodigoCaja, String codigocompania){
        Cajas = CodigoCaja;
        Compania = codigocompania;
    }
    
    /**
     * Only stores the five values in db_express's static fields. No connection is opened here, and
     * the target stays in place for every later express call until the next call to this method.
     */
    public void SetSlaveConnection(String host, String database, String portnumber, String username, String password){
        db_express._ex_Host = host;
        db_express._ex_Database = database;
        db_express._ex_User = username;
        db_express._ex_Port = portnumber;
        db_express._ex_Password = password;
    }
    
    /**
     * Closes the central connection and then the express connection, each only if it exists and is
     * still open. Each has its own try, so a failure closing the first still lets the second be
     * closed.
     */
    private void CerrarConexiones(){
        try {
            if (_connection != null && !_connection.isClosed())
                _connection.close();
        } catch (SQLException ex) {
            message.setMessage(jtext1, "Ocurrio el siguiente error al cerrar las conexiones: "+ex.getMessage());
        }
        // Runs whether or not the central close failed. The error is reported the same way.
        try {
            if (db_express._ex_connection != null && !db_express._ex_connection.isClosed())
                db_express._ex_connection.close();
        } catch (SQLException ex) {
            message.setMessage(jtext1, "Ocurrio el siguiente error al cerrar las conexiones: "+ex.getMessage());
        }
    }
    
    // Builds the quoted, comma separated list of the local till codes into Cajas
    private boolean getCajasLocales(){
        // Declared outside the try and only assigned when the express connection opens.
        PreparedStatement ps ;
        ResultSet rsCaja ;
        try {
            // Cleared first, so a failed express connection leaves Cajas empty instead of holding
            // the previous server's list. An empty list makes IN ( ) in the callers' queries,
            // which PostgreSQL rejects, and the caller's catch handles that failure.
            Cajas = "";
            // Connects to the server stored by the last SetSlaveConnection call.
            if(db_express.ex_openConnection()){
                // Lists this server's tills for the configured company in code order, so the
                // resulting list is stable from run to run.
                db_express._ex_SQLQuery = "SELECT caja_cod FROM inv_cajas WHERE cia_codigo = ? ORDER BY caja_cod";
                ps = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                // repo1 must already be loaded by getServers.
                ps.setString(1, repo1.Company);
                rsCaja =  ps.executeQuery();
                while (rsCaja.next()){
                    // The first code gets a leading space and later ones a comma. For codes 001
                    // and 002, the result is a space followed by '001','002'. The code values are
                    // concatenated as they come, between single quotes.
                    Cajas = Cajas + (!Cajas.isEmpty()?",":" ")+"'"+rsCaja.getString("caja_cod")+"'";
                }
                // Closed immediately, so each Actualizar method opens its own express connections
                // afterwards.
                db_express._ex_connection.close();

            }
        } catch (SQLException ex) {
            // Reports the failure. Cajas keeps whatever codes were appended before the exception.
            message.setMessage(jtext1, "Ocurrio el siguiente error al leer las cajas: "+ex.getMessage());
            // The callers do not read this return value. They continue with whatever Cajas holds.
            return false;
        }
    // True also when the express connection did not open, in which case Cajas is empty.
    return true;
    } 

    }
