/*
 * Computes the key hash of the app's signing certificate for the Facebook SDK and logs each hash
 * it computes.
 */
package social.facebook;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FacebookKeyHash {
    /**
     * Each signature is hashed with SHA-1 (the JCA alias SHA) and Base64 encoded with DEFAULT
     * flags, which end the string with a newline. The loop overwrites keyHash, so with several
     * signatures the last one wins. The empty string comes back when there are no signatures or a
     * lookup fails.
     */
    public static String getKeyHash(Context context) {
        String keyHash = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : packageInfo.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                Log.d("FacebookSignUnit", "facebook hash散列:" + keyHash);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("FacebookSignUnit", "facebook hash散列 NameNotFoundException:" + e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            Log.d("FacebookSignUnit", "facebook hash散列 NoSuchAlgorithmException" + e.getMessage());
        }
        return keyHash;
    }
}
