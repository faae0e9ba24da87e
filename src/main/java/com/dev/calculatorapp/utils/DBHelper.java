/*
 * Wraps one SQLite table of saved calculations. Each row gets an ever-growing integer id, and
 * reads sort by that id, so rows come back in the order they were saved. The equation and answer
 * are stored as separate text columns. Inserts, reads and the delete-all each open the database
 * through the helper on demand.
 */
package com.dev.calculatorapp.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The saved calculations: one row per "=", read back in the order saved.
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "calculator.db";
    private static final String TABLE_NAME = "Calculator_Table";

    public DBHelper(Context context) {
        // Schema version 1 with no cursor factory, which is why onUpgrade has nothing to migrate.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids increasing and never reuses one, even after deleteCalculatorData
        // empties the table, so ordering by id stays the save order.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (Calculator_Table_Id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "Calculator_Table_Equation TEXT, Calculator_Table_Answer TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }

    public void insertCalculatorValue(String equation, String answer) {
        ContentValues values = new ContentValues();
        values.put("Calculator_Table_Equation", equation);
        values.put("Calculator_Table_Answer", answer);
        getWritableDatabase().insert(TABLE_NAME, null, values);
    }

    public Cursor getCalculatorData() {
        // Null columns and selection return every column of every row, ascending by id; the caller
        // owns the cursor and must close it.
        return getReadableDatabase().query(TABLE_NAME, null, null, null, null, null, "Calculator_Table_Id");
    }

    public void deleteCalculatorData() {
        // A null where-clause removes every row.
        getWritableDatabase().delete(TABLE_NAME, null, null);
    }
}
