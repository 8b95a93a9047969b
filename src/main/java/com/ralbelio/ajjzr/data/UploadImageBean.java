/*
 * Gson-mapped upload result carrying only the address of the stored file.
 */
package com.ralbelio.ajjzr.data;

import java.io.Serializable;

/**
 * 上传图片返回（UPLOAD_IMG_URL）
 */
public class UploadImageBean implements Serializable {

    private String fileUrl;

    public String getFileUrl() {
        return fileUrl;
    }
}
