/*
 * Shared setup for the AI-plant and report tests. The constructor sets the API base URL property
 * to WeatherServer.start() and initializes AppContextProvider, and close undoes both and resets
 * the other static holders. photo writes a PNG, upload sends it through ImageUploader, and
 * createPlant archives a plant with the uploaded URL through AiPlantRepository. waitUntil idles
 * the main looper while polling a condition, and texts and joined read the visible text of a view
 * tree for assertions.
 */
package com.zalrevio.aiplant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvinex.core.env.HostConstant;
import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.repository.api.user.UserAreaDatabase;
import com.zalrevio.aiplant.api.model.DTOAiPlantCreateArchiveRequest;
import com.zalrevio.aiplant.api.model.DTOAiPlantCreateArchiveResult;
import com.zalrevio.aiplant.source.remote.AiPlantRepository;
import com.zalrevio.aiplant.utils.ImageUploader;
import com.zalrevio.callbacks.DataCallback;
import com.zalrevio.module.weather.WeatherPageSupport;

import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import weatherserver.WeatherServer;

/**
 * What the AI-plant tests share: the app pointed at the server stand-in, plant photos, plants
 * created through the app's repository, waiting on the main looper, and the texts on screen.
 */
public final class AiPlantTestSupport {

    /**
     * This is Robolectric's application for the running test.
     */
    public final Application app = RuntimeEnvironment.getApplication();

    public AiPlantTestSupport() {
        // The property must be set before any repository or uploader reads the base URL.
        System.setProperty(HostConstant.PROP_API_BASE_URL, WeatherServer.start());
        AppContextProvider.init(app);
    }

    /**
     * Leaves no app of this test in the process-wide holders, so later test classes start fresh.
     */
    public void close() {
        // Workers are awaited first, so no background task uses the holders after they are
        // cleared.
        WeatherPageSupport.awaitWorkers();
        System.clearProperty(HostConstant.PROP_API_BASE_URL);
        // Each named static field is set to null, so the next test initializes its own application
        // and preferences.
        setStatic(AppContextProvider.class, "sApplication");
        setStatic(PrefsHelper.class, "instance");
        setStatic(PrefsHelper.class, "defaultInstance");
        try {
            // closeInstance is not public, so it is invoked through reflection with a null
            // receiver, as a static method. Any reflection failure becomes an AssertionError that
            // fails the test.
            Method close = UserAreaDatabase.class.getDeclaredMethod("closeInstance");
            close.setAccessible(true);
            close.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Nulls a static field by name. A missing field throws AssertionError instead of being
     * ignored.
     */
    private static void setStatic(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A PNG of leaves (green, or grey for a photo with no plant in it); the seed makes its bytes.
     */
    public File photo(int seed, boolean green) throws IOException {
        // Draws a 64×64 image, one pixel at a time.
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                // shade always lies in 0..79. For seed 7 at (0, 0), shade = 217 % 80 = 57.
                int shade = (x * 7 + y * 3 + seed * 31) % 80;
                // Shifts bind tighter than |, and the ternary binds loosest. Green gives red
                // 40..79, green 120..199 and blue 50: for shade 57 that is 68, 177, 50, or
                // 0x44B132. Grey repeats one value 100..179 in each channel: seed 3 at (0, 0)
                // gives shade 13 and 0x717171.
                image.setRGB(x, y, green ? (40 + shade / 2) << 16 | (120 + shade) << 8 | 50 : (100 + shade) * 0x010101);
            }
        }
        // The name depends on seed and colour, so the same pair always overwrites the same file in
        // the cache directory.
        File file = new File(app.getCacheDir(), "plant_" + seed + (green ? "" : "_grey") + ".png");
        ImageIO.write(image, "png", file);
        return file;
    }

    public String upload(File photo) {
        // The callback may run on another thread. The AtomicReference makes its value visible to
        // the test thread and also holds an error.
        AtomicReference<Object> result = new AtomicReference<>();
        ImageUploader.uploadImage("plant", photo.getAbsolutePath(), new DataCallback<String>() {
            @Override
            public void onSuccess(String data) {
                result.set(data);
            }

            @Override
            public void onError(String error) {
                // An error is stored as an AssertionError, which tells it apart from a URL string
                // and lets it be rethrown on the test thread.
                result.set(new AssertionError(error));
            }
        });
        // Idling the main looper lets a callback that was posted there run.
        waitUntil(() -> result.get() != null);
        if (result.get() instanceof AssertionError) {
            throw (AssertionError) result.get();
        }
        return (String) result.get();
    }

    /**
     * A plant archive made as the scene page makes it, kept in a city of its own; answers its id and first diagnosis id.
     */
    public int[] createPlant(int seed, String plantName, String scene) throws IOException {
        DTOAiPlantCreateArchiveRequest request = new DTOAiPlantCreateArchiveRequest();
        // The client time is sent in seconds.
        request.setClientTime(System.currentTimeMillis() / 1000);
        request.setImage(upload(photo(seed, true)));
        request.setPlantName(plantName);
        request.setLocation(scene);
        // The area id and AOI name come from the seed, so each plant gets its own area: seed 11
        // gives 60021 and "城区11".
        request.setAreaId(60010 + seed);
        request.setAreaType(2);
        request.setAoiName("城区" + seed);
        // blockingFirst waits for the server's answer. getDto carries the new ids.
        DTOAiPlantCreateArchiveResult result = new AiPlantRepository().createArchive(request).blockingFirst().getDto();
        return new int[]{result.getPlantId(), result.getDiagnosisId()};
    }

    /**
     * Runs the main looper until the condition holds, for at most 15 seconds.
     */
    public static void waitUntil(BooleanSupplier condition) {
        // The 15-second limit is measured in wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // idleFor moves the main looper's clock 50 ms forward and runs tasks due by then,
            // including delayed ones. The real sleep that follows gives background threads time to
            // progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Once the condition holds, tasks already due are run, so the views it depended on finish
        // updating.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped along with its whole subtree, because the
        // recursion stops there.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Subclasses of TextView, such as buttons, count too, in tree order.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public static String joined(View view) {
        // For example, texts ["全部", "绿萝"] give "全部|绿萝". An empty tree gives "".
        return String.join("|", texts(view));
    }
}
