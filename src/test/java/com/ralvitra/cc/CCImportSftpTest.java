package com.ralvitra.cc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvitra.art.Articolo;
import com.ralvitra.art.ArticoloFornitore;
import com.ralvitra.art.Marca;
import com.ralvitra.common.Parm;
import com.ralvitra.common.StatusMsg;
import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.PreparedStatement;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The daily crontab job of CCImport: the ComputerGross price list, zipped on an SFTP server (the
 * stand-in feed stubs/suppliers/feeds/sftp/LISTINO_00000.CSV, with one cut line).
 */
public class CCImportSftpTest {

	private final ApplParmFull ap = new ApplParmFull(new ApplParm(3, "//localhost/cc", "root", "root"));
	private SshServer sftp;
	private Path root;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void server() throws Exception {
		// the old BouncyCastle that iText brings is not one the SSH server can use
		System.setProperty("org.apache.sshd.security.provider.BC.enabled", "false");
		root = tmp.newFolder("sftp").toPath();
		try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(root.resolve("LISTINO_00000.ZIP")))) {
			out.putNextEntry(new ZipEntry("LISTINO_00000.CSV"));
			Files.copy(Paths.get("stubs/suppliers/feeds/sftp/LISTINO_00000.CSV"), out);
		}
		sftp = SshServer.setUpDefaultServer();
		sftp.setHost("127.0.0.1");
		sftp.setPort(0);
		sftp.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(tmp.getRoot().toPath().resolve("key.ser")));
		sftp.setPasswordAuthenticator((user, password, session) -> true);
		sftp.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
		sftp.setFileSystemFactory(new VirtualFileSystemFactory(root));
		sftp.start();
		// the job trusts the server's host key through a known_hosts file
		Path knownHosts = tmp.getRoot().toPath().resolve("known_hosts");
		Files.write(knownHosts, Collections.singletonList("[localhost]:" + sftp.getPort() + " "
				+ PublicKeyEntry.toString(sftp.getKeyPairProvider().loadKeys(null).iterator().next().getPublic())));
		System.setProperty("ralvitra.sftp.knownHosts", knownHosts.toString());
		Parm p = ap.getParm("CGROSS_SFTP_SERVER");
		p.setTesto("localhost:" + sftp.getPort());
		if (p.getDBState() != 1)
			p.save();
		new File(ap.getParm("DOCBASE").getTesto() + ap.getParm("PATH_TMP").getTesto()).mkdirs();
	}

	@After
	public void stop() throws Exception {
		sftp.stop();
		System.clearProperty("ralvitra.sftp.knownHosts");
	}

	// Articles in stock of known brands are created with their supplier cost; the last promo day
	// is the day before the end in the file; no stock, unknown brand or a cut line create nothing.
	@Test
	public void importsListinoAndSkipsCutLine() throws Exception {
		String[] codes = { "6TR83EA", "66E2KAC1IT", "2R3E8A", "ACM001" };
		clean(codes);
		Marca hp = marca("HP"), lenovo = marca("LENOVO");
		try {
			assertTrue(new CCImport().crontabJob(ap).isOk());
			for (int i = 0; i < 600 && CCImport.isThreadCgrossAttivo(); i++)
				Thread.sleep(100);

			ArticoloFornitore af = new ArticoloFornitore(ap);
			af.findByCodiceFornitore(1970, "6TR83EA");
			assertTrue(af.getId_articolo() > 0);
			assertEquals(389.5, af.getCosto(), 0.001);
			assertEquals(12, af.getDispSede());
			af = new ArticoloFornitore(ap);
			af.findByCodiceFornitore(1970, "66E2KAC1IT");
			assertEquals(1, af.getFlgPromo());
			assertEquals("2026-12-30", af.getDataFinePromo().toString());
			for (String code : new String[] { "2R3E8A", "ACM001" }) {
				af = new ArticoloFornitore(ap);
				af.findByCodiceFornitore(1970, code);
				assertEquals(0, af.getId_articolo());
			}
		} finally {
			clean(codes);
			hp.delete();
			lenovo.delete();
		}
	}

	// A server whose host key is not in known_hosts is refused: the download is not ok.
	@Test
	public void refusesServerWithUnknownHostKey() throws Exception {
		System.setProperty("ralvitra.sftp.knownHosts", tmp.newFile("other_known_hosts").getPath());
		assertFalse(DBAdapter.getFileViaSFtp("localhost:" + sftp.getPort(), "00000", "x", "LISTINO_00000.ZIP",
				tmp.getRoot() + "/LISTINO_00000.ZIP").isOk());
	}

	// A price list that is not a zip ends the run with an error, not "avvenuta correttamente", and
	// leaves the supplier's articles as they were: none is counted as not found.
	@Test
	public void corruptZipReportsFailure() throws Exception {
		String[] codes = { "CORRUPT01" };
		clean(codes);
		Articolo art = new Articolo(ap);
		art.setNome("Articolo CORRUPT01");
		assertTrue(art.superSave().getStatus());
		ArticoloFornitore af = new ArticoloFornitore(ap);
		af.setId_articolo(art.getId_articolo());
		af.setId_clifor(1970);
		af.setCodiceFornitore("CORRUPT01");
		assertTrue(af.save().getStatus());
		Files.write(root.resolve("LISTINO_00000.ZIP"), "not a zip".getBytes());
		try {
			assertTrue(new CCImport().crontabJob(ap).isOk());
			String end = "";
			for (int i = 0; i < 600 && CCImport.isThreadCgrossAttivo(); i++) {
				StatusMsg msg = new StatusMsg(ap);
				msg.findByTag("IMPORT CGROSS ");
				if (msg.getMsg().startsWith("Import concluso"))
					end = msg.getMsg();
				Thread.sleep(100);
			}
			assertTrue(end, end.startsWith("Import concluso") && !end.contains("correttamente"));
			art.findByPrimaryKey(art.getId_articolo());
			assertEquals(0, art.getCountImportNonTrovato());
		} finally {
			clean(codes);
		}
	}

	private Marca marca(String descrizione) {
		Marca marca = new Marca(ap);
		marca.setDescrizione(descrizione);
		assertTrue(marca.save().getStatus());
		return marca;
	}

	private void clean(String[] codes) throws Exception {
		for (String code : codes)
			for (String sql : new String[] {
					"DELETE FROM DESC_TXT_LANG WHERE tabella='ARTICOLO' AND idTabella IN (SELECT id_articolo FROM ARTICOLO_FORNITORE WHERE id_clifor=1970 AND codiceFornitore=?)",
					"DELETE FROM ARTICOLO WHERE id_articolo IN (SELECT id_articolo FROM ARTICOLO_FORNITORE WHERE id_clifor=1970 AND codiceFornitore=?)",
					"DELETE FROM ARTICOLO_FORNITORE WHERE id_clifor=1970 AND codiceFornitore=?" })
				try (PreparedStatement ps = ap.getConnection().prepareStatement(sql)) {
					ps.setString(1, code);
					ps.executeUpdate();
				}
	}
}
