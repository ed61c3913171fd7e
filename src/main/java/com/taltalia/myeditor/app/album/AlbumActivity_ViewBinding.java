/*
 * Binds AlbumActivity's four views and its back-button click when constructed, and clears them
 * again in unbind. The one-argument constructor searches the activity's decor view, so it must run
 * after the layout is set. Every lookup is required: a missing id throws, naming the field or
 * method in the message.
 */
package com.taltalia.myeditor.app.album;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.myeditor.R;

/**
 * Hand-written in place of ButterKnife's generated binding for AlbumActivity (@BindView fields and
 * the @OnClick back button); ButterKnife.bind finds it by name.
 */
public class AlbumActivity_ViewBinding implements Unbinder {
  private AlbumActivity target;

  private View backView;

  public AlbumActivity_ViewBinding(AlbumActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AlbumActivity_ViewBinding(final AlbumActivity target, View source) {
    this.target = target;

    target.rvAlbum = Utils.findRequiredViewAsType(source, R.id.rv_album, "field 'rvAlbum'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.tvEntry = Utils.findRequiredViewAsType(source, R.id.tv_entry, "field 'tvEntry'", TextView.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    View view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    backView = view;
    // The debouncing listener guards against repeated quick taps reaching onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AlbumActivity target = this.target;
    // unbind works only once; a second call throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAlbum = null;
    target.progressBar = null;
    target.tvEntry = null;
    target.ivEmpty = null;

    // The listener is removed so the view no longer holds a reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
