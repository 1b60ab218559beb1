// Stand-in for the outside library's CSV reader, which no registry serves: only the members that
// this project calls, written from its callers.
package de.enflexit.common.csv;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * Reads a separated text file into rows of cells. Each cell is the String between two
 * separators, empty cells are kept and double quotes are left as they are.
 */
public class CsvFileReader {

	private String separator;

	public CsvFileReader(String separator) {
		this.separator = separator;
	}

	/**
	 * One row a line. A file that can't be read is printed, and the rows read so far are returned.
	 */
	public Vector<Vector<Object>> importData(File file) {
		Vector<Vector<Object>> rows = new Vector<Vector<Object>>();
		try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
			String line;
			while ((line = reader.readLine()) != null) {
				rows.add(new Vector<Object>(Arrays.asList((Object[]) line.split(Pattern.quote(separator), -1))));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rows;
	}
}
