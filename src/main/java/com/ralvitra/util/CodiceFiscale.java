package com.ralvitra.util;

import java.text.Normalizer;
import java.util.Calendar;
import java.util.Date;

/**
 * Italian codice fiscale: computes a person's code from surname, name, birth date, birth place
 * code (codice catastale, e.g. "H501") and sex, and checks a given code.
 */
public class CodiceFiscale {

	private static final String MESI = "ABCDEHLMPRST";
	private static final String OMOCODIA = "LMNPQRSTUV";
	// Values of the characters in odd positions (1st, 3rd, ...): digits 0-9 then letters A-Z.
	private static final int[] DISPARI = { 1, 0, 5, 7, 9, 13, 15, 17, 19, 21, 1, 0, 5, 7, 9, 13, 15,
			17, 19, 21, 2, 4, 18, 20, 11, 3, 6, 8, 12, 14, 16, 10, 22, 25, 24, 23 };

	private final String cognome;
	private final String nome;
	private final Date dataNascita;
	private String codiceLuogoDiNascita;
	private final char sesso;

	public CodiceFiscale(String cognome, String nome, Date dataNascita, String codiceLuogoDiNascita, char sesso) {
		this.cognome = cognome;
		this.nome = nome;
		this.dataNascita = dataNascita;
		this.codiceLuogoDiNascita = codiceLuogoDiNascita;
		this.sesso = Character.toUpperCase(sesso);
	}

	public void setCodiceLuogoDiNascita(String codiceLuogoDiNascita) {
		this.codiceLuogoDiNascita = codiceLuogoDiNascita;
	}

	/**
	 * The 16-character code; "" when the birth date or the birth place code is missing. For
	 * example Mario Rossi, male, born 1 January 1980 in Roma (H501) gives RSSMRA80A01H501U.
	 */
	public String getCodicefiscale() {
		String luogo = codiceLuogoDiNascita == null ? "" : codiceLuogoDiNascita.trim().toUpperCase();
		if (dataNascita == null || luogo.length() != 4) return "";
		Calendar cal = Calendar.getInstance();
		cal.setTime(dataNascita);
		int giorno = cal.get(Calendar.DAY_OF_MONTH) + (sesso == 'F' ? 40 : 0);
		StringBuilder cf = new StringBuilder();
		cf.append(parteCognome(lettere(cognome)));
		cf.append(parteNome(lettere(nome)));
		cf.append(String.format("%02d", cal.get(Calendar.YEAR) % 100));
		cf.append(MESI.charAt(cal.get(Calendar.MONTH)));
		cf.append(String.format("%02d", giorno));
		cf.append(luogo);
		cf.append(carattereControllo(cf));
		return cf.toString();
	}

	/**
	 * True for a well-formed code: 16 characters in the codice fiscale layout (digits may be
	 * replaced by the omocodia letters) with the right check character, or an 11-digit numeric
	 * code (companies) with the right check digit. Case and surrounding blanks are ignored.
	 */
	public static boolean controlloFormale(String codice) {
		if (codice == null) return false;
		String cf = codice.trim().toUpperCase();
		if (cf.matches("[0-9]{11}")) {
			int somma = 0;
			for (int i = 0; i < 10; i++) {
				int c = cf.charAt(i) - '0';
				if (i % 2 == 1) {
					c *= 2;
					if (c > 9) c -= 9;
				}
				somma += c;
			}
			return (10 - somma % 10) % 10 == cf.charAt(10) - '0';
		}
		String d = "[0-9" + OMOCODIA + "]";
		if (!cf.matches("[A-Z]{6}" + d + "{2}[" + MESI + "]" + d + "{2}[A-Z]" + d + "{3}[A-Z]")) return false;
		return carattereControllo(cf.substring(0, 15)) == cf.charAt(15);
	}

	private static char carattereControllo(CharSequence primi15) {
		int somma = 0;
		for (int i = 0; i < 15; i++) {
			char c = primi15.charAt(i);
			int idx = Character.isDigit(c) ? c - '0' : c - 'A' + 10;
			if (i % 2 == 0) {
				somma += DISPARI[idx];
			} else {
				somma += Character.isDigit(c) ? c - '0' : c - 'A';
			}
		}
		return (char) ('A' + somma % 26);
	}

	// Upper-case letters only, accents removed: "D'Alò" gives "DALO".
	private static String lettere(String s) {
		if (s == null) return "";
		String n = Normalizer.normalize(s.toUpperCase(), Normalizer.Form.NFD);
		return n.replaceAll("[^A-Z]", "");
	}

	private static String consonanti(String s) {
		return s.replaceAll("[AEIOU]", "");
	}

	private static String vocali(String s) {
		return s.replaceAll("[^AEIOU]", "");
	}

	private static String parteCognome(String s) {
		return (consonanti(s) + vocali(s) + "XXX").substring(0, 3);
	}

	// With four or more consonants the name takes the 1st, 3rd and 4th.
	private static String parteNome(String s) {
		String cons = consonanti(s);
		if (cons.length() >= 4) {
			return "" + cons.charAt(0) + cons.charAt(2) + cons.charAt(3);
		}
		return (cons + vocali(s) + "XXX").substring(0, 3);
	}
}
