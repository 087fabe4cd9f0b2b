/*
 * Supplies the methods that a map wraps in handles and stores under keys.
 */
package io.pellevel.methodmap;

import io.pellevel.methodmap.error.MethodCollectionProductionException;

import java.lang.reflect.Method;
import java.util.Collection;

public interface MethodCollectionFactory {

	public Collection<Method> produceMethodCollection() throws MethodCollectionProductionException;
}
