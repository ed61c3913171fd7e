package com.taltalia.myeditor.explorer.musiceditor.local;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltalia.myeditor.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Lists folders for the music scan. Each row shows a folder's name and date, with a checkbox for
 * its selected flag. createBaseViewHolder makes MusicFolderViewHolder rows that look up their
 * three views once. convert casts each holder and item and passes them to convertItem.
 * MusicFolderModel is a value type whose equality and hash cover all four fields, including the
 * changeable selected flag.
 */
public final class MusicScanFolderAdapter
  extends BaseQuickAdapter
{
  public MusicScanFolderAdapter(ArrayList<MusicFolderModel> data)
  {
    super(R.layout.explorer_music_scan_folder_item_layout, (List) data);
    Intrinsics.checkNotNullParameter(data, "data");
  }
  
  protected void convertItem(MusicFolderViewHolder helper, MusicFolderModel model)
  {
    Intrinsics.checkNotNullParameter(helper, "helper");
    if (model != null)
    {
      // With a null model the row is left as it is, so a reused row keeps whatever it showed last.
      helper.getNameView().setText(model.getFolderName());
      helper.getDateView().setText(model.getFolderDate());
      helper.getSelectBox().setChecked(model.isSelected());
    }
  }
  
  @Override
  protected BaseViewHolder createBaseViewHolder(View view)
  {
    return new MusicFolderViewHolder(view);
  }
  
  @Override
  public void convert(BaseViewHolder holder, Object item)
  {
    // The holder cast holds because createBaseViewHolder makes every holder. The item cast throws
    // ClassCastException if the data holds anything other than MusicFolderModel.
    convertItem((MusicFolderViewHolder) holder, (MusicFolderModel) item);
  }
  
  public static final class MusicFolderModel
  {
    private final String folderPath;
    private final String folderName;
    private final String folderDate;
    /**
     * This flag is the only field that can change, and it is part of equals and hashCode. Toggling
     * it on a model kept in a hash set or used as a map key makes that entry unfindable.
     */
    private boolean isSelected;
    
    public MusicFolderModel(String folderPath, String folderName, String folderDate, boolean isSelected)
    {
      Intrinsics.checkNotNullParameter(folderPath, "folderPath");
      Intrinsics.checkNotNullParameter(folderName, "folderName");
      Intrinsics.checkNotNullParameter(folderDate, "folderDate");
      this.folderPath = folderPath;
      this.folderName = folderName;
      this.folderDate = folderDate;
      this.isSelected = isSelected;
    }
    
    public final String getFolderPath()
    {
      return this.folderPath;
    }
    
    public final String getFolderName()
    {
      return this.folderName;
    }
    
    public final String getFolderDate()
    {
      return this.folderDate;
    }
    
    @Override
    public boolean equals(Object other)
    {
      if (this != other) {
        if ((other instanceof MusicFolderModel))
        {
          MusicFolderModel otherModel = (MusicFolderModel)other;
          if ((Intrinsics.areEqual(this.folderPath, otherModel.folderPath)) && (Intrinsics.areEqual(this.folderName, otherModel.folderName)) && (Intrinsics.areEqual(this.folderDate, otherModel.folderDate)) && (this.isSelected == otherModel.isSelected)) {
            return true;
          }
        }
        return false;
      }
      return true;
    }
    
    @Override
    public int hashCode()
    {
      String str = this.folderPath;
      int i = str != null ? str.hashCode() : 0;
      str = this.folderName;
      int j = str != null ? str.hashCode() : 0;
      str = this.folderDate;
      int k = str != null ? str.hashCode() : 0;
      int selected = this.isSelected ? 1 : 0;
      // The four parts are combined with the usual 31 multiplier. For example, with fixed strings,
      // flipping isSelected from false to true raises the result by exactly 1.
      return ((i * 31 + j) * 31 + k) * 31 + selected;
    }
    
    public final boolean isSelected()
    {
      return this.isSelected;
    }
    
    public final void setSelected(boolean isSelected)
    {
      this.isSelected = isSelected;
    }
    
    @Override
    public String toString()
    {
      return "MusicFolderModel(folderPath=" + this.folderPath + ", folderName=" + this.folderName + ", folderDate=" + this.folderDate + ", isSelected=" + this.isSelected + ")";
    }
  }
  
  public static final class MusicFolderViewHolder
    extends BaseViewHolder
  {
    private final TextView nameView;
    private final TextView dateView;
    private final CheckBox selectBox;
    
    public MusicFolderViewHolder(View itemView)
    {
      super(itemView);
      Intrinsics.checkNotNullParameter(itemView, "itemView");
      // Registers the checkbox for the adapter's item child click callback, so a tap on it goes to
      // the adapter's child click listener and not straight to the row.
      addOnClickListener(R.id.checkbox_select);
      View view = itemView.findViewById(R.id.tv_folder_name);
      Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.tv_folder_name)");
      this.nameView = ((TextView)view);
      view = itemView.findViewById(R.id.tv_folder_date);
      Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.tv_folder_date)");
      this.dateView = ((TextView)view);
      view = itemView.findViewById(R.id.checkbox_select);
      Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.checkbox_select)");
      this.selectBox = ((CheckBox)view);
    }
    
    public final TextView getNameView()
    {
      return this.nameView;
    }
    
    public final TextView getDateView()
    {
      return this.dateView;
    }
    
    public final CheckBox getSelectBox()
    {
      return this.selectBox;
    }
  }
}
