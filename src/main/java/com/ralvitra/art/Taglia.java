/*
 * Persists TAGLIA rows through the _ArtAdapter base. Finders build SQL from a WcString condition
 * list and pass the statement to findRows, its paged form or findFirstRecord. Each row has an
 * ordine that sorts it among rows with the same id_tipoTaglia. prepareSave fills a zero ordine
 * from calcolaOrdine, and spostaSu/spostaGiu trade ordine with the adjacent row in three saves.
 * The linked TipoTaglia is cached in a field and loaded through getSecondaryObject.
 */
package com.ralvitra.art;

import com.ralvitra.common.DescTxtLang;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class Taglia extends _ArtAdapter implements Serializable {
	private long id_taglia;
	private long id_tipoTaglia;
	private String codice;
	private TipoTaglia tipoTaglia;
	/**
	 * Sort position among rows sharing id_tipoTaglia; 0 means unassigned, and prepareSave then
	 * computes one.
	 */
	private long ordine;

	
	public void setId_tipoTaglia(long newId_tipoTaglia) {
		id_tipoTaglia = newId_tipoTaglia;
		// Clearing the cache makes getTipoTaglia pass null to getSecondaryObject instead of the
		// TipoTaglia tied to the previous id.
		setTipoTaglia(null);
	}

	public void setTipoTaglia(TipoTaglia newTipoTaglia) {
		tipoTaglia = newTipoTaglia;
	}

	public TipoTaglia getTipoTaglia() {
		tipoTaglia=getSecondaryObject(tipoTaglia,TipoTaglia.class,getId_tipoTaglia());
    	return tipoTaglia;
	}

	public void setCodice(String newCodice) {
		codice = newCodice;
	}

	public Taglia(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}

	public Taglia() {
		super();
	}

	public long getId_taglia() {
		return id_taglia;
	}

	protected void deleteCascade() {}

	/**
	 * The join to TIPO_TAGLIA lets results sort by the type's descrizione, then ordine. An
	 * id_tipoTagliaS of 0 leaves the type unfiltered. An SQLException goes to handleDebug and
	 * yields AB_EMPTY_VECTUMERATOR.
	 */
	public Vectumerator findByCR(TagliaCR CR, int pageNumber, int pageRows) {
		String s_Sql_Find="select DISTINCT A.* from TAGLIA AS A, TIPO_TAGLIA AS B";
		String s_Sql_Order=" order by B.descrizione, A.ordine";
		WcString wc = new WcString();
		wc.addWc("A.id_tipoTaglia=B.id_tipoTaglia");
		if (CR.getId_tipoTagliaS()!=0) {
			wc.addWc("A.id_tipoTaglia="+CR.getId_tipoTagliaS());
		}
		try {
			PreparedStatement stmt=getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
			return findRows(stmt,pageNumber,pageRows);
		} catch (SQLException e) {
			handleDebug(e);
		}
		return AB_EMPTY_VECTUMERATOR;
	}

	public Vectumerator findByTipoTaglia(long l_id_tipoTaglia) {
		String s_Sql_Find="select DISTINCT A.* from TAGLIA AS A";
		String s_Sql_Order=" order by A.ordine";
		WcString wc = new WcString();
		wc.addWc("A.id_tipoTaglia="+ l_id_tipoTaglia);
		try {
			PreparedStatement stmt=getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
			return findRows(stmt);
		} catch (SQLException e) {
			handleDebug(e);
		}
		return AB_EMPTY_VECTUMERATOR;
	}
	
	/**
	 * Returns nothing; the query goes to findFirstRecord. A null l_codice throws
	 * NullPointerException at isEmpty before any query runs.
	 */
	public void findByTipoGammaCodice(long l_id_tipoTaglia, long l_id_gammaTaglia, String l_codice) {
		String s_Sql_Find="select DISTINCT A.* from TAGLIA AS A";
		String s_Sql_Order=" order by A.id_gammaTaglia, A.id_tipoTaglia, A.ordine, A.codice";
		WcString wc = new WcString();
		wc.addWc("A.id_tipoTaglia="+ l_id_tipoTaglia);
		wc.addWc("A.id_gammaTaglia="+ l_id_gammaTaglia);
		if (!l_codice.isEmpty()) wc.addWc("A.codice=?");
		try {
			PreparedStatement stmt=getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
			// Index 1 exists only when the codice condition was added above, so both isEmpty
			// checks must stay in step.
			if (!l_codice.isEmpty()) stmt.setString(1, l_codice);
			findFirstRecord(stmt);
		} catch (SQLException e) {
			handleDebug(e);
		}
	}
	
	public void findByTipoTagliaTaglia1(String l_tipoTaglia,String l_taglia) {
		String s_Sql_Find="select DISTINCT A.* from TAGLIA AS A, TIPO_TAGLIA AS B";
		String s_Sql_Order=" order by A.codice";
		WcString wc = new WcString();
		wc.addWc("A.id_tipoTaglia=B.id_tipoTaglia");
		// Placeholders bind by position: the first (A.codice) takes l_taglia and the second
		// (B.codice) takes l_tipoTaglia. Reordering these conditions means swapping the setString
		// indexes.
		wc.addWc("A.codice=?");
		wc.addWc("B.codice=?");
		wc.addWc("A.id_gammaTaglia=1");
		try {
			PreparedStatement stmt=getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
			stmt.setString(1, l_taglia);
			stmt.setString(2, l_tipoTaglia);
			findFirstRecord(stmt);
		} catch (SQLException e) {
			handleDebug(e);
		}
	}

	public String getCodice() {
		return (codice==null ? "" : codice);
	}

	public long getId_tipoTaglia() {
		return id_tipoTaglia;
	}

	public void setId_taglia(long id_taglia) {
		this.id_taglia = id_taglia;
	}

	/**
	 * Reaches TAGLIA through the ARTICOLO_TAGLIA link table; DISTINCT collapses repeated links,
	 * and results are paged and ordered by ordine.
	 */
	public Vectumerator findById_articolo(long l_id_articolo,int pageNumber, int pageRows) {
		String s_Sql_Find="select DISTINCT A.* from TAGLIA AS A INNER JOIN ARTICOLO_TAGLIA AS B ON A.id_taglia=B.id_taglia ";
		String s_Sql_Order=" ORDER BY A.ordine ";
		WcString wc = new WcString();
		wc.addWc("B.id_articolo="+l_id_articolo);
    	try {
			PreparedStatement stmt=getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
			return findRows(stmt,pageNumber,pageRows);
		} catch (SQLException e) {
			handleDebug(e);
		}
  		return AB_EMPTY_VECTUMERATOR;
	}

	public long getOrdine() {
		return ordine;
	}

	public void setOrdine(long ordine) {
		this.ordine = ordine;
	}

	/**
	 * Uses max(ordine) over the other rows of this type, excluding this id so a re-save ignores
	 * its own value. It returns ((max+1)/10+1)*10 in integer arithmetic: max 25 gives 26, 2, then
	 * 30; max 9 gives 10, 1, then 20. On any exception it returns 0 after handleDebug.
	 */
	private long calcolaOrdine()  {
		try {
			String s_sqlFind="select max(ordine) as _max from TAGLIA WHERE id_tipoTaglia="+getId_tipoTaglia()+" and id_taglia!="+getId_taglia();		// in questo modo salto di 10 in 10 il numeratore
			PreparedStatement ps=getConn().prepareStatement(s_sqlFind);
			long res=((long)getMax(ps,false)+1);
			long decine=res/10;
			return (decine+1)*10;
		} catch (Exception e) {handleDebug(e);}
		return 0;
	}

	/**
	 * Only a zero ordine is recomputed, and this happens before super.prepareSave runs.
	 */
	protected void prepareSave(PreparedStatement ps) throws SQLException,Exception {
		if(getOrdine()==0) {
			setOrdine(calcolaOrdine());
		}
		super.prepareSave(ps);
	}
	
	/**
	 * Reads DescTxtLang text for table TAGLIA, field descrizione, using the l_id_taglia argument
	 * rather than this object's id.
	 */
	public String getDescrizioneByTagliaLingua(long l_id_taglia, String lang) {
		DescTxtLang dtl=new DescTxtLang(getApFull());
		dtl.findByIdtabellaLangTabellaCampo(l_id_taglia, lang, "TAGLIA", "descrizione");
		return dtl.getDescrizione();
	}
	
	public boolean useDescLangTables() {
		return true;
	}
	
	/**
	 * Requires getDBState() to be 1; otherwise the status is false. The first row of the
	 * descending query is the nearest lower ordine. The neighbour first gets -ordineBean, this row
	 * takes the neighbour's value, and the neighbour then gets ordineBean. With this row at 20 and
	 * the neighbour at 10, the steps are -20, 10, 20. The negative step is non-zero, so
	 * prepareSave keeps it when ordineBean is non-zero.
	 */
	public ResParm spostaSu() {
		ResParm rp=new ResParm();
		if(getDBState()==1) {
			try{
				long ordineBean=getOrdine();
				String s_sqlFind="select A.* from TAGLIA as A WHERE id_tipoTaglia="+getId_tipoTaglia()+" and A.ordine< "+ordineBean+" order by A.ordine desc";
				PreparedStatement ps=getConn().prepareStatement(s_sqlFind);
				Vectumerator vec=findRows(ps);
				if(vec.hasMoreElements()){ //sto andando su
					Taglia tg=(Taglia)vec.nextElement();
					long ordineTG=tg.getOrdine();
					tg.setOrdine(-ordineBean);
					rp=tg.save();
					// Each save runs only if the previous one succeeded, so rp holds the last
					// save's result. Saves already made are not undone here.
					if(rp.getStatus()) {
						setOrdine(ordineTG);
						rp=save();
						if(rp.getStatus()) {
							tg.setOrdine(ordineBean);
							rp=tg.save();
						}
					}
				} else{
					// With no lower row this one is already first, which is reported as success
					// with a message.
					rp.setStatus(true);
					rp.setMsg("Raggiunto valore minimo!");
				}
			} catch(Exception e) {handleDebug(e);}
		} else {
			rp.setStatus(false);
			rp.setMsg("Errore!. Oggetto tagliaMisure non salvato");
		}
		return rp;
	}

	/**
	 * Mirrors spostaSu with the nearest higher ordine, taken as the first row of the ascending
	 * query. For example, this row at 20 and the neighbour at 30 gives -20, 30, 20.
	 */
	public ResParm spostaGiu() {
		ResParm rp=new ResParm();
		if(getDBState()==1) {
			try{
				long ordineBean=getOrdine();
				String s_sqlFind="select A.* from TAGLIA as A WHERE id_tipoTaglia="+getId_tipoTaglia()+" and A.ordine>"+ordineBean+" order by A.ordine asc";
				PreparedStatement ps=getConn().prepareStatement(s_sqlFind);
				Vectumerator vec=findRows(ps);
				if(vec.hasMoreElements()){ //sto andando giu'
					Taglia tg=(Taglia)vec.nextElement();
					long ordineTG=tg.getOrdine();
					tg.setOrdine(-ordineBean);
					rp=tg.save();
					if(rp.getStatus()) {
						setOrdine(ordineTG);
						rp=save();
						if(rp.getStatus()) {
							tg.setOrdine(ordineBean);
							rp=tg.save();
						}
					}
				} else{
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
		
	public Vectumerator findTaglieByTipoTaglia(long l_id_tipoTaglia) {
		return findByTipoTaglia(l_id_tipoTaglia);
	}

	@Override
	public String getDescrizione() {
		// The description is the code, or "" when it is null.
		return getCodice();
	}
}
