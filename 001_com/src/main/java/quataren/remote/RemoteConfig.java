package quataren.remote;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;

import kotlin.Metadata;
import kotlin.collections.MapsKt;

@Metadata(d1 = "\0\u001c\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010$\n\u0002\u0010\u000e\n\u0002\b\u0005\bf\u0018\u00002\u00020\u0001J\b\u0010\u0002\u001a\u00020\u0003H\u0016J\u0014\u0010\u0004\u001a\u000e\u0012\u0004\u0012\u00020\u0006\u0012\u0004\u0012\u00020\u00060\u0005H\u0016J\u0014\u0010\u0007\u001a\u000e\u0012\u0004\u0012\u00020\u0006\u0012\u0004\u0012\u00020\u00060\u0005H\u0016J\b\u0010\b\u001a\u00020\u0006H&J\u0012\u0010\t\u001a\u00020\u00062\b\u0010\n\u001a\u0004\u0018\u00010\u0006H&\u00a8\u0006\u000b", d2 = {"Lcom/galdetix/quataren/remote/RemoteConfig;", "", "getSuccessResponseCode", "", "provideCommonHeaders", "", "", "provideCommonQueryParams", "providerDomain", "transformDecryption", "encryption", "configuresdk_release"}, k = 1, mv = {1, 9, 0}, xi = 48)
public interface RemoteConfig {
    @NotNull
    String getProviderDomain();

    @NotNull
    default Map<String, String> provideCommonHeaders() { return RemoteConfigDefaults.provideCommonHeaders(this); }

    default int getSuccessResponseCode() { return RemoteConfigDefaults.getSuccessResponseCode(this); }

    @NotNull
    default Map<String, String> provideCommonQueryParams() { return RemoteConfigDefaults.provideCommonQueryParams(this); }

    @NotNull
    String decryptPayload(@Nullable String encryption);

    @Metadata(k = 3, mv = {1, 9, 0}, xi = 48)
    final class RemoteConfigDefaults {

        public static int getSuccessResponseCode(@NotNull RemoteConfig remoteConfig) {
            return 200;
        }


        @NotNull
        public static Map<String, String> provideCommonHeaders(@NotNull RemoteConfig remoteConfig) {
            return MapsKt.emptyMap();
        }


        @NotNull
        public static Map<String, String> provideCommonQueryParams(@NotNull RemoteConfig remoteConfig) {
            return MapsKt.emptyMap();
        }

    }
}
