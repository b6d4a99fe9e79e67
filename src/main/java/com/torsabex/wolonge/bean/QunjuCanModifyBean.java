/*
 * Models a reply with a city id and two time records, one for company and one for profession. Each
 * time record holds a boolean for whether an edit is allowed now, a last update string and a next
 * update int. Every class has its own objectFromData, which parses a JSON string for that level
 * with a fresh Gson. A caller can therefore parse the whole reply or any nested part alone. None
 * of these factories catch anything, so malformed JSON throws a Gson JsonSyntaxException to the
 * caller.
 */
package com.torsabex.wolonge.bean;

import com.google.gson.Gson;

public class QunjuCanModifyBean {

	private int code;

	private InfoEntity info;

	/**
	 * Returns null for null input, because Gson does so.
	 */
	public static QunjuCanModifyBean objectFromData(String str) {

		return new Gson().fromJson(str, QunjuCanModifyBean.class);
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setInfo(InfoEntity info) {
		this.info = info;
	}

	public int getCode() {
		return code;
	}

	public InfoEntity getInfo() {
		return info;
	}

	/**
	 * Static nested class, so it can be built and parsed without an outer QunjuCanModifyBean.
	 */
	public static class InfoEntity {
		private String city_id;

		private CompanyTimeEntity company_time;

		private ProfessionTimeEntity profession_time;

		public static InfoEntity objectFromData(String str) {

			return new Gson().fromJson(str, InfoEntity.class);
		}

		public void setCity_id(String city_id) {
			this.city_id = city_id;
		}

		public void setCompany_time(CompanyTimeEntity company_time) {
			this.company_time = company_time;
		}

		public void setProfession_time(ProfessionTimeEntity profession_time) {
			this.profession_time = profession_time;
		}

		public String getCity_id() {
			return city_id;
		}

		public CompanyTimeEntity getCompany_time() {
			return company_time;
		}

		public ProfessionTimeEntity getProfession_time() {
			return profession_time;
		}

		/**
		 * Has the same three fields as CompanyTimeEntity but is a separate type, so code that
		 * handles both must treat them apart.
		 */
		public static class ProfessionTimeEntity {
			private String last_updata_time;
			private boolean modify;
			/**
			 * A JSON number with a fraction here makes Gson throw, since the field is an int; a
			 * missing key leaves it at 0.
			 */
			private int next_update_time;

			public static ProfessionTimeEntity objectFromData(String str) {

				return new Gson().fromJson(str, ProfessionTimeEntity.class);
			}

			public void setLast_updata_time(String last_updata_time) {
				this.last_updata_time = last_updata_time;
			}

			public void setModify(boolean modify) {
				this.modify = modify;
			}

			public void setNext_update_time(int next_update_time) {
				this.next_update_time = next_update_time;
			}

			public String getLast_updata_time() {
				return last_updata_time;
			}

			/**
			 * Named getModify rather than isModify; it returns false when the key was absent.
			 */
			public boolean getModify() {
				return modify;
			}

			public int getNext_update_time() {
				return next_update_time;
			}
		}

		public static class CompanyTimeEntity {
			private String last_updata_time;
			private boolean modify;
			private int next_update_time;

			public static CompanyTimeEntity objectFromData(String str) {

				return new Gson().fromJson(str, CompanyTimeEntity.class);
			}

			public void setLast_updata_time(String last_updata_time) {
				this.last_updata_time = last_updata_time;
			}

			public void setModify(boolean modify) {
				this.modify = modify;
			}

			public void setNext_update_time(int next_update_time) {
				this.next_update_time = next_update_time;
			}

			public String getLast_updata_time() {
				return last_updata_time;
			}

			public boolean getModify() {
				return modify;
			}

			public int getNext_update_time() {
				return next_update_time;
			}
		}
	}
}
