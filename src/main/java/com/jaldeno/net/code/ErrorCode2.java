/*
 * Enumerates error codes, each with a fixed integer and a description read through getCode and
 * getDesc. The values are grouped by range: negatives for network state, zero for normal,
 * two-digit open API codes, hundreds for user, device, video, upload and review errors, and 99xx
 * for parameter, file, connection and HTTP failures.
 */
package com.jaldeno.net.code;

/**
 * 错误码以及相对应的描述
 */
public enum ErrorCode2 {
    /**
     * These are the only two values below zero.
     */
    code_N1(-1, "Network inactive"), //无网络
    code_N2(-2, "Network access not allow"),
    code0(0, "Normal"),
    //Open API 错误码
    code003(3, "Unsupported open api"),//不支持的openapi
    code004(4, "No permission to do this operation"),
    code005(5, "Unauthorized client IP address"),//未被授权的IP地址
    code006(6, "app key error"),
    code007(7, "app secret error"),
    code010(10, "server internal error"),//服务器内部错误
    code011(11, "not implement"),//功能未实现
    code012(12, "service unavailable"),//服务未可用
    code013(13, "service busy"),//服务忙
    code014(14, "no available uploadserver"),//未找到可上传的服务器
    code020(20, "param error"),//参数错误
    code021(21, "signature error"),//签名错误
    code022(22, "bad request"),
    code023(23, "request exceed limit"), //超出请求次数限制
    code024(24, "access denied"), //暂无访问权限
    code025(25, "repeat request"), //不能重复请求
    /**
     * Codes 50 and 60 both describe an invalid or expired token: 50 for access tokens and 60 for
     * upload tokens.
     */
    code050(50, "Access token invalid or no longer valid"),
    code052(52, "user is not authorized"),
    code060(60, "Uploadtoken invalid or no longer valid"), //uploadtoken无效或过期

    //用户错误码
    code101(101, "用户唯一标识码不存在"),
    /**
     * From here through the 8xx review codes the descriptions are Chinese text, while the open API
     * codes above and the 99xx codes below use English.
     */
    code102(102, "登陆账号不存在"),
    code103(103, "错误的账号密码不正确"),
    code104(104, "账号未激活"),
    code105(105, "账号被冻结"),
    code110(110, "3rd账号错误或accesstoken失效"),
    code113(113, "昵称已占用"),

    //设备错误码
    code201(201, "手机imei和mac地址已变化，请重新注册"),
    code202(202, "设备唯一标识码不存在"),
    code203(203, "设备并被冻结"),

    //微电影错误码
    code301(301, "微电影工程编号(puid)错误或不存在"),
    code302(302, "微电影工程版本号不存在或错误"),
    code303(303, "小影工程发布失败"),
    code304(304, "合成微电影文件未上传或上传失败"),
    code305(305, "封面文件未上传或上传失败"),
    code307(307, "在热门或者最新视频列表里"),
    code308(308, "在活动视频列表里"),
    code310(310, "视频未发布成功"),
    code314(314, "视频未审核成功"),

    //文件上传异常
    code601(601, "文件上传异常，请和服务器同步数据"),

    // 审核错误码
    code850(850, "请求非法或者素材包不存在"),
    code870(870, "含有敏感信息"),
    code871(871, "用户账号被禁言"),
    code872(872, "用户设备被禁言"),
    code873(873, "评论者在被评论视频/评论作者的黑名单中"),

    /**
     * Codes 9901 through 9999 describe failures such as lost parameters, file access, connection,
     * timeouts and HTTP exceptions.
     */
    code9901(9901, "Lost API parameter"),
    code9902(9902, "Bad request parameter"),
    code9903(9903, "File not exist"),
    code9904(9904, "File access failed"),
    code9905(9905, "File uploading exception"),
    code9910(9910, "Network connection exception"),
    code9911(9911, "Connect server failed"),
    code9912(9912, "API TimeoutException"),
    code9913(9913, "API is disabled"),
    //http请求错误
    code9920(9920, "Http Status Error"),
    code9921(9921, "ClientProtocolException"),
    code9922(9922, "UnsupportedEncodingException"),
    code9923(9923, "IOException"),
    code9924(9924, "JSONParserException"),
    code9925(9925, "SocketException"),
    code9926(9926, "SocketTimeoutException"),
    code9980(9980, "Bad response"),
    code9990(9990, "Unsupported API"),
    code9991(9991, "Lost API method"),
    code9992(9992, "Query service received all bytes, timeout"),
    code9993(9993, "User interrupped"),
    code9994(9994, "Not Allow"),
    code9995(9995, "Uploading request Unknown Exception"),

    code9996(9996, "Http Fault Response"),
    code9997(9997, "Http Post Unknown Exception"),
    code9998(9998, "Uploading file Unknown Exception"),
    code9999(9999, "General Unknown Exception");

    /**
     * The constructor sets the code and description once. No method here maps an int back to a
     * constant, so doing that needs a scan over values().
     */
    private int code;
    private String desc = null;
    ErrorCode2(int code, String desc){
        this.code = code;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
