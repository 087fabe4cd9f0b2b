/*
 * Builds a string-keyed map over the methods of one Calculator instance, then calls two of them by
 * key. The anonymous factory's include filter decides which of the instance's methods enter the
 * map, and the map is built before any call is made.
 */
import io.pellevel.methodmap.AbstractBoundMethodCollectionFactory;
import io.pellevel.methodmap.BoundMethodMap;
import io.pellevel.methodmap.StringKeys;
import io.pellevel.methodmap.StringKeysAnnotationKeyFactory;
import io.pellevel.methodmap.json.JacksonArgsFactory;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;

public class Example {

	public static class Calculator {

		@StringKeys({"add", "plus"})
		public int add(int a, int b) {

			return a + b;
		}

		@StringKeys("shout")
		public String shout(String text) {

			return text.toUpperCase() + "!";
		}
	}

	public static void main(String[] args) throws Exception {

		final BoundMethodMap<String> map = new BoundMethodMap<>(new StringKeysAnnotationKeyFactory(),
				new AbstractBoundMethodCollectionFactory(new Calculator()) {

					@Override
					protected boolean include(Method method) {

						// Only annotated methods may pass, because the key factory needs the
						// annotation: the test class shows that admitting every method makes
						// construction throw MapEntryKeyProductionException.
						return method.isAnnotationPresent(StringKeys.class);
					}
				}, MethodHandles.lookup());
		System.out.println("add: " + map.invoke("add", 2, 3));
		// A JacksonArgsFactory takes the place of the arguments; the JSON array supplies them.
		System.out.println("shout: " + map.invoke("shout", new JacksonArgsFactory(new ObjectMapper(), "[\"hello\"]")));
	}
}
