/*
 * Runs a database mission on the calling thread and reports success as a boolean. The SQL type
 * picks the open mode: executions run every statement in one transaction, while queries run only
 * the first statement and hand the cursor to the mission's callback. An SQLiteException is logged
 * and yields false.
 */
package com.dornetia.beatmastersns.asyncmission;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.dornetia.beatmastersns.model.IResourceStatusNotify;

import java.util.ArrayList;

public class CDBProcesser extends CMissionProcesser{

	@Override
	public boolean processMission(CMissionInfo _info) {
		boolean isOk = false;
		CDBMissionInfo info = (CDBMissionInfo) _info;
		if(info == null){
			Log.e("error", "mission is not a db request");
		}else{
			String dbName = info.getDBName();
			SQLiteDatabase db = null;
			int openType;
			int sqlType = info.getSQLType();
			switch(sqlType){
				case CDBMissionInfo.DB_EXEC:
					openType = SQLiteDatabase.OPEN_READWRITE;	//执行
					break;
				case CDBMissionInfo.DB_QUERY:
					openType = SQLiteDatabase.OPEN_READONLY;	//查询
					break;
				// Any unknown type is treated like a query and opened read-only.
				default:
					openType = SQLiteDatabase.OPEN_READONLY;	//查询
					break;
			}
	
			try {
				db = SQLiteDatabase.openDatabase(dbName, null, openType);
				ArrayList<String> sqlList = info.getSQLList();
				String sql = null;
				if(openType == SQLiteDatabase.OPEN_READWRITE){
					// The batch commits only if every execSQL succeeds and
					// setTransactionSuccessful is reached before endTransaction.
					db.beginTransaction();
					for(String statement : sqlList){
						db.execSQL(statement);
					}
					db.setTransactionSuccessful();
					db.endTransaction();
					isOk = true;
				}else{
					sql = sqlList.get(0);	//只取第一个
					Cursor cur = null;
					cur = db.rawQuery(sql, null);
					if(cur != null){
						// The callback is called synchronously with the open cursor set as data,
						// and the cursor is closed right after it returns, so it must be read
						// inside onStatusChange.
						info.setData(cur);
						IResourceStatusNotify callback = info.getCallback(); 
						callback.onStatusChange(info);
						isOk = true;
						cur.close();
					}
				}
	
				db.close();
	
			} catch (SQLiteException e) {
				Log.e("error", "error access database "+ dbName);
				e.printStackTrace();	
			}
		}
		return isOk;
	}

	@Override
	public boolean cancleMission(long _mission_id) {
		return false;
	}

}
