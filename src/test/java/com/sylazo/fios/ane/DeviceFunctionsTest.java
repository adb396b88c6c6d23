/*
 * Checks getDeviceId and getDeviceModel through AirHost by setting the telephony device ID and the
 * Build fields with shadows, then comparing the string each function returns.
 */
package com.sylazo.fios.ane;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class DeviceFunctionsTest {

    private final AirHost air = new AirHost();

    private String deviceId(String id) throws Exception {
        shadowOf(air.activity.getSystemService(TelephonyManager.class)).setDeviceId(id);
        return air.call("getDeviceId", null).toString();
    }

    private String deviceModel(String manufacturer, String model) throws Exception {
        ShadowBuild.setManufacturer(manufacturer);
        ShadowBuild.setModel(model);
        return air.call("getDeviceModel", null).toString();
    }

    @Test
    public void getDeviceIdAddsTheLuhnDigitKeepsFullIdsAndFallsBackToAndroidId() throws Exception {
        // A 14-digit ID gets its Luhn check digit appended. From the right, doubling every second
        // digit starting with the last one gives a sum of 52, so the check digit is 8.
        assertEquals("490154203237518", deviceId("49015420323751"));
        // An ID with hex letters also gets one character appended, here C.
        assertEquals("AF0123450ABCDEC", deviceId("AF0123450ABCDE"));
        Settings.Secure.putString(air.activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // With no device ID, the ANDROID_ID is returned behind the prefix No MEID - .
        assertEquals("No MEID - 9774d56d682e549c", deviceId(null));
    }

    @Test
    public void getDeviceModelJoinsCapitalisedManufacturerAndModel() throws Exception {
        assertEquals("Samsung SM-T520", deviceModel("samsung", "SM-T520"));
        // A model that already starts with the manufacturer is not prefixed twice, and its first
        // letter is capitalised.
        assertEquals("Motorola Xoom 2", deviceModel("motorola", "motorola xoom 2"));
        // htc is expected in capitals, while the model one X keeps its own case.
        assertEquals("HTC one X", deviceModel("htc", "one X"));
    }
}
