/*
 * Stores and reads rows of the countries table as Events objects through Room. The constructor
 * builds two reusable write helpers once: an insertion adapter that maps each Events field to a
 * column, and a shared delete statement. insertCountries and deleteAllCountries each wrap their
 * single statement in a transaction and must not be called while a coroutine-suspending
 * transaction is open on the same database. getCountries does not query at once; it returns
 * LiveData whose callable maps every cursor row back into a new Events object each time the query
 * runs.
 */
package com.pelrorex.livecricket.livegtv.repository.db.countries;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pelrorex.livecricket.livegtv.repository.model.countries.Events;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for countries, storing Events rows; every write runs inside its own transaction
 * on the given database.
 */
public final class CountriesDao_Impl implements CountriesDao {
  private final RoomDatabase __db;

  /**
   * Holds the compiled INSERT OR REPLACE, so a row that conflicts with an existing key replaces it
   * instead of making the insert fail.
   */
  private final EntityInsertionAdapter<Events> __insertionAdapterOfEvents;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllCountries;

  public CountriesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEvents = new EntityInsertionAdapter<Events>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, leaving the key for the database to choose; for
        // example, an Events with id 0 gets a new key, while one with id 7 is written with 7 and
        // replaces any row it conflicts with.
        return "INSERT OR REPLACE INTO `countries` (`id`,`countryName`,`displayName`,`countryKey`,`countryFagUrl`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Events value) {
        // Index 1 is the placeholder inside nullif, and the id is bound as a number with no null
        // check.
        stmt.bindLong(1, value.getId());
        // Each nullable string column binds SQL NULL explicitly, so a null field never reaches
        // bindString and is stored as NULL.
        if (value.getCountryName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCountryName());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDisplayName());
        }
        if (value.getCountryKey() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCountryKey());
        }
        if (value.getCountryFagUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCountryFagUrl());
        }
      }
    };
    // One compiled delete statement is kept and reused; each call acquires it and releases it
    // afterwards.
    this.__preparedStmtOfDeleteAllCountries = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM countries";
        return _query;
      }
    };
  }

  @Override
  public List<Long> insertCountries(final List<Events> eventsList) {
    // Throws when called inside a suspending transaction, before any work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one row id per element, in input order; an empty list gives an empty result.
      List<Long> _result = __insertionAdapterOfEvents.insertAndReturnIdsList(eventsList);
      // Marking success before endTransaction commits the batch; if any insert throws,
      // endTransaction in finally rolls everything back, so a list is never half stored.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllCountries() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it is returned even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCountries.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllCountries.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Events>> getCountries() {
    final String _sql = "SELECT * FROM countries";
    // The query has no placeholders, hence zero bound arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData re-runs the query whenever countries changes, including after
    // deleteAllCountries or insertCountries.
    return __db.getInvalidationTracker().createLiveData(new String[]{"countries"}, false, new Callable<List<Events>>() {
      @Override
      public List<Events> call() throws Exception {
        // A fresh cursor is opened on every recompute of the LiveData, reusing the same query
        // object.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
          final int _cursorIndexOfCountryKey = CursorUtil.getColumnIndexOrThrow(_cursor, "countryKey");
          final int _cursorIndexOfCountryFagUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "countryFagUrl");
          // The list is sized to the row count up front; an empty table yields an empty list, not
          // null.
          final List<Events> _result = new ArrayList<Events>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Events _item;
            _item = new Events();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpCountryName;
            // getString yields null for NULL columns, so fields stored as null come back as null.
            _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
            _item.setCountryName(_tmpCountryName);
            final String _tmpDisplayName;
            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            _item.setDisplayName(_tmpDisplayName);
            final String _tmpCountryKey;
            _tmpCountryKey = _cursor.getString(_cursorIndexOfCountryKey);
            _item.setCountryKey(_tmpCountryKey);
            final String _tmpCountryFagUrl;
            _tmpCountryFagUrl = _cursor.getString(_cursorIndexOfCountryFagUrl);
            _item.setCountryFagUrl(_tmpCountryFagUrl);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally releases the cursor even when a column lookup throws because the
          // column is missing.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query object is released only when this callable is finalized, because every
        // recompute reuses it.
        _statement.release();
      }
    });
  }
}
