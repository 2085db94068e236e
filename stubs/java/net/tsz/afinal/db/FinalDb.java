package net.tsz.afinal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stands in for afinal's FinalDb (not served): beans in SQLite, one table per bean class (named
 * after the class), one column per String/number/boolean field (TEXT, REAL or INTEGER). An int/long field "id" is the
 * auto-increment key (set on the bean by save); any other "id" is a plain column.
 * Where clauses are the callers' SQL; {@code whereArgs} bind its '?' placeholders.
 */
public class FinalDb {

    private static FinalDb instance;
    private final SQLiteDatabase db;
    private final Set<Class<?>> tables = new HashSet<>();

    private FinalDb(Context context) {
        db = new SQLiteOpenHelper(context.getApplicationContext(), "afinal.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public static synchronized FinalDb create(Context context) {
        if (instance == null) {
            instance = new FinalDb(context);
        }
        return instance;
    }

    /**
     * Also writes the new row id into an int/long id field, which afinal's save leaves to
     * saveBindId.
     */
    public synchronized void save(Object bean) {
        table(bean.getClass());
        long row = db.insert(name(bean.getClass()), null, values(bean));
        Field key = autoKey(bean.getClass());
        if (key != null && row != -1) {
            set(key, bean, row);
        }
    }

    /** Updates the row with the bean's id. */
    public synchronized void update(Object bean) {
        table(bean.getClass());
        Field id = field(bean.getClass(), "id");
        db.update(name(bean.getClass()), values(bean), "id=?", new String[]{String.valueOf(get(id, bean))});
    }

    public synchronized void deleteByWhere(Class<?> clazz, String strWhere, String... whereArgs) {
        table(clazz);
        db.delete(name(clazz), strWhere, whereArgs.length == 0 ? null : whereArgs);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere, String... whereArgs) {
        return query(clazz, strWhere, whereArgs.length == 0 ? null : whereArgs, null);
    }

    /** Sorted by orderField, order "asc" or "desc". */
    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere, String orderField, String order) {
        return query(clazz, strWhere, null, orderField + " " + order);
    }

    private synchronized <T> List<T> query(Class<T> clazz, String where, String[] args, String orderBy) {
        table(clazz);
        List<T> list = new ArrayList<>();
        try (Cursor c = db.query(name(clazz), null, where, args, null, null, orderBy)) {
            while (c.moveToNext()) {
                T bean = clazz.getDeclaredConstructor().newInstance();
                for (Field f : fields(clazz)) {
                    int i = c.getColumnIndex(f.getName());
                    if (i < 0 || c.isNull(i)) {
                        continue;
                    }
                    Class<?> t = f.getType();
                    set(f, bean, t == String.class ? c.getString(i) : t == double.class || t == Double.class
                            || t == float.class || t == Float.class ? (Object) c.getDouble(i) : (Object) c.getLong(i));
                }
                list.add(bean);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    private void table(Class<?> clazz) {
        if (!tables.add(clazz)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name(clazz)).append(" (");
        for (Field f : fields(clazz)) {
            Class<?> t = f.getType();
            sql.append(f.getName()).append(f.equals(autoKey(clazz)) ? " INTEGER PRIMARY KEY AUTOINCREMENT"
                    : t == String.class ? " TEXT" : t == double.class || t == Double.class || t == float.class
                    || t == Float.class ? " REAL" : " INTEGER").append(',');
        }
        sql.setCharAt(sql.length() - 1, ')');
        db.execSQL(sql.toString());
    }

    private static String name(Class<?> clazz) {
        return clazz.getName().replace('.', '_').replace('$', '_');
    }

    private static ContentValues values(Object bean) {
        ContentValues values = new ContentValues();
        Field key = autoKey(bean.getClass());
        for (Field f : fields(bean.getClass())) {
            Object v = get(f, bean);
            if (f.equals(key) && (v == null || ((Number) v).longValue() == 0)) {
                continue;
            }
            if (v instanceof Boolean) {
                v = (Boolean) v ? 1 : 0;
            }
            values.put(f.getName(), v == null ? null : v.toString());
        }
        return values;
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = clazz; c != Object.class && c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                Class<?> t = f.getType();
                if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())
                        && (t.isPrimitive() || t == String.class || Number.class.isAssignableFrom(t) || t == Boolean.class)) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    private static Field field(Class<?> clazz, String name) {
        for (Field f : fields(clazz)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException(clazz + " has no field " + name);
    }

    private static Field autoKey(Class<?> clazz) {
        for (Field f : fields(clazz)) {
            Class<?> t = f.getType();
            if (f.getName().equals("id") && (t == int.class || t == long.class || t == Integer.class || t == Long.class)) {
                return f;
            }
        }
        return null;
    }

    private static Object get(Field f, Object bean) {
        try {
            return f.get(bean);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets a column value (String, Long or Double) on a field of any supported type. */
    private static void set(Field f, Object bean, Object v) {
        Class<?> t = f.getType();
        try {
            if (t == String.class) {
                f.set(bean, String.valueOf(v));
            } else if (t == int.class || t == Integer.class) {
                f.set(bean, ((Number) v).intValue());
            } else if (t == long.class || t == Long.class) {
                f.set(bean, ((Number) v).longValue());
            } else if (t == double.class || t == Double.class) {
                f.set(bean, ((Number) v).doubleValue());
            } else if (t == float.class || t == Float.class) {
                f.set(bean, ((Number) v).floatValue());
            } else if (t == boolean.class || t == Boolean.class) {
                f.set(bean, ((Number) v).longValue() != 0);
            } else if (t == short.class || t == Short.class) {
                f.set(bean, ((Number) v).shortValue());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
