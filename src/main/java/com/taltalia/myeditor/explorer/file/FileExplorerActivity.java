/*
 * Lets the user browse external storage, list folders and media files of one kind, tick some of
 * them and hand the ticked paths to a MediaScanner. onCreate reads the scan type from the
 * launching intent, builds the MediaScanner and the list adapter, then opens custom-scan mode at
 * the external storage root. navigateTo lists a directory and showFiles filters, sorts and fills
 * the shared allItems list, which the adapter displays. Clicks, the back key and the select-all
 * box move between directories or change selection. When the scanner reports it has finished, the
 * activity closes.
 */
package com.taltalia.myeditor.explorer.file;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taltalia.myeditor.EventActivity;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.FileUtils;
import com.taltalia.myeditor.common.StorageInfo;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.explorer.FileTypes;
import com.taltalia.myeditor.explorer.scan.MediaScanner;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class FileExplorerActivity extends EventActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private Button quickScanButton;
    private Button customScanButton;
    private RelativeLayout scanTypeSelectLayout;
    private RelativeLayout customScanLayout;
    private TextView titleView;
    private CheckBox selectAllCheckBox;
    private ListView fileListView;
    private FileListAdapter fileAdapter;
    private View leftButton;
    private View layoutBack;
    private ImageView backFileIcon;
    private TextView backFileName;
    private Button scanButton;

    private ImageView mImgIcon;

    private List<FileItem> allItems = new ArrayList<>();
    private List<FileItem> fileItems = new ArrayList<>();
    private List<FileItem> dirItems = new ArrayList<>();
    private File currentDir = Environment.getExternalStorageDirectory();
    // scan type: 1 music, 2 video, 4 photo, 6 video and photo
    private int scanType = 1;
    /**
     * True while the scan-type panel is shown and false in custom browsing; onKeyUp only takes
     * over the back key when this is false.
     */
    private Boolean isScanTypeMode = true;
    /**
     * Mirrors the select-all box; the selectAllCheckBox branch of onClick flips it, and navigation
     * and adapter callbacks reset or resync it.
     */
    private boolean allSelected = false;

    /**
     * Closes this screen once the scanner finishes, whether the scan was a quick scan or a scan of
     * picked paths.
     */
    private MediaScanner.ScanCallback scanCallback = new MediaScanner.ScanCallback() {
        @Override
        public void onScanFinished() {
            FileExplorerActivity.this.finish();
        }
    };

    /**
     * Orders items by file name using a Chinese-locale Collator, so names sort by that locale's
     * collation rather than raw character codes; the raw Comparator casts both arguments to
     * FileItem.
     */
    class FileNameComparator implements Comparator {
        public int compareNames(FileItem item1, FileItem item2) {
            Collator chcollator = Collator.getInstance(Locale.CHINA);
            return chcollator.compare(item1.getFileName(), item2.getFileName());
        }

        public int compare(Object item1, Object item2) {
            return compareNames((FileItem) item1, (FileItem) item2);
        }
    }

    /**
     * Keeps the select-all box in step after a row checkbox is toggled, by asking the adapter
     * whether its selected count equals its item count.
     */
    private FileListAdapter.SelectionListener adapterCallback = new FileListAdapter.SelectionListener() {
        @Override
        public void onSelectionChanged() {
            if (fileAdapter == null || selectAllCheckBox == null) {
                return;
            }
            if (fileAdapter.isAllSelected()) {
                allSelected = true;
                selectAllCheckBox.setChecked(allSelected);
            } else {
                allSelected = false;
                selectAllCheckBox.setChecked(allSelected);
            }
        }
    };

    private MediaScanner scanHelper;

    /**
     * Maps the scan type to a title string, using the same codes as isSupportedFile (1 music, 2
     * video, 4 photo, 6 video and photo); any other value shows the generic file-pick title.
     */
    private void setTitleForType(int type) {
        int titleResId;
        switch (type) {
        case 2:
            titleResId = R.string.xiaoying_str_ve_gallery_scan_video_title;
            break;
        case 4:
            titleResId = R.string.xiaoying_str_ve_gallery_scan_photo_title;
            break;
        case 1:
            titleResId = R.string.xiaoying_str_ve_gallery_scan_music_title;
            break;
        case 6:
            titleResId = R.string.xiaoying_str_ve_gallery_scan_video_photo_title;
            break;
        default:
            titleResId = R.string.xiaoying_str_ve_gallery_file_pick;
            break;
        }

        titleView.setText(titleResId);
    }

    /**
     * Non-directories are ignored; an unreadable directory (listFiles returns null) only shows a
     * toast, so currentDir and the list stay as they were.
     */
    private void navigateTo(File dir) {
        if (!dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            ToastUtils.show(this, getString(R.string.xiaoying_str_com_permission_deny_tip), Toast.LENGTH_SHORT);
        } else {
            setTitle(dir.getAbsolutePath());
            // currentDir must be set before showFiles, because showFiles cuts each entry's path
            // relative to it and checks canGoUp against it.
            currentDir = dir;
            showFiles(files);
            selectAllCheckBox.setChecked(false);
            allSelected = false;
        }
    }

    /**
     * Excluded entries are decided by the scanner, so the browser never offers anything the
     * scanner would skip.
     */
    private boolean isHidden(File file) {
        return scanHelper.isExcluded(file);
    }

    /**
     * Type 6 accepts a file if it has either a photo or a video extension; unknown types accept
     * nothing, so showFiles then lists only folders.
     */
    private boolean isSupportedFile(String fileName, int scanType) {
        switch (scanType) {
        case 2:
            return hasExtension(fileName, FileTypes.getVideoExtensions());
        case 4:
            return hasExtension(fileName, FileTypes.getPhotoExtensions());
        case 1:
            return hasExtension(fileName, FileTypes.getMusicExtensions());
        case 6:
            return hasExtension(fileName, FileTypes.getPhotoExtensions())
                    || hasExtension(fileName, FileTypes.getVideoExtensions());
        default:
            return false;
        }
    }

    private Drawable getFileIcon(String fileName, int scanType) {
        Drawable d;
        switch (scanType) {
        case 2:
            d = getResources().getDrawable(R.drawable.xiaoying_com_file_explorer_video_icon);
            break;
        case 4:
            d = getResources().getDrawable(R.drawable.xiaoying_com_file_explorer_pic_icon);
            break;
        case 1:
            d = getResources().getDrawable(R.drawable.xiaoying_com_file_explorer_music_icon);
            break;
        // For the combined type, a name with a video extension gets the video icon and anything
        // else gets the photo icon, via one recursive call with a single-kind type.
        case 6:
            if (isSupportedFile(fileName, 2)) {
                d = getFileIcon(fileName, 2);
            } else {
                d = getFileIcon(fileName, 4);
            }
            break;
        default:
            d = null;
            break;
        }
        return d;
    }

    private void showScanTypeSelect() {
        setTitleForType(scanType);

        isScanTypeMode = true;

        scanTypeSelectLayout.setVisibility(View.VISIBLE);
        customScanLayout.setVisibility(View.INVISIBLE);
        selectAllCheckBox.setVisibility(View.INVISIBLE);
    }

    private void showCustomScan() {
        titleView.setText(R.string.xiaoying_str_ve_gallery_file_pick);
        isScanTypeMode = false;

        scanTypeSelectLayout.setVisibility(View.INVISIBLE);
        customScanLayout.setVisibility(View.VISIBLE);
        navigateTo(Environment.getExternalStorageDirectory());
        selectAllCheckBox.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds absolute paths by joining currentDir with each stored relative path, for example
     * "/storage/emulated/0" plus "/Music/a.mp3"; only items in the current directory can be
     * collected, since allItems is rebuilt on every navigation.
     */
    private List<String> getSelectedPaths() {
        List<String> paths = new ArrayList<>();
        for (FileItem item : allItems) {
            if (item.isSelectable()) {
                String path = currentDir.getAbsolutePath() + item.getFilePath();
                paths.add(path);
            }
        }
        return paths;
    }

    private void startQuickScan() {
        scanHelper.startScan();
    }

    private void startScan() {
        List<String> paths = getSelectedPaths();
        scanHelper.scanPaths(paths);
    }

    /**
     * Selection is cleared even when there is no parent; at the filesystem root getParent() is
     * null and nothing is navigated.
     */
    private void goToParent() {
        allSelected = false;
        selectAllCheckBox.setChecked(allSelected);
        File parentFile = currentDir.getParent() != null ? currentDir.getParentFile() : null;
        if (parentFile != null) {
            navigateTo(parentFile);
        }
    }

    /**
     * Going up is refused at the filesystem root and at the storage root path; the check compares
     * getPath() strings, so both must be written the same way to match.
     */
    private boolean canGoUp() {
        String rootPath = StorageInfo.getStorageRootPath();
        return currentDir.getParent() != null && !currentDir.getPath().equals(rootPath);
    }

    /**
     * Fills allItems with folders first and then supported files, each group sorted by name, and
     * shows them; a null array shows the permission toast and moves to the parent instead.
     */
    private void showFiles(File[] files) {
        if (files == null) {
            ToastUtils.show(this, getString(R.string.xiaoying_str_com_permission_deny_tip), Toast.LENGTH_SHORT);
            goToParent();
            return;
        }
        // These lists are cleared rather than replaced because the adapter holds the allItems
        // reference itself after setItems.
        allItems.clear();
        dirItems.clear();
        fileItems.clear();
        // The back row is greyed out when canGoUp is false, though goToParent can still run from
        // its click.
        if (canGoUp()) {
            layoutBack.setEnabled(true);
            backFileIcon.setEnabled(true);
            backFileName.setEnabled(true);
        } else {
            layoutBack.setEnabled(false);
            backFileIcon.setEnabled(false);
            backFileName.setEnabled(false);
        }
        String curPath = currentDir.getAbsolutePath();
        backFileName.setText(curPath);
        for (File file : files) {
            if (isHidden(file)) {
                continue;
            }
            Drawable d;
            int pathLength;
            String path;
            if (file.isDirectory()) {
                d = getResources().getDrawable(R.drawable.xiaoying_com_file_explorer_file_icon);
                // Items store the path after the currentDir prefix: currentDir
                // "/storage/emulated/0" and file "/storage/emulated/0/DCIM" give "/DCIM", which
                // onItemClick and getSelectedPaths join back onto currentDir.
                pathLength = currentDir.getAbsolutePath().length();
                path = file.getAbsolutePath().substring(pathLength);
                dirItems.add(new FileItem(path, d, FileItem.FileItemType.DIREC_OR_FILE));
            } else {
                String fileName = file.getName();
                // Files are kept only if their extension matches the scan type and an icon exists;
                // folders are always kept so the user can descend into them.
                if (!isSupportedFile(fileName, scanType)) {
                    continue;
                }
                d = getFileIcon(fileName, scanType);
                if (d == null) {
                    continue;
                }
                pathLength = currentDir.getAbsolutePath().length();
                path = file.getAbsolutePath().substring(pathLength);
                fileItems.add(new FileItem(path, d, FileItem.FileItemType.DIREC_OR_FILE));
            }
        }

        FileNameComparator comparator = new FileNameComparator();
        Collections.sort(dirItems, comparator);
        Collections.sort(fileItems, comparator);

        allItems.addAll(dirItems);
        allItems.addAll(fileItems);

        // setItems also resets the adapter's selected count to zero, matching the freshly built,
        // unticked items.
        fileAdapter.setItems(allItems);
        fileListView.setAdapter(fileAdapter);
        fileAdapter.notifyDataSetChanged();

    }

    /**
     * The extension comes from FileUtils.getFileType; an empty result never matches, and the
     * comparison ignores letter case, so "MP3" matches "mp3".
     */
    private boolean hasExtension(String fileName, String[] extensions) {
        String extension = FileUtils.getFileType(fileName);
        if (TextUtils.isEmpty(extension)) {
            return false;
        }
        for (String ext : extensions) {
            if (extension.equalsIgnoreCase(ext)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.equals(scanButton)) {
            startScan();
        } else if (v.equals(leftButton)) {
            finish();
        } else if (v.equals(layoutBack)) {
            goToParent();
        } else if (v.equals(quickScanButton)) {
            // The quick-scan path shows the type panel and scans without a path list; the activity
            // stays open until the scan callback finishes it.
            showScanTypeSelect();
            startQuickScan();
        } else if (v.equals(customScanButton)) {
            showCustomScan();
        } else if (v.equals(selectAllCheckBox)) {
            // Select-all flips the stored flag rather than reading the checkbox, then applies it
            // to every row except LAST_DIR rows and sets the adapter's count to the full list
            // size.
            allSelected = !allSelected;
            for (FileItem item : allItems) {
                if (item.getType() == FileItem.FileItemType.LAST_DIR) {
                    continue;
                } // if
                item.setSelectable(allSelected);
            } // for
            if (fileAdapter != null) {
                fileAdapter.setAllSelected(allSelected);
                fileAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Without extras or the key, the type defaults to 1 (music); the scanner must be created
        // before showCustomScan, because showFiles asks it which files to hide.
        scanType = bundle != null ? bundle.getInt("key_explorer_file_type", 1) : 1;
        scanHelper = new MediaScanner(this, scanType, scanCallback);
        setContentView(R.layout.xiaoying_com_file_explorer_layout);
        leftButton = findViewById(R.id.xiaoying_com_btn_left);
        leftButton.setOnClickListener(this);
        fileListView = (ListView) findViewById(R.id.file_listview);
        fileListView.setOnItemClickListener(this);

        layoutBack = findViewById(R.id.layout_back_item);
        layoutBack.setOnClickListener(this);
        backFileName = (TextView) findViewById(R.id.back_file_name);
        backFileIcon = (ImageView) findViewById(R.id.back_file_icon);

        scanButton = (Button) findViewById(R.id.btn_scan);
        scanButton.setOnClickListener(this);

        quickScanButton = (Button) findViewById(R.id.btn_qucik_scan);
        customScanButton = (Button) findViewById(R.id.btn_custom_scan);
        quickScanButton.setOnClickListener(this);
        customScanButton.setOnClickListener(this);
        scanTypeSelectLayout = (RelativeLayout) findViewById(R.id.scan_type_select_layout);
        customScanLayout = (RelativeLayout) findViewById(R.id.custom_scan_layout);
        customScanLayout.setVisibility(View.INVISIBLE);

        titleView = (TextView) findViewById(R.id.title);

        selectAllCheckBox = (CheckBox) findViewById(R.id.select_all);
        selectAllCheckBox.setOnClickListener(this);
        mImgIcon = (ImageView) findViewById(R.id.img_icon);

        // The adapter must exist before showCustomScan, since navigation immediately hands it the
        // first listing.
        fileAdapter = new FileListAdapter(this, adapterCallback);

        showCustomScan();

        if (scanType == 1) {
            mImgIcon.setImageResource(R.drawable.xiaoying_com_music_icon_big);
        } else {
            mImgIcon.setImageResource(R.drawable.xiaoying_com_clip_icon_big);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions index allItems directly, which works because the adapter shows that same list
        // in the same order.
        if (allItems.get(position).getType() == FileItem.FileItemType.LAST_DIR) {
            goToParent();
        } else {
            String curPath = currentDir.getAbsolutePath();
            String path = allItems.get(position).getFilePath();
            path = curPath + path;
            File file = new File(path);
            if (file.isDirectory()) {
                navigateTo(file);
            } else {
                // Tapping a file row toggles its selection through the row item, which is the same
                // FileItem object held in allItems.
                if (fileAdapter != null) {
                    FileItem item = (FileItem) fileAdapter.getItem(position);
                    item.setSelectable(!item.isSelectable());
                    fileAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // In browse mode the back key climbs one directory, or closes the screen once at the top,
        // and is consumed; in scan-type mode it keeps its default behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isScanTypeMode) {
            if (canGoUp()) {
                goToParent();
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        UserBehaviorLog.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserBehaviorLog.onResume(this);
    }
}
