package cn.calbefen.common.thread;

import android.content.Context;

import cn.calbefen.common.db.dao.ResourceDAO;
import cn.calbefen.common.model.ResourceTO;
import cn.calbefen.common.service.OpenApiService;
import cn.calbefen.common.util.ClientUtil;
import cn.calbefen.common.util.CommonUtil;
import cn.calbefen.common.util.Logger;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

/**
 * Fetches the server's resources of one type that are new or whose path changed into the files
 * directory, and records them in tbl_resource.
 */
public class CheckUpdateThread implements Runnable {

	private Context ctx;

	private int type;

	public CheckUpdateThread(Context ctx, int type) {
		this.ctx = ctx;
		this.type = type;
	}

	@Override
	public void run() {
		ResourceDAO dao = new ResourceDAO(ctx);
		String dir = ctx.getApplicationContext().getFilesDir().getAbsolutePath();
		List<ResourceTO> resources = OpenApiService.getInstance(ctx).getSDKResources(type);
		if (resources == null) {
			return;
		}
		for (ResourceTO res : resources) {
			List<ResourceTO> stored = dao.rawQuery("select * from tbl_resource where name=?", new String[] { res.getName() });
			ResourceTO old = stored.isEmpty() ? null : stored.get(0);
			if (old != null && res.getFilePath().equals(old.getFilePath())) {
				continue;
			}
			try (InputStream is = new URL(ClientUtil.getResCDNUrl() + res.getFilePath()).openStream()) {
				Files.copy(is, new File(dir, CommonUtil.getFilename(res.getFilePath())).toPath(), StandardCopyOption.REPLACE_EXISTING);
			} catch (Exception e) {
				Logger.e(e);
				continue;
			}
			if (old == null) {
				dao.insert(res);
			} else {
				old.setFilePath(res.getFilePath());
				old.setType(res.getType());
				dao.update(old);
			}
		}
	}
}
