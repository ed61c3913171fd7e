/*
 * Holds the inputs for a user-center login, and the only way to get one is the nested
 * LoginRequestBuilder. The builder collects values through chained setters and through withPhone
 * or withEmail, which also fix the login type; build then copies them into a new instance. Fields
 * are package-private, so UCenterRequests.login reads them directly rather than through the
 * getters. It dereferences snsType.value, so if a builder never called withPhone or withEmail, the
 * error surfaces there as an error Observable instead of a built request.
 */
package com.taltalia.mobile.platform.ucenter.api;

/**
 * 登录构造参数
 */
public class LoginRequestParams {

    /**
     * Maps each login type to the integer sent as "accountType" in the login body. The numbers are
     * not contiguous (WECHAT is 6, QQ is 10), so callers must send value and not ordinal().
     */
    public enum SnsType {
        EVICE(0),
        WEIBO(1),
        VIVA_VIDEO(2),
        PHONE(3),
        EMAIL(4),
        WECHAT(6),
        WECHAT_FRIEND(7),
        QQ(10),
        QQ_FRIEND(11),
        FRIEND(12),
        YOUKU(13),
        QQ_WEIBO(14),
        RENREN(15),
        BAIDU(16),
        DOUBAN(20),
        GOOGLE(25),
        YOUTUBE(26),
        MEIPAI(27),
        FACEBOOK(28),
        TWITTER(29),
        TUDOU(30),
        INSTAGRAM(31),
        WHATSAPP(32),
        MESSENGER(33),
        GOOGLE_PLUS(34),
        SKYPE(35),
        LINKEDIN(36),
        SNAPCHAT(37),
        LINE(38),
        ZALO(39),
        VK(40),
        ODNOKLASSNIKI(41),
        KAKAOSTORY(42),
        KAKAOTALK(43),
        VINE(44),
        BBM(45),
        HUAWEI(46),
        WECHAT_MINI(47),
        PHONE_CN(48),
        ACCOUNTKIT(49),
        DOUYIN(50),
        BILIBI(51),
        SHANYAN(52),
        APPLEID(53),
        TIKTOK(54),
        KUAISHOU(55),
        EMAIL1(60),
        ROBOT(99)
        ;

        /**
         * Read directly by UCenterRequests.login and written into the request JSON as a plain
         * number.
         */
        public int value;

        SnsType(int value){
            this.value = value;
        }
    }

    /**
     * These fields are set only by LoginRequestBuilder.build, or by other code in the same
     * package.
     */
    String accountId;
    SnsType snsType;
    String accessToken;
    String countryCode;
    String zoneCode;
    /**
     * build() never assigns this field, so builder-made instances keep it null, and login then
     * leaves "platformUserId" out of the body.
     */
    String platformUserId;
    String refreshToken;
    String code;
    String domain;
    String productId;
    String zone;

    /**
     * A private constructor forces every instance through LoginRequestBuilder.build.
     */
    private LoginRequestParams(){

    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getCode() {
        return code;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getDomain() {
        return domain;
    }

    public String getProductId() {
        return productId;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public SnsType getSnsType() {
        return snsType;
    }

    public String getZone() {
        return zone;
    }

    public String getZoneCode() {
        return zoneCode;
    }

    /**
     * Each setter returns the same builder so calls can be chained; the last call to touch a field
     * wins.
     */
    public static class LoginRequestBuilder {
        private String accountId;
        private SnsType snsType;
        private String accessToken;
        private String countryCode;
        private String zoneCode;
        private String refreshToken;
        private String code;
        String domain;
        String productId;
        private String zone;

        public LoginRequestBuilder setDomain(String domain){
            this.domain = domain;
            return this;
        }

        public LoginRequestBuilder setProductId(String productId){
            this.productId = productId;
            return this;
        }

        public LoginRequestBuilder setZone(String zone){
            this.zone = zone;
            return this;
        }

        /**
         * 手机号登录
         * @param zoneCode 区号
         * @param phone 手机号
         * @param code 验证码
         * @param countryCode 国家码
         * @return
         */
        public LoginRequestBuilder withPhone(String zoneCode,String phone,String code,String countryCode){
            // Uses PHONE_CN (48), not PHONE (3). The phone number travels as accountId, and code
            // becomes the "code" key of the body.
            this.snsType = SnsType.PHONE_CN;
            this.countryCode = countryCode;
            this.accountId = phone;
            this.code = code;
            this.zoneCode = zoneCode;
            return this;
        }

        /**
         * 邮箱登录
         * @param accountId 邮箱名称
         * @param code 验证码
         * @param countryCode 国家码
         * @return
         */
        public LoginRequestBuilder withEmail(String accountId,String code,String countryCode){
            // Uses EMAIL1 (60), not EMAIL (4). zoneCode is not cleared here, so a zoneCode left by
            // an earlier withPhone on the same builder is still sent.
            this.snsType = SnsType.EMAIL1;
            this.countryCode = countryCode;
            this.accountId = accountId;
            this.code = code;
            return this;
        }


        /**
         * Copies every builder field except platformUserId into a fresh instance. Later setter
         * calls on this builder do not change instances already built.
         */
        public LoginRequestParams build(){
            LoginRequestParams loginRequestParams = new LoginRequestParams();
            loginRequestParams.snsType = this.snsType;
            loginRequestParams.accountId = this.accountId;
            loginRequestParams.accessToken = this.accessToken;
            loginRequestParams.code = this.code;
            loginRequestParams.zoneCode = this.zoneCode;
            loginRequestParams.refreshToken = this.refreshToken;
            loginRequestParams.countryCode = this.countryCode;
            loginRequestParams.domain = this.domain;
            loginRequestParams.productId = this.productId;
            loginRequestParams.zone = this.zone;
            return loginRequestParams;
        }
    }

}
