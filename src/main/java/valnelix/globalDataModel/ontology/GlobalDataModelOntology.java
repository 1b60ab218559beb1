/*
 * Builds a single, eagerly created bean ontology that lists the two content classes, so JADE can
 * turn SL content into these beans.
 */
package valnelix.globalDataModel.ontology;

import jade.content.onto.BeanOntology;
import jade.content.onto.BeanOntologyException;
import jade.content.onto.Ontology;

/**
 * Describes ModbusSetpoint and SetModbusSetpoints to JADE's content manager.
 */
public class GlobalDataModelOntology extends BeanOntology {

	private static final long serialVersionUID = 2213650453592347305L;

	/**
	 * Senders must put this exact name in the message's ontology field.
	 */
	public static final String ONTOLOGY_NAME = "GlobalDataModelOntology";

	private static Ontology instance = new GlobalDataModelOntology();

	public static Ontology getInstance() {
		return instance;
	}

	private GlobalDataModelOntology() {
		super(ONTOLOGY_NAME);
		try {
			add(ModbusSetpoint.class);
			add(SetModbusSetpoints.class);
		} catch (BeanOntologyException e) {
			// Only printed: the ontology is still created, but without any class whose add failed.
			e.printStackTrace();
		}
	}

}
