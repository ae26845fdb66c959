/*
 * Implements the commodity–partner link DAO on a RoomDatabase. The constructor builds the write
 * adapters and shared delete statements once. Each write method then runs them inside its own
 * transaction, which is committed only if every step finishes. The link table holds a nullable
 * commodityPartnerId key plus commodity_id and partner_id. loadAllPartnerWhereCommodity queries on
 * the calling thread and returns a plain list. loadFirstPartnerWhereCommodity returns LiveData
 * that reruns a Partner join whenever either table changes. Shared statements follow an acquire,
 * bind, execute, release order, with the release in a finally block.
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

import cz.jalmevel.proceram.network.model.CommodityPartner;
import cz.jalmevel.proceram.network.model.Partner;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ICommodityPartnerDao_Impl implements ICommodityPartnerDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertionAdapterOfCommodityPartner;
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCommodityPartner;
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfCommodityPartner;
    /**
     * Shared statements keep one compiled SQLite statement for reuse across calls, so each use
     * must release it back after the transaction ends.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllPartnersWhereCommodity;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public ICommodityPartnerDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCommodityPartner = new EntityInsertionAdapter<CommodityPartner>(__db) {
            @Override
            public String createQuery() {
                // On a key conflict, REPLACE removes the existing row with the same
                // commodityPartnerId and writes the new one instead of failing the insert.
                return "INSERT OR REPLACE INTO `CommodityPartner`(`commodityPartnerId`,`commodity_id`,`partner_id`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CommodityPartner value) {
                // The key getter is checked for null and bound as SQL NULL; passing a null boxed
                // value to bindLong would throw NullPointerException while unboxing.
                if (value.getCommodityPartnerId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getCommodityPartnerId());
                }
                // Both ids are bound with no null check, so these getters must always yield a
                // number.
                stmt.bindLong(2, value.getCommodity_id());
                stmt.bindLong(3, value.getPartner_id());
            }
        };
        this.__deletionAdapterOfCommodityPartner = new EntityDeletionOrUpdateAdapter<CommodityPartner>(__db) {
            @Override
            public String createQuery() {
                // Rows are matched only by commodityPartnerId, and the object's other fields are
                // ignored. In SQL, `= NULL` matches nothing, so an object with a null key deletes
                // no row.
                return "DELETE FROM `CommodityPartner` WHERE `commodityPartnerId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CommodityPartner value) {
                if (value.getCommodityPartnerId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getCommodityPartnerId());
                }
            }
        };
        this.__updateAdapterOfCommodityPartner = new EntityDeletionOrUpdateAdapter<CommodityPartner>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation throw. The calling update method then
                // skips setTransactionSuccessful, so the whole batch rolls back.
                return "UPDATE OR ABORT `CommodityPartner` SET `commodityPartnerId` = ?,`commodity_id` = ?,`partner_id` = ? WHERE `commodityPartnerId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CommodityPartner value) {
                if (value.getCommodityPartnerId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getCommodityPartnerId());
                }
                stmt.bindLong(2, value.getCommodity_id());
                stmt.bindLong(3, value.getPartner_id());
                // Parameter 4 is the WHERE key and repeats parameter 1, so each row is found and
                // rewritten under its own id. A null id matches no row.
                if (value.getCommodityPartnerId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getCommodityPartnerId());
                }
            }
        };
        this.__preparedStmtOfDeleteAllPartnersWhereCommodity = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "DELETE FROM CommodityPartner WHERE commodity_id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "DELETE FROM CommodityPartner";
                return _query;
            }
        };
    }

    @Override
    public void insert(CommodityPartner... commodityPartner) {
        // All passed entities go in one transaction. If any insert throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back the rows already
        // written in this call.
        __db.beginTransaction();
        try {
            __insertionAdapterOfCommodityPartner.insert(commodityPartner);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(CommodityPartner... commodityPartner) {
        __db.beginTransaction();
        try {
            // handleMultiple runs the delete once for each element. An element whose key matches
            // no row removes nothing and does not fail the batch.
            __deletionAdapterOfCommodityPartner.handleMultiple(commodityPartner);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(CommodityPartner... commodityPartner) {
        __db.beginTransaction();
        try {
            // Each element is updated in turn within one transaction, so a failure on the third
            // element also undoes the first two.
            __updateAdapterOfCommodityPartner.handleMultiple(commodityPartner);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAllPartnersWhereCommodity(int id) {
        // The statement is acquired before the transaction begins. It is released in the finally
        // block after endTransaction, so it goes back for reuse even when execution throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllPartnersWhereCommodity.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, id);
            // Removes every link row for the given commodity. When none exist, zero rows change
            // and no error is raised.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAllPartnersWhereCommodity.release(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // Empties the link table only; the method issues no statement against Partner.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<CommodityPartner> loadAllPartnerWhereCommodity(int id) {
        final String _sql = "SELECT * FROM CommodityPartner WHERE commodity_id = ?";
        // Takes a query object sized for one argument. It is released in the finally block
        // together with the cursor so it can be reused.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfCommodityPartnerId = _cursor.getColumnIndexOrThrow("commodityPartnerId");
            final int _cursorIndexOfCommodityId = _cursor.getColumnIndexOrThrow("commodity_id");
            final int _cursorIndexOfPartnerId = _cursor.getColumnIndexOrThrow("partner_id");
            // The list is presized from the cursor's row count, so adding the items never forces
            // it to grow.
            final List<CommodityPartner> _result = new ArrayList<CommodityPartner>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final CommodityPartner _item;
                final int _tmpCommodity_id;
                _tmpCommodity_id = _cursor.getInt(_cursorIndexOfCommodityId);
                final int _tmpPartner_id;
                _tmpPartner_id = _cursor.getInt(_cursorIndexOfPartnerId);
                // The constructor takes only the two ids. The key is set afterwards through the
                // setter, and a NULL column becomes a null Long rather than 0.
                _item = new CommodityPartner(_tmpCommodity_id,_tmpPartner_id);
                final Long _tmpCommodityPartnerId;
                if (_cursor.isNull(_cursorIndexOfCommodityPartnerId)) {
                    _tmpCommodityPartnerId = null;
                } else {
                    _tmpCommodityPartnerId = _cursor.getLong(_cursorIndexOfCommodityPartnerId);
                }
                _item.setCommodityPartnerId(_tmpCommodityPartnerId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LiveData<Partner> loadFirstPartnerWhereCommodity(int commodity_id) {
        // Returns partner columns for links with this commodity. LIMIT 1 keeps one row, and with
        // no ORDER BY the choice of row among several matches is left to SQLite.
        final String _sql = "SELECT * FROM Partner INNER JOIN CommodityPartner ON Partner.partner_id=CommodityPartner.partner_id WHERE commodity_id = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, commodity_id);
        // ComputableLiveData runs compute off the main thread when the LiveData becomes active,
        // and again after each invalidate().
        return new ComputableLiveData<Partner>() {
            private InvalidationTracker.Observer _observer;

            @Override
            protected Partner compute() {
                // The observer is created and registered only on the first compute. It watches
                // both tables because the join reads both. The tracker holds it weakly, so the
                // _observer field keeps it alive as long as this LiveData.
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("Partner", "CommodityPartner") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                // The same bound statement is reused on every recompute, so commodity_id stays
                // fixed for the life of the returned LiveData.
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfPartnerId = _cursor.getColumnIndexOrThrow("partner_id");
                    final int _cursorIndexOfZoneId = _cursor.getColumnIndexOrThrow("zone_id");
                    final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
                    final int _cursorIndexOfLogoUrl = _cursor.getColumnIndexOrThrow("logo_url");
                    final int _cursorIndexOfPartnerId_1 = _cursor.getColumnIndexOrThrow("partner_id");
                    final Partner _result;
                    // With no matching link, the LiveData gets null instead of a Partner.
                    if(_cursor.moveToFirst()) {
                        final int _tmpPartner_id;
                        _tmpPartner_id = _cursor.getInt(_cursorIndexOfPartnerId);
                        final Integer _tmpZone_id;
                        // zone_id is nullable, and getInt cannot express NULL, so the column is
                        // tested first to keep an absent zone as null.
                        if (_cursor.isNull(_cursorIndexOfZoneId)) {
                            _tmpZone_id = null;
                        } else {
                            _tmpZone_id = _cursor.getInt(_cursorIndexOfZoneId);
                        }
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        final String _tmpLogo_url;
                        _tmpLogo_url = _cursor.getString(_cursorIndexOfLogoUrl);
                        _cursor.getInt(_cursorIndexOfPartnerId_1);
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
