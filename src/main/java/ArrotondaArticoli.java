/*
 * Passes every article whose id_iva equals the number stored under the CODICE_IVA_STD_VEND
 * parameter to arrotondaPrezzoPubblicoConIva. doImport asks for a host and a database and builds
 * one ApplParmFull that the Articolo bean shares. It reads the parameter through that bean and
 * walks the matching articles one at a time, printing progress as it goes. The loop itself calls
 * no save; any change is left to the called method. getTimeFromString turns hhmm, hh:mm or
 * hh:mm:ss into a java.sql.Time, or into null.
 */
import com.ralvitra.art.Articolo;
import com.ralvitra.art.ArticoloCR;
import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.util.DbConsole;
import com.ralvitra.util.Vectumerator;

public class ArrotondaArticoli extends DbConsole {
	
	
	public static void main(String[] args) {
		ArrotondaArticoli bean= new ArrotondaArticoli();
		bean.doImport();
		// Exit status is 0 once doImport returns, including when it caught an exception.
		System.exit(0);	
	}

	public void doImport() {
        String db="shopdemo";
        int i=0,se1=10,se2=100;
		String hostname="localhost";
		String temp;
        
        temp = getCi().readLine("Hostname ("+hostname+"):");
        if (!temp.isEmpty()) hostname = temp;


        temp = getCi().readLine("Database name ("+db+"):");
        // An empty reply at either prompt keeps the default shown in brackets.
        if (!temp.isEmpty()) db = temp;
        System.out.println("Db: "+db);
        
        ApplParmFull apTarget = new ApplParmFull(new ApplParm(3, "//"+hostname+"/"+db, "root","root",1,10,300));
        apTarget.setDebug(false);
        
        StringBuffer msg= new StringBuffer();
        
        
        try {
        	Articolo bean = new Articolo(apTarget);
        	
        	ArticoloCR CR=new ArticoloCR();
        	// The filter value is read through getParm when the tool runs. So the articles it
        	// touches follow whatever number that parameter holds at that moment, taken as an int.
        	CR.setId_iva(bean.getParm("CODICE_IVA_STD_VEND").getNumeroInt());
        	
        	Vectumerator vec= bean.findByCR(CR, 0, 0);
        	
        	System.out.println("ciclo articoli");
        	System.out.println("Tot Record: "+vec.getTotNumberOfRecords() );
        	while (vec.hasMoreElements()) {
        		Articolo row = (Articolo) vec.nextElement();
        		
        		// An exception from this call leaves the loop through the outer catch. Articles
        		// processed before it keep whatever the call did to them.
        		row.arrotondaPrezzoPubblicoConIva();

        		i++;
        		if (se1>0 && i % se1==0) System.out.print(".");
        		// With se1 at 10 and se2 at 100, a dot marks every 10th article and a line such as
        		// "200" marks every 100th.
        		if (se2>0 && i % se2==0) System.out.println(i);
        	}
        	
            System.out.println("fine ciclo \n"+msg.toString());
            
        } catch(Exception e) {
        	e.printStackTrace();
        }		
 	}
	
    /**
     * Metodo chiamato per convertire una stringa in un oggetto java.sql.Time
     * i formati accettati sono:
     * hhmm (per es. 1830)
     * hh:mm (per es. 01:45)
     * hh:mm:ss (18:04:48)
     * 
     * @param theTime
     *            stringa dell'ora da convertire
     * @return oggetto java.sql.Time dell'ora richiesta o null se il formato e' incorretto
     */
    protected java.sql.Time getTimeFromString(String theTime) {
        // converte la stringa in un oggetto Time
        try {
            // controlla il formato a 4 cifre
            if (theTime.matches("[0-9][0-9][0-9][0-9]"))
                theTime = theTime.substring(0, 2) + ":" + theTime.substring(2,4);
            // Only a string that matches this pattern in full takes this branch. The four-digit
            // form "0745" arrives here as "07:45", and three-part strings go on to the next test.
            if (theTime.matches("[0-9]{1,2}+:[0-9]{1,2}+")) {
                java.util.StringTokenizer st = new java.util.StringTokenizer(theTime,":");
                int hour = Integer.parseInt(st.nextToken());
                int min = Integer.parseInt(st.nextToken());
                int sec = 0;
                if (st.hasMoreElements()) {
                    sec = Integer.parseInt(st.nextToken());
                }
                return(new java.sql.Time((hour-1)*60*60*1000+min*60*1000+sec*1000));
            }
            else if (theTime.matches("[0-9]{1,2}+:[0-9]{1,2}+:[0-9]{1,2}+")) {
                java.util.StringTokenizer st = new java.util.StringTokenizer(theTime,":");
                int hour = Integer.parseInt(st.nextToken());
                int min = Integer.parseInt(st.nextToken());
                int sec = 0;
                if (st.hasMoreElements()) {
                    sec = Integer.parseInt(st.nextToken());
                }
                return(new java.sql.Time((hour-1)*60*60*1000+min*60*1000+sec*1000));
            }
            else {
                // Strings of any other shape, the empty string among them, yield null.
                return(null);
            }
        } catch (Exception e) {
        }
        // A null argument makes matches() throw, and the catch turns that into this null too.
        return(null);
    }

}
