package io.pellevel.methodmap.domain;

import io.pellevel.methodmap.AbstractMethodMap;
import io.pellevel.methodmap.ArgsFactory;
import io.pellevel.methodmap.AutoInstantiatingMethodMap;
import io.pellevel.methodmap.KeyArgsPair;
import io.pellevel.methodmap.domain.error.UnmappedDomainException;
import io.pellevel.methodmap.error.ArgsProductionException;
import io.pellevel.methodmap.error.InvocationException;
import io.pellevel.methodmap.error.UnmappedKeyException;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Objects;

/**
 * This type encapsulates and facilitates invocations from and
 * convenient mapping of collections of {@link AbstractMethodMap}.
 * <p>
 * The class is instance-focused, rather than [class] type-focused.
 * 
 */
public class MethodMapDomain<K, V> extends HashMap<K, AbstractMethodMap<V>> {
	private static final long serialVersionUID = -7173271692302582974L;

	/**
	 * Gets the method map for the specified domain
	 * 
	 * @param domain
	 *            identifies the {@link AbstractMethodMap} to retrieve
	 * @return the method map for the specified domain
	 * @throws UnmappedDomainException
	 *             if a method map has not been associated with the specified
	 *             domain
	 */
	public AbstractMethodMap<V> getMethodMap(K domain) throws UnmappedDomainException {
		// HashMap.get returns null both for an absent domain and for a domain mapped to null, so
		// both cases end in UnmappedDomainException. A null domain is a legal HashMap key, and
		// Objects.toString renders it as "null" in the message.
		AbstractMethodMap<V> methodMap = this.get(domain);
		if (methodMap == null)
			throw new UnmappedDomainException(Objects.toString(domain));
		return methodMap;
	}

	// with constructor args:
	/**
	 * Invokes a method by utilizing the internal {@link AutoInstantiatingMethodMap} instances managed by this domain instance.
	 * <p>
	 * If no instance has been previously created, the method will
	 * create and cache it by utilizing the
	 * {@link AutoInstantiatingMethodMap#invoke(Object, Class[], Object[], Object...)}
	 * method,
	 * 
	 * @param domain
	 *            domain identifying the {@link AutoInstantiatingMethodMap} to
	 *            invoke against
	 * @param key
	 *            key to be resolved to a method or pattern of methods, via
	 *            {@link AbstractMethodMap#invoke(Object, Object...)}
	 * @param constructorParameterTypes
	 *            collection of parameter types to constructor to invoke (if
	 *            instantiation is necessary)
	 * @param constructorArgs
	 *            collection of arguments to the constructor to invoke (if
	 *            instantiation is necessary)
	 * @param args
	 *            collection of arguments to the method to invoke
	 * @return result of method invocation
	 * @throws UnmappedDomainException
	 *             if a method map has not been associated with the specified
	 *             domain
	 * @throws NoSuchMethodException
	 * @throws SecurityException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws InvocationTargetException
	 */
	public Object invoke(K domain, V key, Class<?>[] constructorParameterTypes, Object[] constructorArgs, Object... args)
		throws UnmappedDomainException,
			NoSuchMethodException,
			SecurityException,
			InstantiationException,
			IllegalAccessException,
			IllegalArgumentException,
			InvocationTargetException,
			UnmappedKeyException,
			InvocationException {
		// retrieve the methodmap:
		AbstractMethodMap<V> methodMap = getMethodMap(domain);

		// Only an AutoInstantiatingMethodMap receives the constructor types and arguments. Any
		// other map type ignores them and is invoked with the key and method arguments alone.
		return (methodMap instanceof AutoInstantiatingMethodMap)
			? ((AutoInstantiatingMethodMap) methodMap).invoke(key, constructorParameterTypes, constructorArgs, args)
			: methodMap.invoke(key, args);
	}

	/**
	 * This mirrors the varargs overload, but the method arguments come from argsFactory instead of
	 * being passed in directly. Because of that, ArgsProductionException can also be thrown here.
	 */
	public Object invoke(K domain, V key, Class<?>[] constructorParameterTypes, Object[] constructorArgs, ArgsFactory argsFactory)
		throws UnmappedDomainException,
			NoSuchMethodException,
			SecurityException,
			InstantiationException,
			IllegalAccessException,
			IllegalArgumentException,
			InvocationTargetException,
			ArgsProductionException,
			UnmappedKeyException,
			InvocationException {
		// retrieve the methodmap:
		AbstractMethodMap<V> methodMap = getMethodMap(domain);

		return (methodMap instanceof AutoInstantiatingMethodMap)
			? ((AutoInstantiatingMethodMap) methodMap).invoke(key, constructorParameterTypes, constructorArgs, argsFactory)
			: methodMap.invoke(key, argsFactory);
	}

	// without constructor args:
	/**
	 * Invoke a method (if the class implied by the domain is already
	 * instantiated, or has previously been instantiated) or a pattern of methods
	 * (if the internal method-map managed by the contained
	 * {@link AutoInstantiatingMethodMap} has been previously configured with a pattern)
	 * 
	 * @param domain
	 *            identifies the method-map to invoke against.
	 * @param key
	 *            the key to be resolved to one (or more) methods
	 * @param args
	 *            collection of arguments to the method to invoke
	 * @return result of method invocation
	 * @throws UnmappedDomainException
	 *             if a method map has not been associated with the specified
	 *             domain
	 * @throws NoSuchMethodException
	 * @throws SecurityException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws InvocationTargetException
	 */
	public Object invoke(K domain, V key, Object... args)
		throws NoSuchMethodException,
			SecurityException,
			InstantiationException,
			IllegalAccessException,
			IllegalArgumentException,
			InvocationTargetException,
			UnmappedDomainException,
			UnmappedKeyException,
			InvocationException {
		// Both constructor parameters are passed as null. An auto-instantiating map can therefore
		// only use an instance it already holds, or a constructor that fits null inputs.
		return invoke(domain, key, null, null, args);
	}

	public Object invoke(K domain, V key, ArgsFactory argsFactory)
		throws NoSuchMethodException,
			SecurityException,
			InstantiationException,
			IllegalAccessException,
			IllegalArgumentException,
			InvocationTargetException,
			UnmappedDomainException,
			ArgsProductionException,
			UnmappedKeyException,
			InvocationException {
		// Like the varargs form, this passes null constructor types and arguments into the
		// ArgsFactory overload.
		return invoke(domain, key, null, null, argsFactory);
	}

	public Object invoke(Object... args)
		throws NoSuchMethodException,
			SecurityException,
			InstantiationException,
			IllegalAccessException,
			IllegalArgumentException,
			InvocationTargetException,
			UnmappedDomainException,
			UnmappedKeyException,
			InvocationException {
		// The domain key comes from the outer pair. The method key is then taken from a second
		// pair built over the outer pair's leftover arguments. The order is domain first, method
		// key second, method arguments last.
		KeyArgsPair<K> domainMapArgs = new KeyArgsPair<K>(args);
		KeyArgsPair<V> methodMapArgs = new KeyArgsPair<V>(domainMapArgs.getArgs());
		// Because these arguments resolve to the overload without constructor data, this path
		// never passes constructor arguments.
		return invoke(domainMapArgs.getKey(), methodMapArgs.getKey(), methodMapArgs.getArgs());
	}
}
