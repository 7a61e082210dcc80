/*
 * Console batch that loads every Documento matching a DocumentoCR with setId_tipoDocumento(24L),
 * sets its flgStatoLavorazione to 0 and saves it. Each document's getStatoLavorazione is printed
 * before and after the save as "old ---> new". The host and database name come from prompts with
 * defaults. getTimeFromString separately parses "HHMM", "H:M" or "H:M:S" text into a
 * java.sql.Time, or returns null.
 */
import com.ralvitra.contab.Documento;
import com.ralvitra.contab.DocumentoCR;
import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.util.DbConsole;
import com.ralvitra.util.Vectumerator;

import java.sql.Time;
import java.util.StringTokenizer;

public class SalvaDtess extends DbConsole{

  public static void main(String[] args) {
    SalvaDtess bean=new SalvaDtess();
    
    bean.doImport();
    
    System.exit(0);
  }

 

  public void doImport(){
    String db="tex";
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
      Documento bean=new Documento(apTarget);
      Documento row=null;
      Vectumerator        vec=null;
      System.out.println("ciclo Documento");
      DocumentoCR CR=new DocumentoCR();
      CR.setId_tipoDocumento(24L);
      vec=bean.findByCR(CR,0,0);
      System.out.println("Tot Record: "+vec.getTotNumberOfRecords());
      while(vec.hasMoreElements()){
        row=(Documento)vec.nextElement();
        // Printed before the setter and save, so each console line reads value-before --->
        // value-after.
        System.out.print(row.getStatoLavorazione()+" ---> ");
        // Applied to every matched document whatever its current state.
        row.setFlgStatoLavorazione(0L);
        row.save();
        // Read again after save, so the right-hand value shows the state once the new flag has
        // been saved.
        System.out.println(row.getStatoLavorazione());
        i++;
        if((se1>0)&&(i%se1==0))System.out.print(".");
        // A dot every 10 rows and the count every 100; a 0 in se1 or se2 disables that output.
        if((se2>0)&&(i%se2==0))System.out.println(i);
      }
      System.out.println("fine ciclo \n"+msg.toString());
    }catch(Exception e){
      // The first failing document ends the loop; the stack trace is printed and main still exits
      // with status 0.
      e.printStackTrace();
    }
  }

  protected Time getTimeFromString(String theTime){
    try{
      if(theTime.matches("[0-9][0-9][0-9][0-9]"))theTime=theTime.substring(0, 2)+":"+theTime.substring(2,4);
      // For two fields such as "7:05", hour is 7 and minute is 5; there is no third token, so the
      // seconds default to 0.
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
