/*
 * Plugs Gson into Retrofit as the converter for request and response bodies. A factory is made
 * through create(), which uses a default Gson, or through fromGson(), which rejects a null Gson.
 * The single Gson instance is then shared by every converter the factory hands out. For each
 * declared type, Retrofit asks this factory for a converter. The factory looks up a Gson
 * TypeAdapter for that type and wraps it in JsonRequestBodyConverter, which produces
 * BaseRequestBody, or in JsonResponseBodyConverter, which reads HttpBody. It never returns null,
 * so it claims every type Retrofit offers it.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Final with a private constructor, so the static factories are the only way to get an instance
 * and the null check in fromGson can't be bypassed.
 */
public final class JsonConverterFactory extends Converter.Factory {
	/**
	 * Set once in the constructor and shared by all converters this factory creates, so its
	 * configuration, such as registered adapters, applies to every request and response body.
	 */
	private final Gson gson;

	/**
	 * Does no checking of its own and relies on fromGson having rejected null.
	 */
	private JsonConverterFactory(Gson gson2) {
		this.gson = gson2;
	}

	/**
	 * Convenience entry point: it builds a plain Gson with default settings and passes it through
	 * fromGson, so its null check always passes here.
	 */
	public static JsonConverterFactory create() {
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.markValue(0);
		// A new Gson is created on each call to create(), so two factories made this way share no
		// adapter cache.
		JsonConverterFactory fromGson = fromGson(new Gson());
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		return fromGson;
	}

	/**
	 * Validates the Gson and wraps it in a new factory. A null argument ends in a
	 * NullPointerException with the message "gson == null" instead of a factory that would fail
	 * later inside a converter method.
	 */
	public static JsonConverterFactory fromGson(Gson gson2) {
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		// Only a non-null Gson reaches the constructor, which gives the invariant that this.gson
		// is never null in the converter methods.
		if (gson2 != null) {
			JsonConverterFactory jsonConverterFactory = new JsonConverterFactory(gson2);
			Tracer.markValue(0);
			Tracer.mark();
			Tracer.markValue(0);
			Tracer.mark();
			Tracer.mark();
			Tracer.markValue(0);
			return jsonConverterFactory;
		}
		// The exception is created here, but it is only thrown at the end of the method, so this
		// path never returns normally.
		NullPointerException nullPointerException = new NullPointerException("gson == null");
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		throw nullPointerException;
	}

	/**
	 * Retrofit calls this for each body, part or part-map parameter type. The parameter and method
	 * annotations and the Retrofit instance are not consulted, so every type gets a JSON converter
	 * whatever its annotations.
	 */
	@Override
	public Converter<?, BaseRequestBody> requestBodyConverter(Type type, Annotation[] annotationArr,
			Annotation[] annotationArr2, Retrofit retrofit) {
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Gson gson2 = this.gson;
		// getAdapter finds or builds the adapter for the exact declared type, generic arguments
		// included. For a parameter declared as List<String>, the adapter serializes a list of
		// strings, not a raw List.
		TypeAdapter adapter = gson2.getAdapter(TypeToken.get(type));
		// The converter gets both the Gson and the adapter. The adapter does the per-type
		// serialization, and the Gson stays available to it for anything else it needs.
		JsonRequestBodyConverter jsonRequestBodyConverter = new JsonRequestBodyConverter(this.gson, adapter);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		return jsonRequestBodyConverter;
	}

	/**
	 * Retrofit calls this for each method's declared response type, and the converter turns an
	 * HttpBody into an object of that type. As with requests, the annotations and the Retrofit
	 * instance are ignored.
	 */
	@Override
	public Converter<HttpBody, ?> responseBodyConverter(Type type, Annotation[] annotationArr, Retrofit retrofit) {
		// Unlike requestBodyConverter, the adapter is obtained before any Tracer call, but the
		// lookup is the same. A type Gson can't handle makes getAdapter throw here, when Retrofit
		// builds the service method and before any call is sent.
		TypeAdapter adapter = this.gson.getAdapter(TypeToken.get(type));
		// Pairs the shared Gson with the type-specific adapter, the same way the request side
		// does, so both directions use one Gson configuration.
		JsonResponseBodyConverter jsonResponseBodyConverter = new JsonResponseBodyConverter(this.gson, adapter);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.mark();
		Tracer.markValue(0);
		Tracer.markValue(0);
		return jsonResponseBodyConverter;
	}
}
