/*
 * A plain data holder filled from the server's profile reply. Several fields differ from
 * LoginUserInfo: gender and admin are strings here but ints there, and nickName, privacy and
 * unique stand where LoginUserInfo has nickname, privacyFlag and uniqueFlag.
 */
package com.taltalia.myeditor.router.user.model;

/**
 * The user profile as the server returns it; merged into LoginUserInfo by UserInfoMapper.
 */
public class UserInfoResponse {
    public String auid;
    public long numberId;
    public String nickName;
    public String avatarUrl;
    public String description;
    /** "0" female, "1" male. */
    public String gender;
    public int level;
    public int fans;
    public int follows;
    public String location;
    public String background;
    public String mSnsInfosStr;
    public String snsMapStr;
    public int publicVideoCount;
    public int grade;
    public int totalLikeCount;
    public String gradeIconUrl;
    public int privacy;
    public String admin;
    public int unique;
    public String verifiedInfoJson;
    public String businessJson;
    public String videoCreatorInfo;
    public int userSvipFlag;
}
