package com.ralvitra.caship;

import com.ralvitra.db.ResParm;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Drives an Epson fiscal printer through its fpmate web service: the commands are collected and
 * stampa() posts them as one SOAP request to http://&lt;indirizzo&gt;/cgi-bin/fpmate.cgi. The
 * address is the register's ipCassa (host or host:port); stubs/cash/CashStub.java stands in for the
 * printer.
 */
public class EpsonCash {

	public static final int OP_SCONTRINO_FISCALE = 1;
	public static final int OP_SCONTRINO_NON_FISCALE = 2;
	public static final int OP_RISTAMPA_ULTIMO = 3;
	public static final int OP_REPORT_GIORNALIERO = 4;
	public static final int OP_REPORT_FINANZIARIO = 5;
	public static final int OP_DISPLAY = 6;
	public static final int OP_APRI_CASSETTO = 7;
	public static final int OP_RISTAMPA_SCONTRINO = 8;

	private final long operatore;
	private final int operazione;
	private final String indirizzo;
	private final StringBuilder header = new StringBuilder();
	private final StringBuilder body = new StringBuilder();
	private final StringBuilder footer = new StringBuilder();

	/**
	 * @param operatore operator number on the printer
	 * @param operazione one of the OP_ constants
	 * @param indirizzo host or host:port of the printer
	 */
	public EpsonCash(long operatore, int operazione, String indirizzo) {
		this.operatore = operatore;
		this.operazione = operazione;
		this.indirizzo = indirizzo;
	}

	/** a sold item; the flag is not used by the printer */
	public void addArticle(String desc, double quantita, double prezzo, boolean flag, long reparto, String descrizioneAggiuntiva) {
		addArticle(desc, quantita, prezzo, flag, reparto, descrizioneAggiuntiva, null);
	}

	public void addArticle(String desc, double quantita, double prezzo, boolean flag, long reparto, String descrizioneAggiuntiva,
			BarcodeCash barcode) {
		if (operazione == OP_SCONTRINO_NON_FISCALE) {
			body.append(printNormal(desc + " " + num(quantita) + " x " + num(prezzo)));
		} else {
			body.append("<printRecItem operator=\"").append(operatore).append("\" description=\"").append(xml(desc))
					.append("\" quantity=\"").append(num(quantita)).append("\" unitPrice=\"").append(num(prezzo))
					.append("\" department=\"").append(reparto).append("\" justification=\"1\" />");
		}
		if (descrizioneAggiuntiva != null && !descrizioneAggiuntiva.isEmpty())
			body.append(message(descrizioneAggiuntiva, 4));
		if (barcode != null)
			body.append(barcode.toXml());
	}

	/** a discount (negative amount effect) or uplift of the given fpmate adjustment type */
	public void addDiscoutUplift(String desc, double importo, boolean flag, long reparto, int tipo) {
		body.append("<printRecItemAdjustment operator=\"").append(operatore).append("\" adjustmentType=\"").append(tipo)
				.append("\" description=\"").append(xml(desc)).append("\" amount=\"").append(num(importo))
				.append("\" department=\"").append(reparto).append("\" justification=\"1\" />");
	}

	/** a returned item */
	public void addRefund(String desc, double quantita, double prezzo, boolean flag, long reparto, int tipo) {
		body.append("<printRecRefund operator=\"").append(operatore).append("\" operationType=\"").append(tipo)
				.append("\" description=\"").append(xml(desc)).append("\" quantity=\"").append(num(quantita))
				.append("\" unitPrice=\"").append(num(prezzo)).append("\" department=\"").append(reparto)
				.append("\" justification=\"1\" />");
	}

	/** the payment closing the receipt; codicePagamento is the printer's payment type */
	public void addTotal(String desc, double importo, long codicePagamento) {
		body.append("<printRecTotal operator=\"").append(operatore).append("\" description=\"").append(xml(desc))
				.append("\" payment=\"").append(num(importo)).append("\" paymentType=\"").append(codicePagamento)
				.append("\" index=\"0\" justification=\"1\" />");
	}

	/** a text line printed before the items */
	public void addMessageBody(String testo) {
		header.append(operazione == OP_SCONTRINO_NON_FISCALE ? printNormal(testo) : message(testo, 4));
	}

	/** a text line printed after the total */
	public void addMessageFooter(String testo) {
		footer.append(operazione == OP_SCONTRINO_NON_FISCALE ? printNormal(testo) : message(testo, 3));
	}

	/** shows two 20-character lines on the customer display */
	public void displayString(String linea1, String linea2) {
		body.append("<displayText operator=\"").append(operatore).append("\" data=\"").append(xml(riga(linea1) + riga(linea2)))
				.append("\" />");
	}

	/** shows an article on the customer display: name, then quantity and price */
	public void displayString(String nome, double quantita, double prezzo) {
		displayString(nome, num(quantita) + " x " + num(prezzo));
	}

	/** opens the cash drawer, then shows the two lines for timeout seconds */
	public void openDrawer(String linea1, String linea2, int timeout) {
		body.append("<openDrawer operator=\"").append(operatore).append("\" />");
		body.append("<displayText operator=\"").append(operatore).append("\" data=\"").append(xml(riga(linea1) + riga(linea2)))
				.append("\" timeout=\"").append(timeout).append("\" />");
	}

	/** reprints the fiscal receipt with that number and date */
	public void reprintReceipt(Long numero, Date data) {
		body.append("<reprintFiscalReceipt operator=\"").append(operatore).append("\" number=\"").append(numero)
				.append("\" date=\"").append(data == null ? "" : new SimpleDateFormat("ddMMyy").format(data)).append("\" />");
	}

	/** the request body for the operation */
	String getXml() {
		String comandi;
		switch (operazione) {
		case OP_SCONTRINO_FISCALE:
			comandi = "<printerFiscalReceipt><beginFiscalReceipt operator=\"" + operatore + "\" />" + header + body + footer
					+ "<endFiscalReceipt operator=\"" + operatore + "\" /></printerFiscalReceipt>";
			break;
		case OP_SCONTRINO_NON_FISCALE:
			comandi = "<printerNonFiscal><beginNonFiscal operator=\"" + operatore + "\" />" + header + body + footer
					+ "<endNonFiscal operator=\"" + operatore + "\" /></printerNonFiscal>";
			break;
		case OP_RISTAMPA_ULTIMO:
			comandi = "<printerCommand><reprintLastReceipt operator=\"" + operatore + "\" /></printerCommand>";
			break;
		case OP_REPORT_GIORNALIERO:
			comandi = "<printerFiscalReport><printZReport operator=\"" + operatore + "\" /></printerFiscalReport>";
			break;
		case OP_REPORT_FINANZIARIO:
			comandi = "<printerFiscalReport><printXReport operator=\"" + operatore + "\" /></printerFiscalReport>";
			break;
		default:
			comandi = "<printerCommand>" + body + "</printerCommand>";
		}
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>"
				+ comandi + "</s:Body></s:Envelope>";
	}

	/**
	 * Sends the collected commands. On success the message is the printer's fiscal receipt number
	 * (empty for other operations); a refusal or an unreachable printer gives status false.
	 */
	public ResParm stampa() {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL("http://" + indirizzo + "/cgi-bin/fpmate.cgi").openConnection();
			con.setConnectTimeout(5000);
			con.setReadTimeout(30000);
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			con.setRequestProperty("SOAPAction", "\"\"");
			try (OutputStream os = con.getOutputStream()) {
				os.write(getXml().getBytes(StandardCharsets.UTF_8));
			}
			String risposta;
			try (InputStream is = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream()) {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				if (is != null)
					is.transferTo(bos);
				risposta = bos.toString(StandardCharsets.UTF_8.name());
			}
			if (!risposta.contains("success=\"true\"")) {
				Matcher m = Pattern.compile("code=\"([^\"]*)\"").matcher(risposta);
				return new ResParm(false, "Errore stampante fiscale: " + (m.find() ? m.group(1) : risposta));
			}
			Matcher m = Pattern.compile("<fiscalReceiptNumber>\\s*([^<]*?)\\s*</fiscalReceiptNumber>").matcher(risposta);
			return new ResParm(true, m.find() ? m.group(1) : "");
		} catch (Exception e) {
			return new ResParm(false, "Stampante fiscale " + indirizzo + " non raggiungibile: " + e.getMessage());
		}
	}

	private String message(String testo, int tipo) {
		return "<printRecMessage operator=\"" + operatore + "\" messageType=\"" + tipo + "\" message=\"" + xml(testo) + "\" />";
	}

	private String printNormal(String testo) {
		return "<printNormal operator=\"" + operatore + "\" font=\"1\" data=\"" + xml(testo) + "\" />";
	}

	private static String riga(String testo) {
		String t = testo == null ? "" : testo;
		return t.length() >= 20 ? t.substring(0, 20) : String.format("%-20s", t);
	}

	private static String num(double d) {
		return String.format(Locale.ITALY, "%.2f", d);
	}

	static String xml(String s) {
		if (s == null)
			return "";
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
