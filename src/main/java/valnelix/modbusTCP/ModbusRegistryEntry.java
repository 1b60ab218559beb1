/*
 * Holds one row of the register file as seven fields, in the file's column order: type, parent,
 * name, IO type, data type, comment and Pi assignment. Three enums fix the values that the type,
 * IO type and data type columns may take. A cell that matches no constant name makes the load
 * throw IllegalArgumentException.
 */
package valnelix.modbusTCP;

import java.io.Serializable;

/**
 * One row of the register list that ModbusConfiguration reads from a semicolon-separated file.
 */
public class ModbusRegistryEntry implements Serializable {

	private static final long serialVersionUID = -2830917244311757152L;

	/**
	 * Register kinds used in a row's first column, for example AI or DO; the test rows use AI, AO
	 * and DO.
	 */
	public enum ModebusType { AI, AO, DI, DO }

	public enum IoType { INPUT, OUTPUT }

	public enum DataType { BOOL, INT, FLOAT }

	/**
	 * The enum type is ModebusType while the field and its accessors use modbusType.
	 */
	private ModebusType modbusType;
	private String parent;
	private String name;
	private IoType ioType;
	private DataType dataType;
	private String comment;
	private String piAssignment;

	public ModebusType getModbusType() {
		return modbusType;
	}
	public void setModbusType(ModebusType modbusType) {
		this.modbusType = modbusType;
	}
	public String getParent() {
		return parent;
	}
	public void setParent(String parent) {
		this.parent = parent;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public IoType getIoType() {
		return ioType;
	}
	public void setIoType(IoType ioType) {
		this.ioType = ioType;
	}
	public DataType getDataType() {
		return dataType;
	}
	public void setDataType(DataType dataType) {
		this.dataType = dataType;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getPiAssignment() {
		return piAssignment;
	}
	public void setPiAssignment(String piAssignment) {
		this.piAssignment = piAssignment;
	}

}
