/*
 * Keeps the address settings for one Modbus TCP slave and has static helpers that build a read
 * transaction and a 20-register write transaction. The constructor sets port 502, start register
 * 1000, count 19 and repeat 3 and resolves the IP, but opens no connection. The connection field
 * stays null until setConnection is given one, for example from openModBusConnection. The helpers
 * take the connection as a parameter and return the transaction without executing it.
 * FC16_request, FC4_request and FC4_response are static, so instances share them, and
 * writeRegister overwrites FC16_request.
 */
package valnelix.modbusTCP.arduino;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;

import net.wimpi.modbus.io.ModbusTCPTransaction;
import net.wimpi.modbus.msg.ReadInputDiscretesRequest;
import net.wimpi.modbus.msg.ReadInputRegistersRequest;
import net.wimpi.modbus.msg.ReadInputRegistersResponse;
import net.wimpi.modbus.msg.WriteMultipleRegistersRequest;
import net.wimpi.modbus.msg.WriteMultipleRegistersResponse;
import net.wimpi.modbus.net.TCPMasterConnection;
import net.wimpi.modbus.procimg.Register;
import net.wimpi.modbus.procimg.SimpleRegister;

public class ModbusMaster2 {
private boolean debug = false;
	private static final String ReadInputRegistersRequest = null;
	private int port = 502;
	private String ip;
	private int ref;
	private int count;
	private int repeat = 3;
	private InetAddress address;
	private TCPMasterConnection connection;
	private static WriteMultipleRegistersRequest FC16_request = null;
	private WriteMultipleRegistersResponse FC16_response = null;
	private static ReadInputDiscretesRequest FC4_request = null;
	private static ReadInputRegistersResponse FC4_response = null;
	private ModbusTCPTransaction transaction = null;
	
	public ModbusMaster2(String slaveIP) {
		// These locals shadow the fields of the same names; the setters below are what store them
		// in the instance.
		int port = 502; 
		int ref = 1000;
		int count = 19; 
		int repeat = 3;		
		
		
		setIp(slaveIP);
		setPort(port);
		setCount(count);
		setRef(ref);
		setRepeat(repeat);
		// A lookup failure is printed and leaves address null, and construction still succeeds.
		try {
			setAddress(InetAddress.getByName(getIp()));
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		if (debug)
		{
			System.out.println("Slave IP: " + getIp());
			System.out.println("Port: " + getPort());
			System.out.println("Register to start reading/Writing from: " + getRef());
			System.out.println("Count: " + getCount());
			System.out.println("Repeat: " + getRepeat());
			System.out.println();
		
		}
	}
	
	
		/**
		 * Reads count registers from ref, which with the defaults means 19 registers from 1000, so
		 * registers 1000 to 1018. Only the later setRequest takes effect, so the read input
		 * registers request is sent. The local FC4_request shadows the static field.
		 */
		private static ModbusTCPTransaction readRegister(ModbusMaster2 modbusMaster, TCPMasterConnection connection) {
			ReadInputDiscretesRequest req = new ReadInputDiscretesRequest(modbusMaster.getRef(),
					modbusMaster.getCount());
    		ReadInputRegistersRequest FC4_request = new ReadInputRegistersRequest(modbusMaster.getRef(),
    				modbusMaster.getCount());
    		ModbusTCPTransaction transaction = new ModbusTCPTransaction(connection);
    		transaction.setRequest(req);
    		transaction.setRequest(FC4_request);
    		return transaction;
    	}
		
		/**
		 * Builds its values from the clock and constants rather than instance state. It therefore
		 * ignores ref and count and always writes 20 registers starting at register 0, addresses 0
		 * to 19.
		 */
		private static ModbusTCPTransaction writeRegister(TCPMasterConnection connection) {
			Date now = new Date();
			// Seconds since the epoch, split into its high and low 16-bit word for registers 0 and
			// 1, so 1234567890 gives 18838 and 722.
			long longTime = now.getTime() / 1000;

			int tTime1 = (int) (longTime >> 16);
			int tTime2 = (int) (longTime & 0xFFFF);
			Register[] register = new Register[20];
			register[0] = new SimpleRegister(tTime1); //Zeitstempel Teil 1
			register[1] = new SimpleRegister(tTime2);//Zeitstempel Teil 2
			register[2] = new SimpleRegister(0);//Lüfter
			// From here on the constants come as 230 at indices 3, 5 and 7, 100 at 9, 11 and 13,
			// and 1 at 15, 17 and 19, with 0 at every even index in between.
			register[3] = new SimpleRegister(230);//Phase1 Anschluss1 Spannung
			register[4] = new SimpleRegister(0);//Phase1 Anschluss1 Strom
			register[5] = new SimpleRegister(230);
			register[6] = new SimpleRegister(0);
			register[7] = new SimpleRegister(230);
			register[8] = new SimpleRegister(0);
			register[9] = new SimpleRegister(100);
			register[10] = new SimpleRegister(0);
			register[11] = new SimpleRegister(100);
			register[12] = new SimpleRegister(0);
			register[13] = new SimpleRegister(100);
			register[14] = new SimpleRegister(0);
			register[15] = new SimpleRegister(1);
			register[16] = new SimpleRegister(0);
			register[17] = new SimpleRegister(1);
			register[18] = new SimpleRegister(0);
			register[19] = new SimpleRegister(1);
			
			// Assigns the static field, so the last request built by any instance replaces it.
			FC16_request = new WriteMultipleRegistersRequest(0, register);
    		ModbusTCPTransaction transaction = new ModbusTCPTransaction(connection);
    		transaction.setRequest(FC16_request);
    		return transaction;
    	}
    	
    	/**
    	 * The port must be set before connect. Connect failures propagate to the caller unwrapped.
    	 */
    	public TCPMasterConnection openModBusConnection(InetAddress addr, int port) throws Exception {
    		TCPMasterConnection con = new TCPMasterConnection(addr);
            con.setPort(port);
            con.connect();
            return con;
    	}
    	
    	
		public int getPort() {
			return port;
		}


		public void setPort(int port) {
			this.port = port;
		}


		public String getIp() {
			return ip;
		}


		public void setIp(String ip) {
			this.ip = ip;
		}


		public int getRef() {
			return ref;
		}


		public void setRef(int ref) {
			this.ref = ref;
		}


		public int getCount() {
			return count;
		}


		public void setCount(int count) {
			this.count = count;
		}


		public int getRepeat() {
			return repeat;
		}


		public void setRepeat(int repeat) {
			this.repeat = repeat;
		}


		public InetAddress getAddress() {
			return address;
		}


		public void setAddress(InetAddress address) {
			this.address = address;
		}


		public static String getReadinputregistersrequest() {
			return ReadInputRegistersRequest;
		}


		public TCPMasterConnection getConnection() {
			return connection;
		}


		/**
		 * The constructor opens no connection, so one must be stored here before getConnection
		 * returns a non-null value.
		 */
		public void setConnection(TCPMasterConnection connection) {
			this.connection = connection;
		}


		public WriteMultipleRegistersRequest getFC16_request() {
			return FC16_request;
		}


		public void setFC16_request(WriteMultipleRegistersRequest fC16_request) {
			FC16_request = fC16_request;
		}


		public WriteMultipleRegistersResponse getFC16_response() {
			return FC16_response;
		}


		public void setFC16_response(WriteMultipleRegistersResponse fC16_response) {
			FC16_response = fC16_response;
		}


		public ReadInputDiscretesRequest getFC4_request() {
			return FC4_request;
		}


		public void setFC4_request(ReadInputDiscretesRequest fC4_request) {
			FC4_request = fC4_request;
		}


		public ReadInputRegistersResponse getFC4_response() {
			return FC4_response;
		}


		public void setFC4_response(ReadInputRegistersResponse fC4_response) {
			FC4_response = fC4_response;
		}


		public ModbusTCPTransaction getTransaction() {
			return transaction;
		}


		public void setTransaction(ModbusTCPTransaction transaction) {
			this.transaction = transaction;
		}

}
