/*
 * Tests the picture share flow against the server shared through LiveServerTest. It covers the
 * platform page opened from the live tab, how PicShare picks a share page from
 * attrs/picShareStyle, the web flag and the login rule, and what the style 1 and style 7 pages
 * draw, save and pass on. Helpers read the platform grid of share_plats_layout row by row, find a
 * cell by its label and confirm the storage dialog. onEvent collects the actions posted while the
 * test is registered on the event bus.
 */
package com.zenbefen.android.factory.picshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.LiveServerTest;
import com.zenbefen.android.factory.MainTabActivity;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.utils.share.PicShare;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.security.EncodeUtils;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CompPictureShareTest extends LiveServerTest {
    /**
     * The five platform labels in grid order. Every share page lists them first, and page-specific
     * items follow.
     */
    private static final List<String> PLATFORMS = Arrays.asList("微信好友", "朋友圈", "新浪微博", "QQ", "QQ空间");
    /**
     * Filled by onEvent only while this test is registered on the event bus.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void theLiveTabsShareOpensThePlatformPageWhereTheQqStandInSaysItIsUnavailable() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        // Waiting for both the menu and the live item text means the share is started after the
        // channel data has loaded. The title check below relies on that data.
        await(() -> shareMenu(root) != null && texts(root).contains("新闻综合 早新闻"));
        shareMenu(root).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CompPictureSharePlatsActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBundleExtra("extra").getString("title").startsWith("直播分享: 新闻综合"));

        Activity page = Robolectric.buildActivity(CompPictureSharePlatsActivity.class, intent).setup().get();
        assertEquals(with("海报分享", "举报"), names(page));
        // The first row holds exactly the five platforms, so 海报分享 and 举报 sit in a later row.
        assertEquals(5, ((ViewGroup) ((ViewGroup) page.findViewById(R.id.share_plats_layout)).getChildAt(0)).getChildCount());
        item(page, "QQ").performClick();
        // QQ's toast carries the 分享失败 prefix with a message. The other two platforms show their
        // own label followed by 不可用. In all three cases the platform page stays open.
        assertEquals("分享失败：QQ is not available", latestToast());
        item(page, "微信好友").performClick();
        assertEquals("微信好友不可用", latestToast());
        item(page, "新浪微博").performClick();
        assertEquals("新浪微博不可用", latestToast());
        assertFalse(page.isFinishing());
    }

    @Test
    public void pictureShareStyle1DrawsTheCardWithItsQrCodeToAPng() {
        Activity page = sharePage();
        new PicShare(page).send(data());
        // The card page's intent is read only after this confirmation.
        confirmExplanation();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(CompPictureShare1Activity.class.getName(), intent.getComponent().getClassName());
        // The platform page finishes once it hands over to the card page.
        assertTrue(page.isFinishing());

        Activity card = Robolectric.buildActivity(CompPictureShare1Activity.class, intent).setup().get();
        // Idling lets the card page draw and write its PNG before the picture folder is listed.
        // Exactly one PNG with content is expected.
        shadowOf(Looper.getMainLooper()).idle();
        File[] pngs = new File(Util.getPicSavePath()).listFiles((dir, name) -> name.endsWith(".png"));
        assertEquals(1, pngs.length);
        assertTrue(pngs[0].length() > 0);
        assertNotNull(((ImageView) card.findViewById(R.id.share_pic_card)).getDrawable());
        assertEquals(with("海报分享", "举报"), names(card));
    }

    @Test
    public void style7SavesThePosterThroughTheStandInAndSharesItsFile() throws Exception {
        // The server answers GET /poster/p7.png from this file, so the saved poster must contain
        // exactly poster-bytes.
        write("poster/p7.png.json", "poster-bytes");
        String url = "http://127.0.0.1:" + server.getPort() + "/poster/p7.png";
        Bundle extra = new Bundle();
        extra.putString("poster_img", url);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompPictureShare7Activity.class).putExtra("sign", "live").putExtra("bundle", extra);
        Activity page = Robolectric.buildActivity(CompPictureShare7Activity.class, intent).setup().get();
        // Save and share are clicked only after the poster has been shown.
        await(() -> ((ImageView) page.findViewById(R.id.share_pic)).getDrawable() != null);

        page.findViewById(R.id.ll_save_view).performClick();
        // The saved file is named by the MD5 of the poster URL. The shared path below instead uses
        // the URL's last segment, p7.png.
        File saved = new File(Util.getPicSavePath() + EncodeUtils.md5(url) + ".png");
        // The toast marks the end of saving, so the file is read only after it appears.
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("poster-bytes", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
        assertEquals("图片已保存到相册", latestToast());
        assertTrue(server.log().toString(), server.log().contains("GET /poster/p7.png"));

        page.findViewById(R.id.ll_share_view).performClick();
        Bundle shared = shadowOf(page).getNextStartedActivity().getBundleExtra("extra");
        assertEquals(url, shared.getString("pic_url"));
        assertEquals(Util.getPicSavePath() + "p7.png", shared.getString("pic_path"));
        // Posting the share_action_page_finished action closes the style 7 page.
        EventUtil.getInstance().post("sign", "share_action_page_finished", null);
        assertTrue(page.isFinishing());
    }

    @Test
    public void theStyleTheWebAndTheLoginRuleChooseThePictureSharePage() {
        Activity page = sharePage();
        new PicShare(page).send(data());
        confirmExplanation();
        // The storage dialog is confirmed once here, and the next started intent is drained. Later
        // sends in this test start pages or not without any dialog, and each read sees only its
        // own send.
        shadowOf(page).getNextStartedActivity();

        // config_map is changed between sends. Each send here reads the style at that moment.
        ConfigureUtils.config_map.put("attrs/picShareStyle", "2");
        new PicShare(page).send(data());
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(CompPictureShare2Activity.class.getName(), intent.getComponent().getClassName());
        // The style 2 page lists the platforms and 举报 only, without 海报分享.
        assertEquals(with("举报"), names(Robolectric.buildActivity(CompPictureShare2Activity.class, intent).setup().get()));

        Bundle web = data();
        web.putString("share_from_web", "1");
        // share_from_web "1" gives the style 1 page even though style 2 is configured.
        new PicShare(page).send(web);
        assertEquals(CompPictureShare1Activity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        ConfigureUtils.config_map.put("attrs/picShareStyle", "3");
        new PicShare(page).send(data());
        // Style 3 starts no page from this send.
        assertNull(shadowOf(page).getNextStartedActivity());

        ConfigureUtils.config_map.put("attrs/picShareStyle", "1");
        // With needLoginBeforeSharingPic set, the send starts no page and posts eventActionGoLogin
        // instead. Registering only around this send keeps other events out of the list.
        ConfigureUtils.config_map.put("attrs/needLoginBeforeSharingPic", "1");
        EventUtil.getInstance().register(this);
        new PicShare(page).send(data());
        EventUtil.getInstance().unregister(this);
        assertNull(shadowOf(page).getNextStartedActivity());
        assertTrue(events.toString(), events.contains("eventActionGoLogin"));
    }

    @Subscribe
    public void onEvent(EventBean event) {
        events.add(event.action);
    }

    private static List<String> with(String... items) {
        List<String> all = new ArrayList<>(PLATFORMS);
        all.addAll(Arrays.asList(items));
        return all;
    }

    /**
     * Each call builds a new Bundle, so a key added for one send, such as share_from_web, never
     * reaches another.
     */
    private static Bundle data() {
        Bundle data = new Bundle();
        data.putString("title", "本市新闻");
        data.putString("content_url", "http://127.0.0.1/news/7.html");
        return data;
    }

    private static Activity sharePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompPictureSharePlatsActivity.class).putExtra("extra", data());
        return Robolectric.buildActivity(CompPictureSharePlatsActivity.class, intent).setup().get();
    }

    /**
     * Each grid cell is a group whose second child is the TextView holding the label.
     */
    private static List<String> names(Activity page) {
        List<String> names = new ArrayList<>();
        ViewGroup plats = page.findViewById(R.id.share_plats_layout);
        for (int r = 0; r < plats.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) plats.getChildAt(r);
            for (int i = 0; i < row.getChildCount(); i++) {
                names.add(((TextView) ((ViewGroup) row.getChildAt(i)).getChildAt(1)).getText().toString());
            }
        }
        return names;
    }

    private static View item(Activity page, String name) {
        ArrayList<View> found = new ArrayList<>();
        page.findViewById(R.id.share_plats_layout).findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText returns the label; its parent is the cell that takes the click.
        return (View) found.get(0).getParent();
    }

    /** Agrees to the storage explanation that the first storage use of a version shows. */
    private static void confirmExplanation() {
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_txt_commit).performClick();
    }

    /** The share menu (id 3) of the live tab's action bar. */
    private static View shareMenu(View view) {
        // Searches depth-first and returns the first HogeActionBar view tagged 3. It returns null
        // while none exists, which await treats as not ready.
        if (view instanceof HogeActionBar && view.findViewWithTag(3) != null) {
            return view.findViewWithTag(3);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View menu = shareMenu(((ViewGroup) view).getChildAt(i));
            if (menu != null) {
                return menu;
            }
        }
        return null;
    }

    private static String latestToast() {
        // Reads the text from the view of the most recent toast.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }
}
