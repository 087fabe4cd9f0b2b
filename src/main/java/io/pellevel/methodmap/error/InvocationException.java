/*
 * Checked exception that wraps whatever an invoked method threw as its cause.
 */
package io.pellevel.methodmap.error;

public class InvocationException extends Exception {
	private static final long serialVersionUID = 7615288930402286654L;
	public InvocationException(Throwable cause) {
		super(cause);
	}
}
