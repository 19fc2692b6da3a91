// Stand-in for the StartApp SDK (com.startapp:inapp-sdk): an ad, as handed to the listeners.
package com.startapp.sdk.adsbase;

public class Ad {
}
