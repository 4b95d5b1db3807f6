/*
 * Base class for the Robolectric tests. It resets the EventBus singleton before each test and
 * records pay and login events once a test calls listen(). It starts one backend process per JVM
 * and collects its console lines, so smsCode can read the codes sent. The main looper is driven by
 * hand: idle() runs what is due, and waitFor polls a condition between idles. serverLogin logs in
 * over the network, while storeUser only writes preferences.
 */
package com.kx.nickname;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.kx.nickname.ui.MainActivity;
import com.yc.basis.entity.LoginEventEntity;
import com.yc.basis.entity.PayEntity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Shared steps of the tests: the backend stand-in (one process for the run, its console read for
 * SMS codes), the main screen and its pages, and what the user sees.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * A background reader thread fills this list while tests read it, hence copy-on-write.
     */
    private static final List<String> console = new CopyOnWriteArrayList<>();
    /**
     * Static, so later test classes in the same JVM reuse the running process.
     */
    private static Process server;
    /**
     * Static, so every phone number handed out in the run is distinct.
     */
    private static int phones;
    protected final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void newEventBus() throws Exception {
        // Each test has a new application; subscribers of earlier tests must not hear its events.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // With the static field nulled, the next EventBus.getDefault() builds a fresh bus.
        bus.set(null, null);
    }

    @Subscribe
    public void onPay(PayEntity entity) {
        events.add("pay " + entity.flag);
    }

    @Subscribe
    public void onLogin(LoginEventEntity entity) {
        events.add("login " + entity.flag);
    }

    protected void listen() {
        EventBus.getDefault().register(this);
    }

    protected static void startServer() throws Exception {
        if (server == null) {
            // Merging stderr into stdout lets one reader see every line and keeps both streams
            // drained.
            server = new ProcessBuilder("java", "stubs/server/Backend.java").redirectErrorStream(true).start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            BufferedReader in = new BufferedReader(new InputStreamReader(server.getInputStream(), "UTF-8"));
            // Reading on its own thread lets the test thread carry on while lines arrive.
            new Thread(() -> in.lines().forEach(console::add)).start();
        }
        // Runs on every call. The first "backend on" line stays in console, so repeat calls return
        // at once.
        waitFor(() -> console.stream().anyMatch(line -> line.startsWith("backend on")));
    }

    /**
     * The code that the server sent to phone, read from its console as the phone would.
     */
    protected static String smsCode(String phone) {
        waitFor(() -> console.stream().anyMatch(line -> line.startsWith("SMS to " + phone)));
        // The latest line for this phone wins, so a resent code replaces the first. Everything up
        // to the last ": " is stripped.
        return console.stream().filter(line -> line.startsWith("SMS to " + phone)).reduce((a, b) -> b).get().replaceAll(".*: ", "");
    }

    protected static String newPhone() {
        // A fixed prefix plus the count padded to eight digits: the third call gives 13900000003,
        // always eleven digits.
        return String.format("139%08d", ++phones);
    }

    /**
     * A real login on the server through the app's HttpCommon.
     */
    protected static void serverLogin() throws Exception {
        startServer();
        BaseHttpListener none = new BaseHttpListener() {
            @Override
            public void success(Object object) {
            }

            @Override
            public void error(String message) {
            }
        };
        String phone = newPhone();
        HttpCommon.sms(phone, none);
        HttpCommon.mobileLogin(phone, smsCode(phone), none);
        // The listeners ignore results, so success is seen only as a stored token.
        waitFor(SPUtils::isLogin);
    }

    /**
     * A stored user, as if the server had sent it.
     */
    protected static void storeUser(boolean vip, long time, String vipId) {
        // isLogin() sees this token as logged in. The payment test expects the server not to
        // accept it.
        SPUtils.setToken("unknown-to-server");
        // vipId is placed inside quotes without escaping, so it must contain no quote.
        SPUtils.setUser("{\"name\":\"小明\",\"photo\":\"\",\"vipId\":\"" + vipId + "\",\"time\":" + time + ",\"vip\":" + vip + "}");
    }

    protected static void waitFor(BooleanSupplier condition) {
        // At most 200 rounds of idle plus 50 ms sleep, about ten seconds of real time, before the
        // test fails.
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /**
     * Runs what the main thread has due, layout passes included.
     */
    protected static void idle() {
        // Moves the paused main looper 20 ms of simulated time ahead and runs every task due by
        // then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    protected static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    protected static Fragment page(MainActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.vp_main);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
    }

    /**
     * Selects a page as the user's swipe would and returns its list (or its view by id).
     */
    protected static <T extends View> T show(MainActivity activity, int position, int id) {
        ((ViewPager) activity.findViewById(R.id.vp_main)).setCurrentItem(position);
        idle();
        // The page has a view only after the pager has laid it out, hence the idle first.
        return page(activity, position).getView().findViewById(id);
    }

    protected static View row(RecyclerView list, int position) {
        idle();
        // The idle lets pending adapter updates bind. A row with no holder yet makes this throw.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns null when nothing was copied, so tests can assert that no copy happened.
        return cm.hasPrimaryClip() ? cm.getPrimaryClip().getItemAt(0).getText().toString() : null;
    }

    protected static void channel(String channel) {
        Context app = RuntimeEnvironment.getApplication();
        // Changes the CHANNEL manifest meta-data. Call it before startMain so the screen is built
        // with the new value.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("CHANNEL", channel);
    }
}
