/*
 * Gives Room read and write access to the Zone table. The constructor builds an insert adapter, a
 * delete adapter, an update adapter and a parameterless delete-all statement; each write method
 * then runs one of these inside its own transaction on the shared RoomDatabase. The insert and
 * update adapters, and the mapping in loadAll, pass location_polygon through one shared
 * ProceramConverters instance: the list becomes a string on the way in and a list again on the way
 * out. partner_id and postpone_second are nullable and are written and read as SQL NULL when
 * absent. loadAll attaches a weak invalidation observer on its first compute, so any later change
 * to Zone triggers a fresh query for its observers.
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

import cz.jalmevel.proceram.network.model.Location;
import cz.jalmevel.proceram.network.model.Zone;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Room data access for Zone rows, matched on zone_id. location_polygon is stored as JSON text
 * through ProceramConverters. Each write runs in its own transaction, and loadAll returns LiveData
 * that queries again whenever the Zone table changes.
 */
@SuppressWarnings("unchecked")
public class IZoneDao_Impl implements IZoneDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertionAdapterOfZone;
    /**
     * A single converter instance serves both write adapters and the row mapping in loadAll, so
     * writing and reading use the same conversion.
     */
    private final ProceramConverters __proceramConverters = new ProceramConverters();
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfZone;
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfZone;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public IZoneDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfZone = new EntityInsertionAdapter<Zone>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means a Zone whose zone_id is already stored overwrites that row
                // instead of failing on the key.
                return "INSERT OR REPLACE INTO `Zone`(`zone_id`,`partner_id`,`location_polygon`,`postpone_second`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Zone value) {
                // Positions follow the column list: 1 zone_id, 2 partner_id, 3 location_polygon, 4
                // postpone_second.
                stmt.bindLong(1, value.getZone_id());
                // partner_id is a boxed value that may be null; null becomes SQL NULL, and any
                // other value is widened to long for bindLong.
                if (value.getPartner_id() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getPartner_id());
                }
                final String _tmp;
                // The converter's string, whatever it is for the given list, goes to column 3. A
                // null result is bound as SQL NULL.
                _tmp = __proceramConverters.locationListToJson(value.getLocation_polygon());
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp);
                }
                // postpone_second follows the same null-to-SQL-NULL rule as partner_id.
                if (value.getPostpone_second() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getPostpone_second());
                }
            }
        };
        this.__deletionAdapterOfZone = new EntityDeletionOrUpdateAdapter<Zone>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `Zone` WHERE `zone_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Zone value) {
                // Only zone_id is bound, so no other field of the passed Zone affects which row is
                // deleted.
                stmt.bindLong(1, value.getZone_id());
            }
        };
        this.__updateAdapterOfZone = new EntityDeletionOrUpdateAdapter<Zone>(__db) {
            @Override
            public String createQuery() {
                // zone_id is set and matched with the same value, so the key stays as it was. A
                // Zone with no stored row changes nothing. OR ABORT throws on a constraint
                // failure.
                return "UPDATE OR ABORT `Zone` SET `zone_id` = ?,`partner_id` = ?,`location_polygon` = ?,`postpone_second` = ? WHERE `zone_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Zone value) {
                stmt.bindLong(1, value.getZone_id());
                if (value.getPartner_id() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getPartner_id());
                }
                final String _tmp;
                _tmp = __proceramConverters.locationListToJson(value.getLocation_polygon());
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp);
                }
                if (value.getPostpone_second() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getPostpone_second());
                }
                // The fifth placeholder is the WHERE key; for zone_id 12, positions 1 and 5 both
                // receive 12.
                stmt.bindLong(5, value.getZone_id());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The statement has no arguments, so one compiled statement is shared across
                // deleteAll calls.
                String _query = "DELETE FROM Zone";
                return _query;
            }
        };
    }

    @Override
    public void insert(Zone... zone) {
        // Every Zone in the varargs is inserted in one transaction. If any insert throws,
        // setTransactionSuccessful is skipped and endTransaction discards the whole batch.
        __db.beginTransaction();
        try {
            __insertionAdapterOfZone.insert(zone);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(Zone... zone) {
        __db.beginTransaction();
        try {
            // handleMultiple deletes once per Zone; passing no zones still opens and commits an
            // empty transaction.
            __deletionAdapterOfZone.handleMultiple(zone);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(Zone... zone) {
        __db.beginTransaction();
        try {
            // An abort from any single update propagates and rolls back the updates already made
            // in this batch.
            __updateAdapterOfZone.handleMultiple(zone);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // The statement is taken before the transaction begins and handed back in finally, so it
        // returns to the shared slot even after a failed delete.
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
    public LiveData<List<Zone>> loadAll() {
        final String _sql = "SELECT * FROM Zone";
        // This query has no bind arguments. Its pooled object is released only in finalize, once
        // the LiveData is collected, so every recompute reuses it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new ComputableLiveData<List<Zone>>() {
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<Zone> compute() {
                // The observer is registered once, on the first compute, and the field keeps a
                // strong reference; the tracker holds it only weakly, and without the field
                // updates could silently stop.
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("Zone") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            // Any change to Zone marks the data stale, and compute runs again to
                            // publish the new list.
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = __db.query(_statement);
                try {
                    // All four indexes are resolved once per query; getColumnIndexOrThrow throws
                    // if a column is missing from the result.
                    final int _cursorIndexOfZoneId = _cursor.getColumnIndexOrThrow("zone_id");
                    final int _cursorIndexOfPartnerId = _cursor.getColumnIndexOrThrow("partner_id");
                    final int _cursorIndexOfLocationPolygon = _cursor.getColumnIndexOrThrow("location_polygon");
                    final int _cursorIndexOfPostponeSecond = _cursor.getColumnIndexOrThrow("postpone_second");
                    // Capacity comes from the row count; with no rows the loop is skipped and an
                    // empty list is returned.
                    final List<Zone> _result = new ArrayList<Zone>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Zone _item;
                        final int _tmpZone_id;
                        // zone_id is read as a plain int, so it is never null.
                        _tmpZone_id = _cursor.getInt(_cursorIndexOfZoneId);
                        final Integer _tmpPartner_id;
                        // getInt cannot return null, so the isNull check keeps a stored NULL
                        // partner_id as null rather than turning it into a number.
                        if (_cursor.isNull(_cursorIndexOfPartnerId)) {
                            _tmpPartner_id = null;
                        } else {
                            _tmpPartner_id = _cursor.getInt(_cursorIndexOfPartnerId);
                        }
                        final List<Location> _tmpLocation_polygon;
                        final String _tmp;
                        // getString returns null for a NULL column, and that raw value is handed
                        // to the converter unchanged.
                        _tmp = _cursor.getString(_cursorIndexOfLocationPolygon);
                        _tmpLocation_polygon = __proceramConverters.locationListFromJson(_tmp);
                        final Integer _tmpPostpone_second;
                        // Same null check as for partner_id, so an unset postpone_second stays
                        // null.
                        if (_cursor.isNull(_cursorIndexOfPostponeSecond)) {
                            _tmpPostpone_second = null;
                        } else {
                            _tmpPostpone_second = _cursor.getInt(_cursorIndexOfPostponeSecond);
                        }
                        // Argument order must match the Zone constructor: id, partner, polygon,
                        // postpone.
                        _item = new Zone(_tmpZone_id,_tmpPartner_id,_tmpLocation_polygon,_tmpPostpone_second);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed in finally even if conversion or mapping of a row
                    // throws.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }
}
