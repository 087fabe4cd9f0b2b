/*
 * Collects the methods declared by the target's own runtime class, private ones included and
 * inherited ones left out, that the subclass's include test accepts. It keeps the target so a
 * bound map can bind instance methods to it.
 */
package io.pellevel.methodmap;

import io.pellevel.methodmap.error.MethodCollectionProductionException;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashSet;

public abstract class AbstractBoundMethodCollectionFactory implements MethodCollectionFactory {

	private final Object target;

	protected AbstractBoundMethodCollectionFactory(Object target) {

		super();
		this.target = target;
	}

	@Override
	public final Collection<Method> produceMethodCollection() throws MethodCollectionProductionException {

		final Collection<Method> result = new HashSet<>();
		final Method[] methods = target.getClass().getDeclaredMethods();
		for (final Method method : methods)
			if (include(method))
				result.add(method);
		return result;
	}

	public final Object getTarget() {

		return target;
	}

	protected abstract boolean include(Method method);
}
