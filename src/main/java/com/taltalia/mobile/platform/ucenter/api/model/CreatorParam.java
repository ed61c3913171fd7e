/*
 * Carries the profile fields used to create a user: address, avatar, birthday, country code,
 * create type, extra info, gender, language, product, nickname, token and uid. Instances come only
 * from Builder, since the constructor is private. Callers set builder fields in any order, then
 * build() copies each of them into a new CreatorParam. CreatorParam has getters only, so its
 * public methods can't change a built instance, though its package-private fields can still be
 * written from this package.
 */
package com.taltalia.mobile.platform.ucenter.api.model;

public class CreatorParam {

    /**
     * Gender codes are 1 for man and 0 for woman; a builder that never calls gender() leaves 0,
     * which reads as GENDER_WOMAN.
     */
    public static final int GENDER_MAN = 1;
    public static final int GENDER_WOMAN = 0;

    String address;
    String avatarUrl;
    String birthday;
    String countryCode;
    int createType;
    String extendInfo;
    int gender;
    String language;
    int productId;
    String nickname;
    String token;
    long uid;

    /**
     * Private so that only the nested Builder can construct instances.
     */
    private CreatorParam(){

    }


    public String getAddress() {
        return address;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public int getCreateType() {
        return createType;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public int getGender() {
        return gender;
    }

    public String getLanguage() {
        return language;
    }

    public String getNickname() {
        return nickname;
    }

    public int getProductId() {
        return productId;
    }

    public String getToken() {
        return token;
    }

    public long getUid() {
        return uid;
    }

    /**
     * Keeps its own copy of every field; each setter returns this so calls chain, e.g. new
     * Builder().nickname(n).gender(GENDER_MAN).build().
     */
    public static class Builder {
        String address;
        String avatarUrl;
        String birthday;
        String countryCode;
        int createType;
        String extendInfo;
        int gender;
        String language;
        int productId;
        String nickname;
        String token;
        long uid;

        public Builder address(String address) {
            this.address = address;
            return this;
        }

        public Builder avatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
            return this;
        }

        public Builder birthday(String birthday) {
            this.birthday = birthday;
            return this;
        }

        public Builder countryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        public Builder createType(int createType) {
            this.createType = createType;
            return this;
        }

        public Builder extendInfo(String extendInfo) {
            this.extendInfo = extendInfo;
            return this;
        }

        public Builder gender(int gender) {
            this.gender = gender;
            return this;
        }

        public Builder language(String language) {
            this.language = language;
            return this;
        }

        public Builder nickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public Builder productId(int productId) {
            this.productId = productId;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder uid(long uid) {
            this.uid = uid;
            return this;
        }

        /**
         * Copies the values at call time, so later builder changes don't reach an instance already
         * built, and one builder can yield several instances; unset strings stay null and unset
         * numbers 0.
         */
        public CreatorParam build() {
            CreatorParam creator = new CreatorParam();
            creator.address = address;
            creator.avatarUrl = avatarUrl;
            creator.birthday = birthday;
            creator.countryCode = countryCode;
            creator.createType = createType;
            creator.extendInfo = extendInfo;
            creator.gender = gender;
            creator.language = language;
            creator.productId = productId;
            creator.nickname = nickname;
            creator.token = token;
            creator.uid = uid;

            return creator;

        }

    }
}
