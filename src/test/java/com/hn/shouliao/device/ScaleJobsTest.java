package com.hn.shouliao.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.hn.shouliao.BuildConfig;
import com.hn.shouliao.StartHost;
import com.hn.shouliao.app.AppApplication;
import com.hn.shouliao.manager.ActionRouteManager;
import com.hn.shouliao.manager.KeyValueManager;
import com.hn.shouliao.tools.DateTool;
import com.hn.shouliao.ui.activity.HomeActivity;
import com.hn.shouliao.ui.device.SetHostActivity;
import com.hn.shouliao.ui.device.devicelist.DeviceVo;
import com.hn.shouliao.ui.device.okhttp.NetUtil;
import com.hn.shouliao.ui.user.Accounts;
import com.hn.shouliao.ui.user.AddDevice1Activity;
import com.hn.shouliao.ui.user.AddDeviceFAQActivity;
import com.hn.shouliao.ui.user.BodyDataActivity;
import com.hn.shouliao.ui.user.MyBodyFatScaleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J22 my scale, scan, weigh and upload; J23 add-device guide and FAQ; J24 scale host; the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ScaleJobsTest {
    /**
     * The scale's address: the device the scan list shows, that gets stored as the default device,
     * and whose weighing advert is sent.
     */
    static final String MAC = "C8:47:8C:12:34:56";

    /** An advertisement's 31 bytes as the stack hands them over: the AD structures given, then zeros. */
    static String record(String ads) {
        // Pads the given AD structures with 62 zeros and cuts the result to 62 hex digits (31
        // bytes); advert(6670) gives 28 digits, so 34 zeros follow.
        return (ads + "0".repeat(62)).substring(0, 62);
    }

    /** A scale's advertisement: flags, then maker data "1194", a flags byte and the weight in 1/100 kg (big-endian). */
    static String advert(int weight) {
        // The weight goes in as four upper-case hex digits: 6670 is "1A0E", which the app should
        // read as 66.70 kg.
        return record("0201060AFF119400" + String.format("%04X", weight) + "0000A1B2");
    }

    /**
     * Signs up with a fresh phone number, fills in sex, age and height on the server, then stores
     * the token and a use purpose locally so the app treats the user as signed in.
     */
    static String signIn() throws Exception {
        String token = Accounts.signUp(Accounts.newPhone(), null);
        Accounts.post("update_user_info", token, "sex", "1", "age", "30", "height", "170");
        KeyValueManager.getInstance().setUserToken(token);
        KeyValueManager.getInstance().setUseAppPurpose("减脂食谱");
        return token;
    }

    /**
     * Grants the three Bluetooth permissions and turns the adapter on, so the app skips the
     * permission request and the "turn Bluetooth on?" request that the first test walks through.
     */
    static void bluetoothOnAndAllowed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.BLUETOOTH_SCAN",
                "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_ADVERTISE");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /**
     * Counts the scan callbacks registered with the shadow LE scanner; 0 means the app has stopped
     * scanning.
     */
    static int runningScans() {
        return shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks().size();
    }

    @Before
    public void setUp() throws Exception {
        StartHost.startServer();
    }

    @After
    public void tearDown() {
        // Destroys every screen and clears the static stack, the started list and any pending
        // Bluetooth request, so no test inherits another's screens.
        StartHost.closeAll();
    }

    @Test
    public void myScaleAsksPermissionAndBluetoothThenScansWeighsUploadsAndShowsTheWeight() throws Exception {
        String token = signIn();
        Activity home = StartHost.launch(HomeActivity.class, new Intent());
        StartHost.settle(2);
        StartHost.step(home, "click:我的");
        StartHost.step(home, "click:ll_jzzx");
        Activity my = StartHost.settle(1);
        assertEquals(MyBodyFatScaleActivity.class, my.getClass());

        // First tap: without permissions the screen only asks for them; "allow" grants them and
        // reports them all granted (0).
        StartHost.step(my, "click:智能体脂秤");
        assertNotNull(shadowOf(my).getLastRequestedPermission());
        StartHost.step(my, "allow");
        // Second tap: Bluetooth is off, so the app asks to turn it on; settle holds that request
        // instead of starting a screen, and "allow" turns the adapter on and answers RESULT_OK.
        StartHost.step(my, "click:智能体脂秤");
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getAction());
        StartHost.settle(0.2);
        StartHost.step(my, "allow");
        StartHost.step(my, "click:智能体脂秤");
        Activity scan = StartHost.settle(3);
        assertEquals(NewScanDeviceListActivity.class, scan.getClass());

        // Exactly one scan is running, the scan list's own, so the advert reaches one callback.
        assertEquals(1, StartHost.advert("体脂秤", MAC, advert(6670)));
        StartHost.settle(0.5);
        assertNotNull(StartHost.find(scan, "Mac:" + MAC));
        StartHost.step(scan, "click:devName:体脂秤");
        Activity weigh = StartHost.settle(1.5);
        assertEquals(NewPeripheralAppleActivity.class, weigh.getClass());
        assertEquals(MAC, AppApplication.Companion.getDefaultDeviceVoData().getAddress());

        // The same advert on the weighing screen carries 6670, shown and stored as 66.7 kg; the
        // scan must stop once the weight is in.
        StartHost.advert("体脂秤", MAC, advert(6670));
        StartHost.settle(2);
        assertNotNull(StartHost.find(weigh, "您的体重是66.7kg"));
        assertEquals(0, runningScans());
        assertEquals("66.7", KeyValueManager.getInstance().getMyNewWeightNum());
        assertEquals(DateTool.transForDate(), KeyValueManager.getInstance().getTestWeightNewTime());
        assertEquals(66.7f, AppApplication.Companion.getWeightLogsData().getWeightNum(), 0.001f);
        JsonObject day = Accounts.post("show_weight_data", token, "page", "1", "size", "10",
                "start_time", DateTool.transForDate() + " 00:00:00", "end_time", DateTool.transForDate() + " 23:59:59");
        // The server keeps the raw value in hundredths of a kilogram, 6670, not 66.7.
        assertEquals(6670, day.getAsJsonObject("data").getAsJsonArray("data").get(0).getAsJsonObject().get("weight").getAsInt());

        StartHost.step(weigh, "click:确定");
        Activity body = StartHost.settle(1);
        assertEquals(BodyDataActivity.class, body.getClass());
        // A view whose trimmed text is ".7" shows the decimal part of 66.7 on the body data
        // screen.
        assertNotNull(StartHost.find(body, ".7"));

        // Once a scale has been stored by the steps above, a fresh start goes straight from the
        // tap to the weighing screen, with no scan list in between.
        StartHost.closeAll();
        my = StartHost.launch(MyBodyFatScaleActivity.class, new Intent());
        StartHost.step(my, "click:智能体脂秤");
        assertEquals(NewPeripheralAppleActivity.class, StartHost.settle(1).getClass());
    }

    @Test
    public void scaleBleManagerListsScaleNamesAndPassesOnOnlyAdvertsCarryingAWeight() throws Exception {
        bluetoothOnAndAllowed();
        List<String> seen = new ArrayList<>();
        ScaleBleManager manager = new ScaleBleManager(RuntimeEnvironment.getApplication());
        // Records the names of the scales found and the weights passed on, in the order the
        // manager reports them.
        manager.setScaleBleManagerListener(new ScaleBleManager.ScaleBleManagerListener() {
            public void findDeviceVoScale(DeviceVo device) {
                seen.add(device.getDeviceName());
            }

            public void startScanScale() {
            }

            public void weightUuid(String weight, DeviceVo device) {
                seen.add(weight);
            }

            public void stopScan() {
            }
        });
        manager.startScanScale();
        StartHost.advert("Mi Band 7", "11:22:33:44:55:01", advert(6670));
        // The second advert has the same weight digits but another maker id in place of "1194";
        // the third has no "FF" type byte after the length.
        StartHost.advert("EBALANCE-S1", "11:22:33:44:55:02", record("0201060AFF5A5A001A0E0000A1B2"));
        StartHost.advert("体重秤", "11:22:33:44:55:03", record("0201060A119400001A0E0000A1B2"));
        StartHost.advert("智能体脂秤", "11:22:33:44:55:04", advert(6670));
        // "Mi Band 7" is missing even though its advert carries a weight, so the name decides what
        // counts as a scale; only the last advert gives a weight, its first 29 hex digits.
        assertEquals(Arrays.asList("EBALANCE-S1", "体重秤", "智能体脂秤", advert(6670).substring(0, 29)), seen);
    }

    @Test
    public void weighingScreenKeepsScanningUntilTheServerAnswersWithAWeight() throws Exception {
        signIn();
        bluetoothOnAndAllowed();
        NewPeripheralAppleActivity.Companion.setTypeFlag(1);
        Activity weigh = StartHost.launch(NewPeripheralAppleActivity.class, new Intent());
        // A weight of 0 counts as no weight: the scan keeps running and the tips2 text never
        // shows.
        StartHost.advert("体脂秤", MAC, advert(0));
        StartHost.settle(1.5);
        assertEquals(1, runningScans());
        assertNull(StartHost.find(weigh, weigh.getString(com.hn.shouliao.R.string.tips2)));
    }

    @Test
    public void addDeviceGuideSpeaksItsStepsAndOpensTheScanWhoseFaqLinkOpensTheFaq() throws Exception {
        bluetoothOnAndAllowed();
        Activity host = StartHost.launch(MyBodyFatScaleActivity.class, new Intent());
        // A route string naming the activity class with a title parameter; settle starts the
        // screen that the route asks for.
        ActionRouteManager.Companion.getInstance().analysisAction("com.hn.shouliao.ui.user.AddDevice1Activity?title=添加设备", host);
        Activity guide = StartHost.settle(1);
        assertEquals(AddDevice1Activity.class, guide.getClass());
        TextToSpeech tts = ReflectionHelpers.getStaticField(AppApplication.class, "tts");
        // Robolectric's TextToSpeech never initialises by itself, so the test reports success by
        // hand before checking what was spoken.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertTrue(shadowOf(tts).getSpokenTextList().containsAll(Arrays.asList("打开体脂开关", "开机后，等待几秒")));

        StartHost.step(guide, "click:atv_ok");
        Activity scan = StartHost.settle(3);
        assertEquals(NewScanDeviceListActivity.class, scan.getClass());
        // Confirming in the guide opens the scan list and closes the guide.
        assertTrue(guide.isFinishing());
        StartHost.step(scan, "click:atv_add_device_faq");
        assertEquals(AddDeviceFAQActivity.class, StartHost.settle(1).getClass());
    }

    @Test
    public void scaleHostShowsTheDomainStoresANewOneIgnoresBlankAndReadsItBackNextStart() throws Exception {
        Activity host = StartHost.launch(MyBodyFatScaleActivity.class, new Intent());
        ActionRouteManager.Companion.getInstance().analysisAction("com.hn.shouliao.ui.device.SetHostActivity?title=域名", host);
        Activity set = StartHost.settle(1);
        EditText field = (EditText) StartHost.find(set, "mEnterHostEdit");
        // The field starts with the built-in host when nothing is stored.
        assertEquals(BuildConfig.HOST_URL, field.getText().toString());
        // Spaces alone are ignored: the screen stays open.
        StartHost.step(set, "type:mEnterHostEdit=   ");
        StartHost.step(set, "click:mEnterHostBtn");
        assertFalse(set.isFinishing());
        // The value is typed with spaces around it, and what is stored is trimmed.
        StartHost.step(set, "type:mEnterHostEdit= https://scale.example.org/ ");
        StartHost.step(set, "click:mEnterHostBtn");
        assertTrue(set.isFinishing());
        assertEquals("https://scale.example.org/", NetUtil.getScaleDomain());

        StartHost.closeAll();
        // After a restart the field shows the stored host, not the built-in one.
        set = StartHost.launch(SetHostActivity.class, new Intent());
        assertEquals("https://scale.example.org/", ((EditText) StartHost.find(set, "mEnterHostEdit")).getText().toString());
    }
}
