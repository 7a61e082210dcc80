package com.ralvitra.util;

import java.io.File;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.WorkbookSettings;

/**
 * Reads the first sheet of an Excel (.xls) file row by row: nextRecord moves to the next row and
 * getField(i) gives the text of its i-th cell (0-based), "" for a missing cell. A file that
 * cannot be read has no rows; the error is printed.
 */
public class XLSFileReader {

	private Sheet sheet;
	private int row = -1;
	private Workbook wb;

	public XLSFileReader(String fileName) {
		try {
			WorkbookSettings ws = new WorkbookSettings();
			ws.setEncoding("Cp1252");
			ws.setSuppressWarnings(true);
			wb = Workbook.getWorkbook(new File(fileName), ws);
			sheet = wb.getSheet(0);
		} catch (Exception e) {
			System.out.println("XLSFileReader " + fileName + ": " + e);
			if (wb != null) wb.close();
		}
	}

	public boolean nextRecord() {
		if (sheet != null && row + 1 >= sheet.getRows()) {
			wb.close();
			sheet = null;
		}
		if (sheet == null || row + 1 >= sheet.getRows()) return false;
		row++;
		return true;
	}

	public String getField(int column) {
		if (sheet == null || row < 0) return "";
		Cell[] cells = sheet.getRow(row);
		if (column < 0 || column >= cells.length) return "";
		return cells[column].getContents();
	}
}
