/*
 * Stores, changes and reads rows of the SQLite table Curiosity through a Room RoomDatabase,
 * mapping each row to a Curiosity object and back. Writes go through adapters and shared
 * statements built once in the constructor and reused on every call, each write wrapped in its own
 * transaction. Three queries return LiveData that re-runs its SQL whenever the tracker reports a
 * change to the Curiosity table. The other queries run at once on the caller's thread and return a
 * single object or list. The cursor-to-object mapping is the same nine-column block in every
 * query.
 */
package cz.jalmevel.proceram.network.database;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import android.support.annotation.NonNull;

import cz.jalmevel.proceram.network.model.Curiosity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Each write method opens its own transaction, so a varargs call commits all of its entities
 * together or none of them.
 */
public class ICuriosityDao_Impl implements ICuriosityDao {
  /**
   * Shared by every adapter, statement and query below. It supplies the transactions, the cursors
   * and the invalidation tracker that drives the LiveData results.
   */
  private final RoomDatabase __db;

  /**
   * Holds one compiled INSERT statement that is reused across calls instead of being compiled
   * again each time.
   */
  private final EntityInsertionAdapter __insertionAdapterOfCuriosity;

  /**
   * Deletes by curiosity_id alone, so only the key of each entity passed in matters.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCuriosity;

  /**
   * Rewrites every column of the row whose curiosity_id matches the entity's.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfCuriosity;

  /**
   * Shared statements are acquired and released around each use; a second caller that overlaps an
   * acquired one gets a fresh compiled copy instead.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Its single placeholder is re-bound on every call because the compiled statement outlives each
   * use.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllWhereCommodity;

  /**
   * Only wires the adapters to the database; no SQL runs here. The anonymous bind methods read
   * __proceramConverters when they are called, not now.
   */
  public ICuriosityDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCuriosity = new EntityInsertionAdapter<Curiosity>(__db) {
      @Override
      public String createQuery() {
        // The nine placeholders follow the column list in order, and the bind indices 1 to 9 below
        // must keep that order. OR REPLACE means a row that conflicts on a unique constraint is
        // deleted and the new one is inserted, so the insert does not fail.
        return "INSERT OR REPLACE INTO `Curiosity`(`curiosity_id`,`partner_id`,`commodity_id`,`zone_id`,`title`,`img_url`,`thumb_url`,`priority`,`showed_date`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Curiosity value) {
        // curiosity_id is bound from a primitive without a null check, so every stored row always
        // has a value in this column.
        stmt.bindLong(1, value.getCuriosity_id());
        // The nullable Integer fields are checked first because bindLong takes a primitive long,
        // and unboxing a null Integer would throw NullPointerException.
        if (value.getPartner_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getPartner_id());
        }
        if (value.getCommodity_id() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getCommodity_id());
        }
        if (value.getZone_id() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getZone_id());
        }
        // On Android, bindString rejects a null argument, so a null String must be written through
        // bindNull.
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
        if (value.getImg_url() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getImg_url());
        }
        if (value.getThumb_url() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getThumb_url());
        }
        if (value.getPriority() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getPriority());
        }
        final Long _tmp;
        // The Date is turned into a Long by the converter; when that Long is null the column is
        // stored as SQL NULL.
        _tmp = __proceramConverters.dateToTimestamp(value.getShowed_date());
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp);
        }
      }
    };
    this.__deletionAdapterOfCuriosity = new EntityDeletionOrUpdateAdapter<Curiosity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Curiosity` WHERE `curiosity_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Curiosity value) {
        // Only the key is bound, so the other fields of the entity have no effect on which row is
        // removed.
        stmt.bindLong(1, value.getCuriosity_id());
      }
    };
    this.__updateAdapterOfCuriosity = new EntityDeletionOrUpdateAdapter<Curiosity>(__db) {
      @Override
      public String createQuery() {
        // Ten placeholders: nine for the SET list and a tenth for the WHERE key. OR ABORT makes a
        // constraint violation throw, and update() then rolls its whole transaction back.
        return "UPDATE OR ABORT `Curiosity` SET `curiosity_id` = ?,`partner_id` = ?,`commodity_id` = ?,`zone_id` = ?,`title` = ?,`img_url` = ?,`thumb_url` = ?,`priority` = ?,`showed_date` = ? WHERE `curiosity_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Curiosity value) {
        stmt.bindLong(1, value.getCuriosity_id());
        if (value.getPartner_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getPartner_id());
        }
        if (value.getCommodity_id() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getCommodity_id());
        }
        if (value.getZone_id() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getZone_id());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
        if (value.getImg_url() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getImg_url());
        }
        if (value.getThumb_url() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getThumb_url());
        }
        if (value.getPriority() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getPriority());
        }
        final Long _tmp;
        _tmp = __proceramConverters.dateToTimestamp(value.getShowed_date());
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp);
        }
        // The WHERE key is the same curiosity_id that was bound into SET at index 1, so this
        // update can never change a row's key. Changing a key takes a delete followed by an
        // insert.
        stmt.bindLong(10, value.getCuriosity_id());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row in the table is removed.
        final String _query = "DELETE FROM Curiosity";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllWhereCommodity = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Plain equality never matches NULL in SQL, so rows whose commodity_id is NULL stay after
        // this delete.
        final String _query = "DELETE FROM Curiosity  WHERE  commodity_id = ?";
        return _query;
      }
    };
  }

  /**
   * A field initializer runs before the constructor body, even though it appears after it in the
   * source, so the converter exists before any adapter is created or bound.
   */
  private final ProceramConverters __proceramConverters = new ProceramConverters();

  @Override
  public void insert(Curiosity... curiosity) {
    // Begin, mark successful, end in finally: if any insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back every row written in this call.
    __db.beginTransaction();
    try {
      // Entities are inserted one after another in array order. Under OR REPLACE, two entities in
      // the same call that conflict on a unique key leave only the later one's values. An empty
      // array commits an empty transaction.
      __insertionAdapterOfCuriosity.insert(curiosity);
      __db.setTransactionSuccessful();
    } finally {
      // Ending without a successful mark rolls the transaction back, and the exception that caused
      // it still propagates.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Curiosity... curiosity) {
    __db.beginTransaction();
    try {
      // The DELETE runs once per entity. An entity with no matching row changes nothing and raises
      // no error, and the affected-row count that handleMultiple returns is discarded.
      __deletionAdapterOfCuriosity.handleMultiple(curiosity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Curiosity... curiosity) {
    __db.beginTransaction();
    try {
      // An entity whose curiosity_id has no row updates nothing and is not inserted. Only insert()
      // creates rows.
      __updateAdapterOfCuriosity.handleMultiple(curiosity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is taken before the transaction starts and given back only in the finally
    // block, so it returns to the pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, so a later caller cannot reuse the statement while this
      // transaction is still open.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteAllWhereCommodity(int commodity) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllWhereCommodity.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Placeholder indices start at 1. The int is widened to long, so commodity 12 matches rows
      // whose commodity_id is 12.
      _stmt.bindLong(_argIndex, commodity);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllWhereCommodity.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Curiosity>> loadAll() {
    // In SQLite, NULL sorts below every value, so DESC puts rows with a NULL priority last.
    // Priorities 5, NULL and 9 come out as 9, 5, NULL.
    final String _sql = "SELECT * FROM Curiosity ORDER BY priority DESC";
    // This query is not released after the first run. It is kept for the whole life of the
    // returned LiveData and reused on every recompute.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // ComputableLiveData runs compute() on a background executor when the LiveData becomes active
    // and again after each invalidate(), then posts the result.
    return new ComputableLiveData<List<Curiosity>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Curiosity> compute() {
        // The observer is registered on the first compute only, so repeated recomputes do not add
        // duplicate observers.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Curiosity") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Any change to the Curiosity table triggers a new query, even a change to rows the
              // caller never sees.
              invalidate();
            }
          };
          // A weak registration lets the tracker drop the observer once this LiveData is no longer
          // referenced, instead of keeping it alive.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Each recompute opens a new cursor on the same bound statement.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up by name for each cursor; getColumnIndexOrThrow throws
          // IllegalArgumentException if the table no longer has the column.
          final int _cursorIndexOfCuriosityId = _cursor.getColumnIndexOrThrow("curiosity_id");
          final int _cursorIndexOfPartnerId = _cursor.getColumnIndexOrThrow("partner_id");
          final int _cursorIndexOfCommodityId = _cursor.getColumnIndexOrThrow("commodity_id");
          final int _cursorIndexOfZoneId = _cursor.getColumnIndexOrThrow("zone_id");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfImgUrl = _cursor.getColumnIndexOrThrow("img_url");
          final int _cursorIndexOfThumbUrl = _cursor.getColumnIndexOrThrow("thumb_url");
          final int _cursorIndexOfPriority = _cursor.getColumnIndexOrThrow("priority");
          final int _cursorIndexOfShowedDate = _cursor.getColumnIndexOrThrow("showed_date");
          // Presized from the row count, so the list does not grow while rows are added. An empty
          // table yields an empty list, not null.
          final List<Curiosity> _result = new ArrayList<Curiosity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Curiosity _item;
            final int _tmpCuriosity_id;
            // Read as an int, matching the int the bind side widened to long.
            _tmpCuriosity_id = _cursor.getInt(_cursorIndexOfCuriosityId);
            final Integer _tmpPartner_id;
            // An explicit isNull check is needed because Cursor.getInt returns 0 for SQL NULL,
            // which would turn a missing partner into partner 0.
            if (_cursor.isNull(_cursorIndexOfPartnerId)) {
              _tmpPartner_id = null;
            } else {
              _tmpPartner_id = _cursor.getInt(_cursorIndexOfPartnerId);
            }
            final Integer _tmpCommodity_id;
            if (_cursor.isNull(_cursorIndexOfCommodityId)) {
              _tmpCommodity_id = null;
            } else {
              _tmpCommodity_id = _cursor.getInt(_cursorIndexOfCommodityId);
            }
            final Integer _tmpZone_id;
            if (_cursor.isNull(_cursorIndexOfZoneId)) {
              _tmpZone_id = null;
            } else {
              _tmpZone_id = _cursor.getInt(_cursorIndexOfZoneId);
            }
            final String _tmpTitle;
            // getString already returns null for SQL NULL, so the text columns need no isNull
            // check.
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpImg_url;
            _tmpImg_url = _cursor.getString(_cursorIndexOfImgUrl);
            final String _tmpThumb_url;
            _tmpThumb_url = _cursor.getString(_cursorIndexOfThumbUrl);
            final Integer _tmpPriority;
            if (_cursor.isNull(_cursorIndexOfPriority)) {
              _tmpPriority = null;
            } else {
              _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
            }
            final Date _tmpShowed_date;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfShowedDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfShowedDate);
            }
            // The stored Long, or null for a NULL column, goes back through the same converter
            // object used when writing.
            _tmpShowed_date = __proceramConverters.fromTimestamp(_tmp);
            _item = new Curiosity(_tmpCuriosity_id,_tmpPartner_id,_tmpCommodity_id,_tmpZone_id,_tmpTitle,_tmpImg_url,_tmpThumb_url,_tmpPriority,_tmpShowed_date);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on every run, including when mapping throws, while the statement
          // itself is kept.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The shared query is handed back only when the LiveData wrapper is garbage-collected,
        // because any later recompute may still need it.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<Curiosity>> loadList(int commodity) {
    // Same ordering as loadAll, but only rows for one commodity; rows whose commodity_id is NULL
    // never match.
    final String _sql = "SELECT * FROM Curiosity WHERE commodity_id = ? ORDER BY priority DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The argument is bound once, so every recompute of this LiveData filters on the same
    // commodity value.
    _statement.bindLong(_argIndex, commodity);
    return new ComputableLiveData<List<Curiosity>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Curiosity> compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Curiosity") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          // As in loadAll, a change anywhere in the table re-runs the filtered query.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfCuriosityId = _cursor.getColumnIndexOrThrow("curiosity_id");
          final int _cursorIndexOfPartnerId = _cursor.getColumnIndexOrThrow("partner_id");
          final int _cursorIndexOfCommodityId = _cursor.getColumnIndexOrThrow("commodity_id");
          final int _cursorIndexOfZoneId = _cursor.getColumnIndexOrThrow("zone_id");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfImgUrl = _cursor.getColumnIndexOrThrow("img_url");
          final int _cursorIndexOfThumbUrl = _cursor.getColumnIndexOrThrow("thumb_url");
          final int _cursorIndexOfPriority = _cursor.getColumnIndexOrThrow("priority");
          final int _cursorIndexOfShowedDate = _cursor.getColumnIndexOrThrow("showed_date");
          // No matching rows give an empty list.
          final List<Curiosity> _result = new ArrayList<Curiosity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Curiosity _item;
            final int _tmpCuriosity_id;
            _tmpCuriosity_id = _cursor.getInt(_cursorIndexOfCuriosityId);
            final Integer _tmpPartner_id;
            if (_cursor.isNull(_cursorIndexOfPartnerId)) {
              _tmpPartner_id = null;
            } else {
              _tmpPartner_id = _cursor.getInt(_cursorIndexOfPartnerId);
            }
            final Integer _tmpCommodity_id;
            if (_cursor.isNull(_cursorIndexOfCommodityId)) {
              _tmpCommodity_id = null;
            } else {
              _tmpCommodity_id = _cursor.getInt(_cursorIndexOfCommodityId);
            }
            final Integer _tmpZone_id;
            if (_cursor.isNull(_cursorIndexOfZoneId)) {
              _tmpZone_id = null;
            } else {
              _tmpZone_id = _cursor.getInt(_cursorIndexOfZoneId);
            }
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpImg_url;
            _tmpImg_url = _cursor.getString(_cursorIndexOfImgUrl);
            final String _tmpThumb_url;
            _tmpThumb_url = _cursor.getString(_cursorIndexOfThumbUrl);
            final Integer _tmpPriority;
            if (_cursor.isNull(_cursorIndexOfPriority)) {
              _tmpPriority = null;
            } else {
              _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
            }
            final Date _tmpShowed_date;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfShowedDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfShowedDate);
            }
            _tmpShowed_date = __proceramConverters.fromTimestamp(_tmp);
            _item = new Curiosity(_tmpCuriosity_id,_tmpPartner_id,_tmpCommodity_id,_tmpZone_id,_tmpTitle,_tmpImg_url,_tmpThumb_url,_tmpPriority,_tmpShowed_date);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<Curiosity> load(int id) {
    // LIMIT 1 stops after the first match; the WHERE clause alone decides which row that is.
    final String _sql = "SELECT * FROM Curiosity WHERE curiosity_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound once and reused on each recompute, like the argument in loadList.
    _statement.bindLong(_argIndex, id);
    return new ComputableLiveData<Curiosity>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected Curiosity compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Curiosity") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfCuriosityId = _cursor.getColumnIndexOrThrow("curiosity_id");
          final int _cursorIndexOfPartnerId = _cursor.getColumnIndexOrThrow("partner_id");
          final int _cursorIndexOfCommodityId = _cursor.getColumnIndexOrThrow("commodity_id");
          final int _cursorIndexOfZoneId = _cursor.getColumnIndexOrThrow("zone_id");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfImgUrl = _cursor.getColumnIndexOrThrow("img_url");
          final int _cursorIndexOfThumbUrl = _cursor.getColumnIndexOrThrow("thumb_url");
          final int _cursorIndexOfPriority = _cursor.getColumnIndexOrThrow("priority");
          final int _cursorIndexOfShowedDate = _cursor.getColumnIndexOrThrow("showed_date");
          final Curiosity _result;
          // moveToFirst returns false on an empty result. Then the LiveData emits null, and it
          // emits null again if the row is later deleted and the table is invalidated.
          if(_cursor.moveToFirst()) {
            final int _tmpCuriosity_id;
            _tmpCuriosity_id = _cursor.getInt(_cursorIndexOfCuriosityId);
            final Integer _tmpPartner_id;
            if (_cursor.isNull(_cursorIndexOfPartnerId)) {
              _tmpPartner_id = null;
            } else {
              _tmpPartner_id = _cursor.getInt(_cursorIndexOfPartnerId);
            }
            final Integer _tmpCommodity_id;
            if (_cursor.isNull(_cursorIndexOfCommodityId)) {
              _tmpCommodity_id = null;
            } else {
              _tmpCommodity_id = _cursor.getInt(_cursorIndexOfCommodityId);
            }
            final Integer _tmpZone_id;
            if (_cursor.isNull(_cursorIndexOfZoneId)) {
              _tmpZone_id = null;
            } else {
              _tmpZone_id = _cursor.getInt(_cursorIndexOfZoneId);
            }
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpImg_url;
            _tmpImg_url = _cursor.getString(_cursorIndexOfImgUrl);
            final String _tmpThumb_url;
            _tmpThumb_url = _cursor.getString(_cursorIndexOfThumbUrl);
            final Integer _tmpPriority;
            if (_cursor.isNull(_cursorIndexOfPriority)) {
              _tmpPriority = null;
            } else {
              _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
            }
            final Date _tmpShowed_date;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfShowedDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfShowedDate);
            }
            _tmpShowed_date = __proceramConverters.fromTimestamp(_tmp);
            _result = new Curiosity(_tmpCuriosity_id,_tmpPartner_id,_tmpCommodity_id,_tmpZone_id,_tmpTitle,_tmpImg_url,_tmpThumb_url,_tmpPriority,_tmpShowed_date);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public Curiosity loadWithoutLiveData(int id) {
    // Runs at once on the calling thread and returns no LiveData, so nothing re-runs it when the
    // table changes.
    final String _sql = "SELECT * FROM Curiosity WHERE curiosity_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The cursor is opened before the try block, so the release in finally covers only what
    // follows a successful query.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfCuriosityId = _cursor.getColumnIndexOrThrow("curiosity_id");
      final int _cursorIndexOfPartnerId = _cursor.getColumnIndexOrThrow("partner_id");
      final int _cursorIndexOfCommodityId = _cursor.getColumnIndexOrThrow("commodity_id");
      final int _cursorIndexOfZoneId = _cursor.getColumnIndexOrThrow("zone_id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfImgUrl = _cursor.getColumnIndexOrThrow("img_url");
      final int _cursorIndexOfThumbUrl = _cursor.getColumnIndexOrThrow("thumb_url");
      final int _cursorIndexOfPriority = _cursor.getColumnIndexOrThrow("priority");
      final int _cursorIndexOfShowedDate = _cursor.getColumnIndexOrThrow("showed_date");
      final Curiosity _result;
      // Returns null when no row has this id.
      if(_cursor.moveToFirst()) {
        final int _tmpCuriosity_id;
        _tmpCuriosity_id = _cursor.getInt(_cursorIndexOfCuriosityId);
        final Integer _tmpPartner_id;
        if (_cursor.isNull(_cursorIndexOfPartnerId)) {
          _tmpPartner_id = null;
        } else {
          _tmpPartner_id = _cursor.getInt(_cursorIndexOfPartnerId);
        }
        final Integer _tmpCommodity_id;
        if (_cursor.isNull(_cursorIndexOfCommodityId)) {
          _tmpCommodity_id = null;
        } else {
          _tmpCommodity_id = _cursor.getInt(_cursorIndexOfCommodityId);
        }
        final Integer _tmpZone_id;
        if (_cursor.isNull(_cursorIndexOfZoneId)) {
          _tmpZone_id = null;
        } else {
          _tmpZone_id = _cursor.getInt(_cursorIndexOfZoneId);
        }
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpImg_url;
        _tmpImg_url = _cursor.getString(_cursorIndexOfImgUrl);
        final String _tmpThumb_url;
        _tmpThumb_url = _cursor.getString(_cursorIndexOfThumbUrl);
        final Integer _tmpPriority;
        if (_cursor.isNull(_cursorIndexOfPriority)) {
          _tmpPriority = null;
        } else {
          _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        }
        final Date _tmpShowed_date;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfShowedDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfShowedDate);
        }
        _tmpShowed_date = __proceramConverters.fromTimestamp(_tmp);
        _result = new Curiosity(_tmpCuriosity_id,_tmpPartner_id,_tmpCommodity_id,_tmpZone_id,_tmpTitle,_tmpImg_url,_tmpThumb_url,_tmpPriority,_tmpShowed_date);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the LiveData queries, the statement is not needed after this call, so it goes back
      // to the pool at once.
      _statement.release();
    }
  }

  @Override
  public List<Curiosity> loadAllWithoutLiveData() {
    // There is no ORDER BY, so the order of the returned rows is left to SQLite and should not be
    // relied on.
    final String _sql = "SELECT * FROM Curiosity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfCuriosityId = _cursor.getColumnIndexOrThrow("curiosity_id");
      final int _cursorIndexOfPartnerId = _cursor.getColumnIndexOrThrow("partner_id");
      final int _cursorIndexOfCommodityId = _cursor.getColumnIndexOrThrow("commodity_id");
      final int _cursorIndexOfZoneId = _cursor.getColumnIndexOrThrow("zone_id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfImgUrl = _cursor.getColumnIndexOrThrow("img_url");
      final int _cursorIndexOfThumbUrl = _cursor.getColumnIndexOrThrow("thumb_url");
      final int _cursorIndexOfPriority = _cursor.getColumnIndexOrThrow("priority");
      final int _cursorIndexOfShowedDate = _cursor.getColumnIndexOrThrow("showed_date");
      // Presized from the row count; an empty table gives an empty list.
      final List<Curiosity> _result = new ArrayList<Curiosity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Curiosity _item;
        final int _tmpCuriosity_id;
        _tmpCuriosity_id = _cursor.getInt(_cursorIndexOfCuriosityId);
        final Integer _tmpPartner_id;
        if (_cursor.isNull(_cursorIndexOfPartnerId)) {
          _tmpPartner_id = null;
        } else {
          _tmpPartner_id = _cursor.getInt(_cursorIndexOfPartnerId);
        }
        final Integer _tmpCommodity_id;
        if (_cursor.isNull(_cursorIndexOfCommodityId)) {
          _tmpCommodity_id = null;
        } else {
          _tmpCommodity_id = _cursor.getInt(_cursorIndexOfCommodityId);
        }
        final Integer _tmpZone_id;
        if (_cursor.isNull(_cursorIndexOfZoneId)) {
          _tmpZone_id = null;
        } else {
          _tmpZone_id = _cursor.getInt(_cursorIndexOfZoneId);
        }
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpImg_url;
        _tmpImg_url = _cursor.getString(_cursorIndexOfImgUrl);
        final String _tmpThumb_url;
        _tmpThumb_url = _cursor.getString(_cursorIndexOfThumbUrl);
        final Integer _tmpPriority;
        if (_cursor.isNull(_cursorIndexOfPriority)) {
          _tmpPriority = null;
        } else {
          _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        }
        final Date _tmpShowed_date;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfShowedDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfShowedDate);
        }
        _tmpShowed_date = __proceramConverters.fromTimestamp(_tmp);
        _item = new Curiosity(_tmpCuriosity_id,_tmpPartner_id,_tmpCommodity_id,_tmpZone_id,_tmpTitle,_tmpImg_url,_tmpThumb_url,_tmpPriority,_tmpShowed_date);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Curiosity loadUnshowedRandomCuriosityInZone(int zone, long showedBefore) {
    // NULL < value is never true in SQL, so the explicit IS NULL test is what lets rows that were
    // never shown qualify. For example, with showed_date values 100, 300 and NULL and showedBefore
    // 200, only the rows with 100 and NULL can be picked, each by RANDOM().
    final String _sql = "SELECT * FROM Curiosity WHERE zone_id = ? AND (showed_date < ? OR showed_date is null)  ORDER BY RANDOM() LIMIT 1";
    // Two placeholders, zone first and then the cutoff, bound in the same order as they appear in
    // the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, zone);
    _argIndex = 2;
    // The cutoff is compared directly with the stored Long, so it must use the same units that
    // dateToTimestamp writes.
    _statement.bindLong(_argIndex, showedBefore);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfCuriosityId = _cursor.getColumnIndexOrThrow("curiosity_id");
      final int _cursorIndexOfPartnerId = _cursor.getColumnIndexOrThrow("partner_id");
      final int _cursorIndexOfCommodityId = _cursor.getColumnIndexOrThrow("commodity_id");
      final int _cursorIndexOfZoneId = _cursor.getColumnIndexOrThrow("zone_id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfImgUrl = _cursor.getColumnIndexOrThrow("img_url");
      final int _cursorIndexOfThumbUrl = _cursor.getColumnIndexOrThrow("thumb_url");
      final int _cursorIndexOfPriority = _cursor.getColumnIndexOrThrow("priority");
      final int _cursorIndexOfShowedDate = _cursor.getColumnIndexOrThrow("showed_date");
      final Curiosity _result;
      // Returns null when no row in the zone passes the date test; separate calls may return
      // different rows.
      if(_cursor.moveToFirst()) {
        final int _tmpCuriosity_id;
        _tmpCuriosity_id = _cursor.getInt(_cursorIndexOfCuriosityId);
        final Integer _tmpPartner_id;
        if (_cursor.isNull(_cursorIndexOfPartnerId)) {
          _tmpPartner_id = null;
        } else {
          _tmpPartner_id = _cursor.getInt(_cursorIndexOfPartnerId);
        }
        final Integer _tmpCommodity_id;
        if (_cursor.isNull(_cursorIndexOfCommodityId)) {
          _tmpCommodity_id = null;
        } else {
          _tmpCommodity_id = _cursor.getInt(_cursorIndexOfCommodityId);
        }
        final Integer _tmpZone_id;
        if (_cursor.isNull(_cursorIndexOfZoneId)) {
          _tmpZone_id = null;
        } else {
          _tmpZone_id = _cursor.getInt(_cursorIndexOfZoneId);
        }
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpImg_url;
        _tmpImg_url = _cursor.getString(_cursorIndexOfImgUrl);
        final String _tmpThumb_url;
        _tmpThumb_url = _cursor.getString(_cursorIndexOfThumbUrl);
        final Integer _tmpPriority;
        if (_cursor.isNull(_cursorIndexOfPriority)) {
          _tmpPriority = null;
        } else {
          _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        }
        final Date _tmpShowed_date;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfShowedDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfShowedDate);
        }
        _tmpShowed_date = __proceramConverters.fromTimestamp(_tmp);
        _result = new Curiosity(_tmpCuriosity_id,_tmpPartner_id,_tmpCommodity_id,_tmpZone_id,_tmpTitle,_tmpImg_url,_tmpThumb_url,_tmpPriority,_tmpShowed_date);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is released together with the cursor, whether the mapping finished or threw.
      _statement.release();
    }
  }
}
