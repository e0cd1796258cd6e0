package uk.co.lanvevan.yugioh;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.sql.SQL;

/**
 * Database helpers: tables as maps and lists, with every value passed as a parameter, and the
 * paths of the app's two databases, which are created from their schemas in the assets.
 */
public class dbutils {
    public static Object getObject() {
        throw new RuntimeException("Code module does not support this method.");
    }

    /**
     * The file name used when _getdbpath gets an empty name.
     */
    public static String _cardsdbfile = "";

    public static String _process_globals() throws Exception {
        _cardsdbfile = "cards.db";
        return "";
    }

    /**
     * The folder that holds fileName in the app's files; for the card database, opened under an
     * empty name, the full path of its file. A missing database is created from its schema.
     */
    public static String _getdbpath(BA _ba, String _filename, boolean _create) throws Exception {
        String _dir = Common.File.getDirInternal();
        // An empty name selects the card database.
        String _file = _filename.equals("") ? _cardsdbfile : _filename;
        // A database is only built when create is true and its file is missing; an existing file
        // is never changed here.
        if (_create && !Common.File.Exists(_dir, _file)) {
            SQL _sql = new SQL();
            _sql.Initialize(_dir, _file, true);
            // The schema comes from the asset of the same name with ".sql": "cards.db" reads
            // "cards.sql". Statements are split on every ';', so a statement must not contain one
            // inside a literal.
            for (String _statement : Common.File.ReadString(Common.File.getDirAssets(), _file.replace(".db", ".sql")).split(";")) {
                // Blank pieces, such as the one after the last ';', are skipped.
                if (_statement.trim().length() > 0) {
                    _sql.ExecNonQuery(_statement);
                }
            }
            _sql.Close();
        }
        // An empty name returns the full file path; any other name returns only the folder.
        return _filename.equals("") ? Common.File.Combine(_dir, _file) : _dir;
    }

    /** The rows of the query as String arrays, at most limit rows (0 for all). */
    public static List executeMemoryTable(BA _ba, SQL _sql, String _query, String[] _args, int _limit) throws Exception {
        List _table = new List();
        _table.Initialize();
        SQL.CursorWrapper _cur = (SQL.CursorWrapper) SQL.CursorWrapper.ConvertToWrapper(new SQL.CursorWrapper(), _sql.ExecQuery2(_query, _args));
        // A limit of 0 reads every row. A limit of 5 on a 3-row result gives 3 rows.
        for (int _row = 0; _row < _cur.getRowCount() && (_limit == 0 || _row < _limit); _row++) {
            _cur.setPosition(_row);
            String[] _values = new String[_cur.getObject().getColumnCount()];
            for (int _col = 0; _col < _values.length; _col++) {
                _values[_col] = _cur.getObject().getString(_col);
            }
            _table.Add(_values);
        }
        // The cursor is closed here; the caller receives only the list.
        _cur.Close();
        return _table;
    }

    /** Inserts one row for each map of column names and values. */
    public static String insertMaps(BA _ba, SQL _sql, String _table, List _listofmaps) throws Exception {
        for (int _i = 0; _i < _listofmaps.getSize(); _i++) {
            // Each item must be a java.util.Map, such as what Map.getObject() returns.
            java.util.Map<Object, Object> _m = (java.util.Map<Object, Object>) _listofmaps.Get(_i);
            StringBuilder _columns = new StringBuilder();
            StringBuilder _marks = new StringBuilder();
            List _args = new List();
            _args.Initialize();
            for (java.util.Map.Entry<Object, Object> _e : _m.entrySet()) {
                // Columns and values come from the same pass over the entries, so each ? lines up
                // with its column. A map with no entries gives an empty column list.
                _columns.append(_columns.length() > 0 ? ", " : "").append("[").append(_e.getKey()).append("]");
                _marks.append(_marks.length() > 0 ? ", " : "").append("?");
                _args.Add(_e.getValue());
            }
            _sql.ExecNonQuery2("INSERT INTO [" + _table + "] (" + _columns + ") VALUES (" + _marks + ")", _args);
        }
        return "";
    }

    /** " WHERE [a] = ? AND [b] = ?" for the map's columns, adding its values to args. */
    private static String where(Map _where, List _args) {
        StringBuilder _sb = new StringBuilder();
        for (java.util.Map.Entry<Object, Object> _e : _where.getObject().entrySet()) {
            // An empty map adds no WHERE clause, so the update or delete then applies to every
            // row.
            _sb.append(_sb.length() == 0 ? " WHERE " : " AND ").append("[").append(_e.getKey()).append("] = ?");
            _args.Add(_e.getValue());
        }
        return _sb.toString();
    }

    public static String updateRecord(BA _ba, SQL _sql, String _table, String _field, Object _newvalue, Map _where) throws Exception {
        List _args = new List();
        _args.Initialize();
        // The new value goes first because its ? comes before the ones in the WHERE clause.
        _args.Add(_newvalue);
        _sql.ExecNonQuery2("UPDATE [" + _table + "] SET [" + _field + "] = ?" + where(_where, _args), _args);
        return "";
    }

    public static String deleteRecord(BA _ba, SQL _sql, String _table, Map _where) throws Exception {
        List _args = new List();
        _args.Initialize();
        _sql.ExecNonQuery2("DELETE FROM [" + _table + "]" + where(_where, _args), _args);
        return "";
    }

    /** Creates the table unless it exists, with the map's column names and types. */
    public static String createTable(BA _ba, SQL _sql, String _table, Map _fields, String _primarykey) throws Exception {
        StringBuilder _sb = new StringBuilder();
        for (java.util.Map.Entry<Object, Object> _e : _fields.getObject().entrySet()) {
            _sb.append(_sb.length() > 0 ? ", " : "").append("[").append(_e.getKey()).append("] ").append(_e.getValue());
            // A primary key name that matches no column adds no PRIMARY KEY.
            if (_e.getKey().equals(_primarykey)) {
                _sb.append(" PRIMARY KEY");
            }
        }
        // An existing table is kept as it is, even if its columns differ.
        _sql.ExecNonQuery("CREATE TABLE IF NOT EXISTS [" + _table + "] (" + _sb + ")");
        return "";
    }

    public static String dropTable(BA _ba, SQL _sql, String _table) throws Exception {
        _sql.ExecNonQuery("DROP TABLE IF EXISTS [" + _table + "]");
        return "";
    }
}
