/*
 * Lets the user browse external storage folder by folder, tick entries, and start a music scan
 * over the ticked paths. A view model lists a directory's entries into folderAdapter, while
 * pushFolderPath and FolderPathClickListener keep a breadcrumb row in folderPathAdapter.
 * selectedPaths, allSelected and each model's selected flag are kept in step by toggleSelection
 * and the select-all box, and updateScanButton restyles the scan button from the model flags. The
 * scan button shows loadDialog and hands a copy of selectedPaths to the scan manager, whose
 * listener feeds progress into loadDialog and, on a count, swaps to the result dialog and
 * publishes the result. initViews must run before observeFolders, because observeFolders pushes
 * the root crumb into the breadcrumb list.
 */
package com.taltalia.myeditor.explorer.musiceditor.local;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.explorer.musiceditor.BaseMusicFragment;
import com.taltalia.myeditor.explorer.musiceditor.data.MusicLocalScanMgr;
import com.taltalia.myeditor.explorer.musiceditor.data.MusicScanState;
import com.taltalia.myeditor.explorer.musiceditor.widget.MusicScanLoadDialog;
import com.taltalia.myeditor.explorer.musiceditor.widget.MusicScanResultDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.Lazy;
public final class MusicLocalScanFragment extends BaseMusicFragment {
    public static final Companion Companion = new MusicLocalScanFragment.Companion(null);
    /**
     * Progress dialog shown while a scan runs; it receives each scanned path and can cancel the
     * scan.
     */
    private final MusicScanLoadDialog loadDialog = new MusicScanLoadDialog();
    /**
     * Shows the final count; dismissing it closes this fragment through onBackPressed.
     */
    private final MusicScanResultDialog progressDialog = new MusicScanResultDialog();
    /**
     * Built in the constructor and resolved on the first getViewModel call.
     */
    private final Lazy viewModelLazy;
    /**
     * Breadcrumb entries, one per folder level, where each entry's position equals its index in
     * the list.
     */
    private final MusicScanFolderPathAdapter folderPathAdapter = new MusicScanFolderPathAdapter(new ArrayList());
    private final MusicScanFolderAdapter folderAdapter = new MusicScanFolderAdapter(new ArrayList());
    /**
     * Created in onCreate, so it exists before any view listener can call it.
     */
    private MusicLocalScanMgr scanManager;
    private RecyclerView folderPathList;
    private RecyclerView folderList;
    private TextView backTv;
    private CheckBox selectAllCheckBox;
    private Button scanBtn;
    /**
     * Set to the storage root in observeFolders and passed to loadDialog when a scan starts.
     */
    private String currentPath = "";
    /**
     * Mirrors the select-all box; updateScanButton recomputes it from the model flags.
     */
    private boolean allSelected;
    /**
     * Paths handed to the scanner; being a set, ticking the same path twice keeps one entry.
     * Moving into another folder does not clear it, so ticks made in earlier folders still go into
     * the scan.
     */
    private final HashSet<String> selectedPaths = new HashSet<>();
    /**
     * View cache; null means there is nothing to clear.
     */
    private HashMap cache;

    /**
     * Binds the view model's folder list to folderAdapter for the life of the view, then seeds the
     * breadcrumb and the list with the external storage root. pushFolderPath reads folderPathList,
     * so initViews must already have run.
     */
    private final void observeFolders() {
        // Tied to the view lifecycle owner, so updates stop when the view is destroyed.
        this.getViewModel().getFolders().observe(this.getViewLifecycleOwner(), (androidx.lifecycle.Observer)(new androidx.lifecycle.Observer() {
            @Override
            public void onChanged(Object o) {
                // Each new list replaces the adapter data as a whole.
                updateFolders((List) o);
            }

            public final void updateFolders(List<MusicScanFolderAdapter.MusicFolderModel> list) {
                MusicLocalScanFragment.this.getFolderAdapter().setNewData(list);
            }
        }));
        File rootDir = Environment.getExternalStorageDirectory();
        Intrinsics.checkNotNullExpressionValue(rootDir, "Environment.getExternalStorageDirectory()");
        String rootPath = rootDir.getPath();
        Intrinsics.checkNotNullExpressionValue(rootPath, "Environment.getExternalStorageDirectory().path");
        this.currentPath = rootPath;
        this.pushFolderPath(rootPath);
        MusicScanViewModel viewModel = this.getViewModel();
        File storageDir = Environment.getExternalStorageDirectory();
        Intrinsics.checkNotNullExpressionValue(storageDir, "Environment.getExternalStorageDirectory()");
        // loadFolders ignores anything that is not an existing directory, so a missing root leaves
        // the list empty.
        viewModel.loadFolders(storageDir);
    }

    /**
     * Builds the scanner with a listener that drives the two dialogs. It runs in onCreate, before
     * any view exists.
     */
    private final void initScanManager() {
        Context context = this.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        this.scanManager = new MusicLocalScanMgr(context, 1, (MusicLocalScanMgr.Companion.ScanListener)(new MusicLocalScanMgr.Companion.ScanListener() {
            @Override
            public void onScanStarted() {
            }

            @Override
            public void onFileScanned(String filePath) {
                Intrinsics.checkNotNullParameter(filePath, "filePath");
                // Forwards each scanned path to loadDialog as live progress.
                MusicLocalScanFragment.this.loadDialog.updateScanPath(filePath);
            }

            @Override
            public void onScanCount(int count) {
                // Skipped when the fragment is not resumed, so no dialog goes up over a paused
                // screen; in that case the result is not published either.
                if (MusicLocalScanFragment.this.isResumed()) {
                    MusicLocalScanFragment.this.loadDialog.dismiss();
                    MusicScanResultDialog resultDialog = MusicLocalScanFragment.this.progressDialog;
                    FragmentManager fragmentManager = MusicLocalScanFragment.this.getChildFragmentManager();
                    Intrinsics.checkNotNullExpressionValue(fragmentManager, "childFragmentManager");
                    // Shown on the child fragment manager under the same tag that loadDialog uses.
                    resultDialog.showWithCount(fragmentManager, "LoadDialog", count);
                    // Publishes whether anything was found: a count of 0 gives false, and 5 gives
                    // true.
                    MusicScanState.instance.getScanResult()
                            .setValue(new MusicScanState.MusicScanResult(count > 0));
                }

            }

            @Override
            public void onScanFinished() {
            }
        }));
    }

    /**
     * Flips one entry's flag, keeps selectedPaths in step with it, refreshes that row and restyles
     * the scan button. Called from a tap on a non-directory row and from the row checkbox.
     */
    private final void toggleSelection(MusicScanFolderAdapter.MusicFolderModel folder, int position) {
        folder.setSelected(!folder.isSelected());
        if (folder.isSelected()) {
            this.selectedPaths.add(folder.getFolderPath());
        } else {
            this.selectedPaths.remove(folder.getFolderPath());
        }
        // setData replaces only the item at position, so only that row redraws.
        this.folderAdapter.setData(position, folder);
        this.updateScanButton();
    }

    /**
     * The first call creates or fetches the view model through viewModelLazy; later calls return
     * the same instance.
     */
    public final MusicScanViewModel getViewModel() {
        return (MusicScanViewModel) this.viewModelLazy.getValue();
    }

    public final MusicScanFolderAdapter getFolderAdapter() {
        return this.folderAdapter;
    }

    public final MusicScanFolderPathAdapter getFolderPathAdapter() {
        return this.folderPathAdapter;
    }

    /**
     * Throws if called before initViews has assigned the list.
     */
    public final RecyclerView getFolderPathList() {
        RecyclerView pathList = this.folderPathList;
        if (pathList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("folderPathList");
        }
        return pathList;
    }

    /**
     * Counts selected models in folderAdapter and restyles the scan button. With at least one
     * selected it gets the active background, dark text and a count suffix; otherwise it gets the
     * idle style and the plain label. It also recomputes allSelected and the select-all box from
     * that count.
     */
    private final void updateScanButton() {
        List<MusicScanFolderAdapter.MusicFolderModel> data = this.folderAdapter.getData();
        Intrinsics.checkNotNullExpressionValue(data, "folderAdapter.data");
        Iterable<MusicScanFolderAdapter.MusicFolderModel> folders = data;
        int selectedCount;
        if (folders instanceof Collection && ((Collection) folders).isEmpty()) {
            selectedCount = 0;
        } else {
            selectedCount = 0;
            for (MusicScanFolderAdapter.MusicFolderModel it : folders) {
                // Fails when the counter overflows.
                if (it.isSelected() && ++selectedCount < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
            }
        }

        // An empty list gives 0 == 0, so allSelected becomes true and the box shows checked. With
        // 4 rows, 4 selected gives true and 3 selected gives false.
        this.allSelected = selectedCount == this.folderAdapter.getData().size();
        CheckBox selectAll = this.selectAllCheckBox;
        if (selectAll == null) {
            Intrinsics.throwUninitializedPropertyAccessException("selectAllCheckBox");
        }

        selectAll.setChecked(this.allSelected);
        Button button;
        if (selectedCount > 0) {
            button = this.scanBtn;
            if (button == null) {
                Intrinsics.throwUninitializedPropertyAccessException("scanBtn");
            }

            button.setBackground(androidx.core.content.res.ResourcesCompat.getDrawable(this.getResources(),
                    R.drawable.explorer_music_btn_use_bg, null));
            // For example, 3 selected gives the label followed by (3).
            String text = this.getResources().getString(R.string.explorer_musiac_scan_common_text) + "(" + selectedCount + ")";
            button = this.scanBtn;
            if (button == null) {
                Intrinsics.throwUninitializedPropertyAccessException("scanBtn");
            }

            button.setText(text);
            button = this.scanBtn;
            if (button == null) {
                Intrinsics.throwUninitializedPropertyAccessException("scanBtn");
            }

            button.setTextColor(this.getResources().getColor(R.color.veds_color_fill_black_6));
        } else {
            button = this.scanBtn;
            if (button == null) {
                Intrinsics.throwUninitializedPropertyAccessException("scanBtn");
            }

            button.setBackground(androidx.core.content.res.ResourcesCompat.getDrawable(this.getResources(),
                    R.drawable.explorer_music_download_title_bg, null));
            button = this.scanBtn;
            if (button == null) {
                Intrinsics.throwUninitializedPropertyAccessException("scanBtn");
            }

            button.setText(this.getResources().getString(R.string.explorer_musiac_scan_common_text));
            button = this.scanBtn;
            if (button == null) {
                Intrinsics.throwUninitializedPropertyAccessException("scanBtn");
            }

            button.setTextColor(this.getResources().getColor(R.color.veds_color_fill_white_3));
        }

    }

    /**
     * Looks up each view, wires its listeners, and attaches the two adapters to their lists. It
     * must run before observeFolders or any path push, because those read folderPathList.
     */
    private final void initViews(View view) {
        View backView = view.findViewById(R.id.tv_music_page_back);
        Intrinsics.checkNotNullExpressionValue(backView, "view.findViewById(R.id.tv_music_page_back)");
        this.backTv = (TextView) backView;
        TextView back = this.backTv;
        if (back == null) {
            Intrinsics.throwUninitializedPropertyAccessException("backTv");
        }

        back.setOnClickListener((android.view.View.OnClickListener)(new android.view.View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Removes this fragment from its parent; commitAllowingStateLoss lets the removal
                // go through even after state was saved.
                MusicLocalScanFragment.this.getParentFragmentManager().beginTransaction().remove((Fragment)MusicLocalScanFragment.this).commitAllowingStateLoss();
            }
        }));
        View selectAllView = view.findViewById(R.id.check_box_select_all);
        Intrinsics.checkNotNullExpressionValue(selectAllView, "view.findViewById(R.id.check_box_select_all)");
        this.selectAllCheckBox = (CheckBox) selectAllView;
        CheckBox selectAll = this.selectAllCheckBox;
        if (selectAll == null) {
            Intrinsics.throwUninitializedPropertyAccessException("selectAllCheckBox");
        }

        selectAll.setOnClickListener((android.view.View.OnClickListener)(new android.view.View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Flips first, then applies the new value to every row.
                MusicLocalScanFragment.this.allSelected = !MusicLocalScanFragment.this.allSelected;
                List<MusicScanFolderAdapter.MusicFolderModel> data = MusicLocalScanFragment.this.getFolderAdapter().getData();
                Intrinsics.checkNotNullExpressionValue(data, "folderAdapter.data");
                Collection updated = (Collection)(new ArrayList<>(CollectionsKt.collectionSizeOrDefault((Iterable) data, 10)));
                for (MusicScanFolderAdapter.MusicFolderModel folder : data) {
                    folder.setSelected(MusicLocalScanFragment.this.allSelected);
                    updated.add(folder);
                }

                // Every model is mutated in place and the adapter is reset with them, so all rows
                // redraw.
                MusicLocalScanFragment.this.getFolderAdapter().setNewData((List) updated);
                // Recomputes allSelected from the new flags before selectedPaths is rebuilt. The
                // button reads only the model flags, so this order does not change it.
                MusicLocalScanFragment.this.updateScanButton();
                // Select-all replaces the set rather than merging into it. Unticking therefore
                // also clears paths ticked in other folders, and ticking leaves only this folder's
                // paths.
                MusicLocalScanFragment.this.selectedPaths.clear();
                if (MusicLocalScanFragment.this.allSelected) {
                    List<MusicScanFolderAdapter.MusicFolderModel> folders = MusicLocalScanFragment.this.getFolderAdapter().getData();
                    Intrinsics.checkNotNullExpressionValue(folders, "folderAdapter.data");
                    Collection paths = (Collection)(new ArrayList<>(CollectionsKt.collectionSizeOrDefault((Iterable) folders, 10)));
                    for (MusicScanFolderAdapter.MusicFolderModel folder : folders) {
                        paths.add(folder.getFolderPath());
                    }

                    MusicLocalScanFragment.this.selectedPaths.addAll(paths);
                }

            }
        }));
        View scanView = view.findViewById(R.id.btn_scan);
        Intrinsics.checkNotNullExpressionValue(scanView, "view.findViewById(R.id.btn_scan)");
        this.scanBtn = (Button) scanView;
        Button scan = this.scanBtn;
        if (scan == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scanBtn");
        }

        scan.setOnClickListener((android.view.View.OnClickListener)(new android.view.View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // An empty set makes the tap do nothing.
                if (MusicLocalScanFragment.this.selectedPaths.size() > 0) {
                    FragmentManager fragmentManager = MusicLocalScanFragment.this.getChildFragmentManager();
                    Intrinsics.checkNotNullExpressionValue(fragmentManager, "childFragmentManager");
                    // The dialog goes up before the scan starts, so progress from onFileScanned
                    // follows it.
                    MusicLocalScanFragment.this.loadDialog.showWithPath(fragmentManager, "LoadDialog", MusicLocalScanFragment.this.currentPath);
                    MusicLocalScanMgr manager = MusicLocalScanFragment.this.scanManager;
                    if (manager == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("scanManager");
                    }
                    // toList hands the scanner a snapshot, so later ticks do not change a running
                    // scan.
                    manager.startCustomScan(CollectionsKt.toList((Iterable)MusicLocalScanFragment.this.selectedPaths));
                }

            }
        }));
        View pathListView = view.findViewById(R.id.rv_folder_path_list);
        Intrinsics.checkNotNullExpressionValue(pathListView, "view.findViewById(R.id.rv_folder_path_list)");
        this.folderPathList = (RecyclerView) pathListView;
        RecyclerView recyclerView = this.folderPathList;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("folderPathList");
        }

        // Breadcrumb path runs horizontally.
        LinearLayoutManager manager = new LinearLayoutManager(this.requireContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        recyclerView = this.folderPathList;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("folderPathList");
        }

        // Breadcrumb taps cut the path back and reload; see FolderPathClickListener.
        this.folderPathAdapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) new FolderPathClickListener(this));
        recyclerView.setAdapter((RecyclerView.Adapter)this.folderPathAdapter);
        View folderListView = view.findViewById(R.id.rv_folder_list);
        Intrinsics.checkNotNullExpressionValue(folderListView, "view.findViewById(R.id.rv_folder_list)");
        this.folderList = (RecyclerView) folderListView;
        recyclerView = this.folderList;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("folderList");
        }

        recyclerView.setLayoutManager((RecyclerView.LayoutManager)(new LinearLayoutManager(this.requireContext())));
        recyclerView = this.folderList;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("folderList");
        }

        this.folderAdapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter adapter, View itemView, int position) {
                Object item = adapter.getItem(position);
                MusicScanFolderAdapter.MusicFolderModel folder = item instanceof MusicScanFolderAdapter.MusicFolderModel
                        ? (MusicScanFolderAdapter.MusicFolderModel) item : null;
                if (folder != null) {
                    // Requested on every tap. loadFolders ignores non-directories, so tapping a
                    // file leaves the list as it is.
                    MusicLocalScanFragment.this.getViewModel().loadFolders(new File(folder.getFolderPath()));
                    // For a directory, step into it with nothing ticked there; for anything else,
                    // the tap toggles its tick.
                    if (new File(folder.getFolderPath()).isDirectory()) {
                        MusicLocalScanFragment.this.pushFolderPath(folder.getFolderPath());
                        // loadFolders has already delivered the new, all-unselected list through
                        // the observer, because setValue dispatches synchronously.
                        // updateScanButton therefore counts the new rows.
                        MusicLocalScanFragment.this.allSelected = false;
                        MusicLocalScanFragment.this.updateScanButton();
                    } else {
                        MusicLocalScanFragment.this.toggleSelection(folder, position);
                    }
                }
            }
        });
        this.folderAdapter.setOnItemChildClickListener((BaseQuickAdapter.OnItemChildClickListener) new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public final void onItemChildClick(BaseQuickAdapter adapter, View childView, int position) {
                Intrinsics.checkNotNullExpressionValue(childView, "view");
                // Only the row's select checkbox reacts here, and it toggles even directory rows
                // without entering them.
                if (childView.getId() == R.id.checkbox_select) {
                    Object item = adapter.getItem(position);
                    MusicScanFolderAdapter.MusicFolderModel folder = item instanceof MusicScanFolderAdapter.MusicFolderModel
                            ? (MusicScanFolderAdapter.MusicFolderModel) item : null;
                    if (folder != null) {
                        MusicLocalScanFragment.this.toggleSelection(folder, position);
                    }
                }
            }
        });
        recyclerView.setAdapter((RecyclerView.Adapter)this.folderAdapter);

        this.progressDialog.setDismissListener((MusicScanResultDialog.OnResultDismissListener)(new MusicScanResultDialog.OnResultDismissListener() {
            @Override
            public void onDismiss() {
                // Closing the result closes the whole page.
                MusicLocalScanFragment.this.onBackPressed();
            }
        }));
        this.loadDialog.setCancelListener((MusicScanLoadDialog.OnCancelListener)(new MusicScanLoadDialog.OnCancelListener() {
            @Override
            public void onCancel() {
                MusicLocalScanMgr manager = MusicLocalScanFragment.this.scanManager;
                if (manager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("scanManager");
                }
                // Cancelling the progress dialog stops the running scan.
                manager.cancelScan();
            }
        }));
    }

    /**
     * Appends a breadcrumb for path. It copies the current entries, clears the old last flag, adds
     * an entry whose position is the old size and marks it last, then scrolls the row to the end.
     * The label is shortened relative to the previous entry, while the real path keeps the full
     * path.
     */
    private final void pushFolderPath(final String path) {
        final ArrayList<MusicScanFolderPathAdapter.MusicScanFolderPathModel> newList = new ArrayList<>();
        int size = this.folderPathAdapter.getData().size();
        if (size > 0) {
            newList.addAll((Collection)this.folderPathAdapter.getData());
            // Mutates the shared model in place, so the old entry loses its last flag before the
            // new data is set.
            newList.get(size - 1).setLast(false);
        }

        // Position equals the new entry's index, which FolderPathClickListener relies on when
        // cutting back.
        MusicScanFolderPathAdapter.MusicScanFolderPathModel pathItem = new MusicScanFolderPathAdapter.MusicScanFolderPathModel(path, path, size, true);
        if (newList.size() > 0) {
            // Show the new entry relative to the previous one.
            try {
                // For example, a previous real path /a/b and a new path /a/b/Music give the label
                // Music. The first crumb keeps its full path.
                pathItem.setFolderPath(kotlin.text.StringsKt.replace(pathItem.getFolderPath(),
                        newList.get(newList.size() - 1).getFolderRealPath() + "/", "", false));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        newList.add(pathItem);
        this.folderPathAdapter.setNewData((List)newList);
        RecyclerView pathList = this.folderPathList;
        if (pathList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("folderPathList");
        }

        // Posted so the scroll happens after the RecyclerView lays out the new data.
        pathList.post((Runnable)(new Runnable() {
            @Override
            public final void run() {
                MusicLocalScanFragment.this.getFolderPathList().scrollToPosition(newList.size() - 1);
            }
        }));
    }

    @Override
    public void clearViewCache() {
        HashMap viewCache = this.cache;
        if (viewCache != null) {
            viewCache.clear();
        }

    }

    /**
     * Removes this fragment when it is visible and returns true as handled; otherwise it returns
     * false so the caller can handle back itself.
     */
    public final boolean onBackPressed() {
        if (this.isVisible()) {
            this.getParentFragmentManager().beginTransaction().remove((Fragment)this).commitAllowingStateLoss();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ensures the scanner exists before any view listener or dialog callback can reach it.
        this.initScanManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.xiaoying_music_local_scan_page_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initViews assigns folderPathList, which observeFolders needs when pushing
        // the root crumb.
        this.initViews(view);
        this.observeFolders();
    }

    /**
     * Sets up a lazy MusicScanViewModel with a store producer built from this fragment. The null
     * factory producer makes the fragment's default factory apply.
     */
    public MusicLocalScanFragment() {
        kotlin.jvm.functions.Function0<Fragment> ownerProducer = (kotlin.jvm.functions.Function0)(new FragmentOwnerProducer((Fragment)this));
        kotlin.jvm.functions.Function0 factoryProducer = (kotlin.jvm.functions.Function0) null;
        this.viewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(MusicScanViewModel.class), (kotlin.jvm.functions.Function0)(new ViewModelStoreProducer(ownerProducer)), factoryProducer);
    }

    /** Same as Companion.create(). */
    public static MusicLocalScanFragment newInstance() {
        return Companion.create();
    }

    public static final class Companion {
        public final MusicLocalScanFragment create() {
            return new MusicLocalScanFragment();
        }

        public final MusicLocalScanFragment newInstance() {
            return MusicLocalScanFragment.newInstance();
        }

        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
