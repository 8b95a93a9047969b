/*
 * Reads a text file from the app's assets and returns its contents as one string, for callers that
 * then parse it as JSON. It opens the file through the context's AssetManager and reads it line by
 * line. The reader is always closed. Any read error is printed and swallowed rather than passed to
 * the caller.
 */
package com.ralbelio.ajjzr.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.ralbelio.base.utils.IOUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 获取assets目录下的json文件数据
 */

public class LoadAssetsJsonUtils {

    /**
     * 读取出json文件
     */
    public static String getJson(String fileName, Context context) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bf = null;
        try {
            /*
             * 获得管理器
             */
            AssetManager assetManager = context.getAssets();
            /*
             *通过管理器打开文件并读取
             */
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            // readLine drops line terminators, so the lines are joined with no newlines between
            // them. JSON still parses this way because whitespace between tokens does not matter.
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // On failure the method returns whatever was read before the error, which is an empty
            // string if the open itself failed.
            e.printStackTrace();
        } finally {
            // Runs whether or not reading failed; bf is still null here when assetManager.open
            // threw.
            IOUtils.close(bf);
        }
        return stringBuilder.toString();
    }
}
