package com.ralvitra.tex.anag;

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
 * This object represents ArticoloTessutoAccoppiato.
 * ArticoloTessutoAccoppiato informations are mantained on the database.
 */
public class ArticoloTessutoAccoppiato extends DBAdapter implements Serializable {
	
  /**
   * Changing this value stops instances serialized under the current value from being
   * deserialized.
   */
  private static final long serialVersionUID = 1487851616034L;
  
  /**
   * ArticoloTessutoAccoppiato database fields.
   */
  private long id_articoloTessutoAccoppiato;
  private long id_articoloTessuto;
  /**
   * Refers to the same ArticoloTessuto type as id_articoloTessuto. The two are cached in separate
   * fields and resolved independently.
   */
  private long id_articoloTessutoComponente;
   /**
   * ArticoloTessutoAccoppiato related fields.
   */
  private ArticoloTessuto articoloTessuto;
  private ArticoloTessuto articoloTessutoComponente;
  
  /**
   * ArticoloTessutoAccoppiato constructor.
   *
   * @param newApplParmFull This is the ApplParmFull object which do the entity bean.
   */
  public ArticoloTessutoAccoppiato(ApplParmFull newApplParmFull) {
    super (newApplParmFull);
  }
  
  /**
   * ArticoloTessutoAccoppiato empty constructor.
   */
  public ArticoloTessutoAccoppiato() {
    super();
  }
  
  /**
   * This method sets the id_articoloTessutoAccoppiato value.
   *
   * @param newId_articoloTessutoAccoppiato This parameter contains the value to be inserted.
   */
  public void setId_articoloTessutoAccoppiato (long newId_articoloTessutoAccoppiato) {
    this.id_articoloTessutoAccoppiato = newId_articoloTessutoAccoppiato;
  }
  
  /**
   * This method sets the id_articoloTessuto value.
   *
   * @param newId_articoloTessuto This parameter contains the value to be inserted.
   */
  public void setId_articoloTessuto (long newId_articoloTessuto) {
    // Clears only the main cached article; the component cache is untouched.
    this.id_articoloTessuto = newId_articoloTessuto;
    this.setArticoloTessuto(null);
  }
  /**
   * This method sets the id_articoloTessutoComponente value.
   *
   * @param newId_articoloTessutoComponente This parameter contains the value to be inserted.
   */
  public void setId_articoloTessutoComponente (long newId_articoloTessutoComponente) {
    // Clears only the component cache, leaving the main article as it is.
    this.id_articoloTessutoComponente = newId_articoloTessutoComponente;
    this.setArticoloTessutoComponente(null);
  }
  
  /**
   * This method retrieves the id_articoloTessutoAccoppiato parameter.
   *
   * @return The id_articoloTessutoAccoppiato value.
   */
  public long getId_articoloTessutoAccoppiato () {
    return this.id_articoloTessutoAccoppiato;
  }
 
  /**
   * This method retrieves the id_articoloTessuto parameter.
   *
   * @return The id_articoloTessuto value.
   */
  public long getId_articoloTessuto () {
    return this.id_articoloTessuto;
  }
  /**
   * This method retrieves the id_articoloTessutoComponente parameter.
   *
   * @return The id_articoloTessutoComponente value.
   */
  public long getId_articoloTessutoComponente () {
    return this.id_articoloTessutoComponente;
  }
  /**
   * This method lets to insert the articoloTessuto bean object.
   *
   * @param newArticoloTessuto This is the articoloTessuto bean object.
   */
  public void setArticoloTessuto (ArticoloTessuto newArticoloTessuto) {
    this.articoloTessuto = newArticoloTessuto;
  }
  
  /**
   * This method lets to retrieve the articoloTessuto bean object.
   *
   * @return This is the articoloTessuto bean object.
   */
  public ArticoloTessuto getArticoloTessuto () {
    // Same class as getArticoloTessutoComponente but keyed on id_articoloTessuto. Swapping the ids
    // would load the wrong article.
    this.articoloTessuto = this.getSecondaryObject (this.articoloTessuto, com.ralvitra.tex.anag.ArticoloTessuto.class, this.getId_articoloTessuto ());
    return this.articoloTessuto;
  }
  /**
   * This method lets to insert the articoloTessutoComponente bean object.
   *
   * @param newArticoloTessutoComponente This is the articoloTessutoComponente bean object.
   */
  public void setArticoloTessutoComponente (ArticoloTessuto newArticoloTessutoComponente) {
    this.articoloTessutoComponente = newArticoloTessutoComponente;
  }
  
  /**
   * This method lets to retrieve the articoloTessutoComponente bean object.
   *
   * @return This is the articoloTessutoComponente bean object.
   */
  public ArticoloTessuto getArticoloTessutoComponente () {
    // Keyed on id_articoloTessutoComponente, with its own cached field.
    this.articoloTessutoComponente = this.getSecondaryObject (this.articoloTessutoComponente, com.ralvitra.tex.anag.ArticoloTessuto.class, this.getId_articoloTessutoComponente ());
    return this.articoloTessutoComponente;
  }
  
  /**
   * This method checks that the record can be deleted.
   *
   * @return A ResParm object with the check results.
   */
  protected ResParm checkDeleteCascade () {
    
    /**
     * The deletion check results is set to true.
     */
    ResParm delCheck = new ResParm (true);
    
    /**
     * This method returns the deletion check results.
     */
    return delCheck;
  }
  
  /**
   * This method deletes the information of the record.
   */
  protected void deleteCascade () {
    // No related records to delete.
  }
  
  /**
   * This method loads the ArticoloTessutoAccoppiato search results.
   *
   * @param CR The CR object to search the ArticoloTessutoAccoppiato.
   * @param pageNumber The page number to be loaded.
   * @param pageRows The page rows to be returned.
   * @return The results in a Vectumerator container.
   */
  public Vectumerator <ArticoloTessutoAccoppiato> findByCR (ArticoloTessutoAccoppiatoCR CR, int pageNumber, int pageRows) {
    String s_Sql_Find = "select DISTINCT A.* from ARTICOLO_TESSUTO_ACCOPPIATO AS A left join ARTICOLO_TESSUTO AS B on A.id_articoloTessutoComponente=B.id_articoloTessuto";
    // Empty, so row order across pages is left to the database.
    String s_Sql_Order = "";
    
    /**
     * The WcString object will be used to build the where condition.
     */
    WcString wc = new WcString ();
    
    /**
     * ArticoloTessutoAccoppiato where condition.
     * The WcString makes the condition can be builded independently
     * to the criteria is used or not.
     */

    // Search values bound to the statement parameters.
    List<String> searchValues = new ArrayList<String> ();
    // Blank or all-space search text adds no condition, so every row is eligible.
    if (!CR.getSearchTxt ().trim ().isEmpty ()) {
      StringTokenizer st = new StringTokenizer (CR.getSearchTxt ().trim (), " ");

      // Each token must match the code or the description of the coupled fabric. Example: "tulle
      // nero" gives ((B.codiceAT like ? or B.descrizione like ?) and (B.codiceAT like ? or
      // B.descrizione like ?)) with values "%tulle%" and "%nero%".
      StringBuffer txt = new StringBuffer ("(");
      while (st.hasMoreTokens ()) {
        String token = st.nextToken ();
        txt.append ("(B.codiceAT like ? or B.descrizione like ?)");
        // One value per token and two placeholders per token; the binding loop depends on that
        // pairing.
        searchValues.add ("%" + token + "%");
        if (st.hasMoreTokens ()) txt.append (" and ");
      }
      txt.append (")");
      wc.addWc (txt.toString ());
    }
    
    /**
     * The sql Behind The Screen code is executed by a
     * PreparedStatement object and methods are grouped in order
     * to perform the BTS activities.
     */
    try {
      PreparedStatement stmt = this.getConn ().prepareStatement (s_Sql_Find + wc.toString () + s_Sql_Order);
      int parm = 1;
      // Each value is bound twice in appended order, codiceAT then descrizione; two tokens give four
      // parameters.
      for (String value : searchValues) {
        stmt.setString (parm++, value);
        stmt.setString (parm++, value);
      }
      return this.findRows (stmt, pageNumber, pageRows);

    } catch (SQLException e) {
      // On failure the connection is dropped and the error is passed to handleDebug. An empty
      // result here looks the same as no matches.
      this.removeCPConnection ();
      this.handleDebug (e);
      return AB_EMPTY_VECTUMERATOR;
    }
  }
  
  /**
   * Loads every record whose id_articoloTessuto equals the argument. The condition is always
   * added, so 0 searches for id 0.
   */
  public Vectumerator <ArticoloTessutoAccoppiato> findByArticoloTessuto (long l_id_articoloTessuto) {
    String s_Sql_Find = "select DISTINCT A.* from ARTICOLO_TESSUTO_ACCOPPIATO AS A";
    String s_Sql_Order = "";
    
    /**
     * The WcString object will be used to build the where condition.
     */
    WcString wc = new WcString ();
    
    /**
     * ArticoloTessutoAccoppiato where condition.
     * The WcString makes the condition can be builded independently
     * to the criteria is used or not.
     */
    wc.addWc ("A.id_articoloTessuto=" + l_id_articoloTessuto);
    
    /**
     * The sql Behind The Screen code is executed by a
     * PreparedStatement object and methods are grouped in order
     * to perform the BTS activities.
     */
    try {
      // The id is concatenated into the SQL text rather than bound. Being a long, it contributes
      // only digits and possibly a leading minus.
      PreparedStatement stmt = this.getConn ().prepareStatement (s_Sql_Find + wc.toString () + s_Sql_Order);
      // No page number or size is passed here, unlike findByCR.
      return this.findRows (stmt);

    } catch (SQLException e) {
      this.removeCPConnection ();
      this.handleDebug (e);
      return AB_EMPTY_VECTUMERATOR;
    }
  }
  
}
