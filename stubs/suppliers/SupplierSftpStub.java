/*
 * Stand-in for the suppliers' SFTP servers (ComputerGross "sharehub", Ingram Micro "mercury"), for
 * development and tests; it is not the suppliers' service.
 * It serves, to any user and password, the price lists that CCImport downloads and unzips: every
 * feed file under feeds/sftp/ (e.g. PRICE.TXT, AVAIL/TOTITHRL.TXT, LISTINO_00000.CSV) is served
 * zipped, as the supplier sends it, under the same path with the extension .ZIP.
 * Run: stubs/suppliers/run.sh sftp [port]   (default port 22, the port the program's SFTP client uses)
 * The program reaches it through the Parm rows CGROSS_SFTP_SERVER and INGRAM_SFTP_SERVER = localhost
 * (localhost:port for another port) and trusts it through a known_hosts file: at start the stand-in
 * prints its known_hosts line and writes it to /tmp/supplier-sftp/known_hosts, for
 * -Dralvitra.sftp.knownHosts=... or ~/.ssh/known_hosts. Its host key is kept there across runs.
 */
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;

public class SupplierSftpStub {

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 22;
		Path feeds = Paths.get(System.getProperty("feeds", "stubs/suppliers/feeds/sftp"));
		Path root = Files.createTempDirectory("supplier-sftp");
		List<Path> files;
		try (Stream<Path> s = Files.walk(feeds)) {
			files = s.filter(Files::isRegularFile).collect(Collectors.toList());
		}
		for (Path f : files) {
			String rel = feeds.relativize(f).toString();
			Path zip = root.resolve(rel.substring(0, rel.lastIndexOf('.')) + ".ZIP");
			Files.createDirectories(zip.getParent());
			try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip))) {
				out.putNextEntry(new ZipEntry(f.getFileName().toString()));
				Files.copy(f, out);
				out.closeEntry();
			}
			System.out.println("serving /" + root.relativize(zip));
		}
		SshServer sshd = SshServer.setUpDefaultServer();
		sshd.setHost("127.0.0.1");
		sshd.setPort(port);
		Path keys = Files.createDirectories(Paths.get(System.getProperty("java.io.tmpdir"), "supplier-sftp"));
		sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(keys.resolve("hostkey.ser")));
		sshd.setPasswordAuthenticator((user, password, session) -> true);
		sshd.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
		sshd.setFileSystemFactory(new VirtualFileSystemFactory(root));
		sshd.start();
		System.out.println("supplier SFTP stand-in on port " + port);
		String line = (port == 22 ? "localhost" : "[localhost]:" + port) + " "
				+ PublicKeyEntry.toString(sshd.getKeyPairProvider().loadKeys(null).iterator().next().getPublic());
		Files.write(keys.resolve("known_hosts"), Collections.singletonList(line));
		System.out.println("known_hosts (" + keys.resolve("known_hosts") + "): " + line);
		Thread.currentThread().join();
	}
}
