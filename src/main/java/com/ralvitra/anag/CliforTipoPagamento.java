package com.ralvitra.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Link row between a clifor and a TipoPagamento. Changing either id clears the matching cached
 * object, so the next getter starts from null for the new id.
 */
public class CliforTipoPagamento extends DBAdapter implements Serializable{
  private static final long serialVersionUID = 1647264568430L;
  private long id_cliforTipoPagamento;
  private long id_clifor;
  private long id_tipoPagamento;

  private Clifor clifor;
  private TipoPagamento tipoPagamento;

  /**
  * Constructor with Application Parameter
  * @param newApplParmFull
  */
  public CliforTipoPagamento(ApplParmFull newApplParmFull) {
    super(newApplParmFull);
  }

  /**
   * Empty Constructor
   */
  public CliforTipoPagamento() {
  }

  /**
  * Set the id_cliforTipoPagamento.
  */
  public void setId_cliforTipoPagamento(long newId_cliforTipoPagamento) {
    id_cliforTipoPagamento = newId_cliforTipoPagamento;
  }

  /**
  * Set the id_clifor
  */
  public void setId_clifor(long newId_clifor) {
    id_clifor = newId_clifor;
    this.setClifor(null);//Nullify the object because the corrispondent id is changed
  }

  /**
  * Set the id_tipoPagamento
  */
  public void setId_tipoPagamento(long newId_tipoPagamento) {
    id_tipoPagamento = newId_tipoPagamento;
    this.setTipoPagamento(null);//Nullify the object because the corrispondent id is changed
  }


  /**
  * Return the id_cliforTipoPagamento.
  */
  public long getId_cliforTipoPagamento() {
    return id_cliforTipoPagamento;
  }

  /**
  * Return the id_clifor.
  */
  public long getId_clifor() {
    return id_clifor;
  }

  /**
  * Return the id_tipoPagamento
  */
  public long getId_tipoPagamento() {
    return id_tipoPagamento;
  }

  /**
  * Set the Clifor object.
  */
  public void setClifor(Clifor newClifor) {
    clifor = newClifor;
  }

  /**
  * Return the Clifor object.
  */
  public Clifor getClifor() {
    clifor = getSecondaryObject(clifor,Clifor.class,getId_clifor());
    return clifor;
  }

  /**
  * Set the TipoPagamento object.
  */
  public void setTipoPagamento(TipoPagamento newTipoPagamento) {
    tipoPagamento = newTipoPagamento;
  }

  /**
  * Return the TipoPagamento object.
  */
  public TipoPagamento getTipoPagamento() {
    tipoPagamento = getSecondaryObject(tipoPagamento,TipoPagamento.class,getId_tipoPagamento());
    return tipoPagamento;
  }


  /**
  * Override the method checkDeleteCascade of DBAdapter.
  * @see DBAdapter#checkDeleteCascade
  */
  protected ResParm checkDeleteCascade() {
    // Deletion is never blocked here, because there are no dependent rows to check.
    return new ResParm(true);//Return the results: Ok delete cascade
  }

  /***No records of secondary tables to delete.
   * @see DBAdapter#deleteCascade
   */
  protected void deleteCascade() {
  }

  /**_________________________________________________________
     * Finds the CliforTipoPagamento with a Compound Request
     * @param CR the search criteria
     * @param pageNumber the number of the page required
     * @param pageRows the number of the rows contained in a page
     * @return <code>Vectumerator</code> the page of results
     */
  public Vectumerator<CliforTipoPagamento> findByCR(CliforTipoPagamentoCR CR, int pageNumber, int pageRows){
    // Blank or whitespace-only search text adds no condition, so every row comes back paged.
    // getSearchTxt() must not be null.
    String s_Sql_Find="select DISTINCT A.* from CLIFOR_TIPO_PAGAMENTO AS A";
    String s_Sql_Order="";

    WcString wc=new WcString();
    List<String> params=new ArrayList<String>();

    //Search By SearchField
    if(!CR.getSearchTxt().trim().isEmpty()){
      // Each space-separated token must match either Cognome or Nome, and the tokens are combined
      // with AND. For example, "ab cd" binds four values: "%ab%", "%ab%", "%cd%", "%cd%".
      s_Sql_Find+=" inner join CLIFOR AS B on A.id_clifor=B.id_clifor";
      StringTokenizer st=new StringTokenizer(CR.getSearchTxt().trim()," ");
      StringBuffer txt=new StringBuffer("(");
      while(st.hasMoreTokens()){
        String token=st.nextToken();
        txt.append("(B.Cognome like ? or B.Nome like ?)");
        params.add("%"+token+"%");
        params.add("%"+token+"%");
        if(st.hasMoreTokens())txt.append(" and ");
      }
      txt.append(")");
      wc.addWc(txt.toString());
    }
    
    try{
      PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
      // The values are bound in the order the placeholders were appended. JDBC indexes start at 1.
      for(int i=0;i<params.size();i++)stmt.setString(i+1,params.get(i));
      return findRows(stmt,pageNumber,pageRows);
    } catch (SQLException e) {
      removeCPConnection();//Remove it from the pool in case of a connection error
      handleDebug(e);
      return AB_EMPTY_VECTUMERATOR;
    }
  }


  //Ritorna tutti i tipi pagamento di un clifor


  public Vectumerator<CliforTipoPagamento> findByClifor(long l_id_clifor){
    // The inner join drops links whose id_tipoPagamento has no TIPO_PAGAMENTO row.
    String s_Sql_Find="select DISTINCT A.* from CLIFOR_TIPO_PAGAMENTO AS A inner join TIPO_PAGAMENTO AS B on A.id_tipoPagamento=B.id_tipoPagamento";
    String s_Sql_Order=" order by descrizione_it";

    WcString wc=new WcString();
    wc.addWc("A.id_clifor="+l_id_clifor);

    try{
      PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
      // No paging is applied here. Every link of the clifor is returned.
      return findRows(stmt);
    } catch (SQLException e) {
      removeCPConnection();//Remove it from the pool in case of a connection error
      handleDebug(e);
      return AB_EMPTY_VECTUMERATOR;
    }
  }


  /**
   * Adds nothing to the inherited save.
   */
  @Override
  public ResParm save() {
    return super.save();
  }

}
