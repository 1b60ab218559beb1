package valnelix.globalDataModel.ontology;

import jade.content.Concept;

/**
 * A value to be written into the register at registerIndex, counted from the start register to
 * write.
 */
public class ModbusSetpoint implements Concept {

	private static final long serialVersionUID = 4476357160584178254L;

	private int registerIndex;
	private float setpointValue;

	public int getRegisterIndex() {
		return registerIndex;
	}
	public void setRegisterIndex(int registerIndex) {
		this.registerIndex = registerIndex;
	}
	public float getSetpointValue() {
		return setpointValue;
	}
	public void setSetpointValue(float setpointValue) {
		this.setpointValue = setpointValue;
	}

}
