package com.taltalia.myeditor.explorer.musiceditor.local;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltalia.myeditor.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shows the current scan folder path as a list of segments. Each segment's text is followed by an
 * arrow, which is hidden on the last segment. Each MusicScanFolderPathModel holds the shown text
 * (folderPath), a second path string (folderRealPath) that the row does not show, its position,
 * and whether it is last. convert casts each holder and model and passes them to convertItem.
 * MusicScanFolderPathViewHolder looks up the text and arrow views once per row.
 */
public final class MusicScanFolderPathAdapter
  extends BaseQuickAdapter
{
  public MusicScanFolderPathAdapter(ArrayList<MusicScanFolderPathModel> data)
  {
    super(R.layout.explorer_music_scan_folder_path_name_layout, (List) data);
    Intrinsics.checkNotNullParameter(data, "data");
  }
  
  @Override
  protected BaseViewHolder createBaseViewHolder(View view)
  {
    // Returning this holder type lets the cast in convert hold for every row.
    return new MusicScanFolderPathViewHolder(view);
  }
  
  protected void convertItem(MusicScanFolderPathViewHolder helper, MusicScanFolderPathModel model)
  {
    Intrinsics.checkNotNullParameter(helper, "helper");
    // A null model leaves the recycled row's text and arrow unchanged.
    if (model != null)
    {
      ImageView arrowView = helper.getArrowView();
      int arrowVisibility;
      // The arrow is hidden (INVISIBLE) after the last path segment
      if (model.isLast()) {
        // INVISIBLE keeps the arrow's layout space, unlike GONE.
        arrowVisibility = View.INVISIBLE;
      } else {
        arrowVisibility = View.VISIBLE;
      }
      // Visibility is set on every bind, not only when hidden, so a recycled row that was last
      // gets its arrow back.
      arrowView.setVisibility(arrowVisibility);
      helper.getPathNameView().setText(model.getFolderPath());
    }
  }
  
  @Override
  public void convert(BaseViewHolder holder, Object item)
  {
    // The item cast throws ClassCastException if the adapter data holds any other type.
    convertItem((MusicScanFolderPathViewHolder) holder, (MusicScanFolderPathModel) item);
  }
  
  public static final class MusicScanFolderPathModel
  {
    private String folderRealPath;
    private String folderPath;
    private final int position;
    /**
     * isLast can be changed after creation through setLast. Equality and hash depend on it, so
     * they change with it.
     */
    private boolean isLast;
    
    public MusicScanFolderPathModel(String folderRealPath, String folderPath, int position, boolean isLast)
    {
      Intrinsics.checkNotNullParameter(folderRealPath, "folderRealPath");
      Intrinsics.checkNotNullParameter(folderPath, "folderPath");
      this.folderRealPath = folderRealPath;
      this.folderPath = folderPath;
      this.position = position;
      this.isLast = isLast;
    }
    
    public final String getFolderPath()
    {
      return this.folderPath;
    }
    
    public final String getFolderRealPath()
    {
      return this.folderRealPath;
    }
    
    @Override
    public boolean equals(Object other)
    {
      if (this != other) {
        if ((other instanceof MusicScanFolderPathModel))
        {
          MusicScanFolderPathModel otherModel = (MusicScanFolderPathModel)other;
          if ((Intrinsics.areEqual(this.folderRealPath, otherModel.folderRealPath)) && (Intrinsics.areEqual(this.folderPath, otherModel.folderPath)) && (this.position == otherModel.position) && (this.isLast == otherModel.isLast)) {
            return true;
          }
        }
        return false;
      }
      return true;
    }
    
    public final int getPosition()
    {
      return this.position;
    }
    
    @Override
    public int hashCode()
    {
      String str = this.folderRealPath;
      int i = str != null ? str.hashCode() : 0;
      str = this.folderPath;
      int j = str != null ? str.hashCode() : 0;
      int m = this.position;
      int n = this.isLast ? 1 : 0;
      // Example: position 2 with isLast true adds 2*31 + 1 = 63 on top of the two string hashes
      // scaled by 31.
      return ((i * 31 + j) * 31 + m) * 31 + n;
    }
    
    public final boolean isLast()
    {
      return this.isLast;
    }
    
    public final void setLast(boolean isLast)
    {
      this.isLast = isLast;
    }
    
    @Override
    public String toString()
    {
      return "MusicScanFolderPathModel(folderRealPath=" + this.folderRealPath + ", folderPath=" + this.folderPath + ", position=" + this.position + ", isLast=" + this.isLast + ")";
    }
    
    /**
     * Changing the shown text updates the model only. The row shows the new text once the adapter
     * rebinds that position.
     */
    public final void setFolderPath(String folderPath)
    {
      Intrinsics.checkNotNullParameter(folderPath, "<set-?>");
      this.folderPath = folderPath;
    }
  }
  
  public static final class MusicScanFolderPathViewHolder
    extends BaseViewHolder
  {
    private final TextView pathNameView;
    private final ImageView arrowView;
    
    public MusicScanFolderPathViewHolder(View itemView)
    {
      super(itemView);
      Intrinsics.checkNotNullParameter(itemView, "itemView");
      View view = itemView.findViewById(R.id.tv_folder_path_name);
      Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.tv_folder_path_name)");
      this.pathNameView = ((TextView)view);
      view = itemView.findViewById(R.id.iv_folder_left_arrow);
      Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.iv_folder_left_arrow)");
      this.arrowView = ((ImageView)view);
    }
    
    public final TextView getPathNameView()
    {
      return this.pathNameView;
    }
    
    public final ImageView getArrowView()
    {
      return this.arrowView;
    }
  }
}
