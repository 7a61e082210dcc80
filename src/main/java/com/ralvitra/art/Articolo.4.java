package com.ralvitra.art;
import com.ralvitra.anag.Iva;
import com.ralvitra.cart.CartItemIterface;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.Vectumerator;
import java.io.Serializable;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Hashtable;

public class Articolo extends _ArtAdapter implements Serializable, CartItemIterface, AddImgInterface, ArticoloInterface
{
	private String nome;
	private long id_articolo;
	private long id_marca;
	private Marca marca;
	private long id_tipo;
	private Tipo tipo;
	private long id_iva;
	private Iva iva;
	private long id_tipoTaglia;
	private TipoTaglia tipoTaglia;
	private String descrizioneCommerciale_it;
	private double pesoKg;

	private double streetPrice;
	private double ricaricoBase;
	
	private long flgUdm;
	private double prezzoVendor;
	private long ordine;

	private long flgAggiornaDati;
    private long flgFuoriListino;
    private long flgNascondi;
    private long volumeCm3;
    private double quantita;
    private long mesigar;
    private double percSconto;
    private long flgStato;
    private Date dataFineVld;
    private Date dataAggiornamento;
	private long prenotatiArt;
    
	private long id_articoloNext;
	private long id_articoloPrev;
	private long id_articoloVarianteBaseNext;
	private long id_articoloVarianteBasePrev;
    private ArticoloVariante articoloVarianteBase;
    
    private String codiceProduttore;
    private String codiciAlternativi;
	private boolean flgNextPrev=false;
    private long flgAggGiacenza=0L;
    
    private long id_tabellaTaglia;
	private TabellaTaglia tabellaTaglia;

	private long id_articoloVariante;
	private String codice;
	private long flgStockOfferte;
	private Date dataScadenzaOfferta;
    

	public TipoTaglia getTipoTaglia()
	{
		tipoTaglia = (TipoTaglia) getSecondaryObject(tipoTaglia,TipoTaglia.class,getId_tipoTaglia());
		return tipoTaglia;
	}

	@Override
	public Tipo getTipo()
	{
		tipo = (Tipo) getSecondaryObject(tipo,Tipo.class,getId_tipo());
		return tipo;
	}

	public String getUdm() {
		return getUdm(getFlgUdm());
	}
	
	public String getUdmQuantita() {
		return getUdm() + " " + getNf().format(getQuantita());
	}
	
	public long getVolumeCm3() {
		return volumeCm3;
	}

	public boolean hasAllegati()
	{
		// This is true as soon as getAllegati(0L) yields at least one element.
		return getAllegati(0L).hasMoreElements();
	}

	public ResParm impostaVisibilita(ArticoloCR CR)
	{
		// An id of 0 adds no filter, and a negative flgNascondi adds no filter either. When no
		// criterion applies, the UPDATE has no condition and touches every row.
		String s_Sql_Find = "UPDATE ARTICOLO as A SET flgNascondi=" + CR.getFlgNascondiNew();
		WcString wc = new WcString();
		if (CR.getId_articolo() != 0)
			wc.addWc("A.id_articolo=" + CR.getId_articolo());
		if (CR.getId_tipo() != 0)
			wc.addWc("A.id_tipo=" + CR.getId_tipo());
		if (CR.getId_marca() != 0)
			wc.addWc("A.id_marca=" + CR.getId_marca());
		if (CR.getFlgNascondi() >= 0)
		{
			// A value of 0 also matches NULL, because a hidden flag that was never set counts as
			// visible.
			if (CR.getFlgNascondi() == 0)
				wc.addWc("(A.flgNascondi=0 or A.flgNascondi is null)");
			else
				wc.addWc("A.flgNascondi=" + CR.getFlgNascondi());
		}
		return update(s_Sql_Find + wc.toString());
	}

	@Override
	protected void initFields()
	{
			super.initFields();
			setFlgNextPrev(false);
			setId_articoloVarianteBaseNext(0);
			setId_articoloVarianteBasePrev(0);
			setId_articoloVariante(0);
			// These -1 values are what prepareSave reads as "take the value from Tipo".
			setFlgStampaEtichette(-1);
			setFlgStampaAccessori(-1);
			setFlgEscludiWebArt(-1);			
            setFlgUsaVariantiArt(-1L);
            setFlgStampaAccessori(-1L);
            setQuantitaCalcolate(false);
            setQuantitaEffettiva(0.0D);
            setQuantitaImpegnata(0.0D);
            setQuantitaInArrivo(0.0D);
            setCaratteristicheHT(null);
            setQuantitaW(0.0D);
            setListinoArticoloBase(null);
            setPrezzoArticolo(null);
            setPrezzoArticoloIva(null);
            setQuantitaData(0.0D);
            setQuantitaDB(0.0D);
            setDescrizioneCaratteristiche(null);
            setTotCostoConfezione(-1.0D);
            setListinoArticoloBase(null);
            setSitemapPriority(80);
            setQtaEbay(2);
	}

	
	public boolean isFlgNextPrev()
	{
		return flgNextPrev;
	}
	
	public boolean isImgExist(int imgNumber)
	{
		String targetDir = this.getDocBase() + getPathAttach();
		return isFileExist( targetDir + getImgFileName(imgNumber));
	}
	
	public boolean isOfferta()
	{
		// Se flgStockOfferte != 1 allora non è di categoria offerta
		if (getFlgStockOfferte() != 1)
			return false;
		// no data scadenza offerta implica che è in offerta
		if (getDataScadenzaOfferta() == null)
			return true;
		if (getDateDiff(this.getDataScadenzaOfferta(),getToday()) > 0)
			return false;
		// .. altrimenti è ancora in offerta;
		return true;
	}
	
	public boolean isRM()
	{
		return false;
	}
	
	public boolean isSale()
	{
		// Any non-zero discount counts as a sale, including a negative one.
		return getPercSconto() != 0;
	}
	
	@Override
	protected void prepareSave(PreparedStatement ps) throws SQLException, Exception 
	{
		// A volume in m3 takes precedence, so the cm3 value is zeroed whenever m3 is set.
		if (getVolumeM3() > 0)
			setVolumeCm3(0);
		// Lists are stored wrapped in commas, so "A, B" becomes ",A,B,". The LIKE '%,code,%'
		// lookups can then match whole entries, including the first and last. An empty value stays
		// empty, and only a single space after a comma is removed.
		String temp = getCodiciAlternativi();
		if (!temp.isEmpty())
		{
			if (!temp.startsWith(","))
				temp = "," + temp;
			if (!temp.endsWith(","))
				temp = temp + ",";
		}
		setCodiciAlternativi (temp.replace(", ", ","));
		temp = getCategoriaImport();
		if (!temp.isEmpty())
		{
			if (!temp.startsWith(","))
				temp = "," + temp;
			if (!temp.endsWith(","))
				temp = temp + ",";
		}
		setCategoriaImport(temp.replace(", ", ","));
		// Salvo solo fino 999 :-)
		if (getCategoriaImport().length() > 1000)
			setCategoriaImport(getCategoriaImport().substring(0,999));
		temp = getTagArticolo();
		if (!temp.isEmpty())
		{
			if (!temp.startsWith(","))
				temp = "," + temp;
			if (!temp.endsWith(","))
				temp = temp + ",";
		}
		setTagArticolo(temp.replace(", ", ","));
		//gestisco il non listino.
		if (getFlgNoListinoArt() == -1)
			setFlgNoListino(getTipo().getFlgNoListinoEffettivo());
		else
			setFlgNoListino(getFlgNoListinoArt());
		//gestisco le varianti.
        if (getFlgUsaVariantiArt() == -1L)
            setFlgUsaVarianti(getTipo().getFlgUsaVarianti());
        else
            setFlgUsaVarianti(getFlgUsaVariantiArt());
        //gestisco il kit.
        if (getFlgKitArt() == -1L)
            setFlgKit(getTipo().getFlgKit());
        else
            setFlgKit(getFlgKitArt());
        //gestisco l'escludi web
        if (getFlgEscludiWebArt() == -1L)
            setFlgEscludiWeb(getTipo().getFlgEscludiWeb());
        else
            setFlgEscludiWeb(getFlgEscludiWebArt());
		//gestione magazzino
        setFlgTipoMagazzino(getTipo().getFlgTipoMagazzino());
        //senza magazzino l'articolo è sempre disponibile
        if (!usaMagazzino())
        	setFlgDispo(1);
        //un articolo componente non usa le varianti
        if (getFlgArticoloComponente() == 1L)
        {
        	setFlgUsaVarianti(0L);
        	setFlgUsaVariantiArt(0L);
        }
        if (getFlgGoogleDB() == 1L && getFlgGoogle() == 0L)
        	setGoogleFeedFileName(null);
        
        // The used-item state is reset to 1 only for items not marked as used and only when the
        // state id is above 3.
        if(getFlgUsato()==0L && getId_statoUsato()>3L)
        	setId_statoUsato(1L);  //resetta lo stato
        // This is called last so that the statement is filled with the values adjusted above.
        super.prepareSave(ps);
	}
	
	public void setArticoloVarianteBase(ArticoloVariante articoloVarianteBase) {
		this.articoloVarianteBase = articoloVarianteBase;
	}
	
	public void setCodice(String codice) {
		this.codice = codice;
	}
	
	public void setCodiceProduttore(String codiceProduttore)
	{
		this.codiceProduttore = codiceProduttore;
	}

	public void setDataAggiornamento(java.sql.Date dataAggiornamento)
	{
		this.dataAggiornamento = dataAggiornamento;
	}

	public void setDataFineVld(java.sql.Date newDataFineVld) {
	    this.dataFineVld = newDataFineVld;
	}
	
	public String getDescrizioneFornitori() {
		// An article not yet saved returns "" without querying. Otherwise supplier names are
		// joined with ';'.
		if (getId_articolo() == 0)
			return "";
		StringBuilder sb = new StringBuilder();
		
		Vectumerator<ArticoloFornitore> vec = (new ArticoloFornitore(getApFull())).findById_articolo(getId_articolo(),0,0);
		while (vec.hasMoreElements()) {
			ArticoloFornitore af = (ArticoloFornitore) vec.nextElement();
			if (sb.length() > 0)
				sb.append(";");
			sb.append(af.getFornitore().getCognomeNome());
		}
		return sb.toString();
	}
	
	public void setDataScadenzaOfferta(java.sql.Date dataScadenzaOfferta) {
	    this.dataScadenzaOfferta = dataScadenzaOfferta;
	}
	
	public void setDescrizioneCommerciale_it(String descrizioneCommerciale_it)
	{
		this.descrizioneCommerciale_it = descrizioneCommerciale_it;
	}

	public void setFlgAggiornaDati(long flgAggiornaDati)
	{
		this.flgAggiornaDati = flgAggiornaDati;
	}
	
	public void setFlgFuoriListino(long flgFuoriListino) {
        this.flgFuoriListino = flgFuoriListino;
    }
			
	public void setFlgNascondi(long flgNascondi)
	{
		this.flgNascondi = flgNascondi;
	}
	
	public void setFlgNextPrev(boolean flgNextPrev)
	{
		this.flgNextPrev = flgNextPrev;
	}
	
	public void setFlgStato(long flgStato)
	{
		this.flgStato = flgStato;
	}


    /**
     * @param newFlgStockOfferte
     *            the flgStockOfferte to set
     */
	public void setFlgStockOfferte(long newFlgStockOfferte) {
        this.flgStockOfferte = newFlgStockOfferte;
    }

	public void setFlgUdm(long flgUdm) {
		this.flgUdm = flgUdm;
	}

    public void setId_articolo(long newId_articolo) {
        this.id_articolo = newId_articolo;
    }
	
	public void setId_articoloNext(long id_articoloNext)
	{
		this.id_articoloNext = id_articoloNext;
	}
	
	public void setId_articoloPrev(long id_articoloPrev)
	{
		this.id_articoloPrev = id_articoloPrev;
	}

	public void setId_articoloVarianteBaseNext(long id_articoloNext)
	{
		this.id_articoloVarianteBaseNext = id_articoloNext;
	}
	
	public void setId_articoloVarianteBasePrev(long id_articoloPrev)
	{
		this.id_articoloVarianteBasePrev = id_articoloPrev;
	}

	/**
	 * Changing the id drops the cached Iva, so the next lookup does not return the object for the
	 * previous id. The other setId_* setters do the same for their objects.
	 */
	public void setId_iva(long newId_iva) {
        this.id_iva = newId_iva;
        setIva(null);
    }
	
	public void setId_marca(long newId_marca) {
        this.id_marca = newId_marca;

        setMarca(null);
    }

	public void setId_tipo(long id_tipo) {
		this.id_tipo = id_tipo;

		setTipo(null);
	}

	public void setId_tipoTaglia(long newId_tipoTaglia)
	{
		this.id_tipoTaglia = newId_tipoTaglia;
		setTipoTaglia(null);
	}

	public void setIva(Iva newIva) {
        this.iva = newIva;
    }

	public void setMarca(Marca newMarca) {
        this.marca = newMarca;
    }

	public void setMesigar(long mesigar)
	{
		this.mesigar = mesigar;
	}
	
	public void setNome(String nome)
	{
		this.nome = nome;
	}

	public void setOrdine(long ordine) {
		this.ordine = ordine;
	}

	public void setPercSconto(double percSconto)
	{
		this.percSconto = percSconto;
	}

	public void setPesoKg(double pesoKg)
	{
		this.pesoKg = pesoKg;
	}
	
	public void setPrenotatiArt(long newGiacenza)
	{
		this.prenotatiArt = newGiacenza;
	}
	
	public void setPrezzoVendor(double prezzoVendor) {
		this.prezzoVendor = prezzoVendor;
	}

	public void setQuantita(double l_quantita) {
		this.quantita = l_quantita;
	}


	public void setRicaricoBase(double ricaricoBase) {
		this.ricaricoBase = ricaricoBase;
	}

	public void setStreetPrice(double streetPrice)
	{
		this.streetPrice = streetPrice;
	}

	public void setTipo(Tipo tipo) {
		this.tipo = tipo;
	}
	
	public void setTipoTaglia(TipoTaglia newTipoTaglia)
	{
		this.tipoTaglia = newTipoTaglia;
	}
	
	public void setVolumeCm3(long volumeCm3) {
		this.volumeCm3 = volumeCm3;
	}
	
	@Override
	protected boolean useNullFor0()
	{
		return false;
	}

	public Vectumerator findById_tabellaTaglia(long l_id, int pageNumber, int pageRows)
	{
		String s_Sql_Find = "select DISTINCT A.* from ARTICOLO_TABELLA_TAGLIA AS A, ARTICOLO AS B";
		String s_Sql_Order = " order by B.nome";

		WcString wc = new WcString();

		wc.addWc("A.id_articolo=B.id_articolo");
		wc.addWc("A.id_tabellaTaglia=" + l_id);

		// An SQL error is only passed to handleDebug, and the empty enumerator is returned.
		try
		{
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			return findRows(stmt,pageNumber,pageRows);
		}
		catch (SQLException e)
		{
			handleDebug(e);
		}

		return AB_EMPTY_VECTUMERATOR;
	}
	
	public void findByCodice(String l_codice)
	{
		String s_Sql_Find = "select DISTINCT A.* from ARTICOLO AS A";
		String s_Sql_Order = "";

		WcString wc = new WcString();

		wc.addWc("A.codice='" + prepareMySqlString(l_codice, false)+"'");

		try
		{
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			findFirstRecord(stmt);
		}catch (SQLException e)
		{
			handleDebug(e);
		}
	}

	public void findByEbayItemId(String l_ebayItemId)
	{
		String s_Sql_Find = "select DISTINCT A.* from ARTICOLO AS A";
		String s_Sql_Order = "";

		WcString wc = new WcString();

		wc.addWc("A.ebayItemId=?");

		try
		{
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			stmt.setString(1, l_ebayItemId);
			findFirstRecord(stmt);
		}catch (SQLException e)
		{
			handleDebug(e);
		}
	}

	
	public void findByCodiceFornitoreSerie(String l_codiceFornitore, String serie)
	{
		String s_Sql_Find = "select DISTINCT A.* from ARTICOLO AS A";
		String s_Sql_Order = "";

		WcString wc = new WcString();

		wc.addWc(" A.codiciAlternativi LIKE ?");
		// The second parameter is added and bound only when serie is non-empty, so the
		// placeholders and the set indexes stay aligned. If serie is null, isEmpty throws.
		if (!serie.isEmpty())
			wc.addWc(" A.codice LIKE ?");
		try
		{
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			// The code is wrapped in commas to match a whole entry of the comma-wrapped list.
			// ",X1,X2," matches X2 but not X. serie is used as a prefix of codice.
			stmt.setString(1, "%," + l_codiceFornitore + ",%");
			if (!serie.isEmpty())
				stmt.setString(2, serie + "%");
			findFirstRecord(stmt);
		}
		catch (SQLException e)
		{
			handleDebug(e);
		}
	}
	
	public void findByCodiceEanSerie(String l_codiceEan, String serie)
	{
		String s_Sql_Find = "select DISTINCT A.* from ARTICOLO AS A";
		String s_Sql_Order = "";

		WcString wc = new WcString();

		wc.addWc(" A.codiceEan = ?");
		if (!serie.isEmpty())
			wc.addWc(" A.codice LIKE ?");
		try
		{
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			stmt.setString(1, String.valueOf(l_codiceEan));
			if (!serie.isEmpty())
				stmt.setString(2, serie + "%");
			findFirstRecord(stmt);
		}
		catch (SQLException e)
		{
			handleDebug(e);
		}
	}
	

	public long getId_tabellaTaglia() {
		return id_tabellaTaglia;
	}

	public TabellaTaglia getTabellaTaglia()
	{
		tabellaTaglia = (TabellaTaglia) getSecondaryObject(tabellaTaglia,TabellaTaglia.class,getId_tabellaTaglia());
		return tabellaTaglia;
	}
	
	public void setId_tabellaTaglia(long newId_tabellaTaglia)
	{
		id_tabellaTaglia = newId_tabellaTaglia;
		setTabellaTaglia(null);
	}

	public void setTabellaTaglia(TabellaTaglia newTabellaTaglia)
	{
		tabellaTaglia = newTabellaTaglia;
	}

	public Vectumerator findRandomArticoli(long l_id_vetrina, int numRecord, boolean disponibili)
	{
		String s_Sql_Find = "select DISTINCT A.* from ARTICOLO AS A";
        // The left join keeps articles without variants, with every B column null, so the
        // null-tolerant conditions on B let those rows through. Each row carries
        // id_articoloVariante, which is 0 or null when the article has no variant.
        s_Sql_Find = "SELECT A.*,B.id_articoloVariante as id_articoloVariante,  B.flgNascondi, C.flgNascondi, B.id_vetrina as v2 FROM TIPO AS C  INNER JOIN (ARTICOLO AS A LEFT JOIN ARTICOLO_VARIANTE AS B ON A.id_articolo = B.id_articolo) ON C.id_tipo = A.id_tipo";
		WcString wc = new WcString();
		wc.addWc("(A.flgEscludiWeb=0 or A.flgEscludiWeb is null)");
		wc.addWc("(A.flgNascondi=0 or A.flgNascondi is null)");
        wc.addWc("(B.flgNascondi=0 or B.flgNascondi is null)");
        wc.addWc("(C.flgNascondi=0 or C.flgNascondi is null)");
        
		if (disponibili)
			wc.addWc("A.quantita>0");

		if (l_id_vetrina > 0)
			wc.addWc("(A.id_vetrina=" + l_id_vetrina +" or B.id_vetrina="+l_id_vetrina+")");

		// The minimum quantity is checked on the variant column, so when it is above zero, rows
		// without a variant (B.quantitaAV null) never satisfy it.
		long qta = getParm("QTA_MINIMA_VISIBILE").getNumeroLong();
		if (qta > 0)
			wc.addWc("B.quantitaAV > " + qta);
		PreparedStatement stmt;
		try
		{
			stmt = getConn().prepareStatement(s_Sql_Find + wc);

			Vectumerator vec = findRows(stmt,0,0);
			if (!vec.hasMoreElements())
				return AB_EMPTY_VECTUMERATOR;
			int totRecords = vec.getTotNumberOfRecords();
			// When there are no more rows than requested, all of them are returned in query order
			// and no random pick is made.
			if (totRecords <= numRecord)
			{
				//anche le varianti come record
                Vectumerator vec2 = new Vectumerator();
                while (vec.hasMoreElements()) 
                {
                    Articolo row = (Articolo)vec.nextElement();
                    // A row joined to a variant is replaced by the loaded ArticoloVariante, so the
                    // result can mix Articolo and ArticoloVariante objects.
                    if (row.getId_articoloVariante() == 0)
                        vec2.add(row);
                    else
                    {
                        ArticoloVariante av = new ArticoloVariante(getApFull());
                        av.findByPrimaryKey(row.getId_articoloVariante());
                        vec2.add(av);
                    }
                    
                }			    
                				
			    return vec2;
			}

			// estrazione casuale di numRecord righe distinte
			Vectumerator vec2 = new Vectumerator();
			Hashtable idxH = new Hashtable();
			for (int i=0; i<numRecord; i++)
			{
				int idx;
				do
				{
					// Math.random() is in [0,1), so idx runs from 0 to totRecords-1. A drawn index
					// is redrawn until it has not been used yet.
					idx = (int) (Math.random() * totRecords);
				} while (idxH.containsKey(new Integer(idx)));
				idxH.put(new Integer(idx),"");
                
                Articolo row = (Articolo)vec.get(idx);
                if (row.getId_articoloVariante() == 0)
                    vec2.add(row);
                else
                {
                    ArticoloVariante av = new ArticoloVariante(getApFull());
                    av.findByPrimaryKey(row.getId_articoloVariante());
                    vec2.add(av);
                }
                
			}
			return vec2;
		}
		catch (Exception e)
		{
			handleDebug(e);
		}
		return AB_EMPTY_VECTUMERATOR;
	}
	
	@Override
	public long getId_articoloVariante() {
		return id_articoloVariante;
	}

	public void setId_articoloVariante(long id_articoloVariante) {
		this.id_articoloVariante = id_articoloVariante;
		setArticoloVariante(null);
	}

	public ResParm aggiornaQuantita(long l_flgUdm, double l_qta)
	{
		// The unit and quantity are set on this object and saved with the base save.
		setFlgUdm(l_flgUdm);
		setQuantita(l_qta);
		handleQuantitaDebugBeforeSave("aggiornaQuantita");
		return super.save();
    }

	
	public ResParm azzeraQuantita()
	{
	    ResParm rp;
	    // Quantities are zeroed here only when USA_MAGAZZINO is on. Supplier availability is
	    // cleared first, and the article is saved only if that update succeeded.
	    if (getParm("USA_MAGAZZINO").isTrue())
	    {
	        if (getId_articolo() > 0)
	        {
	            String s_sql_sqring = "UPDATE ARTICOLO_FORNITORE SET dispSede=0, dispCash=0 where id_articolo=" + getId_articolo();
	            rp = update(s_sql_sqring);
	            if (rp.getStatus())
	            {
	                setQuantita(0);
	                handleQuantitaDebugBeforeSave("aggiornaQuantita");
	                rp = super.save();
	            }
	        }
	        else
	            rp = new ResParm(false, "Articolo non selezionato");
	    }
        else
            rp = new ResParm(false, "Attenzione! Gestione magazzino tramite movimenti!");

        return rp;
	}

    public long getFlgAggGiacenza() {
        return flgAggGiacenza;
    }

    public void setFlgAggGiacenza(long flgAggGiacenza) {
        this.flgAggGiacenza = flgAggGiacenza;
    }
    
    public String getCodiciAlternativi()
    {
        // This never returns null, which prepareSave relies on when calling isEmpty. The value is
        // trimmed.
        return (codiciAlternativi == null) ? "" : codiciAlternativi.trim();
    }

    public void setCodiciAlternativi(String codiciAlternativi) {
        this.codiciAlternativi = codiciAlternativi;
    }
    
    @Override
    public String getDescrizione() 
    {
        // When a variant is selected, its description is used instead of the article's.
        if (getId_articoloVariante() == 0)
            return getDescrizione("it");
        else
            return getArticoloVariante().getDescrizione("it");
    }
	
}
