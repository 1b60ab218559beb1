// Stand-in for the outside library's key adapter, which no registry serves: only the members that
// this project calls, written from its callers.
package de.enflexit.common.swing;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Lets only digits be typed into a text field; with decimal true a decimal point as well.
 */
public class KeyAdapter4Numbers extends KeyAdapter {

	private boolean decimal;

	public KeyAdapter4Numbers(boolean decimal) {
		this.decimal = decimal;
	}

	@Override
	public void keyTyped(KeyEvent e) {
		char typed = e.getKeyChar();
		if (!Character.isDigit(typed) && !(decimal && typed == '.')) {
			e.consume();
		}
	}
}
