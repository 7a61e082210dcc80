package com.ralvitra.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

/**
 * Writes a text file line by line. The file is opened at the first writeLine, appending to what
 * is there unless append is false, and closed by closeFile. Lines end with "\n", or "\r\n" with
 * setDosNl(true). Without a charset the text is written in windows-1252, the encoding Excel
 * expects for the CSV reports. Write errors are printed and the rest of the lines are dropped.
 */
public class FileWr {

	private static final String DEFAULT_CHARSET = "windows-1252";

	private final String fileName;
	private final Charset charset;
	private boolean append = true;
	private boolean dosNl = false;
	private Writer out;
	private boolean failed = false;

	public FileWr(String fileName) {
		this(fileName, DEFAULT_CHARSET, true);
	}

	public FileWr(String fileName, boolean append) {
		this(fileName, DEFAULT_CHARSET, append);
	}

	public FileWr(String fileName, String charsetName) {
		this(fileName, charsetName, true);
	}

	public FileWr(String fileName, String charsetName, boolean append) {
		this.fileName = fileName;
		this.charset = Charset.forName(charsetName);
		this.append = append;
	}

	public void setAppend(boolean append) {
		this.append = append;
	}

	public void setDosNl(boolean dosNl) {
		this.dosNl = dosNl;
	}

	public void writeLine(String line) {
		if (failed) return;
		try {
			if (out == null) {
				out = new OutputStreamWriter(new FileOutputStream(fileName, append), charset);
			}
			out.write(line);
			out.write(dosNl ? "\r\n" : "\n");
		} catch (IOException e) {
			failed = true;
			System.out.println("FileWr " + fileName + ": " + e);
		}
	}

	public void closeFile() {
		if (out == null) return;
		try {
			out.close();
		} catch (IOException e) {
			System.out.println("FileWr " + fileName + ": " + e);
		}
		out = null;
	}
}
