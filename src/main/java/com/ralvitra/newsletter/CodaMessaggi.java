/*
 * Stores one queued email or SMS as a database row and handles its life cycle: creating it by
 * hand, from a template, from a file of addresses or from newsletter subscribers; finding rows by
 * search criteria; sending; and recording when it is read. Sending an email turns the stored HTML
 * into a mail with either inline images or absolute image URLs, fills numbered placeholder fields,
 * adds attachments and writes the outcome back as a state code. SMS rows are assigned to a remote
 * device and announced with a push notification. Bulk jobs run on background threads guarded by
 * static flags shared by every instance, and each job starts only when isThreadAttivo finds none
 * of those flags set.
 */
package com.ralvitra.newsletter;

import com.ralvitra.cloudmsg.MsgJson;
import com.ralvitra.cloudmsg.PushNotificationService;
import com.ralvitra.common.Parm;
import com.ralvitra.common.StatusMsg;
import com.ralvitra.contab._ContabAdapter;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.mail.MailEmbededImages;
import com.ralvitra.mail.MailMessage;
import com.ralvitra.mail.MailProperties;
import com.ralvitra.rd.RemoteDevice;
import com.ralvitra.sms.SmsClient;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Timer;
import com.ralvitra.util.Vectumerator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Serializable;
import java.net.URLEncoder;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * One row of CODA_MESSAGGI. It also supplies image file names through AddImgInterface, so the
 * shared image code can read and write the pictures embedded in the message body.
 */
public class CodaMessaggi extends _ContabAdapter implements AddImgInterface, Serializable {
	private static final long	serialVersionUID			= 1;

	/**
	 * Pipe-separated values, such as "Rossi|Mario". At send time they fill the placeholders
	 * campo1, campo2 and so on, in that order.
	 */
	private String				campiMail;

	private long				id_codaMessaggi;

	/*
	 * 1 EMAIL 2 SMS
	 */
	private long				flgTipo						= 2;
	/**
	 * Holds one of the STATO_CODA_* codes. Search treats a null value as the same as 0, which
	 * means queued.
	 */
	private long				flgStatoInvio;
	private Date				dataCreazione;
	private String				testoMessaggio;
	private String				cellulare;

	private String				mailTo;
	private String				mailCc;
	private String				mailBcc;

	private Date				dataInvio;

	private String				result;
	private String				riferimento;
	private String				destinatario;

	private String				oggettoEmail;
	/**
	 * Timestamp text that becomes part of every image file name built by getImgFileName. Changing
	 * it points the message at a different set of image files.
	 */
	private String				imgTmst;

	private String				campagna;
	private long				id_templateMsg;
	/**
	 * Lazily loaded cache for id_templateMsg. setId_templateMsg clears it so that the next
	 * getTemplateMsg reloads it.
	 */
	private TemplateMsg			templateMsg;

	private String				tmstPrimaLettura;
	private String				tmstUltimaLettura;
	/**
	 * Count of recorded reads, raised by one on each addLettura call.
	 */
	private long				nLetture;

	private String				ipPrimaLettura;
	private String				ipUltimaLettura;
	private long				id_remoteDevice;
	/**
	 * Lazily loaded cache for id_remoteDevice. setId_remoteDevice clears it.
	 */
	private RemoteDevice		remoteDevice;

	/**
	 * Static busy flags and progress texts for the background jobs. They are shared by every
	 * CodaMessaggi in the JVM, and the UI can poll them while a thread works.
	 */
	public static volatile boolean	threadInvioCodaMessaggi		= false;
	/**
	 * Lock shared by all instances. It lets inviaMessaggiAll check the busy flags and start the
	 * send thread as one step.
	 */
	private static final Object	THREAD_LOCK					= new Object();
	public static String		threadInvioCodaMessaggiMsg	= "";
	public static boolean		threadCancellaCodaMessaggi	= false;
	public static String		threadCancellaCodaMessaggiMsg	= "";
	public static boolean		threadCreaCodaMessaggi		= false;
	public static String		threadCreaCodaMessaggiMsg	= "";

//	Corresponds to 'MAIL IN INVIATO' into flgStatoInvio field
	public static final int		STATO_CODA_INVIATO			= 1;
//	Corresponds to 'MAIL IN CODA' into flgStatoInvio field
	public static final int		STATO_CODA_IN_CODA			= 0;
//	Corresponds to error sending 'MAIL' into flgStatoInvio field
	public static final int		STATO_CODA_ERRORE			= 2;
//	Corresponds to 'SMS IN CODA' into flgStatoInvio field
	public static final int		STATO_CODA_IN_CODA_SMS		= 3;
//	Corresponds to 'SMS INVIATO AL GATEWAY' into flgStatoInvio field
	public static final int		STATO_CODA_SMS_INVIATO_AL_GATEWAY	= 4;
	/**
	 * Set for cancelled rows. The send thread still accepts a criteria state of 9, because it
	 * rejects only negative states and the sent state.
	 */
	public static final int		STATO_CODA_ANNULLATO		= 9;
//	Corresponds to 'TUTTI' into flgStatoInvio field
	public static final int		STATO_CODA_TUTTI			= -1;

	//	Corresponds to 'SMS' into flgTipo field
	public static final int		TIPO_MESSAGGIO__SMS			= 2;
	//	Corresponds to 'EMAIL' into flgTipo field
	public static final int		TIPO_MESSAGGIO_EMAIL		= 1;
	//	Corresponds to 'TUTTI' into flgTipo field
	public static final int		TIPO_MESSAGGIO_TUTTI		= -1;

	public CodaMessaggi(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}

	public CodaMessaggi() {
		super();
	}

	/**
	 * @param newId_codaInvio
	 *            The id_codaMessaggi to set.
	 */
	public void setId_codaMessaggi(long newId_codaInvio) {
		this.id_codaMessaggi = newId_codaInvio;
	}

	/**
	 * @param newFlgTipo
	 *            The flgTipo to set.
	 */
	public void setFlgTipo(long newFlgTipo) {
		this.flgTipo = newFlgTipo;
	}

	/**
	 * @param newFlgStatoInvio
	 *            The flgStatoInvio to set.
	 */
	public void setFlgStatoInvio(long newFlgStatoInvio) {
		this.flgStatoInvio = newFlgStatoInvio;
	}

	/**
	 * @param newDataCreazione
	 *            The dataCreazione to set.
	 */
	public void setDataCreazione(Date newDataCreazione) {
		this.dataCreazione = newDataCreazione;
	}

	/**
	 * @param newMessaggio
	 *            The testoMessaggio to set.
	 */
	public void setTestoMessaggio(String newMessaggio) {
		this.testoMessaggio = newMessaggio;
	}

	/**
	 * @param newCellulare
	 *            The cellulare to set.
	 */
	public void setCellulare(String newCellulare) {
		this.cellulare = newCellulare;
	}

	/**
	 * @param newMailTo
	 *            The mailTo to set.
	 */
	public void setMailTo(String newMailTo) {
		this.mailTo = newMailTo;
	}

	/**
	 * @param newMailCc
	 *            The mailCc to set.
	 */
	public void setMailCc(String newMailCc) {
		this.mailCc = newMailCc;
	}

	/**
	 * @param newMailBcc
	 *            The mailBcc to set.
	 */
	public void setMailBcc(String newMailBcc) {
		this.mailBcc = newMailBcc;
	}

	/**
	 * @return Returns the id_codaMessaggi.
	 */
	public long getId_codaMessaggi() {
		return this.id_codaMessaggi;
	}

	/**
	 * @return Returns the flgTipo.
	 */
	public long getFlgTipo() {
		return this.flgTipo;
	}

	/**
	 * @return Returns the flgStatoInvio.
	 */
	public long getFlgStatoInvio() {
		return this.flgStatoInvio;
	}

	/**
	 * @return Returns the dataCreazione.
	 */
	public Date getDataCreazione() {
		return this.dataCreazione;
	}

	/**
	 * @return Returns the testoMessaggio.
	 */
	public String getTestoMessaggio() {
		// Always returns a trimmed, non-null string, so callers can test isEmpty() without
		// checking for null.
		return (testoMessaggio == null) ? "" : testoMessaggio.trim();
	}

	/**
	 * Associates an email template to this message.
	 */
	public ResParm useTemplate(TemplateMsg l_ts, boolean soloTemplate) {
		// The template is rejected unless it has an id and is an email template. Otherwise the row
		// is left untouched and a failed result is returned.
		ResParm rp = new ResParm(true);

		if (l_ts.getId_templateMsg() <= 0 || l_ts.getFlgTipo() != TIPO_MESSAGGIO_EMAIL) {
			rp.setMsg("ERRORE! template non valido!");
			rp.setStatus(false);
			return rp;
		}
		// The id is cleared first so that getImgFileName builds this message's own "CM_" names
		// rather than the template's. Without this step the loop below would delete the template's
		// shared image files.
		setId_templateMsg(0);

		// elimino le vecchie immagini dalla cartella del testoMessaggio
		for (int i = 1; i <= 10; i++) {
			File l_old = new File(getDocBase() + getPathAttach() + getImgFileName(i));
			l_old.delete();
		}

		// assegno il nuovo template
		setId_templateMsg(l_ts.getId_templateMsg());

		if (soloTemplate) {
			// In template-only mode the body is blanked, so getMessaggioDaInviare falls back to
			// the template's current text at send time.
			setOggettoEmail(l_ts.getOggettoEmail());
			setTestoMessaggio("");
		}
		// Persists the new template link and returns the save result as the method's result.
		rp = save();

		return rp;
	}

	/**
	 * @return Returns the mailTo.
	 */
	public String getMailTo() {
		return (mailTo == null) ? "" : mailTo.trim();
	}

	/**
	 * @return Returns the mailCc.
	 */
	public String getMailCc() {
		return (mailCc == null) ? "" : mailCc.trim();
	}

	/**
	 * @return Returns the mailBcc.
	 */
	public String getMailBcc() {
		return (mailBcc == null) ? "" : mailBcc.trim();
	}

	public Vectumerator findByEmailTemplateMsg(String l_email, long l_id_template, int pageNumber, int pageRows) {

		// Returns rows for one template whose recipient contains the given text, with the most
		// recently sent first. On an SQL error the shared empty result is returned.
		StringBuffer s_Sql_Find = new StringBuffer("select  A.* from CODA_MESSAGGI AS A");
		String s_Sql_Order = " order by dataInvio desc";

		WcString wc = new WcString();

		wc.addWc("A.mailTo like ?");
		wc.addWc("A.id_templateMsg=" + l_id_template);

		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			// The pattern is wrapped in % on both sides, so "mario" also matches "anna.mario@x"
			// and every other address that contains it.
			stmt.setString(1, "%" + l_email + "%");
			return findRows(stmt, pageNumber, pageRows);
		} catch (SQLException e) {
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}

	/**
	 * @return Returns the dataInvio.
	 */
	public Date getDataInvio() {
		return this.dataInvio;
	}

	/**
	 * @param dataInvio
	 *            The dataInvio to set.
	 */
	public void setDataInvio(Date dataInvio) {
		this.dataInvio = dataInvio;
	}

	public static final String getStatoInvio(long l_flgStatoInvio) {
		// Any code not listed, such as 5, gives "??" instead of an error.
		switch ((int) l_flgStatoInvio) {
			case STATO_CODA_TUTTI: {
				return "Tutti";
			}
			case STATO_CODA_IN_CODA: {
				return "In coda";
			}
			case STATO_CODA_INVIATO: {
				return "Inviato";
			}
			case STATO_CODA_ERRORE: {
				return "Errore";
			}
			case STATO_CODA_ANNULLATO: {
				return "Annullato";
			}
			case STATO_CODA_IN_CODA_SMS: {
				return "In coda SMS";
			}
			case STATO_CODA_SMS_INVIATO_AL_GATEWAY: {
				return "SMS inviato al gateway";
			}
		}
		return "??";
	}

	public String getStatoInvio() {
		return getStatoInvio(getFlgStatoInvio());
	}

	public String getStatoInvioCompleto() {
		// Starts from the plain state label. SMS states also add the description of the assigned
		// device, which getRemoteDevice loads on demand.
		StringBuilder sb = new StringBuilder(getStatoInvio(getFlgStatoInvio()));
		if (getFlgStatoInvio() == STATO_CODA_IN_CODA_SMS || getFlgStatoInvio() == STATO_CODA_SMS_INVIATO_AL_GATEWAY) {
			sb.append(" device sms: ");
			sb.append(getRemoteDevice().getDescrizione());
		}

		return sb.toString();
	}

	/**
	 * @return Returns the destinatario.
	 */
	public String getDestinatario() {
		return (destinatario == null) ? "" : destinatario.trim();
	}

	/**
	 * @return Returns the result.
	 */
	public String getResult() {
		// Unlike the other text getters this does not trim, so the accumulated error log stays
		// exactly as it was written.
		return (result == null) ? "" : result;
	}

	/**
	 * @param result
	 *            The result to set.
	 */
	public void setResult(String result) {
		this.result = result;
	}

	public static final String getTipo(long l_flgTipo) {
		switch ((int) l_flgTipo) {
			case TIPO_MESSAGGIO_TUTTI: {
				return "Tutti";
			}
			case TIPO_MESSAGGIO_EMAIL: {
				return "Email";
			}
			case TIPO_MESSAGGIO__SMS: {
				return "Sms";
			}
		}
		return "??";
	}

	public String getTipo() {
		return getTipo(getFlgTipo());
	}

	/**
	 * @return Returns the riferimento.
	 */
	public String getRiferimento() {
		return this.riferimento;
	}

	/**
	 * @param riferimento
	 *            The riferimento to set.
	 */
	public void setRiferimento(String riferimento) {
		this.riferimento = riferimento;
	}

	public ResParm save() {

		// The creation date is filled only on the first save, so later saves keep the original
		// date.
		if (getDataCreazione() == null) {
			setDataCreazione(getToday());
		}

		// A row queued for SMS but with no device assigned can never be picked up by a device. It
		// is therefore stored as an error.
		if (getFlgStatoInvio() == STATO_CODA_IN_CODA_SMS && getId_remoteDevice() == 0) {
			setFlgStatoInvio(STATO_CODA_ERRORE);
		}
		
		return super.save();

	}

	/**
	 * Invio Mail
	 */
	public static final synchronized ResParm inviaMessaggioMail(CodaMessaggi bean) {

		// Static and synchronized on the class, so only one email is built and sent at a time
		// across all instances. The outcome is written back to the row in both the success and
		// failure branches.
		ResParm rp = new ResParm(true);

		String res = "";

		// Both switches read numeric parameters, and only a value of exactly 1 turns them on.
		boolean useOpenTag = bean.getParm("CODA_MESSAGGI_USE_OPEN_TAG").getNumeroLong() == 1;		// 0: NO, 1: SI
		boolean useEmbedded = bean.getParm("CODA_MESSAGGI_USE_EMBEDDED_IMG").getNumeroLong() == 1;

		MailProperties mp = new MailProperties();

		mp.put("TO", bean.getMailTo());

		mp.put("FROM", bean.getParm("CODA_MESSAGGI_MAIL_FROM").getTesto());
		mp.put("SUBJECT", bean.getOggettoEmail());
		mp.put("ISHTML", "true");

		// In embedded mode every <img> source is swapped for a "cid:" reference and the file is
		// attached inline. The other branch instead points images at an absolute base URL.
		if (useEmbedded) {
			StringBuffer l_msg = new StringBuffer();
			String l_tmp = bean.getMessaggioDaInviare();

			int idxStart = 0;
			int idxImg = 0;
			int idxSrcRel = 0;
			int idxSrcAbsStart = 0;
			int idxSrcAbsStop = 0;

			int idxCid = 0;
			Vectumerator embed = new Vectumerator();

			// Loops while an "<img" remains. l_tmp is cut after each handled tag, so idxStart can
			// stay 0. Example: for A<img src="x/a.jpg">B, idxImg=1, the src attribute starts at 6,
			// and A<img plus a space is copied. Then src="cid:imagePart_0" is added, src becomes
			// x/a.jpg, filename becomes a.jpg, and l_tmp becomes >B.
			while ((idxImg = l_tmp.indexOf("<img")) >= 0) { // per ogni immagine
				// ricerca src
				idxSrcRel = l_tmp.substring(idxImg).indexOf("src=\"");
				// An image tag with no src attribute stops the whole send and returns a failure.
				// The row's state is not changed in this case.
				if (idxSrcRel < 0) {
					return new ResParm(false, "Impossibile creare immagini embedded");
				}

				idxSrcAbsStart = idxImg + idxSrcRel;

				l_msg.append(l_tmp.substring(idxStart, idxSrcAbsStart));
				l_msg.append(" src=\"cid:imagePart_" + idxCid + "\"");

				// ricerca src filename
				idxSrcRel = l_tmp.substring(idxSrcAbsStart + 5).indexOf("\""); // ora siamo al termine della parte src="
				idxSrcAbsStop = idxSrcAbsStart + idxSrcRel;

				// The value starts 5 characters after idxSrcAbsStart, just past src=", and ends at
				// the next double quote.
				String src = l_tmp.substring(idxSrcAbsStart + 5, idxSrcAbsStop + 5);

				idxSrcRel = src.lastIndexOf("/");
				// Only the part after the last slash is kept. The file must therefore be in the
				// message image folder, whatever path the HTML used.
				String filename = src.substring(idxSrcRel + 1);

				String absFilename = bean.getDocBase() + bean.getPathAttach() + filename;

				l_tmp = l_tmp.substring((idxSrcAbsStop + 5) + 1);

				// Each content id is numbered in the order of the tags, so imagePart_0 is the
				// first image, imagePart_1 the second, and so on.
				embed.add(new MailEmbededImages(absFilename, "imagePart_" + (idxCid), filename));
				idxCid++;
			}

			l_msg.append(l_tmp);

			// The rewritten body is wrapped in a full UTF-8 HTML page after parsing. Parsing the
			// bare body first keeps the wrapper's tags out of the image search.
			l_msg.insert(0, "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" /><title>Mail Message</title></head><body style=\"margin:0; padding:0\">");
			l_msg.append("</body></html>");

			MailMessage mmCampi = new MailMessage(bean.getApFull());
			mmCampi.setTextMessage(l_msg.toString());
			// Makes the recipient available as the placeholders email and emailUrl. emailUrl is
			// URL-encoded so it can be placed inside a link. If the encoding fails, only emailUrl
			// is left unset.
			mmCampi.setString("email", bean.getMailTo());
			try {
				mmCampi.setString("emailUrl", URLEncoder.encode(bean.getMailTo(), "UTF-8"));
			} catch (Exception e) {

			}
			if (!bean.getCampiMail().isEmpty()) {
				StringTokenizer st = new StringTokenizer(bean.getCampiMail(), "|");
				int i = 1;
				while (st.hasMoreTokens()) {
					String campo = st.nextToken();

					// Fills campo1, campo2 and so on, in the same order as the pipe-separated
					// tokens of campiMail.
					mmCampi.setString("campo" + i++, campo);
				}
			}

			mp.put("MSG", mmCampi.getMessageGtLt());

			// Aggiunta attach
			StringBuffer fileNames = new StringBuffer();
			// A message with no template sends its own attachments. A templated message sends the
			// template's attachments instead. The full file names are joined with commas and no
			// trailing comma.
			if (bean.getId_templateMsg() == 0) {
				Vectumerator vec = bean.getAllegati();
				while (vec.hasMoreElements()) {
					AllegatoCodaMessaggi rowCS = (AllegatoCodaMessaggi) vec.nextElement();
					fileNames.append(rowCS.getNomeFileCompleto());
					if (vec.hasMoreElements()) {
						fileNames.append(",");
					}
				}
			} else {
				Vectumerator vec = bean.getTemplateMsg().getAllegati();
				while (vec.hasMoreElements()) {
					AllegatoTemplateMsg rowCS = (AllegatoTemplateMsg) vec.nextElement();
					fileNames.append(rowCS.getNomeFileCompleto());
					if (vec.hasMoreElements()) {
						fileNames.append(",");
					}
				}
			}

			// The FILES property is added only when at least one attachment name was collected.
			if (!fileNames.toString().trim().isEmpty()) {
				mp.put("FILES", fileNames.toString());
			}

			MailMessage mm = new MailMessage(bean.getApFull());
			// If the body had no images, the plain send is used even in embedded mode.
			if (embed.getTotNumberOfRecords() == 0) {
				rp = mm.sendMailMessage(mp, false);
			} else {
				rp = mm.sendMailMessageEmbedded(mp, embed);
			}
		} else {
			String l_urlImg = bean.getParm("CODA_MESSAGGI_IMG_URL_BASE").getTesto();

			String l_msg = bean.getMessaggioDaInviare();
			int idx;

			// Removes every "../" so that relative image paths reduce to the "_img/_imgMsg" forms
			// that the replacements below expect.
			while ((idx = l_msg.indexOf("../")) >= 0) {
				l_msg = l_msg.substring(0, idx) + l_msg.substring(idx + 3);
			}
			// Image paths that are relative or root-relative get the base URL in front, so mail
			// clients can load them from the web server.
			l_msg = l_msg.replaceAll("\"\\_img/\\_imgMsg", "\"" + l_urlImg + "\\_img/\\_imgMsg");
			l_msg = l_msg.replaceAll("\"/\\_img/\\_imgMsg", "\"" + l_urlImg + "\\_img/\\_imgMsg");

			// Root-relative links are made absolute with the same base URL.
			l_msg = l_msg.replaceAll("href=\"/", "href=\"" + l_urlImg);
			if (useOpenTag) {
				// Appends a tiny image whose file name contains this message's id. When a client
				// loads it, the URL it fetches identifies the message.
				String tmpTag = "<br><img src='" + l_urlImg + "_img/_imgMsg" + "/logo/logo_" + bean.getId_codaMessaggi() + ".png' " +
						"alt='AblMlst' width='5'>";

				l_msg = l_msg + tmpTag;
			}

			l_msg = "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" /><title>Mail Message</title></head><body style=\"margin:0; padding:0\">" + l_msg.toString() + "</body></html>";
			MailMessage mmCampi = new MailMessage(bean.getApFull());
			mmCampi.setTextMessage(l_msg.toString());
			mmCampi.setString("email", bean.getMailTo());
			try {
				mmCampi.setString("emailUrl", URLEncoder.encode(bean.getMailTo(), "UTF-8"));
			} catch (Exception e) {

			}

			if (!bean.getCampiMail().isEmpty()) {
				StringTokenizer st = new StringTokenizer(bean.getCampiMail(), "|");
				mmCampi.setTextMessage(l_msg.toString());

				int i = 1;
				while (st.hasMoreTokens()) {
					String campo = st.nextToken();

					mmCampi.setString("campo" + i++, campo);
				}
			}

			mp.put("MSG", mmCampi.getMessageGtLt());

			// Aggiunta attach
			StringBuffer fileNames = new StringBuffer();
			if (bean.getId_templateMsg() == 0) {
				Vectumerator vec = bean.getAllegati();
				while (vec.hasMoreElements()) {
					AllegatoCodaMessaggi rowCS = (AllegatoCodaMessaggi) vec.nextElement();
					fileNames.append(rowCS.getNomeFileCompleto());
					if (vec.hasMoreElements()) {
						fileNames.append(",");
					}
				}
			} else {
				Vectumerator vec = bean.getTemplateMsg().getAllegati();
				while (vec.hasMoreElements()) {
					AllegatoTemplateMsg rowCS = (AllegatoTemplateMsg) vec.nextElement();
					fileNames.append(rowCS.getNomeFileCompleto());
					if (vec.hasMoreElements()) {
						fileNames.append(",");
					}
				}
			}

			if (!fileNames.toString().trim().isEmpty()) {
				mp.put("FILES", fileNames.toString());
			}

			MailMessage mm = new MailMessage(bean.getApFull());
			Calendar cal = Calendar.getInstance();
			Timestamp ts = new Timestamp(cal.getTimeInMillis());
			System.out.println("#-#-#- " + ts.toString() + " invio messaggio a " + bean.getMailTo());
			rp = mm.sendMailMessage(mp, false);

		}

		// On failure the dated error text is added to the row's result, separated by <br> from
		// earlier errors, and the row is marked as an error. On success the row is marked sent and
		// gets today's send date.
		if (rp.getStatus() == false) {
			String msg = bean.getDataFormat().format(getToday()) + " " + rp.getErrMsg();
			if (bean.getResult().length() > 0) {
				bean.setResult(bean.getResult() + "<br>" + msg);
			} else {
				bean.setResult(msg);
			}
			bean.setFlgStatoInvio(STATO_CODA_ERRORE);
			bean.save();
		} else {

			bean.setFlgStatoInvio(STATO_CODA_INVIATO);

			bean.setDataInvio(getToday());
			rp.append(bean.save());
		}

		return rp;
	}

	/**
	 * The check of the busy flags and the thread start happen together under THREAD_LOCK. On
	 * refusal the method returns a failed result and starts nothing.
	 */
	public synchronized ResParm inviaMessaggiAll(CodaMessaggiCR CR) {
		synchronized (THREAD_LOCK) {
			if (!isThreadAttivo()) {
				new ThreadSendMsgs(CR);
				return new ResParm(true, "Thread invio  messaggi avviato....<br>" + threadInvioCodaMessaggiMsg);
			} else {
				return new ResParm(false, "ATTENZIONE!! Thread in esecuzione!!!");
			}
		}
	}

	/**
	 * Background sender for every row matching the criteria. It stops when a fresh search returns
	 * no rows.
	 */
	class ThreadSendMsgs extends Thread {
		private final CodaMessaggiCR CR;

		public ThreadSendMsgs(CodaMessaggiCR l_CR) {
			CR = l_CR;
			// Any criteria state other than error is forced to queued (0). A run therefore sends
			// either queued rows or rows that failed before.
			if (CR.getFlgStatoInvio() != STATO_CODA_ERRORE) {
				CR.setFlgStatoInvio(0);
			}
			if (!isThreadAttivo()) {
				if ((CR.getFlgStatoInvio() >= 0) && (CR.getFlgStatoInvio() != STATO_CODA_INVIATO)) {
					// The flag is raised before start(), so isThreadAttivo reports busy as soon as
					// the constructor returns.
					CodaMessaggi.threadInvioCodaMessaggi = true;
					threadInvioCodaMessaggiMsg = "";
					this.start();
				} else {
					threadInvioCodaMessaggiMsg = "ATTENZIONE! TENTATIVO DI INVIARE TUTTI I MESSAGGI OPPURE QUELLI GIA' INVIATI<BR>Selezionare solo messaggi in coda, annullati o errati.";
				}
			}
		}

		/**
		 * Emails are sent one by one. SMS rows are only assigned to the first available device and
		 * marked queued for SMS. At the end, a push message to that device reports how many SMS
		 * are waiting.
		 */
		@Override
		public void run() {
			HashMap<String, Long> mailInviateHM = new HashMap<>();
			HashMap<String, Long> mailDoppioniHM = new HashMap<>();
			long mailDoppione = 0;
			long mailInviate = 0;
			long numSms = 0;

			final String TAG_THREAD_MSG = "INVIO MESSAGGI";
			Timer timer = new Timer();
			timer.start();
			StatusMsg.updateMsgByTag(getApFull(), TAG_THREAD_MSG, "...inizio ...");
			try {
				List<String> listRemoteDeviceToken = new ArrayList<>();
				long numRecord = 0;
				// The parameter is stored in seconds. Multiplying by 1000 gives the sleep time in
				// milliseconds, so 3 becomes 3000.
				long l_delayMsgEmail = getParm("CODA_MESSAGGI_EMAIL_DELAY").getNumeroLong() * 1000;		// trasform in milliseconds
				long l_delayMsgSms = 0;

				RemoteDevice rd = new RemoteDevice(getApFull());
				CodaMessaggi cm = new CodaMessaggi(getApFull());
				ResParm rp = new ResParm(true);
				Vectumerator vec;

				// A single device is chosen for the whole run, and its token is the only one that
				// receives the push notification at the end.
				rd.findFirstAvailable();
				listRemoteDeviceToken.add(rd.getFcmToken());

				// The search always asks for page 1 of 500 rows. This works because each row
				// handled here changes to sent, error or SMS-queued and so drops out of the
				// criteria. The next search then returns the rows that have not been handled yet.
				while ((vec = cm.findByCR(CR, 1, 500)).hasMoreElements()) {
					while (vec.hasMoreElements()) {
						numRecord += 1;
						CodaMessaggi row = (CodaMessaggi) vec.nextElement();
						// SMS rows get the device id and the SMS-queued state. If there is no
						// device they become errors, since save would turn them into errors
						// anyway.
						if (row.getFlgTipo() == TIPO_MESSAGGIO__SMS) {
							if (rd.getId_remoteDevice() > 0) {
								row.setId_remoteDevice(rd.getId_remoteDevice());
								row.setFlgStatoInvio(STATO_CODA_IN_CODA_SMS);
								row.save();
								numSms += 1;
							} else {
								row.setFlgStatoInvio(STATO_CODA_ERRORE);
								row.save();
							}
						} else if (mailInviateHM.containsKey(row.getMailTo())) {
							mailDoppione += 1;
							System.out.println("MAILING LIST ERROR!! INVIO A MAIL GIA' PRESENTE: " + row.getId_codaMessaggi() + " " + row.getMailTo() + " tot doppioni:" + mailDoppione);
							mailDoppioniHM.put(row.getMailTo(), row.getId_codaMessaggi());
							row.setFlgStatoInvio(STATO_CODA_ERRORE);
							row.save();
						} else {
							mailInviate += 1;
							mailInviateHM.put(row.getMailTo(), row.getId_codaMessaggi());
							rp = inviaMessaggioMail(row);
						}
						threadInvioCodaMessaggiMsg = "Attenzione! Thread invio coda messaggi esecuzione!!! Record processati:  " + numRecord;
						StatusMsg.updateMsgByTag(getApFull(), TAG_THREAD_MSG, "Mail inviate: " + mailInviate + " Sms in coda: " + numSms + " ...");

						// The pause is taken only between rows of the same page, so there is no
						// sleep after the last row of a page.
						if (vec.hasMoreElements()) {
							if (row.getFlgTipo() == TIPO_MESSAGGIO__SMS) {
								if (l_delayMsgSms > 0) {
									System.out.print("sleep....");
									this.sleep(l_delayMsgSms);
								}

							} else {
								if (l_delayMsgEmail != 0) {
									System.out.print("sleep....");
									this.sleep(l_delayMsgEmail);
								}
							}

						}

					}
				}

				StatusMsg.updateMsgByTag(getApFull(), TAG_THREAD_MSG, "Mail inviate: " + mailInviate + " Sms in coda: " + numSms + " ... chiamate al dispositivo remoto...");
				// call remote device by fcm api

				String serverKey = getParm("FIREBASE_SERVER_KEY").getTesto(); // FCM auth key
				PushNotificationService pns = new PushNotificationService(serverKey);
				MsgJson mj = new MsgJson("notification", "Sms Gateway: invio sms", "Ci sono sms da inviare...!");
				MsgJson data = new MsgJson("notification", "Sms", "Ci sono " + numSms + " sms da inviare..");
				pns.sendPushNotification(listRemoteDeviceToken, null, data);
			} catch (Exception e) {
				e.printStackTrace();
				handleDebug(e);
			}
			// Cleared after the try/catch, so an exception during the run still frees the busy
			// flag for the next job.
			threadInvioCodaMessaggi = false;

			StringBuilder sb = new StringBuilder();
			// Lists each duplicate address with the id of the last row found for it, and writes
			// the list to the debug log only when there was at least one duplicate.
			for (Map.Entry<String, Long> entry : mailDoppioniHM.entrySet()) {
				sb.append("Key : " + entry.getKey() + " Value : " + entry.getValue());
				sb.append("\n");
				System.out.println("Key : " + entry.getKey() + " Value : " + entry.getValue());
			}
			if (sb.length() > 0) {
				handleDebug("MAILING LIST ERROR!! INVIO A MAIL GIA' PRESENTI: tot doppioni:" + mailDoppione + "\n" + sb.toString(), 0);
			}

			timer.stop();
			StatusMsg.updateMsgByTag(getApFull(), TAG_THREAD_MSG, "FINE INVIO MESSAGGI! DURATA: " + timer.getDurataHourMin() + "<br>Mail inviate: " + mailInviate + " mail doppioni: " + mailDoppione + " Sms in coda: " + numSms);

			// The final status message stays visible for 10 seconds and is then removed by its
			// tag.
			try {
				this.sleep(10000);
			} catch (Exception e) {

			}
			StatusMsg.deleteMsgByTag(apFull, TAG_THREAD_MSG);
		}
	}

	@Override
	protected void initFields() {
		super.initFields();
		// A new or reset row defaults to SMS type, matching the default of the field.
		setFlgTipo(TIPO_MESSAGGIO__SMS);
	}

	/**
	 * @return Returns the oggettoEmail.
	 */
	public String getOggettoEmail() {
		return (oggettoEmail == null) ? "" : oggettoEmail.trim();
	}

	/**
	 * @param oggettoEmail
	 *            The oggettoEmail to set.
	 */
	public void setOggettoEmail(String oggettoEmail) {
		this.oggettoEmail = oggettoEmail;
	}

	/**
	 * @return Returns the destinatario with its phone number or email.
	 */
	public String getDestinatarioCompleto() {
		// Adds the recipient's contact that matches the type: the mobile number for SMS, and the
		// email address for everything else.
		if (getFlgTipo() == TIPO_MESSAGGIO__SMS) {
			return getDestinatario() + " cell. " + getCellulare();
		} else {
			return getDestinatario() + " mail. " + getMailTo();
		}
	}

	/**
	 * @param destinatario
	 *            The destinatario to set.
	 */
	public void setDestinatario(String destinatario) {
		this.destinatario = destinatario;
	}

	@Override
	protected int getStringValueCase(String name) {
		// Email address fields and the message body are given case 0. Every other field keeps the
		// handling chosen by the superclass.
		if ((name != null && name.startsWith("mail")) || name.equals("testoMessaggio")) {
			return 0;
		} else {
			return super.getStringValueCase(name);
		}
	}

	/**
	 * @return Returns the image file name.
	 */
	@Override
	public String getImgFileName(int imgNumber) {
		return getImgFileName(imgNumber, getImgTmst());
	}

	public String getImgFileName(int imgNumber, String oldTmst) {
		// Without a template, the name is CM_<id>_<tmst>_<n>.jpg. For example, message 12 with
		// stamp 99 and image 1 gives CM_12_99_1.jpg. With a template, the template's name is used,
		// so the message and the template share the same files.
		if (getId_templateMsg() == 0) {
			return "CM_" + getId_codaMessaggi() + "_" + oldTmst + "_" + imgNumber + ".jpg";
		} else {
			return getTemplateMsg().getImgFileName(imgNumber, oldTmst);
		}
	}

	/**
	 * @return Returns the imgTmst.
	 */
	@Override
	public String getImgTmst() {
		return (imgTmst == null) ? "" : imgTmst;
	}

	/**
	 * @param imgTmst
	 *            The imgTmst to set.
	 */
	@Override
	public void setImgTmst(String imgTmst) {
		this.imgTmst = imgTmst;
	}

	public String getPathAttach() {
		// The image folder is read from a parameter whose value is a path relative to docbase
		// ending with "/", so callers can join docbase, folder and file name directly.
		return getParm("CODA_MESSAGGI_PATH_IMG_MSG").getTesto();
	}

	public static boolean isThreadAttivo() {
		// Busy when any create, delete or send job of this class, or the subscriber file import,
		// has set its flag.
		if (threadCancellaCodaMessaggi || threadCreaCodaMessaggi || threadInvioCodaMessaggi || MailNewsletter.threadAddMailsFromFile) {
			return true;
		} else {
			return false;
		}

	}

	public void setCampagna(String campagna) {
		this.campagna = campagna;
	}

	public String getCellulare() {
		return (cellulare == null) ? "" : cellulare.trim();
	}

	public long getId_templateMsg() {
		return id_templateMsg;
	}

	public void setId_templateMsg(long id_templateMsg) {
		this.id_templateMsg = id_templateMsg;
		setTemplateMsg(null);
	}

	public TemplateMsg getTemplateMsg() {
		// Loads the template once for the current id and keeps it in the cache until
		// setId_templateMsg clears it.
		templateMsg = getSecondaryObject(templateMsg, TemplateMsg.class, getId_templateMsg());
		return templateMsg;
	}

	public void setTemplateMsg(TemplateMsg templateMsg) {
		this.templateMsg = templateMsg;
	}

	public static synchronized void addLettura(CodaMessaggi bean, String l_ip) {
		// Rows that were never saved (id 0) are ignored. Static synchronization puts concurrent
		// read updates in order, so the counter is not lost under parallel requests.
		if (bean.getId_codaMessaggi() != 0) {
			Timestamp currentTmst = new Timestamp(System.currentTimeMillis());
			// The first-read time and IP are written only once. Every call updates the last-read
			// values and adds one to the count.
			if (bean.getTmstPrimaLettura().isEmpty()) {
				bean.setTmstPrimaLettura(currentTmst.toString());
				bean.setIpPrimaLettura(l_ip);
			}

			bean.setTmstUltimaLettura(currentTmst.toString());
			bean.setIpUltimaLettura(l_ip);
			bean.setNLetture(bean.getNLetture() + 1);

			bean.save();
		}

	}

	// binds the search values of the placeholders created by findByCRCreateWC
	private void findByCRCreateStmtDate(CodaMessaggiCR CR, PreparedStatement stmt) throws SQLException {
		// Placeholders must be bound in the same order findByCRCreateWC writes them: three per
		// search word (destinatario, cellulare, mailTo), then the campaign. Example: "mario rossi"
		// uses indexes 1 to 6, and campaign uses 7. When an id is given, no placeholders are
		// bound.
		int idx = 1;
		if (CR.getId_codaMessaggiS() == 0) {
			if (!CR.getSearchTxt().trim().isEmpty()) {
				StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim(), " ");
				while (st.hasMoreTokens()) {
					String token = "%" + st.nextToken() + "%";
					stmt.setString(idx++, token);
					stmt.setString(idx++, token);
					stmt.setString(idx++, token);
				}
			}
			if (!CR.getCampagna().isEmpty()) {
				stmt.setString(idx++, "%" + CR.getCampagna() + "%");
			}
		}
	}

	/**
	 * A message id in the criteria overrides the text, campaign and type filters; only the state
	 * filter still applies. Words in the search text are combined with "and", so every word must
	 * match at least one of the three fields.
	 */
	private void findByCRCreateWC(CodaMessaggiCR CR, StringBuffer s_Sql_Find, WcString wc) {
		if (CR.getId_codaMessaggiS() != 0) {
			wc.addWc("A.id_codaMessaggi=" + CR.getId_codaMessaggiS());
		} else {

			if (!CR.getSearchTxt().trim().isEmpty()) {
				StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim(), " ");
				StringBuffer txt = new StringBuffer("(");
				while (st.hasMoreTokens()) {
					st.nextToken();
					txt.append("(A.destinatario like ?" +
							" or A.cellulare like ?" +
							" or A.mailTo like ?)");
					if (st.hasMoreTokens()) {
						txt.append(" and ");
					}
				}
				txt.append(")");

				wc.addWc(txt.toString());
			}

			if (!CR.getCampagna().isEmpty()) {
				wc.addWc("A.campagna like ?");
			}

			// A type of 0 also matches rows where the type is null. A negative type, such as
			// TIPO_MESSAGGIO_TUTTI, adds no filter.
			if (CR.getFlgTipo() == 0) {
				wc.addWc("(A.flgTipo is null or flgTipo=0)");
			} else if (CR.getFlgTipo() > 0) {
				wc.addWc("A.flgTipo =" + CR.getFlgTipo());
			}
		}
		// State 0 also matches rows where the state is null. A negative state, such as
		// STATO_CODA_TUTTI, adds no filter.
		if (CR.getFlgStatoInvio() == 0) {
			wc.addWc("(A.flgStatoInvio is null or flgStatoInvio=0)");
		} else if (CR.getFlgStatoInvio() > 0) {
			wc.addWc("A.flgStatoInvio =" + CR.getFlgStatoInvio());
		}

	}

	/**
	 * Counts the rows for the same criteria with the same WHERE text and bindings. On any error
	 * the count is 0.
	 */
	private int findByCRTotRecord(CodaMessaggiCR CR) {
		StringBuffer s_Sql_Find = new StringBuffer("select  count(*) as tot from CODA_MESSAGGI AS A  ");

		WcString wc = new WcString();

		findByCRCreateWC(CR, s_Sql_Find, wc);
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString());
			findByCRCreateStmtDate(CR, stmt);
			return (int) getTots(stmt);
		} catch (Exception e) {
			handleDebug(e);
			return 0;
		}
	}

	@Override
	protected void deleteCascade() {
		// Image files are deleted only for messages that own their images. A templated message
		// uses the template's files, which must survive. Only image numbers 1 to 4 are deleted
		// here.
		if (getId_templateMsg() == 0) {
			// elimino le vecchie immagini dalla cartella del testoMessaggio
			for (int i = 1; i <= 4; i++) {
				File l_old = new File(getDocBase() + getPathAttach() + getImgFileName(i));
				l_old.delete();
			}
		}
	}

	/**
	 * Background job that deletes every row matching the criteria.
	 */
	class ThreadCancellaCodaMsg extends Thread {
		private CodaMessaggiCR CR;

		public ThreadCancellaCodaMsg(CodaMessaggiCR CR) {
			this.CR = CR;
			if (!isThreadAttivo()) {
				threadCancellaCodaMessaggi = true;

				this.start();
			}
		}

		@Override
		public void run() {

			BufferedReader reader = null;
			String currentLine = null;

			final String TAG_THREAD_MSG = "CREA CODA MESSAGGI DA Mail Newsletter";
			Timer timer = new Timer();
			timer.start();
			StatusMsg.updateMsgByTag(getApFull(), TAG_THREAD_MSG, "...inizio ...");
			System.out.println("##############\nCANCELLAZIONE coda messaggi" +
					"\nSTART: " + timer.getTStart());
			ResParm objResParm = new ResParm(true);
			CodaMessaggi bean = new CodaMessaggi(getApFull());
			int nrighe = 100;

			int msgCancellati = 0;

			Vectumerator vec;
			// Always reads page 1 of 100. Deleted rows disappear from the next search, so the loop
			// ends when no matching rows are left.
			while ((vec = bean.findByCR(CR, 1, nrighe)).hasMoreElements()) {
				while (vec.hasMoreElements()) {
					CodaMessaggi row = (CodaMessaggi) vec.nextElement();
					row.delete();
					msgCancellati += 1;
					threadCancellaCodaMessaggiMsg = "Attenzione! Thread CANCELLAZIONE coda messaggi da file in esecuzione!!! Record processati:  " + msgCancellati;
				}

			}

			timer.stop();
			handleDebug("CANCELLAZIONE coda messaggi da file. CANCELLATI " + msgCancellati + " record.", 4);
			System.out.println("DURATA: " + timer.getDurataHourMin() +
					"\nCANCELLAZIONE coda messaggi concluso" +
					"\n****************");
			// Cleared before the 10-second pause, so another job can start while the final status
			// message is still shown.
			threadCancellaCodaMessaggi = false;
			StatusMsg.updateMsgByTag(getApFull(), TAG_THREAD_MSG, "Cancellazione coda messaggi concluso. DURATA: " + timer.getDurataHourMin());
			try {
				this.sleep(10000);
			} catch (Exception e) {

			}
			StatusMsg.deleteMsgByTag(apFull, TAG_THREAD_MSG);
		}

	}

	/**
	 * Deletes, in the background, every message the criteria find.
	 */
	public final ResParm cancellazioneMassiva(CodaMessaggiCR CR) {
		if (isThreadAttivo()) {
			return new ResParm(false, "ATTENZIONE!! Thread in esecuzione!!!");
		} else {
			new ThreadCancellaCodaMsg(CR);
			return new ResParm(true, "Thread cancellazione coda messaggi avviato");
		}
	}

	public ResParm detachTemplate(int numImmagini) {
		ResParm rp = new ResParm(true);
		// Detaching copies the template's images and text into the message, so afterwards the
		// message no longer depends on the template.
		if (getId_templateMsg() == 0) {
			rp.setStatus(false);
			rp.setMsg("Attenzione! Il presente testoMessaggio non ha template associati!");
			return rp;
		}

		TemplateMsg l_ts = getTemplateMsg();

		if (l_ts.getId_templateMsg() <= 0 || l_ts.getFlgTipo() != TIPO_MESSAGGIO_EMAIL) {
			rp.setMsg("ERRORE! template non valido!");
			rp.setStatus(false);
			return rp;
		}

		// The id is cleared before the file names are built, so getImgFileName returns this
		// message's own "CM_" names for both deleting and copying.
		setId_templateMsg(0);
		// elimino le vecchie immagini dalla cartella del testoMessaggio
		for (int i = 1; i <= numImmagini; i++) {
			File l_old = new File(getDocBase() + getPathAttach() + getImgFileName(i));
			l_old.delete();
		}

		// copio tutto con le nuove immagini
		String temp = l_ts.getTestoMessaggio();

		// Taking the template's stamp makes the new names line up with the template's image
		// numbering.
		setImgTmst(l_ts.getImgTmst());

		for (int i = 1; i <= numImmagini; i++) {

			try {
				copyFile(getDocBase() + getPathAttach() + l_ts.getImgFileName(i), getDocBase() + getPathAttach() + getImgFileName(i));
				// Each template image name in the body text is replaced with the copied file's
				// name. replaceAll treats the old name as a regular expression.
				temp = temp.replaceAll(l_ts.getImgFileName(i), getImgFileName(i));

			} catch (Exception e) {
				rp.setException(e);
				rp.setStatus(false);
			}

		}

		setTestoMessaggio(temp);

		ResParm rpSave = save();
		// A copy failure is kept as the result even though the row is still saved. The save result
		// is returned only when every copy succeeded.
		if (rp.getStatus()) {
			rp = rpSave;
		}

		return rp;

	}

	/**
	 * Background job that creates one templated email row for each line of a text file.
	 */
	class ThreadCreaCodaMsgFile extends Thread {
		private TemplateMsg templateMsg;
		private String filename;
		private ApplParmFull ap;

		public ThreadCreaCodaMsgFile(TemplateMsg l_templateMsg, String l_filename, ApplParmFull l_ap) {
			this.templateMsg = l_templateMsg;
			this.filename = l_filename;

			this.ap = l_ap;

			if (!isThreadAttivo()) {
				threadCreaCodaMessaggi = true;

				this.start();
			}
		}

		@Override
		public void run() {
			int numRecord = 0;
			BufferedReader reader = null;
			String currentLine = null;

			final String TAG_THREAD_MSG = "CREA CODA MESSAGGI DA FILE";
			Timer timer = new Timer();
			timer.start();
			StatusMsg.updateMsgByTag(getApFull(), TAG_THREAD_MSG, "...inizio ...");
			System.out.println("##############\nCrea coda messaggi da file" +
					"\nSTART: " + timer.getTStart());
			try {
				// Each line is read as one address, with surrounding spaces removed.
				reader = new BufferedReader(new FileReader(filename));

				while ((currentLine = reader.readLine()) != null) {
					numRecord += 1;

					CodaMessaggi cm = new CodaMessaggi(getApFull());
					cm.setFlgTipo(TIPO_MESSAGGIO_EMAIL);
					cm.setCampagna(templateMsg.getDescrizione());

					cm.setMailTo(currentLine.trim());
					cm.setOggettoEmail(templateMsg.getOggettoEmail());
					// The row is saved before useTemplate, so it has an id when its image names
					// are built. useTemplate then saves it again with the template link.
					cm.save();
					cm.useTemplate(templateMsg, true);
					threadCreaCodaMessaggiMsg = "Attenzione! Thread creazione coda messaggi da file in esecuzione!!! Record processati:  " + numRecord;

				}

			} catch (Exception e) {
				e.printStackTrace();
				handleDebug(e);
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (Exception e) {

					}
				}
			}
			timer.stop();
			handleDebug("Crea coda messaggi da file. Creati " + numRecord + " messaggi.", 4);
			System.out.println("DURATA: " + timer.getDurataHourMin() +
					"\nCrea coda messaggi da file concluso" +
					"\n****************");
			StatusMsg.updateMsgByTag(getApFull(), TAG_THREAD_MSG, "Crea coda messaggi da file. Creati " + numRecord + " messaggi. DURATA: " + timer.getDurataHourMin());
			try {
				this.sleep(10000);
			} catch (Exception e) {

			}
			StatusMsg.deleteMsgByTag(apFull, TAG_THREAD_MSG);

			// This job clears its flag only after the 10-second status pause, so isThreadAttivo
			// still reports busy during that time.
			threadCreaCodaMessaggi = false;

		}
	}

	/**
	 * Sends one SMS directly through the SMS server set in the configuration, using the given
	 * number rather than the row's own number. The result is recorded on the row in the same way
	 * as for email.
	 */
	public static final synchronized ResParm inviaMessaggioSms(CodaMessaggi bean, String l_cell) {

		ResParm rp = new ResParm(true);

		String res = "";

		SmsClient smsc = new SmsClient(bean.getSmsServer(), bean.getSmsPort(), bean.isSmsPdu());

		try {
			String temp = l_cell;
			// PDU mode wants the number without "+", and text mode wants it with "+". Examples: in
			// PDU mode, "+39333" becomes "39333" and "333" becomes "39333"; otherwise, "39333"
			// becomes "+39333" and "333" becomes "+39333".
			if (bean.isSmsPdu()) {
				if (temp.startsWith("+39")) {
					temp = temp.substring(1);
				} else if (!temp.startsWith("39")) {
					temp = "39" + temp;
				}
			} else {
				if (temp.startsWith("39")) {
					temp = "+" + temp;
				} else if (!temp.startsWith("+39")) {
					temp = "+39" + temp;
				}
			}

			smsc.setCellulare(temp);
			smsc.setMessaggio(bean.getMessaggioDaInviare());

			res = smsc.inviaSms();
			// Any reply that contains "err", in any letter case, is treated as a failure.
			if (res.toLowerCase().indexOf("err") >= 0) {
				rp.setStatus(false);
				rp.setMsg(res);

				String msg = bean.getDataFormat().format(getToday()) + " " + res;
				if (bean.getResult().length() > 0) {
					bean.setResult(bean.getResult() + "<br>" + msg);
				} else {
					bean.setResult(msg);
				}
				bean.setFlgStatoInvio(STATO_CODA_ERRORE);
				bean.save();
			} else {

				bean.setFlgStatoInvio(STATO_CODA_INVIATO);

				bean.setDataInvio(getToday());
				rp.append(bean.save());
			}
		} catch (Exception e) {
			e.printStackTrace();
			rp.setException(e);
			rp.setStatus(false);
		}

		return rp;
	}

	public String getTmstPrimaLettura() {
		return (tmstPrimaLettura == null) ? "" : tmstPrimaLettura.trim();
	}

	public void setTmstPrimaLettura(String tmstPrimaLettura) {
		this.tmstPrimaLettura = tmstPrimaLettura;
	}

	public String getTmstUltimaLettura() {
		return (tmstUltimaLettura == null) ? "" : tmstUltimaLettura.trim();
	}

	public void setTmstUltimaLettura(String tmstUltimaLettura) {
		this.tmstUltimaLettura = tmstUltimaLettura;
	}

	public long getNLetture() {
		return nLetture;
	}

	public void setNLetture(long nLetture) {
		this.nLetture = nLetture;
	}

	public String getIpPrimaLettura() {
		return (ipPrimaLettura == null) ? "" : ipPrimaLettura.trim();
	}

	public void setIpPrimaLettura(String ipPrimaLettura) {
		this.ipPrimaLettura = ipPrimaLettura;
	}

	public String getIpUltimaLettura() {
		return (ipUltimaLettura == null) ? "" : ipUltimaLettura.trim();
	}

	public void setIpUltimaLettura(String ipUltimaLettura) {
		this.ipUltimaLettura = ipUltimaLettura;
	}

	public final ResParm creaCodaMessaggi(TemplateMsg l_templateMsg, String l_filename) {
		if (isThreadAttivo()) {
			return new ResParm(false, "ATTENZIONE!! Thread in esecuzione!!!");
		} else {
			new ThreadCreaCodaMsgFile(l_templateMsg, l_filename, getApFull());
			return new ResParm(true, "Thread crea coda email tramite file  e template avviato");
		}
	}

	/**
	 * Cambio il flg di stato x tutti i messaggi che vanno trovati
	 * 
	 * @param l_flgOldStato
	 *            (0: in coda, 1:inviati)
	 * @param l_flgNewStato
	 *            (0: in coda, 1:inviati, 2: errori di invio)
	 */
	public ResParm updateStatoMessaggi(long l_flgOldStato, long l_flgNewStato) {
		ResParm rp = new ResParm(true);
		// Moves every row in the old state to the new state with one statement, whatever the type
		// or campaign.
		String s_sqString = " update CODA_MESSAGGI SET flgStatoInvio=" + l_flgNewStato +
				" where flgStatoInvio=" + l_flgOldStato;
		rp = update(s_sqString);
		return rp;
	}

	/*
	 * Find by condition research
	 */
	public Vectumerator findByCR(CodaMessaggiCR CR, int pageNumber, int pageRows) {

		// Paging is pushed to the database only for the listed database types. For all others,
		// findRows pages the full result. Example: page 3 of 20 rows gives start 40 and stop 60.
		boolean flgOttimizzo = false;
		int start = 0;
		int stop = 0;
		if (getApFull().getDbType() == 5 || getApFull().getDbType() == 3 || getApFull().getDbType() == 14 || 
				getApFull().getDbType() == 13) {
			flgOttimizzo = true;
		}
		// When page and rows are both 0, every matching row is returned with no paging.
		if (pageNumber == 0 && pageRows == 0) {
			flgOttimizzo = false;
		} else {
			if (pageNumber == 0) {
				pageNumber = 1;
			}
			start = ((pageNumber - 1) * pageRows);
			stop = start + pageRows;

		}

		StringBuffer s_Sql_Find = new StringBuffer("select  A.* from CODA_MESSAGGI AS A");
		// For two of the types the query asks only for the first stop rows. findRows then picks
		// the requested page out of them.
		if (flgOttimizzo && (getApFull().getDbType() == 14 || getApFull().getDbType() == 13)) {
			s_Sql_Find = new StringBuffer("select  TOP " + stop + " A.* from CODA_MESSAGGI AS A");
		}

		String s_Sql_Order = " order by A.dataCreazione desc, A.mailTo";

		WcString wc = new WcString();

		findByCRCreateWC(CR, s_Sql_Find, wc);

		try {
			PreparedStatement stmt;
			if ((pageNumber == 0 && pageRows == 0) || flgOttimizzo == false) {
				stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			} else {
				if (getApFull().getDbType() == 14 || getApFull().getDbType() == 13) {
					stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
				} else {
					stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order + " limit " + start + "," + stop);
				}

			}

			findByCRCreateStmtDate(CR, stmt);

			if ((pageNumber == 0 && pageRows == 0) || flgOttimizzo == false) {
				return findRows(stmt, pageNumber, pageRows);
			} else {
				if (getApFull().getDbType() == 14 || getApFull().getDbType() == 13) {
					Vectumerator vec = findRows(stmt, pageNumber, pageRows);
					vec.setPageNumber(pageNumber);
					// The count from the limited query is capped at stop, so when the page reaches
					// that cap the real total is fetched with a separate count query.
					if (stop >= vec.getTotNumberOfRecords() - 1) {
						vec.setTotNumberOfRecords(findByCRTotRecord(CR));
					}
					return vec;
				}
				// The database returns only the requested window, so it is read as page 1. The
				// real page number and the full total are set afterwards for the pager.
				Vectumerator vec = findRows(stmt, 1, pageRows);
				vec.setPageNumber(pageNumber);
				vec.setTotNumberOfRecords(findByCRTotRecord(CR));
				return vec;
			}
		} catch (SQLException e) {
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}

	public ResParm addAllegato(AllegatoCodaMessaggi row) {
		AllegatoCodaMessaggi bean = new AllegatoCodaMessaggi(getApFull());
		// A message may not have two attachments with the same file name. An existing match is
		// reported as a failure and nothing is saved.
		bean.findByCodaMessaggiNomeFile(row.getId_codaMessaggi(), row.getNomeFile());
		if (bean.getDBState() == 1) { // duplicazione
			return new ResParm(false, "Nome File Duplicato");
		}

		// The row's DB state is set to 0 before saving.
		row.setDBState(0);
		ResParm rp = row.save();
		return rp;
	}

	public ResParm delAllegato(AllegatoCodaMessaggi row) {
		AllegatoCodaMessaggi bean = new AllegatoCodaMessaggi(getApFull());
		// Reloads the attachment by its key and deletes that stored row.
		bean.findByPrimaryKey(row.getId_allegatoCodaMessaggi());
		return bean.delete();
	}

	/**
	 * Creates or updates every parameter this class reads, grouped under "CODA MESSAGGI". Defaults
	 * are written only where the stored value is empty or zero, so values set by an administrator
	 * survive repeated calls.
	 */
	public static void initApplicationParms(ApplParmFull ap) {
		final boolean debug = true;
		if (ap != null) {
			logDebug(debug, "Coda Messaggi initParms: start");

			String l_tipoParm = "";

			Parm bean = new Parm(ap);

			// CODA MESSAGGI
			l_tipoParm = "CODA MESSAGGI";

			// The same Parm bean is reused for every code. Each block first loads the code and
			// then sets all of its fields again before saving.
			bean.findByCodice("CODA_MESSAGGI_USE_EMBEDDED_IMG");
			bean.setFlgAdmin(1);
			bean.setTipoParm(l_tipoParm);
			bean.setCodice("CODA_MESSAGGI_USE_EMBEDDED_IMG");
			bean.setDescrizione("CODA_MESSAGGI_USE_EMBEDDED_IMG");
			bean.setFlgTipo(1); // numerico
			bean.setNota("0:NO<BR>1:SI");
			bean.save();

			bean.findByCodice("CODA_MESSAGGI_USE_OPEN_TAG");
			bean.setFlgAdmin(1);
			bean.setTipoParm(l_tipoParm);
			bean.setCodice("CODA_MESSAGGI_USE_OPEN_TAG");
			bean.setDescrizione("CODA_MESSAGGI_USE_OPEN_TAG");
			bean.setFlgTipo(1); // numerico
			bean.setNota("0:NO<BR>1:SI");
			bean.save();

			bean.findByCodice("CODA_MESSAGGI_PATH_IMG_MSG");
			bean.setFlgAdmin(1);
			bean.setTipoParm(l_tipoParm);
			bean.setCodice("CODA_MESSAGGI_PATH_IMG_MSG");
			bean.setDescrizione("CODA_MESSAGGI_PATH_IMG_MSG");
			bean.setFlgTipo(0); // testo
			// The default folder ends with "/" because getPathAttach and the image code join
			// folder and file name without a separator.
			if (bean.getTesto().isEmpty()) {
				bean.setTesto("_img/_imgMsg/");
			}
			bean.setNota("Path relativo a docbase che finisce con /");
			bean.save();

			bean.findByCodice("CODA_MESSAGGI_EMAIL_DELAY");
			bean.setFlgAdmin(0);
			bean.setTipoParm(l_tipoParm);
			bean.setCodice("CODA_MESSAGGI_EMAIL_DELAY");
			bean.setDescrizione("CODA_MESSAGGI_EMAIL_DELAY");
			bean.setFlgTipo(1); // numerico
			bean.setNota("RITARDO DI INVIO IN SECONDI TRA UNA MAIL E L'ALTRA.<BR>O: NESSUN RITARDO");
			bean.save();

			bean.findByCodice("CODA_MESSAGGI_SMS_DELAY");
			bean.setFlgAdmin(0);
			bean.setTipoParm(l_tipoParm);
			bean.setCodice("CODA_MESSAGGI_SMS_DELAY");
			bean.setDescrizione("CODA_MESSAGGI_SMS_DELAY");
			bean.setFlgTipo(1); // numerico
			// The SMS delay defaults to 2 seconds when it is still zero.
			if (bean.getNumero() == 0) {
				bean.setNumero(2);
			}
			bean.setNota("RITARDO DI INVIO IN SECONDI TRA UN SMS E L'ALTRO.<BR>O: NESSUN RITARDO");
			bean.save();

			bean.findByCodice("CODA_MESSAGGI_IMG_URL_BASE");
			bean.setFlgAdmin(0);
			bean.setTipoParm(l_tipoParm);
			bean.setCodice("CODA_MESSAGGI_IMG_URL_BASE");
			bean.setDescrizione("CODA_MESSAGGI_IMG_URL_BASE");
			bean.setFlgTipo(0); // testo
			if (bean.getTesto().isEmpty()) {
				bean.setTesto("http://www.sitoweb.com/");
			}
			bean.setNota("URL DI BASE PER IMMAGINI NELLE EMAIL.");
			bean.save();

			bean.findByCodice("CODA_MESSAGGI_MAIL_FROM");
			bean.setFlgAdmin(0);
			bean.setTipoParm(l_tipoParm);
			bean.setCodice("CODA_MESSAGGI_MAIL_FROM");
			bean.setDescrizione("CODA_MESSAGGI_MAIL_FROM");
			bean.setFlgTipo(0); // testo
			if (bean.getTesto().isEmpty()) {
				bean.setTesto("newsletter@miodomini.com");
			}
			bean.setNota("MAIL FROM UTILIZZATO DA CODA MESSAGGI");
			bean.save();

			bean.findByCodice("MAIL_INVIO_DOC");
			bean.setFlgAdmin(0);
			bean.setTipoParm(l_tipoParm);
			bean.setCodice("MAIL_INVIO_DOC");
			bean.setDescrizione("MAIL_INVIO_DOC");
			bean.setFlgTipo(0); // testo
			if (bean.getTesto().isEmpty()) {
				bean.setTesto("mail@dominio.com");
			}
			bean.setNota("INDIRIZZO EMAIL DIDEFAULT PER INVIO DOCUMENTI");
			bean.save();

			bean.findByCodice("CODA_MESSAGGI_ATTACH_PATH");
			bean.setFlgAdmin(1);
			bean.setTipoParm(l_tipoParm);
			bean.setCodice("CODA_MESSAGGI_ATTACH_PATH");
			bean.setDescrizione("CODA_MESSAGGI_ATTACH_PATH");
			bean.setFlgTipo(0); // testo
			if (bean.getTesto().isEmpty()) {
				bean.setTesto("_attach/_codaMessaggi/");
			}
			bean.setNota("Path x attach coda messaggi relativo a docbase che finisce con /");
			bean.save();

			bean.findByCodice("TMPL_MSG_ATTACH_PATH");
			bean.setFlgAdmin(1);
			bean.setTipoParm(l_tipoParm);
			bean.setCodice("TMPL_MSG_ATTACH_PATH");
			bean.setDescrizione("TMPL_MSG_ATTACH_PATH");
			bean.setFlgTipo(0); // testo
			if (bean.getTesto().isEmpty()) {
				bean.setTesto("_attach/_templateMessaggi/");
			}
			bean.setNota("Path x attach template messaggi relativo a docbase che finisce con /");
			bean.save();

			logDebug(debug, "Coda Messaggi initParms: stop");
		}
	}

	public String getPathAllegato() {
		// Returns an absolute folder: docbase plus the attachment path parameter.
		return getDocBase() + getParm("CODA_MESSAGGI_ATTACH_PATH").getTesto();
	}

	public Vectumerator getAllegati() {
		// Page and rows 0 mean all attachments of this message, in one result.
		return new AllegatoCodaMessaggi(getApFull()).findByCodaMessaggi(getId_codaMessaggi(), 0, 0);
	}

	/**
	 * @return Returns the campiMail.
	 */
	public String getCampiMail() {
		return (campiMail == null) ? "" : campiMail.trim();
	}

	/**
	 * @param campiMail
	 *            The campiMail to set.
	 */
	public void setCampiMail(String campiMail) {
		this.campiMail = campiMail;
	}

	/**
	 * Background job that creates one templated email row for each subscriber in a position range
	 * of the newsletter search.
	 */
	class ThreadCreaCodaMessaggiByMailNewsletter extends Thread {
		private MailNewsletterCR	CR;
		private long				id_templateMsg;

		public ThreadCreaCodaMessaggiByMailNewsletter(MailNewsletterCR CR, long id_templateMsg) {
			// The thread starts only when no other job is running and a template id was given.
			// Otherwise the object is created but never run.
			synchronized (this) {
				if (!isThreadAttivo()) {
					this.CR = CR;
					this.id_templateMsg = id_templateMsg;
					if (id_templateMsg > 0) {
						threadCreaCodaMessaggi = true;

						this.start();
					}
				}
			}
		}

		public void run() {
			long togliDuplicatiOgni = 1000;
			long numRecord = 0;

			final String TAG_THREAD_MSG = "CREA CODA MESSAGGI DA Mail Newsletter";
			Timer timer = new Timer();
			timer.start();
			StatusMsg.updateMsgByTag(getApFull(), TAG_THREAD_MSG, "...inizio ...");

			System.out.println("##############\nCrea coda messaggi da MailNewsletter" +
					"\nSTART: " + timer.getTStart());

			ResParm objResParm = new ResParm(true);
			MailNewsletter ml = new MailNewsletter(getApFull());

			int j = 0;
			// Positions start at 1, so a start of 0 is treated as 1.
			if (CR.getInizio() == 0) {
				CR.setInizio(1);
			}
			long tot = CR.getFine() - CR.getInizio();
			int pagerow = 1000;

			TemplateMsg ts = new TemplateMsg(getApFull());
			ts.findByPrimaryKey(id_templateMsg);

			String campagna = ts.getDescrizione() + " " + getToday();

			// Reads the range in blocks of 1000. Example: positions 1 to 2500 give tot 2499 and
			// three blocks: 1–1000, 1001–2000, and 2001–3000 capped to 2500. If a cap makes fine
			// smaller than inizio, the loop stops.
			for (; j < tot / pagerow + 1; j++) {
				long inizio = (j * pagerow) + CR.getInizio();
				long fine = inizio + pagerow - 1;
				if (fine > CR.getFine()) {
					fine = CR.getFine();
				}
				if (fine < inizio) {
					break;
				}
				System.out.println("da  " + inizio + " a " + fine);
				Vectumerator<MailNewsletter> vec = ml.findCodaByCR(CR, inizio, fine);
				while (vec.hasMoreElements()) {
					ml = vec.nextElement();
					// Subscribers with a blank address are skipped and not counted.
					if (!ml.getEMail().trim().isEmpty()) {
						CodaMessaggi cm = new CodaMessaggi(getApFull());
						cm.setFlgTipo(TIPO_MESSAGGIO_EMAIL);
						cm.setCampagna(campagna);

						cm.setMailTo(ml.getEMail().trim());
						cm.setOggettoEmail(ts.getOggettoEmail());
						cm.save();
						cm.useTemplate(ts, true);

						// Records on the subscriber which template was queued and the date, after
						// the row is created.
						ml.setId_templateMsg(id_templateMsg);
						ml.setDataTemplate(getToday());
						ml.save();
						numRecord += 1;
						threadCreaCodaMessaggiMsg =
								"Attenzione! Thread creazione coda messaggi in esecuzione!!! Record processati:  " + numRecord;
						if (numRecord % 100 == 0) {
							System.out.print(".");
						}
						if (numRecord % 1000 == 0) {
							System.out.println(numRecord);
						}
					}
				}

			}
			timer.stop();
			handleDebug("Creata coda mail per template " + id_templateMsg + ". Tot record creati: " + numRecord, 1);
			System.out.println("DURATA: " + timer.getDurataHourMin() +
					"\nCrea coda messaggi da MailNewsletter concluso" +
					"\n****************");
			// Cleared before the 10-second status pause, unlike the file job, which clears its
			// flag after the pause.
			threadCreaCodaMessaggi = false;
			StatusMsg.updateMsgByTag(getApFull(), TAG_THREAD_MSG, "Crea coda messaggi da MailNewsletter concluso. DURATA: " + timer.getDurataHourMin());
			try {
				this.sleep(10000);
			} catch (Exception e) {

			}
			StatusMsg.deleteMsgByTag(apFull, TAG_THREAD_MSG);
		}
	}

	public final ResParm creaCodaMessaggi(MailNewsletterCR CR, long id_templateMsg) {
		if (isThreadAttivo()) {
			return new ResParm(false, "ATTENZIONE!! Thread in esecuzione!!!");
		} else {
			new ThreadCreaCodaMessaggiByMailNewsletter(CR, id_templateMsg);
			return new ResParm(true, "Thread crea coda email tramite MailNewsletter avviato");
		}
	}

	public String getCampagna() {
		return (campagna == null) ? "" : campagna.trim();
	}

	public String getMessaggioDaInviare() {
		// A message with no template, or a templated one with its own text, sends its own body. A
		// templated message with an empty body sends the template's text.
		if (getId_templateMsg() == 0) {
			return getTestoMessaggio();
		} else {
			if (getTestoMessaggio().isEmpty()) {
				return getTemplateMsg().getTestoMessaggio();
			} else {
				return getTestoMessaggio();
			}

		}
	}

	public String getTestoMessaggioScript() {
		// Returns the body prepared by the shared DBAdapter helper, for use inside a script.
		return DBAdapter.prepareScriptString(getTestoMessaggio(), true, false);
	}

	public ResParm addCodaMessaggioByTemplate(String l_email, TemplateMsg l_templateMessage) {
		ResParm rp = new ResParm(true);
		// Adds one row for a single address with the same steps as the bulk jobs: save, then link
		// the template in template-only mode. The template link is made only if the first save
		// succeeded.
		if (getApFull() != null) {
			if (!l_email.isEmpty()) {

				CodaMessaggi cm = new CodaMessaggi(getApFull());
				cm.setFlgTipo(l_templateMessage.getFlgTipo());
				String campagna = l_templateMessage.getDescrizione() + " " + getToday();
				cm.setCampagna(campagna);

				cm.setMailTo(l_email.trim());
				cm.setOggettoEmail(l_templateMessage.getOggettoEmail());

				rp = cm.save();
				if (rp.getStatus()) {
					rp = cm.useTemplate(l_templateMessage, true);
				}

			} else {
				// An empty address is not an error. Nothing is created, and the result stays
				// successful with a warning message.
				rp.setStatus(true);
				rp.setMsg("Attenzione! email vuota!");
			}
		} else {
			rp.setStatus(false);
			rp.setMsg("ERRORE! Parametri db assenti!");
		}
		return rp;

	}

	public long getId_remoteDevice() {
		return id_remoteDevice;
	}

	/**
	 * @param id_remoteDevice
	 *            The id_remoteDevice to set.
	 */
	public void setId_remoteDevice(long id_remoteDevice) {
		this.id_remoteDevice = id_remoteDevice;
		// Clears the cached device so that getRemoteDevice reloads it for the new id.
		setRemoteDevice(null);
	}

	public RemoteDevice getRemoteDevice() {
		remoteDevice = getSecondaryObject(remoteDevice, RemoteDevice.class, getId_remoteDevice());
		return remoteDevice;
	}

	public void setRemoteDevice(RemoteDevice remoteDevice) {
		this.remoteDevice = remoteDevice;
	}

	public JSONObject getJsonSmsRecord() {
		// Builds the SMS record fields for one message: the id, the trimmed mobile number and the
		// trimmed body, which is never null.
		JSONObject jo = new JSONObject();
		jo.put("id_codaMessaggi", getId_codaMessaggi());
		jo.put("cellulare", getCellulare());
		jo.put("testoMessaggio", getTestoMessaggio());
		return jo;
	}
}
