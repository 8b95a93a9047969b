/*
 * Robolectric tests of the Me tab and the pages it opens. They cover the name and avatar, which
 * rows each role sees, the unread badge and leave state refreshed on each tab tap, web pages that
 * carry the session cookie and close through the js bridge, session renewal, and avatar upload
 * from the gallery. Pages are checked through their WebView's shadow. fetch and get request a
 * loaded URL over OkHttp with CookieManager's cookies, to see what the server renders for that
 * session. avatarColour and colourOf compare pixels, so the avatar is matched by image content
 * rather than by URL.
 */
package com.ralbelio.ajjzr.fragments.my;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ralbelio.ajjzr.FakeMediaStore;
import com.ralbelio.ajjzr.R;
import com.ralbelio.ajjzr.fragments.MainActivityFragment;
import com.ralbelio.ajjzr.utils.Comments;
import com.ralbelio.ajjzr.utils.LoginInfo;
import com.ralbelio.base.ui.fragments.GalleryFragment;

import org.junit.Test;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MeFragmentTest extends MeAreaSupport {

    @Test
    public void employeeSeesNameAvatarAndAllRows() throws IOException {
        openMe("13911000001", "HOME_EMPLOYEE_ID");
        assertEquals("王阿姨", text(R.id.tv_user_name).getText().toString());
        // The avatar must show the image the server serves at BASE_URL plus userImg: that image's
        // first pixel must equal the middle pixel of the view's bitmap.
        assertEquals(colourOf(fetch(Comments.BASE_URL + user.userImg, false)), avatarColour());
        assertTrue(shown(view(R.id.rel_leave)) && shown(view(R.id.rel_write_monthly)));
    }

    @Test
    public void managerHasNoLeaveOrPlanRowsAndGetsTheManagersMessages() {
        openMe("13911000002", "HOME_MANAGER_ROLE_ID");
        // A manager has neither the leave row nor the monthly-plan row.
        assertFalse(shown(view(R.id.rel_leave)) || shown(view(R.id.rel_write_monthly)));
        tap(R.id.img_message);
        // A manager's message icon opens the managers' message page, not the employees' one.
        assertTrue(loadedUrl().startsWith(Comments.ME_MESSAGE_ZR + "?_barh_="));
    }

    @Test
    public void badgeAndLeaveStateFollowTheServerOnEachTabTap() {
        openMe("13911000003", "HOME_EMPLOYEE_ID");
        assertFalse(shown(text(R.id.tv_message_number)));
        assertEquals("未请假", text(R.id.tv_leaveState).getText().toString());
        // Each row holds the unread count, the leave status code, the expected badge text (null
        // means hidden) and the expected leave text. 150 is shown as 99+ and 0 hides the badge.
        String[][] cases = {{"7", "1", "7", "审批中"}, {"150", "2", "99+", "已通过"}, {"0", "3", null, "未通过"}};
        for (String[] c : cases) {
            SERVER.setUnreadCount(user.mobile, c[0]);
            SERVER.setLeaveStatus(user.mobile, c[1]);
            // Each tab tap asks the server again, so the new values show without reopening the
            // page.
            tapMeTab();
            assertEquals(c[2] != null, shown(text(R.id.tv_message_number)));
            if (c[2] != null) {
                assertEquals(c[2], text(R.id.tv_message_number).getText().toString());
            }
            assertEquals(c[3], text(R.id.tv_leaveState).getText().toString());
        }
        // the page keeps its instance while its view is rebuilt (the pager detaches and attaches it)
        MeFragment me = tab(MeFragment.class);
        me.getFragmentManager().beginTransaction().detach(me).commitNow();
        me.getFragmentManager().beginTransaction().attach(me).commitNow();
        settle();
        SERVER.setUnreadCount(user.mobile, "5");
        tapMeTab();
        // After the view is rebuilt, the tab tap still refreshes the badge on the new view.
        assertEquals("5", text(R.id.tv_message_number).getText().toString());
    }

    @Test
    public void messagesPageHasTheSessionAndBackRefreshesTheBadge() throws IOException {
        openMe("13911000004", "HOME_EMPLOYEE_ID");
        tap(R.id.img_message);
        assertTrue(topPage() instanceof MeWebviewFragment);
        String url = loadedUrl();
        assertTrue(url.startsWith(Comments.ME_MESSAGE + "?_barh_=") && url.endsWith("&address=list"));
        // The rendered page names the user only when the session cookie was stored for the page's
        // URL.
        String page = get(url, true);
        assertTrue(page.contains("我的消息") && page.contains("当前用户：王阿姨（13911000004）"));
        // a link to another site opens in the browser, not in the page that has the js bridge
        WebView web = webView(topPage());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request("https://www.example.com/news.html"));
        // An unchanged loaded URL shows the outside link was not loaded into this web view.
        assertEquals(url, loadedUrl());
        assertEquals("https://www.example.com/news.html", shadowOf(activity).getNextStartedActivity().getDataString());
        // The count is changed before going back, so the asserted 3 proves that going back
        // refreshed the badge.
        SERVER.setUnreadCount(user.mobile, "3");
        activity.onBackPressed();
        settle();
        assertTrue(topPage() instanceof MainActivityFragment);
        assertEquals("3", text(R.id.tv_message_number).getText().toString());
    }

    @Test
    public void rowsOpenTheirPagesAndViewGoBackClosesThem() throws IOException {
        openMe("13911000005", "HOME_EMPLOYEE_ID");
        Object[][] rows = {{R.id.rel_about, Comments.ME_ABOUT_MY, "关于我们"}, {R.id.img_address, Comments.ME_ADDRESSLIST, "地址管理"},
                {R.id.rel_write_monthly, Comments.ME_WRITE_MONTHLY, "填写月计划"}, {R.id.tv_withdraw, Comments.ME_WITHDRAW, "提现"}};
        for (Object[] row : rows) {
            tap((Integer) row[0]);
            String url = loadedUrl();
            // address=list belongs to the messages page only; none of these rows adds it.
            assertTrue(url, url.startsWith(row[1] + "?_barh_=") && !url.contains("address=list"));
            String page = get(url, true);
            assertTrue(page, page.contains((String) row[2]) && page.contains("当前用户：王阿姨"));
            // The close is called on the bridge as the page's script would call it. It does not
            // finish within the call, so time is moved on 100 ms and the replies are settled
            // before checking.
            js().viewGoBack();
            advance(100);
            settle();
            assertTrue(topPage() instanceof MainActivityFragment);
        }
    }

    @Test
    public void pageWithAnExpiredSessionSignsInAgain() throws Exception {
        openMe("13911000008", "HOME_EMPLOYEE_ID");
        String before = session();
        tap(R.id.rel_about);
        MeWebviewFragment js = js();
        // judgeLogin runs on the bridge thread, as a call from the page's script would. The
        // session value then differs and is not null, so a new sign-in took place.
        onBridgeThread(js::judgeLogin);
        assertNotEquals(before, session());
        assertTrue(session() != null);
    }

    @Test
    public void leaveRequestSentFromItsPageRefreshesTheLeaveState() {
        openMe("13911000006", "HOME_EMPLOYEE_ID");
        tap(R.id.rel_leave);
        assertTrue(loadedUrl().startsWith(Comments.ME_LEAVE + "?_barh_="));
        // The status is set before returning to the root, so the refreshed text proves the return
        // asked the server again.
        SERVER.setLeaveStatus(user.mobile, "1");
        js().goBackRootView();
        advance(100);
        settle();
        assertTrue(topPage() instanceof MainActivityFragment);
        assertEquals("审批中", text(R.id.tv_leaveState).getText().toString());
    }

    @Test
    public void pickedPhotoIsUploadedAndBecomesTheAvatar() throws IOException {
        FakeMediaStore.install();
        File photo = photo("photo.png", new Color(0x33, 0x66, 0xCC));
        // The photo is registered in the fake media store, which the gallery lists on launch.
        FakeMediaStore.add(photo.getPath(), 1700000100L, "Camera");
        openMe("13911000007", "HOME_EMPLOYEE_ID");
        tap(R.id.img_user_icon);
        assertTrue(topPage() instanceof GalleryFragment);
        // The gallery loads its photos in the background, so the test waits until it counts one.
        waitUntil(() -> "共1张照片".equals(text(R.id.tv_img_num).getText().toString()));
        // position 0 is the camera cell
        RecyclerView grid = topPage().getView().findViewById(R.id.list_view);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The right header button confirms the picked photo and starts the upload.
        tap(R.id.iv_right_1);
        waitForToast("修改成功");
        settle();
        // The newest upload is the avatar; its bytes must equal the photo file's bytes.
        String fileUrl = SERVER.uploadedFiles().get(SERVER.uploadedFiles().size() - 1);
        assertArrayEquals(Files.readAllBytes(photo.toPath()), SERVER.uploadedFile(fileUrl));
        assertEquals(fileUrl, user.userImg);
        assertEquals(fileUrl, LoginInfo.getInstance().getUserImg());
        assertTrue(topPage() instanceof MainActivityFragment);
        // 0xFF3366CC is the opaque form of the photo's colour (0x33, 0x66, 0xCC), so the new
        // bitmap shows the uploaded photo.
        waitUntil(() -> avatarColour() == 0xFF3366CC);
    }

    private String loadedUrl() {
        return shadowOf(webView(topPage())).getLastLoadedUrl();
    }

    private MeWebviewFragment js() {
        // The interface registered as "js" is the MeWebviewFragment itself, so its bridge methods
        // can be called directly.
        return (MeWebviewFragment) shadowOf(webView(topPage())).getJavascriptInterface("js");
    }

    /** GETs the url as the web view would: with the cookies its CookieManager holds for it, when asked. */
    private static String get(String url, boolean withCookies) throws IOException {
        return new String(fetch(url, withCookies), "UTF-8");
    }

    private static byte[] fetch(String url, boolean withCookies) throws IOException {
        Request.Builder request = new Request.Builder().url(url);
        String cookies = CookieManager.getInstance().getCookie(url);
        // Cookies are sent only when asked for and when CookieManager holds some for the URL.
        if (withCookies && cookies != null) {
            request.header("Cookie", cookies);
        }
        // Try-with-resources closes the response after its body bytes are read.
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return response.body().bytes();
        }
    }

    private static int colourOf(byte[] png) throws IOException {
        // The first pixel stands for the whole image, which holds the single colour that photo()
        // writes.
        return ImageIO.read(new ByteArrayInputStream(png)).getRGB(0, 0);
    }

    /** The middle pixel of the bitmap Glide puts into the avatar, or 0 while none is there. */
    private int avatarColour() {
        ImageView avatar = tab(MeFragment.class).getView().findViewById(R.id.img_user_icon);
        // This waits until Glide has set a bitmap into the view, so the method does not return
        // before the image is there.
        waitUntil(() -> avatar.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static File photo(String name, Color colour) throws IOException {
        // A 48 by 48 image of one colour makes any pixel, the middle one included, equal to that
        // colour.
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, colour.getRGB());
            }
        }
        // The file goes into the app's files directory, from which the fake media store lists it.
        File file = new File(app().getFilesDir(), name);
        ImageIO.write(image, "png", file);
        return file;
    }
}
