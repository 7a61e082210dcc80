/*
 * Command-line job that asks at the console for a database host and name, connects with fixed
 * credentials, and hands a count to Articolo.cancellaArticoliVecchiCC, which does the real work.
 * main reads that count from the first argument and uses 30 when no argument is given. A helper
 * that turns short time strings into java.sql.Time values is also defined here.
 */
import com.ralvitra.art.Articolo;
import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.util.DbConsole;

import java.sql.Time;
import java.util.StringTokenizer;

public class CancellaArticoliNonTrovati extends DbConsole {
	public static void main(String[] args)
	{
		CancellaArticoliNonTrovati bean = new CancellaArticoliNonTrovati();
		// A non-numeric first argument throws NumberFormatException out of main before any prompt
		// appears.
		long numArtNonTrovati = 30;
		if (args.length >= 1) {
			numArtNonTrovati = Long.valueOf(args[0]).intValue();
		}
		System.out.println(numArtNonTrovati);
		bean.doImport(numArtNonTrovati);
		
		// The exit status is 0 even when doImport caught and printed an exception.
		System.exit(0);
	}

	public void doImport(long numArtNonTrovati)
	{
		String 		db = "cc";
		int i = 0;
		int se1 = 10;
		int se2 = 100;
		String hostname = "localhost"; 
		String temp;
		
		// An empty answer keeps the default shown in parentheses; any other text replaces it
		// exactly as typed.
		temp = getCi().readLine("Hostname (" + hostname+ "):");
		if (!temp.isEmpty()) hostname = temp;

		temp = getCi().readLine("Database name (" + db + "):");
		if ( !temp.isEmpty() ) db = temp;
		
		System.out.println("Db: " + db);
		// The URL is built as //host/db, so the defaults localhost and cc give //localhost/cc.
		ApplParmFull apTarget = new ApplParmFull(new ApplParm(3,"//"+hostname+"/" + db,"root","root", 1, 10, 300));
		apTarget.setDebug(false);
		
		StringBuffer 	msg = new StringBuffer();
		try {
			Articolo bean = new Articolo(apTarget);
			System.out.println("ciclo articoli");

			bean.cancellaArticoliVecchiCC(numArtNonTrovati);
			System.out.println("fine ciclo " + "\n" + msg.toString());
			
			} catch (Exception e) {
			// Failures while connecting or deleting are only printed, and the method then returns
			// normally.
			e.printStackTrace();
		}
	}

    /**
     * Accepts HHMM, H:M or H:M:S with one or two digits per field; for example 0930 is rewritten
     * to 09:30 and split into hour 9, minute 30, second 0. Any other form returns null, and so
     * does null input, because the NullPointerException from matches is caught.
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
