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
    protected String tabla = "";
    protected String Campos = "";
    protected String Condicion = "";
    protected String Cambios = "";
    protected String Valores = "";

    protected boolean b_QueryResult     = true;
    JTextArea jtext1;
    JLabel lblTransaccion;
    PreparedStatement ps_Condicion ;
    PreparedStatement ps_Cambios ;
    PreparedStatement ps_Valores ;
    repository repo1 ;
            
    public boolean ActualizarDepartamentos()
    {
        tabla  = "inv_departamentos";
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

        if (openConnection())
        {
            getServers();
            try
            {
                Iterator <Servers> servidor = repo1.lstservidores.iterator();   
 
                while(servidor.hasNext() )
                {
                    Servers caja = servidor.next();
                    this.SetSlaveConnection(caja.host_name, caja.database_name, caja.port_number, caja.user_name, caja.user_pwd);
                    
                    getCajasLocales();
                    _SQLQuery = "select b.* , c.caja_ip, a.codigo ,a.borrado   from vtas.departamentos_cajas a inner join inv_cajas c on(a.caja_cod = c.caja_cod)  "
                                + " left join inv_departamentos b on (a.codigo = b.codigo )  where b.cia_codigo = ? and a.sincronizado is false"
                                + " and c.caja_cod in ("+Cajas+") " 
                                + " order by a.borrado desc";
                                                
                    PreparedStatement ps_stmt = _connection.prepareStatement(_SQLQuery);       
                    ps_stmt.setString(1,repo1.Company);
                    ResultSet rsdepartamentos  = ps_stmt.executeQuery();
                    
                    this.SetSlaveConnection(caja.host_name, caja.database_name, caja.port_number, caja.user_name, caja.user_pwd);

                    while (rsdepartamentos.next())
                    {              
                        this.SetCaja(caja.cajas,rsdepartamentos.getString("cia_codigo"));  
                        message.setCaption(lblTransaccion,"Caja: "+ Cajas + " Actualizando departamento : " +rsdepartamentos.getString("depa_nombre"));                       
                        if (db_express.ex_openConnection())  
                        { 
                          if(rsdepartamentos.getBoolean("borrado"))
                          {
                             db_express._ex_SQLQuery = "delete from inv_departamentos where codigo = ?::integer ";
                             PreparedStatement ps_ex = db_express._ex_connection.prepareStatement(db_express._ex_SQLQuery);            
                             ps_ex.setInt(1,rsdepartamentos.getInt("codigo"));   
                             ps_ex.execute(); 
                          }else
                          {
                             Condicion = "codigo = ?::integer " ;  
                             ps_Condicion = db_express._ex_connection.prepareStatement(Condicion);
                             ps_Condicion.setInt(1,rsdepartamentos.getInt("codigo")); 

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

                             ps_Cambios = db_express._ex_connection.prepareStatement(Cambios);
                             ps_Cambios.setString(1,rsdepartamentos.getString("depa_codigo"));                             
                             ps_Cambios.setString(2,rsdepartamentos.getString("depa_nombre")); 
                             ps_Cambios.setDouble(3,rsdepartamentos.getDouble("depa_bene1"));
                             ps_Cambios.setDouble(4,rsdepartamentos.getDouble("depa_bene2")); 
                             ps_Cambios.setDouble(5,rsdepartamentos.getDouble("depa_bene3")); 
                             ps_Cambios.setDouble(6,rsdepartamentos.getDouble("depar"));
                             ps_Cambios.setString(7,rsdepartamentos.getString("nomdep")); 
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
                             ps_Cambios.setBoolean(51,rsdepartamentos.getBoolean("depa_tarjetasolidaridad"));
                             ps_Cambios.setInt(52,rsdepartamentos.getInt("depa_decimalesprecio")); 
                             ps_Cambios.setString(53,rsdepartamentos.getString("cuen_montoley"));  
                             ps_Cambios.setBoolean(54,rsdepartamentos.getBoolean("depa_no_bar_restaurant"));
                             ps_Cambios.setBoolean(55,rsdepartamentos.getBoolean("depa_no_sis_ordenes"));  
                             ps_Cambios.setString(56,rsdepartamentos.getString("depa_imagen"));  
                             ps_Cambios.setString(57,rsdepartamentos.getString("cuen_itbiscontado"));  
                             ps_Cambios.setBoolean(58,rsdepartamentos.getBoolean("incuir_itt"));  

                              Valores = " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?" ; 

                                ps_Valores = db_express._ex_connection.prepareStatement(Valores);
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
                                ps_Valores.setInt(60,rsdepartamentos.getInt("codigo"));    

                                  db_express._ex_SQLQuery =  "SELECT * FROM public.fn_editar(?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, ?::varchar, "
                                                            + "?::varchar, ?::varchar, ?::varchar);";   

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
                                  ps_ex.executeQuery();   
                           }

                              _SQLQuery = "update vtas.departamentos_cajas set sincronizado = true where codigo = ?::integer  and caja_cod in ( " + Cajas + ")";

                             ps_stmt = _connection.prepareStatement(_SQLQuery);
                             ps_stmt.setInt(1,rsdepartamentos.getInt("codigo"));
                             ps_stmt.execute();
                             db_express._ex_connection.commit();
                             _connection.commit(); 
                             db_express._ex_connection.close();                                  
                         }
                    }

                }
            } catch (SQLException ex)
            {
                 message.setMessage(jtext1, "Caja: "+ Cajas +" Ocurrio el siguiente error al actualizar los departamentos: "  + ex.getMessage());
                 b_QueryResult  = false;
                 CerrarConexiones();
                 return b_QueryResult;
            }
        }
        CerrarConexiones();
        return b_QueryResult;
    }
}
