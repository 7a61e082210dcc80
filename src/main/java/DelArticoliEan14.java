/*
 * Console tool that prompts for host and database, walks every article returned by
 * Articolo.findArticoliEan14 and deletes each one in turn, printing progress as it goes. One
 * connection setting is shared by the search bean and the rows it yields. It also carries the same
 * time-string parser as the other console tools.
 */
import com.ralvitra.art.Articolo;
import com.ralvitra.art.ArticoloCR;
import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.util.DbConsole;
import com.ralvitra.util.Vectumerator;

import java.sql.Time;
import java.util.StringTokenizer;

public class DelArticoliEan14 extends DbConsole {
	public static void main(String[] args)
	{
		DelArticoliEan14 bean = new DelArticoliEan14();
		bean.doImport();
		
		System.exit(0);
	}

	public void doImport()
	{
		String 		db = "cc";
		int i = 0;
		int se1 = 10;
		int se2 = 100;
		String hostname = "localhost"; 
		String temp;
		
		temp = getCi().readLine("Hostname (" + hostname+ "):");
		// An empty answer keeps the default host; the same rule applies to the database name
		// below.
		if (!temp.isEmpty()) hostname = temp;

		temp = getCi().readLine("Database name (" + db + "):");
		if ( !temp.isEmpty() ) db = temp;
		
		System.out.println("Db: " + db);
		ApplParmFull apTarget = new ApplParmFull(new ApplParm(3,"//"+hostname+"/" + db,"root","root", 1, 10, 300));
		apTarget.setDebug(false);
		
		StringBuffer 	msg = new StringBuffer();
		try {
			Articolo bean = new Articolo(apTarget);
			System.out.println("ciclo articoli");

			ArticoloCR CR = new ArticoloCR();
			CR.setFlgEscludiWeb(0L);
			Vectumerator vec = bean.findArticoliEan14();
			System.out.println("Tot Record: " + vec.getTotNumberOfRecords());
			// Rows are deleted while the Vectumerator is being walked, and a delete that throws
			// ends the whole loop through the outer catch, leaving later rows in place.
			while ( vec.hasMoreElements())  {
				Articolo row = (Articolo)vec.nextElement();
				row.delete();
				
				i++;
				// Progress output prints a dot every 10 rows and a count line every 100, for
				// example 200 / total after row 200. Setting se1 or se2 to 0 turns that output
				// off.
				if (se1>0 && ((i % se1) == 0) )	System.out.print(".");
				if (se2>0 && ((i % se2) == 0) )	System.out.println(i + " / "+vec.getTotNumberOfRecords());
			}
			System.out.println("fine ciclo " + "\n" + msg.toString());
			
			} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Accepts HHMM, H:M or H:M:S; 1745 becomes 17:45, giving hour 17, minute 45, second 0.
     * Unmatched or null input yields null, because every exception is caught.
     */
    protected Time getTimeFromString(String theTime){
        try{
            if(theTime.matches("[0-9][0-9][0-9][0-9]"))
                theTime=theTime.substring(0,2)+":"+theTime.substring(2,4);
            if(theTime.matches("[0-9]{1,2}+:[0-9]{1,2}+")){
                StringTokenizer st=new StringTokenizer(theTime,":");
                int hour=Integer.parseInt(st.nextToken());
                int min=Integer.parseInt(st.nextToken());
                int sec=st.hasMoreElements()?Integer.parseInt(st.nextToken()):0;
                return new java.sql.Time((hour-1)*3600*1000+min*60*1000+sec*1000);
            }
            else if(theTime.matches("[0-9]{1,2}+:[0-9]{1,2}+:[0-9]{1,2}+")){
                StringTokenizer st=new StringTokenizer(theTime,":");
                int hour=Integer.parseInt(st.nextToken());
                int min=Integer.parseInt(st.nextToken());
                int sec=st.hasMoreElements()?Integer.parseInt(st.nextToken()):0;
                return new java.sql.Time((hour-1)*3600*1000+min*60*1000+sec*1000);
            }
            return null;
        }catch(Exception e){
            return null;
        }
    }
}
