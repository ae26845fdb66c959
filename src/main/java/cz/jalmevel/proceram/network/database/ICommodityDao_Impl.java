/*
 * Reads and writes Commodity rows through prepared SQLite statements. The constructor builds the
 * insert, delete and update adapters and the shared delete-all statement once. Each write method
 * wraps its work in beginTransaction, setTransactionSuccessful and endTransaction, so a batch
 * either commits whole or rolls back when a row throws. The reads return LiveData whose query runs
 * again on invalidation: loadAll yields every row by title descending, load yields one row or
 * null, and deleteAllNotUpdated keeps only the rows whose ids it is given.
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
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;
import android.support.annotation.NonNull;

import cz.jalmevel.proceram.network.model.Commodity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Room data access for Commodity rows, matched on commodity_id. Each write runs in its own
 * transaction, and the LiveData reads query again whenever the Commodity table changes.
 */
@SuppressWarnings("unchecked")
public class ICommodityDao_Impl implements ICommodityDao {
    /**
     * Database that every statement is compiled against and every transaction runs on.
     */
    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertionAdapterOfCommodity;
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCommodity;
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfCommodity;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public ICommodityDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCommodity = new EntityInsertionAdapter<Commodity>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes inserting an existing commodity_id overwrite that row instead
                // of failing, so insert also works as an upsert.
                return "INSERT OR REPLACE INTO `Commodity`(`commodity_id`,`title`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Commodity value) {
                stmt.bindLong(1, value.getCommodity_id());
                // bindString rejects null, so a null title is bound as SQL NULL.
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
            }
        };
        this.__deletionAdapterOfCommodity = new EntityDeletionOrUpdateAdapter<Commodity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `Commodity` WHERE `commodity_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Commodity value) {
                stmt.bindLong(1, value.getCommodity_id());
            }
        };
        this.__updateAdapterOfCommodity = new EntityDeletionOrUpdateAdapter<Commodity>(__db) {
            @Override
            public String createQuery() {
                // The id is bound both as the new value and in the WHERE clause, so a row is found
                // and kept under its own id; OR ABORT undoes this statement on a constraint
                // conflict and throws.
                return "UPDATE OR ABORT `Commodity` SET `commodity_id` = ?,`title` = ? WHERE `commodity_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Commodity value) {
                stmt.bindLong(1, value.getCommodity_id());
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
                stmt.bindLong(3, value.getCommodity_id());
            }
        };
        // One compiled statement shared across calls; deleteAll acquires it and releases it again.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "DELETE FROM Commodity";
                return _query;
            }
        };
    }

    @Override
    public void insert(Commodity... commodity) {
        // Several commodities all go in one transaction: if any insert throws,
        // setTransactionSuccessful is skipped and endTransaction rolls every one back. Empty
        // varargs commit an empty transaction.
        __db.beginTransaction();
        try {
            __insertionAdapterOfCommodity.insert(commodity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(Commodity... commodity) {
        __db.beginTransaction();
        try {
            // Deletes each entity by its id; an id that matches no row changes nothing.
            __deletionAdapterOfCommodity.handleMultiple(commodity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(Commodity... commodity) {
        __db.beginTransaction();
        try {
            // Updates each entity by its id; an entity with no stored row is not inserted.
            __updateAdapterOfCommodity.handleMultiple(commodity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released in finally after the transaction ends, so the shared statement goes back
            // even when the delete throws.
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public LiveData<List<Commodity>> loadAll() {
        // SQLite sorts NULL below every value, so DESC puts untitled rows last: titles B, NULL, A
        // come out as B, A, NULL.
        final String _sql = "SELECT commodity_id, title FROM Commodity ORDER BY title DESC";
        // Pooled query with no arguments; finalize returns it to the pool once this LiveData is
        // collected.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new ComputableLiveData<List<Commodity>>() {
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<Commodity> compute() {
                // The observer is made on the first compute and registered weakly, so the tracker
                // alone does not keep this LiveData alive, while the field keeps the observer
                // reachable for as long as the LiveData is. A change to Commodity calls
                // invalidate, which runs compute again.
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("Commodity") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Throws when the query result lacks a named column.
                    final int _cursorIndexOfCommodityId = _cursor.getColumnIndexOrThrow("commodity_id");
                    final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
                    final List<Commodity> _result = new ArrayList<Commodity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Commodity _item;
                        final int _tmpCommodity_id;
                        _tmpCommodity_id = _cursor.getInt(_cursorIndexOfCommodityId);
                        final String _tmpTitle;
                        // A NULL title is read back as null.
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        _item = new Commodity(_tmpCommodity_id,_tmpTitle);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closed in finally, so a failed read does not leak the cursor.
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
    public LiveData<Commodity> load(int commodity_id) {
        final String _sql = "SELECT * FROM Commodity WHERE commodity_id = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // Bound once; the same statement is reused on every recompute, so each rerun looks up the
        // same id.
        _statement.bindLong(_argIndex, commodity_id);
        return new ComputableLiveData<Commodity>() {
            private InvalidationTracker.Observer _observer;

            @Override
            protected Commodity compute() {
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("Commodity") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfCommodityId = _cursor.getColumnIndexOrThrow("commodity_id");
                    final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
                    final Commodity _result;
                    if(_cursor.moveToFirst()) {
                        final int _tmpCommodity_id;
                        _tmpCommodity_id = _cursor.getInt(_cursorIndexOfCommodityId);
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        _result = new Commodity(_tmpCommodity_id,_tmpTitle);
                    } else {
                        // No row for the id gives null, and a later insert of that id invalidates
                        // the query and emits the row.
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
    public void deleteAllNotUpdated(List<Integer> commodity_ids) {
        // One placeholder per id, each id bound as a parameter. SQLite takes an empty list, so no
        // ids delete every row.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM Commodity WHERE commodity_id NOT IN (");
        final int _inputSize = commodity_ids.size();
        // For ids [3, 5] this builds DELETE FROM Commodity WHERE commodity_id NOT IN (?,?) and
        // binds 3 and 5, deleting every row with another id.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled fresh on each call because the placeholder count follows the list size; a list
        // longer than SQLite's host-parameter limit makes this throw.
        SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (Integer _item : commodity_ids) {
            if (_item == null) {
                // A null id becomes NULL in the list; under SQL's NOT IN rules a NULL entry makes
                // the test unknown for every row that matches no other id, so those rows are not
                // deleted.
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex ++;
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
