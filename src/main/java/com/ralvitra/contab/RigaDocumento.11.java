package com.ralvitra.contab;
import com.ralvitra.art.Articolo;
import com.ralvitra.art.ArticoloTaglia;
import com.ralvitra.art.ArticoloVariante;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DbInterface;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.fattele.FEDettaglioLineeInterface;
import com.ralvitra.util.FileWr;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.File;
import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class RigaDocumento extends _ContabAdapter implements Serializable, FEDettaglioLineeInterface, RigaDocumentoInterface {
	private double kg;
	private double mt;
	private double nr;
	public Vectumerator findByCRCompatto(RigaDocumentoCR CR,int pageNumber, int pageRows){
		// Paging is pushed into SQL only when the OTTIMIZZO parameter equals 1. Otherwise the full
		// result is read and paged by findRows.
		boolean flgOttimizzo=getParm("OTTIMIZZO").getNumero()==1;
		StringBuffer s_Sql_Find = new StringBuffer(
		  "select "+
		  " A.id_articolo, A.id_articoloVariante, A.id_articoloTaglia, "+
		  " sum(A.kg*segnoMov) as Kg,"+
		  "sum(A.mt*segnoMov) as mt,"+
		  " sum(A.nr*segnoMov) as nr,"+
		  " D.nome,"+
		  " D.codice"+
		 " from "+
		 " RIGA_DOCUMENTO AS A,"+
		 " DOCUMENTO AS C,"+
		 " ARTICOLO AS D  "+
		  ""
		  );
		String s_Sql_Order=" order by D.nome,D.codice";
		// When flgOrderBy is 1, rows follow document date, then fiscal year, then document
		// progressive, instead of article name and code.
		if(CR.getFlgOrderBy()==1)s_Sql_Order=" order by C.dataDocumento asc, C.id_esercizio asc, C.progDocumento asc";
		String s_Sql_groupby=
		" group by A.id_articolo";
	 
		WcString wc = new WcString();
		// This must run before the statement text is built, because it can append the TIPO table
		// to the FROM list in s_Sql_Find.
		findByCRCreateWC(CR,s_Sql_Find,wc);
		try{
			PreparedStatement stmt;
			// Asking for page 0 with 0 rows means no paging, so every row is returned.
			if(pageNumber==0&&pageRows==0||!flgOttimizzo){
				stmt = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_groupby+s_Sql_Order);
			}else{
				// A page number of 0 with a nonzero row count is treated as the first page.
				if(pageNumber==0) pageNumber=1;
				// For example, page 3 with 20 rows gives an offset of 40.
				int start=(pageNumber-1)*pageRows;
				int stop=start+pageRows;
				stmt = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_groupby+s_Sql_Order+" limit "+start+","+stop);
			}
			// The date values are bound after the statement is prepared. Their placeholders are
			// the last conditions added to wc.
			findByCRCreateStmtDate(CR,stmt);
			if(pageNumber==0&&pageRows==0||!flgOttimizzo) return findRows(stmt,pageNumber,pageRows);
			// The offset is already applied by the limit clause, so findRows is asked for its
			// first page.
			Vectumerator vec=findRows(stmt,1,pageRows);
			vec.setPageNumber(pageNumber);
			// The limited query cannot tell how many rows exist in total, so a separate count
			// query with the same conditions supplies it.
			vec.setTotNumberOfRecords(findByCRTotRecord(CR));
			return vec;
		}catch (SQLException e) {
			handleDebug(e);
		}
 
		return AB_EMPTY_VECTUMERATOR;
	}
	/**
	 * The binding order must match the order in which findByCRCreateWC adds the "?" conditions.
	 * Only non-null dates add a placeholder, so the index counts up from 1 over present dates
	 * only.
	 */
	protected void findByCRCreateStmtDate(RigaDocumentoCR CR,PreparedStatement stmt){
		 try {
			 int dataCount=0;
			 if(CR.getDataDocumentoDa()!=null){
				 stmt.setDate(++dataCount,CR.getDataDocumentoDa());
			 }
			 if(CR.getDataDocumentoA()!=null){
				 stmt.setDate(++dataCount,CR.getDataDocumentoA());
			 }
			 if(CR.getDataRiferimentoDa()!=null){
				 stmt.setDate(++dataCount,CR.getDataRiferimentoDa());
			 }
			 if(CR.getDataRiferimentoA()!=null){
				 stmt.setDate(++dataCount,CR.getDataRiferimentoA());
			 }
		} catch (SQLException e) {
			handleDebug(e);
		}
	}
	/**
	 * The date placeholders must stay the last conditions added, and in this order, or
	 * findByCRCreateStmtDate binds values to the wrong "?".
	 */
	private void findByCRCreateWC(RigaDocumentoCR CR,StringBuffer s_Sql_Find,WcString wc){
		wc.addWc("A.id_documento=C.id_documento");
		wc.addWc("C.id_tipoDocumento=TD.id_tipoDocumento ");
		wc.addWc("TD.id_tipologiaDocumento=T.id_tipologiaDocumento ");
		if(CR.getFlgRicercaMag()==RigaDocumentoCR.RICERCA_SOLO_RIGHE_DOC){
			wc.addWc("(A.id_rigaDocumentoMov=0 or A.id_rigaDocumentoMov is null)");
		}else if(CR.getFlgRicercaMag()==RigaDocumentoCR.RICERCA_SOLO_MAGAZZINO){
			wc.addWc("A.id_magFisico>0");
		}
		// Each space-separated token must match the document name or the article name, and all
		// tokens must match. For example, "rossi vite" gives two groups joined by "and".
		if(!CR.getSearchTxt().isEmpty()){
			StringTokenizer st=new StringTokenizer(CR.getSearchTxt().trim()," ");
			StringBuffer txt=new StringBuffer("(");
			while (st.hasMoreTokens()){
				String token=prepareSqlString(st.nextToken());
				txt.append("(C.nominativoDocumento like '%"+token+"%' or D.nome like '%"+token+"%' )");
				if(st.hasMoreTokens())txt.append(" and ");
			}
			txt.append(")");
			wc.addWc(txt.toString());
		}
		// A variant filter takes precedence, and the article filter is used only when no variant
		// is given.
		if(CR.getId_articoloVariante()!=0){
			wc.addWc("A.id_articoloVariante="+CR.getId_articoloVariante());
		}else if(CR.getId_articolo()!=0){
			wc.addWc("A.id_articolo="+CR.getId_articolo());
		}
		if(CR.getId_tipoDocumento()>0){
			wc.addWc("C.id_tipoDocumento="+CR.getId_tipoDocumento());
		}
		if(CR.getId_esercizio()>0){
			// The fiscal year is matched against the calendar year of the document date.
			wc.addWc("year(C.dataDocumento)="+CR.getId_esercizio());
		}
		
		if(!CR.getRiferimento().isEmpty()){
			wc.addWc("C.riferimento like '%"+prepareSqlString(CR.getRiferimento())+"%'");
		}
		if(CR.getId_clifor()>0){
			wc.addWc("C.id_clifor="+CR.getId_clifor());
		}
		if(CR.getId_magFisico()>0){
			wc.addWc("A.id_magFisico="+CR.getId_magFisico());
		}
		if(CR.getId_tipo()!=0){
			// The extra table goes straight into the FROM list. This relies on s_Sql_Find ending
			// with that list when it is passed in.
			s_Sql_Find.append(" , TIPO AS E");
			wc.addWc("D.id_tipo=E.id_tipo");
			// This also matches types whose indici list holds the id between colons, e.g. ":7:"
			// for id 7.
			wc.addWc("(D.id_tipo="+CR.getId_tipo()+" or E.indici like'%:"+CR.getId_tipo()+":%')");
		}
		if(CR.getId_marca()!=0){
			wc.addWc("D.id_marca="+CR.getId_marca());
		}
		
		// 0 also matches null, 200 matches null, 0 or any state below 90, and a negative value
		// adds no filter.
		if(CR.getFlgStatoPrenotazione()==0){
			wc.addWc("(C.flgStatoPrenotazione is null or C.flgStatoPrenotazione=0)");
		}else if(CR.getFlgStatoPrenotazione()==200){
			wc.addWc("(C.flgStatoPrenotazione is null or C.flgStatoPrenotazione=0 or C.flgStatoPrenotazione <90)");
		}else if(CR.getFlgStatoPrenotazione()>0){
			wc.addWc("C.flgStatoPrenotazione ="+CR.getFlgStatoPrenotazione());
		}
		if(CR.getFlgTipologia()>0){
			// 100 means document type 1 only. 20 means tipologia code 1 or 2 without type 1. 1
			// means code 1 without type 1.
			if(CR.getFlgTipologia()==100){
				wc.addWc("C.id_tipoDocumento=1");
			}else if(CR.getFlgTipologia()==20){
				wc.addWc("(T.codice=1 OR T.codice=2)");
				wc.addWc("C.id_tipoDocumento<>1");
			}else if(CR.getFlgTipologia()==1){
				wc.addWc("T.codice="+CR.getFlgTipologia());
				wc.addWc("C.id_tipoDocumento<>1");
			}else{
				wc.addWc("T.codice="+CR.getFlgTipologia());
			}
		}
		// 0 also matches null, and a negative value adds no filter. The same rule holds for
		// flgDaCancellare.
		if(CR.getFlgRigaPrelevata()==0){
			wc.addWc("(A.flgRigaPrelevata is null or A.flgRigaPrelevata=0)");
		}else if(CR.getFlgRigaPrelevata()>0){
			wc.addWc("A.flgRigaPrelevata="+CR.getFlgRigaPrelevata());
		}
		if(CR.getFlgDaCancellare()==0){
			wc.addWc("(A.flgDaCancellare is null or A.flgDaCancellare=0)");
		}else if(CR.getFlgDaCancellare()>0){
			wc.addWc("A.flgDaCancellare="+CR.getFlgDaCancellare());
		}
		if(!CR.getSeriale().isEmpty()){
			// escape the SQL wildcards and turn '*' into the LIKE wildcard
			String temp=prepareSqlString(CR.getSeriale());
			temp=temp.replace("%","\\%");
			temp=temp.replace("_","\\_");
			// For example, "A_1*" becomes "A\_1%", matching serials that start with "A_1".
			temp=temp.replace("*","%");
			wc.addWc("A.seriale like '"+temp+"'");
		}
		
		
	 
		if(!CR.getRiferimento().isEmpty()){
			wc.addWc("C.riferimento like '%"+prepareSqlString(CR.getRiferimento())+"%'");
		}
		if(!CR.getDescrizioneCodiceRiga().isEmpty()){
			wc.addWc("A.descrizioneCodiceRiga like '%"+prepareSqlString(CR.getDescrizioneCodiceRiga())+"%'");
		}
		
		if(CR.getDataDocumentoDa()!=null){
			wc.addWc("C.dataDocumento>=?");
		}
		if(CR.getDataDocumentoA()!=null){
			wc.addWc("C.dataDocumento<=?");
		}
		if(CR.getDataRiferimentoDa()!=null){
			wc.addWc("C.dataRiferimento>=?");
		}
		if(CR.getDataRiferimentoA()!=null){
			wc.addWc("C.dataRiferimento<=?");
		}
	}
	private int findByCRTotRecord(RigaDocumentoCR CR) {
		StringBuffer s_Sql_Find = new StringBuffer(
		  "select distinct  count(*) as tot from RIGA_DOCUMENTO AS A, DOCUMENTO AS C, ARTICOLO AS D ");
		WcString wc = new WcString();
		findByCRCreateWC(CR,s_Sql_Find,wc);
		
		try{
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc.toString());
			findByCRCreateStmtDate(CR,stmt);
			return (int) getTots(stmt);
	 
		}catch (Exception e) {
			handleDebug(e);
			// Any failure yields a total of 0.
			return 0;
		}
	}
	public String getCodiceArticolo(){
		return  getArticolo().getCodice();
	}
	public String getDescrizioneArticolo(){
		
	// The size description wins over the variant, and the variant wins over the plain article.
	if(getId_articoloTaglia()!=0){
		return getArticoloTaglia().getDescrizioneCompleta();
	}
	if(getId_articoloVariante()==0){
		return getArticolo().getDescrizioneCompleta();
	}else{
		return getArticoloVariante().getDescrizioneCompleta();
	}
	}
	
	/**
	 * These values are signed by the movement sign, so loads and unloads can be summed.
	 */
	public double getKgS() {
		return kg*getSegnoMov();
	}
	public double getMtS() {
		return mt*getSegnoMov();
	}
	public double getNrS() {
		return nr*getSegnoMov();
	}
	private long id_rigaDocumentoPrelevata;
	private RigaDocumento rigaDocumentoPrelevata;
	public long getId_rigaDocumentoPrelevata() { return id_rigaDocumentoPrelevata; }
	public RigaDocumento getRigaDocumentoPrelevata() {
		rigaDocumentoPrelevata=(RigaDocumento) getSecondaryObject(rigaDocumentoPrelevata,RigaDocumento.class,getId_rigaDocumentoPrelevata());
		return rigaDocumentoPrelevata;
	}
	public void setId_rigaDocumentoPrelevata(long newId_rigaDocumentoPrelevata) {
		this.id_rigaDocumentoPrelevata = newId_rigaDocumentoPrelevata;
		// The cached row is dropped so the next getter call reloads it for the new id.
		setRigaDocumentoPrelevata(null);
	}

	public void setRigaDocumentoPrelevata(RigaDocumento newRigaDocumentoPrelevata) {
		this.rigaDocumentoPrelevata = newRigaDocumentoPrelevata;
	}

	public ResParm saveMov() {
		ResParm rp=superSave();
		// Availability is recomputed only when the save succeeded.
		if(rp.getStatus())rp=aggiornaDispo(getApFull(), getId_articolo() ,  getId_articoloVariante() , getId_articoloTaglia(),  getLastUpdId_user()) ;
		return rp;
	}
	public void creaFileCvsMov(RigaDocumentoCR CR) {
		if(CR.getFlgReport().equals("S") && CR.getFlgTipoReport()==1){
			creaFileCvsCompattoMov(CR);
		}
		else
		{
			Vectumerator<RigaDocumento> list =  findByCR(CR,0,0);
			// The file name carries the user id, so each user overwrites only their own previous
			// export.
			CR.setFileName("tmpFile/movMagazzino_"+CR.getId_users()+".csv");
			String theCvsFile = getDocBase()+CR.getFileName();
			String SEP=";";
			new File(theCvsFile).delete();
			FileWr outCvsFile= new FileWr( theCvsFile,false);
			String s1="Operatore"+SEP+"Documento" +SEP+"Intestazione"+SEP+"Data"+SEP+"Cod. Articolo"+SEP+"Articolo"+SEP+"Seriale"+SEP+"Disp.Art."+SEP+
			"Tipo Movimento"+SEP+
			"Magazzini"+SEP+
			"Q.ta"+SEP+
			"Kg"+SEP+
			"Mt"+SEP+
			"Nr.";
			outCvsFile.writeLine(CR.getDescrizioneCR());
			outCvsFile.writeLine(s1);
			while (list.hasMoreElements()) {
				RigaDocumento row = (RigaDocumento)list.nextElement();
				// The document number is quoted so it stays a single field even if it contains the
				// separator.
				s1=row.getDocumento().getUsers().getCognomeNome()+SEP
				+"\""+row.getDocumento().getNumeroDocumentoCompleto()+"\""+SEP
				+row.getDocumento().getClifor().getDescrizioneCompleta()+SEP
				+getDataFormat().format(row.getDocumento().getDataDocumento())+SEP
				+row.getCodiceArticolo()+SEP
				+row.getDescrizioneRigaCompleta()+SEP
				+row.getSeriale()+SEP
				+ getNf().format(row.getArticolo().getQuantita())+SEP
				+row.getDocumento().getTipoDocumento().getCausaleMagazzino().getDescrizione()+SEP
				+row.getMagFisico().getDescrizione()+SEP
				+ getNf().format(row.getQuantita())+SEP
				+ getNf().format(row.getKg())+SEP
				+ getNf().format(row.getMt())+SEP
				+getNf().format(row.getNr());
				// HTML entities are turned into plain characters because the file is read outside
				// a browser.
				s1=s1.replace("&euro;","€");
				s1=s1.replace("&raquo;","-->");
			 	outCvsFile.writeLine(s1);
			}
			outCvsFile.closeFile();
		}
	}
	public void creaFileCvsCompattoMov(RigaDocumentoCR CR) {
		Vectumerator<RigaDocumento> list =  findByCRCompatto(CR,0,0);
		CR.setFileName("tmpFile/movMagazzinoCompatto_"+CR.getId_users()+".csv");
		String theCvsFile = getDocBase()+CR.getFileName();
		String SEP=";";
		new File(theCvsFile).delete();
		FileWr outCvsFile= new FileWr( theCvsFile,false);
		String s1="Cod. Articolo"+SEP+"Articolo" +SEP+"Tipo"+SEP +"Disp.Art."+SEP+
		"Q.ta"+SEP+
		"Kg"+SEP+
		"Mt"+SEP+
		"Nr.";
		outCvsFile.writeLine(CR.getDescrizioneCR());
		outCvsFile.writeLine(s1);
		while (list.hasMoreElements()) {
			RigaDocumento row = (RigaDocumento)list.nextElement();
			s1=
			row.getCodiceArticolo()+SEP
			+row.getDescrizioneArticolo()+SEP
			+row.getArticolo().getTipo().getDescrizioneCompleta()+SEP
			+ getNf().format(row.getArticolo().getQuantita())+SEP
			+ getNf().format(row.getQuantita())+SEP
			+ getNf().format(row.getKg())+SEP
			+ getNf().format(row.getMt())+SEP
			+getNf().format(row.getNr());
			s1=s1.replace("&euro;","€");
			s1=s1.replace("&raquo;","-->");
			outCvsFile.writeLine(s1);
		}
		outCvsFile.closeFile();
	}
	public ResParm deleteM(){
		// This lock only serializes calls on this same instance.
		synchronized(this){
			try{
				//controllo se stò cancellando un carico...ma il seriale è prenotato solo da quel carico
				//prima di cancellare
				if(getId_articolo()>0 && getDocumento().getTipoDocumento().getCausaleMagazzino().getFlgCaricoArrivo()>0){
					Movimento mov=new Movimento(getApFull());
					mov.findDisponibilitaPuntualeMagazziniInterni(getId_articolo(),getId_articoloVariante(),getId_articoloTaglia(),getSeriale(),0);
					if(mov.getQuantita()<getQuantita()){
						return new ResParm(false,"ERRORE! Quantità non più disponibile in magazzino. E' stato effettuato uno scarico!");
					}
					RigaDocumento rd=new RigaDocumento(getApFull());
					rd.findRigaImpegnoBySeriale(getId_articolo(),getId_articoloVariante(),getSeriale());
					if(rd.getDBState()==1){
						return new ResParm(false,"ERRORE!  Esiste una prenotazione per questo seriale!");	
					}
				}
				
				
				
				//clono il bean con il dbstate LOADED....almeno riesco a ripercorrere l'albero
				RigaDocumento bean=(RigaDocumento)clone();
				
				// Dependent rows are deleted before this row.
				Vectumerator vec=new RigaDocumentoP(getApFull()).findByRigaDocumento(getId_rigaDocumento(),0,0);
				while(vec.hasMoreElements()){
					DbInterface row = (DbInterface)vec.nextElement();
					row.delete();
				}
				if(getDocumento().getTipoDocumento().getFlgTipologia()==3){
					RigaDocumentoPM rdPM=new RigaDocumentoPM(getApFull());
					rdPM.findByRigaDocumento(getId_rigaDocumento());
					if(rdPM.getDBState()==1){
						rdPM.delete();
					}
				}
				// For tipologia 4, the rows that reference this one as taken are removed.
				if(getDocumento().getTipoDocumento().getFlgTipologia()==4){
					RigaDocumentoPM rdPM=new RigaDocumentoPM(getApFull());
					vec=rdPM.findByRigaDocumentoPrelevata(getId_rigaDocumento());
					while (vec.hasMoreElements()) {
						DbInterface row=(DbInterface)vec.nextElement();
						row.delete();
					}
				}
				//cancello tutto
				
				cancellaMovimento(bean,0,0);
				
				// Availability is recomputed after the movements are removed.
				Movimento.aggiornaDispo(getApFull(), getId_articolo() ,  getId_articoloVariante() , getId_articoloTaglia(),  getLastUpdId_user());
				
				ResParm rp=super.delete();
				if(rp.getStatus()){
					// If this row was taken from a parent row, the parent is marked not taken and
					// its document is reopened.
					if(bean.getId_rigaDocumentoPadre()!=0){
						//riga base Padre
						RigaDocumento beanPadre=new RigaDocumento(getApFull());
						beanPadre.findByPrimaryKey(bean.getId_rigaDocumentoPadre());
						beanPadre.setFlgRigaPrelevata(0);
						rp=beanPadre.save();
						Documento doc=new Documento(getApFull());
						doc.findByPrimaryKey(beanPadre.getId_documento());
						doc.setDataChiusura(null);
						doc.setFlgDocumentoPrelevato(0);
						
						doc.save();
						
						
					}
					// The clone is used here because this row has just been deleted.
					if(bean.getDocumento().getTipoDocumento().getId_causaleMagazzino()>0||bean.getDocumento().getTipoDocumento().getFlgTipologia()==4){
						//aggiorno lo stato della prenotazione se ha mov.
						bean.checkStatoPrenotazione();
					}
				}
				return rp;
			}catch(Exception e){
				// Any exception becomes a failed result carrying its message.
				return new ResParm(false,e.getMessage());
			}
		}
	}
	/**
	 * The result returned is always a success. Nothing is done when all three ids are 0.
	 */
	public static ResParm aggiornaDispo(ApplParmFull ap, long l_id_articolo ,long l_id_articoloVariante ,long l_id_articoloTaglia,long l_id_users){
		ResParm rp=new ResParm(true);

		if(l_id_articolo!=0 ||l_id_articoloVariante!=0 || l_id_articoloTaglia!=0){
			//controllo la disponibilità puntuale...ossia in base ai movimenti di magazzino
			RigaDocumento rigaDocumento=new RigaDocumento(ap);
			rigaDocumento.findMagDisponibilitaPuntualeMagazziniInterni(l_id_articolo,l_id_articoloVariante,l_id_articoloTaglia,"",0);
			Articolo art=new Articolo(ap);
			art.findByPrimaryKey(l_id_articolo);
			art.resetCalcoloQuantita();
			// For warehouse type 0 or 9, the article is always flagged available. Otherwise the
			// flag follows the point-in-time quantity.
			if(art.getTipo().getFlgTipoMagazzino()!=0 && art.getTipo().getFlgTipoMagazzino()!=9){
				if(l_id_articoloTaglia>0){
					ArticoloTaglia bean=new ArticoloTaglia(ap);
					bean.findByPrimaryKey(l_id_articoloTaglia);
					bean.resetCalcoloQuantita();
				}
				if(l_id_articoloVariante>0){
					ArticoloVariante bean=new ArticoloVariante(ap);
					bean.findByPrimaryKey(l_id_articoloVariante);
					bean.resetCalcoloQuantita();
				}
				//poi metto in condizione il padre di avere disponibilità
				art.setFlgDispo(rigaDocumento.getQuantita()>0?1:0);
			}else{
				System.out.println("ATTENZIONE!!!!aggiornaDispo");
				art.setFlgDispo(1);
			}
			art.save();
			rigaDocumento.resetStatoPrenotazioneByArticolo(l_id_articolo,l_id_articoloVariante,l_id_articoloTaglia);
		}
		return rp;
	}
}
