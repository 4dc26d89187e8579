/*
 * Tests the dietitian chat opened from a signed-in home screen. Each outgoing message is checked
 * in two places: the server's chat record list, fetched through HomeSignIn.call, and the last IM
 * message handed to the dietitian. The first test walks through the guided cards, a typed question
 * and the goods offer that leads to the order screen. The second sends a picked image, checks its
 * upload, and opens the preview from the image wall. Activities are closed after each test.
 */
package com.hn.shouliao.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hn.shouliao.StartHost;
import com.hn.shouliao.app.AppApplication;
import com.hn.shouliao.ui.activity.ImagePreviewActivity;
import com.hn.shouliao.ui.activity.ImageSelectActivity;
import com.hn.shouliao.ui.fragment.HomeSignIn;
import com.hn.shouliao.ui.shop.ConfirmOrderActivity;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

/** J36: the dietitian chat, opened from the discover page's dietitian button. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    @After
    public void tearDown() {
        StartHost.closeAll();
    }

    private static Activity openChat() throws Exception {
        Activity home = HomeSignIn.startSignedIn();
        // The step helper takes view ids and visible texts alike; this click opens the chat,
        // waited for up to 3 seconds.
        StartHost.step(home, "click:aiv_call_btn");
        Activity chat = StartHost.settle(3);
        assertTrue(chat instanceof ChatActivity);
        return chat;
    }

    private static JsonObject lastCopy() throws Exception {
        // Fetches page 1, size 10, of action type 1; element 0 of data.data is taken as the latest
        // copy.
        return HomeSignIn.call("GET", "phone/v1/chat_message_record", "action_type", "1", "page", "1", "size", "10")
                .getAsJsonObject("data").getAsJsonArray("data").get(0).getAsJsonObject();
    }

    /** The last message the dietitian is handed on signing in, once the app's process has ended. */
    private static EMMessage lastIm() throws Exception {
        // The dietitian is looked up by the easemob user name of the app's current chat
        // distribution.
        return HomeSignIn.lastReceivedBy(AppApplication.Companion.getChatDistribute().getEasemob_username());
    }

    @Test
    public void cardsTextAndTheGoodsOfferReachTheDietitianAndTheOrder() throws Exception {
        Activity chat = openChat();
        assertEquals("国家二级公共营养师，擅长体重管理与饮食调整。", ((TextView) StartHost.find(chat, "tv_talent")).getText().toString());
        // Choosing a sex card makes the age question appear next.
        StartHost.step(chat, "click:女性");
        StartHost.settle(1.5);
        assertTrue(StartHost.find(chat, "请问您的年龄是？") != null);

        StartHost.step(chat, "type:et_message=晚饭吃什么好？");
        StartHost.step(chat, "click:btn_send");
        StartHost.settle(2);
        assertEquals("晚饭吃什么好？", lastCopy().get("message_content").getAsString());
        // After a typed message, the "转人工" option shows.
        assertTrue(StartHost.find(chat, "转人工") != null);

        StartHost.step(chat, "click:ic_goods_car");
        StartHost.settle(0.5);
        StartHost.step(chat, "click:btn_dialog_custom_ok");
        StartHost.settle(1);
        // StartHost.started lists launched activity classes, and its last entry must be the order
        // confirmation.
        assertEquals(ConfirmOrderActivity.class, StartHost.started.get(StartHost.started.size() - 1));
        // After the offer, the typed question is still the last IM text the dietitian received.
        assertEquals("晚饭吃什么好？", HomeSignIn.text(lastIm()));
    }

    @Test
    public void aPickedImageIsSentUploadedAndSavedAndTheWallOpensThePreview() throws Exception {
        Activity chat = openChat();
        // The image and camera permissions are granted beforehand, so no prompt comes between the
        // tap and the picker.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        File png = File.createTempFile("meal", ".png");
        Files.write(png.toPath(), Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR4nGP4z8DwHwAFAAH/iZk9HQAAAABJRU5ErkJggg=="));
        StartHost.step(chat, "photo:" + png);
        StartHost.step(chat, "click:aiv_user_poto");
        Activity select = StartHost.settle(1);
        assertEquals(ImageSelectActivity.class, select.getClass());
        StartHost.step(select, "click:iv_image_select_image");
        StartHost.settle(3);

        JsonObject copy = lastCopy();
        // The saved copy has message_type 2, and its ext_url ends with the picked file's .png
        // extension.
        assertEquals(2, copy.get("message_type").getAsInt());
        assertTrue(copy.get("ext_url").getAsString().endsWith(".png"));

        ((androidx.recyclerview.widget.RecyclerView) StartHost.find(chat, "rv_img_wall")).getChildAt(1).performClick();
        // Tapping child 1 of the wall opens the preview, which receives imageIndex 1.
        StartHost.settle(1);
        assertEquals(ImagePreviewActivity.class, StartHost.started.get(StartHost.started.size() - 1));
        assertEquals(1, StartHost.top().getIntent().getIntExtra("imageIndex", -1));
        EMMessage sent = lastIm();
        assertEquals(EMMessage.Type.IMAGE, sent.getType());
        // The IM message is of image type, and its remote URL ends with the temp file's name.
        assertTrue(((EMImageMessageBody) sent.getBody()).getRemoteUrl().endsWith(png.getName()));
    }
}
