package com.taltalia.myeditor.router.community;

public class VideoPlayIntentInfo {
    public int videoDuration;
    public int likeCount;
    public String desc; //视频简介
    public String puid; //视频puid
    public String coverUrl; //视频封面
    public String videoUrl;

    public String title;//视频标题
    public String ownerAuid;//作者auid
    public String ownerNickname;//作者昵称
    public String ownerAvatar;//作者头像地址
    public String ownerGrade;//作者用户等级
    /**
     * commentCount is a String while likeCount is an int, so parse it before any arithmetic.
     */
    public String commentCount;//评论数

    public String pver;//版本号
    public String traceID;//traceID

    public long playPosition;//视频播放位置

    public String[] videoTagArray;//视频标签列表
    public String webUrl;
}
