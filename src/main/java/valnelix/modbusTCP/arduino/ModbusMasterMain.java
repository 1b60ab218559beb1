/*
 * Command-line tool that reads from or writes to one Modbus TCP slave once. main takes an optional
 * IP as the first argument and the word write as the second, stores port 502, start register 1000,
 * count 19 and repeat 3 in an instance, resolves the address and prints the settings. It then
 * connects, builds a read or a write transaction with the static helpers and executes it. When
 * reading, it prints each received register value; in both modes it closes the connection
 * afterwards.
 */
package valnelix.modbusTCP.arduino;

import java.net.InetAddress;
import java.util.Date;

import net.wimpi.modbus.io.ModbusTCPTransaction;
import net.wimpi.modbus.msg.ReadInputDiscretesRequest;
import net.wimpi.modbus.msg.ReadInputRegistersRequest;
import net.wimpi.modbus.msg.ReadInputRegistersResponse;
import net.wimpi.modbus.msg.WriteMultipleRegistersRequest;
import net.wimpi.modbus.msg.WriteMultipleRegistersResponse;
import net.wimpi.modbus.net.TCPMasterConnection;
import net.wimpi.modbus.procimg.InputRegister;
import net.wimpi.modbus.procimg.Register;
import net.wimpi.modbus.procimg.SimpleRegister;

public class ModbusMasterMain {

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

	public static void main(String[] args) throws Exception {
		boolean read = true;
		int port = 502; 
		int ref = 1000;
		int count = 19; 
		int repeat = 3;		
		String ip = "192.168.1.100";
		// Without arguments the built-in IP is used. Only an exact, case-sensitive "write" as the
		// second argument selects writing; any other value keeps the read.
		if (args.length > 0) {
			ip = args[0];
		}
		if (args.length > 1 && args[1].equals("write")) {
			read = false;
		}


		ModbusMasterMain modbusMaster = new ModbusMasterMain();
		modbusMaster.setIp(ip);
		modbusMaster.setPort(port);
		modbusMaster.setCount(count);
		modbusMaster.setRef(ref);
		modbusMaster.setRepeat(repeat);
		//IP- Adresse auflösen

		modbusMaster.setAddress(InetAddress.getByName(modbusMaster.getIp()));

		System.out.println("Slave IP: " + modbusMaster.getIp());
		System.out.println("Port: " + modbusMaster.getPort());
		System.out.println("Register to start reading/Writing from: " + modbusMaster.getRef());
		System.out.println("Count: " + modbusMaster.getCount());
		System.out.println("Repeat: " + modbusMaster.getRepeat());
		System.out.println();

		if(read){
			System.out.println("Received Register:");
		}
		// Connecting must come before building the transaction, because the helpers bind it to the
		// stored connection.
		modbusMaster.setConnection(modbusMaster.openModBusConnection(modbusMaster.getAddress(), modbusMaster.getPort()));
		if(read){
			modbusMaster.setTransaction(readRegister(modbusMaster, modbusMaster.getConnection()));
		}
		else{
			modbusMaster.setTransaction(writeRegister(modbusMaster.getConnection()));
		}
		// The response read below is available only after this call has sent the request over the
		// open connection.
		modbusMaster.getTransaction().execute();
		if(read){
			// The cast holds because the last setRequest in the read transaction is the read input
			// registers request.
			ReadInputRegistersResponse res = (ReadInputRegistersResponse)modbusMaster.getTransaction().getResponse();
			InputRegister[] readRegister = res.getRegisters();
			// Uses the local count of 19, the same value passed to setCount, so the loop prints
			// exactly the requested registers. A reply with fewer registers would make the index
			// run past the array.
			for(int i=0;i<count;i++){
				System.out.println(readRegister[i].getValue());
			}
		}
		
		// Reached in both modes, closing the connection opened above.
		modbusMaster.getConnection().close();
	}
	
		/**
		 * Only the later setRequest takes effect, so the transaction carries the read input
		 * registers request for 19 registers starting at 1000. The local FC4_request shadows the
		 * static field.
		 */
		private static ModbusTCPTransaction readRegister(ModbusMasterMain modbusMaster, TCPMasterConnection connection) {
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
		 * Ignores ref and count and always writes 20 holding registers starting at register 0,
		 * with the timestamp in registers 0 and 1 and constants after that.
		 */
		private static ModbusTCPTransaction writeRegister(TCPMasterConnection connection) {
			Date now = new Date();
			// Seconds since the epoch, split into its high and low 16-bit word, so that it reads
			// back as tTime1 * 65536 + tTime2. For example, 1234567890 gives 18838 and 722.
			long longTime = now.getTime() / 1000;

			int tTime1 = (int) (longTime >> 16);
			int tTime2 = (int) (longTime & 0xFFFF);
			Register[] register = new Register[20];
			register[0] = new SimpleRegister(tTime1); //Zeitstempel Teil 1
			register[1] = new SimpleRegister(tTime2);//Zeitstempel Teil 2
			register[2] = new SimpleRegister(0);//Lüfter
			register[3] = new SimpleRegister(230);//Phase1 Anschluss1 Spannung
			register[4] = new SimpleRegister(0);//Phase1 Anschluss1 Strom
			// The remaining constants run 230 at indices 5 and 7, 100 at 9, 11 and 13, and 1 at
			// 15, 17 and 19, with 0 at every even index from 6 to 18.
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
			
			// Stores into the static field, so the request stays reachable through getFC16_request
			// after this returns.
			FC16_request = new WriteMultipleRegistersRequest(0, register);
    		ModbusTCPTransaction transaction = new ModbusTCPTransaction(connection);
    		transaction.setRequest(FC16_request);
    		return transaction;
    	}
    	
    	/**
    	 * The port is set before connect. Any connect failure propagates and ends main.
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
