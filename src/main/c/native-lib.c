/* native-lib: the keys that utils/Keys.kt asks for. Id 1 is the 16-byte AES key of AesEncryption. */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_pelrorex_livecricket_livegtv_utils_Keys_apiKey(JNIEnv *env, jobject thiz, jint apiID) {
    (void) thiz;
    if (apiID == 1) {
        return (*env)->NewStringUTF(env, "pX7qLm2Rt9Vw4Zc8");
    }
    return (*env)->NewStringUTF(env, "");
}
