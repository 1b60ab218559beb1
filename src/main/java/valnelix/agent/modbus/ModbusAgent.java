/*
 * Starts an agent that decodes FIPA-SL content in the global data model ontology and points the
 * shared ModbusCommunicationInterface at the slave named by its arguments. It then adds the
 * receive behaviour. The configuration is set before the behaviour is added, so every setpoint
 * written later finds an IP and a start register.
 */
package valnelix.agent.modbus;

import jade.content.lang.sl.SLCodec;
import jade.core.Agent;
import valnelix.globalDataModel.ontology.GlobalDataModelOntology;
import valnelix.modbusTCP.ModbusCommunicationInterface;
import valnelix.modbusTCP.ModbusConfiguration;

/**
 * Agent that writes the Modbus setpoints it receives into the slave. Arguments: slave IP and
 * start register to write.
 */
public class ModbusAgent extends Agent {

	private static final long serialVersionUID = 3702441856185390311L;

	@Override
	protected void setup() {
		// The codec and the ontology must both be registered before any content can be extracted,
		// or each incoming message fails to decode.
		getContentManager().registerLanguage(new SLCodec());
		getContentManager().registerOntology(GlobalDataModelOntology.getInstance());

		Object[] args = getArguments();
		ModbusConfiguration modbusConfiguration = new ModbusConfiguration();
		// args[0] is the slave IP and args[1] the start register, for example "12288"; a missing
		// argument or a non-numeric start throws here and the agent does not start.
		modbusConfiguration.setIp(args[0].toString());
		modbusConfiguration.setStartRegisterWrite(Integer.parseInt(args[1].toString()));
		// The singleton is shared by the whole JVM, so a second ModbusAgent replaces this
		// configuration. A master that already exists keeps the IP it was made with.
		ModbusCommunicationInterface.getInstance().setModbusConfiguration(modbusConfiguration);

		addBehaviour(new MessageReceiveBehaviour());
	}
}
