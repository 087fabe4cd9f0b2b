/*
 * Tests the method maps against the Greeter fixture: a map bound to one instance, a map that
 * creates the instance itself, and a domain that routes calls to named maps. The shared helpers
 * build a fresh map for each test, so no state carries between tests. Other tests cover
 * Reflections-based method queries, JSON argument conversion and the error cases.
 */
package io.pellevel.methodmap;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import io.pellevel.methodmap.ReflectionsMethodCollectionFactory.AnnotatedWithAnnotation;
import io.pellevel.methodmap.ReflectionsMethodCollectionFactory.AnnotatedWithAnnotationClass;
import io.pellevel.methodmap.ReflectionsMethodCollectionFactory.MatchParams;
import io.pellevel.methodmap.ReflectionsMethodCollectionFactory.Returns;
import io.pellevel.methodmap.ReflectionsMethodCollectionFactory.WithAnyParamAnnotatedWithAnnotation;
import io.pellevel.methodmap.ReflectionsMethodCollectionFactory.WithAnyParamAnnotatedWithAnnotationClass;
import io.pellevel.methodmap.domain.MethodMapDomain;
import io.pellevel.methodmap.domain.error.UnmappedDomainException;
import io.pellevel.methodmap.error.DuplicateKeyException;
import io.pellevel.methodmap.error.InvocationException;
import io.pellevel.methodmap.error.MapEntryKeyProductionException;
import io.pellevel.methodmap.error.UnmappedKeyException;
import io.pellevel.methodmap.fixture.Greeter;
import io.pellevel.methodmap.fixture.Greeter.Tag;
import io.pellevel.methodmap.json.JacksonArgsFactory;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.reflections.Reflections;
import org.reflections.scanners.MethodAnnotationsScanner;
import org.reflections.scanners.MethodParameterScanner;
import org.reflections.util.ClasspathHelper;
import org.reflections.util.ConfigurationBuilder;
import org.reflections.util.FilterBuilder;

class MethodMapTest {

	/**
	 * Full-signature keys join the class name, the method name and each parameter's
	 * Class.getName() with "#", so the String[] parameter appears as "[Ljava.lang.String;".
	 */
	private static final String GREET = Greeter.class.getName() + "#greet#java.lang.String";
	private static final String ADD = Greeter.class.getName() + "#add#int#int";
	private static final String JOIN = Greeter.class.getName() + "#join#[Ljava.lang.String;";

	/**
	 * Turns a predicate into the factory's include hook, so each test can choose which of the
	 * target's methods are collected.
	 */
	private static AbstractBoundMethodCollectionFactory methods(Object target, Predicate<Method> include) {

		return new AbstractBoundMethodCollectionFactory(target) {

			@Override
			protected boolean include(Method method) {

				return include.test(method);
			}
		};
	}

	private static BoundMethodMap<String> boundMap() throws Exception {

		return new BoundMethodMap<>(new StringKeysAnnotationKeyFactory(),
				methods(new Greeter(), method -> method.isAnnotationPresent(StringKeys.class)), Greeter.LOOKUP);
	}

	/**
	 * Limits scanning to Greeter's package on its classpath URL; the method-annotation and
	 * method-parameter scanners are what the annotation, parameter, return-type and
	 * parameter-annotation queries below need.
	 */
	private static Reflections reflections() {

		return new Reflections(new ConfigurationBuilder().setUrls(ClasspathHelper.forClass(Greeter.class))
															.filterInputsBy(new FilterBuilder().includePackage(Greeter.class))
															.setScanners(new MethodAnnotationsScanner(),
																	new MethodParameterScanner()));
	}

	/**
	 * No target object is given here; the map is handed only methods found by Reflections.
	 */
	private static AutoInstantiatingMethodMap<String> autoMap() throws Exception {

		return new AutoInstantiatingMethodMap<>(new FullSignatureEntryKeyFactory("#"),
				new ReflectionsMethodCollectionFactory(reflections(), new AnnotatedWithAnnotationClass(StringKeys.class)),
				Greeter.LOOKUP);
	}

	/**
	 * The names are sorted so the assertions do not depend on the order in which methods are
	 * collected.
	 */
	private static List<String> names(MethodCollectionFactory factory) throws Exception {

		return factory.produceMethodCollection().stream().map(Method::getName).sorted().collect(Collectors.toList());
	}

	@Test
	void boundMapCallsByKey() throws Exception {

		final BoundMethodMap<String> map = boundMap();
		assertEquals("Hello, Ann", map.invoke("greet", "Ann"));
		// "hi" reaches the same greet method as "greet", so one method can have several keys.
		assertEquals("Hello, Bob", map.invoke("hi", "Bob"));
		assertEquals(5, map.invoke("add", 2, 3));
		// A single array holding the key and then the arguments gives the same call as passing
		// them separately.
		assertEquals("Hello, Cy", map.invoke(new Object[] {"greet", "Cy"}));
		// The cast makes the String[] one argument; without it Java would spread the array as the
		// varargs themselves.
		assertEquals("Hello: x+y", map.invoke("join", (Object) new String[] {"x", "y"}));
		// Separate trailing strings are gathered into the String[] parameter, giving the same
		// result as the explicit array.
		assertEquals("Hello: x+y", map.invoke("join", "x", "y"));
	}

	@Test
	void jacksonArgsFactoryConvertsJsonArray() throws Exception {

		final BoundMethodMap<String> map = boundMap();
		final ObjectMapper objectMapper = new ObjectMapper();
		// The JSON string "3" is converted to the int parameter, so 2 + 3 gives 5.
		assertEquals(5, map.invoke("add", new JacksonArgsFactory(objectMapper, "[2, \"3\"]")));
		// When the JSON array is shorter than the parameter list, the missing argument is null:
		// "[2]" for add(int, int) yields {2, null}.
		assertArrayEquals(new Object[] {2, null},
				new JacksonArgsFactory(objectMapper, "[2]").produceArgs(map.getMethodHandleInfo("add")));
	}

	@Test
	void reflectionsFactoryFindsMethods() throws Exception {

		final Reflections reflections = reflections();
		// The annotation instances are read from real members so that they match what Reflections
		// compares against, values included.
		final Tag greetTag = Greeter.class.getMethod("greet", String.class).getAnnotation(Tag.class);
		final Tag reasonTag = Greeter.class.getMethod("fail", String.class).getParameters()[0].getAnnotation(Tag.class);
		assertEquals(Arrays.asList("greet"),
				names(new ReflectionsMethodCollectionFactory(reflections, new AnnotatedWithAnnotation(greetTag))));
		assertEquals(Arrays.asList("add", "fail", "greet", "join"),
				names(new ReflectionsMethodCollectionFactory(reflections, new AnnotatedWithAnnotationClass(StringKeys.class))));
		assertEquals(Arrays.asList("add"),
				names(new ReflectionsMethodCollectionFactory(reflections, new MatchParams(int.class, int.class))));
		// Only fail and unkeyed return void; unkeyed also shows that this query ignores
		// StringKeys.
		assertEquals(Arrays.asList("fail", "unkeyed"),
				names(new ReflectionsMethodCollectionFactory(reflections, new Returns(void.class))));
		assertEquals(Arrays.asList("fail"), names(new ReflectionsMethodCollectionFactory(reflections,
				new WithAnyParamAnnotatedWithAnnotation(reasonTag))));
		assertEquals(Arrays.asList("fail"), names(new ReflectionsMethodCollectionFactory(reflections,
				new WithAnyParamAnnotatedWithAnnotationClass(Tag.class))));
	}

	@Test
	void autoInstantiatingMapCreatesDeclaringClass() throws Exception {

		final AutoInstantiatingMethodMap<String> map = autoMap();
		assertEquals("Hello, Ann", map.invoke(GREET, "Ann"));
		// The Class[] and Object[] placed before the method arguments go to creating the Greeter;
		// passing "Hi" turns the default "Hello, Ann" into "Hi, Ann".
		assertEquals("Hi, Ann", map.invoke(GREET, new Class<?>[] {String.class}, new Object[] {"Hi"}, "Ann"));
		assertEquals(5, map.invoke(ADD, 2, 3));
		// With no arguments the String[] parameter gets an empty array, so nothing follows "Hello:
		// ".
		assertEquals("Hello: ", map.invoke(JOIN));
		assertEquals("Hello, Bob", map.invoke(GREET, new JacksonArgsFactory(new ObjectMapper(), "[\"Bob\"]")));
	}

	@Test
	void domainRoutesToMapOfDomain() throws Exception {

		final MethodMapDomain<String, String> domain = new MethodMapDomain<>();
		domain.put("bound", boundMap());
		domain.put("auto", autoMap());
		// The first argument names the domain, and the rest go to that map's invoke unchanged.
		assertEquals("Hello, Ann", domain.invoke("bound", "greet", "Ann"));
		assertEquals("Hi, Ann", domain.invoke("auto", GREET, new Class<?>[] {String.class}, new Object[] {"Hi"}, "Ann"));
		assertEquals("Hello, Bob", domain.invoke("auto", GREET, new JacksonArgsFactory(new ObjectMapper(), "[\"Bob\"]")));
		// Same single-array form as for a map: the domain, then the key, then the arguments.
		assertEquals(5, domain.invoke(new Object[] {"auto", ADD, 2, 3}));
	}

	@Test
	void errors() throws Exception {

		// A key factory that returns "same" for every method makes the second method collide with
		// the first.
		assertThrows(DuplicateKeyException.class, () -> new BoundMethodMap<>(methodHandleInfo -> new String[] {"same"},
				methods(new Greeter(), method -> method.isAnnotationPresent(StringKeys.class)), Greeter.LOOKUP));
		// Including every method lets the unannotated one reach the annotation-based key factory,
		// which cannot produce keys for it.
		assertThrows(MapEntryKeyProductionException.class, () -> new BoundMethodMap<>(new StringKeysAnnotationKeyFactory(),
				methods(new Greeter(), method -> true), Greeter.LOOKUP));
		assertThrows(UnmappedKeyException.class, () -> boundMap().invoke("missing"));
		assertThrows(UnmappedDomainException.class, () -> new MethodMapDomain<String, String>().invoke("missing", "greet"));
		// The exception thrown by fail arrives as the cause, with its class and its message "why"
		// unchanged.
		final InvocationException e = assertThrows(InvocationException.class, () -> boundMap().invoke("fail", "why"));
		assertEquals(IllegalStateException.class, e.getCause().getClass());
		assertEquals("why", e.getCause().getMessage());
	}
}
