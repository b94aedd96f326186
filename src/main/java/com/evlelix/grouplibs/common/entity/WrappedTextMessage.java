/*
 * Builds the messages the current user sends, each a plain holder of sender login, group id,
 * content, message type, gender and nickname. Every static factory reads the signed-in user from
 * DMGroupApp.getClientUser() at call time, copies its gender, user name, login and group id, then
 * sets one type from the nested enum and, except in the delete-friend case, the given content. The
 * result is a snapshot: later changes to the client user do not reach messages already built.
 */
package com.evlelix.grouplibs.common.entity;

import com.elvator.enumrate.Gender;
import com.evlelix.grouplibs.DMGroupApp;

public class WrappedTextMessage {

    private String login;

    /**
     * 消息的群组ID
     */
    private long groupId;

    /**
     * Free text whose meaning depends on type; it stays null for DELETE_FRIEND messages.
     */
    private String content;

    private WrappedMessageType type;

    private Gender gender;

    private String nickname;

    /**
     * Leaves every reference field null and groupId at 0, so a message built this way and not
     * filled in has no sender and no type.
     */
    public WrappedTextMessage() {
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public WrappedMessageType getType() {
        return type;
    }

    public void setType(WrappedMessageType type) {
        this.type = type;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public static WrappedTextMessage generateTextMessage(String content) {
        WrappedTextMessage message = new WrappedTextMessage();
        // getClientUser() is called once per field, so a null client user throws
        // NullPointerException on this first line before any field is set; the same holds in each
        // factory.
        message.setGender(DMGroupApp.getClientUser().getGender());
        // The nickname is taken from the user's user name, not from a separate nickname field.
        message.setNickname(DMGroupApp.getClientUser().getUserName());
        message.setLogin(DMGroupApp.getClientUser().getLogin());
        message.setGroupId(DMGroupApp.getClientUser().getGroupId());
        message.setType(WrappedMessageType.TEXT);
        message.setContent(content);
        return message;
    }

    public static WrappedTextMessage generateVoiceMessage(String content) {
        WrappedTextMessage message = new WrappedTextMessage();
        message.setGender(DMGroupApp.getClientUser().getGender());
        message.setNickname(DMGroupApp.getClientUser().getUserName());
        message.setLogin(DMGroupApp.getClientUser().getLogin());
        message.setGroupId(DMGroupApp.getClientUser().getGroupId());
        message.setType(WrappedMessageType.VOICE);
        message.setContent(content);
        return message;
    }

    public static WrappedTextMessage generateFriendRecommendMessage(String content) {
        WrappedTextMessage message = new WrappedTextMessage();
        message.setGender(DMGroupApp.getClientUser().getGender());
        message.setNickname(DMGroupApp.getClientUser().getUserName());
        message.setLogin(DMGroupApp.getClientUser().getLogin());
        message.setGroupId(DMGroupApp.getClientUser().getGroupId());
        message.setType(WrappedMessageType.RECOMMEND_FRIEND);
        message.setContent(content);
        return message;
    }

    public static WrappedTextMessage generatePushmessage(String content) {
        WrappedTextMessage message = new WrappedTextMessage();
        message.setGender(DMGroupApp.getClientUser().getGender());
        message.setNickname(DMGroupApp.getClientUser().getUserName());
        message.setLogin(DMGroupApp.getClientUser().getLogin());
        message.setGroupId(DMGroupApp.getClientUser().getGroupId());
        message.setType(WrappedMessageType.PUSHMESSAGE);
        message.setContent(content);
        return message;
    }

    public static WrappedTextMessage generateFriendApplicantMessage(String content) {
        WrappedTextMessage message = new WrappedTextMessage();
        message.setGender(DMGroupApp.getClientUser().getGender());
        message.setNickname(DMGroupApp.getClientUser().getUserName());
        message.setLogin(DMGroupApp.getClientUser().getLogin());
        message.setGroupId(DMGroupApp.getClientUser().getGroupId());
        message.setType(WrappedMessageType.FRIEND_APPLICANT);
        message.setContent(content);
        return message;
    }

    /**
     * Takes no argument, so content stays null; only the sender fields and the DELETE_FRIEND type
     * carry what the message means.
     */
    public static WrappedTextMessage generateDeleteFriendMessage() {
        WrappedTextMessage message = new WrappedTextMessage();
        message.setGender(DMGroupApp.getClientUser().getGender());
        message.setNickname(DMGroupApp.getClientUser().getUserName());
        message.setLogin(DMGroupApp.getClientUser().getLogin());
        message.setGroupId(DMGroupApp.getClientUser().getGroupId());
        message.setType(WrappedMessageType.DELETE_FRIEND);
        return message;
    }

    /**
     * One constant per factory method, set only by that factory; the constructor alone leaves type
     * null.
     */
    public enum WrappedMessageType {
        TEXT, RECOMMEND_FRIEND, FRIEND_APPLICANT, VOICE,DELETE_FRIEND,PUSHMESSAGE
    }
}
