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


        protected String Cajas = "";
        protected String Compania = "";
        protected String  tabla = "";
        protected String  Campos = "";
        protected String  Condicion = "";
        protected String  Cambios = "";
        protected String  Valores = "";
        protected boolean b_QueryResult = true;


        JTextArea jtext1;

        JLabel lblTransaccion;


        PreparedStatement ps_Condicion;
        PreparedStatement ps_Cambios;
        PreparedStatement ps_Valores;



         repository repo1;


        public void getServers(){
            repo1 = new repository();
            repo1.readSetting();
        }



        public boolean ActualizarCentrosCostos() {

            tabla = "cntrecen";
            Campos =  "cia_codigo,  numecen,  desccen,  encacen,  fcrecen,  estacen,  centro_logo, centro_direccion,  centro_slogan,  centro_telefonos";

            getServers();

            if (openConnection()) {

                 Iterator<Servers> servidores = repo1.lstservidores.iterator();

                 while (servidores.hasNext()) {
                     Servers servidor = servidores.next();

                   SetSlaveConnection(servidor.host_name,servidor.database_name,servidor.port_number,servidor.user_name,servidor.user_pwd);
                   getCajasLocales();
                    /*Averiguamos cambios de centros de costos*/
                    try {
                        _SQLQuery = "select b.numecen, b.desccen, b.encacen, b.fcrecen, b.estacen, b.centro_logo, " +
                            " b.centro_direccion, b.centro_slogan, b.centro_telefonos " +
                            ", c.caja_ip" + ",a.cia_codigo , a.numcen ,a.borrado " +
                            "  from vtas.centros_cajas a inner join inv_cajas c on(a.caja_cod = c.caja_cod)  " +
                            " left join cntrecen b on (a.cia_codigo = b.cia_codigo and a.numcen = b.numecen) " +
                            " where a.cia_codigo = ? and a.sincronizado is false and c.caja_cod in ("+ Cajas + " )" +
                            "  order by a.borrado desc";

                        PreparedStatement ps_stmt = _connection.prepareStatement(_SQLQuery);

                        ps_stmt.setString(1, repo1.Company);
                        ResultSet rscentroscostos = ps_stmt.executeQuery();
                        while (rscentroscostos.next()) {


                           
                            SetCaja(servidor.cajas, repo1.Company);
                           

                            message.setCaption(lblTransaccion, "Caja: " + Cajas + " Actualizando centro de costo : "
                                    + rscentroscostos.getString("desccen"));

                                if(db_express.ex_openConnection()){

                                    if(rscentroscostos.getBoolean("borrado")){
                                        db_express._ex_SQLQuery = "delete from cntrecen where cia_codigo = ?::varchar "+ 
                                    " and numecen = ?::varchar ";

                                    PreparedStatement ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                                    ps_ex.setString(1, rscentroscostos.getString("cia_codigo"));
                                    ps_ex.setString(2, rscentroscostos.getString("numcen"));
                                    ps_ex.execute();


                                    }else{

                                        // Las sentencias de condicion, cambios y valores solo sirven para armar el texto que recibe fn_editar
                                        Condicion = "cia_codigo = ?::varchar and numecen = ?::varchar ";
                                        ps_Condicion = db_express._ex_connection.prepareStatement(Condicion);
        
                                        ps_Condicion.setString(1, rscentroscostos.getString("cia_codigo"));
                                        ps_Condicion.setString(2, rscentroscostos.getString("numecen"));
        
                                        Cambios  = "desccen = ?::varchar, encacen = ?::varchar, fcrecen = ?::date,"+ 
                                           "estacen = ?::varchar, centro_logo = ?::varchar,"+ 
                                           "centro_direccion = ?::varchar, centro_slogan = ?::varchar, centro_telefonos = ?::varchar";
                                        
                                        ps_Cambios = db_express._ex_connection.prepareStatement(Cambios);
        
                                        ps_Cambios.setString(1,  rscentroscostos.getString("desccen"));
                                        ps_Cambios.setString(2,  rscentroscostos.getString("encacen"));
                                        ps_Cambios.setDate(3,  rscentroscostos.getDate("fcrecen"));
                                        ps_Cambios.setString(4,  rscentroscostos.getString("estacen"));
                                        ps_Cambios.setString(5,  rscentroscostos.getString("centro_logo"));
                                        ps_Cambios.setString(6,  rscentroscostos.getString("centro_direccion"));
                                        ps_Cambios.setString(7,  rscentroscostos.getString("centro_slogan"));
                                        ps_Cambios.setString(8,  rscentroscostos.getString("centro_telefonos"));
        
                                        Valores = "?::varchar, ?::varchar," +
                                        "?::varchar, ?::varchar, ?::date," +
                                        "?::varchar, ?::varchar," +
                                        "?::varchar, ?::varchar, ?::varchar";

                                      
                                        ps_Valores = db_express._ex_connection.prepareStatement(Valores);
        
                                        ps_Valores.setString(1,  rscentroscostos.getString("cia_codigo"));
                                        ps_Valores.setString(2,  rscentroscostos.getString("numecen"));
                                        ps_Valores.setString(3,  rscentroscostos.getString("desccen"));
                                        ps_Valores.setString(4,  rscentroscostos.getString("encacen"));
                                        ps_Valores.setDate(5,  rscentroscostos.getDate("fcrecen"));
                                        ps_Valores.setString(6,  rscentroscostos.getString("estacen"));
                                        ps_Valores.setString(7,  rscentroscostos.getString("centro_logo"));
                                        ps_Valores.setString(8,  rscentroscostos.getString("centro_direccion"));
                                        ps_Valores.setString(9,  rscentroscostos.getString("centro_slogan"));
                                        ps_Valores.setString(10,  rscentroscostos.getString("centro_telefonos"));

           
        

                                        db_express._ex_SQLQuery = "SELECT * FROM public.fn_editar(?::varchar, ?::varchar, " +
                                                    "?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, " +
                                                    "?::varchar, ?::varchar);";

                                        PreparedStatement ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                                        ps_ex.setString(1,  tabla);
                                        ps_ex.setString(2,  ps_Cambios.toString());
                                        ps_ex.setString(3, "");
                                        ps_ex.setString(4, "");
                                        ps_ex.setString(5, ps_Condicion.toString());
                                        ps_ex.setString(6, Campos);
                                        ps_ex.setString(7, ps_Valores.toString());
                                        ps_ex.setString(8, "");
                                        ps_ex.setString(9, "");
                                        
                                       
                                        ps_ex.executeQuery();

                                    }
                                   



                                    _SQLQuery = "update vtas.centros_cajas set sincronizado = true where cia_codigo = ?::varchar " +
                                            " and numcen = ?::varchar and caja_cod in(" + Cajas +") ";

                                    ps_stmt = _connection.prepareStatement(_SQLQuery);
                                    ps_stmt.setString(1, rscentroscostos.getString("cia_codigo"));
                                    ps_stmt.setString(2, rscentroscostos.getString("numcen"));


                                    ps_stmt.execute();
                                    
                                    db_express._ex_connection.commit();
                                    _connection.commit();

                                    db_express._ex_connection.close();
                                }
                               
                        }
                    } catch (SQLException ex) {

                        message.setMessage(jtext1,
                                "Caja: " + Cajas + " Ocurrio el siguiente error al actualizar los centros de costos: "
                                        + ex.getMessage());

                        b_QueryResult = false;

                        CerrarConexiones();

                        return b_QueryResult;
                    }
                 }
            }

            CerrarConexiones();
            return b_QueryResult;
        }


        public boolean ActualizarSupervisores() {

            tabla = "inv_supervisores";

          Campos =  " cia_codigo,  spv_codigo,  spv_nombre,  spv_clave,"+ 
                    "  spv_borraritem,  spv_modifact,  spv_anularfact,"+
                    "  spv_descuento,  spv_cambprecio,  spv_porcientodesc,"+ 
                    "  spv_ventasinexistencia,  spv_borrarfactespera,  spv_precio_bajominimo,"+ 
                    "  spv_precio_bajocosto,  spv_f1_puntoventa,  spv_cambiar_cantidad,"+ 
                    "  spv_reimpfactura,  spv_regimen_especial, spv_autorizar_egresos,"+
                    "  spv_cancelar_factura,  spv_dias_expiracion_pwd,spv_password_expira,"+
                    "spv_anular_voucher,spv_devolver_voucher";

         getServers();

         if (openConnection()) {

           Iterator<Servers> servidor = repo1.lstservidores.iterator();

           while (servidor.hasNext()) {
               Servers caja = servidor.next();
     
           SetSlaveConnection(caja.host_name,caja.database_name,caja.port_number,caja.user_name,caja.user_pwd);

           getCajasLocales();
            

             try {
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
                    " where a.sincronizado is false and b.cia_codigo = ? and c.caja_cod  in (" + Cajas + ")"+
                    " order by a.borrado desc";

                PreparedStatement ps_stmt = _connection.prepareStatement(_SQLQuery);

                ps_stmt.setString(1, repo1.Company);

               
                ResultSet rssupervisores = ps_stmt.executeQuery();
            

                if(db_express.ex_openConnection()){
                    while (rssupervisores.next()) {

                        SetCaja(caja.cajas, repo1.Company);

                        message.setCaption(lblTransaccion, "Caja: " + Cajas + " Actualizando supervisor : "
                                + rssupervisores.getString("spv_codigo"));    
             
                        if(rssupervisores.getBoolean("borrado")){

                            db_express._ex_SQLQuery = "delete from inv_supervisores where cia_codigo = ?::varchar " + 
                            " and spv_codigo = ?::varchar ";

                            PreparedStatement ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);

                            ps_ex.setString(1, rssupervisores.getString("cia_codigo"));
                            ps_ex.setString(2, rssupervisores.getString("spv_codigo"));

                            ps_ex.execute();


                        }else{

                            // Las sentencias de condicion, cambios y valores solo sirven para armar el texto que recibe fn_editar
                            Condicion = "cia_codigo = ?::varchar and spv_codigo = ?::varchar";
                            ps_Condicion = db_express._ex_connection.prepareStatement(Condicion);

                            ps_Condicion.setString(1, rssupervisores.getString("cia_codigo"));
                            ps_Condicion.setString(2, rssupervisores.getString("spv_codigo"));


                            Cambios = "spv_nombre = ?::varchar,  spv_clave = ?::varchar,  spv_borraritem = ?::boolean,"+
                            " spv_modifact = ?::boolean,  spv_anularfact = ?::boolean,  spv_descuento = ?::boolean,"+
                            " spv_cambprecio = ?::boolean,  spv_porcientodesc = ?::numeric,"+ 
                            "  spv_ventasinexistencia = ?::boolean, spv_borrarfactespera = ?::boolean,"+
                            "spv_precio_bajominimo = ?::boolean,  spv_precio_bajocosto = ?::boolean,"+
                            " spv_f1_puntoventa  = ?::boolean,  spv_cambiar_cantidad  = ?::boolean,"+
                            " spv_reimpfactura = ?::boolean,  spv_regimen_especial = ?::boolean,"+
                            " spv_autorizar_egresos = ?::boolean, spv_cancelar_factura = ?::boolean,"+
                            " spv_dias_expiracion_pwd = ? ,spv_password_expira = ?,spv_anular_voucher = ?,spv_devolver_voucher = ?";
                            

                            ps_Cambios = db_express._ex_connection.prepareStatement(Cambios);

                            ps_Cambios.setString(1, rssupervisores.getString("spv_nombre"));
                            ps_Cambios.setString(2, rssupervisores.getString("spv_clave"));
                            ps_Cambios.setBoolean(3, rssupervisores.getBoolean("spv_borraritem"));
                            ps_Cambios.setBoolean(4, rssupervisores.getBoolean("spv_modifact"));
                            ps_Cambios.setBoolean(5, rssupervisores.getBoolean("spv_anularfact"));
                            ps_Cambios.setBoolean(6, rssupervisores.getBoolean("spv_descuento"));
                            ps_Cambios.setBoolean(7, rssupervisores.getBoolean("spv_cambprecio"));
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
                            ps_Cambios.setInt(19, rssupervisores.getInt("spv_dias_expiracion_pwd"));
                            ps_Cambios.setInt(20, rssupervisores.getInt("spv_password_expira"));
                            ps_Cambios.setBoolean(21, rssupervisores.getBoolean("spv_anular_voucher"));
                            ps_Cambios.setBoolean(22, rssupervisores.getBoolean("spv_devolver_voucher"));

                            Valores = "?::varchar,  ?::varchar,"+ 
                            "?::varchar,  ?::varchar, ?::boolean,"+ 
                            " ?::boolean, ?::boolean, ?::boolean,"+ 
                            " ?::boolean, ?::numeric, ?::boolean,"+
                            " ?::boolean, ?::boolean, ?::boolean,"+
                            " ?::boolean, ?::boolean, ?::boolean,"+ 
                            " ?::boolean, ?::boolean, ?::boolean,"+ 
                            "  ?,"+ 
                            " ?, ?, ?";
                            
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
                            




                            db_express._ex_SQLQuery = "SELECT * FROM public.fn_editar(?::varchar, ?::varchar, " +
                            "?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, " +
                            "?::varchar, ?::varchar);";

                            PreparedStatement ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                            ps_ex.setString(1,  tabla);
                            ps_ex.setString(2,  ps_Cambios.toString());
                            ps_ex.setString(3, "");
                            ps_ex.setString(4, "");
                            ps_ex.setString(5, ps_Condicion.toString());
                            ps_ex.setString(6, Campos);
                            ps_ex.setString(7, ps_Valores.toString());
                            ps_ex.setString(8, "");
                            ps_ex.setString(9, "");
                            
                           
                            ps_ex.executeQuery();
                            
                        }
                       
                        _SQLQuery = "update vtas.supervisores_cajas set sincronizado = true where" +
                            " cia_codigo = ?::varchar and spv_codigo = ?::varchar and caja_cod in (" + Cajas + ")";

                            ps_stmt = _connection.prepareStatement(_SQLQuery);
                            ps_stmt.setString(1, rssupervisores.getString("cia_codigo"));
                            ps_stmt.setString(2, rssupervisores.getString("spv_codigo"));

                            ps_stmt.execute();
                    }
                     db_express._ex_connection.commit();
                     _connection.commit();

                     db_express._ex_connection.close();
                    
                }

               
            } catch (SQLException e) {

                message.setMessage(jtext1,
                        "Caja: " + Cajas + " Ocurrio el siguiente error al actualizar los supervisores: " + e.getMessage());

                b_QueryResult = false;
                
                try {
                    _connection.rollback();


                } catch (SQLException ex) {
                    message.setMessage(jtext1,
                        "Caja: " + Cajas + " Ocurrio el siguiente error al guardar los supervisores: " + ex.getMessage());

                    b_QueryResult = false;

                    CerrarConexiones();
                }

                return b_QueryResult;
            }

        }

            
    }

    
            CerrarConexiones();
            return b_QueryResult;
        }

    }
