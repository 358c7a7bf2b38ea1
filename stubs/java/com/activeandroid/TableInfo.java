// Stand-in for ActiveAndroid's table mapping: a Model class's table name, its @Column fields and row conversion.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TableInfo<T extends Model> {
    static final String ID = "Id";
    private static final Map<Class<?>, TableInfo<?>> CACHE = new HashMap<>();

    private final Class<T> type;
    private final String tableName;
    private final List<Field> fields = new ArrayList<>();
    private SQLiteDatabase createdIn;

    private TableInfo(Class<T> type) {
        this.type = type;
        Table table = type.getAnnotation(Table.class);
        // The name is kept wrapped in double quotes with inner quotes doubled, so getTableName
        // returns it quoted, unlike ActiveAndroid, whose getTableName gives the bare name.
        tableName = quote(table != null ? table.name() : type.getSimpleName());
        for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class) && !Modifier.isStatic(field.getModifiers())) {
                    // Field types other than String, the numeric and boolean primitives with their
                    // boxes, and Date throw IllegalArgumentException here, whereas ActiveAndroid
                    // also maps other types, such as Model references.
                    sqlType(field.getType());
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T extends Model> TableInfo<T> of(Class<T> type) {
        return (TableInfo<T>) CACHE.computeIfAbsent(type, t -> new TableInfo<>(type));
    }

    /** The quoted table name, ready to put into SQL. */
    public String getTableName() {
        return tableName;
    }

    /** Returns the database, creating this table in it first if needed. */
    public synchronized SQLiteDatabase open() {
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        // The table is created on first use in each database that ActiveAndroid.initialize opens,
        // whereas ActiveAndroid creates its tables when it opens the database.
        if (createdIn != db) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + tableName
                    + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : fields) {
                sql.append(", ").append(columnName(field)).append(' ').append(sqlType(field.getType()));
            }
            db.execSQL(sql.append(')').toString());
            createdIn = db;
        }
        return db;
    }

    ContentValues toValues(Model model) {
        ContentValues values = new ContentValues();
        if (model.id != null) {
            values.put(ID, model.id);
        }
        try {
            for (Field field : fields) {
                Object value = field.get(model);
                values.putObject(columnName(field), value instanceof Date date ? date.getTime()
                        : value instanceof Boolean flag ? (flag ? 1 : 0) : value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** Reads every row of the cursor into new instances, then closes the cursor. */
    public List<T> read(Cursor cursor) {
        List<T> rows = new ArrayList<>();
        try (cursor) {
            while (cursor.moveToNext()) {
                T model = type.getConstructor().newInstance();
                model.id = cursor.getLong(cursor.getColumnIndexOrThrow(ID));
                for (Field field : fields) {
                    int index = cursor.getColumnIndexOrThrow(field.getAnnotation(Column.class).name());
                    field.set(model, readValue(cursor, index, field.getType()));
                }
                rows.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot build " + type.getName() + " from a row", e);
        }
        return rows;
    }

    private static Object readValue(Cursor cursor, int index, Class<?> type) {
        // A NULL column reads back as null for object fields and as 0/false for primitives.
        if (cursor.isNull(index) && !type.isPrimitive()) {
            return null;
        } else if (type == String.class) {
            return cursor.getString(index);
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        }
        return new Date(cursor.getLong(index));
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        } else if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        } else if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class || type == Date.class) {
            return "INTEGER";
        }
        throw new IllegalArgumentException("Unsupported column type " + type.getName());
    }

    private static String columnName(Field field) {
        return quote(field.getAnnotation(Column.class).name());
    }

    private static String quote(String name) {
        return '"' + name.replace("\"", "\"\"") + '"';
    }
}
