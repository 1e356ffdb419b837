/*
 * Wraps one SQLiteOpenHelper for ssp.db: callers open() to get the writable database, use it or
 * clearOneTable, then close().
 */
package cn.com.ixvelor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** 数据库：t_mainlist 保存首页菜单的排序 */
public class DbAdapter {

	private SQLiteOpenHelper helper;
	private SQLiteDatabase db;

	public DbAdapter(Context context) {
		// Version 1 with an empty onUpgrade, so raising the version leaves the existing table as
		// it is.
		helper = new SQLiteOpenHelper(context, "ssp.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("create table t_mainlist (_id integer primary key autoincrement,"
						+ " text text, drawsrcid integer, gridindex integer)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion,
					int newVersion) {
			}
		};
	}

	public SQLiteDatabase open() {
		db = helper.getWritableDatabase();
		return db;
	}

	public void close() {
		helper.close();
	}

	/** 清空一张表 */
	public void clearOneTable(String table) {
		// Needs open() first, since db is null until then; null where arguments delete every row.
		db.delete(table, null, null);
	}
}
