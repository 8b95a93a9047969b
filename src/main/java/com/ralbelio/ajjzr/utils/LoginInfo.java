/*
 * Wraps SharedPreferences through SharedPreferenceUtil and keeps the logged-in user's state under
 * fixed string keys. It uses two preference files. "UserData" holds the profile and login fields
 * and is wiped by clear() on logout. The file named by DEVICETOKEN holds the device token, the
 * kept mobile number and the first-login flag, so those values survive logout. Each getter must
 * use exactly the same file and key string as its setter. saveUserInfo writes the same keys as the
 * individual setters, so either can overwrite the other.
 */
package com.ralbelio.ajjzr.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralbelio.ajjzr.MyApplication;
import com.ralbelio.base.utils.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * 用户登录信息
 */

public class LoginInfo {

    /**
     * Created lazily by getInstance; the constructor is public, but every instance reads and
     * writes the same files, so all see the same data.
     */
    private static LoginInfo mInstance;
    /**
     * Resolved once when the class is initialized, not on each call, and shared by every accessor.
     */
    private static Context mContext = MyApplication.getAppContext();


    /**
     * Preference file name for per-user data; this is the only file clear() empties.
     */
    private final String PREFRENCEFILE = "UserData";
    /**
     * Used as a second preference file name, not as a key, so values stored under it are untouched
     * by clear().
     */
    private final String DEVICETOKEN = "DeviceToken";

    public LoginInfo() {
    }

    /**
     * Synchronized so that two threads calling for the first time cannot create two instances.
     */
    public static synchronized LoginInfo getInstance() {
        if (mInstance == null)
            mInstance = new LoginInfo();
        return mInstance;
    }


    /**
     * 保存用户信息
     * @param username
     * @param userid
     * @param mobile
     */
    public void saveUserInfo(String username, String userid, String mobile,String sex,String age,String USER_IMG) {
        // Writes six separate keys. "userName", "sex", "age" and "USER_IMG" are the same keys used
        // by setUserName, setSex, setAge and setUserImg.
        SharedPreferenceUtil.setStringInfoFromSharedPreferences(mContext, PREFRENCEFILE, "userName", username);
        SharedPreferenceUtil.setStringInfoFromSharedPreferences(mContext, PREFRENCEFILE, "userId", userid);
        SharedPreferenceUtil.setStringInfoFromSharedPreferences(mContext, PREFRENCEFILE, "mobile", mobile);
        SharedPreferenceUtil.setStringInfoFromSharedPreferences(mContext, PREFRENCEFILE, "sex", sex);
        SharedPreferenceUtil.setStringInfoFromSharedPreferences(mContext, PREFRENCEFILE, "age", age);
        SharedPreferenceUtil.setStringInfoFromSharedPreferences(mContext, PREFRENCEFILE, "USER_IMG", USER_IMG);

    }

    /**
     * 获取用户名,登陆名
     */
    public String getUsername() {
        return SharedPreferenceUtil.getStringInfoFromSharedPreferences(mContext, PREFRENCEFILE, "userName");
    }

    /**
     * 获取用户id
     */
    public String getUserId() {
        // LoginUtils.isNotLogin treats an empty or missing value here as logged out, so this key
        // decides login state.
        return SharedPreferenceUtil.getStringInfoFromSharedPreferences(mContext, PREFRENCEFILE, "userId");
    }


    /**
     * 获取用户手机号
     */
    public String getMobile() {
        return SharedPreferenceUtil.getStringInfoFromSharedPreferences(mContext, PREFRENCEFILE, "mobile");
    }


    /**
     * 设置用户名称
     *
     * @param userName 用户真实姓名
     */
    public void setUserName(String userName) {
        SharedPreferenceUtil.setStringInfoFromSharedPreferences(mContext, PREFRENCEFILE, "userName", userName);
    }

    /**
     * 设置用户性别
     *
     * @param sex 用户性别
     */
    public void setSex(String sex) {
        SharedPreferenceUtil.setStringInfoFromSharedPreferences(mContext, PREFRENCEFILE, "sex", sex);
    }


    /**
     * 获取用户性别
     */
    public String getSex() {
        return SharedPreferenceUtil.getStringInfoFromSharedPreferences(mContext, PREFRENCEFILE, "sex");
    }

    /**
     * 设置用户年龄
     *
     * @param age 用户年龄
     */
    public void setAge(String age) {
        SharedPreferenceUtil.setStringInfoFromSharedPreferences(mContext, PREFRENCEFILE, "age", age);
    }


    /**
     * 获取用户年龄
     */
    public String getAge() {
        return SharedPreferenceUtil.getStringInfoFromSharedPreferences(mContext, PREFRENCEFILE, "age");
    }

    /**
     * 获取qq和微信登陆openid
     */
    public String getOpenid() {
        // The key is "Openid" with a capital O in both the getter and the setter; a change to one
        // must be matched in the other.
        return SharedPreferenceUtil.getStringInfoFromSharedPreferences(mContext, PREFRENCEFILE, "Openid");
    }

    /**
     * 保存qq和微信登陆openid
     */
    public void setOpenid(String openid) {
        SharedPreferenceUtil.setStringInfoFromSharedPreferences(mContext, PREFRENCEFILE, "Openid", openid);
    }

    /**
     * 获取登录密码
     */
    public String getLoginPassword() {
        // LoginUtils.sendLogin reads this value and hashes it with MD5 together with a server salt
        // before sending it.
        return SharedPreferenceUtil.getStringInfoFromSharedPreferences(mContext, PREFRENCEFILE, "loginPassword");
    }

    /**
     * 保存登录密码
     *
     * @param loginPassword
     */
    public void setLoginPassword(String loginPassword) {
        SharedPreferenceUtil.setStringInfoFromSharedPreferences(mContext, PREFRENCEFILE, "loginPassword", loginPassword);
    }

    /**
     * Stored as an int, unlike the other fields. The value returned for a missing key is decided
     * by SharedPreferenceUtil.
     */
    public int getLoginType() {
        return SharedPreferenceUtil.getIntInfoFromSharedPreferences(mContext, PREFRENCEFILE, "loginType");
    }

    public void setLogintype(int type) {
        SharedPreferenceUtil.setIntInfoFromSharedPreferences(mContext, PREFRENCEFILE, "loginType", type);
    }

    /**
     * 获取用户角色
     */
    public String getUserType(){
        return SharedPreferenceUtil.getStringInfoFromSharedPreferences(mContext,PREFRENCEFILE, "userType");
    }

    /**
     * 保存用户角色
     *
     * @param userType
     */
    public void setUserType(String userType){
        SharedPreferenceUtil.setStringInfoFromSharedPreferences(mContext,PREFRENCEFILE, "userType", userType);
    }
    /**
     * 获取用户头像
     */
    public String getUserImg() {
        return SharedPreferenceUtil.getStringInfoFromSharedPreferences(mContext, PREFRENCEFILE, "USER_IMG");
    }


    /**
     * 设置用户头像地址
     *
     * @param userImg
     */
    public void setUserImg(String userImg) {
        SharedPreferenceUtil.setStringInfoFromSharedPreferences(mContext, PREFRENCEFILE, "USER_IMG", userImg);
    }

    /**
     * 保存用户的应用类型列表
     */
    public void setAppTypeList(ArrayList<Map<String, String>> list) {
        // The stored key is the literal "setAppTypeList". Each map carries "appType" and "appId",
        // as built in LoginUtils.loginSuccess.
        SharedPreferenceUtil.setStringMapListFromSharedPreferences(mContext,
                PREFRENCEFILE, "setAppTypeList", list);
    }

    /**
     * 获取用户的应用类型列表
     */
    public ArrayList<Map<String, String>> getAppTypeList() {
        return SharedPreferenceUtil.getStringMapListFromSharedPreferences(mContext, PREFRENCEFILE,
                "setAppTypeList");
    }

    /**
     * 获取版本号
     */
    public String getVersionCode() {
        // The key is the Comments.VERSION_CODE constant inside "UserData", so the stored version
        // is cleared on logout too.
        return SharedPreferenceUtil.getStringInfoFromSharedPreferences(mContext, PREFRENCEFILE,
                Comments.VERSION_CODE);
    }

    /**
     * 保存版本号
     */
    public void setVersionCode(String versionCode) {
        SharedPreferenceUtil.setStringInfoFromSharedPreferences(mContext, PREFRENCEFILE,
                Comments.VERSION_CODE, versionCode);
    }

    /***
     * 获取用户设备信息
     */
    public String getDeviceToken() {
        // Read from the DEVICETOKEN file, so it survives clear(). LoginUtils.upUserDevice sends it
        // to the server.
        return SharedPreferenceUtil.getStringInfoFromSharedPreferences(mContext,
                DEVICETOKEN,
                Comments.DEVICE_TOKEN);
    }

    /**
     *  保存用户设备信息
     * @param deviceToken
     */
    public void setDeviceToken(String deviceToken) {
        SharedPreferenceUtil.setStringInfoFromSharedPreferences(mContext,
                DEVICETOKEN,
                Comments.DEVICE_TOKEN, deviceToken);
    }

    /**
     * 获取不用关闭过
     */
    public String getNoCloseMobile() {
        // Written by LoginUtils.loginSuccess with the mobile number from the login response.
        // Because it lives in the DEVICETOKEN file, it is still there after logout.
        return SharedPreferenceUtil.getStringInfoFromSharedPreferences(mContext,DEVICETOKEN,Comments.NO_CLOSE_MOBILE);
    }
    /**
     * 保存不用关闭过
     */
    public void setNoCloseMobile(String noCloseMobile) {
        SharedPreferenceUtil.setStringInfoFromSharedPreferences(mContext, DEVICETOKEN, Comments.NO_CLOSE_MOBILE,noCloseMobile);
    }

    /**
     * 获取是否首次登陆
     */
    public boolean getLoginFirst(){
        // Defaults to true, so a new install reports a first login until setLoginFirst(false) is
        // stored.
        return SharedPreferenceUtil.getBoolInfoFromSharedPreferences(mContext, DEVICETOKEN, Comments.LOGIN_FIRST,true);
    }

    /**
     * 保存是否首次登陆
     *
     * @param loginFirst
     */
    public void setLoginFirst(Boolean loginFirst) {
        SharedPreferenceUtil.setBoolInfoFromSharedPreferences(mContext, DEVICETOKEN, Comments.LOGIN_FIRST,loginFirst);
    }

    /**
     * 清空数据
     */
    public void clear() {
        // Opens the editor directly instead of through the helper, on the same "UserData" file in
        // MODE_PRIVATE. commit() writes synchronously, so every user key is gone before this
        // returns.
        SharedPreferences.Editor editor = mContext.getSharedPreferences(PREFRENCEFILE, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }

}
