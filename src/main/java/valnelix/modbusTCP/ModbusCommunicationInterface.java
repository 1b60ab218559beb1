package valnelix.modbusTCP;

import net.wimpi.modbus.io.ModbusTCPTransaction;
import net.wimpi.modbus.msg.WriteMultipleRegistersRequest;
import net.wimpi.modbus.procimg.Register;
import net.wimpi.modbus.procimg.SimpleRegister;
import valnelix.modbusTCP.arduino.ModbusMaster;

/**
 * Single link to the Modbus slave of the configuration, through which setpoints are written.
 */
public class ModbusCommunicationInterface {

	private static ModbusCommunicationInterface instance;

	private ModbusConfiguration modbusConfiguration;
	private ModbusMaster modbusMaster;

	private ModbusCommunicationInterface() {
	}

	public static synchronized ModbusCommunicationInterface getInstance() {
		if (instance == null) {
			instance = new ModbusCommunicationInterface();
		}
		return instance;
	}

	public void setModbusConfiguration(ModbusConfiguration modbusConfiguration) {
		this.modbusConfiguration = modbusConfiguration;
	}

	/**
	 * Writes the value, cut to an int, into holding register startRegisterWrite + registerIndex.
	 * The master is made, and connects, on first use, and again after a failed connect. A failure
	 * is only printed.
	 */
	public synchronized void sendSetpointValue(int registerIndex, float value) {
		try {
			if (modbusMaster == null) {
				modbusMaster = new ModbusMaster(modbusConfiguration.getIp());
			}
			Register[] register = new Register[] { new SimpleRegister((int) value) };
			ModbusTCPTransaction transaction = new ModbusTCPTransaction(modbusMaster.getConnection());
			transaction.setRequest(new WriteMultipleRegistersRequest(modbusConfiguration.getStartRegisterWrite() + registerIndex, register));
			transaction.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
