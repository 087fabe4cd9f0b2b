/*
 * Turns one method's handle info into the keys it is stored under.
 */
package io.pellevel.methodmap;

import io.pellevel.methodmap.error.MapEntryKeyProductionException;

public interface MapEntryKeyFactory<K> {

	public K[] produceMapEntryKeys(MethodHandleInfo methodHandleInfo) throws MapEntryKeyProductionException;
}
