-- Esquema de la base de datos que lee y escribe el sincronizador.
-- Se carga igual en la base central y en la de cada sucursal.

CREATE SCHEMA vtas;
CREATE SCHEMA dgii;
CREATE SCHEMA sis;

-- Escribe un registro: UPDATE tabla SET cambios WHERE condicion, y si no
-- toco ninguna fila, INSERT INTO tabla (campos) VALUES (valores).
-- Los argumentos 3, 4, 8 y 9 llegan vacios desde el sincronizador.
CREATE FUNCTION public.fn_editar(tabla varchar, cambios varchar, arg3 varchar, arg4 varchar,
    condicion varchar, campos varchar, valores varchar, arg8 varchar, arg9 varchar)
RETURNS integer LANGUAGE plpgsql AS $$
DECLARE
    filas integer;
BEGIN
    EXECUTE 'UPDATE ' || tabla || ' SET ' || cambios || ' WHERE ' || condicion;
    GET DIAGNOSTICS filas = ROW_COUNT;
    IF filas = 0 THEN
        EXECUTE 'INSERT INTO ' || tabla || ' (' || campos || ') VALUES (' || valores || ')';
        GET DIAGNOSTICS filas = ROW_COUNT;
    END IF;
    RETURN filas;
END $$;

-- Cambia la referencia de un producto de la compania en el producto y en
-- las tablas que la llevan. El cuarto argumento llega en 0.
CREATE FUNCTION sis.fn_cambiar_referencia_productos(compania varchar, referencia varchar,
    nueva_referencia varchar, opcion integer)
RETURNS boolean LANGUAGE plpgsql AS $$
BEGIN
    UPDATE public.inv_productos SET prod_referencia = nueva_referencia
        WHERE cia_codigo = compania AND prod_referencia = referencia;
    UPDATE public.inv_unidadest SET prod_referencia = nueva_referencia
        WHERE cia_codigo = compania AND prod_referencia = referencia;
    UPDATE public.inv_almacenes_item SET prod_referencia = nueva_referencia
        WHERE cia_codigo = compania AND prod_referencia = referencia;
    UPDATE public.inv_productos_codbarras SET prod_referencia = nueva_referencia
        WHERE cia_codigo = compania AND prod_referencia = referencia;
    UPDATE public.inv_productos_puntos SET prod_referencia = nueva_referencia
        WHERE cia_codigo = compania AND prod_referencia = referencia;
    RETURN true;
END $$;

-- Cajas: todos los trabajos leen inv_cajas, en la central y en la sucursal
CREATE TABLE inv_cajas (
    cia_codigo varchar, caja_cod varchar, caja_nom varchar, caja_fecha date, caja_act varchar,
    impresora varchar, caja_setcajon smallint, caja_imprimefcr smallint, caja_imprimefco smallint,
    caja_formapago smallint, caja_copiasfcr smallint, caja_copiasfco smallint,
    caja_confncf smallint, caja_codusancf varchar, caja_imprimencf smallint,
    caja_tiponcfdefault smallint, caja_confnotapie integer, caja_codusanota varchar,
    caja_confsecft smallint, caja_codusasec varchar, caja_confimpresion smallint,
    caja_maxventaespera numeric, caja_almacen varchar, caja_tipoprinter smallint,
    caja_fiscal smallint, inv_precioventaexpress varchar, caja_clientecontado varchar,
    numcen varchar, caja_usadoslineas smallint, caja_formatoimp varchar, caja_usapartado smallint,
    caja_colshojarollo smallint, cuecue varchar, caja_cajon_conexion smallint,
    caja_puertoserie smallint, codigo integer, caja_importe_neto smallint,
    caja_formato_tirilla smallint, caja_puertofiscal smallint, caja_balanzaelectronica smallint,
    caja_logofiscal smallint, caja_porcientosi smallint, caja_marcaimpresora smallint,
    formato_factura_cr varchar, formato_factura_co varchar, impresora_factura_cr varchar,
    impresora_factura_co varchar, caja_pos_conectado boolean, caja_imprimir_voucher_pos boolean,
    caja_formato_voucher varchar, caja_pos_conectado_azul boolean, caja_copias_voucher integer,
    caja_pago_efectivo boolean, caja_pago_tarjeta boolean, caja_pago_cheque boolean,
    caja_pago_bono boolean, caja_pago_documentos boolean, caja_pos_conectado_visanet boolean,
    caja_usardev_dev_bono integer, caja_ip varchar, ip varchar
);
CREATE TABLE vtas.cajas_cajas (codigo integer, caja_cod varchar, sincronizado boolean DEFAULT false);

-- Centros de costos
CREATE TABLE cntrecen (
    cia_codigo varchar,
    numecen varchar,
    desccen varchar,
    encacen varchar,
    fcrecen date,
    estacen varchar,
    centro_logo varchar,
    centro_direccion varchar,
    centro_slogan varchar,
    centro_telefonos varchar
);
CREATE TABLE vtas.centros_cajas (
    cia_codigo varchar,
    numcen varchar,
    caja_cod varchar,
    borrado boolean DEFAULT false,
    sincronizado boolean DEFAULT false
);

-- Supervisores
CREATE TABLE inv_supervisores (
    cia_codigo varchar, spv_codigo varchar, spv_nombre varchar, spv_clave varchar,
    spv_borraritem boolean, spv_modifact boolean, spv_anularfact boolean, spv_descuento boolean,
    spv_cambprecio boolean, spv_porcientodesc numeric, spv_ventasinexistencia boolean,
    spv_borrarfactespera boolean, spv_precio_bajominimo boolean, spv_precio_bajocosto boolean,
    spv_f1_puntoventa boolean, spv_cambiar_cantidad boolean, spv_reimpfactura boolean,
    spv_regimen_especial boolean, spv_autorizar_egresos boolean, spv_cancelar_factura boolean,
    spv_dias_expiracion_pwd integer, spv_password_expira integer, spv_anular_voucher boolean,
    spv_devolver_voucher boolean
);
CREATE TABLE vtas.supervisores_cajas (cia_codigo varchar, spv_codigo varchar, caja_cod varchar, borrado boolean DEFAULT false, sincronizado boolean DEFAULT false);

-- Cajeros
CREATE TABLE inv_cajeros (
    cia_codigo varchar, caje_codigo varchar, caje_nombre varchar, caje_hora1 varchar,
    caje_hora2 varchar, caje_fondos numeric, caje_status varchar, caje_fecha date,
    sec_ventas numeric, sec_cuadre numeric, caje_maxpordesc numeric, caje_solclaveqprodpv smallint,
    caje_solclavedev smallint, caje_ponerfactespera boolean, caje_quitarfactespera boolean,
    caje_borrarfactespera boolean, caje_f1_puntoventa boolean, caje_cambiar_cantidad boolean,
    caje_abrir_cajon boolean, caje_reimpfactura boolean, caje_egreso_caja boolean,
    caje_cambiar_precio boolean, cajero_status varchar
);
CREATE TABLE vtas.cajeros_cajas (cia_codigo varchar, caje_codigo varchar, caja_cod varchar, borrado boolean DEFAULT false, sincronizado boolean DEFAULT false);

-- Configuracion general (solo se actualiza)
CREATE TABLE inv_setgeneral (
    cia_codigo varchar, set_fecha varchar, set_pedido varchar, set_pagos numeric,
    set_vencaj varchar, set_copias numeric, set_caja varchar, set_vendef numeric,
    set_forimp numeric, set_pagina numeric, set_slogan varchar, set_pregim varchar,
    set_tasa numeric, set_mora numeric, ben1b numeric, ben1n numeric, ben2b numeric, ben2n numeric,
    set_f1supl integer, set_dias integer, printermay integer, generalx varchar, feccxp date,
    set_an numeric, set_ncf integer, set_modvtapag integer, set_modcompag integer,
    set_cxcgeneral integer, set_autbonotarpref boolean, set_activar_oferta boolean,
    set_margen_beneficio integer, cant_sindecimales varchar, set_estadopedidos boolean,
    set_secuenciatrans integer, autorizar_transferencias boolean, set_fondoexpress varchar,
    set_carruselpv varchar, set_validavendpvexpress integer, reservar_apartado boolean,
    set_fecha_devolucion integer, desc_fact_proddesc boolean, reservar_soltransf boolean,
    set_existencia integer, set_cosproditbis integer, set_entrada_difrecepcion varchar,
    set_referencia_clientepref boolean, set_desc_producto boolean, set_buscar_prodexpress integer,
    set_buscar_prodexpresspor integer, set_estados_ordenescomp boolean,
    set_cambios_apartados boolean, set_tipori_ptoventa varchar, set_abono_factcredito boolean,
    set_almexistencia_ini varchar, set_cambiarcostoprod boolean, set_control_existencia integer,
    set_imprimirnotaped_fact boolean, set_cxcdesc_prontopag boolean, set_orden_artifact integer,
    set_usarcodbarraprod boolean, set_autorizargiftcard boolean, set_uso_teclaf9 integer,
    set_tipo_tarjetasolidaridad integer, set_facturarsincliente boolean,
    set_depositocierrecaja boolean, set_fechaservidor boolean, set_novistapreviafact boolean,
    set_nolimpiarcantidad boolean, set_noautorizarfacturasant boolean,
    set_pedirclave_configuraciones boolean, set_recargo_productos boolean,
    set_imprimenomciarollo boolean, set_novistapreviarecibos boolean,
    set_notascredito_saldofavor boolean, set_recibosingresos_saldofavor boolean,
    set_asterisco_consultaprod boolean, set_mostrar_ultprecios boolean,
    set_mostrar_ultfacturas boolean, set_asterisco_consultaclientes boolean,
    set_agregar_detalle_consultaprod boolean, set_agregar_detalle_conenter boolean,
    set_foconuevocliente integer, set_usar_ncfcliente_pventa boolean,
    set_guardar_ultconsprod boolean, set_porc_aumento_fact_tarj numeric,
    set_cliente_cedula_obligatoria boolean, set_cliente_cedula_unica boolean,
    set_seleccionar_producto boolean, set_noactprecios_compras boolean, set_cantidad_fact_1 boolean,
    set_mostrar_liquid_preciofact boolean, set_valida_cant_char_ced_rnc boolean,
    set_valida_propietario boolean, set_valida_direcciones boolean,
    set_valida_borrar_cliente boolean, set_esc_limpiar_fact boolean,
    set_liquidar_precios_compra boolean, set_mostrar_ultcostosycompras boolean,
    set_cambiarunidad_compra boolean, set_fact_validarutadia boolean,
    set_recibos_facturas_descuento boolean, set_imprimir_kit boolean,
    set_no_nota_recibosingresos boolean, set_attachment_path varchar,
    set_sumaritems_ptoventa boolean, set_usar_unidades_puntoventa boolean,
    set_validar_monto_compra boolean, set_precios_otras_unidades boolean,
    set_controlaperturaturnoscajero boolean, set_nocambiar_costocif boolean,
    set_nocargar_fpago boolean, set_valida_fact_pendientes boolean, buscar_rncced_dgii boolean,
    set_valida_grupo_cuentas boolean, set_tip_salida_conteo_fisico varchar,
    set_tip_entrada_conteo_fisico varchar, set_noentregasin_numero boolean,
    set_solentrega_obligatoria boolean, set_rutaimagen_clasificacion varchar,
    set_rutaimagen_productos varchar, set_no_usartecla_mas boolean,
    set_borrar_prod_bonificacion boolean, set_dias_control_fecha_cuadre integer,
    set_controlar_fecha_cuadre boolean, set_depositos_consolidados boolean,
    set_cuenta_caja_deposito varchar, set_no_porciento_fact_sincnt boolean,
    set_usar_und_conteofisico boolean, set_controlar_prod_kitcombo boolean,
    set_costo_formular_produccion integer, no_reimprimir_boletas boolean,
    set_pedir_vend_ptoventa boolean, set_solo_devol_completas boolean, set_tipori_movil varchar,
    set_imagen_factnormal boolean, set_avisar_anticipos_pend boolean,
    set_autorizar_bonos_dev boolean, set_usar_bonoempresarial boolean,
    set_prod_bonos_empresariales varchar, set_clasificar_cuadres boolean,
    set_bloquear_consumidor_final boolean, set_abrircaj_credito boolean,
    set_autoriza_regespecial boolean, set_pedir_nombre_fact_espera boolean,
    set_novistapreviadev boolean, set_nofiltrar_fact_espera boolean,
    set_act_suplidor_producto boolean, set_desactivar_prodexistencia boolean,
    set_modcosto_transalmacen boolean, set_valcantidad_fraccion boolean,
    set_retener_itbis_compras boolean, set_recalcular_balance boolean,
    set_guardar_comprobante_recibo boolean, set_usa_fecharimobiles boolean, vtas_hasta numeric,
    set_combusa_compania boolean, set_pedirmotivo_cancelventa boolean,
    set_permitir_modpreciodev boolean, set_impcopiari boolean, set_elegir_und_ptoventa boolean
);
CREATE TABLE vtas.setgeneral_cajas (cia_codigo varchar, caja_cod varchar, sincronizado boolean DEFAULT false);

-- Configuracion de la compania (solo se actualiza)
CREATE TABLE cia_setup (
    cia_codigo varchar, inv_negativo numeric, inv_pordebajo numeric, inv_ventassi numeric,
    inv_ventasno numeric, sis_nota1 varchar, sis_nota2 varchar, sis_nota3 varchar,
    sis_nota4 varchar, sis_nota5 varchar, sis_nota6 varchar, inv_diasgracia numeric,
    inv_almacen numeric, inv_almacen1 varchar, inv_almacen2 varchar, inv_almacen3 varchar,
    inv_almacen4 varchar, inv_almacen5 varchar, inv_almacen6 varchar, inv_almacen7 varchar,
    inv_almacen8 varchar, inv_almacen9 varchar, cxc_ringresosi numeric, inv_pedidosi numeric,
    inv_cotizacioni numeric, inv_facturasi numeric, inv_alm integer, sis_dias integer,
    cia_reportes integer, sis_nota7 varchar, sis_nota8 varchar, dev_tiponc varchar,
    inv_almventaexpress varchar, inv_precioventaexpress varchar, inv_usapesoelectronico integer,
    inv_identpesoe varchar, inv_longlibpesoe integer, inv_longcodpeso integer,
    inv_longdecpeso integer, inv_eliminaultcero integer, sis_manejoturnos integer,
    sis_autorizaingresos integer, inv_segofertas integer, inv_tipo_salida_automatica varchar,
    inv_preciofact varchar, tipo_doc_ck varchar, inv_formatoimpmat integer,
    inv_porbenmaxpre numeric, cxc_muestrackf_estcl integer, inv_ver_precioconitbis integer,
    inv_confirmarcompra integer, sis_cambioautofechacaja integer, inv_cuadftcontado integer,
    inv_cuadftredito integer, inv_cuaddevoluciones integer, inv_cuadckdevueltos integer,
    inv_cuadringresos integer, inv_cuadranticipos integer, inv_cuadrotroscobros integer,
    inv_cuadcobfuturos integer, inv_cuadndebitos integer, inv_cuadncreditos integer,
    inv_cuadegresos integer, sis_usarpropietario integer, inv_tipodev_oblig boolean,
    cxc_aplicar_ckf integer, cxc_formato_adelantos integer, cxc_formato_nc integer,
    cxc_formato_nd integer, cxc_formato_otros integer, cxc_formato_recibo integer,
    inv_cambiaprecioped integer, inv_tipcompgdcxc varchar, inv_usabonosdevcont integer,
    inv_usarsecvtacredito integer, inv_cambiapreciofac integer, inv_cursor_facturacion integer,
    inv_tipo_venta integer, inv_tipo_entxproduccion varchar, inv_tipo_salxproduccion varchar,
    cia_titulo_reporte integer, cxc_ri_caja_banco integer, inv_tipo_entxprodmat varchar,
    inv_tipo_salxprodmat varchar, inv_referenciaprodmat varchar, inv_rptfact_credito varchar,
    sis_opt_anular integer, cuad_presentainfocierre integer, inv_porciento_apartado numeric,
    url_apache_server varchar, dir_php_file varchar, inv_genantcxpdevcompras integer,
    comp_actualizar_cospromed integer, cxp_aplicar_ant_auto integer, set_referenciare varchar,
    cxp_impgastoscomp boolean, inv_usaformatolaserlabels boolean,
    inv_quitarcerosinicialespeso integer, via_recarga_defecto integer, cxc_descpropag numeric,
    cxc_pordescppa numeric, cxc_diapdesv numeric, cxc_pordescsitb numeric,
    prod_impuestoplaca varchar, inv_controlaperturaturnosusuarios boolean,
    fac_imprimirlabel boolean, com_usarpreliquidacion boolean, fac_exoneraitbisregesp boolean
);
CREATE TABLE vtas.ciasetup_cajas (cia_codigo varchar, caja_cod varchar, sincronizado boolean DEFAULT false);

-- Configuracion de tarjetas preferenciales
CREATE TABLE cxc_config_tarpref (
    cia_codigo varchar, generar_puntos boolean, generar_descuento boolean, ptos_x_monto boolean,
    ptos_x_producto boolean, equivalencia_ptos integer, cantidad_minima integer, fecha_disp integer,
    vencimiento_ptos integer, acumular_vencidos boolean, penalizacionxdevol boolean,
    porc_penalizacion numeric, periodo_vencimiento integer, desc_fijo boolean,
    porc_descfijo numeric, desc_subclas boolean, montofactura numeric, puntos_generados integer,
    monto_brutoneto integer, disponibilidad_en_dias boolean, disponibilidad_monacum boolean,
    codigo_tiptar integer, bonos_nogeneran_ptos boolean, desc_x_subcategoria boolean,
    diasvenc_bonos integer, letras_iniciales varchar, ptos_pagos_saldo integer,
    ptos_x_subcategoria boolean, usar_total_bono boolean, puntos_o_porc integer, porciento numeric,
    cant_digitos_id integer, devolucion_facturas integer, ptos_boletas integer,
    boletas_generadas integer
);
CREATE TABLE vtas.configtarpref_cajas (cia_codigo varchar, caja_cod varchar, sincronizado boolean DEFAULT false);

-- Tipos de tarjetas preferenciales
CREATE TABLE cxc_tipos_tarpref (
    codigo integer, cia_codigo varchar, tip_codigo varchar, tip_nombre varchar, tip_estado varchar
);
CREATE TABLE vtas.tipotarpref_cajas (codigo integer, caja_cod varchar, borrado boolean DEFAULT false, sincronizado boolean DEFAULT false);

-- Tarjetas preferenciales
CREATE TABLE cxc_tarjeta_pref (
    codigo integer, cia_codigo varchar, id_tarjeta varchar, fecha_asignacion date, estado varchar,
    balance numeric, codigo_tiptar integer, clie_codigo varchar, codigo_recepcion integer
);
CREATE TABLE vtas.tarjetapref_cajas (codigo integer, caja_cod varchar, borrado boolean DEFAULT false, sincronizado boolean DEFAULT false);

-- Clasificaciones de impuestos y sus rangos
CREATE TABLE inv_clasificacion_impuesto (
    id_clasificacion integer, descripcion varchar, identificador varchar
);
CREATE TABLE inv_clasifimpuesto_rango (
    id_clasificacion integer, fecha_desde date, fecha_hasta date, itb_xitbis numeric, itb_yitbis numeric
);
CREATE TABLE vtas.clasifimpuestos_cajas (codigo integer, caja_cod varchar, borrado boolean DEFAULT false, sincronizado boolean DEFAULT false);

-- Departamentos
CREATE TABLE inv_departamentos (
    cia_codigo varchar, depa_codigo varchar, depa_nombre varchar, depa_bene1 numeric,
    depa_bene2 numeric, depa_bene3 numeric, depar numeric, nomdep varchar, depa_cueinv varchar,
    depa_cuevcr varchar, depa_cuevco varchar, depa_cuedvcrmay varchar, depa_cuedvcomen varchar,
    depa_cuedescmen varchar, depa_cuecoscr varchar, depa_cuecosco varchar, depa_cuebonif varchar,
    depa_cuedvcrmen varchar, depa_cuedvcomay varchar, depa_cuedescmay varchar, depa_cuedvcr varchar,
    depa_cuedvco varchar, depa_cuecosdvcr varchar, depa_cuecosdvco varchar, depa_cuedesc varchar,
    depa_secuencia integer, cuen_vtagravadascr varchar, cuen_vtagravadasco varchar,
    cuen_vtaexentascr varchar, cuen_vtaexentasco varchar, cuen_devvtagravadascr varchar,
    cuen_devvtagravadasco varchar, cuen_devvtaexentascr varchar, cuen_devvtaexentasco varchar,
    cuen_cosvtagravadascr varchar, cuen_cosvtagravadasco varchar, cuen_cosvtaexentascr varchar,
    cuen_cosvtaexentasco varchar, cuen_fleteventas varchar, cuen_cosdevvtagravadascr varchar,
    cuen_cosdevvtagravadasco varchar, cuen_cosdevvtaexentascr varchar,
    cuen_cosdevvtaexentasco varchar, depa_ajusteprecio integer, depa_tipoajuste integer,
    cuen_descventascredito varchar, cuen_fletecompras varchar, cuen_desccompras varchar,
    cuen_devcompras varchar, cuen_anticipocompras varchar, cuen_bonostarjpreferenciales varchar,
    depa_tarjetasolidaridad boolean, depa_decimalesprecio integer, cuen_montoley varchar,
    depa_no_bar_restaurant boolean, depa_no_sis_ordenes boolean, depa_imagen varchar,
    cuen_itbiscontado varchar, incuir_itt boolean, codigo integer
);
CREATE TABLE vtas.departamentos_cajas (codigo integer, caja_cod varchar, borrado boolean DEFAULT false, sincronizado boolean DEFAULT false);

-- Sub-departamentos
CREATE TABLE inv_sub_departamentos (
    cia_codigo varchar, depa_codigo varchar, sdepa_codigo varchar, sdepa_bene1 numeric,
    sdepa_bene2 numeric, sdepa_bene3 numeric, sdepa_nombre varchar, sdepa_cueinv varchar,
    sdepa_cuevcr varchar, sdepa_cuevco varchar, sdepa_cuedvcr varchar, sdepa_cuedvco varchar,
    sdepa_cuedesc varchar, sdepa_cuecoscr varchar, sdepa_cuecosco varchar, sdepa_status varchar,
    depar numeric, sdepar numeric, nomsdep varchar, marg1 numeric, marg2 numeric, marg3 numeric,
    sdepa_bene4 numeric, descuento numeric, ptos_tarpref integer, sdepa_secuencia integer,
    codigo integer
);
CREATE TABLE vtas.subdepartamentos_cajas (codigo integer, caja_cod varchar, borrado boolean DEFAULT false, sincronizado boolean DEFAULT false);

-- Familias
CREATE TABLE inv_claves (
    cia_codigo varchar, clave_codigo varchar, clave_nombre varchar, clave_marca varchar,
    local_p1 numeric, local_p2 numeric, local_p3 numeric, local_p4 numeric, impor_p1 numeric,
    impor_p2 numeric, impor_p3 numeric, impor_p4 numeric, clave_secuencia integer,
    cuen_vtagravadascr varchar, cuen_vtagravadasco varchar, cuen_vtaexentascr varchar,
    cuen_vtaexentasco varchar, cuen_devvtagravadascr varchar, cuen_devvtagravadasco varchar,
    cuen_devvtaexentascr varchar, cuen_devvtaexentasco varchar, cuen_cosvtagravadascr varchar,
    cuen_cosvtagravadasco varchar, cuen_cosvtaexentascr varchar, cuen_cosvtaexentasco varchar,
    cuen_fleteventas varchar, cuen_descventas varchar, cuen_invproductos varchar,
    clave_cuenbonif varchar, cuen_cosdevvtagravadascr varchar, cuen_cosdevvtagravadasco varchar,
    cuen_cosdevvtaexentascr varchar, cuen_cosdevvtaexentasco varchar,
    cuen_descventascredito varchar, cuen_fletecompras varchar, cuen_desccompras varchar,
    cuen_devcompras varchar, cuen_anticipocompras varchar, cuen_bonostarjpreferenciales varchar,
    cuen_montoley varchar, clave_no_puntos boolean, cuen_itbiscontado varchar, codigo integer
);
CREATE TABLE vtas.familias_cajas (codigo integer, caja_cod varchar, borrado boolean DEFAULT false, sincronizado boolean DEFAULT false);

-- Tipos de productos
CREATE TABLE inv_tipos_productos (
    cia_codigo varchar, tipo_prod_codigo varchar, tipo_prod_nombre varchar,
    tipo_monto_boletas numeric, tipo_cantidad_boletas integer, codigo integer
);
CREATE TABLE vtas.tiposproductos_cajas (codigo integer, caja_cod varchar, borrado boolean DEFAULT false, sincronizado boolean DEFAULT false);

-- Tipos de clientes
CREATE TABLE cxc_tipos_clientes (
    cia_codigo varchar, id_tipo_cliente varchar, tipo_clie_nombre varchar, codigo integer
);
CREATE TABLE vtas.tiposclientes_cajas (codigo integer, caja_cod varchar, borrado boolean DEFAULT false, sincronizado boolean DEFAULT false);

-- Tipos de cuentas por cobrar
CREATE TABLE cxc_tipos_cxc (
    cia_codigo varchar, tipo_codigo varchar, tipo_nombre varchar, tipo_cuecue varchar,
    codigo integer
);
CREATE TABLE vtas.tiposcxc_cajas (codigo integer, caja_cod varchar, borrado boolean DEFAULT false, sincronizado boolean DEFAULT false);

-- Categorias de clientes
CREATE TABLE cxc_categoria_clientes (
    cia_codigo varchar, id_categoria varchar, categoria_nombre varchar, codigo integer
);
CREATE TABLE vtas.categoriacliente_cajas (codigo integer, caja_cod varchar, borrado boolean DEFAULT false, sincronizado boolean DEFAULT false);

-- Unidades
CREATE TABLE inv_unidades (
    id_unidad integer, unid_nombre varchar
);
CREATE TABLE vtas.unidades_cajas (codigo integer, caja_cod varchar, borrado boolean DEFAULT false, sincronizado boolean DEFAULT false);

-- Kits y sus productos
CREATE TABLE inv_kit_head (
    cia_codigo varchar, kit_codigo varchar, kit_nombre varchar, kit_fecha date, kit_precio numeric,
    kit_costo numeric, kit_modificable integer, kit_detalleprecio integer, kit_imprim integer
);
CREATE TABLE inv_kit_item (
    cia_codigo varchar, kit_codigo varchar, prod_referencia varchar, prod_nombre varchar,
    prod_unidad varchar, prod_cantidad numeric, prod_marca varchar, prod_precio numeric,
    prod_costo numeric, prod_preciov numeric, kit_secuencia integer
);
CREATE TABLE vtas.kit_cajas (cia_codigo varchar, kit_codigo varchar, caja_cod varchar, borrado boolean DEFAULT false, sincronizado boolean DEFAULT false);

-- Gift cards
CREATE TABLE cxc_giftcard (
    codigo_giftcard integer, cia_codigo varchar, numero_giftcard varchar, estado_giftcard varchar
);
CREATE TABLE vtas.giftcard_cajas (codigo integer, caja_cod varchar, borrado boolean DEFAULT false, sincronizado boolean DEFAULT false);

-- Operaciones de POS por caja
CREATE TABLE cajavspos (
    caja_cod varchar, descripcion varchar, cia_codigo varchar
);
CREATE TABLE vtas.cajavspos_cajas (caja_cod varchar, descripcion varchar, borrado boolean DEFAULT false, sincronizado boolean DEFAULT false);

-- Formatos de impresion de POS
CREATE TABLE formatos_impresion_pos (
    codigo integer, reporte_nombre varchar, tipo integer, descripcion varchar,
    codigo_proveedor integer
);
CREATE TABLE vtas.formatos_impresion_pos_cajas (codigo integer, caja_cod varchar, borrado boolean DEFAULT false, sincronizado boolean DEFAULT false);

-- Proveedores de vouchers
CREATE TABLE proveedores_vouchers (
    codigo integer, nombre varchar
);
CREATE TABLE vtas.vouchers_proveedores_cajas (id integer, caja_cod varchar, borrado boolean DEFAULT false, sincronizado boolean DEFAULT false);

-- Secuencias de comprobantes fiscales (NCF): encabezados, una tabla por tipo
CREATE TABLE dgii.h_secuenciancf (
    id bigint, cia_codigo varchar, fecha_emision date, fecha_vencimiento date, numero_solicitud bigint,
    distribuir_por_caja boolean
);
CREATE TABLE dgii.d_secuenciancf_01 (
    id bigint, cia_codigo varchar, serie varchar, secuencia_inicial bigint, secuencia_final bigint,
    secuencia_actual bigint, secuencia_aviso bigint
);
CREATE TABLE dgii.d_secuenciancf_02 (LIKE dgii.d_secuenciancf_01);
CREATE TABLE dgii.d_secuenciancf_03 (LIKE dgii.d_secuenciancf_01);
CREATE TABLE dgii.d_secuenciancf_04 (LIKE dgii.d_secuenciancf_01);
CREATE TABLE dgii.d_secuenciancf_11 (LIKE dgii.d_secuenciancf_01);
CREATE TABLE dgii.d_secuenciancf_12 (LIKE dgii.d_secuenciancf_01);
CREATE TABLE dgii.d_secuenciancf_13 (LIKE dgii.d_secuenciancf_01);
CREATE TABLE dgii.d_secuenciancf_14 (LIKE dgii.d_secuenciancf_01);
CREATE TABLE dgii.d_secuenciancf_15 (LIKE dgii.d_secuenciancf_01);
-- Una tabla por caja, dgii.d_secuenciancf_caja_<caja_cod>, de la misma forma que esta
CREATE TABLE dgii.d_secuenciancf_caja_001 (
    id bigint, cia_codigo varchar, tipo_ncf varchar, secuencia_inicial bigint, secuencia_final bigint,
    secuencia_aviso bigint, secuencia_actual bigint
);

-- Almacenes
CREATE TABLE inv_almacenes (
    cia_codigo varchar, alma_codigo varchar, alma_nombre varchar, alma_direccion varchar,
    alma_telefono varchar, alma_encargado varchar, alma_apertura date, alma_status varchar,
    alma_ventas smallint, alma_compras smallint, alma_transferencia smallint,
    alma_nocontrolar boolean, numcen varchar, alm_usarubicaciones boolean
);
CREATE TABLE vtas.almacenes_cajas (cia_codigo varchar, alma_codigo varchar, caja_cod varchar, borrado boolean DEFAULT false, sincronizado boolean DEFAULT false);

-- Clientes y sus centros de costos
CREATE TABLE cxc_clientes (
    cia_codigo varchar, clie_codigo varchar, clie_nombre varchar, clie_propietario varchar,
    clie_cedula varchar, clie_pais varchar, clie_direccion varchar, clie_ciudad varchar,
    clie_postal varchar, clie_mail varchar, clie_telefonos varchar, clie_fax varchar,
    clie_beeper varchar, clie_celular varchar, tipo_cxc varchar, clie_precio varchar,
    zona_codigo varchar, clie_subzon varchar, vend_codigo varchar, cobr_codigo varchar,
    clie_contacto varchar, clie_limite numeric, clie_descuento numeric, clie_condiciones numeric,
    clie_credito varchar, clie_itbis varchar, clie_status varchar, clie_balance numeric,
    term_codigo varchar, clie_notas varchar, clie_cheque varchar, clie_ipintel varchar,
    clie_unica numeric, clie_autoriza numeric, clie_dia varchar, clie_distancia numeric,
    clie_formapago numeric, clie_provincia varchar, clie_sector varchar, clie_datacredito numeric,
    clie_tpncf varchar, clie_factpen numeric, clie_contado numeric, clie_frecuepago numeric,
    clie_empcod varchar, clie_fauto date, clie_ncftp integer, clie_visita varchar, id_pais integer,
    id_provincia integer, id_ciudad integer, id_sector integer, clie_tpcliente integer,
    clie_modventas varchar, ruta_codigo integer, codigo_tarjeta integer, id_tipo_cliente varchar,
    id_clasificacion varchar, id_categoria varchar, cant_ck_devuelto integer,
    cant_fact_pendiente integer, prec_codigo varchar, cod_tipo_cliente integer,
    cod_tipo_cxc integer, cod_categoria integer, id_descuento integer, clie_oferta integer,
    clie_latitud varchar, clie_longitud varchar, clie_cobertura numeric, clie_razonsocial varchar,
    clie_ckfuturista boolean, clie_tipo_venta smallint, clie_aseguradora boolean,
    clie_internacional boolean
);
CREATE TABLE cxc_clientes_centro (cia_codigo varchar, clie_codigo varchar, numcen varchar);
CREATE TABLE vtas.clientes_cajas (cia_codigo varchar, clie_codigo varchar, caja_cod varchar, sincronizada boolean DEFAULT false);

-- Productos, sus unidades, existencias por almacen, codigos de barra y puntos
CREATE TABLE inv_productos (
    cia_codigo varchar, prod_referencia varchar, prod_nombre varchar, prod_2daref varchar,
    prod_marca varchar, prod_uso varchar, prod_unidad varchar, prod_codbarra varchar,
    depa_codigo varchar, sdepa_codigo varchar, prod_itbis varchar, prod_inventario varchar,
    prod_status varchar, prod_venta varchar, prod_neto varchar, prod_cospromed numeric,
    prod_cosultimo numeric, prod_precio1 numeric, prod_precio2 numeric, prod_precio3 numeric,
    prod_precio4 numeric, clave varchar, prod_netodetalle varchar, id_marca integer,
    id_unidad integer, prod_digitacant smallint, prod_pesado smallint, prod_refprodinv varchar,
    id_grupo varchar, id_fabricante varchar, id_tipo_producto varchar,
    prod_facturarsinprecio smallint, id_undpresentacion integer, prod_factdebajocosto smallint,
    cod_tipo_producto smallint, cod_clasificacion integer, cod_subclas integer, cod_familia integer,
    prod_clasif_impuesto integer, prod_monto_boletas numeric, prod_cant_boletas integer,
    prod_codigo varchar, prod_existencia numeric
);
CREATE TABLE inv_unidadest (
    cia_codigo varchar, prod_referencia varchar, unid_codigo varchar, unid_barra varchar,
    unid_factor numeric, unid_precio numeric, unid_precio1 numeric, unid_precio2 numeric,
    unid_precio3 numeric, unid_precio4 numeric, unid_sumaresta varchar, id_unidad integer,
    unid_benef1 numeric, unid_benef2 numeric, unid_benef3 numeric, unid_benef4 numeric,
    unid_defectoventa boolean, unid_defectocompra boolean, unid_activa boolean, unid_nogenera_puntos boolean
);
CREATE TABLE inv_almacenes_item (
    cia_codigo varchar, alma_codigo varchar, prod_referencia varchar, alm_existencia numeric,
    alm_costord numeric, alm_costous numeric, alm_reservada numeric, prod_consig numeric,
    alma_despachoporrecibir numeric
);
CREATE TABLE inv_productos_codbarras (cia_codigo varchar, prod_referencia varchar, codigo_barra varchar, id_unidad integer);
CREATE TABLE inv_productos_puntos (cia_codigo varchar, prod_referencia varchar, codigo_tiptar integer, puntos integer);
CREATE TABLE vtas.productos_cajas (cia_codigo varchar, prod_referencia varchar, prod_referencia_old varchar DEFAULT '', caja_cod varchar, sincronizada boolean DEFAULT false);

-- Ofertas y sus detalles
CREATE TABLE inv_ofertas (
    codigo integer, cia_codigo varchar, nombre varchar, cantidad_lim smallint, fecha_lim date,
    tipo_oferta integer, estado varchar, prod_referencia varchar, cantidad integer,
    fecha_inicio date, imagen varchar, filtrar_cajas boolean, filtrar_tipcxc boolean,
    filtrar_tipcliente boolean, filtrar_clasificacion boolean, filtrar_categoria boolean,
    filtrar_familia boolean, porc_descuento numeric
);
CREATE TABLE inv_det_ofertas (
    codigo integer, cia_codigo varchar, prod_referencia varchar, cantidad integer, precio numeric,
    cantidad_lim integer, cantidad_usada integer, id_unidad integer
);
CREATE TABLE inv_ofertas_cajas (codigo_oferta integer, codigo_caja integer);
CREATE TABLE inv_ofertas_tipoproducto (codigo_oferta integer, codigo_tipoproducto integer);
CREATE TABLE inv_ofertas_clasificacion (codigo_oferta integer, codigo_clasificacion integer);
CREATE TABLE inv_ofertas_subclasif (codigo_oferta integer, codigo_subclasif integer);
CREATE TABLE inv_ofertas_familias (codigo_oferta integer, codigo_familia integer);
CREATE TABLE inv_ofertas_fabricantes (codigo_oferta integer, codigo_fabricante integer);
CREATE TABLE inv_ofertas_suplidores (codigo_oferta integer, codigo_suplidor integer);
CREATE TABLE inv_ofertas_tipcliente (codigo_oferta integer, codigo_tipcliente integer);
CREATE TABLE inv_ofertas_tipcxc (codigo_oferta integer, codigo_tipocxc integer);
CREATE TABLE inv_ofertas_categoriascxc (codigo_oferta integer, codigo_categoria integer);
CREATE TABLE inv_ofertas_dias (codigo_oferta integer, dia integer, cia_codigo varchar);
CREATE TABLE vtas.ofertas_cajas (cia_codigo varchar, id_oferta integer, caja_cod varchar, sincronizada boolean DEFAULT false);
