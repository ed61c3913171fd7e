/*
 * RecyclerView adapter that shows one text row per theme subtitle model. The owner passes a
 * listener at construction and the list through setItems; each bound row gets a handler holding
 * its index, which looks the model up at click time and passes index and model to the listener.
 * setTitle writes new text into a model and redraws only that row.
 */
package com.taltalia.myeditor.editorx.board.theme;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltalia.mobile.engine.model.effect.EngineSubtitleInfoModel;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.util2.ClickUtils;

import java.util.List;

import com.google.gson.Gson;

public class ThemeSubtitleAdapter extends RecyclerView.Adapter {
   private ThemeSubtitleAdapter.ItemClickListener listener;
   /**
    * The caller's list itself is stored, so setTitle edits the same model objects the board holds;
    * setItems must run before the RecyclerView asks for a count, since getItemCount reads the size
    * directly.
    */
   private List<EngineSubtitleInfoModel> items;
   private LayoutInflater inflater;

   public ThemeSubtitleAdapter(Context context, ThemeSubtitleAdapter.ItemClickListener listener) {
      this.inflater = LayoutInflater.from(context);
      this.listener = listener;
   }

   public void setTitle(int pos, String title) {
      // Indexes at or past the end are ignored; with three items, pos 3 changes nothing.
      if (pos < this.items.size()) {
         ((EngineSubtitleInfoModel)this.items.get(pos)).mText = title;
         this.notifyItemChanged(pos);
      }
   }

   public void bindTitle(ThemeSubtitleAdapter.TitleViewHolder holder, int position) {
      EngineSubtitleInfoModel temp = (EngineSubtitleInfoModel)this.items.get(position);
      // Serialises the whole model to JSON on every bind, only for debug logging.
      Log.d("ThemeTitleAdapter", "info=" + (new Gson()).toJson(temp));
      holder.titleView.setText(temp.mText);
      // Each bind makes a new handler that captures this row's index, so a rebound view reports
      // its current position.
      holder.titleView.setOnClickListener(new ThemeSubtitleAdapter.ItemClickHandler(position));
   }

   public ThemeSubtitleAdapter.TitleViewHolder createTitleHolder(ViewGroup parent, int viewType) {
      // attachToRoot is false because the RecyclerView adds the row view itself.
      View contentView = this.inflater.inflate(R.layout.editorx_theme_subtitle_item, parent, false);
      ThemeSubtitleAdapter.TitleViewHolder holder = new ThemeSubtitleAdapter.TitleViewHolder(contentView);
      holder.titleView = contentView.findViewById(R.id.tv_editor_theme_title);
      return holder;
   }

   public void setItems(List<EngineSubtitleInfoModel> items) {
      this.items = items;
      this.notifyDataSetChanged();
   }

   @Override
   public int getItemCount() {
      return this.items.size();
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      this.bindTitle((ThemeSubtitleAdapter.TitleViewHolder)holder, position);
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return this.createTitleHolder(parent, viewType);
   }

   public interface ItemClickListener {
      void onItemClick(int pos, EngineSubtitleInfoModel model);
   }

   public static class TitleViewHolder extends RecyclerView.ViewHolder {
      TextView titleView;

      public TitleViewHolder(View itemView) {
         super(itemView);
      }
   }

   private class ItemClickHandler implements View.OnClickListener {
      private int position;

      public ItemClickHandler(int pos) {
         this.position = pos;
      }

      @Override
      public void onClick(View view) {
         // Fast double taps are dropped; the model is fetched at click time from the current list.
         if (!ClickUtils.isFastDoubleClick()) {
            EngineSubtitleInfoModel model = (EngineSubtitleInfoModel)ThemeSubtitleAdapter.this.items.get(this.position);
            ThemeSubtitleAdapter.this.listener.onItemClick(this.position, model);
         }
      }
   }
}
