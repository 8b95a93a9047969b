/*
 * Runs the user's profile screen. initContent takes the name, avatar and role from the LoginInfo
 * singleton, sizes the header images from the screen width and status bar height, and sends two
 * requests that fill the unread-message badge and the leave-status label. A tap opens a child
 * fragment, loads a URL in MeWebviewFragment through goWebview, or posts a sticky EventBus event.
 * Changing the avatar is a chain of steps: a gallery pick caught by a local broadcast, Luban
 * compression, a file upload, then a profile update whose returned path is stored and shown. The
 * view bindings, the EventBus subscription and the avatar receiver all live with the view, and
 * onDestroyView releases them.
 */
package com.ralbelio.ajjzr.fragments.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lzy.okgo.model.HttpParams;
import com.ralbelio.ajjzr.R;
import com.ralbelio.ajjzr.data.LeaveStateBean;
import com.ralbelio.ajjzr.data.MessageEvents;
import com.ralbelio.ajjzr.data.UploadImageBean;
import com.ralbelio.ajjzr.data.UserMessageBean;
import com.ralbelio.ajjzr.network.JsonCallback;
import com.ralbelio.ajjzr.network.LzyResponse;
import com.ralbelio.ajjzr.network.OkGoUtils;
import com.ralbelio.ajjzr.network.RequestParam;
import com.ralbelio.ajjzr.utils.Comments;
import com.ralbelio.ajjzr.utils.DensityUtils;
import com.ralbelio.ajjzr.utils.GlideUtils;
import com.ralbelio.ajjzr.utils.LoginInfo;
import com.ralbelio.base.ui.fragments.BaseFragment;
import com.ralbelio.base.ui.fragments.FragmentFactory;
import com.ralbelio.base.ui.fragments.GalleryFragment;
import com.ralbelio.base.utils.AppUtil;
import com.ralbelio.base.utils.ImgUtils;
import com.ralbelio.base.utils.ToastShow;
import com.ralbelio.base.utils.network.jsonpaser.UUidUtils;
import com.ralbelio.encrypt.MD5;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Acts as its own OnClickListener, so setListener registers this fragment on each clickable view
 * and onClick dispatches on the view id.
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Returned by ButterKnife.bind in getContentView. onDestroyView calls unbind, which sets every
     * bound view field below back to null.
     */
    Unbinder unbinder;

    @BindView(R.id.img_bg)
    ImageView img_bg;
    @BindView(R.id.img_gray_half)
    ImageView img_gray_half;
    @BindView(R.id.img_user_icon)
    CircleImageView imgUserIcon;
    @BindView(R.id.img_message)
    ImageView imgMessage;
    @BindView(R.id.tv_message_number)
    TextView tvMessageNumber;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_later)
    TextView tvLater;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_free)
    TextView tvFree;
    @BindView(R.id.img_my_service)
    ImageView imgMyService;
    @BindView(R.id.img_help)
    ImageView imgHelp;
    @BindView(R.id.img_address)
    ImageView imgAddress;
    @BindView(R.id.img_check_order)
    ImageView imgCheckOrder;
    @BindView(R.id.rel_set)
    RelativeLayout relSet;
    @BindView(R.id.rel_about)
    RelativeLayout relAbout;
    @BindView(R.id.rel_my_order)
    RelativeLayout rel_my_order;
    @BindView(R.id.rel_personal_data)
    RelativeLayout rel_personal_data;
    @BindView(R.id.rel_write_monthly)
    RelativeLayout rel_write_monthly;
    @BindView(R.id.rel_leave)
    RelativeLayout rel_leave;
    /**
     * Hidden in initContent, together with the monthly-plan and leave rows, for the
     * HOME_MANAGER_ROLE_ID role.
     */
    @BindView(R.id.view5)
    View view5;
    @BindView(R.id.view7)
    View view7;
    @BindView(R.id.tv_withdraw)
    TextView tv_withdraw;
    @BindView(R.id.tv_leaveState)
    TextView tv_leaveState;

    /**
     * Set in initContent just after EventBus registration. onMoonEvent rereads the user name from
     * it.
     */
    private LoginInfo loginInfo;

    /**
     * Kept so the receiver from an earlier gallery pick can be unregistered before a new one is
     * registered, and when the view is destroyed.
     */
    private BroadcastReceiver broadcastReceiver;//头像

    /**
     * Role string read once in initContent. initContent and onClick both compare it with
     * HOME_MANAGER_ROLE_ID, one to hide rows and the other to pick the message URL. A null or
     * empty role gets the non-manager behaviour in both places.
     */
    private String userType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        setAddToCurrentFragment(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View getContentView() {
        // Inflates with no parent, so the root's layout_ params are not applied during inflation.
        // Binding right after inflation fills every @BindView field from this view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.me_fragment_layout, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initHeader() {
        header.setVisibility(View.GONE);
    }

    @Override
    public void findViews() {

    }

    @Override
    public void initContent() {
        // Subscribes onMoonEvent with each new view; the matching unregister call is in onDestroyView.
        EventBus.getDefault().register(this);
        loginInfo = LoginInfo.getInstance();
        userType = loginInfo.getUserType();
        if (!TextUtils.isEmpty(userType)) {
            // Managers lose the monthly-plan and leave rows and views view5 and view7. For any
            // other role, all four keep the visibility the layout gives them.
            if (userType.equals("HOME_MANAGER_ROLE_ID")) {
                rel_write_monthly.setVisibility(View.GONE);
                view5.setVisibility(View.GONE);
                rel_leave.setVisibility(View.GONE);
                view7.setVisibility(View.GONE);
            }
        }
        tvUserName.setText(TextUtils.isEmpty(loginInfo.getUsername()) ? "" : loginInfo.getUsername());
        // An empty stored path gives an empty URL, so a missing avatar never turns into a request
        // for BASE_URL on its own.
        String url = TextUtils.isEmpty(loginInfo.getUserImg()) ? "" : Comments.BASE_URL + loginInfo.getUserImg();
        GlideUtils.intoDefault(getContext(), url, imgUserIcon);
        float statusBarHeight = AppUtil.getStatusBarHeight(getContext());//获取状态栏高度
        int screenWidth = DensityUtils.getScreenWidth(mContext);//屏幕宽度
        ViewGroup.LayoutParams params = img_bg.getLayoutParams();
        // Casting either view's params to ConstraintLayout.LayoutParams throws if that view's
        // parent is another layout. The catch then skips every remaining step, so a failed cast on
        // the avatar also leaves img_bg and the gray strip at their layout sizes.
        try {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imgUserIcon.getLayoutParams();
            // Places the avatar 50 px below the status bar. setMargins takes raw pixels, so the 50
            // does not scale with screen density.
            layoutParams.setMargins(0, (int) statusBarHeight + 50, 0, 0);//用户头像位置
            imgUserIcon.setLayoutParams(layoutParams);
            // The background is half the screen width tall. For example, a 1080 px wide screen
            // gives 540 px, and the strip below then starts at 540 - 35 = 505 px, overlapping the
            // background's bottom edge.
            int bgHeight = (int) (screenWidth * 0.5);
            params.height = bgHeight;
            Log.i(TAG, "initContent: " + bgHeight);
            img_bg.setLayoutParams(params);
            ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) img_gray_half.getLayoutParams();
            layoutParams2.setMargins(0, bgHeight - 35, 0, 0);//灰白条位置
            img_gray_half.setLayoutParams(layoutParams2);
        } catch (Exception e) {
            // 布局参数不是 ConstraintLayout 时保持默认位置
        }
        // Both requests are asynchronous and update separate views, so neither depends on the
        // other finishing first.
        getMessageSum();//获取消息数量
        getLeaveState();//获取请假状态
    }

    @Override
    public void setListener() {
        // Every view registered here goes to onClick. A view whose id has no case in the switch
        // there produces no action.
        imgUserIcon.setOnClickListener(this);
        imgMessage.setOnClickListener(this);
        imgMyService.setOnClickListener(this);
        imgHelp.setOnClickListener(this);
        imgAddress.setOnClickListener(this);
        imgCheckOrder.setOnClickListener(this);
        relSet.setOnClickListener(this);
        relAbout.setOnClickListener(this);
        tvLater.setOnClickListener(this);
        rel_my_order.setOnClickListener(this);
        rel_personal_data.setOnClickListener(this);
        rel_write_monthly.setOnClickListener(this);
        rel_leave.setOnClickListener(this);
        tv_withdraw.setOnClickListener(this);
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves back handling to the caller.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Three kinds of action: a child fragment through replaceChildContainer, a web page
        // through goWebview, or a sticky MessageEvents with tag go_checkorder.
        switch (v.getId()) {
            case R.id.img_user_icon:
                onPicEditClick();
                break;
            case R.id.img_message:
                // Managers get the ME_MESSAGE_ZR page. Any other role, including a null or empty
                // one, gets ME_MESSAGE.
                if (!TextUtils.isEmpty(userType) && userType.equals("HOME_MANAGER_ROLE_ID")) {
                    goWebview(Comments.ME_MESSAGE_ZR);
                } else {
                    goWebview(Comments.ME_MESSAGE);
                }
                break;
            case R.id.rel_set://设置
                replaceChildContainer(SettingFragment.class, true);
                break;
            case R.id.tv_later://完善个人信息
                replaceChildContainer(UserMessageFragment.class, true);
                break;
            case R.id.rel_about://关于我们
                goWebview(Comments.ME_ABOUT_MY);
                break;
            case R.id.img_address://地址管理
                goWebview(Comments.ME_ADDRESSLIST);
                break;
            case R.id.img_check_order://查看订单
                // The event is posted sticky, so a subscriber that registers after this tap still
                // receives the latest such event. The order row below posts the same tag.
                EventBus.getDefault().postSticky(new MessageEvents("go_checkorder"));
                break;
            case R.id.rel_my_order://我的订单
                EventBus.getDefault().postSticky(new MessageEvents("go_checkorder"));
                break;
            case R.id.rel_personal_data://个人资料
                replaceChildContainer(UserMessageFragment.class, true);
                break;
            case R.id.rel_leave://请假
                goWebview(Comments.ME_LEAVE);
                break;
            case R.id.rel_write_monthly://填写月计划
                goWebview(Comments.ME_WRITE_MONTHLY);
                break;
            case R.id.tv_withdraw://提现
                goWebview(Comments.ME_WITHDRAW);
                break;
        }
    }

    /**
     * Passes the page address under the key "url" in the arguments of a MeWebviewFragment made by
     * FragmentFactory. The fragment is shown with the same flag the child-fragment cases in
     * onClick use.
     */
    private void goWebview(String url) {
        BaseFragment fragment = (BaseFragment) FragmentFactory.getInstance().createFragment(MeWebviewFragment.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        replaceChildContainer(fragment, true);
    }

    /**
     * Delivered on the main thread, so the view updates below run on the UI thread. Tag
     * user_message rereads the stored name. Tags click_message and Click_me refresh both the badge
     * and the leave status. Tag leave_success refreshes only the leave status. Other tags do
     * nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvents event) {
        String tag = (String) event.getTag();
        if (tag.equals("user_message")) {
            // Unlike initContent, this line has no empty check, and TextView shows a null name as
            // empty text.
            tvUserName.setText(loginInfo.getUsername());
        } else if (tag.equals("click_message")||tag.equals("Click_me")) {
            getLeaveState();//获取请假状态
            getMessageSum();
        } else if (tag.equals("leave_success")) {//请假提交成功
            getLeaveState();//获取请假状态
        }
    }

    /**
     * 获取消息数量
     */
    private void getMessageSum() {
        RequestParam requestParam = new RequestParam();
        requestParam.putStr("sysType", "Hom_zr");
        OkGoUtils.getInstance().postBean(this, Comments.ME_MESSAGE_SUM, requestParam, new JsonCallback<LzyResponse<String>>() {
            @Override
            public void onSuccess(LzyResponse<String> response, boolean isFromCache) {
                // Cached responses are ignored, so the badge changes only on fresh server data.
                if (!isFromCache) {
                    String data = response.data;
                    // Empty or "0" hides the badge. Counts below 100 are shown as sent and larger
                    // ones as "99+": "7" shows 7, and "150" shows 99+.
                    if (TextUtils.isEmpty(data)||data.equals("0")){

                        tvMessageNumber.setVisibility(View.GONE);
                    }else {
                        tvMessageNumber.setVisibility(View.VISIBLE);
                        if (Integer.parseInt(data)<100){
                            tvMessageNumber.setText(data);
                        }else {
                            tvMessageNumber.setText("99+");
                        }
                    }
                }
            }

            // On error the badge keeps its current state.
            @Override
            public void onError(LzyResponse response) {

            }
        });
    }

    /**
     * 退出登录
     */
    private void outLogin() {
        RequestParam requestParam = new RequestParam();
        OkGoUtils.getInstance().postBean(this, Comments.OUTlOGIN, requestParam, new JsonCallback<LzyResponse<String>>() {

            @Override
            public void onSuccess(LzyResponse<String> response, boolean isFromCache) {

            }

            @Override
            public void onError(LzyResponse response) {

            }
        });
    }

    /**
     * 查看请假状态
     */
    private void getLeaveState() {
        RequestParam requestParam = new RequestParam();
        OkGoUtils.getInstance().postBean(this, Comments.ME_LEAVE_STATE, requestParam, new JsonCallback<LzyResponse<LeaveStateBean>>() {
            @Override
            public void onSuccess(LzyResponse<LeaveStateBean> response, boolean isFromCache) {
                // Only fresh responses change the label. Statuses "0" to "3" each set one fixed
                // text. An empty status leaves the label's visibility as it was. Any other
                // non-empty value makes the label visible but keeps its previous text.
                if (!isFromCache) {
                    String status = response.data.getStatus();
                    if (!TextUtils.isEmpty(status)) {
                        tv_leaveState.setVisibility(View.VISIBLE);
                    }
                    if ("0".equals(status)) {
                        tv_leaveState.setText("未请假");
                    } else if ("1".equals(status)) {
                        tv_leaveState.setText("审批中");
                    } else if ("2".equals(status)) {
                        tv_leaveState.setText("已通过");
                    } else if ("3".equals(status)) {
                        tv_leaveState.setText("未通过");
                    }
                }
            }

            @Override
            public void onError(LzyResponse response) {

            }
        });
    }

    /**
     * The receiver is registered before the gallery opens, so the broadcast carrying the picked
     * image finds it.
     */
    private void onPicEditClick() {
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver);
        }
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ArrayList<GalleryFragment.Image> images = intent.getParcelableArrayListExtra("select-result");
                // Only the first selected image is used. An empty selection does nothing.
                if (images.size() > 0) {
                    File imgFile = new File(images.get(0).getPath());
                    updatePortrait(imgFile);
                }
            }
        };
        IntentFilter filter = new IntentFilter("select-action");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(broadcastReceiver, filter);
        GalleryFragment.openGallery(this, false, -1, true);
    }

    // 更新头像
    private void updatePortrait(File file) {
        Log.v(logTag, "目标图像：" + file.getAbsolutePath());
        // Luban leaves files under 100 KB uncompressed and writes its output to the thumbnail
        // directory. A compression error is logged and shown, and no wait dialog is open yet at
        // that point.
        Luban.with(mContext).ignoreBy(100).load(file).setTargetDir(ImgUtils.getThumnailDir()).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
                Log.v(logTag, "开始压缩");
            }

            @Override
            public void onSuccess(File file) {
                Log.v(logTag, "压缩完成---" + file.getAbsolutePath());
                // The compressed file goes straight to upload, which opens the wait dialog.
                upload(file);
            }

            @Override
            public void onError(Throwable e) {
                Log.v(logTag, "压缩出错" + e.getMessage());
                ToastShow.toastShort("压缩出错");
            }
        }).launch();
    }

    /**
     * Sends the file as a multipart form with a fresh msgId and the file's MD5. The wait dialog
     * opened here stays up across both requests: it closes on an upload error, or later in the
     * callbacks of sendUserImage.
     */
    private void upload(File file) {
        showWaitDialog();
        HttpParams params = new HttpParams();
        params.put("msgId", UUidUtils.getUUID());
        params.put("md5", MD5.getFileMD5(file));
        params.put("file", file);
        OkGoUtils.getInstance().postFileBean(this, Comments.UPLOAD_IMG_URL, params, new JsonCallback<LzyResponse<UploadImageBean>>() {
            @Override
            public void onSuccess(LzyResponse<UploadImageBean> response, boolean isFromCache) {
                // The returned file URL feeds the second request, which saves it as the user's
                // avatar.
                String url = response.data.getFileUrl();
                sendUserImage(url);
            }

            @Override
            public void onError(LzyResponse response) {
                hideWaitDialog();
                ToastShow.toastShort(response.msg);
            }
        });
    }

    /**
     * 上传头像
     */
    private void sendUserImage(String url) {
        RequestParam requestParam = new RequestParam();
        requestParam.putStr("userImg", url);
        OkGoUtils.getInstance().postBean(this, Comments.ME_UPDATEMESSAGE, requestParam, new JsonCallback<LzyResponse<UserMessageBean>>() {
            @Override
            public void onSuccess(LzyResponse<UserMessageBean> response, boolean isFromCache) {
                // Closes the dialog that upload opened. It runs before the cache check, so it
                // closes on every successful response.
                hideWaitDialog();
                if (!isFromCache) {
                    ToastShow.toastShort(response.msg);
                    // Stores the userImg path returned by the server, not the URL that was sent.
                    // The image is rebuilt from BASE_URL plus that path, the same way initContent
                    // builds it.
                    LoginInfo.getInstance().setUserImg(response.data.getUserImg());
                    GlideUtils.intoDefault(MeFragment.this.getContext(), Comments.BASE_URL + response.data.getUserImg(), imgUserIcon);
                }
            }

            @Override
            public void onError(LzyResponse response) {
                hideWaitDialog();
                ToastShow.toastShort(response.msg);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases what initContent and onPicEditClick set up with the view: the bindings, the
        // EventBus subscription and the avatar receiver. A recreated view registers all three
        // again.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver);
        }
    }
}
