/*
 * Shows the help screen. onClickHelp maps a clicked view's id to a help text resource and opens
 * TopicActivity with that resource id as an extra.
 */
package com.quadaria.MKDummy.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.quadaria.MKDummy.R;

public class HelpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
	}
	
	public void onClickHelp(View v){
		int id = v.getId();
		if (id == R.id.help_setup_button){
			startInfoActivity(R.string.help_setup_content);
		} else if (id == R.id.help_playing_button){
			startInfoActivity(R.string.help_playing_content);
		} else {
			// Any other view id has no topic text, so only a short message is shown and nothing is
			// opened.
			Toast.makeText(this, R.string.no_help, Toast.LENGTH_SHORT).show();
		}
	}
	
	private void startInfoActivity(int id){
		Intent i = new Intent(HelpActivity.this, TopicActivity.class);
    	i.putExtra(TopicActivity.ARG_TEXT_ID, id);
    	startActivity(i);
	}

}
