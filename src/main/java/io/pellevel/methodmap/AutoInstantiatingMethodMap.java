/*
 * Maps keys to methods without a target object, so an instance method runs on a new object made
 * for each call. The declaring class's public constructor is looked up by the given parameter
 * types and called with the given arguments, and the new object is put in front of the call's
 * arguments. Static methods get the arguments unchanged. The overloads without constructor details
 * pass null for both, which selects the public no-argument constructor, and they wrap reflection
 * failures in InvocationException.
 */
package io.pellevel.methodmap;

import io.pellevel.methodmap.error.ArgsProductionException;
import io.pellevel.methodmap.error.DuplicateKeyException;
import io.pellevel.methodmap.error.InvocationException;
import io.pellevel.methodmap.error.MapEntryKeyProductionException;
import io.pellevel.methodmap.error.MethodCollectionProductionException;
import io.pellevel.methodmap.error.UnmappedKeyException;

import java.lang.invoke.MethodHandles.Lookup;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;

public class AutoInstantiatingMethodMap<K> extends AbstractMethodMap<K> {

	private static final long serialVersionUID = 4325779650129661784L;

	public AutoInstantiatingMethodMap(MapEntryKeyFactory<K> entryKeyFactory, MethodCollectionFactory methodCollectionFactory,
										Lookup lookup)
			throws DuplicateKeyException, MethodCollectionProductionException, IllegalAccessException,
						MapEntryKeyProductionException {

		// A null target leaves every instance method handle unbound, so its first parameter is the
		// receiver that the invoke methods supply.
		super(null, methodCollectionFactory.produceMethodCollection(), entryKeyFactory, lookup);
	}

	protected Object invoke(MethodHandleInfo methodHandleInfo, Class<?>[] constructorParameterTypes, Object[] constructorArgs,
							Object... args)
			throws NoSuchMethodException, SecurityException, InstantiationException, IllegalAccessException,
					IllegalArgumentException, InvocationTargetException, InvocationException {

		final Object[] invokeArgs;
		// For example, an instance method called with args {"x"} gets invokeArgs {instance, "x"};
		// with null args it gets {instance}, the one slot for the receiver.
		if (!Modifier.isStatic(methodHandleInfo.getModifiers())) {
			final Constructor<?> constructor =
					methodHandleInfo.getMethod().getDeclaringClass().getConstructor(constructorParameterTypes);
			final Object instance = constructor.newInstance(constructorArgs);
			final int argsLength = args == null ? 0 : args.length;
			invokeArgs = new Object[argsLength + 1];
			int i = 0;
			invokeArgs[i++] = instance;
			if (args != null)
				for (final Object arg : args)
					invokeArgs[i++] = arg;
		} else
			invokeArgs = args;
		return super.invoke(methodHandleInfo, invokeArgs);
	}

	protected Object invoke(MethodHandleInfo methodHandleInfo, Class<?>[] constructorParameterTypes, Object[] constructorArgs,
							ArgsFactory argsFactory)
			throws NoSuchMethodException, SecurityException, InstantiationException, IllegalAccessException,
					IllegalArgumentException, InvocationTargetException, ArgsProductionException, InvocationException {

		// The factory sees the handle info but not the constructor details, and its array becomes
		// the method arguments that follow the new instance.
		return invoke(methodHandleInfo, constructorParameterTypes, constructorArgs, argsFactory.produceArgs(methodHandleInfo));
	}

	@Override
	protected Object invoke(MethodHandleInfo methodHandleInfo, Object... args) throws InvocationException {

		try {
			// Null constructor types and arguments select the public no-argument constructor, and
			// the reflection exceptions are folded into InvocationException so this override keeps
			// the base signature.
			return invoke(methodHandleInfo, null, null, args);
		} catch (NoSuchMethodException | SecurityException | InstantiationException | IllegalAccessException
				| IllegalArgumentException | InvocationTargetException e) {
			throw new InvocationException(e);
		}
	}

	@Override
	protected Object invoke(MethodHandleInfo methodHandleInfo, ArgsFactory argsFactory)
			throws ArgsProductionException, InvocationException {

		try {
			return invoke(methodHandleInfo, null, null, argsFactory);
		} catch (NoSuchMethodException | SecurityException | InstantiationException | IllegalAccessException
				| IllegalArgumentException | InvocationTargetException e) {
			throw new InvocationException(e);
		}
	}

	public Object invoke(K key, Class<?>[] constructorParameterTypes, Object[] constructorArgs, Object... args)
			throws NoSuchMethodException, SecurityException, InstantiationException, IllegalAccessException,
					IllegalArgumentException, InvocationTargetException, UnmappedKeyException, InvocationException {

		// The key is looked up first, so an unmapped key throws UnmappedKeyException before any
		// object is created.
		return invoke(getMethodHandleInfo(key), constructorParameterTypes, constructorArgs, args);
	}

	public Object invoke(K key, Class<?>[] constructorParameterTypes, Object[] constructorArgs, ArgsFactory argsFactory)
			throws NoSuchMethodException, SecurityException, InstantiationException, IllegalAccessException,
					IllegalArgumentException, InvocationTargetException, ArgsProductionException, UnmappedKeyException,
					InvocationException {

		return invoke(getMethodHandleInfo(key), constructorParameterTypes, constructorArgs, argsFactory);
	}

	@Override
	public Object invoke(K key, Object... args) throws UnmappedKeyException, InvocationException {

		try {
			return invoke(key, null, null, args);
		} catch (NoSuchMethodException | SecurityException | InstantiationException | IllegalAccessException
				| IllegalArgumentException | InvocationTargetException e) {
			throw new InvocationException(e);
		}
	}

	@Override
	public Object invoke(K key, ArgsFactory argsFactory)
			throws UnmappedKeyException, ArgsProductionException, InvocationException {

		try {
			return invoke(key, null, null, argsFactory);
		} catch (NoSuchMethodException | SecurityException | InstantiationException | IllegalAccessException
				| IllegalArgumentException | InvocationTargetException e) {
			throw new InvocationException(e);
		}
	}

	@Override
	public Object invoke(Object... args) throws UnmappedKeyException, InvocationException {

		// The first element is taken as the key and the rest as arguments, so {"k", 1, 2} calls
		// key "k" with {1, 2}. An empty call leaves a null key, which is unmapped unless null was
		// stored as a key.
		final KeyArgsPair<K> keyArgsPair = new KeyArgsPair<>(args);
		try {
			return invoke(keyArgsPair.getKey(), null, null, keyArgsPair.getArgs());
		} catch (NoSuchMethodException | SecurityException | InstantiationException | IllegalAccessException
				| IllegalArgumentException | InvocationTargetException e) {
			throw new InvocationException(e);
		}
	}
}
