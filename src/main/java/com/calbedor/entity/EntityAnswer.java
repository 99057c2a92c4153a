package com.calbedor.entity;

/**
 * One answer choice: its number ("1" to "4") and a content text.
 */
public class EntityAnswer {
	String number, content;

	public EntityAnswer(String number, String content) {
		this.number = number;
		this.content = content;
	}

	public String getNumber() {
		return this.number;
	}
}
