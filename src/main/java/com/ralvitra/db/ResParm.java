package com.ralvitra.db;

import java.io.Serializable;

/**
 * Result of an operation: an ok flag, a message, an optional information message and an optional
 * returned object. append() joins the results of several steps: the status stays true only if all
 * steps succeeded and the messages are chained.
 */
public class ResParm implements Serializable {
	private static final long serialVersionUID = 1L;
	private boolean status;
	private String msg = "";
	private String infoMsg = "";
	private Object returnObj;

	public ResParm() {
		this(true);
	}

	public ResParm(boolean newStatus) {
		status = newStatus;
	}

	public ResParm(boolean newStatus, String newMsg) {
		status = newStatus;
		setMsg(newMsg);
	}

	public ResParm(boolean newStatus, Exception e) {
		status = newStatus;
		setMsg(e);
	}

	public boolean getStatus() {
		return status;
	}

	public boolean isOk() {
		return status;
	}

	public void setStatus(boolean newStatus) {
		status = newStatus;
	}

	public String getMsg() {
		return msg;
	}

	/** The message of a failed result, "" when the result is ok. */
	public String getErrMsg() {
		return status ? "" : msg;
	}

	public void setMsg(String newMsg) {
		msg = newMsg == null ? "" : newMsg;
	}

	public void setMsg(Exception e) {
		setMsg(e == null ? "" : e.toString());
	}

	/** Marks the result as failed with the exception as message. */
	public void setException(Exception e) {
		status = false;
		setMsg(e);
	}

	public void appendMsg(String newMsg) {
		msg = join(msg, newMsg);
	}

	public String getInfoMsg() {
		return infoMsg;
	}

	public void setInfoMsg(String newInfoMsg) {
		infoMsg = newInfoMsg == null ? "" : newInfoMsg;
	}

	public Object getReturnObj() {
		return returnObj;
	}

	public void setReturnObj(Object newReturnObj) {
		returnObj = newReturnObj;
	}

	public ResParm append(ResParm rp) {
		if (rp == null) return this;
		status = status && rp.getStatus();
		msg = join(msg, rp.getMsg());
		infoMsg = join(infoMsg, rp.getInfoMsg());
		if (rp.getReturnObj() != null) returnObj = rp.getReturnObj();
		return this;
	}

	private static String join(String a, String b) {
		if (b == null || b.isEmpty()) return a;
		if (a.isEmpty()) return b;
		return a + "\n" + b;
	}

	public String toString() {
		return (status ? "OK" : "KO") + (msg.isEmpty() ? "" : ": " + msg);
	}
}
