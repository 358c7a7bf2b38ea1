// Stand-in for ActiveAndroid's From: the table, optional where clause and execution of a Select or Delete.
package com.activeandroid.query;

import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

public final class From<T extends Model> {
    private final TableInfo<T> table;
    private final boolean delete;
    private String where;
    private String[] arguments;

    From(Class<T> type, boolean delete) {
        this.table = TableInfo.of(type);
        this.delete = delete;
    }

    public From<T> where(String clause, Object... args) {
        where = clause;
        arguments = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            arguments[i] = String.valueOf(args[i]);
        }
        return this;
    }

    /** Returns the matching rows; a Delete removes them and returns an empty list. */
    public List<T> execute() {
        SQLiteDatabase db = table.open();
        if (delete) {
            db.delete(table.getTableName(), where, arguments);
            return new ArrayList<>();
        }
        return table.read(db.query(table.getTableName(), null, where, arguments, null, null, null));
    }
}
