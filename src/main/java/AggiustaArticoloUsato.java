/*
 * Walks every article returned by an article query and, for each one, checks whether its used-item
 * rows, read in manual order, have strictly ascending ids. Where they do not, it re-saves each of
 * those rows as a new record and deletes the old one. Two console prompts supply the connection
 * settings, and a single ApplParmFull backs every bean. Progress is printed while scanning, and
 * any exception stops the whole run with a stack trace. A separate helper parses hhmm, hh:mm or
 * hh:mm:ss strings into java.sql.Time.
 */
import com.ralvitra.art.Articolo;
import com.ralvitra.art.ArticoloCR;
import com.ralvitra.art.ArticoloUsato;
import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.util.DbConsole;
import com.ralvitra.util.Vectumerator;

public class AggiustaArticoloUsato extends DbConsole {
	
	
	public static void main(String[] args) {
		AggiustaArticoloUsato bean= new AggiustaArticoloUsato();
		bean.doImport();
		// The exit status is 0 even when doImport caught an exception and stopped early.
		System.exit(0);	
	}

	public void doImport() {
        String db="tf19";
        int i=0,se1=10,se2=100;
		String hostname="localhost";
		String temp;
        
        // An empty answer keeps the default shown in brackets, and the database prompt below
        // follows the same rule.
        temp = getCi().readLine("Hostname ("+hostname+"):");
        if (!temp.isEmpty()) hostname = temp;


        temp = getCi().readLine("Database name ("+db+"):");
        if (!temp.isEmpty()) db = temp;
        System.out.println("Db: "+db);
        
        // The URL is built as //host/db, for example //localhost/tf19 with both defaults.
        ApplParmFull apTarget = new ApplParmFull(new ApplParm(3, "//"+hostname+"/"+db, "root","root",1,10,300));
        apTarget.setDebug(false);
        
        StringBuffer msg= new StringBuffer();
        
        
        try {
        	Articolo bean = new Articolo(apTarget);
        	
        	System.out.println("ciclo articoli");
        	ArticoloCR CR=new ArticoloCR();
        	CR.setFlgOrderBy(1L);
        	CR.setFlgUsato(99L);
        	CR.setFlgEscludiWeb(-1L);
        	
        	long 	  currentidAU = 0;

        	Vectumerator vec= bean.findByCR(CR, 0, 0);
        	// au is used only as a finder: it queries the used rows of each article and is never
        	// saved itself.
        	ArticoloUsato au=new ArticoloUsato(apTarget);
        	System.out.println("Tot Record: "+vec.getTotNumberOfRecords() );
        	boolean daInvertire=false;
        	while (vec.hasMoreElements()) {
        		Articolo row = (Articolo) vec.nextElement();
        		
        		Vectumerator<ArticoloUsato> vecAU= au.findByArticoloOrdineManuale(row.getId_articolo());
        		// Both markers are reset for each article, so one article's rows never affect
        		// another's check. Because the start value is 0, a first id of 0 or below also
        		// triggers rewriting.
        		currentidAU = 0;
        		daInvertire=false;
            	while(vecAU.hasMoreElements()) {
            		ArticoloUsato rowAU= vecAU.nextElement();
            		
            		// controllo che siano in ordine crescente
            		if (rowAU.getId_articoloUsato() <= currentidAU) {
            			
            			// This line is reached when an id is not greater than the previous one:
            			// ids 5, 9, 7 stop at 7, and equal ids such as 4, 4 also count. The scan
            			// breaks at the first hit, since one is enough to rewrite all rows.
            			System.out.println("DA INVERTIRE articolo: "+row.getId_articolo()+" "+row.getCodice());
            			daInvertire=true;
            			break;
            		}
            		
            		currentidAU = rowAU.getId_articoloUsato();
            	}
            	
            	// se serve riscrivo ogni riga come nuova (nuovo id) e cancello la vecchia
            	if (daInvertire) {
            		// The same result set is rewound and walked from the start, so every row of
            		// the article is rewritten, not only the rows after the break.
            		vecAU.moveFirst();
            		while(vecAU.hasMoreElements()) {
                		ArticoloUsato rowAU= vecAU.nextElement();
                		
                		// The copy lives in a separate bean, so clearing its state and id leaves
                		// rowAU with its original id for the delete that follows.
                		ArticoloUsato rowNew= new ArticoloUsato(apTarget);
                		rowNew.findByPrimaryKey(rowAU.getId_articoloUsato());
                		rowNew.setDBState(0);
                		rowNew.setId_articoloUsato(0);
                		rowNew.save();
                		
                		rowAU.delete();
                	}
            	}
            	
            	
            	i++;
            	// i counts articles, not rows. It prints a dot every 10 and, every 100, a count
            	// such as 100 / total on the same line as that dot.
            	if (se1>0 && i % se1==0) System.out.print(".");
            	if (se2>0 && i % se2==0) System.out.println(i+" / "+vec.getTotNumberOfRecords());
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
            if (theTime.matches("[0-9]{1,2}+:[0-9]{1,2}+")) {
                java.util.StringTokenizer st = new java.util.StringTokenizer(theTime,":");
                int hour = Integer.parseInt(st.nextToken());
                int min = Integer.parseInt(st.nextToken());
                int sec = 0;
                if (st.hasMoreElements()) {
                    sec = Integer.parseInt(st.nextToken());
                }
                // Time is built from milliseconds. For 1830, turned into 18:30 above, this gives
                // (18-1)*3600000 + 30*60000 = 63000000.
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
                return(null);
            }
        } catch (Exception e) {
        }
        // This return is reached only when a step throws, for example when a null input fails at
        // the first matches() call.
        return(null);
    }

}
