/*
 * Builds the name-entry screen: it inflates the layout, loads a banner and a native express ad,
 * and wires the create button to open the full-screen calligraphy activity. The click handler
 * checks the trimmed text from the name field before sending it as an intent extra under the key
 * held in IntentKeys, so the receiving activity must read that same key. Both ad views are made
 * visible right after their load requests are sent.
 */
package com.lannedor.calligraphyname.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.lannedor.calligraphyname.FullScreenCalligraphyActivity;
import com.lannedor.calligraphyname.R;
import com.lannedor.calligraphyname.util.AdUtils;
import com.lannedor.calligraphyname.util.IntentKeys;
import com.lannedor.calligraphyname.util.PrefsManager;

public class CalligraphyFragment extends Fragment {
    View rootView;
    PrefsManager prefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_calligraphy, container, false);
        prefs = new PrefsManager(getActivity());
        
        MobileAds.initialize(getActivity(), getString(R.string.banner_ad_unit_id));

        final AdView adView = (AdView)rootView.findViewById(R.id.adView1);
        // Each request registers one device as a test device, so that device receives test ads
        // instead of live ones.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("A144A29F0B801D01FE63EBBBAC63A766").build();
        adView.loadAd(adRequest);

        final NativeExpressAdView naView = (NativeExpressAdView)rootView.findViewById(R.id.NatviAdd);
        AdRequest naRequest = new AdRequest.Builder().addTestDevice("A144A29F0B801D01FE63EBBBAC63A766").build();
        naView.loadAd(naRequest);
        
        final ImageView createButton = (ImageView)rootView.findViewById(R.id.CreateNew);
        final EditText nameEdit = (EditText)rootView.findViewById(R.id.EdtName);
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as empty, so a name of only spaces shows the error
                // and the screen stays open.
                if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
                    nameEdit.setError("Please enter calligraphy name");
                    nameEdit.requestFocus();
                    return;
                }
                nameEdit.setError(null);
                Intent intent = new Intent(getActivity(), FullScreenCalligraphyActivity.class);
                // The trimmed value is sent, so " Ali " arrives as "Ali".
                intent.putExtra(IntentKeys.nameExtraKey, nameEdit.getText().toString().trim());
                startActivity(intent);
            }
        });
        
        // Visibility is set without waiting for either load to finish.
        AdUtils.showAd(adView);
        AdUtils.showAd(naView);
        
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
