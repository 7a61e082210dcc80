/*
 * Holds search criteria for RemoteDevice.findByCR, with fields that mirror the device columns. The
 * search text itself comes from the CRAdapter base through getSearchTxt. The string getters
 * normalize null to "" and trim the value.
 */
package com.ralvitra.rd;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

import java.sql.Timestamp;

public class RemoteDeviceCR extends CRAdapter {
	private static final long serialVersionUID = 2234878834967039209L;
	private long id_remoteDevice;
	private String descrizione;
	private String token;
	private String imei;
	private String ipAddress;
	private Timestamp updTmst;
	/**
	 * Starts at -1, which is outside the 0/1 values used by the device flag, so an unset filter
	 * can be told apart from an explicit 0.
	 */
	private long flgAbilitato=-1;
	public RemoteDeviceCR(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}

	public RemoteDeviceCR() {
		super();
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
	/**
	 * Returns "" for null and trims the value, so callers can test for emptiness directly.
	 */
	public String getDescrizione() {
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
