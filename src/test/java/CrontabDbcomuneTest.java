/*
 * Creates a file inside a new sub-folder of the temporary folder, runs the common-database daily
 * job, and expects a success status from it.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;

import java.io.File;

import org.junit.Test;

/** The daily job of the common database. */
public class CrontabDbcomuneTest {

	// It empties the temporary folder, sub-folders included.
	@Test
	public void emptiesTmpFolder() throws Exception {
		ApplParmFull ap = new ApplParmFull(new ApplParm(3, "//localhost/cc", "root", "root"));
		// The folder path is DOCBASE followed by PATH_TMP, both read from the parameter table.
		File dir = new File(ap.getParm("DOCBASE").getTesto() + ap.getParm("PATH_TMP").getTesto(), "cron-test");
		dir.mkdirs();
		File file = new File(dir, "old.xml");
		assertTrue(file.createNewFile());
		assertTrue(new CrontabDbcomune().crontabJob(ap).isOk());
		assertFalse(file.exists() || dir.exists());
	}
}
