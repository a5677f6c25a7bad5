/*
 * Copies pending promotional offers from a master database to each slave server in the settings,
 * using the static connection in db for the master and db_express for the slave.
 * BuscarOfertasCajas walks the server list. For each server it reopens both connections, reads the
 * slave's box codes for the company and finds offers on the master that are still unsynchronized
 * for those boxes. It then calls ActualizarOfertas once per offer. ActualizarOfertas rewrites that
 * offer's header on the slave through fn_editar, replaces the offer's detail and filter rows on
 * the slave with the master's rows, and flags the master's pending rows as synchronized. Both
 * methods share the Caja list and the static connection and query fields of db and db_express, so
 * ActualizarOfertas depends on BuscarOfertasCajas having opened both connections and built Caja
 * first.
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
 * Progress and errors go to the jtext1 and lblTransaccion widgets through message. Outcomes are
 * returned as booleans instead of being thrown, so callers must check the return value or
 * b_result.
 */
public class Ofertas {

    /**
     * Outcome of the last BuscarOfertasCajas run. It is reset to true at the start and set to
     * false by any failed offer, any slave that cannot be opened or any SQLException, while the
     * loop goes on to the remaining servers.
     */
    public Boolean b_result;
    /**
     * Quoted, comma-separated box codes that are inlined into the IN lists of the pending-offers
     * query and of the final update in ActualizarOfertas. BuscarOfertasCajas rebuilds it for each
     * server, replacing the value SetCaja stored.
     */
    public String Caja;
    /**
     * Company code stored by SetCaja. The queries in this class take the company from repo.Company
     * or from the s_Compania argument instead.
     */
    public String Compania;
    /**
     * Neither widget is assigned in this class. They are only passed as targets to
     * message.setMessage and message.setCaption.
     */
    JTextArea jtext1;
    JLabel lblTransaccion;

    /**
     * Returns true only if every server's slave opened and every pending offer on it was applied.
     * A failure on one server or offer is logged and the loop moves on, so later servers are still
     * synchronized.
     */
    public boolean BuscarOfertasCajas() {
        this.b_result = true;
        repository repo = new repository();
        // readSetting must run before the iterator is taken, because it fills lstservidores and
        // Company. Each Servers entry supplies the slave's host, database, port, credentials,
        // alias and cajas value.
        repo.readSetting();
        Iterator<Servers> servidores = repo.lstservidores.iterator();
        while (servidores.hasNext()) {
            Servers servidor = servidores.next();
            try {
                // Any connections left from the previous server or from an earlier call are closed
                // first. This gives each server a fresh master connection, and the slave settings
                // set below apply to a newly opened slave connection.
                if (db._connection != null) {
                    if (!db._connection.isClosed()) {
                        db._connection.close();
                    }
                }
                if (db_express._ex_connection != null) {
                    if (!db_express._ex_connection.isClosed()) {
                        db_express._ex_connection.close();
                    }
                }
                db.openConnection();
                // Stores the server's cajas value and the company. Caja is rebuilt from the
                // slave's own box list before any query uses it.
                SetCaja(servidor.cajas, repo.Company);
                // The slave's settings must be written into db_express before ex_openConnection is
                // called, because each server has different settings.
                SetSlaveConnection(servidor.host_name, servidor.database_name, servidor.port_number, servidor.user_name, servidor.user_pwd);
                message.setMessage(jtext1, "Sincronizando ofertas en el servidor: " + servidor.alias + " - " + servidor.host_name);
                // If the slave cannot be opened, the server is skipped with b_result set to false,
                // and no offers are read for it.
                if (db_express.ex_openConnection()) {
                    // Box codes come from the slave, so only offers pending for the boxes this
                    // slave holds are pulled from the master.
                    db_express._ex_SQLQuery = "SELECT caja_cod FROM inv_cajas WHERE cia_codigo = ? ORDER BY caja_cod";
                    PreparedStatement ps = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                    ps.setString(1, repo.Company);
                    ResultSet rsCaja = ps.executeQuery();
                    // Builds the list from scratch. The first code gets a leading space and each
                    // later code a comma, so codes 01 and 02 give " '01','02'", and a code O'1
                    // becomes 'O''1'.
                    Caja = "";
                    while (rsCaja.next()) {
                        // the list is inlined into SQL, so quotes are escaped
                        Caja += ((!Caja.isEmpty()) ? "," : " ") + "'" + String.valueOf(rsCaja.getString("caja_cod")).replace("'", "''") + "'";
                    }
                    // Grouping by company and offer gives one row per offer even when it is
                    // pending on several boxes. For example, offer 7 unsynchronized on boxes 01
                    // and 02 is applied once, and the update at the end of ActualizarOfertas flags
                    // both rows.
                    db._SQLQuery = "Select cia_codigo,id_oferta from vtas.ofertas_cajas where cia_codigo = ? AND caja_cod in ("+Caja+") and sincronizada = false group by cia_codigo,id_oferta;";
                    ps = db._connection.prepareStatement(db._SQLQuery);
                    ps.setString(1, repo.Company);
                    ResultSet rs_ofertas = ps.executeQuery();
                    // Each offer is settled before the next one. Commit or rollback is issued on
                    // both connections right after the offer's copy, so a failed offer undoes only
                    // its own writes, and offers already committed stay in place.
                    while (rs_ofertas.next()) {
                        boolean b_oferta = ActualizarOfertas(rs_ofertas.getString("cia_codigo"), rs_ofertas.getInt("id_oferta"));
                        if (b_oferta) {
                            db._connection.commit();
                            db_express._ex_connection.commit();
                        } else {
                            // The master rollback also undoes the sincronizada flag if it was set,
                            // so the offer is picked up again on the next run.
                            db._connection.rollback();
                            db_express._ex_connection.rollback();
                            b_result = false;
                        }
                    }
                    // Both connections are closed for each server. The next iteration opens them
                    // again, and the cleanup after the loop covers a server that ended early.
                    db_express._ex_connection.close();
                    db._connection.close();
                } else {
                    b_result = false;
                }
            } catch (SQLException ex) {
                message.setMessage(jtext1, "Ocurrio el siguiente error al actualizar las ofertas: " + ex.getMessage());
                b_result = false;
            }
        }
        // Cleanup after the loop. Closing a JDBC connection that is already closed has no effect,
        // so the master is closed without an isClosed check.
        try {
            if (db._connection != null) {
                db._connection.close();
            }
            if (db_express._ex_connection != null) {
                if (!db_express._ex_connection.isClosed()) {
                    db_express._ex_connection.close();
                }
            }
        } catch (SQLException ex) {
            message.setMessage(jtext1, "Ocurrio el siguiente error al actualizar las ofertas: " + ex.getMessage());
            b_result = false;
        }
        return b_result;
    }

    /**
     * Copies one offer from master to slave over the open connections. It returns false on any
     * SQLException and leaves commit or rollback to the caller. If the master has no inv_ofertas
     * row for the company and code, nothing is written or flagged and true is returned, so the
     * pending rows stay unsynchronized.
     */
    public boolean ActualizarOfertas(String s_Compania, Integer IDOferta) {
        Boolean b_return = true;
        PreparedStatement ps_Cambios;
        PreparedStatement ps_Condicion;
        PreparedStatement ps_Valores;
        // These header columns are the ones written to the slave below. For SQL NULL, JDBC getInt
        // and getDouble give 0 and getBoolean gives false, so such nulls reach the slave as 0 or
        // false.
        db._SQLQuery = "select "
                + "nombre, "
                + "cantidad_lim, "
                + "fecha_lim, "
                + "tipo_oferta, "
                + "estado,  "
                + "prod_referencia,  "
                + "cantidad,  "
                + "fecha_inicio,  "
                + "imagen,  "
                + "filtrar_cajas,  "
                + "filtrar_tipcxc,  "
                + "filtrar_tipcliente,  "
                + "filtrar_clasificacion,  "
                + "filtrar_categoria,  "
                + "filtrar_familia,  "
                + "porc_descuento  "
                + "from inv_ofertas "
                + "where cia_codigo = ?::varchar "
                + "and codigo = ?::integer ";
        try {
            PreparedStatement ps = db._connection.prepareStatement(db._SQLQuery);
            ps.setString(1, s_Compania);
            ps.setInt(2, IDOferta);
            ResultSet rsOfertas = ps.executeQuery();
            while (rsOfertas.next()) {
                // Campos, Condicion, Cambios and Valores are text fragments handed to fn_editar,
                // not complete statements.
                String tabla = "inv_ofertas";
                String Campos = " codigo,  cia_codigo,  nombre,  cantidad_lim,  fecha_lim,  tipo_oferta,  estado, prod_referencia,  cantidad,  fecha_inicio,  imagen,  filtrar_cajas,  filtrar_tipcxc, filtrar_tipcliente,  filtrar_clasificacion,  filtrar_categoria,  filtrar_familia,  porc_descuento ";
                String Condicion = " codigo = ?::integer";
                // Cambios has 16 placeholders in the same order as the setter indexes on
                // ps_Cambios. Valores has 18, matching the column order of Campos, which adds
                // codigo and cia_codigo in front.
                String Cambios = "nombre = ?::varchar, cantidad_lim = ?::smallint,  fecha_lim = ?::date,  tipo_oferta = ?::integer, estado = ?::varchar, prod_referencia = ?::varchar,  cantidad = ?::integer,  fecha_inicio = ?::date, imagen = ?::varchar,  filtrar_cajas = ?::boolean,  filtrar_tipcxc = ?::boolean, filtrar_tipcliente = ?::boolean,  filtrar_clasificacion = ?::boolean,  filtrar_categoria = ?::boolean, filtrar_familia = ?::boolean,  porc_descuento = ?::numeric";
                String Valores = "?::integer, ?::varchar ,  ?::varchar,  ?::smallint, ?::date,    ?::integer, ?::varchar,  ?::varchar,  ?::integer, ?::date, ?::varchar,  ?::boolean,  ?::boolean, ?::boolean,  ?::boolean,  ?::boolean, ?::boolean,  ?::numeric ";
                // The three fragment statements are prepared only so their bound text can be read
                // through toString. None of them is executed.
                ps_Condicion = db_express._ex_connection.prepareStatement(Condicion);
                ps_Condicion.setInt(1, IDOferta);
                message.setCaption(lblTransaccion, "Actualizando oferta: " + rsOfertas.getString("nombre").trim());
                ps_Cambios = db_express._ex_connection.prepareStatement(Cambios);
                // Cambios indexes 1 to 16 follow the SET list from nombre to porc_descuento.
                // Adding or reordering a column means changing the string, these setters and the
                // Valores side together.
                ps_Cambios.setString(1, rsOfertas.getString("nombre"));
                ps_Cambios.setInt(2, rsOfertas.getInt("cantidad_lim"));
                ps_Cambios.setDate(3, rsOfertas.getDate("fecha_lim"));
                ps_Cambios.setInt(4, rsOfertas.getInt("tipo_oferta"));
                ps_Cambios.setString(5, rsOfertas.getString("estado"));
                ps_Cambios.setString(6, rsOfertas.getString("prod_referencia"));
                ps_Cambios.setInt(7, rsOfertas.getInt("cantidad"));
                ps_Cambios.setDate(8, rsOfertas.getDate("fecha_inicio"));
                ps_Cambios.setString(9, rsOfertas.getString("imagen"));
                ps_Cambios.setBoolean(10, rsOfertas.getBoolean("filtrar_cajas"));
                ps_Cambios.setBoolean(11, rsOfertas.getBoolean("filtrar_tipcxc"));
                ps_Cambios.setBoolean(12, rsOfertas.getBoolean("filtrar_tipcliente"));
                ps_Cambios.setBoolean(13, rsOfertas.getBoolean("filtrar_clasificacion"));
                ps_Cambios.setBoolean(14, rsOfertas.getBoolean("filtrar_categoria"));
                ps_Cambios.setBoolean(15, rsOfertas.getBoolean("filtrar_familia"));
                ps_Cambios.setDouble(16, rsOfertas.getDouble("porc_descuento"));
                ps_Valores = db_express._ex_connection.prepareStatement(Valores);
                // Positions 1 and 2 take the offer id and the company argument, matching codigo
                // and cia_codigo at the head of Campos. Positions 3 to 18 repeat the Cambios
                // values shifted by two, so nombre is 1 in Cambios and 3 here.
                ps_Valores.setInt(1, IDOferta);
                ps_Valores.setString(2, s_Compania);
                ps_Valores.setString(3, rsOfertas.getString("nombre"));
                ps_Valores.setInt(4, rsOfertas.getInt("cantidad_lim"));
                ps_Valores.setDate(5, rsOfertas.getDate("fecha_lim"));
                ps_Valores.setInt(6, rsOfertas.getInt("tipo_oferta"));
                ps_Valores.setString(7, rsOfertas.getString("estado"));
                ps_Valores.setString(8, rsOfertas.getString("prod_referencia"));
                ps_Valores.setInt(9, rsOfertas.getInt("cantidad"));
                ps_Valores.setDate(10, rsOfertas.getDate("fecha_inicio"));
                ps_Valores.setString(11, rsOfertas.getString("imagen"));
                ps_Valores.setBoolean(12, rsOfertas.getBoolean("filtrar_cajas"));
                ps_Valores.setBoolean(13, rsOfertas.getBoolean("filtrar_tipcxc"));
                ps_Valores.setBoolean(14, rsOfertas.getBoolean("filtrar_tipcliente"));
                ps_Valores.setBoolean(15, rsOfertas.getBoolean("filtrar_clasificacion"));
                ps_Valores.setBoolean(16, rsOfertas.getBoolean("filtrar_categoria"));
                ps_Valores.setBoolean(17, rsOfertas.getBoolean("filtrar_familia"));
                ps_Valores.setDouble(18, rsOfertas.getDouble("porc_descuento"));
                // fn_editar receives nine text arguments: the table name, the rendered SET list,
                // two empty strings, the rendered condition, the column list, the rendered value
                // list and two more empty strings. What the rendered parts contain depends on the
                // driver's toString for a prepared statement with bound values.
                db_express._ex_SQLQuery = "SELECT * FROM public.fn_editar(?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar);";
                ps = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                ps.setString(1, tabla);
                ps.setString(2, ps_Cambios.toString());
                ps.setString(3, "");
                ps.setString(4, "");
                ps.setString(5, ps_Condicion.toString());
                ps.setString(6, Campos);
                ps.setString(7, ps_Valores.toString());
                ps.setString(8, "");
                ps.setString(9, "");
                // The function's result set is not read. Only an SQLException from this call
                // affects the outcome.
                ps.executeQuery();
                // The detail lines and every filter table below follow the same steps. The method
                // reads the master rows, deletes every slave row for the offer, then inserts each
                // master row. The slave ends up as a copy that includes removals, and with no
                // master rows it keeps none.
                db._SQLQuery = "SELECT "
                        + "  codigo, "
                        + "cia_codigo,"
                        + "prod_referencia,"
                        + "cantidad,"
                        + "precio,"
                        + "cantidad_lim,"
                        + "cantidad_usada,"
                        + "id_unidad "
                        + "FROM public.inv_det_ofertas "
                        + "  WHERE codigo = ?::integer";
                ps = db._connection.prepareStatement(db._SQLQuery);
                ps.setInt(1, IDOferta);
                ResultSet rsDetalle = ps.executeQuery();
                // The master result set is fetched before the slave delete, and it is read only
                // afterwards, while the inserts are made.
                db_express._ex_SQLQuery = "delete from inv_det_ofertas where codigo = ?::integer;";
                ps = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                ps.setInt(1, IDOferta);
                ps.execute();
                while (rsDetalle.next()) {

                    db_express._ex_SQLQuery = "INSERT INTO "
                            + "  public.inv_det_ofertas ("
                            + "  codigo,"
                            + "  cia_codigo,"
                            + "  prod_referencia,"
                            + "  cantidad,"
                            + "  precio,"
                            + "  cantidad_lim,"
                            + "  cantidad_usada,"
                            + "  id_unidad)"
                            + "values(?::integer, ?::varchar, ?::varchar, ?::integer, ?::numeric, ?::integer, ?::integer, ?::integer)";
                    ps = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                    ps.setInt(1, IDOferta);
                    // cia_codigo is written from the s_Compania argument. The master row's own
                    // cia_codigo, selected above, is not used.
                    ps.setString(2, s_Compania);
                    ps.setString(3, rsDetalle.getString("prod_referencia"));
                    ps.setInt(4, rsDetalle.getInt("cantidad"));
                    ps.setDouble(5, rsDetalle.getDouble("precio"));
                    ps.setInt(6, rsDetalle.getInt("cantidad_lim"));
                    ps.setInt(7, rsDetalle.getInt("cantidad_usada"));
                    ps.setInt(8, rsDetalle.getInt("id_unidad"));
                    ps.execute();
                }
                // Box filter rows for the offer, copied with the same read, delete and reinsert
                // steps.
                db._SQLQuery = "SELECT "
                        + "codigo_caja "
                        + "FROM public.inv_ofertas_cajas "
                        + " WHERE codigo_oferta = ?::integer";
                ps = db._connection.prepareStatement(db._SQLQuery);
                ps.setInt(1, IDOferta);
                rsDetalle = ps.executeQuery();
                db_express._ex_SQLQuery = "delete from inv_ofertas_cajas where codigo_oferta = ?::integer;";
                ps = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                ps.setInt(1, IDOferta);
                ps.execute();
                while (rsDetalle.next()) {
                    db_express._ex_SQLQuery = "INSERT INTO "
                            + " public.inv_ofertas_cajas (codigo_oferta,codigo_caja)"
                            + " values(?::integer,?::integer)";
                    ps = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                    ps.setInt(1, IDOferta);
                    // Box codes are read and bound as integers here, while the Caja list carries
                    // them as quoted strings.
                    ps.setInt(2, rsDetalle.getInt("codigo_caja"));
                    ps.execute();
                }
                // Product-type filter rows, copied the same way.
                db._SQLQuery = "SELECT "
                        + "codigo_tipoproducto "
                        + "FROM public.inv_ofertas_tipoproducto "
                        + "WHERE codigo_oferta = ?::integer";
                ps = db._connection.prepareStatement(db._SQLQuery);
                ps.setInt(1, IDOferta);
                rsDetalle = ps.executeQuery();
                db_express._ex_SQLQuery = "delete from inv_ofertas_tipoproducto where codigo_oferta = ?::integer;";
                ps = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                ps.setInt(1, IDOferta);
                ps.execute();
                while (rsDetalle.next()) {
                    db_express._ex_SQLQuery = "INSERT INTO "
                            + " public.inv_ofertas_tipoproducto (codigo_oferta,codigo_tipoproducto)"
                            + " values(?::integer,?::integer)";
                    ps = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                    ps.setInt(1, IDOferta);
                    ps.setInt(2, rsDetalle.getInt("codigo_tipoproducto"));
                    ps.execute();
                }
                // Classification filter rows, copied the same way.
                db._SQLQuery = "SELECT "
                        + "codigo_clasificacion "
                        + "FROM public.inv_ofertas_clasificacion "
                        + " WHERE codigo_oferta = ?::integer";
                ps = db._connection.prepareStatement(db._SQLQuery);
                ps.setInt(1, IDOferta);
                rsDetalle = ps.executeQuery();
                db_express._ex_SQLQuery = "delete from inv_ofertas_clasificacion where codigo_oferta = ?::integer;";
                ps = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                ps.setInt(1, IDOferta);
                ps.execute();
                while (rsDetalle.next()) {
                    db_express._ex_SQLQuery = "INSERT INTO "
                            + " public.inv_ofertas_clasificacion (codigo_oferta,codigo_clasificacion)"
                            + " values(?::integer,?::integer)";
                    ps = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                    ps.setInt(1, IDOferta);
                    ps.setInt(2, rsDetalle.getInt("codigo_clasificacion"));
                    ps.execute();
                }
                // Subclassification filter rows, copied the same way.
                db._SQLQuery = "SELECT "
                        + "codigo_subclasif "
                        + "FROM public.inv_ofertas_subclasif "
                        + " WHERE codigo_oferta = ?::integer";
                ps = db._connection.prepareStatement(db._SQLQuery);
                ps.setInt(1, IDOferta);
                rsDetalle = ps.executeQuery();
                db_express._ex_SQLQuery = "delete from inv_ofertas_subclasif where codigo_oferta = ?::integer;";
                ps = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                ps.setInt(1, IDOferta);
                ps.execute();
                while (rsDetalle.next()) {
                    db_express._ex_SQLQuery = "INSERT INTO "
                            + " public.inv_ofertas_subclasif (codigo_oferta,codigo_subclasif)"
                            + " values(?::integer,?::integer)";
                    ps = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                    ps.setInt(1, IDOferta);
                    ps.setInt(2, rsDetalle.getInt("codigo_subclasif"));
                    ps.execute();
                }
                // Family filter rows, copied the same way.
                db._SQLQuery = "SELECT "
                        + "codigo_familia "
                        + "FROM public.inv_ofertas_familias "
                        + " WHERE codigo_oferta = ?::integer";
                ps = db._connection.prepareStatement(db._SQLQuery);
                ps.setInt(1, IDOferta);
                rsDetalle = ps.executeQuery();
                db_express._ex_SQLQuery = "delete from inv_ofertas_familias where codigo_oferta = ?::integer;";
                ps = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                ps.setInt(1, IDOferta);
                ps.execute();
                while (rsDetalle.next()) {
                    db_express._ex_SQLQuery = "INSERT INTO "
                            + " public.inv_ofertas_familias (codigo_oferta,codigo_familia)"
                            + " values(?::integer,?::integer)";
                    ps = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                    ps.setInt(1, IDOferta);
                    ps.setInt(2, rsDetalle.getInt("codigo_familia"));
                    ps.execute();
                }
                // Manufacturer filter rows, copied the same way.
                db._SQLQuery = "SELECT "
                        + "codigo_fabricante "
                        + "FROM public.inv_ofertas_fabricantes "
                        + "WHERE codigo_oferta = ?::integer";
                ps = db._connection.prepareStatement(db._SQLQuery);
                ps.setInt(1, IDOferta);
                rsDetalle = ps.executeQuery();
                db_express._ex_SQLQuery = "delete from inv_ofertas_fabricantes where codigo_oferta = ?::integer;";
                ps = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                ps.setInt(1, IDOferta);
                ps.execute();
                while (rsDetalle.next()) {
                    db_express._ex_SQLQuery = "INSERT INTO "
                            + " public.inv_ofertas_fabricantes (codigo_oferta,codigo_fabricante)"
                            + " values(?::integer,?::integer)";
                    ps = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                    ps.setInt(1, IDOferta);
                    ps.setInt(2, rsDetalle.getInt("codigo_fabricante"));
                    ps.execute();
                }
                // Supplier filter rows, copied the same way.
                db._SQLQuery = "SELECT "
                        + "codigo_suplidor "
                        + "FROM public.inv_ofertas_suplidores "
                        + "WHERE codigo_oferta = ?::integer";
                ps = db._connection.prepareStatement(db._SQLQuery);
                ps.setInt(1, IDOferta);
                rsDetalle = ps.executeQuery();
                db_express._ex_SQLQuery = "delete from inv_ofertas_suplidores where codigo_oferta = ?::integer;";
                ps = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                ps.setInt(1, IDOferta);
                ps.execute();
                while (rsDetalle.next()) {
                    db_express._ex_SQLQuery = "INSERT INTO "
                            + " public.inv_ofertas_suplidores (codigo_oferta,codigo_suplidor)"
                            + " values(?::integer,?::integer)";
                    ps = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                    ps.setInt(1, IDOferta);
                    ps.setInt(2, rsDetalle.getInt("codigo_suplidor"));
                    ps.execute();
                }
                // Customer-type filter rows, copied the same way.
                db._SQLQuery = "SELECT "
                        + "codigo_tipcliente "
                        + "FROM public.inv_ofertas_tipcliente "
                        + "WHERE codigo_oferta = ?::integer";
                ps = db._connection.prepareStatement(db._SQLQuery);
                ps.setInt(1, IDOferta);
                rsDetalle = ps.executeQuery();
                db_express._ex_SQLQuery = "delete from inv_ofertas_tipcliente where codigo_oferta = ?::integer;";
                ps = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                ps.setInt(1, IDOferta);
                ps.execute();
                while (rsDetalle.next()) {
                    db_express._ex_SQLQuery = "INSERT INTO "
                            + " public.inv_ofertas_tipcliente (codigo_oferta,codigo_tipcliente)"
                            + " values(?::integer,?::integer)";
                    ps = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                    ps.setInt(1, IDOferta);
                    ps.setInt(2, rsDetalle.getInt("codigo_tipcliente"));
                    ps.execute();
                }
                // Receivable-type filter rows. The master column codigo_tipocxc is written to the
                // slave column of the same name.
                db._SQLQuery = "SELECT "
                        + "codigo_tipocxc "
                        + "FROM public.inv_ofertas_tipcxc "
                        + "WHERE codigo_oferta = ?::integer";
                ps = db._connection.prepareStatement(db._SQLQuery);
                ps.setInt(1, IDOferta);
                rsDetalle = ps.executeQuery();
                db_express._ex_SQLQuery = "delete from inv_ofertas_tipcxc where codigo_oferta = ?::integer;";
                ps = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                ps.setInt(1, IDOferta);
                ps.execute();
                while (rsDetalle.next()) {
                    db_express._ex_SQLQuery = "INSERT INTO "
                            + " public.inv_ofertas_tipcxc (codigo_oferta,codigo_tipocxc)"
                            + " values(?::integer,?::integer)";
                    ps = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                    ps.setInt(1, IDOferta);
                    ps.setInt(2, rsDetalle.getInt("codigo_tipocxc"));
                    ps.execute();
                }
                // Category filter rows, read from inv_ofertas_categoriascxc on both sides.
                db._SQLQuery = "SELECT "
                        + "codigo_categoria "
                        + "FROM public.inv_ofertas_categoriascxc "
                        + "WHERE codigo_oferta = ?::integer";
                ps = db._connection.prepareStatement(db._SQLQuery);
                ps.setInt(1, IDOferta);
                rsDetalle = ps.executeQuery();
                db_express._ex_SQLQuery = "delete from inv_ofertas_categoriascxc where codigo_oferta = ?::integer;";
                ps = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                ps.setInt(1, IDOferta);
                ps.execute();
                while (rsDetalle.next()) {
                    db_express._ex_SQLQuery = "INSERT INTO "
                            + " public.inv_ofertas_categoriascxc (codigo_oferta,codigo_categoria)"
                            + " values(?::integer,?::integer)";
                    ps = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                    ps.setInt(1, IDOferta);
                    ps.setInt(2, rsDetalle.getInt("codigo_categoria"));
                    ps.execute();
                }
                // Day rows are the only filter rows that also carry cia_codigo, which is filled
                // from s_Compania.
                db._SQLQuery = "SELECT "
                        + "dia "
                        + "FROM public.inv_ofertas_dias "
                        + "WHERE codigo_oferta = ?::integer";
                ps = db._connection.prepareStatement(db._SQLQuery);
                ps.setInt(1, IDOferta);
                rsDetalle = ps.executeQuery();
                db_express._ex_SQLQuery = "delete from inv_ofertas_dias where codigo_oferta = ?::integer;";
                ps = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                ps.setInt(1, IDOferta);
                ps.execute();
                while (rsDetalle.next()) {
                    db_express._ex_SQLQuery = "INSERT INTO "
                            + " public.inv_ofertas_dias (codigo_oferta,dia,cia_codigo)"
                            + " values(?::integer,?::integer,?::varchar)";
                    ps = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);
                    ps.setInt(1, IDOferta);
                    ps.setInt(2, rsDetalle.getInt("dia"));
                    ps.setString(3, s_Compania);
                    ps.execute();
                }
                // Flags the master's pending rows for this offer and company as synchronized,
                // limited to the slave's boxes in Caja. It runs last, so any earlier SQLException
                // skips it. It runs on the master connection, so the caller's commit or rollback
                // there settles it together with the slave writes.
                db._SQLQuery = "update vtas.ofertas_cajas set sincronizada = true where caja_cod in("+Caja+") and cia_codigo = ?::varchar and id_oferta = ?::integer;";
                ps = db._connection.prepareStatement(db._SQLQuery);
                ps.setString(1, s_Compania);
                ps.setInt(2, IDOferta);
                ps.execute();
            }
        } catch (SQLException ex) {
            // An SQLException stops this offer's copy at the failing step. The message goes to
            // jtext1, and the false result makes the caller roll back both connections.
            message.setMessage(jtext1, "Ocurrio el siguiente error: " + ex.getMessage());
            b_return = false;
        }
        return b_return;
    }

    /**
     * BuscarOfertasCajas calls this for each server with that server's cajas value and the
     * configured company.
     */
    public void SetCaja(String CodigoCaja, String codigocompania) {
        this.Caja = CodigoCaja;
        this.Compania = codigocompania;
    }

    /**
     * Stores the slave's connection settings in db_express's static fields, which every user of
     * db_express shares. The port is kept as a string.
     */
    public void SetSlaveConnection(String host, String database, String portnumber,
            String username, String password) {
        db_express._ex_Host = host;
        db_express._ex_Database = database;
        db_express._ex_User = username;
        db_express._ex_Port = portnumber;
        db_express._ex_Password = password;
    }
}
