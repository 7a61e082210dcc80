/*
 * Console batch that first runs a bulk UPDATE setting flgEscludiWebArt to -1 on every ARTICOLO
 * row. It then loads every Tipo with findAll and calls save on each one unchanged. main also
 * prints the URL-encoded form of a fixed path before the import starts. getTimeFromString
 * separately parses "HHMM", "H:M" or "H:M:S" text into a java.sql.Time, or returns null.
 */
import com.ralvitra.art.Tipo;
import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.util.DbConsole;
import com.ralvitra.util.Vectumerator;

import java.net.URLEncoder;
import java.sql.Time;
import java.util.StringTokenizer;

public class SalvaTipi extends DbConsole{

  public static void main(String[] args) {
    SalvaTipi  bean=new SalvaTipi();
    // The one-argument URLEncoder.encode uses the platform default charset; ":" and "/" are
    // percent-encoded, so this prints "e%3A%2Fpublic".
    System.out.println(URLEncoder.encode("e:/public"));
    bean.doImport();
    
    System.exit(0);
  }

 

  public void doImport(){
    String db="negoziodb";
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
      Tipo bean=new Tipo(apTarget);
      // Runs once, before any Tipo is saved; if it throws, the catch skips the save loop entirely.
      bean.update("UPDATE ARTICOLO SET flgEscludiWebArt=-1");

      Tipo row=null;
      Vectumerator        vec=null;
      // findAll runs on the same bean that issued the update.
      System.out.println("ciclo tipi ");      vec=bean.findAll();
      System.out.println("Tot Record: "+vec.getTotNumberOfRecords());
      while(vec.hasMoreElements()){
        row=(Tipo) vec.nextElement();
        // Each Tipo is saved exactly as loaded.
        row.save();
        i++;
        if((se1>0)&&(i%se1==0))System.out.print(".");
        // A dot every 10 rows and the count every 100; a 0 in either setting turns that output
        // off.
        if((se2>0)&&(i%se2==0))System.out.println(i);
      }
      System.out.println("\n"+msg.toString());
    }catch(Exception e){
      e.printStackTrace();
    }
  }

  protected Time getTimeFromString(String theTime){
    try{
      if(theTime.matches("[0-9][0-9][0-9][0-9]"))theTime=theTime.substring(0, 2)+":"+theTime.substring(2,4);
      // Two fields such as "14:5" give hour 14 and minute 5, with seconds 0.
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
      // Any exception while parsing is swallowed and the result is null, as for unmatched text.
      return(null);
    }
  }
}
