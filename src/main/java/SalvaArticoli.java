/*
 * Console batch that asks for a host and database name, connects, and loads every Articolo
 * matching an ArticoloCR with setId_tipo(52L). Each row whose getFlgControlloCostoAggArt is 0 has
 * its code and type description printed and save called on it, and progress is printed as rows are
 * visited. getTimeFromString separately turns "HHMM", "H:M" or "H:M:S" text into a java.sql.Time,
 * or null.
 */
import com.ralvitra.art.Articolo;
import com.ralvitra.art.ArticoloCR;
import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.util.DbConsole;
import com.ralvitra.util.Vectumerator;

import java.sql.Time;
import java.util.StringTokenizer;

public class SalvaArticoli extends DbConsole{

  public static void main(String[] args) {
    SalvaArticoli bean=new SalvaArticoli();
    bean.doImport();
    
    System.exit(0);
  }

 

  public void doImport(){
    String db="cc";
    int i=0;
    int se1=10;
    int se2=100;
    String hostname="10.0.0.5",temp;

    // An empty answer keeps the default shown in brackets and any other text replaces it; the
    // database prompt below works the same way.
    temp=getCi().readLine("Hostname ("+hostname+"):");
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
      Vectumerator        vec=null;
      System.out.println("ciclo articoli");
      ArticoloCR CR=new ArticoloCR();
      CR.setId_tipo(52L);
      // Both zero arguments go to findByCR unchanged, and the loop then reads every element the
      // Vectumerator yields.
      vec=bean.findByCR(CR,0,0);
      System.out.println("Tot Record: "+vec.getTotNumberOfRecords());
      while(vec.hasMoreElements()){
        row=(Articolo)vec.nextElement();
        // Rows with any other flag value are skipped but still counted toward progress.
        if(row.getFlgControlloCostoAggArt()==0){
         	System.out.println(row.getCodice()+" "+row.getTipo().getDescrizione());
          row.save();

        }
        i++;
        // A dot every se1 rows and "count / total" every se2 rows, so at row 100 both print. Each
        // >0 guard turns that output off when set to 0 instead of taking a modulo by zero.
        if((se1>0)&&(i%se1==0))System.out.print(".");
        if((se2>0)&&(i%se2==0))System.out.println(i+" / "+vec.getTotNumberOfRecords());
      }
      System.out.println("fine ciclo \n"+msg.toString());
    }catch(Exception e){
      e.printStackTrace();
    }
  }

  protected Time getTimeFromString(String theTime){
    try{
      // A bare four-digit value such as "0930" is split into "09:30" so it then matches the
      // two-field pattern.
      if(theTime.matches("[0-9][0-9][0-9][0-9]"))theTime=theTime.substring(0, 2)+":"+theTime.substring(2,4);
      if(theTime.matches("[0-9]{1,2}+:[0-9]{1,2}+")){
        StringTokenizer st=new StringTokenizer(theTime,":");
        int hour=Integer.parseInt(st.nextToken());
        int min=Integer.parseInt(st.nextToken());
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
