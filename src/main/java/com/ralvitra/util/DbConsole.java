package com.ralvitra.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Base of the console tools: getCi().readLine(prompt) shows the prompt and reads one line from
 * standard input.
 */
public class DbConsole {

	private final ConsoleInput ci = new ConsoleInput();

	public ConsoleInput getCi() {
		return ci;
	}

	public static class ConsoleInput {

		private final BufferedReader in = new BufferedReader(new InputStreamReader(System.in));

		/**
		 * The line typed, without surrounding blanks; "" at end of input.
		 */
		public String readLine(String prompt) {
			System.out.print(prompt + " ");
			System.out.flush();
			try {
				String line = in.readLine();
				return line == null ? "" : line.trim();
			} catch (IOException e) {
				return "";
			}
		}
	}
}
