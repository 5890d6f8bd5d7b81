/*
 * Declares three fetches: one prayer response for a date string, and lists of radio and video
 * responses for a station and an offset.
 */
package app.data;

import hu.ralranex.model.ImaResponse;
import hu.ralranex.model.RadioResponse;
import hu.ralranex.model.VideoResponse;

import java.util.List;

/**
 * The prayer, radio programme and video calls of the content server.
 */
public interface MediaApi {
    ImaResponse fetchIma(String date);

    List<RadioResponse> fetchRadios(String station);

    List<VideoResponse> fetchVideos(String offset);
}
