/*
 * Lists the files in the VideoEditor folder under the public DCIM directory whose names contain
 * ".mp4", newest first, and lets the user delete or share each one. onCreate wires the
 * RecyclerView to an AlbumAdapter, registers the activity as its PopupMenuListener and starts a
 * FileLoader. The loader scans the disk on a pool thread and hands the sorted list to the adapter
 * on the main thread. A delete asks for confirmation, removes the file and rescans a second later
 * through a new loader.
 */
package com.taltalia.myeditor.app.album;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.app.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AlbumActivity extends AppCompatActivity implements PopupMenuListener {

    @BindView(R.id.rv_album)
    RecyclerView rvAlbum;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.tv_entry)
    TextView tvEntry;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;

    /**
     * Created once in onCreate; each rescan swaps the adapter's data, not the adapter.
     */
    private AlbumAdapter albumAdapter;
    /**
     * Replaced on every loadData call because an AsyncTask instance can be executed only once.
     */
    private FileLoader fileLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        ButterKnife.bind(this);

        rvAlbum.setLayoutManager(new LinearLayoutManager(this));
        albumAdapter = new AlbumAdapter(this);
        albumAdapter.setAlbumListener(this);
        rvAlbum.setAdapter(albumAdapter);

        loadData();

    }
    private void loadData() {
        fileLoader = new FileLoader();
        // The pool executor lets the scan run alongside other AsyncTasks instead of queuing behind
        // them on the default serial executor.
        fileLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Returns full paths of entries whose name contains ".mp4" anywhere, so "clip.mp4.part" also
     * matches. A missing or unreadable folder makes listFiles return null, which gives an empty
     * list. An exception is printed and whatever was collected so far is returned.
     */
    private List<String> getAllFile() {
        List<String> listFile = new ArrayList<>();
        try {
            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath()
                    + "/VideoEditor";
            File directory = new File(path);
            File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.getName().contains(".mp4")) {
                        listFile.add(path + "/" + file.getName());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listFile;
    }

    private void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.ivBack)
    public void onViewClicked() {
        onBackPressed();
    }


    @Override
    public void onButtonDeleteClicked(String pathFile) {
        View view = View.inflate(this,R.layout.dialog_delete_file,null);
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setView(view)
                .create();
        alertDialog.show();
        // Touching outside does nothing; only the two buttons close the dialog.
        alertDialog.setCanceledOnTouchOutside(false);
        view.findViewById(R.id.btn_delete).setOnClickListener(view1 -> {
            alertDialog.dismiss();
            AppUtils.deleteFile(this, pathFile);
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            // The Handler is bound to the main looper, so this runs on the UI thread after 1000
            // ms. executeOnExecutor calls onPreExecute at once, so the progress bar it shows is
            // hidden by the next statement, and the toast appears before the rescan ends.
            new Handler().postDelayed(() -> {
                loadData();
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                Toast.makeText(this, "Delete Success!", Toast.LENGTH_SHORT).show();
            }, 1_000);
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(view1 -> {
            alertDialog.dismiss();
        });
    }


    @Override
    public void onButtonShareClicked(String pathFile) {
        AppUtils.shareFile(this, pathFile);
    }

    /**
     * Inner, non-static class, so it reaches the activity's views and its getAllFile, showProgress
     * and hideProgress methods.
     */
    class FileLoader extends AsyncTask<Void, Void, List<File>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected List<File> doInBackground(Void... voids) {
            List<File> files = new ArrayList<>();
            List<String> lstPath = getAllFile();
            if (lstPath != null && !lstPath.isEmpty()) {
                for (String path : lstPath) {
                    files.add(new File(path));
                }
                // newest first
                Collections.sort(files, (file, file2) -> {
                    // The long difference is reduced to -1, 0 or 1 instead of being cast to int,
                    // which could overflow. For example, times 5000 and 3000 give k = 2000 and a
                    // result of -1, so the newer file sorts first.
                    long k = file.lastModified() - file2.lastModified();

                    if (k > 0) {
                        return -1;
                    } else if (k == 0) {
                        return 0;
                    } else {
                        return 1;
                    }
                });
            }

            return files;
        }

        @Override
        protected void onPostExecute(List<File> files) {
            try {
                hideProgress();
                // Both branches pass the list to the adapter, so an empty scan clears the old
                // rows; only the empty placeholder's visibility differs.
                if (files == null || files.isEmpty()) {
                    tvEntry.setVisibility(View.VISIBLE);
                    ivEmpty.setVisibility(View.VISIBLE);
                    albumAdapter.setData(files);
                } else {
                    tvEntry.setVisibility(View.GONE);
                    ivEmpty.setVisibility(View.GONE);
                    albumAdapter.setData(files);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
