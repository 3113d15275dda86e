/*
 * Creates and migrates the app's SQLite database utx.db. onCreate builds the reminder table
 * contente_table and the tips table utx_usage, which it seeds with two rows. onUpgrade runs when
 * the stored schema version is lower than the version constant. It renames the reminder table,
 * creates it again with the current columns, copies every column the two tables share, and drops
 * the renamed copy, so reminder rows survive. The tips table is simply rebuilt.
 */
package com.example.utx.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteHelper  extends SQLiteOpenHelper {
	/**
	 * SQLiteOpenHelper compares this number with the version stored in the database file; raising
	 * it makes the next open run onUpgrade once, passing the old and new numbers.
	 */
	private static final int version = 4;  // 版本
    private static final String Data_name = "utx.db";  // 数据名
	public SQLiteHelper(Context context) {
		super(context, Data_name, null, version);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLite accepts a column with no declared type, as ep_type here, and does not enforce the
		// length given in varchar(n).
		String sql ="create  table contente_table(id integer primary key autoincrement not null, et_id varchar,ec_id varchar ,et_userid varchar(4),et_name varchar(2000),et_time time not null,et_address varchar(64),et_lng varchar(32),et_lat varchar(32),et_bank varchar(32),et_lasttime varchar(32),et_frequency varchar(32),et_kilometernum double,et_lastet_kilometer double, et_type varchar(4),et_content varchar(64),et_epid varchar(4),et_remind varchar(32),et_pl_remind datetime,et_addtime datetime,et_hardid vachar(32),et_typeid varchar(4) ,et_aes varchar(12),et_tixing varchar(12),listdata text,ep_type)";
		db.execSQL(sql);
		System.out.println("////////////////////////////创建表成功");
		 String sqls ="create table utx_usage(id integer primary key autoincrement not null, content vachar)";
			db.execSQL(sqls);
			String[] contents = {"长按一个提醒，可以删除或修改它。","小数据可以帮你统计近期内你联系过那些人。"};
			for (int i = 0; i < contents.length; i++) {
				 ContentValues cv = new ContentValues();
	             cv.put("content", contents[i]);
	             db.insert("utx_usage", null, cv);
			}
			System.out.println("////////////////////////////创建表成功s");
	 }	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		   // The same steps run for every upgrade, whatever oldVersion and newVersion are.
		   System.out.println("数据库的升级、、、、、、、、、、、、、、、、、、、、、、、、、、、、、、");
		 //修改数据表名字
           db.execSQL("   ALTER TABLE contente_table RENAME TO __temp__Subscription;");
           //创建新的数据表
           db.execSQL("create  table contente_table(id integer primary key autoincrement not null, et_id varchar,ec_id varchar ,et_userid varchar(4),et_name varchar(2000),et_time time not null,et_address varchar(64),et_lng varchar(32),et_lat varchar(32),et_bank varchar(32),et_lasttime varchar(32),et_frequency varchar(32),et_kilometernum double,et_lastet_kilometer double, et_type varchar(4),et_content varchar(64),et_epid varchar(4),et_remind varchar(32),et_pl_remind datetime,et_addtime datetime,et_hardid vachar(32),et_typeid varchar(4) ,et_aes varchar(12),et_tixing varchar(12),listdata text,ep_type)");
           // The stored reminders are copied back, in the columns both tables have, before the
           // renamed table is dropped.
           Cursor old = db.rawQuery("select * from __temp__Subscription limit 0", null);
           Cursor fresh = db.rawQuery("select * from contente_table limit 0", null);
           String columns = "";
           // Queries with limit 0 return no rows but still expose column names. A column is kept
           // only when the new table also has it, so an old table with id, et_id and a column x
           // that the new table lacks gives columns "id,et_id".
           for (String column : old.getColumnNames()) {
               if (fresh.getColumnIndex(column) != -1) {
                   columns += (columns.equals("") ? "" : ",") + column;
               }
           }
           old.close();
           fresh.close();
           // Copying id keeps each reminder's old key, and SQLite's autoincrement then continues
           // above the largest copied id.
           db.execSQL("insert into contente_table(" + columns + ") select " + columns + " from __temp__Subscription");
           db.execSQL(" DROP TABLE __temp__Subscription;");
           System.out.println("数据库的升级、、、、、、、、、、、、、、、、、、、、、、、、、、、、、、成功");
          // The tips table is made again as onCreate makes it, also where the old database has it.
          db.execSQL("drop table if exists utx_usage");
          String sqls ="create table utx_usage(id integer primary key autoincrement not null, content vachar)";
     	db.execSQL(sqls);
     	String[] contents = {"长按一个提醒，可以删除或修改它。","小数据可以帮你统计近期内你联系过那些人。"};
     	// The tips go back to the two default rows, so any other rows the old table held are lost.
     	for (int i = 0; i < contents.length; i++) {
     		 ContentValues cv = new ContentValues();
              cv.put("content", contents[i]);
              db.insert("utx_usage", null, cv);
     	}
     	System.out.println("数据库的升级、、、、、、、、、、、、、、、、、、、、、、、、、、、、、、成功sss");
	}
		
	

}
