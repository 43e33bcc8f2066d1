package cn.calbefen.common.db.dao;

import android.content.Context;

import cn.calbefen.common.db.DBHelper;
import cn.calbefen.common.model.ResourceTO;

public class ResourceDAO extends SQLiteTemplateDAO<ResourceTO> {

	public ResourceDAO(Context ctx) {
		super(new DBHelper(ctx));
	}
}
