/*
 * Holds one row of the REMOTE_DEVICE table, searches that table, and manages each device's access
 * token and the QR image that encodes it. When a token changes, either from generaNuovoToken or
 * from setToken followed by save, the old image is deleted and a new imgTmst gives the image a new
 * file name. The row is then stored through DBAdapter, and a JPG is written holding the JSON of
 * the server address and the token. tokenOld is filled by initFields or fillFields, so save can
 * only detect a token change if the bean was initialised or read back first. initApplicationParms
 * seeds the configuration parameters that getRemoteDeviceApiServer and getRemoteDeviceTestSms
 * read.
 */
package com.ralvitra.rd;

import com.ralvitra.common.Parm;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.RandomString;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import net.glxn.qrgen.core.image.ImageType;
import net.glxn.qrgen.javase.QRCode;

import org.json.JSONObject;

public class RemoteDevice extends DBAdapter implements Serializable, AddImgInterface {
	private static final long serialVersionUID = 1636646748813L;
	/**
	 * Codes of the Parm rows created by initApplicationParms and read back through getParm.
	 */
	public static final String P_RD_API_LOGIN="RD_API_LOGIN";
	public static final String P_RD_API_PWD="RD_API_PWD";
	public static final String P_RD_API_SERVER="RD_API_SERVER";
	public static final String P_RD_TEST_SMS="RD_TEST_SMS";
    private long id_remoteDevice;
	private String descrizione;
	private String token;
	private String imei;
	private String ipAddress;
	private Timestamp updTmst;
	/**
	 * Token as it was last read from the database, or "" on a new bean; save compares it with the
	 * current token to decide whether the QR image must be rebuilt.
	 */
	private String tokenOld;
	private String fcmToken; // la chiave per la comunicazione tra il server e il device in rete tramite Google FCM
	private long flgAbilitato; //0= non ancora abilitato, se non lo è non si può utilizzare, 1= abilitato
	
	public RemoteDevice(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}

	public RemoteDevice() {
		super();
	}
	
	/**
	 * Builds the QR payload, a JSON object with the configured server address under "uri" and the
	 * trimmed token under "token".
	 */
	private String getQrTokenString(){
		JSONObject jo = new JSONObject();
		jo.put("uri", getRemoteDeviceApiServer());
		jo.put("token", getToken());
		return jo.toString();
	}
	public String getRemoteDeviceApiServer() {
		return getParm(P_RD_API_SERVER).getTesto();
	}
	public String getRemoteDeviceTestSms() {
		return getParm(P_RD_TEST_SMS).getTesto();
	}
	
	public void setId_remoteDevice(long newId_remoteDevice) {
		id_remoteDevice = newId_remoteDevice;
	}
	public void setDescrizione(String newDescrizione) {
		descrizione = newDescrizione;
	}
	public void setToken(String newToken) {
		token = newToken;
	}
	public void setImei(String newImei) {
		imei = newImei;
	}
	public void setIpAddress(String newIpAddress) {
		ipAddress = newIpAddress;
	}
	public void setUpdTmst(Timestamp newUpdTmst) {
		updTmst = newUpdTmst;
	}
	
	
	public long getId_remoteDevice() {
		return id_remoteDevice;
	}
	public String getDescrizione() {
		// These getters turn null into "" and trim, so callers such as save can compare values
		// without null checks.
		return descrizione==null ? "" : descrizione.trim();
	}
	public String getToken() {
		return token==null ? "" : token.trim();
	}
	public String getImei() {
		return imei==null ? "" : imei.trim();
	}
	public String getIpAddress() {
		return ipAddress==null ? "" :ipAddress.trim();
	}
	public Timestamp getUpdTmst() {
		return updTmst;
	}
	public String getUpdTmstS() {
		// Gives "" when the device has no update time yet.
		return updTmst==null ? "": updTmst.toString() ;
	}
	protected ResParm checkDeleteCascade(){
		// No dependent rows are checked, so deleting a device is always allowed.
		return new ResParm(true);
	}
	@SuppressWarnings("rawtypes")
	protected void deleteCascade(){
	}

	

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public Vectumerator<RemoteDevice> findByCR(RemoteDeviceCR CR, int pageNumber, int pageRows) {
		String s_Sql_Find = "select DISTINCT A.* from REMOTE_DEVICE AS A";

		String s_Sql_Order = "";
		
		WcString wc = new WcString();
		// valori dei parametri della ricerca, nell'ordine dei segnaposto
		List<String> params = new ArrayList<String>();
		// Every space-separated word must match descrizione or imei, and all words must match. For "ab
		// cd" this gives two groups joined by "and" and four parameters.
		if (!CR.getSearchTxt().trim().isEmpty()) {
			StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim(), " ");
			StringBuffer txt = new StringBuffer("(");
			while (st.hasMoreTokens()) {
				String token = st.nextToken();
				txt.append("(A.descrizione like ? or A.imei like ?)");
				params.add("%" + token + "%");
				params.add("%" + token + "%");
				if (st.hasMoreTokens()) {
					txt.append(" and ");
				}
			}
			txt.append(")");
			wc.addWc(txt.toString());
		}
		try {
			PreparedStatement stmt = getConn()
					.prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			// Placeholders are 1-based and values were added in the same order the placeholders
			// were appended, two per word.
			for (int i = 0; i < params.size(); i++) {
				stmt.setString(i + 1, params.get(i));
			}
			return findRows(stmt, pageNumber, pageRows);
		} catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}	
	/**
	 * The image lives under docBase + "admin/rd/_qr/" (getPathAttach); creaQrCodeTokenFile makes the
	 * folder.
	 */
	public String getQRCodeTokenFullFileName() {
		// Only a saved device, with a positive id, has an image path; otherwise this returns "".
		if (this.getId_remoteDevice()>0) {
			return this.getDocBase()+"admin/rd/_qr/"+getQRCodeTokenFileName();
		} else {
			return "";
		}
	}
	/**
	 * The QR image is the bean's image: as a bean with images its imgTmst is kept in the row, so
	 * the name of the image is found again when the device is read back.
	 */
	public String getPathAttach() {
		return "admin/rd/_qr/";
	}
	public String getImgFileName(int imgNumber) {
		return getQRCodeTokenFileName();
	}
	public String getQRCodeTokenFileName() {
		// For id 12 the name is "token_12_" plus imgTmst plus ".jpg"; since imgTmst is replaced
		// whenever the token changes, each token gets its own file name.
		if (this.getId_remoteDevice()>0) {
			return "token_"+this.getId_remoteDevice()+"_"+this.getImgTmst()+".jpg";
		} else {
			return "";
		}
	}
	
	/**
	 * Needs a saved record. It deletes the old image, then stores a new imgTmst so the new file
	 * name is persisted. Next it sets a 256-character random token, saves again, and writes the QR
	 * only if that save succeeded. It calls super.save rather than save, so the overridden token
	 * check does not run and the image is written once, here.
	 */
	public ResParm generaNuovoToken() {
		long l_id = this.getId_remoteDevice();
		ResParm rp = new ResParm();
		if (l_id>0){
			new File(this.getQRCodeTokenFullFileName()).delete();
			this.setImgTmst(getTimeNameForFileUpload());
			super.save();
			String fileName= this.getQRCodeTokenFullFileName();
			File myFile = new File(fileName);		
			boolean exists= myFile.exists();
			RandomString randomString = new RandomString(256);
			String token = randomString.nextString();
			setToken(token);
			rp = super.save();
			if (rp.getStatus()) {
				rp=this.creaQrCodeTokenFile(fileName, this.getQrTokenString());
			}
		} else {
			// Unsaved device: nothing is changed and the caller gets a failed status with a
			// message.
			rp.setStatus(false);
			rp.setMsg("Salvare il record prima di generare il token");
		}
		return rp;
	}
	public ResParm creaQrCodeTokenFile(String fileName, String qrmsg){
		ResParm rp = new ResParm(true);
		File myFile = new File(fileName);	
		boolean exists= myFile.exists();
		// Creates the QR folder on first use, so the directory need not exist beforehand.
		myFile.getParentFile().mkdirs();
		try (FileOutputStream fos = new FileOutputStream(new File(fileName))) {
			// Writes a 600 by 600 JPG of the message; any failure is stored in the returned
			// ResParm instead of being thrown.
			QRCode.from(qrmsg).withSize(600, 600).to(ImageType.JPG).writeTo(fos);
		} catch (Exception e) {
			e.printStackTrace();
			rp.setException(e);
		}
		return rp;
	}
	protected void initFields() {
		super.initFields();
		// A new bean starts with an empty old token, so its first save with a non-blank token
		// creates the image.
		this.tokenOld="";
	}	
	
	protected void fillFields(ResultSet rst) {
		super.fillFields(rst);
		// Remembers the token just loaded, trimmed by getToken, as the baseline for the next save.
		this.tokenOld=this.getToken();
	}	
	
	public ResParm save() {
		// The old token is captured before super.save, because the comparison must use the value
		// the bean had when it was loaded.
		String l_tokenOld=this.tokenOld;
		//se il token è cambiato il QR code va rigenerato.
		if (!l_tokenOld.equals(this.getToken())) {
			new File(this.getQRCodeTokenFullFileName()).delete();
			//aggiorno l'immagine.
			this.setImgTmst(getTimeNameForFileUpload());
		}
		ResParm rp = super.save();
		// The image is written only when the row was stored and the token differs from the loaded
		// one; its result is merged into the save result.
		if (rp.getStatus() && !l_tokenOld.equals(this.getToken())) {
			rp.append(creaQrCodeTokenFile(this.getQRCodeTokenFullFileName(), this.getQrTokenString()));
		}
		return rp;
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public 	Vectumerator<RemoteDevice> findAvailable(){
		String s_Sql_Find = "select DISTINCT A.* from REMOTE_DEVICE AS A";

		String s_Sql_Order = " order by A.updTmst desc";

		WcString wc = new WcString();
		wc.addWc("A.updTmst is not null");
		try {
			PreparedStatement stmt = getConn()
					.prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);

			return findRows(stmt);
		} catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}		
	}
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public 	void findFirstAvailable(){
		String s_Sql_Find = "select DISTINCT A.* from REMOTE_DEVICE AS A";

		String s_Sql_Order = " order by A.updTmst desc";

		WcString wc = new WcString();
		wc.addWc("A.updTmst is not null");
		wc.addWc("A.flgAbilitato=1");
		try {
			PreparedStatement stmt = getConn()
					.prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);

			findFirstRecord(stmt);
		} catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
		}		
	}	
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public 	void findByToken(String l_token){
		String s_Sql_Find = "select DISTINCT A.* from REMOTE_DEVICE AS A";

		String s_Sql_Order = " order by A.updTmst desc";

		WcString wc = new WcString();
		wc.addWc("A.token=?");
		try {
			PreparedStatement stmt = getConn()
					.prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			stmt.setString(1, l_token);
			findFirstRecord(stmt);
		} catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
		}		
	}	
	
	/**
	 * Seeds the remote-device parameters. Each one is looked up by code, its metadata is rewritten
	 * and it is saved again. A default text is filled in only when the stored text is empty, so
	 * values an administrator set are kept across calls. A null ApplParmFull does nothing, and the
	 * one Parm bean is reused for each code in turn.
	 */
	public static void initApplicationParms(ApplParmFull ap){
		boolean debug=true;
		if (ap!=null) {
			logDebug(debug, "RemoteDevice initParms: start");
			String l_tipoParm="";
			Parm bean= new Parm(ap);
			l_tipoParm="REMOTE DEVICE";
			bean.findByCodice(P_RD_API_LOGIN);
			bean.setFlgAdmin(1);
			bean.setTipoParm(l_tipoParm);
			bean.setCodice(P_RD_API_LOGIN);
			bean.setDescrizione(P_RD_API_LOGIN);
			bean.setFlgTipo(0);
			if (bean.getTesto().isEmpty())
				bean.setTesto("login");
			bean.setNota("LOGIN DI SCAMBIO TRA DEVICE E SERVER");
			bean.save();
			bean.findByCodice(P_RD_API_PWD);
			bean.setFlgAdmin(1);
			bean.setTipoParm(l_tipoParm);
			bean.setCodice(P_RD_API_PWD);
			bean.setDescrizione(P_RD_API_PWD);
			bean.setFlgTipo(0);
			if (bean.getTesto().isEmpty())
				bean.setTesto("pwd");
			bean.setNota("PASSWORD DI SCAMBIO TRA DEVICE E SERVER");
			bean.save();
			bean.findByCodice(P_RD_API_SERVER);
			bean.setFlgAdmin(1);
			bean.setTipoParm(l_tipoParm);
			bean.setCodice(P_RD_API_SERVER);
			bean.setDescrizione(P_RD_API_SERVER);
			bean.setFlgTipo(0);
			if (bean.getTesto().isEmpty())
				bean.setTesto("http://10.10.0.50/cc/");
			bean.setNota("INDIRIZZO DEL SERVER DI REGISTRAZIONE DEI DEVICE<br>Es: http://10.10.0.50/cc/");
			bean.save();
			// The test SMS number gets no default, so its text stays as stored, possibly empty.
			bean.findByCodice(P_RD_TEST_SMS);
			bean.setFlgAdmin(1);
			bean.setTipoParm(l_tipoParm);
			bean.setCodice(P_RD_TEST_SMS);
			bean.setDescrizione(P_RD_TEST_SMS);
			bean.setFlgTipo(0);
			bean.setNota("NUMERO CELLULARE DI TEST PER INVIO DI PROVA SMS<BR>TUTTI I MESSAGGI VENGONO INVIATI A QUESTO CELLULARE");
			bean.save();
			logDebug(debug, "RemoteDevice initParms: stop");
			// Unlike the entries above, this one has flgAdmin 0, and its text is overwritten on
			// every call, replacing whatever value was stored.
			bean.findByCodice("FIREBASE_SERVER_KEY");
			bean.setFlgAdmin(0);
			bean.setTipoParm(l_tipoParm);
			bean.setCodice("FIREBASE_SERVER_KEY");
			bean.setDescrizione("FIREBASE_SERVER_KEY");
			bean.setFlgTipo(0);
			bean.setTesto("FIREBASE_SERVER_KEY_PLACEHOLDER");
			bean.setNota("FIREBASE SERVER KEY PER LE NOTIFICHE PUSH");
			bean.save();
		}
	}
	/**
	 * @return the fcmToken
	 */
	public String getFcmToken() {
		// Gives "" when no FCM token is set, and trims it otherwise.
		return fcmToken==null? "" :  fcmToken.trim();
	}
	/**
	 * @param fcmToken the fcmToken to set
	 */
	public void setFcmToken(String fcmToken) {
		this.fcmToken = fcmToken;
	}
	/**
	 * @return the flgAbilitato
	 */
	public long getFlgAbilitato() {
		return flgAbilitato;
	}
	/**
	 * @param flgAbilitato the flgAbilitato to set
	 */
	public void setFlgAbilitato(long flgAbilitato) {
		this.flgAbilitato = flgAbilitato;
	}
}
