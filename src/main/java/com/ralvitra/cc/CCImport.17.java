package com.ralvitra.cc;

import com.ralvitra.anag.Clifor;
import com.ralvitra.art.Articolo;
import com.ralvitra.art.ArticoloCR;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.mail.MailMessage;
import com.ralvitra.mail.MailProperties;
import com.ralvitra.util.Debug;
import com.ralvitra.util.Vectumerator;
import java.text.NumberFormat;

/**
 * Starts the supplier import and feed threads and builds the mail listing the articles touched by
 * an import. Through CrontabInterface it also runs the daily job.
 */
public class CCImport extends Debug implements CrontabInterface{
	/**
	 * genera la mail di avviso con il messaggio passato e gli elenchi degli articoli del fornitore
	 */
	public final ResParm sendArticoliCambiatiByEmail(ApplParmFull apFull, String msg, long l_id_fornitore){
		ResParm rp=new ResParm();
		String TDAP = "<td>";
		String TDAP_CENTER = "<td style=\"text-align: center\">";
		String TDCH = "</td>";
		String fileName=apFull.getParm("DOCBASE").getTesto()+"admin/art/_mailMessage/articoliModificati.html";
		MailMessage mm=new MailMessage(apFull, fileName);
		
		NumberFormat nf=apFull.getNf();
		Articolo articolo=new Articolo(apFull);
		ArticoloCR CR=new ArticoloCR();
		StringBuilder sb=new StringBuilder();
		
		// Values are set on mm by name: data, risultato, fornitore and the three article lists
		// below.
		mm.setDate("data", DBAdapter.getToday());
		mm.setString("risultato", msg);

		String oggettoMessaggio="Import automatico ";
		// prende il fornitore
		if(l_id_fornitore==0){
			mm.setString("fornitore", "Non impostato");
			oggettoMessaggio+=" fornitore non impostato";
		}else{
			Clifor fornitore=new Clifor(apFull);
			fornitore.findByPrimaryKey(l_id_fornitore);
			// After the lookup, an id of 0 counts as not found. The mail then shows the requested
			// code, so the notice still names which supplier was missing.
			if(fornitore.getId_clifor()==0){
				mm.setString("fornitore","Attenzione! codice fornitore "+l_id_fornitore+" NON TROVATO");
				oggettoMessaggio+=" fornitore "+l_id_fornitore+" NON TROVATO";
			}else{
				mm.setString("fornitore",fornitore.getCognome());
				oggettoMessaggio+=" fornitore "+fornitore.getCognome();
			}
		}
		
		// creo il CR
		CR.setFlgModImportazione(2);	// solo gli articoli con prezzo costo modificato
		CR.setFlgEscludiWeb(0);					// che siano ancora su web
		CR.setId_fornitore(l_id_fornitore);	// imposta codice fornitore
		Vectumerator<Articolo> vec=articolo.findByCR(CR, 0,0);
		Articolo row;
		while(vec.hasMoreElements()){
			row=vec.nextElement();
			sb.append("<tr>");
			// The code is written once as plain text and again as a link that opens in a new
			// window.
			sb.append(TDAP);	sb.append(row.getCodice());
				sb.append("<br><a target='_blank' href='");sb.append(row.getCCLinkAdmin());
				sb.append("'>");
				sb.append(row.getCodice());sb.append("</a>");
			sb.append(TDCH);
			
			sb.append(TDAP_CENTER);	if(row.getFlgSubito()==1) sb.append("V"); else sb.append(" ");					sb.append(TDCH);
			sb.append(TDAP_CENTER);	if(row.getFlgEbay()==1) sb.append("V"); else sb.append(" ");
				// The eBay offer id is added after " - " only when it is not empty.
				if(!row.getEbayOfferId().isEmpty()) sb.append(" - "+row.getEbayOfferId());
				sb.append(TDCH);
			sb.append(TDAP_CENTER);	if(row.getFlgGoogle()==1) {
				sb.append("V");
				String googleFileName=row.getGoogleFeedFileName();
				// The Google feed file name is shown only for articles flagged for Google and only
				// when it is not empty.
				if(!googleFileName.isEmpty()){
					sb.append(" ");		sb.append(googleFileName);
				}
			} else sb.append(" ");			sb.append(TDCH);
			sb.append(TDAP);	sb.append(row.getCodiciAlternativiLink());
			sb.append(" ");		sb.append(row.getCodiceEan());
			sb.append(TDCH);
			sb.append(TDAP);	sb.append(row.getMarca().getDescrizione()+" "+row.getTipo().getDescrizioneCompleta()+
					" - "+row.getNome().substring(0, Math.min(row.getNome().length(), 28)));			sb.append(TDCH);
			sb.append(TDAP);	sb.append(nf.format(row.getCostoPrecedente()));			sb.append(TDCH);
			sb.append(TDAP);	sb.append(nf.format(row.getCostoNetto()));			sb.append(TDCH);
			sb.append(TDAP);	sb.append(nf.format(row.getPercRicarico()));			sb.append(TDCH);
			sb.append(TDAP);	sb.append(nf.format(row.getImponibilePrecedenteIva()));			sb.append(TDCH);
			// These branches open their own coloured cell, so the TDCH that follows closes the
			// cell for all three cases. A cell with "=" means the price neither rose nor fell.
			if(row.isPrezzoVenditaSalito()) sb.append("<td style='font-weight: bold;color:darkred'>+"); 
				else if(row.isPrezzoVenditaSceso()) sb.append("<td style='font-weight: bold;color:darkgreen'>-");
				else {sb.append(TDAP);sb.append("=");}			sb.append(TDCH);
			sb.append(TDAP);	sb.append(nf.format(row.getPrezzoPubblicoIva()));			sb.append(TDCH);
			sb.append(TDAP);	sb.append(nf.format(row.getStreetPriceIva()));			sb.append(TDCH);
			sb.append(TDAP);	sb.append(nf.format(row.getRicaricoEffettivoDaCostoNetto()));			sb.append(TDCH);
			sb.append(TDAP);	sb.append(nf.format(row.getQuantita()));			sb.append(TDCH);
			sb.append(TDAP);	sb.append(row.getEscludiWeb());					sb.append(TDCH);
			sb.append("</tr>");			sb.append("\n");
		}
		sb.append("</table>");
		mm.setString("listaArticoli", sb.toString());
		
		// solo gli articoli con prezzo costo NUOVO
		CR.setFlgModImportazione(1);	
		// -1 also finds articles excluded from the web, unlike the other two lists, which use 0.
		CR.setFlgEscludiWeb(-1);		// cerca anche gli esclusi!			
		CR.setId_fornitore(l_id_fornitore);	// imposta codice fornitore
		vec=articolo.findByCR(CR, 0,0);
		sb=new StringBuilder();
		while(vec.hasMoreElements()){
			row=vec.nextElement();
			sb.append("<tr>");
			sb.append(TDAP);	sb.append(row.getCodice());
			// la creazione del link diretta all'articolo
			sb.append("<br><a target='_blank' href='");
			// The link is built from P_WWW_ADDRESS as a search by codice, rather than from
			// getCCLinkAdmin as in the other two lists.
			sb.append(row.getParm("P_WWW_ADDRESS").getTesto()+"Redir.abl?_svlt=/admin/art/Articolo.abl&_parms=@cmd:search@codice:"+row.getCodice());
			sb.append("'>");sb.append(row.getCodice());sb.append("</a>");
			sb.append(TDCH);

			sb.append(TDAP_CENTER);	if(row.getFlgSubito()==1) sb.append("V"); else sb.append(" ");					sb.append(TDCH);
			sb.append(TDAP_CENTER);	if(row.getFlgEbay()==1) sb.append("V"); else sb.append(" ");
				if(!row.getEbayOfferId().isEmpty()) sb.append(" - "+row.getEbayOfferId());
				sb.append(TDCH);
			sb.append(TDAP_CENTER);	if(row.getFlgGoogle()==1) {
				sb.append("V");
				String googleFileName=row.getGoogleFeedFileName();
				if(!googleFileName.isEmpty()){
					sb.append(" ");		sb.append(googleFileName);
				}
			} else sb.append(" ");			sb.append(TDCH);
			sb.append(TDAP);	sb.append(row.getCodiciAlternativiLink());
			sb.append(" ");		sb.append(row.getCodiceEan());
			sb.append(TDCH);
			sb.append(TDAP);	sb.append(row.getMarca().getDescrizione()+" "+row.getTipo().getDescrizioneCompleta()+
					" - "+row.getNome().substring(0, Math.min(row.getNome().length(), 50))+" ("+row.getCategoriaImport()+")");			sb.append(TDCH);
			sb.append(TDAP);	sb.append(nf.format(row.getCostoPrecedente()));			sb.append(TDCH);
			sb.append(TDAP);	sb.append(nf.format(row.getCostoNetto()));			sb.append(TDCH);
			sb.append(TDAP);	sb.append(nf.format(row.getPercRicarico()));			sb.append(TDCH);
			sb.append(TDAP);	sb.append(nf.format(row.getImponibilePrecedenteIva()));			sb.append(TDCH);
			if(row.isPrezzoVenditaSalito()) sb.append("<td style='font-weight: bold;color:darkred'>+"); 
				else if(row.isPrezzoVenditaSceso()) sb.append("<td style='font-weight: bold;color:darkgreen'>-");
				else {sb.append(TDAP);sb.append("=");}			sb.append(TDCH);
			sb.append(TDAP);	sb.append(nf.format(row.getPrezzoPubblicoIva()));			sb.append(TDCH);
			sb.append(TDAP);	sb.append(nf.format(row.getStreetPriceIva()));			sb.append(TDCH);
			sb.append(TDAP);	sb.append(nf.format(row.getRicaricoEffettivoDaCostoNetto()));			sb.append(TDCH);
			sb.append(TDAP);	sb.append(nf.format(row.getQuantita()));			sb.append(TDCH);
			sb.append(TDAP);	sb.append(row.getEscludiWeb());					sb.append(TDCH);
			sb.append("</tr>");			sb.append("\n");
		}
		sb.append("</table>");
		mm.setString("listaArticoliNuovi", sb.toString());
		
		// solo gli articoli NON TROVATI
		CR.setFlgModImportazione(0);	
		CR.setFlgEscludiWeb(0);	
		CR.setId_fornitore(l_id_fornitore);	// imposta codice fornitore
		vec=articolo.findByCR(CR, 0,0);
		sb=new StringBuilder();
		while(vec.hasMoreElements()){
			row=vec.nextElement();
			sb.append("<tr>");
			sb.append(TDAP);	sb.append(row.getCodice());
				sb.append("<br><a target='_blank' href='");sb.append(row.getCCLinkAdmin());
				sb.append("'>");sb.append(row.getCodice());
				sb.append("</a>");
			sb.append(TDCH);
			sb.append(TDAP_CENTER);	if(row.getFlgSubito()==1) sb.append("V"); else sb.append(" ");					sb.append(TDCH);
			sb.append(TDAP_CENTER);	if(row.getFlgEbay()==1) sb.append("V"); else sb.append(" ");
				if(!row.getEbayOfferId().isEmpty()) sb.append(" - "+row.getEbayOfferId());
				sb.append(TDCH);
			sb.append(TDAP_CENTER);	if(row.getFlgGoogle()==1) {
				sb.append("V");
				String googleFileName=row.getGoogleFeedFileName();
				if(!googleFileName.isEmpty()){
					sb.append(" ");		sb.append(googleFileName);
				}
			} else sb.append(" ");			sb.append(TDCH);
			sb.append(TDAP);	sb.append(row.getCodiciAlternativiLink());
			sb.append(" ");		sb.append(row.getCodiceEan());
			sb.append(TDCH);
			sb.append(TDAP);	sb.append(row.getMarca().getDescrizione()+" "+row.getTipo().getDescrizioneCompleta()+
					" - "+row.getNome().substring(0, Math.min(row.getNome().length(), 28)));			sb.append(TDCH);
			sb.append(TDAP);	sb.append(nf.format(row.getCostoPrecedente()));			sb.append(TDCH);
			sb.append(TDAP);	sb.append(nf.format(row.getCostoNetto()));			sb.append(TDCH);
			sb.append(TDAP);	sb.append(nf.format(row.getPercRicarico()));			sb.append(TDCH);
			sb.append(TDAP);	sb.append(nf.format(row.getImponibilePrecedenteIva()));			sb.append(TDCH);
			if(row.isPrezzoVenditaSalito()) sb.append("<td style='font-weight: bold;color:darkred'>+"); 
				else if(row.isPrezzoVenditaSceso()) sb.append("<td style='font-weight: bold;color:darkgreen'>-");
				else {sb.append(TDAP);sb.append("=");}			sb.append(TDCH);
			sb.append(TDAP);	sb.append(nf.format(row.getPrezzoPubblicoIva()));			sb.append(TDCH);
			sb.append(TDAP);	sb.append(nf.format(row.getStreetPriceIva()));			sb.append(TDCH);
			sb.append(TDAP);	sb.append(nf.format(row.getRicaricoEffettivoDaCostoNetto()));			sb.append(TDCH);
			sb.append(TDAP);	sb.append(nf.format(row.getQuantita()));			sb.append(TDCH);
			// The count of imports in which the article was not found is shown in brackets after
			// the exclusion flag.
			sb.append(TDAP);	sb.append(row.getEscludiWeb());	sb.append(" (");sb.append(row.getCountImportNonTrovato());sb.append(")"); 		sb.append(TDCH);
			sb.append("</tr>");			sb.append("\n");
		}
		sb.append("</table>");
		mm.setString("listaArticoliNonTrovati", sb.toString());
		// invia
		String from=apFull.getParm("FROM").getTesto();
		MailProperties mp=new MailProperties();
		mp.setProperty("FROM", from);
		// The notice is sent to the same address it comes from.
		mp.setProperty("TO", from);
		mp.setProperty("SUBJECT",oggettoMessaggio);
		System.out.println("sendArticoliCambiatiByEmail: from: "+from+" to "+from+" oggetto: "+oggettoMessaggio);
		rp=mm.sendMailMessage(mp, true);
		return rp;

		
	}
	/**
	 * esegue l'importazione giornaliera e restituisce il riepilogo con la durata
	 */
	@Override
	public ResParm crontabJob(ApplParmFull ap) {
		ResParm rp=new ResParm(true);
		StringBuffer msg=new StringBuffer("\n################# Inizio crontab Giornaliera CC ("+DBAdapter.getNow().toString()+")\n#################");
		long t0=System.currentTimeMillis();
		// The initial rp is replaced by the import result. Only its message is wrapped with the
		// start and end banners, so its outcome is returned as is.
		rp=startImportCgross(ap,true);
		msg.append(rp.getMsg());
		msg.append("\n################# Fine crontab Giornaliera CC ("+DBAdapter.getNow().toString()+")\n#################");
		long tn=System.currentTimeMillis();
		// Integer division truncates to whole minutes, for example 119999 ms gives 1 and 59999 ms
		// gives 0.
		long duration=(tn-t0)/(1000*60);
		msg.append("Durata aggiornamento: "+duration+" minuti.\n");
		// imposta il messaggio dentro al risultato
		rp.setMsg(msg.toString()); 
		return rp;
	}
	/**
	 * TROVAPREZZI - Gestione del file trovaprezzi.xml
	 * @param apFull
	 * @param CR
	 * @return True se ha fatto partire il thread
	 */
	public final ResParm startTrovaprezziXml(ApplParmFull apFull, ArticoloCR CR){
		// A new thread is created only when the matching running flag is off. Otherwise nothing
		// starts, and the result is false with a warning.
		if(!isThreadTrovaprezzi()){
			new ThreadTrovaprezziXml(apFull, CR);
			return new ResParm(true,"Thread TROVAPREZZI  avviato");
		}else{
			return new ResParm(false,"ATTENZIONE!! Thread TROVAPREZZI in esecuzione!!!");
		}
	}
	/**
	 * Google Ftp - Gestione
	 * @param apFull
	 * @param CR
	 * @return True se ha fatto partire il thread
	 */
	public final ResParm startGoogleFtp(ApplParmFull apFull, ArticoloCR CR){
		if(!isThreadGoogleMerchant()){
			new ThreadGoogleFtp(apFull, CR);
			return new ResParm(true,"Thread TROVAPREZZI  avviato");
		}else{
			return new ResParm(false,"ATTENZIONE!! Thread TROVAPREZZI in esecuzione!!!");
		}
	}

	/**
	* logicom - gestione attraverso MAIL
	* @param apFull
	* @param sendEmail
	* @return 
	*/
	public final ResParm startImportLogicomMail(ApplParmFull apFull, boolean sendEmail) {
		// The mail import and the file import for logicom share this running flag, so either one
		// blocks the other while it runs.
		if(!isThreadLogicomAttivo()){
			new ThreadCheckMailLogicom(apFull, sendEmail);
			return new ResParm(true,"Thread Import LOGICOM MAIL avviato");
		}else{
			return new ResParm(false,"ATTENZIONE!! Thread in esecuzione!!!");
		}
	}
	
	/**
	* Ingram Micro
	* @param apFull
	* @param sendEmail
	* @return 
	*/
	public final ResParm startImportIngramMicro(ApplParmFull apFull, long l_tipoImport, boolean sendEmail) {
		boolean test=false;
		if(test){
			System.out.println("startImportIngramMigro TEST");
			return sendArticoliCambiatiByEmail(apFull,"test",1995);
		}
		if(!isThreadIngramMicroAttivo()){
			new ThreadImportIngramMicro(apFull, l_tipoImport,sendEmail);
			return new ResParm(true,"Thread Import INGRAMMICRO+"+l_tipoImport+" avviato");
			 
		}else{
			return new ResParm(false,"ATTENZIONE!! Thread in esecuzione!!!");
		}
	}

	/**
	 * logicom - importazione da file
	 * @param apFull
	 * @return 
	 */
	public final ResParm startImportLogicom(ApplParmFull apFull, String fileXls, boolean sendEmail) {
		if(!isThreadLogicomAttivo()){
			new ThreadImportLogicom(apFull, fileXls, sendEmail);
			return new ResParm(true,"Thread Import LOGICOM  avviato");
		}else{
			return new ResParm(false,"ATTENZIONE!! Thread in esecuzione!!!");
		}
	}
	/**
	* datamatic - gestione attraverso MAIL
	* @param apFull
	* @param sendEmail
	* @return 
	*/
	public final ResParm startImportDatamaticMail(ApplParmFull apFull, boolean sendEmail) {
		if(!isThreadDatamaticAttivo()){
			new ThreadCheckMailDatamatic(apFull, sendEmail);
			return new ResParm(true,"Thread Import DATAMATIC MAIL avviato");
		}else{
			return new ResParm(false,"ATTENZIONE!! Thread in esecuzione!!!");
		}
	}
	public final ResParm startImportFlexit(ApplParmFull apFull, String fileXls, boolean sendEmail) {
		// The flexit file import and mail import share this running flag, so only one of them can
		// be started at a time.
		if(!isThreadFlexitAttivo()){
			new ThreadImportFlexit(apFull, fileXls, sendEmail);
			return new ResParm(true,"Thread Import FLEXIT  avviato");
		}else{
			return new ResParm(false,"ATTENZIONE!! Thread in esecuzione!!!");
		}
	}
	public final ResParm startImportFlexitMail(ApplParmFull apFull, boolean sendEmail) {
		if(!isThreadFlexitAttivo()){
			new ThreadCheckMailFlexit(apFull, sendEmail);
			return new ResParm(true,"Thread Import FLEXIT MAIL avviato");
		}else{
			return new ResParm(false,"ATTENZIONE!! Thread in esecuzione!!!");
		}
	}
}
