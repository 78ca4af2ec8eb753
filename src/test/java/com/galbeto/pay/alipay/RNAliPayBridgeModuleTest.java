/*
 * Robolectric tests of RNAliPayBridgeModule and AliIPayChanel as JavaScript sees them. isInstall
 * and Pay answer through callbacks; each callback's first argument is collected in a list and
 * checked afterwards. Arguments.createMap is statically mocked to return JavaOnlyMap, so pay
 * results can be read back as ReadableMap. The tests cover answers with and without the Alipay
 * app, overlapping pays each reaching their own caller, and how result statuses become success or
 * pay.error.
 */
package com.galbeto.pay.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyBoolean;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.alipay.sdk.app.PayTask;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.galbeto.pay.IPayResultHandler;
import com.galbeto.pay.alipay.channel.AliIPayChanel;
import com.galbeto.pay.alipay.channel.rnmodule.RNAliPayBridgeModule;
import com.galbeto.pay.model.PayResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RNAliPayBridgeModuleTest {

    @Test
    public void payAndIsInstallAnswerJavaScriptByTheAlipayApp() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext reactContext = new ReactApplicationContext(app);
        // Gives the React context a resumed current activity before the module is built from it.
        reactContext.onHostResume(activity);
        RNAliPayBridgeModule module = new RNAliPayBridgeModule(reactContext);
        List<Object> answers = new ArrayList<>();
        try (MockedStatic<Arguments> arguments = mockStatic(Arguments.class)) {
            // React's native maps can't load on this JVM
            arguments.when(Arguments::createMap).thenAnswer(invocation -> new JavaOnlyMap());
            // The module is initialised with channel name alipay and no options before any other
            // call.
            module.init("alipay", new JavaOnlyMap());
            // Without the app installed, isInstall answers false (answers[0]) and Pay answers code
            // alipay.not.install (answers[1]) even with a signed order.
            module.isInstall(0, args -> answers.add(args[0]));
            module.Pay(JavaOnlyMap.of("sign", "signed-order"), args -> answers.add(args[0]));

            PackageInfo alipay = new PackageInfo();
            alipay.packageName = "com.eg.android.AlipayGphone";
            // Registering just a package with Alipay's package name is enough for isInstall to
            // answer true afterwards.
            shadowOf(app.getPackageManager()).installPackage(alipay);
            module.isInstall(0, args -> answers.add(args[0]));
            // With the app present, an order lacking a sign key answers pay.error with success
            // false.
            module.Pay(new JavaOnlyMap(), args -> answers.add(args[0]));
        }
        // Indices follow call order: 0 and 2 come from isInstall, 1 and 3 from Pay.
        assertEquals(false, answers.get(0));
        assertEquals("alipay.not.install", ((ReadableMap) answers.get(1)).getString("code"));
        assertEquals(true, answers.get(2));
        assertEquals("pay.error", ((ReadableMap) answers.get(3)).getString("code"));
        assertFalse(((ReadableMap) answers.get(3)).getBoolean("success"));
    }

    @Test
    public void eachPayAnswersItsOwnCallerOnceWhenPaysOverlap() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(app.getPackageManager()).installPackage(alipay);
        RNAliPayBridgeModule module = new RNAliPayBridgeModule(new ReactApplicationContext(app));
        // PayTask.pay waits for the Alipay app; the first order is answered after the second pay call
        CountDownLatch secondPaid = new CountDownLatch(1);
        // The mock is put into the singleton channel's alipayTask field by reflection, so no real
        // Alipay app is contacted.
        PayTask alipayTask = mock(PayTask.class);
        when(alipayTask.pay(eq("first"), anyBoolean())).thenAnswer(invocation -> {
            secondPaid.await(10, TimeUnit.SECONDS);
            // Status 6001 becomes a failure and 9000 a success, as the last test checks.
            return "resultStatus={6001};memo={};result={}";
        });
        when(alipayTask.pay(eq("second"), anyBoolean())).thenReturn("resultStatus={9000};memo={};result={}");
        Field task = AliIPayChanel.class.getDeclaredField("alipayTask");
        task.setAccessible(true);
        task.set(AliIPayChanel.getSingleInstance(), alipayTask);
        List<Object> firstAnswers = new ArrayList<>();
        List<Object> secondAnswers = new ArrayList<>();
        try (MockedStatic<Arguments> arguments = mockStatic(Arguments.class)) {
            arguments.when(Arguments::createMap).thenAnswer(invocation -> new JavaOnlyMap());
            module.Pay(JavaOnlyMap.of("sign", "first"), args -> firstAnswers.add(args[0]));
            module.Pay(JavaOnlyMap.of("sign", "second"), args -> secondAnswers.add(args[0]));
            // Releasing the latch lets the blocked first pay return only after the second Pay call
            // has run.
            secondPaid.countDown();
            // Polls at most 500 times, 10 ms apart (about 5 s), idling the main looper each round
            // so results posted there reach the callbacks. Stops as soon as two answers exist.
            for (int i = 0; i < 500 && firstAnswers.size() + secondAnswers.size() < 2; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // One answer per caller: a result routed to the wrong callback, or delivered twice, would
        // break these counts.
        assertEquals(1, firstAnswers.size());
        assertEquals("pay.error", ((ReadableMap) firstAnswers.get(0)).getString("code"));
        assertEquals(1, secondAnswers.size());
        assertTrue(((ReadableMap) secondAnswers.get(0)).getBoolean("success"));
    }

    @Test
    public void alipayResultStatusMapsToThePayResult() throws Exception {
        AliIPayChanel channel = AliIPayChanel.getSingleInstance();
        List<PayResult> results = new ArrayList<>();
        IPayResultHandler payHandler = results::add;
        // Reflection is needed because the test posts to the private handler directly.
        Field mHandler = AliIPayChanel.class.getDeclaredField("mHandler");
        mHandler.setAccessible(true);
        // what PayTask.pay answers on the pay thread, as that thread hands it on
        for (String status : new String[]{"9000", "8000", "6001"}) {
            ((Handler) mHandler.get(channel)).obtainMessage(1,
                    Pair.create("resultStatus={" + status + "};memo={};result={}", payHandler))
                    .sendToTarget();
        }
        // Idling runs the three messages in send order, so results[i] matches the i-th status:
        // 9000 and 8000 are successes, and 6001 fails with code pay.error.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(results.get(0).success);
        assertTrue(results.get(1).success);
        assertFalse(results.get(2).success);
        assertEquals("pay.error", results.get(2).code);
    }
}
