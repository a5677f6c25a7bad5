package calnelia.service;

import calnelia.repository.Servers;
import calnelia.repository.db;
import calnelia.repository.db_express;
import calnelia.repository.message;
import calnelia.repository.repository;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JLabel;
import javax.swing.JTextArea;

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
    
  
    
    public boolean ActualizarFormatosImpresionPos(){
        tabla = "formatos_impresion_pos";
        Campos = "codigo,reporte_nombre,tipo,descripcion,codigo_proveedor";
        
        getServers();
        
        if (openConnection()){
            
            for (Servers caja : repo1.lstservidores) {
                
                SetSlaveConnection(caja.host_name, caja.database_name, 
                        caja.port_number, caja.user_name, caja.user_pwd);
                
                getCajasLocales();
                
                _SQLQuery = 
                "select c.caja_ip, a.caja_cod,a.borrado,b.codigo,b.reporte_nombre,b.tipo,b.descripcion,b.codigo_proveedor " +
                "  from vtas.formatos_impresion_pos_cajas a " +
                "inner join inv_cajas c on(a.caja_cod = c.caja_cod) " +
                " left join formatos_impresion_pos b on (b.codigo = a.codigo) " +
                " where c.cia_codigo = ? and a.sincronizado is false and c.caja_cod in (" + Cajas + ") " +
                " order by a.borrado desc"; 
                        
                try {
                    
                    PreparedStatement ps_stmt = _connection.prepareStatement(_SQLQuery);
                    ps_stmt.setString(1,repo1.Company);
                    
                    ResultSet rsformatosimppos = ps_stmt.executeQuery();
                    
                    while(rsformatosimppos.next()) {
                        
                        SetCaja(caja.cajas,"");
                    
                        message.setCaption(lblTransaccion, "Caja: "  + Cajas +" Actualizando Formatos Impresion POS por cajas : " + rsformatosimppos.getString("descripcion"));

                        if(db_express.ex_openConnection()){

                    
                                if (rsformatosimppos.getBoolean("borrado") == true){

                                         db_express._ex_SQLQuery = "delete from formatos_impresion_pos where codigo = ? ";
                                         PreparedStatement ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);

                                        ps_ex.setInt(1, rsformatosimppos.getInt("codigo"));
                                        ps_ex.execute();
                                } else{
                                    
                                    Condicion = "codigo = ?";
                                    ps_Condicion = db_express._ex_connection.prepareStatement(Condicion);
                                    ps_Condicion.setInt(1, rsformatosimppos.getInt("codigo"));

                                    Cambios = "reporte_nombre = ?, tipo = ?, " +
                                                "descripcion = ?, codigo_proveedor = ? ";
                                    ps_Cambios = db_express._ex_connection.prepareStatement(Cambios);
                                    ps_Cambios.setString(1, rsformatosimppos.getString("reporte_nombre"));
                                    ps_Cambios.setInt(2, rsformatosimppos.getInt("tipo"));
                                    ps_Cambios.setString(3, rsformatosimppos.getString("descripcion"));
                                    ps_Cambios.setInt(4, rsformatosimppos.getInt("codigo_proveedor"));

                                    Valores = "?, ?, ?, ?, ?";
                                    ps_Valores = db_express._ex_connection.prepareStatement(Valores);
                                    ps_Valores.setInt(1, rsformatosimppos.getInt("codigo"));
                                    ps_Valores.setString(2, rsformatosimppos.getString("reporte_nombre"));
                                    ps_Valores.setInt(3, rsformatosimppos.getInt("tipo"));
                                    ps_Valores.setString(4, rsformatosimppos.getString("descripcion"));
                                    ps_Valores.setInt(5, rsformatosimppos.getInt("codigo_proveedor"));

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
                                 _SQLQuery = "update vtas.formatos_impresion_pos_cajas set sincronizado = true where codigo = ? and caja_cod in (" + Cajas + ") ";

                                ps_stmt = _connection.prepareStatement(_SQLQuery);
                                ps_stmt.setInt(1, rsformatosimppos.getInt("codigo"));
                                ps_stmt.execute();

                                db_express._ex_connection.commit();
                                _connection.commit();
                                db_express._ex_connection.close();
                            
                        }
                        
                    }
                    
                } catch (SQLException ex) {
                    message.setMessage(jtext1, "Caja: " + Cajas + " Ocurrio el siguiente error al actualizar los Formatos de Impresion de POS: " + ex.getMessage());
                    b_QueryResult = false;
                    CerrarConexiones();
                    return b_QueryResult;
                }

            }

        }
             
            CerrarConexiones();
            return b_QueryResult;
    }
    
     public boolean ActualizarVouchersProveedores(){
        tabla = "proveedores_vouchers";
        Campos = "codigo, nombre";
        
        getServers();
        
        if (openConnection()){
            
            for (Servers caja : repo1.lstservidores) {
                
                SetSlaveConnection(caja.host_name, caja.database_name, caja.port_number, caja.user_name, caja.user_pwd);
                
                getCajasLocales();
                
                _SQLQuery = "select b.* , c.caja_ip, a.id ,a.borrado " +
                            "  from vtas.vouchers_proveedores_cajas a " +
                            "inner join inv_cajas c on(a.caja_cod = c.caja_cod) " +
                            "  left join proveedores_vouchers b on (a.id = b.codigo ) " +
                            " where c.cia_codigo = ? and a.sincronizado is false and c.caja_cod in (" + Cajas + ") " +
                            " order by a.borrado desc";
                        
                try {
                    
                    PreparedStatement ps_stmt = _connection.prepareStatement(_SQLQuery);
                    ps_stmt.setString(1,repo1.Company);
                    
                    ResultSet rsproveedores = ps_stmt.executeQuery();
                    
                    while(rsproveedores.next()) {
                        
                        SetCaja(caja.cajas,"");
                    
                        message.setCaption(lblTransaccion, "Caja: "  + Cajas +" Actualizando Proveedores de Vouchers : " + rsproveedores.getString("nombre"));

                        if(db_express.ex_openConnection()){

                    
                                if (rsproveedores.getBoolean("borrado") == true){

                                         db_express._ex_SQLQuery = "delete from proveedores_vouchers where codigo = ?::integer ";
                                         PreparedStatement ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);

                                        ps_ex.setInt(1, rsproveedores.getInt("id"));
                                        ps_ex.execute();
                                } else{
                                    
                                    Condicion = "codigo = ?::integer ";
                                    ps_Condicion = db_express._ex_connection.prepareStatement(Condicion);
                                    ps_Condicion.setInt(1, rsproveedores.getInt("id"));

                                    Cambios = "nombre = ?";
                                    ps_Cambios = db_express._ex_connection.prepareStatement(Cambios);
                                    ps_Cambios.setString(1, rsproveedores.getString("nombre"));

                                    Valores = "?, ?";
                                    ps_Valores = db_express._ex_connection.prepareStatement(Valores);
                                    ps_Valores.setDouble(1, rsproveedores.getInt("id"));
                                    ps_Valores.setString(2, rsproveedores.getString("nombre"));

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
                                 _SQLQuery = "update vtas.vouchers_proveedores_cajas set sincronizado = true where id = ?::integer  and caja_cod in (" + Cajas + ") ";

                                ps_stmt = _connection.prepareStatement(_SQLQuery);
                                ps_stmt.setInt(1, rsproveedores.getInt("id"));
                                ps_stmt.execute();

                                db_express._ex_connection.commit();
                                _connection.commit();
                                db_express._ex_connection.close();
                            
                        }
                        
                    }
                    
                } catch (SQLException ex) {
                    message.setMessage(jtext1, "Caja: " + Cajas + " Ocurrio el siguiente error al actualizar los proveedores de vouchers: " + ex.getMessage());
                    b_QueryResult = false;
                    CerrarConexiones();
                    return b_QueryResult;
                }

            }

        }
             
            CerrarConexiones();
            return b_QueryResult;
    }
    
     public boolean ActualizarNCFCajas(){
        String[] aTiposNCF = {"01","02","03","04","11","12","13","14","15"};
        int i_index = 0;
        
        getServers();
        
        if (openConnection()){
            for(Servers caja : repo1.lstservidores) {
                
                SetSlaveConnection(caja.host_name, caja.database_name, caja.port_number, caja.user_name, caja.user_pwd);
                getCajasLocales();
                
                _SQLQuery = "select c.cia_codigo, c.caja_cod , c.caja_ip from inv_cajas c where c.caja_cod IN (" + Cajas + ") order by c.caja_cod ";
                try {
                    //Obtener todas las cajas
                    PreparedStatement ps_stmt =  _connection.prepareStatement(_SQLQuery);
                    ResultSet rsCajas = ps_stmt.executeQuery();
                    
                    while (rsCajas.next()) {
                        _SQLQuery = "select * from dgii.h_secuenciancf where distribuir_por_caja is true order by id";
                        ps_stmt = _connection.prepareStatement(_SQLQuery);
                        ResultSet rstmp = ps_stmt.executeQuery();
                        
                        while(rstmp.next()) {
                            SetCaja(rsCajas.getString("caja_cod"),rsCajas.getString("cia_codigo"));
                            
                            message.setCaption(lblTransaccion, "Caja: "  + Cajas +" Actualizando NCF en caja : " + rsCajas.getString("caja_cod"));

                            if(db_express.ex_openConnection()){

                                tabla = "dgii.h_secuenciancf";
                                Campos = "id, cia_codigo, fecha_emision, fecha_vencimiento, numero_solicitud, distribuir_por_caja";	
                                Condicion = " id = ?";	
                                Cambios = "fecha_emision = ?, fecha_vencimiento = ?";

                                Valores = "?, ?, ?, ?, ?, ? ";

                                ps_Condicion = db_express._ex_connection.prepareStatement(Condicion);
                                ps_Condicion.setLong(1,rstmp.getLong("id"));

                                ps_Cambios = db_express._ex_connection.prepareStatement(Cambios);
                                ps_Cambios.setDate(1,rstmp.getDate("fecha_emision"));
                                ps_Cambios.setDate(2,rstmp.getDate("fecha_vencimiento"));

                                ps_Valores = db_express._ex_connection.prepareStatement(Valores);
                                ps_Valores.setLong(1,rstmp.getLong("id"));
                                ps_Valores.setString(2, rstmp.getString("cia_codigo"));
                                ps_Valores.setDate(3,rstmp.getDate("fecha_emision"));
                                ps_Valores.setDate(4,rstmp.getDate("fecha_vencimiento"));
                                ps_Valores.setLong(5,rstmp.getLong("numero_solicitud"));
                                ps_Valores.setBoolean(6,rstmp.getBoolean("distribuir_por_caja"));

                                db_express._ex_SQLQuery = "SELECT * FROM public.fn_editar(?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar);";                            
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

                                ps_ex.executeQuery();

                                //procesar las tablas de secuencias ncf por tipo ncf dgii.d_secuenciancf_tipo
                                for (i_index = 0;i_index < aTiposNCF.length;i_index++) {

                                    _SQLQuery = "select * from dgii.d_secuenciancf_" + aTiposNCF[i_index].trim();
                                    ps_stmt = _connection.prepareStatement(_SQLQuery);
                                    ResultSet rsNCFTipos = ps_stmt.executeQuery();

                                    while(rsNCFTipos.next()){

                                        tabla = "dgii.d_secuenciancf_" + aTiposNCF[i_index].trim();
                                        Campos = "id, cia_codigo, serie, secuencia_inicial, secuencia_final, secuencia_actual, secuencia_aviso";	
                                        Condicion = "id = ? and cia_codigo = ? and serie = ?";	
                                        Cambios = "secuencia_inicial = ?,secuencia_final=?,secuencia_aviso = ?";

                                        Valores = "?, ?, ?, ?, ?, ?, ?";

                                        ps_Condicion = db_express._ex_connection.prepareStatement(Condicion);
                                        ps_Condicion.setLong(1,rstmp.getLong("id"));
                                        ps_Condicion.setString(2, rstmp.getString("cia_codigo"));
                                        ps_Condicion.setString(3, rsNCFTipos.getString("serie"));

                                        ps_Cambios = db_express._ex_connection.prepareStatement(Cambios);
                                        ps_Cambios.setLong(1,rsNCFTipos.getLong("secuencia_inicial"));
                                        ps_Cambios.setLong(2,rsNCFTipos.getLong("secuencia_final"));
                                        ps_Cambios.setLong(3,rsNCFTipos.getLong("secuencia_aviso"));

                                        ps_Valores = db_express._ex_connection.prepareStatement(Valores);
                                        ps_Valores.setLong(1,rstmp.getLong("id"));
                                        ps_Valores.setString(2, rstmp.getString("cia_codigo"));
                                        ps_Valores.setString(3, rsNCFTipos.getString("serie"));
                                        ps_Valores.setLong(4,rsNCFTipos.getLong("secuencia_inicial"));
                                        ps_Valores.setLong(5,rsNCFTipos.getLong("secuencia_final"));
                                        ps_Valores.setLong(6,rsNCFTipos.getLong("secuencia_actual"));
                                        ps_Valores.setLong(7,rsNCFTipos.getLong("secuencia_aviso"));

                                        db_express._ex_SQLQuery = "SELECT * FROM public.fn_editar(?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar);";                            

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
                                        ps_ex.executeQuery();

                                    }

                                }    
                                //Agregar secuencia de NCF a cada Caja
                                //dgii.d_secuenciancf_caja_

                                _SQLQuery = "select * from dgii.d_secuenciancf_caja_" + Cajas + " where id = ? ";
                                ps_stmt = _connection.prepareStatement(_SQLQuery);
                                ps_stmt.setInt(1, rstmp.getInt("id"));
                                ResultSet rsSecuenciasNCF = ps_stmt.executeQuery();

                                while (rsSecuenciasNCF.next()) {
                                    tabla = "dgii.d_secuenciancf_caja_" + Cajas;
                                    Campos = "id,cia_codigo,tipo_ncf,secuencia_inicial,secuencia_final,secuencia_aviso,secuencia_actual";	
                                    Condicion = "id = ? and cia_codigo = ? and tipo_ncf = ?";	
                                    Cambios = "secuencia_inicial = ?,secuencia_final=?,secuencia_aviso = ?";

                                    Valores = "?, ?, ?, ?, ?, ?, ?";

                                    ps_Condicion = db_express._ex_connection.prepareStatement(Condicion);
                                    ps_Condicion.setLong(1,rstmp.getLong("id"));
                                    ps_Condicion.setString(2,rsSecuenciasNCF.getString("cia_codigo"));
                                    ps_Condicion.setString(3,rsSecuenciasNCF.getString("tipo_ncf"));

                                    ps_Cambios = db_express._ex_connection.prepareStatement(Cambios);
                                    ps_Cambios.setLong(1,rsSecuenciasNCF.getLong("secuencia_inicial"));
                                    ps_Cambios.setLong(2,rsSecuenciasNCF.getLong("secuencia_final"));
                                    ps_Cambios.setLong(3,rsSecuenciasNCF.getLong("secuencia_aviso"));

                                    ps_Valores = db_express._ex_connection.prepareStatement(Valores);
                                    ps_Valores.setLong(1,rstmp.getLong("id"));
                                    ps_Valores.setString(2, rsSecuenciasNCF.getString("cia_codigo"));
                                    ps_Valores.setString(3, rsSecuenciasNCF.getString("tipo_ncf"));
                                    ps_Valores.setLong(4,rsSecuenciasNCF.getLong("secuencia_inicial"));
                                    ps_Valores.setLong(5,rsSecuenciasNCF.getLong("secuencia_final"));
                                    ps_Valores.setLong(6,rsSecuenciasNCF.getLong("secuencia_aviso"));
                                    ps_Valores.setLong(7,rsSecuenciasNCF.getLong("secuencia_actual"));

                                    db_express._ex_SQLQuery = "SELECT * FROM public.fn_editar(?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar);";                            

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
                                    ps_ex.executeQuery();

                                }
                                //Confirmar cambios
                                db_express._ex_connection.commit();
                                _connection.commit();
                                db_express._ex_connection.close();
                            }
                        }
                    }
                } catch (SQLException ex) {
                    message.setMessage(jtext1, "Caja: " + Cajas + " Ocurrio el siguiente error al actualizar las cajas: " + ex.getMessage());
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
