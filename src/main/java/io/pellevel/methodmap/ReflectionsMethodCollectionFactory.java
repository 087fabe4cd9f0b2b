/*
 * Gets methods from a Reflections instance using one of six query kinds. Each kind is a small
 * holder class, and the holder object passed to the matching constructor fixes which query
 * produceMethodCollection runs. The queries select methods by annotation instance or annotation
 * type, by parameter types, by return type, or by having some parameter annotated.
 */
package io.pellevel.methodmap;

import io.pellevel.methodmap.error.MethodCollectionProductionException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Collection;

import org.reflections.Reflections;

public class ReflectionsMethodCollectionFactory implements MethodCollectionFactory {

	/**
	 * Marker type shared by the six query holders, so one field can hold any of them.
	 */
	protected interface GetMethodsParams {
	};

	/**
	 * Query for methods carrying an annotation that equals this instance, member values included.
	 */
	public static final class AnnotatedWithAnnotation implements GetMethodsParams {

		private final Annotation annotation;

		public AnnotatedWithAnnotation(Annotation annotation) {

			super();
			this.annotation = annotation;
		}

		public Annotation getAnnotation() {

			return annotation;
		}
	}

	/**
	 * Query for methods carrying an annotation of this type, whatever its member values.
	 */
	public static final class AnnotatedWithAnnotationClass implements GetMethodsParams {

		private final Class<? extends Annotation> annotationClass;

		public AnnotatedWithAnnotationClass(Class<? extends Annotation> annotationClass) {

			super();
			this.annotationClass = annotationClass;
		}

		public Class<? extends Annotation> getAnnotationClass() {

			return annotationClass;
		}
	}

	/**
	 * Query for methods whose parameter types match these.
	 */
	public static final class MatchParams implements GetMethodsParams {

		private final Class<?>[] types;

		public MatchParams(Class<?>... types) {

			super();
			this.types = types;
		}

		public Class<?>[] getTypes() {

			return types;
		}
	}

	/**
	 * Query for methods declared to return this type.
	 */
	public static final class Returns implements GetMethodsParams {

		private final Class<?> returnType;

		public Returns(Class<?> returnType) {

			super();
			this.returnType = returnType;
		}

		public Class<?> getReturnType() {

			return returnType;
		}
	}

	/**
	 * Query for methods with at least one parameter carrying an annotation equal to this instance.
	 */
	public static final class WithAnyParamAnnotatedWithAnnotation implements GetMethodsParams {

		private final Annotation annotation;

		public WithAnyParamAnnotatedWithAnnotation(Annotation annotation) {

			super();
			this.annotation = annotation;
		}

		public Annotation getAnnotation() {

			return annotation;
		}
	}

	/**
	 * Like the query above, but matched by annotation type only.
	 */
	public static final class WithAnyParamAnnotatedWithAnnotationClass implements GetMethodsParams {

		private final Class<? extends Annotation> annotationClass;

		public WithAnyParamAnnotatedWithAnnotationClass(Class<? extends Annotation> annotationClass) {

			super();
			this.annotationClass = annotationClass;
		}

		public Class<? extends Annotation> getAnnotationClass() {

			return annotationClass;
		}
	}

	private final Reflections reflections;
	private final GetMethodsParams getMethodsParams;

	/**
	 * Being private, this constructor can only be reached through the typed constructors, one per
	 * query kind.
	 */
	private ReflectionsMethodCollectionFactory(Reflections reflections, GetMethodsParams getMethodsParams) {

		this.reflections = reflections;
		this.getMethodsParams = getMethodsParams;
	}

	public ReflectionsMethodCollectionFactory(Reflections reflections, AnnotatedWithAnnotation annotatedWithAnnotation) {

		// The cast selects the private constructor; without it, overload resolution would pick
		// this constructor itself.
		this(reflections, (GetMethodsParams)annotatedWithAnnotation);
	}

	public ReflectionsMethodCollectionFactory(Reflections reflections,
												AnnotatedWithAnnotationClass annotatedWithAnnotationClass) {

		this(reflections, (GetMethodsParams)annotatedWithAnnotationClass);
	}

	public ReflectionsMethodCollectionFactory(Reflections reflections, MatchParams matchParams) {

		this(reflections, (GetMethodsParams)matchParams);
	}

	public ReflectionsMethodCollectionFactory(Reflections reflections, Returns returns) {

		this(reflections, (GetMethodsParams)returns);
	}

	public ReflectionsMethodCollectionFactory(Reflections reflections,
												WithAnyParamAnnotatedWithAnnotation withAnyParamAnnotatedWithAnnotation) {

		this(reflections, (GetMethodsParams)withAnyParamAnnotatedWithAnnotation);
	}

	public ReflectionsMethodCollectionFactory(Reflections reflections,
												WithAnyParamAnnotatedWithAnnotationClass withAnyParamAnnotatedWithAnnotationClass) {

		this(reflections, (GetMethodsParams)withAnyParamAnnotatedWithAnnotationClass);
	}

	@Override
	public Collection<Method> produceMethodCollection() throws MethodCollectionProductionException {

		final Collection<Method> result;
		// A null query object passed to a public constructor reaches the last branch and gives a
		// null result, which a map treats as no methods.
		if (getMethodsParams instanceof AnnotatedWithAnnotation)
			result = reflections.getMethodsAnnotatedWith(((AnnotatedWithAnnotation)getMethodsParams).getAnnotation());
		else if (getMethodsParams instanceof AnnotatedWithAnnotationClass)
			result =
				reflections.getMethodsAnnotatedWith(((AnnotatedWithAnnotationClass)getMethodsParams).getAnnotationClass());
		else if (getMethodsParams instanceof MatchParams)
			result = reflections.getMethodsMatchParams(((MatchParams)getMethodsParams).getTypes());
		else if (getMethodsParams instanceof Returns)
			result = reflections.getMethodsReturn(((Returns)getMethodsParams).getReturnType());
		else if (getMethodsParams instanceof WithAnyParamAnnotatedWithAnnotation)
			result =
				reflections.getMethodsWithAnyParamAnnotated(
					((WithAnyParamAnnotatedWithAnnotation)getMethodsParams).getAnnotation());
		else if (getMethodsParams instanceof WithAnyParamAnnotatedWithAnnotationClass)
			result =
				reflections.getMethodsWithAnyParamAnnotated(
					((WithAnyParamAnnotatedWithAnnotationClass)getMethodsParams).getAnnotationClass());
		else
			result = null;
		return result;
	}
}
