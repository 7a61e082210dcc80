package com.ralvitra.tex.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * This object represents ArticoloFilatoFornitore.
 * ArticoloFilatoFornitore informations are mantained on the database.
 */
public class ArticoloFilatoFornitore extends DBAdapter implements Serializable {
	
  /**
   * Changing this value stops instances serialized under the current value from being
   * deserialized.
   */
  private static final long serialVersionUID = 1468228166546L;
  
  /**
   * ArticoloFilatoFornitore database fields.
   */
  private long id_articoloFilatoFornitore;
  private long id_articoloFilato;
  private long id_clifor;
  private String descrizione;
   /**
   * ArticoloFilatoFornitore related fields.
   */
  private ArticoloFilato articoloFilato;
  private com.ralvitra.anag.Clifor clifor;
  
  /**
   * ArticoloFilatoFornitore constructor.
   *
   * @param newApplParmFull This is the ApplParmFull object which do the entity bean.
   */
  public ArticoloFilatoFornitore(ApplParmFull newApplParmFull) {
    super (newApplParmFull);
  }
  
  /**
   * ArticoloFilatoFornitore empty constructor.
   */
  public ArticoloFilatoFornitore() {
    super();
  }
  
  /**
   * This method sets the id_articoloFilatoFornitore value.
   *
   * @param newId_articoloFilatoFornitore This parameter contains the value to be inserted.
   */
  public void setId_articoloFilatoFornitore (long newId_articoloFilatoFornitore) {
    this.id_articoloFilatoFornitore = newId_articoloFilatoFornitore;
  }
  
  /**
   * This method sets the id_articoloFilato value.
   *
   * @param newId_articoloFilato This parameter contains the value to be inserted.
   */
  public void setId_articoloFilato (long newId_articoloFilato) {
    // Clears the cached ArticoloFilato so it cannot stay paired with the previous id; the next
    // getArticoloFilato call resolves it from the new id.
    this.id_articoloFilato = newId_articoloFilato;
    this.setArticoloFilato(null);
  }
  /**
   * This method sets the id_clifor value.
   *
   * @param newId_clifor This parameter contains the value to be inserted.
   */
  public void setId_clifor (long newId_clifor) {
    // Clears the cached Clifor for the same reason, so it always follows id_clifor.
    this.id_clifor = newId_clifor;
    this.setClifor(null);
  }
  /**
   * This method sets the descrizione value.
   *
   * @param newDescrizione This parameter contains the value to be inserted.
   */
  @Override
  public void setDescrizione (String newDescrizione) {
    this.descrizione = newDescrizione;
  }
  
  /**
   * This method retrieves the id_articoloFilatoFornitore parameter.
   *
   * @return The id_articoloFilatoFornitore value.
   */
  public long getId_articoloFilatoFornitore () {
    return this.id_articoloFilatoFornitore;
  }
 
  /**
   * This method retrieves the id_articoloFilato parameter.
   *
   * @return The id_articoloFilato value.
   */
  public long getId_articoloFilato () {
    return this.id_articoloFilato;
  }
  /**
   * This method retrieves the id_clifor parameter.
   *
   * @return The id_clifor value.
   */
  public long getId_clifor () {
    return this.id_clifor;
  }
  /**
   * This method retrieves the descrizione parameter.
   *
   * @return The descrizione value.
   */
  @Override
  public String getDescrizione () {
    // Never returns null: a missing description reads as "", and surrounding spaces are trimmed.
    return this.descrizione == null ? "" : this.descrizione.trim();
  }
  /**
   * This method lets to insert the articoloFilato bean object.
   *
   * @param newArticoloFilato This is the articoloFilato bean object.
   */
  public void setArticoloFilato (ArticoloFilato newArticoloFilato) {
    this.articoloFilato = newArticoloFilato;
  }
  
  /**
   * This method lets to retrieve the articoloFilato bean object.
   *
   * @return This is the articoloFilato bean object.
   */
  public ArticoloFilato getArticoloFilato () {
    // The result replaces the cached field, so each later call passes it back in together with the
    // current id.
    this.articoloFilato = this.getSecondaryObject (this.articoloFilato, com.ralvitra.tex.anag.ArticoloFilato.class, this.getId_articoloFilato ());
    return this.articoloFilato;
  }
  /**
   * This method lets to insert the clifor bean object.
   *
   * @param newClifor This is the clifor bean object.
   */
  public void setClifor (com.ralvitra.anag.Clifor newClifor) {
    this.clifor = newClifor;
  }
  
  /**
   * This method lets to retrieve the clifor bean object.
   *
   * @return This is the clifor bean object.
   */
  public com.ralvitra.anag.Clifor getClifor () {
    // Same caching rule as getArticoloFilato, keyed on id_clifor.
    this.clifor = this.getSecondaryObject (this.clifor, com.ralvitra.anag.Clifor.class, this.getId_clifor ());
    return this.clifor;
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
   * This method loads the ArticoloFilatoFornitore search results.
   *
   * @param CR The CR object to search the ArticoloFilatoFornitore.
   * @param pageNumber The page number to be loaded.
   * @param pageRows The page rows to be returned.
   * @return The results in a Vectumerator container.
   */
  public Vectumerator <ArticoloFilatoFornitore> findByCR (ArticoloFilatoFornitoreCR CR, int pageNumber, int pageRows) {
    String s_Sql_Find = "select DISTINCT A.* from ARTICOLO_FILATO_FORNITORE AS A";
    // Empty, so the statement carries no ORDER BY and row order across pages is left to the
    // database.
    String s_Sql_Order = "";
    
    /**
     * The WcString object will be used to build the where condition.
     */
    WcString wc = new WcString ();
    
    /**
     * ArticoloFilatoFornitore where condition.
     * The WcString makes the condition can be builded independently
     * to the criteria is used or not.
     */

    // Search values bound to the statement parameters.
    List<String> searchValues = new ArrayList<String> ();
    // Blank or all-space search text adds no condition, so every row is eligible.
    if (!CR.getSearchTxt ().trim ().isEmpty ()) {
      StringTokenizer st = new StringTokenizer (CR.getSearchTxt ().trim (), " ");

      // Example: "rossi mario" builds ((A.Descrizione like ?) and (A.Descrizione like ?)) and
      // stores "%rossi%" and "%mario%"; every token must match the description.
      StringBuffer txt = new StringBuffer ("(");
      while (st.hasMoreTokens ()) {
        String token = st.nextToken ();
        txt.append ("(A.Descrizione like ?)");
        // One value and one placeholder per token; the binding loop below depends on that
        // pairing. A % or _ inside a token keeps its LIKE wildcard meaning.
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
      // Parameters are numbered from 1 in the order the placeholders were appended, each value
      // bound once for Descrizione: two tokens give two parameters.
      for (String value : searchValues) {
        stmt.setString (parm++, value);
      }
      return this.findRows (stmt, pageNumber, pageRows);

    } catch (SQLException e) {
      // On failure the connection is dropped and the error is passed to handleDebug. The caller
      // gets the same empty result as a search with no matches.
      this.removeCPConnection ();
      this.handleDebug (e);
      return AB_EMPTY_VECTUMERATOR;
    }
  }
  
}
