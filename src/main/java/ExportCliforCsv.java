/*
 * Writes the customer and supplier register to CSV by calling Clifor.creaFileCvs twice, first with
 * type C and then with type F. The two calls reuse one criteria object, and the file name is read
 * back from it after each call. Host and database are asked at the console, with negozio14 as the
 * default database.
 */
import com.ralvitra.anag.Clifor;
import com.ralvitra.anag.CliforCR;
import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.util.DbConsole;

import java.sql.Time;
import java.util.StringTokenizer;

public class ExportCliforCsv extends DbConsole {
	public static void main(String[] args)
	{
		ExportCliforCsv bean = new ExportCliforCsv();
		bean.doImport();
		
		System.exit(0);
	}

	public void doImport()
	{
		String 		db = "negozio14";
		int i = 0;
		int se1 = 10;
		int se2 = 100;
		String hostname = "localhost"; 
		String temp;
		
		temp = getCi().readLine("Hostname (" + hostname+ "):");
		// A blank answer keeps localhost.
		if (!temp.isEmpty()) hostname = temp;

		temp = getCi().readLine("Database name (" + db + "):");
		if ( !temp.isEmpty() ) db = temp;
		
		System.out.println("Db: " + db);
		// The URL is built from the answers given above, for example //localhost/negozio14.
		ApplParmFull apTarget = new ApplParmFull(new ApplParm(3,"//"+hostname+"/" + db,"root","root", 1, 10, 300));
		apTarget.setDebug(false);
		Clifor clifor = new Clifor(apTarget);
		CliforCR CR = new CliforCR(apTarget);
		CR.setFlgTipo("C");
		System.out.println("creo csv cliente");
		clifor.creaFileCvs(CR);
		System.out.println("Creato file "+CR.getFileName());
		
		System.out.println("creo csv fornitore");
		// Only the type flag is changed before the second run, so the file name printed next is
		// whatever creaFileCvs leaves on the same CR for F.
		CR.setFlgTipo("F");
		clifor.creaFileCvs(CR);
		System.out.println("Creato file "+CR.getFileName());
		
		System.out.println("fine");
		// doImport ends the JVM itself, so the exit call in main is never reached.
		System.exit(0);
	}

    /**
     * Accepts HHMM, H:M or H:M:S; 0800 becomes 08:00, giving hour 8 and minute 0. Any other form,
     * or null, returns null through the catch.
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
