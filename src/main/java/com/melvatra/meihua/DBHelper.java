/*
 * Opens the SQLite database scbz_db and, when the file is first created, makes its two tables:
 * scbz holds a name, date string and sex per row, and meihua holds a name, date string, three
 * small numbers and a type. DbUtil and DB_MH_Util share these tables.
 */
package com.melvatra.meihua;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	public DBHelper(Context context) {
		// Version 1 means onCreate runs only when the database file does not exist yet.
		super(context, "scbz_db", null, 1);
	}

	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}



	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table scbz(_id integer primary key autoincrement,name varchar(20),dateStr varchar(20) ,sex smallint)");
		db.execSQL("create table meihua(_id integer primary key autoincrement,name varchar(100),dateStr varchar(20) ,num1 smallint,num2 smallint,num3 smallint,type samllint)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
