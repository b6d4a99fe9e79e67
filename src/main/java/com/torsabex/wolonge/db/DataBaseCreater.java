/*
 * Opens the local SQLite database through SQLiteOpenHelper and defines the schema of the four
 * lookup tables that DBHelper fills and reads. The table names used across the program are kept
 * here as constants, and the version passed to the helper decides when onUpgrade runs.
 */
package com.torsabex.wolonge.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseCreater extends SQLiteOpenHelper {
	// 数据库名称
	private static final String DBNAME = "wlg";
	/**
	 * Raising this number makes the next open call onUpgrade, which empties the lookup tables. The
	 * value is read when a helper is constructed, so changing it later does not affect a helper
	 * that already exists.
	 */
	public static int version = 8;
	public static final String HOT_WHERE_LABEL = "hot_where_label";// 热点地标数据
	public static final String HISTORY_WHERE_LABEL = "history_where_label";// 最近访问地标数据
	public static final String HOT_TODO_LABEL = "hot_to_do_label";// 热点事情数据
	public static final String HISTORY_TODO_LABEL = "history_to_do_label";// 最近访问事情数据
	public static final String PERSON_INFO = "wlg_per_info";// 人的名片
	public static final String COMMENT = "wlg_comment";// 评论
	public static final String FEED_INFO = "wlg_feed_info";// 事的名片
	public static final String FRIENDS = "wlg_friends";// 朋友
	public static final String ADD_FRIENDS = "wlg_add_friends";// 待定朋友表
	public static final String B_FEED_INFO = "wlg_feed_info_b";
	public static final String B_PERSON_INFO = "wlg_per_info_b";
	public static final String TABLE_CITY = "wlg_city_info";
	public static final String TABLE_PROVINCE = "wlg_province";
	public static final String TABLE_SECTION = "wlg_industry";
	public static final String TABLE_PROFESSION = "wlg_profession";
	/** 临时添加好友表 */
	public static final String FRIENDS_IN = "friends_in";
	public static final String FRIENDS_IN_USER = "friends_in_user";
	/** 新的好友请求表 **/
	public static final String ADD_FRIENDS_USER = "add_friends_user";
	/** 聊天消息表 **/
	public static final String LATEAST_CHATS = "lateast_chats";
	public static final String CHATS = "chats";
	public static final String READ_CARDS = "read_cards";
	public static final String MY_FRIENDS = "my_friends";
	public static final String CONTACTS = "contacts";
	/**用户资料表**/
	public static final String TABLE_USER_INFO="wlg_user";
	public static final String GROUP_CHAT = "group_chat";

	public DataBaseCreater(Context context) {
		super(context, DBNAME, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 创建数据库各个表
		String sql="";
		// Every column is text. Each table has one unique key, industry_id for wlg_industry and id
		// for the other three, and that key is what makes DBHelper's inserts skip rows that are
		// already stored.
		sql = "create table if not exists wlg_profession(id text unique,is_del text,pro_name text);";
		db.execSQL(sql);
		sql = "create table if not exists wlg_industry(des text,industry_id text unique,industry_name text,is_del text,sort_key text);";
		db.execSQL(sql);
		sql = "create table if not exists wlg_city_info(id text unique,city text,is_del text,province_id text);";
		db.execSQL(sql);
		sql = "create table if not exists wlg_province(id text unique,is_del text,short_key text,province text);";
		db.execSQL(sql);
	
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 删除旧表后重新建表
		String sql="";
		// Dropping and recreating the tables discards all cached lookup rows on any version
		// increase, whatever oldVersion is. DBHelper's count methods then return 0 until the data
		// is inserted again.
		sql="drop table if exists wlg_profession";
		db.execSQL(sql);
		sql="drop table if exists wlg_industry";
		db.execSQL(sql);
		sql="drop table if exists wlg_city_info";
		db.execSQL(sql);
		sql="drop table if exists wlg_province";
		db.execSQL(sql);
		onCreate(db);
	}
}
