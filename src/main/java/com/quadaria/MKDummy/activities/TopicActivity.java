/*
 * Shows one help string, named by a resource id in the starting intent, as HTML with clickable
 * links in a single text view.
 */
package com.quadaria.MKDummy.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.quadaria.MKDummy.R;

public class TopicActivity extends Activity {
    public static final String ARG_TEXT_ID = "arg_text_id";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_topic);
        Intent intent = getIntent();
        // With no ARG_TEXT_ID extra, the default help content is shown.
        int textId = intent.getIntExtra(ARG_TEXT_ID, R.string.help_default_content);
        TextView topicText = (TextView) findViewById(R.id.topic_text);
        // Without a link movement method, links in the rendered HTML would show but not respond to
        // taps.
        topicText.setMovementMethod(LinkMovementMethod.getInstance());
        topicText.setText(Html.fromHtml(getString(textId)));
    }
}
