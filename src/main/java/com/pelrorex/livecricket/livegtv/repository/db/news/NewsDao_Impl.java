/*
 * Maps News objects to newsArticles rows and back. insertArticles and deleteAllArticles run
 * synchronously on the caller's thread, while getNewsArticles returns LiveData that Room's
 * invalidation tracker re-queries whenever newsArticles changes, so an insert or delete here
 * refreshes active observers.
 */
package com.pelrorex.livecricket.livegtv.repository.db.news;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pelrorex.livecricket.livegtv.repository.model.news.News;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for newsArticles, storing News rows; every write runs inside its own transaction on
 * the given database.
 */
public final class NewsDao_Impl implements NewsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<News> __insertionAdapterOfNews;

  /**
   * Compiled once and reused: each delete acquires it and must release it afterwards.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllArticles;

  public NewsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNews = new EntityInsertionAdapter<News>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns the default id 0 into NULL so SQLite assigns the next AUTOINCREMENT
        // id, and any other id goes through OR REPLACE. Example: News(id = 0) gets a new id, while
        // News(id = 5) overwrites row 5.
        return "INSERT OR REPLACE INTO `newsArticles` (`id`,`author`,`title`,`description`,`url`,`urlToImage`,`publishedAt`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, News value) {
        stmt.bindLong(1, value.getId());
        bindNullable(stmt, 2, value.getAuthor());
        bindNullable(stmt, 3, value.getTitle());
        bindNullable(stmt, 4, value.getDescription());
        bindNullable(stmt, 5, value.getUrl());
        bindNullable(stmt, 6, value.getUrlToImage());
        bindNullable(stmt, 7, value.getPublishedAt());
      }
    };
    this.__preparedStmtOfDeleteAllArticles = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM newsArticles";
        return _query;
      }
    };
  }

  /**
   * Maps a null field to SQL NULL instead of passing null to bindString.
   */
  private static void bindNullable(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public List<Long> insertArticles(final List<News> articles) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row ids in list order; an empty list inserts nothing and returns an empty
      // list.
      List<Long> _result = __insertionAdapterOfNews.insertAndReturnIdsList(articles);
      // Marking success before endTransaction commits; if any insert throws, endTransaction rolls
      // back, so no article of the list is kept.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllArticles() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllArticles.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally so the shared statement is returned even when the delete throws.
      __preparedStmtOfDeleteAllArticles.release(_stmt);
    }
  }

  @Override
  public LiveData<List<News>> getNewsArticles() {
    // publishedAt is TEXT, so this sorts by string comparison; newest-first holds only when the
    // strings sort chronologically, as ISO 8601 stamps do.
    final String _sql = "SELECT * FROM newsArticles ORDER BY publishedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means the query does not run inside a transaction; the callable runs again each time
    // newsArticles is invalidated while the LiveData is observed.
    return __db.getInvalidationTracker().createLiveData(new String[]{"newsArticles"}, false, new Callable<List<News>>() {
      @Override
      public List<News> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Throws if a column is missing, which would mean the table does not match this mapping.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfUrlToImage = CursorUtil.getColumnIndexOrThrow(_cursor, "urlToImage");
          final int _cursorIndexOfPublishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "publishedAt");
          // Pre-sizes the list with the row count; zero rows gives an empty list, not null.
          final List<News> _result = new ArrayList<News>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final News _item = new News();
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            // getString returns null for NULL columns, matching News's nullable fields.
            _item.setAuthor(_cursor.getString(_cursorIndexOfAuthor));
            _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
            _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
            _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
            _item.setUrlToImage(_cursor.getString(_cursorIndexOfUrlToImage));
            _item.setPublishedAt(_cursor.getString(_cursorIndexOfPublishedAt));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the query object to Room's pool once the callable is garbage-collected.
        _statement.release();
      }
    });
  }
}
