/*
 * Connects to one Modbus TCP slave when constructed and builds unexecuted transactions over that
 * connection: a read of input registers and a write of three holding registers carrying a
 * timestamp and a fan value. The constructor fixes port 502, start register 0, count 4 and repeat
 * 3, resolves the IP and then connects, so the read covers registers 0 to 3. Callers must execute
 * each returned transaction and fetch its response themselves. FC16_request, FC4_request and
 * FC4_response are static and therefore shared by all instances, and writeRegister overwrites
 * FC16_request on each call.
 */
package valnelix.modbusTCP.arduino;

import java.net.InetAddress;
import java.net.UnknownHostException;

import net.wimpi.modbus.io.ModbusTCPTransaction;
import net.wimpi.modbus.msg.ReadInputDiscretesRequest;
import net.wimpi.modbus.msg.ReadInputRegistersRequest;
import net.wimpi.modbus.msg.ReadInputRegistersResponse;
import net.wimpi.modbus.msg.WriteMultipleRegistersRequest;
import net.wimpi.modbus.msg.WriteMultipleRegistersResponse;
import net.wimpi.modbus.net.TCPMasterConnection;
import net.wimpi.modbus.procimg.Register;
import net.wimpi.modbus.procimg.SimpleRegister;

public class ModbusMaster {
	private boolean debug = false;
	private static final String ReadInputRegistersRequest = null;
	private int port = 502;
	private String ip;
	private int ref;
	private int count;
	private int repeat = 3;
	private InetAddress address;
	private TCPMasterConnection connection;
	/**
	 * Static: getFC16_request returns the request from the most recent writeRegister call on any
	 * instance.
	 */
	private static WriteMultipleRegistersRequest FC16_request = null;
	private WriteMultipleRegistersResponse FC16_response = null;
	private static ReadInputDiscretesRequest FC4_request = null;
	private static ReadInputRegistersResponse FC4_response = null;
	private ModbusTCPTransaction transaction = null;
	
	/**
	 * Connecting here means every transaction built by the methods below uses this one connection,
	 * unless setConnection replaces it.
	 */
	public ModbusMaster(String slaveIP) {
		int nPort = 502; 
		int nRef = 0;
		int nCount = 4; 
		int nRepeat = 3;		
		
		
		setIp(slaveIP);
		setPort(nPort);
		setCount(nCount);
		setRef(nRef);
		setRepeat(nRepeat);
		// A lookup failure is only printed and leaves the address null; the connect then fails
		// too, and that failure is thrown, so no master is made without a connection.
		try {
			setAddress(InetAddress.getByName(ip));
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		
		try {
			setConnection((openModBusConnection(getAddress(), getPort())));
		} catch (Exception e) {
			throw new IllegalStateException("No connection to " + ip, e);
		}
		if (debug)
		{
			System.out.println("Slave IP: " + ip);
			System.out.println("Port: " + port);
			System.out.println("Register to start reading/Writing from: " + ref);
			System.out.println("Count: " + count);
			System.out.println("Repeat: " + repeat);
			System.out.println();
		
		}
	}
	
	
		/**
		 * Uses the current ref and count, so setRef or setCount must run before this call to
		 * change the range. Only the later setRequest takes effect, so the transaction carries the
		 * read input registers request. The local FC4_request shadows the static field and leaves
		 * it unchanged.
		 */
		public ModbusTCPTransaction readRegister() {
			ReadInputDiscretesRequest req = new ReadInputDiscretesRequest(getRef(), getCount());
    		ReadInputRegistersRequest FC4_request = new ReadInputRegistersRequest(getRef(), getCount());
    		ModbusTCPTransaction transaction = new ModbusTCPTransaction(connection);
    		transaction.setRequest(req);
    		transaction.setRequest(FC4_request);
    		return transaction;
    	}
		
		
		//Schreibe 3 Register: 2 für den timestamp, 1 für den Sollwert
    	public ModbusTCPTransaction writeRegister(double fanSpeed, long timeStamp) {
			// The timestamp, in seconds since the epoch, is cut into its high and low 16-bit word,
			// so 1234567890 gives 18838 and 722. Two registers hold 32 bits, not milliseconds.
			int tTime1 = (int) (timeStamp >> 16);
			int tTime2 = (int) (timeStamp & 0xFFFF);
			Register[] register = new Register[3];
			register[0] = new SimpleRegister(tTime1); //Zeitstempel Teil 1
			register[1] = new SimpleRegister(tTime2);//Zeitstempel Teil 2
			// The cast drops the fraction toward zero, so 57.9 is sent as 57.
			register[2] = new SimpleRegister((int)fanSpeed);//Lüfter
			// Always writes from register 0, independent of ref.
			FC16_request = new WriteMultipleRegistersRequest(0, register);
    		ModbusTCPTransaction transaction = new ModbusTCPTransaction(connection);
    		transaction.setRequest(FC16_request);
    		return transaction;
    	}
    	
    	/**
    	 * The port has to be set before connect. Connect failures propagate out as exceptions.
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


		public void setConnection(TCPMasterConnection connection) {
			this.connection = connection;
		}


		public WriteMultipleRegistersRequest getFC16_request() {
			return FC16_request;
		}


		/**
		 * Writes the static field, so it replaces the request seen by all instances.
		 */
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
