/*
 * Stores the home menu order in t_mainlist through DbAdapter, opening the database in each method
 * and closing it before returning. Order is carried by _id: setGridInfos deletes all rows and
 * reinserts them in list order, and getGridInfos reads them back ordered by _id. An empty table,
 * as on a fresh install, gives an empty list.
 */
package cn.com.ixvelor.main;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import cn.com.ixvelor.db.DbAdapter;

/** 首页菜单排序的存取（表 t_mainlist） */
public class GridList {

	private DbAdapter dbAdapter;

	public GridList(Context context) {
		dbAdapter = new DbAdapter(context);
	}

	public boolean isEmpty() {
		// Counts every row; the database is closed before the count is compared.
		long count = DatabaseUtils.queryNumEntries(dbAdapter.open(), "t_mainlist");
		dbAdapter.close();
		return count == 0;
	}

	/** 按存储的顺序取出菜单 */
	public List<GridInfo> getGridInfos() {
		List<GridInfo> gInfos = new ArrayList<GridInfo>();
		// Autoincrement _id values keep growing after deletes, so ordering by _id still follows
		// insertion order.
		Cursor cursor = dbAdapter.open().rawQuery(
				"select text, drawsrcid, gridindex from t_mainlist order by _id",
				null);
		while (cursor.moveToNext()) {
			GridInfo gInfo = new GridInfo();
			// Columns are read by the select's order: 0 text, 1 drawsrcid, 2 gridindex.
			gInfo.setText(cursor.getString(0));
			gInfo.setDrawsrcid(cursor.getInt(1));
			gInfo.setIndex(cursor.getInt(2));
			gInfos.add(gInfo);
		}
		cursor.close();
		dbAdapter.close();
		return gInfos;
	}

	/** 以 gInfos 的顺序替换存储的排序 */
	public void setGridInfos(List<GridInfo> gInfos) {
		SQLiteDatabase db = dbAdapter.open();
		// The delete and all inserts commit together at endTransaction, so readers never see the
		// half-written table.
		db.beginTransaction();
		dbAdapter.clearOneTable("t_mainlist");
		for (GridInfo gInfo : gInfos) {
			ContentValues values = new ContentValues();
			values.put("text", gInfo.getText());
			values.put("drawsrcid", gInfo.getDrawsrcid());
			values.put("gridindex", gInfo.getIndex());
			db.insert("t_mainlist", null, values);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		dbAdapter.close();
	}

	public void clearData() {
		dbAdapter.open();
		dbAdapter.clearOneTable("t_mainlist");
		dbAdapter.close();
	}
}
