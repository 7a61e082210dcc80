/*
 * Stand-in for the suppliers that mail their price lists (Datamatic, Logicom), for development and
 * tests; it is not the suppliers' service.
 * It turns each feed under feeds/mail/ (';'-separated text, one row a line) into an Excel (.xls)
 * sheet and mails it as an attachment, with the sender and subject CCImport looks for, to the
 * mailbox CCImport reads (orders-user@shop.example on the mail stand-in, stubs/mail/run.sh):
 *   datamatic.csv  from noreply@DATAMATIC.IT         "Listino Datamatic elaborato in XLS"
 *   logicom.csv    from Navision@Logicom-Italia.it   "Logicom Partners (IT) - Pricelist"
 * Run: stubs/suppliers/run.sh mail [smtpHost:port]   (default localhost:3025)
 * The program reads that mailbox through the Parm rows DATAMATIC_MAIL_SERVER and
 * LOGICOM_MAIL_SERVER = localhost:3143 (the IMAP side of the mail stand-in).
 */
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public class SupplierMailStub {

	public static void main(String[] args) throws Exception {
		String smtp = args.length > 0 ? args[0] : "localhost:3025";
		Path feeds = Paths.get(System.getProperty("feeds", "stubs/suppliers/feeds/mail"));
		send(smtp, feeds.resolve("datamatic.csv"), "noreply@DATAMATIC.IT", "Listino Datamatic elaborato in XLS", "LISTINO.XLS");
		send(smtp, feeds.resolve("logicom.csv"), "Navision@Logicom-Italia.it", "Logicom Partners (IT) - Pricelist", "Pricelist.xls");
	}

	static void send(String smtp, Path csv, String from, String subject, String fileName) throws Exception {
		File xls = new File(Files.createTempDirectory("supplier-mail").toFile(), fileName);
		WritableWorkbook wb = Workbook.createWorkbook(xls);
		WritableSheet sheet = wb.createSheet("Listino", 0);
		List<String> lines = Files.readAllLines(csv, StandardCharsets.UTF_8);
		for (int r = 0; r < lines.size(); r++) {
			String[] cells = lines.get(r).split(";", -1);
			for (int c = 0; c < cells.length; c++)
				sheet.addCell(new Label(c, r, cells[c]));
		}
		wb.write();
		wb.close();

		Properties p = new Properties();
		p.put("mail.smtp.host", smtp.substring(0, smtp.indexOf(':')));
		p.put("mail.smtp.port", smtp.substring(smtp.indexOf(':') + 1));
		MimeMessage m = new MimeMessage(Session.getInstance(p));
		m.setFrom(new InternetAddress(from));
		m.setRecipient(Message.RecipientType.TO, new InternetAddress("orders-user@shop.example"));
		m.setSubject(subject);
		MimeBodyPart text = new MimeBodyPart();
		text.setText("In allegato il listino aggiornato.");
		MimeBodyPart attach = new MimeBodyPart();
		attach.attachFile(xls);
		MimeMultipart mp = new MimeMultipart();
		mp.addBodyPart(text);
		mp.addBodyPart(attach);
		m.setContent(mp);
		Transport.send(m);
		System.out.println("sent " + subject + " (" + (lines.size() - 1) + " rows) from " + from);
	}
}
