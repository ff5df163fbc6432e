/*
 * Registers two content URI routes under one authority and maps each to a type string, with an
 * unmatched URI raising an exception in getType. onCreate builds the nested SQLiteOpenHelper,
 * which owns a single-table database file. The helper creates that table on first open and drops
 * and recreates it when the stored version is lower than DATABASE_VERSION. delete, insert, query
 * and update return 0 or null without touching the helper.
 */
package net.brilatia.morders.syncadapter;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Content provider for the net.brilatia.morders authority. Only URIs registered on sUriMatcher are
 * recognized, and getType throws for anything else.
 */
public class FeedProvider extends ContentProvider {
    /**
     * Route codes returned by sUriMatcher.match; they must stay distinct from each other and from
     * UriMatcher.NO_MATCH (-1) for getType's switch to tell them apart.
     */
    public static final int ROUTE_ENTRIES = 1;
    public static final int ROUTE_ENTRIES_ID = 2;

    private static final String AUTHORITY = "net.brilatia.morders";
    /**
     * Built with NO_MATCH, so the bare authority or any unregistered path yields -1 and falls to
     * getType's default branch.
     */
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        sUriMatcher.addURI(AUTHORITY, "entries", ROUTE_ENTRIES);
        // "*" matches any text in exactly one path segment, so "entries/42" and "entries/abc"
        // route to ROUTE_ENTRIES_ID, while "entries/42/x" matches nothing.
        sUriMatcher.addURI(AUTHORITY, "entries/*", ROUTE_ENTRIES_ID);
    }

    /**
     * Package-private and assigned in onCreate; null until the platform has called onCreate.
     */
    FeedDatabase mDatabaseHelper;

    @Override
    public boolean onCreate() {
        mDatabaseHelper = new FeedDatabase(getContext());
        // Constructing an SQLiteOpenHelper does not open the file; the database is created or
        // upgraded on the first getReadableDatabase or getWritableDatabase call.
        return true;
    }

    @Override
    public String getType(Uri uri) {
        switch(sUriMatcher.match(uri)){
            case ROUTE_ENTRIES:
                return "entry";
            case ROUTE_ENTRIES_ID:
                return "item";
            default:
                throw new UnsupportedOperationException("Unknown uri: "+uri);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    static class FeedDatabase extends SQLiteOpenHelper{
        public static final int DATABASE_VERSION = 1;
        public static final String DATABASE_NAME ="feed.db";

        public FeedDatabase(Context context) {
            // A null CursorFactory uses the default cursor; DATABASE_VERSION is compared with the
            // version stored in the file to choose onCreate or onUpgrade.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        private static final String SQL_CREATE_ENTRIES =
                "create table dump (id integer)";

        private static final String SQL_DELETE_ENTRIES =
                "DROP TABLE IF EXISTS dump";

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(SQL_CREATE_ENTRIES);

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Dropping first keeps onCreate's plain "create table" from failing on an existing
            // table; any stored rows are lost on every upgrade.
            db.execSQL(SQL_DELETE_ENTRIES);
            onCreate(db);

        }
    }
}
