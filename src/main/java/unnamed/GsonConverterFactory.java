/*
 * Converter factory that asks the stored Gson for a TypeAdapter matching the requested type, via a
 * TypeToken, and wraps the adapter with the Gson in a response or request converter. The
 * annotations and Retrofit arguments to responseConverter are not used in choosing the adapter.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public final class GsonConverterFactory extends ConverterFactory {
    public final Gson gson;

    public GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public final Converter responseConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        TypeToken token = TypeToken.get(type);
        Gson gson = this.gson;
        TypeAdapter adapter = gson.getAdapter(token);
        return new GsonResponseConverter(gson, adapter);
    }

    @Override
    public final Converter bodyConverter(Type type) {
        TypeToken token = TypeToken.get(type);
        Gson gson = this.gson;
        TypeAdapter adapter = gson.getAdapter(token);
        return new GsonRequestConverter(gson, adapter);
    }
}
