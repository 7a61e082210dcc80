package com.ralvitra.common;

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.Barcode128;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import com.ralvitra.anag.Clifor;
import com.ralvitra.anag.Postazione;
import com.ralvitra.anag.RegCassa;
import com.ralvitra.anag.UsersCR;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * A user of the program (table USERS): the back-office staff and the shop's customers. A user logs
 * on with login and pwd, is valid while flgValido is not "N", and has a profile (id_userProfile,
 * 1 = administrator) and, for customers, the customer record (id_clifor). The shop profiles
 * (registered customer, customer who ordered without registering, mailing-list subscriber) are
 * settings: USER_PROFILE_ID_WWW, USER_PROFILE_ID_NOREG, USER_PROFILE_ID_MAILING_LIST.
 *
 * Access rights: the grant of a user on a resource (a table name or a permission name, see Access)
 * is the highest of its own grant (UserAccess) and of the grants of the groups it has
 * (UserAccessGroup) that hold the resource: 0 none, 1 read, 2 write, 3 write and delete.
 */
public class Users extends DBAdapter implements UsersI, Serializable {

	private static final long serialVersionUID = -1986443209446510633L;

	/** Setting with the profile of the registered shop customers. */
	public static final String P_USER_PROFILE_ID_WWW = "USER_PROFILE_ID_WWW";
	/** Setting with the profile of the customers who order without registering. */
	public static final String P_USER_PROFILE_ID_NOREG = "USER_PROFILE_ID_NOREG";
	/** Setting with the profile of the mailing-list subscribers. */
	public static final String P_USER_PROFILE_ID_MAILING_LIST = "USER_PROFILE_ID_MAILING_LIST";
	/** Setting: 1 when a new shop account must be activated with the control code sent by mail. */
	public static final String P_USE_CONTROL_CODE_ACCESS = "USE_CONTROL_CODE_ACCESS";
	/** Setting with the mail template (under DOCBASE) of the mailing-list subscription. */
	public static final String P_ML_MAIL_MESSAGE = "ML_MAIL_MESSAGE";

	/** The grants. */
	public static final long GRANT_NONE = 0L;
	public static final long GRANT_ALL = 3L;

	private long id_users;
	private String login;
	private String pwd;
	private String cognome;
	private String nome;
	private String eMail;
	private String flgValido;
	private long id_userProfile;
	private long id_clifor;
	private long id_postazione;
	private String lang;
	private String langMl;
	private long flgMailingList;
	private long flgOperatore;
	private long flgSuper;
	private String controlCode;
	private String nota;

	private Clifor clifor;
	private UserProfile userProfile;
	private String currentIp;

	public Users(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}

	public Users() {
		super();
	}

	public long getId_users() { return id_users; }
	public void setId_users(long newId_users) { id_users = newId_users; }

	public String getLogin() { return login == null ? "" : login.trim(); }
	public void setLogin(String newLogin) { login = newLogin; }

	public String getPwd() { return pwd == null ? "" : pwd.trim(); }
	public void setPwd(String newPwd) { pwd = newPwd; }

	public String getCognome() { return cognome == null ? "" : cognome.trim(); }
	public void setCognome(String newCognome) { cognome = newCognome; }

	public String getNome() { return nome == null ? "" : nome.trim(); }
	public void setNome(String newNome) { nome = newNome; }

	public String getEMail() { return eMail == null ? "" : eMail.trim(); }
	public void setEMail(String newEMail) { eMail = newEMail; }

	/** "S" valid, "N" not valid (the user can't log on). */
	public String getFlgValido() { return flgValido == null ? "" : flgValido.trim(); }
	public void setFlgValido(String newFlgValido) { flgValido = newFlgValido; }

	public long getId_userProfile() { return id_userProfile; }
	public void setId_userProfile(long newId_userProfile) {
		id_userProfile = newId_userProfile;
		userProfile = null;
	}

	public long getId_clifor() { return id_clifor; }
	public void setId_clifor(long newId_clifor) {
		id_clifor = newId_clifor;
		setClifor(null);
	}

	/** The workstation the user works at (set at logon from the computer's address). */
	public long getId_postazione() { return id_postazione; }
	public void setId_postazione(long newId_postazione) { id_postazione = newId_postazione; }

	public String getLang() { return lang == null ? "" : lang.trim(); }
	public void setLang(String newLang) { lang = newLang; }

	/** Language of the mailing-list mails. */
	public String getLangMl() { return langMl == null ? "" : langMl.trim(); }
	public void setLangMl(String newLangMl) { langMl = newLangMl; }

	public long getFlgMailingList() { return flgMailingList; }
	public void setFlgMailingList(long newFlgMailingList) { flgMailingList = newFlgMailingList; }

	/** 1 for the staff that works documents and cash (listed as operators). */
	public long getFlgOperatore() { return flgOperatore; }
	public void setFlgOperatore(long newFlgOperatore) { flgOperatore = newFlgOperatore; }

	@Override
	public long getFlgSuper() { return flgSuper; }
	public void setFlgSuper(long newFlgSuper) { flgSuper = newFlgSuper; }

	/** Activation code of a new shop account. */
	public String getControlCode() { return controlCode == null ? "" : controlCode.trim(); }
	public void setControlCode(String newControlCode) { controlCode = newControlCode; }

	public String getNota() { return nota == null ? "" : nota.trim(); }
	public void setNota(String newNota) { nota = newNota; }

	/** Address the user works from in this session. */
	public void setCurrentIp(String newCurrentIp) { currentIp = newCurrentIp; }

	public String getCognomeNome() {
		return (getCognome() + " " + getNome()).trim();
	}

	/** Name and surname, as in the greetings of the mails. */
	public String getNominativo() {
		return (getNome() + " " + getCognome()).trim();
	}

	@Override
	public String getDescrizione() {
		return getCognomeNome();
	}

	public void setClifor(Clifor newClifor) { clifor = newClifor; }

	/** The customer of the user (an empty one when the user has none). */
	public Clifor getClifor() {
		clifor = getSecondaryObject(clifor, Clifor.class, getId_clifor());
		return clifor;
	}

	public UserProfile getUserProfile() {
		userProfile = getSecondaryObject(userProfile, UserProfile.class, getId_userProfile());
		return userProfile;
	}

	/** The cash register of the workstation the user works at. */
	public RegCassa getRegCassa() {
		Postazione pos = new Postazione(getApFull());
		pos.findByPrimaryKey(getId_postazione());
		return pos.getRegCassa();
	}

	/** Tax code of the user's customer. */
	public String getCodFisc() { return getClifor().getCodFisc(); }

	/** VAT number of the user's customer. */
	public String getPIva() { return getClifor().getPIva(); }

	/** Country of the user's customer. */
	public String getId_nazione() { return getClifor().getId_nazione(); }

	public long getIdUserProfileWww() {
		return getParm(P_USER_PROFILE_ID_WWW).getNumeroLong();
	}

	public long getIdUserProfileNoReg() {
		return getParm(P_USER_PROFILE_ID_NOREG).getNumeroLong();
	}

	public long getIdUserProfileMailingList() {
		return getParm(P_USER_PROFILE_ID_MAILING_LIST).getNumeroLong();
	}

	/** True for a customer who ordered without registering. */
	public boolean isProfileNoReg() {
		return getId_userProfile() != 0 && getId_userProfile() == getIdUserProfileNoReg();
	}

	public boolean isNoReg() {
		return isProfileNoReg();
	}

	/** True for a registered shop customer. */
	public boolean isProfiloWww() {
		return getId_userProfile() != 0 && getId_userProfile() == getIdUserProfileWww();
	}

	public boolean isUseControCodeAccess() {
		return getParm(P_USE_CONTROL_CODE_ACCESS).isTrue();
	}

	/**
	 * The mail template of the mailing-list subscription in this language: the template of the
	 * setting with "_" + lang before its extension ("mailMessage/ml.html" gives
	 * "mailMessage/ml_en.html").
	 */
	public String getMLMailMessage(String l_lang) {
		String temp = getParm(P_ML_MAIL_MESSAGE).getTesto();
		int dot = temp.lastIndexOf('.');
		if (l_lang != null && !l_lang.isEmpty() && dot > 0)
			temp = temp.substring(0, dot) + "_" + l_lang.toLowerCase() + temp.substring(dot);
		return temp;
	}

	/** Removes the user's grants. */
	@Override
	protected void deleteCascade() {
		execute("delete from USER_ACCESS where id_users=?", getId_users());
		execute("delete from USER_ACCESS_GROUP where id_users=?", getId_users());
	}

	/** A user given the id of a saved one (a mailing-list subscriber who registers in the shop) updates that row. */
	@Override
	public ResParm save() {
		if (getDBState() != 1 && getId_users() > 0) {
			Users saved = new Users(getApFull());
			saved.findByPrimaryKey(getId_users());
			setDBState(saved.getDBState());
		}
		return super.save();
	}

	// ---------------------------------------------------------------- search

	/**
	 * The users page: every word of the search text must be in the login, surname, name or mail;
	 * the mail, when given, must match; with a policy above 0 only the users whose profile's
	 * policy is not lower are listed (see UserProfile).
	 */
	public Vectumerator<Users> findByCR(UsersCR CR, int pageNumber, int pageRows) {
		String s_Sql_Find = "select DISTINCT A.* from USERS AS A LEFT JOIN USER_PROFILE AS P ON P.id_userProfile=A.id_userProfile";
		String s_Sql_Order = " order by A.cognome, A.nome, A.login";
		WcString wc = new WcString();
		List<Object> params = new ArrayList<Object>();
		if (!CR.getSearchTxt().trim().isEmpty()) {
			StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim(), " ");
			StringBuilder txt = new StringBuilder("(");
			while (st.hasMoreTokens()) {
				String token = "%" + st.nextToken() + "%";
				txt.append("(A.login like ? or A.cognome like ? or A.nome like ? or A.eMail like ?)");
				for (int i = 0; i < 4; i++)
					params.add(token);
				if (st.hasMoreTokens()) txt.append(" and ");
			}
			txt.append(")");
			wc.addWc(txt.toString());
		}
		if (!CR.getEMail().isEmpty()) {
			wc.addWc("A.eMail=?");
			params.add(CR.getEMail());
		}
		if (CR.getPolicy() > 0) {
			wc.addWc("P.policy>=?");
			params.add(Long.valueOf(CR.getPolicy()));
		}
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			setParams(stmt, params);
			return findRows(stmt, pageNumber, pageRows);
		} catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}

	/** Loads the user with this login. */
	public void findByLogin(String l_login) {
		findFirst("A.login=?", l_login);
	}

	/** Loads the first user with this mail address. */
	public void findUsersByEmail(String l_eMail) {
		findFirst("A.eMail=?", l_eMail);
	}

	/** Loads the first user whose customer has this tax code. */
	public void findUsersByCodiceFiscale(String l_codFisc) {
		findFirst("A.id_clifor in (select C.id_clifor from CLIFOR AS C where C.codFisc=?)", l_codFisc);
	}

	/** Loads the first user of this customer. */
	public void findFirstByClifor(long l_id_clifor) {
		findFirst("A.id_clifor=?", Long.valueOf(l_id_clifor));
	}

	/** The users of a customer. */
	public Vectumerator<Users> findByClifor(long l_id_clifor, int pageNumber, int pageRows) {
		return find("A.id_clifor=?", Long.valueOf(l_id_clifor), pageNumber, pageRows);
	}

	/** The operators (flgOperatore 1), by surname and name. */
	public Vectumerator<Users> findUsersByFlgOperatore() {
		return find("A.flgOperatore=?", Long.valueOf(1), 0, 0);
	}

	/** The users subscribed to the mailing list (flgMailingList 1). */
	public Vectumerator<Users> findUsersByFlgMailingList() {
		return find("A.flgMailingList=?", Long.valueOf(1), 0, 0);
	}

	/** The users that keep a wish list. */
	public Vectumerator<Users> findUsersWithWishlist() {
		return find("A.id_users in (select W.id_users from WISHLIST AS W)", null, 0, 0);
	}

	/**
	 * The users to send a news to: those subscribed to the mailing list to whom the news has not
	 * gone yet (no NEWS_USERS row for them and the news).
	 */
	public Vectumerator<Users> findUsersAbilitatiNewsByNews(long l_id_news, int pageNumber, int pageRows) {
		String s_Sql_Find = "select A.* from USERS AS A";
		String s_Sql_Order = " order by A.id_users";
		WcString wc = new WcString();
		wc.addWc("A.flgMailingList=1");
		wc.addWc("A.id_users not in (select N.id_users from NEWS_USERS AS N where N.id_news=?)");
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			stmt.setLong(1, l_id_news);
			return findRows(stmt, pageNumber, pageRows);
		} catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}

	/** True when another user has this user's login. */
	public boolean isLogonDuplicated() {
		return exists("select A.id_users from USERS AS A where A.login=? and A.id_users<>?", getLogin());
	}

	/** True when another user has this user's mail address. */
	public boolean isEmailDuplicated() {
		if (getEMail().isEmpty()) return false;
		return exists("select A.id_users from USERS AS A where A.eMail=? and A.id_users<>?", getEMail());
	}

	/** True when another user's customer has the tax code of this user's customer. */
	public boolean isCodFiscDuplicated() {
		if (getCodFisc().isEmpty()) return false;
		return exists("select A.id_users from USERS AS A inner join CLIFOR AS C on C.id_clifor=A.id_clifor"
				+ " where C.codFisc=? and A.id_users<>?", getCodFisc());
	}

	// ---------------------------------------------------------------- access rights

	/**
	 * The user's grant on a resource (table or permission name). The administrator's profile (1)
	 * has every grant (3). Any other user has the highest of its own grant and of the grants of
	 * its groups holding the resource; when none of them mentions the resource the grant is full
	 * (3) if grantIfUndefined, else none (0).
	 */
	public long getGrantType(String l_id_access, boolean grantIfUndefined) {
		if (getId_userProfile() == UserProfile.ID_ADMIN) return GRANT_ALL;
		String sql = "select max(G.grantType) as grantType, count(*) as n from ("
				+ "select U.grantType from USER_ACCESS AS U where U.id_users=? and U.id_access=?"
				+ " union all select UG.grantType from USER_ACCESS_GROUP AS UG"
				+ " inner join ACCESS AS A on A.id_accessGroup=UG.id_accessGroup"
				+ " where UG.id_users=? and A.id_access=?) AS G";
		try (PreparedStatement stmt = getConn().prepareStatement(sql)) {
			stmt.setLong(1, getId_users());
			stmt.setString(2, l_id_access);
			stmt.setLong(3, getId_users());
			stmt.setString(4, l_id_access);
			try (ResultSet rs = stmt.executeQuery()) {
				if (rs.next() && rs.getLong("n") > 0)
					return rs.getLong("grantType");
			}
		} catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
			return GRANT_NONE;
		}
		return grantIfUndefined ? GRANT_ALL : GRANT_NONE;
	}

	/** The user's own grants, by resource (for the user's page). */
	public Vectumerator<UserAccess> findUserAccess() {
		return new UserAccess(getApFull()).findByUsers(getId_users());
	}

	/** The user's groups of grants (for the user's page). */
	public Vectumerator<UserAccessGroup> findUserAccessGroup() {
		return new UserAccessGroup(getApFull()).findByUsers(getId_users());
	}

	/** Gives the user the grant of the row on its resource (replacing the grant it had). */
	public ResParm addAccess(UserAccess row) {
		if (getId_users() == 0) return new ResParm(false, "Salvare l'utente prima di dare i permessi");
		if (row.getId_access().isEmpty()) return new ResParm(false, "Permesso non indicato");
		UserAccess bean = new UserAccess(getApFull());
		bean.findByUsersAccess(getId_users(), row.getId_access());
		bean.setId_users(getId_users());
		bean.setId_access(row.getId_access());
		bean.setGrantType(row.getGrantType());
		return bean.save();
	}

	/** Takes from the user its own grant on the row's resource. */
	public ResParm delAccess(UserAccess row) {
		return execute("delete from USER_ACCESS where id_users=? and id_access=?", getId_users(), row.getId_access());
	}

	/** Gives the user the grant of the row on every resource of its group (replacing the one it had). */
	public ResParm addAccessGroup(UserAccessGroup row) {
		if (getId_users() == 0) return new ResParm(false, "Salvare l'utente prima di dare i permessi");
		if (row.getId_accessGroup() == 0) return new ResParm(false, "Gruppo di permessi non indicato");
		UserAccessGroup bean = new UserAccessGroup(getApFull());
		bean.findByUsersAccessGroup(getId_users(), row.getId_accessGroup());
		bean.setId_users(getId_users());
		bean.setId_accessGroup(row.getId_accessGroup());
		bean.setGrantType(row.getGrantType());
		return bean.save();
	}

	/** Takes from the user the group of the row. */
	public ResParm delAccessGroup(UserAccessGroup row) {
		return execute("delete from USER_ACCESS_GROUP where id_users=? and id_accessGroup=?", getId_users(),
				Long.valueOf(row.getId_accessGroup()));
	}

	/** Deletes the log of the user's actions (table LOG). */
	public ResParm delAllLogs() {
		return execute("delete from LOG where id_users=?", getId_users());
	}

	// ---------------------------------------------------------------- print

	/**
	 * A4 sheet of labels with the user's badge: the barcode (Code 128) of the login and the name.
	 * Labels per sheet and top margin come from the article-label settings LABEL_ART_A4_COL_ROW
	 * ("columns,rows") and LABEL_ART_A4_MARGINE.
	 */
	public ByteArrayOutputStream creaLabelUtenteA4Pdf() {
		ByteArrayOutputStream ba = new ByteArrayOutputStream();
		try {
			String dim = getParm("LABEL_ART_A4_COL_ROW").getTesto();
			int nCol = Integer.parseInt(dim.substring(0, dim.indexOf(',')).trim());
			int nRow = Integer.parseInt(dim.substring(dim.indexOf(',') + 1).trim());
			float height = (PageSize.A4.getHeight() - getParm("LABEL_ART_A4_MARGINE").getNumeroLong()) / nRow;

			Document document = new Document(PageSize.A4, 0F, 0F, 0F, 0F);
			PdfWriter writer = PdfWriter.getInstance(document, ba);
			document.open();
			PdfPTable table = new PdfPTable(nCol);
			table.setWidthPercentage(100);
			Barcode128 codeBar = new Barcode128();
			codeBar.setCodeType(Barcode128.CODE128);
			codeBar.setCode(getLogin());
			Font font = new Font(Font.HELVETICA, 8, Font.NORMAL);
			for (int i = 0; i < nCol * nRow; i++) {
				Image imgBarcode = codeBar.createImageWithBarcode(writer.getDirectContent(), null, null);
				imgBarcode.scaleToFit(120, 50);
				PdfPCell cell = new PdfPCell();
				cell.setBorder(Rectangle.NO_BORDER);
				cell.setFixedHeight(height);
				cell.addElement(new Chunk(imgBarcode, 10, -35));
				cell.addElement(new Chunk("\n\n\n" + getCognomeNome(), font));
				table.addCell(cell);
			}
			document.add(table);
			document.close();
		} catch (Exception e) {
			handleDebug(e);
			return null;
		}
		return ba;
	}

	// ---------------------------------------------------------------- helpers

	private static void setParams(PreparedStatement stmt, List<Object> params) throws SQLException {
		for (int i = 0; i < params.size(); i++) {
			Object p = params.get(i);
			if (p instanceof Long) stmt.setLong(i + 1, (Long) p);
			else stmt.setString(i + 1, (String) p);
		}
	}

	private void findFirst(String where, Object param) {
		String s_Sql_Find = "select A.* from USERS AS A";
		WcString wc = new WcString();
		wc.addWc(where);
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + " order by A.id_users");
			List<Object> params = new ArrayList<Object>();
			params.add(param);
			setParams(stmt, params);
			findFirstRecord(stmt);
		} catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
		}
	}

	private Vectumerator<Users> find(String where, Object param, int pageNumber, int pageRows) {
		String s_Sql_Find = "select A.* from USERS AS A";
		String s_Sql_Order = " order by A.cognome, A.nome, A.login";
		WcString wc = new WcString();
		wc.addWc(where);
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			List<Object> params = new ArrayList<Object>();
			if (param != null) params.add(param);
			setParams(stmt, params);
			return findRows(stmt, pageNumber, pageRows);
		} catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}

	/** True when the query (first parameter value, then this user's id) returns a row. */
	private boolean exists(String sql, String value) {
		try (PreparedStatement stmt = getConn().prepareStatement(sql)) {
			stmt.setString(1, value);
			stmt.setLong(2, getId_users());
			try (ResultSet rs = stmt.executeQuery()) {
				return rs.next();
			}
		} catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
			return false;
		}
	}

	private ResParm execute(String sql, Object... values) {
		try (PreparedStatement stmt = getConn().prepareStatement(sql)) {
			List<Object> params = new ArrayList<Object>();
			for (Object v : values)
				params.add(v);
			setParams(stmt, params);
			stmt.executeUpdate();
			return new ResParm(true);
		} catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
			return new ResParm(false, e.getMessage());
		}
	}
}
