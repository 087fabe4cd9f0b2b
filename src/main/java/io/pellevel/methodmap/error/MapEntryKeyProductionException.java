/*
 * Checked exception carrying a message, a cause or both, with each constructor handing its
 * arguments straight to the matching Exception constructor.
 */
package io.pellevel.methodmap.error;

public class MapEntryKeyProductionException extends Exception {
	private static final long serialVersionUID = 3901759304760487146L;
	public MapEntryKeyProductionException() {
	}
	public MapEntryKeyProductionException(String message) {
		super(message);
	}
	public MapEntryKeyProductionException(String message, Throwable cause) {
		super(message, cause);
	}
	/**
	 * Turning off suppression or a writable stack trace makes each throw cheaper, but the stack
	 * trace is then empty when logged.
	 */
	public MapEntryKeyProductionException(
			String message,
			Throwable cause,
			boolean enableSuppression,
			boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}
	public MapEntryKeyProductionException(Throwable cause) {
		super(cause);
	}
}
