package com.ralvitra.contab;

import com.ralvitra.db.ApplParmFull;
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
 * Collegamento tra una riga di documento e la riga di prenotazione di magazzino da cui preleva.
 */
public class RigaDocumentoPM extends _ContabAdapter implements Serializable {
   /**
    * The two ids together form the composite primary key, matching RigaDocumentoPMKey.
    * id_rigaDocumento is the row that draws; id_rigaDocumentoPrelevata is the reservation row it
    * draws from.
    */
   private long id_rigaDocumento;
   private long id_rigaDocumentoPrelevata;
   private double quantitaPrelevata;

   private RigaDocumento rigaDocumento;
   private RigaDocumento rigaDocumentoPrelevata;

   public RigaDocumentoPM(ApplParmFull newApplParmFull) {
      super(newApplParmFull);
   }

   public RigaDocumentoPM() {
   }

   public void setId_rigaDocumento(long newId_rigaDocumento) {
      id_rigaDocumento               = newId_rigaDocumento;
      // Drops the row cached for the previous id, so getRigaDocumento resolves it again for the
      // new one.
      setRigaDocumento(null);
   }

   public void setId_rigaDocumentoPrelevata(long newId_rigaDocumentoPrelevata) {
      id_rigaDocumentoPrelevata      = newId_rigaDocumentoPrelevata;
      // Drops the reservation row cached for the previous id, so the getter resolves it again for
      // the new one.
      setRigaDocumentoPrelevata(null);
   }

   public void setQuantitaPrelevata(double newQuantitaPrelevata) {
      quantitaPrelevata              = newQuantitaPrelevata;
   }

    /**
     * Primary key.
     */
   public long getId_rigaDocumento() { return id_rigaDocumento; }

    /**
     * Primary key. Riga della prenotazione.
     */
   public long getId_rigaDocumentoPrelevata() { return id_rigaDocumentoPrelevata; }

    /**
     * Quantita' prelevata dalla riga di prenotazione.
     */
   public double getQuantitaPrelevata() { return quantitaPrelevata; }

   public void setRigaDocumento(RigaDocumento newRigaDocumento) {
      rigaDocumento               = newRigaDocumento;
   }
   public RigaDocumento getRigaDocumento() {
      rigaDocumento               = getSecondaryObject(rigaDocumento, RigaDocumento.class, getId_rigaDocumento());
      return rigaDocumento;
   }

   public void setRigaDocumentoPrelevata(RigaDocumento newRigaDocumentoPrelevata) {
      rigaDocumentoPrelevata         = newRigaDocumentoPrelevata;
   }
   public RigaDocumento getRigaDocumentoPrelevata() {
      rigaDocumentoPrelevata         = getSecondaryObject(rigaDocumentoPrelevata, RigaDocumento.class, getId_rigaDocumentoPrelevata());
      return rigaDocumentoPrelevata;
   }

   @Override
   protected void deleteCascade() {
   }

   /**
    * Filters only on the search text; a blank text adds no condition and returns every row.
    * getSearchTxt must not be null. On SQLException the error goes to handleDebug and an empty
    * result comes back, the same as no match.
    */
   public Vectumerator findByCR(RigaDocumentoPCR CR, int pageNumber, int pageRows) {
      String s_Sql_Find  = "select DISTINCT A.* from RIGA_DOCUMENTO_P_M AS A left join RIGA_DOCUMENTO AS R on R.id_rigaDocumento in (A.id_rigaDocumento, A.id_rigaDocumentoPrelevata)";
      String s_Sql_Order = "";

      WcString wc = new WcString();
      List<String> searchValues = new ArrayList<String>();

      // ------------------------------------------------------------------------------
      // *** SearchTxt ********* START
      // ------------------------------------------------------------------------------
      if (! CR.getSearchTxt().trim().isEmpty()) {
         // Space-separated tokens are ANDed, and each one may match the description of the drawing
         // or of the reserved row as a substring. "rossi mario" gives ((R.descrizioneRiga like
         // ?) and (R.descrizioneRiga like ?)) with values %rossi%, %mario%.
         StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim(), " ");
         StringBuffer txt = new StringBuffer("(");
         while (st.hasMoreTokens()) {
            String token = st.nextToken();
            txt.append("(R.descrizioneRiga like ?)");
            searchValues.add("%" + token + "%");
            if (st.hasMoreTokens()) {
               txt.append(" and ");
            }
         }
         txt.append(")");
         wc.addWc(txt.toString());
      } // ------------------------------------------------------------------------------ *** SearchTxt ******* STOP

      try {
         PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
         // ogni token riempie il filtro sulla descrizione della riga
         int paramIndex = 0;
         // Values must be bound in the order the placeholders were appended. JDBC indexes start at
         // 1, hence the pre-increment.
         for (String value : searchValues) {
            stmt.setString(++paramIndex, value);
         }
         return findRows(stmt, pageNumber, pageRows);
      } catch (SQLException e) {
         handleDebug(e);
      }
      return AB_EMPTY_VECTUMERATOR;
   }

   /**
    * Carica le righe collegate e cancella la riga di prenotazione.
    */
   @Override
   public ResParm delete() {
      // Both linked rows are resolved while the link record still exists.
      getRigaDocumento();
      getRigaDocumentoPrelevata();

      ResParm rp = super.delete();

      return rp;
   }/// \delete

   @Override
   public ResParm save() {
      ResParm rp = super.save();
      return rp;
   }

    /**
     * Righe di prenotazione di un documento.
     *
     * @param l_id_documento
     * @param pageNumber
     * @param pageRows
     */
   public Vectumerator findByDocumento(long l_id_documento, int pageNumber, int pageRows) {
      String s_Sql_Find  = "select DISTINCT A.* from RIGA_DOCUMENTO_P_M AS A";
      String s_Sql_Order = "";

      WcString wc = new WcString();
      wc.addWc("A.id_documento=" + l_id_documento);

      try {
         PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
         return findRows(stmt, pageNumber, pageRows);
      } catch (SQLException e) {
         handleDebug(e);
      }
      return AB_EMPTY_VECTUMERATOR;
   }/// \findByDocumento

    /**
     * Ci dice se siamo gia' andati a prenotare la riga di un documento.
     *
     * @param l_id_rigaDocumento
     */
   public void findByRigaDocumento(long l_id_rigaDocumento) {
      // Loads the first match into this object instead of returning it. Callers read the record
      // state afterwards.
      String s_Sql_Find  = "select DISTINCT A.* from RIGA_DOCUMENTO_P_M AS A";
      String s_Sql_Order = "";

      WcString wc = new WcString();
      wc.addWc("A.id_rigaDocumento=" + l_id_rigaDocumento);

      try {
         PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
         findFirstRecord(stmt);
      } catch (SQLException e) {
         handleDebug(e);
      }
   }/// \findByRigaDocumento

    /**
     * Dice chi ha utilizzato la prenotazione.
     *
     * @param l_id_rigaDocumentoPrelevata
     */
   public Vectumerator findByRigaDocumentoPrelevata(long l_id_rigaDocumentoPrelevata) {
      String s_Sql_Find  = "select DISTINCT A.* from RIGA_DOCUMENTO_P_M AS A";
      String s_Sql_Order = "";

      WcString wc = new WcString();
      wc.addWc("A.id_rigaDocumentoPrelevata=" + l_id_rigaDocumentoPrelevata);

      try {
         PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
         return findRows(stmt, 0, 0);
      } catch (SQLException e) {
         handleDebug(e);
      }
      return AB_EMPTY_VECTUMERATOR;
   }/// \findByRigaDocumentoPrelevata

    /**
     * Controlla se la riga di prenotazione e' stata prelevata da altre righe.
     */
   public static boolean isRigaPrenotazionePrelevata(RigaDocumento rd) {
      // rd must not be null. Its id is searched as the reservation row, and the result is true
      // only when the search finds a row.
      RigaDocumentoPM rdpm = new RigaDocumentoPM(rd.getApFull());
      if (rdpm.findByRigaDocumentoPrelevata(rd.getId_rigaDocumento()).hasMoreElements()) {
         return true;
      }
      return false;
   }/// \isRigaPrenotazionePrelevata(RigaDocumento rd)

}/// \class
