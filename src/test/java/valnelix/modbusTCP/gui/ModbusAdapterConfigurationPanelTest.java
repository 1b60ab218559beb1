/*
 * Builds the panel from a known configuration and collects its text fields in component order.
 * getModbusConfiguration must return a new object holding the shown values. Edited text must be
 * parsed into the matching fields, and an emptied field must give 0. Letters in a numeric field
 * must make the read throw NumberFormatException.
 */
package valnelix.modbusTCP.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

import valnelix.modbusTCP.ModbusConfiguration;

public class ModbusAdapterConfigurationPanelTest {

	private ModbusConfiguration configuration;
	private ModbusAdapterConfigurationPanel panel;
	/** In the panel's order: IP, trials, read start and count, write start and count, cycle time. */
	private List<JTextField> fields = new ArrayList<JTextField>();

	@Before
	public void showConfiguration() {
		configuration = new ModbusConfiguration();
		configuration.setIp("127.0.0.1");
		configuration.setRepeatTimes(3);
		configuration.setStartRegisterRead(1000);
		configuration.setCountRegisterRead(19);
		configuration.setStartRegisterWrite(12288);
		configuration.setCountRegisterWrite(2);
		configuration.setCycleTime(500);
		panel = new ModbusAdapterConfigurationPanel(configuration);
		// Only direct children are looked at, so the tests assume seven text fields placed
		// straight on the panel in the order noted above.
		for (Component component : panel.getComponents()) {
			if (component instanceof JTextField) {
				fields.add((JTextField) component);
			}
		}
	}

	private static void assertConfiguration(String ip, int trials, int readStart, int readCount, int writeStart,
			int writeCount, long cycleTime, ModbusConfiguration actual) {
		assertEquals(ip, actual.getIp());
		assertEquals(trials, actual.getRepeatTimes());
		assertEquals(readStart, actual.getStartRegisterRead());
		assertEquals(readCount, actual.getCountRegisterRead());
		assertEquals(writeStart, actual.getStartRegisterWrite());
		assertEquals(writeCount, actual.getCountRegisterWrite());
		assertEquals(cycleTime, actual.getCycleTime());
	}

	@Test
	public void givesBackItsValuesInANewObject() {
		ModbusConfiguration shown = panel.getModbusConfiguration();
		assertNotSame(configuration, shown);
		assertConfiguration("127.0.0.1", 3, 1000, 19, 12288, 2, 500, shown);
	}

	@Test
	public void givesTheEditedValuesAndZeroForAnEmptiedField() {
		// Index 2, the read start, is emptied and must come back as 0.
		String[] edits = { "127.0.0.5", "5", "", "4", "100", "1", "250" };
		for (int i = 0; i < edits.length; i++) {
			fields.get(i).setText(edits[i]);
		}
		assertConfiguration("127.0.0.5", 5, 0, 4, 100, 1, 250, panel.getModbusConfiguration());
	}

	@Test(expected = NumberFormatException.class)
	public void aFieldHoldingLettersThrows() {
		// setText puts letters into the cycle-time field without any key being typed, so the text
		// reaches parsing.
		fields.get(6).setText("fast");
		panel.getModbusConfiguration();
	}
}
