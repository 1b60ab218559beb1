/*
 * Decodes each message from the agent's queue as an ontology action and, when that action carries
 * Modbus setpoints, writes each setpoint value to its register through the shared Modbus
 * communication singleton. When the queue is empty the behaviour blocks until a message arrives.
 * Codec and ontology errors are printed and the message is dropped.
 */
package valnelix.agent.modbus;

import valnelix.globalDataModel.ontology.ModbusSetpoint;
import valnelix.globalDataModel.ontology.SetModbusSetpoints;
import valnelix.modbusTCP.ModbusCommunicationInterface;

import jade.content.Concept;
import jade.content.lang.Codec;
import jade.content.onto.OntologyException;
import jade.content.onto.UngroundedException;
import jade.content.onto.basic.Action;
import jade.core.behaviours.CyclicBehaviour;
import jade.lang.acl.ACLMessage;

public class MessageReceiveBehaviour extends CyclicBehaviour {

	private static final long serialVersionUID = -7759578360368846554L;

	@Override
	public void action() {
		ACLMessage msg = myAgent.receive();

		if (msg != null) {
			handleInform(msg);
		} else {
			// Blocking suspends this cyclic behaviour until a new message arrives, so action() is
			// not re-run in a busy loop.
			block();
		}

	}

	/**
	 * Method to handle "inform" messages carrying Modbus setpoints
	 *
	 * @param pMessage
	 *            message whose content is an action to set Modbus setpoints
	 */
	protected void handleInform(ACLMessage pMessage) {

		if (pMessage != null) {
			try {
				Action act = (Action) myAgent.getContentManager().extractContent(pMessage);
				Concept action = act.getAction();
				// Actions of any other type are ignored without a reply.
				if (action instanceof SetModbusSetpoints) {
					SetModbusSetpoints modbusSetpoints = (SetModbusSetpoints) action;
					handleModbusSetPoints(modbusSetpoints);
				}
			} catch (UngroundedException e) {
				e.printStackTrace();
			} catch (Codec.CodecException e) {
				e.printStackTrace();
			} catch (OntologyException e) {
				e.printStackTrace();
			}

		}
	}

	private void handleModbusSetPoints(SetModbusSetpoints modbusSetpoints) {
		// Setpoints are written in list order, one register write each; an empty list writes
		// nothing.
		for (int i = 0; i < modbusSetpoints.getSetpoints().size(); i++) {
			ModbusSetpoint modbusSetpoint = (ModbusSetpoint) modbusSetpoints.getSetpoints().get(i);
			float value = modbusSetpoint.getSetpointValue();
			int registerIndex = modbusSetpoint.getRegisterIndex();

			ModbusCommunicationInterface modbusSingleton = ModbusCommunicationInterface.getInstance();
			modbusSingleton.sendSetpointValue(registerIndex, value);
		}
	}
}
