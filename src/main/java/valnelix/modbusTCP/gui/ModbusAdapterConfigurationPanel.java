/*
 * Shows a ModbusConfiguration as a form of labels and text fields and turns the edited text back
 * into a new configuration. The constructor first builds the layout through initialize, which
 * creates each component through a lazy getter. It then copies the given configuration's values
 * into the fields as text. getModbusConfiguration reads the fields back, parses the numeric ones
 * as ints with empty text counted as 0, and returns a fresh object. The panel keeps no reference
 * to the configuration it was given, so edits reach the caller only through that method.
 */
package valnelix.modbusTCP.gui;

import de.enflexit.common.swing.KeyAdapter4Numbers;

import valnelix.modbusTCP.ModbusConfiguration;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ModbusAdapterConfigurationPanel extends JPanel implements ActionListener {

	private static final long serialVersionUID = 8027574099572403096L;
	private JLabel jLabelHeader;
	private JLabel lblSlaveIP;
	private JTextField txtSlaveIP;
	private JLabel lblreferenceToReadRegisterFromSensor;
	private JTextField txtreferenceToReadRegisterFromSensor;
	private JLabel lblnumberOfRegisterToReadSensor;
	private JTextField txtnumberOfRegisterToReadSensor;
	private JLabel lblreferenceToWriteRegisterToActuator;
	private JTextField txtreferenceToWriteRegisterToActuator;
	private JLabel lblnumberOfRegisterToWriteActuator;
	private JTextField txtnumberOfRegisterToWriteActuator;
	private JLabel lblRepeatReading;
	private JTextField txtRepeatReading ;
	
	/**
	 * One Dimension instance is the preferred size of all six text fields, so changing it here
	 * resizes every field at once.
	 */
	private Dimension textFieldSize = new Dimension(160,26);
	private JLabel lblCycleTime;
	private JTextField textFieldCycleTime;
	
	/**
	 * A null configuration is ignored by setModbusConfiguration, so the panel then shows the "0"
	 * defaults that the field getters put in.
	 */
	public ModbusAdapterConfigurationPanel(ModbusConfiguration modbusConfiguration) {

		// Must run before setModbusConfiguration so the fields filled there are the same instances
		// already placed in the layout; the lazy getters would return them either way, but layout
		// constraints are only applied here.
		initialize();
		setModbusConfiguration(modbusConfiguration);
	}

	/**
	 * Lays out a two-column grid: column 0 holds labels and column 1 holds the matching text field
	 * on the same row. Rows run header (0), slave IP (1), number of trials (2), read start (3),
	 * read count (4), write start (5), write count (6) and cycle time (7), so the screen order
	 * differs from the field declaration order.
	 */
	private void initialize() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Column 0 gets a minimum width of 130 pixels so the labels line up. The trailing third
		// entry, with weight Double.MIN_VALUE, is an empty column that takes up the spare
		// horizontal space.
		gridBagLayout.columnWidths = new int[] { 130, 0, 0 };
		// Nine row entries for eight used rows; the last one, weighted Double.MIN_VALUE in
		// rowWeights, takes up the spare vertical space so the form stays at the top.
		gridBagLayout.rowHeights = new int[] { 0, 0 ,0, 0, 0, 0,0,0,0};
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,0.0,0.0,Double.MIN_VALUE };
		this.setLayout(gridBagLayout);
		GridBagConstraints gbc_jLabelHeader = new GridBagConstraints();
		gbc_jLabelHeader.anchor = GridBagConstraints.WEST;
		// Only the header gets a top inset of 20, which sets the gap above the whole form. Every
		// label uses a left inset of 20, so they all share that margin.
		gbc_jLabelHeader.insets = new Insets(20, 20, 5, 5);
		gbc_jLabelHeader.gridx = 0;
		gbc_jLabelHeader.gridy = 0;
		this.add(this.getJLabelHeader(), gbc_jLabelHeader);
		GridBagConstraints gbc_lblSlaveIP = new GridBagConstraints();
		gbc_lblSlaveIP.anchor = GridBagConstraints.WEST;
		gbc_lblSlaveIP.insets = new Insets(0, 20, 5, 5);
		gbc_lblSlaveIP.gridx = 0;
		gbc_lblSlaveIP.gridy = 1;
		add(getLblSlaveIP(), gbc_lblSlaveIP);
		GridBagConstraints gbc_txtSlaveIP = new GridBagConstraints();
		gbc_txtSlaveIP.insets = new Insets(0, 5, 5, 0);
		gbc_txtSlaveIP.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtSlaveIP.gridx = 1;
		gbc_txtSlaveIP.gridy = 1;
		add(getTextSlaveIP(), gbc_txtSlaveIP);
		GridBagConstraints gbc_lblReadingTrial = new GridBagConstraints();
		// This label also fills vertically, unlike the other labels; with a row weight of 0.0 the
		// row is only as tall as its tallest component.
		gbc_lblReadingTrial.fill = GridBagConstraints.VERTICAL;
		gbc_lblReadingTrial.anchor = GridBagConstraints.WEST;
		gbc_lblReadingTrial.insets = new Insets(0, 20, 5, 5);
		gbc_lblReadingTrial.gridx = 0;
		gbc_lblReadingTrial.gridy = 2;
		add(getLblRepeatReading(), gbc_lblReadingTrial);
		GridBagConstraints gbc_txtReadingTrial = new GridBagConstraints();
		gbc_txtReadingTrial.insets = new Insets(0, 5, 5, 0);
		gbc_txtReadingTrial.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtReadingTrial.gridx = 1;
		gbc_txtReadingTrial.gridy = 2;
		add(getTextRepeatReading(), gbc_txtReadingTrial);
		GridBagConstraints gbc_lblreferenceToReadRegisterFromSensor = new GridBagConstraints();
		gbc_lblreferenceToReadRegisterFromSensor.anchor = GridBagConstraints.WEST;
		gbc_lblreferenceToReadRegisterFromSensor.insets = new Insets(0, 20, 5, 5);
		gbc_lblreferenceToReadRegisterFromSensor.gridx = 0;
		gbc_lblreferenceToReadRegisterFromSensor.gridy = 3;
		add(getLblreferenceToReadRegisterFromSensor(), gbc_lblreferenceToReadRegisterFromSensor);
		GridBagConstraints gbc_txtreferenceToReadRegisterFromSensor = new GridBagConstraints();
		gbc_txtreferenceToReadRegisterFromSensor.insets = new Insets(0, 5, 5, 0);
		gbc_txtreferenceToReadRegisterFromSensor.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtreferenceToReadRegisterFromSensor.gridx = 1;
		gbc_txtreferenceToReadRegisterFromSensor.gridy = 3;
		add(getTextreferenceToReadRegisterFromSensor(), gbc_txtreferenceToReadRegisterFromSensor);
		GridBagConstraints gbc_lblnumberOfRegisterToReadSensor = new GridBagConstraints();
		gbc_lblnumberOfRegisterToReadSensor.anchor = GridBagConstraints.WEST;
		gbc_lblnumberOfRegisterToReadSensor.insets = new Insets(0, 20, 5, 5);
		gbc_lblnumberOfRegisterToReadSensor.gridx = 0;
		gbc_lblnumberOfRegisterToReadSensor.gridy = 4;
		add(getLblnumberOfRegisterToReadSensor(), gbc_lblnumberOfRegisterToReadSensor);
		GridBagConstraints gbc_txtnumberOfRegisterToReadSensor = new GridBagConstraints();
		gbc_txtnumberOfRegisterToReadSensor.insets = new Insets(0, 5, 5, 0);
		gbc_txtnumberOfRegisterToReadSensor.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtnumberOfRegisterToReadSensor.gridx = 1;
		gbc_txtnumberOfRegisterToReadSensor.gridy = 4;
		add(getTextnumberOfRegisterToReadSensor(), gbc_txtnumberOfRegisterToReadSensor);
		GridBagConstraints gbc_lblreferenceToWriteRegisterToActuator = new GridBagConstraints();
		gbc_lblreferenceToWriteRegisterToActuator.anchor = GridBagConstraints.WEST;
		gbc_lblreferenceToWriteRegisterToActuator.insets = new Insets(0, 20, 5, 5);
		gbc_lblreferenceToWriteRegisterToActuator.gridx = 0;
		gbc_lblreferenceToWriteRegisterToActuator.gridy = 5;
		add(getLblreferenceToWriteRegisterToActuator(), gbc_lblreferenceToWriteRegisterToActuator);
		GridBagConstraints gbc_txtreferenceToWriteRegisterToActuator = new GridBagConstraints();
		gbc_txtreferenceToWriteRegisterToActuator.insets = new Insets(0, 5, 5, 0);
		gbc_txtreferenceToWriteRegisterToActuator.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtreferenceToWriteRegisterToActuator.gridx = 1;
		gbc_txtreferenceToWriteRegisterToActuator.gridy = 5;
		add(getTextreferenceToWriteRegisterToActuator(), gbc_txtreferenceToWriteRegisterToActuator);
		GridBagConstraints gbc_lblnumberOfRegisterToWriteActuator = new GridBagConstraints();
		gbc_lblnumberOfRegisterToWriteActuator.anchor = GridBagConstraints.WEST;
		gbc_lblnumberOfRegisterToWriteActuator.insets = new Insets(0, 20, 5, 5);
		gbc_lblnumberOfRegisterToWriteActuator.gridx = 0;
		gbc_lblnumberOfRegisterToWriteActuator.gridy = 6;
		add(getLblnumberOfRegisterToWriteActuator(), gbc_lblnumberOfRegisterToWriteActuator);
		GridBagConstraints gbc_txtnumberOfRegisterToWriteActuator = new GridBagConstraints();
		gbc_txtnumberOfRegisterToWriteActuator.insets = new Insets(0, 5, 5, 0);
		gbc_txtnumberOfRegisterToWriteActuator.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtnumberOfRegisterToWriteActuator.gridx = 1;
		gbc_txtnumberOfRegisterToWriteActuator.gridy = 6;
		add(getTextnumberOfRegisterToWriteActuator(), gbc_txtnumberOfRegisterToWriteActuator);
		GridBagConstraints gbc_lblCycleTime = new GridBagConstraints();
		gbc_lblCycleTime.anchor = GridBagConstraints.WEST;
		// The bottom inset is 0 here and on the cycle time field because this is the last used
		// row, whereas the rows above keep a 5-pixel gap below them.
		gbc_lblCycleTime.insets = new Insets(0, 20, 0, 5);
		gbc_lblCycleTime.gridx = 0;
		gbc_lblCycleTime.gridy = 7;
		add(getLblCycleTime(), gbc_lblCycleTime);
		GridBagConstraints gbc_textFieldCycleTime = new GridBagConstraints();
		gbc_textFieldCycleTime.insets = new Insets(0, 5, 0, 0);
		gbc_textFieldCycleTime.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldCycleTime.gridx = 1;
		gbc_textFieldCycleTime.gridy = 7;
		add(getTextFieldCycleTime(), gbc_textFieldCycleTime);
		
	}

	/**
	 * Each getter creates its component on first call and returns the same instance afterwards.
	 * initialize, setModbusConfiguration and getModbusConfiguration therefore all work on the one
	 * component that sits in the layout.
	 */
	private JLabel getJLabelHeader() {
		if (jLabelHeader == null) {
			jLabelHeader = new JLabel("Modbus Configuration");
			jLabelHeader.setFont(new Font("Tahoma", Font.BOLD, 12));
		}
		return jLabelHeader;
	}

	private JLabel getLblSlaveIP() {
		if (lblSlaveIP == null) {
			lblSlaveIP = new JLabel("Slave IP");
		}
		return lblSlaveIP;
	}

	/**
	 * Unlike the other fields, the IP field gets no KeyAdapter4Numbers, so it accepts any text,
	 * and getModbusConfiguration passes its text on untrimmed.
	 */
	private JTextField getTextSlaveIP() {
		if (txtSlaveIP == null) {
			txtSlaveIP = new JTextField();
			txtSlaveIP.setText("0");
			txtSlaveIP.setPreferredSize(textFieldSize);
		}
		return txtSlaveIP;
	}

	private JLabel getLblreferenceToReadRegisterFromSensor() {
		if (lblreferenceToReadRegisterFromSensor == null) {
			lblreferenceToReadRegisterFromSensor = new JLabel("Start register to read [Def=1000]");
		}
		return lblreferenceToReadRegisterFromSensor;
	}

	private JTextField getTextreferenceToReadRegisterFromSensor() {
		if (txtreferenceToReadRegisterFromSensor == null) {
			txtreferenceToReadRegisterFromSensor = new JTextField();
			txtreferenceToReadRegisterFromSensor.setText("0");
			txtreferenceToReadRegisterFromSensor.setPreferredSize(textFieldSize);
			// The four register fields construct KeyAdapter4Numbers with true, while the trials
			// and cycle time fields pass false, so the two groups are set up differently for typed
			// input.
			txtreferenceToReadRegisterFromSensor.addKeyListener(new KeyAdapter4Numbers(true));
		}
		return txtreferenceToReadRegisterFromSensor;
	}

	private JLabel getLblnumberOfRegisterToReadSensor() {
		if (lblnumberOfRegisterToReadSensor == null) {
			lblnumberOfRegisterToReadSensor = new JLabel("Number of registers to read");
		}
		return lblnumberOfRegisterToReadSensor;
	}

	private JTextField getTextnumberOfRegisterToReadSensor() {
		if (txtnumberOfRegisterToReadSensor == null) {
			txtnumberOfRegisterToReadSensor = new JTextField();
			txtnumberOfRegisterToReadSensor.setText("0");
			txtnumberOfRegisterToReadSensor.setPreferredSize(textFieldSize);
			txtnumberOfRegisterToReadSensor.addKeyListener(new KeyAdapter4Numbers(true));
		}
		return txtnumberOfRegisterToReadSensor;
	}

	
	private JLabel getLblnumberOfRegisterToWriteActuator() {
		if (lblnumberOfRegisterToWriteActuator == null) {
			lblnumberOfRegisterToWriteActuator = new JLabel("Number of registers to write");
		}
		return lblnumberOfRegisterToWriteActuator;
	}

	private JTextField getTextnumberOfRegisterToWriteActuator() {
		if (txtnumberOfRegisterToWriteActuator == null) {
			txtnumberOfRegisterToWriteActuator = new JTextField();
			txtnumberOfRegisterToWriteActuator.setText("0");
			txtnumberOfRegisterToWriteActuator.setPreferredSize(textFieldSize);
			txtnumberOfRegisterToWriteActuator.addKeyListener(new KeyAdapter4Numbers(true));
		}
		return txtnumberOfRegisterToWriteActuator;
	}
	
	private JLabel getLblreferenceToWriteRegisterToActuator() {
		if (lblreferenceToWriteRegisterToActuator == null) {
			lblreferenceToWriteRegisterToActuator = new JLabel("Start register to write [Def=12288]");
		}
		return lblreferenceToWriteRegisterToActuator;
	}

	private JTextField getTextreferenceToWriteRegisterToActuator() {
		if (txtreferenceToWriteRegisterToActuator == null) {
			txtreferenceToWriteRegisterToActuator = new JTextField();
			txtreferenceToWriteRegisterToActuator.setText("0");
			txtreferenceToWriteRegisterToActuator.setPreferredSize(textFieldSize);
			txtreferenceToWriteRegisterToActuator.addKeyListener(new KeyAdapter4Numbers(true));
		}
		return txtreferenceToWriteRegisterToActuator;
	}
	
	private JLabel getLblRepeatReading() {
		if (lblRepeatReading == null) {
			lblRepeatReading= new JLabel("Number of trials [Def=3]");
		}
		return lblRepeatReading;
	}
	
	private JTextField getTextRepeatReading() {
		if (txtRepeatReading == null) {
			txtRepeatReading = new JTextField();
			txtRepeatReading.setText("0");
			txtRepeatReading.setPreferredSize(textFieldSize);
			txtRepeatReading.addKeyListener(new KeyAdapter4Numbers(false));
		}
		return txtRepeatReading;
	}
	
	private JLabel getLblCycleTime() {
		if (lblCycleTime == null) {
			lblCycleTime= new JLabel("Cycle Time [ms]");
		}
		return lblCycleTime;
		
	}
	
	private JTextField getTextFieldCycleTime() {
		if (textFieldCycleTime == null) {
			textFieldCycleTime= new JTextField();
			textFieldCycleTime.setText("0");
			textFieldCycleTime.setPreferredSize(textFieldSize);
			textFieldCycleTime.addKeyListener(new KeyAdapter4Numbers(false));
		}
		return textFieldCycleTime;
	}
	
	/**
	 * Returns null for empty text and the trimmed text otherwise. The emptiness test runs before
	 * trimming, so text made only of spaces passes it and comes back as an empty string, not null.
	 */
	private String getTextFieldContent(JTextField textField) {
		String content = null;
		if (textField.getText() != null && !textField.getText().equals("")) {
			content = textField.getText().trim();
		}
		return content;
	}
	private double getDoubleValue(JTextField textField) {
		double num =0.0;
		String content =getTextFieldContent(textField);
		if (content!=null) {
			num= Double.parseDouble(content);
		}
		return num;
	}
	/**
	 * Empty text gives 0. Otherwise the trimmed text goes to Integer.parseInt, so " 1000 " gives
	 * 1000. Text parseInt rejects, including spaces only, throws NumberFormatException, and
	 * nothing here catches it, so it reaches the caller of getModbusConfiguration.
	 */
	private int getIntegerValue(JTextField textField) {
		int num =0;
		String content =getTextFieldContent(textField);
		if (content!=null) {
			num= Integer.parseInt(content);
		}
		return num;
	}
	
	/**
	 * Each call builds a new ModbusConfiguration from the current field text; no value is kept
	 * between calls. For example, cycle time "250", trials "" and read start "1000" give cycle
	 * time 250, repeat times 0 and start register read 1000.
	 */
	public ModbusConfiguration getModbusConfiguration() {
		
		ModbusConfiguration modbusConfiguration = new ModbusConfiguration();
		
		// Cycle time is parsed as an int and only then widened to long, so values above
		// Integer.MAX_VALUE cannot be entered even though the target is a long.
		int cycleTime = getIntegerValue(getTextFieldCycleTime());
		// Taken directly with getText, so surrounding spaces stay in the IP string, unlike the
		// numeric fields, which are trimmed before parsing.
		String ip = getTextSlaveIP().getText();
		int startRegisterRead =getIntegerValue(getTextreferenceToReadRegisterFromSensor());
		int countRegisterRead =getIntegerValue(getTextnumberOfRegisterToReadSensor());
		int startRegisterWrite =getIntegerValue(getTextreferenceToWriteRegisterToActuator());
		int countRegisterWrite =getIntegerValue(getTextnumberOfRegisterToWriteActuator());
		int repeatTimes =getIntegerValue(getTextRepeatReading());
	
		
		modbusConfiguration.setIp(ip);
		modbusConfiguration.setStartRegisterRead(startRegisterRead);
		modbusConfiguration.setCountRegisterRead(countRegisterRead);
		modbusConfiguration.setStartRegisterWrite(startRegisterWrite);
		modbusConfiguration.setCountRegisterWrite(countRegisterWrite);
		modbusConfiguration.setCycleTime(cycleTime);
		modbusConfiguration.setRepeatTimes(repeatTimes);
		return modbusConfiguration;
	
	}
	
    
	/**
	 * Fills every field from the configuration by appending an empty string to each getter result,
	 * so numbers become their decimal text and a null IP would appear as the text null. A null
	 * argument leaves the fields as they are.
	 */
	public void setModbusConfiguration(ModbusConfiguration modbusConfiguration) {
	
	if(modbusConfiguration==null)
		return;
	
	// Each value is written into the component instance the lazy getter returns, so the text shows
	// in the field that initialize placed in the layout.
	this.getTextFieldCycleTime().setText(modbusConfiguration.getCycleTime() + "");
	this.getTextRepeatReading().setText(modbusConfiguration.getRepeatTimes() + "");
	this.getTextnumberOfRegisterToReadSensor().setText(modbusConfiguration.getCountRegisterRead() + "");
	this.getTextreferenceToReadRegisterFromSensor().setText(modbusConfiguration.getStartRegisterRead() + "");
	this.getTextnumberOfRegisterToWriteActuator().setText(modbusConfiguration.getCountRegisterWrite() + "");
	this.getTextreferenceToWriteRegisterToActuator().setText(modbusConfiguration.getStartRegisterWrite() + "");
	this.getTextSlaveIP().setText(modbusConfiguration.getIp() + "");
	this.getTextRepeatReading().setText(modbusConfiguration.getRepeatTimes() + "");
	
	
	}

	@Override
	public void actionPerformed(ActionEvent ae) {

	}

}
