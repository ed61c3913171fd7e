package com.taltalia.myeditor.editor.studio.draft;

import android.app.Activity;

import com.taltalia.mobile.engine.project.db.entity.ProjectEntity;
import com.taltalia.myeditor.common.controller.MvpView;

import java.util.List;

/**
 * 草稿列表界面
 */
public interface StudioView extends MvpView {

  /**
   * 显示工程
   *
   * @param list
   */
  void showProjects(List<ProjectEntity> list);

  /**
   * 显示进度条
   */
  void showLoading();

  /**
   * 显示扫描结果
   *
   * @param ret
   */
  void showScanResult(int ret);

  /**
   * 工程删除完成
   *
   * @param idList 删除的工程id
   */
  void onProjectsDeleted(List<Long> idList);

  /**
   * 查找来源页
   *
   * @return
   */
  String getFromPage();

  /**
   * 获取Activity
   *
   * @return
   */
  Activity getHostActivity();
}
