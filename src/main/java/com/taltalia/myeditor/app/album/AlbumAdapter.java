/*
 * Shows each video File as a row with a thumbnail, file name and formatted duration, using
 * AppUtils helpers. Tapping a row opens the file in another app through an ACTION_VIEW intent. The
 * row's menu icon opens a popup, and its delete and share items pass the file path to the
 * PopupMenuListener stored by setAlbumListener. setData replaces the whole list and refreshes
 * every row.
 */
package com.taltalia.myeditor.app.album;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.app.util.AppUtils;

import java.io.File;
import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Null until setData is first called; getItemCount reports zero rows then, so onBindViewHolder
     * never sees a null list.
     */
    private List<File> listPath;
    private AlbumListener albumListener;
    /**
     * When it is null, menu taps are consumed and nothing else happens.
     */
    private PopupMenuListener popupMenuListener;

    public AlbumAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference and redraws all rows, so later changes to that list
     * show up on the next bind.
     */
    public void setData(List<File> lstImage) {
        this.listPath = lstImage;
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter so calls can be chained.
     */
    AlbumAdapter setAlbumListener(PopupMenuListener listener) {
        this.popupMenuListener = listener;
        return this;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_album, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        File filePath = listPath.get(position);

        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // Clips the thumbnail to the view's outline, so it takes the shape of the view's
        // background.
        itemViewHolder.ivFileSave.setClipToOutline(true);
        AppUtils.loadImage(context, filePath.getPath(), itemViewHolder.ivFileSave);

        itemViewHolder.tvFileName.setText(filePath.getName());
        // The duration is looked up on every bind, so rows that scroll back into view repeat the
        // lookup.
        itemViewHolder.tvDurationTime.setText(AppUtils.formatCSeconds(AppUtils.getDurationTimeForFile(context, filePath)));

        // Listeners are set again on every bind, so a recycled holder acts on the file it shows
        // now and not on an earlier one.
        itemViewHolder.itemView.setOnClickListener(v -> {
            openFile(filePath);
        });
        itemViewHolder.ivMenuItem.setOnClickListener(v -> {
            showPopupMenu(v, filePath.getPath());
        });
    }

    private void openFile(File filePath) {
        try {
            Uri uri = Uri.fromFile(new File(filePath.getPath()));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setDataAndType(uri, "video/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // empty VM policy so the file:// uri can be handed to other apps
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list both give zero rows.
        return listPath != null && !listPath.isEmpty() ? listPath.size() : 0;
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivMenuItem, ivFileSave;
        private TextView tvFileName, tvDurationTime;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ivFileSave = itemView.findViewById(R.id.iv_file_save);
            ivMenuItem = itemView.findViewById(R.id.iv_menu_item);
            tvFileName = itemView.findViewById(R.id.tv_file_name);
            tvDurationTime = itemView.findViewById(R.id.tv_time_duration);
        }
    }

    private void showPopupMenu(View view, String pathFile) {
        PopupMenu popupMenu = new PopupMenu(context, view);
        Menu menu = popupMenu.getMenu();
        MenuInflater inflater = popupMenu.getMenuInflater();

        inflater.inflate(R.menu.popup_menu, menu);

        // Returns true, marking the click handled, only when no listener is set. Otherwise it
        // returns false after forwarding, and ids other than delete and share are ignored.
        popupMenu.setOnMenuItemClickListener(item -> {
            if (popupMenuListener == null) {
                return true;
            }

            switch (item.getItemId()) {
                case R.id.menu_delete:
                    if (popupMenuListener != null) {
                        popupMenuListener.onButtonDeleteClicked(pathFile);
                    }
                    break;
                case R.id.menu_share:
                    if (popupMenuListener != null) {
                        popupMenuListener.onButtonShareClicked(pathFile);
                    }
                    break;
            }
            return false;
        });

        popupMenu.show();
    }
}
