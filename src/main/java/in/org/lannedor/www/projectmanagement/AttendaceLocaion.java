/*
 * Shows an employee's check-in and check-out points on a Google map, with the place, time and
 * client name for whichever one the user selects. onCreate copies ten string extras from the
 * launching Intent into fields and asks the map fragment for its map asynchronously. onMapReady
 * keeps the map in mMap, adds an IN and an OUT marker, and centres on check-in. The two radio
 * buttons, wired in onStart, swap the text panel and call locateIn or locateOut, which move the
 * shared mMap closer in. A coordinate that fails to parse produces a toast and does not stop the
 * screen.
 */
package in.org.lannedor.www.projectmanagement;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class AttendaceLocaion extends FragmentActivity implements OnMapReadyCallback {

    /**
     * Set only in onMapReady; a radio click before then reaches a null map, and the catch blocks
     * turn that into a toast.
     */
    private GoogleMap mMap;
    /**
     * Check-in coordinates as strings; Float.parseFloat parses them again each time they are used.
     */
    String lati,longi;
    String latio,longio;
    TextView place,timeTV;
    RadioButton lin,lout;
    String placeIn, placeOut, timeIn, timeOut;
    /**
     * A value of exactly one space means no client for that visit and keeps the client row hidden.
     */
    String clientNamein,clientNameout;
    TextView clientName;
    LinearLayout clientlinear;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendace_locaion);

        // Keys match those put by AttendanceAdapter and AttendanceDetailsAdapter; a missing key
        // leaves the field null.
        lati=getIntent().getStringExtra("LATITUDEIN");
        longi=getIntent().getStringExtra("LONGITUDEIN");
        latio=getIntent().getStringExtra("LATITUDEOUT");
        longio=getIntent().getStringExtra("LONGITUDEOUT");
        placeIn=getIntent().getStringExtra("PLACEIN");
        placeOut=getIntent().getStringExtra("PLACEOUT");
        timeIn=getIntent().getStringExtra("TIMEIN");
        timeOut=getIntent().getStringExtra("TIMEOUT");
        clientNamein=getIntent().getStringExtra("Clientin");
        clientNameout=getIntent().getStringExtra("Clientout");

        lin=(RadioButton)findViewById(R.id.locatein);
        lout=(RadioButton)findViewById(R.id.locateout);
        place=(TextView)findViewById(R.id.locateplace);
        timeTV=(TextView)findViewById(R.id.locatetime);
        clientlinear=(LinearLayout)findViewById(R.id.client_linear);
        clientName=(TextView)findViewById(R.id.attclientname);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map arrives later in onMapReady, so markers cannot be placed here.
        mapFragment.getMapAsync(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Set in onStart, so the listeners are set again each time the activity comes back to the
        // foreground; each call replaces the previous listener.
        lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hide the client row first so a name from the other selection does not stay on
                // screen when this visit has none.
                clientlinear.setVisibility(View.GONE);
                place.setText(placeIn);
                timeTV.setText(timeIn);
                if (!clientNamein.equals(" ")){
                    clientName.setText(clientNamein);
                    clientlinear.setVisibility(View.VISIBLE);
                }

                locateIn();
            }
        });
        lout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clientlinear.setVisibility(View.GONE);
                place.setText(placeOut);
                timeTV.setText(timeOut);
                if (!clientNameout.equals(" ")){
                    clientName.setText(clientNameout);
                    clientlinear.setVisibility(View.VISIBLE);
                }
                locateOut();
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap=googleMap;
        try{
            // A null or non-numeric string throws here and skips both the marker and the camera
            // move; for example "12.97" and "77.59" put a marker at 12.97, 77.59 with a wide zoom
            // of 10.
            LatLng checkIn = new LatLng(Float.parseFloat(lati), Float.parseFloat(longi));
            mMap.addMarker(new MarkerOptions().position(checkIn).title("IN"));
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(checkIn, 10));

        }
        catch (Exception e){
            Toast.makeText(this,"Check In Location Not Marked",Toast.LENGTH_SHORT).show();
        }
        // A separate try lets a bad check-in value still leave the check-out marker; the camera
        // stays on check-in.
        try{
            LatLng checkOut = new LatLng(Float.parseFloat(latio), Float.parseFloat(longio));
            mMap.addMarker(new MarkerOptions().position(checkOut).title("OUT"));
        }
        catch (Exception e){
            Toast.makeText(this,"Check Out Location Not Marked",Toast.LENGTH_SHORT).show();
        }
    }

    public void locateIn(){
        try {
            // Zoom 15 is closer than the starting zoom of 10; no marker is added because
            // onMapReady already placed it.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Float.parseFloat(lati), Float.parseFloat(longi)), 15));
        }
        catch (Exception e){
            Toast.makeText(this,"Check In Location Not Marked",Toast.LENGTH_SHORT).show();
        }
    }
    public void locateOut(){
        try {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Float.parseFloat(latio), Float.parseFloat(longio)), 15));
        }
        catch (Exception e){
            Toast.makeText(this,"Check Out Location Not Marked",Toast.LENGTH_SHORT).show();
        }
    }
}
