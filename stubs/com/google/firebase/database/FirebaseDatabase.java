package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Stand-in for Firebase Realtime Database's FirebaseDatabase: one in-process tree of values
 * (maps with keys in String order, Boolean, String, Long, Double). Written nodes are never changed
 * in place: each write builds a new tree, so snapshots stay as they were. Value listeners get the
 * value at their path on the main thread when added and after each write that changes it.
 * The starting tree is read from the JSON file named by the system property
 * {@code firebase.database.json} (unset: empty); {@code .info/connected} is a node set to true.
 * Objects are mapped by Gson, honouring PropertyName ({@link PropertyName}) and Exclude ({@link Exclude}).
 * {@link #reset()} is the stand-in's own: it drops the instance so the next getInstance() starts
 * afresh from the file.
 */
public class FirebaseDatabase {
    /**
     * Gson reads and writes fields directly, private ones included, and never calls getters or
     * setters, unlike Firebase, which maps public getters, setters and fields.
     */
    static final Gson GSON = new GsonBuilder()
            .setFieldNamingStrategy(field -> {
                PropertyName name = field.getAnnotation(PropertyName.class);
                return name != null ? name.value() : field.getName();
            })
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes field) {
                    return field.getAnnotation(Exclude.class) != null;
                }

                @Override
                public boolean shouldSkipClass(Class<?> type) {
                    return false;
                }
            })
            .create();
    private static final JsonElement TIMESTAMP = GSON.toJsonTree(ServerValue.TIMESTAMP);

    private static FirebaseDatabase instance;

    private Object root;
    private final List<Listen> listens = new ArrayList<>();

    FirebaseDatabase() {
        String file = System.getProperty("firebase.database.json");
        if (file != null) {
            try (Reader reader = new InputStreamReader(new FileInputStream(file),
                    StandardCharsets.UTF_8)) {
                root = fromJson(new JsonParser().parse(reader));
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
        }
        // .info/connected is an ordinary node here, set to true once and never changed by any
        // connection state, unlike Firebase, where it follows the client's connection.
        root = put(root, path(".info/connected"), 0, true);
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public static synchronized void reset() {
        instance = null;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    synchronized void set(List<String> path, Object value) {
        commit(put(root, path, 0, toNode(value)));
    }

    synchronized void update(List<String> base, Map<String, Object> values) {
        Object newRoot = root;
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            List<String> path = new ArrayList<>(base);
            path.addAll(path(entry.getKey()));
            newRoot = put(newRoot, path, 0, toNode(entry.getValue()));
        }
        commit(newRoot);
    }

    synchronized void listen(List<String> path, ValueEventListener listener) {
        Listen listen = new Listen(path, listener);
        listens.add(listen);
        deliver(listen, get(root, path));
    }

    synchronized void unlisten(List<String> path, ValueEventListener listener) {
        for (Iterator<Listen> it = listens.iterator(); it.hasNext(); ) {
            Listen listen = it.next();
            if (listen.listener == listener && listen.path.equals(path)) {
                it.remove();
            }
        }
    }

    synchronized void readOnce(List<String> path, ValueEventListener listener) {
        DataSnapshot snapshot = new DataSnapshot(key(path), get(root, path));
        post(() -> listener.onDataChange(snapshot));
    }

    synchronized void transaction(List<String> path, Transaction.Handler handler) {
        // The handler runs exactly once, on the calling thread and under this lock, and what it
        // returns is committed; Firebase may run doTransaction several times and lets it abort.
        Transaction.Result result = handler.doTransaction(new MutableData(get(root, path)));
        commit(put(root, path, 0, result.data.value));
        DataSnapshot snapshot = new DataSnapshot(key(path), get(root, path));
        post(() -> handler.onComplete(null, true, snapshot));
    }

    private void commit(Object newRoot) {
        Object oldRoot = root;
        root = newRoot;
        for (Listen listen : listens) {
            Object value = get(newRoot, listen.path);
            if (!Objects.equals(get(oldRoot, listen.path), value)) {
                deliver(listen, value);
            }
        }
    }

    private void deliver(Listen listen, Object value) {
        DataSnapshot snapshot = new DataSnapshot(key(listen.path), value);
        post(() -> {
            synchronized (this) {
                if (!listens.contains(listen)) {
                    return;
                }
            }
            listen.listener.onDataChange(snapshot);
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static List<String> path(String path) {
        List<String> keys = new ArrayList<>();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
        return keys;
    }

    private static String key(List<String> path) {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    private static Object get(Object node, List<String> path) {
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    /** Returns a copy of node with value at path; a null value or an emptied map is removed. */
    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int from, Object value) {
        if (from == path.size()) {
            return value;
        }
        // Keys sort as plain strings, so "10" comes before "9", unlike Firebase, which orders
        // integer-like keys numerically and before other keys.
        Map<String, Object> copy = new TreeMap<>();
        if (node instanceof Map) {
            copy.putAll((Map<String, Object>) node);
        }
        String key = path.get(from);
        Object child = put(copy.get(key), path, from + 1, value);
        if (child == null) {
            copy.remove(key);
        } else {
            copy.put(key, child);
        }
        return copy.isEmpty() ? null : copy;
    }

    static Object toNode(Object value) {
        return value == null ? null : fromJson(GSON.toJsonTree(value));
    }

    private static Object fromJson(JsonElement json) {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        if (json.equals(TIMESTAMP)) {
            // The timestamp placeholder becomes this device's clock time, unlike Firebase, where
            // the server fills in its own time.
            return System.currentTimeMillis();
        }
        if (json.isJsonPrimitive()) {
            JsonPrimitive primitive = json.getAsJsonPrimitive();
            if (primitive.isBoolean()) {
                return primitive.getAsBoolean();
            }
            if (primitive.isString()) {
                return primitive.getAsString();
            }
            BigDecimal number = primitive.getAsBigDecimal();
            try {
                return number.longValueExact();
            } catch (ArithmeticException notWhole) {
                return number.doubleValue();
            }
        }
        Map<String, Object> map = new TreeMap<>();
        if (json.isJsonArray()) {
            JsonArray array = json.getAsJsonArray();
            for (int index = 0; index < array.size(); index++) {
                putChild(map, String.valueOf(index), fromJson(array.get(index)));
            }
        } else {
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                putChild(map, entry.getKey(), fromJson(entry.getValue()));
            }
        }
        return map.isEmpty() ? null : map;
    }

    private static void putChild(Map<String, Object> map, String key, Object child) {
        if (child != null) {
            map.put(key, child);
        }
    }

    static <T> T toObject(Object node, Class<T> type) {
        return node == null ? null : GSON.fromJson(GSON.toJsonTree(node), type);
    }

    @SuppressWarnings("unchecked")
    static Object toPlain(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        // Array-like children come back as a HashMap keyed by index strings ("0", "1", ...),
        // unlike Firebase, whose getValue() returns a List for them.
        Map<String, Object> copy = new HashMap<>();
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) node).entrySet()) {
            copy.put(entry.getKey(), toPlain(entry.getValue()));
        }
        return copy;
    }

    private static class Listen {
        final List<String> path;
        final ValueEventListener listener;

        Listen(List<String> path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }
}
