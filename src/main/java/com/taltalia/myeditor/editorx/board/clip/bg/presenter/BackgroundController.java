/*
 * Loads the background choices for a clip and pushes them to a BackgroundView, and downloads
 * single background templates. loadTemplateGroups asks the template repository for packages and
 * puts four fixed groups ahead of them, then shows the groups. fetchTemplateInfos then loads the
 * templates. loadSources builds their models on an io thread and, on the main thread, puts the
 * built-in sources in front before showing them. The groups field is shared state: source building
 * later writes each group's child count into the same objects that showGroups already received.
 * init must run before any loading or download, because it creates the disposable container, the
 * downloader and the database facade.
 */
package com.taltalia.myeditor.editorx.board.clip.bg.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.CommonConfigure;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.common.controller.BaseController;
import com.taltalia.myeditor.common.controller.MvpView;
import com.taltalia.myeditor.editorx.board.clip.bg.BGColorPalette;
import com.taltalia.myeditor.editorx.board.clip.bg.BGSourceModel;
import com.taltalia.myeditor.editorx.board.clip.bg.db.BGSourceDbFacade;
import com.taltalia.myeditor.editorx.template.TemplateDownloader;
import com.taltalia.myeditor.editorx.widget.magic.helper.ColorPalette;
import com.taltalia.myeditor.editorx.widget.magic.model.TemplateGroupModel;
import com.taltalia.myeditor.template.manager.TemplatePurchaseHelper;
import com.taltalia.myeditor.templatex.TemplateManager;
import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.datacenter.ResultCallback;
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;
import com.taltalia.myeditor.templatex.db.entity.QETemplatePackage;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BackgroundController extends BaseController {

    /**
     * Computed once, when the class loads, from the configured app data path; every download goes
     * into this folder.
     */
    private static final String templatesDir = CommonConfigure.getIns().APP_DATA_PATH + "Templates/";
    private TemplateDownloader downloader;
    /**
     * Holds the background work started by loadSources so that detachView can dispose of it.
     */
    private io.reactivex.disposables.CompositeDisposable compositeDisposable;
    /**
     * Set only by loadTemplateGroups, with the default groups first. createBuiltinSources updates
     * child counts on this field, not on a parameter.
     */
    private List<TemplateGroupModel> groups;

    public void bindView(BackgroundView backgroundView) {
        super.attachView(backgroundView);
    }

    @Override
    public void attachView(MvpView mvpView) {
        // Routes every attach through bindView, so a view that is not a BackgroundView fails here
        // with a ClassCastException.
        bindView((BackgroundView) mvpView);
    }

    public void downloadTemplate(String url, String templateCode) {
        // The entry name is the template code plus the URL's extension. An empty template code
        // gives null.
        String entryName = buildFileName(templateCode, url);
        LogUtilsV2.i("download : " + entryName);
        downloader.download(url, templatesDir, entryName);
    }

    @Override
    public void detachView() {
        // The view is detached first, then pending source work is disposed and the downloader is
        // released. The downloader is set to null, so init is needed again before the next
        // download.
        super.detachView();

        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }

        if (downloader != null) {
            downloader.release();
            downloader = null;
        }
    }

    public void init(Context context) {
        compositeDisposable = new io.reactivex.disposables.CompositeDisposable();
        // The listener holds this controller only weakly, so download callbacks cannot keep it
        // alive.
        downloader = new TemplateDownloader(new ViewForwarder(this));
        BGSourceDbFacade.init(context);
    }

    public void loadTemplateGroups(final Context context) {
        // Without a repository nothing is shown at all, not even the default groups.
        if (TemplateManager.getTemplateRepository() == null) {
            return;
        }
        TemplateManager.getTemplateRepository().loadPackages(TemplateType.BACKGROUND, new ResultCallback<List<QETemplatePackage>>() {
            @Override
            public void onSuccess(LoadOrigin origin, List<QETemplatePackage> qeTemplatePackages) {
                List<TemplateGroupModel> templateGroups = new ArrayList<>();
                if (qeTemplatePackages != null) {
                    templateGroups = toGroupModels(qeTemplatePackages);
                }
                // Default groups always come first, so groups.get(0) in createBuiltinSources is
                // the blur group "-2002". A null package list leaves only these four.
                groups = createDefaultGroups(context);
                groups.addAll(templateGroups);
                ((BackgroundView) getMvpView()).showGroups(groups);
                fetchTemplateInfos(groups);
            }

            @Override
            public void onError(int code, String msg) {
                // A failed package load still shows the default groups and still goes on to load
                // templates.
                groups = createDefaultGroups(context);
                ((BackgroundView) getMvpView()).showGroups(groups);
                fetchTemplateInfos(groups);
            }
        });
    }

    private void fetchTemplateInfos(final List<TemplateGroupModel> groups) {
        if (TemplateManager.getTemplateRepository() == null) {
            return;
        }
        TemplateManager.getTemplateRepository().loadTemplates(TemplateType.BACKGROUND, new ResultCallback<LinkedHashMap<String, LinkedHashMap<String, QETemplateInfo>>>() {
            @Override
            public void onSuccess(LoadOrigin origin, LinkedHashMap<String, LinkedHashMap<String, QETemplateInfo>> stringLinkedHashMapLinkedHashMap) {
                List<QETemplateInfo> templateInfos = new ArrayList<>();
                // Flattens the package-to-templates map into one list. Insertion order of both
                // levels is kept, so templates stay grouped by package.
                Set<String> packages = stringLinkedHashMapLinkedHashMap.keySet();
                for (String p : packages) {
                    LinkedHashMap<String, QETemplateInfo> infoList = stringLinkedHashMapLinkedHashMap.get(p);
                    if (infoList != null) {
                        templateInfos.addAll(infoList.values());
                    }
                }

                loadSources(groups, templateInfos);
            }

            @Override
            public void onError(int code, String msg) {
                // On failure only the built-in sources are shown, with the collapse entry added at
                // the end (true).
                List<BGSourceModel> sources = createBuiltinSources(true);
                ((BackgroundView) getMvpView()).showSources(sources);
            }
        });
    }

    private void loadSources(final List<TemplateGroupModel> groups, final List<QETemplateInfo> templateInfos) {
        // Single.just only triggers the chain. The map step runs on an io thread because
        // buildSourceModels queries the database for each template.
        io.reactivex.disposables.Disposable d = Single.just(true).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io()).map(new Function<Boolean, List<BGSourceModel>>() {
            @Override
            public List<BGSourceModel> apply(Boolean query) throws Exception {
                List<BGSourceModel> sources = new ArrayList<>();
                if (templateInfos != null) {
                    sources = buildSourceModels(groups, templateInfos);
                }
                return sources;
            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<List<BGSourceModel>>() {
            @Override
            public void accept(List<BGSourceModel> sources) throws Exception {
                // The built-in sources are built on the main thread, because they resolve strings
                // through the view's Context. Templates follow after them.
                List<BGSourceModel> builtinSources = createBuiltinSources(false);
                builtinSources.addAll(sources);
                ((BackgroundView) getMvpView()).showSources(builtinSources);
            }
        });

        // Added to the container so that clear() in detachView disposes of it if it is still
        // running.
        compositeDisposable.add(d);
    }

    /**
     * Turns template infos into source models that are grouped, coloured and ordered like groups,
     * and sets each group's child count. Example: infos with groups A,B,A and groups [A,B] give
     * A->[t1,t3] and B->[t2]. A gets palette color 2 and B color 3. t3 and t2 are marked last, and
     * the result is t1,t3,t2.
     */
    private List<BGSourceModel> buildSourceModels(List<TemplateGroupModel> groups, List<QETemplateInfo> templateInfos) {
        List<BGSourceModel> sources = new ArrayList<>();
        if (groups == null || groups.isEmpty() || templateInfos == null || templateInfos.isEmpty()) {
            return sources;
        }

        // A LinkedHashMap keeps groups in the order their first template appears, and that order
        // sets the colour indices.
        Map<String, LinkedList<BGSourceModel>> sourceList2 = new LinkedHashMap<>();
        for (QETemplateInfo templateInfo : templateInfos) {
            // Templates whose group code is not among the loaded groups, or is empty, are dropped.
            if (!containsGroup(groups, templateInfo.groupCode)) {
                continue;
            }
            BGSourceModel bgSourceModel = new BGSourceModel.Builder()
                    .withGroupCode(templateInfo.groupCode)
                    .withSourceId(templateInfo.templateCode)
                    .withVip(TemplatePurchaseHelper.isNeedToPurchase(templateInfo.templateCode))
                    .withDownloadUrl(templateInfo.downUrl)
                    .withThumbUrl(templateInfo.iconFromTemplate)
                    .withName(templateInfo.titleFromTemplate)
                    .build();
            LinkedList<BGSourceModel> list = sourceList2.get(templateInfo.groupCode);
            if (list == null) {
                list = new LinkedList<>();
                sourceList2.put(templateInfo.groupCode, list);
            }
            list.add(bgSourceModel);
        }

        if (!sourceList2.isEmpty()) {
            // Starts at 2 because the blur and photo built-ins take palette colours 0 and 1.
            int colorIndex = 2;
            Set<String> groupCodes = sourceList2.keySet();
            for (String g : groupCodes) {
                List<BGSourceModel> list = sourceList2.get(g);
                // Every list here has at least one element, since one is created only when a model
                // is added; the check only guards.
                if (list == null || list.isEmpty()) {
                    continue;
                }
                int colorInt = ColorPalette.getColor(colorIndex);
                for (int i = 0; i < list.size(); i++) {
                    BGSourceModel b = list.get(i);
                    b.setColorResInt(colorInt);
                    // Only the final model of each group is marked last.
                    b.setPositionType(i == list.size() - 1 ? "last_group_template_except_none" : "normal_template");
                    b.setSourceType(6);
                    // A saved record with the same download URL marks the model as downloaded and
                    // supplies its local path.
                    BGSourceModel bgSourceModel = BGSourceDbFacade.findByDownloadUrl(b.getDownloadUrl());
                    if (bgSourceModel != null) {
                        b.setPath(bgSourceModel.getPath());
                        b.setDownloaded(true);
                    }
                }

                updateChildCount(groups, g, list.size());
                // The index goes up only for groups that have templates, so colours stay
                // consecutive.
                colorIndex++;
            }

            // The result follows the order of the groups list, not the map order. Groups without
            // templates add nothing.
            for(TemplateGroupModel groupModel : groups){
                List<BGSourceModel> list = sourceList2.get(groupModel.getGroupCode());
                if(list != null){
                    sources.addAll(list);
                }
            }
        }

        return sources;
    }

    /**
     * Compares codes with TextUtils.equals. A null or empty group list, or an empty code, always
     * gives false.
     */
    private boolean containsGroup(List<TemplateGroupModel> groups, String groupCode) {
        if (groups == null || groups.isEmpty()) {
            return false;
        }

        if (TextUtils.isEmpty(groupCode)) {
            return false;
        }

        for (TemplateGroupModel group : groups) {
            if (TextUtils.equals(groupCode, group.getGroupCode())) {
                return true;
            }
        }

        return false;
    }

    private List<TemplateGroupModel> toGroupModels(List<QETemplatePackage> packages) {
        List<TemplateGroupModel> list = new ArrayList<>();
        if (packages == null || packages.isEmpty()) {
            return list;
        }

        for (QETemplatePackage pkg : packages) {
            TemplateGroupModel model = new TemplateGroupModel(pkg);
            list.add(model);
        }
        return list;
    }

    private List<TemplateGroupModel> createDefaultGroups(Context context) {
        List<TemplateGroupModel> groups = new ArrayList<>();

        // The negative codes are fixed identifiers that createBuiltinSources uses to attach its
        // sources to these groups.
        TemplateGroupModel g1 = new TemplateGroupModel(context.getString(R.string.xiaoying_str_blur_background_title), "-2002");
        TemplateGroupModel g2 = new TemplateGroupModel(context.getString(R.string.xiaoying_str_ve_gallery_filter_menu_item_photo_only), "-2003");
        TemplateGroupModel g3 = new TemplateGroupModel(context.getString(R.string.xiaoying_str_solid_background_title), "-2004");
        TemplateGroupModel g4 = new TemplateGroupModel(context.getString(R.string.xiaoying_str_gradient_background_title), "-2005");

        groups.add(g1);
        groups.add(g2);
        groups.add(g3);
        groups.add(g4);
        return groups;
    }

    /**
     * Builds the sources for the four default groups and sets their child counts on the groups
     * field. A leading type-0 entry is added for the first group. With collapsed set to true, a
     * type-7 entry with no group code is added at the end.
     */
    private List<BGSourceModel> createBuiltinSources(boolean collapsed) {
        List<BGSourceModel> sources = new ArrayList<>();
        // Needs an attached view. Names are resolved through its Context.
        Context context = ((BackgroundView) getMvpView()).getContext();

        BGSourceModel blur = new BGSourceModel.Builder()
                .withGroupCode("-2002")
                .withName(context.getString(R.string.xiaoying_str_blur_background_title))
                .withDownloaded(true)
                .withColorResInt(ColorPalette.getColor(0))
                .withPositionType("last_group_template_except_none")
                .withSourceType(1)
                .build();

        // Belongs to the "-2003" group but takes its name from a different string resource than
        // that group's title.
        BGSourceModel self = new BGSourceModel.Builder()
                .withGroupCode("-2003")
                .withName(context.getString(R.string.xiaoying_str_magic_sound_self))
                .withDownloaded(true)
                .withColorResInt(ColorPalette.getColor(1))
                .withPositionType("last_group_template_except_none")
                .withSourceType(2)
                .build();

        sources.add(blur);
        sources.add(self);

        updateChildCount(groups, "-2002", 1);
        updateChildCount(groups, "-2003", 1);

        // One solid source per default colour. Only the last one is marked as the group's last.
        for(int i = 0; i < BGColorPalette.DEFAULT_COLORS.length; i++){
            BGSourceModel temp = new BGSourceModel.Builder()
                    .withGroupCode("-2004")
                    .withDownloaded(true)
                    .withColorResInt(BGColorPalette.DEFAULT_COLORS[i])
                    .withPositionType(i == BGColorPalette.DEFAULT_COLORS.length - 1 ? "last_group_template_except_none" : "normal_template")
                    .withSourceType(4)
                    .build();

            sources.add(temp);
        }

        updateChildCount(groups, "-2004", BGColorPalette.DEFAULT_COLORS.length);

        // Each preset is a colour array that becomes one gradient source.
        for(int i = 0; i < BGColorPalette.PRESETS.length; i++){
            int[] colors = BGColorPalette.PRESETS[i];
            BGSourceModel model = new BGSourceModel.Builder()
                    .withGroupCode("-2005")
                    .withName(context.getString(R.string.xiaoying_str_gradient_background_title))
                    .withDownloaded(true)
                    .withPositionType(i == BGColorPalette.PRESETS.length - 1 ? "last_group_template_except_none" : "normal_template")
                    .withSourceType(5)
                    .withColorArray(colors)
                    .build();
            sources.add(model);
        }

        updateChildCount(groups, "-2005", BGColorPalette.PRESETS.length);

        // The collapse entry is added before the fixed view. The fixed view is then put at index
        // 0, so the collapse entry stays last.
        if(collapsed){
            BGSourceModel collapseSource = new BGSourceModel.Builder()
                    .withPositionType("last_group_template_except_none")
                    .withSourceType(7)
                    .build();
            sources.add(collapseSource);
        }

        if(!sources.isEmpty()){
            BGSourceModel first = sources.get(0);
            // Copies the group code of the blur source, so it counts toward the first group.
            BGSourceModel fixView = new BGSourceModel.Builder()
                    .withPositionType("last_group_template_except_none")
                    .withSourceType(0)
                    .withGroupCode(first.getGroupCode())
                    .build();
            sources.add(0, fixView);
            // groups.get(0) is the "-2002" group, so its count goes from 1 to 2 to include this
            // extra entry.
            TemplateGroupModel model = groups.get(0);
            int size = model.getChildCount() + 1;
            model.setChildCount(size);
        }

        return sources;
    }

    /**
     * Replaces the count rather than adding to it, and stops at the first group whose code
     * matches. Unknown or empty codes change nothing.
     */
    private void updateChildCount(List<TemplateGroupModel> groups, String groupCode, int size) {
        if(groups == null || groups.isEmpty() || TextUtils.isEmpty(groupCode)){
            return;
        }

        for(TemplateGroupModel group : groups){
            if(TextUtils.equals(groupCode, group.getGroupCode())){
                group.setChildCount(size);
                break;
            }
        }
    }

    /**
     * Returns null for an empty template code. Otherwise the text after the last dot in the URL's
     * file name becomes the extension. For example, "abc" with "a/b.zip" gives "abc.zip", and a URL with no
     * dot gives "abc".
     */
    private String buildFileName(String templateCode, String downloadUrl) {
        if (TextUtils.isEmpty(templateCode)) {
            return null;
        }
        String entry = templateCode;
        // Drops any query or fragment, so "h/p/bg.v2.zip?x=1" becomes "h/p/bg.v2.zip".
        String name = downloadUrl.split("[?#]", 2)[0];
        // Keeps only the last path segment, which here is "bg.v2.zip". A URL without a slash is
        // kept whole.
        name = name.substring(name.lastIndexOf('/') + 1);
        String[] chars = name.split("\\.");
        if (chars.length > 1) {
            // Only the text after the final dot is used, so "bg.v2.zip" gives "zip".
            String ext = chars[chars.length - 1];
            entry = entry + "." + ext;
        }

        return entry;
    }

    /**
     * Sends downloader events to the view of the controller it holds. Events that arrive after the
     * controller has been garbage-collected are ignored.
     */
    static class ViewForwarder implements TemplateDownloader.DownloadListener2 {

        private WeakReference<BackgroundController> controllerRef;

        ViewForwarder(BackgroundController controller) {
            controllerRef = new WeakReference<>(controller);
        }

        @Override
        public void onProgress3(String url, int progress) {
            BackgroundController controller = controllerRef.get();
            if (controller != null) {
                ((BackgroundView) controller.getMvpView()).onDownloadProgress(url, progress);
            }
        }

        @Override
        public void onCompleted(String url, String filePath) {
            BackgroundController controller = controllerRef.get();
            if (controller != null) {
                ((BackgroundView) controller.getMvpView()).onDownloadSuccess(url, filePath);
            }
        }

        @Override
        public void onFailed(String error) {
            BackgroundController controller = controllerRef.get();
            if (controller != null) {
                ((BackgroundView) controller.getMvpView()).showError(error);
            }
        }
    }
}
