// Stand-in for ActiveAndroid's Model: a row object saved to and loaded from its class's table.
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.query.Select;

import java.util.List;

public abstract class Model {
    Long id;

    public Long getId() {
        return id;
    }

    public void save() {
        TableInfo<? extends Model> table = TableInfo.of(getClass());
        SQLiteDatabase db = table.open();
        // Always insert-or-replace on Id, where ActiveAndroid updates a row whose id is already
        // set.
        id = db.insertWithOnConflict(table.getTableName(), TableInfo.ID, table.toValues(this),
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static <T extends Model> T load(Class<T> type, long id) {
        List<T> rows = new Select().from(type).where(TableInfo.ID + " = ?", id).execute();
        return rows.isEmpty() ? null : rows.get(0);
    }
}
