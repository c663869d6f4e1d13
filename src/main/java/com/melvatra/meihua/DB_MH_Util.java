/*
 * Maps rows of the meihua table to Meihua objects and back, opening the database through its own
 * DBHelper on each call: findAll lists every row, save inserts one and del removes one by its id.
 */
package com.melvatra.meihua;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DB_MH_Util {
	
	DBHelper helper;
	/**
	 * Used by save and del; findAll names the table directly in its SQL.
	 */
	String table = "meihua";

	public DB_MH_Util(Context context){
		helper = new DBHelper(context);
	}
	
	public List<Meihua> findAll() {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Descending _id puts the most recently inserted rows first, since _id is autoincrement.
		String sql = "select * from meihua order by _id desc";
		Cursor c = db.rawQuery(sql, null);
		List<Meihua> list = new ArrayList<Meihua>();
		while (c.moveToNext()) {
			Meihua meihua = new Meihua();
			meihua.setName(c.getString(c.getColumnIndex("name")));
			meihua.setDateStr(c.getString(c.getColumnIndex("dateStr")));
			meihua.setId(c.getInt(c.getColumnIndex("_id")));
			meihua.setType(c.getInt(c.getColumnIndex("type")));
			meihua.setNum1(c.getInt(c.getColumnIndex("num1")));
			meihua.setNum2(c.getInt(c.getColumnIndex("num2")));
			meihua.setNum3(c.getInt(c.getColumnIndex("num3")));
			list.add(meihua);
		}
		c.close();
		return list;
	}
	

	/**
	 * Returns the new row's _id, or -1 if the insert fails; the id of the given Meihua is not
	 * written.
	 */
	public long save(Meihua meihua){
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("name", meihua.getName());
		cv.put("dateStr", meihua.getDateStr());
		cv.put("num1", meihua.getNum1());
		cv.put("num2", meihua.getNum2());
		cv.put("num3", meihua.getNum3());
		cv.put("type", meihua.getType());
		return db.insert(table, null, cv);
	}
	
	public int del(Meihua meihua){
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "delete from " + table + " where _id = " + meihua.getId() ;
		// Returns how many rows were removed, which is 0 when no row has that id.
		return db.delete(table, "_id = ?", new String[]{""+meihua.getId()});
	}
}
