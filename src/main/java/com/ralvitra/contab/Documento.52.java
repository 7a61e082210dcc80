package com.ralvitra.contab;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.fattele.FEDatiTrasportoInterface;
import com.ralvitra.fattele.FatturaElettronicaInterface;
import com.ralvitra.util.SimpleDateFormat;
import java.io.Serializable;
import java.sql.Date;
import java.text.NumberFormat;
import java.util.Locale;

public class Documento extends _ContabAdapter implements Serializable, AddImgInterface, DocumentoInterface, CrontabInterface, FatturaElettronicaInterface, FEDatiTrasportoInterface {

	/**
	 * Builds one fixed-width FNVAB record; every append sets the column of all later fields, so
	 * field order and widths must not change.
	 */
	private String getRecordBartoliniFNVAB00R() {
		StringBuffer temp = new StringBuffer();

		// Year and month-day are separated by a space, e.g. "2024 0315".
		SimpleDateFormat df = new SimpleDateFormat("yyyy MMdd");

		NumberFormat nf3 = NumberFormat.getInstance(Locale.ITALY);
		nf3.setMaximumFractionDigits(3);
		nf3.setMinimumFractionDigits(3);

		NumberFormat nf1 = NumberFormat.getInstance(Locale.ITALY);
		nf1.setMaximumFractionDigits(1);
		nf1.setMinimumFractionDigits(1);

		java.sql.Date today = getToday();

		temp.append(" ");
		temp.append(" ");
		temp.append(spaceRight(getParm("BART_COD_CLI").getTesto(), 7));
		temp.append(" ");
		temp.append(spaceRight(getParm("BART_P_OPER").getTesto(), 3));
		temp.append(" ");
		temp.append(df.format(today));
		temp.append(" ");
		temp.append("00");
		temp.append(" ");
		// Keeps the third and fourth characters of id_esercizio, e.g. 2024 gives "24"; a value
		// shorter than four characters throws StringIndexOutOfBoundsException.
		temp.append(String.valueOf(getId_esercizio()).substring(2, 4));
		temp.append(zeroLeft(String.valueOf(getProgDocumento()), 5));
		if (getId_tipoPagamento() == 1) { // contrassegno
			temp.append("4 ");
		} else {
			temp.append("1 ");
		}
		temp.append(" ");
		temp.append("000");

		String desc = getClifor().getCognomeNome();
		if (!getPresso().isEmpty())
			desc = getPresso() + " Sig. " + desc;
		// The curly apostrophe becomes a plain one before accents are removed.
		desc = desc.replace("’", "'");
		desc = DBAdapter.convertStringToStringNoAccenti(desc);
		temp.append(spaceRight(desc, 70));

		if (getIndirizzoSped().isEmpty()) {
			desc = getClifor().getIndirizzo() + "  n." + getClifor().getNumeroCivico() + " ";
		} else {
			desc = getIndirizzoSped() + "  n." + getNumeroCivicoSped();
		}
		desc = DBAdapter.convertStringToStringNoAccenti(desc);
		temp.append(spaceRight(desc, 35));

		if (getIndirizzoSped().isEmpty()) {
			String capComune = getClifor().getCapComune();
			// A non-empty zone CAP overrides the comune CAP.
			if (!getClifor().getCapZona().isEmpty()) {
				capComune = getClifor().getCapZona();
			}
			temp.append(spaceRight(capComune, 9));
		} else {
			temp.append(spaceRight(getCapSped(), 9));
		}

		if (getIndirizzoSped().isEmpty()) {
			desc = getClifor().getDescrizioneComune();
			desc = DBAdapter.convertStringToStringNoAccenti(desc);
			temp.append(spaceRight(desc, 35));
		} else {
			desc = getCittaSped();
			desc = DBAdapter.convertStringToStringNoAccenti(desc);
			temp.append(spaceRight(desc, 35));
		}

		// An empty nation code counts as Italy; for any other code the province field is left
		// blank.
		if (!getClifor().getNazione().getCodice().isEmpty() && !getClifor().getNazione().getCodice().toLowerCase().equals("it")) {
			temp.append(spaceRight("", 2));
		} else {
			if (getIndirizzoSped().isEmpty()) {
				temp.append(spaceRight(getClifor().getProvinciaComune(), 2));
			} else {
				temp.append(spaceRight(getProvinciaSped(), 2));
			}
		}
		
		System.out.println(getClifor().getCognomeNome() + " id: " + getClifor().getId_nazione() + " idn:" + getClifor().getNazione().getId_nazione() + " code:" + getClifor().getNazione().getCodice());
		if (!getClifor().getNazione().getCodice().isEmpty() && !getClifor().getNazione().getCodice().toLowerCase().equals("it")) {
			temp.append(spaceRight(getClifor().getNazione().getCodice(), 3));
		} else {
			temp.append("   ");
		}
		temp.append("  ");
		temp.append("  ");
		temp.append(" ");
		temp.append(spaceRight(getParm("BART_COD_TARIFFA").getTesto(), 3));
		temp.append(spaceRight(getParm("BART_TIPO_SERVIZIO").getTesto(), 1));
		temp.append(" ");
		if (getFlgTrasportoAssicurato() == 1) {
			desc = nf3.format(getValoreDichiarato());
			// Locale.ITALY uses "." for thousands and "," for decimals; removing "." keeps only
			// the decimal comma, e.g. 1234.5 becomes "1.234,500" then "1234,500".
			desc = desc.replace(".", "");
			temp.append(zeroLeft(desc, 14));
		} else {
			// Uninsured shipments still fill the field, using the same comma-decimal form.
			temp.append(zeroLeft("0,000", 14));
		}
		if (getFlgTrasportoAssicurato() == 1) {
			temp.append("EUR");
		} else {
			temp.append("   ");
		}
		temp.append(spaceRight("MATERIALE FOTOGRAFICO", 15));
		temp.append(" ");
		temp.append(zeroLeft(String.valueOf(getNColli()), 5));
		temp.append(" ");
		// Weight with one decimal and a comma, e.g. 12.34 becomes "12,3".
		temp.append(zeroLeft(nf1.format(getKgLordo()), 8));
		temp.append(" ");
		temp.append(zeroLeft(String.valueOf("0,000"), 6));
		temp.append(" ");
		temp.append(zeroLeft("0,000", 14));
		temp.append(" ");
		if (getId_tipoPagamento() == 1) { // contrassegno
			desc = nf3.format(getTotaleDocumento());
			desc = desc.replace(".", "");
			temp.append(zeroLeft(desc, 14));
		} else {
			temp.append(zeroLeft(String.valueOf("0,000"), 14));
		}
		if (getId_tipoPagamento() != 1) { // no contrassegno
			temp.append("  ");
		} else {
			// Only modes 3 and 4 have a code; mode 2 and any other value leave the field blank.
			switch ((int) getFlgModoAccredito()) {
				case 2:
					temp.append("  ");
					break;
				case 3:
					temp.append("BM");
					break;
				case 4:
					temp.append("CM");
					break;
				default:
					temp.append("  ");
					break;
			}
		}
		if (getId_tipoPagamento() == 1) { // contrassegno
			temp.append("EUR");
		} else {
			temp.append("   ");
		}
		if (getId_tipoPagamento() == 1) { // contrassegno
			temp.append(spaceRight(getParm("BART_GEST_CONTRASS").getTesto(), 2));
		} else {
			temp.append("  ");
		}

		temp.append(" ");
		// Joins id_esercizio and the progressive without padding between them, e.g. 2024 and 123
		// give "2024123", then zero-padded to 15.
		temp.append(zeroLeft(String.valueOf(String.valueOf(getId_esercizio()) + String.valueOf(getProgDocumento())), 15)); // ID SPEDIZIONE CLIENTE
		temp.append(spaceLeft(getNumeroDocumentoCompleto(), 15)); // BOLLA CLIENTE
		temp.append(" ");
		temp.append(zeroLeft("0", 7)); // SCAD BOLLA AAMMGG
		temp.append(" ");
		temp.append(zeroLeft("0", 7)); // SCAD FATTURA SCAD BOLLA AAMMGG

		desc = "Tel.: " + getClifor().getTelefono() + " " +  getClifor().getCellulare() + " " + getNotaSpedizione();
		// Cut to 70 so the note fills exactly its 70-character field.
		if (desc.length() > 70) {
			desc = desc.substring(0, 70);
		}
		temp.append(spaceRight(desc, 70)); // NOTE DI RIGA 70 CARATTERI

		temp.append(" ");
		temp.append("00"); // ANNOTAZIONI
		// The instruction code also depends on the nation code, with empty counted as Italy.
		if (!getClifor().getNazione().getCodice().isEmpty() && !getClifor().getNazione().getCodice().toLowerCase().equals("it")) {
			temp.append("7R"); // CODICE ISTRUZIONE (BLANK X GLOBAL CARGO)
		} else {
			temp.append("7Q"); // CODICE ISTRUZIONE (BLANK X GLOBAL CARGO)
		}
		temp.append(" ");
		temp.append(" ");
		temp.append("00000000"); // DATA RESA CONSEGNA AAAAMMGG
		temp.append(" ");
		temp.append(" ");
		temp.append("0000"); // ORA RESA CONSEGNA HHMM
		temp.append("  ");
		temp.append(" ");
		temp.append(" ");
		temp.append(zeroLeft("0,000", 14)); // ALTR IMPORTO
		temp.append("   ");
		if (getFlgTipoRitiro() == 1) { // Ritiro su Chiamata
			temp.append("RC");
		} else {
			temp.append("  ");
		}
		temp.append("  ");
		temp.append("  ");
		if (getFlgAvvisoConsegna() == 1) { // Avviso Telefonico
			temp.append("A");
		} else if (getFlgAvvisoConsegna() == 2) { // Avviso FAX
			temp.append("F");
		} else if (getFlgAvvisoConsegna() == 4) { // Avviso SMS
			temp.append("S");
		} else if (getFlgAvvisoConsegna() == 3) {
			temp.append("P");
		} else {
			temp.append(" ");
		}
		temp.append(" ");
		temp.append(" ");
		temp.append(" ");
		temp.append(zeroLeft("00", 9)); // IMPEGNO CONSEGNA (SOLO X EXPRESS) HHMM
		temp.append(spaceLeft(" ", 25)); // RIF.INTRANET
		temp.append(spaceLeft(" ", 9)); // 1° VOCE CONTABILE
		temp.append(spaceLeft(" ", 3)); // NR. ADDEBITO MEMO
		// Each record ends with a carriage return only, no line feed.
		temp.append("\r");

		return temp.toString();
	}

	/**
	 * One barcode record per collo; its leading fields match the FNVAB record except that the date
	 * here is the year only.
	 */
	private String getRecordBartoliniFNVAT00R(long l_nCollo) {
		StringBuffer temp = new StringBuffer();

		SimpleDateFormat dfY = new SimpleDateFormat("yyyy");

		NumberFormat nf3 = NumberFormat.getInstance(Locale.ITALY);
		nf3.setMaximumFractionDigits(3);
		nf3.setMinimumFractionDigits(3);

		NumberFormat nf1 = NumberFormat.getInstance(Locale.ITALY);
		nf1.setMaximumFractionDigits(1);
		nf1.setMinimumFractionDigits(1);

		java.sql.Date today = getToday();

		temp.append(" ");
		temp.append(" ");
		temp.append(spaceRight(getParm("BART_COD_CLI").getTesto(), 7));
		temp.append(" ");
		temp.append(spaceRight(getParm("BART_P_OPER").getTesto(), 3));
		temp.append(" ");
		temp.append(dfY.format(today));
		temp.append(" ");
		temp.append("00");
		temp.append(" ");
		temp.append(String.valueOf(getId_esercizio()).substring(2, 4));
		temp.append(zeroLeft(String.valueOf(getProgDocumento()), 5));
		temp.append("E"); // Tipo record E=EAN13
		temp.append(spaceRight(getCodeBar(l_nCollo), 35)); // As Barcode

		temp.append("\r");

		return temp.toString();
	}

	/**
	 * Email record with the same leading fields as the FNVAT barcode record, marked with type I.
	 */
	private String getRecordBartoliniFNVAT00REmail() {
		StringBuffer temp = new StringBuffer();

		SimpleDateFormat dfY = new SimpleDateFormat("yyyy");

		NumberFormat nf3 = NumberFormat.getInstance(Locale.ITALY);
		nf3.setMaximumFractionDigits(3);
		nf3.setMinimumFractionDigits(3);

		NumberFormat nf1 = NumberFormat.getInstance(Locale.ITALY);
		nf1.setMaximumFractionDigits(1);
		nf1.setMinimumFractionDigits(1);

		java.sql.Date today = getToday();

		temp.append(" ");
		temp.append(" ");
		temp.append(spaceRight(getParm("BART_COD_CLI").getTesto(), 7));
		temp.append(" ");
		temp.append(spaceRight(getParm("BART_P_OPER").getTesto(), 3));
		temp.append(" ");
		temp.append(dfY.format(today));
		temp.append(" ");
		temp.append("00");
		temp.append(" ");
		temp.append(String.valueOf(getId_esercizio()).substring(2, 4));
		temp.append(zeroLeft(String.valueOf(getProgDocumento()), 5));
		temp.append("I"); // Tipo record I=EMail

		temp.append(spaceRight(getClifor().getEMail(), 35)); // EMail

		temp.append("\r");

		return temp.toString();
	}
}
