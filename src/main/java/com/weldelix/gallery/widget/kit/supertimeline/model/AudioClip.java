/*
 * Mutable audio item for the timeline with trim points, length, looping, name, kind and volume,
 * defaulting to music at volume 100.
 */
package com.weldelix.gallery.widget.kit.supertimeline.model;

public class AudioClip implements TrackItem {
	public boolean loop;              //是否循环
	public long length;               //音频长度
    public String name;
    public enum AudioType{MUSIC,RECORD,EFFECT}
    public AudioType audioType = AudioType.MUSIC;
	public long inPoint;              //截取头部时间
	public long outPoint;             //截取尾部时间
	public int volume = 100;

}
