/*
 * Builds the SMS Retriever app hashes for the running package, one per signing certificate
 * reported by PackageManager; hash() does the digest and encoding for each certificate.
 */
package com.smsreceiver;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Computes the 11-character hashes the SMS Retriever API expects at the end of an OTP message:
 * for each signing certificate, SHA-256 of "packageName certificate", base64 of its first 9 bytes.
 */
public class AppSignatureHashHelper extends ContextWrapper {
    private static final String TAG = AppSignatureHashHelper.class.getSimpleName();

    public AppSignatureHashHelper(Context context) {
        super(context);
    }

    @SuppressWarnings("deprecation")
    public ArrayList<String> getAppSignatures() {
        ArrayList<String> hashes = new ArrayList<>();
        try {
            String packageName = getPackageName();
            // GET_SIGNATURES yields the signing certificates; a null array or an unknown package
            // leaves the list empty.
            Signature[] signatures = getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null) return hashes;
            for (Signature signature : signatures) {
                // toCharsString gives the certificate as hex text, which is hashed after the
                // package name and a space.
                String hash = hash(packageName, signature.toCharsString());
                if (hash != null) hashes.add(hash);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Package not found", e);
        }
        return hashes;
    }

    private static String hash(String packageName, String signature) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] bytes = Arrays.copyOfRange(digest.digest((packageName + " " + signature).getBytes(StandardCharsets.UTF_8)), 0, 9);
            // Nine bytes are 72 bits, exactly 12 base64 characters with no padding; keeping the
            // first 11 gives the expected hash length.
            return Base64.encodeToString(bytes, Base64.NO_PADDING | Base64.NO_WRAP).substring(0, 11);
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "SHA-256 unavailable", e);
            // getAppSignatures skips null results.
            return null;
        }
    }
}
