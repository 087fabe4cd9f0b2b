/*
 * Reads a method's keys from its StringKeys annotation. A method without the annotation stops the
 * whole map build with an exception, while an empty value just leaves that method unmapped.
 */
package io.pellevel.methodmap;

import io.pellevel.methodmap.error.MapEntryKeyProductionException;

import java.lang.reflect.Method;
import java.util.Objects;

public class StringKeysAnnotationKeyFactory implements MapEntryKeyFactory<String> {

	@Override
	public String[] produceMapEntryKeys(MethodHandleInfo methodHandleInfo) throws MapEntryKeyProductionException {

		final Method method = methodHandleInfo.getMethod();
		final StringKeys keysAnnotation = method.getAnnotation(StringKeys.class);
		if (keysAnnotation == null)
			throw new MapEntryKeyProductionException(
				String.format(
					"No StringKeys annotation found for method %s",
					Objects.toString(method)
				)
			);
		return keysAnnotation.value();
	}
}
