/*
 * Builds a hash map from keys to method handles. For each supplied method it wraps a handle, asks
 * the key factory for that method's keys and stores the handle under each of them, rejecting any
 * key already present. Subclasses decide how a key and arguments become a call. The protected
 * invoke methods here run the handle and wrap whatever it throws in InvocationException.
 */
package io.pellevel.methodmap;

import io.pellevel.methodmap.error.ArgsProductionException;
import io.pellevel.methodmap.error.DuplicateKeyException;
import io.pellevel.methodmap.error.InvocationException;
import io.pellevel.methodmap.error.MapEntryKeyProductionException;
import io.pellevel.methodmap.error.UnmappedKeyException;

import java.lang.invoke.MethodHandles.Lookup;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.Objects;

public abstract class AbstractMethodMap<K> extends HashMap<K, MethodHandleInfo> {

	private static final long serialVersionUID = -3499174659234956205L;

	protected AbstractMethodMap(Object target, Collection<Method> methods, MapEntryKeyFactory<K> entryKeyFactory,
									Lookup lookup) throws DuplicateKeyException, IllegalAccessException, MapEntryKeyProductionException {

		super();
		// A null method collection yields an empty map, and a null key array leaves that method
		// unmapped.
		if (methods != null)
			for (final Method method : methods) {
				final MethodHandleInfo newMethodHandleInfo = new MethodHandleInfo(target, method, lookup);
				final K[] producedEntryKeys = entryKeyFactory.produceMapEntryKeys(newMethodHandleInfo);
				if (producedEntryKeys != null)
					for (final K producedEntryKey : producedEntryKeys) {
						// The check sees keys stored by earlier methods and by this same method,
						// so a key repeated in one method's array also throws; for example, keys
						// {"a", "a"} fail on the second "a".
						final MethodHandleInfo mappedMethodHandleInfo = get(producedEntryKey);
						if (mappedMethodHandleInfo != null)
							throw new DuplicateKeyException(Objects.toString(producedEntryKey));
						put(producedEntryKey, newMethodHandleInfo);
					}
			}
	}

	public MethodHandleInfo getMethodHandleInfo(K key) throws UnmappedKeyException {

		final MethodHandleInfo result = get(key);
		if (result == null)
			throw new UnmappedKeyException(Objects.toString(key));
		return result;
	}

	protected Object invoke(MethodHandleInfo methodHandleInfo, Object... args) throws InvocationException {

		try {
			return methodHandleInfo.invoke(args);
		} catch (final Throwable e) {
			throw new InvocationException(e);
		}
	}

	protected Object invoke(MethodHandleInfo methodHandleInfo, ArgsFactory argsFactory)
			throws ArgsProductionException, InvocationException {

		return invoke(methodHandleInfo, argsFactory.produceArgs(methodHandleInfo));
	}

	public abstract Object invoke(K key, Object... args) throws UnmappedKeyException, InvocationException;

	public abstract Object invoke(K key, ArgsFactory argsFactory)
			throws UnmappedKeyException, ArgsProductionException, InvocationException;

	public abstract Object invoke(Object... args) throws UnmappedKeyException, InvocationException;
}
