/*
 * Looks up the community service and asks it for a project's publish info by project ID.
 */
package com.taltalia.myeditor.router.community;

import com.taltalia.myeditor.router.BizServiceManager;
import com.taltalia.myeditor.router.community.publish.PublishProjectInfo;

public class CommunityServiceProxy {

    public static PublishProjectInfo getPublishProjectInfoByPrjId(long prjID) {
        ICommunityService communityService = BizServiceManager.getService(ICommunityService.class);
        if (communityService != null) {
            return communityService.getPublishProjectInfoByPrjId(prjID);
        }
        // Returns null when BizServiceManager returns no service, so callers must check the
        // result.
        return null;
    }
}
