/*
 * Declares Retrofit services for the app's server endpoints and two fetchers that use them. Each
 * fetch builds a fresh OkHttp client and Retrofit instance, runs the call synchronously with
 * execute(), and wraps the payload in a JSONResult whose code starts at 0 and becomes -1 on any
 * exception, which is logged. Because execute() blocks, these fetchers need a background thread,
 * as Android rejects network access on the main thread.
 */
package ralranex.ui;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import hu.ralranex.model.IdezetResponse;
import hu.ralranex.model.ImaResponse;
import hu.ralranex.model.JSONResult;
import hu.ralranex.model.RadioResponse;
import hu.ralranex.model.RssResponse;
import hu.ralranex.model.SerResponse;
import hu.ralranex.model.VideoResponse;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class RalraNexApi {

    public interface RssService {
        /**
         * Each POST service sends its arguments as form-encoded fields to a path relative to the
         * base URL, and Gson maps the JSON reply to the declared type.
         */
        @FormUrlEncoded
        @POST("sys/rss5.php")
        Call<List<RssResponse>> getRss(@Field("rss") String source, @Field("n") String nid);
    }

    public interface SerService {
        @FormUrlEncoded
        @POST("sys/ser4.php")
        Call<List<SerResponse>> getSeries(@Field("data") String data);
    }

    public interface QuoteService {
        @FormUrlEncoded
        @POST("sys/data7.php")
        Call<List<IdezetResponse>> getQuotes(@Field("f") String source, @Field("n") String nid);
    }

    public interface ImaService {
        @FormUrlEncoded
        @POST("sys/ima4.php")
        Call<ImaResponse> getIma(@Field("date") String date);
    }

    public interface ImageService {
        @GET
        Call<ResponseBody> getImage(@Url String url);
    }

    public interface RadioService {
        @FormUrlEncoded
        @POST("sys/radio4.php")
        Call<List<RadioResponse>> getRadio(@Field("s") String station);
    }

    public interface VideoService {
        @FormUrlEncoded
        @POST("sys/video2.php")
        Call<List<VideoResponse>> getVideos(@Field("offset") String offset);
    }

    public final Retrofit buildClient() throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException {
        // Connecting may take a minute, each read 30 seconds and each write 15; a timeout surfaces
        // as an exception in the fetchers.
        OkHttpClient httpClient = new OkHttpClient.Builder().connectTimeout(1, TimeUnit.MINUTES).readTimeout(30, TimeUnit.SECONDS).writeTimeout(15, TimeUnit.SECONDS).build();
        // Lenient mode lets Gson accept slightly malformed JSON instead of throwing.
        Gson jsonSerializer = new GsonBuilder().setLenient().create();
        // The base URL can be set with the system property ralranex.api.
        return new Retrofit.Builder().baseUrl(System.getProperty("ralranex.api", "https://api.example/")).client(httpClient).addConverterFactory(GsonConverterFactory.create(jsonSerializer)).build();
    }

    public JSONResult<List<SerResponse>> fetchSeries() {
        JSONResult<List<SerResponse>> result = new JSONResult<>(null, 0);
        try {
            Retrofit client = buildClient();
            // An HTTP error status does not throw here: body() is null, so the result keeps code 0
            // with a null list.
            Response<List<SerResponse>> response = client.create(SerService.class).getSeries("").execute();
            result.set_jSONArray(response.body());
        } catch (Exception e) {
            result.set_resultCode(-1);
            Log.e("RalraNex_EXP", "getSerFromServer:Exception", e);
        }
        return result;
    }

    public JSONResult<Bitmap> fetchImage(String url) {
        JSONResult<Bitmap> result = new JSONResult<>(null, 0);
        try {
            Retrofit client = buildClient();
            Response<ResponseBody> response = client.create(ImageService.class).getImage(url).execute();
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = 1;
            ResponseBody body = response.body();
            // Unlike fetchSeries, a missing body on an HTTP error throws here and is reported as
            // -1.
            Objects.requireNonNull(body);
            // decodeStream returns null for undecodable data, which leaves code 0 with a null
            // bitmap.
            result.set_jSONArray(BitmapFactory.decodeStream(body.byteStream(), null, opts));
            body.close();
        } catch (Exception e) {
            result.set_resultCode(-1);
            Log.e("RalraNex_EXP", "getImageFromServer:Exception, url: " + url, e);
        }
        return result;
    }
}
