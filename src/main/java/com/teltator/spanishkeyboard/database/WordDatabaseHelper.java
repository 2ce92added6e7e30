/*
 * Manages a prebuilt SQLite word list shipped in the assets as spanish.sqlite. ensureDatabase
 * copies it into the app's database directory on first run, and the two search methods fetch up to
 * 11 words that start with a prefix. Results are not returned: they go into the shared
 * AppState.ids and AppState.words lists, which are cleared first, and the second search also
 * blanks MainActivity's four candidate views. onCreate builds no schema, so the copied file must
 * already hold the spanish table with id and word columns, and ensureDatabase has to run before
 * any search.
 */
package com.teltator.spanishkeyboard.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.teltator.spanishkeyboard.Activitys.MainActivity;
import com.teltator.spanishkeyboard.Utils.AppState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class WordDatabaseHelper extends SQLiteOpenHelper
{

  /**
   * Raising this above the stored version makes onUpgrade delete the database file the next time
   * the database is opened.
   */
  private static final int DATABASE_VERSION = 1;
  private static final String DATABASE_NAME = "spanish.sqlite";
  private SQLiteDatabase database;
  private final Context context;
  public WordDatabaseHelper(Context context)
  {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
    this.context = context;
    Log.d("Spanish : pakeg", context.getPackageName());
    Log.e("Spanish : pakeg", context.getPackageName());
  }
  @Override
  public void onCreate(SQLiteDatabase db)
  {
  }
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    if (newVersion > oldVersion)
    {
      try
      {
        Log.v("Database Upgrade", "Database version higher than old.");
        deleteDatabaseFile();
      }
      catch (Exception e1)
      {
        e1.printStackTrace();
      }
    }
  }

  private boolean databaseExists()
  {
    // Checks the helper's own database file, which the copy writes to.
    final File dbFile = context.getDatabasePath(DATABASE_NAME);
    boolean dbExists = false;
    try
    {
      dbExists = dbFile.exists();
    }
    catch (final SQLiteException e)
    {
    }
    return dbExists;
  }

  private void copyDatabaseFromAssets() throws IOException
  {
    final OutputStream myOutput = new FileOutputStream(
      context.getDatabasePath(DATABASE_NAME).getPath());
    final InputStream myInput = context.getAssets().open(DATABASE_NAME);
    final byte[] buffer = new byte[1024];
    int length;
    // Copies in 1 KB chunks until read returns 0 or -1 at the end of the asset.
    while ((length = myInput.read(buffer)) > 0)
    {
      myOutput.write(buffer, 0, length);
    }
    myInput.close();
    myOutput.flush();
    myOutput.close();
  }

  // Copies the bundled database from the assets when it is not yet on the device.
  public void ensureDatabase()
  {
    if (databaseExists())
    {
      Log.v("DB Exists", "db exists");
    }
    final boolean dbExists = databaseExists();
    if (!dbExists)
    {
      // Opening the database once makes SQLiteOpenHelper create the databases directory and an
      // empty file; close then releases that connection before the file is overwritten.
      getReadableDatabase();
      try
      {
        close();

        copyDatabaseFromAssets();
      }
      catch (final IOException e)
      {
        // An IOException from the copy is rethrown as an unchecked Error, and the original cause
        // is dropped.
        throw new Error("Error copying database");
      }
    }

  }

  public boolean searchWords(final String pref)
  {
    final SQLiteDatabase db = this.getReadableDatabase();
    Cursor cursor = null;
    try
    {
      AppState.words.clear();
      AppState.ids.clear();

      // The bound parameter is the prefix plus %, so "ca" matches every word that begins with ca;
      // rows are sorted ascending and capped at 11.
      String selectQuery = "SELECT id, word FROM spanish where word like ? Order by word ASC limit 11 ";
      cursor = db.rawQuery(selectQuery, new String[] { pref + "%" });
      cursor.getCount();
      // With no match, moveToFirst returns false and getString throws; the empty catch swallows
      // this, leaving both lists empty.
      cursor.moveToFirst();
      do{
        AppState.ids.add(cursor.getString(cursor.getColumnIndex("id")));
        AppState.words.add(cursor.getString(cursor.getColumnIndex("word")));
        Log.d("Spanish: nm_search", AppState.words.toString());
        Log.d("Spanish: ID_search", AppState.ids.toString());
      }while (cursor.moveToNext());


    }
    catch (Exception e)
    {
    }

    cursor.close();

    // Returns true whatever the query found, so callers must check AppState's lists for results.
    return true;
  }

  /**
   * Removes the main database file if it exists; failures are printed, not thrown.
   */
  public void deleteDatabaseFile()
  {
    try
    {
      File dbfile = context.getDatabasePath(DATABASE_NAME);
      if (dbfile.exists())
      {
        dbfile.delete();
        System.out.println("delete database file.");
      }
    }
    catch (Exception e1)
    {
      e1.printStackTrace();
    }
  }

  public boolean searchWordsAndClearViews(final String text)
  {
    final SQLiteDatabase db = this.getReadableDatabase();
    Cursor cursor = null;
    try
    {
      AppState.words.clear();
      AppState.ids.clear();
      // The four candidate views are blanked before the query runs, so they stay empty even when
      // no word matches.
      MainActivity.candidateText1.setText("");
      MainActivity.candidateText2.setText("");
      MainActivity.candidateText3.setText("");
      MainActivity.candidateText4.setText("");

      String selectQuery = "SELECT id, word FROM spanish where word like ? Order by word ASC limit 11 ";
      cursor = db.rawQuery(selectQuery, new String[] { text + "%" });
      cursor.getCount();
      cursor.moveToFirst();
      do{
        AppState.ids.add(cursor.getString(cursor.getColumnIndex("id")));
        AppState.words.add(cursor.getString(cursor.getColumnIndex("word")));
        Log.d("Spanish: nm_search", AppState.words.toString());
        Log.d("Spanish: ID_search", AppState.ids.toString());
      }while (cursor.moveToNext());

    }
    catch (Exception e)
    {
    }

    cursor.close();

    return true;
  }

  /**
   * Opens the copied file read-write into the database field, a connection separate from the
   * helper's own, which the searches use.
   */
  public void openDatabase()
  {
    String path = context.getDatabasePath(DATABASE_NAME).getPath();
    database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
    Log.d("Spanish : ", database.isOpen() ? "database is open" : "database is not open");
  }

}
