/*
 * Asks for one runtime permission through AndPermission and reacts to the user's choice. A
 * rationale step continues at once, a grant calls the caller's onSuccess, and a denial shows a
 * dialog that can open the app's permission settings. The class is a lazily created singleton with
 * no fields besides the instance, so each instance behaves the same.
 */
package com.ralbelio.base.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.Setting;

import java.util.List;

/**
 * 权限请求工具类，依赖andpermission
 */

public class PermissionUtiles {

    private static PermissionUtiles mInstance;
    private PermissionUtiles(){}
    /**
     * The outer null check avoids locking once the instance exists; the inner check stops two
     * threads that both saw null from each creating one.
     */
    public static PermissionUtiles getInstance(){
        if(mInstance == null){
            synchronized (PermissionUtiles.class){
                if(mInstance == null){
                    mInstance = new PermissionUtiles();
                }
            }
        }
        return mInstance;
    }

    /**
     * Only a grant is reported; a denial is handled inside request with a dialog, and the caller
     * gets no callback.
     */
    public interface InterfacePermission{
        void onSuccess();
    }

    /**
     * permission is the string passed to AndPermission, and permissionsName is used only in the
     * dialog text shown on denial.
     */
    public void request(final Context context, String permission, final String permissionsName, final InterfacePermission mInterface) {
        // The chain only configures the request; the final start() is what launches it.
        AndPermission.with(context)
                .runtime()
                .permission(permission)
                .rationale(new Rationale<List<String>>() {
                    @Override
                    public void showRationale(Context context, List<String> permissions, RequestExecutor executor) {
                        // Continues the request straight away, so no explanation screen appears
                        // before the system prompt.
                        executor.execute();
                    }
                })
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        mInterface.onSuccess();
                    }
                }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(@NonNull List<String> permissions) {
                // The dialog asks the user to grant the app the named permission, with a button to
                // view it in settings and a cancel button.
                DialogUtil.buildSimpleDialog(context,
                        "请先授予app"+permissionsName+"权限",
                        "在设置中查看",
                        "取消",
                        false,
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                //进入到设置页面，并设置回调
                                AndPermission.with(context)
                                        .runtime()
                                        .setting()
                                        .onComeback(new Setting.Action() {
                                            @Override
                                            public void onAction() {
                                            }
                                        })
                                        .start();//跳转到设置界面
                            }
                        }, new MaterialDialog.SingleButtonCallback() {
                            // The cancel callback is empty, so declining leaves the permission
                            // denied with nothing reported to the caller.
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            }
                        }).show();
            }
        }).start();
    }

}
