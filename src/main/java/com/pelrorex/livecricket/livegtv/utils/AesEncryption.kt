/*
 * Encrypts and decrypts strings with AES in CBC mode, using a key string fetched from native code,
 * and produces Base64 text. encrypt and decrypt work as a pair through private SharedPreferences.
 * encrypt saves the ciphertext under a name chosen by the caller, and decrypt reads it back by
 * that name, so init must run first to supply the Context. externerlEncrypt and externelDecrypt do
 * the same transform without storage and need no Context. Each call builds its own Cipher, so
 * calls share no cipher state.
 */
package com.pelrorex.livecricket.livegtv.utils

import android.content.Context
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AesEncryption {
    private const val KEY_ENCRYPTION_ALGORITHM = "AES"
    /**
     * Evaluated when the object is first used, which also loads the native library through Keys.
     * Its UTF-8 bytes must be 16, 24 or 32 long for AES; otherwise cipher.init throws, and each
     * method returns the fallback set in its catch path.
     */
    private val KEY_ALIAS = Keys.apiKey(AppConstants.KEY_ENC_DYC)
    private const val KEY_TRANSFORMATION_ALGORITHM = "AES/CBC/PKCS5Padding"

    /**
     * Set only by init. Before that, reading it throws UninitializedPropertyAccessException:
     * encrypt catches this inside its try, but decrypt reads preferences outside its try and lets
     * it propagate.
     */
    private lateinit var context: Context
    private const val KEY_SHARED_PREFERENCES_NAME = "SecurePreferences"

    fun init(context: Context) {
        this.context = context
    }

    fun encrypt(key: String, input: String?): String {
        var output = ""
        // Null or empty input skips both encryption and storage and returns an empty string.
        if (input != null && input != "") {
            try {
                val keyBytes = KEY_ALIAS.toByteArray()
                val keySpec = SecretKeySpec(keyBytes, KEY_ENCRYPTION_ALGORITHM)
                val cipher = Cipher.getInstance(KEY_TRANSFORMATION_ALGORITHM)
                val iv = ByteArray(16)
                val ivSpec = IvParameterSpec(iv)
                cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec)
                val inputBytes = input.toByteArray()
                val outputBytes = cipher.doFinal(inputBytes)
                // Example: "abc" is 3 bytes, PKCS5 padding fills one 16-byte block, and Base64 of
                // 16 bytes gives 24 characters. A 16-byte input gains a whole padding block and
                // yields 44 characters.
                output =
                    String(android.util.Base64.encode(outputBytes, android.util.Base64.NO_WRAP))

                // Runs after output is assigned, so if storing throws, the ciphertext is still
                // returned but not saved.
                setSecureValue(key, output)

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return output
    }

    /**
     * Same transform as encrypt, but nothing is persisted, so the caller must keep the result.
     */
    fun externerlEncrypt(input: String?): String {
        var output = ""
        if (input != null && input != "") {
            try {
                val keyBytes = KEY_ALIAS.toByteArray()
                val keySpec = SecretKeySpec(keyBytes, KEY_ENCRYPTION_ALGORITHM)
                val cipher = Cipher.getInstance(KEY_TRANSFORMATION_ALGORITHM)
                val iv = ByteArray(16)
                val ivSpec = IvParameterSpec(iv)
                cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec)
                val inputBytes = input.toByteArray()
                val outputBytes = cipher.doFinal(inputBytes)
                output =
                    String(android.util.Base64.encode(outputBytes, android.util.Base64.NO_WRAP))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return output
    }

    /**
     * Returns defaultValue when nothing non-empty is stored under key, and an empty string when
     * the stored text fails to decode or decrypt. Callers can tell absent from unreadable only if
     * defaultValue is not itself empty.
     */
    fun decrypt(key: String, defaultValue: String): String {
        var output = defaultValue
        val secureValue = getSecureValue(key)
        if (secureValue != null && secureValue != "") {
            try {
                val keyBytes = KEY_ALIAS.toByteArray()
                val keySpec = SecretKeySpec(keyBytes, KEY_ENCRYPTION_ALGORITHM)
                val cipher = Cipher.getInstance(KEY_TRANSFORMATION_ALGORITHM)
                val iv = ByteArray(16)
                val ivSpec = IvParameterSpec(iv)
                cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec)
                // DEFAULT decoding also accepts the NO_WRAP output that encrypt writes.
                val inputBytes = android.util.Base64.decode(secureValue, android.util.Base64.DEFAULT)
                output = String(cipher.doFinal(inputBytes))
            } catch (e: Exception) {
                e.printStackTrace()
                output = ""
            }
        }
        return output
    }

    /**
     * Unlike decrypt, both empty input and failure return an empty string, since there is no
     * default parameter.
     */
    fun externelDecrypt(value: String): String {
        var output = ""
        if (value != "") {
            try {
                val keyBytes = KEY_ALIAS.toByteArray()
                val keySpec = SecretKeySpec(keyBytes, KEY_ENCRYPTION_ALGORITHM)
                val cipher = Cipher.getInstance(KEY_TRANSFORMATION_ALGORITHM)
                val iv = ByteArray(16)
                val ivSpec = IvParameterSpec(iv)
                cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec)
                val inputBytes = android.util.Base64.decode(value, android.util.Base64.DEFAULT)
                output = String(cipher.doFinal(inputBytes))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return output
    }

    private fun setSecureValue(key: String, value: String) {
        context.getSharedPreferences(KEY_SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
            .putString(key, value).apply()
    }

    private fun getSecureValue(key: String): String? {
        return context.getSharedPreferences(KEY_SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
            .getString(key, null)
    }
}
