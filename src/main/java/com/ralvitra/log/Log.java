package com.ralvitra.log;

import java.sql.Timestamp;

import com.ralvitra.db.ApplParmFull;

/**
 * Activity log of the shop: one line on the server log for each event, with time, client
 * address and user.
 */
public class Log {

	/**
	 * Logs an event of the "other" kind (neither logon nor error), e.g. a promotion code used on
	 * an order.
	 */
	public static void addAltro(ApplParmFull apFull, String ip, long id_users, String msg) {
		System.out.println(new Timestamp(System.currentTimeMillis()) + " LOG ALTRO ip=" + ip + " id_users=" + id_users + " " + msg);
	}
}
