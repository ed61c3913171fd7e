/*
 * Data-binding mapper for the app module that binds no layouts of its own. It lists the mappers of
 * the other modules as dependencies, and its only real content is a table of binding ids to
 * variable names. Its tag table and its layout table are both empty. So its binder lookups always
 * return null, and getLayoutId always returns 0.
 */
package com.taltalia.myeditor.app;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppDataBinderMapper extends DataBinderMapper {
  /**
   * Stays empty because nothing ever puts into it, so get(layoutId) returns the default 0 for
   * every layout.
   */
  private static final SparseIntArray requiredTagIds = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Each mapper in this list is asked in turn for layouts that this mapper does not bind itself.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(7);
    result.add(new xiaoying.dordeno.com.vivabase.DataBinderMapperImpl());
    result.add(new com.taltalia.myeditor.CoreDataBinderMapper());
    result.add(new com.taltalia.myeditor.biz.user.UserDataBinderMapper());
    result.add(new com.taltalia.myeditor.editorx.EditorxDataBinderMapper());
    result.add(new com.syvalio.base.DataBinderMapper());
    result.add(new xiaoying.dordeno.com.vivabase.DataBinderMapperImpl());
    return result;
  }
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // requiredTagIds is empty, so this check never throws and the method returns null for every
    // layoutId.
    if (requiredTagIds.get(layoutId) > 0 && view.getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
    // The array form checks only the first root view, and only when the array is non-null and
    // non-empty. With the empty tag table it also always ends in null.
    if (view != null && view.length > 0 && requiredTagIds.get(layoutId) > 0 && view[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0 before the map lookup is made.
    if (tag == null) {
      return 0;
    }
    // nameToId is empty, so a tag such as "layout/foo_0" finds nothing and the method returns 0,
    // the same result as a null tag.
    Integer tmpVal = LayoutIdHolder.nameToId.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int id) {
    // Ids 0 to 78 are mapped, so convertBrIdToString(14) returns "handler". Any other id, such as
    // 79 or -1, returns null from the SparseArray.
    return BrIdNames.idToName.get(id);
  }

  /**
   * Nested holder, so the map is created only when getLayoutId first touches it, by Java class
   * initialisation.
   */
  private static class LayoutIdHolder {
    final static HashMap<String,Integer> nameToId = new HashMap<String,Integer>(0);
  }

  private static class BrIdNames {
    /**
     * Capacity 79 matches the 79 entries, ids 0 through 78, that the static block puts. The table
     * is filled once, on first use of BrIdNames.
     */
    final static SparseArray<String> idToName = new SparseArray<String>(79);
    static {
      idToName.put(0, "_all");
      idToName.put(1, "adLayoutBottom");
      idToName.put(2, "auid");
      idToName.put(3, "bindInfo");
      idToName.put(4, "bindingModel");
      idToName.put(5, "btnMarginTop");
      idToName.put(6, "clickHandler");
      idToName.put(7, "commentInfo");
      idToName.put(8, "commentListHintText");
      idToName.put(9, "contentText");
      idToName.put(10, "dataList");
      idToName.put(11, "enableSlideMode");
      idToName.put(12, "eventHandler");
      idToName.put(13, "from");
      idToName.put(14, "handler");
      idToName.put(15, "hasData");
      idToName.put(16, "hasDetailCover");
      idToName.put(17, "hasMore");
      idToName.put(18, "hasSubList");
      idToName.put(19, "imageResId");
      idToName.put(20, "info");
      idToName.put(21, "isAgreeNotice");
      idToName.put(22, "isChina");
      idToName.put(23, "isClosedByUser");
      idToName.put(24, "isCommentListEmpty");
      idToName.put(25, "isDataLoading");
      idToName.put(26, "isDataReady");
      idToName.put(27, "isHorMode");
      idToName.put(28, "isKeyboardShow");
      idToName.put(29, "isListEmpty");
      idToName.put(30, "isLogin");
      idToName.put(31, "isMissionBtnEnable");
      idToName.put(32, "isMissionDone");
      idToName.put(33, "isMuteMode");
      idToName.put(34, "isNeedLoadingView");
      idToName.put(35, "isPlayBtnShow");
      idToName.put(36, "isPublishMode");
      idToName.put(37, "isSendCode");
      idToName.put(38, "isStartRender");
      idToName.put(39, "isSubListLoadFinish");
      idToName.put(40, "isSubmitted");
      idToName.put(41, "isVideoPlaying");
      idToName.put(42, "itemInfo");
      idToName.put(43, "itemViewWidth");
      idToName.put(44, "keyword");
      idToName.put(45, "lockMgr");
      idToName.put(46, "messageInfo");
      idToName.put(47, "messageTypeInfo");
      idToName.put(48, "missionEventHandler");
      idToName.put(49, "missionStateList");
      idToName.put(50, "model");
      idToName.put(51, "needVideoMore");
      idToName.put(52, "needVideoTitle");
      idToName.put(53, "phoneNum");
      idToName.put(54, "position");
      idToName.put(55, "progress");
      idToName.put(56, "retryTimer");
      idToName.put(57, "settingInfo");
      idToName.put(58, "shareLayoutBottom");
      idToName.put(59, "showDivider");
      idToName.put(60, "showLocation");
      idToName.put(61, "showProfile");
      idToName.put(62, "stateList");
      idToName.put(63, "tagHandler");
      idToName.put(64, "tagList");
      idToName.put(65, "testConfigType");
      idToName.put(66, "testFlag");
      idToName.put(67, "title");
      idToName.put(68, "titleBarHandler");
      idToName.put(69, "total");
      idToName.put(70, "userHandler");
      idToName.put(71, "userList");
      idToName.put(72, "userWalletInfo");
      idToName.put(73, "verifyCode");
      idToName.put(74, "videoInfo");
      idToName.put(75, "videoOwnerName");
      idToName.put(76, "videoPlayStateInfo");
      idToName.put(77, "viewPresenter");
      idToName.put(78, "wordsCount");
    }
  }
}
