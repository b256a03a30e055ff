/*
 * Opens a SQLite database by name and, when the file is first created, runs each statement in
 * assets/schema.sql. The constructor opens the database for writing, which for a new file runs
 * onCreate at once, and keeps the database for subclasses.
 */
package com.kelltontech.database;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * Opens the named database, creating its tables from the statements in assets/schema.sql.
 */
public class BaseDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Stays 1 and onUpgrade does nothing, so a changed schema.sql reaches only newly created
     * databases.
     */
    private static final int VERSION = 1;
    private final Application application;
    protected SQLiteDatabase database;

    public BaseDatabaseHelper(Application application, String databaseName) {
        super(application, databaseName, null, VERSION);
        this.application = application;
        // Opening here runs onCreate during construction for a new file, so a missing schema makes
        // the constructor throw.
        database = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try (InputStream in = application.getAssets().open("schema.sql");
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter(";")) {
            while (scanner.hasNext()) {
                String statement = scanner.next().trim();
                if (!statement.isEmpty()) {
                    db.execSQL(statement);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("schema.sql missing", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Does nothing for null or an already closed cursor.
     */
    protected void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
