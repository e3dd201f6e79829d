/*
 * Reads radio rows through Room and returns each one together with its city links, streams and
 * action record as RadioExtended objects. Every public query takes the same path. It walks the
 * radio cursor once to register each radio id in three LongSparseArray maps, then rewinds. The
 * private loaders fill those maps with one IN query per chunk of at most 999 ids, and a second
 * walk over the cursor builds one RadioExtended per row from the filled maps. loadRadioCities
 * repeats this pattern one level down: it gathers city ids and calls loadCities before it builds
 * its links. Results come back as suspend calls, as LiveData that reruns when any of the five
 * observed tables changes, or as LimitOffsetPagingSource pages whose rows are first copied into a
 * cursor that can be rewound.
 */
package app.dao.extended;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.CancellationSignal;

import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.paging.PagingSource;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import app.db.entity.CityEntity;
import app.db.entity.RadioActionEntity;
import app.db.entity.RadioCityEntity;
import app.db.entity.RadioEntity;
import app.db.entity.RadioStreamEntity;
import db.extended.RadioCityExtended;
import db.extended.RadioExtended;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Implements RadioExtendedDao against a single RoomDatabase and keeps no other state, so each call
 * builds its own statement, maps and cursor, and calls do not share results.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RadioExtendedDao_Impl extends RadioExtendedDao {
  // The database for every statement, transaction and invalidation observer below. It is set once
  // in the constructor and never replaced.
  private final RoomDatabase database;

  // Nothing is queried at construction; the database is only stored for the methods below.
  public RadioExtendedDao_Impl(RoomDatabase database) {
    this.database = database;
  }

  /**
   * Loads all keys and their values from the &quot;city&quot; table for the
   * parameter keySet.
   *
   * @param _map map containing the keys and values.
   */
  private void loadCities(LongSparseArray<CityEntity> _map) {
    // Returns before any SQL is built, so a caller with no city ids costs no city query and its
    // map stays empty.
    if (_map.isEmpty()) {
      return;
    }
    // check if the size is too big, in case divide and conquer
    if (_map.size() > 999) {
      LongSparseArray<CityEntity> _tmpInnerMap = new LongSparseArray<CityEntity>(999);
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // Only keys go into the chunk, each with a null value; the recursive call replaces that
        // null with the CityEntity it finds.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        if (_tmpInnerMap.size() == 999) {
          // load what we have
          loadCities(_tmpInnerMap);
          // The chunk is a separate map that holds single entities, so its loaded values must be
          // copied back into the caller's map. Keys with no city row come back as null and stay
          // null.
          _map.putAll(_tmpInnerMap);
          // clear the map for the next set
          _tmpInnerMap = new LongSparseArray<CityEntity>(999);
        }
      }
      // Flushes the last partial chunk. With exactly 1998 keys the loop has already flushed two
      // full chunks, this map is empty, and the branch is skipped.
      if (_tmpInnerMap.size() > 0) {
        // load what we have
        loadCities(_tmpInnerMap);
        _map.putAll(_tmpInnerMap);
      }
      // The chunked path has done all the loading, so it must not fall through to the single query
      // below.
      return;
    }
    final StringBuilder _sb = StringUtil.newStringBuilder();
    // The column order here fixes the positions 0, 1 and 2 read further down; adding or moving a
    // column in this SELECT means updating those constants as well.
    _sb.append("SELECT `id`,`name`,`state_id` FROM `city` WHERE `id` IN (");
    final int _inputSize = _map.size();
    // Adds one placeholder per key, so three keys give IN (?,?,?).
    StringUtil.appendPlaceholders(_sb, _inputSize);
    _sb.append(")");
    final String _sql = _sb.toString();
    // Exactly one argument per key. Binding follows the map's key order, which for a
    // LongSparseArray is ascending.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      // Arguments start at index 1 because SQLite parameters are numbered from one.
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // Passes false, so no in-memory copy is asked for; this cursor is walked only once.
    final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
      // If the result has no id column, the map is left as it came in, with every value still
      // null.
      if (_itemKeyIndex == -1) {
        return;
      }
      // These fixed positions mirror the SELECT list, so no column lookup by name is needed for
      // the entity fields.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfName = 1;
      final int _cursorIndexOfStateId = 2;
      while(_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Only ids that are already keys get a value, so put never adds a new key to the caller's
        // map.
        if (_map.containsKey(_tmpKey)) {
          final CityEntity _item_1;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final String _tmpName;
          // A NULL name becomes a null field in the entity instead of being read as a string.
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          final long _tmpStateId;
          _tmpStateId = _cursor.getLong(_cursorIndexOfStateId);
          _item_1 = new CityEntity(_tmpId,_tmpName,_tmpStateId);
          // Replaces the null placeholder with the built entity. If two rows shared an id, the
          // later row in cursor order would win.
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      // Closed in finally so that an exception while reading rows still closes the cursor.
      _cursor.close();
    }
  }

  /**
   * Loads all keys and their values from the &quot;radio_action&quot; table for the
   * parameter keySet.
   *
   * @param _map map containing the keys and values.
   */
  private void loadRadioActions(LongSparseArray<RadioActionEntity> _map) {
    // No radio ids means no query, and the action map stays empty.
    if (_map.isEmpty()) {
      return;
    }
    // check if the size is too big, in case divide and conquer
    if (_map.size() > 999) {
      LongSparseArray<RadioActionEntity> _tmpInnerMap = new LongSparseArray<RadioActionEntity>(999);
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // Keys only, with null values; the recursive call fills them.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        if (_tmpInnerMap.size() == 999) {
          // load what we have
          loadRadioActions(_tmpInnerMap);
          // This map holds single actions, not shared lists, so without the copy-back the caller
          // would see only the null placeholders.
          _map.putAll(_tmpInnerMap);
          // clear the map for the next set
          _tmpInnerMap = new LongSparseArray<RadioActionEntity>(999);
        }
      }
      // Loads whatever is left after the last full chunk; 1000 ids leave one id here.
      if (_tmpInnerMap.size() > 0) {
        // load what we have
        loadRadioActions(_tmpInnerMap);
        _map.putAll(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _sb = StringUtil.newStringBuilder();
    // Rows are matched on radio_id, not on an id of their own, so the map ends up with at most one
    // action per radio.
    _sb.append("SELECT `is_favorite`,`amount_times_played`,`last_time_played`,`radio_id` FROM `radio_action` WHERE `radio_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_sb, _inputSize);
    _sb.append(")");
    final String _sql = _sb.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
    try {
      // The key column is found by name, while the entity fields use the fixed SELECT positions 0
      // to 3.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "radio_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Positions follow the SELECT order: is_favorite, amount_times_played, last_time_played,
      // radio_id.
      final int _cursorIndexOfIsFavorite = 0;
      final int _cursorIndexOfAmountTimesPlayed = 1;
      final int _cursorIndexOfLastTimePlayed = 2;
      final int _cursorIndexOfRadioId = 3;
      while(_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Rows for radios the caller did not ask about are ignored.
        if (_map.containsKey(_tmpKey)) {
          final RadioActionEntity _item_1;
          final boolean _tmpIsFavorite;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
          // is_favorite is stored as an integer; any non-zero value, not only 1, becomes true.
          _tmpIsFavorite = _tmp != 0;
          final int _tmpAmountTimesPlayed;
          _tmpAmountTimesPlayed = _cursor.getInt(_cursorIndexOfAmountTimesPlayed);
          final long _tmpLastTimePlayed;
          _tmpLastTimePlayed = _cursor.getLong(_cursorIndexOfLastTimePlayed);
          final long _tmpRadioId;
          _tmpRadioId = _cursor.getLong(_cursorIndexOfRadioId);
          _item_1 = new RadioActionEntity(_tmpIsFavorite,_tmpAmountTimesPlayed,_tmpLastTimePlayed,_tmpRadioId);
          // If radio_action held two rows for one radio_id, the later row in cursor order would
          // replace the earlier one here.
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      // The cursor is closed whether or not the loop completes.
      _cursor.close();
    }
  }

  /**
   * Loads all keys and their values from the &quot;radio_city&quot; table for the
   * parameter keySet.
   *
   * @param _map map containing the keys and values.
   */
  private void loadRadioCities(LongSparseArray<ArrayList<RadioCityExtended>> _map) {
    // Returns at once when no radio ids were collected, leaving every list as it is.
    if (_map.isEmpty()) {
      return;
    }
    // check if the size is too big, in case divide and conquer
    if (_map.size() > 999) {
      LongSparseArray<ArrayList<RadioCityExtended>> _tmpInnerMap = new LongSparseArray<ArrayList<RadioCityExtended>>(999);
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // Each chunk holds the same ArrayList objects as the caller's map, so rows added by the
        // recursive call land directly in the caller's lists. For that reason no putAll follows
        // the recursive calls.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        if (_tmpInnerMap.size() == 999) {
          // load what we have
          loadRadioCities(_tmpInnerMap);
          // clear the map for the next set
          _tmpInnerMap = new LongSparseArray<ArrayList<RadioCityExtended>>(999);
        }
      }
      // The final partial chunk is filled in place, just like the full ones.
      if (_tmpInnerMap.size() > 0) {
        // load what we have
        loadRadioCities(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _sb = StringUtil.newStringBuilder();
    // One radio can match many radio_city rows, and each match becomes one element of that radio's
    // list.
    _sb.append("SELECT `frequency`,`radio_id`,`city_id` FROM `radio_city` WHERE `radio_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_sb, _inputSize);
    _sb.append(")");
    final String _sql = _sb.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // Passes true so DBUtil.query may return an in-memory copy, because this cursor is walked
    // twice: once for city ids and once for the links.
    final Cursor _cursor = DBUtil.query(database, _stmt, true, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "radio_id");
      // Without a radio_id column every list stays empty and no city is loaded.
      if (_itemKeyIndex == -1) {
        return;
      }
      // Positions 0 to 2 match frequency, radio_id and city_id in the SELECT above.
      final int _cursorIndexOfFrequency = 0;
      final int _cursorIndexOfRadioId = 1;
      final int _cursorIndexOfCityId = 2;
      // collect the referenced city ids first, then load all cities in one pass
      final LongSparseArray<CityEntity> _relationCollectionCity = new LongSparseArray<CityEntity>();
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_cursorIndexOfCityId);
        // Duplicate city ids collapse into one key, so ten links to the same city cost one city
        // lookup.
        _relationCollectionCity.put(_tmpKey, null);
      }
      // Moves back before the first row so the second loop starts at row 0; without it moveToNext
      // would return false at once and no link would be built.
      _cursor.moveToPosition(-1);
      // Must run before the second loop, which reads the loaded cities from this map. More than
      // 999 distinct city ids are split into chunks inside loadCities.
      loadCities(_relationCollectionCity);
      while(_cursor.moveToNext()) {
        final long _tmpKey_1 = _cursor.getLong(_itemKeyIndex);
        final ArrayList<RadioCityExtended> _collection = _map.get(_tmpKey_1);
        // Skips rows whose radio_id has no list in this map, so each chunk only fills the radios
        // it was given.
        if (_collection != null) {
          final RadioCityEntity _tmpLink;
          // The link is null only when all three columns are NULL. Otherwise a NULL frequency
          // becomes null while both ids are read as longs.
          if ((_cursor.isNull(_cursorIndexOfFrequency) && _cursor.isNull(_cursorIndexOfRadioId) && _cursor.isNull(_cursorIndexOfCityId))) {
            _tmpLink = null;
          } else {
            final String _tmpFrequency;
            if (_cursor.isNull(_cursorIndexOfFrequency)) {
              _tmpFrequency = null;
            } else {
              _tmpFrequency = _cursor.getString(_cursorIndexOfFrequency);
            }
            final long _tmpRadioId;
            _tmpRadioId = _cursor.getLong(_cursorIndexOfRadioId);
            final long _tmpCityId;
            _tmpCityId = _cursor.getLong(_cursorIndexOfCityId);
            _tmpLink = new RadioCityEntity(_tmpFrequency,_tmpRadioId,_tmpCityId);
          }
          final CityEntity _tmpEntity;
          final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfCityId);
          // Gives null when city_id has no row in the city table, and the RadioCityExtended then
          // carries a link with no city.
          _tmpEntity = _relationCollectionCity.get(_tmpKey_2);
          final RadioCityExtended _item_1 = new RadioCityExtended(_tmpLink,_tmpEntity);
          // Appends to the caller's list in place; the caller never receives a new list object.
          _collection.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Loads all keys and their values from the &quot;radio_stream&quot; table for the
   * parameter keySet.
   *
   * @param _map map containing the keys and values.
   */
  private void loadRadioStreams(LongSparseArray<ArrayList<RadioStreamEntity>> _map) {
    // An empty map means there are no radios, so no stream query is run.
    if (_map.isEmpty()) {
      return;
    }
    // check if the size is too big, in case divide and conquer
    if (_map.size() > 999) {
      LongSparseArray<ArrayList<RadioStreamEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<RadioStreamEntity>>(999);
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // As in loadRadioCities, the chunk shares the caller's lists, so filling the chunk fills
        // the caller's map and nothing is copied back.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        if (_tmpInnerMap.size() == 999) {
          // load what we have
          loadRadioStreams(_tmpInnerMap);
          // clear the map for the next set
          _tmpInnerMap = new LongSparseArray<ArrayList<RadioStreamEntity>>(999);
        }
      }
      // The remainder chunk also writes straight into the shared lists.
      if (_tmpInnerMap.size() > 0) {
        // load what we have
        loadRadioStreams(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _sb = StringUtil.newStringBuilder();
    // Every stream row for a requested radio is returned, so a radio with five streams gets a list
    // of five.
    _sb.append("SELECT `id`,`url`,`quality`,`radio_id` FROM `radio_stream` WHERE `radio_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_sb, _inputSize);
    _sb.append(")");
    final String _sql = _sb.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // Read in one pass, so no in-memory copy is asked for.
    final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "radio_id");
      // A missing radio_id column leaves every stream list empty.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfUrl = 1;
      final int _cursorIndexOfQuality = 2;
      final int _cursorIndexOfRadioId = 3;
      while(_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        // A null here means the stream's radio_id is not in this batch, and the row is dropped.
        final ArrayList<RadioStreamEntity> _collection = _map.get(_tmpKey);
        if (_collection != null) {
          final RadioStreamEntity _item_1;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final String _tmpUrl;
          // A NULL url stays null on the entity.
          if (_cursor.isNull(_cursorIndexOfUrl)) {
            _tmpUrl = null;
          } else {
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
          }
          final int _tmpQuality;
          _tmpQuality = _cursor.getInt(_cursorIndexOfQuality);
          final long _tmpRadioId;
          _tmpRadioId = _cursor.getLong(_cursorIndexOfRadioId);
          _item_1 = new RadioStreamEntity(_tmpId,_tmpUrl,_tmpQuality,_tmpRadioId);
          // Appended in cursor order; the SQL has no ORDER BY, so the list follows the order in
          // which SQLite returns the rows.
          _collection.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Room's paging cursor only moves forward, and a page is read twice: once for the keys of its
   * relations, once to build the items. A copy in memory can be read again.
   */
  private static Cursor rewindable(Cursor cursor) {
    // The copy keeps the same column names and is pre-sized to the row count, so the later column
    // lookups by name still work on it.
    final MatrixCursor copy = new MatrixCursor(cursor.getColumnNames(), cursor.getCount());
    // Reads from the cursor's current position onward; rows before that position are not copied.
    while (cursor.moveToNext()) {
      final Object[] row = new Object[cursor.getColumnCount()];
      for (int i = 0; i < row.length; i++) {
        // Each non-null value is stored as its String form and NULL stays null, so isNull still
        // works on the copy. Later getLong calls on the MatrixCursor parse that text back, so an
        // id of 42 is stored as "42" and read again as 42.
        row[i] = cursor.isNull(i) ? null : cursor.getString(i);
      }
      copy.addRow(row);
    }
    // Callers assign this copy to their cursor variable, so the moveToPosition(-1) and the second
    // pass act on rows held in memory.
    return copy;
  }

  // Reports an empty list, since every column is read with the plain Cursor getters and no type
  // converter is involved.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // A suspend lookup of one radio with all its relations; it resolves to null when no radio row
  // has the id.
  @Override
  public Object getRadioById(final long id, final Continuation<? super RadioExtended> continuation) {
    // SELECT * makes the column set follow the table, which is why the indexes below are found by
    // name and fail if a column is missing.
    final String _sql = "SELECT * FROM radio WHERE id=?";
    final int _argCount = 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // The id is the only argument, bound at position 1.
    _statement.bindLong(_argIndex, id);
    // Lets the query in progress be cancelled when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The true flag marks this work as transactional, and the callable also opens its own
    // transaction, so the radio row and the relation queries read one consistent state of the
    // database.
    return CoroutinesRoom.execute(database, true, _cancellationSignal, new Callable<RadioExtended>() {
      @Override
      public RadioExtended call() throws Exception {
        database.beginTransaction();
        try {
          // Asks for a cursor that may be copied into memory, because the rows are walked twice:
          // once to collect ids and once to build the result.
          final Cursor _cursor = DBUtil.query(database, _statement, true, null);
          try {
            // getColumnIndexOrThrow fails fast if the result lacks one of these five columns, so a
            // rename in the table shows up here as an exception.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            final int _cursorIndexOfSearchTerms = CursorUtil.getColumnIndexOrThrow(_cursor, "search_terms");
            // Three maps keyed by radio id. Two hold lists that the loaders append to, and one
            // holds a single action that loadRadioActions fills in.
            final LongSparseArray<ArrayList<RadioCityExtended>> _collectionRadioCities = new LongSparseArray<ArrayList<RadioCityExtended>>();
            final LongSparseArray<ArrayList<RadioStreamEntity>> _collectionRadioStreams = new LongSparseArray<ArrayList<RadioStreamEntity>>();
            final LongSparseArray<RadioActionEntity> _collectionRadioAction = new LongSparseArray<RadioActionEntity>();
            // The first pass only registers keys. A radio id seen twice reuses its existing list,
            // so its links are not loaded twice.
            while (_cursor.moveToNext()) {
              final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
              ArrayList<RadioCityExtended> _tmpRadioCitiesCollection = _collectionRadioCities.get(_tmpKey);
              if (_tmpRadioCitiesCollection == null) {
                _tmpRadioCitiesCollection = new ArrayList<RadioCityExtended>();
                _collectionRadioCities.put(_tmpKey, _tmpRadioCitiesCollection);
              }
              final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
              ArrayList<RadioStreamEntity> _tmpRadioStreamsCollection = _collectionRadioStreams.get(_tmpKey_1);
              if (_tmpRadioStreamsCollection == null) {
                _tmpRadioStreamsCollection = new ArrayList<RadioStreamEntity>();
                _collectionRadioStreams.put(_tmpKey_1, _tmpRadioStreamsCollection);
              }
              final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
              // Registers the id with a null value; loadRadioActions replaces the null only when a
              // radio_action row exists.
              _collectionRadioAction.put(_tmpKey_2, null);
            }
            _cursor.moveToPosition(-1);
            // The three loaders run in sequence and each fills its map in place. loadRadioCities
            // also calls loadCities for the cities that its links point to.
            loadRadioCities(_collectionRadioCities);
            loadRadioStreams(_collectionRadioStreams);
            loadRadioActions(_collectionRadioAction);
            final RadioExtended _result;
            // Only the first row is used; with no match moveToFirst returns false and the result
            // is null.
            if(_cursor.moveToFirst()) {
              final RadioEntity _tmpEntity;
              // The RadioEntity is null only when all five columns are NULL. A real row with a
              // NULL name, image or search_terms still builds an entity with those fields null.
              if ((_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfImage) && _cursor.isNull(_cursorIndexOfPosition) && _cursor.isNull(_cursorIndexOfSearchTerms))) {
                _tmpEntity = null;
              } else {
                final long _tmpId_1;
                _tmpId_1 = _cursor.getLong(_cursorIndexOfId);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                  _tmpName = null;
                } else {
                  _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final String _tmpImage;
                if (_cursor.isNull(_cursorIndexOfImage)) {
                  _tmpImage = null;
                } else {
                  _tmpImage = _cursor.getString(_cursorIndexOfImage);
                }
                final long _tmpPosition;
                _tmpPosition = _cursor.getLong(_cursorIndexOfPosition);
                final String _tmpSearchTerms;
                if (_cursor.isNull(_cursorIndexOfSearchTerms)) {
                  _tmpSearchTerms = null;
                } else {
                  _tmpSearchTerms = _cursor.getString(_cursorIndexOfSearchTerms);
                }
                _tmpEntity = new RadioEntity(_tmpId_1,_tmpName,_tmpImage,_tmpPosition,_tmpSearchTerms);
              }
              // Looks the lists up by id again. The empty-list fallback means the result never
              // carries a null list.
              ArrayList<RadioCityExtended> _tmpRadioCitiesCollection_1 = _collectionRadioCities.get(_cursor.getLong(_cursorIndexOfId));
              if (_tmpRadioCitiesCollection_1 == null) {
                _tmpRadioCitiesCollection_1 = new ArrayList<RadioCityExtended>();
              }
              ArrayList<RadioStreamEntity> _tmpRadioStreamsCollection_1 = _collectionRadioStreams.get(_cursor.getLong(_cursorIndexOfId));
              if (_tmpRadioStreamsCollection_1 == null) {
                _tmpRadioStreamsCollection_1 = new ArrayList<RadioStreamEntity>();
              }
              final RadioActionEntity _tmpEntity_1;
              // Stays null when the radio has no radio_action row.
              _tmpEntity_1 = _collectionRadioAction.get(_cursor.getLong(_cursorIndexOfId));
              _result = new RadioExtended(_tmpEntity,_tmpRadioCitiesCollection_1,_tmpRadioStreamsCollection_1,_tmpEntity_1);
            } else {
              _result = null;
            }
            // Marked successful only after the result is built; an exception before this point
            // makes endTransaction roll back instead.
            database.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            // Released here because this statement serves a single call, while the LiveData
            // variants release theirs in finalize.
            _statement.release();
          }
        } finally {
          // Runs even on failure, so the transaction begun above is always ended.
          database.endTransaction();
        }
      }
    }, continuation);
  }

  // An observable list of every radio ordered by position, rebuilt whenever Room reports a change
  // to any table in the tracker array.
  @Override
  public LiveData<List<RadioExtended>> getRadiosByPosition() {
    final String _sql = "SELECT * FROM radio ORDER BY position ASC";
    // Acquired once and shared by every rerun of the callable below, so it cannot be released
    // after a single query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Listing city, radio_city, radio_stream and radio_action besides radio means that a change to
    // a relation, such as a new stream, also refreshes the list. The true flag runs each refresh
    // as a transactional query.
    return database.getInvalidationTracker().createLiveData(new String[]{"city","radio_city","radio_stream","radio_action","radio"}, true, new Callable<List<RadioExtended>>() {
      @Override
      public List<RadioExtended> call() throws Exception {
        database.beginTransaction();
        try {
          // Each rerun opens a fresh cursor over the same reused statement.
          final Cursor _cursor = DBUtil.query(database, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            final int _cursorIndexOfSearchTerms = CursorUtil.getColumnIndexOrThrow(_cursor, "search_terms");
            final LongSparseArray<ArrayList<RadioCityExtended>> _collectionRadioCities = new LongSparseArray<ArrayList<RadioCityExtended>>();
            final LongSparseArray<ArrayList<RadioStreamEntity>> _collectionRadioStreams = new LongSparseArray<ArrayList<RadioStreamEntity>>();
            final LongSparseArray<RadioActionEntity> _collectionRadioAction = new LongSparseArray<RadioActionEntity>();
            // First pass: each radio gets one empty city list, one empty stream list and a null
            // action slot, all keyed by id.
            while (_cursor.moveToNext()) {
              final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
              ArrayList<RadioCityExtended> _tmpRadioCitiesCollection = _collectionRadioCities.get(_tmpKey);
              if (_tmpRadioCitiesCollection == null) {
                _tmpRadioCitiesCollection = new ArrayList<RadioCityExtended>();
                _collectionRadioCities.put(_tmpKey, _tmpRadioCitiesCollection);
              }
              final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
              ArrayList<RadioStreamEntity> _tmpRadioStreamsCollection = _collectionRadioStreams.get(_tmpKey_1);
              if (_tmpRadioStreamsCollection == null) {
                _tmpRadioStreamsCollection = new ArrayList<RadioStreamEntity>();
                _collectionRadioStreams.put(_tmpKey_1, _tmpRadioStreamsCollection);
              }
              final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
              _collectionRadioAction.put(_tmpKey_2, null);
            }
            // Rewinds so that the build loop below starts again at the first row.
            _cursor.moveToPosition(-1);
            // Relations are loaded after the first pass, so each relation table is queried once
            // per 999 radios instead of once per radio. For 120 radios that is four queries:
            // radio_city, city, radio_stream and radio_action.
            loadRadioCities(_collectionRadioCities);
            loadRadioStreams(_collectionRadioStreams);
            loadRadioActions(_collectionRadioAction);
            // Pre-sized to the cursor's row count, which matches the number of items added below.
            final List<RadioExtended> _result = new ArrayList<RadioExtended>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final RadioEntity _tmpEntity;
              // Uses the same all-NULL check as getRadioById, so a row with at least one non-NULL
              // column gives an entity.
              if ((_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfImage) && _cursor.isNull(_cursorIndexOfPosition) && _cursor.isNull(_cursorIndexOfSearchTerms))) {
                _tmpEntity = null;
              } else {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                  _tmpName = null;
                } else {
                  _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final String _tmpImage;
                if (_cursor.isNull(_cursorIndexOfImage)) {
                  _tmpImage = null;
                } else {
                  _tmpImage = _cursor.getString(_cursorIndexOfImage);
                }
                final long _tmpPosition;
                _tmpPosition = _cursor.getLong(_cursorIndexOfPosition);
                final String _tmpSearchTerms;
                if (_cursor.isNull(_cursorIndexOfSearchTerms)) {
                  _tmpSearchTerms = null;
                } else {
                  _tmpSearchTerms = _cursor.getString(_cursorIndexOfSearchTerms);
                }
                _tmpEntity = new RadioEntity(_tmpId,_tmpName,_tmpImage,_tmpPosition,_tmpSearchTerms);
              }
              // Each lookup finds the list that was registered and filled for this id.
              ArrayList<RadioCityExtended> _tmpRadioCitiesCollection_1 = _collectionRadioCities.get(_cursor.getLong(_cursorIndexOfId));
              if (_tmpRadioCitiesCollection_1 == null) {
                _tmpRadioCitiesCollection_1 = new ArrayList<RadioCityExtended>();
              }
              ArrayList<RadioStreamEntity> _tmpRadioStreamsCollection_1 = _collectionRadioStreams.get(_cursor.getLong(_cursorIndexOfId));
              if (_tmpRadioStreamsCollection_1 == null) {
                _tmpRadioStreamsCollection_1 = new ArrayList<RadioStreamEntity>();
              }
              final RadioActionEntity _tmpEntity_1;
              // Null for radios with no action row.
              _tmpEntity_1 = _collectionRadioAction.get(_cursor.getLong(_cursorIndexOfId));
              final RadioExtended _item = new RadioExtended(_tmpEntity,_tmpRadioCitiesCollection_1,_tmpRadioStreamsCollection_1,_tmpEntity_1);
              // Items are appended in cursor order, so the list keeps the position ordering from
              // the SQL.
              _result.add(_item);
            }
            // Commits the read transaction before the list is handed to the LiveData.
            database.setTransactionSuccessful();
            return _result;
          } finally {
            // Only the cursor is closed here; the statement must outlive this call for later
            // reruns.
            _cursor.close();
          }
        } finally {
          database.endTransaction();
        }
      }

      // Releases the pooled statement once the callable object is garbage collected, since the
      // LiveData may rerun the callable until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // LiveData of favourite radios, most played first.
  @Override
  public LiveData<List<RadioExtended>> getFavoriteRadios() {
    // The join keeps only radios that have a radio_action row whose is_favorite is 1. SELECT
    // radio.* returns only radio columns, so the same five column lookups apply. Ties in
    // amount_times_played have no further sort key.
    final String _sql = "SELECT radio.* FROM radio JOIN radio_action ON radio.id=radio_action.radio_id WHERE radio_action.is_favorite=1 ORDER BY radio_action.amount_times_played DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Writes to radio_action, including a change to is_favorite, rerun this query because that
    // table is in the observed list.
    return database.getInvalidationTracker().createLiveData(new String[]{"city","radio_city","radio_stream","radio_action","radio"}, true, new Callable<List<RadioExtended>>() {
      @Override
      public List<RadioExtended> call() throws Exception {
        database.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(database, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            final int _cursorIndexOfSearchTerms = CursorUtil.getColumnIndexOrThrow(_cursor, "search_terms");
            final LongSparseArray<ArrayList<RadioCityExtended>> _collectionRadioCities = new LongSparseArray<ArrayList<RadioCityExtended>>();
            final LongSparseArray<ArrayList<RadioStreamEntity>> _collectionRadioStreams = new LongSparseArray<ArrayList<RadioStreamEntity>>();
            final LongSparseArray<RadioActionEntity> _collectionRadioAction = new LongSparseArray<RadioActionEntity>();
            // As in getRadiosByPosition, ids are gathered before any relation is loaded.
            while (_cursor.moveToNext()) {
              final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
              ArrayList<RadioCityExtended> _tmpRadioCitiesCollection = _collectionRadioCities.get(_tmpKey);
              if (_tmpRadioCitiesCollection == null) {
                _tmpRadioCitiesCollection = new ArrayList<RadioCityExtended>();
                _collectionRadioCities.put(_tmpKey, _tmpRadioCitiesCollection);
              }
              final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
              ArrayList<RadioStreamEntity> _tmpRadioStreamsCollection = _collectionRadioStreams.get(_tmpKey_1);
              if (_tmpRadioStreamsCollection == null) {
                _tmpRadioStreamsCollection = new ArrayList<RadioStreamEntity>();
                _collectionRadioStreams.put(_tmpKey_1, _tmpRadioStreamsCollection);
              }
              final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
              _collectionRadioAction.put(_tmpKey_2, null);
            }
            _cursor.moveToPosition(-1);
            loadRadioCities(_collectionRadioCities);
            loadRadioStreams(_collectionRadioStreams);
            // Actions are loaded again by id instead of being taken from the join, because the
            // SELECT returns no radio_action columns.
            loadRadioActions(_collectionRadioAction);
            // Rows arrive in play-count order, and the list keeps that order.
            final List<RadioExtended> _result = new ArrayList<RadioExtended>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final RadioEntity _tmpEntity;
              if ((_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfImage) && _cursor.isNull(_cursorIndexOfPosition) && _cursor.isNull(_cursorIndexOfSearchTerms))) {
                _tmpEntity = null;
              } else {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                  _tmpName = null;
                } else {
                  _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final String _tmpImage;
                if (_cursor.isNull(_cursorIndexOfImage)) {
                  _tmpImage = null;
                } else {
                  _tmpImage = _cursor.getString(_cursorIndexOfImage);
                }
                final long _tmpPosition;
                _tmpPosition = _cursor.getLong(_cursorIndexOfPosition);
                final String _tmpSearchTerms;
                if (_cursor.isNull(_cursorIndexOfSearchTerms)) {
                  _tmpSearchTerms = null;
                } else {
                  _tmpSearchTerms = _cursor.getString(_cursorIndexOfSearchTerms);
                }
                _tmpEntity = new RadioEntity(_tmpId,_tmpName,_tmpImage,_tmpPosition,_tmpSearchTerms);
              }
              ArrayList<RadioCityExtended> _tmpRadioCitiesCollection_1 = _collectionRadioCities.get(_cursor.getLong(_cursorIndexOfId));
              if (_tmpRadioCitiesCollection_1 == null) {
                _tmpRadioCitiesCollection_1 = new ArrayList<RadioCityExtended>();
              }
              ArrayList<RadioStreamEntity> _tmpRadioStreamsCollection_1 = _collectionRadioStreams.get(_cursor.getLong(_cursorIndexOfId));
              if (_tmpRadioStreamsCollection_1 == null) {
                _tmpRadioStreamsCollection_1 = new ArrayList<RadioStreamEntity>();
              }
              final RadioActionEntity _tmpEntity_1;
              _tmpEntity_1 = _collectionRadioAction.get(_cursor.getLong(_cursorIndexOfId));
              final RadioExtended _item = new RadioExtended(_tmpEntity,_tmpRadioCitiesCollection_1,_tmpRadioStreamsCollection_1,_tmpEntity_1);
              _result.add(_item);
            }
            // The favourite rows and their relations are read inside one transaction.
            database.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          database.endTransaction();
        }
      }

      // Uses the same deferred release as the other LiveData queries.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // A suspend call for the radio with the smallest position, or null when the radio table is
  // empty.
  @Override
  public Object getFirstRadio(final Continuation<? super RadioExtended> continuation) {
    // POSITION in upper case names the same column, as SQL identifiers ignore case. LIMIT 1 means
    // the cursor holds at most one row, so each relation map holds at most one id.
    final String _sql = "SELECT * FROM radio ORDER BY POSITION ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Runs as a transactional suspend query that the signal above can cancel.
    return CoroutinesRoom.execute(database, true, _cancellationSignal, new Callable<RadioExtended>() {
      @Override
      public RadioExtended call() throws Exception {
        database.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(database, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            final int _cursorIndexOfSearchTerms = CursorUtil.getColumnIndexOrThrow(_cursor, "search_terms");
            final LongSparseArray<ArrayList<RadioCityExtended>> _collectionRadioCities = new LongSparseArray<ArrayList<RadioCityExtended>>();
            final LongSparseArray<ArrayList<RadioStreamEntity>> _collectionRadioStreams = new LongSparseArray<ArrayList<RadioStreamEntity>>();
            final LongSparseArray<RadioActionEntity> _collectionRadioAction = new LongSparseArray<RadioActionEntity>();
            // With at most one row this loop runs at most once, and the chunking in the loaders is
            // never reached.
            while (_cursor.moveToNext()) {
              final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
              ArrayList<RadioCityExtended> _tmpRadioCitiesCollection = _collectionRadioCities.get(_tmpKey);
              if (_tmpRadioCitiesCollection == null) {
                _tmpRadioCitiesCollection = new ArrayList<RadioCityExtended>();
                _collectionRadioCities.put(_tmpKey, _tmpRadioCitiesCollection);
              }
              final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
              ArrayList<RadioStreamEntity> _tmpRadioStreamsCollection = _collectionRadioStreams.get(_tmpKey_1);
              if (_tmpRadioStreamsCollection == null) {
                _tmpRadioStreamsCollection = new ArrayList<RadioStreamEntity>();
                _collectionRadioStreams.put(_tmpKey_1, _tmpRadioStreamsCollection);
              }
              final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
              _collectionRadioAction.put(_tmpKey_2, null);
            }
            // Puts the cursor back before its single row before the relations are loaded.
            _cursor.moveToPosition(-1);
            loadRadioCities(_collectionRadioCities);
            loadRadioStreams(_collectionRadioStreams);
            loadRadioActions(_collectionRadioAction);
            final RadioExtended _result;
            // moveToFirst both checks that a row exists and positions on it.
            if(_cursor.moveToFirst()) {
              final RadioEntity _tmpEntity;
              if ((_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfImage) && _cursor.isNull(_cursorIndexOfPosition) && _cursor.isNull(_cursorIndexOfSearchTerms))) {
                _tmpEntity = null;
              } else {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                  _tmpName = null;
                } else {
                  _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final String _tmpImage;
                if (_cursor.isNull(_cursorIndexOfImage)) {
                  _tmpImage = null;
                } else {
                  _tmpImage = _cursor.getString(_cursorIndexOfImage);
                }
                final long _tmpPosition;
                _tmpPosition = _cursor.getLong(_cursorIndexOfPosition);
                final String _tmpSearchTerms;
                if (_cursor.isNull(_cursorIndexOfSearchTerms)) {
                  _tmpSearchTerms = null;
                } else {
                  _tmpSearchTerms = _cursor.getString(_cursorIndexOfSearchTerms);
                }
                _tmpEntity = new RadioEntity(_tmpId,_tmpName,_tmpImage,_tmpPosition,_tmpSearchTerms);
              }
              ArrayList<RadioCityExtended> _tmpRadioCitiesCollection_1 = _collectionRadioCities.get(_cursor.getLong(_cursorIndexOfId));
              if (_tmpRadioCitiesCollection_1 == null) {
                _tmpRadioCitiesCollection_1 = new ArrayList<RadioCityExtended>();
              }
              ArrayList<RadioStreamEntity> _tmpRadioStreamsCollection_1 = _collectionRadioStreams.get(_cursor.getLong(_cursorIndexOfId));
              if (_tmpRadioStreamsCollection_1 == null) {
                _tmpRadioStreamsCollection_1 = new ArrayList<RadioStreamEntity>();
              }
              final RadioActionEntity _tmpEntity_1;
              // Null when the first radio has no radio_action row.
              _tmpEntity_1 = _collectionRadioAction.get(_cursor.getLong(_cursorIndexOfId));
              _result = new RadioExtended(_tmpEntity,_tmpRadioCitiesCollection_1,_tmpRadioStreamsCollection_1,_tmpEntity_1);
            } else {
              // An empty table yields null, not an exception.
              _result = null;
            }
            database.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            // A one-shot statement, released together with the cursor.
            _statement.release();
          }
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  // LiveData of up to 50 radios, most recently played first.
  @Override
  public LiveData<List<RadioExtended>> getRecentlyPlayedRadios() {
    // Rows whose last_time_played is 0 are left out, and LIMIT 50 caps the list, so at most 50 ids
    // reach the loaders and no chunk split happens.
    final String _sql = "SELECT radio.* FROM radio JOIN radio_action ON radio.id=radio_action.radio_id WHERE radio_action.last_time_played != 0 ORDER BY radio_action.last_time_played DESC LIMIT 50";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Any write to radio_action, one of the observed tables, reruns this query and can reorder the
    // list.
    return database.getInvalidationTracker().createLiveData(new String[]{"city","radio_city","radio_stream","radio_action","radio"}, true, new Callable<List<RadioExtended>>() {
      @Override
      public List<RadioExtended> call() throws Exception {
        database.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(database, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            final int _cursorIndexOfSearchTerms = CursorUtil.getColumnIndexOrThrow(_cursor, "search_terms");
            final LongSparseArray<ArrayList<RadioCityExtended>> _collectionRadioCities = new LongSparseArray<ArrayList<RadioCityExtended>>();
            final LongSparseArray<ArrayList<RadioStreamEntity>> _collectionRadioStreams = new LongSparseArray<ArrayList<RadioStreamEntity>>();
            final LongSparseArray<RadioActionEntity> _collectionRadioAction = new LongSparseArray<RadioActionEntity>();
            // Registers each of the at most 50 ids before the relations are loaded.
            while (_cursor.moveToNext()) {
              final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
              ArrayList<RadioCityExtended> _tmpRadioCitiesCollection = _collectionRadioCities.get(_tmpKey);
              if (_tmpRadioCitiesCollection == null) {
                _tmpRadioCitiesCollection = new ArrayList<RadioCityExtended>();
                _collectionRadioCities.put(_tmpKey, _tmpRadioCitiesCollection);
              }
              final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
              ArrayList<RadioStreamEntity> _tmpRadioStreamsCollection = _collectionRadioStreams.get(_tmpKey_1);
              if (_tmpRadioStreamsCollection == null) {
                _tmpRadioStreamsCollection = new ArrayList<RadioStreamEntity>();
                _collectionRadioStreams.put(_tmpKey_1, _tmpRadioStreamsCollection);
              }
              final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
              _collectionRadioAction.put(_tmpKey_2, null);
            }
            _cursor.moveToPosition(-1);
            loadRadioCities(_collectionRadioCities);
            loadRadioStreams(_collectionRadioStreams);
            loadRadioActions(_collectionRadioAction);
            // Capacity is at most 50 because of the LIMIT.
            final List<RadioExtended> _result = new ArrayList<RadioExtended>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final RadioEntity _tmpEntity;
              if ((_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfImage) && _cursor.isNull(_cursorIndexOfPosition) && _cursor.isNull(_cursorIndexOfSearchTerms))) {
                _tmpEntity = null;
              } else {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                  _tmpName = null;
                } else {
                  _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final String _tmpImage;
                if (_cursor.isNull(_cursorIndexOfImage)) {
                  _tmpImage = null;
                } else {
                  _tmpImage = _cursor.getString(_cursorIndexOfImage);
                }
                final long _tmpPosition;
                _tmpPosition = _cursor.getLong(_cursorIndexOfPosition);
                final String _tmpSearchTerms;
                if (_cursor.isNull(_cursorIndexOfSearchTerms)) {
                  _tmpSearchTerms = null;
                } else {
                  _tmpSearchTerms = _cursor.getString(_cursorIndexOfSearchTerms);
                }
                _tmpEntity = new RadioEntity(_tmpId,_tmpName,_tmpImage,_tmpPosition,_tmpSearchTerms);
              }
              ArrayList<RadioCityExtended> _tmpRadioCitiesCollection_1 = _collectionRadioCities.get(_cursor.getLong(_cursorIndexOfId));
              if (_tmpRadioCitiesCollection_1 == null) {
                _tmpRadioCitiesCollection_1 = new ArrayList<RadioCityExtended>();
              }
              ArrayList<RadioStreamEntity> _tmpRadioStreamsCollection_1 = _collectionRadioStreams.get(_cursor.getLong(_cursorIndexOfId));
              if (_tmpRadioStreamsCollection_1 == null) {
                _tmpRadioStreamsCollection_1 = new ArrayList<RadioStreamEntity>();
              }
              final RadioActionEntity _tmpEntity_1;
              // Holds the same action row that the join filtered on when a radio has a single
              // action row.
              _tmpEntity_1 = _collectionRadioAction.get(_cursor.getLong(_cursorIndexOfId));
              final RadioExtended _item = new RadioExtended(_tmpEntity,_tmpRadioCitiesCollection_1,_tmpRadioStreamsCollection_1,_tmpEntity_1);
              // The list keeps the descending last_time_played order from the SQL.
              _result.add(_item);
            }
            database.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          database.endTransaction();
        }
      }

      // Released only when this callable is collected, like the other LiveData queries.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Runs the same query as getRecentlyPlayedRadios once as a suspend call; the result is a
  // snapshot that later writes do not refresh.
  @Override
  public Object getRecentlyPlayedRadiosOnce(final Continuation<? super List<RadioExtended>> continuation) {
    // Identical filter and limit to the LiveData version, so both return the same rows at the same
    // moment.
    final String _sql = "SELECT radio.* FROM radio JOIN radio_action ON radio.id=radio_action.radio_id WHERE radio_action.last_time_played != 0 ORDER BY radio_action.last_time_played DESC LIMIT 50";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Runs as a transactional query, and the callable opens its own transaction as well.
    return CoroutinesRoom.execute(database, true, _cancellationSignal, new Callable<List<RadioExtended>>() {
      @Override
      public List<RadioExtended> call() throws Exception {
        database.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(database, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            final int _cursorIndexOfSearchTerms = CursorUtil.getColumnIndexOrThrow(_cursor, "search_terms");
            final LongSparseArray<ArrayList<RadioCityExtended>> _collectionRadioCities = new LongSparseArray<ArrayList<RadioCityExtended>>();
            final LongSparseArray<ArrayList<RadioStreamEntity>> _collectionRadioStreams = new LongSparseArray<ArrayList<RadioStreamEntity>>();
            final LongSparseArray<RadioActionEntity> _collectionRadioAction = new LongSparseArray<RadioActionEntity>();
            // Collects ids first, in the same way as the other list queries.
            while (_cursor.moveToNext()) {
              final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
              ArrayList<RadioCityExtended> _tmpRadioCitiesCollection = _collectionRadioCities.get(_tmpKey);
              if (_tmpRadioCitiesCollection == null) {
                _tmpRadioCitiesCollection = new ArrayList<RadioCityExtended>();
                _collectionRadioCities.put(_tmpKey, _tmpRadioCitiesCollection);
              }
              final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
              ArrayList<RadioStreamEntity> _tmpRadioStreamsCollection = _collectionRadioStreams.get(_tmpKey_1);
              if (_tmpRadioStreamsCollection == null) {
                _tmpRadioStreamsCollection = new ArrayList<RadioStreamEntity>();
                _collectionRadioStreams.put(_tmpKey_1, _tmpRadioStreamsCollection);
              }
              final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
              _collectionRadioAction.put(_tmpKey_2, null);
            }
            // Rewinds for the build pass.
            _cursor.moveToPosition(-1);
            loadRadioCities(_collectionRadioCities);
            loadRadioStreams(_collectionRadioStreams);
            loadRadioActions(_collectionRadioAction);
            // Sized to at most 50 entries by the LIMIT in the SQL.
            final List<RadioExtended> _result = new ArrayList<RadioExtended>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final RadioEntity _tmpEntity;
              if ((_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfImage) && _cursor.isNull(_cursorIndexOfPosition) && _cursor.isNull(_cursorIndexOfSearchTerms))) {
                _tmpEntity = null;
              } else {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                  _tmpName = null;
                } else {
                  _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final String _tmpImage;
                if (_cursor.isNull(_cursorIndexOfImage)) {
                  _tmpImage = null;
                } else {
                  _tmpImage = _cursor.getString(_cursorIndexOfImage);
                }
                final long _tmpPosition;
                _tmpPosition = _cursor.getLong(_cursorIndexOfPosition);
                final String _tmpSearchTerms;
                if (_cursor.isNull(_cursorIndexOfSearchTerms)) {
                  _tmpSearchTerms = null;
                } else {
                  _tmpSearchTerms = _cursor.getString(_cursorIndexOfSearchTerms);
                }
                _tmpEntity = new RadioEntity(_tmpId,_tmpName,_tmpImage,_tmpPosition,_tmpSearchTerms);
              }
              ArrayList<RadioCityExtended> _tmpRadioCitiesCollection_1 = _collectionRadioCities.get(_cursor.getLong(_cursorIndexOfId));
              if (_tmpRadioCitiesCollection_1 == null) {
                _tmpRadioCitiesCollection_1 = new ArrayList<RadioCityExtended>();
              }
              ArrayList<RadioStreamEntity> _tmpRadioStreamsCollection_1 = _collectionRadioStreams.get(_cursor.getLong(_cursorIndexOfId));
              if (_tmpRadioStreamsCollection_1 == null) {
                _tmpRadioStreamsCollection_1 = new ArrayList<RadioStreamEntity>();
              }
              final RadioActionEntity _tmpEntity_1;
              _tmpEntity_1 = _collectionRadioAction.get(_cursor.getLong(_cursorIndexOfId));
              final RadioExtended _item = new RadioExtended(_tmpEntity,_tmpRadioCitiesCollection_1,_tmpRadioStreamsCollection_1,_tmpEntity_1);
              _result.add(_item);
            }
            // Marks the read as successful before the list is returned to the suspended caller.
            database.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            // Released here because no LiveData reruns this statement.
            _statement.release();
          }
        } finally {
          // Ends the transaction even if building the list threw.
          database.endTransaction();
        }
      }
    }, continuation);
  }

  // A PagingSource over favourites. Each page is converted separately, so the relation queries
  // cover only that page's radios.
  @Override
  public PagingSource<Integer, RadioExtended> getFavoriteRadiosPaged() {
    // Uses the same filter and order as getFavoriteRadios; the paging source cuts pages out of
    // this query with LIMIT and OFFSET.
    final String _sql = "SELECT radio.* FROM radio JOIN radio_action ON radio.id=radio_action.radio_id WHERE radio_action.is_favorite=1 ORDER BY radio_action.amount_times_played DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Writes to any of these tables invalidate the source, so relation changes refresh the pages
    // too.
    return new LimitOffsetPagingSource<RadioExtended>(_statement, database, new String[]{"city","radio_city","radio_stream","radio_action","radio"}) {
      @Override
      protected List<RadioExtended> convertRows(Cursor cursor) {
        // Replaced first by an in-memory copy, because the code below rewinds with
        // moveToPosition(-1) and reads the rows a second time.
        cursor = rewindable(cursor);
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
        final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(cursor, "image");
        final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "position");
        final int _cursorIndexOfSearchTerms = CursorUtil.getColumnIndexOrThrow(cursor, "search_terms");
        final LongSparseArray<ArrayList<RadioCityExtended>> _collectionRadioCities = new LongSparseArray<ArrayList<RadioCityExtended>>();
        final LongSparseArray<ArrayList<RadioStreamEntity>> _collectionRadioStreams = new LongSparseArray<ArrayList<RadioStreamEntity>>();
        final LongSparseArray<RadioActionEntity> _collectionRadioAction = new LongSparseArray<RadioActionEntity>();
        // Collects ids for this page only, so a page of 30 rows gives each loader at most 30 ids.
        while (cursor.moveToNext()) {
          final long _tmpKey = cursor.getLong(_cursorIndexOfId);
          ArrayList<RadioCityExtended> _tmpRadioCitiesCollection = _collectionRadioCities.get(_tmpKey);
          if (_tmpRadioCitiesCollection == null) {
            _tmpRadioCitiesCollection = new ArrayList<RadioCityExtended>();
            _collectionRadioCities.put(_tmpKey, _tmpRadioCitiesCollection);
          }
          final long _tmpKey_1 = cursor.getLong(_cursorIndexOfId);
          ArrayList<RadioStreamEntity> _tmpRadioStreamsCollection = _collectionRadioStreams.get(_tmpKey_1);
          if (_tmpRadioStreamsCollection == null) {
            _tmpRadioStreamsCollection = new ArrayList<RadioStreamEntity>();
            _collectionRadioStreams.put(_tmpKey_1, _tmpRadioStreamsCollection);
          }
          final long _tmpKey_2 = cursor.getLong(_cursorIndexOfId);
          _collectionRadioAction.put(_tmpKey_2, null);
        }
        // Rewinds the copy, which a MatrixCursor allows.
        cursor.moveToPosition(-1);
        // Relation queries go to the database for the ids of this page only.
        loadRadioCities(_collectionRadioCities);
        loadRadioStreams(_collectionRadioStreams);
        loadRadioActions(_collectionRadioAction);
        // Sized to the page's row count.
        final List<RadioExtended> _result = new ArrayList<RadioExtended>(cursor.getCount());
        while(cursor.moveToNext()) {
          final RadioEntity _tmpEntity;
          // A row with every radio column NULL gives a null RadioEntity, as in the other queries.
          if ((cursor.isNull(_cursorIndexOfId) && cursor.isNull(_cursorIndexOfName) && cursor.isNull(_cursorIndexOfImage) && cursor.isNull(_cursorIndexOfPosition) && cursor.isNull(_cursorIndexOfSearchTerms))) {
            _tmpEntity = null;
          } else {
            final long _tmpId;
            _tmpId = cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            if (cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = cursor.getString(_cursorIndexOfName);
            }
            final String _tmpImage;
            if (cursor.isNull(_cursorIndexOfImage)) {
              _tmpImage = null;
            } else {
              _tmpImage = cursor.getString(_cursorIndexOfImage);
            }
            final long _tmpPosition;
            _tmpPosition = cursor.getLong(_cursorIndexOfPosition);
            final String _tmpSearchTerms;
            if (cursor.isNull(_cursorIndexOfSearchTerms)) {
              _tmpSearchTerms = null;
            } else {
              _tmpSearchTerms = cursor.getString(_cursorIndexOfSearchTerms);
            }
            _tmpEntity = new RadioEntity(_tmpId,_tmpName,_tmpImage,_tmpPosition,_tmpSearchTerms);
          }
          ArrayList<RadioCityExtended> _tmpRadioCitiesCollection_1 = _collectionRadioCities.get(cursor.getLong(_cursorIndexOfId));
          if (_tmpRadioCitiesCollection_1 == null) {
            _tmpRadioCitiesCollection_1 = new ArrayList<RadioCityExtended>();
          }
          ArrayList<RadioStreamEntity> _tmpRadioStreamsCollection_1 = _collectionRadioStreams.get(cursor.getLong(_cursorIndexOfId));
          if (_tmpRadioStreamsCollection_1 == null) {
            _tmpRadioStreamsCollection_1 = new ArrayList<RadioStreamEntity>();
          }
          final RadioActionEntity _tmpEntity_1;
          // Null when this favourite has no action row under its id.
          _tmpEntity_1 = _collectionRadioAction.get(cursor.getLong(_cursorIndexOfId));
          final RadioExtended _item = new RadioExtended(_tmpEntity,_tmpRadioCitiesCollection_1,_tmpRadioStreamsCollection_1,_tmpEntity_1);
          _result.add(_item);
        }
        // Returns the page's items in the same order as the page's rows.
        return _result;
      }
    };
  }

  // Pages through all radios by position, loading relations per page inside convertRows.
  @Override
  public PagingSource<Integer, RadioExtended> getRadiosPaged() {
    // Uses the same ordering as getRadiosByPosition, so the paged and LiveData lists agree on
    // order.
    final String _sql = "SELECT * FROM radio ORDER BY position ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The observed tables match the LiveData queries, so the same writes invalidate the pages.
    return new LimitOffsetPagingSource<RadioExtended>(_statement, database, new String[]{"city","radio_city","radio_stream","radio_action","radio"}) {
      @Override
      protected List<RadioExtended> convertRows(Cursor cursor) {
        // The same in-memory copy as in getFavoriteRadiosPaged, so the second pass can rewind.
        cursor = rewindable(cursor);
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
        final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(cursor, "image");
        final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "position");
        final int _cursorIndexOfSearchTerms = CursorUtil.getColumnIndexOrThrow(cursor, "search_terms");
        final LongSparseArray<ArrayList<RadioCityExtended>> _collectionRadioCities = new LongSparseArray<ArrayList<RadioCityExtended>>();
        final LongSparseArray<ArrayList<RadioStreamEntity>> _collectionRadioStreams = new LongSparseArray<ArrayList<RadioStreamEntity>>();
        final LongSparseArray<RadioActionEntity> _collectionRadioAction = new LongSparseArray<RadioActionEntity>();
        // First pass over the copied page registers its radio ids.
        while (cursor.moveToNext()) {
          final long _tmpKey = cursor.getLong(_cursorIndexOfId);
          ArrayList<RadioCityExtended> _tmpRadioCitiesCollection = _collectionRadioCities.get(_tmpKey);
          if (_tmpRadioCitiesCollection == null) {
            _tmpRadioCitiesCollection = new ArrayList<RadioCityExtended>();
            _collectionRadioCities.put(_tmpKey, _tmpRadioCitiesCollection);
          }
          final long _tmpKey_1 = cursor.getLong(_cursorIndexOfId);
          ArrayList<RadioStreamEntity> _tmpRadioStreamsCollection = _collectionRadioStreams.get(_tmpKey_1);
          if (_tmpRadioStreamsCollection == null) {
            _tmpRadioStreamsCollection = new ArrayList<RadioStreamEntity>();
            _collectionRadioStreams.put(_tmpKey_1, _tmpRadioStreamsCollection);
          }
          final long _tmpKey_2 = cursor.getLong(_cursorIndexOfId);
          _collectionRadioAction.put(_tmpKey_2, null);
        }
        // Moves back to before the first copied row.
        cursor.moveToPosition(-1);
        // Loads radio_city, city, radio_stream and radio_action rows for this page's ids.
        loadRadioCities(_collectionRadioCities);
        loadRadioStreams(_collectionRadioStreams);
        loadRadioActions(_collectionRadioAction);
        // One entry per page row.
        final List<RadioExtended> _result = new ArrayList<RadioExtended>(cursor.getCount());
        while(cursor.moveToNext()) {
          final RadioEntity _tmpEntity;
          if ((cursor.isNull(_cursorIndexOfId) && cursor.isNull(_cursorIndexOfName) && cursor.isNull(_cursorIndexOfImage) && cursor.isNull(_cursorIndexOfPosition) && cursor.isNull(_cursorIndexOfSearchTerms))) {
            _tmpEntity = null;
          } else {
            final long _tmpId;
            _tmpId = cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            if (cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = cursor.getString(_cursorIndexOfName);
            }
            final String _tmpImage;
            if (cursor.isNull(_cursorIndexOfImage)) {
              _tmpImage = null;
            } else {
              _tmpImage = cursor.getString(_cursorIndexOfImage);
            }
            final long _tmpPosition;
            _tmpPosition = cursor.getLong(_cursorIndexOfPosition);
            final String _tmpSearchTerms;
            if (cursor.isNull(_cursorIndexOfSearchTerms)) {
              _tmpSearchTerms = null;
            } else {
              _tmpSearchTerms = cursor.getString(_cursorIndexOfSearchTerms);
            }
            _tmpEntity = new RadioEntity(_tmpId,_tmpName,_tmpImage,_tmpPosition,_tmpSearchTerms);
          }
          ArrayList<RadioCityExtended> _tmpRadioCitiesCollection_1 = _collectionRadioCities.get(cursor.getLong(_cursorIndexOfId));
          if (_tmpRadioCitiesCollection_1 == null) {
            _tmpRadioCitiesCollection_1 = new ArrayList<RadioCityExtended>();
          }
          ArrayList<RadioStreamEntity> _tmpRadioStreamsCollection_1 = _collectionRadioStreams.get(cursor.getLong(_cursorIndexOfId));
          if (_tmpRadioStreamsCollection_1 == null) {
            _tmpRadioStreamsCollection_1 = new ArrayList<RadioStreamEntity>();
          }
          final RadioActionEntity _tmpEntity_1;
          _tmpEntity_1 = _collectionRadioAction.get(cursor.getLong(_cursorIndexOfId));
          final RadioExtended _item = new RadioExtended(_tmpEntity,_tmpRadioCitiesCollection_1,_tmpRadioStreamsCollection_1,_tmpEntity_1);
          // Appended in position order.
          _result.add(_item);
        }
        // Each page gets freshly built lists and is not shared with other pages.
        return _result;
      }
    };
  }

  // Pages through radios whose search_terms contain the given text, in position order.
  @Override
  public PagingSource<Integer, RadioExtended> searchRadios(final String searchTerm) {
    // The pattern is built in SQL, so "rock" becomes '%rock%' and matches any search_terms that
    // contain it. SQLite LIKE ignores case for ASCII letters by default. Rows whose search_terms
    // is NULL never match.
    final String _sql = "SELECT * FROM radio WHERE search_terms LIKE '%' || ? || '%' ORDER BY position ASC";
    final int _argCount = 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // A null term binds NULL; '%' || NULL yields NULL, so the LIKE is never true and every page is
    // empty.
    if (searchTerm == null) {
      _statement.bindNull(_argIndex);
    } else {
      // The term is bound as an argument, not spliced into the SQL text.
      _statement.bindString(_argIndex, searchTerm);
    }
    // The bound statement goes to the paging source, which uses it for every page with the same
    // term.
    return new LimitOffsetPagingSource<RadioExtended>(_statement, database, new String[]{"city","radio_city","radio_stream","radio_action","radio"}) {
      @Override
      protected List<RadioExtended> convertRows(Cursor cursor) {
        // Each page is copied to memory before the two passes.
        cursor = rewindable(cursor);
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
        final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(cursor, "image");
        final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "position");
        final int _cursorIndexOfSearchTerms = CursorUtil.getColumnIndexOrThrow(cursor, "search_terms");
        final LongSparseArray<ArrayList<RadioCityExtended>> _collectionRadioCities = new LongSparseArray<ArrayList<RadioCityExtended>>();
        final LongSparseArray<ArrayList<RadioStreamEntity>> _collectionRadioStreams = new LongSparseArray<ArrayList<RadioStreamEntity>>();
        final LongSparseArray<RadioActionEntity> _collectionRadioAction = new LongSparseArray<RadioActionEntity>();
        // Gathers the ids of matching radios on this page.
        while (cursor.moveToNext()) {
          final long _tmpKey = cursor.getLong(_cursorIndexOfId);
          ArrayList<RadioCityExtended> _tmpRadioCitiesCollection = _collectionRadioCities.get(_tmpKey);
          if (_tmpRadioCitiesCollection == null) {
            _tmpRadioCitiesCollection = new ArrayList<RadioCityExtended>();
            _collectionRadioCities.put(_tmpKey, _tmpRadioCitiesCollection);
          }
          final long _tmpKey_1 = cursor.getLong(_cursorIndexOfId);
          ArrayList<RadioStreamEntity> _tmpRadioStreamsCollection = _collectionRadioStreams.get(_tmpKey_1);
          if (_tmpRadioStreamsCollection == null) {
            _tmpRadioStreamsCollection = new ArrayList<RadioStreamEntity>();
            _collectionRadioStreams.put(_tmpKey_1, _tmpRadioStreamsCollection);
          }
          final long _tmpKey_2 = cursor.getLong(_cursorIndexOfId);
          _collectionRadioAction.put(_tmpKey_2, null);
        }
        // Rewinds before the build loop.
        cursor.moveToPosition(-1);
        loadRadioCities(_collectionRadioCities);
        loadRadioStreams(_collectionRadioStreams);
        loadRadioActions(_collectionRadioAction);
        // Pre-sized to the number of matches on this page.
        final List<RadioExtended> _result = new ArrayList<RadioExtended>(cursor.getCount());
        while(cursor.moveToNext()) {
          final RadioEntity _tmpEntity;
          if ((cursor.isNull(_cursorIndexOfId) && cursor.isNull(_cursorIndexOfName) && cursor.isNull(_cursorIndexOfImage) && cursor.isNull(_cursorIndexOfPosition) && cursor.isNull(_cursorIndexOfSearchTerms))) {
            _tmpEntity = null;
          } else {
            final long _tmpId;
            _tmpId = cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            if (cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = cursor.getString(_cursorIndexOfName);
            }
            final String _tmpImage;
            if (cursor.isNull(_cursorIndexOfImage)) {
              _tmpImage = null;
            } else {
              _tmpImage = cursor.getString(_cursorIndexOfImage);
            }
            final long _tmpPosition;
            _tmpPosition = cursor.getLong(_cursorIndexOfPosition);
            final String _tmpSearchTerms;
            if (cursor.isNull(_cursorIndexOfSearchTerms)) {
              _tmpSearchTerms = null;
            } else {
              _tmpSearchTerms = cursor.getString(_cursorIndexOfSearchTerms);
            }
            _tmpEntity = new RadioEntity(_tmpId,_tmpName,_tmpImage,_tmpPosition,_tmpSearchTerms);
          }
          ArrayList<RadioCityExtended> _tmpRadioCitiesCollection_1 = _collectionRadioCities.get(cursor.getLong(_cursorIndexOfId));
          if (_tmpRadioCitiesCollection_1 == null) {
            _tmpRadioCitiesCollection_1 = new ArrayList<RadioCityExtended>();
          }
          ArrayList<RadioStreamEntity> _tmpRadioStreamsCollection_1 = _collectionRadioStreams.get(cursor.getLong(_cursorIndexOfId));
          if (_tmpRadioStreamsCollection_1 == null) {
            _tmpRadioStreamsCollection_1 = new ArrayList<RadioStreamEntity>();
          }
          final RadioActionEntity _tmpEntity_1;
          // Null for a matching radio that has no radio_action row.
          _tmpEntity_1 = _collectionRadioAction.get(cursor.getLong(_cursorIndexOfId));
          final RadioExtended _item = new RadioExtended(_tmpEntity,_tmpRadioCitiesCollection_1,_tmpRadioStreamsCollection_1,_tmpEntity_1);
          _result.add(_item);
        }
        // Returns this page's matches in position order.
        return _result;
      }
    };
  }
}
