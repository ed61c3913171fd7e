/*
 * Binds course video entries to full-width list rows. Each row is sized from the screen width and
 * shows the cover, title and an owner name. A page-view event is logged on bind. A tap logs the
 * click, opens the video's web URL through the common router and fires a detail request.
 * fromCreatePage, set by the owning list, picks the from value in the tracking event, and an
 * optional ItemClickListener is told about every bound item.
 */
package com.taltalia.myeditor.app.school.view;

import androidx.constraintlayout.widget.ConstraintLayout;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltalia.mobile.component.imageview.DynamicLoadingImageView;
import com.taltalia.mobile.platform.school.api.SchoolApiService;
import com.taltalia.mobile.platform.school.api.model.CommonResponseResult;
import com.taltalia.mobile.platform.school.api.model.VideoInfo;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.app.school.TemplateEventLogger;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.common.behavior.CommonBehaviorParam;
import com.taltalia.myeditor.common.model.AppStateModel;
import com.taltalia.myeditor.position.PositionUtils;
import com.taltalia.myeditor.router.common.ICommonFuncRouter;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;
import com.taltalia.myeditor.ui.view.TextSeekBar;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SchoolVideoListAdapter2 extends BaseQuickAdapter<VideoInfo, BaseViewHolder> {

    /**
     * Chooses between the values 49 and 50 passed to PositionUtils.getFromValue for the tracking
     * event; false until setIsFromCreatePage is called.
     */
    private boolean fromCreatePage;

    public SchoolVideoListAdapter2(List<VideoInfo> dataList) {
        super(R.layout.app_home8_view_school_video_list_item2, dataList);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, VideoInfo videoInfo) {
        bindItem(baseViewHolder, videoInfo);

    }

    /**
     * Called from convert for each bound row; the row's context must be an Activity, since the
     * display metrics are read through a cast to it.
     */
    protected void bindItem(BaseViewHolder holder, final VideoInfo videoInfo) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) holder.itemView.getContext()).getWindowManager()
                .getDefaultDisplay().getMetrics(dm);
        ConstraintLayout container = holder.getView(R.id.mainLayout);
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        // A container without params gets new ones, and the width is then forced to the full
        // screen width either way.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(dm.widthPixels,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp.width = dm.widthPixels;
        container.setLayoutParams(lp);
        DynamicLoadingImageView imageView = holder.getView(R.id.imgCover);
        ViewGroup.LayoutParams cover_layoutParams = imageView.getLayoutParams();
        // The cover width is the screen width less a 15 dp margin on each side, converted with
        // TextSeekBar.dip2px. For example, on a 1080 px screen where dip2px returns 45, the cover
        // is 990 px wide and 990 / 345 * 130 = 373 px tall after the int cast truncates.
        cover_layoutParams.width = dm.widthPixels - (2 * TextSeekBar.dip2px(container.getContext(), 15.0f));
        // the cover keeps a 345:130 aspect ratio
        cover_layoutParams.height = (int) (cover_layoutParams.width
                * 1.0f / 345 * 130);
        imageView.setLayoutParams(cover_layoutParams);

        imageView.setImageURI(videoInfo.getCoverUrl());
        View templateCover = holder.getView(R.id.templateCover);
        ConstraintLayout.LayoutParams templateParams = (ConstraintLayout.LayoutParams) templateCover.getLayoutParams();
        // The overlay view takes the cover's computed height so the two stay the same size.
        templateParams.height = cover_layoutParams.height;
        templateCover.setLayoutParams(templateParams);

        TextView content = holder.getView(R.id.tvContent);
        content.setText(videoInfo.getTitle());

        TextView name = holder.getView(R.id.tvOwnerName);
        // In China the user name is shown, elsewhere the author. An empty value hides the label,
        // so a recycled row never keeps an earlier item's name.
        if (AppStateModel.getInstance().isInChina()) {
            if (!TextUtils.isEmpty(videoInfo.getUserName())) {
                name.setVisibility(View.VISIBLE);
                name.setText("@" + videoInfo.getUserName());
            } else {
                name.setVisibility(View.GONE);
            }
        } else {
            if (!TextUtils.isEmpty(videoInfo.getAuthor())) {
                name.setVisibility(View.VISIBLE);
                name.setText("@" + videoInfo.getAuthor());
            } else {
                name.setVisibility(View.GONE);
            }
        }

        // This event is sent on every bind, so scrolling a row back into view logs it again.
        HashMap<String, String> trackEvent = new HashMap<>();
        trackEvent.put("puid", videoInfo.getPuid() + "");
        trackEvent.put("from", PositionUtils.getFromValue(fromCreatePage ? 49 : 50));
        UserBehaviorLog.onKVEvent(holder.itemView.getContext(), "Pageview_Course_Tab_Cover", trackEvent);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps from a non-Activity context do nothing, because executeTodo is given the
                // context cast to Activity.
                if ((view.getContext() instanceof Activity)) {
                    CommonBehaviorParam.updateComCreatePos("3003");
                    CommonBehaviorParam.updateComTtid(videoInfo.getPuid() + "");
                    TemplateEventLogger.logCourseClick(String.valueOf(videoInfo.getPuid()), videoInfo.getTitle());
                    TODOParamModel paramModel = new TODOParamModel();
                    paramModel.mTODOCode = 902;
                    JSONObject jo = new JSONObject();
                    try {
                        jo.put("existParam", 0);
                        jo.put("getAppMode", 0);
                        jo.put("useHybrid", 1);
                        jo.put("url", videoInfo.getWebUrl());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    paramModel.mJsonParam = jo.toString();
                    ICommonFuncRouter router = ARouter.getInstance().navigation(ICommonFuncRouter.class);
                    // Without a router service the tap neither navigates nor requests the detail.
                    if (router != null) {
                        router.executeTodo((Activity) view.getContext(), paramModel, null);
                        // The detail request runs on the io scheduler after navigation starts;
                        // onSuccess ignores the result and onError only prints the stack trace.
                        SchoolApiService.getVideoDetail(Long.valueOf(videoInfo.getPuid())).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .subscribe(new SingleObserver<CommonResponseResult<String>>() {
                                    @Override
                                    public void onSubscribe(Disposable b) {

                                    }

                                    @Override
                                    public void onSuccess(CommonResponseResult<String> firstPageResultList) {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        e.printStackTrace();
                                    }
                                });
                    }
                }
            }
        });

        // notify the listener each time an item is bound
        if (convertListener != null) {
            convertListener.onItemClick(String.valueOf(videoInfo.getPuid()), videoInfo.getTitle());
        }
    }

    /**
     * Read on each later bind; rows already bound keep the value they logged.
     */
    public void setIsFromCreatePage(boolean from) {
        this.fromCreatePage = from;
    }

    /**
     * The adapter invokes onItemClick while binding each row, passing the video's puid and title,
     * not when the row is tapped.
     */
    public interface ItemClickListener {
        void onItemClick(String puid, String title);
    }

    private ItemClickListener convertListener;

    /**
     * Passing null turns off the per-bind notification.
     */
    public void setListener(ItemClickListener convertListener) {
        this.convertListener = convertListener;
    }
}
