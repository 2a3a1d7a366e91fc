/*
 * Sends a local file to a URL as an asynchronous multipart form POST, with the file in a part
 * named "audio" labelled audio/wav. If the file does not exist, the POST still goes out, with an
 * empty body. The result reaches the caller only through the given OkHttp Callback.
 */
package app.util;

import java.io.File;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class AudioUploader {
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .connectTimeout(10, TimeUnit.SECONDS)
            .build();


    /**
     * url and filepath must not be null; a malformed url makes the request builder throw before
     * anything is sent.
     */
    public static void upload(String url, String filepath, Callback callback) {


        // A fresh random UUID separates the parts of each request.
        String boundary = UUID.randomUUID().toString();

        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder(boundary)
                .setType(MultipartBody.FORM);

        File file = new File(filepath);
        // Checked once, so the part and the body below agree even if the file appears meanwhile.
        boolean exists = file.exists();
        if (exists) {
            // Each ü in the sent name becomes v, so lü.wav is sent as lv.wav.
            String fileName = file.getName().replaceAll("ü", "v");
            RequestBody body = RequestBody.create(MediaType.parse("audio/wav"), file);
            multipartBuilder.addFormDataPart("audio", fileName, body);
        }

        // OkHttp builds no multipart body without a part, so a form with no file goes out empty.
        RequestBody requestBody = exists ? multipartBuilder.build()
                : RequestBody.create(MultipartBody.FORM, new byte[0]);

        Request request = new Request.Builder()
                .url(url)
                .method("POST", requestBody)
                .build();

        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
        Call call = okHttpClient.newCall(request);
        // enqueue returns at once. The callback's onResponse or onFailure runs later on an OkHttp
        // worker thread, not on the caller's thread.
        call.enqueue(callback);


    }
}
