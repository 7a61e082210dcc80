/*
 * Maps one row of LISTINO_ARTICOLO, which ties a price list to an article and optionally to an
 * article variant, and computes prices from it. Each row holds a stored price, a single discount
 * percentage or a three-step discount cascade, an offer price with an expiry date and an
 * allowance. getPrezzoFinaleLA picks a pricing rule from the list's flgTipoL and whether the offer
 * is valid. The related Listino, Articolo and ArticoloVariante are fetched through
 * getSecondaryObject from the stored ids. The finders build SQL with WcString. save and
 * prepareSave normalise prices, stamp change dates and derive offer prices before the superclass
 * writes the row.
 */
package com.ralvitra.anag;

import com.ralvitra.art.Articolo;
import com.ralvitra.art.ArticoloVariante;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.Vectumerator;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ListinoArticolo extends _AnagAdapter {

	private long id_listinoArticolo;
	private long id_listino;
	private long id_articolo;
	private long id_articoloVariante;
	
	/**
	 * Stored list price without VAT; getPrezzoLA always exposes its absolute value.
	 */
	private double prezzoLA;

	// Secondary Object
	private Listino listino;
	private Articolo articolo;
	private ArticoloVariante articoloVariante;

	/**
	 * Single discount percentage, used when the cascade percentages are not enabled.
	 */
	private double percLA;
	private double prezzoOffertaLA;
	private Date dataScadenzaOffertaLA;

	/**
	 * Allowance subtracted from the VAT-inclusive price, and only on lists whose flgTipoL is 99.
	 */
	private double abbuonoPrezzoPubblicoLA;

	private Date dataCambiamentoPrezzoLA;
	
	/**
	 * Snapshot of the price as loaded (0 for a new record), used by prepareSave to detect a price
	 * change.
	 */
	private double prezzoLADb;
	
	/**
	 * VAT-inclusive price input; when nonzero, prepareSave and hasStessiValori derive prezzoLA
	 * from it.
	 */
	private double prezzoConIvaLA;
	
	/**
	 * First of three cascade percentages, read when isPercentualiSconto3 is true.
	 */
	private double percLA1;		
	private double percLA3;	
	private double percLA2;		
	/**
	 * Offer discount that prepareSave subtracts from the article's markup to generate
	 * prezzoOffertaLA.
	 */
	private double percScontoOffertaLA;
	

	public ListinoArticolo(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}

	public ListinoArticolo() {
		
	}
	
	public long getId_listinoArticolo() {
		return id_listinoArticolo;
	}

	public void setId_listinoArticolo(long id_listinoArticolo) {
		this.id_listinoArticolo = id_listinoArticolo;
	}
	
	public long getId_listino() {
		return id_listino;
	}

	public void setId_listino(long id_listino) {
		this.id_listino = id_listino;
	}

	public long getId_articolo() {
		return id_articolo;
	}

	public void setId_articolo(long id_articolo) {
		this.id_articolo = id_articolo;
	}
	
	public long getId_articoloVariante() {
		return id_articoloVariante;
	}

	public void setId_articoloVariante(long id_articoloVariante) {
		this.id_articoloVariante = id_articoloVariante;
	}
	
	public double getPrezzoLA() {
		// A negative stored price is read as positive, so every price derived from this getter is
		// non-negative.
		return Math.abs(prezzoLA);
	}
	
	public double getPrezzoIvaLA() {
		return DBAdapter.conIva(getPrezzoLA(), getArticolo().getIva().getAliquota());
	}
	
	public PrezzoArticolo getPrezzoFinaleIvaLA() {
		return getPrezzoFinaleLA().conIva(getArticolo().getIva().getAliquota());
	}
	
	public double getPrezzoIvaAbbuonoLA() {
		DoubleOperator dp = new DoubleOperator(DBAdapter.conIva(getPrezzoLA(), getArticolo().getIva().getAliquota()));
		// For type 99 lists only, the allowance is taken off the VAT-inclusive price, and
		// setScale(2,5) is then applied; other types return the VAT-inclusive price untouched.
		if (getListino().getFlgTipoL() == 99L)
		{
			dp.subtract(getAbbuonoPrezzoPubblicoLA());
			dp.setScale(2,5 );
		}
		return dp.getResult();
	}
	
	public double getPrezzoScontatoLA() {
		// Applies getPercEffettiva to the list price: with perc 10 and price 50, (100-10)*50/100
		// gives 45; a zero percentage returns the list price unchanged.
		double perc = getPercEffettiva();
		if (perc != 0.0)
		{
			DoubleOperator pps = new DoubleOperator((float)100);
			pps.setScale(4,5 );
			pps.subtract(perc);
			pps.multiply(getPrezzoLA());
			pps.divide((float)100);
			pps.setScale(2,5 );
			return pps.getResult();
		}
		else
			return getPrezzoLA();
	}
	
	public PrezzoArticolo getPrezzoArticoloLA() {
		return new PrezzoArticolo(getPrezzoLA(),0,getPrezzoLA(),0,0,0,0);
	}
	
	public PrezzoArticolo getPrezzoArticoloIvaLA() {
		return getPrezzoArticoloLA().conIva(getArticolo().getIva().getAliquota());
	}
	
	public PrezzoArticolo getPrezzoFinaleLA() {
		// A row with no price list (id_listino 0 or less) yields an all-zero price.
		if (getId_listino() > 0)
		{
			// Type 99: a valid offer wins; otherwise the result carries the list price, percLA,
			// the discounted price, the three cascade percentages and the allowance.
			if (getListino().getFlgTipoL() == 99L)
			{
				if (isOffertaValida())
				{
					PrezzoArticolo pa = new PrezzoArticolo(getPrezzoOffertaLA(),0,getPrezzoOffertaLA(),0,0,0,0);
					pa.setOfferta(true);
					pa.setDataScadenzaOfferta(getDataScadenzaOffertaLA());
					return pa;
				}
				PrezzoArticolo pa = new PrezzoArticolo(getPrezzoLA(),getPercLA(),getPrezzoScontatoLA()
						,getPercLA1(),getPercLA2(),getPercLA3(),getAbbuonoPrezzoPubblicoLA());
				return pa;
			}
			else
			{
				// Other list types also give priority to a valid offer, marked as an offer and
				// carrying its expiry date.
				if (isOffertaValida())
				{
					PrezzoArticolo pa = new PrezzoArticolo(getPrezzoOffertaLA(),0,getPrezzoOffertaLA(),0,0,0,0);
					pa.setOfferta(true);
					pa.setDataScadenzaOfferta(getDataScadenzaOffertaLA());
					return pa;
				}
				double perc = getPercEffettiva();
				if (perc > 0)
				{
					// Type 0 discounts the article's base price instead of the row's own price:
					// base 80 and perc 25 give 75*80/100 = 60.
					if (getListino().getFlgTipoL() == 0L) {
						double prezzobase = getArticolo().getPrezzoBase();
						DoubleOperator pps = new DoubleOperator((float)100);
						pps.setScale(4,5 );
						pps.subtract(perc);
						pps.multiply(prezzobase);
						pps.divide((float)100);
						pps.setScale(2,5 );
						PrezzoArticolo pa = new PrezzoArticolo(prezzobase,getPercLA(),pps.getResult()
								,getPercLA1(),getPercLA2(),getPercLA3(),getAbbuonoPrezzoPubblicoLA());
						return pa;
					}
					else if (getListino().getFlgTipoL() == 1L) {
						// Type 1 marks up the last purchase cost: cost 20 and perc 30 give
						// 130*20/100 = 26; without a positive cost the price is zero.
						if (getArticolo().getCostoAcquistoUltimo() > 0) {
							DoubleOperator pps = new DoubleOperator((float)100);
							pps.setScale(4,5 );
							pps.add(perc);
							pps.multiply(getArticolo().getCostoAcquistoUltimo());
							pps.divide((float)100);
							pps.setScale(2,5 );
							PrezzoArticolo pa = new PrezzoArticolo(0,0,pps.getResult(),0,0,0,0);
							return pa;
						}
						else {
							PrezzoArticolo pa = new PrezzoArticolo(0,0,0,0,0,0,0);
							return pa;
						}
					}
					else if (getListino().getFlgTipoL() == 2L) {
						// Type 2 applies the same markup formula to the article's base price.
						DoubleOperator pps = new DoubleOperator((float)100);
						pps.setScale(4,5 );
						pps.add(perc);
						pps.multiply(getArticolo().getPrezzoBase());
						pps.divide((float)100);
						pps.setScale(2,5 );
						PrezzoArticolo pa = new PrezzoArticolo(0,0,pps.getResult(),0,0,0,0);
						return pa;
					}
					else {
						PrezzoArticolo pa = new PrezzoArticolo(0,0,0,0,0,0,0);
						return pa;
					}
				}
				else
				{
					// With no positive percentage, the plain list price is used whatever the list
					// type.
					PrezzoArticolo pa = new PrezzoArticolo(getPrezzoLA(),0,getPrezzoLA(),0,0,0,0);
					return pa;
				}
			}
			
		}
		else
		{
			PrezzoArticolo pa = new PrezzoArticolo(0,0,0,0,0,0,0);
			return pa;
		}
	}
	
	/**
	 * Recupera la percentuale effettiva di sconto
	 */
	public double getPercEffettiva() {
		// In cascade mode a second percentage is combined only if both the first and the second
		// are positive, and a third only after that. If percLA1 is 0, the result is 0 even when
		// percLA2 is set.
		if (isPercentualiSconto3())
		{
			double perc = getPercLA1();
			if (perc > 0 && getPercLA2() > 0)
			{
				perc = Listino.getSommaPercentuali(perc, getPercLA2());
				if (getPercLA3() > 0)
				{
					perc = Listino.getSommaPercentuali(perc, getPercLA3());
				}
			}
			return perc;
		}
		else
		{
			return getPercLA();
		}
	}
	
	public void setPrezzoLA(double prezzoLA)
	{
		this.prezzoLA = prezzoLA;
	}

	public Articolo getArticolo() {
		// The field is reassigned from getSecondaryObject on each call, keyed by the current
		// id_articolo.
		articolo = getSecondaryObject(articolo, Articolo.class, getId_articolo());
		return articolo;
	}
	
	public ArticoloVariante getArticoloVariante() {
		articoloVariante = getSecondaryObject(articoloVariante, ArticoloVariante.class, getId_articoloVariante());
		return articoloVariante;
	}

	public Listino getListino()
	{
		listino = getSecondaryObject(listino, Listino.class, getId_listino());
		return listino;
	}
	
	/**
	 * Loads the base-article row (variant 0 or NULL) for the given pair. If none is found, the ids
	 * are still set so a later save targets that pair.
	 */
	public void findByArticoloListino(long id_articolo, long id_listino)
	{
	       String s_Sql_Find = "select DISTINCT A.* from LISTINO_ARTICOLO AS A";
	       String s_Sql_Order = "";
	       WcString wc = new WcString();
	       wc.addWc("A.id_listino="+id_listino);
	       wc.addWc("A.id_articolo="+id_articolo);
	       wc.addWc("(A.id_articoloVariante=0 OR A.id_articoloVariante IS NULL)");
	       
	       try
			{
				// The ids are longs, so the concatenated WHERE clause holds only digits.
				PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
				this.findFirstRecord(stmt);
				if (this.getId_listinoArticolo() == 0)
				{
					setId_articolo(id_articolo);
					setId_listino(id_listino);
				}
			}
			catch (SQLException e) {
				handleDebug(e);
			}
	}
	
	public Vectumerator findPrezziByArticolo(long id_articolo)
	{
	       // Returns every list's base-article price row for one article, ordered by article name
	       // through the join.
	       String s_Sql_Find = "select DISTINCT A.* from LISTINO_ARTICOLO AS A INNER JOIN ARTICOLO AS B ON A.id_articolo = B.id_articolo";
	       String s_Sql_Order = " ORDER BY B.nome";
	       WcString wc = new WcString();
	       wc.addWc("A.id_articolo="+id_articolo);
	       wc.addWc("(A.id_articoloVariante=0 OR A.id_articoloVariante IS NULL)");
	       
	       try
	       {
	           PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
	           return findRows(stmt);
	       }
	       catch (SQLException e) {
	           handleDebug(e);
	           return AB_EMPTY_VECTUMERATOR;
	       }
	}
	
	/**
	 * Unlike findByArticoloListino, the ids are not set when no row matches, so id_listino and
	 * id_articoloVariante stay as they were.
	 */
	public void findByArticoloVarianteListino(long id_articoloVariante, long id_listino)
	{
	       String s_Sql_Find = "select DISTINCT A.* from LISTINO_ARTICOLO AS A";
	       String s_Sql_Order = "";
	       WcString wc = new WcString();
	       wc.addWc("id_listino="+id_listino);
	       wc.addWc("id_articoloVariante="+id_articoloVariante);
	       
	       try
			{
				PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
				this.findFirstRecord(stmt);
			}
			catch (SQLException e) {
				handleDebug(e);
			}
	}
	
	public Vectumerator findPrezziByArticoloVariante(long id_articoloVariante)
	{
	       // Returns every price row for one variant, ordered by the variant name nomeV.
	       String s_Sql_Find = "select DISTINCT A.* from LISTINO_ARTICOLO AS A INNER JOIN ARTICOLO_VARIANTE AS B ON A.id_articoloVariante = B.id_articoloVariante";
	       String s_Sql_Order = " ORDER BY B.nomeV";
	       WcString wc = new WcString();
	       wc.addWc("A.id_articoloVariante="+id_articoloVariante);
	       
	       try
	       {
	           // On SQLException the error goes to handleDebug and the shared empty Vectumerator
	           // is returned instead of null.
	           PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
	           return findRows(stmt);
	       }
	       catch (SQLException e) {
	           handleDebug(e);
	           return AB_EMPTY_VECTUMERATOR;
	       }
	}
	
	public double getPercLA() {
		return percLA;
	}

	public void setPercLA(double percLA) {
		this.percLA = percLA;
	}

	/**
	 * Pages through a list's base-article rows; pageNumber and pageRows are passed straight to
	 * findRows.
	 */
	public Vectumerator findArticoliByListino(long id_listino, int pageNumber, int pageRows) {
	     String s_Sql_Find = "select DISTINCT A.* from LISTINO_ARTICOLO AS A";
	     String s_Sql_Order = "";
	     WcString wc = new WcString();
	     wc.addWc("A.id_listino="+id_listino);
        wc.addWc("(A.id_articoloVariante=0 OR A.id_articoloVariante IS NULL)");
	     
	     try
	       {
	           PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
	           return findRows(stmt,pageNumber,pageRows);
	       }
	       catch (SQLException e) {
	           handleDebug(e);
	           return AB_EMPTY_VECTUMERATOR;
	       }
	}
	
	public Vectumerator findArticoliVarianteByListino(long id_listino, int pageNumber, int pageRows) {
	     String s_Sql_Find = "select DISTINCT A.* from LISTINO_ARTICOLO AS A";
	     String s_Sql_Order = "";
	     WcString wc = new WcString();
	     wc.addWc("id_listino="+id_listino);
	     // In SQL a NULL variant id does not satisfy !=0, so this returns only real variant rows,
	     // the complement of findArticoliByListino.
	     wc.addWc("id_articoloVariante!=0");
	     
	     try
	       {
	           PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
	           return findRows(stmt,pageNumber,pageRows);
	       }
	       catch (SQLException e) {
	           handleDebug(e);
	           return AB_EMPTY_VECTUMERATOR;
	       }
	}

	public double getPrezzoOffertaLA() {
		return prezzoOffertaLA;
	}

	public double getPrezzoOffertaIvaLA() {
		return DBAdapter.conIva(getPrezzoOffertaLA(), getArticolo().getIva().getAliquota());
	}
	
	public void setPrezzoOffertaLA(double prezzoOfferta) {
		this.prezzoOffertaLA = prezzoOfferta;
	}

	public Date getDataScadenzaOffertaLA() {
		return dataScadenzaOffertaLA;
	}

	public void setDataScadenzaOffertaLA(Date dataScadenzaOfferta) {
		this.dataScadenzaOffertaLA = dataScadenzaOfferta;
	}

	// L'offerta vale se non è scaduta e il prezzo di offerta è diverso da zero e minore del prezzo di listino
	public boolean isOffertaValida() {
		// Valid only if an expiry date exists, getDateDiff from today to it is not negative, and
		// the offer price is nonzero and below the list price. With list price 10 an offer of 8 is
		// valid, but 10 or 12 is not.
		if (getDataScadenzaOffertaLA() != null && this.getDateDiff(getToday(),getDataScadenzaOffertaLA()) >= 0 && 
				getPrezzoOffertaLA() != 0 && !(getPrezzoOffertaLA() >= getPrezzoLA()))
			return true;
		return false;
	}

	public ResParm save() {

		ResParm rp;
		// Both ids are required; otherwise a failed ResParm is returned and nothing is written.
		if (getId_listino() != 0 && getId_articolo() != 0)
		{
			rp = super.save();

			// Only after a successful save is the offer expiry copied onto the article; the
			// article's superSave result is appended to the same ResParm.
			if (rp.getStatus() ) {
				// Aggiorniamo la data scadenza offerta nell'articolo
				getArticolo().setDataScadenzaOfferta(getDataScadenzaOffertaLA());
				rp.append( getArticolo().superSave() );
			}
		}
		else
		{
			rp = new ResParm(false, "ERRORE! Impossibile salvare listino con riferimenti a listino o articolo nulli. id_listino="+getId_listino()+" id_articolo="+getId_articolo());
		}
		return rp;
	}

	public double getAbbuonoPrezzoPubblicoLA() {
		return abbuonoPrezzoPubblicoLA;
	}
	
	public double getAbbuonoPrezzoPubblicoLA(Clifor l_clifor) {
		return abbuonoPrezzoPubblicoLA;
	}

	public void setAbbuonoPrezzoPubblicoLA(double abbuonoPrezzoPubblico) {
		this.abbuonoPrezzoPubblicoLA = abbuonoPrezzoPubblico;
	}

	public Date getDataCambiamentoPrezzoLA() {
		return dataCambiamentoPrezzoLA;
	}

	public void setDataCambiamentoPrezzoLA(Date dataCambiamentoPrezzoLA) {
		this.dataCambiamentoPrezzoLA = dataCambiamentoPrezzoLA;
	}
	
	protected void prepareSave(PreparedStatement ps)
	   	throws Exception
	{
		// Se viene assegnato un prezzo con iva al listino con iva, lo si scorpora
		if (getPrezzoConIvaLA() != 0)
		{
		       setPrezzoLA(DBAdapter.scorporaIva(getPrezzoConIvaLA(), getArticolo().getIva().getAliquota()));
		}
		
		// Se cambia il prezzo di vendita, registriamo la data di cambiamento
		if (getPrezzoLA() != getPrezzoLADb())
		{
			setDataCambiamentoPrezzoLA(getToday());
		}
		// Generiamo automaticamente un prezzo di offerta dallo sconto offerta finché l'offerta non è scaduta,
		// solo se l'articolo ha un costo netto
		double costoNetto = getArticolo().getCostoNetto();
		// Needs an offer expiry not yet passed, a positive offer discount and a positive net cost;
		// otherwise prezzoOffertaLA keeps its value.
		if (this.getDateDiff(getToday(), getDataScadenzaOffertaLA()) >= 0 && getPercScontoOffertaLA() > 0 && costoNetto > 0)
		{
			// Ricarico dell'articolo diminuito dello sconto offerta, non sotto il ricarico minimo per le offerte
			double percRicaricoOfferta = getArticolo().getPercRicarico() - getPercScontoOffertaLA();
			// The markup is floored at the CC_RICARICO_MINIMO_OFFERTE parameter; with markup 40
			// and offer discount 15 it is 25, unless the minimum is higher.
			if (percRicaricoOfferta < getParm("CC_RICARICO_MINIMO_OFFERTE").getNumero())
				percRicaricoOfferta = getParm("CC_RICARICO_MINIMO_OFFERTE").getNumero();
			DoubleOperator prNetto = new DoubleOperator(costoNetto);
			// Net cost 10 with markup 25 gives 10*125/100 = 12.5 before VAT.
			prNetto.multiply(percRicaricoOfferta + (float)100);
			prNetto.divide((float)100);
			prNetto.setScale(2,5 );
			double prPubblicoConIva = conIva(prNetto.getResult(), getArticolo().getIva().getAliquota());
			// The VAT-inclusive price is rounded with arrotonda, using 1 at or above
			// CC_ARROTONDA_PREZZO_A_EURO_SOPRA and CC_ARROTONDA_DECIMALE_PER_PREZZI_BASSI below
			// it. VAT is then removed again, so the offer price is stored net.
			if (prPubblicoConIva >= getParm("CC_ARROTONDA_PREZZO_A_EURO_SOPRA").getNumero())
				prPubblicoConIva = arrotonda(prPubblicoConIva,1);
			else
				prPubblicoConIva = arrotonda(prPubblicoConIva,getParm("CC_ARROTONDA_DECIMALE_PER_PREZZI_BASSI").getNumero());
			setPrezzoOffertaLA(scorporaIva(prPubblicoConIva, getArticolo().getIva().getAliquota()));
		}

		// Called last so the superclass handles the already adjusted prices, offer price and
		// change date.
		super.prepareSave(ps);
	}
	
	protected void initFields()
	{
		super.initFields();
		// A new record starts with a snapshot of 0, so any nonzero price counts as a change on its
		// first save.
		setPrezzoLADb(0.0);
	}
	
	protected void fillFields(ResultSet rst)
	{
		super.fillFields(rst);
		// The snapshot is taken after loading, from the absolute value given by getPrezzoLA.
		setPrezzoLADb(getPrezzoLA());
	}

	public double getPrezzoLADb() {
		return prezzoLADb;
	}

	public void setPrezzoLADb(double prezzLADb) {
		this.prezzoLADb = prezzLADb;
	}

	public double getPrezzoScontatoIvaLA() {
		return DBAdapter.conIva(getPrezzoScontatoLA(), getArticolo().getIva().getAliquota());
	}

	public double getPrezzoConIvaLA() {
		return prezzoConIvaLA;
	}

	public void setPrezzoConIvaLA(double prezzoConIvaLA) {
		this.prezzoConIvaLA = prezzoConIvaLA;
	}
	
	public boolean hasStessiValori(ListinoArticolo la)
	{
		// Se manca il prezzo netto lo si ricava da quello con iva
		if (la.getPrezzoConIvaLA() != 0 && la.getPrezzoLA() == 0)
			la.setPrezzoLA(DBAdapter.scorporaIva(la.getPrezzoConIvaLA(), getArticolo().getIva().getAliquota()));
		if (getPrezzoConIvaLA() != 0 && getPrezzoLA() == 0)
		       this.setPrezzoLA(DBAdapter.scorporaIva(getPrezzoConIvaLA(), getArticolo().getIva().getAliquota()));
	
		
		// Exact double equality on prices and percentages. Objects.equals makes two null expiry
		// dates count as equal. Ids, the VAT price and the offer discount are not compared.
		if (la.getPrezzoLA() == getPrezzoLA() && la.getPercLA() == getPercLA() && 
				la.getPercLA1() == getPercLA1() && la.getPercLA2() == getPercLA2() &&
				la.getPercLA3() == getPercLA3() &&
				la.getPrezzoOffertaLA() == getPrezzoOffertaLA() && 
				java.util.Objects.equals(la.getDataScadenzaOffertaLA(), getDataScadenzaOffertaLA()) &&
				la.getAbbuonoPrezzoPubblicoLA() == getAbbuonoPrezzoPubblicoLA())
			return true;
		return false;
	}

	/**
	 * Recupera la descrizione delle percentuali in qualsiasi sia il numero
	 */
	public String getDescrizionePercentuale() {
		// Cascade mode always shows all three percentages joined by " + ", including zeros;
		// otherwise only percLA is shown, each formatted with getNf2.
		if (isPercentualiSconto3())
		{
			return getNf2().format(getPercLA1())+" + "+
					getNf2().format(getPercLA2())+" + "+
					getNf2().format(getPercLA3())+" %";
		}
		else
		{
			return getNf2().format(getPercLA())+" %";
		}
	}
	
	public double getPercLA1() {
		return percLA1;
	}

	public void setPercLA1(double percLA1) {
		this.percLA1 = percLA1;
	}

	public double getPercLA3() {
		return percLA3;
	}

	public void setPercLA3(double percLA3) {
		this.percLA3 = percLA3;
	}

	public double getPercLA2() {
		return percLA2;
	}

	public void setPercLA2(double percLA2) {
		this.percLA2 = percLA2;
	}

	public double getPercScontoOffertaLA() {
		return percScontoOffertaLA;
	}

	public void setPercScontoOffertaLA(double percScontoOffertaLA) {
		this.percScontoOffertaLA = percScontoOffertaLA;
	}
	
	
}
