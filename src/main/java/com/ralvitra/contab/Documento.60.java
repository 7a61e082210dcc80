package com.ralvitra.contab;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.WcString;
import com.ralvitra.fattele.FEDatiTrasportoInterface;
import com.ralvitra.fattele.FatturaElettronicaInterface;
import com.ralvitra.util.FileWr;
import com.ralvitra.util.Vectumerator;
import java.io.File;
import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class Documento extends _ContabAdapter
	  implements Serializable, AddImgInterface,DocumentoInterface
	  , CrontabInterface
	  , FatturaElettronicaInterface, FEDatiTrasportoInterface
{
   private long flgOrdineWwwAppenaCreato = 0;
   private long flgOrdineWwwAppenaPagato = 0;

   /**
    *  Save a file having CR.getFileName() as name and, as the first line, CR.getDescrizioneCR()
    *  as description.
    *  <p> 
    *  The name of the folder where the file is saved is tmpFile.
    *  </p>
    * @param CR - the CR of the right type to create a file from
    */
   public void creaFileCvsRigheDocumento(DocumentoCR CR){
      Vectumerator<RigaDocumento> list
         = new RigaDocumento(getApFull()).findVenditeServizi(CR);
      // The name is stored on CR so the caller can locate the file. The user id keeps different
      // users' reports apart, while a repeated run by one user replaces that user's file.
      CR.setFileName("tmpFile/reportDocumenti_"+CR.getId_users()+".csv");
      String theCvsFile = getDocBase()+CR.getFileName();
      String SEP=";";
      (new File(theCvsFile)).delete();
      FileWr outCvsFile = new FileWr(theCvsFile,false);
      // The header joins with a literal ";" while rows use SEP; both must stay equal and in the
      // same column order.
      String s1 =
           "ID"
         + ";" +  "Tipo articolo"
         + ";" +  "Articolo"
         + ";" +  "Operatore"
         + ";" +  "Tipo documento"
         + ";" +  "Numero documento"
         + ";" +  "Data documento"
         + ";" +  "Cliente/Fornitore"
         + ";" +  "Nota documento"
         + ";" +  "Seriale"
         + ";" +  "Q.ta"
         + ";" +  "Importo"
         ;
      // The file opens with the description line, then the header, so readers must skip one line
      // before the column names.
      outCvsFile.writeLine(CR.getDescrizioneCR());
      outCvsFile.writeLine(s1);
      RigaDocumento row;
      while (list.hasMoreElements()) {
         row = (RigaDocumento)list.nextElement();
         s1
            = row.getId_documento()
              + SEP + "\"" + row.getArticolo().getTipo().getDescrizione() + "\""
              + SEP + "\"" + row.getArticolo().getDescrizioneCompleta() + "\""
              + SEP + row.getDocumento().getUsers().getCognomeNome()
              + SEP + row.getDocumento().getTipoDocumento()
                        .getDescrizione()
              + SEP + row.getDocumento().getNumeroDocumento()
              + SEP + getApFull().getDataFormat()
                        .format(row.getDocumento().getDataDocumento())
              + SEP + row.getDocumento().getClifor()
                        .getDescrizioneCliente()
              + SEP + row.getNotaRigaDocumento()
              + SEP + row.getSeriale()
              + SEP + getNf().format(row.getQuantita())
              + SEP + getNf().format(row.getImporto())
          ;
         outCvsFile.writeLine(s1);
     }
     outCvsFile.closeFile();
   }
   public void findByDescTransaction(String l_descTransaction) {
      String s_Sql_Find
         = "select DISTINCT A.* from DOCUMENTO AS A";
      String s_Sql_Order
         = " order by A.dataDocumento desc, A.progOrdineWww,A.id_esercizio desc, A.progDocumento desc"
           ;
      WcString wc = new WcString();
      // the transaction description is bound as a parameter
      wc.addWc("A.descTransaction=?");
      try
      {
          PreparedStatement stmt;
          stmt
      = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
          stmt.setString(1, l_descTransaction);
          // Only the first row of the ordering is loaded, so the document with the latest
          // dataDocumento wins when several share the description.
          this.findFirstRecord(stmt);
      }
      catch (SQLException e)
      {
         // The SQLException is not rethrown, so callers get no exception on failure.
         handleDebug(e);
      }
   }

   public long getFlgOrdineWwwAppenaCreato() {
      return flgOrdineWwwAppenaCreato;
   }
   public void setFlgOrdineWwwAppenaCreato(long flgOrdineWwwAppenaCreato) {
      this.flgOrdineWwwAppenaCreato = flgOrdineWwwAppenaCreato;
   }
   public long getFlgOrdineWwwAppenaPagato() {
      return flgOrdineWwwAppenaPagato;
   }
   public void setFlgOrdineWwwAppenaPagato(long flgOrdineWwwAppenaPagato) {
      this.flgOrdineWwwAppenaPagato = flgOrdineWwwAppenaPagato;
   }
}
