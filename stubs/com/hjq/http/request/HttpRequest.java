// Stand-in for EasyHttp's request builders (com.hjq.http.request): one GET or POST over OkHttp.
// The IRequestApi object's non-null instance fields are the parameters (query for GET, form for
// POST, multipart when a field is a File); the JSON answer is parsed with Gson into the listener's
// type argument; callbacks run on the main thread while the LifecycleOwner is not destroyed.
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyConfig;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.model.FileContentResolver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public final class HttpRequest {

    /** Value of the envelope's "code" that means success. */
    private static final int SUCCESS_CODE = 200;

    private final LifecycleOwner mOwner;
    private final String mMethod;
    private IRequestApi mApi;

    public HttpRequest(LifecycleOwner owner, String method) {
        mOwner = owner;
        mMethod = method;
    }

    public HttpRequest api(IRequestApi api) {
        mApi = api;
        return this;
    }

    /** Sends the request on OkHttp's threads; the listener hears back on the main thread. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void request(OnHttpListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        Type resultType = resultType(listener.getClass());
        EasyConfig config = EasyConfig.getInstance();
        final Call call;
        try {
            call = config.getClient().newCall(buildRequest(config));
        } catch (Exception e) {
            deliver(main, () -> listener.onFail(e));
            return;
        }
        deliver(main, () -> listener.onStart(call));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                main.post(guard(() -> {
                    listener.onFail(e);
                    listener.onEnd(call);
                }));
            }

            @Override
            public void onResponse(Call c, Response response) {
                Object result = null;
                Exception error = null;
                try (ResponseBody body = response.body()) {
                    result = parse(response, body != null ? body.string() : "", resultType);
                } catch (Exception e) {
                    error = e;
                }
                final Object r = result;
                final Exception e = error;
                main.post(guard(() -> {
                    if (e != null) {
                        listener.onFail(e);
                    } else {
                        listener.onSucceed(r);
                    }
                    listener.onEnd(call);
                }));
            }
        });
    }

    private boolean isAlive() {
        return mOwner == null || mOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED;
    }

    /**
     * Callbacks for a destroyed owner are dropped, but the OkHttp call itself runs to its end;
     * EasyHttp instead cancels a request when its LifecycleOwner is destroyed.
     */
    private Runnable guard(Runnable r) {
        return () -> {
            if (isAlive()) {
                r.run();
            }
        };
    }

    /** Runs at once when already on the main thread, else posts to it. */
    private void deliver(Handler main, Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            guard(r).run();
        } else {
            main.post(guard(r));
        }
    }

    // ---- building the request ----

    private Request buildRequest(EasyConfig config) {
        if (mApi == null) {
            throw new IllegalStateException("no IRequestApi given to api()");
        }
        String url = joinUrl(config.getServer(), mApi.getApi());
        Map<String, Object> params = parameters(mApi);
        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> header : config.getHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        // Only GET puts the parameters in the query; any other method string is sent with a form
        // or multipart body, and EasyHttp's JSON body type has no counterpart here.
        if ("GET".equals(mMethod)) {
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, Object> p : params.entrySet()) {
                urlBuilder.addQueryParameter(p.getKey(), text(p.getValue()));
            }
            return builder.url(urlBuilder.build()).get().build();
        }
        boolean multipart = false;
        for (Object value : params.values()) {
            multipart |= value instanceof File;
        }
        RequestBody body;
        if (multipart) {
            MultipartBody.Builder parts = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> p : params.entrySet()) {
                if (p.getValue() instanceof File) {
                    File file = (File) p.getValue();
                    parts.addFormDataPart(p.getKey(), file.getName(), fileBody(file));
                } else {
                    parts.addFormDataPart(p.getKey(), text(p.getValue()));
                }
            }
            body = parts.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> p : params.entrySet()) {
                form.add(p.getKey(), text(p.getValue()));
            }
            body = form.build();
        }
        return builder.url(url).method(mMethod, body).build();
    }

    /** Server address and path with exactly one '/' between them; a full URL path is kept as is. */
    static String joinUrl(String server, String api) {
        String path = api == null ? "" : api.trim();
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        String base = server.trim();
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return base + "/" + path;
    }

    /** Non-null instance fields of the object and its superclasses, superclass fields first. */
    static Map<String, Object> parameters(Object api) {
        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> c = api.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        Map<String, Object> params = new LinkedHashMap<>();
        for (Class<?> c : chain) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                Object value;
                try {
                    value = field.get(api);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                if (value == null) {
                    continue;
                }
                // Names come from Gson's @SerializedName, and only static, transient and synthetic
                // fields are skipped; EasyHttp itself renames with its @HttpRename annotation and
                // skips fields marked @HttpIgnore.
                SerializedName name = field.getAnnotation(SerializedName.class);
                params.put(name != null ? name.value() : field.getName(), value);
            }
        }
        return params;
    }

    private static String text(Object value) {
        if (value instanceof CharSequence || value instanceof Number || value instanceof Boolean
                || value instanceof Character || value instanceof Enum || value instanceof File) {
            return String.valueOf(value);
        }
        return GsonFactory.getSingletonGson().toJson(value);
    }

    private static RequestBody fileBody(File file) {
        String guessed = URLConnection.guessContentTypeFromName(file.getName());
        MediaType type = MediaType.parse(guessed != null ? guessed : "application/octet-stream");
        if (!(file instanceof FileContentResolver)) {
            return RequestBody.create(file, type);
        }
        FileContentResolver content = (FileContentResolver) file;
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return type;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                try (InputStream in = content.openInputStream(); Source source = Okio.source(in)) {
                    sink.writeAll(source);
                }
            }
        };
    }

    // ---- reading the answer ----

    private static Object parse(Response response, String text, Type type) throws Exception {
        JsonElement json;
        try {
            json = JsonParser.parseString(text);
        } catch (JsonParseException e) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + response.message());
            }
            throw e;
        }
        String message = message(json);
        if (!response.isSuccessful()) {
            throw new IOException(message != null ? message : "HTTP " + response.code() + " " + response.message());
        }
        // A fixed envelope rule decides success here: a "code" other than 200 fails with the "msg"
        // or "message" text; EasyHttp leaves reading the answer and deciding success to the
        // IRequestHandler set in EasyConfig.
        if (json.isJsonObject() && json.getAsJsonObject().has("code")) {
            JsonElement code = json.getAsJsonObject().get("code");
            if (code.isJsonPrimitive() && code.getAsInt() != SUCCESS_CODE) {
                throw new Exception(message != null ? message : "code " + code.getAsString());
            }
        }
        if (type == String.class) {
            return text;
        }
        Object result = GsonFactory.getSingletonGson().fromJson(json, type);
        if (result == null) {
            throw new IOException("empty response");
        }
        return result;
    }

    /** The envelope's "msg" (or "message") text, if any. */
    private static String message(JsonElement json) {
        if (json == null || !json.isJsonObject()) {
            return null;
        }
        JsonObject object = json.getAsJsonObject();
        for (String key : new String[]{"msg", "message"}) {
            JsonElement value = object.get(key);
            if (value instanceof JsonPrimitive && !value.getAsString().isEmpty()) {
                return value.getAsString();
            }
        }
        return null;
    }

    // ---- the listener's type argument ----

    /** The T of OnHttpListener<T> as the listener's class fixes it (Object when it doesn't). */
    static Type resultType(Class<?> listenerClass) {
        Type type = find(listenerClass, Collections.emptyMap());
        return type != null ? type : Object.class;
    }

    private static Type find(Type type, Map<TypeVariable<?>, Type> env) {
        Class<?> raw;
        Map<TypeVariable<?>, Type> bindings = new HashMap<>();
        if (type instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) type;
            raw = (Class<?>) p.getRawType();
            TypeVariable<?>[] vars = raw.getTypeParameters();
            Type[] args = p.getActualTypeArguments();
            for (int i = 0; i < vars.length; i++) {
                bindings.put(vars[i], substitute(args[i], env));
            }
        } else if (type instanceof Class) {
            raw = (Class<?>) type;
        } else {
            return null;
        }
        if (raw == OnHttpListener.class) {
            Type t = bindings.get(raw.getTypeParameters()[0]);
            return t != null ? t : Object.class;
        }
        for (Type i : raw.getGenericInterfaces()) {
            Type found = find(i, bindings);
            if (found != null) {
                return found;
            }
        }
        Type superType = raw.getGenericSuperclass();
        return superType != null ? find(superType, bindings) : null;
    }

    private static Type substitute(Type t, Map<TypeVariable<?>, Type> env) {
        if (t instanceof TypeVariable) {
            Type bound = env.get(t);
            return bound != null ? bound : Object.class;
        }
        if (t instanceof WildcardType) {
            return substitute(((WildcardType) t).getUpperBounds()[0], env);
        }
        if (t instanceof GenericArrayType) {
            return TypeToken.getArray(substitute(((GenericArrayType) t).getGenericComponentType(), env)).getType();
        }
        if (t instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) t;
            Type[] args = p.getActualTypeArguments().clone();
            boolean changed = false;
            for (int i = 0; i < args.length; i++) {
                Type s = substitute(args[i], env);
                changed |= s != args[i];
                args[i] = s;
            }
            return changed ? TypeToken.getParameterized(p.getRawType(), args).getType() : t;
        }
        return t;
    }
}
