/*
 * Database-backed XytCache. It loads all rows into two in-memory indexes, by ttid and by file
 * path, when constructed. Lookups are served from memory, while inserts and deletes also go to the
 * DAO in a transaction. Construction prunes rows that are unusable.
 */
package com.taltalia.mobile.component.template.cache.db;

import com.taltalia.mobile.component.template.XytManager;
import com.taltalia.mobile.component.template.cache.XytCache;
import com.taltalia.mobile.component.template.model.DaoSession;
import com.taltalia.mobile.component.template.model.FromType;
import com.taltalia.mobile.component.template.model.XytInfo;
import com.taltalia.mobile.component.template.model.XytInfoDao;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class XytDbCache implements XytCache {
	private XytInfoDao xytInfoDao;
	private ConcurrentHashMap<String, XytInfo> pathMap = new ConcurrentHashMap<>();
	private ConcurrentHashMap<Long, XytInfo> ttidMap = new ConcurrentHashMap<>();

	/**
	 * A row is kept when its source is Local or its file exists. The first row for a path is
	 * indexed, and any later row with the same path is deleted. Rows whose file is missing are
	 * deleted.
	 */
	public XytDbCache(DaoSession session) {
		long start = System.currentTimeMillis();
		if (session == null) {
			return;
		}
		xytInfoDao = session.getXytInfoDao();

		List<XytInfo> xytInfos = xytInfoDao.queryBuilder().list();

		List<XytInfo> deleteList = new ArrayList<>();
		for (XytInfo xytInfo : xytInfos) {
			if (xytInfo.fromType == FromType.Local.value() || new File(xytInfo.getFilePath()).exists()) {
				ttidMap.put(xytInfo.ttidLong, xytInfo);
				if (!pathMap.containsKey(xytInfo.filePath)) {
					pathMap.put(xytInfo.filePath, xytInfo);
				} else {
					// 路径重复
					deleteList.add(xytInfo);
				}
			} else {
				// 删除不存在的
				deleteList.add(xytInfo);
			}
		}

		// 删除重复的 not exist 的
		xytInfoDao.deleteInTx(deleteList);

		XytManager.log("--->XytDB-->CacheMap=" + pathMap.size() + ",QueryMap=" + ttidMap.size()
				+ ",deleteList=" + deleteList.size()
				+ ",cost=" + (System.currentTimeMillis() - start) + "ms");
	}

	@Override
	public void insertXytInfos(List<XytInfo> xytInfos) {
		long start = System.currentTimeMillis();

		List<XytInfo> insertList = new ArrayList<>();
		for (XytInfo xytInfo : xytInfos) {
			ttidMap.put(xytInfo.ttidLong, xytInfo);

			// 过滤缓存中已经存在的xyt
			if (!pathMap.containsKey(xytInfo.filePath)) {
				pathMap.put(xytInfo.filePath, xytInfo);
				insertList.add(xytInfo);
			}
		}

		xytInfoDao.insertOrReplaceInTx(insertList);
		XytManager.log("--->XytDB-->query xytList.size=" + xytInfos.size()
				+ ",insert.size=" + insertList.size()
				+ ",cost=" + (System.currentTimeMillis() - start) + "ms");
	}

	@Override
	public void deleteXytInfos(List<XytInfo> xytInfos) {
		List<XytInfo> deleteList = new ArrayList<>();
		for (XytInfo xytInfo : xytInfos) {
			ttidMap.remove(xytInfo.ttidLong);
			pathMap.remove(xytInfo.filePath);

			if (xytInfo.getId() != null) {
				deleteList.add(xytInfo);
			}
		}
		xytInfoDao.deleteInTx(deleteList);
	}

	@Override
	public HashMap<Long, XytInfo> getAllXytInfos() {
		return new HashMap<>(ttidMap);
	}

	@Override
	public XytInfo getXytInfoByTtid(long ttid) {
		return ttidMap.get(ttid);
	}

	@Override
	public XytInfo getXytInfoByPath(String filePath) {
		return pathMap.get(filePath);
	}
}
