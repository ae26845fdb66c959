/*
 * Implements the DAO for ProceramMap rows, each holding an integer map_id and a nullable map_url,
 * on a RoomDatabase. Writes use insertion, update and deletion adapters plus a shared delete-all
 * statement built once in the constructor. Each write runs inside its own transaction. load
 * returns LiveData holding one map row, recomputed in the background whenever the ProceramMap
 * table is invalidated.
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

import cz.jalmevel.proceram.network.model.ProceramMap;

import java.util.Set;

public class IProceramMapDao_Impl implements IProceramMapDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertionAdapterOfProceramMap;
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfProceramMap;
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfProceramMap;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public IProceramMapDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfProceramMap = new EntityInsertionAdapter<ProceramMap>(__db) {
            @Override
            public String createQuery() {
                // When a map_id is already stored, its row is replaced. Storing a new map under
                // the same id therefore overwrites the old URL.
                return "INSERT OR REPLACE INTO `ProceramMap`(`map_id`,`map_url`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ProceramMap value) {
                stmt.bindLong(1, value.getMap_id());
                // map_url is optional and is bound as SQL NULL when absent, because bindString
                // needs a value.
                if (value.getMap_url() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getMap_url());
                }
            }
        };
        this.__deletionAdapterOfProceramMap = new EntityDeletionOrUpdateAdapter<ProceramMap>(__db) {
            @Override
            public String createQuery() {
                // Only map_id selects the row to delete, and map_url is ignored.
                return "DELETE FROM `ProceramMap` WHERE `map_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ProceramMap value) {
                stmt.bindLong(1, value.getMap_id());
            }
        };
        this.__updateAdapterOfProceramMap = new EntityDeletionOrUpdateAdapter<ProceramMap>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT throws on a constraint violation, so the calling update method rolls
                // back its transaction.
                return "UPDATE OR ABORT `ProceramMap` SET `map_id` = ?,`map_url` = ? WHERE `map_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ProceramMap value) {
                stmt.bindLong(1, value.getMap_id());
                if (value.getMap_url() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getMap_url());
                }
                // Parameter 3 is the WHERE key, matching parameter 1. A map_id that is not stored
                // changes no row.
                stmt.bindLong(3, value.getMap_id());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "DELETE FROM ProceramMap";
                return _query;
            }
        };
    }

    @Override
    public void insert(ProceramMap... map) {
        __db.beginTransaction();
        try {
            // The whole vararg batch shares one transaction. An exception on any element skips
            // setTransactionSuccessful, and endTransaction rolls back the batch.
            __insertionAdapterOfProceramMap.insert(map);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(ProceramMap... map) {
        __db.beginTransaction();
        try {
            __deletionAdapterOfProceramMap.handleMultiple(map);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(ProceramMap... map) {
        __db.beginTransaction();
        try {
            __updateAdapterOfProceramMap.handleMultiple(map);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // The shared statement is acquired before the transaction and released after it ends, in
        // the finally block, so it is returned even on failure.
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
    public LiveData<ProceramMap> load() {
        final String _sql = "SELECT * FROM ProceramMap LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new ComputableLiveData<ProceramMap>() {
            private InvalidationTracker.Observer _observer;

            @Override
            protected ProceramMap compute() {
                if (_observer == null) {
                    // The observer is registered once, on the first compute. The tracker holds it
                    // weakly, so this LiveData's field keeps it alive. Any change to ProceramMap
                    // triggers a recompute.
                    _observer = new InvalidationTracker.Observer("ProceramMap") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfMapId = _cursor.getColumnIndexOrThrow("map_id");
                    final int _cursorIndexOfMapUrl = _cursor.getColumnIndexOrThrow("map_url");
                    final ProceramMap _result;
                    // An empty table yields null, so observers must handle a missing map.
                    if(_cursor.moveToFirst()) {
                        final int _tmpMap_id;
                        _tmpMap_id = _cursor.getInt(_cursorIndexOfMapId);
                        final String _tmpMap_url;
                        _tmpMap_url = _cursor.getString(_cursorIndexOfMapUrl);
                        _result = new ProceramMap(_tmpMap_id,_tmpMap_url);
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
}
