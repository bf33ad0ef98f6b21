/*
 * Reads the reference cards from an asset file once, when the application starts, and keeps them
 * for its lifetime. It also stores Resources statically so code without a Context can reach them.
 */
package com.quadaria.MKDummy;

import android.app.Application;
import android.content.res.Resources;

import com.quadaria.MKDummy.models.ReferenceCard;
import com.quadaria.MKDummy.utils.ReferenceCardParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MKDummyPlayerApp extends Application {

	private static Resources resources;
	private List<ReferenceCard> refs;
	
	@Override
    public void onCreate() {
        super.onCreate();

        // Parse the reference card file
        // TODO: make a DAO
        readCards();
        resources = getResources();
    }
	
	private void readCards() {
		InputStream in;
		try {
			in = getAssets().open(getString(R.string.ref_card_file));
			
			ReferenceCardParser parser = new ReferenceCardParser(in);
			refs = parser.parse();
			
		} catch (IOException e) {
			e.printStackTrace();
			refs = new ArrayList<ReferenceCard>();
		}
	}
	
	public List<ReferenceCard> getReferenceCards(){
		return refs;
	}
	
	/**
	 * This is null until onCreate has run.
	 */
	public static Resources getAppResources(){
		return resources;
	}
}
