package cn.calbefen.common.model;

import cn.calbefen.common.db.annotation.SQLiteColumn;
import cn.calbefen.common.db.annotation.SQLiteId;
import cn.calbefen.common.db.annotation.SQLiteTable;

import java.io.Serializable;

/**
 * An SDK resource: name, its path on the resource CDN and its type. Stored in tbl_resource once
 * fetched.
 */
@SQLiteTable(name = "tbl_resource")
public class ResourceTO implements Serializable {

	private static final long serialVersionUID = 1L;

	@SQLiteId
	@SQLiteColumn(name = "id", type = "integer")
	private Integer id;

	@SQLiteColumn(name = "name")
	private String name;

	@SQLiteColumn(name = "filePath")
	private String filePath;

	@SQLiteColumn(name = "type", type = "integer")
	private Integer type;

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public enum ResourceType {
		Pictrue(1);

		private int type;

		private ResourceType(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}
	}
}
