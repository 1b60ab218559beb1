/*
 * Runs the agent end to end. A slave with all registers at 0 listens on port 502, and a local JADE
 * main container hosts the modbus agent with write start 12288. Sender agents deliver SL messages.
 * The first message must land 21.7 and 40.2 as 21 and 40 in registers 12288 and 12289. A second
 * sender then sends text that is not SL, followed by a valid message. That valid message must
 * still land, and a CodecException must appear on stderr.
 */
package valnelix.agent.modbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import arduinoslave.ArduinoSlave;
import jade.core.AID;
import jade.core.Agent;
import jade.core.Profile;
import jade.core.ProfileImpl;
import jade.core.Runtime;
import jade.domain.FIPANames;
import jade.lang.acl.ACLMessage;
import jade.wrapper.ContainerController;
import net.wimpi.modbus.ModbusCoupler;
import valnelix.globalDataModel.ontology.GlobalDataModelOntology;

public class ModbusAgentTest {

	/** The README's message: two setpoints for the agent "modbus". */
	private static final String README_CONTENT = "((action (agent-identifier :name modbus@127.0.0.1:1099/JADE) "
			+ "(SetModbusSetpoints :setpoints (sequence (ModbusSetpoint :registerIndex 0 :setpointValue 21.7) "
			+ "(ModbusSetpoint :registerIndex 1 :setpointValue 40.2)))))";

	/** Sends each of its arguments as the content of an INFORM to the agent "modbus". */
	public static class SenderAgent extends Agent {
		private static final long serialVersionUID = 1L;

		@Override
		protected void setup() {
			// Each argument becomes one INFORM message, sent in argument order, so the bad content
			// reaches the agent before the valid content.
			for (Object content : getArguments()) {
				ACLMessage msg = new ACLMessage(ACLMessage.INFORM);
				msg.addReceiver(new AID("modbus", AID.ISLOCALNAME));
				msg.setLanguage(FIPANames.ContentLanguage.FIPA_SL);
				msg.setOntology(GlobalDataModelOntology.ONTOLOGY_NAME);
				msg.setContent((String) content);
				send(msg);
			}
			// The sender removes itself once all its messages are sent.
			doDelete();
		}
	}

	@Test
	public void writesReceivedSetpointsAndSurvivesContentThatIsNotSL() throws Exception {
		ArduinoSlave slave = new ArduinoSlave(0);
		slave.start();
		Profile profile = new ProfileImpl("127.0.0.1", 1099, null);
		profile.setParameter(Profile.LOCAL_HOST, "127.0.0.1");
		profile.setParameter(Profile.NO_MTP, "true");
		ContainerController container = Runtime.instance().createMainContainer(profile);
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try {
			container.createNewAgent("modbus", ModbusAgent.class.getName(), new Object[] { "127.0.0.1", "12288" }).start();
			container.createNewAgent("sender1", SenderAgent.class.getName(), new Object[] { README_CONTENT }).start();
			// 12288 + registerIndex 0 gives 12288, and 21.7 cut to an int is 21.
			awaitRegister(12288, 21);
			awaitRegister(12289, 40);

			// Stderr is captured only from here on, so the CodecException counted must come from
			// the second sender.
			System.setErr(new PrintStream(printed, true));
			container.createNewAgent("sender2", SenderAgent.class.getName(),
					new Object[] { "this is not SL", README_CONTENT.replace("21.7", "33.3") }).start();
			// 33.3 cut to 33 shows the agent still handles messages after failing to decode one.
			awaitRegister(12288, 33);
			assertTrue(printed.toString().contains("CodecException"));
		} finally {
			System.setErr(err);
			// The container is killed before the slave stops, so the agent does not write into a
			// closed port.
			container.kill();
			slave.stop();
		}
	}

	/**
	 * Polls the slave's process image directly every 100 ms, up to 100 times (about 10 s), and
	 * stops early on a match. It starts at -1 so the first read always happens.
	 */
	private static void awaitRegister(int address, int expected) throws InterruptedException {
		int value = -1;
		for (int trial = 0; trial < 100 && value != expected; trial++) {
			Thread.sleep(100);
			value = ModbusCoupler.getReference().getProcessImage().getRegister(address).getValue();
		}
		assertEquals("register " + address, expected, value);
	}
}
