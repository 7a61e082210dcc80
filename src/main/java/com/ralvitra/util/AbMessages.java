package com.ralvitra.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Standard messages of the admin pages by key (SAVE_OK, READ_FAIL, ...). Italian is the default;
 * an English locale gets the English text. An unknown key comes back as the key itself.
 */
public class AbMessages {

	private static final Map<String, String> IT = new HashMap<>();
	private static final Map<String, String> EN = new HashMap<>();

	static {
		put("SAVE_OK", "Salvataggio eseguito", "Saved");
		put("SAVE_FAIL", "Salvataggio non riuscito", "Save failed");
		put("READ_OK", "Lettura effettuata", "Read Ok");
		put("READ_FAIL", "Record non trovato", "Record not found");
		put("DELETE_OK", "Cancellazione eseguita", "Deleted");
		put("DELETE_FAIL", "Cancellazione non riuscita", "Delete failed");
		put("GRANT_NO_R", "Accesso negato: nessun diritto di lettura", "Access denied: no read right");
		put("GRANT_NO_RW", "Accesso negato: nessun diritto di scrittura", "Access denied: no write right");
		put("LOGIN_FAIL", "Utente o password errati", "Wrong user or password");
		put("MR_FILE_ERROR", "Errore nel caricamento del file", "File upload failed");
	}

	private static void put(String key, String it, String en) {
		IT.put(key, it);
		EN.put(key, en);
	}

	public static String getMessage(String key) {
		return getMessage(Locale.ITALIAN, key);
	}

	public static String getMessage(Locale locale, String key) {
		return getMessage(locale == null ? null : locale.getLanguage(), key);
	}

	/**
	 * lang: a language code such as "it" or "en".
	 */
	public static String getMessage(String lang, String key) {
		Map<String, String> messages = "en".equals(lang) ? EN : IT;
		String msg = messages.get(key);
		return msg == null ? key : msg;
	}
}
