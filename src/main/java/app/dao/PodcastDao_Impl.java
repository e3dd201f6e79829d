/*
 * Gives Room-backed access to the podcast table. Writes go through two statement adapters built
 * once in the constructor, and each write runs in its own database transaction that commits only
 * if the work finishes without an exception. Reads run fixed SQL and map each cursor row, column
 * by column, into a PodcastEntity. Reads come in four shapes: a blocking id list, a suspending
 * single lookup, LiveData that re-queries when watched tables change, and PagingSource objects
 * that load page by page. The favorites queries join podcast_action and so watch both tables, and
 * every entity list is ordered by position ascending.
 */
package app.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.paging.PagingSource;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.entity.PodcastEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Concrete DAO bound to one RoomDatabase. Every statement, cursor and transaction goes through
 * that database, and the two adapters keep the SQL reused by every insert and update.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PodcastDao_Impl extends PodcastDao {
  // Database that every query and transaction runs against; both adapters are created with this
  // same instance.
  private final RoomDatabase __db;

  // Insert adapter whose SQL uses OR IGNORE. An entity that conflicts with an existing row, for
  // example the same id, is skipped rather than replaced, and its returned row id is -1.
  private final EntityInsertionAdapter<PodcastEntity> __insertionAdapterOfPodcastEntity;

  // Update adapter that matches rows by id. It never inserts, so an entity with no stored row
  // changes nothing.
  private final EntityDeletionOrUpdateAdapter<PodcastEntity> __updateAdapterOfPodcastEntity;

  // Builds both adapters once; each keeps its SQL and binding logic for every later write made
  // through this instance.
  public PodcastDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPodcastEntity = new EntityInsertionAdapter<PodcastEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Ten placeholders in column order. The bind method below must fill indices 1 to 10 in
        // exactly this order, so adding a column means changing this list, the bind indices and
        // every row reader together.
        return "INSERT OR IGNORE INTO `podcast` (`id`,`artist_name`,`collection_name`,`feed_url`,`artwork_url_100`,`artwork_url_600`,`search_terms`,`position`,`description`,`explicit`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final PodcastEntity entity) {
        // The id is stored as given, so the row keeps the entity's own id rather than one picked
        // by SQLite.
        statement.bindLong(1, entity.getId());
        // Each nullable text field binds SQL NULL when its getter returns null, and otherwise
        // binds the string itself.
        if (entity.getArtistName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getArtistName());
        }
        if (entity.getCollectionName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getCollectionName());
        }
        if (entity.getFeedUrl() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getFeedUrl());
        }
        if (entity.getArtworkUrl100() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getArtworkUrl100());
        }
        if (entity.getArtworkUrl600() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getArtworkUrl600());
        }
        if (entity.getSearchTerms() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getSearchTerms());
        }
        // position is a primitive long, so it never binds NULL; the list queries sort on this
        // column.
        statement.bindLong(8, entity.getPosition());
        if (entity.getDescription() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getDescription());
        }
        // SQLite has no boolean type, so explicit is stored as 1 for true and 0 for false. The
        // readers turn any non-zero value back into true.
        final int _tmp = entity.getExplicit() ? 1 : 0;
        statement.bindLong(10, _tmp);
      }
    };
    this.__updateAdapterOfPodcastEntity = new EntityDeletionOrUpdateAdapter<PodcastEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // OR ABORT makes a constraint failure throw and undoes this statement, and the caller's
        // transaction then ends without success. Because id is both set and used in WHERE, this
        // update never changes a row's key.
        return "UPDATE OR ABORT `podcast` SET `id` = ?,`artist_name` = ?,`collection_name` = ?,`feed_url` = ?,`artwork_url_100` = ?,`artwork_url_600` = ?,`search_terms` = ?,`position` = ?,`description` = ?,`explicit` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final PodcastEntity entity) {
        // Indices 1 to 10 follow the SET list in the same order and with the same null handling as
        // the insert binder.
        statement.bindLong(1, entity.getId());
        if (entity.getArtistName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getArtistName());
        }
        if (entity.getCollectionName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getCollectionName());
        }
        if (entity.getFeedUrl() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getFeedUrl());
        }
        if (entity.getArtworkUrl100() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getArtworkUrl100());
        }
        if (entity.getArtworkUrl600() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getArtworkUrl600());
        }
        if (entity.getSearchTerms() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getSearchTerms());
        }
        statement.bindLong(8, entity.getPosition());
        if (entity.getDescription() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getDescription());
        }
        // Same 1/0 encoding of explicit as on insert, so a value written by either path reads back
        // the same.
        final int _tmp = entity.getExplicit() ? 1 : 0;
        statement.bindLong(10, _tmp);
        // The eleventh parameter fills WHERE id = ?. An entity whose id has no row matches zero
        // rows, and no error is raised.
        statement.bindLong(11, entity.getId());
      }
    };
  }

  // Inserts the whole list in one transaction and returns one row id per input entity, in input
  // order, with -1 for each entity that OR IGNORE skipped. If any insert throws, endTransaction
  // runs without the success mark and the whole batch is rolled back.
  @Override
  public List<Long> insertAll(final List<? extends PodcastEntity> podcasts) {
    // Room's guard against making this blocking call from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfPodcastEntity.insertAndReturnIdsList(podcasts);
      // Marking success before returning is what lets endTransaction commit. An exception thrown
      // earlier skips this line, so the batch rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the superclass's upsertAll inside one transaction. Whatever statements it issues either
  // commit together or, if it throws, are all rolled back.
  @Override
  public void upsertAll(final List<? extends PodcastEntity> podcasts) {
    __db.beginTransaction();
    try {
      super.upsertAll(podcasts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Updates each entity by id inside one transaction. Entities with no stored row are passed over,
  // and an OR ABORT failure on any entity rolls back the ones already updated in this call.
  @Override
  public void updateAll(final List<? extends PodcastEntity> podcasts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfPodcastEntity.handleMultiple(podcasts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes every row whose id is in the list, using one statement with one placeholder per id.
  // For three ids the SQL becomes DELETE FROM podcast WHERE id IN (?,?,?), with the ids bound at
  // indices 1, 2 and 3.
  @Override
  public void deleteByIds(final List<Long> podcastIds) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM podcast WHERE id IN (");
    final int _inputSize = podcastIds.size();
    // Writes the comma-separated question marks. This count must equal the number of binds made in
    // the loop below, or the statement fails to bind.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    // SQLite bind indices start at 1, not 0.
    int _argIndex = 1;
    for (Long _item : podcastIds) {
      // A null id binds NULL. NULL never compares equal inside IN, so that entry deletes nothing.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // The statement is compiled and bound before the transaction opens; only its execution runs
    // inside the transaction.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Blocking read of every stored id. The query has no ORDER BY, so the list comes back in no
  // defined order.
  @Override
  public List<Long> getAllIds() {
    final String _sql = "SELECT id FROM podcast";
    // acquire takes the SQL and its argument count, here zero. The query object is pooled, which
    // is why it is released in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // No transaction and no cancellation signal, so the query runs directly on the caller's
    // thread.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Sizing the list from getCount avoids regrowing it while the rows are read.
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Long _item;
        // The result has a single column, so index 0 is the id. A NULL there becomes a null
        // element rather than a number.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getLong(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally frees both even when reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Suspending lookup by id. The Continuation is the coroutine hook, and CoroutinesRoom.execute
  // runs the Callable and resumes the caller with its result. The result is null when no row has
  // the id.
  @Override
  public Object getById(final long id, final Continuation<? super PodcastEntity> arg1) {
    final String _sql = "SELECT * FROM podcast WHERE id=?";
    // One argument, the id, bound at index 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The signal lets the running query be cancelled when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means the read is not wrapped in a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<PodcastEntity>() {
      @Override
      @Nullable
      public PodcastEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indices are looked up by name once per run. getColumnIndexOrThrow throws if the
          // result lacks a column, for example when the table's columns no longer match this
          // mapping.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfArtistName = CursorUtil.getColumnIndexOrThrow(_cursor, "artist_name");
          final int _cursorIndexOfCollectionName = CursorUtil.getColumnIndexOrThrow(_cursor, "collection_name");
          final int _cursorIndexOfFeedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "feed_url");
          final int _cursorIndexOfArtworkUrl100 = CursorUtil.getColumnIndexOrThrow(_cursor, "artwork_url_100");
          final int _cursorIndexOfArtworkUrl600 = CursorUtil.getColumnIndexOrThrow(_cursor, "artwork_url_600");
          final int _cursorIndexOfSearchTerms = CursorUtil.getColumnIndexOrThrow(_cursor, "search_terms");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfExplicit = CursorUtil.getColumnIndexOrThrow(_cursor, "explicit");
          final PodcastEntity _result;
          // moveToFirst is false on an empty result, and that is the only case in which the result
          // is null. Only the first row is mapped.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            // id and position are read without a null check because the entity holds them as
            // primitive longs.
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpArtistName;
            if (_cursor.isNull(_cursorIndexOfArtistName)) {
              _tmpArtistName = null;
            } else {
              _tmpArtistName = _cursor.getString(_cursorIndexOfArtistName);
            }
            final String _tmpCollectionName;
            if (_cursor.isNull(_cursorIndexOfCollectionName)) {
              _tmpCollectionName = null;
            } else {
              _tmpCollectionName = _cursor.getString(_cursorIndexOfCollectionName);
            }
            final String _tmpFeedUrl;
            if (_cursor.isNull(_cursorIndexOfFeedUrl)) {
              _tmpFeedUrl = null;
            } else {
              _tmpFeedUrl = _cursor.getString(_cursorIndexOfFeedUrl);
            }
            final String _tmpArtworkUrl100;
            if (_cursor.isNull(_cursorIndexOfArtworkUrl100)) {
              _tmpArtworkUrl100 = null;
            } else {
              _tmpArtworkUrl100 = _cursor.getString(_cursorIndexOfArtworkUrl100);
            }
            final String _tmpArtworkUrl600;
            if (_cursor.isNull(_cursorIndexOfArtworkUrl600)) {
              _tmpArtworkUrl600 = null;
            } else {
              _tmpArtworkUrl600 = _cursor.getString(_cursorIndexOfArtworkUrl600);
            }
            final String _tmpSearchTerms;
            if (_cursor.isNull(_cursorIndexOfSearchTerms)) {
              _tmpSearchTerms = null;
            } else {
              _tmpSearchTerms = _cursor.getString(_cursorIndexOfSearchTerms);
            }
            final long _tmpPosition;
            _tmpPosition = _cursor.getLong(_cursorIndexOfPosition);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final boolean _tmpExplicit;
            final int _tmp;
            // explicit is read as an int, and any non-zero value maps to true, matching the 1/0
            // written by the binders.
            _tmp = _cursor.getInt(_cursorIndexOfExplicit);
            _tmpExplicit = _tmp != 0;
            // Constructor arguments follow the same ten-column order that the binders use.
            _result = new PodcastEntity(_tmpId,_tmpArtistName,_tmpCollectionName,_tmpFeedUrl,_tmpArtworkUrl100,_tmpArtworkUrl600,_tmpSearchTerms,_tmpPosition,_tmpDescription,_tmpExplicit);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // This statement serves a single run, so it is released here, unlike the LiveData
          // queries, which reuse theirs.
          _statement.release();
        }
      }
    }, arg1);
  }

  // Returns LiveData that runs the lookup when observed and again each time the invalidation
  // tracker reports a change to podcast. It emits null while no row has the id.
  @Override
  public LiveData<PodcastEntity> getLiveById(final long id) {
    final String _sql = "SELECT * FROM podcast WHERE id=?";
    // The id is bound once here, and the same bound statement is reused on every re-run of the
    // callable below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The array names the tables to watch, and false means each run happens outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"podcast"}, false, new Callable<PodcastEntity>() {
      @Override
      @Nullable
      public PodcastEntity call() throws Exception {
        // Same row mapping as getById, repeated on every re-run after an invalidation.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfArtistName = CursorUtil.getColumnIndexOrThrow(_cursor, "artist_name");
          final int _cursorIndexOfCollectionName = CursorUtil.getColumnIndexOrThrow(_cursor, "collection_name");
          final int _cursorIndexOfFeedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "feed_url");
          final int _cursorIndexOfArtworkUrl100 = CursorUtil.getColumnIndexOrThrow(_cursor, "artwork_url_100");
          final int _cursorIndexOfArtworkUrl600 = CursorUtil.getColumnIndexOrThrow(_cursor, "artwork_url_600");
          final int _cursorIndexOfSearchTerms = CursorUtil.getColumnIndexOrThrow(_cursor, "search_terms");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfExplicit = CursorUtil.getColumnIndexOrThrow(_cursor, "explicit");
          final PodcastEntity _result;
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpArtistName;
            if (_cursor.isNull(_cursorIndexOfArtistName)) {
              _tmpArtistName = null;
            } else {
              _tmpArtistName = _cursor.getString(_cursorIndexOfArtistName);
            }
            final String _tmpCollectionName;
            if (_cursor.isNull(_cursorIndexOfCollectionName)) {
              _tmpCollectionName = null;
            } else {
              _tmpCollectionName = _cursor.getString(_cursorIndexOfCollectionName);
            }
            final String _tmpFeedUrl;
            if (_cursor.isNull(_cursorIndexOfFeedUrl)) {
              _tmpFeedUrl = null;
            } else {
              _tmpFeedUrl = _cursor.getString(_cursorIndexOfFeedUrl);
            }
            final String _tmpArtworkUrl100;
            if (_cursor.isNull(_cursorIndexOfArtworkUrl100)) {
              _tmpArtworkUrl100 = null;
            } else {
              _tmpArtworkUrl100 = _cursor.getString(_cursorIndexOfArtworkUrl100);
            }
            final String _tmpArtworkUrl600;
            if (_cursor.isNull(_cursorIndexOfArtworkUrl600)) {
              _tmpArtworkUrl600 = null;
            } else {
              _tmpArtworkUrl600 = _cursor.getString(_cursorIndexOfArtworkUrl600);
            }
            final String _tmpSearchTerms;
            if (_cursor.isNull(_cursorIndexOfSearchTerms)) {
              _tmpSearchTerms = null;
            } else {
              _tmpSearchTerms = _cursor.getString(_cursorIndexOfSearchTerms);
            }
            final long _tmpPosition;
            _tmpPosition = _cursor.getLong(_cursorIndexOfPosition);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final boolean _tmpExplicit;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfExplicit);
            _tmpExplicit = _tmp != 0;
            _result = new PodcastEntity(_tmpId,_tmpArtistName,_tmpCollectionName,_tmpFeedUrl,_tmpArtworkUrl100,_tmpArtworkUrl600,_tmpSearchTerms,_tmpPosition,_tmpDescription,_tmpExplicit);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run. The statement stays bound because the next
          // invalidation reruns the same query.
          _cursor.close();
        }
      }

      // The statement is released only when this callable is garbage-collected, since every
      // observer-triggered run needs it until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // LiveData list of podcasts whose podcast_action row has is_favorite = 1, ordered by position
  // ascending. An empty result emits an empty list, not null.
  @Override
  public LiveData<List<PodcastEntity>> getFavoritesLive() {
    // podcast.* limits the columns to podcast's own, so names such as id resolve to the podcast
    // columns for the mapping below. The inner join yields one result row per matching
    // podcast_action row.
    final String _sql = "SELECT podcast.* FROM podcast JOIN podcast_action ON podcast.id=podcast_action.podcast_id WHERE podcast_action.is_favorite=1 ORDER BY position ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Both joined tables are watched, so toggling a favorite in podcast_action re-runs the query
    // just as editing a podcast does.
    return __db.getInvalidationTracker().createLiveData(new String[]{"podcast","podcast_action"}, false, new Callable<List<PodcastEntity>>() {
      @Override
      @Nullable
      public List<PodcastEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfArtistName = CursorUtil.getColumnIndexOrThrow(_cursor, "artist_name");
          final int _cursorIndexOfCollectionName = CursorUtil.getColumnIndexOrThrow(_cursor, "collection_name");
          final int _cursorIndexOfFeedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "feed_url");
          final int _cursorIndexOfArtworkUrl100 = CursorUtil.getColumnIndexOrThrow(_cursor, "artwork_url_100");
          final int _cursorIndexOfArtworkUrl600 = CursorUtil.getColumnIndexOrThrow(_cursor, "artwork_url_600");
          final int _cursorIndexOfSearchTerms = CursorUtil.getColumnIndexOrThrow(_cursor, "search_terms");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfExplicit = CursorUtil.getColumnIndexOrThrow(_cursor, "explicit");
          final List<PodcastEntity> _result = new ArrayList<PodcastEntity>(_cursor.getCount());
          // The cursor starts before the first row, so this loop visits every row once, and an
          // empty result leaves the list empty.
          while (_cursor.moveToNext()) {
            final PodcastEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpArtistName;
            if (_cursor.isNull(_cursorIndexOfArtistName)) {
              _tmpArtistName = null;
            } else {
              _tmpArtistName = _cursor.getString(_cursorIndexOfArtistName);
            }
            final String _tmpCollectionName;
            if (_cursor.isNull(_cursorIndexOfCollectionName)) {
              _tmpCollectionName = null;
            } else {
              _tmpCollectionName = _cursor.getString(_cursorIndexOfCollectionName);
            }
            final String _tmpFeedUrl;
            if (_cursor.isNull(_cursorIndexOfFeedUrl)) {
              _tmpFeedUrl = null;
            } else {
              _tmpFeedUrl = _cursor.getString(_cursorIndexOfFeedUrl);
            }
            final String _tmpArtworkUrl100;
            if (_cursor.isNull(_cursorIndexOfArtworkUrl100)) {
              _tmpArtworkUrl100 = null;
            } else {
              _tmpArtworkUrl100 = _cursor.getString(_cursorIndexOfArtworkUrl100);
            }
            final String _tmpArtworkUrl600;
            if (_cursor.isNull(_cursorIndexOfArtworkUrl600)) {
              _tmpArtworkUrl600 = null;
            } else {
              _tmpArtworkUrl600 = _cursor.getString(_cursorIndexOfArtworkUrl600);
            }
            final String _tmpSearchTerms;
            if (_cursor.isNull(_cursorIndexOfSearchTerms)) {
              _tmpSearchTerms = null;
            } else {
              _tmpSearchTerms = _cursor.getString(_cursorIndexOfSearchTerms);
            }
            final long _tmpPosition;
            _tmpPosition = _cursor.getLong(_cursorIndexOfPosition);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final boolean _tmpExplicit;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfExplicit);
            _tmpExplicit = _tmp != 0;
            _item = new PodcastEntity(_tmpId,_tmpArtistName,_tmpCollectionName,_tmpFeedUrl,_tmpArtworkUrl100,_tmpArtworkUrl600,_tmpSearchTerms,_tmpPosition,_tmpDescription,_tmpExplicit);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing per run while keeping the statement follows the same rule as in getLiveById.
          _cursor.close();
        }
      }

      // Released on finalization for the same reason as in getLiveById.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Pages the favorites query. LimitOffsetPagingSource adds LIMIT and OFFSET to this statement for
  // each page and invalidates itself when a named table changes, so the pager then reloads from a
  // new source.
  @Override
  public PagingSource<Integer, PodcastEntity> getFavoritesPagingSource() {
    // Same SQL as getFavoritesLive; here the paging source runs it page by page instead of all at
    // once.
    final String _sql = "SELECT podcast.* FROM podcast JOIN podcast_action ON podcast.id=podcast_action.podcast_id WHERE podcast_action.is_favorite=1 ORDER BY position ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Both tables are named so that a favorite toggle invalidates the paging source, not only
    // edits to podcast.
    return new LimitOffsetPagingSource<PodcastEntity>(_statement, __db, "podcast","podcast_action") {
      // Maps the rows of one page into entities. The cursor is not closed here; its lifetime
      // belongs to the paging source that passes it in.
      @Override
      @NonNull
      protected List<PodcastEntity> convertRows(@NonNull final Cursor cursor) {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        final int _cursorIndexOfArtistName = CursorUtil.getColumnIndexOrThrow(cursor, "artist_name");
        final int _cursorIndexOfCollectionName = CursorUtil.getColumnIndexOrThrow(cursor, "collection_name");
        final int _cursorIndexOfFeedUrl = CursorUtil.getColumnIndexOrThrow(cursor, "feed_url");
        final int _cursorIndexOfArtworkUrl100 = CursorUtil.getColumnIndexOrThrow(cursor, "artwork_url_100");
        final int _cursorIndexOfArtworkUrl600 = CursorUtil.getColumnIndexOrThrow(cursor, "artwork_url_600");
        final int _cursorIndexOfSearchTerms = CursorUtil.getColumnIndexOrThrow(cursor, "search_terms");
        final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "position");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
        final int _cursorIndexOfExplicit = CursorUtil.getColumnIndexOrThrow(cursor, "explicit");
        // The cursor holds at most one page of rows, so this capacity is a page size, not the
        // table size.
        final List<PodcastEntity> _result = new ArrayList<PodcastEntity>(cursor.getCount());
        while (cursor.moveToNext()) {
          final PodcastEntity _item;
          final long _tmpId;
          _tmpId = cursor.getLong(_cursorIndexOfId);
          final String _tmpArtistName;
          if (cursor.isNull(_cursorIndexOfArtistName)) {
            _tmpArtistName = null;
          } else {
            _tmpArtistName = cursor.getString(_cursorIndexOfArtistName);
          }
          final String _tmpCollectionName;
          if (cursor.isNull(_cursorIndexOfCollectionName)) {
            _tmpCollectionName = null;
          } else {
            _tmpCollectionName = cursor.getString(_cursorIndexOfCollectionName);
          }
          final String _tmpFeedUrl;
          if (cursor.isNull(_cursorIndexOfFeedUrl)) {
            _tmpFeedUrl = null;
          } else {
            _tmpFeedUrl = cursor.getString(_cursorIndexOfFeedUrl);
          }
          final String _tmpArtworkUrl100;
          if (cursor.isNull(_cursorIndexOfArtworkUrl100)) {
            _tmpArtworkUrl100 = null;
          } else {
            _tmpArtworkUrl100 = cursor.getString(_cursorIndexOfArtworkUrl100);
          }
          final String _tmpArtworkUrl600;
          if (cursor.isNull(_cursorIndexOfArtworkUrl600)) {
            _tmpArtworkUrl600 = null;
          } else {
            _tmpArtworkUrl600 = cursor.getString(_cursorIndexOfArtworkUrl600);
          }
          final String _tmpSearchTerms;
          if (cursor.isNull(_cursorIndexOfSearchTerms)) {
            _tmpSearchTerms = null;
          } else {
            _tmpSearchTerms = cursor.getString(_cursorIndexOfSearchTerms);
          }
          final long _tmpPosition;
          _tmpPosition = cursor.getLong(_cursorIndexOfPosition);
          final String _tmpDescription;
          if (cursor.isNull(_cursorIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = cursor.getString(_cursorIndexOfDescription);
          }
          final boolean _tmpExplicit;
          final int _tmp;
          _tmp = cursor.getInt(_cursorIndexOfExplicit);
          _tmpExplicit = _tmp != 0;
          _item = new PodcastEntity(_tmpId,_tmpArtistName,_tmpCollectionName,_tmpFeedUrl,_tmpArtworkUrl100,_tmpArtworkUrl600,_tmpSearchTerms,_tmpPosition,_tmpDescription,_tmpExplicit);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  // Pages through every podcast by position ascending. Only podcast is watched, so changes to
  // podcast_action leave this source valid.
  @Override
  public PagingSource<Integer, PodcastEntity> getAllPagingSource() {
    // With no WHERE clause, the total count the paging source works from is the whole table.
    final String _sql = "SELECT * FROM podcast ORDER BY position ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new LimitOffsetPagingSource<PodcastEntity>(_statement, __db, "podcast") {
      // Same ten-column mapping as the other readers. A change to the entity's columns must be
      // made in each copy of it.
      @Override
      @NonNull
      protected List<PodcastEntity> convertRows(@NonNull final Cursor cursor) {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        final int _cursorIndexOfArtistName = CursorUtil.getColumnIndexOrThrow(cursor, "artist_name");
        final int _cursorIndexOfCollectionName = CursorUtil.getColumnIndexOrThrow(cursor, "collection_name");
        final int _cursorIndexOfFeedUrl = CursorUtil.getColumnIndexOrThrow(cursor, "feed_url");
        final int _cursorIndexOfArtworkUrl100 = CursorUtil.getColumnIndexOrThrow(cursor, "artwork_url_100");
        final int _cursorIndexOfArtworkUrl600 = CursorUtil.getColumnIndexOrThrow(cursor, "artwork_url_600");
        final int _cursorIndexOfSearchTerms = CursorUtil.getColumnIndexOrThrow(cursor, "search_terms");
        final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "position");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
        final int _cursorIndexOfExplicit = CursorUtil.getColumnIndexOrThrow(cursor, "explicit");
        final List<PodcastEntity> _result = new ArrayList<PodcastEntity>(cursor.getCount());
        // Rows arrive in position order, and the list keeps that order so that page contents line
        // up with their offsets.
        while (cursor.moveToNext()) {
          final PodcastEntity _item;
          final long _tmpId;
          _tmpId = cursor.getLong(_cursorIndexOfId);
          final String _tmpArtistName;
          if (cursor.isNull(_cursorIndexOfArtistName)) {
            _tmpArtistName = null;
          } else {
            _tmpArtistName = cursor.getString(_cursorIndexOfArtistName);
          }
          final String _tmpCollectionName;
          if (cursor.isNull(_cursorIndexOfCollectionName)) {
            _tmpCollectionName = null;
          } else {
            _tmpCollectionName = cursor.getString(_cursorIndexOfCollectionName);
          }
          final String _tmpFeedUrl;
          if (cursor.isNull(_cursorIndexOfFeedUrl)) {
            _tmpFeedUrl = null;
          } else {
            _tmpFeedUrl = cursor.getString(_cursorIndexOfFeedUrl);
          }
          final String _tmpArtworkUrl100;
          if (cursor.isNull(_cursorIndexOfArtworkUrl100)) {
            _tmpArtworkUrl100 = null;
          } else {
            _tmpArtworkUrl100 = cursor.getString(_cursorIndexOfArtworkUrl100);
          }
          final String _tmpArtworkUrl600;
          if (cursor.isNull(_cursorIndexOfArtworkUrl600)) {
            _tmpArtworkUrl600 = null;
          } else {
            _tmpArtworkUrl600 = cursor.getString(_cursorIndexOfArtworkUrl600);
          }
          final String _tmpSearchTerms;
          if (cursor.isNull(_cursorIndexOfSearchTerms)) {
            _tmpSearchTerms = null;
          } else {
            _tmpSearchTerms = cursor.getString(_cursorIndexOfSearchTerms);
          }
          final long _tmpPosition;
          _tmpPosition = cursor.getLong(_cursorIndexOfPosition);
          final String _tmpDescription;
          if (cursor.isNull(_cursorIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = cursor.getString(_cursorIndexOfDescription);
          }
          final boolean _tmpExplicit;
          final int _tmp;
          _tmp = cursor.getInt(_cursorIndexOfExplicit);
          _tmpExplicit = _tmp != 0;
          _item = new PodcastEntity(_tmpId,_tmpArtistName,_tmpCollectionName,_tmpFeedUrl,_tmpArtworkUrl100,_tmpArtworkUrl600,_tmpSearchTerms,_tmpPosition,_tmpDescription,_tmpExplicit);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  // Pages podcasts whose search_terms contain the query as a substring, ordered by position. For
  // the query news, the SQL builds the pattern %news%, so search terms such as daily news hour
  // match.
  @Override
  public PagingSource<Integer, PodcastEntity> searchPagingSource(final String query) {
    // The query text is bound as a parameter rather than spliced into the SQL, but % or _ inside
    // it still act as LIKE wildcards. SQLite's default LIKE ignores case for ASCII letters.
    final String _sql = "SELECT * FROM podcast WHERE search_terms LIKE '%' || ? || '%' ORDER BY position ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null query binds NULL. '%' || NULL is NULL, and LIKE NULL is never true, so the search
    // returns no rows. Rows whose search_terms is NULL never match either.
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    // Only podcast is watched, so an insert or update there invalidates the current search pages.
    return new LimitOffsetPagingSource<PodcastEntity>(_statement, __db, "podcast") {
      @Override
      @NonNull
      protected List<PodcastEntity> convertRows(@NonNull final Cursor cursor) {
        // Same column lookup as the other list readers; a missing column throws before any row is
        // read.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        final int _cursorIndexOfArtistName = CursorUtil.getColumnIndexOrThrow(cursor, "artist_name");
        final int _cursorIndexOfCollectionName = CursorUtil.getColumnIndexOrThrow(cursor, "collection_name");
        final int _cursorIndexOfFeedUrl = CursorUtil.getColumnIndexOrThrow(cursor, "feed_url");
        final int _cursorIndexOfArtworkUrl100 = CursorUtil.getColumnIndexOrThrow(cursor, "artwork_url_100");
        final int _cursorIndexOfArtworkUrl600 = CursorUtil.getColumnIndexOrThrow(cursor, "artwork_url_600");
        final int _cursorIndexOfSearchTerms = CursorUtil.getColumnIndexOrThrow(cursor, "search_terms");
        final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "position");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
        final int _cursorIndexOfExplicit = CursorUtil.getColumnIndexOrThrow(cursor, "explicit");
        final List<PodcastEntity> _result = new ArrayList<PodcastEntity>(cursor.getCount());
        while (cursor.moveToNext()) {
          final PodcastEntity _item;
          final long _tmpId;
          _tmpId = cursor.getLong(_cursorIndexOfId);
          final String _tmpArtistName;
          if (cursor.isNull(_cursorIndexOfArtistName)) {
            _tmpArtistName = null;
          } else {
            _tmpArtistName = cursor.getString(_cursorIndexOfArtistName);
          }
          final String _tmpCollectionName;
          if (cursor.isNull(_cursorIndexOfCollectionName)) {
            _tmpCollectionName = null;
          } else {
            _tmpCollectionName = cursor.getString(_cursorIndexOfCollectionName);
          }
          final String _tmpFeedUrl;
          if (cursor.isNull(_cursorIndexOfFeedUrl)) {
            _tmpFeedUrl = null;
          } else {
            _tmpFeedUrl = cursor.getString(_cursorIndexOfFeedUrl);
          }
          final String _tmpArtworkUrl100;
          if (cursor.isNull(_cursorIndexOfArtworkUrl100)) {
            _tmpArtworkUrl100 = null;
          } else {
            _tmpArtworkUrl100 = cursor.getString(_cursorIndexOfArtworkUrl100);
          }
          final String _tmpArtworkUrl600;
          if (cursor.isNull(_cursorIndexOfArtworkUrl600)) {
            _tmpArtworkUrl600 = null;
          } else {
            _tmpArtworkUrl600 = cursor.getString(_cursorIndexOfArtworkUrl600);
          }
          final String _tmpSearchTerms;
          if (cursor.isNull(_cursorIndexOfSearchTerms)) {
            _tmpSearchTerms = null;
          } else {
            _tmpSearchTerms = cursor.getString(_cursorIndexOfSearchTerms);
          }
          final long _tmpPosition;
          _tmpPosition = cursor.getLong(_cursorIndexOfPosition);
          final String _tmpDescription;
          if (cursor.isNull(_cursorIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = cursor.getString(_cursorIndexOfDescription);
          }
          final boolean _tmpExplicit;
          final int _tmp;
          _tmp = cursor.getInt(_cursorIndexOfExplicit);
          // Non-zero explicit values read back as true, exactly as in the other readers.
          _tmpExplicit = _tmp != 0;
          _item = new PodcastEntity(_tmpId,_tmpArtistName,_tmpCollectionName,_tmpFeedUrl,_tmpArtworkUrl100,_tmpArtworkUrl600,_tmpSearchTerms,_tmpPosition,_tmpDescription,_tmpExplicit);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  // Single-entity form of insertAll. It returns the new row id, or -1 when OR IGNORE skipped the
  // entity because it conflicted with an existing row.
  @Override
  public long insert(final PodcastEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The insert runs inside the transaction opened above, so a throw here rolls it back.
      final long _result = __insertionAdapterOfPodcastEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the superclass's single-entity upsert inside a transaction, so its statements commit or
  // roll back as one.
  @Override
  public void upsert(final PodcastEntity entity) {
    __db.beginTransaction();
    try {
      super.upsert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Updates the row that has the entity's id. A missing row is left alone, and a constraint
  // failure throws and rolls the update back.
  @Override
  public void update(final PodcastEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds the entity through the update adapter and runs the statement once.
      __updateAdapterOfPodcastEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Reports that no type converters are needed, since the binders and readers above handle every
  // column directly as a long, a String or a 0/1 boolean.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
