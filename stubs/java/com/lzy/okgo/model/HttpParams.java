// Stand-in for OkGo 3.x (com.lzy.okgo): not served by the Maven registry. Form fields and files of a request.
// The multipart body is built with toMultipartBody(): multipart/form-data, the string fields first (in the
// order put), then one part per file, named by its key, with the file's name and a content type guessed from it.
package com.lzy.okgo.model;

import java.io.File;
import java.io.Serializable;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class HttpParams implements Serializable {

    private static final long serialVersionUID = 1L;

    /** String fields; put replaces the values a key had. */
    public LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();
    /** Files; put replaces the files a key had. */
    public LinkedHashMap<String, List<FileWrapper>> fileParamsMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        List<String> values = new ArrayList<>();
        values.add(value);
        urlParamsMap.put(key, values);
    }

    public void put(String key, File file) {
        List<FileWrapper> files = new ArrayList<>();
        files.add(new FileWrapper(file));
        fileParamsMap.put(key, files);
    }

    /** The fields and files as a multipart/form-data body; a null field value is sent empty. */
    public MultipartBody toMultipartBody() {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, List<String>> entry : urlParamsMap.entrySet()) {
            for (String value : entry.getValue()) {
                builder.addFormDataPart(entry.getKey(), value == null ? "" : value);
            }
        }
        for (Map.Entry<String, List<FileWrapper>> entry : fileParamsMap.entrySet()) {
            for (FileWrapper wrapper : entry.getValue()) {
                builder.addFormDataPart(entry.getKey(), wrapper.fileName,
                        RequestBody.create(wrapper.contentType, wrapper.file));
            }
        }
        return builder.build();
    }

    public static class FileWrapper implements Serializable {

        private static final long serialVersionUID = 1L;

        public File file;
        public String fileName;
        public transient MediaType contentType;

        public FileWrapper(File file) {
            this.file = file;
            this.fileName = file.getName();
            String type = URLConnection.guessContentTypeFromName(fileName);
            this.contentType = MediaType.parse(type == null ? "application/octet-stream" : type);
        }
    }
}
