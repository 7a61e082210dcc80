/*
 * Sets id_tipoAccessorio on every article of a chosen type and saves each one. The value is 2 when
 * the article type's parent id is 229 and 5 otherwise. The host, the database and the type id are
 * each asked at a prompt with a default. One ApplParmFull is shared by the bean, the ArticoloCR
 * and the rows they return. getTimeFromString converts hhmm, hh:mm or hh:mm:ss into a
 * java.sql.Time, or into null.
 */
import com.ralvitra.art.Articolo;
import com.ralvitra.art.ArticoloCR;
import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.util.DbConsole;
import com.ralvitra.util.Vectumerator;

public class ArticoliTipoAcc extends DbConsole {
	
	
	public static void main(String[] args) {
		ArticoliTipoAcc bean= new ArticoliTipoAcc();
		// main exits with status 0 once doImport returns. A NumberFormatException from the type
		// prompt is not caught, so it ends the program before that call.
		bean.doImport();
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
        // An empty reply keeps the default in brackets, as it does for the host.
        if (!temp.isEmpty()) db = temp;
        System.out.println("Db: "+db);
        
        ApplParmFull apTarget = new ApplParmFull(new ApplParm(3, "//"+hostname+"/"+db, "root","root",1,10,300));
        
        // Only l_id_tipoAcc can be changed at the prompt below. l_id_tipoAccCompat stays at 229
        // for the parent check in the loop.
        long l_id_tipoAcc=196;
        long l_id_tipoAccOrig=214;
        long l_id_tipoAccCompat=229;
        
        
        
        temp = getCi().readLine("id_tipo accessorio root ("+l_id_tipoAcc+"):");
        // A non-numeric reply throws NumberFormatException here. This line is outside the try
        // block, so it leaves doImport before any database work.
        if (!temp.isEmpty()) l_id_tipoAcc = Long.valueOf(temp);
        
        
        apTarget.setDebug(false);
        
        StringBuffer msg= new StringBuffer();
        
        try {
        	Articolo bean = new Articolo(apTarget);
        	
        	System.out.println("ciclo articoli");
        	ArticoloCR CR=new ArticoloCR(apTarget);
        	// Only id_tipo is set, so the search returns the articles of the chosen type, with 196
        	// unless the prompt changed it.
        	CR.setId_tipo(l_id_tipoAcc);
			Vectumerator vec= bean.findByCR(CR, 0, 0);
			
			System.out.println("Tot Record: "+vec.getTotNumberOfRecords() );
			while (vec.hasMoreElements()) {
				Articolo row = (Articolo) vec.nextElement();
				
				// The choice depends only on the parent of the article's own type. A parent of 229
				// gives 2, and a parent such as 214, or any other id, gives 5.
				if (row.getTipo().getId_tipoPadre() == l_id_tipoAccCompat ) {
					row.setId_tipoAccessorio(2L);
				} else {
					row.setId_tipoAccessorio(5L);
				}
				
				// Each row is saved on its own. An exception here ends the loop through the outer
				// catch, and the rows already saved keep their new value.
				row.save();
				
				i++;
	    		if (se1>0 && i % se1==0) System.out.print(".");
	    		// A dot every 10 articles, and a count such as "100" every 100, since se1 is 10
	    		// and se2 is 100.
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
            // A full match is required, so "1830" reaches here as "18:30", while "18:04:48" is
            // left for the three-part check below.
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
                // Any unmatched shape, including an empty string, returns null.
                return(null);
            }
        } catch (Exception e) {
        }
        // A null argument or a failed parse lands in the empty catch and also returns null.
        return(null);
    }

}
