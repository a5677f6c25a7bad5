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
   protected boolean b_QueryResult = true;
   JTextArea jtext1;
   JLabel lblTransaccion;
   repository repo1;

   // Copies the pending general settings of the company to each cash register's database
   // and marks them as synchronized on the server.
   public boolean ActualizarSetGeneral() {
      this.getServers();

      if (this.openConnection()) {
         Iterator<Servers> servidor = this.repo1.lstservidores.iterator();

         try {
            while(servidor.hasNext()) {
               Servers caja = servidor.next();
               this.SetSlaveConnection(caja.host_name, caja.database_name, caja.port_number, caja.user_name, caja.user_pwd);
               this.getCajasLocales();
               this._SQLQuery = "select b.* , c.caja_ip,a.cia_codigo   from vtas.setgeneral_cajas a inner join inv_cajas c on(a.caja_cod = c.caja_cod)   left join inv_setgeneral b on (a.cia_codigo = b.cia_codigo)  where a.cia_codigo = ? and a.sincronizado is false and c.caja_cod in (" + this.Cajas + ")";
               PreparedStatement ps_stmt = this._connection.prepareStatement(this._SQLQuery);
               ps_stmt.setString(1, this.repo1.Company);
               ResultSet rssetgeneral = ps_stmt.executeQuery();

               while(rssetgeneral.next()) {
                  this.SetCaja(caja.cajas, rssetgeneral.getString("cia_codigo"));
                  message.setCaption(this.lblTransaccion, "Caja: " + this.Cajas + " Actualizando configuracion general : " + rssetgeneral.getString("cia_codigo"));
                  if (db_express.ex_openConnection()) {
                     db_express._ex_SQLQuery = "update inv_setgeneral set set_fecha= ?,set_pedido= ?,set_pagos= ?,set_vencaj= ?,set_copias= ?,set_caja= ?,set_vendef= ?,set_forimp= ?,set_pagina= ?,set_slogan= ?,set_pregim= ?,set_tasa= ?,set_mora= ?,ben1b= ?,ben1n= ?,ben2b= ?,ben2n= ?,set_f1supl= ?,set_dias= ?,printermay= ?,generalx= ?,feccxp= ?::DATE,set_an= ?,set_ncf= ?,set_modvtapag= ?,set_modcompag= ?,set_cxcgeneral= ?,set_autbonotarpref= ?,set_activar_oferta= ?,set_margen_beneficio= ?,cant_sindecimales= ?,set_estadopedidos= ?,set_secuenciatrans= ?,autorizar_transferencias= ?,set_fondoexpress= ?,set_carruselpv= ?,set_validavendpvexpress= ?,reservar_apartado= ?,set_fecha_devolucion= ?,desc_fact_proddesc= ?,reservar_soltransf= ?,set_existencia= ?,set_cosproditbis= ?,set_entrada_difrecepcion= ?,set_referencia_clientepref= ?,set_desc_producto= ?,set_buscar_prodexpress= ?,set_buscar_prodexpresspor= ?,set_estados_ordenescomp= ?,set_cambios_apartados= ?,set_tipori_ptoventa= ?,set_abono_factcredito= ?,set_almexistencia_ini= ?,set_cambiarcostoprod= ?,set_control_existencia= ?,set_imprimirnotaped_fact= ?,set_cxcdesc_prontopag= ?,set_orden_artifact= ?,set_usarcodbarraprod= ?,set_autorizargiftcard= ?,set_uso_teclaf9= ?,set_tipo_tarjetasolidaridad= ?,set_facturarsincliente= ?,set_depositocierrecaja= ?,set_fechaservidor= ?,set_novistapreviafact= ?,set_nolimpiarcantidad= ?,set_noautorizarfacturasant= ?,set_pedirclave_configuraciones= ?,set_recargo_productos= ?,set_imprimenomciarollo= ?,set_novistapreviarecibos= ?,set_notascredito_saldofavor= ?,set_recibosingresos_saldofavor= ?,set_asterisco_consultaprod= ?,set_mostrar_ultprecios= ?,set_mostrar_ultfacturas= ?,set_asterisco_consultaclientes= ?,set_agregar_detalle_consultaprod= ?,set_agregar_detalle_conenter= ?,set_foconuevocliente= ?,set_usar_ncfcliente_pventa= ?,set_guardar_ultconsprod= ?,set_porc_aumento_fact_tarj= ?,set_cliente_cedula_obligatoria= ?,set_cliente_cedula_unica= ?,set_seleccionar_producto= ?,set_noactprecios_compras= ?,set_cantidad_fact_1= ?,set_mostrar_liquid_preciofact= ?,set_valida_cant_char_ced_rnc= ?,set_valida_propietario= ?,set_valida_direcciones= ?,set_valida_borrar_cliente= ?,set_esc_limpiar_fact= ?,set_liquidar_precios_compra= ?,set_mostrar_ultcostosycompras= ?,set_cambiarunidad_compra= ?,set_fact_validarutadia= ?,set_recibos_facturas_descuento= ?,set_imprimir_kit= ?,set_no_nota_recibosingresos= ?,set_attachment_path= ?,set_sumaritems_ptoventa= ?,set_usar_unidades_puntoventa= ?,set_validar_monto_compra= ?,set_precios_otras_unidades= ?,set_controlaperturaturnoscajero= ?,set_nocambiar_costocif= ?,set_nocargar_fpago= ?,set_valida_fact_pendientes= ?,buscar_rncced_dgii= ?,set_valida_grupo_cuentas= ?,set_tip_salida_conteo_fisico= ?,set_tip_entrada_conteo_fisico= ?,set_noentregasin_numero= ?,set_solentrega_obligatoria= ?,set_rutaimagen_clasificacion= ?,set_rutaimagen_productos= ?,set_no_usartecla_mas= ?,set_borrar_prod_bonificacion= ?,set_dias_control_fecha_cuadre= ?,set_controlar_fecha_cuadre= ?,set_depositos_consolidados= ?,set_cuenta_caja_deposito= ?,set_no_porciento_fact_sincnt= ?,set_usar_und_conteofisico= ?,set_controlar_prod_kitcombo= ?,set_costo_formular_produccion= ?,no_reimprimir_boletas= ?,set_pedir_vend_ptoventa= ?,set_solo_devol_completas= ?,set_tipori_movil= ?,set_imagen_factnormal= ?,set_avisar_anticipos_pend= ?,set_autorizar_bonos_dev= ?,set_usar_bonoempresarial= ?,set_prod_bonos_empresariales= ?,set_clasificar_cuadres= ?,set_bloquear_consumidor_final= ?,set_abrircaj_credito= ?,set_autoriza_regespecial= ?,set_pedir_nombre_fact_espera= ?,set_novistapreviadev= ?,set_nofiltrar_fact_espera= ?,set_act_suplidor_producto= ?,set_desactivar_prodexistencia= ?,set_modcosto_transalmacen= ?,set_valcantidad_fraccion= ?,set_retener_itbis_compras= ?,set_recalcular_balance= ?,set_guardar_comprobante_recibo= ?,set_usa_fecharimobiles= ?,vtas_hasta= ?,set_combusa_compania= ?,set_pedirmotivo_cancelventa= ?,set_permitir_modpreciodev= ?,set_impcopiari= ?,set_elegir_und_ptoventa = ?  where cia_codigo = ? ";
                     PreparedStatement ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                     ps_ex.setString(1, rssetgeneral.getString("set_fecha"));
                     ps_ex.setString(2, rssetgeneral.getString("set_pedido"));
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
                     ps_ex.setInt(18, rssetgeneral.getInt("set_f1supl"));
                     ps_ex.setInt(19, rssetgeneral.getInt("set_dias"));
                     ps_ex.setInt(20, rssetgeneral.getInt("printermay"));
                     ps_ex.setString(21, rssetgeneral.getString("generalx"));
                     ps_ex.setDate(22, rssetgeneral.getDate("feccxp"));
                     ps_ex.setDouble(23, rssetgeneral.getDouble("set_an"));
                     ps_ex.setInt(24, rssetgeneral.getInt("set_ncf"));
                     ps_ex.setInt(25, rssetgeneral.getInt("set_modvtapag"));
                     ps_ex.setInt(26, rssetgeneral.getInt("set_modcompag"));
                     ps_ex.setInt(27, rssetgeneral.getInt("set_cxcgeneral"));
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
                     ps_ex.setDouble(154, rssetgeneral.getDouble("vtas_hasta"));
                     ps_ex.setBoolean(155, rssetgeneral.getBoolean("set_combusa_compania"));
                     ps_ex.setBoolean(156, rssetgeneral.getBoolean("set_pedirmotivo_cancelventa"));
                     ps_ex.setBoolean(157, rssetgeneral.getBoolean("set_permitir_modpreciodev"));
                     ps_ex.setBoolean(158, rssetgeneral.getBoolean("set_impcopiari"));
                     ps_ex.setBoolean(159, rssetgeneral.getBoolean("set_elegir_und_ptoventa"));
                     ps_ex.setString(160, rssetgeneral.getString("cia_codigo"));
                     ps_ex.execute();
                     this._SQLQuery = "update vtas.setgeneral_cajas set sincronizado = true where cia_codigo = ?::varchar " + " and caja_cod in (" + this.Cajas + ")";
                     ps_stmt = this._connection.prepareStatement(this._SQLQuery);
                     ps_stmt.setString(1, rssetgeneral.getString("cia_codigo"));
                     ps_stmt.execute();
                     db_express._ex_connection.commit();
                     this._connection.commit();
                     db_express._ex_connection.close();
                  }
               }
            }
         } catch (SQLException ex) {
            message.setMessage(this.jtext1, "Caja: " + this.Cajas + " Ocurrio el siguiente error al actualizar la configuracion general: " + ex.getMessage());
            this.b_QueryResult = false;
            this.CerrarConexiones();
            return this.b_QueryResult;
         }
      }

      this.CerrarConexiones();
      return this.b_QueryResult;
   }
}
