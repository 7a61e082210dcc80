package com.ralvitra.db;

import com.ralvitra.common.Parm;
import com.ralvitra.common.Users;
import com.ralvitra.mail.MailMessage;
import com.ralvitra.mail.MailProperties;
import com.ralvitra.util.SimpleDateFormat;
import com.ralvitra.util.Vectumerator;
import com.lowagie.text.Chunk;
import com.lowagie.text.Font;
import com.lowagie.text.Phrase;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.Normalizer;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Base of every bean stored in the database. A bean maps to one table by reflection:
 * <ul>
 * <li>table: the class name in UPPER_SNAKE (RigaDocumento -> RIGA_DOCUMENTO, CTipo -> C_TIPO). A
 * subclass of another bean (Cliente extends Clifor) uses the table of its topmost bean class that
 * has a key field;</li>
 * <li>key: "id_" + class name with lower first letter (id_rigaDocumento); an integer key is
 * AUTO_INCREMENT. A class with a companion XxxKey class (CTipo/CTipoKey) has a composite key made of
 * the Key class's properties;</li>
 * <li>columns: the fields of simple type (numbers, String, dates) that have both a getter and a
 * setter, plus the columns every bean has: createTmst, lastUpdTmst, lastUpdId_user, logRecord (and
 * imgTmst for beans with images).</li>
 * </ul>
 * getDBState() is 1 when the bean holds a row read from the database: save() then updates that row,
 * otherwise it inserts a new one and sets the generated key back on the bean.
 */
public class DBAdapter implements Serializable, Cloneable, DbInterface {
	private static final long serialVersionUID = 1L;

	/** Shared empty result of the finders (never add rows to it). */
	@SuppressWarnings("rawtypes")
	public static final Vectumerator AB_EMPTY_VECTUMERATOR = new Vectumerator();
	public static final long AB_LONG_ZERO = 0L;
	public static final String[] MONTH_DES = { "Gennaio", "Febbraio", "Marzo", "Aprile", "Maggio", "Giugno",
			"Luglio", "Agosto", "Settembre", "Ottobre", "Novembre", "Dicembre" };

	private static final int CASE_NONE = 0;
	private static final int CASE_UPPER = 1;
	private static final int CASE_LOWER = 2;
	private static final int CASE_1ST_CAP = 3;

	private static final String CRYPT_KEY = "ralvitra-id-key";
	private static final String DESC_TABLE_DICTIONARY = "DIZIONARIO";

	protected transient ApplParmFull apFull;
	private int dBState;
	private Timestamp createTmst;
	private Timestamp lastUpdTmst;
	private long lastUpdId_user;
	private String imgTmst;
	private String beanNotes;
	private String logRecord;
	private String currentLang;
	private String currentTab;
	private String currentFocus;
	private int prtCommand;
	/** Translations set on the bean and written to DESC_TXT_LANG by save: campo -> lang -> text. */
	private Map<String, Map<String, String>> descTxtLang;
	private transient ResultSet rstColumnsOf;
	private transient Set<String> rstColumns;
	private transient long lastInsertId;
	private transient List<Prop> saveColumns;
	private transient boolean saveKey;

	public DBAdapter() {
	}

	/** A new bean working on the database of newApplParmFull, with the defaults of initFields. */
	public DBAdapter(ApplParmFull newApplParmFull) {
		apFull = newApplParmFull;
		initFields();
	}

	/** A copy of the bean (same field values, secondary objects shared). */
	public Object clone() {
		try {
			DBAdapter copy = (DBAdapter) super.clone();
			copy.saveColumns = null;
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	// ------------------------------------------------------------------ context

	public ApplParmFull getApFull() {
		return apFull;
	}

	public void setApFull(ApplParmFull newApFull) {
		apFull = newApFull;
	}

	/** The connection of the current thread (see ApplParmFull). */
	public Connection getConn() {
		try {
			return apFull.getConnection();
		} catch (SQLException e) {
			handleDebug(e);
			throw new IllegalStateException("Database non raggiungibile: " + e.getMessage(), e);
		}
	}

	/** Drops the current thread's connection after an SQL error; the next getConn opens a new one. */
	public void removeCPConnection() {
		if (apFull != null) apFull.removeConnection();
	}

	public Parm getParm(String codice) {
		return apFull.getParm(codice);
	}

	public int getDBState() {
		return dBState;
	}

	public void setDBState(int newDBState) {
		dBState = newDBState;
	}

	// ------------------------------------------------------------------ audit columns

	public Timestamp getCreateTmst() {
		return createTmst;
	}

	public void setCreateTmst(Timestamp newCreateTmst) {
		createTmst = newCreateTmst;
	}

	public Timestamp getLastUpdTmst() {
		return lastUpdTmst;
	}

	public void setLastUpdTmst(Timestamp newLastUpdTmst) {
		lastUpdTmst = newLastUpdTmst;
	}

	public long getLastUpdId_user() {
		return lastUpdId_user;
	}

	public void setLastUpdId_user(long newLastUpdId_user) {
		lastUpdId_user = newLastUpdId_user;
	}

	/** Timestamp part of the image file names (a column only for beans with images). */
	public String getImgTmst() {
		return imgTmst == null ? "" : imgTmst;
	}

	public void setImgTmst(String newImgTmst) {
		imgTmst = newImgTmst;
	}

	/** Log of the operations done on the row, stored with it. */
	public String getLogRecord() {
		return logRecord == null ? "" : logRecord;
	}

	public void setLogRecord(String newLogRecord) {
		logRecord = newLogRecord;
	}

	/** Tab of the bean's page to show (page state, not stored). */
	public String getCurrentTab() {
		return currentTab == null ? "" : currentTab;
	}

	public void setCurrentTab(String newCurrentTab) {
		currentTab = newCurrentTab;
	}

	/** Field of the bean's page that gets the focus (page state, not stored). */
	public String getCurrentFocus() {
		return currentFocus == null ? "" : currentFocus;
	}

	public void setCurrentFocus(String newCurrentFocus) {
		currentFocus = newCurrentFocus;
	}

	/** Command asked with the save: 1 = print the bean after saving it (not stored). */
	public int getPrtCommand() {
		return prtCommand;
	}

	public void setPrtCommand(int newPrtCommand) {
		prtCommand = newPrtCommand;
	}

	/** Notes collected while working on the bean (not stored). */
	public String getBeanNotes() {
		return beanNotes == null ? "" : beanNotes;
	}

	public void setBeanNotes(String newBeanNotes) {
		beanNotes = newBeanNotes;
	}

	public String getImgFileName(long imgNumber) {
		return getImgFileName((int) imgNumber);
	}

	/** Image file name of the bean: table_id_number_tmst.jpg. */
	public String getImgFileName(int imgNumber) {
		Meta m = meta(getClass());
		return m.table.toLowerCase() + "_" + m.keyValueString(this) + "_" + imgNumber + "_" + getImgTmst() + ".jpg";
	}

	// ------------------------------------------------------------------ descriptions

	/**
	 * Description of the bean. Beans with a descrizione column override this; for the others the
	 * description is the translation of "descrizione" in the primary language.
	 */
	public String getDescrizione() {
		return getDescTxtLang("descrizione", getLangPrimary());
	}

	public void setDescrizione(String newDescrizione) {
		setDescTxtLang("descrizione", getLangPrimary(), newDescrizione);
	}

	/**
	 * Description in the given language; the plain description when there is no translation. A
	 * subclass whose getDescrizione() comes back here gets "" instead of looping.
	 */
	public String getDescrizione(String lang) {
		String s = getDescTxtLang("descrizione", lang);
		if (!s.isEmpty() || inGetDescrizione) return s;
		inGetDescrizione = true;
		try {
			return getDescrizione();
		} finally {
			inGetDescrizione = false;
		}
	}

	private transient boolean inGetDescrizione;

	/** True for beans whose texts are kept per language in DESC_TXT_LANG. */
	public boolean useDescLangTables() {
		return false;
	}

	/** Description in lang, the primary-language one when lang has none. */
	public String getDescrizionePS(String lang) {
		String s = getDescTxtLang("descrizione", lang);
		return s.isEmpty() ? getDescTxtLang("descrizione", getLangPrimary()) : s;
	}

	public String getCurrentLang() {
		return currentLang == null || currentLang.isEmpty() ? getLangPrimary() : currentLang;
	}

	public void setCurrentLang(String newCurrentLang) {
		currentLang = newCurrentLang;
	}

	public String getLangPrimary() {
		String s = apFull == null ? "" : getParm("LANG_PRIMARY").getTesto();
		return s.isEmpty() ? "it" : s;
	}

	/**
	 * Text of field campo in language lang from table DESC_TXT_LANG (tabella, campo, idTabella, lang,
	 * descrizione), for beans with a numeric key; a text set on the bean and not saved yet wins. ""
	 * when there is none. An empty language is the primary one.
	 */
	public String getDescTxtLang(String campo, String lang) {
		if (lang != null && lang.isEmpty()) lang = getLangPrimary();
		if (descTxtLang != null && descTxtLang.containsKey(campo) && descTxtLang.get(campo).containsKey(lang))
			return descTxtLang.get(campo).get(lang);
		Meta m = meta(getClass());
		if (apFull == null || !m.autoKey || m.keyValueString(this).isEmpty()) return "";
		return readDescTxtLang(m.table, campo, m.keyValueString(this), lang);
	}

	public void setDescTxtLang(String campo, String lang, String text) {
		if (descTxtLang == null) descTxtLang = new HashMap<String, Map<String, String>>();
		descTxtLang.computeIfAbsent(campo, k -> new HashMap<String, String>()).put(lang, text == null ? "" : text);
	}

	public String getDescTxtLangScript(String campo, String lang) {
		return prepareScriptString(getDescTxtLang(campo, lang));
	}

	/** Value of the per-language property campo_lang (e.g. descrizione_en), else of campo_it. */
	public String getLangField(String campo, String lang) {
		Object v = readProperty(campo + "_" + lang);
		if (v == null || v.toString().isEmpty()) v = readProperty(campo + "_" + getLangPrimary());
		return v == null ? "" : v.toString();
	}

	/** Translation of a fixed word of the program (DESC_TXT_LANG rows of tabella DIZIONARIO); the word when missing. */
	public String translate(String word, String lang) {
		if (apFull == null || lang == null || lang.isEmpty()) return word;
		String s = readDescTxtLang(DESC_TABLE_DICTIONARY, word, "0", lang);
		return s.isEmpty() ? word : s;
	}

	private String readDescTxtLang(String table, String campo, String idTabella, String lang) {
		try {
			PreparedStatement stmt = getConn().prepareStatement(
					"select descrizione from DESC_TXT_LANG where tabella=? and campo=? and idTabella=? and lang=?");
			stmt.setString(1, table);
			stmt.setString(2, campo);
			stmt.setString(3, idTabella);
			stmt.setString(4, lang);
			try (ResultSet rs = stmt.executeQuery()) {
				return rs.next() && rs.getString(1) != null ? rs.getString(1) : "";
			} finally {
				stmt.close();
			}
		} catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
			return "";
		}
	}

	private void saveDescTxtLang(Meta m) throws SQLException {
		if (descTxtLang == null || descTxtLang.isEmpty() || !m.autoKey) return;
		String id = m.keyValueString(this);
		for (Map.Entry<String, Map<String, String>> c : descTxtLang.entrySet()) {
			for (Map.Entry<String, String> l : c.getValue().entrySet()) {
				try (PreparedStatement del = getConn().prepareStatement(
						"delete from DESC_TXT_LANG where tabella=? and campo=? and idTabella=? and lang=?")) {
					del.setString(1, m.table);
					del.setString(2, c.getKey());
					del.setString(3, id);
					del.setString(4, l.getKey());
					del.executeUpdate();
				}
				try (PreparedStatement ins = getConn().prepareStatement(
						"insert into DESC_TXT_LANG (tabella, campo, idTabella, lang, descrizione, descrizione254) values (?,?,?,?,?,?)")) {
					ins.setString(1, m.table);
					ins.setString(2, c.getKey());
					ins.setString(3, id);
					ins.setString(4, l.getKey());
					ins.setString(5, l.getValue());
					String v = l.getValue() == null ? "" : l.getValue();
					ins.setString(6, v.length() > 254 ? v.substring(0, 254) : v);
					ins.executeUpdate();
				}
			}
		}
		descTxtLang = null;
	}

	// ------------------------------------------------------------------ settings read from PARM

	public String getDocBase() {
		return getParm("DOCBASE").getTesto();
	}

	public String getPathTmp() {
		return getParm("PATH_TMP").getTesto();
	}

	public String getDocLogoPath() {
		return getParm("LOGO_DOCS").getTesto();
	}

	public String getPathLogoDocumenti() {
		return getDocLogoPath();
	}

	/** Width of the documents' logo, in the number of the LOGO_DOCS setting. */
	public float getDocLogoWidth() {
		return (float) getParm("LOGO_DOCS").getNumeroDouble();
	}

	public String getWwwAddressParm() {
		return getParm("P_WWW_ADDRESS").getTesto();
	}

	public String getMailTo() {
		return getParm("TO").getTesto();
	}

	/** Recipient for one kind of message: setting TO_ + suffix (e.g. TO_EBAY). */
	public String getMailToSfx(String sfx) {
		return getParm("TO_" + sfx).getTesto();
	}

	public String getMailSubject() {
		return getParm("SUBJECT").getTesto();
	}

	public String getMailBcc() {
		return getParm("BCC").getTesto();
	}

	/** True when the program runs on a development machine (setting SERVERNAME empty or localhost). */
	public boolean isLocalhost() {
		String s = getParm("SERVERNAME").getTesto().toLowerCase();
		return s.isEmpty() || s.contains("localhost") || s.contains("127.0.0.1");
	}

	public Users getUserLogon(long id_users) {
		Users user = new Users(apFull);
		user.findByPrimaryKey(id_users);
		return user;
	}

	public ResParm sendMailMessage(MailProperties mp) {
		return new MailMessage(apFull).sendMailMessage(mp, false);
	}

	public String getTableBeanName() {
		return meta(getClass()).table;
	}

	// ------------------------------------------------------------------ reading rows

	public void findByPrimaryKey(long id) {
		findByPrimaryKey(Long.valueOf(id));
	}

	/**
	 * Loads the row with this key: a number or string for a single key, an XxxKey object for a
	 * composite one. When there is no such row the bean is emptied and DBState is 0.
	 */
	public void findByPrimaryKey(Object key) {
		Meta m = meta(getClass());
		StringBuilder sql = new StringBuilder("select * from ").append(m.table).append(" where ");
		List<Object> values = new ArrayList<Object>();
		for (int i = 0; i < m.keyColumns.size(); i++) {
			String col = m.keyColumns.get(i);
			if (i > 0) sql.append(" and ");
			sql.append(col).append("=?");
			values.add(m.keyColumns.size() == 1 && !m.isCompositeKeyObject(key) ? key : readProperty(key, col));
		}
		try {
			PreparedStatement stmt = getConn().prepareStatement(sql.toString());
			for (int i = 0; i < values.size(); i++) stmt.setObject(i + 1, values.get(i));
			findFirstRecord(stmt);
		} catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
		}
	}

	/** Loads the first row of the query into this bean (DBState 1); empties the bean when there is none. */
	public void findFirstRecord(PreparedStatement stmt) {
		try (ResultSet rs = stmt.executeQuery()) {
			if (rs.next()) {
				initFields();
				fillFields(rs);
				setDBState(1);
			} else {
				resetBean();
			}
		} catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
			resetBean();
		} finally {
			close(stmt);
		}
	}

	/** The first row of the query as a new bean of this class, null when there is none. */
	public DBAdapter getFirstRecord(PreparedStatement stmt) {
		try (ResultSet rs = stmt.executeQuery()) {
			if (rs.next()) return newRow(rs);
		} catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
		} finally {
			close(stmt);
		}
		return null;
	}

	@SuppressWarnings("rawtypes")
	public Vectumerator findRows(PreparedStatement stmt) {
		return findRows(stmt, 0, 0);
	}

	/**
	 * The rows of the query as beans of this class. With pageRows > 0 only page pageNumber (from 1)
	 * is returned; getTotNumberOfRecords of the result gives the rows of the whole query.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public Vectumerator findRows(PreparedStatement stmt, int pageNumber, int pageRows) {
		Vectumerator vec = new Vectumerator();
		if (pageRows > 0 && pageNumber < 1) pageNumber = 1;
		int first = pageRows > 0 ? (pageNumber - 1) * pageRows : 0;
		int n = 0;
		try (ResultSet rs = stmt.executeQuery()) {
			while (rs.next()) {
				if (n >= first && (pageRows <= 0 || n < first + pageRows)) vec.add(newRow(rs));
				n++;
			}
		} catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
		} finally {
			close(stmt);
		}
		vec.setTotNumberOfRecords(n);
		vec.setPageNumber(pageNumber);
		vec.setPageRows(pageRows);
		return vec;
	}

	@SuppressWarnings("rawtypes")
	public Vectumerator findAll() {
		Meta m = meta(getClass());
		try {
			PreparedStatement stmt = getConn().prepareStatement(
					"select * from " + m.table + " order by " + String.join(",", m.keyColumns));
			return findRows(stmt);
		} catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}

	private DBAdapter newRow(ResultSet rs) throws SQLException {
		DBAdapter bean = newInstance(getClass(), apFull);
		bean.fillFields(rs);
		bean.setDBState(1);
		return bean;
	}

	/** Sets every column property found in the current row of rst. */
	protected void fillFields(ResultSet rst) {
		Meta m = meta(getClass());
		for (Prop p : m.props) {
			if (!isColumnInResultSet(rst, p.name)) continue;
			try {
				p.set(this, rst.getObject(p.name));
			} catch (SQLException | RuntimeException e) {
				handleDebug(e);
			}
		}
	}

	/** True when the result set has a column with this label (case-insensitive). */
	public boolean isColumnInResultSet(ResultSet rst, String column) {
		if (rstColumns == null || rstColumnsOf != rst) {
			rstColumns = new java.util.HashSet<String>();
			rstColumnsOf = rst;
			try {
				ResultSetMetaData md = rst.getMetaData();
				for (int i = 1; i <= md.getColumnCount(); i++) rstColumns.add(md.getColumnLabel(i).toLowerCase());
			} catch (SQLException e) {
				handleDebug(e);
			}
		}
		return rstColumns.contains(column.toLowerCase());
	}

	/** Forgets the columns remembered by isColumnInResultSet. */
	public void resetRstColumns() {
		rstColumns = null;
		rstColumnsOf = null;
	}

	/**
	 * Sets the fields that are not columns to their defaults: called by the constructor with an
	 * ApplParmFull, before a row is loaded into the bean and when the bean is emptied.
	 */
	protected void initFields() {
		setDBState(0);
	}

	/** Empties the bean: every column to 0/null, DBState 0. */
	public void resetBean() {
		for (Prop p : meta(getClass()).props) {
			try {
				p.set(this, null);
			} catch (RuntimeException e) {
				handleDebug(e);
			}
		}
		descTxtLang = null;
		initFields();
	}

	@SuppressWarnings("unchecked")
	public <T> T getSecondaryObject(Object cached, Class<T> beanClass, Object id) {
		return (T) loadSecondary(apFull, cached, beanClass, id);
	}

	/**
	 * The bean of class beanClass with this key: the cached one when it already has that key,
	 * otherwise read from the database (an empty bean when the key is 0/empty or not found).
	 */
	static Object loadSecondary(ApplParmFull ap, Object cached, Class<?> beanClass, Object id) {
		if (cached instanceof DBAdapter) {
			Meta m = meta(cached.getClass());
			if (m.keyColumns.size() == 1 && m.keyValueString(cached).equals(String.valueOf(id))) return cached;
		}
		DBAdapter bean = newInstance(beanClass, ap);
		boolean empty = ap == null || id == null || id.toString().isEmpty()
				|| (id instanceof Number && ((Number) id).longValue() == 0);
		if (!empty) bean.findByPrimaryKey(id);
		return bean;
	}

	// ------------------------------------------------------------------ writing rows

	/**
	 * Inserts (DBState not 1) or updates (DBState 1) the bean's row, with its translations, stamped
	 * with the time and the user working in the thread (lastUpdId_user). The
	 * statement's values are bound by prepareSave, which subclasses extend to adjust the bean first.
	 */
	public ResParm save() {
		// A getter read while binding may save the bean itself: that is part of this save.
		if (saveColumns != null) return new ResParm(true);
		Meta m = meta(getClass());
		Timestamp now = getTimestamp();
		setLastUpdTmst(now);
		if (getApFull() != null) setLastUpdId_user(getApFull().getLastUpdUser().getId_users());
		boolean insert = getDBState() != 1;
		if (insert && getCreateTmst() == null) setCreateTmst(now);
		List<Prop> cols = new ArrayList<Prop>();
		for (Prop p : m.props) {
			if (insert && m.autoKey && p.name.equals(m.keyColumns.get(0)) && isZero(p.get(this))) continue;
			if (!insert && m.keyColumns.contains(p.name)) continue;
			cols.add(p);
		}
		StringBuilder sql = new StringBuilder();
		if (insert) {
			sql.append("insert into ").append(m.table).append(" (");
			StringBuilder q = new StringBuilder();
			for (int i = 0; i < cols.size(); i++) {
				if (i > 0) {
					sql.append(", ");
					q.append(", ");
				}
				sql.append(cols.get(i).name);
				q.append("?");
			}
			sql.append(") values (").append(q).append(")");
		} else {
			sql.append("update ").append(m.table).append(" set ");
			for (int i = 0; i < cols.size(); i++) sql.append(i > 0 ? ", " : "").append(cols.get(i).name).append("=?");
			sql.append(" where ").append(m.keyWhere());
		}
		saveColumns = cols;
		saveKey = !insert;
		try (PreparedStatement stmt = getConn().prepareStatement(sql.toString(), Statement.RETURN_GENERATED_KEYS)) {
			prepareSave(stmt);
			stmt.executeUpdate();
			if (insert && m.autoKey) {
				try (ResultSet keys = stmt.getGeneratedKeys()) {
					if (keys.next() && isZero(m.prop(m.keyColumns.get(0)).get(this))) {
						lastInsertId = keys.getLong(1);
						m.prop(m.keyColumns.get(0)).set(this, lastInsertId);
					}
				}
			}
			setDBState(1);
			saveDescTxtLang(m);
			return new ResParm(true);
		} catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
			return new ResParm(false, "Errore salvataggio " + m.table + ": " + e.getMessage());
		} catch (Exception e) {
			handleDebug(e, 2);
			return new ResParm(false, "Errore salvataggio " + m.table + ": " + e);
		} finally {
			saveColumns = null;
		}
	}

	private static boolean isZero(Object key) {
		return key == null || ((Number) key).longValue() == 0;
	}

	/** Binds the bean's column values (then the key, for an update) to the save statement. */
	protected void prepareSave(PreparedStatement ps) throws Exception {
		Meta m = meta(getClass());
		int i = 1;
		for (Prop p : saveColumns) {
			Object v = p.get(this);
			if (v instanceof String) v = convertStringCase((String) v, getStringValueCase(p.name));
			else if (v != null && v.getClass() == java.util.Date.class) v = new Timestamp(((java.util.Date) v).getTime());
			else if (v instanceof Character) v = v.toString();
			ps.setObject(i++, v);
		}
		if (saveKey) for (String k : m.keyColumns) ps.setObject(i++, m.prop(k).get(this));
	}

	/** Key generated by the last insert of this bean. */
	public long getLastInsertId() {
		return lastInsertId;
	}

	/**
	 * Deletes the bean's row when checkDeleteCascade allows it, after deleteCascade has removed
	 * what depends on it.
	 */
	public ResParm delete() {
		Meta m = meta(getClass());
		try {
			ResParm rp = checkDeleteCascade();
			if (rp == null) rp = new ResParm(true);
			if (!rp.getStatus()) return rp;
			if (isDeleteLogic() && m.byName.containsKey("dataFineVld")) {
				m.prop("dataFineVld").set(this, getToday());
				return save();
			}
			deleteCascade();
			try (PreparedStatement stmt = getConn().prepareStatement("delete from " + m.table + " where " + m.keyWhere())) {
				int i = 1;
				for (String k : m.keyColumns) stmt.setObject(i++, m.prop(k).get(this));
				stmt.executeUpdate();
			}
			if (m.autoKey) {
				try (PreparedStatement stmt = getConn()
						.prepareStatement("delete from DESC_TXT_LANG where tabella=? and idTabella=?")) {
					stmt.setString(1, m.table);
					stmt.setString(2, m.keyValueString(this));
					stmt.executeUpdate();
				}
			}
			setDBState(0);
			afterDelete();
			return rp;
		} catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
			return new ResParm(false, "Errore cancellazione " + m.table + ": " + e.getMessage());
		} catch (DBAdapterException e) {
			return new ResParm(false, e.getMessage());
		}
	}

	/** Runs a delete statement (rows that depend on this bean). */
	public ResParm delete(String sql) {
		return update(sql);
	}

	/** Hook run after the bean's row was deleted. */
	protected void afterDelete() {
	}

	/**
	 * True for beans deleted logically: delete() then only sets dataFineVld to today, and the
	 * finders leave out the rows with dataFineVld set.
	 */
	protected boolean isDeleteLogic() {
		return false;
	}

	/** Says whether the row may be deleted (e.g. not while other rows refer to it). */
	protected ResParm checkDeleteCascade() throws DBAdapterException, SQLException {
		return new ResParm(true);
	}

	/** Deletes the rows that depend on this one, before it is deleted. */
	protected void deleteCascade() throws DBAdapterException, SQLException {
	}

	/** Case applied to a string column when saving (CASE_NONE, CASE_UPPER, ...). */
	protected int getStringValueCase(String columnName) {
		return CASE_NONE;
	}

	/** wc with the condition added: " where cond" when wc is empty, else wc + " and cond". */
	public static String buildWc(String wc, String condition) {
		return (wc == null || wc.trim().isEmpty() ? " where " : wc + " and ") + condition;
	}

	/** Runs an update/insert/delete statement; a failure carries the database message. */
	public ResParm update(String sql) {
		try (Statement stmt = getConn().createStatement()) {
			stmt.executeUpdate(sql);
			return new ResParm(true);
		} catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
			return new ResParm(false, e.getMessage());
		}
	}

	public ResParm update(PreparedStatement stmt) {
		try {
			stmt.executeUpdate();
			return new ResParm(true);
		} catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
			return new ResParm(false, e.getMessage());
		} finally {
			close(stmt);
		}
	}

	/** Runs one statement of the merge of two records; a failure names the statement. */
	public ResParm updateUnione(String sql) {
		ResParm rp = update(sql);
		if (!rp.getStatus()) rp.setMsg(sql + ": " + rp.getMsg());
		return rp;
	}

	// ------------------------------------------------------------------ aggregates

	/** First column of the first row (e.g. "select max(x) as _max ..."); 0 when null. */
	public double getMax(PreparedStatement stmt) {
		return getMax(stmt, false);
	}

	/** As getMax(stmt); with debug the query and its result are logged. */
	public double getMax(PreparedStatement stmt, boolean debug) {
		double v = readDouble(stmt);
		logDebug(debug, "getMax " + stmt + " = " + v);
		return v;
	}

	public double getSum(PreparedStatement stmt) {
		return readDouble(stmt);
	}

	/** Count read from the first column ("select count(*) as tot ..."). */
	public long getTots(PreparedStatement stmt) {
		return (long) readDouble(stmt);
	}

	/** Value of the named column of the first row, as a whole number. */
	public long getCount(PreparedStatement stmt, String column) {
		try (ResultSet rs = stmt.executeQuery()) {
			return rs.next() ? rs.getLong(column) : 0;
		} catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
			return 0;
		} finally {
			close(stmt);
		}
	}

	private double readDouble(PreparedStatement stmt) {
		try (ResultSet rs = stmt.executeQuery()) {
			return rs.next() ? rs.getDouble(1) : 0;
		} catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
			return 0;
		} finally {
			close(stmt);
		}
	}

	private static void close(Statement stmt) {
		try {
			if (stmt != null) stmt.close();
		} catch (SQLException e) {
			// nothing to do
		}
	}

	// ------------------------------------------------------------------ logging

	public void handleDebug(Exception e) {
		handleDebug(e, 1);
	}

	public void handleDebug(SQLException e) {
		handleDebug((Exception) e, 1);
	}

	/** Logs the exception (level 2 and more: with its stack trace) when debug is on. */
	public void handleDebug(Exception e, int level) {
		if (apFull != null && !apFull.isDebug()) return;
		System.err.println(getTimestamp() + " " + getClass().getSimpleName() + ": " + e);
		if (level >= 2) e.printStackTrace();
	}

	public void handleDebug(String msg, int level) {
		if (apFull != null && !apFull.isDebug()) return;
		System.err.println(getTimestamp() + " " + getClass().getSimpleName() + ": " + msg);
	}

	public static void logDebug(boolean debug, String msg) {
		if (debug) System.out.println(getTimestamp() + " " + msg);
	}

	// ------------------------------------------------------------------ formats and dates

	public NumberFormat getNf() {
		return apFull.getNf();
	}

	public NumberFormat getNf0() {
		return apFull.getNf0();
	}

	public NumberFormat getNf2() {
		return apFull.getNf2();
	}

	public NumberFormat getNf5() {
		return apFull.getNf5();
	}

	public SimpleDateFormat getDataFormat() {
		return new SimpleDateFormat("dd/MM/yyyy");
	}

	public SimpleDateFormat getTimestampFormat() {
		return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	}

	/** Timestamp format usable in file names. */
	public SimpleDateFormat getTimestampFormatForFiles() {
		return new SimpleDateFormat("yyyyMMdd_HHmmss");
	}

	public static java.sql.Date getToday() {
		return getToday(0);
	}

	/** Today moved by days (negative: in the past). */
	public static java.sql.Date getToday(int days) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		cal.add(Calendar.DAY_OF_MONTH, days);
		return new java.sql.Date(cal.getTimeInMillis());
	}

	/** The time of day now. */
	public static java.sql.Time getNow() {
		return new java.sql.Time(System.currentTimeMillis());
	}

	public static Timestamp getTimestamp() {
		return new Timestamp(System.currentTimeMillis());
	}

	public static int getCurrentYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	public static java.sql.Date getFirstOfYear(int year) {
		return java.sql.Date.valueOf(String.format("%04d-01-01", year));
	}

	public static java.sql.Date getLastOfYear(int year) {
		return java.sql.Date.valueOf(String.format("%04d-12-31", year));
	}

	/** Days from d1 to d2 (positive when d2 is later); a null date is today. */
	public static long getDateDiff(java.util.Date d1, java.util.Date d2) {
		long t1 = (d1 == null ? getToday() : d1).getTime();
		long t2 = (d2 == null ? getToday() : d2).getTime();
		return Math.round((t2 - t1) / 86_400_000d);
	}

	/** Date as ddMMyy (the 6-digit dates of bank files); "000000" for null. */
	public static String getDateInline(java.util.Date d) {
		return d == null ? "000000" : new SimpleDateFormat("ddMMyy").format(d);
	}

	/** A name unique in time for uploaded files: yyyyMMddHHmmssSSS. */
	public static String getTimeNameForFileUpload() {
		return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new java.util.Date());
	}

	// ------------------------------------------------------------------ numbers

	public static long getImportoInCentesimi(double importo) {
		return Math.round(importo * 100);
	}

	/** Rounds to the given number of decimals (half up). */
	public static double arrotonda(double value, double decimals) {
		return new BigDecimal(Double.toString(value)).setScale((int) decimals, java.math.RoundingMode.HALF_UP)
				.doubleValue();
	}

	/** Amount plus VAT at the given rate (percent), rounded to cents. */
	public static double conIva(double imponibile, double aliquota) {
		return arrotonda(imponibile * (100 + aliquota) / 100, 2);
	}

	/** Taxable part of an amount that includes VAT at the given rate (percent). */
	public static double scorporaIva(double importoIvato, double aliquota) {
		return importoIvato * 100 / (100 + aliquota);
	}

	/** Millimetres to PDF points. */
	public static float getPdfPointSize(long mm) {
		return (float) (mm * 72 / 25.4);
	}

	// ------------------------------------------------------------------ strings

	public static String spaceLeft(String s, int len) {
		return pad(s, len, ' ', true);
	}

	public static String spaceLeft(long n, int len) {
		return spaceLeft(String.valueOf(n), len);
	}

	public static String spaceRight(String s, int len) {
		return pad(s, len, ' ', false);
	}

	public static String zeroLeft(String s, int len) {
		return pad(s, len, '0', true);
	}

	public static String zeroLeft(long n, int len) {
		return zeroLeft(String.valueOf(n), len);
	}

	/** s padded (or cut) to exactly len characters. */
	private static String pad(String s, int len, char c, boolean left) {
		if (s == null) s = "";
		if (s.length() >= len) return s.substring(0, Math.max(len, 0));
		StringBuilder sb = new StringBuilder();
		for (int i = s.length(); i < len; i++) sb.append(c);
		return left ? sb + s : s + sb;
	}

	/** The first len characters of s (all of it when shorter). */
	public static String subString(String s, int len) {
		if (s == null) return "";
		return s.length() > len ? s.substring(0, len) : s;
	}

	public static String replaceLast(String s, String target, String replacement) {
		int i = s.lastIndexOf(target);
		return i < 0 ? s : s.substring(0, i) + replacement + s.substring(i + target.length());
	}

	/** The words of s with repeated words removed, in first-seen order. */
	public static String eliminaDoppioniInStringa(String s) {
		Set<String> words = new LinkedHashSet<String>();
		for (String w : s.trim().split("\\s+")) if (!w.isEmpty()) words.add(w);
		return String.join(" ", words);
	}

	public static String convertStringCase(String s, int type) {
		if (s == null) return "";
		switch (type) {
		case CASE_UPPER:
			return s.toUpperCase();
		case CASE_LOWER:
			return s.toLowerCase();
		case CASE_1ST_CAP:
			return convertTo1stCap(s);
		default:
			return s;
		}
	}

	/** Every word with its first letter upper case and the rest lower case. */
	public static String convertTo1stCap(String s) {
		StringBuilder sb = new StringBuilder();
		boolean start = true;
		for (char c : s.toLowerCase().toCharArray()) {
			sb.append(start ? Character.toUpperCase(c) : c);
			start = Character.isWhitespace(c);
		}
		return sb.toString();
	}

	/** s escaped for an SQL string literal; with like also % and _ are escaped. */
	public static String prepareMySqlString(String s, boolean like) {
		if (s == null) return "";
		String r = s.replace("\\", "\\\\").replace("'", "''");
		if (like) r = r.replace("%", "\\%").replace("_", "\\_");
		return r;
	}

	public static String prepareSqlString(String s) {
		return prepareMySqlString(s, false);
	}

	/** s escaped for a JavaScript string literal. */
	public static String prepareScriptString(String s) {
		return prepareScriptString(s, false, true);
	}

	/**
	 * s for a JavaScript string literal: quotes and backslashes escaped; line breaks become &lt;br&gt;
	 * with newLinesToBr, else \n; double quotes are escaped only with escapeDoubleQuotes.
	 */
	public static String prepareScriptString(String s, boolean newLinesToBr, boolean escapeDoubleQuotes) {
		if (s == null) return "";
		String r = s.replace("\\", "\\\\").replace("'", "\\'").replace("\r", "");
		if (escapeDoubleQuotes) r = r.replace("\"", "\\\"");
		return r.replace("\n", newLinesToBr ? "<br>" : "\\n");
	}

	/** Text made safe for a URL path: lower case, no accents, words joined by '-'. */
	public static String convertStringToLink(String s) {
		if (s == null) return "";
		String r = convertStringToStringNoAccenti(s).toLowerCase().replaceAll("[^a-z0-9]+", "-");
		return r.replaceAll("^-+|-+$", "");
	}

	public static String convertStringToStringNoAccenti(String s) {
		if (s == null) return "";
		return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
	}

	/** Plain text of an HTML fragment: line breaks for br/p, tags removed, entities decoded. */
	public static String convertHtmlToString(String s) {
		if (s == null) return "";
		String r = s.replaceAll("(?i)<br\\s*/?>", "\n").replaceAll("(?i)</p>", "\n").replaceAll("<[^>]*>", "");
		return org.apache.commons.text.StringEscapeUtils.unescapeHtml4(r);
	}

	public static String convertStringToHtml(String s) {
		return convertStringToHtml(s, true);
	}

	/** HTML of a plain text: special characters escaped, line breaks as br when newLines. */
	public static String convertStringToHtml(String s, boolean newLines) {
		if (s == null) return "";
		String r = org.apache.commons.text.StringEscapeUtils.escapeHtml4(s);
		return newLines ? r.replace("\r", "").replace("\n", "<br />") : r;
	}

	/** Id or text encrypted for a URL parameter (AES, Base64 URL-safe). */
	public static String crypt(String s) {
		try {
			Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
			c.init(Cipher.ENCRYPT_MODE, cryptKey());
			return Base64.getUrlEncoder().withoutPadding().encodeToString(c.doFinal(s.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The text of crypt; "" when s is not a crypted text. */
	public static String deCrypt(String s) {
		try {
			Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, cryptKey());
			return new String(c.doFinal(Base64.getUrlDecoder().decode(s)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}

	/** The key comes from the setting ralvitra.cryptKey (a system property), by default CRYPT_KEY. */
	private static SecretKeySpec cryptKey() throws Exception {
		byte[] k = MessageDigest.getInstance("SHA-256").digest(System.getProperty("ralvitra.cryptKey", CRYPT_KEY).getBytes(StandardCharsets.UTF_8));
		return new SecretKeySpec(k, 0, 16, "AES");
	}

	// ------------------------------------------------------------------ PDF and colours

	/** Phrase whose first line is in the bold font and the rest in the plain one. */
	public Phrase creaParagrafoConGrassetto(String text, Font font, Font fontBold) {
		Phrase p = new Phrase();
		String t = text == null ? "" : text;
		int start = t.startsWith("\n") ? 1 : 0;
		int nl = t.indexOf('\n', start);
		if (start == 1) p.add(new Chunk("\n", font));
		p.add(new Chunk(nl < 0 ? t.substring(start) : t.substring(start, nl), fontBold));
		if (nl >= 0) p.add(new Chunk(t.substring(nl), font));
		return p;
	}

	/** Colour of "#rrggbb" (black when not valid). */
	public static java.awt.Color getColorFromHex(String hex) {
		try {
			return java.awt.Color.decode(hex.startsWith("#") ? hex : "#" + hex);
		} catch (Exception e) {
			return java.awt.Color.BLACK;
		}
	}

	/** Text colour readable on the background hex: "#000000" on light colours, "#FFFFFF" on dark ones. */
	public static String getFontColoreHex(String backgroundHex) {
		java.awt.Color c = getColorFromHex(backgroundHex);
		double luminance = 0.299 * c.getRed() + 0.587 * c.getGreen() + 0.114 * c.getBlue();
		return luminance > 150 ? "#000000" : "#FFFFFF";
	}

	// ------------------------------------------------------------------ files

	public static boolean isFileExist(String fileName) {
		return new File(fileName).exists();
	}

	/** Creates the folders of a file path (or of a folder path ending with '/'). */
	public static boolean mkDirs(String path) {
		File f = new File(path);
		File dir = path.endsWith("/") ? f : f.getParentFile();
		return dir == null || dir.exists() || dir.mkdirs();
	}

	public static ResParm copyFile(String src, String target) {
		try {
			mkDirs(target);
			Files.copy(new File(src).toPath(), new File(target).toPath(), StandardCopyOption.REPLACE_EXISTING);
			return new ResParm(true);
		} catch (IOException e) {
			return new ResParm(false, e);
		}
	}

	/** "name.jpg" with suffix "_300" gives "name_300.jpg". */
	public static String appendSuffixToFile(String fileName, String suffix) {
		int dot = fileName.lastIndexOf('.');
		return dot < 0 ? fileName + suffix : fileName.substring(0, dot) + suffix + fileName.substring(dot);
	}

	/** The content of a file (empty when it cannot be read). */
	public static ByteArrayOutputStream getByteArrayFromFile(String fileName) {
		ByteArrayOutputStream ba = new ByteArrayOutputStream();
		try {
			Files.copy(new File(fileName).toPath(), ba);
		} catch (IOException e) {
			ba.reset();
		}
		return ba;
	}

	/** The content of a file in Base64 ("" when it cannot be read). */
	public static String getBase64StringFromFile(String fileName) {
		try {
			return Base64.getEncoder().encodeToString(Files.readAllBytes(new File(fileName).toPath()));
		} catch (IOException e) {
			return "";
		}
	}

	public static ResParm createFileFromByteArray(ByteArrayOutputStream ba, String fileName) {
		mkDirs(fileName);
		try (OutputStream out = new FileOutputStream(fileName)) {
			ba.writeTo(out);
			return new ResParm(true, fileName);
		} catch (IOException e) {
			return new ResParm(false, e);
		}
	}

	/** Downloads url into fileName. */
	public static ResParm getFileFromUrl(String url, String fileName) {
		mkDirs(fileName);
		try (InputStream in = new URL(url).openStream()) {
			Files.copy(in, new File(fileName).toPath(), StandardCopyOption.REPLACE_EXISTING);
			return new ResParm(true, fileName);
		} catch (IOException e) {
			return new ResParm(false, e);
		}
	}

	/** Reads a JSON object from url; it is the returned object of the result. */
	public static ResParm getJSONObjectFromUrl(String url) {
		try (InputStream in = new URL(url).openStream()) {
			ResParm rp = new ResParm(true);
			rp.setReturnObj(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
			return rp;
		} catch (Exception e) {
			return new ResParm(false, e);
		}
	}

	/** Uploads a local file to an FTP server (ftp://user:password@server/remoteFile). */
	public static ResParm sendFileViaFtp(String server, String user, String password, String localFile,
			String remoteFile) {
		try {
			URLConnection con = new URL("ftp://" + enc(user) + ":" + enc(password) + "@" + server + "/" + remoteFile
					+ ";type=i").openConnection();
			try (OutputStream out = con.getOutputStream()) {
				Files.copy(new File(localFile).toPath(), out);
			}
			return new ResParm(true, "File " + localFile + " inviato a " + server);
		} catch (IOException e) {
			return new ResParm(false, e);
		}
	}

	private static String enc(String s) throws IOException {
		return java.net.URLEncoder.encode(s, "UTF-8");
	}

	/**
	 * Downloads remoteFile from an SFTP server into localFile. The server's host key must be in the
	 * known_hosts file named by the system property ralvitra.sftp.knownHosts (default
	 * ~/.ssh/known_hosts); an unknown or changed key fails the download.
	 */
	public static ResParm getFileViaSFtp(String server, String user, String password, String remoteFile,
			String localFile) {
		com.jcraft.jsch.Session session = null;
		try {
			int port = 22;
			int idx = server.lastIndexOf(':');
			if (idx > 0) {
				port = Integer.parseInt(server.substring(idx + 1));
				server = server.substring(0, idx);
			}
			com.jcraft.jsch.JSch jsch = new com.jcraft.jsch.JSch();
			jsch.setKnownHosts(System.getProperty("ralvitra.sftp.knownHosts",
					System.getProperty("user.home") + "/.ssh/known_hosts"));
			session = jsch.getSession(user, server, port);
			session.setPassword(password);
			session.setConfig("StrictHostKeyChecking", "yes");
			session.connect(30_000);
			com.jcraft.jsch.ChannelSftp sftp = (com.jcraft.jsch.ChannelSftp) session.openChannel("sftp");
			sftp.connect(30_000);
			mkDirs(localFile);
			sftp.get(remoteFile, localFile);
			sftp.disconnect();
			return new ResParm(true, localFile);
		} catch (Exception e) {
			return new ResParm(false, e);
		} finally {
			if (session != null) session.disconnect();
		}
	}

	/** Extracts a zip file into targetDir. */
	public static ResParm unzip(String zipFile, String targetDir) {
		try (ZipFile zip = new ZipFile(zipFile)) {
			File base = new File(targetDir).getCanonicalFile();
			Enumeration<? extends ZipEntry> en = zip.entries();
			while (en.hasMoreElements()) {
				ZipEntry e = en.nextElement();
				File f = new File(base, e.getName()).getCanonicalFile();
				if (!f.toPath().startsWith(base.toPath())) continue;
				if (e.isDirectory()) {
					f.mkdirs();
					continue;
				}
				f.getParentFile().mkdirs();
				try (InputStream in = zip.getInputStream(e)) {
					Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			}
			return new ResParm(true);
		} catch (IOException e) {
			return new ResParm(false, e);
		}
	}

	/** Zips the files of dir into zipFile; with withDirName the entries start with the folder name. */
	public static boolean zipDir(File dir, String zipFile, boolean withDirName) {
		try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile))) {
			zipFiles(dir, withDirName ? dir.getName() + "/" : "", zos);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private static void zipFiles(File dir, String prefix, ZipOutputStream zos) throws IOException {
		File[] files = dir.listFiles();
		if (files == null) return;
		for (File f : files) {
			if (f.isDirectory()) {
				zipFiles(f, prefix + f.getName() + "/", zos);
				continue;
			}
			zos.putNextEntry(new ZipEntry(prefix + f.getName()));
			try (InputStream in = new FileInputStream(f)) {
				in.transferTo(zos);
			}
			zos.closeEntry();
		}
	}

	/** Writes the first sheet of an Excel file as CSV (';' separated, '"' quoted). */
	public static ResParm convertXlsToCsv(ApplParmFull ap, String xlsFile, String csvFile) {
		jxl.Workbook wb = null;
		try (PrintWriter out = new PrintWriter(csvFile, "UTF-8")) {
			wb = jxl.Workbook.getWorkbook(new File(xlsFile));
			jxl.Sheet sheet = wb.getSheet(0);
			for (int r = 0; r < sheet.getRows(); r++) {
				StringBuilder line = new StringBuilder();
				for (int c = 0; c < sheet.getColumns(); c++) {
					if (c > 0) line.append(';');
					line.append('"').append(sheet.getCell(c, r).getContents().replace("\"", "'")).append('"');
				}
				out.println(line);
			}
			return new ResParm(true, csvFile);
		} catch (Exception e) {
			return new ResParm(false, e);
		} finally {
			if (wb != null) wb.close();
		}
	}

	// ------------------------------------------------------------------ reflection mapping

	private Object readProperty(String name) {
		return readProperty(this, name);
	}

	private static Object readProperty(Object bean, String name) {
		Method g = findGetter(bean.getClass(), name, null);
		if (g == null) return null;
		try {
			return g.invoke(bean);
		} catch (Exception e) {
			return null;
		}
	}

	static DBAdapter newInstance(Class<?> c, ApplParmFull ap) {
		try {
			try {
				Constructor<?> k = c.getDeclaredConstructor(ApplParmFull.class);
				k.setAccessible(true);
				return (DBAdapter) k.newInstance(ap);
			} catch (NoSuchMethodException e) {
				Constructor<?> k = c.getDeclaredConstructor();
				k.setAccessible(true);
				DBAdapter bean = (DBAdapter) k.newInstance();
				bean.setApFull(ap);
				return bean;
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Impossibile creare " + c.getName(), e);
		}
	}

	private static final Map<Class<?>, Meta> METAS = new ConcurrentHashMap<Class<?>, Meta>();

	static Meta meta(Class<?> c) {
		return METAS.computeIfAbsent(c, Meta::new);
	}

	/** RigaDocumento -> RIGA_DOCUMENTO, RigaDocumentoPM -> RIGA_DOCUMENTO_P_M, CTipo -> C_TIPO. */
	static String upperSnake(String name) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < name.length(); i++) {
			char ch = name.charAt(i);
			if (i > 0 && Character.isUpperCase(ch)) sb.append('_');
			sb.append(Character.toUpperCase(ch));
		}
		return sb.toString();
	}

	static String lowerFirst(String s) {
		return Character.toLowerCase(s.charAt(0)) + s.substring(1);
	}

	private static String upperFirst(String s) {
		return Character.toUpperCase(s.charAt(0)) + s.substring(1);
	}

	private static Method findGetter(Class<?> c, String name, Class<?> type) {
		for (String g : new String[] { "get" + upperFirst(name), "is" + upperFirst(name) }) {
			Method m = findMethod(c, g);
			if (m != null && (type == null || m.getReturnType() == type)) return m;
		}
		return null;
	}

	private static Method findMethod(Class<?> c, String name, Class<?>... params) {
		for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
			try {
				Method m = k.getDeclaredMethod(name, params);
				if (Modifier.isStatic(m.getModifiers())) return null;
				m.setAccessible(true);
				return m;
			} catch (NoSuchMethodException e) {
				// look in the superclass
			}
		}
		return null;
	}

	static boolean isSimpleType(Class<?> t) {
		return t.isPrimitive() || t == String.class || Number.class.isAssignableFrom(t) || t == Boolean.class
				|| java.util.Date.class.isAssignableFrom(t) || t == byte[].class;
	}

	/** A column property: a field with getter and setter. */
	static final class Prop {
		final String name;
		final Class<?> type;
		final Method getter;
		final Method setter;

		Prop(String name, Class<?> type, Method getter, Method setter) {
			this.name = name;
			this.type = type;
			this.getter = getter;
			this.setter = setter;
		}

		Object get(Object bean) {
			try {
				return getter.invoke(bean);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(name, e);
			}
		}

		/** Sets the value converted to the property type; null gives 0/false for primitives. */
		void set(Object bean, Object value) {
			try {
				setter.invoke(bean, convert(value, type));
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(name, e);
			}
		}
	}

	static Object convert(Object v, Class<?> t) {
		if (v == null) {
			if (!t.isPrimitive()) return null;
			if (t == boolean.class) return false;
			if (t == char.class) return (char) 0;
			return convert(0, t);
		}
		if (t.isInstance(v) && !(t == java.util.Date.class && v instanceof java.sql.Date)) return v;
		if (t == String.class) return v instanceof byte[] ? new String((byte[]) v, StandardCharsets.UTF_8) : v.toString();
		if (v instanceof Boolean) v = ((Boolean) v) ? 1 : 0;
		if (v instanceof Number) {
			Number n = (Number) v;
			if (t == long.class || t == Long.class) return n.longValue();
			if (t == int.class || t == Integer.class) return n.intValue();
			if (t == double.class || t == Double.class) return n.doubleValue();
			if (t == float.class || t == Float.class) return n.floatValue();
			if (t == short.class || t == Short.class) return n.shortValue();
			if (t == byte.class || t == Byte.class) return n.byteValue();
			if (t == boolean.class || t == Boolean.class) return n.intValue() != 0;
			if (t == BigDecimal.class) return new BigDecimal(n.toString());
		}
		if (v instanceof String) {
			String s = ((String) v).trim();
			if (s.isEmpty()) return convert(null, t);
			if (t == boolean.class || t == Boolean.class) return s.equals("1") || s.equalsIgnoreCase("true");
			if (t.isPrimitive() || Number.class.isAssignableFrom(t)) return convert(new BigDecimal(s), t);
		}
		if (v instanceof java.util.Date) {
			long ms = ((java.util.Date) v).getTime();
			if (t == java.sql.Date.class) return new java.sql.Date(ms);
			if (t == Timestamp.class) return new Timestamp(ms);
			if (t == java.sql.Time.class) return new java.sql.Time(ms);
			if (t == java.util.Date.class) return new java.util.Date(ms);
		}
		if (v instanceof java.time.LocalDate && t == java.sql.Date.class) return java.sql.Date.valueOf((java.time.LocalDate) v);
		if (v instanceof java.time.LocalDateTime) return convert(Timestamp.valueOf((java.time.LocalDateTime) v), t);
		if (v instanceof java.time.LocalDate) return convert(java.sql.Date.valueOf((java.time.LocalDate) v), t);
		throw new IllegalArgumentException("Valore " + v + " non convertibile in " + t.getSimpleName());
	}

	/** How a bean class maps to its table. */
	static final class Meta {
		final String table;
		final List<String> keyColumns = new ArrayList<String>();
		final boolean autoKey;
		final List<Prop> props = new ArrayList<Prop>();
		final Map<String, Prop> byName = new LinkedHashMap<String, Prop>();
		private final Class<?> keyClass;

		Meta(Class<?> c) {
			Class<?> tableClass = null;
			Class<?> compositeKey = null;
			for (Class<?> k = c; k != null && k != DBAdapter.class; k = k.getSuperclass()) {
				if (findField(c, "id_" + lowerFirst(k.getSimpleName())) != null) tableClass = k;
			}
			if (tableClass == null) {
				for (Class<?> k = c; k != null && k != DBAdapter.class && tableClass == null; k = k.getSuperclass()) {
					try {
						compositeKey = Class.forName(k.getName() + "Key", false, k.getClassLoader());
						tableClass = k;
					} catch (ClassNotFoundException e) {
						// no key class
					}
				}
			}
			if (tableClass == null) tableClass = c;
			table = upperSnake(tableClass.getSimpleName());
			keyClass = compositeKey;

			List<Class<?>> chain = new ArrayList<Class<?>>();
			for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) chain.add(0, k);
			for (Class<?> k : chain) {
				for (Field f : k.getDeclaredFields()) {
					int mod = f.getModifiers();
					if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || !isSimpleType(f.getType())) continue;
					if (k == DBAdapter.class && !isAuditColumn(f.getName(), c)) continue;
					// A subclass's own key (Cliente.id_cliente) is only another name for the table's key.
					if (k != tableClass && f.getName().equals("id_" + lowerFirst(k.getSimpleName()))) continue;
					if (byName.containsKey(f.getName())) continue;
					Method g = findGetter(c, f.getName(), f.getType());
					Method s = findMethod(c, "set" + upperFirst(f.getName()), f.getType());
					if (g == null || s == null) continue;
					Prop p = new Prop(f.getName(), f.getType(), g, s);
					props.add(p);
					byName.put(p.name, p);
				}
			}
			if (compositeKey != null) {
				for (Field f : compositeKey.getDeclaredFields())
					if (!Modifier.isStatic(f.getModifiers()) && byName.containsKey(f.getName())) keyColumns.add(f.getName());
				autoKey = false;
			} else {
				String key = "id_" + lowerFirst(tableClass.getSimpleName());
				keyColumns.add(key);
				Prop kp = byName.get(key);
				autoKey = kp != null && (kp.type == long.class || kp.type == int.class || kp.type == Long.class
						|| kp.type == Integer.class);
			}
		}

		private static boolean isAuditColumn(String name, Class<?> c) {
			return name.equals("createTmst") || name.equals("lastUpdTmst") || name.equals("lastUpdId_user")
					|| name.equals("logRecord") || (name.equals("imgTmst") && AddImgInterface.class.isAssignableFrom(c));
		}

		private static Field findField(Class<?> c, String name) {
			for (Class<?> k = c; k != null && k != DBAdapter.class; k = k.getSuperclass()) {
				try {
					return k.getDeclaredField(name);
				} catch (NoSuchFieldException e) {
					// look in the superclass
				}
			}
			return null;
		}

		Prop prop(String name) {
			Prop p = byName.get(name);
			if (p == null) throw new IllegalStateException("Colonna " + name + " non mappata in " + table);
			return p;
		}

		boolean isCompositeKeyObject(Object key) {
			return keyClass != null && keyClass.isInstance(key);
		}

		String keyWhere() {
			StringBuilder sb = new StringBuilder();
			for (String k : keyColumns) sb.append(sb.length() > 0 ? " and " : "").append(k).append("=?");
			return sb.toString();
		}

		/** The key value as text ("" when the bean has no single key or it is unset). */
		String keyValueString(Object bean) {
			if (keyColumns.size() != 1 || !byName.containsKey(keyColumns.get(0))) return "";
			Object v = byName.get(keyColumns.get(0)).get(bean);
			return v == null ? "" : v.toString();
		}
	}
}
