/*
 * Fills the contact screen with the installed app version, four clickable links, a contact text
 * taken from resources and a formatted list of editors. Every HTML string goes through
 * Html.fromHtml with the same custom tag handler, using the flags overload on API 24 and later and
 * the older overload below that.
 */
package hu.ralranex.activities;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.widget.TextView;

import hu.RalraNex.R;

import app.ralranex.listeners.NavDrawerActivity;

import ralranex.ui.HtmlTagHandler;

public class ActivityContact extends NavDrawerActivity {

    @Override
    public void initContent(Bundle savedInstanceState) {
        // The tvEmail fields hold links of different kinds, not only email addresses.
        TextView tvEditors, tvVer, tv3, tvEmail, tvEmail2, tvEmail3, tvEmail4;

        tvVer = findViewById(R.id.verNum);
        tvEditors = findViewById(R.id.tvEditors);
        tv3 = findViewById(R.id.contact3);
        tvEmail = findViewById(R.id.tvEmail);
        tvEmail2 = findViewById(R.id.tvEmail2);
        tvEmail3 = findViewById(R.id.tvEmail3);
        tvEmail4 = findViewById(R.id.tvEmail4);

        try {
            // The package name is a literal; if it differs from the installed package,
            // getPackageInfo throws and the version line is left empty.
            tvVer.setText(String.format("verzió: %s", getPackageManager().getPackageInfo("hu.RalraNex", 0).versionName));
        } catch (Exception e) {
            tvVer.setText("");
            Log.e("RalraNex_EXP", "getPackageInfo", e);
        }
        // One variable is reused for all four links, each rendered into its own view before it is
        // reassigned.
        String linkHtml = "<a href=\"https://www.facebook.com/examplepage\">facebook</a>";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvEmail.setText(Html.fromHtml(linkHtml, Html.FROM_HTML_MODE_LEGACY, null, new HtmlTagHandler()));
        } else {
            tvEmail.setText(Html.fromHtml(linkHtml, null, new HtmlTagHandler()));
        }
        linkHtml = "<a href=\"mailto:contact@mail.example\">contact@mail.example</a>";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvEmail2.setText(Html.fromHtml(linkHtml, Html.FROM_HTML_MODE_LEGACY, null, new HtmlTagHandler()));
        } else {
            tvEmail2.setText(Html.fromHtml(linkHtml, null, new HtmlTagHandler()));
        }

        linkHtml = "<a href=\"https://twitter.com/ExamplePage\">twitter</a>";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvEmail3.setText(Html.fromHtml(linkHtml, Html.FROM_HTML_MODE_LEGACY, null, new HtmlTagHandler()));
        } else {
            tvEmail3.setText(Html.fromHtml(linkHtml, null, new HtmlTagHandler()));
        }

        linkHtml = "<a href=\"https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID\">youtube</a>";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvEmail4.setText(Html.fromHtml(linkHtml, Html.FROM_HTML_MODE_LEGACY, null, new HtmlTagHandler()));
        } else {
            tvEmail4.setText(Html.fromHtml(linkHtml, null, new HtmlTagHandler()));
        }

        // Without LinkMovementMethod the rendered anchors would show as links but ignore taps.
        tvEmail.setMovementMethod(LinkMovementMethod.getInstance());
        tvEmail2.setMovementMethod(LinkMovementMethod.getInstance());
        tvEmail3.setMovementMethod(LinkMovementMethod.getInstance());
        tvEmail4.setMovementMethod(LinkMovementMethod.getInstance());

        // The resource text may carry HTML markup, so it is rendered like the links.
        String contactText = getResources().getString(R.string.contact3);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv3.setText(Html.fromHtml(contactText, Html.FROM_HTML_MODE_LEGACY, null, new HtmlTagHandler()));
        } else {
            tv3.setText(Html.fromHtml(contactText, null, new HtmlTagHandler()));
        }

        // The heading is bold and followed by a line break, with the names on the next line.
        String fejlesztoHtml = "<b>Fejlesztés, szerkesztés</b>:<br />Minta Péter, " + "Példa Anna";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvEditors.setText(Html.fromHtml(fejlesztoHtml, Html.FROM_HTML_MODE_LEGACY, null, new HtmlTagHandler()));
        } else {
            tvEditors.setText(Html.fromHtml(fejlesztoHtml, null, new HtmlTagHandler()));
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.activitycontact;
    }

    @Override
    public String getTitleText() {
        // The title comes from a string resource, so it follows the device language when
        // translations exist.
        return getString(R.string.contact);
    }
}
