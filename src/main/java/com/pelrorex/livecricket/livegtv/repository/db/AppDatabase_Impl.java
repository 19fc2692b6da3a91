/*
 * Opens the database through RoomOpenHelper at schema version 1: a new file gets the two entity
 * tables plus room_master_table holding the identity hash, and each open hands the database to the
 * invalidation tracker, which watches both tables so LiveData queries re-run after writes. The
 * DAOs are created lazily, once each, and share this database.
 */
package com.pelrorex.livecricket.livegtv.repository.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.pelrorex.livecricket.livegtv.repository.db.countries.CountriesDao;
import com.pelrorex.livecricket.livegtv.repository.db.countries.CountriesDao_Impl;
import com.pelrorex.livecricket.livegtv.repository.db.news.NewsDao;
import com.pelrorex.livecricket.livegtv.repository.db.news.NewsDao_Impl;

import java.util.HashMap;
import java.util.Set;

/**
 * Room database holding newsArticles and countries. Room finds it by name: AppDatabase + "_Impl".
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Stored in room_master_table on create and passed to RoomOpenHelper as both the identity hash
   * and the legacy hash, which it checks on open.
   */
  private static final String IDENTITY_HASH = "3b8e2f6a1c9d4e7f0a5b2c8d6e1f9a4b";

  /**
   * volatile so that a DAO published inside the lock is seen by readers that skip the lock.
   */
  private volatile NewsDao _newsDao;

  private volatile CountriesDao _countriesDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `newsArticles` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `author` TEXT, `title` TEXT, `description` TEXT, `url` TEXT, `urlToImage` TEXT, `publishedAt` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `countries` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `countryName` TEXT, `displayName` TEXT, `countryKey` TEXT, `countryFagUrl` TEXT)");
        // A single row keyed by id 42; INSERT OR REPLACE overwrites it rather than adding a second
        // one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the entity tables; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `newsArticles`");
        _db.execSQL("DROP TABLE IF EXISTS `countries`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker is initialized, and registered callbacks run last.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    // configuration.name is the file name given to the builder, livegtv.db in AppModule.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so both maps are empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "newsArticles","countries");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries, which AppModule
    // does not.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `newsArticles`");
      _db.execSQL("DELETE FROM `countries`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally even if a delete failed: the WAL checkpoint pushes changes into the main
      // file, and VACUUM, which SQLite refuses inside a transaction, shrinks the file only when no
      // outer transaction is open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public NewsDao newsArticlesDao() {
    // Double-checked locking: the lock-free read serves the common case, and the check inside
    // synchronized makes sure only one NewsDao_Impl is built even when threads race.
    if (_newsDao != null) {
      return _newsDao;
    }
    synchronized (this) {
      if (_newsDao == null) {
        _newsDao = new NewsDao_Impl(this);
      }
      return _newsDao;
    }
  }

  @Override
  public CountriesDao countriesDao() {
    if (_countriesDao != null) {
      return _countriesDao;
    }
    synchronized (this) {
      if (_countriesDao == null) {
        _countriesDao = new CountriesDao_Impl(this);
      }
      return _countriesDao;
    }
  }
}
