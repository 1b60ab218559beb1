/*
 * Runs the command-line master against a slave whose input registers 1000 to 1018 hold SERVED.
 * With only an IP, the master prints "Received Register:" and then those nineteen values, one per
 * line. With "write", it puts the current time in seconds into holding registers 0 and 1 as high
 * and low word, and eighteen fixed values into registers 2 to 19. Pointing it at an address where
 * no slave listens ends in ConnectException.
 */
package valnelix.modbusTCP.arduino;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ConnectException;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import arduinoslave.ArduinoSlave;
import net.wimpi.modbus.ModbusCoupler;

public class ModbusMasterMainTest {

	/**
	 * The last value, 65535, checks that the highest 16-bit value is printed unsigned.
	 */
	private static final int[] SERVED = { 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 65535 };

	private ArduinoSlave slave;

	@Before
	public void startSlave() throws Exception {
		slave = new ArduinoSlave(1000, SERVED);
		slave.start();
	}

	@After
	public void stopSlave() {
		slave.stop();
	}

	/**
	 * Reads a holding register straight from the slave's process image; ModbusMasterTest uses it
	 * too.
	 */
	static int holdingRegister(int address) {
		return ModbusCoupler.getReference().getProcessImage().getRegister(address).getValue();
	}

	@Test
	public void readPrintsTheNineteenRegistersFrom1000() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			ModbusMasterMain.main(new String[] { "127.0.0.1" });
		} finally {
			System.setOut(out);
		}
		String[] lines = printed.toString().split("\\R");
		// If the marker line is missing, indexOf gives -1, first becomes 0, and the whole output
		// is compared, so the test fails.
		int first = Arrays.asList(lines).indexOf("Received Register:") + 1;
		String[] values = Arrays.copyOfRange(lines, first, lines.length);
		String[] expected = Arrays.stream(SERVED).mapToObj(String::valueOf).toArray(String[]::new);
		assertArrayEquals(expected, values);
	}

	@Test
	public void writeLeavesTimestampAndFixedValuesFromRegister0() throws Exception {
		// The timestamp is taken before and after the write, so the written timestamp must fall
		// between them.
		long before = System.currentTimeMillis() / 1000;
		ModbusMasterMain.main(new String[] { "127.0.0.1", "write" });
		long after = System.currentTimeMillis() / 1000;

		int[] fixed = { 0, 230, 0, 230, 0, 230, 0, 100, 0, 100, 0, 100, 0, 1, 0, 1, 0, 1 };
		for (int i = 0; i < fixed.length; i++) {
			assertEquals("register " + (i + 2), fixed[i], holdingRegister(i + 2));
		}
		// High word times 65536 plus low word; for example 18838 * 65536 + 722 = 1234567890.
		long written = holdingRegister(0) * 65536L + holdingRegister(1);
		assertTrue(written >= before && written <= after);
	}

	@Test(expected = ConnectException.class)
	public void noSlaveListeningEndsInAnException() throws Exception {
		ModbusMasterMain.main(new String[] { "127.0.0.2" });
	}
}
