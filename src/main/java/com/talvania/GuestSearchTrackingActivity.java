/*
 * Lets a guest type a vehicle id and open GuestLiveTrackingActivity for it, passing the id as the
 * "vehicleId" extra. Both the keyboard Done action and the Proceed button read the field, and they
 * start the next screen only when the text is not empty. The text is not trimmed, so spaces count
 * as input. init must run before the editor listener is attached, since it looks up
 * etSearchVehicle.
 */
package com.talvania;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talvania.utility.Utils;

public class GuestSearchTrackingActivity extends AppCompatActivity implements View.OnClickListener{

    EditText etSearchVehicle;
    TextView tvProceed;
    /**
     * Last text read from the search field; nextActivity sends this value.
     */
    String vehicleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_guest_live_tracking);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_default_gredient));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        getSupportActionBar().setTitle(Utils.actionBarTitle(this, getResources().getString(R.string.liveTracking)));

        init();
        etSearchVehicle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done is consumed even when the field is empty, so nothing else handles it. Other
                // actions return false and keep their default behaviour.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    vehicleId = etSearchVehicle.getText().toString();
                    if(!vehicleId.isEmpty()) {
                        nextActivity();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return (super.onCreateOptionsMenu(menu));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        int id = item.getItemId();
        // The up arrow finishes this screen.
        if (id == android.R.id.home) {
            finish();
            return (true);
        }
        return super.onOptionsItemSelected(item);
    }

    // next activity
    private void nextActivity(){
        // Each call pushes a new screen, and this one stays on the back stack beneath it.
        Intent intent=new Intent(this, GuestLiveTrackingActivity.class);
        intent.putExtra("vehicleId", vehicleId);
        startActivity(intent);
    }

    public void init(){
        etSearchVehicle = findViewById(R.id.etSearchVehicle);
        etSearchVehicle.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvProceed = findViewById(R.id.tvProceed);
        tvProceed.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvProceed.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Same empty check as the Done action, so both ways of proceeding behave alike.
        switch (view.getId()) {
            case R.id.tvProceed:
                vehicleId = etSearchVehicle.getText().toString();
                if(!vehicleId.isEmpty()) {
                    nextActivity();
                }
                break;
        }
    }
}
