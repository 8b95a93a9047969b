/*
 * Lets the user edit a nickname, gender and age group and send them to the server. initContent
 * fills the form from LoginInfo and shows the age choices in a three-column grid. Radio clicks
 * only restyle the buttons through setAlpha, and grid clicks store an age code in mAge. The
 * confirm button runs sendMessageSure, which reads the form and posts it. On a fresh success it
 * saves the values to LoginInfo, posts a sticky "user_message" event and closes the page. The
 * ButterKnife binding made in getContentView is released in onDestroyView.
 */
package com.ralbelio.ajjzr.fragments.my;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralbelio.ajjzr.R;
import com.ralbelio.ajjzr.adapter.UserMessageAdapter;
import com.ralbelio.ajjzr.data.MessageEvents;
import com.ralbelio.ajjzr.data.UserMessageBean;
import com.ralbelio.ajjzr.network.JsonCallback;
import com.ralbelio.ajjzr.network.LzyResponse;
import com.ralbelio.ajjzr.network.OkGoUtils;
import com.ralbelio.ajjzr.network.RequestParam;
import com.ralbelio.ajjzr.utils.Base64Utils;
import com.ralbelio.ajjzr.utils.Comments;
import com.ralbelio.ajjzr.utils.LoginInfo;
import com.ralbelio.base.ui.fragments.BaseFragment;
import com.ralbelio.base.utils.ToastShow;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

//个人信息
public class UserMessageFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.et_userName)
    EditText mEt_userName;
    @BindView(R.id.rb_boy)
    RadioButton mRb_boy;
    @BindView(R.id.rb_girl)
    RadioButton mRb_girl;
    @BindView(R.id.recycleview)
    RecyclerView mRecycleview;
    @BindView(R.id.tv_sure)
    TextView mBtn_sure;
    Unbinder unbinder;
    /**
     * Gender code sent as "sex", either "MAN" or "WOMAN", set only in sendMessageSure from the
     * radio buttons; it stays null if neither button is checked.
     */
    private String mGender;
    /**
     * Age-group code sent as "years"; it stays "00" until a saved age or a grid click replaces it.
     */
    private String mAge = "00";
    /**
     * Indexed by the grid position on click, so the grid's entries must be in the same order as
     * these five codes; for example, position 1 gives "90".
     */
    private String [] mAgeList={"00","90","80","70","60"};
    private UserMessageAdapter userMessageAdapter;
    @Override
    public void findViews() {

    }

    @Override
    public View getContentView() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.user_message_layout, null);
        // Binding fills the @BindView fields; they are null until this runs and are cleared again
        // in onDestroyView.
        unbinder = ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void initHeader() {
        header.setTitle("个人信息");
    }

    @Override
    public void initContent() {
        LoginInfo info=new LoginInfo();
        String username = info.getUsername();
        mEt_userName.setText(username);
        String sex = info.getSex();
        String age = info.getAge();

        // "MAN" checks and highlights the boy button and "WOMAN" the girl button; any other value,
        // or null, leaves both buttons unchecked and their alpha unchanged.
        if (!TextUtils.isEmpty(sex)&&sex.equals("MAN")) {
            mRb_boy.setChecked(true);
            setAlpha(1);
        }else if(sex!=null&&sex.equals("WOMAN")){
            mRb_girl.setChecked(true);
            setAlpha(2);
        }
        userMessageAdapter = new UserMessageAdapter(getContext());
        mRecycleview.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mRecycleview.setAdapter(userMessageAdapter);
        // The grid shows the resource strings, while the saved age is a bare code matched by
        // appending "后". For example, a saved "80" selects the entry "80后", and an unmatched code
        // passes -1 to the adapter unchanged.
        List<String> list = Arrays.asList(getContext().getResources().getStringArray(R.array.age_list));
        userMessageAdapter.setData(list);
        if(!TextUtils.isEmpty(age)){
            int indexOf = list.indexOf(age+"后");
            userMessageAdapter.setSelectedPosition(indexOf);
            mAge = age;
        }
        userMessageAdapter.setOnClickAge(new UserMessageAdapter.onClickAge() {
            @Override
            public void onAgeClick(int position) {
                // A position above 4 would throw ArrayIndexOutOfBoundsException, because mAgeList
                // holds five codes.
                mAge=mAgeList[position];
            }
        });
    }

    @Override
    public void setListener() {
        mRb_boy.setOnClickListener(this);
        mRb_girl.setOnClickListener(this);
        mBtn_sure.setOnClickListener(this);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_boy:
                if (mRb_boy.isChecked()){
                    setAlpha(1);
                }
                break;
            case R.id.rb_girl:
                if (mRb_girl.isChecked()){
                    setAlpha(2);
                }
                break;
            case R.id.tv_sure:
                sendMessageSure();
                break;
        }
    }

    /**
     * 1 makes the boy button opaque and dims the girl button to 0.6, and 2 does the reverse; any
     * other value changes nothing.
     */
    private void setAlpha(int sexType){
        if (sexType==1){
            mRb_boy.setAlpha(1.0f);
            mRb_girl.setAlpha(0.6f);
        }else if (sexType==2){
            mRb_girl.setAlpha(1.0f);
            mRb_boy.setAlpha(0.6f);
        }
    }

    private void sendMessageSure() {
        // The dialog is shown before validation, so the empty-name branch must hide it itself
        // before returning.
        showWaitDialog();
        String mUserName = mEt_userName.getText().toString();
        if (TextUtils.isEmpty(mUserName)){
            hideWaitDialog();
            ToastShow.toastShort("请输入昵称");
            return;
        }
        if (mRb_boy.isChecked()){
            mGender="MAN";
        }
        if (mRb_girl.isChecked()){
            mGender="WOMAN";
        }
        RequestParam requestParam = new RequestParam();
        // The nickname is Base64-encoded only for the request; the plain text is what gets stored
        // in LoginInfo on success.
        requestParam.putStr("userName", Base64Utils.encodeToString(mUserName));
        requestParam.putStr("sex", mGender);
        requestParam.putStr("years", mAge);
        OkGoUtils.getInstance().postBean(this, Comments.ME_UPDATEMESSAGE, requestParam, new JsonCallback<LzyResponse<UserMessageBean>>() {
            @Override
            public void onSuccess(LzyResponse<UserMessageBean> lzyResponse, boolean fromCache) {
                hideWaitDialog();
                // A cached response only hides the dialog; only a fresh one saves the values,
                // notifies subscribers through the sticky event and closes the page.
                if (!fromCache) {
                    ToastShow.toastShort(lzyResponse.msg);
                    LoginInfo instance = LoginInfo.getInstance();
                    instance.setUserName(mUserName);
                    instance.setSex(mGender);
                    instance.setAge(mAge);
                    EventBus.getDefault().postSticky(new MessageEvents("user_message"));
                    closePage();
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
        // Unbinding after super nulls the bound views, so no later callback may touch them.
        unbinder.unbind();

    }
}
