/*
 * Signs a fresh user in, opens the 消息 tab and reads the chat through chat(), which gathers the
 * visible texts of each laid-out row in order. One test types a question and expects the AI answer
 * directly below it, with a fixed notice after that. It compares the answer with the backend's
 * non-streamed reply to the same question, then checks the stored record and the IM message the
 * dietitian's account receives. Another clicks through the assessment options, and a third sends a
 * picked image and checks its record and IM body.
 */
package com.hn.shouliao.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.hn.shouliao.StartHost;
import com.hn.shouliao.app.AppApplication;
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

import java.util.ArrayList;
import java.util.List;

/** J37: the AI page (HomeActivity's page 3): the scripted assessment, the chat with the dietitian, the KeDa AI answer. */
@RunWith(RobolectricTestRunner.class)
public class AiQaFragmentTest {
    @After
    public void tearDown() throws Exception {
        HomeSignIn.endProcess();
    }

    /** The texts of the chat's rows, top to bottom (user bubble text2, reply text1 / card title text0). */
    static List<String> chat(Activity home) {
        RecyclerView list = (RecyclerView) StartHost.find(home, "rv_chat_messages");
        List<String> out = new ArrayList<>();
        // Only rows currently laid out are read, so rows scrolled out of view are missing from the
        // list.
        for (int i = 0; i < list.getChildCount(); i++) {
            for (String id : new String[]{"text2", "text1"}) {
                TextView t = list.getChildAt(i).findViewById(home.getResources().getIdentifier(id, "id", home.getPackageName()));
                // isShown is false when the view or any ancestor is hidden, so a row adds only its
                // displayed texts.
                if (t.isShown()) out.add(t.getText().toString());
            }
        }
        return out;
    }

    @Test
    public void aQuestionGoesToTheDietitianAndTheAiAnswerStreamsInBelowIt() throws Exception {
        Activity home = HomeSignIn.startSignedIn();
        StartHost.step(home, "click:消息");
        StartHost.settle(3);
        assertEquals("国家二级公共营养师，擅长体重管理与饮食调整。", ((TextView) StartHost.find(home, "atv_content")).getText().toString());
        String question = "减脂期晚饭吃什么好";
        StartHost.step(home, "type:et_message=" + question);
        StartHost.settle(1);
        StartHost.step(home, "click:btn_send");
        StartHost.settle(3);

        List<String> rows = chat(home);
        int q = rows.indexOf(question);
        // With stream 0 the whole answer comes in one envelope; its choices[0].message.content
        // must equal the text the app showed for the same question.
        JsonObject whole = HomeSignIn.call("POST", "kedaai/chat", "msg", question, "stream", "0");
        String answer = whole.getAsJsonArray("choices").get(0).getAsJsonObject().getAsJsonObject("message").get("content").getAsString();
        // Checked before any indexing, so a missing question fails with the row list as its
        // message.
        assertTrue(rows.toString(), q >= 0);
        assertEquals(answer, rows.get(q + 1));
        assertEquals("当前咨询人数较多，若未能及时回复，您可以转人工预约老师！", rows.get(q + 2));

        // The first entry of page 1 is taken to be this question.
        JsonObject copy = HomeSignIn.call("GET", "phone/v1/chat_message_record", "action_type", "1", "page", "1", "size", "10")
                .getAsJsonObject("data").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(question, copy.get("message_content").getAsString());
        assertEquals(AppApplication.Companion.getChatDistribute().getUid().intValue(), copy.get("to_uid").getAsInt());
        // lastReceivedBy ends the app's process and signs in as the dietitian, so it comes after
        // every check on the app's screens.
        assertEquals(question, HomeSignIn.text(HomeSignIn.lastReceivedBy(AppApplication.Companion.getChatDistribute().getEasemob_username())));
    }

    @Test
    public void eachAnswerOfTheAssessmentShowsTheNextCard() throws Exception {
        Activity home = HomeSignIn.startSignedIn();
        StartHost.step(home, "click:消息");
        StartHost.settle(3);
        // Each pair is the option tapped and the card text expected after it.
        String[][] steps = {{"男性", "请问您的年龄是？"}, {"20-50岁", "请问您的身高是?"}, {"160-180", "请问您的体重是？"},
                {"100斤-150斤", "联系营养师领取方案。"}};
        for (String[] step : steps) {
            StartHost.step(home, "click:" + step[0]);
            StartHost.settle(1.5);
            List<String> rows = chat(home);
            // The newest row is the next card, and the row above it is the tapped option.
            assertEquals(step[1], rows.get(rows.size() - 1));
            assertEquals(step[0], rows.get(rows.size() - 2));
        }
    }

    @Test
    public void aPickedImageShowsIsSentAndItsUploadedAddressIsSaved() throws Exception {
        Activity home = HomeSignIn.startSignedIn();
        StartHost.step(home, "click:消息");
        StartHost.settle(2);
        // Granted on the shadow application before the picker is opened.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        File png = File.createTempFile("meal", ".png");
        Files.write(png.toPath(), Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR4nGP4z8DwHwAFAAH/iZk9HQAAAABJRU5ErkJggg=="));
        // The file is handed to StartHost before the picker opens.
        StartHost.step(home, "photo:" + png);
        StartHost.step(home, "click:aiv_user_poto");
        // settle returns the screen the avatar tap opened, and the image is selected there.
        StartHost.step(StartHost.settle(1), "click:iv_image_select_image");
        StartHost.settle(3);

        JsonObject copy = HomeSignIn.call("GET", "phone/v1/chat_message_record", "action_type", "1", "page", "1", "size", "10")
                .getAsJsonObject("data").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(2, copy.get("message_type").getAsInt());
        assertTrue(copy.get("ext_url").getAsString().endsWith(".png"));
        EMMessage sent = HomeSignIn.lastReceivedBy(AppApplication.Companion.getChatDistribute().getEasemob_username());
        assertEquals(EMMessage.Type.IMAGE, sent.getType());
        assertTrue(((EMImageMessageBody) sent.getBody()).getRemoteUrl().endsWith(png.getName()));
    }
}
