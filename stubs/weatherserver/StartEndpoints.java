/*
 * Part of the weather server stand-in (see WeatherServer): the calls of the app's start.
 * /tq-go/api/logReport/appStartV1 takes the device report the app sends on every start
 * (RemoteDataInitializer: form fields a = device, b = system, c = IMEI, d = reason) and answers
 * how many of the four fields it received.
 */
package weatherserver;

import java.util.LinkedHashMap;
import java.util.Map;

final class StartEndpoints implements WeatherServer.EndpointGroup {

    @Override
    public void register(WeatherServer server) {
        server.register("/tq-go/api/logReport/appStartV1", StartEndpoints::deviceReport);
    }

    private static Object deviceReport(ServerRequest request) {
        int received = 0;
        for (String field : new String[]{"a", "b", "c", "d"}) {
            if (request.param(field) != null) {
                received++;
            }
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("received", received);
        return json;
    }
}
