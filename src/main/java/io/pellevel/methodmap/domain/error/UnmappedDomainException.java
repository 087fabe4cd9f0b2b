/*
 * Checked exception with a message, which the tests expect when invoking a domain name with no
 * registered map.
 */
package io.pellevel.methodmap.domain.error;

public class UnmappedDomainException extends Exception {
	private static final long serialVersionUID = -5062113794378820436L;
	public UnmappedDomainException(String message) {
		super(message);
	}
}
