/*
 * Builds one SQL statement per operation in the constructor: insert, delete by key, update by key
 * and delete-all. Each public write method runs its adapter or statement against the shared
 * RoomDatabase inside a transaction, which commits only when no exception escapes. loadAll wraps a
 * pooled read query in ComputableLiveData. On its first compute that LiveData registers a weak
 * table observer, so later changes recompute the list on a background executor and deliver it to
 * active observers.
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

import cz.jalmevel.proceram.network.model.Tag;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Room data access for Tag rows, matched on tag_id. Each write runs in its own transaction, and
 * loadAll returns LiveData that queries again whenever the Tag table changes.
 */
@SuppressWarnings("unchecked")
public class ITagDao_Impl implements ITagDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertionAdapterOfTag;
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTag;
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfTag;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public ITagDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTag = new EntityInsertionAdapter<Tag>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means that inserting a Tag whose tag_id is already stored replaces
                // the old row, so repeated inserts of the same tag never raise a key conflict.
                return "INSERT OR REPLACE INTO `Tag`(`tag_id`,`title`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Tag value) {
                // Placeholder positions follow the column list: 1 is tag_id and 2 is title.
                stmt.bindLong(1, value.getTag_id());
                // A null title is written as SQL NULL through bindNull rather than being passed to
                // bindString.
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
            }
        };
        this.__deletionAdapterOfTag = new EntityDeletionOrUpdateAdapter<Tag>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `Tag` WHERE `tag_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Tag value) {
                // Only the key is bound, so the title of the passed Tag plays no part in which row
                // is removed.
                stmt.bindLong(1, value.getTag_id());
            }
        };
        this.__updateAdapterOfTag = new EntityDeletionOrUpdateAdapter<Tag>(__db) {
            @Override
            public String createQuery() {
                // tag_id is both set and matched with the same value, so the key never changes. A
                // Tag with no stored row updates nothing. OR ABORT makes a constraint failure
                // throw out of the statement.
                return "UPDATE OR ABORT `Tag` SET `tag_id` = ?,`title` = ? WHERE `tag_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Tag value) {
                stmt.bindLong(1, value.getTag_id());
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
                // The third placeholder is the WHERE key; for a Tag with tag_id 5, positions 1 and
                // 3 both receive 5.
                stmt.bindLong(3, value.getTag_id());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The statement takes no arguments, so one compiled statement can be acquired and
                // reused by every deleteAll call.
                String _query = "DELETE FROM Tag";
                return _query;
            }
        };
    }

    @Override
    public void insert(Tag... tag) {
        // One transaction covers all varargs, so a batch is all-or-nothing. If any bind or
        // execution throws, setTransactionSuccessful is skipped and endTransaction rolls back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfTag.insert(tag);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(Tag... tag) {
        __db.beginTransaction();
        try {
            // handleMultiple runs the delete once per Tag; an empty array executes nothing and
            // commits an empty transaction.
            __deletionAdapterOfTag.handleMultiple(tag);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(Tag... tag) {
        __db.beginTransaction();
        try {
            __updateAdapterOfTag.handleMultiple(tag);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // Acquired before the transaction and released in finally, so the shared statement goes
        // back for reuse even when the delete throws.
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
    public LiveData<List<Tag>> loadAll() {
        final String _sql = "SELECT * FROM Tag";
        // Zero bind arguments. The pooled query object is returned to its pool in finalize below,
        // not after each compute.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new ComputableLiveData<List<Tag>>() {
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<Tag> compute() {
                // The observer is created on the first compute and kept in a field because
                // addWeakObserver holds it only weakly. Without the field it could be collected
                // and table changes would stop reaching this LiveData.
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("Tag") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            // invalidate makes ComputableLiveData run compute again, so the fresh
                            // table contents reach observers.
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = __db.query(_statement);
                try {
                    // getColumnIndexOrThrow throws if the result lacks tag_id or title.
                    final int _cursorIndexOfTagId = _cursor.getColumnIndexOrThrow("tag_id");
                    final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
                    // The list is sized from the row count; an empty table yields an empty list,
                    // never null.
                    final List<Tag> _result = new ArrayList<Tag>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Tag _item;
                        final int _tmpTag_id;
                        _tmpTag_id = _cursor.getInt(_cursorIndexOfTagId);
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        _item = new Tag(_tmpTag_id,_tmpTitle);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing in finally releases the cursor even when mapping a row throws.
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
