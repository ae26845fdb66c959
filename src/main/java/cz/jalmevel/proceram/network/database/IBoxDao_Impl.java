/*
 * Maps Box objects to and from rows of the Box table through a Room database, implementing
 * IBoxDao. The insert, delete and update methods run one prepared statement per box inside a
 * single transaction. They use adapters built once in the constructor, and deleteAll uses a shared
 * statement also built there. Read methods either return LiveData, whose query is bound once and
 * re-run when the invalidation tracker reports a change to Box, or run the query at once on the
 * calling thread and return the result. Every read turns a cursor row into a Box the same way,
 * converting the showed_date number back into a Date through the same ProceramConverters instance
 * the writes use.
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

import cz.jalmevel.proceram.network.model.Box;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * The unchecked suppression covers the raw EntityInsertionAdapter and
 * EntityDeletionOrUpdateAdapter field types, which hold adapters typed for Box.
 */
@SuppressWarnings("unchecked")
public class IBoxDao_Impl implements IBoxDao {
  /**
   * Every statement, transaction and query here goes through this database, which also supplies
   * the invalidation tracker the LiveData reads subscribe to.
   */
  private final RoomDatabase __db;

  /**
   * Binds one Box per execution of the insert-or-replace statement; only insert uses it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfBox;

  /**
   * Binds only box_id into the DELETE statement; only delete uses it.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfBox;

  /**
   * Binds all columns plus the WHERE key into the UPDATE statement; only update uses it.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfBox;

  /**
   * Reusable statement for deleteAll; each acquire must be paired with a release so the compiled
   * statement can be handed out again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * A single converter instance serves all binders and readers, so showed_date is written and read
   * with the same Date and Long mapping.
   */
  private final ProceramConverters __proceramConverters = new ProceramConverters();

  /**
   * Only creates the adapter objects and the shared statement. Their SQL is compiled when first
   * used, not here.
   */
  public IBoxDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBox = new EntityInsertionAdapter<Box>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that conflicts with an existing one on a uniqueness constraint
        // replaces it instead of failing. If box_id is the key, inserting a Box with an id already
        // stored overwrites that row.
        return "INSERT OR REPLACE INTO `Box`(`box_id`,`partner_id`,`commodity_id`,`zone_id`,`title`,`logo_url`,`img_url`,`showed_date`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Box value) {
        // box_id is bound without a null check, unlike the nullable columns that follow.
        stmt.bindLong(1, value.getBox_id());
        // Each nullable field gets an explicit bindNull when absent. A Box without a partner
        // stores NULL, and the readers turn that back into null.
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
        if (value.getLogo_url() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLogo_url());
        }
        if (value.getImg_url() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getImg_url());
        }
        // showed_date is passed through the converter first. A null Long from it becomes NULL in
        // column 8, which loadUnshowedBoxInZone matches through its is-null branch.
        final Long _tmp;
        _tmp = __proceramConverters.dateToTimestamp(value.getShowed_date());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp);
        }
      }
    };
    this.__deletionAdapterOfBox = new EntityDeletionOrUpdateAdapter<Box>(__db) {
      @Override
      public String createQuery() {
        // Only box_id is bound, so the other fields of a Box passed to delete are ignored. A Box
        // whose id has no row deletes nothing and raises no error.
        return "DELETE FROM `Box` WHERE `box_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Box value) {
        stmt.bindLong(1, value.getBox_id());
      }
    };
    this.__updateAdapterOfBox = new EntityDeletionOrUpdateAdapter<Box>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict stop the statement with an error. That error leaves
        // update before setTransactionSuccessful, so the whole update call rolls back.
        return "UPDATE OR ABORT `Box` SET `box_id` = ?,`partner_id` = ?,`commodity_id` = ?,`zone_id` = ?,`title` = ?,`logo_url` = ?,`img_url` = ?,`showed_date` = ? WHERE `box_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Box value) {
        // The SET list rewrites every column, box_id included, from the Box. Fields left null in
        // the Box become NULL in the row rather than keeping their old values.
        stmt.bindLong(1, value.getBox_id());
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
        if (value.getLogo_url() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLogo_url());
        }
        if (value.getImg_url() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getImg_url());
        }
        final Long _tmp;
        _tmp = __proceramConverters.dateToTimestamp(value.getShowed_date());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp);
        }
        // The WHERE clause takes the same box_id as SET, so update can only rewrite the row
        // already holding this id; it cannot move a row to a new id.
        stmt.bindLong(9, value.getBox_id());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row of Box is removed.
        final String _query = "DELETE FROM Box";
        return _query;
      }
    };
  }

  @Override
  public void insert(Box... clients) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfBox.insert(clients);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Box... clients) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfBox.handleMultiple(clients);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Box... clients) {
    __db.beginTransaction();
    try {
      __updateAdapterOfBox.handleMultiple(clients);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The shared statement is acquired before the transaction and released in finally after
    // endTransaction, so it is returned even when the delete throws. Without the release, later
    // calls would compile a fresh statement instead of reusing this one.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Box>> loadAll() {
    final String _sql = "SELECT * FROM Box";
    // This pooled query object is kept for the LiveData's whole lifetime and reused by every
    // compute. That is why it is released in finalize rather than after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<Box>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Box> compute() {
        // The observer is created on the first compute and stored, so later recomputes do not
        // register it again. The tracker holds it only weakly, so this field is what keeps it
        // alive as long as this computing object lives.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Box") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Marks the value stale so compute runs again and the LiveData emits fresh rows. Any
              // write to Box, including those made through this DAO, triggers this.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Column indexes are looked up by name once per run, before the loop.
        // getColumnIndexOrThrow fails at once if the result lacks a column instead of reading a
        // wrong index.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfBoxId = _cursor.getColumnIndexOrThrow("box_id");
          final int _cursorIndexOfPartnerId = _cursor.getColumnIndexOrThrow("partner_id");
          final int _cursorIndexOfCommodityId = _cursor.getColumnIndexOrThrow("commodity_id");
          final int _cursorIndexOfZoneId = _cursor.getColumnIndexOrThrow("zone_id");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfLogoUrl = _cursor.getColumnIndexOrThrow("logo_url");
          final int _cursorIndexOfImgUrl = _cursor.getColumnIndexOrThrow("img_url");
          final int _cursorIndexOfShowedDate = _cursor.getColumnIndexOrThrow("showed_date");
          // Capacity is taken from the row count, so the list does not grow while filling. For 0
          // rows the loop body never runs and the empty list is returned.
          final List<Box> _result = new ArrayList<Box>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Box _item;
            final int _tmpBoxId;
            _tmpBoxId = _cursor.getInt(_cursorIndexOfBoxId);
            final Integer _tmpPartnerId;
            // isNull is checked before getInt because getInt reads a NULL as 0, which would look
            // like a real id of 0.
            if (_cursor.isNull(_cursorIndexOfPartnerId)) {
              _tmpPartnerId = null;
            } else {
              _tmpPartnerId = _cursor.getInt(_cursorIndexOfPartnerId);
            }
            final Integer _tmpCommodityId;
            if (_cursor.isNull(_cursorIndexOfCommodityId)) {
              _tmpCommodityId = null;
            } else {
              _tmpCommodityId = _cursor.getInt(_cursorIndexOfCommodityId);
            }
            final Integer _tmpZoneId;
            if (_cursor.isNull(_cursorIndexOfZoneId)) {
              _tmpZoneId = null;
            } else {
              _tmpZoneId = _cursor.getInt(_cursorIndexOfZoneId);
            }
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpLogo_url;
            _tmpLogo_url = _cursor.getString(_cursorIndexOfLogoUrl);
            final String _tmpImg_url;
            _tmpImg_url = _cursor.getString(_cursorIndexOfImgUrl);
            final Date _tmpShowed_date;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfShowedDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfShowedDate);
            }
            // The nullable Long is passed to the converter as is, so a NULL showed_date reaches
            // fromTimestamp as null.
            _tmpShowed_date = __proceramConverters.fromTimestamp(_tmp);
            _item = new Box(_tmpBoxId,_tmpPartnerId,_tmpCommodityId,_tmpZoneId,_tmpTitle,_tmpLogo_url,_tmpImg_url,_tmpShowed_date);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after every run, even when a column lookup throws, while the
          // query object stays held for the next run.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query only when this computing object is finalized by garbage
        // collection, so the pool slot stays taken until then.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<Box>> loadList(int partner_id) {
    final String _sql = "SELECT * FROM Box WHERE  partner_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, partner_id);
    return new ComputableLiveData<List<Box>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Box> compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Box") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // The tracker reports per table, so a change to any Box row, even one for another
              // partner, reruns this query.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfBoxId = _cursor.getColumnIndexOrThrow("box_id");
          final int _cursorIndexOfPartnerId = _cursor.getColumnIndexOrThrow("partner_id");
          final int _cursorIndexOfCommodityId = _cursor.getColumnIndexOrThrow("commodity_id");
          final int _cursorIndexOfZoneId = _cursor.getColumnIndexOrThrow("zone_id");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfLogoUrl = _cursor.getColumnIndexOrThrow("logo_url");
          final int _cursorIndexOfImgUrl = _cursor.getColumnIndexOrThrow("img_url");
          final int _cursorIndexOfShowedDate = _cursor.getColumnIndexOrThrow("showed_date");
          // For example, three rows with partner_id 5 give a list of three Boxes in the order
          // SQLite returns them, since no ORDER BY fixes that order.
          final List<Box> _result = new ArrayList<Box>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Box _item;
            final int _tmpBoxId;
            _tmpBoxId = _cursor.getInt(_cursorIndexOfBoxId);
            final Integer _tmpPartnerId;
            if (_cursor.isNull(_cursorIndexOfPartnerId)) {
              _tmpPartnerId = null;
            } else {
              _tmpPartnerId = _cursor.getInt(_cursorIndexOfPartnerId);
            }
            final Integer _tmpCommodityId;
            if (_cursor.isNull(_cursorIndexOfCommodityId)) {
              _tmpCommodityId = null;
            } else {
              _tmpCommodityId = _cursor.getInt(_cursorIndexOfCommodityId);
            }
            final Integer _tmpZoneId;
            if (_cursor.isNull(_cursorIndexOfZoneId)) {
              _tmpZoneId = null;
            } else {
              _tmpZoneId = _cursor.getInt(_cursorIndexOfZoneId);
            }
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpLogo_url;
            _tmpLogo_url = _cursor.getString(_cursorIndexOfLogoUrl);
            final String _tmpImg_url;
            _tmpImg_url = _cursor.getString(_cursorIndexOfImgUrl);
            final Date _tmpShowed_date;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfShowedDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfShowedDate);
            }
            _tmpShowed_date = __proceramConverters.fromTimestamp(_tmp);
            _item = new Box(_tmpBoxId,_tmpPartnerId,_tmpCommodityId,_tmpZoneId,_tmpTitle,_tmpLogo_url,_tmpImg_url,_tmpShowed_date);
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
  public LiveData<Box> load(int boxId) {
    final String _sql = "SELECT * FROM Box WHERE box_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, boxId);
    return new ComputableLiveData<Box>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected Box compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Box") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfBoxId = _cursor.getColumnIndexOrThrow("box_id");
          final int _cursorIndexOfPartnerId = _cursor.getColumnIndexOrThrow("partner_id");
          final int _cursorIndexOfCommodityId = _cursor.getColumnIndexOrThrow("commodity_id");
          final int _cursorIndexOfZoneId = _cursor.getColumnIndexOrThrow("zone_id");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfLogoUrl = _cursor.getColumnIndexOrThrow("logo_url");
          final int _cursorIndexOfImgUrl = _cursor.getColumnIndexOrThrow("img_url");
          final int _cursorIndexOfShowedDate = _cursor.getColumnIndexOrThrow("showed_date");
          final Box _result;
          // moveToFirst returns false on an empty cursor, which is the only way the null result
          // arises.
          if(_cursor.moveToFirst()) {
            final int _tmpBoxId;
            _tmpBoxId = _cursor.getInt(_cursorIndexOfBoxId);
            final Integer _tmpPartnerId;
            if (_cursor.isNull(_cursorIndexOfPartnerId)) {
              _tmpPartnerId = null;
            } else {
              _tmpPartnerId = _cursor.getInt(_cursorIndexOfPartnerId);
            }
            final Integer _tmpCommodityId;
            if (_cursor.isNull(_cursorIndexOfCommodityId)) {
              _tmpCommodityId = null;
            } else {
              _tmpCommodityId = _cursor.getInt(_cursorIndexOfCommodityId);
            }
            final Integer _tmpZoneId;
            if (_cursor.isNull(_cursorIndexOfZoneId)) {
              _tmpZoneId = null;
            } else {
              _tmpZoneId = _cursor.getInt(_cursorIndexOfZoneId);
            }
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpLogo_url;
            _tmpLogo_url = _cursor.getString(_cursorIndexOfLogoUrl);
            final String _tmpImg_url;
            _tmpImg_url = _cursor.getString(_cursorIndexOfImgUrl);
            final Date _tmpShowed_date;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfShowedDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfShowedDate);
            }
            _tmpShowed_date = __proceramConverters.fromTimestamp(_tmp);
            _result = new Box(_tmpBoxId,_tmpPartnerId,_tmpCommodityId,_tmpZoneId,_tmpTitle,_tmpLogo_url,_tmpImg_url,_tmpShowed_date);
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
  public LiveData<Box> loadFirstBoxForPartner(int partnerId) {
    final String _sql = "SELECT * FROM Box WHERE partner_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, partnerId);
    return new ComputableLiveData<Box>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected Box compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Box") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfBoxId = _cursor.getColumnIndexOrThrow("box_id");
          final int _cursorIndexOfPartnerId = _cursor.getColumnIndexOrThrow("partner_id");
          final int _cursorIndexOfCommodityId = _cursor.getColumnIndexOrThrow("commodity_id");
          final int _cursorIndexOfZoneId = _cursor.getColumnIndexOrThrow("zone_id");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfLogoUrl = _cursor.getColumnIndexOrThrow("logo_url");
          final int _cursorIndexOfImgUrl = _cursor.getColumnIndexOrThrow("img_url");
          final int _cursorIndexOfShowedDate = _cursor.getColumnIndexOrThrow("showed_date");
          final Box _result;
          // The first row only; any further matches are cut off by LIMIT 1 before reaching the
          // cursor.
          if(_cursor.moveToFirst()) {
            final int _tmpBoxId;
            _tmpBoxId = _cursor.getInt(_cursorIndexOfBoxId);
            final Integer _tmpPartnerId;
            if (_cursor.isNull(_cursorIndexOfPartnerId)) {
              _tmpPartnerId = null;
            } else {
              _tmpPartnerId = _cursor.getInt(_cursorIndexOfPartnerId);
            }
            final Integer _tmpCommodityId;
            if (_cursor.isNull(_cursorIndexOfCommodityId)) {
              _tmpCommodityId = null;
            } else {
              _tmpCommodityId = _cursor.getInt(_cursorIndexOfCommodityId);
            }
            final Integer _tmpZoneId;
            if (_cursor.isNull(_cursorIndexOfZoneId)) {
              _tmpZoneId = null;
            } else {
              _tmpZoneId = _cursor.getInt(_cursorIndexOfZoneId);
            }
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpLogo_url;
            _tmpLogo_url = _cursor.getString(_cursorIndexOfLogoUrl);
            final String _tmpImg_url;
            _tmpImg_url = _cursor.getString(_cursorIndexOfImgUrl);
            final Date _tmpShowed_date;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfShowedDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfShowedDate);
            }
            _tmpShowed_date = __proceramConverters.fromTimestamp(_tmp);
            _result = new Box(_tmpBoxId,_tmpPartnerId,_tmpCommodityId,_tmpZoneId,_tmpTitle,_tmpLogo_url,_tmpImg_url,_tmpShowed_date);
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
  public Box loadUnshowedBoxInZone(int zoneId, long oldestValidDate) {
    final String _sql = "SELECT * FROM Box WHERE zone_id = ? AND (showed_date < ? OR showed_date is null) LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, zoneId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, oldestValidDate);
    // No LiveData and no observer here, so the result is a snapshot and later changes to Box are
    // not reported.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfBoxId = _cursor.getColumnIndexOrThrow("box_id");
      final int _cursorIndexOfPartnerId = _cursor.getColumnIndexOrThrow("partner_id");
      final int _cursorIndexOfCommodityId = _cursor.getColumnIndexOrThrow("commodity_id");
      final int _cursorIndexOfZoneId = _cursor.getColumnIndexOrThrow("zone_id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfLogoUrl = _cursor.getColumnIndexOrThrow("logo_url");
      final int _cursorIndexOfImgUrl = _cursor.getColumnIndexOrThrow("img_url");
      final int _cursorIndexOfShowedDate = _cursor.getColumnIndexOrThrow("showed_date");
      final Box _result;
      // Returns null when no box in the zone qualifies. When several qualify, which one comes
      // first is up to SQLite.
      if(_cursor.moveToFirst()) {
        final int _tmpBoxId;
        _tmpBoxId = _cursor.getInt(_cursorIndexOfBoxId);
        final Integer _tmpPartnerId;
        if (_cursor.isNull(_cursorIndexOfPartnerId)) {
          _tmpPartnerId = null;
        } else {
          _tmpPartnerId = _cursor.getInt(_cursorIndexOfPartnerId);
        }
        final Integer _tmpCommodityId;
        if (_cursor.isNull(_cursorIndexOfCommodityId)) {
          _tmpCommodityId = null;
        } else {
          _tmpCommodityId = _cursor.getInt(_cursorIndexOfCommodityId);
        }
        final Integer _tmpZoneId;
        if (_cursor.isNull(_cursorIndexOfZoneId)) {
          _tmpZoneId = null;
        } else {
          _tmpZoneId = _cursor.getInt(_cursorIndexOfZoneId);
        }
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpLogo_url;
        _tmpLogo_url = _cursor.getString(_cursorIndexOfLogoUrl);
        final String _tmpImg_url;
        _tmpImg_url = _cursor.getString(_cursorIndexOfImgUrl);
        final Date _tmpShowed_date;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfShowedDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfShowedDate);
        }
        // The same converter step as in the LiveData reads, so a stored NULL reaches fromTimestamp
        // as null.
        _tmpShowed_date = __proceramConverters.fromTimestamp(_tmp);
        _result = new Box(_tmpBoxId,_tmpPartnerId,_tmpCommodityId,_tmpZoneId,_tmpTitle,_tmpLogo_url,_tmpImg_url,_tmpShowed_date);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both the cursor and the pooled query are released here, since, unlike the LiveData reads,
      // nothing reuses the query after this call returns.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Box loadWithoutLiveData(int boxId) {
    final String _sql = "SELECT * FROM Box WHERE box_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, boxId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfBoxId = _cursor.getColumnIndexOrThrow("box_id");
      final int _cursorIndexOfPartnerId = _cursor.getColumnIndexOrThrow("partner_id");
      final int _cursorIndexOfCommodityId = _cursor.getColumnIndexOrThrow("commodity_id");
      final int _cursorIndexOfZoneId = _cursor.getColumnIndexOrThrow("zone_id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfLogoUrl = _cursor.getColumnIndexOrThrow("logo_url");
      final int _cursorIndexOfImgUrl = _cursor.getColumnIndexOrThrow("img_url");
      final int _cursorIndexOfShowedDate = _cursor.getColumnIndexOrThrow("showed_date");
      final Box _result;
      // A missing row leaves the result null rather than throwing.
      if(_cursor.moveToFirst()) {
        final int _tmpBoxId;
        _tmpBoxId = _cursor.getInt(_cursorIndexOfBoxId);
        final Integer _tmpPartnerId;
        if (_cursor.isNull(_cursorIndexOfPartnerId)) {
          _tmpPartnerId = null;
        } else {
          _tmpPartnerId = _cursor.getInt(_cursorIndexOfPartnerId);
        }
        final Integer _tmpCommodityId;
        if (_cursor.isNull(_cursorIndexOfCommodityId)) {
          _tmpCommodityId = null;
        } else {
          _tmpCommodityId = _cursor.getInt(_cursorIndexOfCommodityId);
        }
        final Integer _tmpZoneId;
        if (_cursor.isNull(_cursorIndexOfZoneId)) {
          _tmpZoneId = null;
        } else {
          _tmpZoneId = _cursor.getInt(_cursorIndexOfZoneId);
        }
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpLogo_url;
        _tmpLogo_url = _cursor.getString(_cursorIndexOfLogoUrl);
        final String _tmpImg_url;
        _tmpImg_url = _cursor.getString(_cursorIndexOfImgUrl);
        final Date _tmpShowed_date;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfShowedDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfShowedDate);
        }
        _tmpShowed_date = __proceramConverters.fromTimestamp(_tmp);
        // Builds the Box through its constructor in the same argument order as the other reads.
        _result = new Box(_tmpBoxId,_tmpPartnerId,_tmpCommodityId,_tmpZoneId,_tmpTitle,_tmpLogo_url,_tmpImg_url,_tmpShowed_date);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Box> loadAllWithoutLiveData() {
    final String _sql = "SELECT * FROM Box";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfBoxId = _cursor.getColumnIndexOrThrow("box_id");
      final int _cursorIndexOfPartnerId = _cursor.getColumnIndexOrThrow("partner_id");
      final int _cursorIndexOfCommodityId = _cursor.getColumnIndexOrThrow("commodity_id");
      final int _cursorIndexOfZoneId = _cursor.getColumnIndexOrThrow("zone_id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfLogoUrl = _cursor.getColumnIndexOrThrow("logo_url");
      final int _cursorIndexOfImgUrl = _cursor.getColumnIndexOrThrow("img_url");
      final int _cursorIndexOfShowedDate = _cursor.getColumnIndexOrThrow("showed_date");
      // Sized from the cursor's row count before reading, as in loadAll.
      final List<Box> _result = new ArrayList<Box>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Box _item;
        final int _tmpBoxId;
        _tmpBoxId = _cursor.getInt(_cursorIndexOfBoxId);
        final Integer _tmpPartnerId;
        if (_cursor.isNull(_cursorIndexOfPartnerId)) {
          _tmpPartnerId = null;
        } else {
          _tmpPartnerId = _cursor.getInt(_cursorIndexOfPartnerId);
        }
        final Integer _tmpCommodityId;
        if (_cursor.isNull(_cursorIndexOfCommodityId)) {
          _tmpCommodityId = null;
        } else {
          _tmpCommodityId = _cursor.getInt(_cursorIndexOfCommodityId);
        }
        final Integer _tmpZoneId;
        if (_cursor.isNull(_cursorIndexOfZoneId)) {
          _tmpZoneId = null;
        } else {
          _tmpZoneId = _cursor.getInt(_cursorIndexOfZoneId);
        }
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpLogo_url;
        _tmpLogo_url = _cursor.getString(_cursorIndexOfLogoUrl);
        final String _tmpImg_url;
        _tmpImg_url = _cursor.getString(_cursorIndexOfImgUrl);
        final Date _tmpShowed_date;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfShowedDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfShowedDate);
        }
        _tmpShowed_date = __proceramConverters.fromTimestamp(_tmp);
        _item = new Box(_tmpBoxId,_tmpPartnerId,_tmpCommodityId,_tmpZoneId,_tmpTitle,_tmpLogo_url,_tmpImg_url,_tmpShowed_date);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closed even if mapping a row throws; the pooled query is then returned as well.
      _cursor.close();
      _statement.release();
    }
  }
}
