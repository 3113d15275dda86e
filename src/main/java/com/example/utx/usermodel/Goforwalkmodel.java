/*
 * Gson target for the walk-groups reply: list holds the groups, each with its contacts as Article
 * objects. Article's constructor sets only the name and phone, so id stays null on a contact built
 * locally rather than parsed.
 */
package com.example.utx.usermodel;

import java.util.List;

/**
 * userzd/group 返回的走动分组：每个联系周期一组（周、月、年），组内是要联系的人
 */
public class Goforwalkmodel {
	private List<Group> list;

	public List<Group> getList() {
		return list;
	}

	public static class Group {
		private String group_id;// 分组ID
		private String tp_type;// 联系周期，如“一周联系一次”
		private String group_time;// 下次联系时间 yyyy-MM-dd HH:mm
		private List<Article> articles;// 组内联系人

		public String getGroup_id() {
			return group_id;
		}

		public String getTp_type() {
			return tp_type;
		}

		public String getGroup_time() {
			return group_time;
		}

		public List<Article> getArticles() {
			return articles;
		}
	}

	/**
	 * 组内的一个联系人；添加联系人时也以此格式（gp_name、gp_phone）提交
	 */
	public static class Article {
		private String id;
		private String gp_name;
		private String gp_phone;

		public Article(String gp_name, String gp_phone) {
			this.gp_name = gp_name;
			this.gp_phone = gp_phone;
		}

		public String getId() {
			return id;
		}

		public String getGp_name() {
			return gp_name;
		}

		public String getGp_phone() {
			return gp_phone;
		}
	}
}
