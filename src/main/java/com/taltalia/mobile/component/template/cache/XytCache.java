/*
 * Template record store indexed both by numeric ttid and by file path.
 */
package com.taltalia.mobile.component.template.cache;

import com.taltalia.mobile.component.template.model.XytInfo;

import java.util.HashMap;
import java.util.List;

public interface XytCache {

	void insertXytInfos(List<XytInfo> xytInfos);

	void deleteXytInfos(List<XytInfo> xytInfos);

	HashMap<Long, XytInfo> getAllXytInfos();

	XytInfo getXytInfoByTtid(long ttid);

	XytInfo getXytInfoByPath(String filePath);
}
