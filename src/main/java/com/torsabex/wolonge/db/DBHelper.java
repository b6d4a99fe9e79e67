/*
 * Reads and writes the city, province, industry and profession lookup tables created by
 * DataBaseCreater, turning rows into bean objects or into SelectItemBean lists for pickers. A
 * single shared instance holds one open SQLiteDatabase. init(Context) must be called with a
 * non-null context before any other method, because each other method calls init(mContext) and
 * mContext stays null until that first call. Insert methods copy bean fields into ContentValues
 * keyed by column name. Query methods read columns back by name and close each cursor before
 * returning. Lookups by id or name return an empty string or -1 instead of null when nothing
 * matches.
 */
package com.torsabex.wolonge.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torsabex.wolonge.bean.CityBean;
import com.torsabex.wolonge.bean.ProfessionBean;
import com.torsabex.wolonge.bean.ProvinceBean;
import com.torsabex.wolonge.bean.SectionBean;
import com.torsabex.wolonge.bean.SelectItemBean;

import java.util.ArrayList;
import java.util.List;

public class DBHelper {
	public static DBHelper instance;
	private Context mContext;
	private DataBaseCreater creater;
	/**
	 * Opened once by init and kept for the life of the shared instance; every query and insert
	 * goes through it.
	 */
	private SQLiteDatabase sdb;

	/**
	 * Creates the shared instance only once, checking for null both before and after taking a lock
	 * on the class, so two threads arriving together still get the same object.
	 */
	public static DBHelper getInstance() {
		if (instance == null) {
			synchronized (DBHelper.class) {
				if (instance == null) {
					instance = new DBHelper();
				}
			}
		}
		return instance;
	}

	/**
	 * 向城市表中插入城市数据
	 * 
	 * @param cityBeans
	 */
	public void insertCity(List<CityBean> cityBeans) {
		init(mContext);
		// An empty list inserts nothing and leaves the table as it was.
		for (CityBean cityBean : cityBeans) {
			ContentValues cContentValues = new ContentValues();
			cContentValues.put("city", cityBean.getCity());
			cContentValues.put("id", cityBean.getId());
			cContentValues.put("is_del", cityBean.getIs_del());
			cContentValues.put("province_id", cityBean.getProvince_id());
			// SQLiteDatabase.insert returns -1 instead of throwing when a row breaks the unique id
			// column, so a city whose id is already stored keeps its old row and the loop moves on
			// to the next bean.
			sdb.insert(DataBaseCreater.TABLE_CITY, null, cContentValues);
		}
	}

	/**
	 * 向省份表中插入省份
	 * 
	 * @param provinceBeans
	 */
	public void insertProvince(List<ProvinceBean> provinceBeans) {
		init(mContext);
		for (ProvinceBean provinceBean : provinceBeans) {
			ContentValues pContentValues = new ContentValues();
			pContentValues.put("id", provinceBean.getId());
			pContentValues.put("province", provinceBean.getProvince());
			pContentValues.put("is_del", provinceBean.getIs_del());
			pContentValues.put("short_key", provinceBean.getShort_key());
			// Same duplicate rule as insertCity: the unique id column rejects a province that is
			// already stored, and that bean is skipped.
			sdb.insert(DataBaseCreater.TABLE_PROVINCE, null, pContentValues);
		}
	}

	/**
	 * 向行业表中插入行业数据
	 * 
	 * @param sectionBeans
	 */
	public void insertSection(List<SectionBean> sectionBeans) {
		init(mContext);
		for (SectionBean sectionBean : sectionBeans) {
			ContentValues sContentValues = new ContentValues();
			sContentValues.put("des", sectionBean.getDes());
			sContentValues.put("industry_id", sectionBean.getIndustry_id());
			sContentValues.put("is_del", sectionBean.getIs_del());
			sContentValues.put("industry_name", sectionBean.getIndustry_name());
			sContentValues.put("sort_key", sectionBean.getSort_key());
			// For this table the unique column is industry_id, so duplicates are judged by that
			// field rather than by des.
			sdb.insert(DataBaseCreater.TABLE_SECTION, null, sContentValues);
		}
	}
	/**
	 * 获得行业分类类型
	 * @return
	 */
	public List<String> getSectionDes(){
		init(mContext);
		// The leading true makes the query DISTINCT over the des column alone, so three industries
		// sharing one description yield a single entry.
		Cursor cursor = sdb.query(true, DataBaseCreater.TABLE_SECTION, new String[]{"des"}, null, null, null, null, null, null);
		List<String> sectionDes = new ArrayList<String>();
		while(cursor.moveToNext()){
			sectionDes.add(cursor.getString(cursor.getColumnIndex("des")));
		}
		cursor.close();
		return sectionDes;
	}
	/**
	 * 根据行业注释内容查询行业类别
	 * @param des
	 * @return
	 */
	public List<SectionBean> getSectionsByDes(String des){
		init(mContext);
		// des is bound as a parameter, so only rows whose description matches the text exactly are
		// returned.
		Cursor cursor = sdb.query(DataBaseCreater.TABLE_SECTION, null, "des=?", new String[]{des}, null, null, null);
		List<SectionBean> sections = new ArrayList<SectionBean>();
		while(cursor.moveToNext()){
			SectionBean sb = new SectionBean();
			sb.setDes(cursor.getString(cursor.getColumnIndex("des")));
			sb.setIndustry_id(cursor.getString(cursor.getColumnIndex("industry_id")));
			sb.setIndustry_name(cursor.getString(cursor.getColumnIndex("industry_name")));
			sb.setIs_del(cursor.getString(cursor.getColumnIndex("is_del")));
			sb.setSort_key(cursor.getString(cursor.getColumnIndex("sort_key")));
			sections.add(sb);
		}
		cursor.close();
		return sections;
	}

	/**
	 * 向职业表中插入职业数据
	 * 
	 * @param professionBeans
	 */
	public void insertProfession(List<ProfessionBean> professionBeans) {
		init(mContext);
		for (ProfessionBean professionBean : professionBeans) {
			ContentValues proContentValues = new ContentValues();
			proContentValues.put("pro_name", professionBean.getPro_name());
			proContentValues.put("id", professionBean.getId());
			proContentValues.put("is_del", professionBean.getIs_del());
			sdb.insert(DataBaseCreater.TABLE_PROFESSION, null, proContentValues);
		}
	}

	/**
	 * 初始化设置上下文与创建数据库
	 * 
	 * @param context
	 */
	public void init(Context context) {
		// Only the first call made while sdb is null stores the context and opens the database;
		// later calls, including every init(mContext) inside this class, do nothing, so the first
		// context is kept. getReadableDatabase creates or upgrades the tables as needed and
		// normally returns a writable database, which the insert methods depend on.
		if (sdb==null) {
			this.mContext = context;
			creater = new DataBaseCreater(mContext);
			sdb =creater.getReadableDatabase();
		}
	}

	/**
	 * 获得职业表中的职业数量
	 * 
	 * @return
	 */
	public int professionCount() {
		init(mContext);
		int count = 0;
		Cursor cursor = sdb.query(DataBaseCreater.TABLE_PROFESSION, null, null,
				null, null, null, null);
		// Counts by loading every row and reading getCount, so an empty table gives 0; the
		// province, city and section counts below work the same way.
		if (cursor != null) {
			count = cursor.getCount();
			cursor.close();
		}
		return count;
	}

	/**
	 * 从数据库中得到职业数据
	 * 
	 * @return
	 */
	public List<ProfessionBean> selectProfession() {
		init(mContext);
		Cursor cursor = sdb.query(DataBaseCreater.TABLE_PROFESSION, null, null,
				null, null, null, null);
		List<ProfessionBean> beans = new ArrayList<ProfessionBean>();
		while (cursor.moveToNext()) {
			ProfessionBean proBean = new ProfessionBean();
			proBean.setId(cursor.getString(cursor.getColumnIndex("id")));
			proBean.setIs_del(cursor.getString(cursor.getColumnIndex("is_del")));
			proBean.setPro_name(cursor.getString(cursor
					.getColumnIndex("pro_name")));
			beans.add(proBean);
		}
		cursor.close();
		return beans;
	}

	// 选择职业
	public List<SelectItemBean> getSelectProfession(boolean isIncludeOther) {
		init(mContext);
		Cursor cursor = sdb.query(DataBaseCreater.TABLE_PROFESSION, null, null,
				null, null, null, null);
		List<SelectItemBean> beans = new ArrayList<SelectItemBean>();
		boolean isFrist = true;
		while (cursor.moveToNext()) {
			SelectItemBean bean = new SelectItemBean();
			// id is stored as text and parsed to int here, so a non-numeric id throws
			// NumberFormatException and ends the whole call.
			bean.setId(Integer.parseInt(cursor.getString(cursor
					.getColumnIndex("id"))));
			bean.setContent(cursor.getString(cursor.getColumnIndex("pro_name")));
			// The first row read from the cursor becomes the default selection and every later row
			// gets false.
			if (isFrist) {
				bean.setIsChecked(true);
				isFrist = false;
			} else {
				bean.setIsChecked(false);
			}
			// With isIncludeOther false, rows whose name equals 其他 exactly are left out; names
			// that merely contain it are kept.
			if (isIncludeOther) {
				beans.add(bean);
			} else {
				if (!"其他".equals(bean.getContent())) {
					beans.add(bean);
				}
			}
		}
		cursor.close();
		return beans;
	}

	/**
	 * 从数据库中查询省份数量
	 * 
	 * @return
	 */
	public int getProvincesCount() {
		init(mContext);
		int count = 0;
		Cursor cursor = sdb.query(DataBaseCreater.TABLE_PROVINCE, null, null,
				null, null, null, null);
		if (cursor != null) {
			count = cursor.getCount();
			cursor.close();
		}
		return count;
	}

	/**
	 * 从数据库中查询过得所有省份信息
	 * 
	 * @return
	 */
	public List<ProvinceBean> getProvinces() {
		init(mContext);

		Cursor cursor = sdb.query(DataBaseCreater.TABLE_PROVINCE, null, null,
				null, null, null, null);
		List<ProvinceBean> beans = new ArrayList<ProvinceBean>();
		while (cursor.moveToNext()) {
			ProvinceBean provinceBean = new ProvinceBean();
			provinceBean.setId(cursor.getString(cursor.getColumnIndex("id")));
			provinceBean.setIs_del(cursor
					.getString(cursor.getColumnIndex("is_del")));
			provinceBean.setProvince(cursor.getString(cursor
					.getColumnIndex("province")));
			provinceBean.setShort_key(cursor.getString(cursor
					.getColumnIndex("short_key")));
			beans.add(provinceBean);
		}
		cursor.close();
		return beans;
	}

	/**
	 * 获取可选择的省份列表，第一项默认选中
	 * 
	 * @return
	 */
	public List<SelectItemBean> getSelectProvinces(boolean isIncluded) {
		init(mContext);
		Cursor cursor = sdb.query(DataBaseCreater.TABLE_PROVINCE, null, null,
				null, null, null, null);
		List<SelectItemBean> beans = new ArrayList<SelectItemBean>();
		boolean isFrist = true;
		while (cursor.moveToNext()) {
			SelectItemBean provinceBean = new SelectItemBean();
			provinceBean.setContent(cursor.getString(cursor
					.getColumnIndex("province")));
			provinceBean.setId(Integer.parseInt(cursor.getString(cursor
					.getColumnIndex("id"))));
			if (isFrist) {
				provinceBean.setIsChecked(true);
				isFrist = false;
			} else {
				provinceBean.setIsChecked(false);
			}
			// Same filter as getSelectProfession, controlled here by isIncluded.
			if (isIncluded) {
				beans.add(provinceBean);
			} else {
				if (!"其他".equals(provinceBean.getContent())) {
					beans.add(provinceBean);
				}
			}

		}
		cursor.close();
		return beans;
	}

	/**
	 * 得到城市的数量
	 * 
	 * @return
	 */
	public int getCityCount() {
		init(mContext);
		int count = 0;
		Cursor cursor = sdb.query(DataBaseCreater.TABLE_CITY, null, null, null,
				null, null, null);
		if (cursor != null) {
			count = cursor.getCount();
			cursor.close();
		}
		return count;
	}

	/**
	 * 根据省份id查询出对应城市
	 * 
	 * @param id
	 * @return
	 */
	public List<CityBean> getCities(String id) {
		init(mContext);
		// String.valueOf turns a null id into the text "null", which is bound as that string and
		// not as SQL NULL.
		Cursor cursor = sdb.query(DataBaseCreater.TABLE_CITY, null,
				"province_id=?", new String[]{String.valueOf(id)}, null, null, null);
		List<CityBean> beans = new ArrayList<CityBean>();
		while (cursor.moveToNext()) {
			CityBean cityBean = new CityBean();
			cityBean.setId(cursor.getString(cursor.getColumnIndex("id")));
			cityBean.setIs_del(cursor.getString(cursor.getColumnIndex("is_del")));
			cityBean.setCity(cursor.getString(cursor.getColumnIndex("city")));
			cityBean.setProvince_id(cursor.getString(cursor
					.getColumnIndex("province_id")));
			beans.add(cityBean);
		}
		cursor.close();
		return beans;
	}

	/**
	 * 获得可选择的城市列表，第一项默认选中
	 * 
	 * @param id
	 * @return
	 */
	public List<SelectItemBean> getSelectCities(String id) {
		init(mContext);
		Cursor cursor = sdb.query(DataBaseCreater.TABLE_CITY, null,
				"province_id=?", new String[]{String.valueOf(id)}, null, null, null);
		List<SelectItemBean> beans = new ArrayList<SelectItemBean>();
		boolean isFrist = true;
		while (cursor.moveToNext()) {
			SelectItemBean cityBean = new SelectItemBean();
			cityBean.setId(Integer.parseInt(cursor.getString(cursor
					.getColumnIndex("id"))));
			cityBean.setContent(cursor.getString(cursor.getColumnIndex("city")));
			if (isFrist) {
				cityBean.setIsChecked(true);
				isFrist = false;
			} else {
				cityBean.setIsChecked(false);
			}

			// Unlike the province and profession pickers, no name is filtered out: every city of
			// the province is added, and the first is checked.
			beans.add(cityBean);
		}
		cursor.close();
		return beans;
	}

	/**
	 * 获得行业数量
	 * 
	 * @return
	 */
	public int sectionCount() {
		init(mContext);
		int count = 0;
		Cursor cursor = sdb.query(DataBaseCreater.TABLE_SECTION, null, null,
				null, null, null, null);
		if (cursor != null) {
			count = cursor.getCount();
			cursor.close();
		}
		return count;
	}

	/**
	 * 查询所有的已经保存过得行业
	 * 
	 * @return
	 */
	public List<SectionBean> selectSection() {
		init(mContext);
		Cursor cursor = sdb.query(DataBaseCreater.TABLE_SECTION, null, null,
				null, null, null, null);
		List<SectionBean> sectionBeans = new ArrayList<SectionBean>();
		while (cursor.moveToNext()) {
			SectionBean sectionBean = new SectionBean();
			sectionBean.setDes(cursor.getString(cursor.getColumnIndex("des")));
			sectionBean
					.setIs_del(cursor.getString(cursor.getColumnIndex("is_del")));
			sectionBean.setIndustry_id(cursor.getString(cursor
					.getColumnIndex("industry_id")));
			sectionBean.setIndustry_name(cursor.getString(cursor
					.getColumnIndex("industry_name")));
			sectionBean.setSort_key(cursor.getString(cursor
					.getColumnIndex("sort_key")));
			sectionBeans.add(sectionBean);
		}
		cursor.close();
		return sectionBeans;
	}

	/**
	 * 根据id查询城市名称
	 * 
	 * @param id
	 * @return
	 */
	public String getCityById(String id) {

		String city = "";
		// A null or empty id returns "" before the database is opened; an id with no matching row
		// also yields "", and only the first matching row is read.
		if (id == null || "".equals(id)) {
			return "";
		}
		init(mContext);
		Cursor cursor = sdb.query(DataBaseCreater.TABLE_CITY, null,
				"id=?", new String[]{id}, null, null, null);
		if (cursor.moveToNext()) {
			city = cursor.getString(cursor.getColumnIndex("city"));
			cursor.close();
		}else{
			cursor.close();
		}
		return city;
	}

	/**
	 * 根据名称查询城市id，没有时为-1
	 * 
	 * @param city
	 * @return
	 */
	public int getCityIdByName(String city) {

		// -1 means no id: it is returned for a null or empty name and kept when no row matches; if
		// several cities share a name, the first row's id is used.
		int id = -1;
		if (city == null || "".equals(city)) {
			return id;
		}
		init(mContext);
		Cursor cursor = sdb.query(DataBaseCreater.TABLE_CITY, null,
				"city=?", new String[]{city}, null, null, null);
		if (cursor.moveToNext()) {
			id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("id")));
		}
		cursor.close();
		return id;
	}

	/**
	 * 根据id查询行业的名称
	 * 
	 * @param id
	 * @return
	 */
	public String getIndustryById(String id) {

		String industry = "";
		if (id == null || "".equals(id)) {
			return "";
		}
		init(mContext);
		// industry_id is bound as text, so the stored text must match exactly, unlike the numeric
		// comparison in getSectionById.
		Cursor cursor = sdb.query(DataBaseCreater.TABLE_SECTION, null,
				"industry_id=?", new String[]{id}, null, null, null);
		if (cursor.moveToNext()) {
			industry = cursor.getString(cursor
					.getColumnIndex("industry_name"));
			cursor.close();
		}else{
			cursor.close();
		}
		return industry;
	}

	/**
	 * 根据id查询对应的province的名称
	 * 
	 * @param id
	 * @return
	 */
	public String getProvinceById(String id) {
		String province = "";
		if (id == null || "".equals(id)) {
			return "";
		}
		init(mContext);
		Cursor cursor = sdb.query(DataBaseCreater.TABLE_PROVINCE, null,
				"id=?", new String[]{id}, null, null, null);
		if (cursor.moveToNext()) {
			province = cursor.getString(cursor.getColumnIndex("province"));
			cursor.close();
		}else{
			cursor.close();
		}
		return province;
	}
	/**
	 * 根据id查询对应的职业名称
	 * 
	 * @param id
	 * @return
	 */
	public String getProfessionById(String id) {
		String province = "";
		if (id == null || "".equals(id)) {
			return "";
		}
		init(mContext);
		Cursor cursor = sdb.query(DataBaseCreater.TABLE_PROFESSION, null,
				"id=?", new String[]{id}, null, null, null);
		if (cursor.moveToNext()) {
			province = cursor.getString(cursor.getColumnIndex("pro_name"));
			cursor.close();
		}else{
			cursor.close();
		}
		return province;
	}

	/**
	 * Finds an industry name by parsing the id to int and writing the number straight into the
	 * where clause. A null or empty id returns ""; a non-numeric id is logged and stays -1, so the
	 * query runs as industry_id=-1.
	 */
	public String getSectionById(String id) {
		String section = "";
		if (id == null || "".equals(id)) {
		return "";
		}
		init(mContext);
		int id_int = -1;
		try {
			id_int = Integer.parseInt(id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// SQLite gives the literal the text affinity of industry_id, so the comparison is done on
		// text: id "07" parses to 7 and matches a stored "7" but not "07", while getIndustryById
		// with "07" would match "07" only.
		Cursor cursor = sdb.query(DataBaseCreater.TABLE_SECTION, null,
				"industry_id=" + id_int, null, null, null, null);
		if (cursor.moveToNext()) {
			section = cursor.getString(cursor.getColumnIndex("industry_name"));
			cursor.close();
		}else{
			cursor.close();
		}
		return section;
	}

	/**
	 * Deletes every row but keeps the table. tbName goes into the SQL unchanged, so it must name
	 * an existing table, such as a DataBaseCreater constant, or execSQL throws.
	 */
	public void clearTable(String tbName) {
		init(mContext);
		String sql = "delete from " + tbName;
		sdb.execSQL(sql);
	}

	// 获得所有的行业
	public List<SectionBean> selectIndustry() {
		init(mContext);
		Cursor cursor = sdb.query(DataBaseCreater.TABLE_SECTION, null, null, null,
				null, null, null);
		List<SectionBean> beans = new ArrayList<SectionBean>();
		while (cursor.moveToNext()) {
			// Only industry_id and industry_name are filled; des, is_del and sort_key stay unset
			// on these beans, unlike in selectSection.
			SectionBean bean = new SectionBean();
			bean.setIndustry_id(cursor.getString(cursor
					.getColumnIndex("industry_id")));
			bean.setIndustry_name(cursor.getString(cursor
					.getColumnIndex("industry_name")));
			beans.add(bean);
		}
		cursor.close();
		return beans;
	}

	// 选择行业
	public List<SelectItemBean> getSelectIndustry(boolean isIncluded) {
		init(mContext);
		Cursor cursor = sdb.query(DataBaseCreater.TABLE_SECTION, null, null, null,
				null, null, null);
		List<SelectItemBean> beans = new ArrayList<SelectItemBean>();
		boolean isFrist = true;
		while (cursor.moveToNext()) {
			SelectItemBean bean = new SelectItemBean();
			// industry_id must be numeric text here as well, or parseInt throws.
			bean.setId(Integer.parseInt(cursor.getString(cursor
					.getColumnIndex("industry_id"))));
			bean.setContent(cursor.getString(cursor
					.getColumnIndex("industry_name")));

			if (isFrist) {
				bean.setIsChecked(true);
				isFrist = false;
			} else {
				bean.setIsChecked(false);
			}
			if (isIncluded) {
				beans.add(bean);
			} else {
				// The excluded name here is 其他行业, not 其他 as in the profession and province
				// pickers.
				if (!"其他行业".equals(bean.getContent())) {
					beans.add(bean);
				}
			}

		}
		cursor.close();
		return beans;
	}
}
