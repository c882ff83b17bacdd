/*
 * Plans commute routes in both directions and reports each outcome as a result object carrying a
 * message, not as an error signal. planFromDraft and planRoundTrip validate their input and zip
 * two planOneWay calls, home to work and back, into a RoundTripResult. planOneWay sends one map
 * request on the io scheduler, checks the response and hands the payload to the provider's adapter
 * through parseDirection, which turns each failing stage into a message prefixed with the
 * direction. Both failure factories pass their message through withDefaultMessage, so a failure
 * message is never null or empty.
 */
package com.zalrevio.module.weather.commute.route;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.http.exception.RemoteCodeException;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.module.weather.commute.model.CommuteSetupDraft;
import com.zalrevio.module.weather.commute.model.DTOCommuteMapRequest;
import com.zalrevio.module.weather.commute.model.DTOCommutePlace;
import com.zalrevio.module.weather.commute.model.DTOCommuteRouteOption;
import com.zalrevio.module.weather.commute.model.RouteProvider;
import com.zalrevio.module.weather.commute.model.TravelMode;
import com.zalrevio.module.weather.commute.route.provider.RouteProviderAdapter;
import com.zalrevio.module.weather.commute.route.provider.RouteProviderFactory;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

/**
 * Plans the two commute directions and combines their route options unchanged.
 */
public final class CommuteRoutePlanner {

    /**
     * failureMessage is null only when both directions succeeded, and the route list of a failed
     * direction is empty.
     */
    public static final class RoundTripResult {
        public final List<DTOCommuteRouteOption> outboundRoutes;
        public final List<DTOCommuteRouteOption> returnRoutes;
        public final String failureMessage;

        private RoundTripResult(List<DTOCommuteRouteOption> outboundRoutes,
                List<DTOCommuteRouteOption> returnRoutes, String failureMessage) {
            this.outboundRoutes = outboundRoutes;
            this.returnRoutes = returnRoutes;
            this.failureMessage = failureMessage;
        }

        private static RoundTripResult failure(String message) {
            return new RoundTripResult(Collections.emptyList(), Collections.emptyList(),
                    withDefaultMessage(message));
        }

        /**
         * Keeps both route lists even when one direction failed and reports the outbound message
         * first, so the return leg's message appears only when the outbound leg succeeded.
         */
        private static RoundTripResult combine(OneWayResult outbound, OneWayResult returning) {
            String failure = outbound.failureMessage != null
                    ? outbound.failureMessage
                    : returning.failureMessage;
            return new RoundTripResult(outbound.routes, returning.routes, failure);
        }
    }

    public static final class OneWayResult {
        public final List<DTOCommuteRouteOption> routes;
        public final String failureMessage;

        private OneWayResult(List<DTOCommuteRouteOption> routes, String failureMessage) {
            this.routes = routes;
            this.failureMessage = failureMessage;
        }

        private static OneWayResult failure(String message) {
            return new OneWayResult(Collections.emptyList(), withDefaultMessage(message));
        }

        /**
         * A null message marks success.
         */
        private static OneWayResult success(List<DTOCommuteRouteOption> routes) {
            return new OneWayResult(routes, null);
        }
    }

    /**
     * getPlace(true) is used as home and getPlace(false) as work; the morning time comes from
     * getTimeMinutes(false) and the evening time from getTimeMinutes(true). The draft's single
     * mode is used for both legs.
     */
    public Single<RoundTripResult> planFromDraft(CommuteSetupDraft draft,
            RouteProvider provider) {
        if (!DTOBaseModel.isValidate(draft)) {
            return Single.just(RoundTripResult.failure(
                    "请先设置家和公司的位置"));
        }
        TravelMode mode = draft.getMode();
        return planRoundTrip(draft.getPlace(true), draft.getPlace(false),
                mode, mode, draft.getTimeMinutes(false), draft.getTimeMinutes(true), provider);
    }

    public Single<RoundTripResult> planRoundTrip(
            DTOCommutePlace home, DTOCommutePlace work,
            TravelMode morningMode, TravelMode eveningMode,
            int morningMinutes, int eveningMinutes, RouteProvider provider) {
        // Checks all input first, so a missing place, mode or provider yields a failure result
        // without sending any request.
        if (home == null || !home.hasCoordinate()
                || work == null || !work.hasCoordinate()
                || morningMode == null || eveningMode == null || provider == null) {
            return Single.just(RoundTripResult.failure(
                    "请先设置家和公司的位置与出行方式"));
        }
        // Morning runs home to work with returning false, and evening runs work to home with
        // returning true. planOneWay turns errors in its request chain into failure results, so
        // the zip normally emits one combined result instead of an error.
        return Single.zip(
                planOneWay(provider, false, morningMode, morningMinutes, home, work),
                planOneWay(provider, true, eveningMode, eveningMinutes, work, home),
                RoundTripResult::combine);
    }

    public Single<OneWayResult> planOneWay(RouteProvider provider, boolean returning,
            TravelMode mode, int timeMinutes, DTOCommutePlace from, DTOCommutePlace to) {
        if (from == null || !from.hasCoordinate()
                || to == null || !to.hasCoordinate()
                || mode == null || provider == null) {
            return Single.just(OneWayResult.failure(
                    "请先设置家和公司的位置与出行方式"));
        }
        // The adapter is chosen once here and captured by the map step below.
        RouteProviderAdapter adapter = RouteProviderFactory.forProvider(provider);
        DTOCommuteMapRequest request = DTOCommuteMapRequest.of(
                from, to, provider, mode, timeMinutes);
        // firstOrError takes the first emission and turns an empty stream into an error.
        // onErrorReturn then passes any error through errorMessage.
        return RequestApiFactory.getRequestApi().getCommuteMap(request)
                .subscribeOn(Schedulers.io())
                .firstOrError()
                .map(result -> {
                    // An invalid response is thrown as IllegalStateException, so errorMessage
                    // keeps its text.
                    if (!DTOBaseModel.isValidate(result)) {
                        throw new IllegalStateException("路线规划失败，请重试");
                    }
                    return parseDirection(adapter, result.getResult(),
                            returning, mode, from, to);
                })
                .onErrorReturn(error -> OneWayResult.failure(
                        errorMessage(error)));
    }

    /**
     * Runs three stages on the payload: the adapter's success check, the route presence check and
     * parsing. Each failure becomes a message prefixed with the direction label.
     */
    private static OneWayResult parseDirection(RouteProviderAdapter adapter, String sourceData,
            boolean returning, TravelMode mode, DTOCommutePlace from, DTOCommutePlace to) {
        try {
            adapter.ensureSuccessful(sourceData);
        } catch (IllegalStateException error) {
            // The parse-failure message is joined to the label directly, and any other message
            // follows a full-width colon. Exception types other than IllegalStateException from
            // ensureSuccessful are not caught here; they reach onErrorReturn in planOneWay.
            if ("路线响应解析失败，请重试".equals(error.getMessage())) {
                return OneWayResult.failure(directionLabel(returning) + error.getMessage());
            }
            return OneWayResult.failure(directionLabel(returning) + "：" + error.getMessage());
        }
        // A RuntimeException from the presence check or from parsing, and a null or empty route
        // list, all produce the same data-error message.
        try {
            if (!adapter.hasRoutes(sourceData, mode)) {
                return OneWayResult.failure(noRouteMessage(
                        returning, mode));
            }
            List<DTOCommuteRouteOption> routes = adapter.parseRoutes(sourceData,
                    returning, mode, from, to);
            if (routes == null || routes.isEmpty()) {
                return OneWayResult.failure(directionLabel(returning)
                        + "路线数据异常，请稍后重试");
            }
            return OneWayResult.success(routes);
        } catch (RuntimeException error) {
            return OneWayResult.failure(directionLabel(returning)
                    + "路线数据异常，请稍后重试");
        }
    }

    private static String directionLabel(boolean returning) {
        return returning ? "下班" : "上班";
    }

    /**
     * mode must be non-null unless it is TRANSIT, because label() is called on it. TRANSIT gets a
     * fixed suggestion. Any other mode embeds its label, so CYCLE on the morning leg reads as the
     * morning label, the fixed phrase, CYCLE's label and the closing phrase.
     */
    static String noRouteMessage(boolean returning, TravelMode mode) {
        if (mode == TravelMode.TRANSIT) {
            return directionLabel(returning)
                    + "暂无合适的公共交通方案，建议选择步行或骑行";
        }
        return directionLabel(returning) + "暂无可用的" + mode.label() + "路线，请调整地点后重试";
    }

    /**
     * Only messages from RemoteCodeException and IllegalStateException are shown unchanged; any
     * other error gets the generic network message. A null message is replaced by the default
     * later, in the failure factory.
     */
    private static String errorMessage(Throwable error) {
        if (error instanceof RemoteCodeException
                || error instanceof IllegalStateException) {
            return error.getMessage();
        }
        return "路线网络请求失败，请重试";
    }

    /**
     * A null or empty value becomes the generic planning-failure message.
     */
    private static String defaultMessage(String value) {
        return value == null || value.isEmpty() ? "路线规划失败，请重试" : value;
    }

    /**
     * Package-visible entry to the same default, used by both failure factories.
     */
    static String withDefaultMessage(String value) {
        return defaultMessage(value);
    }
}
