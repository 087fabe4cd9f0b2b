/*
 * Supplies the argument array for one call of a mapped method.
 */
package io.pellevel.methodmap;

import io.pellevel.methodmap.error.ArgsProductionException;

public interface ArgsFactory {

	public Object[] produceArgs(MethodHandleInfo methodHandleInfo) throws ArgsProductionException;
}
