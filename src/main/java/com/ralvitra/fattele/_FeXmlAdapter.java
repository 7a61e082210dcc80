/*
 * Seeds and describes the configuration parameters for an electronic invoice XML export, and
 * supplies the helpers that export relies on. initApplicationParms walks a fixed list of parameter
 * codes, loads each one through a single reused Parm bean, rewrites its group, description, note
 * and flags, keeps any value already stored and saves it back. Separately, cifraSsl encrypts a
 * string with the RSA public key of an X.509 certificate and Base64-encodes the result through the
 * class's own encoder. The cipher and the certificate are instance fields created lazily on first
 * use, so setPathToCerXsd must be called before the first encryption. convertStringToXmlString
 * prepares free text for XML elements, and getDateDiff counts whole calendar days between two
 * dates.
 */
package com.ralvitra.fattele;

import com.ralvitra.common.Parm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.Hashtable;

import javax.crypto.Cipher;

import org.apache.commons.text.StringEscapeUtils;

public class _FeXmlAdapter {

	/**
	 * Created lazily by getCipher. cifraSslByte sets it back to null after every encryption, so
	 * each call to cifraSsl gets a freshly created RSA Cipher and never reuses one left in an old
	 * state.
	 */
	private Cipher cipher = null;
	/**
	 * Loaded on the first getCertificate call and then kept for the life of the instance. If
	 * loading fails it stays null, and the next call tries to read the file again.
	 */
	private X509Certificate certificate = null;
	/**
	 * Maps single characters to plain replacement text. The static block below fills it once at
	 * class load, and convertStringToXmlString only reads it, so it is never changed after
	 * initialisation.
	 */
	private static final Hashtable<Character, String> xmlReplaceCodes = new Hashtable<Character, String>();
	/**
	 * Each P_FELETT_ constant is a base parameter code. initApplicationParms appends its parmSfx
	 * argument to it, and the result is used as both the stored codice and the descrizione. With
	 * an empty suffix the code is stored as written here.
	 */
	public static final String P_FELETT_PATH_FATTURE_REL="FELETT_PATH_FATTURE_REL";
	public static final String P_FELETT_TRASM_ID_PAESE="FELETT_TRASM_ID_PAESE";
	public static final String P_FELETT_TRASM_ID_CODICE="FELETT_TRASM_ID_CODICE";
	public static final String P_FELETT_TRASM_CONTATTO_TELEFONO="FELETT_TRASM_CONTATTO_TELEFONO";
	public static final String P_FELETT_TRASM_CONTATTO_EMAIL="FELETT_TRASM_CONTATTO_EMAIL";
	public static final String P_FELETT_CEDENTE_ID_PAESE="FELETT_CEDENTE_ID_PAESE";
	public static final String P_FELETT_CEDENTE_ID_CODICE="FELETT_CEDENTE_ID_CODICE";
	public static final String P_FELETT_CEDENTE_COD_FISC="FELETT_CEDENTE_COD_FISC";
	public static final String P_FELETT_CEDENTE_DENOMINAZIONE="FELETT_CEDENTE_DENOMINAZIONE";
	public static final String P_FELETT_CEDENTE_NOME="FELETT_CEDENTE_NOME";
	public static final String P_FELETT_CEDENTE_COGNOME="FELETT_CEDENTE_COGNOME";
	public static final String P_FELETT_CEDENTE_TITOLO="FELETT_CEDENTE_TITOLO";
	/**
	 * Seeded with flgTipo 5 instead of the 0 used by every other parameter, and unlike the others
	 * it gets neither a default value nor an empty-to-null rewrite.
	 */
	public static final String P_FELETT_XML_ESTERO_SI="FELETT_XML_ESTERO_SI";
	public static final String P_FELETT_CEDENTE_SEDE_INDIRIZZO="FELETT_CEDENTE_SEDE_INDIRIZZO";
	public static final String P_FELETT_CEDENTE_SEDE_NUM_CIV="FELETT_CEDENTE_SEDE_NUM_CIV";
	public static final String P_FELETT_CEDENTE_SEDE_CAP="FELETT_CEDENTE_SEDE_CAP";
	public static final String P_FELETT_CEDENTE_SEDE_COMUNE="FELETT_CEDENTE_SEDE_COMUNE";
	public static final String P_FELETT_CEDENTE_SEDE_PROV="FELETT_CEDENTE_SEDE_PROV";
	public static final String P_FELETT_CEDENTE_SEDE_NAZIONE="FELETT_CEDENTE_SEDE_NAZIONE";
	public static final String P_FELETT_CEDENTE_STAB_ORG_INDIRIZZO="FELETT_CEDENTE_STAB_ORG_INDIRIZZO";
	public static final String P_FELETT_CEDENTE_STAB_ORG_NUMERO_CIVICO="FELETT_CEDENTE_STAB_ORG_NUMERO_CIVICO";
	public static final String P_FELETT_CEDENTE_STAB_ORG_CAP="FELETT_CEDENTE_STAB_ORG_CAP";
	public static final String P_FELETT_CEDENTE_STAB_ORG_COMUNE="FELETT_CEDENTE_STAB_ORG_COMUNE";
	public static final String P_FELETT_CEDENTE_STAB_ORG_PROVINCIA="FELETT_CEDENTE_STAB_ORG_PROVINCIA";
	public static final String P_FELETT_CEDENTE_STAB_ORG_NAZIONE="FELETT_CEDENTE_STAB_ORG_NAZIONE";
	public static final String P_FELETT_CEDENTE_RAPP_FISC_ID_PAESE="FELETT_CEDENTE_RAPP_FISC_ID_PAESE";
	public static final String P_FELETT_CEDENTE_RAPP_FISC_ID_CODICE="FELETT_CEDENTE_RAPP_FISC_ID_CODICE";
	public static final String P_FELETT_CEDENTE_RAPP_FISC_COD_FISC="FELETT_CEDENTE_RAPP_FISC_COD_FISC";
	public static final String P_FELETT_CEDENTE_RAPP_FISC_DENOMINAZIONE="FELETT_CEDENTE_RAPP_FISC_DENOMINAZIONE";
	public static final String P_FELETT_CEDENTE_RAPP_FISC_NOME="FELETT_CEDENTE_RAPP_FISC_NOME";
	public static final String P_FELETT_CEDENTE_RAPP_FISC_COGNOME="FELETT_CEDENTE_RAPP_FISC_COGNOME";
	public static final String P_FELETT_CEDENTE_RAPP_FISC_TITOLO="FELETT_CEDENTE_RAPP_FISC_TITOLO";
	public static final String P_FELETT_CEDENTE_RAPP_FISC_COD_EORI="FELETT_CEDENTE_RAPP_FISC_COD_EORI";
	public static final String P_FELETT_CEDENTE_ISCR_REA_UFFICIO="FELETT_CEDENTE_ISCR_REA_UFFICIO";
	public static final String P_FELETT_CEDENTE_ISCR_REA_NUMERO_REA="FELETT_CEDENTE_ISCR_REA_NUMERO_REA";
	public static final String P_FELETT_CEDENTE_ISCR_REA_CAPITALE_SOCIALE="FELETT_CEDENTE_ISCR_REA_CAPITALE_SOCIALE";
	public static final String P_FELETT_CEDENTE_ISCR_REA_SOCIO_UNICO="FELETT_CEDENTE_ISCR_REA_SOCIO_UNICO";
	public static final String P_FELETT_CEDENTE_ISCR_REA_STATO_LIQUIDAZIONE="FELETT_CEDENTE_ISCR_REA_STATO_LIQUIDAZIONE";
	public static final String P_FELETT_CEDENTE_CONTATTI_TELEFONO="FELETT_CEDENTE_CONTATTI_TELEFONO";
	public static final String P_FELETT_CEDENTE_CONTATTI_EMAIL="FELETT_CEDENTE_CONTATTI_EMAIL";
	public static final String P_FELETT_CEDENTE_CONTATTI_FAX="FELETT_CEDENTE_CONTATTI_FAX";
	public static final String P_FELETT_CEDENTE_REGIME_FISCALE="FELETT_CEDENTE_REGIME_FISCALE";
	public static final String P_FELETT_INTERMEDIARIO_ID_PAESE="FELETT_INTERMEDIARIO_ID_PAESE";
	public static final String P_FELETT_INTERMEDIARIO_ID_CODICE="FELETT_INTERMEDIARIO_ID_CODICE";
	public static final String P_FELETT_INTERMEDIARIO_CODICE_FISCALE="FELETT_INTERMEDIARIO_CODICE_FISCALE";
	public static final String P_FELETT_INTERMEDIARIO_DENOMINAZIONE="FELETT_INTERMEDIARIO_DENOMINAZIONE";
	public static final String P_FELETT_INTERMEDIARIO_NOME="FELETT_INTERMEDIARIO_NOME";
	public static final String P_FELETT_INTERMEDIARIO_COGNOME="FELETT_INTERMEDIARIO_COGNOME";
	public static final String P_FELETT_INTERMEDIARIO_TITOLO="FELETT_INTERMEDIARIO_TITOLO";
	public static final String P_FELETT_INTERMEDIARIO_COD_EORI="FELETT_INTERMEDIARIO_COD_EORI";
	public static final String P_FELETT_INTERMEDIARIO_SOGGETTO_EMITTENTE="FELETT_INTERMEDIARIO_SOGGETTO_EMITTENTE";

	public static final String PARM_TS_TEST = "TS_TEST";
	public static final String TS_TEST_ENDPOINT_DETTAGLIO_ERRORI = "https://invioSS730pTest.sanita.finanze.it/EsitoStatoInviiWEB/DettaglioErrori730Service";
	public static final String TS_TEST_ENDPOINT_ESITO_INVIO = "https://invioSS730pTest.sanita.finanze.it/EsitoStatoInviiWEB/EsitoInvioDatiSpesa730Service";
	public static final String TS_TEST_ENDPOINT_INVIO = "https://invioSS730pTest.sanita.finanze.it/InvioTelematicoSS730pMtomWeb/InvioTelematicoSS730pMtomPort";
	public static final String TS_TEST_ENDPOINT_RICEVUTE_PDF = "https://invioSS730pTest.sanita.finanze.it/Ricevute730ServiceWeb/ricevutePdf";

	/**
	 * Production counterparts of the four TS_TEST_ENDPOINT_ constants above. Each pair uses the
	 * same service path and differs only in the host, so switching environment means choosing one
	 * set or the other.
	 */
	public static final String TS_ENDPOINT_DETTAGLIO_ERRORI = "https://invioSS730p.sanita.finanze.it/EsitoStatoInviiWEB/DettaglioErrori730Service";
	public static final String TS_ENDPOINT_ESITO_INVIO = "https://invioSS730p.sanita.finanze.it/EsitoStatoInviiWEB/EsitoInvioDatiSpesa730Service";
	public static final String TS_ENDPOINT_INVIO = "https://invioSS730p.sanita.finanze.it/InvioTelematicoSS730pMtomWeb/InvioTelematicoSS730pMtomPort";
	public static final String TS_ENDPOINT_RICEVUTE_PDF = "https://invioSS730p.sanita.finanze.it/Ricevute730ServiceWeb/ricevutePdf";

	// CONSTANTI PER LA TESSERA SANITARIA -  INIZIO
	public static final String TS_TEST_PINCODE = "PINCODE_PLACEHOLDER";
	public static final String TS_TEST_USERNAME = "USERNAME_PLACEHOLDER";
	public static final String TS_TEST_PASSWORD = "PASSWORD_PLACEHOLDER";
	public static final String TS_TEST_CF_PROPRIETARIO = "AAAAAA00A00A000A";
	public static final String TS_TEST_PIVA_PROPRIETARIO = "03213213210";
	public static final String TS_TEST_COD_SSA = "888888";
	/**
	 * The two subject-type codes used for health-card submissions: 0 for a facility and 1 for a
	 * doctor.
	 */
	public static final long TIPO_SOGGETTO_STRUTTURA = 0;
	public static final long TIPO_SOGGETTO_MEDICO = 1;
	// COSTANTI PER LA TESSERA SANITARIA - FINE
	public static final String ESITO_INVIO_PDF_SCARICABILE = "0";
	/**
	 * Shares the value "0" with ESITO_INVIO_PDF_SCARICABILE, so a bare result code compared
	 * against these constants cannot tell the two outcomes apart. The caller has to know which
	 * service produced the code.
	 */
	public static final String ESITO_INVIO_PRESENTE_UN_INVIO = "0";
	public static final String ESITO_INVIO_RISCONTRATO_ERRORE = "1";
	
	/**
	 * Folder prefix that getCertificate joins directly to "cer/SanitelCF.cer" with no separator
	 * added. It therefore needs a trailing separator: "/data/" gives "/data/cer/SanitelCF.cer",
	 * while "/data" gives "/datacer/SanitelCF.cer".
	 */
	private String pathToCerXsd;
	/**
	 * Belongs to the cedente group: initApplicationParms seeds it between the title and the
	 * registered-office address parameters.
	 */
	public static final String P_FELETT_CEDENTE_COD_EORI = "FELETT_CEDENTE_COD_EORI";
	/**
	 * Method main.
	 * @param args String[]
	 */
	public static void main(String[] args) {

		// Does no work: it ends the JVM at once with status 0.
		System.exit(0);
	}

	/**
	 * diffenza in giorni tra due date
	 * @param date1 Date
	 * @param date2 Date
	 * @return long 
	 */
	public static long getDateDiff(java.sql.Date date1, java.sql.Date date2) {
		// When either date is null the method returns 0, which is the same result as two dates on
		// the same day, so callers cannot tell the two cases apart.
		if ((date1==null)||(date2==null)){
			return 0;
		}
		// Both calendars use the JVM's default time zone, so "midnight" below means local
		// midnight.
		java.util.Calendar c1 = java.util.Calendar.getInstance();
		java.util.Calendar c2 = java.util.Calendar.getInstance();
		c1.setTime(date1);
		if (date2!=null)
	        c2.setTime(date2);
        // Truncating both dates to midnight means time of day is ignored. For example, 10 March
        // 23:00 and 11 March 01:00 count as 1 day apart, not 0.
        c1.set(Calendar.HOUR_OF_DAY, 0);
        c1.set(Calendar.MINUTE, 0);
        c1.set(Calendar.SECOND, 0);
        c1.set(Calendar.MILLISECOND, 0);
        c2.set(Calendar.HOUR_OF_DAY, 0);
        c2.set(Calendar.MINUTE, 0);
        c2.set(Calendar.SECOND, 0);
        c2.set(Calendar.MILLISECOND, 0);
        // The result is positive when date2 is later and negative when it is earlier. The
        // millisecond gap is divided by 86,400,000 and rounded to the nearest whole day, so a
        // daylight-saving hour does not change the count.
        long difInDays = Math.round((double)(c2.getTime().getTime() - c1.getTime().getTime())/(1000*60*60*24)) ;
        // Worked example: date1 = 1 January and date2 = 31 January gives 30; swapping the two
        // arguments gives -30.
        return difInDays;		
	}
	
	/**
	 * Builds the Cipher only when the field is null. If creation fails, the stack trace is printed
	 * and null is returned; the init call in cifraSslByte then throws, and that exception is
	 * caught there and turned into a null result.
	 */
	private Cipher getCipher(){
		if (cipher==null) {
			try {
				// The bare "RSA" transformation leaves mode and padding to the provider's
				// defaults. A receiver must decrypt using the same defaults.
				cipher = Cipher.getInstance("RSA");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}	
		return cipher;
	}
	

	/**
	 * Reads the certificate once from the folder set by setPathToCerXsd and caches it in the
	 * certificate field. If the file is missing or unreadable, it prints the error and returns
	 * null.
	 */
	private X509Certificate getCertificate(){
		if (certificate==null){
	        try { 
	        	System.out.println("getCertificate....");
	        	// getPathToCerXsd() returns null if the setter was never called, and string
	        	// concatenation then yields a path beginning with "null", so the file is not
	        	// found.
	        	File certFile = new File( getPathToCerXsd() + "cer/SanitelCF.cer");
	        	// The try-with-resources block closes both streams even when certificate parsing
	        	// throws.
	        	try (FileInputStream fis = new FileInputStream(certFile); 
	        	     BufferedInputStream bis = new BufferedInputStream(fis)) {
	        		// An X.509 CertificateFactory accepts the certificate in either binary DER or
	        		// Base64 PEM form.
	        		CertificateFactory cf = CertificateFactory.getInstance("X.509"); 
	        		certificate = (X509Certificate)cf.generateCertificate(bis);
	        	}
	        	
	        }       
	        catch( Exception e ){ 
	        // The certificate field stays null after a failure, so no broken value is cached and
	        // the next call retries the read.
	        e.printStackTrace(); 
	        } 		
		}
		return certificate;
	}
	
	/**
	 * Encrypts the string and returns it as Base64 on a single line. It returns null when
	 * encryption fails, because base64Encode passes a null input straight back.
	 */
	protected String cifraSsl(String laStringa){
		try {
			// wrap is false, so the result contains no line breaks and padding is appended
			// directly at the end.
			return base64Encode(cifraSslByte(laStringa), false);
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Encrypts the string's bytes with the certificate's public key and returns the raw
	 * ciphertext, or null if any step throws.
	 */
	protected byte[] cifraSslByte(String laStringa){
		try {
		// getCipher() stores the new Cipher in the field, which is why the next lines can use the
		// field cipher directly instead of the return value.
		getCipher().init(Cipher.ENCRYPT_MODE,getCertificate());
		// getBytes() encodes with the platform default charset, so the same text can produce
		// different plaintext bytes on machines configured differently. RSA also caps the input at
		// a length set by the key size; a longer string makes doFinal throw, and the method then
		// returns null.
		cipher.update(laStringa.getBytes());
		byte[] result = cipher.doFinal();
		// Dropping the Cipher after use forces getCipher to build a new one on the next call. The
		// certificate stays cached.
		cipher = null;
		return result;
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * inizializza tutti i parametri
	 * @param ap ApplParmFull Dove salvare i parametri
	 */
	public static void initApplicationParms(ApplParmFull ap) {
    	// Uses an empty suffix, so parameters are stored under their plain codes and plain group
    	// names.
    	initApplicationParms(ap, "");
    }
    /**
     * Walks every parameter in a fixed order: load by code, overwrite group, codice, descrizione,
     * flags and note, keep the stored value (replacing an empty one with a default or null), then
     * save. The suffix lets a second independent set exist alongside the first. For example,
     * parmSfx "_B" stores "FELETT_CEDENTE_NOME_B" in group "FELETT_CEDENTE_B". Nothing happens
     * when ap is null. Because only metadata is overwritten, running the method again refreshes
     * notes and groups without losing values a user has entered.
     */
    public static void initApplicationParms(ApplParmFull ap, String parmSfx) {
    	// debug is fixed to true, so the start and stop markers are always passed to logDebug.
    	boolean debug = true;
		if (ap!=null) {
			DBAdapter.logDebug(debug, "FeXml initParms:start");
			String l_tipoParm = "";
    		// A single bean is reused for every parameter. Each block sets all metadata
    		// explicitly, so only the stored value depends on what findByCodice loaded.
    		Parm bean = new Parm(ap);

    		// Group name under which the following parameters are filed; it gets the same suffix
    		// as the codes.
    		l_tipoParm = "FELETT_MAIN" + parmSfx;

	    	// Loads the existing row, if any, so that its stored value (getTesto) survives the
	    	// rewrite below.
	    	bean.findByCodice(P_FELETT_PATH_FATTURE_REL + parmSfx);
			// Every parameter seeded by this method is given flgAdmin 1.
			bean.setFlgAdmin(1);	
			bean.setTipoParm(l_tipoParm);
			bean.setCodice(P_FELETT_PATH_FATTURE_REL + parmSfx);
			bean.setDescrizione(P_FELETT_PATH_FATTURE_REL + parmSfx);
			// flgTipo 0 is used for plain text parameters; the only exception is the flag
			// parameter further down, which uses 5.
			bean.setFlgTipo(0L);
			bean.setNota("Path relativo a docbase in cui vengono salvati gli xml. Verra' create anche _zip per zip di n fatture xml");
			// Applies the default "/_felett/" only when no value is stored; a value already set by
			// a user is kept. The isEmpty call expects findByCodice to leave a non-null string in
			// the bean.
			if (bean.getTesto().isEmpty()) {
				bean.setTesto("/_felett/");
			}
			// Writes the bean back with the refreshed metadata.
			bean.save();

	    	// Seeded differently from the rest: flgTipo is 5 and the stored value is saved exactly
	    	// as loaded, with no empty check.
	    	bean.findByCodice(P_FELETT_XML_ESTERO_SI + parmSfx);
			bean.setFlgAdmin(1);	
			bean.setTipoParm(l_tipoParm);
			bean.setCodice(P_FELETT_XML_ESTERO_SI + parmSfx);
			bean.setDescrizione(P_FELETT_XML_ESTERO_SI + parmSfx);
			bean.setFlgTipo(5L);
			bean.setNota("Impostare a VERO se vogliamo creare il file XML anche per i clienti esteri");
			bean.save();


			// From here on, each parameter turns an empty stored value into null before saving
			// instead of writing a default, so no sender or supplier data is ever made up.
			l_tipoParm = "FELETT_TRASMITTENTE" + parmSfx;
			
	    	bean.findByCodice(P_FELETT_TRASM_ID_PAESE + parmSfx);
			bean.setFlgAdmin(1);	
			bean.setTipoParm(l_tipoParm);
			bean.setCodice(P_FELETT_TRASM_ID_PAESE + parmSfx);
			bean.setDescrizione(P_FELETT_TRASM_ID_PAESE + parmSfx);
			bean.setFlgTipo(0L);
			bean.setNota("Obbligatorio!!"
					+ " Codice del paese assegnante l’identifcativo fiscale al soggetto trasmittente."
					+ "<br><BR>Sigla della nazione espressa secondo lo standard ISO 3166-1 alpha-2 code."
					+ "<br><BR><IdTrasmittente>Composto da ID_PAESE e ID_CODICE. "
					+ "E' l’identificativo univoco del soggetto trasmittente; per i soggetti residenti in Italia, "
					+ "siano essi persone fisiche o giuridiche, corrisponde al codice fiscale preceduto da IT; per i soggetti non residenti"
					+ " corrisponde al numero identificativo IVA "
					+ "(dove i primi due caratteri rappresentano il paese secondo lo standard ISO 3166-1 alpha-2 code, "
					+ "ed i restanti, fino ad un massimo di 28, il codice vero e proprio)" 
					+ "");
			// An empty string becomes null, so required identifiers stay unset until someone fills
			// them in.
			if (bean.getTesto().isEmpty()) {
				bean.setTesto(null);
			}
			bean.save();

	    	bean.findByCodice(P_FELETT_TRASM_ID_CODICE + parmSfx);
			bean.setFlgAdmin(1);	
			bean.setTipoParm(l_tipoParm);
			bean.setCodice(P_FELETT_TRASM_ID_CODICE + parmSfx);
			bean.setDescrizione(P_FELETT_TRASM_ID_CODICE + parmSfx);
			bean.setFlgTipo(0L);
			bean.setNota("Obbligatorio!!"
					+ " Numero di identificazione fiscale del trasmittente"
					+ " (per i soggetti stabiliti nel territorio dello Stato Italiano corrisponde al Codice Fiscale; per"
					+ " i non residenti si fa riferimento all’identificativo fiscale assegnato dall’autorita' del paese di"
					+ " residenza). In caso di IdPaese uguale a IT, il sistema ne verifica la presenza in Anagrafe Tributaria:"
					+ " se non esiste come codice fiscale, il file viene scartato con codice errore 00300."
					+ "<BR><BR>Formato alfanumerico; lunghezza massima di 28 caratteri."
					+ "<BR><BR><IdTrasmittente>Composto da ID_PAESE e ID_CODICE. "
					+ "E' l’identificativo univoco del soggetto trasmittente; per i soggetti residenti in Italia, "
					+ "siano essi persone fisiche o giuridiche, corrisponde al codice fiscale preceduto da IT; per i soggetti non residenti"
					+ " corrisponde al numero identificativo IVA "
					+ "(dove i primi due caratteri rappresentano il paese secondo lo standard ISO 3166-1 alpha-2 code, "
					+ "ed i restanti, fino ad un massimo di 28, il codice vero e proprio)" 
					+ "");
			if (bean.getTesto().isEmpty()) {
				bean.setTesto(null);
			}
			bean.save();


			// The telephone and email contacts of the transmitting subject share one group and one
			// note, and both start with no value.
			l_tipoParm = "FELETT_TRASMITTENTE_CONTATTI" + parmSfx;
			
	    	bean.findByCodice(P_FELETT_TRASM_CONTATTO_TELEFONO + parmSfx);
			bean.setFlgAdmin(1);	
			bean.setTipoParm(l_tipoParm);
			bean.setCodice(P_FELETT_TRASM_CONTATTO_TELEFONO + parmSfx);
			bean.setDescrizione(P_FELETT_TRASM_CONTATTO_TELEFONO + parmSfx);
			bean.setFlgTipo(0L);
			bean.setNota("Dati relativi ai contatti del trasmittente");
			if (bean.getTesto().isEmpty()) {
				bean.setTesto(null);
			}
			bean.save();

	    	bean.findByCodice(P_FELETT_TRASM_CONTATTO_EMAIL + parmSfx);
			bean.setFlgAdmin(1);	
			bean.setTipoParm(l_tipoParm);
			bean.setCodice(P_FELETT_TRASM_CONTATTO_EMAIL + parmSfx);
			bean.setDescrizione(P_FELETT_TRASM_CONTATTO_EMAIL + parmSfx);
			bean.setFlgTipo(0L);
			bean.setNota("Dati relativi ai contatti del trasmittente");
			if (bean.getTesto().isEmpty()) {
				bean.setTesto(null);
			}
			bean.save();


			// Group for the supplier's identity: VAT country and code, tax code, company name or
			// personal name, surname and title, and EORI code.
			l_tipoParm = "FELETT_CEDENTE" + parmSfx;
			
	    	bean.findByCodice(P_FELETT_CEDENTE_ID_PAESE + parmSfx);
			bean.setFlgAdmin(1);	
			bean.setTipoParm(l_tipoParm);
			bean.setCodice(P_FELETT_CEDENTE_ID_PAESE + parmSfx);
			bean.setDescrizione(P_FELETT_CEDENTE_ID_PAESE + parmSfx);
			bean.setFlgTipo(0L);
			bean.setNota("Numero di identificazione fiscale ai fini IVA; i primi due caratteri rappresentano il "
					+ "paese ( IT, DE, ES …..) ed i restanti (fino ad un massimo di 28) il codice vero e proprio che, per i "
					+ "residenti in Italia, corrisponde al numero di partita IVA.");
			if (bean.getTesto().isEmpty()) {
				bean.setTesto(null);
			}
			bean.save();

	    	bean.findByCodice(P_FELETT_CEDENTE_ID_CODICE + parmSfx);
			bean.setFlgAdmin(1);	
			bean.setTipoParm(l_tipoParm);
			bean.setCodice(P_FELETT_CEDENTE_ID_CODICE + parmSfx);
			bean.setDescrizione(P_FELETT_CEDENTE_ID_CODICE + parmSfx);
			bean.setFlgTipo(0L);
			bean.setNota("Numero di identificazione fiscale ai fini IVA; i primi due caratteri "
					+ "rappresentano il paese ( IT, DE, ES …..) ed i restanti (fino ad un massimo "
					+ "di 28) il codice vero e proprio che, per i residenti in Italia, "
					+ "corrisponde al numero di partita IVA.");
			if (bean.getTesto().isEmpty()) {
				bean.setTesto(null);
			}
			bean.save();

	    	// Stores the supplier's tax code separately from the VAT identifier in the two
	    	// preceding parameters.
	    	bean.findByCodice(P_FELETT_CEDENTE_COD_FISC + parmSfx);
			bean.setFlgAdmin(1);	
			bean.setTipoParm(l_tipoParm);
			bean.setCodice(P_FELETT_CEDENTE_COD_FISC + parmSfx);
			bean.setDescrizione(P_FELETT_CEDENTE_COD_FISC + parmSfx);
			bean.setFlgTipo(0L);
			bean.setNota("Numero di Codice Fiscale");
			if (bean.getTesto().isEmpty()) {
				bean.setTesto(null);
			}
			bean.save();

	    	// Per its note, the company name excludes the personal name and surname parameters.
	    	// The rule appears only in the note; nothing here checks it.
	    	bean.findByCodice(P_FELETT_CEDENTE_DENOMINAZIONE + parmSfx);
			bean.setFlgAdmin(1);	
			bean.setTipoParm(l_tipoParm);
			bean.setCodice(P_FELETT_CEDENTE_DENOMINAZIONE + parmSfx);
			bean.setDescrizione(P_FELETT_CEDENTE_DENOMINAZIONE + parmSfx);
			bean.setFlgTipo(0L);
			bean.setNota("Ditta, denominazione o ragione sociale (ditta, impresa, società, ente), da "
					+ "valorizzare solo se non sono valorizzati gli elementi informativi "
					+ "1.2.1.3.2 <Nome> e 1.2.1.3.3 <Cognome>");
			if (bean.getTesto().isEmpty()) {
				bean.setTesto(null);
			}
			bean.save();

	    	bean.findByCodice(P_FELETT_CEDENTE_NOME + parmSfx);
			bean.setFlgAdmin(1);	
			bean.setTipoParm(l_tipoParm);
			bean.setCodice(P_FELETT_CEDENTE_NOME + parmSfx);
			bean.setDescrizione(P_FELETT_CEDENTE_NOME + parmSfx);
			bean.setFlgTipo(0L);
			bean.setNota("Nome della persona fisica. Da"
					+ " valorizzare insieme all'elemento informativo 1.2.1.3.3" 
					+ "  <Cognome> e solo se non è valorizzato l'elemento informativo "
					+ "1.2.1.3.1 <Denominazione>");
			if (bean.getTesto().isEmpty()) {
				bean.setTesto(null);
			}
			bean.save();

	    	bean.findByCodice(P_FELETT_CEDENTE_COGNOME + parmSfx);
			bean.setFlgAdmin(1);	
			bean.setTipoParm(l_tipoParm);
			bean.setCodice(P_FELETT_CEDENTE_COGNOME + parmSfx);
			bean.setDescrizione(P_FELETT_CEDENTE_COGNOME + parmSfx);
			bean.setFlgTipo(0L);
			bean.setNota("Cognome della persona fisica. Da valorizzare"
					+ " insieme all'elemento informativo 1.2.1.3.2 <Nome>  "
					+ "e solo se non è valorizzato l'elemento informativo 1.2.1.3.1 "
					+ "<Denominazione>");
			if (bean.getTesto().isEmpty()) {
				bean.setTesto(null);
			}
			bean.save();

	    	bean.findByCodice(P_FELETT_CEDENTE_TITOLO + parmSfx);
			bean.setFlgAdmin(1);	
			bean.setTipoParm(l_tipoParm);
			bean.setCodice(P_FELETT_CEDENTE_TITOLO + parmSfx);
			bean.setDescrizione(P_FELETT_CEDENTE_TITOLO + parmSfx);
			bean.setFlgTipo(0L);
			bean.setNota("Titolo onorifico");
			if (bean.getTesto().isEmpty()) {
				bean.setTesto(null);
			}
			bean.save();

	    	// Although the EORI code constant is declared apart from the others, it is seeded
	    	// inside the cedente group with the same text-parameter metadata.
	    	bean.findByCodice(P_FELETT_CEDENTE_COD_EORI + parmSfx);
			bean.setFlgAdmin(1);	
			bean.setTipoParm(l_tipoParm);
			bean.setCodice(P_FELETT_CEDENTE_COD_EORI + parmSfx);
			bean.setDescrizione(P_FELETT_CEDENTE_COD_EORI + parmSfx);
			bean.setFlgTipo(0L);
			bean.setNota("Numero del Codice EORI (Economic Operator Registration and "
					+ "Identification)  in base al Regolamento (CE) n. 312 del 16 aprile 2009."
					+ " In vigore dal 1 luglio 2009");
			if (bean.getTesto().isEmpty()) {
				bean.setTesto(null);
			}
			bean.save();

			// Registered-office address group: six parameters that all share one note describing
			// the whole block.
			l_tipoParm = "FELETT_CEDENTE_SEDE" + parmSfx;
			
	    	bean.findByCodice(P_FELETT_CEDENTE_SEDE_INDIRIZZO + parmSfx);
			bean.setFlgAdmin(1);	
			bean.setTipoParm(l_tipoParm);
			bean.setCodice(P_FELETT_CEDENTE_SEDE_INDIRIZZO + parmSfx);
			bean.setDescrizione(P_FELETT_CEDENTE_SEDE_INDIRIZZO + parmSfx);
			bean.setFlgTipo(0L);
			bean.setNota("Blocco contenente i dati della sede del cedente / prestatore. Si tratta della "
					+ "sede legale per le società e del domicilio fiscale per le ditte individuali e i "
					+ "lavoratori autonomi.");
			if (bean.getTesto().isEmpty()) {
				bean.setTesto(null);
			}
			bean.save();

	    	bean.findByCodice(P_FELETT_CEDENTE_SEDE_NUM_CIV + parmSfx);
			bean.setFlgAdmin(1);	
			bean.setTipoParm(l_tipoParm);
			bean.setCodice(P_FELETT_CEDENTE_SEDE_NUM_CIV + parmSfx);
			bean.setDescrizione(P_FELETT_CEDENTE_SEDE_NUM_CIV + parmSfx);
			bean.setFlgTipo(0L);
			bean.setNota("Blocco contenente i dati della sede del cedente / prestatore. Si tratta della "
					+ "sede legale per le società e del domicilio fiscale per le ditte individuali e i "
					+ "lavoratori autonomi.");
			if (bean.getTesto().isEmpty()) {
				bean.setTesto(null);
			}
			bean.save();

	    	bean.findByCodice(P_FELETT_CEDENTE_SEDE_CAP + parmSfx);
			bean.setFlgAdmin(1);	
			bean.setTipoParm(l_tipoParm);
			bean.setCodice(P_FELETT_CEDENTE_SEDE_CAP + parmSfx);
			bean.setDescrizione(P_FELETT_CEDENTE_SEDE_CAP + parmSfx);
			bean.setFlgTipo(0L);
			bean.setNota("Blocco contenente i dati della sede del cedente / prestatore. Si tratta della "
					+ "sede legale per le società e del domicilio fiscale per le ditte individuali e i "
					+ "lavoratori autonomi.");
			if (bean.getTesto().isEmpty()) {
				bean.setTesto(null);
			}
			bean.save();

	    	bean.findByCodice(P_FELETT_CEDENTE_SEDE_COMUNE + parmSfx);
			bean.setFlgAdmin(1);	
			bean.setTipoParm(l_tipoParm);
			bean.setCodice(P_FELETT_CEDENTE_SEDE_COMUNE + parmSfx);
			bean.setDescrizione(P_FELETT_CEDENTE_SEDE_COMUNE + parmSfx);
			bean.setFlgTipo(0L);
			bean.setNota("Blocco contenente i dati della sede del cedente / prestatore. Si tratta della "
					+ "sede legale per le società e del domicilio fiscale per le ditte individuali e i "
					+ "lavoratori autonomi.");
			if (bean.getTesto().isEmpty()) {
				bean.setTesto(null);
			}
			bean.save();

	    	bean.findByCodice(P_FELETT_CEDENTE_SEDE_PROV + parmSfx);
			bean.setFlgAdmin(1);	
			bean.setTipoParm(l_tipoParm);
			bean.setCodice(P_FELETT_CEDENTE_SEDE_PROV + parmSfx);
			bean.setDescrizione(P_FELETT_CEDENTE_SEDE_PROV + parmSfx);
			bean.setFlgTipo(0L);
			bean.setNota("Blocco contenente i dati della sede del cedente / prestatore. Si tratta della "
					+ "sede legale per le società e del domicilio fiscale per le ditte individuali e i "
					+ "lavoratori autonomi.");
			if (bean.getTesto().isEmpty()) {
				bean.setTesto(null);
			}
			bean.save();

	    	bean.findByCodice(P_FELETT_CEDENTE_SEDE_NAZIONE + parmSfx);
			bean.setFlgAdmin(1);	
			bean.setTipoParm(l_tipoParm);
			bean.setCodice(P_FELETT_CEDENTE_SEDE_NAZIONE + parmSfx);
			bean.setDescrizione(P_FELETT_CEDENTE_SEDE_NAZIONE + parmSfx);
			bean.setFlgTipo(0L);
			bean.setNota("Blocco contenente i dati della sede del cedente / prestatore. Si tratta della "
					+ "sede legale per le società e del domicilio fiscale per le ditte individuali e i "
					+ "lavoratori autonomi.");
			if (bean.getTesto().isEmpty()) {
				bean.setTesto(null);
			}
			bean.save();

			// Permanent-establishment address group, covering the same six address fields as the
			// registered office. The note says it is used for non-resident suppliers.
			l_tipoParm = "FELETT_CEDENTE_STAB_ORG" + parmSfx;

	    	bean.findByCodice(P_FELETT_CEDENTE_STAB_ORG_INDIRIZZO + parmSfx);
			bean.setFlgAdmin(1);	
			bean.setTipoParm(l_tipoParm);
			bean.setCodice(P_FELETT_CEDENTE_STAB_ORG_INDIRIZZO + parmSfx);
			bean.setDescrizione(P_FELETT_CEDENTE_STAB_ORG_INDIRIZZO + parmSfx);
			bean.setFlgTipo(0L);
			bean.setNota("Blocco da valorizzare nei casi di cedente / prestatore non residente, "
					+ "con stabile organizzazione in Italia");
			if (bean.getTesto().isEmpty()) {
				bean.setTesto(null);
			}
			bean.save();

	    	bean.findByCodice(P_FELETT_CEDENTE_STAB_ORG_NUMERO_CIVICO + parmSfx);
			bean.setFlgAdmin(1);	
			bean.setTipoParm(l_tipoParm);
			bean.setCodice(P_FELETT_CEDENTE_STAB_ORG_NUMERO_CIVICO + parmSfx);
			bean.setDescrizione(P_FELETT_CEDENTE_STAB_ORG_NUMERO_CIVICO + parmSfx);
			bean.setFlgTipo(0L);
			bean.setNota("Blocco da valorizzare nei casi di cedente / prestatore non residente, "
					+ "con stabile organizzazione in Italia");
			if (bean.getTesto().isEmpty()) {
				bean.setTesto(null);
			}
			bean.save();
	    	
	    	bean.findByCodice(P_FELETT_CEDENTE_STAB_ORG_CAP + parmSfx);
			bean.setFlgAdmin(1);	
			bean.setTipoParm(l_tipoParm);
			bean.setCodice(P_FELETT_CEDENTE_STAB_ORG_CAP + parmSfx);
			bean.setDescrizione(P_FELETT_CEDENTE_STAB_ORG_CAP + parmSfx);
			bean.setFlgTipo(0L);
			bean.setNota("Blocco da valorizzare nei casi di cedente / prestatore non residente, "
					+ "con stabile organizzazione in Italia");
			if (bean.getTesto().isEmpty()) {
				bean.setTesto(null);
			}
			bean.save();

	    	bean.findByCodice(P_FELETT_CEDENTE_STAB_ORG_COMUNE + parmSfx);
			bean.setFlgAdmin(1);	
			bean.setTipoParm(l_tipoParm);
			bean.setCodice(P_FELETT_CEDENTE_STAB_ORG_COMUNE + parmSfx);
			bean.setDescrizione(P_FELETT_CEDENTE_STAB_ORG_COMUNE + parmSfx);
			bean.setFlgTipo(0L);
			bean.setNota("Blocco da valorizzare nei casi di cedente / prestatore non residente, "
					+ "con stabile organizzazione in Italia");
			if (bean.getTesto().isEmpty()) {
				bean.setTesto(null);
			}
			bean.save();

	    	bean.findByCodice(P_FELETT_CEDENTE_STAB_ORG_PROVINCIA + parmSfx);
			bean.setFlgAdmin(1);	
			bean.setTipoParm(l_tipoParm);
			bean.setCodice(P_FELETT_CEDENTE_STAB_ORG_PROVINCIA + parmSfx);
			bean.setDescrizione(P_FELETT_CEDENTE_STAB_ORG_PROVINCIA + parmSfx);
			bean.setFlgTipo(0L);
			bean.setNota("Blocco da valorizzare nei casi di cedente / prestatore non residente, "
					+ "con stabile organizzazione in Italia");
			if (bean.getTesto().isEmpty()) {
				bean.setTesto(null);
			}
			bean.save();

	    	bean.findByCodice(P_FELETT_CEDENTE_STAB_ORG_NAZIONE + parmSfx);
			bean.setFlgAdmin(1);	
			bean.setTipoParm(l_tipoParm);
			bean.setCodice(P_FELETT_CEDENTE_STAB_ORG_NAZIONE + parmSfx);
			bean.setDescrizione(P_FELETT_CEDENTE_STAB_ORG_NAZIONE + parmSfx);
			bean.setFlgTipo(0L);
			bean.setNota("Blocco da valorizzare nei casi di cedente / prestatore non residente, "
					+ "con stabile organizzazione in Italia");
			if (bean.getTesto().isEmpty()) {
				bean.setTesto(null);
			}
			bean.save();

			// Fiscal-representative group: country and code, tax code, company name, personal name
			// and surname are seeded here.
			l_tipoParm = "FELETT_CEDENTE_RAPP_FISC" + parmSfx;

	    	bean.findByCodice(P_FELETT_CEDENTE_RAPP_FISC_ID_PAESE + parmSfx);
			bean.setFlgAdmin(1);	
			bean.setTipoParm(l_tipoParm);
			bean.setCodice(P_FELETT_CEDENTE_RAPP_FISC_ID_PAESE + parmSfx);
			bean.setDescrizione(P_FELETT_CEDENTE_RAPP_FISC_ID_PAESE + parmSfx);
			bean.setFlgTipo(0L);
			bean.setNota("Blocco da valorizzare nei casi in cui il cedente / prestatore si avvalga"
					+ " di un rappresentante fiscale in Italia.");
			if (bean.getTesto().isEmpty()) {
				bean.setTesto(null);
			}
			bean.save();

	    	bean.findByCodice(P_FELETT_CEDENTE_RAPP_FISC_ID_CODICE + parmSfx);
			bean.setFlgAdmin(1);	
			bean.setTipoParm(l_tipoParm);
			bean.setCodice(P_FELETT_CEDENTE_RAPP_FISC_ID_CODICE + parmSfx);
			bean.setDescrizione(P_FELETT_CEDENTE_RAPP_FISC_ID_CODICE + parmSfx);
			bean.setFlgTipo(0L);
			bean.setNota("Blocco da valorizzare nei casi in cui il cedente / prestatore si avvalga"
					+ " di un rappresentante fiscale in Italia.");
			if (bean.getTesto().isEmpty()) {
				bean.setTesto(null);
			}
			bean.save();

	    	bean.findByCodice(P_FELETT_CEDENTE_RAPP_FISC_COD_FISC + parmSfx);
			bean.setFlgAdmin(1);	
			bean.setTipoParm(l_tipoParm);
			bean.setCodice(P_FELETT_CEDENTE_RAPP_FISC_COD_FISC + parmSfx);
			bean.setDescrizione(P_FELETT_CEDENTE_RAPP_FISC_COD_FISC + parmSfx);
			bean.setFlgTipo(0L);
			bean.setNota("Numero di Codice Fiscale");
			if (bean.getTesto().isEmpty()) {
				bean.setTesto(null);
			}
			bean.save();

	    	bean.findByCodice(P_FELETT_CEDENTE_RAPP_FISC_DENOMINAZIONE + parmSfx);
			bean.setFlgAdmin(1);	
			bean.setTipoParm(l_tipoParm);
			bean.setCodice(P_FELETT_CEDENTE_RAPP_FISC_DENOMINAZIONE + parmSfx);
			bean.setDescrizione(P_FELETT_CEDENTE_RAPP_FISC_DENOMINAZIONE + parmSfx);
			bean.setFlgTipo(0L);
			bean.setNota("Blocco da valorizzare nei casi in cui il cedente / prestatore si avvalga"
					+ " di un rappresentante fiscale in Italia.");
			if (bean.getTesto().isEmpty()) {
				bean.setTesto(null);
			}
			bean.save();

	    	bean.findByCodice(P_FELETT_CEDENTE_RAPP_FISC_NOME + parmSfx);
			bean.setFlgAdmin(1);	
			bean.setTipoParm(l_tipoParm);
			bean.setCodice(P_FELETT_CEDENTE_RAPP_FISC_NOME + parmSfx);
			bean.setDescrizione(P_FELETT_CEDENTE_RAPP_FISC_NOME + parmSfx);
			bean.setFlgTipo(0L);
			bean.setNota("Blocco da valorizzare nei casi in cui il cedente / prestatore si avvalga"
					+ " di un rappresentante fiscale in Italia.");
			if (bean.getTesto().isEmpty()) {
				bean.setTesto(null);
			}
			bean.save();

	    	bean.findByCodice(P_FELETT_CEDENTE_RAPP_FISC_COGNOME + parmSfx);
			bean.setFlgAdmin(1);	
			bean.setTipoParm(l_tipoParm);
			bean.setCodice(P_FELETT_CEDENTE_RAPP_FISC_COGNOME + parmSfx);
			bean.setDescrizione(P_FELETT_CEDENTE_RAPP_FISC_COGNOME + parmSfx);
			bean.setFlgTipo(0L);
			bean.setNota("Blocco da valorizzare nei casi in cui il cedente / prestatore si avvalga"
					+ " di un rappresentante fiscale in Italia.");
			if (bean.getTesto().isEmpty()) {
				bean.setTesto(null);
			}
			bean.save();

			// Company-register group: office, number, share capital, single-shareholder and
			// liquidation-status parameters, all with one shared note.
			l_tipoParm = "FELETT_CEDENTE_ISCR_REA" + parmSfx;

	    	bean.findByCodice(P_FELETT_CEDENTE_ISCR_REA_UFFICIO + parmSfx);
			bean.setFlgAdmin(1);	
			bean.setTipoParm(l_tipoParm);
			bean.setCodice(P_FELETT_CEDENTE_ISCR_REA_UFFICIO + parmSfx);
			bean.setDescrizione(P_FELETT_CEDENTE_ISCR_REA_UFFICIO + parmSfx);
			bean.setFlgTipo(0L);
			bean.setNota("Blocco da valorizzare nei casi di società iscritte nel registro "
					+ "delle imprese ai sensi dell'art. 2250 del codice civile.");
			if (bean.getTesto().isEmpty()) {
				bean.setTesto(null);
			}
			bean.save();

	    	bean.findByCodice(P_FELETT_CEDENTE_ISCR_REA_NUMERO_REA + parmSfx);
			bean.setFlgAdmin(1);	
			bean.setTipoParm(l_tipoParm);
			bean.setCodice(P_FELETT_CEDENTE_ISCR_REA_NUMERO_REA + parmSfx);
			bean.setDescrizione(P_FELETT_CEDENTE_ISCR_REA_NUMERO_REA + parmSfx);
			bean.setFlgTipo(0L);
			bean.setNota("Blocco da valorizzare nei casi di società iscritte nel registro "
					+ "delle imprese ai sensi dell'art. 2250 del codice civile.");
			if (bean.getTesto().isEmpty()) {
				bean.setTesto(null);
			}
			bean.save();

	    	bean.findByCodice(P_FELETT_CEDENTE_ISCR_REA_CAPITALE_SOCIALE + parmSfx);
			bean.setFlgAdmin(1);	
			bean.setTipoParm(l_tipoParm);
			bean.setCodice(P_FELETT_CEDENTE_ISCR_REA_CAPITALE_SOCIALE + parmSfx);
			bean.setDescrizione(P_FELETT_CEDENTE_ISCR_REA_CAPITALE_SOCIALE + parmSfx);
			bean.setFlgTipo(0L);
			bean.setNota("Blocco da valorizzare nei casi di società iscritte nel registro "
					+ "delle imprese ai sensi dell'art. 2250 del codice civile.");
			if (bean.getTesto().isEmpty()) {
				bean.setTesto(null);
			}
			bean.save();
	    	
	    	bean.findByCodice(P_FELETT_CEDENTE_ISCR_REA_SOCIO_UNICO + parmSfx);
			bean.setFlgAdmin(1);	
			bean.setTipoParm(l_tipoParm);
			bean.setCodice(P_FELETT_CEDENTE_ISCR_REA_SOCIO_UNICO + parmSfx);
			bean.setDescrizione(P_FELETT_CEDENTE_ISCR_REA_SOCIO_UNICO + parmSfx);
			bean.setFlgTipo(0L);
			bean.setNota("Blocco da valorizzare nei casi di società iscritte nel registro "
					+ "delle imprese ai sensi dell'art. 2250 del codice civile.");
			if (bean.getTesto().isEmpty()) {
				bean.setTesto(null);
			}
			bean.save();

	    	bean.findByCodice(P_FELETT_CEDENTE_ISCR_REA_STATO_LIQUIDAZIONE + parmSfx);
			bean.setFlgAdmin(1);	
			bean.setTipoParm(l_tipoParm);
			bean.setCodice(P_FELETT_CEDENTE_ISCR_REA_STATO_LIQUIDAZIONE + parmSfx);
			bean.setDescrizione(P_FELETT_CEDENTE_ISCR_REA_STATO_LIQUIDAZIONE + parmSfx);
			bean.setFlgTipo(0L);
			bean.setNota("Blocco da valorizzare nei casi di società iscritte nel registro "
					+ "delle imprese ai sensi dell'art. 2250 del codice civile.");
			if (bean.getTesto().isEmpty()) {
				bean.setTesto(null);
			}
			bean.save();
			
			// Supplier contact group. The note is set to null, which clears any note previously
			// stored for these three parameters.
			l_tipoParm = "FELETT_CEDENTE_CONTATTI" + parmSfx;
			
	    	bean.findByCodice(P_FELETT_CEDENTE_CONTATTI_TELEFONO + parmSfx);
			bean.setFlgAdmin(1);	
			bean.setTipoParm(l_tipoParm);
			bean.setCodice(P_FELETT_CEDENTE_CONTATTI_TELEFONO + parmSfx);
			bean.setDescrizione(P_FELETT_CEDENTE_CONTATTI_TELEFONO + parmSfx);
			bean.setFlgTipo(0L);
			// A null note replaces whatever note an earlier run may have saved.
			bean.setNota(null);
			if (bean.getTesto().isEmpty()) {
				bean.setTesto(null);
			}
			bean.save();

	    	bean.findByCodice(P_FELETT_CEDENTE_CONTATTI_EMAIL + parmSfx);
			bean.setFlgAdmin(1);	
			bean.setTipoParm(l_tipoParm);
			bean.setCodice(P_FELETT_CEDENTE_CONTATTI_EMAIL + parmSfx);
			bean.setDescrizione(P_FELETT_CEDENTE_CONTATTI_EMAIL + parmSfx);
			bean.setFlgTipo(0L);
			bean.setNota(null);
			if (bean.getTesto().isEmpty()) {
				bean.setTesto(null);
			}
			bean.save();
			
	    	bean.findByCodice(P_FELETT_CEDENTE_CONTATTI_FAX + parmSfx);
			bean.setFlgAdmin(1);	
			bean.setTipoParm(l_tipoParm);
			bean.setCodice(P_FELETT_CEDENTE_CONTATTI_FAX + parmSfx);
			bean.setDescrizione(P_FELETT_CEDENTE_CONTATTI_FAX + parmSfx);
			bean.setFlgTipo(0L);
			bean.setNota(null);
			if (bean.getTesto().isEmpty()) {
				bean.setTesto(null);
			}
			bean.save();

			// Tax-regime parameter whose note lists the accepted RF codes. The stored value is
			// free text and nothing in this method checks it against that list.
			l_tipoParm = "FELETT_CEDENTE_REGIME_FISCALE" + parmSfx;

	    	bean.findByCodice(P_FELETT_CEDENTE_REGIME_FISCALE + parmSfx);
			bean.setFlgAdmin(1);	
			bean.setTipoParm(l_tipoParm);
			bean.setCodice(P_FELETT_CEDENTE_REGIME_FISCALE + parmSfx);
			bean.setDescrizione(P_FELETT_CEDENTE_REGIME_FISCALE + parmSfx);
			bean.setFlgTipo(0L);
			bean.setNota("RF01  Ordinario"
					+ "<BR>RF02  Contribuenti minimi (art.1, c.96-117, L. 244/07)"
					+ "<BR>RF04  Agricoltura e attività connesse e pesca (artt.34 e 34-bis, DPR 633/72)"
					+ "<BR>RF05  Vendita sali e tabacchi (art.74, c.1, DPR. 633/72)"
					+ "<BR>RF06  Commercio fiammiferi (art.74, c.1, DPR  633/72)"
					+ "<BR>RF07  Editoria (art.74, c.1, DPR  633/72)"
					+ "<BR>RF08  Gestione servizi telefonia pubblica (art.74, c.1, DPR 633/72)"
					+ "<BR>RF09  Rivendita documenti di trasporto pubblico e di sosta "
					+ "(art.74, c.1, DPR  633/72)"
					+ "<BR>RF10  Intrattenimenti, giochi e altre attività di cui alla tariffa " 
					+ "allegata al DPR 640/72 (art.74, c.6, DPR 633/72)"
					+ "<BR>RF11  Agenzie viaggi e turismo (art.74-ter, DPR 633/72)"
					+ "<BR>RF12  Agriturismo (art.5, c.2, L. 413/91)"
					+ "<BR>RF13  Vendite a domicilio (art.25-bis, c.6, DPR  600/73)"
					+ "<BR>RF14  Rivendita beni usati, oggetti d’arte, d’antiquariato o da collezione "
					+ "(art.36, DL 41/95)"
					+ "<BR>RF15  Agenzie di vendite all’asta di oggetti d’arte, antiquariato o da collezione "
					+ "(art.40-bis, DL 41/95)"
					+ "<BR>RF16  IVA per cassa P.A. (art.6, c.5, DPR 633/72)"
					+ "<BR>RF17  IVA per cassa (art. 32-bis, DL 83/2012)"
					+ "<BR>RF18  Altro"
					+ "<BR>RF19  Regime forfettario (art.1, c.54-89, L. 190/2014)         ");
			if (bean.getTesto().isEmpty()) {
				bean.setTesto(null);
			}
			bean.save();
			

			// The intermediary group name ends in "SOGG_EMIT", unlike the "FELETT_INTERMEDIARIO_"
			// prefix of its parameter codes, so look-ups by group must use this exact string.
			l_tipoParm = "FELETT_INTERMEDIARIO_SOGG_EMIT" + parmSfx;
			
	    	bean.findByCodice(P_FELETT_INTERMEDIARIO_ID_PAESE + parmSfx);
			bean.setFlgAdmin(1);	
			bean.setTipoParm(l_tipoParm);
			bean.setCodice(P_FELETT_INTERMEDIARIO_ID_PAESE + parmSfx);
			bean.setDescrizione(P_FELETT_INTERMEDIARIO_ID_PAESE + parmSfx);
			bean.setFlgTipo(0L);
			bean.setNota("Dati relativi al soggetto terzo che emette fattura per conto del cedente / prestatore" + 
					"<BR>Numero di identificazione fiscale ai fini IVA; i primi due caratteri rappresentano il paese ( IT, DE, ES …..) ed i restanti (fino ad un massimo di 28) il codice vero e proprio che, per i residenti in Italia, corrisponde al numero di partita IVA." +
					"<BR>Codice della nazione espresso secondo lo standard ISO 3166-1 alpha-2 code");
			if (bean.getTesto().isEmpty()) {
				bean.setTesto(null);
			}
			bean.save();

	    	bean.findByCodice(P_FELETT_INTERMEDIARIO_ID_CODICE + parmSfx);
			bean.setFlgAdmin(1);	
			bean.setTipoParm(l_tipoParm);
			bean.setCodice(P_FELETT_INTERMEDIARIO_ID_CODICE + parmSfx);
			bean.setDescrizione(P_FELETT_INTERMEDIARIO_ID_CODICE + parmSfx);
			bean.setFlgTipo(0L);
			bean.setNota("Dati relativi al soggetto terzo che emette fattura per conto del cedente / prestatore" + 
					"<BR>Numero di identificazione fiscale ai fini IVA; i primi due caratteri rappresentano il paese ( IT, DE, ES …..) ed i restanti (fino ad un massimo di 28) il codice vero e proprio che, per i residenti in Italia, corrisponde al numero di partita IVA." +
					"<BR>Codice identificativo fiscale");
			if (bean.getTesto().isEmpty()) {
				bean.setTesto(null);
			}
			bean.save();

	    	bean.findByCodice(P_FELETT_INTERMEDIARIO_CODICE_FISCALE + parmSfx);
			bean.setFlgAdmin(1);	
			bean.setTipoParm(l_tipoParm);
			bean.setCodice(P_FELETT_INTERMEDIARIO_CODICE_FISCALE + parmSfx);
			bean.setDescrizione(P_FELETT_INTERMEDIARIO_CODICE_FISCALE + parmSfx);
			bean.setFlgTipo(0L);
			bean.setNota("Dati relativi al soggetto terzo che emette fattura per conto del cedente / prestatore" + 
					"<BR>Numero di Codice Fiscale");
			if (bean.getTesto().isEmpty()) {
				bean.setTesto(null);
			}
			bean.save();

	    	// As with the supplier, the company name and the name/surname pair are alternatives
	    	// according to the note only.
	    	bean.findByCodice(P_FELETT_INTERMEDIARIO_DENOMINAZIONE + parmSfx);
			bean.setFlgAdmin(1);	
			bean.setTipoParm(l_tipoParm);
			bean.setCodice(P_FELETT_INTERMEDIARIO_DENOMINAZIONE + parmSfx);
			bean.setDescrizione(P_FELETT_INTERMEDIARIO_DENOMINAZIONE + parmSfx);
			bean.setFlgTipo(0L);
			bean.setNota("Dati anagrafici identificativi del terzo intermediario"
					+ "<BR>Ditta, denominazione o ragione sociale (ditta, impresa, società, ente), "
					+ "da valorizzare in alternativa agli elementi informativi "
					+ "1.5.1.3.2 <Nome> e 1.5.1.3.3 <Cognome>");
			if (bean.getTesto().isEmpty()) {
				bean.setTesto(null);
			}
			bean.save();
			
			bean.findByCodice(P_FELETT_INTERMEDIARIO_NOME + parmSfx);
			bean.setFlgAdmin(1);	
			bean.setTipoParm(l_tipoParm);
			bean.setCodice(P_FELETT_INTERMEDIARIO_NOME + parmSfx);
			bean.setDescrizione(P_FELETT_INTERMEDIARIO_NOME + parmSfx);
			bean.setFlgTipo(0L);
			bean.setNota("Dati anagrafici identificativi del terzo intermediario"
					+ "<BR>Nome della persona fisica. Da"
					+ " valorizzare insieme all'elemento informativo 1.5.1.3.3" 
					+ "  <Cognome> ed in alternativa all'elemento informativo "
					+ "1.5.1.3.1 <Denominazione>");
			if (bean.getTesto().isEmpty()) {
				bean.setTesto(null);
			}
			bean.save();
			
			bean.findByCodice(P_FELETT_INTERMEDIARIO_COGNOME + parmSfx);
			bean.setFlgAdmin(1);	
			bean.setTipoParm(l_tipoParm);
			bean.setCodice(P_FELETT_INTERMEDIARIO_COGNOME + parmSfx);
			bean.setDescrizione(P_FELETT_INTERMEDIARIO_COGNOME + parmSfx);
			bean.setFlgTipo(0L);
			bean.setNota("Dati anagrafici identificativi del terzo intermediario"
					+ "<BR>Cognome della persona fisica. Da valorizzare"
					+ " insieme all'elemento informativo 1.5.1.3.2 <Nome>  "
					+ "ed in alternativa all'elemento informativo 1.5.1.3.1 "
					+ "<Denominazione>");
			if (bean.getTesto().isEmpty()) {
				bean.setTesto(null);
			}
			bean.save();			
			
			bean.findByCodice(P_FELETT_INTERMEDIARIO_TITOLO + parmSfx);
			bean.setFlgAdmin(1);	
			bean.setTipoParm(l_tipoParm);
			bean.setCodice(P_FELETT_INTERMEDIARIO_TITOLO + parmSfx);
			bean.setDescrizione(P_FELETT_INTERMEDIARIO_TITOLO + parmSfx);
			bean.setFlgTipo(0L);
			bean.setNota("Dati anagrafici identificativi del terzo intermediario"
					+ "<BR>Titolo onorifico");
			if (bean.getTesto().isEmpty()) {
				bean.setTesto(null);
			}
			bean.save();

			bean.findByCodice(P_FELETT_INTERMEDIARIO_COD_EORI + parmSfx);
			bean.setFlgAdmin(1);	
			bean.setTipoParm(l_tipoParm);
			bean.setCodice(P_FELETT_INTERMEDIARIO_COD_EORI + parmSfx);
			bean.setDescrizione(P_FELETT_INTERMEDIARIO_COD_EORI + parmSfx);
			bean.setFlgTipo(0L);
			bean.setNota("Dati anagrafici identificativi del terzo intermediario"
					+ "<BR>Numero del Codice EORI (Economic Operator Registration and "
					+ "Identification)  in base al Regolamento (CE) n. 312 del 16 aprile 2009."
					+ " In vigore dal 1 luglio 2009");
			if (bean.getTesto().isEmpty()) {
				bean.setTesto(null);
			}
			bean.save();

	    	// The note lists CC and TZ as the allowed values, but this method stores whatever is
	    	// present without checking it.
	    	bean.findByCodice(P_FELETT_INTERMEDIARIO_SOGGETTO_EMITTENTE + parmSfx);
			bean.setFlgAdmin(1);	
			bean.setTipoParm(l_tipoParm);
			bean.setCodice(P_FELETT_INTERMEDIARIO_SOGGETTO_EMITTENTE + parmSfx);
			bean.setDescrizione(P_FELETT_INTERMEDIARIO_SOGGETTO_EMITTENTE + parmSfx);
			bean.setFlgTipo(0L);
			bean.setNota("Dati relativi al soggetto terzo che emette fattura per conto del cedente / prestatore" + 
					"<BR>Da valorizzare in tutti i casi in cui la fattura è emessa da un soggetto diverso dal cedente/prestatore; "
					+ "indica se la fattura è emessa dal cessionario/committente oppure da un terzo per conto del cedente/prestatore" + 
					"<BR>valori ammessi:" +
					"<BR>[CC]: cessionario / committente" +
					"<BR>[TZ]: terzo.");
			if (bean.getTesto().isEmpty()) {
				bean.setTesto(null);
			}
			bean.save();
			
			// Logged only after every parameter has been saved; an exception in any save skips
			// this line and the remaining parameters.
			DBAdapter.logDebug(debug, "FeXml initParms: stop");
		}
    }
    
    // Base64 alphabet
    private static final byte[] base64Chars = new byte[] 
                                                 {   65,  66,  67,  68,  69,  70,  71,  72,  73,  74,
                                                     75,  76,  77,  78,  79,  80,  81,  82,  83,  84,
                                                     85,  86,  87,  88,  89,  90,  97,  98,  99, 100, 
                                                     101, 102, 103, 104, 105, 106, 107, 108, 109, 110,
                                                     111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 
                                                     121, 122,  48,  49,  50,  51,  52,  53,  54,  55,
                                                     56,  57,  43,  47 };
                                                 
    // Convert to base64
    protected static String base64Encode(byte[] data, boolean wrap) {
        // Null input gives null, which is how cifraSsl passes an encryption failure through.
        if (data == null) {
            return null;
        }
        // Four output characters for every started group of three input bytes. For example, 5
        // bytes gives ((5+2)/3)*4 = 8 characters, and 0 bytes gives an empty string.
        byte[] encoded = new byte[((data.length + 2) / 3) * 4];
        int iSrcByte = 0;
        int iDestByte = 0;
        // Handles only complete three-byte groups; the "length - 2" bound stops before a tail of
        // one or two bytes. With 5 bytes, one pass runs at index 0, and index 3 ends the loop.
        for ( ; iSrcByte < data.length - 2; iSrcByte += 3) {
            // Bytes are signed, so the shifts act on sign-extended ints. The "& 63" and "& 15" and
            // "& 3" masks keep only the wanted bits, leaving each slot with a 6-bit index from 0
            // to 63.
            encoded[iDestByte++] = (byte)((data[iSrcByte] >>> 2) & 63);
            encoded[iDestByte++] = (byte)(((data[iSrcByte] << 4) & 63) | ((data[iSrcByte+1] >>> 4) & 15));
            encoded[iDestByte++] = (byte)(((data[iSrcByte+1] << 2) & 63) | ((data[iSrcByte+2] >>> 6) & 3));
            encoded[iDestByte++] = (byte)(data[iSrcByte+2] & 63);
        }
        // Encodes a leftover tail of one or two bytes, which can only happen when the length is
        // not a multiple of three.
        if (iSrcByte < data.length) {
        	encoded[iDestByte++] = (byte) ((data[iSrcByte] >>> 2) & 63);
        	// A two-byte tail yields three index slots; a one-byte tail (the else branch) yields
        	// two. The unused bits are filled with zeros.
        	if (iSrcByte < data.length-1) {
        		encoded[iDestByte++] = (byte) (((data[iSrcByte] << 4) & 63) | ((data[iSrcByte+1] >>> 4) & 15));
        		encoded[iDestByte++] = (byte) ((data[iSrcByte+1] << 2) & 63);
        	}
        	else {
        		encoded[iDestByte++] = (byte) ((data[iSrcByte] << 4) & 63);
        	}
        }
        // Only the first iDestByte slots hold indexes; each is replaced in place by its character
        // from base64Chars.
        for (int ix = 0; ix < iDestByte; ix++) 
        	encoded[ix] = base64Chars[encoded[ix]];

        // Any slot left over is padding. 5 input bytes give 7 characters plus one '=', 4 bytes
        // give 6 plus two '=', and 6 bytes give no padding.
        for (int ix = iDestByte; ix < encoded.length; ix++) 
        	encoded[ix] = '=';
        // Without wrap the result is a single line with no line break at all.
        if (! wrap) 
            return new String(encoded);
        // With wrap, the text is cut into 76-character lines, and every line, including the last,
        // ends with "\n".
        StringBuffer result = new StringBuffer();
        int ix = 0;
        // Emits only full 76-character lines. For 100 characters this runs once, giving 76
        // characters and a newline.
        for ( ; ix < encoded.length/76; ix++) {
            result.append(new String(encoded, ix*76, 76));
            result.append("\n");
        }
        // Adds the shorter final line only when the length is not an exact multiple of 76.
        // Continuing the 100-character example, this appends the remaining 24 characters and a
        // newline.
        if (encoded.length % 76 != 0) {
            result.append(new String(encoded, ix*76, encoded.length-ix*76));
            result.append("\n");
        }
        return result.toString();
    }


	public String getPathToCerXsd() {
		// Returns the folder prefix as set, or null if setPathToCerXsd has not been called.
		return pathToCerXsd;
	}


	public void setPathToCerXsd(String fileNameSanitelCer) {
		// Changing this after the certificate has been loaded has no effect on this instance,
		// because getCertificate returns the cached copy.
		this.pathToCerXsd = fileNameSanitelCer;
	}
	
	
	
	
    static {
    	// These replacements are applied after XML escaping, so the apostrophes and straight
    	// quotes they insert appear literally in the result. Only the lowercase accented letters
    	// listed here are mapped; uppercase accented letters pass through unchanged.
    	xmlReplaceCodes.put('à', "a'");
    	xmlReplaceCodes.put('á', "a'");
    	xmlReplaceCodes.put('è', "e'");
    	xmlReplaceCodes.put('é', "e'");
    	xmlReplaceCodes.put('ì', "i'");
    	xmlReplaceCodes.put('ò', "o'");
    	xmlReplaceCodes.put('ó', "o'");
    	xmlReplaceCodes.put('ù', "u'");
    	xmlReplaceCodes.put('ú', "u'");
    	xmlReplaceCodes.put('–', "-");
    	xmlReplaceCodes.put('“', "\"");
    	xmlReplaceCodes.put('”', "\"");
    	xmlReplaceCodes.put('•', "*");
    	// The replacement keeps a trailing space, so "10€" becomes "10Euro " and the result is
    	// longer than the input.
    	xmlReplaceCodes.put('€', "Euro ");
    }
    
    /**
     * fa l'escape XML e sostituisce i caratteri accentati e speciali con equivalenti semplici
     * maxLenght mette il controllo anche sulla lunghezza del dato in stringa
     * @param content
     * @param maxLength se maggiore di 0, lunghezza massima del risultato
     * @return la stringa convertita, vuota se content e' null
     */
    public static final String convertStringToXmlString(String content, int maxLength) {
    	// debug is false, so the per-character tracing below normally produces no output.
    	boolean debug = false;
    	String ndosto="convertStringToXmlString: ";
    	// Null is turned into an empty string, so callers can write the result into an element
    	// without a null check.
    	if (content==null) {
    		return "";
    	}
    	try {
        	// Escapes first, so the ampersand and other markup characters become entities. The
        	// replacement map contains none of the characters that make up those entities, so they
        	// pass through the loop unchanged.
        	String temp = StringEscapeUtils.escapeXml11(content);
	        StringBuffer modifiedContent = new StringBuffer();
        	for (int i=0;i<temp.length();i++) {
        		// Logs each character together with its replacement, or with null when the map has
        		// none.
        		DBAdapter.logDebug(debug, ndosto+temp.charAt(i)+"\n"+ndosto+" rimpiazzato con "+xmlReplaceCodes.get(temp.charAt(i)));
        		// Characters with an entry are replaced by their mapped text; every other
        		// character is copied as it is.
        		if (xmlReplaceCodes.containsKey(temp.charAt(i))) {
        			modifiedContent.append(xmlReplaceCodes.get(temp.charAt(i)));
        		} else {
        			modifiedContent.append(temp.charAt(i));
        		}
        	}
        	String result = modifiedContent.toString();
        	// maxLength counts characters of the escaped and replaced text, not of the input. For
        	// example, "è" becomes two characters and "&" becomes five ("&amp;"). A value of 0 or
        	// below means no limit.
        	if ((maxLength>0)&&(result.length()>maxLength)) {
        		return result.substring(0, maxLength);
        	} else return result;
        } catch(Exception e) {
        	// If anything above throws, the original unescaped text is returned, cut to maxLength
        	// when that is positive.
        	if ((maxLength>0)&&(content.length()>maxLength)) {
        		return content.substring(0, maxLength);
        	} else return content;
        }
    }
			
}
