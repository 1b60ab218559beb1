// Stand-in for the Arduino, a device that is not here: a Modbus TCP slave on 127.0.0.1, port 502,
// built on jamod's own slave side (ModbusCoupler, SimpleProcessImage, ModbusTCPListener).
package arduinoslave;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import net.wimpi.modbus.ModbusCoupler;
import net.wimpi.modbus.net.ModbusTCPListener;
import net.wimpi.modbus.procimg.Register;
import net.wimpi.modbus.procimg.SimpleInputRegister;
import net.wimpi.modbus.procimg.SimpleProcessImage;
import net.wimpi.modbus.procimg.SimpleRegister;

/**
 * Input registers over the whole 16-bit address range, 0 but for the values placed from start on;
 * holding registers over the whole range, 0 at first, each value written into one printed as it
 * lands. Start: java -cp "target/classes:target/lib/*" arduinoslave.ArduinoSlave START VALUE...
 */
public class ArduinoSlave {

	private static final String HOST = "127.0.0.1";
	private static final int PORT = 502;

	private ModbusTCPListener listener;

	public ArduinoSlave(int start, int... values) throws IOException {
		SimpleProcessImage processImage = new SimpleProcessImage();
		for (int address = 0; address < 65536; address++) {
			int index = address - start;
			processImage.addInputRegister(new SimpleInputRegister(index >= 0 && index < values.length ? values[index] : 0));
			processImage.addRegister(new HoldingRegister(address));
		}
		ModbusCoupler.getReference().setProcessImage(processImage);
		listener = new ModbusTCPListener(8, InetAddress.getByName(HOST));
		listener.setPort(PORT);
	}

	/**
	 * Starts listening and returns once the port takes connections.
	 */
	public void start() throws InterruptedException {
		listener.start();
		for (int trial = 0; trial < 100; trial++) {
			try (Socket socket = new Socket(HOST, PORT)) {
				return;
			} catch (IOException e) {
				Thread.sleep(50);
			}
		}
	}

	public void stop() {
		listener.stop();
	}

	public static void main(String[] args) throws Exception {
		int[] values = new int[args.length - 1];
		for (int i = 0; i < values.length; i++) {
			values[i] = Integer.parseInt(args[i + 1]);
		}
		new ArduinoSlave(Integer.parseInt(args[0]), values).start();
		System.out.println("Slave listening on " + HOST + ":" + PORT);
	}

	/**
	 * A holding register that prints each value written into it.
	 */
	private static class HoldingRegister implements Register {

		private final int address;
		private final SimpleRegister register = new SimpleRegister(0);

		HoldingRegister(int address) {
			this.address = address;
		}

		private void landed() {
			System.out.println("register " + address + " = " + register.getValue());
		}

		public void setValue(int value) {
			register.setValue(value);
			landed();
		}
		public void setValue(short value) {
			register.setValue(value);
			landed();
		}
		public void setValue(byte[] value) {
			register.setValue(value);
			landed();
		}
		public int getValue() {
			return register.getValue();
		}
		public int toUnsignedShort() {
			return register.toUnsignedShort();
		}
		public short toShort() {
			return register.toShort();
		}
		public byte[] toBytes() {
			return register.toBytes();
		}
	}
}
