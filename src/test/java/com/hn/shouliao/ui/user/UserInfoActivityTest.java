/*
 * Edits the profile screen against the server StartHost starts. Each edit is checked at the
 * backend and again on screen after a fresh start. Every test signs in a new user and marks
 * onboarding as done, so ProfileSteps.startApp passes through the splash screen to home.
 * openProfile then taps through home, the tab, settings and the profile row. The first test covers
 * the text, choice, date and area dialogs, the second the avatar's permission, pick, crop and
 * upload, and the third the input dialog's refusals, ending with a backend check that nothing was
 * stored.
 */
package com.hn.shouliao.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.google.gson.JsonObject;
import com.hn.shouliao.R;
import com.hn.shouliao.StartHost;
import com.hn.shouliao.app.AppApplication;
import com.hn.shouliao.constant.Constants;
import com.hn.shouliao.manager.KeyValueManager;
import com.hn.shouliao.ui.activity.ImageCropActivity;
import com.hn.shouliao.ui.activity.ImageSelectActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

/** J12: the profile screen's edits go to the backend and come back after a fresh start; the avatar is uploaded. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @Before
    public void setUp() throws Exception {
        StartHost.startServer();
        ProfileSteps.signIn();
        KeyValueManager.getInstance().setUseAppPurpose("减脂食谱"); // onboarding done
    }

    @After
    public void tearDown() {
        StartHost.closeAll();
    }

    /**
     * Starts the app as from the launcher and taps through to the profile screen, returning it;
     * the settings screen and the profile screen are each waited for before use.
     */
    private static Activity openProfile() throws Exception {
        Activity a = ProfileSteps.startApp();
        StartHost.step(a, "click:我的");
        StartHost.step(a, "click:atv_setting");
        a = StartHost.settle(1);
        StartHost.step(a, "click:ll_grzl");
        return StartHost.settle(1);
    }

    /**
     * Opens a row's input dialog, types the text and confirms without waiting, so callers settle
     * when the saved result matters.
     */
    private static void input(Activity a, String row, String text) throws Exception {
        StartHost.step(a, "click:" + row);
        StartHost.step(a, "type:et_input_message=" + text);
        StartHost.step(a, "click:tv_input_confirm");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void editsAreStoredAtTheBackendTheWeightIsLoggedAndUploadedAndAllShowAfterAFreshStart() throws Exception {
        Activity a = openProfile();
        assertEquals(UserInfoActivity.class, a.getClass());
        // Each edit is saved before the next one starts; the settle lets its request finish.
        input(a, "ll_user_niname", "小明");
        StartHost.settle(1);
        input(a, "ll_height", "172");
        StartHost.settle(1);
        input(a, "ll_weight", "68");
        StartHost.settle(1);
        StartHost.step(a, "click:ll_user_sex");
        // The sex dialog's option is chosen by its text.
        StartHost.step(a, "click:女");
        StartHost.step(a, "click:tv_select_confirm");
        StartHost.settle(1);
        StartHost.step(a, "click:ll_user_age");
        // The year is set relative to the current year, so the derived age is 30 whenever the test
        // runs.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        ((NumberPicker) StartHost.find(a, "np_date_year")).setValue(year - 30);
        ((NumberPicker) StartHost.find(a, "np_date_month")).setValue(12); // only the birth year counts
        // Age comes from the birth year: this year minus (this year − 30) gives 30.
        StartHost.step(a, "click:tv_date_confirm");
        StartHost.settle(1);
        StartHost.step(a, "click:ll_addss");
        // Picks the city at index 1 and reads its name back for the check.
        NumberPicker city = (NumberPicker) StartHost.find(a, "np_address_city");
        city.setValue(1);
        // The expected text is the province followed by the chosen city.
        String area = "湖南省" + city.getDisplayedValues()[1];
        StartHost.step(a, "click:tv_address_confirm");
        assertEquals(area, text(a, R.id.atv_addss)); // shown only: the code sends no area

        // Reads the backend's record of the user to check each saved field.
        JsonObject user = ProfileSteps.data("user_info");
        assertEquals("小明", user.get("nick_name").getAsString());
        // The female choice is stored as 2.
        assertEquals(2, user.get("sex").getAsInt());
        assertEquals(30, user.get("age").getAsInt());
        assertEquals(172, user.get("height").getAsInt());
        assertEquals(68, user.get("weight").getAsInt());
        // Saving the weight also sets the app's last weighing.
        assertEquals(68f, AppApplication.Companion.getWeightLogsData().getWeightNum(), 0f);
        JsonObject weights = ProfileSteps.data("show_weight_data", "page", "1", "size", "7");
        // The weight log stores 68 kg as 6800, a hundred times the kilograms.
        assertEquals(6800, weights.getAsJsonArray("data").get(0).getAsJsonObject().get("weight").getAsInt());

        // A fresh start: all screens are closed, then the profile is reopened from the launcher.
        StartHost.closeAll();
        a = openProfile();
        assertEquals("小明", text(a, R.id.atv_user_niname));
        assertEquals("女", text(a, R.id.atv_user_sex));
        assertEquals("30岁", text(a, R.id.atv_age));
        assertEquals("172cm", text(a, R.id.atv_height));
        assertEquals("68公斤", text(a, R.id.atv_weight));
    }

    @Test
    public void theAvatarAsksForThePermissionThenIsPickedCroppedUploadedAndShownAfterAFreshStart() throws Exception {
        // A 40 × 30 PNG is written to a temp file for the picker to return.
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ProfileSteps.data("update_user_info", "sex", "1"); // as the onboarding leaves it
        Activity a = openProfile();
        // The photo step hands the file to the host before the pick starts.
        StartHost.step(a, "photo:" + photo);
        StartHost.step(a, "click:ll_yhtx");
        // The first tap shows the permission explanation dialog, found by its title text, instead
        // of the picker.
        assertNotNull(StartHost.find(a, "修改头像功能权限申请"));
        StartHost.step(a, "click:btn_dialog_custom_ok");
        // Grants the permission that the system asks for after the dialog's OK.
        StartHost.step(a, "allow");
        // Tapped again, now with the permission granted, the row opens the image selector.
        StartHost.step(a, "click:ll_yhtx");
        Activity select = StartHost.settle(0.5);
        assertEquals(ImageSelectActivity.class, select.getClass());
        StartHost.step(select, "click:iv_image_select_image");
        Activity crop = StartHost.settle(0.5);
        assertEquals(ImageCropActivity.class, crop.getClass());
        // Confirming the crop uploads the image and saves it as the avatar; the settle waits for
        // both.
        StartHost.step(crop, "click:btn_image_crop_ok");
        StartHost.settle(2);

        String avatar = ProfileSteps.data("user_info").get("avatar").getAsString();
        // The saved avatar lies under the CDN's app/file/ path, and a failure prints the actual
        // value.
        assertTrue(avatar, avatar.startsWith(Constants.SP_CDN + "app/file/"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        StartHost.closeAll();
        a = openProfile();
        StartHost.settle(2);
        // Glide keeps its request in the view's tag; a complete request means the image loaded
        // from the stored address.
        Request shown = (Request) a.findViewById(R.id.iv_person_data_avatar).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        assertTrue("the avatar loaded from " + avatar, shown.isComplete());
    }

    @Test
    public void theDialogsRefuseEmptyNonNumberOutOfRangeAndOffRuleInput() throws Exception {
        // The profile screen is opened directly, since only the dialogs are under test.
        Activity a = StartHost.launch(UserInfoActivity.class, new Intent());
        input(a, "ll_user_niname", "");
        // An empty nickname is refused with a prompt.
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        StartHost.step(a, "click:tv_input_cancel");
        // A height of 0 is refused as not a valid number.
        input(a, "ll_height", "0");
        assertEquals(a.getString(R.string.input_dialog_number), ShadowToast.getTextOfLatestToast());
        // The dialog stays open after a refusal, so a new value is typed into it: eleven digits is
        // out of range.
        StartHost.step(a, "type:et_input_message=99999999999");
        // Clearing the toast record stops the next assertion from passing on the earlier toast
        // with the same text.
        ShadowToast.reset();
        StartHost.step(a, "click:tv_input_confirm");
        assertEquals(a.getString(R.string.input_dialog_number), ShadowToast.getTextOfLatestToast());
        StartHost.step(a, "click:tv_input_cancel");
        StartHost.step(a, "click:ll_weight");
        // The field takes none of "6a", not even the digit, so it stays empty.
        StartHost.step(a, "type:et_input_message=6a");
        assertEquals("", ((EditText) StartHost.find(a, "et_input_message")).getText().toString());
        StartHost.step(a, "click:tv_input_cancel");
        // The settle lets any request that was sent finish before the backend is read.
        StartHost.settle(1);

        JsonObject user = ProfileSteps.data("user_info");
        // The nickname keeps the default that the backend gives new users.
        assertTrue(user.get("nick_name").getAsString().startsWith("用户"));
        // Height and weight are still 0, so no refused value was stored.
        assertEquals(0, user.get("height").getAsInt());
        assertEquals(0, user.get("weight").getAsInt());
    }
}
