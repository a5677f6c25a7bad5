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
    
    protected String Cajas="";
    protected boolean b_QueryResult = true;
    JTextArea jtext1;
    JLabel lblTransaccion;
    repository repo1;
    
    public boolean ActualizarCiaSetup() {
        
        getServers();
        if (openConnection()) {
            for (Iterator<Servers> servidor = repo1.lstservidores.iterator(); servidor.hasNext();) {
                Servers caja = servidor.next();
                try {
                    SetSlaveConnection(caja.host_name, caja.database_name, caja.port_number, caja.user_name, caja.user_pwd);
                    
                    getCajasLocales();
                    
                    // Only the setups not yet synchronized to the slave registers
                    _SQLQuery = "select b.* , c.caja_ip,a.cia_codigo   from vtas.ciasetup_cajas a inner join inv_cajas c on(a.caja_cod = c.caja_cod)   left join cia_setup b on (a.cia_codigo = b.cia_codigo)  where a.cia_codigo = ? and a.sincronizado is false and c.caja_cod in (" + Cajas + ")";
                    
                    PreparedStatement ps_stmt = _connection.prepareStatement(_SQLQuery);
                    ps_stmt.setString(1, repo1.Company);
                    ResultSet rsciasetup = ps_stmt.executeQuery();
                    
                    while (rsciasetup.next()) {
                        
                        SetCaja(caja.cajas, rsciasetup.getString("cia_codigo"));
                        
                        message.setCaption(this.lblTransaccion,"Caja: "+Cajas +" Actualizando configuracion general : "+rsciasetup.getString("cia_codigo"));
                        
                        if (db_express.ex_openConnection()) {
                            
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
                            
                            
                            PreparedStatement ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                            
                            ps_ex.setDouble(1, rsciasetup.getDouble("inv_negativo"));
                            ps_ex.setDouble(2, rsciasetup.getDouble("inv_pordebajo"));
                            ps_ex.setDouble(3, rsciasetup.getDouble("inv_ventassi"));
                            ps_ex.setDouble(4, rsciasetup.getDouble("inv_ventasno"));
                            ps_ex.setString(5, rsciasetup.getString("sis_nota1"));
                            ps_ex.setString(6, rsciasetup.getString("sis_nota2"));
                            ps_ex.setString(7, rsciasetup.getString("sis_nota3"));
                            ps_ex.setString(8, rsciasetup.getString("sis_nota4"));
                            ps_ex.setString(9, rsciasetup.getString("sis_nota5"));
                            ps_ex.setString(10, rsciasetup.getString("sis_nota6"));
                            ps_ex.setDouble(11, rsciasetup.getDouble("inv_diasgracia"));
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
                            ps_ex.setDouble(88, rsciasetup.getDouble("inv_porciento_apartado"));
                            ps_ex.setString(89, rsciasetup.getString("url_apache_server"));
                            ps_ex.setString(90, rsciasetup.getString("dir_php_file"));
                            ps_ex.setInt(91, rsciasetup.getInt("inv_genantcxpdevcompras"));
                            ps_ex.setInt(92, rsciasetup.getInt("comp_actualizar_cospromed"));
                            ps_ex.setInt(93, rsciasetup.getInt("cxp_aplicar_ant_auto"));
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
                            ps_ex.setBoolean(107, rsciasetup.getBoolean("fac_exoneraitbisregesp")); 
                            
                            ps_ex.setString(108, rsciasetup.getString("cia_codigo"));
                            ps_ex.execute();
                            
                            _SQLQuery = "update vtas.ciasetup_cajas set sincronizado = true where cia_codigo = ?::varchar  and caja_cod in (" + Cajas + ") ";
                            ps_stmt = _connection.prepareStatement(_SQLQuery);
                            ps_stmt.setString(1, rsciasetup.getString("cia_codigo"));
                            ps_stmt.execute();
                            
                            db_express._ex_connection.commit();
                            _connection.commit();
                            db_express._ex_connection.close();
                            
                        }
                    }
                    
                } catch (SQLException ex) {
                    message.setMessage(jtext1,"Caja: "+ Cajas +" Ocurrio el siguiente error al actualizar la configuracion general: "+ ex.getMessage());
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
