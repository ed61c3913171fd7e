package com.taltalia.myeditor.template.webdownload;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltalia.mobile.engine.model.effect.EffectInfoModel;
import com.taltalia.myeditor.EventActivity;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.FragmentBase;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;
import com.taltalia.myeditor.sdk.display.EffectJsonParser;
import com.taltalia.myeditor.sdk.slide.media.SlideJsonParser;
import com.taltalia.myeditor.template.effect.TemplateManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * web模板下载
 */
public class WebTemplateDownloadFragment extends FragmentBase implements WebDownloadView {

    /**
     * Built lazily on the first onCreateView and kept across recreations because the instance is
     * retained.
     */
    private WebDownloadPresenter presenter;
    private TODOParamModel todoParamModel;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance and its fields survive configuration changes. onCreateView still runs again
        // each time, but the presenter is built and the todo dispatched only once.
        setRetainInstance(true);
        if(getArguments() != null){
            todoParamModel = getArguments().getParcelable("TODOCODE_PARAM_MODEL");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (presenter == null) {
            presenter = new WebDownloadPresenter();
            // The view is attached before init and dispatch, so any result the presenter reports
            // during the download reaches this fragment.
            presenter.attachView(this);
            presenter.init(getActivity());
            dispatchTodo();
        }
        return inflater.inflate(R.layout.fragment_web_template_download, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void notifyResult(boolean bResult) {
        if (resultCallback != null) {
            // A success becomes code 1 and a failure 0, both distinct from the -1 sent when no
            // download was started.
            resultCallback.onResult(bResult ? 1 : 0);
        }
    }

    private void dispatchTodo() {
        if (todoParamModel == null) {
            if (resultCallback != null) {
                resultCallback.onResult(-1);
            }
            return;
        }

        JSONObject argJsonObj = todoParamModel.getJsonObj();
        int activityFlag = todoParamModel.getActivityFlag();

        if (todoParamModel.mTODOCode == 423) {
            // 下载背景音乐
            if (getActivity() instanceof EventActivity) {
                ((EventActivity) getActivity()).unregisterFinishReceiver();
                ((EventActivity) getActivity()).regBizActionReceiver();
            }
            // The template id from the JSON decides whether the music is needed; if so, one effect
            // of type bgm with that id and the parsed URL is queued as a one-item list.
            Long sid = SlideJsonParser.parseTemplateId(argJsonObj);
            if (TemplateManager.getInstance().needDownload(sid)) {
                EffectInfoModel effectInfo = new EffectInfoModel();
                effectInfo.mType = "bgm";
                effectInfo.mTemplateId = sid;
                effectInfo.setmUrl(SlideJsonParser.parseUrl(argJsonObj));
                List<EffectInfoModel> list = new ArrayList<>();
                list.add(effectInfo);
                presenter.setEffectList(list);
                presenter.startDownload(getActivity());
                return;
            }
            if (resultCallback != null) {
                resultCallback.onResult(-1);
            }
            return;
        }

        // A zero activity flag skips effect parsing entirely and reports -1.
        if (activityFlag == 0) {
            // 无需下载,直接返回成功
            if (resultCallback != null) {
                resultCallback.onResult(-1);
            }
            return;
        }

        // A count of zero or less ends here without parsing the list.
        int count = EffectJsonParser.getEffectCount(argJsonObj);
        if (count <= 0) {
            // 没有effect,直接返回成功
            if (resultCallback != null) {
                resultCallback.onResult(-1);
            }
            return;
        }

        List<EffectInfoModel> list = EffectJsonParser.parseEffectList(argJsonObj);
        // When isAllDownloaded returns false, the whole parsed list goes to the presenter;
        // otherwise -1 is reported below.
        if (!presenter.isAllDownloaded(list)) {
            // 要下载effect
            presenter.setEffectList(list);
            presenter.startDownload(getActivity());
            return;
        }

        // 都有不需要下载
        if (resultCallback != null) {
            resultCallback.onResult(-1);
        }
    }

    @Override
    public void setFragmentParams(Object... objects) {
        if (objects != null && objects.length > 0) {
            if (objects[0] instanceof TODOParamModel) {
                todoParamModel = (TODOParamModel) objects[0];
                dispatchTodo();
            }
        }
    }
}
