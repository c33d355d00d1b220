package com.facebook.ads.internal.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.annotation.WorkerThread;

import com.facebook.ads.internal.event.AnalyticsEvent;
import com.facebook.ads.internal.util.UrlOpener;

/**
 * Manages the database connection and its tables.
 */
public class DatabaseManager {
  private final Context context;
  private SQLiteOpenHelper dbHelper;
  private final EventsTable eventsTable;
  private final DeliveryTable deliveryTable;

  public DatabaseManager(Context context) {
    this.context = context;
    eventsTable = new EventsTable(this);
    deliveryTable = new DeliveryTable(this);
  }

  /**
   * Opens the connection to the database.
   */
  private synchronized SQLiteDatabase openDatabase() {
    // Created lazily on first use and reused afterwards; the method is synchronized so concurrent
    // callers share one helper.
    if (dbHelper == null) {
      dbHelper = new DatabaseHelper(context, this);
    }

    return dbHelper.getWritableDatabase();
  }

  /**
   * Gets a reference to the database. Must not be called from the UI thread.
   */
  public SQLiteDatabase getDatabase() {
    // getWritableDatabase may create or upgrade the database file, so callers on the main looper
    // are rejected.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      throw new IllegalStateException("Cannot call getDatabase from the UI thread!");
    }

    return openDatabase();
  }

  /**
   * Run DB operation in AsyncTask
   */
  public <T> AsyncTask runAsync(final DbOperation<T> operation, final Callback<T> callback)
  {
    // The failure is written in doInBackground and read in onPostExecute on the main thread. Only
    // SQLiteException is caught here, as DATABASE_ERROR. onComplete follows both onSuccess and
    // onError.
    return UrlOpener.executeTask(new AsyncTask<Void, Void, T>() {
      private DbOperation.Failure failure;
      @Override
      protected T doInBackground(Void... params) {
        T data = null;
        try {
          data = operation.execute();
          // Read after execute returns, so an operation can return data and still report a
          // failure, in which case onError is called and the data is dropped.
          failure = operation.getFailure();
        } catch (SQLiteException e) {
          failure = DbOperation.Failure.DATABASE_ERROR;
        }
        return data;
      }

      @Override
      protected void onPostExecute(T data) {
        if (failure == null) {
          callback.onSuccess(data);
        } else {
          callback.onError(failure.getCode(), failure.getMessage());
        }
        callback.onComplete();
      }
    });
  }

  /**
   * Runs DB insert of {@link AnalyticsEvent}
   */
  public AsyncTask insertEvent(final AnalyticsEvent event, Callback<String> cb)
  {
    return runAsync(new DbTask<String>() {
      @Override
      public String execute() {
        String id = null;
        try {
          final SQLiteDatabase db = getDatabase();
          db.beginTransaction();
          try {
            // An event with no data yields a null id without a failure, so onSuccess receives null
            // and the empty transaction is still committed.
            id = event.getData() != null
                ? deliveryTable.insert(
                      eventsTable.getEventId(event.getData()),
                      event.getSession().code,
                      event.getType(),
                      event.getTime(),
                      event.getSessionId(),
                      event.getValue(),
                      event.getExtra())
                : null;
            db.setTransactionSuccessful();
          } finally {
            db.endTransaction();
          }
        } catch (Exception e) {
          // Any exception from the insert becomes INSERT_ERROR with a null id.
          setFailure(DbOperation.Failure.INSERT_ERROR);
          id = null;
        }
        return id;
      }
    }, cb);
  }

  /**
   * Deletes an entry from the delivery table.
   */
  @WorkerThread
  public boolean removeDelivery(String triggerTime) {
    return deliveryTable.remove(triggerTime);
  }

  /**
   * Closes all tables and the database if it is open.
   */
  public void close() {
    for (Table table : getTables()) {
      table.close();
    }

    if (dbHelper != null) {
      dbHelper.close();
      // Cleared so that the next openDatabase builds a fresh helper.
      dbHelper = null;
    }
  }

  public Table[] getTables() {
    // A new array is made on each call, and close() closes the tables in this order, events before
    // delivery.
    return new Table[] { eventsTable, deliveryTable };
  }

  /**
   * Gets a Cursor for querying the delivery table.
   * <p>
   * This method should only be called on a non-ui thread.
   */
  @WorkerThread
  public Cursor getDeliveryCursor() {
    return deliveryTable.getCursor();
  }

  /**
   * Gets a Cursor for querying the Event table.
   * <p>
   * This method should only be called on a non-ui thread.
   */
  @WorkerThread
  public Cursor getEventsCursor() {
    return eventsTable.getCursor();
  }

  /**
   * Clears the Event table.
   * <p>
   * This method should only be called on a non-ui thread.
   */
  @WorkerThread
  public void clearEvents() {
    eventsTable.clear();
  }
}
