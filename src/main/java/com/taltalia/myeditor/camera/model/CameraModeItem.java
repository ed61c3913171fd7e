/*
 * Plain mutable holder for one camera mode entry: its id, backup resources, and focus and new
 * flags.
 */
package com.taltalia.myeditor.camera.model;

public class CameraModeItem {
	/**
	 * 模式ID
	 */
	public int itemId;
	/**
	 * 图片的备份资源
	 */
	public Object itemImgBackupRes;
	/**
	 * 名称的备份资源
	 */
	public int itemNameBackupRes;
	/**
	 * 是否处于焦点
	 */
	public boolean isFocus;

	public boolean isNew;

}
