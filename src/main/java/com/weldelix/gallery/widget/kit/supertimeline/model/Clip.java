/*
 * Mutable model of one main-track clip with its source, trim, timing, playback settings and
 * neighbouring transitions. getEffectiveLength works out how long the clip shows once the time its
 * transitions overlap is removed.
 */
package com.weldelix.gallery.widget.kit.supertimeline.model;

import java.util.ArrayList;
import java.util.List;

public class Clip implements TrackItem {
	
	public enum ClipKind {
		NORMAL, THEME_START, THEME_END,ENDING, PIP_SCENE
	}
	
	public enum MediaType2 {
		Video, Gif, Pic
	}
    
	// 文件工程原始文件路径
	public String filePath;
	// 媒体类型
	public MediaType2 mediaType;
	// 截取头部时间
	public long inPoint;
	// 截取尾部时间
	public long outPoint;
    // 开始时间绝对位置
    public long startOffset;
	public int index;
	// 片段长度
	public long length;
	// 是否静音
	public boolean isMute;
	public int volume = 100;
	// 转场
	public Transition prevTransition;
	public Transition nextTransition;
	public Transition defaultTransition = new Transition();
	// 变速
	public float scale=1.0f;
	// 倒放
	public boolean reverse=false;
	// 片段类型
	public ClipKind kind = ClipKind.NORMAL;
	public List<Long> keyTimes = new ArrayList<>();
	
	/**
	 * Returns the outgoing transition when one is set, otherwise the default instance created with
	 * the clip.
	 */
	public Transition getTransitionOrDefault() {
		if (nextTransition != null)
			return nextTransition;
		return defaultTransition;
	}
	
	// 持续时间
	public long getEffectiveLength(){
		long leftTransitionDuration=0;
		long rightTransitionDuration=0;
		// A closing theme clip loses only its default transition's duration, or nothing if that is
		// null: length 5000 with duration 800 gives 4200.
		if(kind == ClipKind.THEME_END){
			Transition transition = defaultTransition;
			return length-(transition != null?transition.duration:0);
		}
		if(prevTransition != null)
			leftTransitionDuration=prevTransition.duration;
		// Other clips lose the incoming transition's duration and the outgoing one's leftTime:
		// length 5000, previous duration 500 and next leftTime 300 give 4200.
		Transition transitionOrDefault = getTransitionOrDefault();
		rightTransitionDuration=transitionOrDefault.leftTime;
		return length - rightTransitionDuration - leftTransitionDuration;
	}
	
	public static final TrackType trackType = TrackType.Clip;

	public TrackType getTrackType() {
		return trackType;
	}
	public String engineId;
	public static String label = "片尾";
}
