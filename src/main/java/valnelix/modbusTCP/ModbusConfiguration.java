/*
 * Holds the settings for talking to one Modbus TCP device, namely IP, cycle time, start register
 * and count for reading and for writing, and a repeat count, together with a list of register
 * entries loaded from a semicolon-separated file. loadModbusRegistryFile turns each data row of
 * that file into one ModbusRegistryEntry and swaps in the new list only once every row has been
 * parsed. The list getter creates an empty list on first use, so callers never receive null from
 * it.
 */
package valnelix.modbusTCP;

import de.enflexit.common.csv.CsvFileReader;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ModbusConfiguration implements Serializable  {

	private static final long serialVersionUID = 8795865364873739628L;

	private long cycleTime;
	private List<ModbusRegistryEntry> modbusRegistryList;
	private String ip;
	private int startRegisterRead;
	private int startRegisterWrite;
	private int countRegisterRead;
	private int countRegisterWrite;
	private int repeatTimes;
	
	
	
	public void loadModbusRegistryFile(String fileToReadPath){
		this.loadModbusRegistryFile(new File(fileToReadPath));
	}
	
	public void loadModbusRegistryFile(File fileToRead){
		
		CsvFileReader fileReader = new CsvFileReader(";");
		Vector<Vector<Object>> tableModel = fileReader.importData(fileToRead);
		
		List<ModbusRegistryEntry> tempList = new ArrayList<ModbusRegistryEntry>();
		// Starts at 1 because row 0 is the header. Every row needs at least seven cells; a shorter
		// row makes Vector.get throw and ends the load.
		for (int i = 1; i < tableModel.size(); i++) {
			ModbusRegistryEntry mre = new ModbusRegistryEntry();
			Vector<Object> rowVector = tableModel.get(i);
			// After the quotes are stripped, the cell must match an enum constant exactly, case
			// included, or valueOf throws IllegalArgumentException.
			mre.setModbusType(ModbusRegistryEntry.ModebusType.valueOf(deleteSigns(rowVector.get(0))));
			mre.setParent(deleteSigns(rowVector.get(1)));
			mre.setName(deleteSigns(rowVector.get(2)));
			mre.setIoType(ModbusRegistryEntry.IoType.valueOf(deleteSigns(rowVector.get(3))));
			mre.setDataType(ModbusRegistryEntry.DataType.valueOf(deleteSigns(rowVector.get(4))));
			mre.setComment(deleteSigns(rowVector.get(5)));
			mre.setPiAssignment(deleteSigns(rowVector.get(6)));
			tempList.add(mre);
		}
		// Reached only when every row parsed, so a failing row leaves the previous list in place.
		this.setModbusRegistryList(tempList);
		
	}
	
	/**
	 * Removes every double quote, not just the outer ones, so "\"Fan\"" becomes Fan. A cell that
	 * is not a String throws ClassCastException.
	 */
	private String deleteSigns(Object stringToChange){
		return ((String)stringToChange).replaceAll("\"", "");
	}
	
	public long getCycleTime() {
		return cycleTime;
	}
	public void setCycleTime(long cycleTime) {
		this.cycleTime = cycleTime;
	}
	public List<ModbusRegistryEntry> getModbusRegistryList() {
		if(modbusRegistryList==null){
			modbusRegistryList = new ArrayList<ModbusRegistryEntry>();
		}
		return modbusRegistryList;
	}
	
	public int getStartRegisterRead() {
		return startRegisterRead;
	}
	public void setStartRegisterRead(int startRegisterRead) {
		this.startRegisterRead = startRegisterRead;
	}
	
	public int getStartRegisterWrite() {
		return startRegisterWrite;
	}
	public void setStartRegisterWrite(int startRegisterWrite) {
		this.startRegisterWrite = startRegisterWrite;
	}
	
	public int getCountRegisterRead() {
		return countRegisterRead;
	}
	public void setCountRegisterRead(int countRegisterRead) {
		this.countRegisterRead = countRegisterRead;
	}
	
	public int getCountRegisterWrite() {
		return countRegisterWrite;
	}
	public void setCountRegisterWrite(int countRegisterWrite) {
		this.countRegisterWrite = countRegisterWrite;
	}
	
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public void setModbusRegistryList(List<ModbusRegistryEntry> modbusRegistryList) {
		this.modbusRegistryList = modbusRegistryList;
	}
	public int getRepeatTimes() {
		return repeatTimes;
	}
	public void setRepeatTimes(int repeatTimes) {
		this.repeatTimes = repeatTimes;
	}
	
}
