/*
 * Implements the Partner DAO on a RoomDatabase. Inserts, updates and deletes go through adapters
 * and shared statements created once in the constructor. Each write runs in its own transaction,
 * and only fully finished batches are committed. Partner rows are keyed by partner_id, with
 * nullable zone_id, title and logo_url columns. Reads return LiveData whose queries are bound
 * once. They rerun in the background whenever the Partner table is invalidated, so observers
 * receive fresh values after any write through this DAO or any other path that invalidates the
 * table.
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

import cz.jalmevel.proceram.network.model.Partner;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class IPartnerDao_Impl implements IPartnerDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertionAdapterOfPartner;
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPartner;
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfPartner;
    /**
     * Deletes by id alone, without needing a Partner object.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeletePartner;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public IPartnerDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPartner = new EntityInsertionAdapter<Partner>(__db) {
            @Override
            public String createQuery() {
                // A row whose partner_id already exists is replaced instead of causing a
                // constraint failure. Repeating an insert with the same data therefore acts as an
                // upsert.
                return "INSERT OR REPLACE INTO `Partner`(`partner_id`,`zone_id`,`title`,`logo_url`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Partner value) {
                // partner_id is bound unconditionally. The three optional fields are bound as SQL
                // NULL when their getters return null, because bindLong and bindString need a
                // value.
                stmt.bindLong(1, value.getPartner_id());
                if (value.getZone_id() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getZone_id());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTitle());
                }
                if (value.getLogo_url() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getLogo_url());
                }
            }
        };
        this.__deletionAdapterOfPartner = new EntityDeletionOrUpdateAdapter<Partner>(__db) {
            @Override
            public String createQuery() {
                // Only partner_id identifies the row, and the other fields of the passed Partner
                // are ignored.
                return "DELETE FROM `Partner` WHERE `partner_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Partner value) {
                stmt.bindLong(1, value.getPartner_id());
            }
        };
        this.__updateAdapterOfPartner = new EntityDeletionOrUpdateAdapter<Partner>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT throws on a constraint violation. The enclosing update method then
                // skips setTransactionSuccessful, and the batch is rolled back.
                return "UPDATE OR ABORT `Partner` SET `partner_id` = ?,`zone_id` = ?,`title` = ?,`logo_url` = ? WHERE `partner_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Partner value) {
                stmt.bindLong(1, value.getPartner_id());
                if (value.getZone_id() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getZone_id());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTitle());
                }
                if (value.getLogo_url() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getLogo_url());
                }
                // Parameter 5 is the WHERE key and repeats parameter 1. If no row has that
                // partner_id, nothing is changed and no error is raised.
                stmt.bindLong(5, value.getPartner_id());
            }
        };
        this.__preparedStmtOfDeletePartner = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "DELETE FROM Partner WHERE partner_id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "DELETE FROM Partner";
                return _query;
            }
        };
    }

    @Override
    public void insert(Partner... partner) {
        // One transaction covers the whole vararg call. A failure on any element rolls back every
        // insert made earlier in the call.
        __db.beginTransaction();
        try {
            __insertionAdapterOfPartner.insert(partner);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(Partner... partner) {
        __db.beginTransaction();
        try {
            // The delete runs once for each element. Elements with no stored row simply affect
            // zero rows.
            __deletionAdapterOfPartner.handleMultiple(partner);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(Partner... partner) {
        __db.beginTransaction();
        try {
            // Each element is updated in turn. An exception on any element leaves the transaction
            // unmarked, and all updates in the call are undone.
            __updateAdapterOfPartner.handleMultiple(partner);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deletePartner(int partner_id) {
        // Acquire happens before the transaction, and release comes after endTransaction in the
        // finally block. This returns the shared statement even if binding or execution throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePartner.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, partner_id);
            // Deleting an id that is not stored changes zero rows and raises no error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeletePartner.release(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // Removes every Partner row. This method issues no statement against CommodityPartner.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public LiveData<List<Partner>> loadAll() {
        final String _sql = "SELECT * FROM Partner";
        // The query takes no arguments, so the pooled object is acquired with zero binding slots.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new ComputableLiveData<List<Partner>>() {
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<Partner> compute() {
                if (_observer == null) {
                    // The observer watches only the Partner table. It is registered once, on the
                    // first compute. The tracker holds it weakly, so this LiveData's field keeps
                    // it alive.
                    _observer = new InvalidationTracker.Observer("Partner") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfPartnerId = _cursor.getColumnIndexOrThrow("partner_id");
                    final int _cursorIndexOfZoneId = _cursor.getColumnIndexOrThrow("zone_id");
                    final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
                    final int _cursorIndexOfLogoUrl = _cursor.getColumnIndexOrThrow("logo_url");
                    // The list is presized from the cursor's row count to avoid regrowth while
                    // adding rows.
                    final List<Partner> _result = new ArrayList<Partner>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Partner _item;
                        final int _tmpPartner_id;
                        _tmpPartner_id = _cursor.getInt(_cursorIndexOfPartnerId);
                        final Integer _tmpZone_id;
                        // zone_id may be NULL, and getInt cannot show that. The null check keeps a
                        // missing zone as null instead of 0.
                        if (_cursor.isNull(_cursorIndexOfZoneId)) {
                            _tmpZone_id = null;
                        } else {
                            _tmpZone_id = _cursor.getInt(_cursorIndexOfZoneId);
                        }
                        final String _tmpTitle;
                        // title and logo_url are read directly. On a NULL column, getString
                        // returns null, which matches how the insert binds null fields.
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        final String _tmpLogo_url;
                        _tmpLogo_url = _cursor.getString(_cursorIndexOfLogoUrl);
                        _item = new Partner(_tmpPartner_id,_tmpZone_id,_tmpTitle,_tmpLogo_url);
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
    public LiveData<Partner> load(int id) {
        // LIMIT 1 stops the scan at the first match. partner_id is the key used for replace,
        // update and delete, so it is expected to match at most one row.
        final String _sql = "SELECT * FROM Partner WHERE partner_id = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The id is bound once here, so the returned LiveData always follows this one partner.
        _statement.bindLong(_argIndex, id);
        return new ComputableLiveData<Partner>() {
            private InvalidationTracker.Observer _observer;

            @Override
            protected Partner compute() {
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("Partner") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfPartnerId = _cursor.getColumnIndexOrThrow("partner_id");
                    final int _cursorIndexOfZoneId = _cursor.getColumnIndexOrThrow("zone_id");
                    final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
                    final int _cursorIndexOfLogoUrl = _cursor.getColumnIndexOrThrow("logo_url");
                    final Partner _result;
                    // When the partner does not exist or is deleted later, compute yields null and
                    // observers receive null.
                    if(_cursor.moveToFirst()) {
                        final int _tmpPartner_id;
                        _tmpPartner_id = _cursor.getInt(_cursorIndexOfPartnerId);
                        final Integer _tmpZone_id;
                        if (_cursor.isNull(_cursorIndexOfZoneId)) {
                            _tmpZone_id = null;
                        } else {
                            _tmpZone_id = _cursor.getInt(_cursorIndexOfZoneId);
                        }
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        final String _tmpLogo_url;
                        _tmpLogo_url = _cursor.getString(_cursorIndexOfLogoUrl);
                        _result = new Partner(_tmpPartner_id,_tmpZone_id,_tmpTitle,_tmpLogo_url);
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
