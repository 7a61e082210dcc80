/*
 * Reads a fixed, comma-separated list of article ids and, for each one found, uses its alternative
 * codes and eBay status to decide whether to delete it, keep and report it, or delete other
 * articles sharing its EAN. Articles with ES_ but no CG_ are deleted unless they are published on
 * eBay. Articles with both ES_ and CG_ are kept, but their same-EAN matches with flgEscludiWeb
 * above zero are deleted. Articles without ES_ trigger deletion of same-EAN matches that have
 * flgEscludiWeb above zero, or that carry ES_ and are not on eBay. At the end, two counts and
 * three id lists are printed.
 */
import com.ralvitra.art.Articolo;
import com.ralvitra.art.ArticoloCR;
import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.ResParm;
import com.ralvitra.util.DbConsole;
import com.ralvitra.util.Vectumerator;

import java.util.StringTokenizer;

public class CCArticoliEAN extends DbConsole {
	
	
	public static void main(String[] args) {
		CCArticoliEAN bean= new CCArticoliEAN();
		bean.doImport();
		// The exit code is 0 whether or not doImport stopped on an exception.
		System.exit(0);	
	}

	public void doImport() {
        String db="ccxx";
        int i=0,se1=10,se2=100;
		String hostname="localhost";
		String temp;
        
        temp = getCi().readLine("Hostname ("+hostname+"):");
        if (!temp.isEmpty()) hostname = temp;


        temp = getCi().readLine("Database name ("+db+"):");
        if (!temp.isEmpty()) db = temp;
        System.out.println("Db: "+db);
        
        // The URL is //host/db, for example //localhost/ccxx with both defaults.
        ApplParmFull apTarget = new ApplParmFull(new ApplParm(3, "//"+hostname+"/"+db, "root","root",1,10,300));
        apTarget.setDebug(false);
        
        StringBuffer msg= new StringBuffer();
        
        try {
        	@SuppressWarnings("unused")
			Articolo bean = new Articolo(apTarget);
        	
        	System.out.println("ciclo articoli ean duplicati... li cancello.....");
        	// Each token goes through Long.parseLong, so a blank or non-numeric entry would throw
        	// and end the whole run through the catch below.
        	String idArticoli="82982,82864,82860,82865,82984,82985,82988,82987,82989,82990,82991,82994,82995,82577,82997,82998,83000,83002,82571,83004,82573,83005,83006,82666,83007,82675,83008,83009,83010,83011,83012,83013,83014,83015,83016,83017,83020,82674,83022,83023,83025,83026,83027,83028,83029,83030,83032,83033,83034,83037,83038,83039,83040,83041,83042,83043,83045,82603,83046,83047,83048,82678,83049,83050,83051,83052,83053,82673,83054,83056,83057,83058,83059,83060,83061,83064,83065,83066,83068,83070,83071,83072,83073,83074,83088,83091,84673,83094,83095,83096,83097,83098,82602,83099,83100,83364,83101,82830,85396,82833,82836,82828,85400,83104,83105,83106,85395,85401,85391,85388,83112,83114,83115,84828,84829,84832,82641,83131,82834,83133";
        	StringTokenizer st = new StringTokenizer(idArticoli, ",");
        	// art serves only as the finder for the EAN searches, while row holds the listed
        	// article and is reloaded for each id. CR is reused, and only its EAN filter changes
        	// between searches.
        	Articolo art=new Articolo(apTarget);
        	long  l_id_articolo=0,noEs=0,escg=0;
        	StringBuilder s_noEs = new StringBuilder(),s_escg = new StringBuilder(),s_ebay = new StringBuilder();
        	Articolo row = new Articolo(apTarget);
        	ResParm rp;
        	ArticoloCR CR = new ArticoloCR(apTarget);
			Vectumerator<Articolo> vect;
        	while (st.hasMoreTokens()) {
            	l_id_articolo = Long.parseLong(st.nextToken());
            	row.findByPrimaryKey(l_id_articolo);
            	// An id above zero is taken as proof that the lookup found the article; otherwise
            	// no branch below runs for this token.
            	if (row.getId_articolo()>0) {
            		// indexOf finds the prefix anywhere in the alternative codes string, not only
            		// at its start.
            		if (	row.getCodiciAlternativi().indexOf("ES_")>=0) {
            			if (	row.getCodiciAlternativi().indexOf("CG_")>=0) {
            				System.out.println("da cancellare ma sie esprinet che cgross... controllare: flgvis:"+row.getFlgEscludiWeb()+" "+row.getCodice());
            				escg++;
            				s_escg.append(row.getId_articolo());
            				s_escg.append(",");
            				// cancello gli altri articoli nascosti con lo stesso ean
            				if (!row.getCodiceEan().isEmpty()) {
            					// Empty EANs skip the search. The search can return the listed
            					// article itself, which is then deleted only if its own
            					// flgEscludiWeb is above zero.
            					CR.setCodiceEan(row.getCodiceEan());
            					vect=art.findByCR(CR, 0, 0);
            					Articolo articolo;
            					while( vect.hasMoreElements()) { 
            						articolo= vect.nextElement();
            						if (articolo.getFlgEscludiWeb()>0) {
            							articolo.delete();
            						}
            					}

            					
            				}
            			} else {
            				// An ES_ article without CG_ is kept only when it is published on
            				// eBay, and its id then goes into the eBay list.
            				if (row.isEbayPubblicato()) {
            					System.out.println("da cancellare ma su ebay......");
            					s_ebay.append(row.getId_articolo());
            					s_ebay.append(",");
            				} else {
            					System.out.println("Cancello: flgvis:"+row.getFlgEscludiWeb()+" "+row.getCodice());
            					row.delete();
            				}
            			}
            		} else {
            			// Articles without ES_ are counted and listed here. Deletion happens only
            			// through the same-EAN search below, which can include this article if its
            			// flgEscludiWeb is above zero.
            			noEs++;
            			s_noEs.append(row.getId_articolo());
            			s_noEs.append(",");
            				// cancello gli altri articoli nascosti con lo stesso ean
            			if (!row.getCodiceEan().isEmpty()) {
            				CR.setCodiceEan(row.getCodiceEan());
            				vect=art.findByCR(CR, 0, 0);
            				Articolo articolo;
            				while( vect.hasMoreElements()) { 
            					articolo= vect.nextElement();
            					// A match with flgEscludiWeb above zero is deleted without further
            					// checks. Otherwise it is deleted only if it has ES_ codes and is
            					// not on eBay; a match with ES_ that is on eBay is listed instead.
            					if (articolo.getFlgEscludiWeb()>0) {
            						articolo.delete();
            						System.out.println("*");
            					} else {
                    				if (	articolo.getCodiciAlternativi().indexOf("ES_")>=0) {
                        				// The check is on the matched articolo, not on row, the
                        				// listed article.
                        				if (articolo.isEbayPubblicato()) {
                        					System.out.println("no es .. trovato es su ebay......");
                        					s_ebay.append(articolo.getId_articolo());
                        					s_ebay.append(",");
                        				} else {
                        					System.out.println("*X "+articolo.getCodice());
                        					// Unlike the other deletes, this one checks the
                        					// returned ResParm and prints its message when the
                        					// status is false.
                        					rp = articolo.delete();
                        					if (!rp.getStatus())
                        						System.out.println("ERR "+rp.getMsg());                      						
                        				}
            						}
            					}
            				}
            			}
            		}
            		
            	}
        		row.save();
        		
        		// i counts listed ids, printing a dot every 10 and the plain count every 100.
        		i++;
    			if (se1>0 && i % se1==0) System.out.print(".");
    			if (se2>0 && i % se2==0) System.out.println(i);
        	}
        	// Each list keeps a trailing comma, so two ids print as 82982,83004, for example.
        	System.out.println("\n-----"+noEs+" no esprinet:\n"+s_noEs.toString());
        	System.out.println("\n-----"+escg+" es+cg:\n"+s_escg.toString());
        	System.out.println("\n-----ebay:\n"+s_ebay.toString());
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
            // A four-digit value was already rewritten to hh:mm, so 1830 reaches this test as
            // 18:30. The {1,2}+ quantifiers allow one or two digits per part.
            if (theTime.matches("[0-9]{1,2}+:[0-9]{1,2}+")) {
                java.util.StringTokenizer st = new java.util.StringTokenizer(theTime,":");
                int hour = Integer.parseInt(st.nextToken());
                int min = Integer.parseInt(st.nextToken());
                int sec = 0;
                if (st.hasMoreElements()) {
                    sec = Integer.parseInt(st.nextToken());
                }
                // The millisecond count starts from the hour minus one: 01:45 gives 0*3600000 +
                // 45*60000 = 2700000.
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
        // This return is reached only after an exception, such as a null input; tokens made only
        // of digits cannot make parseInt fail here.
        return(null);
    }

}
