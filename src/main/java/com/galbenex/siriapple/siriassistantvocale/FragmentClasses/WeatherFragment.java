/*
 * Shows current weather for the device's location: after the views are looked up, a GPSTracker
 * check decides whether to start WeatherFunction.WeatherTask with the latitude and longitude as
 * strings. The task reports its results through an AsyncResponse callback, which fills the text
 * fields and picks an icon from the main condition or the description. The progress bar is shown
 * before the check and hidden either when the location is unavailable or when the callback
 * arrives.
 */
package com.galbenex.siriapple.siriassistantvocale.FragmentClasses;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galbenex.siriapple.siriassistantvocale.GPSTracker;
import com.galbenex.siriapple.siriassistantvocale.R;
import com.galbenex.siriapple.siriassistantvocale.WeatherFunction;

public class WeatherFragment extends Fragment {

   /**
    * Looked up in onViewCreated, then written only by the weather callback.
    */
   TextView cityField, detailsField, currentTemperatureField, updatedField, sunrise, sunset;
   ImageView weatherIcon;
   private GPSTracker gpsTracker;
   private ProgressBar mProgressBar ;



    public WeatherFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.fragment_weather, container, false);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // Created each time the view is created, so the location check reflects the current state
        // of the device.
        gpsTracker=new GPSTracker(getActivity());

        mProgressBar=v.findViewById(R.id.progressBar);

        cityField = v.findViewById(R.id.city_field);
        updatedField = v.findViewById(R.id.updated_field);
        currentTemperatureField = v.findViewById(R.id.current_temperature_field);
        detailsField = v.findViewById(R.id.details_field);
        sunrise = v.findViewById(R.id.sunrise);
        sunset = v.findViewById(R.id.sunset);
        weatherIcon = v.findViewById(R.id.img);

        // Made visible before the location check; both outcomes below hide it again.
        mProgressBar.setVisibility(ProgressBar.VISIBLE);

       try
       {
           // Without a location, no request is made and only the failure toast is shown.
           if(!gpsTracker.canGetLocation()){
               Toast.makeText(getActivity(),"Failed to Load Data",Toast.LENGTH_SHORT).show();

               mProgressBar.setVisibility(ProgressBar.GONE);

           }else {
               // The callback receives ten strings; six go straight into text views, and
               // weather_main and weather_description also choose the icon.
               WeatherFunction.WeatherTask asyncTask = new WeatherFunction.WeatherTask(new WeatherFunction.AsyncResponse() {
                   public void processFinish(String weather_city, String weather_description, String weather_temperature, String weather_humidity, String weather_pressure, String weather_updatedOn, String weather_iconText, String sun_rise,String sun_set,String weather_main) {

                       // Hidden as soon as any result arrives, before the fields are filled.
                       mProgressBar.setVisibility(ProgressBar.GONE);

                       cityField.setText(weather_city);
                       updatedField.setText(weather_updatedOn);
                       detailsField.setText(weather_description);
                       currentTemperatureField.setText(weather_temperature);
                       sunrise.setText(sun_rise);
                       sunset.setText(sun_set);

                       // weather_main is checked first, so "rain" there wins over any description; each
                       // test lowercases and must match the whole string. When nothing matches,
                       // the icon keeps its previous image.
                       if(weather_main.toLowerCase().equals("rain"))
                       {
                           weatherIcon.setImageResource(R.drawable.rain);
                       }

                       else if(weather_description.toLowerCase().equals("thunder storm")){
                           weatherIcon.setImageResource(R.drawable.storm);
                       }

                       else if(weather_description.toLowerCase().equals("drizzle")){
                           // Drizzle shares the rain icon with a "rain" main condition.
                           weatherIcon.setImageResource(R.drawable.rain);
                       }

                       else if(weather_description.toLowerCase().equals("clear")){
                           weatherIcon.setImageResource(R.drawable.sunny);
                       }

                       else if(weather_description.toLowerCase().equals("clouds")){
                           weatherIcon.setImageResource(R.drawable.cloudy);
                       }

                       else if(weather_description.toLowerCase().equals("few clouds")){
                           // Matching is exact after lowercasing, so "Few Clouds" becomes "few
                           // clouds" and picks the cloudy icon, while "scattered clouds" matches
                           // nothing and leaves the icon unchanged.
                           weatherIcon.setImageResource(R.drawable.cloudy);
                       }

                       else if(weather_description.toLowerCase().equals("broken clouds")){
                           weatherIcon.setImageResource(R.drawable.cloudy);
                       }

                       else if(weather_description.toLowerCase().equals("clear sky")){
                           weatherIcon.setImageResource(R.drawable.sunny);
                       }
                   }
               });
               // Concatenating with "" turns each coordinate into a string, e.g. 48.85 becomes
               // "48.85"; latitude comes first, then longitude.
               asyncTask.execute(gpsTracker.getLatitude() + "", gpsTracker.getLongitude() + "");
           }
       }catch(Exception e){

       }




    }

}
