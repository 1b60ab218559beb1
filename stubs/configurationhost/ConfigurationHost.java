// Stand-in for the host application, which is not here, that shows configuration panels and keeps
// their ModbusConfiguration: it does the host's part and no more.
package configurationhost;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import valnelix.modbusTCP.ModbusConfiguration;
import valnelix.modbusTCP.ModbusRegistryEntry;
import valnelix.modbusTCP.gui.ModbusAdapterConfigurationPanel;

/**
 * Loads a register file into a ModbusConfiguration for a slave IP, prints its entries, shows the
 * configuration panel and prints what the panel holds when its window closes. Start:
 * java -cp "target/classes:target/lib/*" configurationhost.ConfigurationHost FILE SLAVE_IP
 */
public class ConfigurationHost {

	public static void main(String[] args) {
		ModbusConfiguration modbusConfiguration = new ModbusConfiguration();
		modbusConfiguration.setIp(args[1]);
		modbusConfiguration.loadModbusRegistryFile(args[0]);
		for (ModbusRegistryEntry entry : modbusConfiguration.getModbusRegistryList()) {
			System.out.println(entry.getModbusType() + "; " + entry.getParent() + "; " + entry.getName() + "; "
					+ entry.getIoType() + "; " + entry.getDataType() + "; " + entry.getComment() + "; "
					+ entry.getPiAssignment());
		}

		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				final ModbusAdapterConfigurationPanel panel = new ModbusAdapterConfigurationPanel(modbusConfiguration);
				JFrame frame = new JFrame("Modbus Configuration");
				frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
				frame.addWindowListener(new WindowAdapter() {
					@Override
					public void windowClosed(WindowEvent e) {
						ModbusConfiguration edited = panel.getModbusConfiguration();
						System.out.println("IP: " + edited.getIp());
						System.out.println("Trials: " + edited.getRepeatTimes());
						System.out.println("Read: start " + edited.getStartRegisterRead() + ", count " + edited.getCountRegisterRead());
						System.out.println("Write: start " + edited.getStartRegisterWrite() + ", count " + edited.getCountRegisterWrite());
						System.out.println("Cycle time [ms]: " + edited.getCycleTime());
					}
				});
				frame.getContentPane().add(panel);
				frame.pack();
				frame.setVisible(true);
			}
		});
	}
}
