/*
 * Reads, inserts and deletes rows of the scbz table through its own DBHelper. It builds SCBZ
 * objects from the date string, name and sex, and in findAll also from the row id.
 */
package com.melvatra.meihua;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DbUtil {

	DBHelper helper;

	public DbUtil(Context context){
		helper = new DBHelper(context);
	}
	
	public List<SCBZ> findAll() {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Newest rows come first because _id grows with each insert.
		String sql = "select * from scbz order by _id desc";
		Cursor c = db.rawQuery(sql, null);
		List<SCBZ> list = new ArrayList<SCBZ>();
		while (c.moveToNext()) {
			SCBZ sb = new SCBZ(c.getString(c.getColumnIndex("dateStr")));
			sb.set$name(c.getString(c.getColumnIndex("name")));
			sb.set$sex(c.getInt(c.getColumnIndex("sex")));
			sb.setId(c.getInt(c.getColumnIndex("_id")));
			list.add(sb);
		}
		c.close();
		return list;
	}
	
	public SCBZ findOneByName(String name) {
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "select * from scbz where name like ?";
		// The name is wrapped in % wildcards, so any stored name containing it matches; for
		// example ab matches cabd. A % or _ inside name also acts as a wildcard.
		Cursor c = db.rawQuery(sql, new String[]{"%"+name+"%"});
		// Runs at most once: it returns the first matching row with its id left unset, or falls
		// through to return null when no row matches.
		while (c.moveToFirst()) {
			SCBZ sb = new SCBZ(c.getString(c.getColumnIndex("dateStr")));
			sb.set$name(c.getString(c.getColumnIndex("name")));
			sb.set$sex(c.getInt(c.getColumnIndex("sex")));
			Log.d("cyd", sb.$datestr);
			c.close();
			return sb;
		}
		c.close();
		return null;
	}

	public long save(SCBZ scbz){
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("name", scbz.get$name());
		cv.put("sex", scbz.$sex);
		cv.put("dateStr", scbz.$datestr);
		return db.insert("scbz", null, cv);
	}
	
	public int del(SCBZ scbz){
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "delete from scbz where _id = " + scbz.getId() ;
		Log.d("cyd", scbz.getId() + "del id");
		return db.delete("scbz", "_id = ?", new String[]{""+scbz.getId()});
	}
	
}
