/*
 * Gives each method one key made of its declaring class's name, its own name and each parameter
 * type's name, joined by the separator, so overloads get distinct keys.
 */
package io.pellevel.methodmap;

import io.pellevel.methodmap.error.MapEntryKeyProductionException;

import java.lang.reflect.Method;

public class FullSignatureEntryKeyFactory implements MapEntryKeyFactory<String> {

	private final String signatureComponentSeparator;

	public FullSignatureEntryKeyFactory(String signatureComponentSeparator) {

		super();
		this.signatureComponentSeparator = signatureComponentSeparator;
	}

	@Override
	public String[] produceMapEntryKeys(MethodHandleInfo methodHandleInfo) throws MapEntryKeyProductionException {

		final Method method = methodHandleInfo.getMethod();
		final Class<?> clazz = method.getDeclaringClass();
		final String className = clazz.getName();
		final String methodName = method.getName();
		// The capacity counts one character per separator; a longer separator only makes the
		// builder grow.
		int keyLength = className.length() + methodName.length() + 1;
		final Class<?>[] parameterTypes = method.getParameterTypes();
		for (final Class<?> parameterType : parameterTypes)
			keyLength += parameterType.getName().length() + 1;
		// For example, with separator "#", run(int, String) declared in com.x.A gives
		// "com.x.A#run#int#java.lang.String".
		final StringBuilder stringBuilder = new StringBuilder(keyLength).append(className)
																		.append(signatureComponentSeparator)
																		.append(methodName);
		for (final Class<?> parameterType : parameterTypes)
			stringBuilder.append(signatureComponentSeparator).append(parameterType.getName());
		return new String[] {stringBuilder.toString()};
	}
}
