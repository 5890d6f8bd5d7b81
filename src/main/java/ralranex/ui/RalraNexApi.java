package ralranex.ui;

import a7.e0_2;
import a7.t_2;
import a7.x_2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import f5.i_2;
import f5.w;
import f5.z_2;

import h5.l_2;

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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import o7.q_2;
import o7.u;
import o7.y_2;

import app.annotations.c_2;
import app.annotations.e_2;
import app.annotations.f_2;
import app.annotations.o_2;

/**
 * Each fetch builds a new client and returns a JSONResult whose code is 0 on success and -1 after
 * any exception.
 */
public class RalraNexApi {

    public interface RssService {
        @e_2
        @o_2("sys/rss5.php")
        o7.b_2<List<RssResponse>> getRss(@c_2("rss") String str, @c_2("n") String str2);
    }

    public interface SerService {
        @e_2
        @o_2("sys/ser4.php")
        o7.b_2<List<SerResponse>> getSeries(@c_2("data") String str);
    }

    public interface QuoteService {
        @e_2
        @o_2("sys/data7.php")
        o7.b_2<List<IdezetResponse>> getQuotes(@c_2("f") String str, @c_2("n") String str2);
    }

    public interface ImaService {
        @e_2
        @o_2("sys/ima4.php")
        o7.b_2<ImaResponse> getIma(@c_2("date") String str);
    }

    public interface ImageService {
        @f_2
        o7.b_2<e0_2> getImage(@q7.y_2 String str);
    }

    public interface RadioService {
        @e_2
        @o_2("sys/radio4.php")
        o7.b_2<List<RadioResponse>> getRadio(@c_2("s") String str);
    }

    public interface VideoService {
        @e_2
        @o_2("sys/video2.php")
        o7.b_2<List<VideoResponse>> getVideos(@c_2("offset") String str);
    }

    /**
     * Sets three timeouts on the builder: one minute, 30 seconds and 15 seconds.
     */
    public final y_2 buildClient() throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException {
        x_2.a_2 builder = new x_2.a_2();
        TimeUnit timeUnit = TimeUnit.MINUTES;
        t.d.t(timeUnit, "unit");
        builder.r = b7.c_2.b("timeout", 1L, timeUnit);
        TimeUnit timeUnit2 = TimeUnit.SECONDS;
        t.d.t(timeUnit2, "unit");
        builder.s = b7.c_2.b("timeout", 30L, timeUnit2);
        t.d.t(timeUnit2, "unit");
        builder.t_3 = b7.c_2.b("timeout", 15L, timeUnit2);
        x_2 httpClient = new x_2(builder);
        l_2 platform = l_2.l;
        w serializationPolicy = w.DEFAULT;
        f5.b_2 namingPolicy = f5.b_2.IDENTITY;
        HashMap hashMap = new HashMap();
        List<z_2> singletonList = new ArrayList<>();
        List<z_2> singletonList2 = new ArrayList<>();
        // Both factory lists start empty, so the joined list handed to the serializer is empty as
        // well.
        int size = singletonList.size() + singletonList2.size() + 3;
        ArrayList arrayList = new ArrayList(size);
        arrayList.addAll(singletonList);
        Collections.reverse(arrayList);
        ArrayList arrayList2 = new ArrayList(singletonList2);
        Collections.reverse(arrayList2);
        arrayList.addAll(arrayList2);
        i_2 jsonSerializer = new i_2(platform, namingPolicy, hashMap, false, false, false, true, false, true, false, serializationPolicy, null, 2, 2, singletonList, singletonList2, arrayList);
        u callPlatform = u.c;
        ArrayList arrayList3 = new ArrayList();
        ArrayList arrayList4 = new ArrayList();
        t_2.a_2 urlBuilder = new t_2.a_2();
        urlBuilder.d(null, "https://api.example/");
        t_2 baseUrl = urlBuilder.a();
        List<String> list = baseUrl.g;
        // An empty last path segment means the base URL ends in '/'; any other base URL is
        // rejected.
        if (!"".equals(list.get(list.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
        }
        arrayList3.add(new p7.a_2(jsonSerializer));
        Executor executor = callPlatform.a();
        ArrayList arrayList5 = new ArrayList(arrayList4);
        Objects.requireNonNull(callPlatform);
        o7.g_2 executorFactory = new o7.g_2(executor);
        // When callPlatform.a is set, o7.e_2.a goes ahead of the executor-backed factory;
        // otherwise only the executor-backed factory is added.
        arrayList5.addAll((callPlatform.a ? Arrays.asList(new o7.c_2.a_2[]{o7.e_2.a, executorFactory}) : Collections.singletonList(executorFactory)));
        // Capacity for o7.a_2 and the JSON converter, plus q_2.a when callPlatform.a is set.
        int size2 = arrayList3.size() + 1 + (callPlatform.a ? 1 : 0);
        ArrayList arrayList6 = new ArrayList(size2);
        // Keeps o7.a_2 ahead of the JSON converter; q_2.a, if added, comes last.
        arrayList6.add(new o7.a_2());
        arrayList6.addAll(arrayList3);
        arrayList6.addAll(callPlatform.a ? Collections.singletonList(q_2.a) : Collections.emptyList());
        List list2 = Collections.unmodifiableList(arrayList6);
        List list3 = Collections.unmodifiableList(arrayList5);
        return new y_2(httpClient, baseUrl, list2, list3, executor, false);
    }

    public JSONResult<List<SerResponse>> fetchSeries() {
        // Starts with null data and code 0; only an exception changes the code to -1.
        JSONResult<List<SerResponse>> result = new JSONResult<>(null, 0);
        try {
            y_2 client = buildClient();
            o7.x_2<List<SerResponse>> response = client.b(SerService.class).getSeries("").a();
            result.set_jSONArray(response.b);
        } catch (Exception e) {
            result.set_resultCode(-1);
            Log.e("RalraNex_EXP", "getSerFromServer:Exception", e);
        }
        return result;
    }

    public JSONResult<Bitmap> fetchImage(String url) {
        JSONResult<Bitmap> result = new JSONResult<>(null, 0);
        try {
            y_2 client = buildClient();
            o7.x_2<e0_2> response = client.b(ImageService.class).getImage(url).a();
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // A sample size of 1 decodes at full resolution, so a large image costs its full pixel
            // memory.
            opts.inSampleSize = 1;
            e0_2 body = response.b;
            // A missing body throws here and is reported as code -1 by the catch below.
            Objects.requireNonNull(body);
            // decodeStream returns null for undecodable data, which leaves null data with code 0.
            result.set_jSONArray(BitmapFactory.decodeStream(body.e().N(), null, opts));
        } catch (Exception e) {
            result.set_resultCode(-1);
            Log.e("RalraNex_EXP", "getImageFromServer:Exception, url: " + url, e);
        }
        return result;
    }
}
