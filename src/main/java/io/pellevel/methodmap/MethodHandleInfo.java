/*
 * Wraps one method in a handle made through the given lookup and invokes it with an argument
 * array. The handle is bound to the target when there is one and the method is not static.
 * Variable-arity methods take either loose trailing arguments or a ready array.
 */
package io.pellevel.methodmap;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles.Lookup;
import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class MethodHandleInfo {

	private final Object target;
	private final Method method;
	private final Lookup lookup;
	private final MethodHandle methodHandle;
	private final int modifiers;

	public MethodHandleInfo(Object target, Method method, Lookup lookup)
			throws IllegalAccessException  {

		super();
		this.target = target;
		this.method = method;
		this.lookup = lookup;
		// unreflect throws IllegalAccessException when the lookup has no access to the method,
		// which aborts building the map.
		MethodHandle tempHandle = lookup.unreflect(method);
		modifiers = method.getModifiers();
		if (target != null && !Modifier.isStatic(modifiers))
			tempHandle = tempHandle.bindTo(target);
		if (method.isVarArgs()) {
			final Class<?>[] paramTypes = method.getParameterTypes();
			// Makes the final handle, bound or not, gather extra trailing arguments into an array
			// of the last parameter's type.
			tempHandle = tempHandle.asVarargsCollector(paramTypes[paramTypes.length - 1]);
		}
		methodHandle = tempHandle;
	}

	public Object getTarget() {

		return target;
	}

	public Method getMethod() {

		return method;
	}

	public Lookup getLookup() {

		return lookup;
	}

	public MethodHandle getMethodHandle() {

		return methodHandle;
	}

	public int getModifiers() {
		return modifiers;
	}

	public Object invoke(Object... args) throws Throwable {

		final Object result;
		if (method.isVarArgs())
			result = invokeVarargs(args);
		else
			result = methodHandle.invokeWithArguments(args);
		return result;
	}

	// Passes a trailing array (or null) that fills the last parameter as it is, as Java does, and collects others
	private Object invokeVarargs(Object... args) throws Throwable {

		final MethodType type = methodHandle.type();
		// For a bound f(String, int...), both {"a", new int[] {1}} and {"a", null} pass the array
		// as is, while {"a", 1, 2} is gathered into int[] {1, 2}.
		final int last = type.parameterCount() - 1;
		if (args != null && args.length == last + 1 && (args[last] == null || type.parameterType(last).isInstance(args[last])))
			return methodHandle.asFixedArity().invokeWithArguments(args);
		return methodHandle.invokeWithArguments(args);
	}
}
