// Stand-in for B4A's SQL library (outside code): an SQLite database and its cursors, through
// Android's SQLiteDatabase.
package anywheresoftware.b4a.sql;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;

public class SQL {
    private SQLiteDatabase db;

    /**
     * Opens dir/fileName; an empty dir and file name give a temporary database. A file that is not a
     * database throws here and is left as it is (no error handler deletes it).
     */
    public void Initialize(String dir, String fileName, boolean createIfNecessary) {
        String path = dir.length() == 0 && fileName.length() == 0 ? "" : new java.io.File(dir, fileName).getPath();
        int flags = SQLiteDatabase.OPEN_READWRITE | (createIfNecessary ? SQLiteDatabase.CREATE_IF_NECESSARY : 0);
        SQLiteDatabase d = SQLiteDatabase.openDatabase(path, null, flags, corrupt -> { });
        try {
            DatabaseUtils.longForQuery(d, "SELECT count(*) FROM sqlite_master", null);
        } catch (RuntimeException e) {
            d.close();
            throw e;
        }
        db = d;
    }

    public void Close() {
        if (db != null) {
            db.close();
            db = null;
        }
    }

    public Cursor ExecQuery(String query) {
        return ExecQuery2(query, null);
    }

    public Cursor ExecQuery2(String query, String[] args) {
        return db.rawQuery(query, args);
    }

    /** The first column of the first row, or null when there is no row. */
    public String ExecQuerySingleResult(String query) {
        return ExecQuerySingleResult2(query, null);
    }

    public String ExecQuerySingleResult2(String query, String[] args) {
        try (Cursor c = db.rawQuery(query, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    public void ExecNonQuery(String statement) {
        db.execSQL(statement);
    }

    /** Runs the statement with the list's items as its ? parameters. */
    public void ExecNonQuery2(String statement, List args) {
        db.execSQL(statement, args == null || !args.IsInitialized() ? new Object[0] : args.getObject().toArray());
    }

    public static class CursorWrapper extends AbsObjectWrapper<Cursor> {
        public int getRowCount() {
            return getObject().getCount();
        }

        public int getPosition() {
            return getObject().getPosition();
        }

        public void setPosition(int position) {
            getObject().moveToPosition(position);
        }

        /** The value of the column in the current row; the name is matched ignoring case, as SQLite does. */
        public String GetString(String column) {
            Cursor c = getObject();
            int index = c.getColumnIndex(column);
            String[] names = c.getColumnNames();
            for (int i = 0; index < 0 && i < names.length; i++) {
                if (names[i].equalsIgnoreCase(column)) {
                    index = i;
                }
            }
            if (index < 0) {
                throw new IllegalArgumentException("no such column: " + column);
            }
            return c.getString(index);
        }

        public void Close() {
            getObject().close();
        }
    }
}
