// Stand-in for Google Play services' client handle: the games stand-ins take it as their caller.
package com.google.android.gms.common.api;

public final class GoogleApiClient {
}
