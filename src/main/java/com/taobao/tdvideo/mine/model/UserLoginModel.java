/*
 * Holds the logged-in user's profile as plain fields with getters and setters: id, name, photo,
 * role and type, level and its image link, QR code link, unread counts and an admin flag.
 */
package com.taobao.tdvideo.mine.model;

import java.io.Serializable;

/**
 * Profile of the logged-in user. Cached as JSON by UserInfoHelper and passed in an Intent to
 * UserCodeActivity, so it is Serializable.
 */
public class UserLoginModel implements Serializable {

    /**
     * All fields are Strings or a boolean, so the whole object can be serialized into an Intent;
     * any field added later must be serializable too.
     */
    private String id;
    private String name;
    private String photo;
    private String role;
    private String type;
    private String level;
    private String levelUrl;
    private String qrCodeUrl;
    /**
     * The unread counts are strings such as "3", so a caller parses them before comparing or
     * adding, and checks for null when a value is absent.
     */
    private String unReadAnswerNums;
    private String unReadQuestionNums;
    /**
     * A primitive boolean, so it is false whenever nothing sets it.
     */
    private boolean admin;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevelUrl() {
        return levelUrl;
    }

    public void setLevelUrl(String levelUrl) {
        this.levelUrl = levelUrl;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public String getUnReadAnswerNums() {
        return unReadAnswerNums;
    }

    public void setUnReadAnswerNums(String unReadAnswerNums) {
        this.unReadAnswerNums = unReadAnswerNums;
    }

    public String getUnReadQuestionNums() {
        return unReadQuestionNums;
    }

    public void setUnReadQuestionNums(String unReadQuestionNums) {
        this.unReadQuestionNums = unReadQuestionNums;
    }

    /**
     * Named getAdmin rather than isAdmin; JavaBeans naming accepts both forms for a boolean, so
     * the property is still called admin.
     */
    public boolean getAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }
}
