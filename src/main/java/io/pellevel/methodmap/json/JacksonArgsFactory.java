package io.pellevel.methodmap.json;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;

import io.pellevel.methodmap.ArgsFactory;
import io.pellevel.methodmap.MethodHandleInfo;
import io.pellevel.methodmap.error.ArgsProductionException;

import java.io.IOException;
import java.lang.reflect.Type;

/*
 * Convert the elements of a JSON array to the
 * target parameter types.
 */
public class JacksonArgsFactory implements ArgsFactory {
	private final ObjectMapper objectMapper;
	private final ArrayNode jsonArgsArray;

	public JacksonArgsFactory(ObjectMapper objectMapper, ArrayNode jsonArgsArray) {
		super();
		this.objectMapper = objectMapper;
		this.jsonArgsArray = jsonArgsArray;
	}
	public JacksonArgsFactory(ObjectMapper objectMapper, String jsonArrayString)
		throws JsonParseException, JsonMappingException, IOException {
		// The string must hold a JSON array. Anything else fails here with a Jackson exception,
		// before any invocation.
		this(objectMapper, objectMapper.readValue(jsonArrayString, ArrayNode.class));
	}

	/* (non-Javadoc)
	 * Given an array of generic parameter types, convert a
	 * type of jackson array-backed json to a corresponding 
	 * array of typed argument objects; missing elements become null.
	 */
	@Override public Object[] produceArgs(MethodHandleInfo methodHandleInfo) throws ArgsProductionException {
		// Generic types are used so that a parameter such as List<Integer> gets typed elements
		// rather than raw JSON-derived values.
		Type[] parameterTypes = methodHandleInfo.getMethod().getGenericParameterTypes();
		Object[] args = new Object[parameterTypes.length];
		int numJsonArgs = jsonArgsArray.size();
		for (int i = 0; i < parameterTypes.length; i++) {
			JavaType javaType = objectMapper.constructType(parameterTypes[i]);
			// JSON elements beyond the parameter count are ignored. If conversion fails, Jackson
			// throws an unchecked IllegalArgumentException, not ArgsProductionException.
			args[i] = i < numJsonArgs ? objectMapper.convertValue(jsonArgsArray.get(i), javaType) : null;
		}
		return args;
	}
}
