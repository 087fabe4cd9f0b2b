/*
 * Checked exception that ArgsFactory.produceArgs declares for failures while building method
 * arguments; the MethodMapDomain invoke overloads taking an ArgsFactory pass it on to their
 * callers.
 */
package io.pellevel.methodmap.error;

public class ArgsProductionException extends Exception {
	private static final long serialVersionUID = 6002838849941493838L;
	public ArgsProductionException() {
	}
	public ArgsProductionException(String message) {
		super(message);
	}
	public ArgsProductionException(String message, Throwable cause) {
		super(message, cause);
	}
	/**
	 * A false enableSuppression stops suppressed exceptions being recorded, and a false
	 * writableStackTrace skips filling in the stack trace.
	 */
	public ArgsProductionException(
			String message,
			Throwable cause,
			boolean enableSuppression,
			boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}
	public ArgsProductionException(Throwable cause) {
		super(cause);
	}
}
