/*
 * Splits a call's arguments into a key, which is the first element, and the rest.
 */
package io.pellevel.methodmap;

import java.util.Arrays;

public class KeyArgsPair<K> {

	private final K key;
	private final Object[] args;

	public KeyArgsPair(Object... args) {

		// Null or empty input gives a null key and null arguments, not an empty array.
		if (args == null || args.length == 0) {
			key = null;
			this.args = null;
		} else {
			@SuppressWarnings("unchecked")
			final K firstArg = (K) args[0];
			key = firstArg;
			this.args = Arrays.copyOfRange(args, 1, args.length);
		}
	}

	public K getKey() {

		return key;
	}

	public Object[] getArgs() {

		return args;
	}
}
