// Stand-in of the push service's client on the phone (Firebase is not rebuilt here): it stores the
// device token under "regId" in the "ah_firebase" preferences, where ConfirmOtp and AdminPinActivity
// read it for register.php.
package stubserver;

import android.content.Context;

public final class PushClient {
    public static void storeToken(Context context, String token) {
        context.getSharedPreferences("ah_firebase", Context.MODE_PRIVATE).edit().putString("regId", token).commit();
    }
}
