/*
 * A small SQLite-backed model store with lazily created, untyped tables. save binds every field by
 * reflection and writes back the row id, and query rebuilds objects from rows by column type.
 */
package org.litepal.crud;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for LitePal 1.x's DataSupport (no registry serves it): a small store on Android's
 * SQLite. Each model class has a table of its own name, with a column for each field of the class
 * and its superclasses below DataSupport; the row id goes in the model's "id" field.
 */
public class DataSupport {

    /**
     * This always inserts a new row, unlike LitePal, whose save updates a model that is already
     * saved.
     */
    public boolean save() {
        List<Field> fields = fields(getClass());
        List<String> names = new ArrayList<>();
        List<String> marks = new ArrayList<>();
        for (Field field : fields) {
            names.add(field.getName());
            marks.add("?");
        }
        SQLiteStatement insert = table(getClass()).compileStatement("INSERT INTO " + getClass().getSimpleName()
                + " (" + TextUtils.join(",", names) + ") VALUES (" + TextUtils.join(",", marks) + ")");
        try {
            for (int i = 0; i < fields.size(); i++) {
                DatabaseUtils.bindObjectToProgram(insert, i + 1, fields.get(i).get(this));
            }
            long id = insert.executeInsert();
            idField(getClass()).setLong(this, id);
            return id != -1;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            insert.close();
        }
    }

    public static <T> T find(Class<T> modelClass, long id) {
        List<T> rows = query(modelClass, "WHERE id = ?", String.valueOf(id));
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, "ORDER BY id");
    }

    public static int delete(Class<?> modelClass, long id) {
        return table(modelClass).delete(modelClass.getSimpleName(), "id = ?", new String[]{String.valueOf(id)});
    }

    public static int count(Class<?> modelClass) {
        return (int) DatabaseUtils.queryNumEntries(table(modelClass), modelClass.getSimpleName());
    }

    private static <T> List<T> query(Class<T> modelClass, String clause, String... args) {
        List<T> rows = new ArrayList<>();
        Cursor cursor = table(modelClass).rawQuery("SELECT * FROM " + modelClass.getSimpleName() + " " + clause, args);
        try {
            while (cursor.moveToNext()) {
                T row = modelClass.getDeclaredConstructor().newInstance();
                idField(modelClass).setLong(row, cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                for (Field field : fields(modelClass)) {
                    int column = cursor.getColumnIndexOrThrow(field.getName());
                    switch (cursor.getType(column)) {
                        case Cursor.FIELD_TYPE_INTEGER:
                            field.set(row, cursor.getLong(column));
                            break;
                        case Cursor.FIELD_TYPE_FLOAT:
                            field.set(row, cursor.getDouble(column));
                            break;
                        case Cursor.FIELD_TYPE_STRING:
                            field.set(row, cursor.getString(column));
                            break;
                        default:
                            break;
                    }
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return rows;
    }

    /** The database, with the model's table created on first use. */
    private static SQLiteDatabase table(Class<?> modelClass) {
        List<String> columns = new ArrayList<>();
        columns.add("id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields(modelClass)) {
            columns.add(field.getName());
        }
        SQLiteDatabase database = LitePal.getDatabase();
        database.execSQL("CREATE TABLE IF NOT EXISTS " + modelClass.getSimpleName()
                + " (" + TextUtils.join(",", columns) + ")");
        return database;
    }

    /** The stored fields: every instance field below DataSupport but "id". */
    private static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.getName().equals("id")) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Field idField(Class<?> modelClass) throws NoSuchFieldException {
        for (Class<?> c = modelClass; c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equals("id")) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        throw new NoSuchFieldException(modelClass.getName() + ".id");
    }
}
