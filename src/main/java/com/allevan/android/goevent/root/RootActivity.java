/*
 * Shows the badges module as the launcher's content. A PTBadgesFactory that reads its template
 * through the PT API builds the fragment for the configured event and badge circuit.
 */
package com.allevan.android.goevent.root;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.allevan.festivaldelesarts.R;
import com.telrenia.module.ptbadges.PTBadgesFactory;
import com.telrenia.module.ptcore.api.templates.fetchers.PTApiJsonFetcher;

import java.util.Collections;

/**
 * The launcher: shows the badges module for the event's badge circuit.
 */
public class RootActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the fragment manager restores the fragment already added, so the fragment
        // is only added on first creation.
        if (savedInstanceState == null) {
            PTBadgesFactory factory = new PTBadgesFactory(new PTApiJsonFetcher(getString(R.string.pt_badges_template_path)));
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, factory.getFragment(getString(R.string.pt_event_id),
                            getString(R.string.pt_badge_circuit_id), null, Collections.emptyMap()))
                    .commit();
        }
    }
}
