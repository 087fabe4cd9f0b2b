/*
 * Maps keys to methods of one target object. The factory supplies both the target and the methods
 * declared by its class, so instance method handles are bound to that object and callers pass only
 * the method's own arguments, while static methods stay unbound.
 */
package io.pellevel.methodmap;

import io.pellevel.methodmap.error.ArgsProductionException;
import io.pellevel.methodmap.error.DuplicateKeyException;
import io.pellevel.methodmap.error.InvocationException;
import io.pellevel.methodmap.error.MapEntryKeyProductionException;
import io.pellevel.methodmap.error.MethodCollectionProductionException;
import io.pellevel.methodmap.error.UnmappedKeyException;

import java.lang.invoke.MethodHandles.Lookup;

public class BoundMethodMap<K> extends AbstractMethodMap<K> {

	private static final long serialVersionUID = 1388937976624549693L;

	public BoundMethodMap(MapEntryKeyFactory<K> entryKeyFactory,
							AbstractBoundMethodCollectionFactory methodCollectionFactory, Lookup lookup)
			throws DuplicateKeyException, IllegalAccessException, MethodCollectionProductionException,
					MapEntryKeyProductionException {

		super(methodCollectionFactory.getTarget(), methodCollectionFactory.produceMethodCollection(), entryKeyFactory,
				lookup);
	}

	@Override
	public Object invoke(K key, Object... args) throws UnmappedKeyException, InvocationException {

		return super.invoke(getMethodHandleInfo(key), args);
	}

	@Override
	public Object invoke(K key, ArgsFactory argsFactory)
			throws UnmappedKeyException, ArgsProductionException, InvocationException {

		final MethodHandleInfo methodHandleInfo = getMethodHandleInfo(key);
		// The factory receives the looked-up handle info, so it can shape the arguments to that
		// method's parameters.
		return super.invoke(methodHandleInfo, argsFactory.produceArgs(methodHandleInfo));
	}

	@Override
	public Object invoke(Object... args) throws UnmappedKeyException, InvocationException {

		// Splits {key, args...} as KeyArgsPair does, so {"k", 1} calls key "k" with {1}.
		final KeyArgsPair<K> keyArgsPair = new KeyArgsPair<>(args);
		return invoke(keyArgsPair.getKey(), keyArgsPair.getArgs());
	}
}
