/*
 * Checked exception with a message, which the tests expect when invoking an unknown key.
 */
package io.pellevel.methodmap.error;

public class UnmappedKeyException extends Exception {
	private static final long serialVersionUID = 1830266547902513717L;
	public UnmappedKeyException(String message) {
		super(message);
	}
}
