/*
 * Stores scores in one SQLite table, scores, whose rows get an autoincrementing id and keep the
 * score as text. add_score appends a row, get_score reads one row by id and updateScore overwrites
 * one. The database is created on first use.
 */
package com.zenmeza.finddifferences.connections;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Scoredb extends SQLiteOpenHelper {

	private static final String TABLE = "scores";

	public Scoredb(Context context) {
		super(context, "scores.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, score TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void add_score(int score) {
		ContentValues values = new ContentValues();
		values.put("score", String.valueOf(score));
		getWritableDatabase().insert(TABLE, null, values);
	}

	public String get_score(int id) {
		Cursor c = getReadableDatabase().query(TABLE, new String[] { "score" }, "id=?",
				new String[] { String.valueOf(id) }, null, null, null);
		try {
			c.moveToFirst();
			// With no row for the id, moveToFirst is false and getString throws, but finally still
			// closes the cursor.
			return c.getString(0);
		} finally {
			c.close();
		}
	}

	public void updateScore(int id, String score) {
		ContentValues values = new ContentValues();
		values.put("score", score);
		getWritableDatabase().update(TABLE, values, "id=?", new String[] { String.valueOf(id) });
	}
}
