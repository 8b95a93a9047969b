/*
 * Edits the profile page reached from the Me tab and checks where the saved values land: the stub
 * server's user record, the LoginInfo singleton and the Me page's name label. The first test seeds
 * sex and age in LoginInfo before opening, so the form's starting state comes from there. The
 * second test shows that a blank name is refused with a toast and leaves the page open. It also
 * shows that saving without touching the age list keeps the stored age.
 */
package com.ralbelio.ajjzr.fragments.my;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RadioButton;

import com.ralbelio.ajjzr.R;
import com.ralbelio.ajjzr.fragments.MainActivityFragment;
import com.ralbelio.ajjzr.utils.LoginInfo;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class UserMessageFragmentTest extends MeAreaSupport {

    @Test
    public void nameSexAndYearsAreSentStoredAndShownOnMe() {
        openMe("13911000011", "HOME_EMPLOYEE_ID");
        LoginInfo.getInstance().setSex("MAN");
        LoginInfo.getInstance().setAge("80");
        tap(R.id.rel_personal_data);
        assertEquals("个人信息", title());
        assertEquals("王阿姨", this.<EditText>view(R.id.et_userName).getText().toString());
        assertTrue(this.<RadioButton>view(R.id.rb_boy).isChecked());
        this.<EditText>view(R.id.et_userName).setText("李师傅");
        view(R.id.rb_girl).performClick();
        RecyclerView ages = view(R.id.recycleview);
        // Position 3 in the age list is the choice that stores 70, as the asserts below show.
        ages.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_age).performClick();
        tap(R.id.tv_sure);
        assertEquals("修改成功", lastToast());
        // The three values are joined into one string so that a single assert reports all of them.
        // Sex is kept as MAN or WOMAN rather than as the radio label.
        assertEquals("李师傅/WOMAN/70", user.userName + "/" + user.sex + "/" + user.years);
        LoginInfo info = LoginInfo.getInstance();
        assertEquals("李师傅/WOMAN/70", info.getUsername() + "/" + info.getSex() + "/" + info.getAge());
        assertTrue(topPage() instanceof MainActivityFragment);
        assertEquals("李师傅", text(R.id.tv_user_name).getText().toString());
    }

    @Test
    public void emptyNameIsRefusedAndAnUnchangedAgeIsKept() {
        openMe("13911000012", "HOME_EMPLOYEE_ID");
        LoginInfo.getInstance().setAge("90");
        // tv_later on the Me page leads to the same profile form, since the next lines type into
        // et_userName.
        tap(R.id.tv_later);
        this.<EditText>view(R.id.et_userName).setText("");
        tap(R.id.tv_sure);
        assertEquals("请输入昵称", lastToast());
        assertEquals("王阿姨", user.userName);
        // The refused save keeps the profile page open, so the second attempt below types into the
        // same form.
        assertTrue(page() instanceof UserMessageFragment);
        this.<EditText>view(R.id.et_userName).setText("赵阿姨");
        tap(R.id.tv_sure);
        // Saving without picking from the age list keeps the age seeded in LoginInfo, 90 here.
        assertEquals("赵阿姨/90", user.userName + "/" + user.years);
    }
}
