/*
 * Checked exception with only the default constructor, so it carries neither a message nor a
 * cause.
 */
package io.pellevel.methodmap.error;

public class MethodCollectionProductionException extends Exception {
	private static final long serialVersionUID = 4170927384011465203L;
}
