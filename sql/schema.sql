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

CREATE TABLE inv_cajas (
    cia_codigo varchar,
    caja_cod varchar,
    caja_ip varchar
);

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
