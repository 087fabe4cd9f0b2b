/*
 * Checked exception with a message, which the tests expect when two methods produce the same key.
 */
package io.pellevel.methodmap.error;

public class DuplicateKeyException extends Exception {
	private static final long serialVersionUID = -2287451068312940551L;
	public DuplicateKeyException(String message) {
		super(message);
	}
}
