/*
 * Shows the weather screen for the device's location. onCreateView inflates the layout and starts
 * requestLocation, which either asks for location permission or goes straight to checkGPSEnabled.
 * Both a granted permission result and a return from the location settings screen lead to
 * loadCurrentLocation. That method uses the last known GPS fix if there is one; otherwise it
 * registers this fragment for network location updates. Each fix is passed with the stored view to
 * WeatherApi.getWeather, and the updates are removed in onDestroyView.
 */
package ph.com.tordario.abaka.weather;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import ph.com.tordario.abaka.R;

/**
 * A simple {@link Fragment} subclass.
 * weather fragment
 */
public class WeatherFragment extends Fragment implements LocationListener {

    /**
     * Coordinates of the last GPS fix, set only in loadCurrentLocation.
     */
    private double longitude;
    private double latitude;

    public LocationManager mLocManager;
    /**
     * Request code for the permission dialog. The location settings screen uses 1112 separately.
     */
    public static final int REQUEST_LOCATION = 1111;
    public WeatherFragment() {
        // Required empty public constructor
    }

    /**
     * Set in onCreateView and used by the later callbacks. mCtx is the context for toasts and
     * WeatherApi, and view is the view that receives the weather text.
     */
    Context mCtx;
    View view;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        view = inflater.inflate(R.layout.fragment_weather, container, false);
        mCtx = getContext();
        requestLocation();
        return view;
    }

    private void requestLocation(){
        // Asks only when neither fine nor coarse permission is granted. Holding either one goes
        // straight to the GPS check.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
        } else {
            checkGPSEnabled();
        }
    }

    public void checkGPSEnabled()
    {
        // If GPS is off, the user is sent to the system location settings, and onActivityResult
        // checks again on return under code 1112.
        LocationManager manager = (LocationManager) getContext().getSystemService( Context.LOCATION_SERVICE );
        if ( manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) )
        {
            loadCurrentLocation(view);
        }
        else
        {
            startActivityForResult( new Intent( android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1112 );
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_LOCATION){
            // Relies on the results coming back in the order requested: coarse first, then fine.
            // Both must be granted; a dismissed dialog gives empty arrays.
            if (grantResults.length > 1 && permissions[0].equals(Manifest.permission.ACCESS_COARSE_LOCATION) && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && permissions[1].equals(Manifest.permission.ACCESS_FINE_LOCATION) && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                //Permission granted.
                checkGPSEnabled();
            } else {
                Toast.makeText(mCtx, "Location Permission is needed in this feature", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onActivityResult( int requestCode , int resultCode , Intent data )
    {
        // The settings screen's result code is ignored. Only the current GPS state decides whether
        // to load the location or show the toast.
        if ( requestCode  == 1112 )
        {
            LocationManager manager = (LocationManager) getContext().getSystemService( Context.LOCATION_SERVICE );
            if ( !manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) )
            {
                Toast.makeText(getContext(), "GPS is needed in this features. Please enable your phone location", Toast.LENGTH_LONG).show();
            }
            else
            {
                loadCurrentLocation(view);
            }
        }
    }

    private void loadCurrentLocation(View view){
        try {
            // Repeats the permission check because this also runs after the settings screen. Any
            // exception in this method is swallowed, so nothing is shown if the lookup fails.
            if (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getContext(), "Please Enable Location", Toast.LENGTH_LONG).show();
            } else {
                LocationManager lc = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
                // A cached GPS fix is used first, so the weather can load without waiting for a
                // new fix.
                Location l = lc.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (l != null) {
                    longitude = l.getLongitude();
                    latitude = l.getLatitude();

                    WeatherApi api = new WeatherApi();
                    api.getWeather(mCtx, view, longitude, latitude);
                } else {
                    // With no cached fix, network updates are requested with 0 ms minimum time and
                    // 0 m minimum distance. Every fix therefore calls onLocationChanged and then
                    // getWeather, whose five-minute cache limits the network requests.
                    lc.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
                }
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onDestroyView() {
        // The listener is then removed from the location service, so onLocationChanged no longer
        // writes into a destroyed view.
        super.onDestroyView();
        ((LocationManager) mCtx.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each fix creates a new WeatherApi. The cache lives in SharedPreference, so it is shared
        // across these instances.
        WeatherApi api = new WeatherApi();
        api.getWeather(mCtx, view, location.getLongitude(), location.getLatitude());
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
}
