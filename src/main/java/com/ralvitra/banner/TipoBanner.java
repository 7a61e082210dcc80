/*
 * Maps a banner type row (id, description, width, height) and derives display text and scaled
 * sizes from it. Width and height are strings, trimmed on read, and the width may hold a
 * percentage. findByCR queries TIPO_BANNER, optionally filtered by a description prefix, and pages
 * the rows through findRows. The scaled getters cap the width at SCALED_WIDTH and scale the height
 * by the same ratio, keeping proportions.
 */
package com.ralvitra.banner;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * DB Adapter  
 *
 */
public class TipoBanner extends DBAdapter implements Serializable{
    private long id_tipoBanner;
    private String descrizione;
    private String larghezza;
    
    /**
	 * The SCALED_WIDTH
	 */
	private static final long SCALED_WIDTH = 80;
	/**
	 * Kept as a string like larghezza; getAltezzaScalata parses it through DoubleOperator.
	 */
	private String altezza;

    /**
     * Constructor
     */
    public TipoBanner(ApplParmFull newApplParmFull) {
    	super(newApplParmFull);
    }

    /**
     * Empty Constructor
     *
     */
    public TipoBanner(){
    	initFields(); 
    }

	/**
	 * @param newId_tipoBanner The id tipo banner to set.
	 */
	public void setId_tipoBanner(long newId_tipoBanner) {
		this.id_tipoBanner = newId_tipoBanner;
	}  
	
	/**
	 * @param newDescrizione The descrizione to set.
	 */
	public void setDescrizione(String newDescrizione) {
		this.descrizione = newDescrizione;
	}  
	
	/**
	 * @param newLarghezza The newLarghezza to set.
	 */
	public void setLarghezza(String newLarghezza) {
		this.larghezza = newLarghezza;
	}	
	
	/**
	 * @param newAltezza The newAltezza to set.
	 */
	public void setAltezza(String newAltezza) {
		this.altezza = newAltezza;
	}	
	


	/**
	 * @return Returns the id_tipoBanner.
	 */
	public long getId_tipoBanner() {
		return id_tipoBanner;
	} 

	/**
	 * @return Returns the descrizione.
	 */
	public String getDescrizione() {
		return (descrizione == null) ? "" : descrizione;
	}
	
	/**
	 * @return Returns the larghezza.
	 */
	public String getLarghezza() {
		return (larghezza == null) ? "" : larghezza.trim();
	}  
	
	/**
	 * @return Returns the altezza.
	 */
	public String getAltezza() {
		return (altezza == null) ? "" : altezza.trim();
	} 

   /**
    * Check if can be deleted
    * @return
    */
   protected ResParm checkDeleteCascade(){
		return new ResParm(true);
	}     

   protected void deleteCascade() {
   } 

   /**
    * 
    * @param CR TipoBannerCR
    * @param pageNumber int
    * @param pageRows int
    * @return Vectumerator
    */
   public Vectumerator findByCR(TipoBannerCR CR, int pageNumber, int pageRows) {
   	String s_Sql_Find = "select DISTINCT A.* from  TIPO_BANNER AS A";

		String s_Sql_Order = " order by A.descrizione";
		String wc = "";
		
		// With empty search text no where clause and no parameter are added, so every row is
		// returned, ordered by description.
		boolean searchByTxt = !CR.getSearchTxt().isEmpty();
		if (searchByTxt){
			 wc = this.buildWc(wc, "A.descrizione like ? ");
		}		

        try{					
            PreparedStatement stmt = this.getConn().prepareStatement(s_Sql_Find + wc +
                                                                     s_Sql_Order);
            if (searchByTxt){
                // The trailing % makes this a prefix match: text "Lead" matches any description
                // starting with Lead.
                stmt.setString(1, CR.getSearchTxt() + "%");
            }
            return this.findRows(stmt, pageNumber, pageRows);
        } catch (SQLException e) {
            // On SQL failure the error goes to handleDebug and the shared empty result is returned
            // instead of null.
            this.handleDebug(e);
        }
        return AB_EMPTY_VECTUMERATOR;
   }
   
   
   public String getDescrizioneCompleta() {
   	// For description Leaderboard, width 728 and height 90 this gives "Leaderboard 728x90".
   	return this.getDescrizione() + " " + this.getLarghezza() + "x" + this.getAltezza();
   }
   
   
   
   public String getLarghezzaScalata() {
		return getLarghezzaScalataBase();
	}
	
	public String getAltezzaScalata() {
		// A type with id 0 has no stored size to scale, so the height is left blank.
		if(this.getId_tipoBanner() == 0) return "";
		
		try {
			
			// A percentage width gives no pixel ratio, so the height is left blank.
			if(this.getLarghezza().indexOf("%") > 0) return "";
			
			// Both default to 80, so a width that fails to parse gives a ratio of 1 and leaves the
			// height unchanged; if the first parse fails the second is skipped.
			long l_larghezza = 80;
			long l_larghezzaScalataBase = 80;
			
			try {
				l_larghezza =  Long.parseLong(this.getLarghezza());
				l_larghezzaScalataBase = Long.parseLong(this.getLarghezzaScalataBase());
			}catch(Exception e) {}
			
			// Multiplying before dividing: width 728 and height 90 give 90*80/728 = 9.89,
			// truncated to 9; for width 60 the base is also 60, so the height stays 90.
			DoubleOperator dop = new DoubleOperator(this.getAltezza());
			dop.multiply(l_larghezzaScalataBase);
			dop.divide(l_larghezza);
			
			return String.valueOf((long) dop.getResult());
			
		}catch(Exception e) {
		}
		// Reached when any step in the outer try throws; the message carries the type id.
		return "Errore! " + this.getId_tipoBanner();
	}	
	
	private String getLarghezzaScalataBase() {
		
		// A percentage width such as 50% is returned as it is.
		if(this.getLarghezza().indexOf("%") > 0) return this.getLarghezza();
			
		long l_larghezza = 80;
		try {
			l_larghezza =  Long.parseLong(this.getLarghezza());
		}catch(Exception e) {	}
	
		// Widths below 80 are kept; 80 or more, or an unparsable width (defaulting to 80), give
		// 80.
		if (l_larghezza < SCALED_WIDTH) return this.getLarghezza();
		else return String.valueOf(SCALED_WIDTH);
	}		
}
