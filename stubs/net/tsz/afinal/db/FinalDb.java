// Stand-in for the afinal ORM (FinalDb): a small reflection ORM over Android's SQLite.
package net.tsz.afinal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One database file per instance. Each bean class is stored in its own table, named after the
 * class's full name with '.' replaced by '_', made on first use from the class's String and
 * number/boolean fields (superclass fields included). A field named "id" (or else "_id") is the
 * primary key. Where strings are SQL fragments written by the callers; a null where means all rows.
 */
public class FinalDb {

    private static final String DEFAULT_DB_NAME = "afinal.db";

    private final SQLiteDatabase db;
    // tables already created / brought up to date by this instance
    private final Set<String> checkedTables = new HashSet<String>();

    protected FinalDb(Context context, String dbName) {
        db = context.getApplicationContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
    }

    public static FinalDb create(Context context) {
        return create(context, DEFAULT_DB_NAME);
    }

    /**
     * Each call opens a new instance; afinal's create keeps and returns one instance per database
     * name.
     */
    public static FinalDb create(Context context, String dbName) {
        return new FinalDb(context, dbName);
    }

    /** Inserts the bean. An int/long id left at 0 (or null) is given by SQLite and set back into the bean. */
    public void save(Object entity) {
        Class<?> clazz = entity.getClass();
        String table = checkTable(clazz);
        Field idField = getIdField(clazz);
        ContentValues values = new ContentValues();
        for (Field field : getColumnFields(clazz)) {
            Object value = getValue(field, entity);
            if (field.equals(idField) && isIntegerType(field.getType())
                    && (value == null || ((Number) value).longValue() == 0)) {
                continue;
            }
            putValue(values, field.getName(), value);
        }
        // The generated row id is written back into the bean here, unlike afinal's save, which
        // leaves the id as it was (its saveBindId does that).
        long rowId = db.insertOrThrow(table, null, values);
        if (idField != null && isIntegerType(idField.getType())) {
            Class<?> type = idField.getType();
            setValue(idField, entity, (type == int.class || type == Integer.class) ? (Object) (int) rowId : (Object) rowId);
        }
    }

    /** Writes every column of the bean except the id into the rows that match the where string. */
    public void update(Object entity, String where) {
        Class<?> clazz = entity.getClass();
        String table = checkTable(clazz);
        Field idField = getIdField(clazz);
        ContentValues values = new ContentValues();
        for (Field field : getColumnFields(clazz)) {
            if (!field.equals(idField)) {
                putValue(values, field.getName(), getValue(field, entity));
            }
        }
        db.update(table, values, where, null);
    }

    /** Deletes the row with the bean's id. */
    public void delete(Object entity) {
        Class<?> clazz = entity.getClass();
        String table = checkTable(clazz);
        Field idField = requireIdField(clazz);
        Object id = getValue(idField, entity);
        db.delete(table, quote(idField.getName()) + "=?", new String[]{String.valueOf(id)});
    }

    public void deleteByWhere(Class<?> clazz, String where) {
        db.delete(checkTable(clazz), where, null);
    }

    public <T> T findById(Object id, Class<T> clazz) {
        Field idField = requireIdField(clazz);
        List<T> list = query(clazz, quote(idField.getName()) + "=?", new String[]{String.valueOf(id)});
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return query(clazz, null, null);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String where) {
        return query(clazz, where, null);
    }

    private <T> List<T> query(Class<T> clazz, String where, String[] args) {
        String table = checkTable(clazz);
        List<Field> fields = getColumnFields(clazz);
        ArrayList<T> list = new ArrayList<T>();
        Cursor cursor = db.query(table, null, where, args, null, null, null);
        try {
            while (cursor.moveToNext()) {
                T entity = newInstance(clazz);
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0) {
                        setValue(field, entity, readValue(cursor, index, field.getType()));
                    }
                }
                list.add(entity);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** Creates the class's table if needed and adds columns for fields that came later. */
    private synchronized String checkTable(Class<?> clazz) {
        String table = clazz.getName().replace('.', '_');
        if (checkedTables.contains(table)) {
            return table;
        }
        List<Field> fields = getColumnFields(clazz);
        Field idField = getIdField(clazz);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table)).append(" (");
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(quote(field.getName())).append(' ').append(sqlType(field.getType()));
            if (field.equals(idField)) {
                sql.append(isIntegerType(field.getType()) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        sql.append(')');
        db.execSQL(sql.toString());

        Set<String> columns = new HashSet<String>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(nameIndex));
            }
        } finally {
            cursor.close();
        }
        // Columns are added for fields the table lacks; afinal only creates a missing table and
        // never alters an existing one.
        for (Field field : fields) {
            if (!columns.contains(field.getName())) {
                db.execSQL("ALTER TABLE " + quote(table) + " ADD COLUMN " + quote(field.getName()) + " " + sqlType(field.getType()));
            }
        }
        checkedTables.add(table);
        return table;
    }

    /** Non-static, non-transient fields of a stored type, from the class up to Object; a subclass field hides a superclass one of the same name. */
    private static List<Field> getColumnFields(Class<?> clazz) {
        Map<String, Field> fields = new LinkedHashMap<String, Field>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                // Only the transient modifier keeps a field out here, while afinal reads its own
                // annotations such as @Transient; fields of types afinal also stores, such as
                // java.util.Date, are dropped.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || sqlType(field.getType()) == null || fields.containsKey(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                fields.put(field.getName(), field);
            }
        }
        return new ArrayList<Field>(fields.values());
    }

    private static Field getIdField(Class<?> clazz) {
        Field underscoreId = null;
        for (Field field : getColumnFields(clazz)) {
            if ("id".equals(field.getName())) {
                return field;
            }
            if ("_id".equals(field.getName())) {
                underscoreId = field;
            }
        }
        return underscoreId;
    }

    private static Field requireIdField(Class<?> clazz) {
        Field idField = getIdField(clazz);
        if (idField == null) {
            throw new IllegalArgumentException(clazz.getName() + " has no id field");
        }
        return idField;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (isIntegerType(type) || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        return null;
    }

    private static boolean isIntegerType(Class<?> type) {
        return type == int.class || type == Integer.class || type == long.class || type == Long.class;
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    private static void putValue(ContentValues values, String key, Object value) {
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof String) {
            values.put(key, (String) value);
        } else if (value instanceof Integer) {
            values.put(key, (Integer) value);
        } else if (value instanceof Long) {
            values.put(key, (Long) value);
        } else if (value instanceof Boolean) {
            values.put(key, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Double) {
            values.put(key, (Double) value);
        } else if (value instanceof Float) {
            values.put(key, (Float) value);
        }
    }

    /** Reads a column as the field's type; SQL NULL gives null, which leaves a primitive field as it is. */
    private static Object readValue(Cursor cursor, int index, Class<?> type) {
        if (cursor.isNull(index)) {
            return null;
        }
        if (type == String.class) {
            return cursor.getString(index);
        }
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        }
        if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        }
        if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        }
        if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        }
        return cursor.getFloat(index);
    }

    private static Object getValue(Field field, Object entity) {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static void setValue(Field field, Object entity, Object value) {
        if (value == null && field.getType().isPrimitive()) {
            return;
        }
        try {
            field.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static <T> T newInstance(Class<T> clazz) {
        try {
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("cannot create " + clazz.getName(), e);
        }
    }
}
