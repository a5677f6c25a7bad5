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
 
    protected String Cajas = "",tabla = "",Campos = "",Condicion = "",Cambios = "",Valores = "";
    protected boolean b_QueryResult = true;
    JTextArea jtext1;
    JLabel lblTransaccion;
    PreparedStatement ps_Condicion;
    PreparedStatement ps_Cambios;
    PreparedStatement ps_Valores;
    repository repo1;
    
    //KITS//
    public boolean ActualizarKit()
    {
        tabla="inv_kit_head";
        Campos="cia_codigo, kit_codigo, kit_nombre, kit_fecha, kit_precio, kit_costo, kit_modificable, kit_detalleprecio, kit_imprim";
        this.getServers();
        if(this.openConnection())
        {
            Iterator<Servers> servidor = repo1.lstservidores.iterator();
            try
            {
                PreparedStatement ps_stmt;
                ResultSet rsKitHead,rsKitItem;
                java.sql.PreparedStatement ps_ex;
                while(servidor.hasNext())
                {
                    Servers caja = servidor.next();
                    this.SetSlaveConnection(caja.host_name, caja.database_name, caja.port_number, caja.user_name, caja.user_pwd);
                    getCajasLocales();
                    _SQLQuery = "select  b.*,c.caja_ip,a.cia_codigo , a.kit_codigo ,a.borrado   from vtas.kit_cajas a "
                    + "inner join inv_cajas c on(a.caja_cod = c.caja_cod)  "
                    + " left join inv_kit_head b on (a.cia_codigo = b.cia_codigo and a.kit_codigo = b.kit_codigo) " 
                    + " where a.cia_codigo = ? and a.sincronizado is false and c.caja_cod in (" + Cajas + ")  order by a.borrado desc";
                    ps_stmt = _connection.prepareStatement(_SQLQuery);
                    ps_stmt.setString(1, repo1.Company);
                    rsKitHead = ps_stmt.executeQuery();
                    while(rsKitHead.next())
                    {                                
                        SetCaja(caja.cajas,rsKitHead.getString("cia_codigo"));
                        message.setCaption(lblTransaccion,"Caja: " + Cajas + " Actualizando Kit : " + rsKitHead.getString("kit_nombre"));                            
                        if(db_express.ex_openConnection())
                        {
                            if(rsKitHead.getBoolean("borrado"))
                            {
                                db_express._ex_SQLQuery = "delete from inv_kit_head where cia_codigo = ?::varchar "
                                + " and kit_codigo = ?::varchar ";
                                ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                                ps_ex.setString(1,rsKitHead.getString("cia_codigo"));
                                ps_ex.setString(2,rsKitHead.getString("kit_codigo"));
                                ps_ex.execute();
                            }else
                            { 
                                Condicion = "cia_codigo = ?::varchar and kit_codigo = ?::varchar ";
                                ps_Condicion = db_express._ex_connection.prepareStatement(Condicion);
                                ps_Condicion.setString(1,rsKitHead.getString("cia_codigo"));
                                ps_Condicion.setString(2,rsKitHead.getString("kit_codigo"));
                                Cambios = "kit_nombre=?, kit_fecha=?, kit_precio=?, kit_costo=?, kit_modificable=?, "
                                + "kit_detalleprecio=?, kit_imprim=?";
                                ps_Cambios = db_express._ex_connection.prepareStatement(Cambios);
                                ps_Cambios.setString(1, rsKitHead.getString("kit_nombre"));
                                ps_Cambios.setDate(2, rsKitHead.getDate("kit_fecha"));
                                ps_Cambios.setDouble(3, rsKitHead.getDouble("kit_precio"));
                                ps_Cambios.setDouble(4, rsKitHead.getDouble("kit_costo"));
                                ps_Cambios.setInt(5,rsKitHead.getInt("kit_modificable"));
                                ps_Cambios.setInt(6,rsKitHead.getInt("kit_detalleprecio"));
                                ps_Cambios.setInt(7,rsKitHead.getInt("kit_imprim"));                                            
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
                                ps_stmt = _connection.prepareStatement(_SQLQuery);
                                ps_stmt.setString(1, rsKitHead.getString("cia_codigo"));
                                ps_stmt.setString(2, rsKitHead.getString("kit_codigo"));
                                rsKitItem = ps_stmt.executeQuery();
                                db_express._ex_SQLQuery =  " delete from inv_kit_item where cia_codigo = ? and kit_codigo = ? ";
                                ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                                ps_ex.setString(1, rsKitHead.getString("cia_codigo"));
                                ps_ex.setString(2, rsKitHead.getString("kit_codigo")); 
                                ps_ex.execute();
                                while(rsKitItem.next()){
                                    db_express._ex_SQLQuery =  " insert into inv_kit_item (cia_codigo, kit_codigo, prod_referencia, prod_nombre, "
                                    + "prod_unidad,prod_cantidad, prod_marca, prod_precio, prod_costo, "
                                    + "prod_preciov, kit_secuencia) VALUES (?, ?, ?, ?, ?,  "
                                    + "?, ?, ?, ?, ?, ?)";
                                    ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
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
                                    ps_ex.setInt(11, rsKitItem.getInt("kit_secuencia"));
                                    ps_ex.execute();                                                                                       
                                }
                            }
                            _SQLQuery = "update vtas.kit_cajas set sincronizado = true where cia_codigo = ?::varchar "
                            + " and kit_codigo = ?::varchar and caja_cod in (" + Cajas + ") ";
                            ps_stmt = _connection.prepareStatement(_SQLQuery);
                            ps_stmt.setString(1, rsKitHead.getString("cia_codigo"));
                            ps_stmt.setString(2, rsKitHead.getString("kit_codigo"));
                            ps_stmt.execute();
                            db_express._ex_connection.commit();
                            _connection.commit();
                            db_express._ex_connection.close();                             
                        }
                    }
                }
            }    
            catch (SQLException ex) 
            {
                message.setMessage(jtext1,"Caja: " + Cajas + " Ocurrio el siguiente error al actualizar los kits: " + ex.getMessage());
                b_QueryResult = false;
                this.CerrarConexiones();
                return b_QueryResult;
            } 
        }
        this.CerrarConexiones();
        return b_QueryResult;   
    }
    ///GIFT CARD///
    public boolean ActualizarGiftCard()
    {
        tabla="cxc_giftcard";
        Campos="codigo_giftcard,cia_codigo,numero_giftcard,estado_giftcard";
        this.getServers();
        if(this.openConnection())
        {
            Iterator<Servers> servidor = repo1.lstservidores.iterator();
            try
            {
                PreparedStatement ps_stmt;
                ResultSet rsgiftcard;
                java.sql.PreparedStatement ps_ex;
                while(servidor.hasNext())
                {
                    Servers caja = servidor.next();
                    this.SetSlaveConnection(caja.host_name, caja.database_name, caja.port_number, caja.user_name, caja.user_pwd);
                    getCajasLocales();
                    _SQLQuery = "select b.* , c.caja_ip, a.codigo ,a.borrado   from vtas.giftcard_cajas a "
                    + "inner join inv_cajas c on(a.caja_cod = c.caja_cod)  "
                    + " left join cxc_giftcard b on (a.codigo = b.codigo_giftcard ) " 
                    + " where b.cia_codigo = ? and a.sincronizado is false and c.caja_cod in (" + Cajas + ")  order by a.borrado desc";
                    ps_stmt = _connection.prepareStatement(_SQLQuery);
                    ps_stmt.setString(1, repo1.Company);
                    rsgiftcard = ps_stmt.executeQuery();
                    while(rsgiftcard.next())
                    {
                        SetCaja(caja.cajas,rsgiftcard.getString("cia_codigo"));
                        message.setCaption(lblTransaccion,"Caja: " + Cajas + " Actualizando Gift Card : " + rsgiftcard.getString("numero_giftcard"));
                        if(db_express.ex_openConnection())
                        {
                            if(rsgiftcard.getBoolean("borrado"))
                            {
                                db_express._ex_SQLQuery = "delete from cxc_giftcard where codigo_giftcard = ?::integer ";
                                ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                                ps_ex.setInt(1,rsgiftcard.getInt("codigo"));
                                ps_ex.execute();
                            }else
                            {
                                Condicion = "codigo_giftcard = ?::integer ";
                                ps_Condicion = db_express._ex_connection.prepareStatement(Condicion);
                                ps_Condicion.setInt(1,rsgiftcard.getInt("codigo"));
                                Cambios = "estado_giftcard = ?";
                                ps_Cambios = db_express._ex_connection.prepareStatement(Cambios);
                                ps_Cambios.setString(1, rsgiftcard.getString("estado_giftcard"));
                                Valores = "?, ?, ?, ?";
                                ps_Valores = db_express._ex_connection.prepareStatement(Valores);
                                ps_Valores.setInt(1,rsgiftcard.getInt("codigo"));
                                ps_Valores.setString(2,rsgiftcard.getString("cia_codigo"));
                                ps_Valores.setString(3,rsgiftcard.getString("numero_giftcard"));  
                                ps_Valores.setString(4, rsgiftcard.getString("estado_giftcard"));                                                                              
                                db_express._ex_SQLQuery = "SELECT * FROM public.fn_editar(?::varchar, ?::varchar, "
                                + "?::varchar, ?::varchar, ?::varchar, ?::varchar, "
                                + "?::varchar, ?::varchar, ?::varchar);";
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
                            _SQLQuery = "update vtas.giftcard_cajas set sincronizado = true where codigo = ?::integer "
                            + " and caja_cod in (" + Cajas + ")";
                            ps_stmt = _connection.prepareStatement(_SQLQuery);
                            ps_stmt.setInt(1, rsgiftcard.getInt("codigo"));
                            ps_stmt.execute();
                            db_express._ex_connection.commit();
                            _connection.commit();
                            db_express._ex_connection.close();                             
                        }
                    }
                }
            }    
            catch (SQLException ex) 
            {
                message.setMessage(jtext1,"Caja: " + Cajas + " Ocurrio el siguiente error al actualizar las Gift Card: " + ex.getMessage());
                b_QueryResult = false;
                this.CerrarConexiones();
                return b_QueryResult;
            } 
        }
        this.CerrarConexiones();
        return b_QueryResult;   
    } 
    //Cajas POS//
    public boolean ActualizarCajasPos()
    {
        tabla="cajavspos";
        Campos="caja_cod,descripcion,cia_codigo";
        this.getServers();
        if(this.openConnection())
        {
            Iterator<Servers> servidor = repo1.lstservidores.iterator();
            try
            {
                PreparedStatement ps_stmt;
                ResultSet rscajasvspos;
                java.sql.PreparedStatement ps_ex;
                while(servidor.hasNext())
                {
                    Servers caja = servidor.next();
                    this.SetSlaveConnection(caja.host_name, caja.database_name, caja.port_number, caja.user_name, caja.user_pwd);
                    getCajasLocales();
                    _SQLQuery = "select c.cia_codigo,c.caja_ip, a.caja_cod,a.descripcion ,a.borrado   from vtas.cajavspos_cajas a "
                    + "inner join inv_cajas c on(a.caja_cod = c.caja_cod)  "
                    + " where c.cia_codigo = ? and a.sincronizado is false and c.caja_cod in (" + Cajas + ")  order by a.borrado desc";
                    ps_stmt = _connection.prepareStatement(_SQLQuery);
                    ps_stmt.setString(1, repo1.Company);
                    rscajasvspos = ps_stmt.executeQuery();
                    while(rscajasvspos.next())
                    {
                        SetCaja(caja.cajas,"");
                        message.setCaption(lblTransaccion,"Caja: " + Cajas + " Actualizando Operaciones de POS por cajas : " + rscajasvspos.getString("descripcion"));
                        if(db_express.ex_openConnection())
                        {
                            if(rscajasvspos.getBoolean("borrado"))
                            {
                                db_express._ex_SQLQuery = "delete from cajavspos where caja_cod = ? and descripcion = ? ";
                                ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                                ps_ex.setString(1,rscajasvspos.getString("caja_cod"));
                                ps_ex.setString(2,rscajasvspos.getString("descripcion"));
                                ps_ex.execute();
                            }else
                            {
                                Condicion = "caja_cod = ? and descripcion = ? and cia_codigo = ?";
                                ps_Condicion = db_express._ex_connection.prepareStatement(Condicion);
                                ps_Condicion.setString(1,rscajasvspos.getString("caja_cod"));
                                ps_Condicion.setString(2,rscajasvspos.getString("descripcion"));
                                ps_Condicion.setString(3,rscajasvspos.getString("cia_codigo"));
                                Cambios = "descripcion = ?";
                                ps_Cambios = db_express._ex_connection.prepareStatement(Cambios);
                                ps_Cambios.setString(1, rscajasvspos.getString("descripcion"));
                                Valores = "?, ?, ?";
                                ps_Valores = db_express._ex_connection.prepareStatement(Valores);
                                ps_Valores.setString(1,rscajasvspos.getString("caja_cod"));
                                ps_Valores.setString(2,rscajasvspos.getString("descripcion"));
                                ps_Valores.setString(3,rscajasvspos.getString("cia_codigo"));                                                                                            
                                db_express._ex_SQLQuery = "SELECT * FROM public.fn_editar(?::varchar, ?::varchar, "
                                + "?::varchar, ?::varchar, ?::varchar, ?::varchar, "
                                + "?::varchar, ?::varchar, ?::varchar);";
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
                            _SQLQuery = "update vtas.cajavspos_cajas set sincronizado = true where descripcion = ? and caja_cod in (" + Cajas + ") ";
                            ps_stmt = _connection.prepareStatement(_SQLQuery);
                            ps_stmt.setString(1, rscajasvspos.getString("descripcion"));
                            ps_stmt.execute();
                            db_express._ex_connection.commit();
                            _connection.commit();
                            db_express._ex_connection.close();                             
                        }
                    }
                }
            }    
            catch (SQLException ex) 
            {
                message.setMessage(jtext1,"Caja: " + Cajas + " Ocurrio el siguiente error al actualizar las Operaciones de POS: " + ex.getMessage());
                b_QueryResult = false;
                this.CerrarConexiones();
                return b_QueryResult;
            } 
        }
        this.CerrarConexiones();
        return b_QueryResult;   
    }    
}
