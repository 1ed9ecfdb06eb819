/*
 * Wraps a local SQLite database with one table, Clubs, holding a row per login: user name as
 * primary key, club name, league short name and title, and password. A caller builds the adaptor,
 * calls open() to put a writable database in mDb, then uses the insert, count, query or delete
 * methods, all of which need mDb set first. The caller finishes with close(). The nested helper
 * creates the table the first time the database file is opened and rebuilds it when the version
 * changes.
 */
package uk.co.zallarex.bowrapmatchentry;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBAdaptor
{
    SQLiteDatabase mDb;

    final Context mContext;

    DatabaseHelper mDbHelper;

    static final String DATABASE_NAME = "DB";
    static final int DATABASE_VERSION = 1;

    static final String DATABASE_CREATE = "CREATE TABLE Clubs (UserName TEXT PRIMARY KEY, " +
                                          "ClubName TEXT NOT NULL, " +
                                          "LeagueShortName TEXT NOT NULL, " +
                                          "LeagueShortTitle TEXT NOT NULL, " +
                                          "Password TEXT NOT NULL)";

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                db.execSQL(DATABASE_CREATE);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Upgrading drops every stored club before recreating the table, so raising
            // DATABASE_VERSION discards existing logins.
            db.execSQL("DROP TABLE IF EXISTS Clubs");
            onCreate(db);
        }
    }

    DBAdaptor(Context ctx)
    {
        this.mContext = ctx;
        mDbHelper = new DatabaseHelper(mContext);
    }

    public DBAdaptor open() throws SQLException {
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    public void close(){
        mDbHelper.close();
    }

    public void insertUser(String ClubName,
                           String LeagueShortName,
                           String LeagueShortTitle,
                           String UserName,
                           String Password)
    {
        ContentValues cv = new ContentValues();

        cv.put("ClubName", ClubName);
        cv.put("LeagueShortName", LeagueShortName);
        cv.put("LeagueShortTitle", LeagueShortTitle);
        cv.put("UserName", UserName);
        cv.put("Password", Password);

        // UserName is the primary key, so inserting an existing user name fails; insert signals
        // this by returning -1, which is ignored here, and the old row is kept.
        mDb.insert("Clubs", null, cv);
    }

    public long getRowCount()
    {
        // A null selection counts every row in Clubs, giving 0 for an empty table.
        return DatabaseUtils.queryNumEntries(mDb, "Clubs", null);
    }

    public Cursor getAllClubs(String[] args)
    {
        // Return a cursor over the requested columns, ordered by the first two.
        return mDb.query("Clubs",
                         args,
                         null,
                         null,
                         null,
                         null,
                         "1,2");
    }

    public Cursor getFirstClubName()
    {
        // The final argument is a limit, so at most one row comes back; with no ordering given,
        // which row that is is not fixed by the query.
        Cursor cursor = mDb.query("Clubs",
                                  new String[]{ "ClubName" },
                                  null,
                                  null,
                                  null,
                                  null,
                                  null,
                                  "1");
        // On an empty table moveToFirst returns false and the cursor has no row to read, so
        // callers must check its count first.
        if (cursor != null)
            cursor.moveToFirst();

        return cursor;
    }

    public Cursor getLeagueClubs(String LeagueShortName)
    {
        // The seventh argument is the order-by clause, so "1" sorts the matching names by the
        // first selected column, ClubName.
        return mDb.query("Clubs",
                         new String[]{"ClubName"},
                         "LeagueShortName=?",
                         new String[]{LeagueShortName},
                         null,
                         null,
                         "1");
    }

    public int deleteRow(String UserName)
    {
        // Returns the number of rows removed: 1 when the user name exists, 0 otherwise.
        return mDb.delete("Clubs", "UserName = ?", new String[]{UserName});
    }
}
