// Stand-in for the config center server of the config SDK, which no run may reach: it checks the
// signature of each request, decrypts its "data" with the shared AES key, and answers from its own
// data in the protocol's envelope {"code":200,"message":"OK","data":"<AES, Base64>"} (AES/CBC,
// key and IV padded with '0' to 16 bytes, as the protocol needs).
package standin.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ConfigServer extends StandInHttpServer {

    private final String signKey;
    private final String secretKey;
    private final String secretIv;

    /** What the server answers; replaceable by a run. */
    public volatile JsonObject apolloConfig = new JsonObject();
    public volatile JsonObject aliToken = new JsonObject();

    /** The decrypted client fields of every accepted request, in order. */
    public final List<JsonObject> receivedData = Collections.synchronizedList(new ArrayList<>());

    public ConfigServer(String signKey, String secretKey, String secretIv) {
        this.signKey = signKey;
        this.secretKey = secretKey;
        this.secretIv = secretIv;
        JsonObject application = new JsonObject();
        application.addProperty("ali_log_endpoint", "log.standin.invalid");
        application.addProperty("ali_log_project", "weather");
        application.addProperty("ali_logstore", "app");
        apolloConfig.addProperty("application", application.toString());
        aliToken.addProperty("accessKeyId", "standin-key-id");
        aliToken.addProperty("accessKeySecret", "standin-key-secret");
        aliToken.addProperty("token", "standin-token");
        aliToken.addProperty("expiresIn", 3600);
    }

    @Override
    protected Response handle(Request request) {
        JsonObject answer;
        if (request.path.endsWith("/api/config/apollo")) {
            answer = apolloConfig;
        } else if (request.path.endsWith("/api/config/ali-token")) {
            answer = aliToken;
        } else {
            return new Response(404, "");
        }
        JsonObject body = JsonParser.parseString(request.body).getAsJsonObject();
        Map<String, String> fields = new TreeMap<>();
        for (String key : body.keySet()) {
            if (!"sign".equals(key)) {
                fields.put(key, body.get(key).getAsString());
            }
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            text.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        text.append("sign=").append(signKey);
        if (!body.has("sign") || !md5(text.toString()).equals(body.get("sign").getAsString())) {
            return new Response(200, "{\"code\":401,\"message\":\"sign error\"}");
        }
        String data = crypt(Cipher.DECRYPT_MODE, fields.get("data"));
        receivedData.add(JsonParser.parseString(data).getAsJsonObject());
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", 200);
        envelope.addProperty("message", "OK");
        envelope.addProperty("data", crypt(Cipher.ENCRYPT_MODE, answer.toString()));
        return new Response(200, envelope.toString());
    }

    private String crypt(int mode, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(pad16(secretKey), "AES"), new IvParameterSpec(pad16(secretIv)));
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            }
            return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] pad16(String s) {
        StringBuilder sb = new StringBuilder(s);
        while (sb.length() < 16) {
            sb.append('0');
        }
        sb.setLength(16);
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
