/*
 * Static helper module for a card-browsing app. It keeps the card-type colours and icon bitmaps,
 * builds the SQL that lists cards, deck cards and favourite cards, and reads and writes deck
 * lists, favourite lists and collection quantities. Two databases held by starter are used:
 * _cards_rules_sql for card, set, archetype and rename data, and _fav_deck_sql for the user's
 * decks, favourites, collection and schema version. Many helpers act on starter._currentdeckname
 * or starter._currentfavname, so those must be set first, and each query builder persists its
 * result through statemanager. _process_globals must run before colours or icons are used, and
 * loadIconBitmaps then fills the icon wrappers it allocates.
 */
package uk.co.lanvevan.yugioh;

import android.graphics.drawable.Drawable;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.agraham.richstring.RichStringBuilder;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.IME;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.SocketWrapper;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4j.object.JavaObject;

import uk.co.martinpearman.b4a.androidresources.AndroidResources;

public class common {

    /**
     * These colours read as 0 until _process_globals assigns them with Colors.RGB, so colour
     * lookups made before that return 0 for the listed types.
     */
    public static int trapColor = 0;
    public static int spellColor = 0;
    public static int normalMonsterColor = 0;
    public static int effectMonsterColor = 0;
    public static int ritualMonsterColor = 0;
    public static int linkMonsterColor = 0;
    public static int fusionMonsterColor = 0;
    public static int synchroMonsterColor = 0;
    public static int defaultMonsterColor = 0;
    public static int tokenColor = 0;
    public static int skillColor = 0;
    public static int greyColor = 0;
    /**
     * Each icon wrapper is null until _process_globals creates it, and it holds no bitmap until
     * loadIconBitmaps loads the matching asset file.
     */
    public static CanvasWrapper.BitmapWrapper spellIcon = null;
    public static CanvasWrapper.BitmapWrapper continuousIcon = null;
    public static CanvasWrapper.BitmapWrapper counterIcon = null;
    public static CanvasWrapper.BitmapWrapper equipIcon = null;
    public static CanvasWrapper.BitmapWrapper fieldIcon = null;
    public static CanvasWrapper.BitmapWrapper quickplayIcon = null;
    public static CanvasWrapper.BitmapWrapper ritualIcon = null;
    public static CanvasWrapper.BitmapWrapper trapIcon = null;
    public static CanvasWrapper.BitmapWrapper darkIcon = null;
    public static CanvasWrapper.BitmapWrapper divineIcon = null;
    public static CanvasWrapper.BitmapWrapper earthIcon = null;
    public static CanvasWrapper.BitmapWrapper fireIcon = null;
    public static CanvasWrapper.BitmapWrapper lightIcon = null;
    public static CanvasWrapper.BitmapWrapper waterIcon = null;
    public static CanvasWrapper.BitmapWrapper windIcon = null;
    public static CanvasWrapper.BitmapWrapper rankIcon = null;
    public static CanvasWrapper.BitmapWrapper levelIcon = null;
    public static CanvasWrapper.BitmapWrapper pendulumIcon = null;
    public static int brownColor = 0;
    public static AndroidResources resources = null;

    public static String decodedStringOne = "";
    public static String decodedStringTwo = "";
    /**
     * Only getAdSize reads this flag in this module.
     */
    public static boolean testMode = false;
    /**
     * While false, getStorageBaseUrl ignores the stored base address and returns an empty string.
     */
    public static boolean remoteImagesEnabled = false;

    /**
     * Every call throws, because this module exposes only static members and has no instance to
     * hand out.
     */
    public static Object getObject() {
        throw new RuntimeException("Code module does not support this method.");
    }

    /**
     * Appends each list item's string form followed by a newline to the given builder, so a list
     * of two names adds two lines and an empty list adds nothing. The builder is the output; the
     * returned string is always empty.
     */
    public static String appendListLines(BA ba, List _names, StringBuilderWrapper _str) throws Exception {
        int _z = 0;
        _z = 0;
        int step8 = 1;
        int limit8 = _names.getSize() - 1;
        for (; _z <= limit8; _z = _z + step8) {
            _str.Append(BA.ObjectToString(_names.Get(_z)) + "\n");
        }
        return "";
    }

    /**
     * Delegates to addCardToDeck with starter._currentdeckname, so a current deck must be chosen
     * first.
     */
    public static String addCardToCurrentDeck(BA ba, String _cardname, int _qty) throws Exception {
        addCardToDeck(ba, _cardname, starter._currentdeckname, _qty);
        return "";
    }

    public static String addCardToCurrentFav(BA ba, String _cardname, int _qty) throws Exception {
        logTrace(ba, "AddCardToCurrentFav - IN");
        addCardToFav(ba, _cardname, starter._currentfavname, _qty);
        logTrace(ba, "AddCardToCurrentFav - OUT");
        return "";
    }

    /**
     * Builds a one-element list holding a column-to-value map and passes it to dbutils.insertMaps,
     * which writes it as a decklists row in _fav_deck_sql. No check is made here for an existing
     * row with the same card and deck; deckContainsCard and setDeckCardQty cover that case.
     */
    public static String addCardToDeck(BA ba, String _cardname, String _deckname, int _qty) throws Exception {
        List _q = new List();
        _q.Initialize();
        Map _d = new Map();
        _d.Initialize();
        _d.Put("cardName", _cardname);
        _d.Put("deckname", _deckname);
        _d.Put("quantity", _qty);
        _q.Add(_d.getObject());
        dbutils.insertMaps(ba, starter._fav_deck_sql, "decklists", _q);
        return "";
    }

    /**
     * Uses the same row-building pattern as addCardToDeck, but writes to favlists with a favname
     * column instead of deckname.
     */
    public static String addCardToFav(BA ba, String _cardname, String _favname, int _qty) throws Exception {
        logTrace(ba, "");
        List _q = new List();
        _q.Initialize();
        Map _d = new Map();
        _d.Initialize();
        _d.Put("cardName", _cardname);
        _d.Put("favname", _favname);
        _d.Put("quantity", _qty);
        _q.Add(_d.getObject());
        dbutils.insertMaps(ba, starter._fav_deck_sql, "favlists", _q);
        logTrace(ba, "AddCardToFav - OUT");
        return "";
    }

    /**
     * Describes collectionqty as two TEXT columns, with cardName passed to dbutils.createTable as
     * the key column. Quantities are therefore stored as text, which is why getCollectionQty
     * parses them back with Double.parseDouble.
     */
    public static String createCollectionTable(BA ba) throws Exception {
        Map _f = new Map();
        _f.Initialize();
        _f.Put("cardName", "TEXT");
        _f.Put("cardQty", "TEXT");
        dbutils.createTable(ba, starter._fav_deck_sql, "collectionqty", _f, "cardName");
        return "";
    }

    /**
     * The order of replacements matters: the three starred tags are first turned into
     * parenthesised forms, and then every remaining "][" boundary becomes a slash. For example,
     * "[Dragon][Effect]*" becomes "[Dragon][(Effect)]" and then "[Dragon/(Effect)]".
     */
    public static String normalizeTypeText(BA ba, String text) throws Exception {
        return text.replace("[Flip]*", "[(Flip)]")
                .replace("[Normal]*", "[(Normal)]")
                .replace("[Effect]*", "[(Effect)]")
                .replace("][", "/");
    }

    /**
     * Brings the user's stored card names in line with renames recorded in the card database, then
     * stamps the user database with starter._requireddbversion.
     */
    public static String migrateRenamedCards(BA ba) throws Exception {
        int _ii = 0;
        Map _d = new Map();
        Map _dd = new Map();
        _d.Initialize();
        // The four deleteRecord calls run first. Each removes rows from favs, favlists, decks or
        // decklists that match the one-column map built just before it. The two maps are reused,
        // so each is re-initialised before its new key is put.
        _d.Put("name", "");
        dbutils.deleteRecord(ba, starter._fav_deck_sql, "favs", _d);
        _dd.Initialize();
        _dd.Put("favname", "");
        dbutils.deleteRecord(ba, starter._fav_deck_sql, "favlists", _dd);
        _d.Initialize();
        _d.Put("name", "");
        dbutils.deleteRecord(ba, starter._fav_deck_sql, "decks", _d);
        _dd.Initialize();
        _dd.Put("deckname", "");
        dbutils.deleteRecord(ba, starter._fav_deck_sql, "decklists", _dd);
        List _oldnames = new List();
        List _newnames = new List();
        _oldnames.Initialize();
        _newnames.Initialize();
        // Only renames at or after the stored user version are selected, ordered by version
        // ascending, so chained renames apply in sequence. If A became B at version 10 and B
        // became C at version 12, rows holding A are first renamed to B, then the B rows to C,
        // ending at C.
        int _db = getDbVersion(ba);
        String _sql = "SELECT oldname,newname FROM NameChanges WHERE cast(userdbversion as int)>=" + BA.NumberToString(_db) + " ORDER BY cast(userdbversion as int)";
        SQL.CursorWrapper _cur = new SQL.CursorWrapper();
        _cur = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(_cur, starter._cards_rules_sql.ExecQuery(_sql));
        _ii = 0;
        int step30 = 1;
        int limit30 = _cur.getRowCount() - 1;
        // Rows are copied into two parallel lists, and the cursor is closed before any update, so
        // no cursor on the card database stays open during the writes to the user database. Index
        // i of _oldnames always pairs with index i of _newnames.
        for (; _ii <= limit30; _ii = _ii + step30) {
            _cur.setPosition(_ii);
            String _old = _cur.GetString("oldname");
            String _new = _cur.GetString("newname");
            _oldnames.Add(_old);
            _newnames.Add(_new);
        }
        _cur.Close();
        _ii = 0;
        int step40 = 1;
        int limit40 = _oldnames.getSize() - 1;
        for (; _ii <= limit40; _ii = _ii + step40) {
            // Each rename sets the name column in decklists, favlists and collectionqty for every
            // row that still holds the old name. dbutils.updateRecord takes the column to set, its
            // new value and a map of where-conditions.
            Map _m = new Map();
            _m.Initialize();
            _m.Put("cardname", _oldnames.Get(_ii));
            dbutils.updateRecord(ba, starter._fav_deck_sql, "decklists", "cardname", _newnames.Get(_ii), _m);
            dbutils.updateRecord(ba, starter._fav_deck_sql, "favlists", "cardname", _newnames.Get(_ii), _m);
            dbutils.updateRecord(ba, starter._fav_deck_sql, "collectionqty", "cardName", _newnames.Get(_ii), _m);
        }
        // The version is stamped only after all renames, so an exception part way through leaves
        // the old version in place, and a later run selects the same rename range again.
        setDbVersion(ba, starter._requireddbversion);
        return "";
    }

    /**
     * Sets the label text, then finds, applies and returns the largest whole text size from 5 to
     * 50 that keeps the text within the label's width and height. When _usecache is true, _c maps
     * text to a size found earlier. The key is the text alone, so a cached size is reused for that
     * string whatever the label's dimensions.
     */
    public static int fitTextToLabel(BA ba, CanvasWrapper _cv, LabelWrapper _lbl, String _txt, boolean _usecache, Map _c) throws Exception {
        _lbl.setText(BA.ObjectToCharSequence(_txt));
        if (_usecache && _c.ContainsKey(_txt)) {
            int _cached = (int) BA.ObjectToNumber(_c.Get(_txt));
            _lbl.setTextSize((float) _cached);
            return _cached;
        }
        StringUtils _strutils = new StringUtils();
        // _cur and _last hold the last two probe results, and the loop stops when a probe lands on
        // the same bound twice in a row. Trace for text that fits up to size 20: probes 27 (too
        // big, so max becomes 27), then 16 (fits, so min becomes 16), 21 (too big), 18, 19, 20,
        // and 20 again, giving 20.
        int _cur = 5;
        int _last = 0;
        int _min = 5;
        int _max = 50;
        // binary search for the largest text size that still fits the label
        while (_cur != _last) {
            // The int cast truncates the midpoint, so (20 + 21) / 2.0 = 20.5 becomes 20; this is
            // how the search settles on the lower bound.
            int _mid = (int) ((_min + _max) / 2.0d);
            _lbl.setTextSize((float) _mid);
            int _h = _strutils.MeasureMultilineTextHeight(_lbl.getObject(), BA.ObjectToCharSequence(_lbl.getText()));
            // A size fails if either the wrapped text height exceeds the label height or the
            // single-line string width exceeds the label width.
            if (_h > _lbl.getHeight() || _cv.MeasureStringWidth(_lbl.getText(), _lbl.getTypeface(), (float) _mid) > _lbl.getWidth()) {
                _max = _mid;
                _last = _cur;
                _cur = _max;
            } else {
                _min = _mid;
                _last = _cur;
                _cur = _min;
            }
        }
        // The settled size is measured once more. If even the smallest probe overflowed, the loop
        // settles on 5 while it is still too big, and this step drops it by one to 4, since
        // (int)(n - 0.5) is n - 1 for positive n.
        _min = (int) (0.5d + _cur);
        _lbl.setTextSize((float) _min);
        if (_cv.MeasureStringWidth(_lbl.getText(), _lbl.getTypeface(), (float) _min) > _lbl.getWidth() || _strutils.MeasureMultilineTextHeight(_lbl.getObject(), BA.ObjectToCharSequence(_lbl.getText())) > _lbl.getHeight()) {
            _min = (int) (_min - 0.5d);
            _lbl.setTextSize((float) _min);
        }
        // Stores the final size under the text, so a later call with the same string skips the
        // search.
        if (_usecache) {
            _c.Put(_txt, Integer.valueOf(_min));
        }
        return _min;
    }

    /**
     * Composes the main card-list query from saved state and stores it under "cardQuery" with
     * savestate before returning it. The saved card filter is appended directly after "SELECT *
     * FROM cards", so it must carry its own WHERE and optional ORDER BY clauses.
     */
    public static StringBuilderWrapper buildCardsQuery(BA ba, boolean _applyfilter) throws Exception {
        String _ordering = "";
        StringBuilderWrapper _query = new StringBuilderWrapper();
        _query.Initialize();
        String _search = statemanager._getstring(ba, "CurrentSearch", "");
        boolean _filtersearch = BA.ObjectToBoolean(statemanager._getstring(ba, "FilterSearch", BA.ObjectToString(false)));
        _query.Append("SELECT * FROM cards");
        String _filter = "";
        if (_applyfilter) {
            _filter = statemanager._getstring(ba, "cardFilter", "");
        }
        // With no search text, the filter, when present, supplies both the condition and the
        // order; otherwise all cards are listed in case-insensitive name order.
        if (_search.equals("")) {
            if (_filter.length() > 0) {
                _query.Append(_filter);
            } else {
                _query.Append(" ORDER BY cardName COLLATE NOCASE");
            }
        } else if (_filtersearch) {
            // When search results are filtered, any trailing " ORDER BY" part of the filter is cut
            // off and re-added after the name match. For the filter " WHERE cardType='SPELL' ORDER
            // BY cardName" and the search "ra", the query becomes "SELECT * FROM cards WHERE
            // cardType='SPELL' AND cardName LIKE '%ra%' ORDER BY cardName".
            int _n = _filter.indexOf(" ORDER BY");
            if (_n > -1) {
                _ordering = _filter.substring(_n);
                _filter = _filter.substring(0, _n);
            }
            if (_filter.length() > 0) {
                _query.Append(_filter).Append(" AND");
            } else {
                _query.Append(" WHERE");
            }
            // escapeSql only doubles single quotes, so a % or _ typed into the search still acts
            // as a LIKE wildcard.
            _query.Append(" cardName LIKE '%").Append(escapeSql(ba, _search)).Append("%'");
            _query.Append(_ordering);
        } else {
            _query.Append(" WHERE cardName LIKE '%").Append(escapeSql(ba, _search)).Append("%'");
            boolean _simplesearch = BA.ObjectToBoolean(statemanager._getstring(ba, "SimpleSearch", BA.ObjectToString(false)));
            // The relevance order sorts by the case-folded position of the first match, so names
            // where the search text appears earlier come first, with ties broken by name. INSTR is
            // only emitted when isModernSqlite accepts the SQLite version and simple search is
            // off.
            if (isModernSqlite(ba) && Common.Not(_simplesearch)) {
                _query.Append(" ORDER BY INSTR(LOWER(cardName),LOWER('").Append(escapeSql(ba, _search)).Append("')),cardName");
            } else {
                _query.Append(" ORDER BY cardName");
            }
        }
        // The stored state value is the same text as the returned builder.
        statemanager._setstring(ba, "cardQuery", BA.ObjectToString(_query));
        statemanager._savestate(ba);
        return _query;
    }

    /**
     * Builds a query for the current deck's cards: an IN list of every name from getDeckCardNames,
     * each escaped and quoted, followed by the saved deck filter or a case-insensitive name order.
     * The text is saved under "deckQuery".
     */
    public static StringBuilderWrapper buildDeckQuery(BA ba, boolean _applyfilter) throws Exception {
        StringBuilderWrapper _where = new StringBuilderWrapper();
        _where.Initialize();
        StringBuilderWrapper _query = new StringBuilderWrapper();
        _query.Initialize();
        List _decklist = new List();
        _decklist = getDeckCardNames(ba, "");
        _where.Append(" cardName IN (");
        int _ii = 0;
        int step15 = 1;
        int limit15 = _decklist.getSize() - 1;
        for (; _ii <= limit15; _ii += step15) {
            _where.Append("'").Append(escapeSql(ba, BA.ObjectToString(_decklist.Get(_ii)))).Append("'");
            // A comma is written only between items, so names A and B give " cardName IN
            // ('A','B')", and an empty deck gives " cardName IN ()".
            if (_ii < _decklist.getSize() - 1) {
                _where.Append(",");
            }
        }
        _where.Append(")");
        _query.Append("SELECT * FROM cards WHERE");
        _query.Append(BA.ObjectToString(_where));
        String _filter = "";
        if (_applyfilter) {
            _filter = statemanager._getstring(ba, "deckFilter", "");
        }
        // The filter is appended straight after the closing parenthesis of the IN list. A deck
        // filter therefore has to continue that condition, for example with AND or ORDER BY,
        // rather than start a new WHERE.
        if (_filter.length() > 0) {
            _query.Append(_filter);
        } else {
            _query.Append(" ORDER BY cardName COLLATE NOCASE");
        }
        statemanager._setstring(ba, "deckQuery", BA.ObjectToString(_query));
        statemanager._savestate(ba);
        return _query;
    }

    /**
     * Same construction as buildDeckQuery, but over the current favourite list's names, reading
     * the "favFilter" state value and saving under "favQuery".
     */
    public static StringBuilderWrapper buildFavQuery(BA ba, boolean _applyfilter) throws Exception {
        StringBuilderWrapper _where = new StringBuilderWrapper();
        _where.Initialize();
        StringBuilderWrapper _query = new StringBuilderWrapper();
        _query.Initialize();
        List _favlist = new List();
        _favlist = getFavCardNames(ba);
        _where.Append(" cardName IN (");
        int _ii = 0;
        int step15 = 1;
        int limit15 = _favlist.getSize() - 1;
        for (; _ii <= limit15; _ii += step15) {
            _where.Append("'").Append(escapeSql(ba, BA.ObjectToString(_favlist.Get(_ii)))).Append("'");
            if (_ii < _favlist.getSize() - 1) {
                _where.Append(",");
            }
        }
        _where.Append(")");
        _query.Append("SELECT * FROM cards WHERE");
        _query.Append(BA.ObjectToString(_where));
        String _filter = "";
        if (_applyfilter) {
            _filter = statemanager._getstring(ba, "favFilter", "");
        }
        if (_filter.length() > 0) {
            _query.Append(_filter);
        } else {
            _query.Append(" ORDER BY cardName COLLATE NOCASE");
        }
        statemanager._setstring(ba, "favQuery", BA.ObjectToString(_query));
        statemanager._savestate(ba);
        return _query;
    }

    /**
     * Returns the current deck's size as text: the main total, followed by " + " and the extra
     * total only when that is above zero, for example "40" or "40 + 15". Each name costs two
     * further queries, one for its quantity and one through isExtraDeckMonster.
     */
    public static String calcCurrentDeckCardTotal(BA ba) throws Exception {
        logTrace(ba, "CalcCurrentDeckCardTotal - IN");
        List _names = new List();
        _names = getDeckCardNames(ba, "");
        int _mtot = 0;
        int _etot = 0;
        int _ii = 0;
        int step8 = 1;
        int limit8 = _names.getSize() - 1;
        for (; _ii <= limit8; _ii = _ii + step8) {
            String _s = BA.ObjectToString(_names.Get(_ii));
            int _qty = getDeckCardQty(ba, _s);
            if (isExtraDeckMonster(ba, _s)) {
                _etot += _qty;
            } else {
                _mtot += _qty;
            }
        }
        String _tot = BA.NumberToString(_mtot);
        if (_etot > 0) {
            _tot = _tot + " + " + BA.NumberToString(_etot) + "";
        }
        logTrace(ba, "CalcCurrentDeckCardTotal - OUT");
        return _tot;
    }

    /**
     * This is an existence check. LIMIT 1 means the result only says whether at least one
     * decklists row pairs the card with the deck, however many duplicates exist.
     */
    public static boolean deckContainsCard(BA ba, String _cardname, String _deckname) throws Exception {
        List _d = new List();
        _d.Initialize();
        boolean _contains = false;
        String _sql = "SELECT cardName FROM decklists WHERE (cardName='" + escapeSql(ba, _cardname) + "') AND (deckname='" + escapeSql(ba, _deckname) + "') LIMIT 1";
        _d = dbutils.executeMemoryTable(ba, starter._fav_deck_sql, _sql, (String[]) Common.Null, 1);
        if (_d.getSize() > 0) {
            _contains = true;
        }
        return _contains;
    }

    /**
     * Same existence check, run against favlists with the favourite list name.
     */
    public static boolean favContainsCard(BA ba, String _cardname, String _favname) throws Exception {
        List _f = new List();
        _f.Initialize();
        boolean _contains = false;
        String _sql = "SELECT cardName FROM favlists WHERE (cardName='" + escapeSql(ba, _cardname) + "') AND (favname='" + escapeSql(ba, _favname) + "') LIMIT 1";
        _f = dbutils.executeMemoryTable(ba, starter._fav_deck_sql, _sql, (String[]) Common.Null, 1);
        if (_f.getSize() > 0) {
            _contains = true;
        }
        return _contains;
    }

    /**
     * Reports whether the file opens as an SQLite database and contains all six listed tables,
     * which include android_metadata and DBVersion alongside the deck and favourite tables. An
     * open failure is recorded as the last exception and returns false without any table check.
     */
    public static boolean isDatabaseValid(BA ba, String _dbdir, String _dbfile) throws Exception {
        SQL _sql = new SQL();
        boolean _isvalid = true;
        try {
            _sql.Initialize(_dbdir, _dbfile, false);
            _isvalid = true;
        } catch (Exception e) {
            (ba.processBA == null ? ba : ba.processBA).setLastException(e);
            _isvalid = false;
        }
        if (_isvalid) {
            if (!tableExists(ba, _sql, "android_metadata") || !tableExists(ba, _sql, "DBVersion") || !tableExists(ba, _sql, "decklists") || !tableExists(ba, _sql, "decks") || !tableExists(ba, _sql, "favlists") || !tableExists(ba, _sql, "favs")) {
                _isvalid = false;
            } else {
                _isvalid = true;
            }
            // The connection is closed only on the path where it was opened, which is why Close
            // sits inside this branch.
            _sql.Close();
        }
        return _isvalid;
    }

    /**
     * Opens a server socket on port 21341 only to ask it for the device's IP addresses, closes it,
     * and returns true when either the general or the Wi-Fi address is non-empty.
     */
    public static boolean hasNetworkAddress(BA ba) throws Exception {
        SocketWrapper.ServerSocketWrapper _ss = null;
        _ss = new SocketWrapper.ServerSocketWrapper();
        _ss.Initialize(ba.processBA != null ? ba.processBA : ba, 21341, "Net");
        String _myip = _ss.GetMyIP();
        String _mywifiip = _ss.GetMyWifiIP();
        _ss.Close();
        if (!_mywifiip.equals("") || !_myip.equals("")) {
            return true;
        }
        return false;
    }

    /**
     * Turns a null query result into an empty string, so callers can use contains or equals on it
     * without a null check; otherwise leading and trailing whitespace is removed.
     */
    public static String trimOrEmpty(BA ba, String _s) throws Exception {
        return _s != null ? _s.trim() : "";
    }

    /**
     * Deletes each entry listed in the imagecache folder under getStorageDirectory. Unlike
     * deleteDirectoryContents, it does not descend into subfolders.
     */
    public static String clearImageCache(BA ba) throws Exception {
        String _dir = "";
        List _filelist = new List();
        _dir = getStorageDirectory(ba) + "/imagecache";
        _filelist.Initialize();
        _filelist = Common.File.ListFiles(_dir);
        int _ii = 0;
        int limit3 = _filelist.getSize();
        _ii = 0;
        int step4 = 1;
        int limit4 = limit3 - 1;
        for (; _ii <= limit4; _ii += step4) {
            String _fname = BA.ObjectToString(_filelist.Get(_ii));
            Common.File.Delete(_dir, _fname);
        }
        return "";
    }

    /**
     * Empties a directory recursively but leaves the directory itself. Each subdirectory is
     * emptied before its own entry is deleted, because a directory that still holds files cannot
     * be removed.
     */
    public static String deleteDirectoryContents(BA ba, String _dirpath) throws Exception {
        List _flist = new List();

        _flist = Common.File.ListFiles(_dirpath);
        int _i = 0;
        int _count = _flist.getSize();
        _i = 0;
        int step4 = 1;
        int limit4 = _count - 1;
        for (; _i <= limit4; _i += step4) {
            String _objname = BA.ObjectToString(_flist.Get(_i));
            if (Common.File.IsDirectory(_dirpath, _objname)) {
                deleteDirectoryContents(ba, Common.File.Combine(_dirpath, _objname));
            }
            Common.File.Delete(_dirpath, _objname);
        }
        return "";
    }

    /**
     * Prefers the app's external folder when external storage is writable and falls back to
     * internal storage otherwise, so the returned path changes if that availability changes.
     */
    public static String getStorageDirectory(BA ba) throws Exception {
        String _dirpath = "";
        RuntimePermissions _rtspms = new RuntimePermissions();
        _dirpath = Common.File.getExternalWritable() ? _rtspms.GetSafeDirDefaultExternal("") : Common.File.getDirInternal();
        return _dirpath;
    }

    /**
     * With _html set, a bare "-" becomes a no-text message and each "~" becomes a line break.
     * _breakonspc additionally adds a leading newline and turns each "~" into a blank line, so
     * "A~B" becomes "\nA\n\nB" instead of "A\nB".
     */
    public static RichStringBuilder.RichString formatCardText(BA ba, String _s, boolean _breakonspc, boolean _html) throws Exception {
        String _p = "";

        if (_html) {
            if (_s.equals("-")) {
                _s = "(This Card has no Text)";
            }
            if (_breakonspc) {
                _s = ("\n" + _s).replace("~", "\n\n");
            } else {
                _s = _s.replace("~", "\n");
            }
        }
        _p = _s.replace("", "{Blue}\u25C6{Blue}")
                .replace("", "{Red}\u25C6{Red}");
        RichStringBuilder.RichString s = new RichStringBuilder.RichString();
        s.Initialize(BA.ObjectToCharSequence(_p));
        // Color2 colours the text enclosed by each pair of the given marker in the rich string:
        // red for {Red} and blue for {Blue}.
        s.Color2(Common.Colors.Red, "{Red}");
        s.Color2(Common.Colors.Blue, "{Blue}");
        return s;
    }

    /**
     * Asks the Google Mobile Ads AdSize class for an anchored adaptive banner for the current
     * orientation, sized to the full screen width in dp, and returns it with its pixel size. The
     * width is the screen's pixel width divided by the layout scale; for example, 1080 px at scale
     * 2.625 gives 411 dp after truncation.
     */
    public static _adsize getAdSize(BA ba) throws Exception {
        JavaObject p = new JavaObject();
        p.InitializeContext(ba.processBA == null ? ba : ba.processBA);

        JavaObject ad = new JavaObject();
        double screenWidth = Common.PerXToCurrent(100f, ba);
        double scale = Common.GetDeviceLayoutValues(ba).Scale;
        int adWidth = (int) (screenWidth / scale);
        if (testMode) {
            List _fred = new List();
            _fred.Add("Fred");
        }
        _adsize _as = new _adsize();
        // The platform AdSize object is kept in Native, and Width and Height are read from that
        // same object in pixels using the activity context.
        _as.Native = ad.InitializeStatic("com.google.android.gms.ads.AdSize").RunMethod("getCurrentOrientationAnchoredAdaptiveBannerAdSize", new Object[]{p.getObject(), adWidth});
        JavaObject adSize = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _as.Native);
        _as.Width = (int) BA.ObjectToNumber(adSize.RunMethod("getWidthInPixels", new Object[]{p.getObject()}));
        _as.Height = (int) BA.ObjectToNumber(adSize.RunMethod("getHeightInPixels", new Object[]{p.getObject()}));
        return _as;
    }

    /**
     * Returns every archetype name from the card database, shaped by the flags.
     * _preface_cardarchtype takes priority and gives "CardArchetype~Name"; otherwise
     * _preface_archtype gives "[Name]"; with neither flag the bare name is used. Rows keep the
     * table's order, since the query has no ORDER BY.
     */
    public static List getArchetypeList(BA ba, boolean _preface_cardarchtype, boolean _preface_archtype) throws Exception {
        List _appendlist = new List();
        List _marchetypes = new List();
        String _sql = "SELECT name FROM archetypes";
        _marchetypes = dbutils.executeMemoryTable(ba, starter._cards_rules_sql, _sql, (String[]) Common.Null, 0);
        _appendlist.Initialize();
        int _i = 0;
        int step6 = 1;
        int limit6 = _marchetypes.getSize() - 1;
        for (; _i <= limit6; _i += step6) {
            String[] _row = (String[]) _marchetypes.Get(_i);
            if (_preface_cardarchtype) {
                _appendlist.Add("CardArchetype~" + _row[0]);
            } else if (_preface_archtype) {
                _appendlist.Add("[" + _row[0] + "]");
            } else {
                _appendlist.Add(_row[0]);
            }
        }
        return _appendlist;
    }

    /**
     * Splits a packed colour into alpha, red, green and blue bytes by masking each byte and
     * shifting it down. The unsigned shift keeps alpha within 0 to 255 even though opaque colours
     * are negative ints. An opaque RGB(29, 158, 116) gives [255, 29, 158, 116].
     */
    public static int[] splitArgb(BA ba, int _intcolor) throws Exception {
        int[] _ret = new int[4];
        _ret[0] = Common.Bit.UnsignedShiftRight(Common.Bit.And(_intcolor, -16777216), 24);
        _ret[1] = Common.Bit.UnsignedShiftRight(Common.Bit.And(_intcolor, 16711680), 16);
        _ret[2] = Common.Bit.UnsignedShiftRight(Common.Bit.And(_intcolor, 65280), 8);
        _ret[3] = Common.Bit.And(_intcolor, 255);
        return _ret;
    }

    /**
     * Produces a pale card background. Text containing "Pendulum" takes the spell colour and all
     * other cards take their type colour; either is then moved 75% of the way to white by
     * lightenColor.
     */
    public static int getCardColor(BA ba, String cardType, String cardText) throws Exception {
        return lightenColor(ba, cardText.contains("Pendulum") ? spellColor : getTypeColor(ba, cardType, cardText), 0.75f);
    }

    /**
     * Maps a card type to one of the colour fields, and an unlisted type gives 0. For monsters,
     * the text is checked in a fixed order, so text mentioning both Normal and Ritual is coloured
     * as Normal.
     */
    public static int getTypeColor(BA ba, String cardType, String cardText) throws Exception {
        if (cardType.equals("SPELL")) {
            return spellColor;
        }
        if (cardType.equals("TRAP")) {
            return trapColor;
        }
        if (cardType.equals("MONSTER")) {
            boolean isNormal = cardText.contains("Normal");
            boolean isEffect = cardText.contains("Effect");
            boolean isRitual = cardText.contains("Ritual");
            boolean isLink = cardText.contains("Link");
            boolean isFusion = cardText.contains("Fusion");
            boolean isSynchro = cardText.contains("Synchro");
            boolean isOtherType = cardText.contains("");
            if (isNormal) {
                return normalMonsterColor;
            }
            if (isRitual) {
                return ritualMonsterColor;
            }
            if (isLink) {
                return linkMonsterColor;
            }
            if (isFusion) {
                return fusionMonsterColor;
            }
            if (isSynchro) {
                return synchroMonsterColor;
            }
            if (isOtherType) {
                return defaultMonsterColor;
            }
            if (isEffect) {
                return effectMonsterColor;
            }
            return Common.Colors.RGB(128, 128, 128);
        }
        if (cardType.equals("TOKEN")) {
            return tokenColor;
        }
        if (cardType.equals("SKILL")) {
            return skillColor;
        }
        return 0;
    }

    /**
     * Reads the stored quantity for one card, and a missing row gives 0. The text value is parsed
     * as a double and truncated, so "3" and "3.0" both give 3.
     */
    public static int getCollectionQty(BA ba, String _cardname) throws Exception {
        String _sql = "SELECT cardQty from collectionqty where cardName = '" + escapeSql(ba, _cardname) + "'";
        String _sqlresult = starter._fav_deck_sql.ExecQuerySingleResult(_sql);

        String _result = _sqlresult == null ? "0" : _sqlresult;
        return (int) Double.parseDouble(_result);
    }

    /**
     * Returns the quantity in the current deck by passing starter._currentdeckname to
     * getDeckQuantity.
     */
    public static int getDeckCardQty(BA ba, String _cardname) throws Exception {
        return getDeckQuantity(ba, _cardname, starter._currentdeckname);
    }

    /**
     * Returns the quantity in the current favourite list by passing starter._currentfavname to
     * getFavQuantity.
     */
    public static int getFavCardQty(BA ba, String _cardname) throws Exception {
        return getFavQuantity(ba, _cardname, starter._currentfavname);
    }

    /**
     * Returns the quantity on the first matching decklists row, or 0 when no row matches. A stored
     * value that does not parse as a number throws.
     */
    public static int getDeckQuantity(BA ba, String _cardname, String _deckname) throws Exception {
        String _sql = "SELECT quantity FROM decklists WHERE cardName = '" + escapeSql(ba, _cardname) + "' AND deckname= '" + escapeSql(ba, _deckname) + "'";
        List _r = new List();
        _r = dbutils.executeMemoryTable(ba, starter._fav_deck_sql, _sql, (String[]) Common.Null, 1);
        if (_r.getSize() > 0) {
            String[] _row = (String[]) _r.Get(0);
            return (int) Double.parseDouble(_row[0]);
        }
        return 0;
    }

    /**
     * Works like getDeckQuantity on favlists, except that a quantity which fails to parse is
     * recorded as the last exception and counted as 1.
     */
    public static int getFavQuantity(BA ba, String _cardname, String _favname) throws Exception {
        String _sql = "SELECT quantity FROM favlists WHERE cardName = '" + escapeSql(ba, _cardname) + "' AND favname= '" + escapeSql(ba, _favname) + "'";
        List _r = new List();
        _r = dbutils.executeMemoryTable(ba, starter._fav_deck_sql, _sql, (String[]) Common.Null, 1);
        if (_r.getSize() <= 0) {
            return 0;
        }
        try {
            return (int) Double.parseDouble(((String[]) _r.Get(0))[0]);
        } catch (Exception e) {
            (ba.processBA != null ? ba.processBA : ba).setLastException(e);
            return 1;
        }
    }

    /**
     * Lists the card names in starter._currentdeckname. _orderby is appended without escaping, so
     * it must be a column expression such as "cardname" and never user text. An empty value leaves
     * the order to SQLite.
     */
    public static List getDeckCardNames(BA ba, String _orderby) throws Exception {
        List _deckcards = new List();
        List _cards = new List();
        String _sql = "SELECT cardName FROM decklists WHERE deckname='" + escapeSql(ba, starter._currentdeckname) + "'";
        if (!_orderby.equals("")) {
            _sql = _sql + " ORDER BY " + _orderby;
        }
        _cards = dbutils.executeMemoryTable(ba, starter._fav_deck_sql, _sql, (String[]) Common.Null, 0);
        _deckcards.Initialize();
        int _ii = 0;
        int step6 = 1;
        int limit6 = _cards.getSize() - 1;
        for (; _ii <= limit6; _ii += step6) {
            String[] _cardname = (String[]) _cards.Get(_ii);
            _deckcards.Add(_cardname[0]);
        }
        return _deckcards;
    }

    /**
     * Same as getDeckCardNames, but for the current favourite list and without an ordering option.
     */
    public static List getFavCardNames(BA ba) throws Exception {
        List _favcards = new List();
        List _cards = new List();
        String _sql = "SELECT cardName FROM favlists WHERE favname='" + escapeSql(ba, starter._currentfavname) + "'";
        _cards = dbutils.executeMemoryTable(ba, starter._fav_deck_sql, _sql, (String[]) Common.Null, 0);
        _favcards.Initialize();
        int _ii = 0;
        int step6 = 1;
        int limit6 = _cards.getSize() - 1;
        for (; _ii <= limit6; _ii += step6) {
            String[] _cardname = (String[]) _cards.Get(_ii);
            _favcards.Add(_cardname[0]);
        }
        return _favcards;
    }

    /**
     * Returns the names of all decks, de-duplicated and sorted by the query itself.
     */
    public static List getDeckNames(BA ba) throws Exception {
        List _decknames = new List();
        List _rows = new List();
        String _sql = "SELECT DISTINCT name FROM decks ORDER BY name";
        _rows = dbutils.executeMemoryTable(ba, starter._fav_deck_sql, _sql, (String[]) Common.Null, 0);

        _decknames.Initialize();
        int _ii = 0;
        int step6 = 1;
        int limit6 = _rows.getSize() - 1;
        for (; _ii <= limit6; _ii += step6) {
            String[] _row = (String[]) _rows.Get(_ii);
            _decknames.Add(_row[0]);
        }
        return _decknames;
    }

    /**
     * Builds the extra-deck lines for the deck text. It walks the current deck in cardname order
     * and, for each name that isExtraDeckMonster accepts, writes the quantity before the name.
     */
    public static List getExtraDeckCardEntries(BA ba) throws Exception {
        List _entrieslist = new List();
        _entrieslist.Initialize();
        List _decklist = new List();
        _decklist = getDeckCardNames(ba, "cardname");
        int _ii = 0;
        int step6 = 1;
        int limit6 = _decklist.getSize() - 1;
        for (; _ii <= limit6; _ii = _ii + step6) {
            String _cardname = BA.ObjectToString(_decklist.Get(_ii));
            if (isExtraDeckMonster(ba, _cardname)) {
                int _qty = getDeckCardQty(ba, _cardname);
                _entrieslist.Add(BA.NumberToString(_qty) + "" + _cardname);
            }
        }
        return _entrieslist;
    }

    /**
     * Returns the names of all favourite lists, de-duplicated and sorted by the query.
     */
    public static List getFavNames(BA ba) throws Exception {
        List _favnames = new List();
        List _rows = new List();
        String _sql = "SELECT DISTINCT name FROM favs ORDER BY name";
        _rows = dbutils.executeMemoryTable(ba, starter._fav_deck_sql, _sql, (String[]) Common.Null, 0);
        _favnames.Initialize();
        int _ii = 0;
        int step6 = 1;
        int limit6 = _rows.getSize() - 1;
        for (; _ii <= limit6; _ii += step6) {
            String[] _row = (String[]) _rows.Get(_ii);
            _favnames.Add(_row[0]);
        }
        return _favnames;
    }

    /**
     * Starts building the deck text at once and returns a wrapper that resolves to the text when
     * the state machine finishes. With _doevts true, the work yields between sections, so callers
     * must wait on the wrapper rather than expect the text on return.
     */
    public static Common.ResumableSubWrapper getListOfCurrentDeck(BA ba, boolean _doevts) throws Exception {
        ResumableSub_GetListOfCurrentDeck rsub = new ResumableSub_GetListOfCurrentDeck(null, ba, _doevts);
        rsub.resume(ba.processBA != null ? ba.processBA : ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Looks up a drawable by resource name. A missing resource yields a wrapper around a null
     * drawable rather than an exception, and a found drawable that is not a BitmapDrawable fails
     * the cast.
     */
    public static BitmapDrawable loadDrawable(BA ba, String _image) throws Exception {
        BitmapDrawable _bmp = new BitmapDrawable();
        Drawable _ibmp = AndroidResources.GetAndroidDrawable(_image);
        if (_ibmp == null) {
            _bmp = (BitmapDrawable) AbsObjectWrapper.ConvertToWrapper(new BitmapDrawable(), (android.graphics.drawable.BitmapDrawable) Common.Null);
        } else {
            _bmp = (BitmapDrawable) AbsObjectWrapper.ConvertToWrapper(new BitmapDrawable(), (android.graphics.drawable.BitmapDrawable) _ibmp);
        }
        return _bmp;
    }

    /**
     * Wraps the drawable for a numeric resource id in the same way, but without the null branch.
     */
    public static BitmapDrawable loadResourceDrawable(BA ba, int _rid) throws Exception {
        BitmapDrawable _bmp = new BitmapDrawable();
        Phone _phone = new Phone();
        _bmp = (BitmapDrawable) AbsObjectWrapper.ConvertToWrapper(new BitmapDrawable(), (android.graphics.drawable.BitmapDrawable) _phone.GetResourceDrawable(_rid));
        return _bmp;
    }

    public static int getSdkVersion(BA ba) throws Exception {
        return Phone.getSdkVersion();
    }

    /**
     * Returns all set abbreviations in sorted order, either bare or prefixed with "SetAbrv~",
     * which is the same prefix loadSetsByNumber uses for its codes.
     */
    public static List getSetAbbreviations(BA ba, boolean _preface) throws Exception {
        List _appendlist = new List();
        List _abbreviations = new List();
        String _sql = "SELECT setAbrv FROM sets ORDER BY setAbrv";
        _abbreviations = dbutils.executeMemoryTable(ba, starter._cards_rules_sql, _sql, (String[]) Common.Null, 0);
        _appendlist.Initialize();
        int _ii = 0;
        int step6 = 1;
        int limit6 = _abbreviations.getSize() - 1;
        for (; _ii <= limit6; _ii = _ii + step6) {
            String[] _row = (String[]) _abbreviations.Get(_ii);
            if (_preface) {
                _appendlist.Add("SetAbrv~" + _row[0]);
            } else {
                _appendlist.Add(_row[0]);
            }
        }
        return _appendlist;
    }

    /**
     * Fills two parallel lists for sets whose number starts with _setnum, newest first. _sets gets
     * each description with square brackets removed, and _setcode gets "SetAbrv~" plus the
     * abbreviation, so index i in one list matches index i in the other. Both lists are
     * re-initialised, which drops any earlier contents.
     */
    public static String loadSetsByNumber(BA ba, List _sets, List _setcode, String _setnum) throws Exception {
        _sets.Initialize();
        _setcode.Initialize();
        SQL.CursorWrapper _cur = new SQL.CursorWrapper();
        // _setnum is escaped for quotes only, so % and _ inside it still act as LIKE wildcards;
        // the trailing % makes this a prefix match.
        String _sql = "SELECT setAbrv,setDesc FROM sets WHERE setNumber like '" + escapeSql(ba, _setnum) + "%' ORDER BY setDate DESC";
        SQL.CursorWrapper _c = new SQL.CursorWrapper();
        _c = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(_c, starter._cards_rules_sql.ExecQuery(_sql));
        int _ii = 0;
        int step5 = 1;
        int limit5 = _c.getRowCount() - 1;
        for (_ii = 0; _ii <= limit5; _ii = _ii + step5) {
            _c.setPosition(_ii);
            String _abv = _c.GetString("setAbrv");
            String _model = _c.GetString("setDesc").replace("[", "").replace("]", "");
            _sets.Add(_model);
            _setcode.Add("SetAbrv~" + _abv);
        }
        _c.Close();
        return "";
    }

    /**
     * Returns set descriptions with brackets removed, in the same setAbrv order that
     * getSetAbbreviations uses.
     */
    public static List getSetDescriptions(BA ba) throws Exception {
        List _appendlist = new List();
        List _descriptions = new List();
        String _sql = "SELECT setDesc FROM sets ORDER BY setAbrv";
        _descriptions = dbutils.executeMemoryTable(ba, starter._cards_rules_sql, _sql, (String[]) Common.Null, 0);
        _appendlist.Initialize();
        int _ii = 0;
        int step6 = 1;
        int limit6 = _descriptions.getSize() - 1;
        for (; _ii <= limit6; _ii = _ii + step6) {
            String[] _row = (String[]) _descriptions.Get(_ii);
            String _val = _row[0].replace("[", "").replace("]", "");
            _appendlist.Add(_val);
        }
        return _appendlist;
    }

    /**
     * Asks SQLite for its library version on a separate connection that is opened and closed here.
     * The given default is returned when the query yields no row.
     */
    public static String getSqliteVersion(BA ba, String _defaultversion) throws Exception {
        String _version = "";
        SQL _sq = new SQL();
        SQL.CursorWrapper _rs = new SQL.CursorWrapper();
        _sq.Initialize("", "", false);
        _rs = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), _sq.ExecQuery("SELECT SQLite_version() as sqliteversion"));
        _version = _defaultversion;
        if (_rs.getRowCount() > 0) {
            _rs.setPosition(0);
            _version = _rs.GetString("sqliteversion");
        }
        _rs.Close();
        _sq.Close();
        return _version;
    }

    /**
     * Walks the current deck, skipping names that isExtraDeckMonster accepts when _excludeextra is
     * set. For each remaining name it looks up cardType in the card database and keeps those
     * exactly equal to _type, as quantity-then-name entries. A name missing from the cards table
     * reads as an empty type.
     */
    public static List getCardsByType(BA ba, String _type, boolean _excludeextra) throws Exception {
        List _typecards = new List();
        List _decklist = new List();
        _typecards.Initialize();
        _decklist = getDeckCardNames(ba, "");
        int _ii = 0;
        int step6 = 1;
        int limit6 = _decklist.getSize() - 1;
        for (; _ii <= limit6; _ii = _ii + step6) {
            String _name = BA.ObjectToString(_decklist.Get(_ii));
            if (Common.Not(_excludeextra && isExtraDeckMonster(ba, _name))) {
                String _sql = "SELECT cardType FROM cards WHERE cardName = '" + escapeSql(ba, _name) + "'";
                String _ctype = trimOrEmpty(ba, starter._cards_rules_sql.ExecQuerySingleResult(_sql));
                String _cardtype = _ctype == null ? "" : _ctype;
                if (_cardtype.equals(_type)) {
                    int _qty = getDeckCardQty(ba, _name);
                    _typecards.Add(BA.NumberToString(_qty) + "" + _name);
                }
            }
        }
        return _typecards;
    }

    /**
     * Hands the work to a resumable sub that waits 50 ms before hiding the keyboard, so this call
     * returns before the keyboard is hidden.
     */
    public static void hideKeyboard(BA ba) throws Exception {
        new ResumableSub_HideKeyboard(null, ba).resume(ba.processBA != null ? ba.processBA : ba, null);
    }

    /**
     * Loads eighteen icon bitmaps from the assets folder into the wrappers created by
     * _process_globals. Calling it before those wrappers exist fails on the null fields, and a
     * missing asset file throws.
     */
    public static String loadIconBitmaps(BA ba) throws Exception {
        spellIcon.Initialize(Common.File.getDirAssets(), "spell.png");
        continuousIcon.Initialize(Common.File.getDirAssets(), "continuous.png");
        counterIcon.Initialize(Common.File.getDirAssets(), "counter.png");
        equipIcon.Initialize(Common.File.getDirAssets(), "equip.png");
        fieldIcon.Initialize(Common.File.getDirAssets(), "field.png");
        quickplayIcon.Initialize(Common.File.getDirAssets(), "quickplay.png");
        ritualIcon.Initialize(Common.File.getDirAssets(), "ritual.png");
        trapIcon.Initialize(Common.File.getDirAssets(), "trap.png");
        darkIcon.Initialize(Common.File.getDirAssets(), "dark.png");
        divineIcon.Initialize(Common.File.getDirAssets(), "divine.png");
        earthIcon.Initialize(Common.File.getDirAssets(), "earth.png");
        fireIcon.Initialize(Common.File.getDirAssets(), "fire.png");
        lightIcon.Initialize(Common.File.getDirAssets(), "light.png");
        waterIcon.Initialize(Common.File.getDirAssets(), "water.png");
        windIcon.Initialize(Common.File.getDirAssets(), "wind.png");
        rankIcon.Initialize(Common.File.getDirAssets(), "rank.png");
        levelIcon.Initialize(Common.File.getDirAssets(), "level.png");
        pendulumIcon.Initialize(Common.File.getDirAssets(), "pendulum.png");
        return "";
    }

    /**
     * Reads the card's monsterinfo text, where a card missing from the table gives an empty
     * string, and checks it for bracketed type tags. getCardsByType, calcCurrentDeckCardTotal and
     * getExtraDeckCardEntries all split cards by this result.
     */
    public static boolean isExtraDeckMonster(BA ba, String _cardname) throws Exception {
        String _mtype = "";
        String _sql = "SELECT monsterinfo FROM cards WHERE cardname = '" + escapeSql(ba, _cardname) + "'";
        _mtype = trimOrEmpty(ba, starter._cards_rules_sql.ExecQuerySingleResult(_sql));
        if (!_mtype.contains("[Fusion]") && !_mtype.contains("[Synchro]") && !_mtype.contains("") && !_mtype.contains("[Link]")) {
            return false;
        }
        return true;
    }

    /**
     * Moves each colour channel the given fraction of the way to 255 and truncates. Alpha is
     * dropped and the result is opaque. Spell colour (29, 158, 116) at 0.75 gives (198, 230, 220),
     * since 29 + 226 × 0.75 = 198.5 truncates to 198. Fraction 0 keeps the colour, and fraction 1
     * gives white.
     */
    public static int lightenColor(BA ba, int _intcolor, float fraction) throws Exception {
        int[] c = splitArgb(ba, _intcolor);
        int r = c[1];
        int g = c[2];
        int b = c[3];

        int red = (int) (r + ((255 - r) * fraction));
        int green = (int) (g + ((255 - g) * fraction));
        int blue = (int) (b + ((255 - b) * fraction));

        return Common.Colors.RGB(red, green, blue);
    }

    /**
     * Returns the directory's file names ordered by last-modified time, oldest first. It pairs
     * each name with its time in a _fileandtime record, sorts the records on the Time field, then
     * copies the names back out.
     */
    public static List getFileNamesSortedByTime(BA ba, String _dirname) throws Exception {
        List _lst = new List();
        _lst = Common.File.ListFiles(_dirname);

        List _mapped = new List();
        _mapped.Initialize();
        int _i = 0;
        int step4 = 1;
        int limit4 = _lst.getSize() - 1;
        for (_i = 0; _i <= limit4; _i += step4) {
            _fileandtime _filerec = new _fileandtime();
            _filerec.Name = BA.ObjectToString(_lst.Get(_i));
            _filerec.Time = Common.File.LastModified(_dirname, _filerec.Name);
            _mapped.Add(_filerec);
        }
        _mapped.SortType("Time", true);

        List _lst2 = new List();
        _lst2.Initialize();
        int step9 = 1;
        int limit9 = _mapped.getSize() - 1;
        for (_i = 0; _i <= limit9; _i += step9) {
            _fileandtime _filerec2 = new _fileandtime();
            _filerec2 = (_fileandtime) _mapped.Get(_i);
            _lst2.Add(_filerec2.Name);
        }
        return _lst2;
    }

    /**
     * Assigns the module's colour constants and allocates the empty icon wrappers and the
     * resources object. It must run before loadIconBitmaps and before any colour lookup. testMode
     * and remoteImagesEnabled both start false.
     */
    public static String _process_globals() throws Exception {
        trapColor = Common.Colors.RGB(188, 90, 132);
        spellColor = Common.Colors.RGB(29, 158, 116);
        normalMonsterColor = Common.Colors.RGB(253, 230, 138);
        effectMonsterColor = Common.Colors.RGB(255, 139, 83);
        ritualMonsterColor = Common.Colors.RGB(157, 181, 204);
        linkMonsterColor = Common.Colors.RGB(0, 0, 139);
        fusionMonsterColor = Common.Colors.RGB(160, 134, 183);
        synchroMonsterColor = Common.Colors.RGB(204, 204, 204);
        defaultMonsterColor = Common.Colors.RGB(0, 0, 0);
        tokenColor = Common.Colors.RGB(192, 192, 192);
        skillColor = Common.Colors.RGB(0, 170, 240);
        greyColor = Common.Colors.RGB(53, 53, 53);

        spellIcon = new CanvasWrapper.BitmapWrapper();
        continuousIcon = new CanvasWrapper.BitmapWrapper();
        counterIcon = new CanvasWrapper.BitmapWrapper();
        equipIcon = new CanvasWrapper.BitmapWrapper();
        fieldIcon = new CanvasWrapper.BitmapWrapper();
        quickplayIcon = new CanvasWrapper.BitmapWrapper();
        ritualIcon = new CanvasWrapper.BitmapWrapper();
        trapIcon = new CanvasWrapper.BitmapWrapper();
        darkIcon = new CanvasWrapper.BitmapWrapper();
        divineIcon = new CanvasWrapper.BitmapWrapper();
        earthIcon = new CanvasWrapper.BitmapWrapper();
        fireIcon = new CanvasWrapper.BitmapWrapper();
        lightIcon = new CanvasWrapper.BitmapWrapper();
        waterIcon = new CanvasWrapper.BitmapWrapper();
        windIcon = new CanvasWrapper.BitmapWrapper();
        rankIcon = new CanvasWrapper.BitmapWrapper();
        levelIcon = new CanvasWrapper.BitmapWrapper();
        pendulumIcon = new CanvasWrapper.BitmapWrapper();

        brownColor = Common.Colors.RGB(96, 56, 36);
        resources = new AndroidResources();
        decodedStringOne = main.decodeString(new byte[]{}, 446386);
        decodedStringTwo = main.decodeString(new byte[]{}, 188474);
        testMode = false;
        remoteImagesEnabled = false;
        return "";
    }

    /**
     * Reads the DBVersion value from the user database. A null or blank result counts as version
     * 1, and the text is parsed as a double and truncated, so "19.0" gives 19.
     */
    public static int getDbVersion(BA ba) throws Exception {
        String _version = "1";
        String _sql = "SELECT version FROM DBVersion";
        String _resultstring = starter._fav_deck_sql.ExecQuerySingleResult(_sql);
        if (_resultstring == null) {
            _resultstring = "1";
        }
        _resultstring = _resultstring.trim();
        if (!_resultstring.equals("")) {
            _version = _resultstring;
        }
        return (int) Double.parseDouble(_version);
    }

    /**
     * Removes the card from the current deck by passing starter._currentdeckname to
     * deleteCardFromDeck.
     */
    public static String deleteCardFromCurrentDeck(BA ba, String _cardname) throws Exception {
        deleteCardFromDeck(ba, _cardname, starter._currentdeckname);
        return "";
    }

    /**
     * Removes the card from the current favourite list by passing starter._currentfavname to
     * deleteCardFromFav.
     */
    public static String deleteCardFromCurrentFav(BA ba, String _cardname) throws Exception {
        deleteCardFromFav(ba, _cardname, starter._currentfavname);
        return "";
    }

    /**
     * Removes the decklists rows that pair this card with this deck, matching on both columns of
     * the map.
     */
    public static String deleteCardFromDeck(BA ba, String _cardname, String _deckname) throws Exception {
        Map _d = new Map();
        _d.Initialize();
        _d.Put("cardName", _cardname);
        _d.Put("deckname", _deckname);
        dbutils.deleteRecord(ba, starter._fav_deck_sql, "decklists", _d);
        return "";
    }

    /**
     * Removes the favlists rows that pair this card with this favourite list, matching on both
     * columns of the map.
     */
    public static String deleteCardFromFav(BA ba, String _cardname, String _favname) throws Exception {
        Map _d = new Map();
        _d.Initialize();
        _d.Put("cardName", _cardname);
        _d.Put("favname", _favname);
        dbutils.deleteRecord(ba, starter._fav_deck_sql, "favlists", _d);
        return "";
    }

    /**
     * Doubles single quotes so the text can sit inside a single-quoted SQL literal: "Harpie's"
     * becomes "Harpie''s". LIKE wildcards are left as they are, and a null argument throws.
     */
    public static String escapeSql(BA ba, String _txt) throws Exception {
        return _txt.replace("'", "''");
    }

    /**
     * Copies the current favourite, deck and tab names from starter into state and persists all
     * three with a single savestate call.
     */
    public static String saveCurrentState(BA ba) throws Exception {
        statemanager._setstring(ba, "CurrentFavName", starter._currentfavname);
        statemanager._setstring(ba, "CurrentDeckName", starter._currentdeckname);
        statemanager._setstring(ba, "CurrentTab", starter._currenttab);
        statemanager._savestate(ba);
        return "";
    }

    /**
     * The first reflective call asks the TextView for uniform auto-sizing between 5 and 50 sp in 1
     * sp steps, the same range that fitTextToLabel searches by hand.
     */
    public static String enableAutoSizeText(BA ba, Object _view) throws Exception {
        Reflection _r = new Reflection();
        _r.Target = _view;

        _r.RunMethod4("setAutoSizeTextTypeUniformWithConfiguration",
                new Object[]{5, 50, 1, android.util.TypedValue.COMPLEX_UNIT_SP},
                new String[]{"java.lang.int", "java.lang.int", "java.lang.int", "java.lang.int"});

        _r.RunMethod2("setAutoSizeTextTypeWithDefaults", "1", "java.lang.int");

        return "";
    }

    /**
     * Keeps collectionqty rows strictly positive. A card with a stored quantity is updated, or
     * deleted when the new quantity is 0 or below. A card without one gets a row only when the new
     * quantity is above 0, so setting 0 on such a card changes nothing.
     */
    public static String setCollectionQty(BA ba, String _cardname, int _qty) throws Exception {

        if (getCollectionQty(ba, _cardname) > 0) {
            if (_qty > 0) {
                dbutils.updateRecord(ba, starter._fav_deck_sql, "collectionqty", "cardQty", _qty, Common.createMap(new Object[]{"cardName", _cardname}));
            } else {
                dbutils.deleteRecord(ba, starter._fav_deck_sql, "collectionqty", Common.createMap(new Object[]{"cardName", _cardname}));
            }
        } else if (_qty > 0) {
            List _q = new List();
            _q.Initialize();
            Map _d = new Map();
            _d.Initialize();
            _d.Put("cardName", _cardname);
            _d.Put("cardQty", _qty);
            _q.Add(_d.getObject());
            dbutils.insertMaps(ba, starter._fav_deck_sql, "collectionqty", _q);
        }
        return "";
    }

    public static String setCurrentDeckCardQty(BA ba, String _cardname, int _qty) throws Exception {
        setDeckCardQty(ba, _cardname, starter._currentdeckname, _qty);
        return "";
    }

    public static String setCurrentFavCardQty(BA ba, String _cardname, int _qty) throws Exception {
        setFavCardQty(ba, _cardname, starter._currentfavname, _qty);
        return "";
    }

    /**
     * Only updates an existing decklists row, so a card not yet in the deck is not added;
     * addCardToDeck has to come first.
     */
    public static String setDeckCardQty(BA ba, String _cardname, String _deckname, int _qty) throws Exception {
        Map _d = new Map();
        _d.Initialize();
        _d.Put("cardName", _cardname);
        _d.Put("deckname", _deckname);

        dbutils.updateRecord(ba, starter._fav_deck_sql, "decklists", "quantity", _qty, _d);
        return "";
    }

    /**
     * Only updates an existing favlists row, so a card not yet in the list is not added;
     * addCardToFav has to come first.
     */
    public static String setFavCardQty(BA ba, String _cardname, String _favname, int _qty) throws Exception {
        Map _d = new Map();
        _d.Initialize();
        _d.Put("cardName", _cardname);
        _d.Put("favname", _favname);

        dbutils.updateRecord(ba, starter._fav_deck_sql, "favlists", "quantity", _qty, _d);
        return "";
    }

    /**
     * The UPDATE has no WHERE clause, so every DBVersion row receives the value; getDbVersion
     * reads the value back as a single result.
     */
    public static String setDbVersion(BA ba, int _dbversion) throws Exception {
        String _sql = "UPDATE DBVersion set version = " + BA.NumberToString(_dbversion);
        starter._fav_deck_sql.ExecNonQuery(_sql);
        return "";
    }

    /**
     * Through reflection, sets all four view paddings to zero and turns off extra font padding, so
     * the text uses the view's full bounds.
     */
    public static String removeTextPadding(BA ba, Object _txt) throws Exception {
        Reflection _r = new Reflection();
        _r.Target = _txt;

        _r.RunMethod4("setPadding",
                new Object[]{0, 0, 0, 0},
                new String[]{"java.lang.int", "java.lang.int", "java.lang.int", "java.lang.int"});
        _r.RunMethod4("setIncludeFontPadding",
                new Object[]{false},
                new String[]{"java.lang.boolean"});
        return "";
    }

    /**
     * Parses the SQLite version and returns true when the major part is above 3, the minor part is
     * above 7, or the minor part is 7 with a patch of 15 or more. So "3.22.0" passes and "3.7.14"
     * fails. A version with fewer than three dotted parts fails, as does the "0.0.0" default.
     * buildCardsQuery uses the result to decide whether to emit INSTR.
     */
    public static boolean isModernSqlite(BA ba) throws Exception {
        String _defaultversion = "0.0.0";
        boolean _valid = false;
        String _version = getSqliteVersion(ba, _defaultversion);
        String[] _ver = Common.Regex.Split("\\.", _version);
        if (_ver.length >= 3) {
            _valid = Double.parseDouble(_ver[0]) > 3.0d || (!(Double.parseDouble(_ver[1]) < 3.0d) && (Double.parseDouble(_ver[1]) > 7.0d || (!(Double.parseDouble(_ver[1]) < 7.0d) && !(Double.parseDouble(_ver[2]) < 15.0d))));
        }
        return _valid;
    }

    /**
     * Counts sqlite_master tables with the given name, using a bound parameter and NOCASE
     * comparison, so "DECKS" matches "decks".
     */
    public static boolean tableExists(BA ba, SQL _s, String _tblname) throws Exception {
        String _sql = "SELECT count(name) FROM sqlite_master WHERE type='table' AND name=? COLLATE NOCASE";
        String _result = _s.ExecQuerySingleResult2(_sql, new String[]{_tblname});
        if ((int) Double.parseDouble(_result) > 0) {
            return true;
        }
        return false;
    }

    /**
     * Databases below version 19 have collectionqty dropped before createCollectionTable runs;
     * from version 19 up, only createCollectionTable runs.
     */
    public static String upgradeDatabase(BA ba) throws Exception {
        if (getDbVersion(ba) < 19) {
            dbutils.dropTable(ba, starter._fav_deck_sql, "collectionqty");
        }
        createCollectionTable(ba);
        return "";
    }

    /**
     * Returns the base address for remote images only when remoteImagesEnabled is set, and a saved
     * "ImageBaseUrl" setting replaces the built-in default.
     */
    public static String getStorageBaseUrl(BA ba) throws Exception {
        return remoteImagesEnabled ? statemanager._getstring(ba, "ImageBaseUrl", "https://storage.googleapis.com/example-bucket/") : "";
    }

    /**
     * Strips the characters \ / : * ? " < > | and trims the result, so "Foo: Bar?" becomes "Foo
     * Bar".
     */
    public static String _getvalidfilename(BA ba, String _name) throws Exception {
        return _name.replaceAll("[\\\\/:*?\"<>|]", "").trim();
    }

    /**
     * Asks the JVM for a garbage collection, which the runtime is free to ignore.
     */
    public static String _gc(BA ba) throws Exception {
        System.gc();
        return "";
    }

    /**
     * Loads saved state into statemanager, which the state-reading helpers such as buildCardsQuery
     * and _iscollectionmode then read from.
     */
    public static String _loadsettings(BA ba) throws Exception {
        statemanager._loadstate(ba);
        return "";
    }

    // Main rebuilds its list and deck tabs when it next runs, after the current names are set.
    public static String _reloaduserlists(BA ba) throws Exception {
        Common.CallSubDelayed2(ba, main.getObject(), "UpdateFav", true);
        Common.CallSubDelayed2(ba, main.getObject(), "UpdateDeck", true);
        return "";
    }

    public static String _imagebasename(BA ba, String _cardimagename) throws Exception {
        return _cardimagename;
    }

    /**
     * Collection mode is a boolean stored as text in state, and it defaults to false when unset.
     */
    public static boolean _iscollectionmode(BA ba) throws Exception {
        return BA.ObjectToBoolean(statemanager._getstring(ba, "CollectionMode", BA.ObjectToString(false)));
    }

    /**
     * Card counts are enabled exactly when collection mode is on.
     */
    public static boolean _iscardcountenabled(BA ba) throws Exception {
        return _iscollectionmode(ba);
    }

    /**
     * Accepts a trace label and returns an empty string without recording anything, so the IN and
     * OUT calls elsewhere in this module have no effect.
     */
    public static String logTrace(BA ba, String _source) throws Exception {
        return "";
    }

    /**
     * Always reports false.
     */
    public static boolean isLegacyDevice(BA ba) throws Exception {
        return false;
    }

    /**
     * Always reports false.
     */
    public static boolean isDebugMode(BA ba) throws Exception {
        return false;
    }

    /**
     * Two-step state machine. The first resume moves from state 0 to 1, drops out of the switch,
     * and starts a 50 ms Sleep before returning. When Sleep resumes it, state 1 creates an IME and
     * hides the keyboard, then parks in state -1.
     */
    public static class ResumableSub_HideKeyboard extends BA.ResumableSub {
        IME _im = null;
        common parent;
        BA _ba;

        public ResumableSub_HideKeyboard(common parent, BA ba) {
            this.parent = parent;
            this._ba = ba;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            switch (state) {
                case -1:
                    return;
                case 0:
                    this.state = 1;
                    break;
                case 1:
                    this.state = -1;
                    this._im = new IME();
                    this._im.Initialize("");
                    this._im.HideKeyboard(this._ba);
                    return;
            }
            // State is set to -1 before Sleep and to 1 after it, so the resume that Sleep
            // schedules lands in case 1.
            this.state = -1;
            Common.Sleep(this._ba, this, 50);
            this.state = 1;
            return;
        }
    }

    /**
     * State machine that builds the deck text as a "Deck Name : " header followed by up to four
     * sections: MONSTERS, SPELLS, TRAPS and EXTRA DECK. A section's heading and lines are added
     * only when its list is non-empty. The finished string is handed back through
     * ReturnFromResumableSub in state 40.
     */
    public static class ResumableSub_GetListOfCurrentDeck extends BA.ResumableSub {
        StringBuilderWrapper _decklist = null;
        List _cardlist = null;
        common parent;
        BA _ba;
        boolean _doevts;

        public ResumableSub_GetListOfCurrentDeck(common parent, BA ba, boolean _doevts) {
            this.parent = parent;
            this._ba = ba;
            this._doevts = _doevts;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (this.state) {
                    case -1:
                        // A resume after completion reports a null result instead of running any
                        // step again.
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        this.state = 1;
                        this._decklist = new StringBuilderWrapper();
                        this._decklist.Initialize();
                        this._cardlist = new List();
                        this._cardlist.Initialize();
                        this._decklist.Append("Deck Name : ").Append(starter._currentdeckname).Append("\n");
                        // Monster, spell and trap lists exclude the cards that isExtraDeckMonster
                        // accepts; those cards appear only in the EXTRA DECK section built from
                        // getExtraDeckCardEntries.
                        this._cardlist = common.getCardsByType(this._ba, "MONSTER", true);
                        break;
                    case 1:
                        // State is set to 10 first, so an empty monster list skips straight to the
                        // spell section, while a non-empty one is redirected to 3.
                        this.state = 10;
                        if (this._cardlist.getSize() <= 0) {
                            break;
                        } else {
                            this.state = 3;
                            break;
                        }
                    case 3:
                        this.state = 4;
                        this._decklist.Append("MONSTERS").Append("\n");
                        // Each entry starts with its quantity, so the ascending string sort orders
                        // by that leading text before the name.
                        this._cardlist.Sort(true);
                        common.appendListLines(this._ba, this._cardlist, this._decklist);
                        break;
                    case 4:
                        this.state = 9;
                        if (!this._doevts) {
                            break;
                        } else {
                            this.state = 6;
                            break;
                        }
                    // Yield point. State is set to 41 just before returning, so when the
                    // zero-length Sleep resumes this object, case 41 sends it back to 9 and on to
                    // the next section. States 42, 43 and 44 play the same role for the later
                    // sections.
                    case 6:
                        this.state = 9;
                        Common.Sleep(this._ba, this, 0);
                        this.state = 41;
                        return;
                    case 9:
                        this.state = 10;
                        break;
                    case 10:
                        this.state = 11;
                        this._cardlist = common.getCardsByType(this._ba, "SPELL", true);
                        break;
                    case 11:
                        this.state = 20;
                        if (this._cardlist.getSize() <= 0) {
                            break;
                        } else {
                            this.state = 13;
                            break;
                        }
                    case 13:
                        this.state = 14;
                        this._decklist.Append("SPELLS").Append("\n");
                        this._cardlist.Sort(true);
                        common.appendListLines(this._ba, this._cardlist, this._decklist);
                        break;
                    case 14:
                        this.state = 19;
                        if (!this._doevts) {
                            break;
                        } else {
                            this.state = 16;
                            break;
                        }
                    case 16:
                        this.state = 19;
                        Common.Sleep(this._ba, this, 0);
                        this.state = 42;
                        return;
                    case 19:
                        this.state = 20;
                        break;
                    case 20:
                        this.state = 21;
                        this._cardlist = common.getCardsByType(this._ba, "TRAP", true);
                        break;
                    case 21:
                        this.state = 30;
                        if (this._cardlist.getSize() <= 0) {
                            break;
                        } else {
                            this.state = 23;
                            break;
                        }
                    case 23:
                        this.state = 24;
                        this._decklist.Append("TRAPS").Append("\n");
                        this._cardlist.Sort(true);
                        common.appendListLines(this._ba, this._cardlist, this._decklist);
                        break;
                    case 24:
                        this.state = 29;
                        if (!this._doevts) {
                            break;
                        } else {
                            this.state = 26;
                            break;
                        }
                    case 26:
                        this.state = 29;
                        Common.Sleep(this._ba, this, 0);
                        this.state = 43;
                        return;
                    case 29:
                        this.state = 30;
                        break;
                    case 30:
                        this.state = 31;
                        this._cardlist = common.getExtraDeckCardEntries(this._ba);
                        break;
                    case 31:
                        this.state = 40;
                        if (this._cardlist.getSize() <= 0) {
                            break;
                        } else {
                            this.state = 33;
                            break;
                        }
                    case 33:
                        this.state = 34;
                        this._decklist.Append("EXTRA DECK").Append("\n");
                        this._cardlist.Sort(true);
                        common.appendListLines(this._ba, this._cardlist, this._decklist);
                        break;
                    case 34:
                        this.state = 39;
                        if (!this._doevts) {
                            break;
                        } else {
                            this.state = 36;
                            break;
                        }
                    case 36:
                        this.state = 39;
                        Common.Sleep(this._ba, this, 0);
                        this.state = 44;
                        return;
                    case 39:
                        this.state = 40;
                        break;
                    case 40:
                        this.state = -1;
                        Common.ReturnFromResumableSub(this, this._decklist.ToString());
                        return;
                    case 41:
                        this.state = 9;
                        break;
                    case 42:
                        this.state = 19;
                        break;
                    case 43:
                        this.state = 29;
                        break;
                    case 44:
                        this.state = 39;
                        break;
                }
            }
        }
    }

    /**
     * Result holder for getAdSize: Native holds the platform AdSize object, and Width and Height
     * hold its size in pixels.
     */
    public static class _adsize {
        public boolean IsInitialized;
        public Object Native;
        public int Width;
        public int Height;

        public void Initialize() {
            this.IsInitialized = true;
            this.Native = new Object();
            this.Width = 0;
            this.Height = 0;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Mutable boolean holder that callers can pass and update; Initialize sets val to false.
     */
    public static class _byrefboolean {
        public boolean IsInitialized;
        public boolean val;

        public void Initialize() {
            this.IsInitialized = true;
            this.val = false;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Pairs a file name with its last-modified time, so getFileNamesSortedByTime can sort the
     * names on the Time field.
     */
    public static class _fileandtime {
        public boolean IsInitialized;
        public String Name;
        public long Time;

        public void Initialize() {
            this.IsInitialized = true;
            this.Name = "";
            this.Time = 0;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }
}
