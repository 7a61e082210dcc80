/*
 * Copies the import price fields of every article into that article's row in the base price list,
 * as a console program run from main. doImport asks for a hostname and database name, builds the
 * connection parameters, then walks all articles, fills the matching price-list row with the offer
 * price, offer expiry, discount and price-change fields, and saves it. A helper turns "hhmm",
 * "h:m" and "h:m:s" strings into Time, or null.
 */
import com.ralvitra.anag.Listino;
import com.ralvitra.anag.ListinoArticolo;
import com.ralvitra.art.Articolo;
import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.util.DbConsole;
import com.ralvitra.util.Vectumerator;

import java.sql.Time;
import java.util.StringTokenizer;

public class SalvaArticoliPerListino extends DbConsole{

  public static void main(String[] args) {
    SalvaArticoliPerListino bean=new SalvaArticoliPerListino();
    
    bean.doImport();
    
    // Exits with status 0 even when doImport caught an exception.
    System.exit(0);
  }

 

  public void doImport(){
    String db="negoziodb";
    int i=0;
    int se1=10;
    int se2=100;
    String hostname="db.shop.example",temp;

    temp=getCi().readLine("Hostname ("+hostname+"):");
    // An empty answer keeps the default shown in the prompt.
    if(!temp.isEmpty()){
      hostname=temp;
    }
    temp=getCi().readLine("Database name ("+db+"):");
    if(!temp.isEmpty()){
      db=temp;
    }
    System.out.println("Db: "+db);
    
    ApplParmFull     apTarget=new ApplParmFull(new ApplParm(3,"//"+hostname+"/"+db,"root","root",1,10,300));
    apTarget.setDebug(false);
    StringBuffer     msg=new StringBuffer();
    try{
      Articolo bean=new Articolo(apTarget);
      Articolo row=null;
      Vectumerator<Articolo>  vec=null;
      System.out.println("ciclo articoli");
      vec=bean.findAll();      
      Listino lis=Listino.dammiListinoBase(apTarget);
      System.out.println("Tot Record: "+vec.getTotNumberOfRecords());
      while(vec.hasMoreElements()){
        row=vec.nextElement();
        ListinoArticolo la=new ListinoArticolo(apTarget);
        // The article and list ids are set again after the lookup, so the saved row carries both
        // keys whatever the lookup found.
        la.findByArticoloListino(row.getId_articolo(), lis.getId_listino());
        la.setId_articolo(row.getId_articolo());
        la.setId_listino(lis.getId_listino());
        
        la.setPrezzoOffertaLA(row.getImportListinoPrezzoOfferta());
        la.setDataScadenzaOffertaLA(row.getImportListinoDataScadenzaOfferta());
        la.setAbbuonoPrezzoPubblicoLA(row.getImportListinoAbbuonoPrezzoPubblico());
        la.setPercLA(row.getImportListinoPercSconto());
        la.setDataCambiamentoPrezzoLA(row.getImportListinoDataCambiamentoPrezzo());
        la.setAbbuonoPrezzoPubblicoLA(row.getImportAbbuonoPrezzoPubblico());
        la.save();
        
        i++;
        // A dot every se1 records and the running count every se2 records; the >0 guards avoid a
        // modulo by zero if either is set to 0.
        if((se1>0)&&(i%se1==0))System.out.print(".");
        if((se2>0)&&(i%se2==0))System.out.println(i);
      }
      System.out.println("fine ciclo \n"+msg.toString());
    }catch(Exception e){
      e.printStackTrace();
    }
  }

  protected Time getTimeFromString(String theTime){
    try{
      // A four-digit value such as "0930" is rewritten as "09:30" so the next check accepts it.
      if(theTime.matches("[0-9][0-9][0-9][0-9]"))theTime=theTime.substring(0, 2)+":"+theTime.substring(2,4);
      if(theTime.matches("[0-9]{1,2}+:[0-9]{1,2}+")){
        StringTokenizer st=new StringTokenizer(theTime,":");
        int hour=Integer.parseInt(st.nextToken());
        int min=Integer.parseInt(st.nextToken());
        // In this branch the pattern allows only two tokens, so sec is always 0.
        int sec=(st.hasMoreElements() ? Integer.parseInt(st.nextToken()):0);
        return(new Time((hour-1)*3600000+min*60000+sec*1000));
      }
      else if(theTime.matches("[0-9]{1,2}+:[0-9]{1,2}+:[0-9]{1,2}+")){
        StringTokenizer st=new StringTokenizer(theTime,":");
        int hour=Integer.parseInt(st.nextToken());
        int min=Integer.parseInt(st.nextToken());
        int sec=(st.hasMoreElements() ? Integer.parseInt(st.nextToken()):0);
        return(new Time((hour-1)*3600000+min*60000+sec*1000));
      }else{
        return(null);
      }
    }catch(Exception e){
      return(null);
    }
  }
}
