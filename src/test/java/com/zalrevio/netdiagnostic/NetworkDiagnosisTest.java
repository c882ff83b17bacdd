/*
 * Runs the network diagnostic module under Robolectric against a local weather server. Its base
 * URL is set as a system property before any test and cleared after all of them. One test fetches
 * the server config to switch diagnosis on, makes a failing app request and polls the result
 * repository until the record appears. Another runs a diagnosis through the manager, then drives
 * the data screen to list and delete the stored result. A third clicks start on the debug page and
 * waits for its log. Asynchronous work is awaited with latches or with bounded loops that sleep
 * and idle the main looper.
 */
package com.zalrevio.netdiagnostic;

import android.app.AlertDialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.env.HostConstant;
import com.melvinex.core.http.ApiServiceFactory;
import com.zalrevio.netdiagnostic.db.DiagnosticResultRepository;
import com.zalrevio.netdiagnostic.integration.NetworkDiagnosticIntegration;
import com.zalrevio.netdiagnostic.model.DTODiagnosticResult;
import com.zalrevio.netdiagnostic.model.DTONetworkDiagnosticConfig;
import com.zalrevio.netdiagnostic.service.NetworkDiagnosticConfigService;
import com.zalrevio.netdiagnostic.service.NetworkDiagnosticManager;
import com.zalrevio.netdiagnostic.ui.activity.DebugNetworkDiagnosticActivity;
import com.zalrevio.netdiagnostic.ui.activity.DiagnosticDataManagementActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import retrofit2.http.GET;
import weatherserver.WeatherServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NetworkDiagnosisTest {

    /**
     * Retrofit interface whose path the server does not serve, so a call through it fails with 404
     * and leaves a failed request whose URL the first test can search for.
     */
    interface UnknownApi {
        @GET("/tq-go/api/no/such/endpoint")
        Observable<DTODiagnosticResult> call();
    }

    @BeforeClass
    public static void pointAtServer() {
        // WeatherServer.start() returns the base URL, set once for the whole class, so every
        // client built afterwards, including the one from ApiServiceFactory, targets the local
        // server.
        System.setProperty(HostConstant.PROP_API_BASE_URL, WeatherServer.start());
    }

    @AfterClass
    public static void restoreServer() {
        // Clearing the property keeps the base URL from leaking into test classes that run later
        // in the same JVM.
        System.clearProperty(HostConstant.PROP_API_BASE_URL);
    }

    /**
     * Loads every stored diagnostic result synchronously by blocking on a one-count latch until
     * the repository calls back; on error the latch is released too and the method returns null,
     * and the assertion fails if neither callback arrives within 10 seconds.
     */
    private static List<DTODiagnosticResult> loadAll() throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        // Carries the list from the callback thread to the waiting test thread.
        AtomicReference<List<DTODiagnosticResult>> results = new AtomicReference<>();
        DiagnosticResultRepository.getInstance().loadAllResults(new DiagnosticResultRepository.ResultCallback<List<DTODiagnosticResult>>() {
            @Override
            public void onResult(List<DTODiagnosticResult> result) {
                results.set(result);
                latch.countDown();
            }

            @Override
            public void onError(Exception e) {
                latch.countDown();
            }
        });
        assertTrue(latch.await(10, TimeUnit.SECONDS));
        return results.get();
    }

    /**
     * The server's config switches the diagnosis on; a failing request of the app is then recorded
     * with its status and phase timings.
     */
    @Test
    public void interceptorRecordsAFailedAppRequest() throws Exception {
        // Initialises the integration before the config fetch; the test then expects the fetched
        // config to have switched diagnosis on.
        NetworkDiagnosticIntegration.init();
        CountDownLatch configured = new CountDownLatch(1);
        NetworkDiagnosticConfigService.fetchConfig(new NetworkDiagnosticConfigService.ConfigCallback() {
            @Override
            public void onSuccess(DTONetworkDiagnosticConfig config) {
                configured.countDown();
            }

            // Errors do not count down, so a failed fetch shows up as the 10-second await below
            // returning false.
            @Override
            public void onError(String error) {
            }
        });
        assertTrue(configured.await(10, TimeUnit.SECONDS));
        assertTrue(NetworkDiagnosticIntegration.isDiagnosisEnabled());

        // The client is built with the test application and a null second argument, and the
        // request goes through whatever interceptors the factory installs.
        UnknownApi api = ApiServiceFactory.create(RuntimeEnvironment.getApplication(), null, UnknownApi.class);
        try {
            // blockingFirst rethrows the HTTP error as a RuntimeException; it is swallowed because
            // only the recorded result is checked.
            api.call().blockingFirst();
        } catch (RuntimeException expected) {
            // 404: the app sees the failure, the diagnosis records it
        }
        DTODiagnosticResult recorded = null;
        // Recording is asynchronous, so the repository is polled up to 50 times with 20 ms pauses,
        // about one second plus load time; if several entries match, the last one in the list is
        // kept.
        for (int i = 0; i < 50 && recorded == null; i++) {
            for (DTODiagnosticResult result : loadAll()) {
                if (result.getUrl() != null && result.getUrl().contains("/tq-go/api/no/such/endpoint")) {
                    recorded = result;
                }
            }
            Thread.sleep(20);
        }
        assertNotNull(recorded);
        assertEquals(404, recorded.getStatusCode());
        assertEquals("GET", recorded.getMethod());
        // A time to first byte of zero or more shows the phase timings were filled in.
        assertTrue(recorded.getTtfbMs() >= 0);
    }

    /**
     * A diagnosis probes the server's targets and is stored; the data screen lists it and deletes
     * it after confirmation.
     */
    @Test
    public void dataScreenListsAndDeletesADiagnosis() throws Exception {
        NetworkDiagnosticManager manager = NetworkDiagnosticManager.getInstance();
        // A config built here with one target, the server's ping endpoint, replaces what the
        // manager held, so the diagnosis probes only that URL.
        DTONetworkDiagnosticConfig config = new DTONetworkDiagnosticConfig();
        config.setEnable(true);
        config.setTargetUrls(java.util.Collections.singletonList(WeatherServer.get().getUrl() + "tq-go/api/networkDiagnostic/ping"));
        manager.updateConfig(config);
        AtomicReference<DTODiagnosticResult> done = new AtomicReference<>();
        manager.startDiagnosis(new NetworkDiagnosticManager.DiagnosticListener() {
            @Override
            public void onProgressUpdated(DTODiagnosticResult result, NetworkDiagnosticManager.Step completedStep,
                                          NetworkDiagnosticManager.Progress progress) {
            }

            @Override
            public void onCompleted(DTODiagnosticResult result) {
                done.set(result);
            }

            @Override
            public void onError(String error) {
            }
        });
        // Completion can arrive through the main looper, so each round sleeps and then idles it;
        // 200 rounds allow about four seconds.
        for (int i = 0; i < 200 && done.get() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(done.get());
        assertEquals(200, done.get().getTargets().get(0).getStatusCode());
        // The screen and the delete check are compared against this stored count, not a fixed
        // number.
        int stored = loadAll().size();

        DiagnosticDataManagementActivity activity = Robolectric.buildActivity(DiagnosticDataManagementActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The activity fills its list asynchronously; the loop waits until the adapter exists and
        // its count matches the repository.
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() != stored); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(stored, list.getAdapter().getItemCount());

        // Measuring and laying the list out in a 1080 by 4000 area creates the first row's view
        // holder; without it findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.nd_item_delete).performClick();
        ShadowLooper.idleMainLooper();
        // The row's delete button opens a confirmation dialog, and only its positive button
        // performs the deletion.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() != stored - 1; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(stored - 1, list.getAdapter().getItemCount());
        // The repository must also lose exactly one entry, so the deletion reaches storage and not
        // only the adapter.
        assertEquals(stored - 1, loadAll().size());
    }

    /**
     * The debug page fetches the config, runs a diagnosis against the server and logs each
     * step and the outcome.
     */
    @Test
    public void debugPageRunsADiagnosisAndLogsTheOutcome() throws Exception {
        // setup() takes the activity through create, start and resume before its views are looked
        // up.
        DebugNetworkDiagnosticActivity activity = Robolectric.buildActivity(DebugNetworkDiagnosticActivity.class).setup().get();
        TextView log = activity.findViewById(R.id.nd_debug_log);
        activity.findViewById(R.id.nd_debug_start).performClick();
        // Up to 250 rounds of 20 ms wait for the completion text to appear in the log view.
        for (int i = 0; i < 250 && !log.getText().toString().contains("诊断完成"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // The full log is the assertion message, so a failure prints everything logged; the log
        // must contain the config line and end with the outcome line and its newline.
        assertTrue(log.getText().toString(), log.getText().toString().contains("开启：true"));
        assertTrue(log.getText().toString(), log.getText().toString().endsWith("诊断完成：正常\n"));
    }
}
