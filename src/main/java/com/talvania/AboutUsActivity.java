/*
 * Shows a static About Us screen: onCreate inflates the layout, styles the toolbar as the action
 * bar with a white back arrow, applies the shared typeface from FleetProAdminApplication to every
 * text view, and writes the version label. The only interaction is leaving the screen, and both
 * the toolbar home arrow and the system back key do it by finishing the activity.
 */
package com.talvania;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talvania.utility.Constant;

public class AboutUsActivity extends AppCompatActivity {

    TextView introductionTitle, introductionDesc, valuePropositionTitle, valuePropositionDesc, fleetProManagerTitle, fleetProManagerDesc;
    TextView txtAboutUsVersionId, txtCopyRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        // getSupportActionBar only returns the bar after setSupportActionBar above, so these calls
        // depend on that order.
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_default_gredient));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(Constant.actionBarTitle(AboutUsActivity.this,getResources().getString(R.string.AboutUs)));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        introductionTitle = (TextView) findViewById(R.id.introductionTitle);
        introductionDesc = (TextView) findViewById(R.id.introductionDesc);
        valuePropositionTitle = (TextView) findViewById(R.id.valuePropositionTitle);
        valuePropositionDesc = (TextView) findViewById(R.id.valuePropositionDesc);
        fleetProManagerTitle = (TextView) findViewById(R.id.fleetProManagerTitle);
        fleetProManagerDesc = (TextView) findViewById(R.id.fleetProManagerDesc);
        // Each of the eight text views gets the same shared typeface; a text view added to the
        // layout needs the same call to match the rest.
        introductionTitle.setTypeface(FleetProAdminApplication.fontTypeFace);
        introductionDesc.setTypeface(FleetProAdminApplication.fontTypeFace);
        valuePropositionTitle.setTypeface(FleetProAdminApplication.fontTypeFace);
        valuePropositionDesc.setTypeface(FleetProAdminApplication.fontTypeFace);
        fleetProManagerTitle.setTypeface(FleetProAdminApplication.fontTypeFace);
        fleetProManagerDesc.setTypeface(FleetProAdminApplication.fontTypeFace);
        txtAboutUsVersionId = findViewById(R.id.aboutUsVerionId);
        txtCopyRight = findViewById(R.id.aboutUsCopyRightId);
        txtAboutUsVersionId.setTypeface(FleetProAdminApplication.fontTypeFace);
        txtCopyRight.setTypeface(FleetProAdminApplication.fontTypeFace);
        // The label is the localized Version string, a space and a fixed literal, so it does not
        // follow the build's version and changes only when this literal is edited.
        txtAboutUsVersionId.setText(getString(R.string.Version) + " 1.0.14");

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only the default handling runs here; no menu items are added.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {

            // The home arrow closes this screen rather than navigating to a parent, returning to
            // whatever activity started it.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
