package com.ralvitra.common;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * Progress message of a long job (import, invoice run, mail sending), stored in table STATUS_MSG
 * under the job's tag so that the pages can show how far the job has gone. The job rewrites its
 * row while it runs and deletes it when it ends.
 */
public class StatusMsg extends DBAdapter implements Serializable {

	private static final long serialVersionUID = -2190364528815032707L;

	private long id_statusMsg;
	private String tag;
	private String msg;
	private Timestamp tmst;

	public StatusMsg(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}

	public StatusMsg() {
		super();
	}

	public long getId_statusMsg() { return id_statusMsg; }
	public void setId_statusMsg(long newId_statusMsg) { id_statusMsg = newId_statusMsg; }

	public String getTag() { return tag == null ? "" : tag.trim(); }
	public void setTag(String newTag) { tag = newTag; }

	public String getMsg() { return msg == null ? "" : msg; }
	public void setMsg(String newMsg) { msg = newMsg; }

	public Timestamp getTmst() { return tmst; }
	public void setTmst(Timestamp newTmst) { tmst = newTmst; }

	/** Loads the message of this tag; with none the object stays new (DBState 0). */
	public void findByTag(String l_tag) {
		String s_Sql_Find = "select A.* from STATUS_MSG AS A";
		WcString wc = new WcString();
		wc.addWc("A.tag=?");
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString());
			stmt.setString(1, l_tag);
			findFirstRecord(stmt);
		} catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
		}
	}

	/** Writes the current message of the job with this tag, creating its row the first time. */
	public static ResParm updateMsgByTag(ApplParmFull ap, String l_tag, String l_msg) {
		StatusMsg bean = new StatusMsg(ap);
		bean.findByTag(l_tag);
		bean.setTag(l_tag);
		bean.setMsg(l_msg);
		bean.setTmst(new Timestamp(System.currentTimeMillis()));
		return bean.save();
	}

	/** Removes the message of the job with this tag (the job has ended). */
	public static ResParm deleteMsgByTag(ApplParmFull ap, String l_tag) {
		StatusMsg bean = new StatusMsg(ap);
		bean.findByTag(l_tag);
		if (bean.getDBState() != 1)
			return new ResParm(true);
		return bean.delete();
	}
}
