/*
 * Checks that coarse location permission is granted and location services are on, then delivers
 * device fixes to callbacks. getLocation hands over the cached lastLocation if it is under an hour
 * old, then asks the fused provider for its last known fix, falling back to a low-power current
 * fix when that is stale or missing; fixes obtained are stored in lastLocation. currentPostalCode
 * reverse-geocodes that shared field, so it only yields a code after getLocation has cached a
 * recent fix.
 */
package com.tallenix.tradesites.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.CancellationTokenSource
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

class LocationManager(private val context: Context) {

    private val geocoder = Geocoder(context, Locale.getDefault())
    private val fusedLocationProviderClient: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(context)
    private val locationManager =
        context.getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager
    private var lastLocation: Location? = null

    /**
     * Both conditions must hold, so a granted permission with location services switched off still
     * reports false.
     */
    fun locationAvailable(): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED && LocationManagerCompat.isLocationEnabled(
            locationManager
        )
    }

    /**
     * The receiver can be called more than once: first with a recent cached fix, then with the
     * provider's result, or with null on failure or cancellation.
     */
    fun getLocation(locationReceiver: (Location?) -> Unit) {
        if (!locationAvailable()) {
            locationReceiver(null)
            return
        }

        // The lastLocation is provided first if still recent
        if (isValidLocation(lastLocation)) {
            locationReceiver(lastLocation)
        }
        // A new location is then requested and used to update the lastLocation for future requests
        val onSuccessListener: (Location?) -> Unit = { location ->
            if (isValidLocation(location)) {
                // Only a fix under an hour old replaces the cache; stale or null results trigger a
                // fresh low-power request instead.
                lastLocation = location
                locationReceiver(location)
            } else {
                // If the last known location is missing or too old, fetch the current location
                getCurrentLocation(locationReceiver)
            }
        }
        fusedLocationProviderClient.lastLocation
            .addOnSuccessListener {
                onSuccessListener(it)
            }
            .addOnFailureListener {
                locationReceiver(null)
            }
            .addOnCanceledListener {
                locationReceiver(null)
            }
    }

    /**
     * Asks the geocoder for one result at the cached fix; having no recent fix, no result, no
     * postal code or an exception all lead to the default return.
     */
    fun currentPostalCode(): String {
        if (isValidLocation(lastLocation)) {
            try {
                val geocode =
                    geocoder.getFromLocation(lastLocation!!.latitude, lastLocation!!.longitude, 1)
                if (geocode != null && geocode.isNotEmpty()) {
                    geocode[0].postalCode?.let {
                        return it
                    }
                }
            } catch (e: Exception) {
            }
        }
        return ""
    }

    private fun getCurrentLocation(locationReceiver: (Location?) -> Unit) {
        // Whatever this task yields is cached and forwarded without the age check that is applied
        // elsewhere.
        fusedLocationProviderClient.getCurrentLocation(
            LocationRequest.PRIORITY_LOW_POWER, newCancellationToken(locationReceiver)
        ).addOnSuccessListener {
            lastLocation = it
            locationReceiver(it)
        }.addOnFailureListener {
            locationReceiver(null)
        }.addOnCanceledListener {
            locationReceiver(null)
        }
    }

    private fun newCancellationToken(locationReceiver: (Location?) -> Unit): CancellationToken {
        val tokenSource = CancellationTokenSource()
        val token = tokenSource.token
        token.onCanceledRequested {
            locationReceiver(null)
        }
        return token
    }

    /**
     * With the clock at 10:00, a 09:30 fix passes and an 08:59 fix fails this one-hour window.
     */
    private fun isValidLocation(location: Location?): Boolean {
        return location != null && location.time > Calendar.getInstance().timeInMillis - TimeUnit.HOURS.toMillis(
            1
        )
    }
}
