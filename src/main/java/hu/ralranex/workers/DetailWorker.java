/*
 * Fills an article detail screen owned by the given activity: it reads bundled HTML assets chosen
 * by a numeric id, and showArticle builds the article body, title, source logo and source/date
 * footer. showArticle takes a publisher link from the key-value settings, looks up source metadata
 * in the repository, and starts an image loader whose results go to the activity's loader
 * callbacks. It then renders the combined HTML into the content view. Every view it writes is a
 * public field of the activity, so those views must exist before it is called.
 */
package hu.ralranex.workers;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;

import app.core.AppContext;

import hu.ralranex.activities.ActivityDetail;
import hu.ralranex.model.SourceData;
import hu.ralranex.util.SourceIds;

import formatting.HtmlFormatter;

import androidx.loader.app.LoaderManager;

import app.data.KeyValueStore;
import app.data.SourceRepository;

import images.ImageLoader;

import ralranex.ui.HtmlTagHandler;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class DetailWorker {
    /**
     * Receives the loader callbacks and owns every view this worker writes to.
     */
    public final ActivityDetail activity;
    public final AppContext appContext;
    /**
     * Holds the publisher link JSON that showArticle reads.
     */
    public final KeyValueStore settings;

    public DetailWorker(ActivityDetail activity, AppContext appContext, KeyValueStore settings) {
        this.activity = activity;
        this.appContext = appContext;
        this.settings = settings;
    }

    /**
     * Maps ids "0" to "3", ignoring case, to a bundled asset and returns its text, or an empty
     * string if the asset cannot be opened or read; any other id leaves the asset name empty, and
     * the resulting failure is only logged.
     */
    public String loadHtmlAsset(String fileName) {
        String asset = "";
        if (fileName.equalsIgnoreCase("1")) {
            asset = "tukor.html";
        } else if (fileName.equalsIgnoreCase("2")) {
            asset = "gondolatok.html";
        } else if (fileName.equalsIgnoreCase("3")) {
            asset = "legyferfi.html";
        } else if (fileName.equalsIgnoreCase("0")) {
            asset = "gyonasima.html";
        }
        StringBuilder builder = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(appContext.assetManager.open(asset)));
            String line;
            // readLine strips line terminators, so lines are joined with no separator between
            // them.
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            reader.close();
        } catch (Exception e) {
            Log.e("RalraNex_EXP", "Helper InsertHtml", e);
        }
        return builder.toString();
    }

    /**
     * Builds the displayed article in order: image request, publisher link, title, logo and footer
     * (except for the ima source), "Tovább..." link, then the HTML render; htmlContent is extended
     * step by step, so the appended links always follow the body text.
     */
    public void showArticle(String htmlContent, String imageName, String titleText, SourceIds.MenuId source, Long recorddate, SourceRepository sourceRepository, HtmlFormatter formatter, String forras, String kulsolink) {
        String imgPath;
        String urlString;
        // No image request is made when imageName is null or empty.
        if (!TextUtils.isEmpty(imageName)) {
            if (source == SourceIds.MenuId.szeretetujsag || source == SourceIds.MenuId.ajanlatweb) {
                imgPath = "images/ajanlatok";
            } else {
                imgPath = "images/szentek";
            }

            try {
                // Starts or restarts loader 127 with the image URL
                Bundle bundle = new Bundle();
                // The full image address is a base taken from a system property (with a built-in
                // default) plus the folder chosen above and the file name.
                bundle.putString("", System.getProperty("ralranex.content", "https://content.example/") + imgPath + "/" + imageName);
                LoaderManager loaderManager = LoaderManager.getInstance(activity);
                // initLoader reuses an existing loader with its old arguments, so restartLoader is
                // needed once loader 127 exists for the new image address to be loaded.
                if (loaderManager.getLoader(127) == null) {
                    loaderManager.initLoader(127, bundle, activity);
                } else {
                    loaderManager.restartLoader(127, bundle, activity);
                }
            } catch (Exception e) {
                Log.e("RalraNex_EXP", "ActivityDetail:GetImgPath", e);
            }
        }

        // Appends the publisher link stored in the settings for these sources
        if (source == SourceIds.MenuId.pio || source == SourceIds.MenuId.janospal ||
            source == SourceIds.MenuId.terezanya || source == SourceIds.MenuId.bojte ||
            source == SourceIds.MenuId.vianney || source == SourceIds.MenuId.kempis ||
            source == SourceIds.MenuId.sienaikatalin) {
            try {
                // Falls back to "{}" so a missing setting parses to an empty object and no link is
                // added.
                String jString = settings.readString("szentgellertkiado", "{}", activity);
                JSONObject jObject = new JSONObject(jString);
                String title;
                if (jObject.has("title")) {
                    title = (String) jObject.get("title");
                } else {
                    title = "";
                }
                if (jObject.has("url")) {
                    urlString = (String) jObject.get("url");
                } else {
                    urlString = "";
                }

                // The link is appended only when both title and url are non-empty.
                if (!(TextUtils.isEmpty(title))) {
                    if (!TextUtils.isEmpty(urlString)) {
                        htmlContent = htmlContent + "<br /><br /><a href=\"" + urlString + "\">" + title + "</a>";
                    }
                }
            } catch (Exception e) {
                Log.e("RalraNex_EXP", "ActivityDetailWorker:setContent", e);
            }
        }

        activity.titleView.setText(titleText);

        // Sources other than ima get a logo and a source/date footer; ima hides both views below
        // instead.
        if(!source.name().equals(SourceIds.MenuId.ima.name())) {
            SourceData itemData = sourceRepository.getSource(source.code);

            // The footer date is formatted with the device's default locale, e.g. 2024-05-01
            // style.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            try {
                activity.logoView.setImageDrawable(new ImageLoader().loadDrawable(activity, itemData.get_img()));
                if (source == SourceIds.MenuId.humor || source == SourceIds.MenuId.ajanlatweb || source == SourceIds.MenuId.ima) {
                    activity.logoView.setColorFilter(Color.parseColor("#ffb5b7b5"));
                }
            } catch (Exception e) {
                Log.e("RalraNex_EXP", "Helper:setHtmlView", e);
            }

            // An explicit forras overrides the repository's source address.
            if (TextUtils.isEmpty(forras)) {
                urlString = itemData.get_forras();
            } else {
                urlString = forras;
            }

            if (TextUtils.isEmpty(forras)) {
                imgPath = itemData.get_forrasszoveg();
            } else {
                imgPath = forras.replace("https://", "").replace("http://", "");
            }

            // recorddate is in seconds and is multiplied by 1000 for Date, which takes
            // milliseconds; e.g. 60 becomes 60000.
            CharSequence versionText = activity.convertText(
                    "<b>Forrás: </b><a href=\"" + urlString + "\">" +
                            imgPath +
                            "</a><br><b>Dátum: </b>" +
                            sdf.format(new Date(recorddate * 1000)),
                    formatter
            );
            activity.versionView.setText(versionText);
            // Without LinkMovementMethod the source link in the footer would not respond to taps.
            activity.versionView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        if (source.name().equals(SourceIds.MenuId.ima.name())) {
            activity.logoView.setVisibility(View.GONE);
            activity.versionView.setVisibility(View.GONE);
        }

        // kulsolink must not be null; a non-empty value adds a bold "Tovább..." link after the
        // body.
        if(!kulsolink.equals("")) {
            htmlContent = htmlContent + "<br /><a href=\""+kulsolink+"\"><b>Tovább...</b></a>";
        }

        // API 24 and later take the overload with a mode flag; older versions use the
        // three-argument form, and both pass HtmlTagHandler for tags that Html does not handle
        // itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            activity.contentView.setText(Html.fromHtml(htmlContent, Html.FROM_HTML_MODE_LEGACY, null, new HtmlTagHandler()));
        } else {
            activity.contentView.setText(Html.fromHtml(htmlContent, null, new HtmlTagHandler()));
        }
    }
}
