/*
 * Reads a whole HTTP response into memory and handles it by status. On 200 it checks the
 * Content-Length header against the bytes read, Base64-decodes the body, decrypts it with the key
 * given at construction and stores the UTF-8 text in result[0]. Any other status turns the body
 * into a map, adds the HTTP status to it and throws a NetworkError. Every failure leaves
 * onResponse through sneakyThrow.
 */
package mob.net;

import android.util.Base64;

import app.kit.core.http.DownloadHelper;
import app.mob.tools.net.HttpResponse;
import app.mob.tools.net.HttpResponseCallback;

import com.mob.MobCommunicator;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ResponseReader implements HttpResponseCallback {

    public final MobCommunicator communicator;
    /**
     * Caller-supplied array whose first slot is the only output. It is written only after a 200
     * response passes the length check and decrypts, so on any thrown error it keeps its earlier
     * value.
     */
    public final String[] result;
    public final byte[] key;

    public ResponseReader(MobCommunicator communicator, String[] result, byte[] key) {
        this.communicator = communicator;
        this.result = result;
        this.key = key;
    }

    @Override
    public void onResponse(HttpResponse connection) {
        try {
            int statusCode = connection.getResponseCode();
            // Non-200 responses still carry a body, read from the error stream so the server's
            // error payload can be turned into a map below.
            InputStream in = (statusCode == HttpURLConnection.HTTP_OK
                ? connection.getInputStream(): connection.getErrorStream());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies in 1 KB chunks until read returns -1; a 2500-byte body takes reads of 1024,
            // 1024 and 452 bytes.
            byte[] b = new byte[1024];
            int len;
            while ((len = in.read(b)) != -1) {
                out.write(b, 0, len);
            }
            in.close();
            out.close();

            byte[] res = out.toByteArray();
            if (statusCode == HttpURLConnection.HTTP_OK) {
                // 读取Content-Length响应头
                Map<String, List<String>> headers = connection.getHeaderFields();
                List<String> lengthValues = null;
                if (headers != null && !headers.isEmpty()) {
                    Iterator<String> names = headers.keySet().iterator();
                    while (names.hasNext()) {
                        String name = names.next();
                        // Null keys are skipped, and the match is exact and case-sensitive, so a
                        // header stored as "content-length" is not found and the check below
                        // throws.
                        if (name != null && name.equals("Content-Length")) {
                            lengthValues = headers.get(name);
                            break;
                        }
                    }
                }
                long contentLength;
                if (lengthValues != null && lengthValues.size() > 0) {
                    // Only the first value is used; a non-numeric value makes parseLong throw
                    // NumberFormatException, which leaves through the catch below.
                    contentLength = Long.parseLong(lengthValues.get(0));
                } else {
                    contentLength = -1;
                }
                // A missing header (-1) counts as an error, as does any mismatch, e.g. a header of
                // 512 with 500 bytes read, so a short body never reaches decryption.
                if (contentLength == -1 || contentLength != res.length) {
                    HashMap<String, Object> errorMap = new HashMap<String, Object>();
                    errorMap.put("httpStatus", statusCode);
                    errorMap.put("status", -2);
                    errorMap.put("error", "Illegal content length");
                    String errorDes = communicator.e.a(errorMap);
                    throw new MobCommunicator.NetworkError(errorDes);
                }

                // 执行解密
                res = Base64.decode(res, Base64.NO_WRAP);
                // The body arrives as Base64 text, so it must be decoded to raw bytes before
                // decrypt sees it.
                res = DownloadHelper.decrypt(key, res);
                result[0] = new String(res, "utf-8");
            } else {
                String errorRes = new String(res, "utf-8");
                // The error body goes to communicator.e.a, the HTTP status is added to the map it
                // returns, and that map goes back through communicator.e.a to form the error
                // message.
                HashMap<String, Object> errorMap = communicator.e.a(errorRes);
                // 把错误码存进返回结果
                errorMap.put("httpStatus", statusCode);
                String errorDes = communicator.e.a(errorMap);
                throw new MobCommunicator.NetworkError(errorDes);
            }
        } catch (Throwable t) {
            // The catch also covers the NetworkError thrown above, which is passed on unchanged
            // rather than wrapped, so callers see its own type.
            throw sneakyThrow(t);
        }
    }

    // 不经包装地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so this cast never fails at run time and the original throwable propagates
        // as is; the RuntimeException return type lets callers write throw sneakyThrow(t) so the
        // compiler treats that path as ending.
        throw (T) thrown;
    }

}
