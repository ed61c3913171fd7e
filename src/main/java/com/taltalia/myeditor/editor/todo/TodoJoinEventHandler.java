package com.taltalia.myeditor.editor.todo;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.behavior.UserBehaviorUtilsV5;
import com.taltalia.myeditor.common.joinevent.JoinEventInfo;
import com.taltalia.myeditor.common.joinevent.JoinEventUtil;
import com.taltalia.myeditor.router.StudioRouter;
import com.taltalia.myeditor.router.community.ICommunityAPI;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TodoJoinEventHandler {

    /**
     * With a null model, the launcher dispatches on nTodoType and passes strActivityID as the JSON
     * parameter.
     */
    private static void launchTodoAction(final Activity activity, JoinEventInfo joinEventInfo) {
        TodoActionLauncher.getInstance().executeTodo2(activity, null, joinEventInfo.nTodoType, joinEventInfo.strActivityID);
    }

    public static void handleJoinEvent(final Activity activity, final String activityId, final String strDefaultID, final String attendId, final String attendExtra) {

            // The insertion order fixes the itemPosition values tested below: 0 gallery, 1
            // capture, 2 select work.
            List<String> dataList = new ArrayList<>(3);
            dataList.add(activity.getApplication().getString(R.string.xiaoying_str_community_activity_select_from_gallery));
            dataList.add(activity.getApplication().getString(R.string.xiaoying_str_community_activity_start_capture));
            dataList.add(activity.getApplication().getString(R.string.xiaoying_str_community_activity_select_work));
            // Touching outside does not dismiss the dialog, so only a selection or back closes it.
            new MaterialDialog.Builder(activity)
                    .items(dataList)
                    .canceledOnTouchOutside(false)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int itemPosition, CharSequence itemCharSequence) {
                        String strID = activityId;
                        // Re-read on each selection, so info stored since the dialog opened is
                        // seen.
                        JoinEventInfo joinEventInfo = JoinEventUtil.getJoinEventInfo(activity.getApplicationContext(), activityId);
                        //活动ID为空或活动没有待办类型时，且有默认ID，优先使用默认ID
                        if (TextUtils.isEmpty(activityId) && !TextUtils.isEmpty(strDefaultID)
                                || joinEventInfo != null && joinEventInfo.nTodoType == 0 && !TextUtils.isEmpty(strDefaultID)) {
                            // The default also goes into the launcher's tag store. Example: an
                            // empty activityId with default "d1", or info with nTodoType 0,
                            // switches strID to "d1".
                            strID = strDefaultID;
                            TodoActionLauncher.getInstance().setTagInfo(strDefaultID);
                        }

                        JoinEventInfo joinInfo;
                        // Gallery always launches code 401 with strID, which the launcher routes
                        // to the video editor.
                        if (itemPosition == 0) {//gallery
                            joinInfo = new JoinEventInfo();
                            joinInfo.nTodoType = 401;
                            joinInfo.strActivityID = strID;
                            UserBehaviorUtilsV5.onEventActivityAttend(activity, "gallery", attendId, attendExtra);
                            launchTodoAction(activity, joinInfo);
                        } else if (1 == itemPosition) {//camera
                            // Known info with a non-zero type is launched as stored, using its own
                            // strActivityID rather than strID.
                            if (joinEventInfo != null && joinEventInfo.nTodoType != 0) {
                                UserBehaviorUtilsV5.onEventActivityAttend(activity, "create", attendId, attendExtra);
                                launchTodoAction(activity, joinEventInfo);
                            }else if(joinEventInfo == null && !TextUtils.isEmpty(activityId)) {
                                // 活动ID不为空时，向服务器请求活动参与信息
                                if (!TextUtils.isEmpty(activityId)) {
                                    ICommunityAPI communityService = ARouter.getInstance()
                                        .navigation(ICommunityAPI.class);
                                    // If no community service is registered, this choice does
                                    // nothing.
                                    if (communityService != null) {
                                        communityService.getActivityJoinInfo(activityId)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new SingleObserver<String>() {
                                                @Override
                                                public void onSubscribe(Disposable d) {
                                                }

                                                // The returned string is ignored; the info is looked
                                                // up again and launched only if it now exists
                                                // locally.
                                                @Override
                                                public void onSuccess(String code) {
                                                    JoinEventInfo eventInfo = JoinEventUtil.getJoinEventInfo(activity.getApplicationContext(), activityId);
                                                    if (eventInfo != null) {
                                                        launchTodoAction(activity,eventInfo);
                                                    }
                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    // On failure the error is only printed and nothing
                                                    // is launched.
                                                    e.printStackTrace();
                                                }
                                            });
                                    }
                                }
                            }else{
                                // Reached when the info exists with type 0, or when it is absent
                                // and activityId is empty. Code 217 is not in the launcher's
                                // switch, so it goes to the generic manager with strID as
                                // activityID.
                                UserBehaviorUtilsV5.onEventActivityAttend(activity, "create", attendId, attendExtra);
                                joinInfo = new JoinEventInfo();
                                joinInfo.nTodoType = 217;
                                joinInfo.strActivityID = strID;
                                launchTodoAction(activity, joinInfo);
                            }
                        } else if (2 == itemPosition) {//select-from-works
                            // Opens the studio in its selection mode with strID, using the same
                            // hold animation for both transitions.
                            UserBehaviorUtilsV5.onEventActivityAttend(activity, "finished", attendId, attendExtra);
                            String strTitle = activity.getString(R.string.xiaoying_str_community_activity_select_work_title);
                            StudioRouter.launchStudioActivity(activity, true, strTitle, strID, R.anim.xiaoying_activity_enter_hold, R.anim.xiaoying_activity_enter_hold);
                        }
                    }
                })
                    .build().show();

    }
}
