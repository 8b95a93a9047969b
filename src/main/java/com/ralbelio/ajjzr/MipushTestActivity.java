/*
 * Screen opened from a tapped offline push notification. It shows a simple layout, and when the
 * library delivers the message it starts the main activity in a new task and closes itself. It
 * does this only for a non-empty body; an empty one leaves it open.
 */
package com.ralbelio.ajjzr;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.message.UmengNotifyClickActivity;

public class MipushTestActivity extends UmengNotifyClickActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mipush_test);
        Log.e("111", "onCreate: 点击离线推送");
    }
    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        Log.e("111", "body:" + body);
        if (!TextUtils.isEmpty(body)) {
            Intent intent1 = new Intent(this, MainActivity.class);
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent1);
            finish();
        }
    }

}
