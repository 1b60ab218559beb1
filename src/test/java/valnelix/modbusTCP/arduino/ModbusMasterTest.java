/*
 * Exercises ModbusMaster against a slave whose input registers 0 to 3 hold 7 to 10. readRegister
 * returns an unexecuted transaction that reads those four registers. writeRegister(12.9,
 * 1234567890) splits the timestamp into holding registers 0 and 1 and cuts 12.9 to 12 in register
 * 2. The connection is closed in finally so the next test can connect. ModbusMaster2 must return a
 * connection already connected to its own address and port.
 */
package valnelix.modbusTCP.arduino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import arduinoslave.ArduinoSlave;
import net.wimpi.modbus.io.ModbusTCPTransaction;
import net.wimpi.modbus.msg.ReadInputRegistersResponse;
import net.wimpi.modbus.net.TCPMasterConnection;

public class ModbusMasterTest {

	private ArduinoSlave slave;

	@Before
	public void startSlave() throws Exception {
		slave = new ArduinoSlave(0, 7, 8, 9, 10);
		slave.start();
	}

	@After
	public void stopSlave() {
		slave.stop();
	}

	@Test
	public void readsFourInputRegistersFrom0AndWritesTimestampAndFanSpeed() throws Exception {
		ModbusMaster master = new ModbusMaster("127.0.0.1");
		try {
			ModbusTCPTransaction read = master.readRegister();
			read.execute();
			ReadInputRegistersResponse response = (ReadInputRegistersResponse) read.getResponse();
			assertEquals(4, response.getWordCount());
			for (int i = 0; i < 4; i++) {
				assertEquals(7 + i, response.getRegisterValue(i));
			}

			// The returned transaction must be executed before anything reaches the slave.
			master.writeRegister(12.9, 1234567890L).execute();
			assertEquals(1234567890L, ModbusMasterMainTest.holdingRegister(0) * 65536L + ModbusMasterMainTest.holdingRegister(1));
			assertEquals(12, ModbusMasterMainTest.holdingRegister(2));
		} finally {
			master.getConnection().close();
		}
	}

	@Test
	public void master2OpensAConnectedConnection() throws Exception {
		ModbusMaster2 master = new ModbusMaster2("127.0.0.1");
		TCPMasterConnection connection = master.openModBusConnection(master.getAddress(), master.getPort());
		assertTrue(connection.isConnected());
		connection.close();
	}
}
