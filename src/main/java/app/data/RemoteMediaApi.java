/*
 * Fetches media data from a remote service through RalraNexApi: an IMA response for a date, a
 * radio list for a station and a video list for an offset. Each method builds a new client,
 * creates the matching service interface, runs the call with execute() and stores the body in a
 * JSONResult. Any exception sets that result's code to -1 and is logged. Callers get null when the
 * IMA fetch fails. The two list methods never return null and fall back to an empty list.
 */
package app.data;

import android.util.Log;

import ralranex.ui.RalraNexApi;

import hu.ralranex.model.ImaResponse;
import hu.ralranex.model.JSONResult;
import hu.ralranex.model.RadioResponse;
import hu.ralranex.model.VideoResponse;

import java.util.ArrayList;
import java.util.List;

public class RemoteMediaApi implements MediaApi {
    /**
     * Returns null both when the call throws and when the body is missing.
     */
    @Override
    public ImaResponse fetchIma(String date) {
        RalraNexApi api = new RalraNexApi();
        JSONResult<ImaResponse> result = new JSONResult<>(null, 0);
        try {
            result.set_jSONArray(api.buildClient().create(RalraNexApi.ImaService.class).getIma(date).execute().body());
        } catch (Exception e) {
            // The code starts at 0, so -1 can only come from this catch.
            result.set_resultCode(-1);
            Log.e("RalraNex_EXP", "getImaFromServer:Exception", e);
        }
        if (result.get_resultCode().intValue() == -1) {
            return null;
        }
        return result.get_jSONArray() == null ? null : result.get_jSONArray();
    }

    /**
     * Both failure and a missing body give an empty ArrayList, so callers can iterate without a
     * null check.
     */
    @Override
    public List<RadioResponse> fetchRadios(String station) {
        RalraNexApi api = new RalraNexApi();
        JSONResult<List<RadioResponse>> result = new JSONResult<>(null, 0);
        try {
            result.set_jSONArray(api.buildClient().create(RalraNexApi.RadioService.class).getRadio(station).execute().body());
        } catch (Exception e) {
            result.set_resultCode(-1);
            Log.e("RalraNex_EXP", "getRadioFromServer:Exception", e);
        }
        if (result.get_resultCode().intValue() == -1) {
            return new ArrayList<>();
        }
        return result.get_jSONArray() == null ? new ArrayList<>() : result.get_jSONArray();
    }

    /**
     * The offset is passed to getVideos as given, with no parsing or range check here.
     */
    @Override
    public List<VideoResponse> fetchVideos(String offset) {
        RalraNexApi api = new RalraNexApi();
        JSONResult<List<VideoResponse>> result = new JSONResult<>(null, 0);
        try {
            result.set_jSONArray(api.buildClient().create(RalraNexApi.VideoService.class).getVideos(offset).execute().body());
        } catch (Exception e) {
            result.set_resultCode(-1);
            Log.e("RalraNex_EXP", "getVideoFromServer:Exception", e);
        }
        if (result.get_resultCode().intValue() == -1) {
            return new ArrayList<>();
        }
        return result.get_jSONArray() == null ? new ArrayList<>() : result.get_jSONArray();
    }
}
