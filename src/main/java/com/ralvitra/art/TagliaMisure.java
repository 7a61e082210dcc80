/*
 * Persists TAGLIA_MISURE rows, each holding string fields for one TabellaTaglia, through the
 * _ArtAdapter base. Rows sort by ordine within id_tabellaTaglia. prepareSave assigns a zero ordine
 * via calcolaOrdine, findById_tabellaTaglia lists rows in that order, and spostaSu/spostaGiu trade
 * ordine with a neighbour. findByCR instead filters by free-text tokens that are bound as
 * statement parameters. The related TabellaTaglia is cached and loaded on demand through
 * getSecondaryObject.
 */
package com.ralvitra.art;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TagliaMisure extends _ArtAdapter implements Serializable {
	private long id_tagliaMisure;
	private long id_tabellaTaglia;
	/**
	 * Sort position among rows with the same id_tabellaTaglia; 0 means not yet assigned.
	 */
	private long ordine;
	private String tagliaLettere;
    /**
     * Setters store these strings untouched. Getters trim them and map null to "", so read-back
     * text can differ from what was set.
     */
    private String tagliaNum,tagliaCollo,colloCm,colloPoll,vitaCm,toraceCm,lunghezzaTotale,altezzaCavallo;
    private String giroCoscia,larghezzaFondoCm,lunghezzaGamba,spalleCm;
    private String vitaCmTeso,vitaCmNoTeso,lunghezzaManica;
	/**
	 * Cache for the TabellaTaglia of id_tabellaTaglia, filled by getTabellaTaglia.
	 */
	private TabellaTaglia tabellaTaglia;


	public TagliaMisure(ApplParmFull newApplParmFull) {
        super(newApplParmFull);
    }

    public TagliaMisure() {
        super();
    }

    public void setId_tagliaMisure(long newId_tagliaMisure) {
        id_tagliaMisure = newId_tagliaMisure;
    }
    public void setId_tabellaTaglia(long newId_tabellaTaglia) {
        id_tabellaTaglia = newId_tabellaTaglia;
		// Clearing the cache stops getTabellaTaglia from handing getSecondaryObject the object of
		// the old id.
		setTabellaTaglia(null);
    }
	public void setOrdine(long newOrdine) {
        ordine = newOrdine;
    }

    public void setTagliaLettere(String newTagliaLettere) { tagliaLettere = newTagliaLettere;}
    public void setTagliaNum(String newTagliaNum) { tagliaNum = newTagliaNum;}
    public void setTagliaCollo(String newTagliaCollo) { tagliaCollo = newTagliaCollo;}
    public void setColloCm(String newColloCm) { colloCm = newColloCm;}
    public void setColloPoll(String newColloPoll) { colloPoll = newColloPoll;}
	public void setVitaCm(String newVitaCm) { vitaCm = newVitaCm;}
    public void setToraceCm(String newToraceCm) { toraceCm = newToraceCm;}
	public void setLunghezzaTotale(String newLunghezzatotale) { lunghezzaTotale = newLunghezzatotale; }
    public void setAltezzaCavallo(String newAltezzaCavallo) { altezzaCavallo = newAltezzaCavallo; }
    public void setGiroCoscia(String newGiroCoscia) { giroCoscia = newGiroCoscia; }
    public void setLarghezzaFondoCm(String newLarghezzaFondoCm) { larghezzaFondoCm = newLarghezzaFondoCm; }
    public void setLunghezzaGamba(String newLunghezzaGamba) { lunghezzaGamba = newLunghezzaGamba; }
    public void setSpalleCm(String newSpalleCm) { spalleCm = newSpalleCm; }


    public long getId_tagliaMisure() {
        return id_tagliaMisure;
    }
    public long getId_tabellaTaglia() {
        return id_tabellaTaglia;
    }
	public long getOrdine() {
        return ordine;
    }
    public String getTagliaLettere() {
        return (tagliaLettere==null ? "" : tagliaLettere.trim());
    }
    public String getTagliaNum() {
        return (tagliaNum==null ? "" : tagliaNum.trim());
    }
    public String getTagliaCollo() {
        return (tagliaCollo==null ? "" : tagliaCollo.trim());
    }
    public String getColloCm() {
        return (colloCm==null ? "" : colloCm.trim());
    }
    public String getColloPoll() {
        return (colloPoll==null ? "" : colloPoll.trim());
    }
	public String getVitaCm() { return (vitaCm==null ? "" : vitaCm.trim()); }
    public String getToraceCm() {
        return (toraceCm==null ? "" : toraceCm.trim());
    }
	public String getLunghezzaTotale() { return (lunghezzaTotale==null ? "" : lunghezzaTotale.trim()); }
    public String getAltezzaCavallo() {
        return (altezzaCavallo==null ? "" : altezzaCavallo.trim());
    }
    public String getGiroCoscia() {
        return (giroCoscia==null ? "" : giroCoscia.trim());
    }
    public String getLarghezzaFondoCm() {
        return (larghezzaFondoCm==null ? "" : larghezzaFondoCm.trim());
    }
    public String getLunghezzaGamba() {
        return (lunghezzaGamba==null ? "" : lunghezzaGamba.trim());
    }
    public String getSpalleCm() {
        return (spalleCm==null ? "" : spalleCm.trim());
    }

	public void setTabellaTaglia(TabellaTaglia newTabellaTaglia) {
		tabellaTaglia = newTabellaTaglia;
	}

	public TabellaTaglia getTabellaTaglia() {
		tabellaTaglia=getSecondaryObject(tabellaTaglia,TabellaTaglia.class,getId_tabellaTaglia());
    	return tabellaTaglia;
	}

	protected void deleteCascade() {
    }

    /**
     * No ORDER BY is appended, so row order is left to the database. With blank search text no
     * condition is added, and results are still paged.
     */
    public Vectumerator findByCR(TagliaMisureCR CR, int pageNumber, int pageRows) {
        String s_Sql_Find="select DISTINCT A.* from TAGLIA_MISURE AS A";
        String s_Sql_Order="";
        WcString wc = new WcString();
        // search tokens, bound later as statement parameters
        List<String> tokens=new ArrayList<String>();
        if(!CR.getSearchTxt().trim().isEmpty()) {
            // Each token from the project StringTokenizer adds a pair of LIKE tests. Pairs are
            // joined with and, so a row must match every token in tagliaLettere or tagliaNum. For
            // tokens M and 42 the condition becomes ((A.tagliaLettere like ? or A.tagliaNum like
            // ?) and (A.tagliaLettere like ? or A.tagliaNum like ?)).
            StringTokenizer st=new StringTokenizer(CR.getSearchTxt().trim()," ");
            StringBuffer txt=new StringBuffer("(");
            while(st.hasMoreTokens()) {
                String token=st.nextToken();
                txt.append("(A.tagliaLettere like ? or A.tagliaNum like ?)");
                tokens.add(token);
                if(st.hasMoreTokens()) txt.append(" and ");
            }
            txt.append(")");
            wc.addWc(txt.toString());
        }
        try {
            PreparedStatement stmt=getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
            // idx advances by two per token, in the order the tokens were collected, to match the
            // two placeholders of each pair. For M and 42 the bindings are %M%, %M%, %42%, %42%,
            // so each token matches anywhere inside the column.
            int idx=1;
            for(String token : tokens) {
                stmt.setString(idx++, "%"+token+"%");
                stmt.setString(idx++, "%"+token+"%");
            }
            return findRows(stmt,pageNumber,pageRows);
        } catch (SQLException e) {
            handleDebug(e);
        }
        return AB_EMPTY_VECTUMERATOR;
    }

	/**
	 * Rows of one TabellaTaglia in ordine sequence, paged. An SQLException is passed to
	 * handleDebug and the empty vectumerator is returned.
	 */
	public Vectumerator findById_tabellaTaglia(long l_id,int pageNumber, int pageRows) {
		String s_Sql_Find="select DISTINCT A.* from TAGLIA_MISURE AS A";
		String s_Sql_Order=" order by A.ordine";
		WcString wc = new WcString();
		wc.addWc("A.id_tabellaTaglia="+ l_id);
		try {
			PreparedStatement stmt=getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
			return findRows(stmt,pageNumber,pageRows);
		} catch (SQLException e) {
			handleDebug(e);
		}
		return AB_EMPTY_VECTUMERATOR;
	}
	
	/**
	 * A zero ordine is set from calcolaOrdine before super.prepareSave runs. Any non-zero value is
	 * kept, including the negative one written during a move.
	 */
	protected void prepareSave(PreparedStatement ps) throws SQLException,Exception {
		if(getOrdine()==0) {
			setOrdine(calcolaOrdine());
		}
		super.prepareSave(ps);
	}

	/**
	 * Uses max(ordine) over the other rows of this id_tabellaTaglia, skipping this id, and returns
	 * ((max+1)/10+1)*10 in integer arithmetic. Max 8 gives 9, 0, then 10; max 30 gives 31, 3, then
	 * 40. The result is thus a multiple of 10 at least 2 above max. On any exception it returns 0
	 * after handleDebug.
	 */
	private long calcolaOrdine()  {
		try {
			String s_sqlFind="select max(ordine) as _max from TAGLIA_MISURE WHERE id_tabellaTaglia="+getId_tabellaTaglia()+" and  id_tagliaMisure!="+getId_tagliaMisure();		// in questo modo salto di 10 in 10 il numeratore
			PreparedStatement ps=getConn().prepareStatement(s_sqlFind);
			long res=((long)getMax(ps,true)+1);
			long decine=res/10;
			return (decine+1)*10;
		} catch (Exception e) {handleDebug(e);}
		return 0;
	}

	/**
	 * Only works on a row whose getDBState() is 1. The first row of the descending query is the
	 * nearest lower ordine. The swap takes three saves: the neighbour gets -ordineBean, this row
	 * takes the neighbour's value, and the neighbour gets ordineBean. For example, this row at 30
	 * and the neighbour at 20 gives -30, 20, 30, and the two rows never share a value between
	 * saves.
	 */
	public ResParm spostaSu() {
		ResParm rp=new ResParm();
		if(getDBState()==1) {
			try{
				long ordineBean=getOrdine();
				String s_sqlFind="select A.* from TAGLIA_MISURE as A WHERE id_tabellaTaglia="+getId_tabellaTaglia()+" and A.ordine<"+ordineBean+" order by A.ordine desc";
				PreparedStatement ps=getConn().prepareStatement(s_sqlFind);
				Vectumerator vec=findRows(ps);
				if(vec.hasMoreElements()){ //sto andando su
					TagliaMisure tm=(TagliaMisure)vec.nextElement();
					long ordineTM=tm.getOrdine();
					tm.setOrdine(-ordineBean);
					rp=tm.save();
					// The chain stops at the first failed save and rp carries that result. Earlier
					// saves stay as written, and an exception likewise leaves rp at its last
					// assignment.
					if(rp.getStatus()) {
						setOrdine(ordineTM);
						rp=save();
						if(rp.getStatus()) {
							tm.setOrdine(ordineBean);
							rp=tm.save();
						}
					}
				} else{
					// No lower row means this one is already first; the call still reports
					// success, with a message.
					rp.setStatus(true);
					rp.setMsg("Raggiunto valore minimo!");	
				}
			} catch(Exception e) {handleDebug(e);}
		} else {
			// An unsaved row has no stored neighbours to trade with, so the status is false.
			rp.setStatus(false);
			rp.setMsg("Errore!. Oggetto tagliaMisure non salvato");
		}
		return rp;
	}

	/**
	 * Mirrors spostaSu with the nearest higher ordine, taken as the first row of the ascending
	 * query. For example, this row at 30 and the neighbour at 40 gives -30, 40, 30.
	 */
	public ResParm spostaGiu() {
		ResParm rp=new ResParm();
		if(getDBState()==1) {
			try{
				long ordineBean=getOrdine();
				String s_sqlFind="select A.* from TAGLIA_MISURE as A WHERE id_tabellaTaglia="+getId_tabellaTaglia()+" and A.ordine>"+ordineBean+" order by A.ordine asc";
				PreparedStatement ps=getConn().prepareStatement(s_sqlFind);
				Vectumerator vec=findRows(ps);
				if(vec.hasMoreElements()){ //sto andando giu'
					TagliaMisure tm=(TagliaMisure)vec.nextElement();
					long ordineTM=tm.getOrdine();
					tm.setOrdine(-ordineBean);
					rp=tm.save();
					if(rp.getStatus()) {
						setOrdine(ordineTM);
						rp=save();
						if(rp.getStatus()) {
							tm.setOrdine(ordineBean);
							rp=tm.save();
						}
					}
				} else{
					// Without a higher row nothing changes and the status is true.
					rp.setStatus(true);
					rp.setMsg("Raggiunto valore massimo!");	
				}
			} catch(Exception e) {handleDebug(e);}
		} else {
			rp.setStatus(false);
			rp.setMsg("Errore!. Oggetto tagliaMisure non salvato");
		}
		return rp;
	}

	/**
	 * Same trim and null-to-"" rule as the other getters.
	 */
	public String getVitaCmTeso() {
		return (vitaCmTeso==null ? "" : vitaCmTeso.trim());
	}

	public void setVitaCmTeso(String vitaCmTeso) {
		this.vitaCmTeso = vitaCmTeso;
	}

	public String getVitaCmNoTeso() {
		return (vitaCmNoTeso==null ? "" : vitaCmNoTeso.trim());
	}

	public void setVitaCmNoTeso(String vitaCmNoTeso) {
		this.vitaCmNoTeso = vitaCmNoTeso;
	}

	public String getLunghezzaManica() {
		return (lunghezzaManica==null ? "" : lunghezzaManica.trim());
	}

	public void setLunghezzaManica(String lunghezzaManica) {
		this.lunghezzaManica = lunghezzaManica;
	}
}
