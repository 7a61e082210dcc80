/*
 * Console batch that loads every ArticoloVariante matching an ArticoloVarianteCR with
 * setFlgEscludiWeb(0L) and calls save on each row without changing any field. Progress is printed
 * as rows are visited. The host and database name come from prompts whose empty answer keeps the
 * default. getTimeFromString separately turns "HHMM", "H:M" or "H:M:S" text into a java.sql.Time,
 * or null.
 */
import com.ralvitra.art.ArticoloVariante;
import com.ralvitra.art.ArticoloVarianteCR;
import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.util.DbConsole;
import com.ralvitra.util.Vectumerator;

import java.sql.Time;
import java.util.StringTokenizer;

public class SalvaArticoliVariante extends DbConsole{

  public static void main(String[] args) {
    SalvaArticoliVariante bean=new SalvaArticoliVariante();
    
    bean.doImport();
    
    System.exit(0);
  }

 

  public void doImport(){
    String db="clientedb";
    int i=0;
    int se1=10;
    int se2=100;
    String hostname="localhost",temp;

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
      ArticoloVariante bean=new ArticoloVariante(apTarget);
      ArticoloVariante row=null;
      Vectumerator        vec=null;
      System.out.println("ciclo articoli varianti");
      ArticoloVarianteCR CR=new ArticoloVarianteCR();
      // Only this field is set on the filter; every other field keeps what the ArticoloVarianteCR
      // constructor gives it.
      CR.setFlgEscludiWeb(0L);
      vec=bean.findByCR(CR,0,0);
      System.out.println("Tot Record: "+vec.getTotNumberOfRecords());
      while(vec.hasMoreElements()){
        row=(ArticoloVariante)vec.nextElement();
        
          // Every matched row is saved as loaded; no setter is called first.
          row.save();

        i++;
        if((se1>0)&&(i%se1==0))System.out.print(".");
        // Row 10 prints a dot and row 100 prints a dot and then "100"; a 0 in se1 or se2 switches
        // that output off.
        if((se2>0)&&(i%se2==0))System.out.println(i);
      }
      System.out.println("fine ciclo \n"+msg.toString());
    }catch(Exception e){
      // Any exception aborts the rest of the loop and prints its stack trace; main still exits
      // with status 0.
      e.printStackTrace();
    }
  }

  protected Time getTimeFromString(String theTime){
    try{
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
