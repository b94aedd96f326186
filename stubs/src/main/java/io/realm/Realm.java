// Stand-in for the Realm database (io.realm): a small store of RealmObjects by primary key, kept as JSON in the app's files folder.
package io.realm;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.serializer.SerializeConfig;

import io.realm.annotations.PrimaryKey;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Objects are kept per class, keyed by their @PrimaryKey field, in storing order; objects in
 * their list fields are kept inside their owner. Every commit writes the whole store to
 * files/default.realm.json as {"class name": [object, ...]}, and init reads it back. Writes take
 * a transaction, one at a time; closing a Realm with its transaction open drops its changes.
 * Queries hand out the stored objects themselves; copyFromRealm gives detached copies.
 */
public final class Realm {
    private static final String TAG = "Realm";
    private static final String FILE_NAME = "default.realm.json";
    private static final ReentrantLock WRITE = new ReentrantLock();
    private static final Map<String, Map<Object, RealmObject>> TABLES = new LinkedHashMap<>();
    private static final ParserConfig PARSER = new ParserConfig();
    private static final SerializeConfig SERIALIZER = new SerializeConfig();
    private static File file;

    static {
        // reflection only: generated classes would not see the app's class loader everywhere
        PARSER.setAsmEnable(false);
        SERIALIZER.setAsmEnable(false);
    }

    private boolean inTransaction;

    private Realm() {
    }

    /** Opens the default store in the app's files folder; call once before getDefaultInstance. */
    public static void init(Context context) {
        synchronized (TABLES) {
            file = new File(context.getFilesDir(), FILE_NAME);
            load();
        }
    }

    /**
     * Each call makes a new instance, with no check of the calling thread. Realm itself hands back
     * one cached, reference-counted instance per thread, and throws when an instance is used from
     * another thread.
     */
    public static Realm getDefaultInstance() {
        synchronized (TABLES) {
            if (file == null) {
                throw new IllegalStateException("Call Realm.init(Context) before using Realm");
            }
        }
        return new Realm();
    }

    public void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        WRITE.lock();
        inTransaction = true;
    }

    public void commitTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("No transaction to commit");
        }
        try {
            synchronized (TABLES) {
                save();
            }
        } finally {
            inTransaction = false;
            WRITE.unlock();
        }
    }

    /** The transaction's changes are dropped: the store goes back to what was last committed. */
    public void cancelTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("No transaction to cancel");
        }
        // Reloading from the file replaces every stored object with a freshly parsed one. Objects
        // read before this call are then no longer in the store, and deleting them throws. In
        // Realm, objects that existed before the transaction stay valid after a cancel.
        synchronized (TABLES) {
            load();
        }
        inTransaction = false;
        WRITE.unlock();
    }

    /** An open transaction is cancelled. */
    public void close() {
        // Only an open transaction is undone, and this instance stays usable afterwards, unlike
        // Realm, whose closed instances throw when used.
        if (inTransaction) {
            cancelTransaction();
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    /** Stores a copy of the object, replacing the stored one with the same primary key; returns the stored copy. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        Field key = primaryKey(object.getClass());
        if (key == null) {
            throw new IllegalArgumentException(object.getClass().getName() + " has no @PrimaryKey field");
        }
        E copy = copy(object);
        synchronized (TABLES) {
            table(object.getClass().getName()).put(fieldValue(copy, key.getName()), copy);
        }
        return copy;
    }

    /** A detached copy: changing it changes nothing stored. */
    public <E extends RealmObject> E copyFromRealm(E object) {
        return copy(object);
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copy(object));
        }
        return copies;
    }

    /**
     * The objects returned are the stored ones, and nothing checks writes to their fields.
     * Changing one outside a transaction raises nothing here, unlike Realm, and the change is
     * written to the file at the next commit.
     */
    static <E extends RealmObject> List<E> rows(Class<E> clazz) {
        List<E> rows = new ArrayList<>();
        synchronized (TABLES) {
            Map<Object, RealmObject> table = TABLES.get(clazz.getName());
            if (table != null) {
                for (RealmObject object : table.values()) {
                    rows.add(clazz.cast(object));
                }
            }
        }
        return rows;
    }

    static void delete(RealmObject object) {
        if (!deleteIfStored(object)) {
            throw new IllegalStateException("Only objects found in the Realm can be deleted from it");
        }
    }

    static boolean deleteIfStored(RealmObject object) {
        checkInTransaction();
        synchronized (TABLES) {
            Map<Object, RealmObject> table = TABLES.get(object.getClass().getName());
            if (table != null) {
                for (Iterator<RealmObject> it = table.values().iterator(); it.hasNext(); ) {
                    if (it.next() == object) {
                        it.remove();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    static Object fieldValue(Object object, String name) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("No field " + name + " in " + object.getClass().getName());
    }

    private static void checkInTransaction() {
        if (!WRITE.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction");
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    return field;
                }
            }
        }
        return null;
    }

    private static Map<Object, RealmObject> table(String className) {
        Map<Object, RealmObject> table = TABLES.get(className);
        if (table == null) {
            table = new LinkedHashMap<>();
            TABLES.put(className, table);
        }
        return table;
    }

    @SuppressWarnings("unchecked")
    private static <E extends RealmObject> E copy(E object) {
        return (E) JSON.parseObject(JSON.toJSONString(object, SERIALIZER), object.getClass(), PARSER);
    }

    private static void load() {
        TABLES.clear();
        if (!file.exists()) {
            return;
        }
        try {
            JSONObject stored = JSON.parseObject(read(file));
            for (String className : stored.keySet()) {
                Class<?> clazz = Class.forName(className, true, Realm.class.getClassLoader());
                Field key = primaryKey(clazz);
                JSONArray rows = stored.getJSONArray(className);
                for (int i = 0; i < rows.size(); i++) {
                    RealmObject object = (RealmObject) JSON.parseObject(rows.getString(i), clazz, PARSER);
                    table(className).put(fieldValue(object, key.getName()), object);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "cannot read " + file + "; starting empty", e);
            TABLES.clear();
        }
    }

    private static String read(File file) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void save() {
        Map<String, Collection<RealmObject>> stored = new LinkedHashMap<>();
        for (Map.Entry<String, Map<Object, RealmObject>> table : TABLES.entrySet()) {
            stored.put(table.getKey(), table.getValue().values());
        }
        File temp = new File(file.getPath() + ".tmp");
        try {
            OutputStream out = new FileOutputStream(temp);
            try {
                out.write(JSON.toJSONString(stored, SERIALIZER).getBytes(StandardCharsets.UTF_8));
            } finally {
                out.close();
            }
            if (!temp.renameTo(file)) {
                throw new IOException("cannot replace " + file);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }
}
