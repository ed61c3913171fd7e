/*
 * Describes a chat participant by id, name, icon, level and live flag. Each Builder setter stores
 * one value and returns the builder so calls can be chained. build hands the builder to the
 * constructor, which copies every field. Strings that were never set stay null.
 */
package com.jaldeno.imapi.message.model;

/**
 Data model to define chat user
 */
public class MessageUser {

    public String userId;

    public String userName;

    public String userIcon;

    public String level;

    public boolean live;

    public MessageUser(Builder builder){
        this.userId = builder.userId;
        this.userName = builder.userName;
        this.userIcon = builder.userIcon;
        this.level = builder.level;
        this.live = builder.live;
    }

    public static class Builder {

        /**
         * Defaults to false, so a user built without calling live(...) is not marked live.
         */
        private boolean live = false;

        private String userId;

        private String userName;

        private String userIcon;

        private String level;

        public Builder level(String level){
            this.level = level;
            return this;
        }

        public Builder live(boolean live){
            this.live = live;
            return this;
        }

        /**
         * The method is spelled userID, while the field it sets is userId.
         */
        public Builder userID(String userId){
            this.userId = userId;
            return this;
        }

        public Builder userIcon(String userIcon){
            this.userIcon = userIcon;
            return this;
        }

        public Builder userName(String userName){
            this.userName = userName;
            return this;
        }

        public MessageUser build(){
            return new MessageUser(this);
        }

    }

}
