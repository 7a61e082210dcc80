/*
 * Stores the designer shares of a document row: each record links a row to a clifor with a
 * percentage and an amount. The amount is derived lazily from the row's discounted taxable total
 * and the percentage, with -1 as the not-yet-computed marker set in initFields. The finders append
 * the ids as literals to the where clause through WcString; findByCR alone binds parameters, and
 * only for dates. The related row and designer are reloaded by primary key on every getter call.
 * deleteByRigaDocumento removes every share found for a row, one record at a time.
 */
package com.ralvitra.contab;

import com.ralvitra.anag.Clifor;
import com.ralvitra.anag._AnagAdapter;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.WcString;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.Vectumerator;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class RigaDocumentoProgettista extends _AnagAdapter {

    private long                id_rigaDocumentoProgettista;
    private long                id_rigaDocumento;
    private long                id_cliforRDA;
    private double              percRDA;
    private double              importoRDA;

    private Clifor              progettista;
    private RigaDocumento       rigaDocumento;

    /**
     * Costruttore.
     */
    public RigaDocumentoProgettista() { }

    /**
     * Costruttore con parametri.
     */
    public RigaDocumentoProgettista(ApplParmFull newApplParm) {
        super(newApplParm);
    }

   public long getId_cliforRDA() { return id_cliforRDA; }
   public void setId_cliforRDA(long id_clifor) { this.id_cliforRDA = id_clifor; }

    /**
     * Importo di progettazione, calcolato dalla percentuale sull'imponibile scontato della riga.
     */
   public double getImportoRDA() {
      // The amount is computed only for a stored record with a row (both ids above zero) and only
      // while the marker -1 is still there; the result is then kept in importoRDA. Example:
      // discounted taxable total 1200.00 at percRDA 5 gives 1200 × 5 / 100 = 60.00.
      if (getId_rigaDocumentoProgettista() > 0 && getId_rigaDocumento() > 0 && importoRDA == -1) {
         DoubleOperator dp = new DoubleOperator(getRigaDocumento().getTotImponibileRigaConSconto());
         dp.setScale(2, 5);
         dp.multiply(getPercRDA());
         dp.divide(100f);
         importoRDA = dp.getResult();
      }
      // A record that never computed its amount, such as one with no row id, reports 0 instead of
      // the -1 marker.
      return importoRDA == -1 ? 0 : importoRDA;
   }
   /**
    * Storing -1 here makes the next getImportoRDA recompute from the percentage when both ids are
    * set.
    */
   public void setImportoRDA(double importo) { this.importoRDA = importo; }

    /**
     * Eventuale percentuale del costo circa la progettazione sulla riga del prodotto.
     */
   public double getPercRDA() { return percRDA; }
   /**
    * Changing the percentage leaves an amount that is already computed as it is; the amount
    * follows the new percentage only after importoRDA is set back to -1.
    */
   public void setPercRDA(double percArticolo) { this.percRDA = percArticolo; }

   public Vectumerator findByRigaDocumento(long id_rigaDocumento) {
      String s_Sql_Find  = "SELECT A.* FROM RIGA_DOCUMENTO_PROGETTISTA AS A ";
      String s_Sql_Order = "";
      WcString wc = new WcString();
      // The id is a long, so it is concatenated as a plain number into the condition.
      wc.addWc(" A.id_rigaDocumento = " + id_rigaDocumento);
      try {
         PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
         return findRows(stmt);
      } catch (SQLException e) {
         handleDebug(e);
      }
      return AB_EMPTY_VECTUMERATOR;
   }/// \findByRigaDocumento

   /**
    * Reaches the shares of a whole document by joining through its rows, and sorts them by row and
    * then designer.
    */
   public Vectumerator findByDocumento (long id_documento) {
      String s_Sql_Find  = "SELECT A.* FROM RIGA_DOCUMENTO_PROGETTISTA AS A "
      + " INNER JOIN RIGA_DOCUMENTO AS B ON A.id_rigaDocumento = B.id_rigaDocumento "
      + " INNER JOIN DOCUMENTO AS C ON B.id_documento = C.id_documento ";
      String s_Sql_Order = " order by id_rigaDocumento, id_articolo, id_cliforRDA, percRDA";
      WcString wc = new WcString();
      wc.addWc(" C.id_documento = " + id_documento);
      try {
         PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
         return findRows(stmt);
      } catch (SQLException e) {
         handleDebug(e);
      }
      return AB_EMPTY_VECTUMERATOR;
   }/// \findByDocumento

    /**
     * Id autonumbered.
     */
   public long getId_rigaDocumentoProgettista() { return id_rigaDocumentoProgettista; }
   public void setId_rigaDocumentoProgettista(long id_rigaDocumentoProgettista) { this.id_rigaDocumentoProgettista = id_rigaDocumentoProgettista; }

    /**
     * Id della riga fattura.
     */
   public long getId_rigaDocumento() { return id_rigaDocumento; }
   public void setId_rigaDocumento(long id_rigaDocumento) { 
      this.id_rigaDocumento = id_rigaDocumento;
      setRigaDocumento(null);
   }

   /**
    * Each call builds a new Clifor and looks it up by id_cliforRDA, so a value given to
    * setProgettista is overwritten here, not returned.
    */
   public Clifor getProgettista() {
      progettista = new Clifor(getApFull());
      progettista.findByPrimaryKey(getId_cliforRDA());
      return progettista;
   }
   public void setProgettista(Clifor clifor) { this.progettista= clifor; }

   /**
    * Cerca la riga di progetto con chiave rigaDocumento + progettista.
    * 
    * @param id_rigaDocumento
    * @param id_progettista
    */
   public void findByRigaDocumentoProgettista(long id_rigaDocumento, long id_progettista) {
      String s_Sql_Find  = "SELECT A.* FROM RIGA_DOCUMENTO_PROGETTISTA AS A ";
      String s_Sql_Order = "";
      WcString wc = new WcString();
      // The row id and the designer id together identify a single share, and findFirstRecord
      // receives the statement.
      wc.addWc(" A.id_rigaDocumento = " + id_rigaDocumento);
      wc.addWc(" A.id_cliforRDA = " + id_progettista);
      try {
         PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
         findFirstRecord(stmt);
      } catch (SQLException e) {
         handleDebug(e);
      }
   }/// \findByRigaDocumentoProgettista(id_rigaDocumento, id_progettista)

    /**
     * Inizializza valori dei campi per l'oggetto.
     */
   @Override
   protected void initFields() {
      super.initFields();
      // Runs after super.initFields so the -1 marker is what getImportoRDA sees on a freshly
      // initialised record.
      importoRDA = -1;
   } 

    /**
     * Genitore.
     */
   public RigaDocumento getRigaDocumento() {
      // Like getProgettista, this always builds and looks up a new RigaDocumento, so a row set
      // through setRigaDocumento is replaced.
      rigaDocumento = new RigaDocumento(getApFull());
      rigaDocumento.findByPrimaryKey(getId_rigaDocumento());
      return rigaDocumento;
   }
   public void setRigaDocumento(RigaDocumento rigaDocumento) { this.rigaDocumento = rigaDocumento; }

   public Vectumerator findByCR(RigaDocumentoProgettistaCR CR, int pageNumber, int pageRows) {
      String s_Sql_Find  = "select DISTINCT A.* from RIGA_DOCUMENTO_PROGETTISTA AS A"
         + " inner join CLIFOR AS B on A.id_cliforRDA=B.id_clifor"
         + " inner join RIGA_DOCUMENTO AS D ON A.id_rigaDocumento=D.id_rigaDocumento"
         + " inner join DOCUMENTO as C on D.id_documento=C.id_documento"
      ;
      String s_Sql_Order = " order by B.cognome, B.nome, A.id_cliforRDA";

      WcString wc = new WcString();
      // An id of 0 adds no filter, for both the document and the designer.
      if (CR.getId_documento() != 0)
         wc.addWc("C.id_documento = " + CR.getId_documento());
      if (CR.getId_cliforDA() != 0)
         wc.addWc("A.id_cliforRDA = " + CR.getId_cliforDA());
      // flgPagata 0 selects unpaid documents, with null counting as unpaid. A positive value must
      // match exactly, and a negative one adds no filter.
      if (CR.getFlgPagata() == 0)
         wc.addWc("(C.flgPagata is null or C.flgPagata=0)");
      else if (CR.getFlgPagata() > 0)
         wc.addWc("C.flgPagata =" + CR.getFlgPagata());
      if (CR.getDataDocumentoDa() != null)
         wc.addWc("C.dataDocumento>=?");
      if (CR.getDataDocumentoA() != null)
         wc.addWc("C.dataDocumento<=?");

      try {
         PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
         // Dates are bound in the same order their placeholders were added. If only the end date
         // is set, it goes to index 1.
         int dataCount = 0;
         if (CR.getDataDocumentoDa() != null) {
            dataCount++;
            stmt.setDate(dataCount, CR.getDataDocumentoDa());
         }
         if (CR.getDataDocumentoA() != null) {
            dataCount++;
            stmt.setDate(dataCount, CR.getDataDocumentoA());
         }
         return findRows(stmt, pageNumber, pageRows);
      } catch (SQLException e) {
         handleDebug(e);
      }
      return AB_EMPTY_VECTUMERATOR;
   }/// \findByCR

   public void deleteByRigaDocumento(long id_rigaDocumento) {
      // The search runs on a separate instance, and each share it returns is deleted through its
      // own delete call.
      Vectumerator vec = new RigaDocumentoProgettista(getApFull()).findByRigaDocumento(id_rigaDocumento);
      while (vec.hasMoreElements()) {
         RigaDocumentoProgettista row = (RigaDocumentoProgettista) vec.nextElement();
         row.delete();
      }
   }/// \deleteByRigaDocumento(long id_rigaDocumento)

}/// \class
