/*
 * Carries a SQLite request for CDBProcesser: the database path passed to openDatabase, an ordered
 * list of SQL statements and whether they are queried or executed.
 */
package com.dornetia.beatmastersns.asyncmission;

import java.util.ArrayList;

public class CDBMissionInfo extends CMissionInfo{
	public final static int DB_QUERY = 0;	//查询
	public final static int DB_EXEC = 1;	//执行

	private String mDBName;	//数据库的名称
	private ArrayList<String> mSQLList = new ArrayList<String>();	//SQL列表
	/**
	 * Defaults to 0, which equals DB_QUERY, so a mission is read-only unless setSQLType is called.
	 */
	private int mSQLType;	//SQL类型，对应上面的查询和执行
	
	protected CDBMissionInfo(){
		
	}
	
	public void setDBName(String _db_name){
		mDBName = _db_name;
	}
	
	public void addSQL(String _sql){
		mSQLList.add(_sql);
	}
	
	public ArrayList<String> getSQLList(){
		return mSQLList;
	}
	
	public String getDBName(){
		return mDBName;
	}

	public int getSQLType(){
		return mSQLType;
	}
	public void setSQLType(int mSQLType) {
		this.mSQLType = mSQLType;
	}
}
