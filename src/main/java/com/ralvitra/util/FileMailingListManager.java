package com.ralvitra.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A mailing-list file: one address a line. There is one manager per file, so writers of the
 * same list are serialised.
 */
public class FileMailingListManager {

	private static final ConcurrentHashMap<String, FileMailingListManager> INSTANCES = new ConcurrentHashMap<>();

	private final File file;

	private FileMailingListManager(String fileName) {
		file = new File(fileName);
	}

	public static FileMailingListManager getInstance(String fileName) {
		return INSTANCES.computeIfAbsent(fileName, FileMailingListManager::new);
	}

	/**
	 * Appends the address unless the file already has it (case ignored). True when the address
	 * is in the list afterwards, false when the file could not be read or written.
	 */
	public synchronized boolean addEmail(String email) {
		String address = email.trim();
		try {
			if (file.exists()) {
				List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
				for (String line : lines) {
					if (line.trim().equalsIgnoreCase(address)) return true;
				}
			} else if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			Files.write(file.toPath(), (address + "\n").getBytes(StandardCharsets.UTF_8),
					StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			return true;
		} catch (IOException e) {
			System.out.println("FileMailingListManager " + file + ": " + e);
			return false;
		}
	}
}
