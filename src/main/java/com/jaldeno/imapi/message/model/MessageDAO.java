/*
 * Groups a message's sender, type tag, content and country into one value, which is put together
 * through the nested Builder. The constructor copies each builder field once, so later builder
 * calls do not change an instance that is already built. The fields stay public and can be
 * changed. The string form comes from MessageRoute.messageMerge rather than being built in this
 * class.
 */
package com.jaldeno.imapi.message.model;

/**
 Data model defines message header, the content of different kind messages
 */
public class MessageDAO {

    public MessageUser mMessageUser;

    public String messageType;

    public BaseMessage msgContent;

    public String country;

    /**
     * No field is checked here, so any field not set on the builder stays null.
     */
    public MessageDAO(Builder builder){
        this.mMessageUser = builder.mMessageUser;
        this.messageType = builder.messageType;
        this.msgContent = builder.msgContent;
        this.country = builder.country;
    }

    /**
     * Returns the string form of whatever MessageRoute.messageMerge produces for this instance, so
     * the text depends entirely on that merge.
     */
    @Override
    public String toString() {
        return MessageRoute.messageMerge(this).toString();
    }

    public static class Builder {

        private String messageType;

        private MessageUser mMessageUser;

        private BaseMessage msgContent;

        private String country;

        public Builder messageType(String messageType){
            this.messageType = messageType;
            return this;
        }

        public Builder msgContent(BaseMessage msgContent){
            this.msgContent = msgContent;
            return this;
        }

        /**
         * The setter is named msgCountry, but it fills the country field.
         */
        public Builder msgCountry(String country){
            this.country = country;
            return this;
        }

        public Builder user(MessageUser message){
            this.mMessageUser = message;
            return this;
        }

        public MessageDAO build(){
            return new MessageDAO(this);
        }

    }

}
