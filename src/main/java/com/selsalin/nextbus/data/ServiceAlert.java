/*
 * Holds the text of one real-time alert.
 */
package com.selsalin.nextbus.data;

public class ServiceAlert {
	private final String text;

	public ServiceAlert(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
