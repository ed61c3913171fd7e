/*
 * Data binding mapper that resolves no layouts itself: both getDataBinder variants return null,
 * getLayoutId maps every tag to 0 because its table is empty, and the only binding id it names is
 * 0. Binding work is left to the mapper it lists as a dependency, the base adapters one.
 */
package com.syvalio.base;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapper extends androidx.databinding.DataBinderMapper {
  /**
   * Empty, and SparseIntArray.get gives 0 for an absent key, so the tag checks below fire only for
   * a layout that has a positive entry here.
   */
  private static final SparseIntArray tagRequiredIds=new SparseIntArray(0);

  @Override
  public List<androidx.databinding.DataBinderMapper> collectDependencies() {
    ArrayList<androidx.databinding.DataBinderMapper> result=new ArrayList<androidx.databinding.DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int id) {
    // Id 0 gives "_all"; any other id has no entry and gives null.
    return StringKeys.stringKeys.get(id);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mapper, View view, int layoutId) {
    if(tagRequiredIds.get(layoutId)>0) {
      if(view.getTag()==null) {
        throw new RuntimeException("view must have a tag");
        }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mapper, View[] views,
      int layoutId) {
    // A null or empty array returns before views[0] is read.
    if(views==null || views.length== 0) {
      return null;
    }
    if(tagRequiredIds.get(layoutId)>0) {
      if(views[0].getTag()==null) {
        throw new RuntimeException("view must have a tag");
        }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if(tag==null) {
      return 0;
    }
    Integer tmpVal = LayoutIds.layoutIds.get(tag);
    return tmpVal==null?0:tmpVal;
  }

  private static class StringKeys {
    static final SparseArray<String> stringKeys=new SparseArray<String>(1);

    static {
      stringKeys.put(0, "_all");
    }
  }

  private static class LayoutIds {
    static final HashMap<String,Integer> layoutIds=new HashMap<String, Integer>(0);
  }
}
