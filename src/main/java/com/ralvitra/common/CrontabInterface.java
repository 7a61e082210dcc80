package com.ralvitra.common;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.ResParm;

/**
 * A scheduled job. The crontab entry point (default package class Crontab) creates the class by
 * name and runs crontabJob on the database given to it.
 */
public interface CrontabInterface {

	ResParm crontabJob(ApplParmFull ap);
}
