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

    public boolean ActualizarCajas(){
        tabla = "inv_cajas";
        Campos = "cia_codigo,caja_cod, caja_nom, caja_fecha, caja_act, impresora, caja_setcajon, caja_imprimefcr, caja_imprimefco,caja_formapago, caja_copiasfcr, caja_copiasfco, caja_confncf, caja_codusancf, caja_imprimencf, caja_tiponcfdefault, caja_confnotapie,caja_codusanota, caja_confsecft, caja_codusasec, caja_confimpresion, caja_maxventaespera, caja_almacen, caja_tipoprinter, caja_fiscal,inv_precioventaexpress, caja_clientecontado, numcen, caja_usadoslineas, caja_formatoimp, caja_usapartado, caja_colshojarollo, cuecue,caja_cajon_conexion, caja_puertoserie, codigo, caja_importe_neto, caja_formato_tirilla, caja_puertofiscal, caja_balanzaelectronica,caja_logofiscal, caja_porcientosi, caja_marcaimpresora,formato_factura_cr,formato_factura_co,impresora_factura_cr,impresora_factura_co,caja_pos_conectado,caja_imprimir_voucher_pos,caja_formato_voucher,caja_pos_conectado_azul,caja_copias_voucher,caja_pago_efectivo,caja_pago_tarjeta,caja_pago_cheque,caja_pago_bono,caja_pago_documentos,caja_pos_conectado_visanet,caja_usardev_dev_bono";
        //Obtener todos los servidores en sucursales subsidiarias.
        getServers();
        //Sucursal Central (CEDI local)
        if(openConnection()){
            //Recorremos los servidores en subsidiarias.
            Iterator<Servers> servidor = repo1.lstservidores.iterator();
            while(servidor.hasNext()){
                Servers caja = servidor.next();
                
                //Abrir conexión remota
                // Nos conectamos a cada uno de los servidores para obtener las cajas para sincronizar.
                SetSlaveConnection( caja.host_name, caja.database_name, caja.port_number, caja.user_name, caja.user_pwd);
                //Obtenemos la lista de cajas locales.
                getCajasLocales();
                //Seleccionamos solo las cajas con las que necesitamos trabajar.					
                _SQLQuery = "select a.caja_cod , c.caja_ip from vtas.cajas_cajas a inner join inv_cajas c on(a.caja_cod = c.caja_cod) "
                    +" where a.sincronizado is false and c.caja_cod in ("+Cajas+")"
                    +" group by a.caja_cod , c.caja_ip ";
                try {
                    PreparedStatement ps_stmt = _connection.prepareStatement(_SQLQuery);
                    ResultSet rstmp = ps_stmt.executeQuery();
                    while (rstmp.next()){
                        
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
                        ps_stmt = _connection.prepareStatement(_SQLQuery);
                        ps_stmt.setString(1, rstmp.getString("caja_cod"));
                        ResultSet rsCajas = ps_stmt.executeQuery();
                        while (rsCajas.next()){
                            // Asignamos la caja y la compañía actuales.
                            SetCaja(rstmp.getString("caja_cod"), rsCajas.getString("cia_codigo"));
                            // -- Iniciamos actualizar Caja.
                            message.setCaption(lblTransaccion, "Caja: "+Cajas+" Actualizando caja : "+rsCajas.getString("caja_cod"));
                            //Actualizamos la caja por la conexión express.
                            if(db_express.ex_openConnection()){
                                Condicion= " cia_codigo = ?::varchar and caja_cod = ?::varchar ";
                                ps_Condicion = db_express._ex_connection.prepareStatement(Condicion);
                                ps_Condicion.setString(1, rsCajas.getString("cia_codigo"));
                                ps_Condicion.setString(2, rsCajas.getString("caja_cod"));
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
                                ps_Cambios = db_express._ex_connection.prepareStatement(Cambios);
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
                                ps_Cambios.setString(41, rsCajas.getString("caja_ip"));
                                ps_Cambios.setString(42, rsCajas.getString("formato_factura_cr"));
                                ps_Cambios.setString(43, rsCajas.getString("formato_factura_co"));
                                ps_Cambios.setString(44, rsCajas.getString("impresora_factura_cr"));
                                ps_Cambios.setString(45, rsCajas.getString("impresora_factura_co"));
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
                                ps_Cambios.setInt(57, rsCajas.getInt("caja_usardev_dev_bono"));
                                Valores = "?::VARCHAR,?::VARCHAR,?::VARCHAR,?::DATE,?::VARCHAR,?::VARCHAR,"
				+"?::SMALLINT,?::SMALLINT,?::SMALLINT,?::SMALLINT,?::SMALLINT,"
				+"?::SMALLINT,?::SMALLINT,?::VARCHAR,?::SMALLINT,?::SMALLINT,?::SMALLINT,?::VARCHAR,?::SMALLINT,"
				+"?::VARCHAR,?::SMALLINT,?::NUMERIC,?::VARCHAR,?::SMALLINT,?::SMALLINT,?::VARCHAR,?::VARCHAR,"
                                +"?::VARCHAR,?::SMALLINT,?::VARCHAR,?::SMALLINT,?::SMALLINT,?::VARCHAR,"
				+"?::SMALLINT,?::SMALLINT,?::INTEGER,?::SMALLINT,?::SMALLINT,?::SMALLINT,?::SMALLINT,"
                                +"?::SMALLINT,?::SMALLINT,?::INTEGER,?::VARCHAR,?::VARCHAR,?::VARCHAR,?::VARCHAR,?::BOOLEAN,?::BOOLEAN,?::VARCHAR,"
                                +"?::BOOLEAN,?::INTEGER,"
                                +"?, ?, ?, ?, ?, ?, ? ";
                                ps_Valores = db_express._ex_connection.prepareStatement(Valores);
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
                                ps_Valores.setInt(36, rsCajas.getInt("codigo") );
                                ps_Valores.setInt(37, rsCajas.getInt("caja_importe_neto") );
                                ps_Valores.setInt(38, rsCajas.getInt("caja_formato_tirilla") );
                                ps_Valores.setInt(39, rsCajas.getInt("caja_puertofiscal") );
                                ps_Valores.setInt(40, rsCajas.getInt("caja_balanzaelectronica") );
                                ps_Valores.setInt(41, rsCajas.getInt("caja_logofiscal") );
                                ps_Valores.setInt(42, rsCajas.getInt("caja_porcientosi") );
                                ps_Valores.setInt(43, rsCajas.getInt("caja_marcaimpresora") );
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
                                ps_Valores.setInt(59, rsCajas.getInt("caja_usardev_dev_bono"));
                                //Enviamos la caja a fn_editar con los cambios, la condición y los valores ya resueltos como texto.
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
                                //Marcamos el registro como sincronizado.
                                _SQLQuery = "update vtas.cajas_cajas set sincronizado = true where codigo = ?::integer "
                                +" and caja_cod = ?::varchar ";
                                ps_stmt = _connection.prepareStatement(_SQLQuery);
                                ps_stmt.setInt(1, rsCajas.getInt("codigo"));
                                ps_stmt.setString(2, rstmp.getString("caja_cod"));
                                ps_stmt.execute();
                                //Hacemos commit a las conexiones.
                                db_express._ex_connection.commit();
                                _connection.commit();
                                db_express._ex_connection.close();
                            }
                        }
                        
                    }
                } catch (SQLException ex) {
                    message.setMessage(jtext1,"Caja: "+Cajas+" Ocurrio el siguiente error al actualizar las cajas: "+ex.getMessage());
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
