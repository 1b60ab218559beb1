package valnelix.globalDataModel.ontology;

import jade.content.AgentAction;
import jade.content.onto.annotations.AggregateSlot;
import jade.util.leap.ArrayList;
import jade.util.leap.List;

/**
 * Action asking the Modbus agent to write its setpoints into the device.
 */
public class SetModbusSetpoints implements AgentAction {

	private static final long serialVersionUID = -1533625484853470394L;

	private List setpoints = new ArrayList();

	@AggregateSlot(type = ModbusSetpoint.class)
	public List getSetpoints() {
		return setpoints;
	}
	public void setSetpoints(List setpoints) {
		this.setpoints = setpoints;
	}

}
