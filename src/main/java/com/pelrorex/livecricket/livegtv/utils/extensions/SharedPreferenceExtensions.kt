/*
 * Reactive read and write helpers keyed by the receiver string, which is passed to AesEncryption
 * along with a default or the value to store. Readers parse the decrypted string into the
 * requested type, and writers emit the given value after the encrypt call. All of them are cold,
 * so nothing runs until something subscribes.
 */
package com.pelrorex.livecricket.livegtv.utils.extensions

import com.pelrorex.livecricket.livegtv.utils.AesEncryption
import io.reactivex.Observable

fun String.getString(defaultValue: String) : Observable<String> = Observable.create<String> {
    it.onNext(AesEncryption.decrypt(this, defaultValue))
    it.onComplete()
}

fun String.getInt(defaultValue: Int = 0) : Observable<Int> = Observable.create<Int> {
    // If the decrypted string is not a valid number, toInt throws inside create, and RxJava hands
    // that to the subscriber as onError.
    it.onNext(AesEncryption.decrypt(this, defaultValue.toString()).toInt())
    it.onComplete()
}

fun String.getLong(defaultValue: Long = 0) : Observable<Long> = Observable.create<Long> {
    it.onNext(AesEncryption.decrypt(this, defaultValue.toString()).toLong())
    it.onComplete()
}

fun String.getFloat(defaultValue: Float = 0f) : Observable<Float> = Observable.create<Float> {
    it.onNext(AesEncryption.decrypt(this, defaultValue.toString()).toFloat())
    it.onComplete()
}

fun String.getBoolean(defaultValue: Boolean = false) : Observable<Boolean> = Observable.create<Boolean> {
    it.onNext(AesEncryption.decrypt(this, defaultValue.toString()).toBoolean())
    it.onComplete()
}

fun String.putString(value: String): Observable<String> {
    // just captures value immediately, but the encrypt call in doOnNext repeats on every
    // subscription, and the emitted item is the unchanged value.
    return Observable.just(value).doOnNext {
        AesEncryption.encrypt(this, value)

    }
}

fun String.putInt(value: Int): Observable<Int> {
    return Observable.just(value).doOnNext {
        AesEncryption.encrypt(this, value.toString())

    }
}

fun String.putLong(value: Long): Observable<Long> {
    return Observable.just(value).doOnNext {
        AesEncryption.encrypt(this, value.toString())

    }
}

fun String.putBoolean(value: Boolean): Observable<Boolean> {
    return Observable.just(value).doOnNext {
        AesEncryption.encrypt(this, value.toString())

    }
}

fun String.putFloat(value: Float): Observable<Float> {
    return Observable.just(value).doOnNext {
        AesEncryption.encrypt(this, value.toString())

    }
}
