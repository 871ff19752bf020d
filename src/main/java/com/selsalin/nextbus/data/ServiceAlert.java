package com.selsalin.nextbus.data;

public class ServiceAlert {
	private final String header;
	private final String description;

	public ServiceAlert(String header, String description) {
		this.header = header;
		this.description = description;
	}

	/**
	 * The header, and the description on a line of its own when there is one.
	 */
	public String getText() {
		return description.isEmpty() ? header : header + "\n" + description;
	}
}
