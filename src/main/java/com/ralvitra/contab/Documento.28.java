package com.ralvitra.contab;
import com.ralvitra.anag.Banca;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.fattele.FEDatiTrasportoInterface;
import com.ralvitra.fattele.FatturaElettronicaInterface;
import com.ralvitra.util.Vectumerator;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Table;

import java.io.Serializable;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

public class Documento extends _ContabAdapter
implements Serializable, AddImgInterface, DocumentoInterface, CrontabInterface, FatturaElettronicaInterface, FEDatiTrasportoInterface {

  public Vectumerator findRigheDocumentoPerSlip()
  {
    return new RigaDocumento(getApFull()).findByDocumentoPerSlip(getId_documento());
  }


  private long id_bancaAnticipo;
  public long getId_bancaAnticipo() {
    return id_bancaAnticipo;
  }

  public void setId_bancaAnticipo(long id_bancaAnticipo) {
    this.id_bancaAnticipo = id_bancaAnticipo;
    // Clears the cached bank so the next getBancaAnticipo call loads it for the new id.
    setBancaAnticipo(null);
  }

  private com.ralvitra.anag.Banca bancaAnticipo;
  public Banca getBancaAnticipo() {
    bancaAnticipo = (Banca) getSecondaryObject(bancaAnticipo, Banca.class, getId_bancaAnticipo());
    return bancaAnticipo;
  }

  public void setBancaAnticipo(Banca bancaAnticipo) {
    this.bancaAnticipo = bancaAnticipo;
  }

  public Date getDataDownload() {
    return dataDownload;
  }
  public void setDataDownload(Date parm) {
    dataDownload = parm;
  }

  public String getIpDownload() {
    return ipDownload;
  }
  public void setIpDownload(String parm) {
    ipDownload = parm;
  }

  public long getFlgDownload() {
    return flgDownload;
  }
  public void setFlgDownload(long parm) {
    flgDownload = parm;
  }

  public Timestamp getTmstStampato() {
    return tmstStampato;
  }
  public void setTmstStampato(Timestamp parm) {
    tmstStampato = parm;
  }

protected int inserisciRigaDocumento(ArrayList<RigaDocumentoItemPdf> dati, int idColDesc, int riga, Document l_document, Table pdfcorpo, int cellLeading, boolean hasMoreRow)
{
  String indent = "";
  boolean debug = false;
  if (getTipoDocumento().getIndentNuovaRiga() > 0)
  {
    // Continuation rows are indented by getIndentNuovaRiga spaces, so a value of 4 prefixes 4
    // spaces.
    indent = "                                                                                                                                                                                                                                                                                                                                                                                                                ".substring(0,(int)getTipoDocumento().getIndentNuovaRiga());
  }
  
  int righePerPagina = (int)getTipoDocumento().getRighePerPagina();
  int maxCharLength = (int)getTipoDocumento().getMaxCarDesc();
  // A zero limit falls back to 35 characters per description row.
  if (maxCharLength == 0) maxCharLength = 35;
  String temp = dati.get(idColDesc).getDesc();
  // The HTML euro entity is turned into the real character for the PDF chunk.
  temp = temp.replace("&euro;", "€");
  int bordi = Cell.NO_BORDER;
  java.awt.Color colore = java.awt.Color.black;
  
  long bordoColonne = getTipoDocumento().getFlgBordoColonna(); 
  long bordoRighe = getTipoDocumento().getFlgBordoRiga();
  String coloreBordo = getTipoDocumento().getColoreBordoInterno();
  // A flag of 0 means top alignment, and any other value means bottom alignment.
  boolean allineamentoInAlto = getTipoDocumento().getFlgAllineamentoRiga()==0L;
  
  
  try
  {
    ArrayList<String> righeDescrizione = convertStringToMultiline(temp, maxCharLength);
    
     int allineamentoInAltoVal = 0;
     // Index of the last wrapped row, where bottom alignment puts the non-description values. It
     // is 0 when the description fits on one row.
     int allineamentoIBassoVal = righeDescrizione.size() - 1; 
    
    for(int row=0; row<righeDescrizione.size(); row++)
    {
      String desc = righeDescrizione.get(row); 
      if (row > 0)
      {
        desc = indent + desc;
      }   
        
      boolean moreDesc = row+1<righeDescrizione.size();
      
      for(int col=0; col<dati.size(); col++){
        Cell cell = null;
        if (allineamentoInAlto)
        {

          // In top alignment every column prints on the first wrapped row, and the later rows
          // carry only the description.
          if (row == allineamentoInAltoVal  || col== idColDesc)
            {
            //riga indicata 
          if (col == idColDesc)
          { 
            //colonna descrizione
            cell = new Cell(new Chunk(desc, dati.get(col).getPdfFont()));
          }
          else
          {
            //altre colonne
            cell = new Cell(new Chunk(dati.get(col).getDesc(), dati.get(col).getPdfFont()));
          }
        }
          else{
           //righe sotto
           cell = new Cell(new Chunk("", dati.get(col).getPdfFont()));
          }      
        }
            
          else
          {  
            // In bottom alignment the first column prints on the first wrapped row and the other
            // columns on the last one. For example, a description wrapped into 3 rows puts column
            // 0 on row 0, the other columns on row 2, and only the description on row 1.
            if((row==0 && col == 0) || (row==allineamentoIBassoVal && row > 0 && col > 0)|| col== idColDesc) 

            {
              if (col == idColDesc)
              { 
                cell = new Cell(new Chunk(desc, dati.get(col).getPdfFont()));
              }
              else
              {
                cell = new Cell(new Chunk(dati.get(col).getDesc(), dati.get(col).getPdfFont()));
              }
            }
            else
            {
              if (moreDesc)
              {
                //parte solo quando la descrizione occupa un numero di righe superiore in altezza alle altre colonne
                cell = new Cell(new Chunk("", dati.get(col).getPdfFont()));
              }
              else
              {
                cell = new Cell(new Chunk(dati.get(col).getDesc(), dati.get(col).getPdfFont()));
              }
            }
          }
        
        cell.setVerticalAlignment(Cell.ALIGN_TOP);
        cell.setHorizontalAlignment(dati.get(col).getCellAlign());
        cell.setLeading(cellLeading);
        if (dati.get(col).getPdfFont().getColor() == java.awt.Color.white)
        {
          //testo bianco: nessun bordo di riga
          settaBordiEColori(cell, bordoColonne, 0L, moreDesc, coloreBordo);
        }
        else
        {
          // Passing moreDesc keeps the bottom border off until the last wrapped row, so a wrapped
          // description reads as a single row.
          settaBordiEColori(cell, bordoColonne, bordoRighe, moreDesc, coloreBordo);
        }
        
        // Each cell holds one line, because the wrapping is already done by
        // convertStringToMultiline.
        cell.setMaxLines(1);
        cell.setColspan(dati.get(col).getColSpan());
        pdfcorpo.addCell(cell);
      }
      // The line count advances once per printed row. The flag tells whether more rows follow,
      // from this item or from later ones.
      riga = incrementaNumRighe(riga, righePerPagina, l_document, pdfcorpo, hasMoreRow || moreDesc);
    }
    return riga;  
}

catch (Exception e)
{
  handleDebug(e);
}

// On failure the count reached so far is returned, and the cells already added stay in the table.
return riga;

}

protected void settaBordiEColori(Cell cell, long bordoColonne,  long bordoRighe, boolean moreDesc, String coloreBordo)
{
  int bordi = Cell.NO_BORDER;
  java.awt.Color colore = java.awt.Color.black;
  
  // The bottom border is drawn only when row borders are on and this is the last wrapped row.
  // Column borders add left and right.
  if (bordoColonne == 1L)
  { //se ci sono le colonne bordo verticale
    bordi = Cell.LEFT + Cell.RIGHT;
              if (bordoRighe == 1L && !moreDesc)
              {
                //se ci sono le righe
                bordi = Cell.LEFT + Cell.RIGHT + Cell.BOTTOM;
              }
  }
  else
  {
    //se c'è solo il bordo orizzontale verifico se siamo nell'ultima riga
              if (bordoRighe == 1L && !moreDesc)
              {

                //se ci siamo nell'ultima riga
                bordi = Cell.BOTTOM;


              }
  }

  
  cell.setBorder(bordi);
  // An empty colour keeps black. The value is stored without the leading '#', and it must not be
  // null.
  if (!coloreBordo.isEmpty())
  {
    colore = getColorFromHex("#"+coloreBordo);
  }
  cell.setBorderColor(colore);
}



protected ResParm saveTmstStampato()
{
  // Only documents in state 1 get a print timestamp and are saved. Any other state returns success
  // without saving.
  if (getFlgStato()==1L)
  {
    Calendar cal = Calendar.getInstance();
    Timestamp ts = new Timestamp(cal.getTimeInMillis()); 
    setTmstStampato(ts);
    return super.save();    
  }
  return new ResParm(true);
}


public Vectumerator findDocumentiFiglio(int pageNumber, int pageRow)
{
  // An unsaved document has no children, so no query is run.
  if (getId_documento() == 0L) return AB_EMPTY_VECTUMERATOR;
  // Children are the documents whose rows point to this document as their parent.
  StringBuffer s_Sql_Find = new StringBuffer("select distinct  D.* from DOCUMENTO AS D where id_documento in (select distinct  B.id_documento from DOCUMENTO AS A, RIGA_DOCUMENTO AS B ");
  WcString wc = new WcString();
  wc.addWc("A.id_documento=B.id_documento");
  wc.addWc("B.id_documentoPadre="+getId_documento()); 
  
  try
  {
    // The trailing ")" closes the subquery opened in the SQL prefix.
    PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + ")");
    return findRows(stmt, pageNumber, pageRow);
  }
  catch (SQLException e)
  {
    handleDebug(e);
    return AB_EMPTY_VECTUMERATOR;
  }    
}

public Vectumerator findByClifor(long l_id_clifor, int pageNumber, int pageRows)
{
  StringBuffer s_Sql_Find = new StringBuffer("select distinct A.* from DOCUMENTO AS A ");
  WcString wc = new WcString();
  wc.addWc(" A.id_clifor = "+l_id_clifor);
  try
  {
    PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString());
    return findRows(stmt, pageNumber, pageRows);
  }
  catch (SQLException e)
  {
    handleDebug(e);
    return AB_EMPTY_VECTUMERATOR;
  }
}  


public Time getOraDownload() {
  return oraDownload;
}
public void setOraDownload(Time parm) {
  oraDownload = parm;
}

public String getTestoAgg() {
  // A null value is returned as an empty string.
  return (testoAgg == null) ? "" : testoAgg;
}
public void setTestoAgg(String parm) {
  testoAgg = parm;
}  

private boolean hasDocumentiPadre()
{
  Vectumerator vec = findDocumentiPadre();
  if (vec.hasMoreElements())
  {
    return true;
  }
  return false;
}


 public void findUltimoDocumentoEmesso()
{
  String s_Sql_Find = "select DISTINCT A.* from DOCUMENTO AS A";
  // Newest date first, then exercise, then progressive number, so the first record is the latest
  // issued.
  String s_Sql_Order = " order by A.dataDocumento desc, A.id_esercizio desc, A.progDocumento desc";
  WcString wc = new WcString();
  
  wc.addWc("A.id_tipoDocumento="+getId_tipoDocumento());
  wc.addWc("A.flgStato=1");  
  
  try
  {
    PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
    // The result is loaded into this object rather than returned.
    findFirstRecord(stmt);
  }
  catch (SQLException e)
  {
    handleDebug(e);
  }
}


  private String bic;
  public String getBic() {
  return (bic == null) ? "" : bic;
  }
  public void setBic(String parm) {
    bic = parm;
  }
  
  private Date dataDownload;
  private Time oraDownload;
  private String ipDownload;
  private long flgDownload;
  
  private Timestamp tmstStampato;
  
  private String testoAgg;
  
  public void aggiornaFlgHasDocumentiPrelavabili()
  {
    setFlgHasDocumentiPrelevabili(-1);
    super.save();
  }
  
  public double getQuantitaTotaleDocumento()
  {
    // An unsaved document totals 0 without querying its rows.
    if (getId_documento() == 0L) return 0D;
    return new RigaDocumento(getApFull()).getQuantitaTotaleByDocumento(getId_documento());
  }
}
