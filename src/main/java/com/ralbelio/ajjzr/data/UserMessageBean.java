/*
 * Gson-mapped reply to a profile update, read only for the new avatar path.
 */
package com.ralbelio.ajjzr.data;

import java.io.Serializable;

/**
 * 修改个人信息返回（ME_UPDATEMESSAGE）
 */
public class UserMessageBean implements Serializable {

    private String userImg;     //头像（相对 BASE_URL）

    public String getUserImg() {
        return userImg;
    }
}
