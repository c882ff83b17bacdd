/*
 * Calls ResponseDecryptionInterceptor's companion parseData directly with raw JSON bodies, through
 * a RemoteConfig whose decryptPayload goes to the shared AesEncryptor. One test checks the data
 * string returned for an encrypted, a plain-object and a null data field. The other checks which
 * BaseHttpException subclass, with which code, each bad body raises.
 */
package app.remote.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.encrypt.AesEncryptor;
import quataren.remote.RemoteConfig;
import remote.exception.BaseHttpException;
import remote.exception.InvalidJsonFormatException;
import remote.exception.MissingDataException;
import remote.exception.ResponseCodeException;

/** The response protocol: envelope code, the "data" field, and AES payloads. */
@RunWith(RobolectricTestRunner.class)
public class ResponseDecryptionInterceptorTest {

    /**
     * Only the domain and the decryption step are overridden. decryptPayload delegates to the
     * AesEncryptor singleton, so the key a test sets up is the one used inside parse.
     */
    private final RemoteConfig config = new RemoteConfig() {
        @Override
        public String getProviderDomain() {
            return "http://localhost/";
        }

        @Override
        public String decryptPayload(String payload) {
            return AesEncryptor.INSTANCE.decrypt(payload);
        }
    };

    private String parse(String body) throws Exception {
        return ResponseDecryptionInterceptor.Companion.parseData(config, body);
    }

    @Test
    public void dataIsPassedOnPlainOrDecrypted() throws Exception {
        // The singleton's key is set before encrypting, so the same key state serves the
        // decryption inside parse.
        AesEncryptor.INSTANCE.setup("k", "v");
        String encrypted = AesEncryptor.INSTANCE.encrypt("{\"token\":\"t1\"}");
        assertEquals("{\"token\":\"t1\"}", parse("{\"code\":200,\"message\":\"OK\",\"data\":\"" + encrypted + "\"}"));
        assertEquals("{\"a\":1}", parse("{\"code\":200,\"data\":{\"a\":1}}"));
        // A null data field is expected to come back as an empty JSON object, not as null or an
        // error.
        assertEquals("{}", parse("{\"code\":200,\"data\":null}"));
    }

    @Test
    public void badAnswersBecomeTheirErrors() throws Exception {
        // The expected codes are the envelope's own code (500) for a failing answer, -2 when data
        // is absent and -3 when the body is not JSON.
        assertError(ResponseCodeException.class, 500, "{\"code\":500,\"message\":\"busy\"}");
        assertError(MissingDataException.class, -2, "{\"code\":200,\"message\":\"OK\"}");
        assertError(InvalidJsonFormatException.class, -3, "<html>");
    }

    /**
     * The exact class must match, not just a subclass. fail's AssertionError is no
     * BaseHttpException, so it escapes the catch and fails the test when parse returns normally.
     */
    private void assertError(Class<? extends BaseHttpException> type, int code, String body) throws Exception {
        try {
            parse(body);
            fail("no error for " + body);
        } catch (BaseHttpException e) {
            assertEquals(type, e.getClass());
            assertEquals(code, e.getCode());
        }
    }
}
