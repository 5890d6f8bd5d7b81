/*
 * Shared helpers that the app's activities get by extending this class. They cover network checks
 * with a blocking dialog, Material dialog builders, and mapping the stored character size setting
 * to a font scale and a nav header size. They also route numeric menu codes to the screens they
 * open, strip HTML tags, build error report and share texts, and show toasts and snackbars. Most
 * methods catch every exception, log it under the RalraNex_EXP tag and fall back to a default
 * result such as null, false, true or the input. Only adjustFontScale and handleActivityStart act
 * on this activity itself; the rest work on the context or view passed in.
 */
package app.ralranex.listeners;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;

import hu.RalraNex.R;
import hu.ralranex.activities.ActivityContact;
import hu.ralranex.activities.ActivityGyonas;
import hu.ralranex.activities.ActivityIgeNaptar;
import hu.ralranex.activities.ActivityIma;
import hu.ralranex.activities.ActivityItemList;
import hu.ralranex.activities.ActivityKedvencek;
import hu.ralranex.activities.ActivityKeresztUt;
import hu.ralranex.activities.ActivityMain;
import hu.ralranex.activities.ActivityRadio;
import hu.ralranex.activities.ActivitySettings;
import hu.ralranex.activities.ActivityVideo;
import hu.ralranex.activities.ActivityWeb;
import hu.ralranex.util.MyApp;
import hu.ralranex.util.SourceIds.MenuId;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import core.DismissListener;
import formatting.HtmlFormatter;
import app.data.KeyValueStore;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CoreLib extends AppCompatActivity {
    /**
     * Lazy match from a '<' to the nearest following '>' on the same line, because '.' does not
     * cross line breaks; a tag split over two lines is left in the text.
     */
    public static final Pattern HTML_TAG_PATTERN = Pattern.compile("<.+?>");

    /**
     * Returns whether a network is available. When none is, it also shows a dialog that cannot be
     * cancelled, whose Ok button dismisses it and calls action.onDismissed() through
     * DialogDismissListener with action 1. The false result comes back at once, before the user
     * answers, and still comes back with no dialog if the builder could not be made.
     */
    public boolean ensureNetwork(Activity activity, DismissListener action) {
        if (!isNetworkAvailable(activity)) {
            AlertDialog.Builder alert = createAlertBuilder(activity, activity.getString(R.string.netkellhozza));
            if (alert != null) {
                alert.setCancelable(false);
                DialogDismissListener listener = new DialogDismissListener(action, 1);
                alert.setNegativeButton("Ok", listener);
                alert.show();
            }
            return false;
        }
        return true;
    }

    /**
     * Gives a Material dialog builder bound to context, with msg as its message unless msg is null
     * or empty. Returns null if building throws, so callers check for null before adding buttons.
     */
    public MaterialAlertDialogBuilder createAlertBuilder(Activity context, String msg) {
        try {
            if (TextUtils.isEmpty(msg)) {
                return new MaterialAlertDialogBuilder(context);
            } else {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
                builder.setMessage(msg);
                return builder;
            }
        } catch (Exception e) {
            Log.e("RalraNex_EXP", "CoreLib:AlertDialogBuilder", e);
        }
        return null;
    }

    /**
     * Maps the stored character size setting 0..3 to 26, 20, 15 and 10. Any other value, or any
     * exception, gives 26. This runs opposite to
     * getFontScale: at setting 3 the scale is 2.0 and the header size is 10.
     */
    public int getNavHeaderTextSize(KeyValueStore cs, Activity context) {
        int ret = 26;
        try {
            switch (cs.readCharSize(context)) {
                case 0: {
                    ret = 26;
                    break;
                }
                case 1: {
                    ret = 20;
                    break;
                }
                case 2: {
                    ret = 15;
                    break;
                }
                case 3: {
                    ret = 10;
                    break;
                }
                default:
                    ret = 26;
            }
        } catch (Exception e) {
            Log.e("RalraNex_EXP", "CoreLib:GetNavHeaderTextSize", e);
        }
        return ret;
    }

    /**
     * Maps the stored character size 0..3 to font scales 1.0, 1.3, 1.6 and 2.0; any other value,
     * or an exception while reading, leaves 1.0. Setting 2, for example, gives 1.6, which
     * adjustFontScale turns into scaledDensity 3.2 on a screen of density 2.0.
     */
    public float getFontScale(KeyValueStore cs, Activity context) {
        float size = 1.0f;
        try {
            switch (cs.readCharSize(context)) {
                case 0: {
                    size = 1.0f;
                    break;
                }
                case 1: {
                    size = 1.3f;
                    break;
                }
                case 2: {
                    size = 1.6f;
                    break;
                }
                case 3: {
                    size = 2.0f;
                    break;
                }
                default:
                    size = 1.0f;
            }
        } catch (Exception e) {
            Log.e("RalraNex_EXP", "CoreLib:GetScale", e);
        }
        return size;
    }

    /**
     * Opens the screen for a menu code. Both -100 and 0 resolve to the id of the first item in the
     * app's visible item list, so with first visible id 31 a call with 0 opens ActivityRadio,
     * reordered to the front if it already runs. Codes not listed return without opening anything.
     * The first visible id is read on every call, so an empty list throws, the exception is
     * logged, and nothing opens even for a listed code.
     */
    public void handleActivityStart(int requestcode, Activity activity) {
        try {
            if (requestcode == -100) {
                requestcode = ((MyApp) getApplication()).getVisibleItems().get(0).getId();
            }
            int code = ((MyApp) getApplication()).getVisibleItems().get(0).getId();
            if (0 == requestcode) {
                requestcode = code;
            }
            Intent intent;
            if (35 == requestcode) {
                intent = new Intent(activity, ActivityItemList.class);
                intent.putExtra("BaseTitle", R.string.evangelium_napi_short);
            } else if (58 == requestcode) {
                intent = new Intent(activity, ActivityItemList.class);
                intent.putExtra("BaseTitle", R.string.ajanlatweb);
            } else if (53 == requestcode) {
                intent = new Intent(activity, ActivityItemList.class);
                intent.putExtra("BaseTitle", R.string.szentekidezetei);
            } else if (21 == requestcode) {
                intent = new Intent(activity, ActivityItemList.class);
                intent.putExtra("BaseTitle", R.string.szent);
            } else if (25 == requestcode) {
                intent = new Intent(activity, ActivityItemList.class);
                intent.putExtra("BaseTitle", R.string.humorlist);
            } else if (36 == requestcode) {
                intent = new Intent(activity, ActivityItemList.class);
                intent.putExtra("BaseTitle", R.string.katolikus);
            } else if (44 == requestcode) {
                intent = new Intent(activity, ActivityItemList.class);
                intent.putExtra("BaseTitle", R.string.magazin);
            } else if (46 == requestcode) {
                intent = new Intent(activity, ActivityItemList.class);
                intent.putExtra("BaseTitle", R.string.book);
            } else if (37 == requestcode) {
                intent = new Intent(this, ActivityIma.class);
            } else if (40 == requestcode) {
                intent = new Intent(activity, ActivityItemList.class);
                intent.putExtra("BaseTitle", R.string.audio);
            } else if (32 == requestcode) {
                intent = new Intent(activity, ActivityVideo.class);
            } else if (31 == requestcode) {
                intent = new Intent(this, ActivityRadio.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            } else if (34 == requestcode) {
                intent = new Intent(activity, ActivityGyonas.class);
            } else if (54 == requestcode) {
                intent = new Intent(activity, ActivityKeresztUt.class);
            } else if (30 == requestcode) {
                intent = new Intent(activity, ActivityIgeNaptar.class);
            } else if (62 == requestcode) {
                intent = new Intent(activity, ActivityWeb.class);
                intent.putExtra("BaseTitle", R.string.weboldalak);
            } else if (22 == requestcode) {
                intent = new Intent(activity, ActivityKedvencek.class);
            } else if (26 == requestcode) {
                intent = new Intent(activity, ActivityContact.class);
            } else if (33 == requestcode) {
                intent = new Intent(activity, ActivitySettings.class);
            } else if (56 == requestcode) {
                intent = new Intent(activity, ActivityMain.class);
                intent.putExtra("StartRefresh", true);
            } else
                return;
            // Every started screen receives the resolved code, never -100 or 0. FIRST is added
            // only when the caller's class name contains ActivityMain.
            intent.putExtra("REQUESTCODE", requestcode);
            if (activity.getLocalClassName().contains("ActivityMain")) {
                intent.putExtra("FIRST", true);
            }
            // Always started with request code 1; the menu code travels only in the REQUESTCODE
            // extra.
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            Log.e("RalraNex_EXP", "CoreLib:HandleActivityStart", e);
        }
    }

    /**
     * Returns "" for null or empty input. hr and br tags become newlines before the tag pattern
     * runs, because the pattern would otherwise delete them with all other tags: "a<br><b>x</b>"
     * becomes a, a newline, then x.
     */
    public String removeTags(String html) {
        try {
            if (html != null && html.length() != 0) {
                html = html.replace("<hr>", "\n").replace("<br>", "\n").replace("<br />", "\n");
                Matcher m = HTML_TAG_PATTERN.matcher(html);
                return m.replaceAll("");
            } else
                return "";
        } catch (Exception e) {
            Log.e("RalraNex_EXP", "CoreLib:RemoveTags", e);
        }
        return html;
    }

    /**
     * True only when a connectivity manager exists and its active network reports itself
     * available; a missing manager, no active network or an exception all give false.
     */
    public boolean isNetworkAvailable(Context activity) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
            return activeNetworkInfo != null && activeNetworkInfo.isAvailable();
        } catch (Exception e) {
            Log.e("RalraNex_EXP", "CoreLib:checkConn", e);
        }
        return false;
    }

    /**
     * Delegates entirely to the formatter; a null formatter throws, since nothing here catches.
     */
    public CharSequence convertText(String source, HtmlFormatter textConverter) {
        return textConverter.convert(source);
    }

    /**
     * Scans the running services for an exact class name match and returns false on the first one
     * found. No match, or any exception including a null ActivityManager, returns true, so a
     * failed check reads as stopped.
     */
    public boolean isServiceStopped(String serviceClassName, Context context) {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo service : Objects.requireNonNull(manager).getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClassName.equals(service.service.getClassName())) {
                    return false;
                }
            }
        } catch (Exception e) {
            Log.e("RalraNex_EXP", "CoreLib:isMyServiceStopped", e);
        }
        return true;
    }

    /**
     * Builds an HTML error report from a fixed header naming the app, then msg, an optional source
     * line and the article, joined by br tags. A null article or menuId throws, and a null source
     * throws once the source line is built.
     */
    public String buildErrorReportHtml(String msg, String article, MenuId menuId, String itemTitle, String source, String item) {
        String sourceLine = "";
        // Backticks become apostrophes. Each link <a href="u">t</a> becomes "t u".
        article = article
                .replace("`", "'")
                .replaceAll("<a href=\"(.*?)\">(.*?)</a>", "$2 $1");
        // No source line for the menus ima, noone and gyonas. Otherwise, with source "S",
        // itemTitle "T" and item "I", the line is "Forrás: S (T - I)<br />". When source equals
        // itemTitle it shortens to "Forrás: T (I)<br />".
        if (!(menuId.name().equals("ima") || menuId == MenuId.noone || menuId == MenuId.gyonas)) {
            if (!source.equals(itemTitle)) {
                sourceLine = "Forrás: " + source + " (" + itemTitle + " - " + item + ")<br />";
            } else {
                sourceLine = "Forrás: " + itemTitle + " (" + item + ")<br />";
            }
        }

        return "Küldve erről az alkalmazásról:<br> RalraNex (https://play.google.com/store/apps/details?id=hu.RalraNex)<br>"
                + "<br><br>" + msg
                + "<br><br>" + sourceLine
                + "<br>" + article;
    }

    /**
     * Builds an ACTION_SEND intent of type text/html whose text is the HtmlFormatter result for
     * text; the caller still has to start it.
     */
    public Intent createShareIntent(String title, String text, HtmlFormatter textConverter) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/html");
        // A title "X" gives the subject "RalraNex: X". An empty title gives just "RalraNex".
        intent.putExtra(Intent.EXTRA_SUBJECT, "RalraNex" + (TextUtils.isEmpty(title) ? "" : ": ") + title);
        intent.putExtra(Intent.EXTRA_TEXT, convertText(text, textConverter));
        return intent;
    }

    /**
     * Shows a long snackbar anchored to view; any failure is logged, not thrown.
     */
    public void showSnackbar(String message, View view) {
        try {
            Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
        } catch (Exception e) {
            Log.e("RalraNex_EXP", "CoreLib:showSnackbar", e);
        }
    }

    /**
     * Shows a long toast; any exception is logged and swallowed.
     */
    public void showToast(String message, Context context) {
        try {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Log.e("RalraNex_EXP", "CoreLib:showToast", e);
        }
    }

    /**
     * Applies scale to the base context's resources and modifies the passed configuration object
     * itself. Display metrics are reloaded from the default display and fontScale is set before
     * scaledDensity is computed from it. So scaledDensity equals scale times the current density:
     * scale 1.3 on density 3.0 gives 3.9.
     */
    public void adjustFontScale(Configuration configuration, float scale) {
        try {
            configuration.fontScale = scale;
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
            metrics.scaledDensity = configuration.fontScale * metrics.density;
            getBaseContext().getResources().updateConfiguration(configuration, metrics);

        } catch (Exception e) {
            Log.e("RalraNex_EXP", "CoreLib:AdjustFontScale", e);
        }
    }

}
