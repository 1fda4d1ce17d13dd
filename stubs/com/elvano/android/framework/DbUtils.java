/*
 * Stand-in for the outside library's com.elvano.android.framework.DbUtils: stores objects in an
 * android.database.sqlite database, one table per class (named as the class, its columns named as its
 * fields; the field "id" or "_id" is the key, numbered by the table when it is a whole number). A table is
 * created on first use; values go as parameters.
 */
package com.elvano.android.framework;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.android.framework.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils dbUtils, int oldVersion, int newVersion);
    }

    private static final Map<Class<?>, String> SQL_TYPES = new HashMap<>();
    private static final Map<String, DbUtils> OPEN = new HashMap<>();

    static {
        for (Class<?> type : new Class<?>[]{int.class, Integer.class, long.class, Long.class, short.class,
                Short.class, byte.class, Byte.class, boolean.class, Boolean.class}) {
            SQL_TYPES.put(type, "INTEGER");
        }
        for (Class<?> type : new Class<?>[]{float.class, Float.class, double.class, Double.class}) {
            SQL_TYPES.put(type, "REAL");
        }
        SQL_TYPES.put(String.class, "TEXT");
        SQL_TYPES.put(byte[].class, "BLOB");
    }

    private final SQLiteDatabase database;
    private final Set<Class<?>> tables = new HashSet<>();

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /** Opens (once per file) the database; a file of an older version goes through the listener first. */
    public static synchronized DbUtils create(Context context, String dbName, int version, DbUpgradeListener listener) {
        String path = context.getDatabasePath(dbName).getPath();
        DbUtils dbUtils = OPEN.get(path);
        if (dbUtils == null || !dbUtils.database.isOpen()) {
            dbUtils = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
            OPEN.put(path, dbUtils);
        }
        int oldVersion = dbUtils.database.getVersion();
        if (oldVersion != version) {
            if (oldVersion != 0 && listener != null) {
                listener.onUpgrade(dbUtils, oldVersion, version);
            }
            dbUtils.database.setVersion(version);
        }
        return dbUtils;
    }

    public void execNonQuery(String sql) throws DbException {
        try {
            database.execSQL(sql);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    private synchronized void save(Object entity) throws DbException {
        try {
            long row = database.insertOrThrow(table(entity.getClass()), null, values(entity, true));
            Field id = idField(entity.getClass());
            if (isAutoId(id) && isEmpty(id.get(entity))) {
                id.set(entity, convert(row, id.getType()));
            }
        } catch (SQLException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }

    /** Saves a new object (empty key), else replaces the row with its key. */
    public synchronized void saveOrUpdate(Object entity) throws DbException {
        try {
            Field id = idField(entity.getClass());
            if (id == null || isEmpty(id.get(entity))) {
                save(entity);
            } else {
                database.insertWithOnConflict(table(entity.getClass()), null, values(entity, false),
                        SQLiteDatabase.CONFLICT_REPLACE);
            }
        } catch (SQLException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }

    /** Writes every field of the object into its row (found by its key). */
    public synchronized void update(Object entity) throws DbException {
        try {
            ContentValues values = values(entity, false);
            Field id = keyOf(entity);
            values.remove(id.getName());
            database.update(table(entity.getClass()), values, Selector.quote(id.getName()) + " = ?",
                    new String[]{sqlValue(id.get(entity))});
        } catch (SQLException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }

    public synchronized void delete(Object entity) throws DbException {
        try {
            Field id = keyOf(entity);
            database.delete(table(entity.getClass()), Selector.quote(id.getName()) + " = ?",
                    new String[]{sqlValue(id.get(entity))});
        } catch (SQLException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }

    public <T> T findFirst(Selector selector) throws DbException {
        List<T> found = find(selector, 1);
        return found.isEmpty() ? null : found.get(0);
    }

    public <T> List<T> findAll(Selector selector) throws DbException {
        return find(selector, 0);
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return find(Selector.from(entityType), 0);
    }

    @SuppressWarnings("unchecked")
    private synchronized <T> List<T> find(Selector selector, int limit) throws DbException {
        Class<?> type = selector.getEntityType();
        List<T> found = new ArrayList<>();
        try (Cursor cursor = database.rawQuery(selector.toSql(table(type), limit), selector.getArgs())) {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                Object entity = constructor.newInstance();
                for (Field field : columns(type)) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index < 0 || cursor.isNull(index)) {
                        continue;
                    }
                    Class<?> fieldType = field.getType();
                    if (fieldType == String.class) {
                        field.set(entity, cursor.getString(index));
                    } else if (fieldType == byte[].class) {
                        field.set(entity, cursor.getBlob(index));
                    } else if ("REAL".equals(SQL_TYPES.get(fieldType))) {
                        double value = cursor.getDouble(index);
                        field.set(entity, fieldType == float.class || fieldType == Float.class ? (Object) (float) value : value);
                    } else {
                        field.set(entity, convert(cursor.getLong(index), fieldType));
                    }
                }
                found.add((T) entity);
            }
        } catch (SQLException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
        return found;
    }

    /** The class's table name, creating the table on first use. */
    private String table(Class<?> type) {
        String name = type.getSimpleName();
        if (!tables.contains(type)) {
            StringBuilder sql = new StringBuilder("create table if not exists ").append(Selector.quote(name)).append(" (");
            Field id = idField(type);
            for (Field field : columns(type)) {
                sql.append(sql.charAt(sql.length() - 1) == '(' ? "" : ", ").append(Selector.quote(field.getName()))
                        .append(' ').append(SQL_TYPES.get(field.getType()));
                if (field.equals(id)) {
                    sql.append(isAutoId(id) ? " primary key autoincrement" : " primary key");
                }
            }
            database.execSQL(sql.append(')').toString());
            tables.add(type);
        }
        return name;
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()
                        && SQL_TYPES.containsKey(field.getType())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Field idField(Class<?> type) {
        for (Field field : columns(type)) {
            if (field.getName().equals("id") || field.getName().equals("_id")) {
                return field;
            }
        }
        return null;
    }

    private static Field keyOf(Object entity) throws DbException {
        Field id = idField(entity.getClass());
        if (id == null) {
            throw new DbException(entity.getClass().getSimpleName() + " has no id field");
        }
        return id;
    }

    private static boolean isAutoId(Field id) {
        return id != null && "INTEGER".equals(SQL_TYPES.get(id.getType()))
                && id.getType() != boolean.class && id.getType() != Boolean.class;
    }

    private static boolean isEmpty(Object value) {
        return value == null || value instanceof Number && ((Number) value).longValue() == 0;
    }

    /** The object's fields as column values; an empty numbered key is left for the table to give. */
    private static ContentValues values(Object entity, boolean leaveEmptyId) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        Field id = idField(entity.getClass());
        for (Field field : columns(entity.getClass())) {
            Object value = field.get(entity);
            if (leaveEmptyId && field.equals(id) && isAutoId(id) && isEmpty(value)) {
                continue;
            }
            if (value == null) {
                values.putNull(field.getName());
            } else if (value instanceof byte[]) {
                values.put(field.getName(), (byte[]) value);
            } else if (value instanceof Float || value instanceof Double) {
                values.put(field.getName(), ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                values.put(field.getName(), ((Number) value).longValue());
            } else if (value instanceof Boolean) {
                values.put(field.getName(), (Boolean) value ? 1 : 0);
            } else {
                values.put(field.getName(), (String) value);
            }
        }
        return values;
    }

    private static String sqlValue(Object value) {
        return value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value);
    }

    private static Object convert(long value, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return (int) value;
        } else if (type == short.class || type == Short.class) {
            return (short) value;
        } else if (type == byte.class || type == Byte.class) {
            return (byte) value;
        } else if (type == boolean.class || type == Boolean.class) {
            return value != 0;
        }
        return value;
    }
}
