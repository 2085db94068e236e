package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ModAnchorShowStyle1AuthenticationBriefActivityTest {
    @Rule
    public MixMediaStandIn standIn = new MixMediaStandIn();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void applyUploadsTheLocalPicturesThenApplies() throws Exception {
        // The test expects the two pic_src values, in order, to replace the front and hand paths
        // in the application.
        standIn.write("anchorshow/identification_pic_upload.json", "[[{\"pic_src\":\"http://img/front.jpg\"},{\"pic_src\":\"http://img/hand.jpg\"}]]");
        standIn.write("anchorshow/apply_for_anchor.json", "{\"id\":\"9\"}");
        ModAnchorShowStyle1AuthenticationBriefActivity activity = open("Host of the morning show");
        activity.findViewById(R.id.btn_brief_confirm).performClick();
        // The activity finishing is the sign that both requests have completed.
        MixMediaStandIn.await(activity::isFinishing);

        // The log keeps request order: the upload is entry 0 and the application entry 1.
        String upload = standIn.server.log().get(0);
        assertTrue(upload, upload.startsWith("POST /anchorshow/identification_pic_upload") && upload.contains("file[0]=front.jpg")
                && upload.contains("file[1]=hand.jpg"));
        String apply = standIn.server.log().get(1);
        // The reverse URL comes unchanged from the bundle, mobile from
        // Variable.SETTING_USER_MOBILE set in open, and id=7 from the bundle.
        assertTrue(apply, apply.contains("id_card_img_front=http://img/front.jpg") && apply.contains("id_card_img_reverse=http://img/back.jpg")
                && apply.contains("id_card_img_hand=http://img/hand.jpg") && apply.contains("mobile=13800000000")
                && apply.contains("profile_info=Host of the morning show") && apply.contains("id=7"));
        // The toast shown once the application is accepted.
        assertEquals("申请已提交，等待审核", toast());
    }

    @Test
    public void anEmptyProfileIsRefusedWithoutARequest() throws Exception {
        ModAnchorShowStyle1AuthenticationBriefActivity activity = open("");
        activity.findViewById(R.id.btn_brief_confirm).performClick();
        assertEquals("个人简介不得为空", toast());
        // An empty log shows the profile check runs before any request is sent.
        assertTrue(standIn.server.log().isEmpty());
    }

    private ModAnchorShowStyle1AuthenticationBriefActivity open(String profile) throws Exception {
        // A static global, so it is set again on every open.
        Variable.SETTING_USER_MOBILE = "13800000000";
        File dir = Files.createTempDirectory("id").toFile();
        Bundle bundle = new Bundle();
        bundle.putString("id", "7");
        bundle.putString("realName", "Wang Fang");
        bundle.putString("identificationNumber", "520102199001010000");
        bundle.putString("frontPicPath", picture(dir, "front.jpg"));
        bundle.putString("reversePicPath", "http://img/back.jpg");
        bundle.putString("handPicPath", picture(dir, "hand.jpg"));
        bundle.putString("authenticationn", "Presenter");
        bundle.putString("profile", profile);
        bundle.putString("reason", "To talk with listeners");
        Go2Util.startDetailActivity(app, "anchorshow", "ModAnchorShowStyle1AuthenticationBrief", null, bundle);
        // Robolectric only records the start. The recorded intent is taken so the activity is
        // built with the extras exactly as Go2Util routed them.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(ModAnchorShowStyle1AuthenticationBriefActivity.class, intent).setup().get();
    }

    private static String picture(File dir, String name) throws Exception {
        File file = new File(dir, name);
        // A small non-empty file, so the path in the bundle points at something that exists.
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        return file.getPath();
    }

    private static String toast() {
        // Casts the latest toast's view to a TextView, so it throws if no toast was shown.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }
}
