/*
 * Checks loadModbusRegistryFile. The first line is skipped as a header, and each later
 * semicolon-separated row becomes one entry, in file order. Every double quote is removed from the
 * cells, and an empty cell stays an empty string. A later load with a cell that matches no enum
 * constant throws IllegalArgumentException. After that failure, getModbusRegistryList still
 * returns the very list object from the earlier load, so no rows of the failing file are made
 * visible.
 */
package valnelix.modbusTCP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ModbusConfigurationTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Writes each row as one line of a fresh temporary file, which the rule deletes after the
	 * test.
	 */
	private File registerFile(String... rows) throws Exception {
		File file = folder.newFile();
		Files.write(file.toPath(), Arrays.asList(rows));
		return file;
	}

	@Test
	public void loadsEachRowAfterTheHeaderWithQuotesGone() throws Exception {
		ModbusConfiguration configuration = new ModbusConfiguration();
		configuration.loadModbusRegistryFile(registerFile("Type;Parent;Name;IO type;Data type;Comment;Pi assignment",
				"\"AI\";\"Arduino\";\"Temperature\";\"INPUT\";\"FLOAT\";\"Room \"\"A\"\"\";\"T1\"",
				"DO;Arduino;Fan;OUTPUT;BOOL;;F1").getPath());

		List<ModbusRegistryEntry> entries = configuration.getModbusRegistryList();
		assertEquals(2, entries.size());
		ModbusRegistryEntry first = entries.get(0);
		assertEquals(ModbusRegistryEntry.ModebusType.AI, first.getModbusType());
		assertEquals("Arduino", first.getParent());
		assertEquals("Temperature", first.getName());
		assertEquals(ModbusRegistryEntry.IoType.INPUT, first.getIoType());
		assertEquals(ModbusRegistryEntry.DataType.FLOAT, first.getDataType());
		// The cell "Room ""A""" gives Room A: every quote is dropped rather than doubled quotes
		// becoming one.
		assertEquals("Room A", first.getComment());
		assertEquals("T1", first.getPiAssignment());
		ModbusRegistryEntry second = entries.get(1);
		assertEquals(ModbusRegistryEntry.ModebusType.DO, second.getModbusType());
		assertEquals(ModbusRegistryEntry.IoType.OUTPUT, second.getIoType());
		assertEquals(ModbusRegistryEntry.DataType.BOOL, second.getDataType());
		// An empty cell between two separators is kept as "" rather than null.
		assertEquals("", second.getComment());
		assertEquals("F1", second.getPiAssignment());
	}

	@Test
	public void aCellMatchingNoConstantThrowsAndKeepsTheListLoadedBefore() throws Exception {
		ModbusConfiguration configuration = new ModbusConfiguration();
		// Any text will do for the first line; only what follows it is read.
		configuration.loadModbusRegistryFile(registerFile("header", "AO;Arduino;Fan;OUTPUT;INT;;F1"));
		List<ModbusRegistryEntry> loaded = configuration.getModbusRegistryList();
		try {
			configuration.loadModbusRegistryFile(registerFile("header", "AI;Arduino;T;INPUT;FLOAT;;T1",
					"AI;Arduino;T;INPUT;DOUBLE;;T2"));
			fail("DOUBLE is no data type");
		} catch (IllegalArgumentException e) {
			assertSame(loaded, configuration.getModbusRegistryList());
		}
	}
}
